/*
 * Request body that streams a whole file to the sink in 4096-byte chunks, giving the file's
 * current size as its content length and "multipart/form-data" as its type.
 */
package com.elsavia.sdk.lib_app.net.upload;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import j.u;
import j.y;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import k.g_2;

public class UploadRequestBody extends y {

  public static final String TAG = "UploadRequestBody";
  // 需要上传的文件
  public File mFile;
  // 文件分块数量
  public int mBlockNum;
  // 文件分块大小
  public int mBlockSize;

  public UploadRequestBody(File file) {
    this(file, 0, 0);
  }

  public UploadRequestBody(File file, int blockNum, int blockSize) {
    mFile = file;
    mBlockNum = blockNum;
    mBlockSize = blockSize;
  }

  @Override
  public long contentLength() {
    // File.length returns 0 for a missing file, whereas writeTo fails when it tries to open one.
    return mFile.length();
  }

  @Override
  public u contentType() {
    //设置http请求的主体类型：
    String type = null;
    //“multipart/form-data”,表示含有文件域
    type = "multipart/form-data";
    return u.b(type);
  }

  @Override
  public void writeTo(g_2 sink) throws IOException {
    //写出整个文件
    int len = 0;
    byte[] buf = new byte[4096];
    // The stream is opened anew on each writeTo call and closed in finally; a read or write error
    // is logged and rethrown unchanged.
    FileInputStream fis = new FileInputStream(mFile);
    try
    {
      {
        while ((len = fis.read(buf)) != -1)
          sink.write(buf, 0, len);
      }
    }
    catch(Exception e)
    {
      DebugLog.e(TAG, "writeTo() Exception" + e.toString());
      throw e;
    }
    finally
    {
      fis.close();
    }

  }
}
