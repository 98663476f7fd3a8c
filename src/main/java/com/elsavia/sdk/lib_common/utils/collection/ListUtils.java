package com.elsavia.sdk.lib_common.utils.collection;

import java.util.List;
import java.util.Set;

public class ListUtils {

    /**
     * 判断数组是否为空
     *
     * @param array 数组
     * @return true and false
     */
    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }


    /**
     * 判断数组是否为空
     *
     * @param array 数组
     * @return true and false
     */
    public static boolean isEmpty(short[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 判断数组是否为空
     *
     * @param array 数组
     * @return true and false
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }


    /**
     * 判断list是否为空
     *
     * @param list list
     * @return true and false
     */
    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * 判断set是否为空
     *
     * @param set set
     * @return true and false
     */
    public static boolean isEmpty(Set set) {
        return set == null || set.size() == 0;
    }

    /**
     * 音量放大器，把16bit(2byte)音频数据放大或缩小
     *
     * @param arrCharData  字节数组
     * @param n           音量扩大的倍数
     * @return 放大或缩小后的字节数组
     */
    public static byte[] magnifiedArr(byte[] arrCharData, int n) {
        int iDataLength = 0;
        if (!isEmpty(arrCharData)) {
            iDataLength = arrCharData.length;
        }

        if (iDataLength > 0) {
            // Samples are 16-bit little-endian pairs; an odd trailing byte is left untouched. The
            // array is changed in place and also returned.
            for (int i = 0; i < iDataLength - 1; i = i + 2) {
                // The low byte is masked, the high byte keeps its sign. E.g. 0x10,0xFF gives -240;
                // with n=2 that is -480, written back as 0x20,0xFE.
                int iValue = (arrCharData[i] & 0xFF) | (arrCharData[i + 1] << 8);
                iValue = iValue * n;
                // Results are clamped to ±32767; even an input of -32768 becomes -32767.
                if (Math.abs(iValue) > 32767) {
                    if (iValue < 0) {
                        iValue = -32767;
                    } else {
                        iValue = 32767;
                    }
                }
                arrCharData[i] = (byte) (iValue & 0xFF);
                arrCharData[i + 1] = (byte) ((iValue >> 8) & 0xFF);
            }
        }
        return arrCharData;
    }
}
