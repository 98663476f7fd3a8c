/*
 * Picks a phone identifier for device binding by trying getImei, then getMeid, then the ANDROID_ID
 * secure setting, and stops at the first non-empty value. The two TelephonyManager readers turn
 * any exception into null, which getDeviceId treats as absent.
 */
package com.iflytek.jzapp.ui.device.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 手机标识：IMEI / MEID 在无权限或无电话模块时取不到，此时设备 id 取 ANDROID_ID
 */
public class ImeiHelper {

    private ImeiHelper() {
    }

    /**
     * 绑定手环时使用的手机 id，不为 null：优先 IMEI，其次 MEID，最后 ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        String id = getImei(context);
        // TextUtils.isEmpty counts both null and an empty string as missing, so either one moves
        // on to the next source.
        if (TextUtils.isEmpty(id)) {
            id = getMeid(context);
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Settings.Secure.getString can return null; the empty string keeps the result non-null.
        return id == null ? "" : id;
    }

    /**
     * @return IMEI，取不到时为 null
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getImei();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return MEID，取不到时为 null
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMeid(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getMeid();
        } catch (Exception e) {
            return null;
        }
    }
}
