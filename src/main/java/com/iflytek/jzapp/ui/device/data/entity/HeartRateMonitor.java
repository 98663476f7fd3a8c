/*
 * Holds whether heart-rate monitoring is switched on.
 */
package com.iflytek.jzapp.ui.device.data.entity;

/**
 * 心率监测状态
 */
public class HeartRateMonitor {
    /**
     * Boxed, but it is always assigned from a boolean, so getOpen never unboxes null.
     */
    private Boolean isOpen;//是否开启

    public HeartRateMonitor(boolean b) {
        isOpen = b;
    }

    public boolean getOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
