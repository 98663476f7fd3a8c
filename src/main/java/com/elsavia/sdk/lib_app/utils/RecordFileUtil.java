/*
 * Static helpers for recording files on local storage: recursive directory listings filtered by
 * suffix, building a FileInfo from a path, deriving sibling paths that share an audio file's base
 * name, reading a short text snippet, and estimating durations from file length. The only shared
 * state is the two static fields. Path derivation comes in two styles: getPathPrefix cuts at the
 * last dot of the whole path, while getFileText, getWavePath and getWavAudioPath cut the bare file
 * name at its first dot, so the two give different results for names with several dots.
 */
package com.elsavia.sdk.lib_app.utils;

import android.text.TextUtils;

import com.elsavia.sdk.lib_app.constant.RecordConstant;
import com.elsavia.sdk.lib_app.dadb.domain.FileInfo;
import com.elsavia.sdk.lib_common.utils.collection.ListUtils;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.elsavia.sdk.lib_common.utils.string.StringUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordFileUtil {
    public static final String TAG = "RecordFileUtil";
    /**
     * Compared by exact string equality in isNormalFile; the field is not final, so reassigning it
     * changes which path that method rejects.
     */
    public static String ANDROID_SECURE = "/mnt/sdcard/.android_secure";


    /**
     * 判断是否为正常文件
     *
     * @param filePath
     */

    public static boolean isNormalFile(String filePath) {

        // Only this one exact string is rejected, so a trailing slash or a different case counts
        // as normal; filePath must be non-null because equals is called on it.
        if (filePath.equals(ANDROID_SECURE)) {
            return false;
        }
        return true;
    }

    /**
     * 获取文件
     */
    public static List<File> listAllFiles(String targetDirPath, FilenameFilter fileFilter) {
        // Results are gathered depth-first: each subdirectory is added itself, followed
        // immediately by everything found beneath it, so callers get directories mixed in with
        // files.
        List<File> fileList = new ArrayList<>();
        try {
            File targetDir = new File(targetDirPath);
            // A missing path yields an empty list, not null; a path naming a plain file is
            // returned alone without any suffix check.
            if (!targetDir.exists()) {
                return fileList;
            }
            if (targetDir.isFile()) {
                fileList.add(targetDir);
            } else {
                // The same filter is passed down and applied at every level, and a null filter
                // accepts every entry. If the listing comes back null, the loop throws and the
                // catch below returns whatever was collected so far.
                File[] files = targetDir.listFiles(fileFilter);
                for (File file : files) {
                    // The name is lowercased before the suffix test, so the match ignores the file
                    // name's case as long as the suffix constant is itself lowercase.
                    if (file.isFile() && file.getName().toLowerCase().endsWith(RecordConstant.RECORD_FILE_SUFFIC_WITH_POINT)) {
                        fileList.add(file);
                    } else if (file.isDirectory()) {
                        fileList.add(file);
                        fileList.addAll(listAllFiles(file.getAbsolutePath(), fileFilter));
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        return fileList;
    }

    public static List<File> listAllFiles(String targetDirPath) {
        return listAllFiles(targetDirPath, null);
    }

    /**
     * 获取.txt
     */
    public static List<File> listAllTransTxtFiles(String targetDirPath, FilenameFilter fileFilter) {
        // Same depth-first walk as listAllFiles, differing only in the suffix constant tested;
        // directories are likewise included in the result.
        List<File> fileList = new ArrayList<>();
        try {
            File targetDir = new File(targetDirPath);
            if (!targetDir.exists()) {
                return fileList;
            }
            if (targetDir.isFile()) {
                fileList.add(targetDir);
            } else {
                File[] files = targetDir.listFiles(fileFilter);
                for (File file : files) {
                    if (file.isFile() && file.getName().toLowerCase().endsWith(RecordConstant.FILE_EXT_TXT)) {
                        fileList.add(file);
                    } else if (file.isDirectory()) {
                        fileList.add(file);
                        fileList.addAll(listAllTransTxtFiles(file.getAbsolutePath(), fileFilter));
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        return fileList;
    }

    /**
     * 获取文件信息
     */
    public static FileInfo getFileInfo(String filePath, int fileType) {
        // A missing path returns null; otherwise the name, modification time, path and length are
        // taken directly from the File.
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        FileInfo fileInfo = new FileInfo();
        String fileName = file.getName();

        file.getParent();

        fileInfo.setFileName(fileName);
        fileInfo.setUpdateTime((file.lastModified()));
        fileInfo.setFilePath(filePath);
        fileInfo.setFileSize(file.length());
        fileInfo.setFileType(1);
        if (file.isFile()) {
            if (fileName.contains(".")) {
                if (!fileName.trim().endsWith(".")) {
                    String[] tempStrings = file.getName().split("\\.");
                    if (!ListUtils.isEmpty(tempStrings)) {
                        String lastIndexStr = tempStrings[tempStrings.length - 1];
                        if (!StringUtil.isEmpty(lastIndexStr)) {

                        }
                    }
                }
            }
        }

        return fileInfo;
    }

    /**
     * 获取文件名
     *
     * @param audioPath
     * @return
     */
    public static String getNameFromAudioPath(String audioPath) {
        if (TextUtils.isEmpty(audioPath)) {
            return "";
        }
        // Only '/' is treated as a separator: '/sd/rec.wav' gives 'rec.wav', and a path without a
        // slash is returned unchanged.
        int compNameIndex = audioPath.lastIndexOf("/");
        if (compNameIndex < 0) {
            DebugLog.d(TAG, "getNameFromAudioPath() compNameIndex < 0, return");
            return audioPath;
        }
        return audioPath.substring(compNameIndex + 1);
    }

    /**
     * 获取文件名前缀
     *
     * @param fileInfo
     * @return
     */
    public static String getNamePrefix(FileInfo fileInfo) {
        String fileName = fileInfo.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        // Cuts at the last dot, so 'a.b.wav' gives 'a.b', and a name whose only dot comes first,
        // such as '.nomedia', yields an empty string.
        int endIndex = fileName.lastIndexOf(".");
        if (endIndex < 0) {
            return fileName;
        }
        return fileName.substring(0, endIndex);
    }

    /**
     * 获取路径前缀
     *
     * @param fileInfo
     * @return
     */
    public static String getPathPrefix(FileInfo fileInfo) {
        String filePath = fileInfo.getFilePath();
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // The last dot is searched over the whole path, not just the name, so '/sd/x.dir/file'
        // becomes '/sd/x'. Requiring endIndex > 0 means a path with no dot, or whose only dot is
        // at position 0, returns null.
        int endIndex = filePath.lastIndexOf(".");
        if (endIndex > 0) {
            return filePath.substring(0, endIndex);
        }
        return null;
    }

    /**
     * 获取路径前缀
     *
     * @param audioPath
     * @return
     */
    public static String getPathPrefix(String audioPath) {
        if (TextUtils.isEmpty(audioPath)) {
            return null;
        }
        int endIndex = audioPath.lastIndexOf(".");
        if (endIndex > 0) {
            return audioPath.substring(0, endIndex);
        }
        return null;
    }

    public static List<String> checkSamePrefixFiles(FileInfo fileInfo) {
        List<String> findPaths = new ArrayList<>();

        if (StringUtil.isEmpty(fileInfo.getFileName()))
            return null;

        String prefix = getPathPrefix(fileInfo);
        if (StringUtil.isEmpty(prefix)) {
            return null;
        }
        // The six candidates are built from the prefix and added in this fixed order; none is
        // checked for existence, so the caller must test each one. Example: '/sd/r1.aac' gives
        // '/sd/r1_Transcription.txt', '/sd/r1_Translation.txt' and so on, ending with '/sd/r1'
        // plus the two extension constants.
        String filePath1 = prefix + "_Transcription.txt";
        String filePath2 = prefix + "_Translation.txt";
        String filePath3 = prefix + "_TransText.txt";
        String filePath4 = prefix + "_wave.wave";
        String filePath5 = prefix + RecordConstant.FILE_EXT_WAV;
        String filePath6 = prefix + RecordConstant.FILE_EXT_AAC;

        findPaths.add(filePath1);
        findPaths.add(filePath2);
        findPaths.add(filePath3);
        findPaths.add(filePath4);
        findPaths.add(filePath5);
        findPaths.add(filePath6);

        return findPaths;
    }

    public static String getFileText(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        String transTextPath = null;

        File file = new File(filePath);
        if (file.exists()) {
            String fileName = file.getName();
            // Cuts at the first dot of the bare name, so 'r1.part.wav' looks for
            // 'r1_TransText.txt' in the same directory.
            int endIndex = fileName.indexOf(".");
            if (endIndex >= 0) {
                fileName = fileName.substring(0, endIndex);
            }

            transTextPath = file.getParentFile().getAbsolutePath() + File.separator + fileName + "_TransText.txt";
            DebugLog.d(TAG, "transTextPath:" + transTextPath);
        }
        if (TextUtils.isEmpty(transTextPath)) {
            return null;
        }

        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(transTextPath));
            // only the first 128 bytes are read
            byte[] buffer = new byte[128];
            // At most 128 bytes are decoded, so longer text is truncated and a multi-byte UTF-8
            // character split at the boundary decodes to a replacement character. Any exception
            // here, including from an empty file, ends in the null return below.
            int len = bis.read(buffer, 0, buffer.length);
            String text =new String(buffer, 0, len, "UTF-8");
            return text;
        } catch (Exception e) {

        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {

                }
            }
        }
        return null;
    }

    /**
     * 根据音频路径获取长度，单位：ms
     *
     * @param filePath
     * @return
     */
    public static long getDurationByFile(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                // Float arithmetic on the byte count: a 32044-byte file gives (32044 - 44) / 16000
                // / 16 * 8 * 1000 = 1000 ms. The cast truncates toward zero, and a file shorter
                // than 44 bytes gives a negative value.
                return (long) ((file.length() - 44.0f) / 16000.0f / 16.0f * 8 * 1000);
            }
        } catch (Exception e) {
            DebugLog.e(TAG, "", e);
        }
        return 0;
    }

    /**
     * 根据wave音频路径获取长度，单位：ms
     *
     * @param filePath
     * @return
     */
    public static long getDurationByWaveFile(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                // Each byte counts as 10 ms, so a 500-byte file reports 5000; a missing file
                // returns 0.
                return file.length() * 10;
            }
        } catch (Exception e) {
            DebugLog.e(TAG, "", e);
        }
        return 0;
    }

    /**
     * 根据音频路径获取wave数据路径，"_wave.wave"
     *
     * @param filePath
     * @return
     */
    public static String getWavePath(String filePath) {
        try {
            if (TextUtils.isEmpty(filePath))
                return null;
            File file = new File(filePath);
            if (file.exists()) {
                String fileName = file.getName();
                // The input file must exist. 'r1.wav' in /sd gives '/sd/r1_wave.wave'; with no dot
                // in the name, indexOf returns -1, substring throws, and the catch turns that into
                // null.
                int endIndex = fileName.indexOf(".");
                String waveName = fileName.substring(0, endIndex) + "_wave.wave";//获取波形数据，非音频数据
                String wavePath = file.getParentFile().getAbsolutePath() + File.separator + waveName;
                return wavePath;
            }
        } catch (Exception e) {
            DebugLog.e(TAG, "", e);
        }
        return null;
    }

    /**
     * 根据音频路径获取同名.wav音频路径
     *
     * @param filePath
     * @return
     */
    public static String getWavAudioPath(String filePath) {
        try {
            if (TextUtils.isEmpty(filePath))
                return null;
            File file = new File(filePath);
            if (file.exists()) {
                String fileName = file.getName();
                // Uses the same first-dot rule and no-dot failure as getWavePath; when the input
                // already has the wav extension constant, the result names the input file itself.
                int endIndex = fileName.indexOf(".");
                String waveName = fileName.substring(0, endIndex) + RecordConstant.FILE_EXT_WAV;//获取.wav
                String wavePath = file.getParentFile().getAbsolutePath() + File.separator + waveName;
                return wavePath;
            }
        } catch (Exception e) {
            DebugLog.e(TAG, "", e);
        }
        return null;
    }
}
