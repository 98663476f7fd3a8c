/*
 * Collects device and app facts once and caches them in a lazily created singleton. The
 * constructor reads a device id through SimInfoManager, builds a user-agent string from Build
 * fields and reads the package versionName; the getters return these cached values or fixed
 * strings. generateStringID uses none of this state and makes a random 16-character hex id.
 */
package com.iflytek.base.lib_app.utils.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.Logger;

import java.lang.reflect.Field;
import java.util.UUID;

public class AppConfig {
    private final String TAG = "AppConfig";

    private Context mContext;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile AppConfig instance;

    private String mMAC;
    private String mIMEI = "";
    private String mUserAgent;
    private String mVersion;
    private String sn = "";
    private SimInfoManager mTelephonyManager;


    public AppConfig(Context context) {

        // Any exception from creating SimInfoManager or reading its id is only logged, and mIMEI
        // keeps its empty initial value.
        try {
            mTelephonyManager = new SimInfoManager(context);

            mIMEI = mTelephonyManager.getDeviceId();
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }

        // Format is MANUFACTURER|MODEL|PRODUCT|ANDROID<release>| with a trailing bar; a field that
        // cannot be read becomes empty, e.g. release 11 with no readable PRODUCT gives
        // M|X||ANDROID11|.
        mUserAgent = GetBuildParams("MANUFACTURER") + "|" + GetBuildParams("MODEL")
                + "|" + GetBuildParams("PRODUCT") + "|ANDROID" + Build.VERSION.RELEASE + "|";

        try {
            mVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mVersion = "1.1.1XXX";
        }

        mContext = context;
    }

    /**
     * Reads a public static Build field by name through reflection; the Build instance passed to
     * get is ignored for static fields, and any failure, including a null value, gives an empty
     * string.
     */
    private String GetBuildParams(String key) {
        try {
            Field f = Build.class.getField(key);
            Build b = new Build();
            if (f != null) {
                return f.get(b).toString();
            }
        } catch (Exception e) {
        }
        return "";
    }


    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig(BaseApplication.getInstance());
                }
            }
        }
        return instance;
    }

    public String generateStringID() {
        UUID uuid = UUID.randomUUID();
        long l = uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits();
        StringBuilder hashCode = new StringBuilder(Long.toHexString(l));
        // Pads on the right to 16 characters, e.g. 0xabc becomes abc0000000000000; a negative long
        // already has 16 hex digits.
        while (hashCode.length() < 16) {
            hashCode.append("0");
        }
        return hashCode.toString();

    }

    public String getDeviceKey() {
        return "712006180004731" + "_" + "866017050004727";
    }

    public String getIMEI() {
        return "712006180004731";
    }

    public String getMAC() {
        return mMAC;
    }


    public String getUserAgent() {
        return mUserAgent;
    }

    public String getVersion() {
        return mVersion;
    }

    @SuppressLint("MissingPermission")
    public String getSimSerialNumber() {
        return "712006180004731";
    }
}
