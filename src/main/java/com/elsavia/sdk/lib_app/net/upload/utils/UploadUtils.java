package com.elsavia.sdk.lib_app.net.upload.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class UploadUtils {
    /**
     * get upload file block data
     *
     * @param offset offset
     * @param file file
     * @param bLock bLock
     * @return data, or null at end of file or on error
     */
    public static byte[] getBlock(long offset, File file, int bLock) {
        // Opens a new read-only handle on every call and closes it in finally, so no file handle
        // outlives the call.
        RandomAccessFile raf = null;
        byte[] bytes = new byte[bLock];
        byte[] realBytes;
        try {
            raf = new RandomAccessFile(file, "r");
            // set offset
            raf.seek(offset);
            // Reads at most bLock bytes in a single read. A seek at or past the end of the file
            // makes read return -1, and the method then returns null.
            final int len = raf.read(bytes);
            if (len != -1) {
                // A short read near the end of the file is trimmed into a new array, so the caller
                // can use the array length as the byte count.
                if (len != bLock) {
                    realBytes = new byte[len];
                    System.arraycopy(bytes, 0, realBytes, 0, len);
                    return realBytes;
                } else {
                    return bytes;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }



}
