/*
 * Reads strings through the application context, and reads one integer from the manifest's
 * application meta-data, accepting either a number or numeric text.
 */
package com.iflytek.base.lib_app.jzapp.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.iflytek.base.lib_app.BaseApplication;

/**
 * Strings of the app's resources and integer meta-data of its manifest.
 */
public class ResourceUtil {

    /**
     * Uses BaseApplication's context, so no activity is needed; an unknown id throws from
     * getString.
     */
    public static String getString(int resId) {
        return BaseApplication.getContext().getString(resId);
    }

    /** The integer meta-data value under key in the application entry, 0 when absent. */
    public static int getMetaDataIntValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object value = metaData.get(key);
                if (value instanceof Number) {
                    // Manifest values written as integers arrive as Number; values stored as text,
                    // such as " 42 ", are trimmed and parsed below.
                    return ((Number) value).intValue();
                }
                if (value != null) {
                    return Integer.parseInt(value.toString().trim());
                }
            }
        } catch (Exception e) {
            // A missing package, non-numeric text or any other failure is printed and falls
            // through to 0.
            e.printStackTrace();
        }
        return 0;
    }
}
