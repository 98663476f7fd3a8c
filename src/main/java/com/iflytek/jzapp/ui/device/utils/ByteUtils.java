/*
 * Static helpers that turn bytes, ints, longs and hex text into one another, with the most
 * significant byte first; hex output is handed to DataConverter, and utcToByte combines
 * intToByteArray with the device time base.
 */
package com.iflytek.jzapp.ui.device.utils;

/**
 * 字节与数值、十六进制字符串的互相转换，多字节数值均为大端序
 */
public class ByteUtils {

    /**
     * 手环时间的起点：2000-01-01 00:00:00（东八区），单位秒
     */
    private static final long DEVICE_TIME_BASE = 946656000L;

    private ByteUtils() {
    }

    /**
     * 字节数组转十六进制字符串（大写，无分隔），如 {0x01, 0x2C} -> "012C"
     */
    public static String byteArrToHexString(byte[] bytes) {
        return DataConverter.bytes2Hex(bytes);
    }

    /**
     * 十六进制字符串转整数，如 "012C" -> 300；最多 8 位，"FFFFFFFF" 得 -1；空串得 0
     */
    public static int hexStringToInt(String hex) {
        if (hex == null) {
            return 0;
        }
        hex = hex.trim();
        if (hex.isEmpty()) {
            return 0;
        }
        // Parsing as a long accepts eight hex digits without overflow, and the int cast keeps the
        // low 32 bits, so "80000000" becomes Integer.MIN_VALUE; text that is not hex makes
        // Long.parseLong throw NumberFormatException.
        return (int) Long.parseLong(hex, 16);
    }

    public static int byteToInt(byte b) {
        // Masking drops the sign extension and gives 0 to 255, so (byte) 0xFF gives 255 instead of
        // -1.
        return b & 0xFF;
    }

    public static byte intToByte(int value) {
        // Keeps only the low 8 bits, so 300 (0x12C) becomes 0x2C.
        return (byte) (value & 0xFF);
    }

    /**
     * int 转 4 字节大端数组
     */
    public static byte[] intToByteArray(int value) {
        return new byte[]{
                (byte) ((value >> 24) & 0xFF),
                (byte) ((value >> 16) & 0xFF),
                (byte) ((value >> 8) & 0xFF),
                (byte) (value & 0xFF)};
    }

    /**
     * long 转 8 字节大端数组
     */
    public static byte[] longToByteArray(long value) {
        byte[] result = new byte[8];
        // Fills from the last index while shifting right, so 0x0102L gives six zero bytes followed
        // by 0x01 and 0x02.
        for (int i = 7; i >= 0; i--) {
            result[i] = (byte) (value & 0xFF);
            value >>= 8;
        }
        return result;
    }

    /**
     * 毫秒时间转手环时间（自 DEVICE_TIME_BASE 起的秒数），4 字节大端
     */
    public static byte[] utcToByte(long timeMillis) {
        // Seconds since the base, truncated to int; a time one minute after the base gives {0x00,
        // 0x00, 0x00, 0x3C}.
        return intToByteArray((int) (timeMillis / 1000 - DEVICE_TIME_BASE));
    }
}
