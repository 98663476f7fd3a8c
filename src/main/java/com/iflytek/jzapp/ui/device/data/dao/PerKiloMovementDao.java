/*
 * Declares Room access to PerKiloMovement rows keyed by an id string and a timestamp. Records are
 * inserted with replace on conflict, listed newest first by id alone or within an inclusive
 * timestamp range, and deleted as entities.
 */
package com.iflytek.jzapp.ui.device.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.iflytek.jzapp.ui.device.data.entity.PerKiloMovement;

import java.util.List;

@Dao
public abstract class PerKiloMovementDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(PerKiloMovement movement);

    @Query("select * from PerKiloMovement where `id` =:id order by `timestamp` desc")
    public abstract List<PerKiloMovement> queryBySn(String id);

    /**
     * Passing startTime 0 and endTime 100 keeps rows timestamped 0 through 100.
     */
    @Query("select * from PerKiloMovement where `id` =:id and `timestamp` >= :startTime and `timestamp` <= :endTime order by `timestamp` desc")
    public abstract List<PerKiloMovement> queryBySnAndTimestamp(String id, Long startTime, Long endTime);

    @Delete
    public abstract void delete(PerKiloMovement movement);
}
