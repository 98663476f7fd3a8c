/*
 * Callback given a sequence id and the byte array that was sent.
 */
package com.iflytek.jzapp.ui.device.companion.transportlayer;

/**
 * 发送数据后回调
 */

public interface L1DataSendCallbak {
    void onDataSend(int seqId, byte[] bean);
}
