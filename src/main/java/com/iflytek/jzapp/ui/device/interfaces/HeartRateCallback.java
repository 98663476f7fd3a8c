/*
 * Tells a listener which day, as a string, is now selected.
 */
package com.iflytek.jzapp.ui.device.interfaces;

public interface HeartRateCallback {
    public void onDataSelectedChanged(String day);
}
