/*
 * Classifies a Bluetooth device by its advertised name. Each check returns false for a null or
 * empty name, and otherwise tests whether the name starts with a fixed prefix.
 */
package com.iflytek.jzapp.device.common.bluetooth;

import android.text.TextUtils;

public class JzBluetoothDeviceUtil {


    public static String BLUETOOTH_NAME_SR201 = "SR201";
    public static String BLUETOOTH_NAME_SR302 = "SR302";
    public static String BLUETOOTH_NAME_SR101 = "SR101";


    public static boolean isSR101(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return name.startsWith(BLUETOOTH_NAME_SR101);
    }

    public static boolean isSR101_8G(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Matches names that begin with any of three digit prefixes rather than a model string, so
        // "42AB" returns true and "4A" returns false.
        return name.startsWith("41") || name.startsWith("42") || name.startsWith("49");
    }


    public static boolean isSR201(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return name.startsWith(BLUETOOTH_NAME_SR201);
    }

    public static boolean isSR302(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return name.startsWith(BLUETOOTH_NAME_SR302);
    }
}
