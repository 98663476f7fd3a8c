/*
 * Plain holder, not a Room entity, for a quiet heart-rate alert: an on/off flag and two threshold
 * strings. Each constructor fills only part of this state, and the setters fill the rest.
 */
package com.iflytek.jzapp.ui.device.data.entity;

public class QuietHeartRateWarning {

    private boolean isOpen;

    private String maxHeartRateValue;
    private String mixHeartRateValue;

    public QuietHeartRateWarning(boolean isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * Stores value only in the field the enum picks; the other threshold stays null and isOpen
     * stays false. A null type throws NullPointerException at the switch.
     */
    public QuietHeartRateWarning(TypeQuietHeartRateValue typeQuietHeartRateValue, String value) {
        switch (typeQuietHeartRateValue){
            case QUIET_HEART_RATE_MAX_VALUE:
                this.maxHeartRateValue = value;
                break;
            case QUIET_HEART_RATE_MIX_VALUE:
                this.mixHeartRateValue = value;
                break;
        }
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    public String getMaxHeartRateValue() {
        return maxHeartRateValue;
    }

    public String getMixHeartRateValue() {
        return mixHeartRateValue;
    }

    public void setMaxHeartRateValue(String maxHeartRateValue) {
        this.maxHeartRateValue = maxHeartRateValue;
    }

    public void setMixHeartRateValue(String mixHeartRateValue) {
        this.mixHeartRateValue = mixHeartRateValue;
    }

    public void setOpen(boolean open) {
        this.isOpen = open;
    }
}
