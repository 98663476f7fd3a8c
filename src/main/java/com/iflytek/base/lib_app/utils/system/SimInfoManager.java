package com.iflytek.base.lib_app.utils.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads identifiers of the phone. Apps may not read hardware ids on current Android; then the
 * call fails and AppConfig keeps an empty IMEI.
 */
public class SimInfoManager {

    private final TelephonyManager telephonyManager;

    public SimInfoManager(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getDeviceId() {
        if (telephonyManager == null) {
            return "";
        }
        return telephonyManager.getDeviceId();
    }
}
