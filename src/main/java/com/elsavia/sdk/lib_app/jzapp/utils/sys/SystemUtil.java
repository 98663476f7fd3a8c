/*
 * Static helpers that read OS version, locale, device model, brand and product from Build and
 * Locale, and find the current process name by matching its pid against the running-process list
 * from ActivityManager.
 */
package com.elsavia.sdk.lib_app.jzapp.utils.sys;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class SystemUtil {
    //系统版本
    public static  String getSystemVersion(){
        return Build.VERSION.RELEASE;
    }

    //获取系统语言
    public static  String getSystemLanguage(){
       return  Locale.getDefault().getLanguage();
    }

    //获取支持的语言列表
    public static  Locale[] getSystemLanguageList(){
        return Locale.getAvailableLocales() ;
    }

    //获取系统型号
    public static  String getSystemModel(){
       return  Build.MODEL ;
    }

    public static   String getDeviceBrand(){
        return  Build.BRAND ;
    }

    public static   String getProduct(){
        return  Build.PRODUCT ;
    }

    // Polls the running processes every 100 ms until the current pid is listed with a name
    public static final String getProcessName(Context context) {
        // If the service or its process list is unavailable, a fixed fallback name is returned at
        // once and no polling happens.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(am == null ||am.getRunningAppProcesses() == null){
            return "com.iflytek.jzapp";
        }
        // There is no timeout or retry limit: the loop ends only when an entry for this pid has a
        // non-empty name, so the calling thread blocks until then.
        while (true) {
            String processName = null;
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : am.getRunningAppProcesses()) {
                if (runningAppProcessInfo.pid == android.os.Process.myPid()) {
                    processName = runningAppProcessInfo.processName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            // An interrupted sleep is printed and polling continues, so interruption does not end
            // the wait.
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
