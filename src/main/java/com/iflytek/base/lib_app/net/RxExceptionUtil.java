/*
 * Maps a throwable from a network call to a short Chinese message for display. exceptionHandler
 * logs the error, checks its type in a fixed order and, for HTTP errors, hands off to
 * convertStatusCode, which picks a message by status range.
 */
package com.iflytek.base.lib_app.net;

import com.google.gson.JsonSyntaxException;
import com.iflytek.base.lib_app.jzapp.Logger;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 异常处理工具
 */
public class RxExceptionUtil {

    public static String exceptionHandler(Throwable e) {
        // 未识别的异常同样按网络连接异常提示
        String msg = "网络连接异常，请检查网络";
        // Calling e.toString() here means a null argument throws NullPointerException before any
        // branch runs.
        Logger.d("ifly_net_rx_exception", "e:" + e.toString());
        if (e instanceof UnknownHostException) {
            msg = "网络连接异常，请检查网络";
        } else if (e instanceof SocketTimeoutException) {
            msg = "请求网络超时";
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            msg = convertStatusCode(httpException);
        } else if (e instanceof ParseException || e instanceof JSONException
                || e instanceof JsonSyntaxException) {
            msg = "数据解析错误";
        } else if (e instanceof SSLHandshakeException) {
            msg = "网络请求异常，请检查网络";
        }
        return msg;
    }

    public static String convertStatusCode(HttpException httpException) {
        String msg;
        // The ranges are half-open, so 500 through 599 land here. For example, 503 gives the
        // server-processing message, and 404 falls to the next branch.
        if (httpException.code() >= 500 && httpException.code() < 600) {
            msg = "服务器处理请求错误";
        } else if (httpException.code() >= 400 && httpException.code() < 500) {
            msg = "服务器无法处理请求";
            //重定向
        } else if (httpException.code() >= 300 && httpException.code() < 400) {
            msg = "当前请求已被重定向";
        } else {
            // Codes outside 300 to 599 use the exception's own message text.
            msg = httpException.message();
        }
        return msg;
    }
}
