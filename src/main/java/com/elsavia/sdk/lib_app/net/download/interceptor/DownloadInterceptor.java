/*
 * Lets the chain run the request unchanged, then wraps the response body in a DownloadResponseBody
 * so that reading it reports progress to the listener, counted from the start position given at
 * construction; the rebuilt response replaces the original.
 */
package com.elsavia.sdk.lib_app.net.download.interceptor;

import com.elsavia.sdk.lib_app.net.download.IDownloadListener;

import j.t;
import j.z;

import java.io.IOException;

public class DownloadInterceptor implements t {

  public IDownloadListener mListener;
  public long mStartPostion;

  public DownloadInterceptor(long startPostion, IDownloadListener listener) {
    this.mListener = listener;
    this.mStartPostion = startPostion;
  }

  @Override
  public z intercept(t.a chain) throws IOException {

    //拦截
    z originalResponse = chain.proceed(chain.request());

    //包装响应体并返回
    z.a builder = originalResponse.k();
    builder.a(new DownloadResponseBody(originalResponse.a(), mStartPostion, mListener));
    return builder.a();
  }
}
