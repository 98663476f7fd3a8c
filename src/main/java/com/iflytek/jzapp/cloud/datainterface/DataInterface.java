package com.iflytek.jzapp.cloud.datainterface;

/**
 * Callback of one CloudModel request. complete() is called first, then success or error.
 */
public interface DataInterface<T> {

    void success(T t);

    void error(String msg);

    void complete();
}
