/*
 * Maps a network response to the stream's next value by checking its code: a null response, a
 * success code and an error code each take their own path, and the subclass hooks onSuccess,
 * onApply and onError are called along the way. A response is treated as ResultV1 when it is one
 * and as Result otherwise, so the response type decides which message fields feed the error.
 */
package com.iflytek.base.lib_app.jzapp.http.oberserver;

import android.text.TextUtils;

import com.iflytek.base.lib_app.jzapp.http.api.Result;
import com.iflytek.base.lib_app.jzapp.http.api.ResultV1;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponseExceptionUtil;

import io.reactivex.Observable;

import io.reactivex.functions.Function;

/**
 * Description :根据不同类型实体定制返回处理
 */
public abstract class BaseRxFunction<T, R> implements Function<T, R> {

    /**
     * Produces the mapped value; apply calls it only after onSuccess, and only for the code
     * "000000".
     */
    public abstract R onApply(T t);

    public abstract void onSuccess(T response);

    public abstract void onError(ResponeThrowable responeThrowable);

    @SuppressWarnings("unchecked")
    @Override
    public R apply(T response) {
        if (response == null) {
            ResponeThrowable responeThrowable = ResponseExceptionUtil.handleException(new Throwable("服务器没有返回数据"));
            onError(responeThrowable);
            return (R) Observable.error(responeThrowable);
        }
        if (response instanceof ResultV1) {
            ResultV1 resultV1 = (ResultV1) response;
            if (android.text.TextUtils.equals("000000", resultV1.code)) {
                onSuccess(response);
                return onApply(response);
            } else {
                // The code is parsed as an int for the throwable and also kept as a string through
                // setScode, so a non-numeric code throws NumberFormatException here before onError
                // is reached.
                ResponeThrowable responeThrowable = new ResponeThrowable(new Throwable(resultV1.message), Integer.parseInt(resultV1.code));
                // ResultV1 prefers its description over its message; the Result branch below only
                // has the message to use.
                if (!TextUtils.isEmpty(resultV1.getDesc())) {
                    responeThrowable.setsMessage(resultV1.getDesc());
                } else if (!TextUtils.isEmpty(resultV1.message)) {
                    responeThrowable.setsMessage(resultV1.message);
                }
                responeThrowable.setScode(resultV1.code);
                onError(responeThrowable);
                return (R) Observable.just((R)resultV1);
            }
        } else {
            Result result = (Result) response;
            if (android.text.TextUtils.equals("000000", result.code)) {
                onSuccess(response);
                return onApply(response);
            } else {
                ResponeThrowable responeThrowable = new ResponeThrowable(new Throwable(result.message), Integer.parseInt(result.code));
                if (!TextUtils.isEmpty(result.message)) {
                    responeThrowable.setsMessage(result.message);
                }
                responeThrowable.setScode(result.code);
                onError(responeThrowable);
                return (R) Observable.just((R)result);
            }
        }
    }
}
