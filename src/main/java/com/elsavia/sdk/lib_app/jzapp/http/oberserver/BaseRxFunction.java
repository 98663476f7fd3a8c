/*
 * Checks each incoming Result before mapping it: code "000000" calls onSuccess and then returns
 * onApply's value, while a null input or any other code is reported through onError first.
 */
package com.elsavia.sdk.lib_app.jzapp.http.oberserver;

import android.text.TextUtils;

import com.elsavia.sdk.lib_app.jzapp.http.api.Result;
import com.elsavia.sdk.lib_app.jzapp.http.exception.ResponeThrowable;
import com.elsavia.sdk.lib_app.jzapp.http.exception.ResponseExceptionUtil;

import g.a.f0.o_2;
import g.a.p;

/**
 * Description:rxjava2不允许onNext方法返回null,所以当直接处理数据时需要跳过上个onNext中的数据
 */
abstract public class BaseRxFunction<T, R> implements o_2<T, R> {
    @Override
    public R apply(T result) {
        if (result == null) {
            // A plain Throwable matches none of the handler's types, so this yields code 1000 with
            // the unknown-error message.
            ResponeThrowable responeThrowable = ResponseExceptionUtil.handleException(new Throwable("服务器没有返回数据"));
            onError(responeThrowable);
            return (R) p.error(responeThrowable);
        }
        Result response = (Result) result;
        if (TextUtils.equals("000000", response.code)) {
            onSuccess(result);
            return onApply(result);
        } else {
            // The code must be numeric or parseInt throws; leading zeros are lost, e.g. "020002"
            // becomes 20002, so the exact string is kept through setScode.
            ResponeThrowable responeThrowable = new ResponeThrowable(new Throwable(response.message), Integer.parseInt(response.code));
            if (!TextUtils.isEmpty(response.message)) {
                responeThrowable.setsMessage(response.message);
            }
            responeThrowable.setScode(response.code);
            onError(responeThrowable);
            return (R) p.just(response);
        }
    }

    /**
     * Description:数据回调成功
     */
    abstract public R onApply(T t);

    /**
     * Description:数据回调异常
     */
    abstract public void onError(ResponeThrowable e);

    /**
     * Description:数据回调成功
     */
    abstract public void onSuccess(T t);
}
