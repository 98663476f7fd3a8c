/*
 * Null-or-empty checks for lists, sets and arrays, plus an in-place gain change of 16-bit
 * little-endian samples held in a byte array.
 */
package com.iflytek.utils.collection;

import java.util.List;
import java.util.Set;

public class ListUtils {
    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    public static boolean isEmpty(Object[] data) {
        return data == null || data.length == 0;
    }

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    public static boolean isEmpty(short[] data) {
        return data == null || data.length == 0;
    }
    public static boolean isEmpty(Set set){
        return set == null || set.size() == 0;
    }



    /**
     * Each byte pair is read low byte first as a signed 16-bit value, multiplied by num, clamped
     * to ±32767, and written back into the same array, which is then returned; an odd last byte is
     * left as is. Example: bytes 0x00,0x40 give 16384; times 3 is 49152, which is clamped to 32767
     * and stored as 0xFF,0x7F.
     */
    public static byte[] magnifiedArr(byte[] data, int num) {
        int length = isEmpty(data) ? 0 : data.length;

        if (length > 0) {
            for (int i = 0; i < length - 1; i += 2) {
                int result = (short) ((data[i] & 0x00FF) | (data[i + 1] << 8)) * num;
                if (Math.abs(result) > Short.MAX_VALUE) {
                    if (result < 0) {
                        result = -Short.MAX_VALUE;
                    } else {
                        result = Short.MAX_VALUE;
                    }
                }
                data[i] = (byte) (result & 0x00ff);
                data[i + 1] = (byte) (result >> 8 & 0x00ff);
            }
        }

        return data;
    }


}
