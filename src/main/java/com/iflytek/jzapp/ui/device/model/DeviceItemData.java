/*
 * Holds a device's name, address and its bind and connection flags for display. The fields are
 * public and also reachable through accessors; address has no setter.
 */
package com.iflytek.jzapp.ui.device.model;

public class DeviceItemData {
    public String deviceName;
    public String address;
    public boolean isBind;
    public boolean isConn;

    /**
     * Arguments come in the order name, address, bind flag, connection flag, and the fourth
     * becomes isConn.
     */
    public DeviceItemData (String name, String address, boolean isBind, boolean mConnState) {
        this.isConn = mConnState;
        this.deviceName = name;
        this.isBind = isBind;
        this.address = address;
    }

    public String getAddress() {
        return this.address;
    }

    public boolean getConn() {
        return this.isConn;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public boolean getIsBind() {
        return this.isBind;
    }

    public void setConn(boolean conn) {
        this.isConn = conn;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }
}
