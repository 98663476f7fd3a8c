/*
 * OkHttp interceptor that lets the request proceed unchanged and then swaps the response body for
 * a DownloadResponseBody. Reading that body reports progress to the listener, counting from the
 * start position given at construction, and the same offset applies to every response this
 * instance handles.
 */
package com.iflytek.base.lib_app.net.download.interceptor;

import com.iflytek.base.lib_app.net.download.IDownloadListener;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public class DownloadInterceptor implements Interceptor {

    private IDownloadListener mListener;
    private long mStartPostion;

    public DownloadInterceptor(long startPostion, IDownloadListener listener) {
        super();
        mListener = listener;
        mStartPostion = startPostion;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new DownloadResponseBody(originalResponse.body(), mStartPostion, mListener))
                .build();
    }
}
