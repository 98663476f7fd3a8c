/*
 * Turns each BaseResponse from an RxJava stream into one callback. A success code hands the data
 * to onSuccess, while any other code or a stream error goes to onFailure. Subclasses must
 * implement onSuccess, and onFailure does nothing unless overridden.
 */
package com.iflytek.base.lib_app.net;

import com.iflytek.base.lib_app.net.core.BaseResponse;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

/**
 * RxJava订阅者
 */
public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<T> t) {
        if ("000000".equals(t.getCode())) {
            onSuccess(t.getData());
        } else {
            // The response description becomes both the Throwable message and errorMsg.
            onFailure(new Throwable(t.getDesc()), t.getDesc(), t.getCode());
        }
    }

    /**
     * 封装一层onFailure，让子类直接拿到errorMsg
     */
    @Override
    public void onError(Throwable e) {
        // Stream errors carry code -1 and a message from RxExceptionUtil.exceptionHandler.
        onFailure(e, RxExceptionUtil.exceptionHandler(e), "-1");
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T data);

    public void onFailure(Throwable throwable, String errorMsg, String code) {
    }

    /**
     * Time error
     *
     * @deprecated
     */
    @Deprecated
    public void onTimeError(Throwable throwable, String errorMsg, String code) {
    }

    /**
     * Device check error
     *
     * @deprecated
     */
    @Deprecated
    public void onDeviceCheckError(Throwable throwable, String errorMsg, String code) {

    }
}
