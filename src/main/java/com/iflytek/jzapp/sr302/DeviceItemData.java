/*
 * Holds one Bluetooth device entry for a device list: name, address, a connection flag and a
 * numeric state. It can be passed between Android components as a Parcelable. CREATOR sends
 * unparcelling through the Parcel constructor, which must read the fields in exactly the order
 * writeToParcel writes them: name, address, connection byte, device, state.
 */
package com.iflytek.jzapp.sr302;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class DeviceItemData implements Parcelable {
    private BluetoothDevice bluetoothDevice;

    private String deviceName;

    private String address;

    private boolean isConn;

    private int state = 302;

    public DeviceItemData(String deviceName, String address, boolean isConn, int state) {
        this.deviceName = deviceName;
        this.address = address;
        this.isConn = isConn;
        this.state = state;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Reordering either side shifts
     * every later field, so for example the state int would be read from the device's bytes.
     */
    public DeviceItemData(Parcel in) {
        deviceName = in.readString();
        address = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, so any non-zero byte reads
        // back as connected.
        isConn = in.readByte() != 0;
        bluetoothDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        state = in.readInt();
    }

    public static final Creator<DeviceItemData> CREATOR = new Creator<DeviceItemData>() {
        @Override
        public DeviceItemData createFromParcel(Parcel in) {
            return new DeviceItemData(in);
        }

        @Override
        public DeviceItemData[] newArray(int size) {
            return new DeviceItemData[size];
        }
    };

    /**
     * Name and address are copied from the device here, so the device must be non-null. A later
     * setBluetoothDevice call does not refresh them.
     */
    public DeviceItemData(BluetoothDevice bluetoothDevice, boolean isConn,int state) {
        this.bluetoothDevice = bluetoothDevice;
        this.deviceName = bluetoothDevice.getName();
        this.address = bluetoothDevice.getAddress();
        this.isConn = isConn;
        this.state = state;
    }

    /**
     * Keeps a caller-supplied name instead of the device's own, while the address still comes from
     * the device, which must be non-null.
     */
    public DeviceItemData(BluetoothDevice bluetoothDevice, String deviceName, boolean isConn,int state) {
        this.bluetoothDevice = bluetoothDevice;
        this.deviceName = deviceName;
        this.address = bluetoothDevice.getAddress();
        this.isConn = isConn;
        this.state = state;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getAddress() {
        return address;
    }

    public void setConn(boolean conn) {
        isConn = conn;
    }

    public boolean getConn() {
        return isConn;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeString(address);
        dest.writeByte((byte) (isConn ? 1 : 0));
        // A null device, as left by the first constructor, is written as a null marker and read
        // back as null.
        dest.writeParcelable(bluetoothDevice, flags);
        dest.writeInt(state);
    }
}
