/*
 * Response body that hands length and type queries to a wrapped body and counts bytes as they are
 * read from its source, reporting the running total to an optional listener. The count starts at
 * the start position, so a resumed download reports progress in the whole file rather than in this
 * response alone.
 */
package com.elsavia.sdk.lib_app.net.download.interceptor;

import com.elsavia.sdk.lib_app.net.download.IDownloadListener;

import j.a0;
import j.u;

import java.io.IOException;

import k.f_2;
import k.h_2;
import k.k_2;
import k.p;

public class DownloadResponseBody extends a0 {

  //实际的待包装响应体
  public a0 mResponseBody;
  //进度回调接口
  public IDownloadListener mListener;
  //包装完成的BufferedSource
  public h_2 mBufferedSource;

  public long mStartPositon;

  public DownloadResponseBody(a0 responseBody, long startPosition, IDownloadListener listener) {
    this.mResponseBody = responseBody;
    this.mListener = listener;
    this.mStartPositon = startPosition;
  }

  private void notifyProgress(long currentBytes, long contentLength) {

    if (mListener != null) {
      mListener.onDownloadProgress(currentBytes, contentLength);
    }
  }

  /**
   * 重写调用实际的响应体的contentLength
   *
   * @return contentLength
   */
  @Override
  public long contentLength() {
    return mResponseBody.contentLength();
  }

  /**
   * 重写调用实际的响应体的contentType
   *
   * @return MediaType
   */
  @Override
  public u contentType() {
    return mResponseBody.contentType();
  }

  /**
   * 重写进行包装source
   *
   * @return BufferedSource
   */
  @Override
  public h_2 source() {
    // The counting source is built on the first call and cached, so every later call returns the
    // same one and its counter keeps running.
    if (mBufferedSource == null) {
      //包装
      mBufferedSource = p.a(source(mResponseBody.source()));
    }
    return mBufferedSource;
  }

  private k.a0 source(k.a0 source) {

    return new k_2(source) {

      //当前读取字节数
      long totalBytesRead = mStartPositon;

      @Override
      public long read(f_2 sink, long byteCount) throws IOException {


        // At end of stream (-1) nothing is added and no callback is sent, so the last reported
        // value is the final byte count.
        long bytesRead = super.read(sink, byteCount);

        //增加当前读取的字节数，如果读取完成了bytesRead会返回-1
        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
        //回调，如果contentLength()不知道长度，会返回-1
        if (bytesRead != -1) {
          long contentLength = mResponseBody.contentLength();
          // The reported total is the start position plus this body's length: resuming at 4000
          // with 6000 bytes left reports progress up to 10000. An unknown length (-1) is passed on
          // as -1 rather than becoming 3999.
          notifyProgress(totalBytesRead, contentLength == -1 ? -1 : mStartPositon + contentLength);
        }
        return bytesRead;
      }
    };
  }
}
