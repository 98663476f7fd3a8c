/*
 * Declares Room access to PerMinStep rows tied to an id string. Rows are inserted with replace on
 * conflict, listed newest timestamp first by id or within an inclusive timestamp range, and
 * deleted as entities.
 */
package com.iflytek.jzapp.ui.device.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.iflytek.jzapp.ui.device.data.entity.PerMinStep;

import java.util.List;

@Dao
public abstract class PerMinStepDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(PerMinStep movement);

    @Query("select * from PerMinStep where `id` =:id order by `timestamp` desc")
    public abstract List<PerMinStep> queryBySn(String id);

    /**
     * Null bounds match no rows, since SQL comparisons with NULL never hold.
     */
    @Query("select * from PerMinStep where `id` =:id and `timestamp` >= :startTime and `timestamp` <= :endTime order by `timestamp` desc")
    public abstract List<PerMinStep> queryBySnAndTimestamp(String id, Long startTime, Long endTime);

    @Delete
    public abstract void delete(PerMinStep movement);
}
