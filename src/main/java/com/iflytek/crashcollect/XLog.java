package com.iflytek.crashcollect;

import android.os.Looper;

import com.iflytek.common.util.log.Logging;
import com.iflytek.crashcollect.customlog.CustomLogImpl;
import com.iflytek.crashcollect.customlog.CustomLogInterface;

/**
 * This class is able to log and cache the logs.
 * 这个类可以记录和缓存日志。
 *
 */
public class XLog {
    /**
     * Log calls are routed through this instance. It both caches entries and hands them to a
     * looper set from CrashCollector.init.
     */
    private static CustomLogInterface customLog = new CustomLogImpl();

    /**
     * @param tag tag
     * @param message content
     * Log information at the level of DEBUG.
     * 日志调试等级信息
     *
     */
    public static void d(String tag, String message) {
        // A null tag becomes "" and a null message becomes the text "null", so every cached entry
        // has printable fields.
        if (customLog == null) {
            return;
        }
        if (tag == null) {
            tag = "";
        }
        if (message == null) {
            message = "null";
        }
        // Logcat output depends on debug logging, but the custom cache receives the entry either
        // way.
        if (Logging.isDebugLogging()) {
            Logging.d(tag, message);
        }
        customLog.log("D", tag, message);
    }

    /**
     * @param tag tag
     * @param message content
     * Log information at the level of ERROR.
     * 日志错误信息
     *
     */
    public static void e(String tag, String message) {
        if (customLog == null) {
            return;
        }
        if (tag == null) {
            tag = "";
        }
        if (message == null) {
            message = "null";
        }
        if (Logging.isDebugLogging()) {
            Logging.e(tag, message);
        }
        customLog.log("E", tag, message);
    }

    /**
     * 获得当前自定义日志
     */
    public static String getCurrentCustomLog() {
        // The field is read once into a local so the null check and the call use the same object.
        CustomLogInterface log = customLog;
        if (log == null) {
            return null;
        }
        return log.getCurrentCustomLog();
    }

    /**
     * @param tag tag
     * @param message content
     * Log information at the level of INFO.
     * 日志信息
     *
     */
    public static void i(String tag, String message) {
        if (customLog == null) {
            return;
        }
        if (tag == null) {
            tag = "";
        }
        if (message == null) {
            message = "null";
        }
        if (Logging.isDebugLogging()) {
            Logging.i(tag, message);
        }
        customLog.log("I", tag, message);
    }

    /**
     * Setup the cache count.
     * <p/>
     * 设置日志缓存
     *
     */
    public static void setCache(int cache) {
        // A non-positive or oversized count is passed on unchecked. Its handling is left to the
        // custom log implementation.
        CustomLogInterface log = customLog;
        if (log == null) {
            return;
        }
        log.setCacheSize(cache);
    }

    /**
     * A null looper is passed through as is. Only a missing log instance skips the call.
     */
    public static void setHandleLogLooper(Looper looper) {
        CustomLogInterface log = customLog;
        if (log != null) {
            log.setHandleLogLooper(looper);
        }
    }

    /**
     * @param tag tag
     * @param message content
     * Log information at the level of VERBOSE.
     * 日志详细信息
     *
     */
    public static void v(String tag, String message) {
        if (customLog == null) {
            return;
        }
        if (tag == null) {
            tag = "";
        }
        if (message == null) {
            message = "null";
        }
        if (Logging.isDebugLogging()) {
            Logging.v(tag, message);
        }
        customLog.log("V", tag, message);
    }

    /**
     * @param tag tag
     * @param message content
     * Log information at the level of WARNING.
     * 日志警告信息
     *
     */
    public static void w(String tag, String message) {
        if (customLog == null) {
            return;
        }
        if (tag == null) {
            tag = "";
        }
        if (message == null) {
            message = "null";
        }
        if (Logging.isDebugLogging()) {
            Logging.w(tag, message);
        }
        customLog.log("W", tag, message);
    }

    /**
     * @param tag tag
     * @param message content
     * @param t Throwable
     * Log information at the level of ERROR.
     * 日志错误信息
     *
     */
    public static void e(String tag, String message, Throwable t) {
        // Unlike the other levels, a null message becomes "" here, because the Throwable carries
        // the details.
        if (customLog == null) {
            return;
        }
        if (tag == null) {
            tag = "";
        }
        if (message == null) {
            message = "";
        }
        if (Logging.isDebugLogging()) {
            Logging.e(tag, message, t);
        }

        // The Throwable goes to the cache even when logcat output is off.
        customLog.log("E", tag, message, t);
    }
}
