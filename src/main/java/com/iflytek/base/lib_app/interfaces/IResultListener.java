package com.iflytek.base.lib_app.interfaces;

/**
 * Single-method callback that hands back a result of type T.
 */
public interface IResultListener<T> {

    /**
     * 结果回调
     *
     * @param t 返回值
     */
    void onResult(T t);

}
