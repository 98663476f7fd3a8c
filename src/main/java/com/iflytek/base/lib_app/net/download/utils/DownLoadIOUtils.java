/*
 * Small I/O helpers: closing streams while swallowing errors, deleting a file or a whole directory
 * tree, and converting objects to and from bytes with Java serialization. Failures are printed
 * rather than thrown, so callers get null or false instead of an exception.
 */
package com.iflytek.base.lib_app.net.download.utils;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DownLoadIOUtils {

    /**
     * 关闭流
     */
    public static void closeQuietly(Closeable closeable) {
        // Any exception from close is printed and suppressed, and a null argument is ignored.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件（夹）
     */
    public static boolean delFileOrFolder(String path) {
        // A null or empty path returns false.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return delFileOrFolder(file);
    }

    /**
     * 对象转数组
     */
    public static byte[] toByteArray(Object obj) {
        // Stays null if serialization fails, for example when obj is not Serializable, so callers
        // must handle a null result.
        byte[] bytes = null;
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.flush();
            bytes = bos.toByteArray();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Closing the object stream also closes the byte stream beneath it, and closing a byte
            // array stream a second time has no effect.
            closeQuietly(oos);
            closeQuietly(bos);
        }
        return bytes;
    }

    /**
     * with byte[] to Object
     */
    public static Object toObject(byte[] bytes) {
        if (bytes == null)
            return null;
        Object obj = null;
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        try {
            bis = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bis);
            // Any exception, such as corrupt bytes or a class this side cannot load, leaves obj
            // null.
            obj = ois.readObject();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(ois);
            closeQuietly(bis);
        }

        return obj;
    }

    /**
     * 删除文件（夹）
     */
    public static boolean delFileOrFolder(File file) {
        // Children are deleted before their directory because File.delete fails on a non-empty
        // directory. Returns false when file is null or missing, or cannot be deleted.
        if (file != null && file.exists()) {
            if (file.isFile()) {
                return file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        // The result for each child is ignored; if one child survives, the
                        // directory is not empty and the final delete returns false.
                        delFileOrFolder(files[i]);
                    }
                }
                return file.delete();
            }
        }
        return false;
    }
}
