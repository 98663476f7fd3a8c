/*
 * Passes the request down the chain unchanged, then rebuilds the response so its body is a
 * DownloadResponseBody that reports progress counted from the saved start offset.
 */
package com.iflytek.utils.download.interceptor;

import com.iflytek.utils.download.IDownloadListener;

import j.a0;
import j.t;
import j.z;

import java.io.IOException;

public class DownloadInterceptor implements t {
	// 回调的监听类
	public IDownloadListener mListener;

	// 上次断点的位置
	public long mStartPostion;

	/**
	 * Progress totals include startPostion, and a null listener is allowed because
	 * DownloadResponseBody checks it before each callback.
	 */
	public DownloadInterceptor(long startPostion, IDownloadListener downloadListener) {
		mListener = downloadListener;
		mStartPostion = startPostion;
	}

	@Override
	public z intercept(t.a chain) throws IOException {
		// 通过过滤器获取原始响应实体.
		z originalResponse = chain.proceed(chain.request());
		// 构建一个新的响应，将原始响应的所有数据copy过来，再替换为带进度监听的响应体
		z.a newBuilder = originalResponse.k();
		// 加断点
		a0 body = new DownloadResponseBody(originalResponse.a(), mStartPostion, mListener);
		newBuilder.a(body);
		// ok,创建新的响应
		return newBuilder.a();
	}
}
