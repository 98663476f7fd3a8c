package com.iflytek.drip.apigateway.log;

import android.util.Log;

/**
 * Debug log of the gateway client; silent until enableLog(true).
 */
public class ApiLog {

    private static final String TAG = "DripApiGateway";

    private static volatile boolean sEnableLog = false;

    public static void enableLog(boolean enable) {
        sEnableLog = enable;
    }

    public static boolean isEnableLog() {
        return sEnableLog;
    }

    public static void logD(String msg) {
        if (sEnableLog && msg != null) {
            Log.d(TAG, msg);
        }
    }

    public static void logE(Throwable throwable) {
        if (sEnableLog && throwable != null) {
            Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
        }
    }
}
