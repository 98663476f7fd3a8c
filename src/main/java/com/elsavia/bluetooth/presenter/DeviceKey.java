/*
 * Pairs a BluetoothDevice with one RSSI reading and bases equality and hashing on both, so the
 * same device seen at two different readings forms two distinct keys.
 */
package com.elsavia.bluetooth.presenter;

import android.bluetooth.BluetoothDevice;

public class DeviceKey {
    public BluetoothDevice device;
    public short rssi = 0;

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof DeviceKey) {
            DeviceKey d = (DeviceKey)o;
            if (device.equals(d.getDevice()) && rssi == d.getRssi()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = device == null ? 0 : device.hashCode();
        // Mixes the device hash with the signal value: a device hash of 10 and an RSSI of -60 give
        // 31*10-60 = 250.
        return 31 * result + rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public short getRssi() {
        return rssi;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setRssi(short rssi) {
        this.rssi = rssi;
    }
}
