/*
 * Turns a stream of errors into a stream of retry signals. Used with RxJava's retryWhen, each item
 * the returned Observable emits causes a resubscription, and an error ends retrying. Errors are
 * paired with attempt numbers from 1 to count + 1. Network-type errors numbered up to count get a
 * growing delay; any other error passes through as the final error. With the defaults, up to three
 * retries follow, after 3000, 6000 and 9000 ms.
 */
package com.iflytek.base.lib_app.net.download.interceptor;

import com.iflytek.base.lib_app.jzapp.Logger;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observable;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

public class RetryWhenNetworkException implements Function<Observable<? extends Throwable>, Observable<?>> {


    private static final String TAG = "DownloadManager";
    /**
     * 延迟多久再发送重试
     */
    private long delay = 3000;
    /**
     * 重试次数
     */
    private int count = 3;

    /**
     * Extra wait added for each earlier attempt, so attempt n waits delay + (n - 1) *
     * increaseDelay ms.
     */
    private long increaseDelay = 3000;

    public RetryWhenNetworkException() {
    }

    /**
     * Keeps the default increaseDelay of 3000 ms.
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
    public Observable<?> apply(Observable<? extends Throwable> throwableObservable) {
        Logger.d(TAG, "apply()");
        return throwableObservable
                .zipWith(Observable.range(1, count + 1), new BiFunction<Throwable, Integer, Wrapper>() {
                    @Override
                    public Wrapper apply(Throwable throwable, Integer integer) {
                        //这边重写apply方法，我们包装了一下throwable，把throwable和i作为一个实体类处理了
                        return new Wrapper(throwable, integer);
                    }
                })
                .flatMap(new Function<Wrapper, Observable<?>>() {
                    @Override
                    public Observable<?> apply(Wrapper wrapper) {
                        Logger.d(TAG, "apply() wrapper = " + wrapper.throwable.toString());

                        //这边我们拿到外面的包装类，然后判断异常和重试次数
                        if ((wrapper.throwable instanceof ConnectException || wrapper.throwable instanceof SocketTimeoutException || wrapper.throwable instanceof TimeoutException
                                || wrapper.throwable instanceof SocketException)
                                && wrapper.index < count + 1) {
                            // Example with delay 3000 and increaseDelay 3000: index 2 waits 3000 +
                            // 1 * 3000 = 6000 ms. The timer emits once, and that emission is the
                            // retry signal.
                            return Observable.timer(delay + (wrapper.index - 1) * increaseDelay, TimeUnit.MILLISECONDS);
                        }
                        // A non-network error, or any error at index count + 1, ends the chain
                        // with the original throwable.
                        return Observable.error(wrapper.throwable);
                    }
                });
    }

    /**
     * Pairs one error with its 1-based attempt index for the flatMap above.
     */
    public class Wrapper {
        private int index;
        private Throwable throwable;

        public Wrapper(Throwable throwable, int index) {
            this.index = index;
            this.throwable = throwable;
        }


    }
}
