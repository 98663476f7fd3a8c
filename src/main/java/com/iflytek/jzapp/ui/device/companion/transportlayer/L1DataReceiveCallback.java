/*
 * Callback that receives a raw byte array of incoming data.
 */
package com.iflytek.jzapp.ui.device.companion.transportlayer;

/**
 * 接收数据后回调
 */

public interface L1DataReceiveCallback {
    void onDataReceive(byte[] bean);
}
