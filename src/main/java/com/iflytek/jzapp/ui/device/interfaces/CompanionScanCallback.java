/*
 * Callback for Bluetooth LE scan results, batches and failures, with status codes: 0 for no error,
 * 1 to 8 for failure reasons including denied permission and disabled Bluetooth, and 9 for a
 * stopped scan.
 */
package com.iflytek.jzapp.ui.device.interfaces;

import android.bluetooth.le.ScanResult;

import java.util.List;

public interface CompanionScanCallback {
    void onScanResult(int callbackType, ScanResult result);

    void onBatchScanResults(List<ScanResult> results);

    void onScanFailed(int errorCode);

    int NO_ERROR = 0;
    int SCAN_FAILED_ALREADY_STARTED = 1;
    int SCAN_FAILED_APPLICATION_REGISTRATION_FAILED = 2;
    int SCAN_FAILED_INTERNAL_ERROR = 3;
    int SCAN_FAILED_FEATURE_UNSUPPORTED = 4;
    int SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES = 5;
    int SCAN_FAILED_SCANNING_TOO_FREQUENTLY = 6;
    int SCAN_FAILED_PERMISSION_DENIED = 7;
    int SCAN_FAILED_DISABLE_BT = 8;
    int SCAN_STOP = 9;
}
