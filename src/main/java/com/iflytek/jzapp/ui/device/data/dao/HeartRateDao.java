/*
 * Declares the Room contract for HeartRate rows. It has a replace-on-conflict insert and a delete,
 * plus two whole-history reads for an id, newest first. It also has two reads over an inclusive
 * time window, oldest first. Each pair of reads has one version with a type filter and one
 * without.
 */
package com.iflytek.jzapp.ui.device.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.iflytek.jzapp.ui.device.data.entity.HeartRate;

import java.util.List;

@Dao
public abstract class HeartRateDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(HeartRate heartRate);

    /**
     * Removal matches on the entity's key columns only, so the other field values passed in do not
     * need to equal the stored row.
     */
    @Delete
    public abstract void delete(HeartRate heartRate);

    /**
     * Newest first, unlike the window queries below, which return the oldest first.
     */
    @Query("select * from HeartRate where `id` = :id order by `timestamp` desc")
    public abstract List<HeartRate> queryBySn(String id);

    @Query("select * from HeartRate where `id` = :id and `type` = :type order by `timestamp` desc")
    public abstract List<HeartRate> queryBySnAndType(String id, String type);

    @Query("select * from HeartRate where `id` = :id and `timestamp` >= :start and `timestamp` <= :end order by `timestamp`")
    public abstract List<HeartRate> queryBySnAndTimestamp(String id, Long start, Long end);

    @Query("select * from HeartRate where `id` = :id and `timestamp` >= :start and `timestamp` <= :end and `type` = :type order by `timestamp`")
    public abstract List<HeartRate> queryBySnTimestampAndType(String id, Long start, Long end, String type);
}
