/*
 * Callback that reports integer connection and transfer status codes.
 */
package com.iflytek.jzapp.ui.device.companion.transportlayer;

public interface L1StatusCallback {
    void onConnectionStatus(int ConnectionStatus);
    void onTransferStatus(int transferStatus);
}
