/*
 * Prefixes log messages with the calling class, method and line, and hands them to
 * DebugLog.saveLog under TAG or a given tag. Every logging method first checks getDebug, which
 * compares two identical literals and so returns false as written, skipping the whole body.
 * getLocation walks the current stack to find the caller, and getClassName turns its class into a
 * readable name.
 */
package com.elsavia.sdk.lib_app.jzapp.http.util;

import android.text.TextUtils;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * 日志打印类
 *
 *
 */
public final class Logger {
    /**
     * 是否打印日志
     */
    public static boolean getDebug(){
        return !TextUtils.equals("release", "release");
    }
    /**
     * 日志tag,这里一般只需要修改这个tag即可
     */
    public static final String TAG = "jzapp";

    /**
     * 获取精确到哪一个类哪一行
     * @return 调用位置，格式为 [类名:方法名:行号]: 
     */
    public static String getLocation() {
        final String className=Logger.class.getName();
        final StackTraceElement traces[] = Thread.currentThread().getStackTrace();
        boolean found = false;
        for (StackTraceElement trace : traces) {
            try {
                if (found) {
                    if (!trace.getClassName().startsWith(className)) {
                        // A frame whose class cannot be loaded is skipped and the next frame is
                        // tried. If no caller frame is found, the result is "[]: ".
                        Class<?> clazz = Class.forName(trace.getClassName());
                        String tag =  "[" + getClassName(clazz) + ":" + trace.getMethodName() + ":"+trace.getLineNumber() + "]: ";
                        return tag;
                    }
                } else if (trace.getClassName().startsWith(className)) {
                    found = true;
                }
            } catch (ClassNotFoundException e) { }
        }
        return "[]: ";
    }

    /**
     * 获取类名，匿名类取外部类的类名
     * @param clazz
     * @return
     */
    public static String getClassName(Class<?> clazz) {
        if (clazz != null) {
            if (!TextUtils.isEmpty(clazz.getSimpleName())) {
                return clazz.getSimpleName();
            }
            // Anonymous classes have an empty simple name, so the search climbs to the enclosing
            // class. When no enclosing class is left, the result is "".
            clazz = clazz.getEnclosingClass();
            return getClassName(clazz);
        }
        return "";
    }

    /**
     * @param msg 日志内容
     */
    public static void i(final String msg) {
        if (getDebug()) {
            String log = getLocation() + msg;
            DebugLog.saveLog(TAG, getLocation() + msg);
        }
    }

    public static void i(final String tag, final String msg) {
        // The two-argument forms log under the caller's tag instead of TAG.
        if (getDebug()) {
            String log = getLocation() + msg;
            DebugLog.saveLog(tag, getLocation() + msg);
        }
    }

    /** {@link #i(String)} */
    public static void i() {
        if (getDebug()) {
            DebugLog.saveLog(TAG, getLocation());
        }
    }

    /** {@link #i(String)} */
    public static void d(final String msg) {
        if (getDebug()) {
            String log = getLocation() + msg;
            DebugLog.saveLog(TAG, getLocation() + msg);
        }
    }



    /** {@link #i(String)} */
    public static void d(final String tag, final String msg) {
        if (getDebug()) {
            String log = getLocation() + msg;
            DebugLog.saveLog(tag, getLocation() + msg);
        }
    }



    /** {@link #i(String)} */
    public static void d() {
        if (getDebug()) {
            getLocation();
            DebugLog.saveLog(TAG, getLocation());
        }
    }

    /** {@link #i(String)} */
    public static void e(final String msg) {
        if (getDebug()) {
            String log = getLocation() + msg;
            DebugLog.saveLog(TAG, getLocation() + msg);
        }
    }

    /** {@link #i(String)} */
    public static void e(
            final String tag,
            final String msg) {
        if (getDebug()) {
            String log = getLocation() + msg;
            DebugLog.saveLog(tag, getLocation() + msg);
        }
    }

    /** {@link #i(String)} */
    public static void e(final String msg,final Throwable tr) {
        if (getDebug()) {
            String log = getLocation() + msg;
            // The Throwable is passed on to DebugLog alongside the located message.
            DebugLog.saveLog(TAG, getLocation() + msg,tr);
        }
    }

    /** {@link #i(String)} */
    public static void e() {
        if (getDebug()) {
            DebugLog.saveLog(TAG, getLocation());
        }
    }

    public static void e(final Throwable tr) {
        if (getDebug()) {
            getLocation();
            DebugLog.saveLog(TAG, getLocation(),tr);
        }
    }

    public static void printStackTrace(Exception e) {
        if (e == null) {
            return;
        }
        String error = null;
        // The trace goes to standard error first, whatever getDebug returns, and is then captured
        // as text for the log.
        e.printStackTrace();
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(baos));
            error = baos.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (baos!=null){
                try {
                    baos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // This goes through e(tag, msg) with the tag "err:", so this step still depends on
        // getDebug.
        Logger.e("err:", "error"+error);

    }
}
