/*
 * Room data access for Sleep records per device id, with insert-or-replace, delete, and queries
 * over startTime, endTime, timestamp and status windows. The single-row queries sort descending
 * with limit 1 to pick the most recent match, and Room returns null when nothing matches.
 */
package com.iflytek.jzapp.ui.device.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.iflytek.jzapp.ui.device.data.entity.Sleep;

import java.util.List;

@Dao
public abstract class SleepDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(Sleep sleep);

    @Delete
    public abstract void delete(Sleep sleep);

    @Query("select * from Sleep where `id` =:id order by `timestamp` desc")
    public abstract List<Sleep> queryBySn(String id);

    /**
     * A record is returned only if it lies entirely inside [start, end]; one that starts before
     * start or ends after end is left out.
     */
    @Query("select * from Sleep where `startTime` >= :start and `endTime` <= :end and `id` = :id order by `startTime`")
    public abstract List<Sleep> queryBySnAndTimestamp(String id, Long start, Long end);

    /**
     * Picks the row with the latest startTime, which need not be the one with the latest endTime.
     */
    @Query("select * from Sleep where `id` = :id order by `startTime` desc limit 1")
    public abstract Sleep lastSleepEndTime(String id);

    @Query("select * from Sleep where `id` = :id and `endTime` <= :endTime order by `startTime` desc limit 1")
    public abstract Sleep queryByEndTime(String id, Long endTime);

    @Query("select * from Sleep where `id` = :id and `startTime` <= :dayStartTime order by `timestamp` desc limit 1")
    public abstract Sleep queryByStartTime(String id, Long dayStartTime);
    /**
     * The startTime bound is strict here but <= in the next query. For records starting at 100 and
     * 200, passing 200 here returns the one at 100, while the next query returns the one at 200.
     */
    @Query("select * from Sleep where `id` = :id and `startTime` < :startTime and `status` = :status order by `startTime` desc limit 1")
    public abstract Sleep queryByWorkStatueAndTimeStamp(String id, long startTime, String status);

    @Query("select * from Sleep where `id` = :id and `startTime` <= :endTime and `status` = :status order by `startTime` desc limit 1")
    public abstract Sleep queryByWorkStatusAndEndTime(String id, long endTime, String status);

    @Query("select * from Sleep where `timestamp` >= :start and `timestamp` <= :end and `id` = :id and `status` = :status order by `timestamp`")
    public abstract List<Sleep> queryBySnTimeStampAndSleepStatus(String id, Long start, Long end, String status);

    @Query("select * from Sleep where `id` = :id order by `timestamp`")
    public abstract List<Sleep> queryAllData(String id);

}
