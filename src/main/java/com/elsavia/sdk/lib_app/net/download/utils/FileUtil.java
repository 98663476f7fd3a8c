/*
 * File helpers for downloads: making a folder, and writing a response body into a file at the
 * offset already downloaded. writeCache seeks to the stored current size, so a resumed download
 * writes the new bytes after those already on disk instead of overwriting from the start.
 */
package com.elsavia.sdk.lib_app.net.download.utils;

import android.text.TextUtils;

import com.elsavia.sdk.lib_app.databases.bean.DownloadInfo;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import j.a0;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtil {

    public static boolean createFolder(String folderPath) {
        if (!TextUtils.isEmpty(folderPath)) {
            File folder = new File(folderPath);
            return createFolder(folder);
        }
        return false;
    }

    public static boolean createFolder(File folder) {
        if (folder.exists()) {
            if (folder.isDirectory()) {
                return true;
            }
            // A plain file at the path is deleted so mkdirs can create the directory there; if
            // that delete fails, mkdirs returns false.
            folder.delete();
        }

        return folder.mkdirs();

    }


    public static void writeCache(a0 responseBody, File file, DownloadInfo info) throws IOException {
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        long allLength;
        // allLength is only logged. A stored total of -1 means unknown, so the body's own length
        // is shown instead.
        if (info.getTotalSize() == -1){
            allLength = responseBody.contentLength();
        }else{
            allLength = info.getTotalSize();
        }
        DebugLog.d("Download","writeCache: "+info.getCurrentSize()+"/"+allLength);
        // Mode "rwd" writes every content update through to the storage device synchronously
        // before the write returns.
        RandomAccessFile raf = new RandomAccessFile(file, "rwd");
        try {
            byte[] buffer = new byte[8192];
            int len;
            raf.seek(info.getCurrentSize());
            while ((len = responseBody.byteStream().read(buffer)) != -1) {
                raf.write(buffer, 0, len);
            }
        } finally {
            try {
                responseBody.byteStream().close();
            } finally {
                raf.close();
            }
        }
    }


}
