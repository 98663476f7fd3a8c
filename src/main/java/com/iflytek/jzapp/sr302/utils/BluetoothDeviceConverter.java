/*
 * Turns a BluetoothDevice into bytes and back through an Android Parcel, reached through the
 * single INSTANCE.
 */
package com.iflytek.jzapp.sr302.utils;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;

public final class BluetoothDeviceConverter {

    public static final BluetoothDeviceConverter INSTANCE = new BluetoothDeviceConverter();

    private BluetoothDeviceConverter() {

    }

    public final byte[] Obj2ByteArray(BluetoothDevice bluetoothDevice) {
        Parcel parcel = Parcel.obtain();
        bluetoothDevice.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    public final BluetoothDevice byteArray2Obj(byte[] byteArray) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(byteArray, 0, byteArray.length);
        // unmarshall leaves the position at the end of the data, so it is reset to zero before
        // createFromParcel reads the device.
        parcel.setDataPosition(0);
        BluetoothDevice device = BluetoothDevice.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return device;
    }
}
