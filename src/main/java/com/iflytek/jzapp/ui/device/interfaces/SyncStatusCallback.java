/*
 * Reports sync start, success or failure; two failure reason codes, 0 and 1, are defined.
 */
package com.iflytek.jzapp.ui.device.interfaces;

public interface SyncStatusCallback {
    int FAIL_REASON_BLE = 0;
    int FAIL_REASON_ERROR_RESPONSE = 1;
    void onSyncStart();
    void onSyncSuccess();
    void onSyncFail(int reason);
}
