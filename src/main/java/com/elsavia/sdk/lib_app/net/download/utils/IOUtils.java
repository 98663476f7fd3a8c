/*
 * Stream, file and serialization helpers that report failures by printing a stack trace and
 * returning a default rather than throwing. toByteArray and toObject use Java object serialization
 * over in-memory streams. Both close their streams through closeQuietly in finally blocks, which
 * skips a stream left null by an early failure.
 */
package com.elsavia.sdk.lib_app.net.download.utils;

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
   * 安静关闭一个流
   */
  public static void closeQuietly(Closeable closeable){
    if (closeable == null){
      return;
    }
    try {
      closeable.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }



  /**
   * 根据文件路径，删除文件
   * @param filePath
   */
  public static boolean delFileOrFolder(String filePath){
    if (TextUtils.isEmpty(filePath)){
      return false;
    }
    return delFileOrFolder(new File(filePath));
  }

  /**
   * 删除文件夹和文件夹里面的文件
   * @param file
   */
  public static boolean delFileOrFolder(File file){
    if (file != null && file.exists() ) {
      if (file.isFile() ) {
        return file.delete();
      } else if (file.isDirectory()) {
        File files[] = file.listFiles();
        // listFiles can return null, for example on an I/O error, so children are only walked when
        // a list came back.
        if (files != null) {
          for (int i = 0; i < files.length; i++) {
            delFileOrFolder(files[i]);
          }
        }
        // Failures on single children are ignored here; they show up only as this final delete
        // returning false, because a non-empty directory cannot be deleted.
        return file.delete();
      }
    }
    // Returns false when file is null or missing, or cannot be deleted.
    return false;
  }



  /** 对象转数组 */
  public static byte[] toByteArray(Object object) {
    byte[] bytes = null;
    ByteArrayOutputStream bos = null;
    ObjectOutputStream oos = null;
    try {
      bos = new ByteArrayOutputStream();
      oos = new ObjectOutputStream(bos);
      oos.writeObject(object);
      oos.flush();
      bytes = bos.toByteArray();
    } catch (IOException ex) {
      ex.printStackTrace();
    } finally {
      IOUtils.closeQuietly(oos);
      IOUtils.closeQuietly(bos);
    }
    // Null when the object, or anything it refers to, cannot be serialized.
    return bytes;
  }

  /** 数组转对象 */
  public static Object toObject(byte[] bytes) {
    Object obj = null;
    if (bytes == null){
      return null;
    }
    ByteArrayInputStream bis = null;
    ObjectInputStream ois = null;
    try {
      bis = new ByteArrayInputStream(bytes);
      ois = new ObjectInputStream(bis);
      // Any failure, such as an unknown class or corrupt bytes, is caught and yields null, so
      // callers cannot tell a stored null from a failed read.
      obj = ois.readObject();
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      IOUtils.closeQuietly(ois);
      IOUtils.closeQuietly(bis);
    }
    return obj;
  }

}
