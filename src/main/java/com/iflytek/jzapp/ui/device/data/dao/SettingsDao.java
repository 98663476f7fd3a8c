/*
 * Room data access for System setting rows, keyed by device id plus a numeric key, each holding a
 * string value and a hasSync flag.
 */
package com.iflytek.jzapp.ui.device.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.iflytek.jzapp.ui.device.data.entity.System;

import java.util.List;

@Dao
public abstract class SettingsDao {

    /**
     * REPLACE turns insert into an upsert, so a row with the same id and key is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(System system);

    /**
     * Returns how many rows changed, which is 0 when no row has this id and key.
     */
    @Update
    public abstract int update(System system);

    @Delete
    public abstract void delete(System item);

    @Query("select * from system where `id` = :id")
    public abstract List<System> queryBySn(String id);

    @Query("select * from system where `id` = :id and `key` = :key")
    public abstract System queryBySnAndKey(String id, Long key);
}
