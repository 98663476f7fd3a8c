package com.iflytek.base.lib_app.jzapp.http;

import com.iflytek.base.lib_app.jzapp.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Logs each API call (method, URL, status, time and the start of the reply body) through Logger,
 * which prints only when logging is enabled. The reply is peeked, so the caller still reads all of
 * it.
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "ifly_net";

    private static final long MAX_BODY = 64 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Logger.d(TAG, "--> " + request.method() + " " + request.url());
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Logger.e(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - start) / 1000000L;
        Logger.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        if (Logger.isLoggerging()) {
            ResponseBody peek = response.peekBody(MAX_BODY);
            Logger.d(TAG, peek.string());
        }
        return response;
    }
}
