/*
 * Room data-access interface for saved devices, which are looked up and deleted by address.
 */
package com.iflytek.jzapp.sr302.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.iflytek.jzapp.sr302.entity.BundedDevice;

import java.util.List;

@Dao
public interface DeviceDao {

    @Query("select * from bundeddevice where address=:address")
    BundedDevice getDevice(String address);

    @Query("select * from BundedDevice")
    List<BundedDevice> getDevices();

    /**
     * REPLACE means adding a device whose key already exists overwrites the stored row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addDevice(BundedDevice device);

    @Delete
    void removeDevice(BundedDevice device);
}
