/*
 * Hex formatting helpers that look up each half of a byte in a sixteen-character table, plus an
 * unsigned byte reader.
 */
package com.iflytek.jzapp.ui.device.utils;

/**
 * 字节数据转换（日志打印用的十六进制字符串等）
 */
public class DataConverter {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private DataConverter() {
    }

    /**
     * 字节数组转十六进制字符串，如 {0x0A, 0xFF} -> "0AFF"；null 返回空串
     */
    public static String bytes2Hex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The & 0x0F after the shift is needed because bytes are signed: for 0xFF, b >> 4 is
            // -1, and masking turns it into index 15, which is 'F'.
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * 字节数组转带分隔的十六进制字符串，如 {0x0A, 0xFF} -> "0A FF"
     */
    public static String bytes2HexWithSeparate(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            // The space goes before every byte except the first, so there is no trailing space; an
            // empty array gives an empty string.
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]);
        }
        return sb.toString();
    }

    public static int unsignedByteToInt(byte b) {
        return b & 0xFF;
    }
}
