package com.iflytek.jzapp.cloud.listener;

/**
 * Generic one-value callback. T is the type of the data passed to onCall.
 */
public interface OnCallbackListener<T> {

    /**
     * 回调监听
     *
     * @param t 数据
     */
    void onCall(T t);
}
