package com.elsavia;

/**
 * Codec applied by bluetooth.GattManager to every value written to or notified by the recorder.
 * The recorder's link cipher is not part of this tree, so the values travel unchanged: encode and
 * decode return a copy of their input. An empty or missing value gives null, which GattManager
 * treats as "nothing to write".
 */
public final class EncodeUtil {

    private EncodeUtil() {
    }

    public static byte[] encode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return data.clone();
    }

    public static byte[] decode(byte[] data) {
        if (data == null) {
            return null;
        }
        return data.clone();
    }
}
