/*
 * Derives the names of the files kept beside an audio recording, and answers two checks: whether a
 * file has content, and whether an order's result should be filtered. Every path getter appends a
 * fixed suffix to the audio name through getSuffixPath, which needs the audio file to exist, so
 * each getter returns null when it does not.
 */
package com.elsavia.sdk.engine_transfer.utils;

import android.text.TextUtils;

import com.elsavia.sdk.lib_app.constant.RecordConstant;
import com.elsavia.sdk.lib_app.databases.bean.TransferOrderInfo;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import java.io.File;

public class TransferUtils {
    public static final String TAG = "TransferUtils";
    /**
     * True only for an existing file whose length is above zero; an empty or null path gives
     * false.
     */
    public static boolean checkFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        long length = 0;
        if (file.exists()) {
            length = file.length();
        }
        return length > 0;
    }

    public static String getAudioNameForPath(String path) {
        if (TextUtils.isEmpty(path)) {
            DebugLog.d(TAG, "getAudioNameForPath() mAudioPath is null, return");
            return path;
        }
        // 从路径中获取音频名称（文件名）
        int index = path.lastIndexOf(File.separator);
        // With no separator, the whole string is already the name. Example: /sdcard/rec/a.mp3
        // gives a.mp3.
        if (index >= 0) {
            path = path.substring(index + 1);
        }
        return path;
    }

    // 获取离线过滤结果路径
    public static String getOfflineFilterTransResultPath(String audioPath) {
        return getSuffixPath(audioPath, "_OfflineFilterTrans.txt");
    }

    // 获取离线过滤结果的可读文本路径
    public static String getOfflineFilterTransTextPath(String audioPath) {
        return getSuffixPath(audioPath, "_OfflineRuledText.txt");
    }

    // 获取离线结果路径
    public static String getOfflineTransResultPath(String audioPath) {
        return getSuffixPath(audioPath, "_OfflineTrans.txt");
    }

    // 获取离线结果的可读文本路径
    public static String getOfflineTransTextPath(String audioPath) {
        return getSuffixPath(audioPath, "_OfflineText.txt");
    }

    public static String getSuffixPath(String audioPath, String suffix) {
        DebugLog.d(TAG, "getSuffixPath() path = " + audioPath + ", suffix = " + suffix);
        if (TextUtils.isEmpty(audioPath)) {
            return null;
        }

        try {
            File file = new File(audioPath);
            // A file that does not exist yields null, so these paths can only be built for audio
            // present on disk.
            if (file.exists()) {
                String fileName = file.getName();
                // The name is cut at its first dot, not its last: meet.v1.mp3 with _temp.txt gives
                // meet_temp.txt in the same folder. A name with no dot makes substring throw, and
                // the catch turns that into null, as it does for a path with no parent.
                fileName = fileName.substring(0, fileName.indexOf("."));
                fileName = fileName + suffix;
                String dirPath = file.getParentFile().getAbsolutePath();
                return dirPath + File.separator + fileName;
            }
        } catch (Exception e) {
            DebugLog.e(TAG, "getSuffixPath()", e);
        }
        return null;
    }

    // 获取摘要路径
    public static String getTransferDigestsPath(String audioPath) {
        return getSuffixPath(audioPath, "_summary.txt");
    }

    // 获取角色分离-过滤-转写结果路径
    public static String getTransferFilterResultPath(String audioPath) {
        return getSuffixPath(audioPath, "_TransFilter.txt");
    }

    // 获取角色分离-过滤-转写结果的可读文本路径
    public static String getTransferFilterTextPath(String audioPath) {
        return getSuffixPath(audioPath, "_ruled.txt");
    }

    // 获取转写结果路径，角色分离也用这个
    public static String getTransferResultPath(String audioPath) {
        return getSuffixPath(audioPath, "_Transcription.txt");
    }

    // 获取角色信息路径
    public static String getTransferRolePath(String audioPath) {
        return getSuffixPath(audioPath, "_role.txt");
    }

    // 获取转写临时文件路径
    public static String getTransferTempPath(String audioPath) {
        return getSuffixPath(audioPath, "_temp.txt");
    }

    // 获取转写结果的可读文本路径，角色分离也用这个
    public static String getTransferTextPath(String audioPath) {
        return getSuffixPath(audioPath, "_TransText.txt");
    }

    // 获取翻译原文路径
    public static String getTranslateOriginalPath(String audioPath) {
        return getSuffixPath(audioPath, "_TranslateOriginal.txt");
    }

    // 获取翻译结果的可读文本路径
    public static String getTranslateTextPath(String audioPath) {
        return getSuffixPath(audioPath, "_Translation.txt");
    }

    // 获取翻译结果路径
    public static String getTranslateTransPath(String audioPath) {
        return getSuffixPath(audioPath, "_TranslateTrans.txt");
    }

    // 获取音频转换后的wav路径
    public static String getWavAudioPath(String audioPath) {
        DebugLog.d(TAG, "getWavAudioPath() path = " + audioPath);
        // The constant is appended directly after the name stem; no dot is added here.
        return getSuffixPath(audioPath, RecordConstant.FILE_EXT_WAV);
    }

    /**
     * 订单是否需要过滤
     */
    public static boolean isNeedGetOrderFilterResult(TransferOrderInfo order) {
        if (order == null) {
            // 为空，返回false
            DebugLog.d(TAG, "isNeedGetOrderFilterResult() info is null, return false");
            return false;
        }

        String translateLanguage = order.getTranslateLanguage();
        if (!TextUtils.isEmpty(translateLanguage)) {
            // 有翻译的，返回false
            DebugLog.d(TAG, "isNeedGetOrderFilterResult() translateLanguage = " + translateLanguage + ", return false");
            return false;
        }

        String language = order.getLanguage();
        DebugLog.d(TAG, "isNeedGetOrderFilterResult() language = " + language);
        if (TextUtils.isEmpty(language)) {
            // 无语言，返回false
            return false;
        }

        // Filtering applies only to the exact codes listed. A String switch compares with equals,
        // so case and spacing must match exactly.
        switch (language) {
            case "cn":
            case "en":
            case "cn_xinanese":
            case "cn_henanese":
            case "cn_tianjinese":
            case "cn_hebeinese":
            case "cn_dongbeiese":
            case "cn_shandongnese":
            case "cn_taiyuanese":
            case "cn_lmz":
            case "cn_chongqingnese":
            case "cn_yunnanese":
            case "cn_guizhounese":
            case "cn_gansunese":
                return true;
            default:
                return false;
        }
    }

}
