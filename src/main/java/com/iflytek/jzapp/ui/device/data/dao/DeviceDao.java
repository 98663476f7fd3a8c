/*
 * Declares Room operations on the Device table: an insert that replaces conflicting rows, an
 * update returning its changed-row count, a delete, and lookups by id or by status.
 */
package com.iflytek.jzapp.ui.device.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.iflytek.jzapp.ui.device.data.entity.Device;

import java.util.List;

@Dao
public abstract class DeviceDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(Device device);

    @Update
    public abstract int update(Device device);

    @Delete
    public abstract void delete(Device device);

    @Query("select * from Device where `id` = :id")
    public abstract Device queryDeviceById(String id);

    @Query("select * from Device")
    public abstract List<Device> queryAllDevices();

    @Query("select * from Device where `status` = :status")
    public abstract List<Device> queryDevicesByStatus(Integer status);

    /**
     * Returns at most one matching row, or null when none matches; with no ORDER BY, the query
     * does not define which match comes back.
     */
    @Query("select * from Device where `status` = :status limit 1")
    public abstract Device queryDeviceByStatus(Integer status);
}
