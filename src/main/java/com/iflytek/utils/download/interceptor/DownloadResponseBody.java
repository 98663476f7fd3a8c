package com.iflytek.utils.download.interceptor;

import com.iflytek.utils.download.IDownloadListener;

import j.a0;
import j.u;

import java.io.IOException;

import k.f_2;
import k.h_2;
import k.k_2;
import k.p;

public class DownloadResponseBody extends a0 {

	/** 实际的待包装响应体 */
	public a0 mResponseBody;

	/** 下载监听器 */
	public IDownloadListener mListener;

	/** 上次断点的位置 */
	public long mStartPositon;

	/** BufferedSource 是okio库中的输入流，这里就当作inputStream来使用。 */
	public h_2 mBufferedSource;

	/**
	 * 封装后的body，读取数据时通过监听器回调下载进度
	 *
	 * @param responseBody original response body
	 * @param startPositon last download point
	 * @param listener download listener
	 */
	public DownloadResponseBody(a0 responseBody, long startPositon, IDownloadListener listener) {
		mResponseBody = responseBody;
		mListener = listener;
		mStartPositon = startPositon;
	}

	/**
	 * 回调下载进度
	 *
	 * @param totalBytesRead downloaded size
	 * @param totalBytes file size
	 */
	private void notifyProgress(long totalBytesRead, long totalBytes) {
		if (mListener != null) {
			mListener.onDownloadProgress(totalBytesRead, totalBytes);
		}
	}

	@Override
	public long contentLength() {
		return mResponseBody.contentLength();
	}

	@Override
	public u contentType() {
		return mResponseBody.contentType();
	}

	@Override
	public h_2 source() {
		// The wrapped source is built once and cached, so repeated source() calls share one
		// running byte count instead of restarting it.
		if (mBufferedSource == null) {
			mBufferedSource = p.a(source(mResponseBody.source()));
		}
		return mBufferedSource;
	}

	/**
	 * 返回了一个Source类型，监听流 只提供了read的监听
	 * 
	 * @param source 数据来源
	 * @return 封装后的Source
	 */
	private k.a0 source(k.a0 source) {
		return new k_2(source) {
			/** 记录已经读取的字节数 */
			public long totalBytesRead = mStartPositon;

			@Override
			public long read(f_2 sink, long byteCount) throws IOException {
				// Counting starts at mStartPositon: with a breakpoint of 1000 and a 500-byte read,
				// 1500 is reported as read.
				long bytesRead = super.read(sink, byteCount);
				// read() returns the number of bytes read, or -1 if this source is exhausted
				// 如果本次读取的字节数为-1,说明已经读取完了,totalBytesRead不再累加
				totalBytesRead += bytesRead != -1 ? bytesRead : 0;
				// 通过监听器回调已读取的字节数
				if (bytesRead != -1) {
					// No callback is made once the source returns -1, so the last report is the
					// final byte count.
					long contentLength = mResponseBody.contentLength();
					notifyProgress(totalBytesRead, contentLength == -1 ? -1 : mStartPositon + contentLength);
				}
				return bytesRead;
			}
		};
	}
}
