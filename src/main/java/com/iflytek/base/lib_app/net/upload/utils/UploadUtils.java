/*
 * Reads one block of a file, starting at a byte offset, so the file can be uploaded in chunks.
 * Each call opens the file read-only, seeks, reads once, and closes it in the finally block.
 */
package com.iflytek.base.lib_app.net.upload.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class UploadUtils {

    /**
     * 使用RandomAccessFile读取文件块
     */
    public static byte[] getBlock(long offset, File uploadFile, int blockSize) {
        byte[] result = new byte[blockSize];
        RandomAccessFile accessFile = null;
        try {
            //随机读取文件
            accessFile = new RandomAccessFile(uploadFile, "r");
            //寻查偏移量，移动指针到某一点
            accessFile.seek(offset);
            // One read fills at most blockSize bytes; it returns -1 when the offset is at or past
            // the end of the file, which gives null.
            int readSize = accessFile.read(result);
            if (readSize == -1) {
                return null;
            } else if (readSize == blockSize) {
                return result;
            } else {
                // A short read is trimmed to its real length: offset 900 in a 1000-byte file with
                // blockSize 256 returns 100 bytes.
                byte[] tmpByte = new byte[readSize];
                System.arraycopy(result, 0, tmpByte, 0, readSize);
                return tmpByte;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (accessFile != null) {
                    accessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IOException, so null means either end of file or a read error.
        return null;
    }

}
