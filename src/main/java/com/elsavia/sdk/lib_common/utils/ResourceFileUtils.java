/*
 * Copies a named asset from the app's assets into the fixed directory rootDir, creating the
 * directory if needed, and reports success as a boolean. An existing destination file is treated
 * as already copied and is never overwritten, whatever its contents.
 */
package com.elsavia.sdk.lib_common.utils;

import android.content.Context;

import com.elsavia.sdk.lib_common.BaseApplication;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceFileUtils {
    public static final String TAG = "ResourceFileUtils";
    public static final String rootDir = "/data/data/com.iflytek.jzapp/audio_res/rb301/";

    /**
     * 从 assets 目录复制文件到指定本地目录
     *
     * @param fileName 文件名
     * @return 是否成功
     */
    public static boolean copyAssetsToDst(String fileName) {
        File file = new File(rootDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String strOutFileName = rootDir + fileName;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        // The asset is opened through the application-wide context from BaseApplication.
        Context context = BaseApplication.getContext();

        try {
            File newFile = new File(strOutFileName);
            if (newFile.exists()) {
                DebugLog.d(TAG, "目标文件存在，不拷贝:" + strOutFileName);
                return true;
            } else {
                inputStream = context.getAssets().open(fileName);
                fos = new FileOutputStream(newFile);
                int len;
                byte[] buf = new byte[1024];
                while ((len = inputStream.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                // sync forces the written bytes to storage before the method reports success.
                fos.getFD().sync();
                fos.flush();
                DebugLog.d(TAG, "目标文件拷贝成功:" + strOutFileName + ", exists:" + (new File(strOutFileName)).exists());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The partly written file has to be removed on failure, because the exists check above
            // would otherwise skip every later copy attempt.
            new File(strOutFileName).delete();
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
