/*
 * Represents one nearby device with its name, address and a selected flag. Name and selection can
 * change after construction, but the address is fixed once the constructor sets it.
 */
package com.iflytek.jzapp.ui.device.model;

public class NearbyDeviceItem {

    private String name;
    private boolean isSelected;
    private String address;

    public NearbyDeviceItem(String name, String address, boolean selected) {
        this.name = name;
        this.isSelected = selected;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeleted(boolean selected) {
        this.isSelected = selected;
    }
}
