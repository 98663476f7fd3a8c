/*
 * Reads device and locale facts from android.os.Build and Locale, and finds the name of the
 * calling process through ActivityManager. Every member is static and keeps no state, so each call
 * reads the current value.
 */
package com.iflytek.base.lib_app.jzapp.utils.sys;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SystemUtil {

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取系统版本号
     *
     * @return 系统版本号
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取设备厂商
     *
     * @return 设备厂商
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 系统语言
     *
     * @return 系统语言
     */
    public static String getSystemLanguage() {
        // Locale.getLanguage gives only the lowercase language code of the default locale, such as
        // zh for a Chinese locale, with no region.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取系统语言列表
     *
     * @return 系统语言列表
     */
    public static Locale[] getSystemLanguageList() {
        // Locale.getAvailableLocales lists every locale the runtime supports, not only the user's
        // chosen ones.
        return Locale.getAvailableLocales();
    }

    /**
     * 系统硬件名
     */
    public static String getProduct() {
        return android.os.Build.PRODUCT;
    }

    public static final String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the activity service or a process list, the fixed name below is returned and no
        // scan is made.
        if (am == null || am.getRunningAppProcesses() == null) {
            return "com.iflytek.jzapp";
        }
        String processName;
        // The running processes are matched on this process's pid, and the whole scan repeats
        // until it yields a non-empty name.
        do {
            processName = null;
            List processes = am.getRunningAppProcesses();
            Iterator iterator = processes.iterator();

            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) iterator.next();
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    break;
                }
            }
        } while (TextUtils.isEmpty(processName));

        return processName;
    }
}
