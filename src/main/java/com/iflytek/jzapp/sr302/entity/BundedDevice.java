package com.iflytek.jzapp.sr302.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A recorder the user has added: Bluetooth name, serial number (from the hello reply), address
 * (the key) and the marshalled BluetoothDevice (BluetoothDeviceConverter). Stored in Room by
 * DeviceDao and as JSON in DeviceCacheUtils.
 */
@Entity
public class BundedDevice {
    private String name;
    private String sn;
    @PrimaryKey
    @NonNull
    private String address;
    private byte[] bluetoothDevice;

    public BundedDevice(String name, @NonNull String address, byte[] bluetoothDevice) {
        this.name = name;
        this.address = address;
        this.bluetoothDevice = bluetoothDevice;
    }

    public String getName() {
        return name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @NonNull
    public String getAddress() {
        return address;
    }

    public byte[] getBluetoothDevice() {
        return bluetoothDevice;
    }

}
