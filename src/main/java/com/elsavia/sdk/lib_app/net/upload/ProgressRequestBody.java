package com.elsavia.sdk.lib_app.net.upload;

import j.u;
import j.y;

import java.io.IOException;

import k.f_2;
import k.g_2;
import k.j_2;
import k.p;

/**
 * Delegates type and length to the wrapped body and reports progress as bytes are written.
 */
public class ProgressRequestBody extends y {

  public static final String TAG = "ProgressRequestBody";
  //实际的待包装请求体
  public final y mRequestBody;
  //进度回调接口
  public final IProgressRequestListener mListener;
  //包装完成的BufferedSink
  public g_2 mBufferedSink;


  /**
   * 构造函数，赋值
   *
   * @param requestBody 待包装的请求体
   * @param listener    回调接口
   */
  public ProgressRequestBody(y requestBody, IProgressRequestListener listener) {
    mRequestBody = requestBody;
    mListener = listener;
  }

  /**
   * 重写调用实际的请求体的contentType
   *
   * @return MediaType
   */
  @Override
  public u contentType() {
    return mRequestBody.contentType();
  }

  /**
   * 重写调用实际的请求体的contentLength
   *
   * @return contentLength
   * @throws IOException 异常
   */
  @Override
  public long contentLength() throws IOException {
    return mRequestBody.contentLength();
  }

  /**
   * 重写进行写入
   *
   * @param sink BufferedSink
   * @throws IOException 异常
   */
  @Override
  public void writeTo(g_2 sink) throws IOException {
    // A new counting sink is built for each sink passed in, so a second writeTo goes to its own
    // sink and counts bytesWritten from 0 again.
    //包装完成的BufferedSink
    mBufferedSink = p.a(sink(sink));
    //写入
    mRequestBody.writeTo(mBufferedSink);
    //必须调用flush，否则最后一部分数据可能不会被写入
    mBufferedSink.flush();
  }

  /**
   * 写入，回调进度接口
   *
   * @param sink Sink
   * @return Sink
   */
  private k.y sink(k.y sink) {
    return new j_2(sink) {
      //当前写入字节数
      long bytesWritten = 0L;
      //总字节长度，避免多次调用contentLength()方法
      long contentLength = 0L;

      @Override
      public void write(f_2 source, long byteCount) throws IOException {
        super.write(source, byteCount);
        // Zero doubles as "not yet read", so a body whose length is 0 reads it again on every
        // write.
        if (contentLength == 0) {
          //获得contentLength的值，后续不再调用
          contentLength = contentLength();
        }
        //增加当前写入的字节数
        bytesWritten += byteCount;
        //回调上传接口
        mListener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
      }
    };
  }
}
