/*
 * Declares listener callbacks for Bluetooth scan, bonding, connection, readiness and removal
 * events, signal-strength updates and received bytes; only received data is identified by an
 * address string instead of a BluetoothDevice.
 */
package com.elsavia.bluetooth.presenter;

import android.bluetooth.BluetoothDevice;

public interface DeviceCallback {
    public void onScanStarted();

    public void onScanStopped();

    public void onDeviceBonded(BluetoothDevice device);

    public void onRssiChanged(BluetoothDevice device,short rssi);


    public void onDataReceived(String address,byte[] data);

    public void onDeviceConnected(BluetoothDevice device);

    public void onDeviceDisconnected(BluetoothDevice device);

    public void onError();

    public void onDeviceReady(BluetoothDevice device);

    public void onDeviceFailed(BluetoothDevice device);

    public void onDeviceRemoved(BluetoothDevice device);

}
