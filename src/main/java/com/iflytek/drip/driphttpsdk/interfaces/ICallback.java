package com.iflytek.drip.driphttpsdk.interfaces;

import com.iflytek.drip.driphttpsdk.Exception.SDKException;
import com.iflytek.drip.driphttpsdk.request.Request;
import com.iflytek.drip.driphttpsdk.response.Response;

import java.net.HttpURLConnection;

/**
 * What a Request reports to: it reads the opened connection into a Response (on the worker
 * thread) and then receives the result or the failure.
 */
public interface ICallback<T> {

    Response<T> parse(HttpURLConnection connection, Request request, Response response) throws SDKException;

    T onPreHandleResult(T data);

    void cancel();

    void onSuccess(T t, Response<T> response);

    void onFailure(SDKException exception);
}
