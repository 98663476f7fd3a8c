/*
 * Gates all of the SDK's logging on one static switch, off by default: each v, d, i, w and e
 * overload forwards its arguments to the matching android.util.Log call only while mLoggingEnabled
 * is true, and otherwise writes nothing and returns 0. setDebugLogging flips the switch for every
 * caller at once, and isDebugLogging reads it.
 */
package com.iflytek.drip.driphttpsdk.log;

public class LiteHttpLog {


    public static int v(String tag, String msg) {
        // While disabled this returns 0 without touching the system log; every other overload
        // follows the same pattern.
        return mLoggingEnabled ? android.util.Log.v(tag, msg) : 0;
    }

    public static int v(String tag, String msg, Throwable throwable) {
        return mLoggingEnabled ? android.util.Log.v(tag, msg, throwable) : 0;
    }

    public static int d(String tag, String msg) {
        return mLoggingEnabled ? android.util.Log.d(tag, msg) : 0;
    }

    public static int d(String tag, String msg, Throwable throwable) {
        return mLoggingEnabled ? android.util.Log.d(tag, msg, throwable) : 0;
    }

    public static int i(String tag, String msg) {
        return mLoggingEnabled ? android.util.Log.i(tag, msg) : 0;
    }

    public static int i(String tag, String msg, Throwable throwable) {
        return mLoggingEnabled ? android.util.Log.i(tag, msg, throwable) : 0;
    }

    public static int w(String tag, String msg) {
        return mLoggingEnabled ? android.util.Log.w(tag, msg) : 0;
    }

    public static int w(String tag, String msg, Throwable throwable) {
        return mLoggingEnabled ? android.util.Log.w(tag, msg, throwable) : 0;
    }

    public static int w(String tag, Throwable throwable) {
        return mLoggingEnabled ? android.util.Log.w(tag, throwable) : 0;
    }


    public static int e(String tag, String msg) {
        return mLoggingEnabled ? android.util.Log.e(tag, msg) : 0;
    }

    public static int e(String tag, String msg, Throwable throwable) {
        return mLoggingEnabled ? android.util.Log.e(tag, msg, throwable) : 0;
    }


    /**
     * Default tag string; the log methods here take their tag as a parameter and do not read this
     * field.
     */
    public static String Tag = "DripLiteHttp";
    /**
     * Public, so it can be set directly as well as through setDebugLogging; it starts false, which
     * keeps every log call silent until enabled.
     */
    public static boolean mLoggingEnabled = false;

    /**
     是否打开 SDK Debug Log
     @return boolean
     */
    public static boolean isDebugLogging() {
        return mLoggingEnabled;
    }

    /**
     设置是否打开 SDK Debug Log
     @param loggingEnabled 传入 true，则在控制台打印 DEBUG 日志
     */
    public static void setDebugLogging(boolean loggingEnabled) {
        mLoggingEnabled = loggingEnabled;
    }
}
