/*
 * Room entity for one row of the `Device` table, keyed by id, holding connection status, battery,
 * storage, versions, Bluetooth address and extra info.
 */
package com.iflytek.jzapp.ui.device.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.iflytek.jzapp.ui.device.data.common.DeviceStatus;

/**
 * 设备
 */
@Entity(tableName = "Device", primaryKeys = {"id"})
public class Device {
    /**
     * 设备id
     **/
    @NonNull
    public String id;

    /**
     * 设备名称
     **/
    @NonNull
    public String name;

    /**
     * {@link DeviceStatus} (连接状态)
     **/
    @NonNull
    public Integer status;


    /**
     * 充电状态
     **/
    public Integer chargeStatus;

    /**
     * 电量
     **/
    public Integer quantityElectricity;

    /**
     * 序列号
     **/
    public String sn;

    /**
     * 剩余空间容量
     **/
    public Integer storageSpace;

    /**
     * 硬件版本
     **/
    public String hw_version;

    /**
     * ota版本
     **/
    public String ota_version;
    /**
     * 应用版本号
     **/
    public String version;

    /**
     * 蓝牙地址
     **/
    @NonNull
    public String bluetooth;

    /**
     * 设备附加信息
     **/
    @NonNull
    public String value;

    // Room ignores this constructor. It stores the DeviceStatus as its getStatus() code and sets
    // hw_version to "0"; the other optional fields stay null.
    @Ignore
    public Device(@NonNull String id, @NonNull String name, @NonNull DeviceStatus status, @NonNull String bluetooth, @NonNull String value) {
        this.id = id;
        this.name = name;
        this.status = status.getStatus();
        this.bluetooth = bluetooth;
        this.value = value;
        this.hw_version = "0";
    }

    // Room builds rows through this constructor and then fills the public fields, so the NonNull
    // fields are null until that happens.
    public Device() {

    }
}
