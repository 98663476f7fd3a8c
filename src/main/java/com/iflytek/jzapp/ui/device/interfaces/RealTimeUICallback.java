/*
 * Callbacks that pass connection and pause flags, an end signal, and a per-path transfer result to
 * UI code.
 */
package com.iflytek.jzapp.ui.device.interfaces;

public interface RealTimeUICallback {

    public void updateUiIfConnected(boolean isConnected);

    public void updateUiIfPaused(boolean isPause);

    public void recordEnd();

    public void updateTransferResult(String path,boolean isSuccess);

}
