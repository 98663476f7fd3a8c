/*
 * Retry rule for a stream of failures. Each incoming Throwable is paired with an index. A network
 * failure (ConnectException, SocketTimeoutException, TimeoutException or SocketException) with an
 * index below count + 1 is answered with a timer whose delay grows with the index. Any other
 * failure, or one past the limit, is passed on as an error.
 */
package com.iflytek.utils.download.interceptor;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import g.a.f0.c_2;
import g.a.f0.o_2;
import g.a.p;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 请求失败的时候，自动重连
 */
public class RetryWhenNetworkException implements o_2<p<? extends Throwable>, p<?>> {
	public static final String TAG = "DownloadManager";
	/**
	 * 重试次数
	 */
	public int count = 3;
	/**
	 * 延迟时间
	 */
	public long delay = 3000;
	/**
	 * 每次重连叠加的延迟时间
	 */
	public long increaseDelay = 3000L;

	/**
	 * 基本Wrapper类
	 */
	public class Wrapper {
		public int index;
		public Throwable throwable;

		public Wrapper(Throwable throwable, int index) {
			this.index = index;
			this.throwable = throwable;
		}
	}

	public RetryWhenNetworkException() {}

	/**
	 * increaseDelay keeps its 3000 ms default here.
	 */
	public RetryWhenNetworkException(int count, long delay) {
		this.count = count;
		this.delay = delay;
	}

	public RetryWhenNetworkException(int count, long delay, long increaseDelay) {
		this.count = count;
		this.delay = delay;
		this.increaseDelay = increaseDelay;
	}

	@Override
	public p<?> apply(p<? extends Throwable> inputObservable) {
		DebugLog.d(TAG, "apply()");
		return inputObservable.zipWith(p.range(1, count + 1), new c_2<Throwable, Integer, Wrapper>() {

			@Override
			public Wrapper apply(Throwable t, Integer integer) {
				return new Wrapper(t, integer);
			}
		}).flatMap(new o_2<Wrapper, p<?>>() {
			@Override
			public p<?> apply(Wrapper wrapper) {
				DebugLog.d(TAG, "apply() wrapper = " + wrapper.throwable.toString());
				// A failure of any other type is not retried, even on the first attempt.
				if ((wrapper.throwable instanceof ConnectException || wrapper.throwable instanceof SocketTimeoutException
						|| wrapper.throwable instanceof TimeoutException || wrapper.throwable instanceof SocketException)
						&& wrapper.index < count + 1) {
					// With the defaults count 3, delay 3000 and increaseDelay 3000, indexes 1, 2
					// and 3 wait 3000, 6000 and 9000 ms.
					return p.timer(delay + (wrapper.index - 1) * increaseDelay, TimeUnit.MILLISECONDS);
				}
				return p.error(wrapper.throwable);
			}
		});
	}
}
