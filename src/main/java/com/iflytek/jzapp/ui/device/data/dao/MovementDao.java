/*
 * Declares Room data access for Movement rows, each tied to an id string. Records are inserted or
 * replaced, then read back filtered by id, type, start time or timestamp range. They are removed
 * either as entities or by id plus an exact start time.
 */
package com.iflytek.jzapp.ui.device.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.iflytek.jzapp.ui.device.data.entity.Movement;

import java.util.List;

@Dao
public abstract class MovementDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(Movement movement);

    /**
     * Only rows whose dataOrigin equals 0 are returned, newest timestamp first.
     */
    @Query("select * from Movement where `id` = :id and `dataOrigin` = 0 order by `timestamp` desc")
    public abstract List<Movement> queryByBracelet(String id);

    @Query("select * from Movement where `id` =:id order by `timestamp` desc")
    public abstract List<Movement> queryBySn(String id);

    @Query("select * from Movement where `id` =:id and `type` = :type order by `timestamp` desc")
    public abstract List<Movement> queryBySnAndType(String id, int type);


    /**
     * Both bounds are inclusive and results run oldest first; with start 1000 and end 2000, rows
     * starting at exactly 1000 or 2000 are kept.
     */
    @Query("select * from Movement where `startTime` >= :start and `startTime` <= :end and `id` = :id order by `timestamp`")
    public abstract List<Movement> queryByStartTime(String id, long start, long end);

    /**
     * Removes every row with this id whose startTime equals start, not just one.
     */
    @Query("delete from Movement where `id` = :id and `startTime` = :start")
    public abstract void deleteTargetSportRecord(String id, long start);

    @Query("select * from Movement where `timestamp` >= :start and `timestamp` <= :end and `id` = :id order by `timestamp`")
    public abstract List<Movement> queryBySnAndTimestamp(String id, Long start, Long end);

    @Query("select * from Movement where `timestamp` >= :start and `timestamp` <= :end and `id` = :id and `type` = :type order by `timestamp`")
    public abstract List<Movement> queryBySnTimestampAndType(String id, Long start, Long end, String type);

    @Delete
    public abstract void delete(Movement movement);
}
