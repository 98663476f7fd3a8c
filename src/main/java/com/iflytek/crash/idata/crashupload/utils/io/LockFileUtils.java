/*
 * Reads or replaces a whole file while holding an exclusive lock on it. The lock is taken with a
 * non-blocking tryLock, so a file locked elsewhere fails at once instead of waiting. Both methods
 * release the lock and close the file in finally, and report failure as null or false rather than
 * throwing.
 */
package com.iflytek.crash.idata.crashupload.utils.io;

import com.iflytek.common.util.io.IOUtils;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * @Description: 文件锁读文件
 */
public final class LockFileUtils {

    private static final String TAG = "LockFileUtils";
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 8;

    private LockFileUtils() {}

    /**
     * 通过文件锁读取整个文件内容
     */
    public static byte[] readFileWithTryLock(String path) {
        File f = new File(path);
        if (!f.exists()) return null;

        RandomAccessFile raf = null;
        FileLock flock = null;
        ByteArrayOutputStream baos = null;
        try {
            // Opened read-write even for reading, because an exclusive lock needs a channel that
            // is open for writing.
            raf = new RandomAccessFile(f, "rw");
            flock = raf.getChannel().tryLock();
            // tryLock returns null when another program holds an overlapping lock, and the read
            // then gives up with null.
            if (flock == null) {
                return null;
            }

            baos = new ByteArrayOutputStream();

            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            int readed = 0;
            while ((readed = raf.read(buffer)) != -1) {
                baos.write(buffer, 0, readed);
            }

            return baos.toByteArray();
        } catch (Exception e) {
            if (LogX.isDebugable()) {
                LogX.i(TAG, "readFileWithTryLock fail:" + e.toString());
            }
        } finally {
            // Runs on every path, including the early null return, so a held lock is released
            // before the file is closed.
            releaseFileLock(flock);
            IOUtils.closeQuietly(raf);
            IOUtils.closeQuietly(baos);
        }

        return null;
    }

    public static boolean writeFileWithTryLock(String path, byte[] sendDatas) {
        File f = new File(path);

        RandomAccessFile raf = null;
        FileLock flock = null;
        try {
            // A missing file is created first; a null data array throws inside the try and gives
            // false.
            if (!f.exists()) {
                f.createNewFile();
            }

            raf = new RandomAccessFile(f, "rw");
            flock = raf.getChannel().tryLock();
            if (flock == null) {
                return false;
            }

            // Writes from offset 0, then truncates so no old bytes beyond the new data's length
            // stay in the file.
            raf.write(sendDatas);
            raf.setLength(sendDatas.length);

            return true;
        } catch (Exception e) {
            if (LogX.isDebugable()) {
                LogX.i(TAG, "writeFileWithTryLock fail:" + e.toString());
            }
        } finally {
            releaseFileLock(flock);
            IOUtils.closeQuietly(raf);
        }

        return false;
    }

    /**
     * Any error from release is ignored, so cleanup can go on to close the file.
     */
    private static void releaseFileLock(FileLock fileLock) {
        try{
            if (fileLock != null) {
                fileLock.release();
            }
        } catch (Throwable e) { }
    }
}
