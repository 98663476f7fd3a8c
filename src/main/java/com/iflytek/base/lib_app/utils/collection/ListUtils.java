/*
 * Null-or-empty checks for lists, sets and arrays, plus an in-place gain on byte arrays that hold
 * 16-bit little-endian signed samples.
 */
package com.iflytek.base.lib_app.utils.collection;

import java.util.List;
import java.util.Set;

/**
 * 适合所有集合的工具类
 */
public class ListUtils {

    /**
     * 是否为空
     */
    public static boolean isEmpty(List list){
        return list == null || list.size() == 0;
    }

    /**
     * 是否为空
     */
    public static boolean isEmpty(byte[] list){
        return list == null || list.length == 0;
    }

    /**
     * Multiplies each little-endian signed 16-bit pair by times, writes it back into the same
     * array and returns that array. A trailing odd byte is left unchanged, and null comes back as
     * null.
     */
    public static byte[] magnifiedArr(byte[] in, int times) {
        int length = isEmpty(in) ? 0 : in.length;
        if (length > 0) {
            for (int i = 0; i < length - 1; i += 2) {
                short vl = (short) (in[i] & 0xff);
                short vh = (short) in[i + 1];
                // Bytes 0x00, 0x40 give 16384; with times 3 that is 49152, which is clamped to
                // 32767 and stored as 0xFF, 0x7F. Negative results clamp to -32767, not -32768.
                int vs = (short) ((vh << 8) | vl) * times;
                if (Math.abs(vs) > Short.MAX_VALUE) {
                    vs = (vs < 0) ? -Short.MAX_VALUE : Short.MAX_VALUE;
                }
                int lowByte = vs & 0xFF;
                int highByte = (vs >> 8) & 0xFF;
                in[i] = (byte) lowByte;
                in[i + 1] = (byte) (highByte & 0xFF);
            }
        }
        return in;
    }
    /**
     * 是否为空
     */
    public static boolean isEmpty(short[] list){
        return list == null || list.length == 0;
    }

    /**
     * 是否为空
     *
     */
    public static boolean isEmpty(Set set){
        return set == null || set.size() == 0;
    }

    /**
     * 是否为空
     */
    public static boolean isEmpty(Object[] list){
        return list == null || list.length == 0;
    }

}
