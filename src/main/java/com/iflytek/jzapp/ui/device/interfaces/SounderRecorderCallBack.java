/*
 * Single-method callback receiving a connected or disconnected flag.
 */
package com.iflytek.jzapp.ui.device.interfaces;

public interface SounderRecorderCallBack {
    void connectStatus(boolean connect);
}
