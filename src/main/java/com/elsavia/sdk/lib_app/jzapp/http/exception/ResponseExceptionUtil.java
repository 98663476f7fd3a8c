/*
 * Maps any Throwable from a request to a ResponeThrowable with one of the ResponseErrorCode values
 * and a user-facing Chinese message, chosen by the exception's runtime type. The instanceof checks
 * run top to bottom and the first match wins; anything unmatched, including null, falls to the
 * unknown branch. HTTP failures are further split by status code using the constants here. The
 * string code is never set, which is how callers tell these local errors from server-reported
 * ones.
 */
package com.elsavia.sdk.lib_app.jzapp.http.exception;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Description: 异常处理工具
 */
public class ResponseExceptionUtil {
    /**
     * 未授权错误
     */
    public static final int UNAUTHORIZED = 401;
    /**
     * 禁止访问
     */
    public static final int FORBIDDEN = 403;
    /**
     * 资源不存在
     */
    public static final int NOT_FOUND = 404;
    /**
     * 请求超时
     */
    public static final int REQUEST_TIMEOUT = 408;
    /**
     * 服务器错误
     */
    public static final int INTERNAL_SERVER_ERROR = 500;
    /**
     * 网关错误
     */
    public static final int BAD_GATEWAY = 502;
    /**
     * 服务不可用
     */
    public static final int SERVICE_UNAVAILABLE = 503;
    /**
     * 网关超时
     */
    public static final int GATEWAY_TIMEOUT = 504;

    /**
     * Description:异常处理
     */
    public static ResponeThrowable handleException(Throwable e) {

        // Every HTTP status keeps code HTTP_ERROR (1003) and only the message varies, e.g. a 503
        // gives the server-error message and a 504 the timeout one.
        if (e instanceof HttpException) { //网络异常
            HttpException httpException = (HttpException) e;
            ResponeThrowable responseThrowable = new ResponeThrowable(e, ResponseErrorCode.HTTP_ERROR);
            switch (httpException.code()) {
                // These four statuses share their message with the default branch, so any status
                // not listed also gets the check-your-network text.
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                    responseThrowable.setsMessage("当前网络不佳，请检查您的网络设置");
                    break;
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                    responseThrowable.setsMessage("服务器异常，请稍后重试");
                    break;
                case GATEWAY_TIMEOUT:
                    responseThrowable.setsMessage("网络连接超时，请稍后重试");
                    break;
                default:
                    responseThrowable.setsMessage("当前网络不佳，请检查您的网络设置");
                    break;
            }
            return responseThrowable;

        } else if (e instanceof ServerException) { //服务器异常
            // Server-reported failures keep their own code and message unchanged; the message is
            // null if the ServerException never had it set.
            ServerException serverException = (ServerException) e;
            ResponeThrowable responseThrowable = new ResponeThrowable(serverException, serverException.code);
            responseThrowable.setsMessage(serverException.message);
            return responseThrowable;

        } else if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof ParseException) { //解析异常
            ResponeThrowable responseThrowable = new ResponeThrowable(e, ResponseErrorCode.PARSE_ERROR);
            responseThrowable.setsMessage("解析错误");
            return responseThrowable;

        } else if (e instanceof ConnectException) { //连接异常
            ResponeThrowable responseThrowable = new ResponeThrowable(e, ResponseErrorCode.NETWORD_ERROR);
            responseThrowable.setsMessage("连接失败");
            return responseThrowable;

        } else if (e instanceof SSLHandshakeException) { //证书验证异常
            ResponeThrowable responseThrowable = new ResponeThrowable(e, ResponseErrorCode.SSL_ERROR);
            responseThrowable.setsMessage("证书验证失败");
            return responseThrowable;
        } else if (e instanceof ConnectTimeoutException) { //连接超时
            ResponeThrowable responseThrowable = new ResponeThrowable(e, ResponseErrorCode.TIMEOUT_ERROR);
            responseThrowable.setsMessage("连接超时");
            return responseThrowable;
        } else if (e instanceof SocketTimeoutException) { //连接超时
            ResponeThrowable responseThrowable = new ResponeThrowable(e, ResponseErrorCode.TIMEOUT_ERROR);
            responseThrowable.setsMessage("连接超时");
            return responseThrowable;
        } else if (e instanceof MalformedJsonException) { //返回的数据出错
            // Malformed JSON gets its own code 1007 but shows the generic network message rather
            // than the parse-error text.
            ResponeThrowable responseThrowable = new ResponeThrowable(e, ResponseErrorCode.JSON_ERROR);
            responseThrowable.setsMessage("当前网络不佳，请检查您的网络设置");
            return responseThrowable;
        } else if (e instanceof UnknownHostException) {
            // An unresolvable host reuses HTTP_ERROR (1003) instead of NETWORD_ERROR.
            ResponeThrowable responseThrowable = new ResponeThrowable(e, ResponseErrorCode.HTTP_ERROR);
            responseThrowable.setsMessage("当前网络不佳，请检查您的网络设置");
            return responseThrowable;
        } else { //未知错误
            // A plain Throwable, such as the one built for a null server reply by the observer
            // classes, lands here with code 1000.
            ResponeThrowable responseThrowable = new ResponeThrowable(e, ResponseErrorCode.UNKNOWN);
            responseThrowable.setsMessage("未知错误，请稍候再试");
            return responseThrowable;
        }
    }
}
