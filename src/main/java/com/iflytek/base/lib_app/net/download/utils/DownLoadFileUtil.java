/*
 * Prepares download directories and writes a response body into a local file, starting at the
 * offset already downloaded, so an interrupted download resumes where it stopped. writeCache takes
 * that offset and the expected total from the DownloadInfo.
 */
package com.iflytek.base.lib_app.net.download.utils;

import android.text.TextUtils;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.download.bean.DownloadInfo;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DownLoadFileUtil {

    /**
     * 创建文件目录
     */
    public static boolean createFolder(String folder) {
        if (TextUtils.isEmpty(folder)) {
            return false;
        }
        File file = new File(folder);
        return createFolder(file);
    }

    /**
     * 将数据从当前进度处写入本地磁盘文件
     */
    public static void writeCache(ResponseBody response, File file, DownloadInfo info) throws IOException {
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        long allLength;
        // A total size of -1 means the total is unknown, so the length reported by the response is
        // used for the progress log instead.
        if (info.getTotalSize() == -1) {
            allLength = response.contentLength();
        } else {
            allLength = info.getTotalSize();
        }
        Logger.d("Download", "writeCache: " + info.getCurrentSize() + "/" + allLength);
        RandomAccessFile raf = new RandomAccessFile(file, "rwd");
        try {
            byte[] buffer = new byte[1024 * 8];
            int len;
            // Seeking to the saved current size writes after the bytes already on disk; a current
            // size of 0 starts at the beginning of the file.
            raf.seek(info.getCurrentSize());
            while ((len = response.byteStream().read(buffer)) != -1) {
                raf.write(buffer, 0, len);
            }
        } finally {
            // The nested finally closes the file even if closing the response stream throws.
            try {
                response.byteStream().close();
            } finally {
                raf.close();
            }
        }
    }

    /**
     * 创建文件目录，如果没有则创建 ，创建成功返回true，失败返回false
     */
    public static boolean createFolder(File file) {
        boolean ok = true;
        if (file.exists()) {
            if (file.isDirectory()) {
                return true;
            }
            // A regular file at the path is deleted so that the directory can be created in its
            // place.
            file.delete();
        }
        ok = file.mkdirs();
        return ok;
    }
}
