package com.iflytek.base.lib_app.interfaces;

/**
 * Extends IResultListener with an error callback that carries a numeric code and a message.
 */
public interface IActionListener<T> extends IResultListener<T> {

    /**
     * 错误回调
     *
     * @param code  错误码
     * @param error 错误信息
     */
    void onError(int code, String error);
}
