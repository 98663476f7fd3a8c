package com.iflytek.jzapp.utils.config;

import android.os.Build;

/**
 * 系统版本判断
 */
public class SdkVersionUtils {

    /**
     * Android 10 (Q) or later: shared media are reached through content URIs and scoped storage.
     */
    public static boolean isQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
