/*
 * Copies a named asset out of the app package into a fixed directory in the app's private data
 * area, creating that directory first. A file already at the destination counts as success and is
 * neither overwritten nor checked. The copy streams in 1 KB chunks, then syncs the descriptor to
 * the device and flushes before it reports success. Any exception deletes the partial file and
 * returns false.
 */
package com.iflytek.base.lib_app.utils;

import android.content.Context;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.Logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ResourceFileUtils {

    public static final String TAG = "ResourceFileUtils";

    /**
     * The same path is written out again as a literal when dstPath is built, so both must change
     * together.
     */
    private static final String rootDir = "/data/data/com.iflytek.jzapp/audio_res/rb301/";

    public static boolean copyAssetsToDst(String dstfile) {

        //第一步
        File rootDirFile = new File(rootDir);
        if (!rootDirFile.exists()) {
            // The result of mkdirs is not checked; if it fails, opening the output stream throws
            // and the method returns false.
            rootDirFile.mkdirs();
        }

        //第二步
        String dstPath = "/data/data/com.iflytek.jzapp/audio_res/rb301/" + dstfile;
        Context context = BaseApplication.getContext();
        InputStream inputStream = null;
        OutputStream out = null;
        try {
            File dstFileObj = new File(dstPath);
            if (dstFileObj.exists()) {
                Logger.d(TAG, "目标文件存在，不拷贝:" + dstPath);
                return true;
            }

            // dstfile serves as both the asset name and the destination file name, so an asset
            // name with a subdirectory needs that subdirectory under rootDir.
            inputStream = context.getAssets().open(dstfile);
            out = new FileOutputStream(dstFileObj);

            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

            // The cast holds because out is always the FileOutputStream opened above; sync pushes
            // the bytes to storage before true is returned.
            FileDescriptor dst = ((FileOutputStream) out).getFD();
            dst.sync();
            out.flush();
            Logger.d(TAG, "目标文件拷贝成功:" + dstPath + ", exists:" + new File(dstPath).exists());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Removing the partial file stops the next call's existence check from treating a
            // broken copy as done.
            new File(dstPath).delete();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
