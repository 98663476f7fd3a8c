/*
 * Helpers for closing streams without throwing, recursively deleting a path, and turning an object
 * into bytes and back with Java serialization. toByteArray and toObject both clean up through
 * closeQuietly, and each returns null instead of throwing when the stream work fails.
 */
package com.elsavia.sdk.lib_common.utils;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class IOUtils {
    /**
     * 安全关闭流
     */
    public static void closeQuietly(Closeable c){
        try{
            // A null argument is accepted, so callers can pass a stream whose construction failed
            // inside a try block.
            if(c == null)
                return;
            c.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 删除指定文件或文件夹
     */
    public static boolean delFileOrFolder(String fileOrDir){
        if(TextUtils.isEmpty(fileOrDir))
            return false;
        return delFileOrFolder(new File(fileOrDir));
    }

    /**
     * 删除指定文件或文件夹
     */
    public static boolean delFileOrFolder(File fileOrDir){
        // A null or already missing path counts as done.
        if(fileOrDir == null || !fileOrDir.exists())
            return true;
        if(fileOrDir.isFile()){
            fileOrDir.delete();
        }else if(fileOrDir.isDirectory()){
            // Children are removed depth-first because File.delete cannot remove a non-empty
            // directory; listFiles returns null on an I/O error, and then only the directory
            // itself is tried.
            File []files = fileOrDir.listFiles();
            if(files != null){
                for(File f : files)
                    delFileOrFolder(f);
            }
            fileOrDir.delete();
        }
        return true;
    }

    /**
     * 序列化
     */
    public static byte []toByteArray(Object obj){
        byte []array = null;
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        try{
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            // NotSerializableException is an IOException, so an object that is not serializable
            // yields null.
            oos.writeObject(obj);
            oos.flush();
            array = bos.toByteArray();
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            closeQuietly(oos);
            closeQuietly(bos);
        }
        return array;
    }

    /**
     * 字节转换为对象
     */
    public static Object toObject(byte []bytes){
        Object obj = null;
        if(bytes == null)
            return null;
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        try{
            bis = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bis);
            // Any failure, including ClassNotFoundException or corrupt bytes, is caught and gives
            // null, the same result as bytes that encode a null object.
            obj = ois.readObject();
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            closeQuietly(ois);
            closeQuietly(bis);
        }
        return obj;
    }
}
