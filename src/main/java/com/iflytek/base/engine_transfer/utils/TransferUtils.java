/*
 * Builds the paths of the files stored next to an audio recording. Each getter appends its own
 * fixed suffix to the audio file name with its extension removed, all through getSuffixPath.
 * Because getSuffixPath needs the audio file to exist, every getter returns null once the
 * recording is gone. The class also checks files, takes the file name from a path, and decides
 * from an order's language settings whether a normalized result should be fetched.
 */
package com.iflytek.base.engine_transfer.utils;

import android.text.TextUtils;

import com.iflytek.base.engine_transfer.db.bean.TransferOrderInfo;
import com.iflytek.base.lib_app.constant.RecordConstant;
import com.iflytek.base.lib_app.jzapp.Logger;

import java.io.File;

/**
 * 转写 工具类
 */
public class TransferUtils {

    private static final String TAG = "TransferUtils";


    /**
     * 获取转写结果
     */
    public static String getTransferResultPath(String path) {
        // The JSON transcription result, written by the save utilities and read back as the image
        // source when a role-split result is saved.
        return getSuffixPath(path, "_Transcription.txt");
    }

    /**
     * 获取转写临时文本路径
     * 其中保存插入的图片
     */
    public static String getTransferTempPath(String path) {
        // The rich-text temp file holding the images the user inserted, which the save utilities
        // merge into results.
        return getSuffixPath(path, "_temp.txt");
    }

    /**
     * 获取摘要路径
     */
    public static String getTransferDigestsPath(String path) {
        return getSuffixPath(path, "_summary.txt");
    }


    /**
     * 获取规整路径
     */
    public static String getTransferFilterResultPath(String path) {
        return getSuffixPath(path, "_TransFilter.txt");
    }

    /**
     * 获取转写结果 文本
     */
    public static String getTransferTextPath(String path) {
        return getSuffixPath(path, "_TransText.txt");
    }

    /**
     * 获取规整结果 文本
     */
    public static String getTransferFilterTextPath(String path) {
        return getSuffixPath(path, "_ruled.txt");
    }

    /**
     * 获取按角色分离结果
     */
    public static String getTransferRolePath(String path) {
        return getSuffixPath(path, "_role.txt");
    }


    /**
     * 获取翻译原文路径
     */
    public static String getTranslateOriginalPath(String path) {
        return getSuffixPath(path, "_TranslateOriginal.txt");
    }

    /**
     * 获取翻译结果路径
     */
    public static String getTranslateTransPath(String path) {
        return getSuffixPath(path, "_TranslateTrans.txt");
    }

    /**
     * 获取翻译 文本 路径
     */
    public static String getTranslateTextPath(String path) {
        return getSuffixPath(path, "_Translation.txt");
    }


    /**
     * 获取离线转写结果
     */
    public static String getOfflineTransResultPath(String path) {
        return getSuffixPath(path, "_OfflineTrans.txt");
    }

    /**
     * 获取离线转写文本路径
     */
    public static String getOfflineTransTextPath(String path) {
        return getSuffixPath(path, "_OfflineText.txt");
    }

    /**
     * 获取离线规整结果
     */
    public static String getOfflineFilterTransResultPath(String path) {
        return getSuffixPath(path, "_OfflineFilterTrans.txt");
    }

    /**
     * 获取离线规整文本路径
     */
    public static String getOfflineFilterTransTextPath(String path) {
        return getSuffixPath(path, "_OfflineRuledText.txt");
    }


    /**
     * 检查文件是否有效
     *
     * @param path 文件（夹）路径
     */
    public static boolean checkFile(String path) {
        // True only when the path is non-empty, exists and has a length above zero; an empty file
        // counts as invalid.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);

        long fileLength = 0;
        if (file.exists()) {
            fileLength = file.length();
        }

        return fileLength > 0;
    }


    /**
     * Returns the part after the last separator, for example "/sdcard/rec/a.mp3" gives "a.mp3". A
     * path with no separator is returned whole, and null or empty input is returned unchanged.
     */
    public static String getAudioNameForPath(String mAudioPath) {
        if (TextUtils.isEmpty(mAudioPath)) {
            Logger.d(TAG, "getAudioNameForPath() mAudioPath is null, return");
            return mAudioPath;
        }

        String audioName = mAudioPath;
        int fileSeparatorLastIndex = mAudioPath.lastIndexOf(File.separator);
        if (fileSeparatorLastIndex >= 0) {
            audioName = mAudioPath.substring(fileSeparatorLastIndex + 1);
        }
        return audioName;
    }


    /**
     * 获取其他格式的文件，在原名后拼接后缀名
     * dir/audioName_temp.txt
     *
     * @param path 源音频地址
     */
    private static String getSuffixPath(String path, String suffix) {
        Logger.d(TAG, "getSuffixPath() path = " + path + ", suffix = " + suffix);
        // An empty path, a file that does not exist, or any exception below all give null rather
        // than a path.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            File file = new File(path);
            // The existence check makes every derived path depend on the audio file being on disk,
            // even when the derived file itself is about to be created.
            if (file.exists()) {
                String fileName = file.getName();
                // The name is cut at the last dot, so "a.b.mp3" becomes "a.b". A name with no dot
                // makes substring throw, which is caught and gives null.
                String fileNameSub = fileName.substring(0, fileName.lastIndexOf("."));
                String fileNewName = fileNameSub + suffix;
                // Example: "/sdcard/rec/a.mp3" with "_temp.txt" gives "/sdcard/rec/a_temp.txt". A
                // relative name with no parent makes getParentFile null; the resulting exception
                // is caught and null is returned.
                return file.getParentFile().getAbsolutePath() + File.separator + fileNewName;
            }
        } catch (Exception e) {
            Logger.e(TAG, "getSuffixPath()", e);
        }
        return null;
    }


    /**
     * 获取 wav 音频路径
     */
    public static String getWavAudioPath(String path) {
        Logger.d(TAG, "getWavAudioPath() path = " + path);
        // The WAV extension constant goes through the same stripping, so the WAV file gets the
        // audio's base name in the same folder.
        return getSuffixPath(path, RecordConstant.FILE_EXT_WAV);
    }


    /**
     * 是否需要获取规整结果
     */
    public static boolean isNeedGetOrderFilterResult(TransferOrderInfo orderInfo) {
        // Returns false for a null order, for any order with a translation language set, and for
        // an empty language.
        if (orderInfo == null) {
            Logger.d(TAG, "isNeedGetOrderFilterResult() info is null, return false");
            return false;
        }
        String transLanguage = orderInfo.getTranslateLanguage();
        if (!TextUtils.isEmpty(transLanguage)) {
            Logger.d(TAG, "isNeedGetOrderFilterResult() translateLanguage = " + transLanguage + ", return false");
            return false;
        }
        String language = orderInfo.getLanguage();
        Logger.d(TAG, "isNeedGetOrderFilterResult() language = " + language);
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        // The match is exact and case-sensitive against the listed language codes; any code not
        // listed gives false.
        switch (language) {
            case "cn_chongqingnese":
            case "cn_yunnanese":
            case "cn_lmz":
            case "cn_xinanese":
            case "cn_hebeinese":
            case "cn_shandongnese":
            case "cn_guizhounese":
            case "cn":
            case "en":
            case "cn_taiyuanese":
            case "cn_dongbeiese":
            case "cn_tianjinese":
            case "cn_gansunese":
            case "cn_henanese":
                return true;
        }
        return false;
    }
}
