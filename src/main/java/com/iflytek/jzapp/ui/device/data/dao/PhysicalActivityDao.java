/*
 * Declares the PhysicalActivity operations: a replacing insert, a delete of a given entity, and
 * three lookups by id. The lookups return all rows newest first, rows at one exact timestamp, or
 * rows in an inclusive timestamp range; the last two sort ascending.
 */
package com.iflytek.jzapp.ui.device.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.iflytek.jzapp.ui.device.data.entity.PhysicalActivity;

import java.util.List;

@Dao
public abstract class PhysicalActivityDao {
    @Insert(onConflict = 1)
    public abstract void insert(PhysicalActivity fp);

    @Delete
    public abstract void delete(PhysicalActivity fp);

    @Query("select * from PhysicalActivity where `id` =:id order by `timestamp` desc")
    public abstract List<PhysicalActivity> queryBySn(String id);

    /**
     * In SQLite, == is the same equality test as =.
     */
    @Query("select * from PhysicalActivity where `timestamp` == :timestamp and `id` = :id order by `timestamp`")
    public abstract List<PhysicalActivity> queryByTimestamp(String id, Long timestamp);

    @Query("select * from PhysicalActivity where `timestamp` >= :start and `timestamp` <= :end and `id` = :id order by `timestamp`")
    public abstract List<PhysicalActivity> queryBySnAndTimestamp(String id, Long start, Long end);
}
