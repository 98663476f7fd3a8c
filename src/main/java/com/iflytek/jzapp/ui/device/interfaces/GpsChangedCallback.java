/*
 * Receives GpsManager's state: 0 started, -1 stopped, 1 or 3 by satellite count.
 */
package com.iflytek.jzapp.ui.device.interfaces;

public interface GpsChangedCallback {
    void onGpsChanged(int gpsStatus);
}
