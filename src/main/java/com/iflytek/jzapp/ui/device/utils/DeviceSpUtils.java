/*
 * Singleton wrapper over one private SharedPreferences file named "device_sp", opened from the
 * application context on the first getInstance call. Each put opens an editor and calls apply(),
 * so the value can be read at once while the disk write happens in the background. Each get
 * returns the default when the key is absent.
 */
package com.iflytek.jzapp.ui.device.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设备模块的 SharedPreferences 存取
 */
public class DeviceSpUtils {

    private static final String SP_NAME = "device_sp";

    private static volatile DeviceSpUtils instance;

    private final SharedPreferences sp;

    private DeviceSpUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static DeviceSpUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceSpUtils.class) {
                if (instance == null) {
                    instance = new DeviceSpUtils(context);
                }
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        // A key keeps only the type it was last written with; reading it with a getter for another
        // type makes SharedPreferences throw ClassCastException.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }
}
