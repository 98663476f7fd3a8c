/*
 * Thin static front over the shared Logging class that puts a fixed SDK prefix before every tag,
 * so this library's messages can be filtered as one group; the debug switch is read from and
 * written to the shared Logger.
 */
package com.iflytek.crash.idata.crashupload.utils;

import com.iflytek.common.util.Logger;
import com.iflytek.common.util.log.Logging;

/**
 * 统一可输出logcat日志功能
 */
public class LogX {

    private static final String APP_PREFIX = "statssdk_";


    public static void d(String tag, String msg) {
        Logging.d(getTag(tag), msg);
    }

    public static void e(String tag, String msg) {
        Logging.e(getTag(tag), msg);
    }

    public static void i(String tag, String msg) {
        Logging.i(getTag(tag), msg);
    }

    /**
     * r logs at info level, just like i.
     */
    public static void r(String tag, String msg){
        Logging.i(getTag(tag), msg);
    }

    public static void w(String tag, String msg) {
        Logging.w(getTag(tag), msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Logging.d(getTag(tag), msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Logging.e(getTag(tag), msg, tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Logging.i(getTag(tag), msg, tr);
    }

    public static void r(String tag, String msg, Throwable tr){
        Logging.i(getTag(tag), msg, tr);
    }

    /**
     * Builds the prefixed tag, e.g. "Net" becomes "statssdk_Net"; a null tag becomes
     * "statssdk_null" because StringBuilder appends null as that text.
     */
    private static String getTag(String oldTag) {
        StringBuilder tag = new StringBuilder(APP_PREFIX);
        tag.append(oldTag);
        return tag.toString();
    }

    public static boolean isDebugable() {
        return Logger.isDebugLogging();
    }

    public static void setDebugable(boolean isDebug){
        Logger.setDebugLogging(isDebug);
    }

}
