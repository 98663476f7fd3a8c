/*
 * Plain holder for a sport heart-rate alert: an on/off flag and one maximum threshold string. Each
 * constructor sets only one of these; the other stays false or null until its setter is called.
 */
package com.iflytek.jzapp.ui.device.data.entity;

public class SportHeartRateWarning {

    private boolean isOpen;
    private String maxHeartRateWarning;

    public SportHeartRateWarning(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public SportHeartRateWarning(String maxHeartRateWarning) {
        this.maxHeartRateWarning = maxHeartRateWarning;
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getMaxHeartRateWarning() {
        return maxHeartRateWarning;
    }

    public void setMaxHeartRateWarning(String maxHeartRateWarning) {
        this.maxHeartRateWarning = maxHeartRateWarning;
    }
}
