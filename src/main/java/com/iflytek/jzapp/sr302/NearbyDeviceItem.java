/*
 * Holds one nearby-device row: a name, an address, a selection flag and, when built from a
 * BluetoothDevice, the device itself.
 */
package com.iflytek.jzapp.sr302;

import android.bluetooth.BluetoothDevice;

public class NearbyDeviceItem {
    private String name;
    private boolean isSeleted;
    private String address;
    private BluetoothDevice bluetoothDevice;

    /**
     * Leaves bluetoothDevice null, so getBluetoothDevice returns null for items built this way.
     */
    public NearbyDeviceItem(String name, String address , boolean isSeleted) {
        this.name = name;
        this.isSeleted = isSeleted;
        this.address = address;
    }

    /**
     * Name and address are read from the device once, at construction; the device must not be
     * null, and later setters do not keep the fields in sync with it.
     */
    public NearbyDeviceItem(BluetoothDevice device, boolean isSeleted) {
        this.bluetoothDevice = device;
        this.name = device.getName();
        this.address = device.getAddress();
        this.isSeleted = isSeleted;
    }

    public String getAddress() {
        return address;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return isSeleted;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean isSeleted) {
        this.isSeleted = isSeleted;
    }
}
