/*
 * Decides, for each error raised during a resumable download, whether to wait and retry or to
 * fail. Each incoming error is paired with an attempt number starting at 1. Connection, socket and
 * timeout errors within the retry count get a timer whose delay grows with each attempt. Any other
 * error, or an attempt past the count, is re-emitted as an error, so the sequence ends in failure
 * instead of completing.
 */
package com.elsavia.sdk.lib_app.net.download.interceptor;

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
 * description ：断点续传过程中网络失败重试操作
 */
public class RetryWhenNetworkException implements o_2<p<? extends Throwable>, p<?>> {
    public static final String TAG = "DownloadManager";
    public int count = 3;//重试次数
    public long delay = 3000;//延迟
    public long increaseDelay = 3000;//叠加延迟


    public class Wrapper {

        public int index;//第几次重试
        public Throwable throwable;//异常

        public Wrapper(Throwable throwable, int index) {
            this.index = index;
            this.throwable = throwable;
        }
    }

    public RetryWhenNetworkException() {
    }

    /**
     * This constructor keeps the default increaseDelay of 3000 ms.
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
    public p<?> apply(p<? extends Throwable> observable) {
        DebugLog.d(TAG,"apply()");

        // range(1, count + 1) supplies the attempt numbers 1 to count + 1, one per error, and the
        // pairing turns each error and its number into a Wrapper.
        return observable.zipWith(p.range(1, count + 1), new c_2<Throwable, Integer, Wrapper>() {
            @Override
            public Wrapper apply(Throwable throwable, Integer integer) {
                return new Wrapper(throwable, integer);
            }
        }).flatMap(new o_2<Wrapper, p<?>>() {
            @Override
            public p<?> apply(Wrapper wrapper) {
                DebugLog.d(TAG,"apply() wrapper = " + wrapper.throwable.toString());
                // Only these network errors are retried, and only while the index is at most
                // count. With the defaults (count 3, delay 3000, increaseDelay 3000), attempts 1
                // to 3 wait 3000, 6000 and 9000 ms, and the fourth error is passed on as a
                // failure.
                if ((wrapper.throwable instanceof ConnectException
                        || wrapper.throwable instanceof SocketTimeoutException
                        || wrapper.throwable instanceof TimeoutException || wrapper.throwable instanceof SocketException)
                        && wrapper.index < count + 1) { //如果超出重试次数也抛出错误，否则默认是会进入onCompleted
                    //每次重试叠加延迟。
                    return p.timer(delay + (wrapper.index - 1) * increaseDelay, TimeUnit.MILLISECONDS);
                }

                // Any other error type fails at once, even on the first attempt.
                return p.error(wrapper.throwable);
            }
        });
    }
}
