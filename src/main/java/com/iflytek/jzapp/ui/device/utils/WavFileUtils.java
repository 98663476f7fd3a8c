/*
 * Treats a file as wav only when its path ends in lowercase ".wav".
 */
package com.iflytek.jzapp.ui.device.utils;

import java.io.File;

public class WavFileUtils {
    // 通过文件后缀判断是否为wav文件
    public static boolean isWavFile(File file) {
        String filePath = file.getAbsolutePath();
        return filePath.endsWith(".wav");
    }


}
