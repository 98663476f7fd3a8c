/*
 * Splits a stream of BaseResponse envelopes into two callbacks. Code "000000" hands the payload to
 * onSuccess, while any other code and any stream error go to onFailure with a description and a
 * code. Subclasses must implement onSuccess and may override onFailure; the subscribe, complete
 * and deprecated callbacks do nothing here.
 */
package com.elsavia.sdk.lib_app.net;

import com.elsavia.sdk.lib_app.net.core.BaseResponse;

import g.a.d0.b;
import g.a.w;

public abstract class BaseObserver<T> implements w<BaseResponse<T>> {
    @Override
    public void onSubscribe(b d) {

    }

    @Override
    public void onNext(BaseResponse<T> response) {
        // The constant is written first, so a null code takes the failure path instead of
        // throwing.
        if ("000000".equals(response.getCode())) {
            onSuccess(response.getData());
        } else {
            onFailure(new Throwable(response.getDesc()), response.getDesc(), response.getCode());
        }
    }

    /**
     * 访问接口成功
     * @param data
     */
    public abstract void onSuccess(T data);

    @Override
    public void onError(Throwable e) {
        // Stream errors get code "-1", and the description comes from
        // RxExceptionUtil.exceptionHandler applied to the throwable.
        onFailure(e, RxExceptionUtil.exceptionHandler(e), "-1");
    }

    @Override
    public void onComplete() {

    }

    /**
     * 访问接口失败
     * @param throwable
     * @param desc
     * @param code
     */
    public void onFailure(Throwable throwable, String desc, String code){ }

    @Deprecated
    public void onTimeError(Throwable throwable, String desc, String code){ }

    @Deprecated
    public void onDeviceCheckError(Throwable throwable, String desc, String code){ }
}
