/*
 * Turns a failure from a network call into a ResponeThrowable that carries a category code and a
 * display message. handleException tests the throwable against a chain of types, and the first
 * match decides both values. HTTP errors get HTTP_ERROR with a message picked by status, and
 * server-reported errors keep the server's code and text. Parse, connection, certificate, timeout
 * and host-lookup failures each map to a fixed code. Anything else, including null, falls through
 * to UNKNOWN, and every branch passes the incoming throwable on as the cause.
 */
package com.iflytek.base.lib_app.jzapp.http.exception;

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
 * Stateless; it has only static members.
 */
public class ResponseExceptionUtil {
    private static final int UNAUTHORIZED = 401;        //请求要求身份验证对于需要登录的网页,服务器可能返回此响应
    private static final int FORBIDDEN = 403;           //服务器理解请求客户端的请求，但是拒绝执行此请求
    private static final int NOT_FOUND = 404;           //服务器找不到请求的网页
    private static final int REQUEST_TIMEOUT = 408;     //服务器等候请求时发生超时
    private static final int INTERNAL_SERVER_ERROR = 500;//服务器内部错误,服务器遇到错误，无法完成请求
    private static final int BAD_GATEWAY = 502;         // 作为网关或者代理工作的服务器尝试执行请求时，
    // 从远程服务器接收到了一个无效的响应
    private static final int SERVICE_UNAVAILABLE = 503; //由于超载或系统维护,服务器暂时无法处理客户端的请求。
    private static final int GATEWAY_TIMEOUT = 504;     // 作为网关或者代理工作的服务器尝试执行请求时，
    // 未能及时从上游服务器（URI标识出的服务器，例如HTTP、FTP、LDAP）或者辅助服务器
    // （例如DNS）收到响应

    private static final int BAD_REQUEST = 400;         //服务器不理解客户端的请求，由于错误的语法
    /**
     * Never throws and never returns null; the caller reads code, scode and getMessage() from the
     * result to decide what to show or log.
     */
    public static ResponeThrowable handleException(Throwable e) {
        if (e instanceof HttpException) {      //HTTP错误
            HttpException httpException = (HttpException) e;
            // The category is HTTP_ERROR for every status; the status only picks the message and
            // stays reachable through the cause.
            ResponeThrowable responeThrowable = new ResponeThrowable(e, ResponseErrorCode.HTTP_ERROR);
            switch (httpException.code()) {
                // 401, 403, 408 and 504 share one message, the same text used by the default case
                // and by the certificate, connect-timeout, malformed-JSON and unknown-host
                // branches.
                case UNAUTHORIZED:
                case FORBIDDEN:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                    responeThrowable.sMessage = "\u5f53\u524d\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e";
                    break;
                // 400 gets the message that the SocketTimeoutException branch also uses.
                case BAD_REQUEST:
                    responeThrowable.sMessage = "\u670d\u52a1\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
                    break;
                // 404, 500, 502 and 503 share a message that no other branch uses.
                case NOT_FOUND:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                    responeThrowable.sMessage = "\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
                    break;
                // Any other status, for example 405 or 429, lands here and gets the same text as
                // the 401 group.
                default:
                    responeThrowable.sMessage = "\u5f53\u524d\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e";
                    break;
            }
            return responeThrowable;
        } else if (e instanceof ServerException) {    //服务器返回的错误
            ServerException resultException = (ServerException) e;
            ResponeThrowable ex = new ResponeThrowable(resultException, resultException.code);
            ex.sMessage = resultException.message;
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {   //解析错误
            // Gson, org.json and java.text parse failures all map to PARSE_ERROR.
            ResponeThrowable resoponeThrowable = new ResponeThrowable(e, ResponseErrorCode.PARSE_ERROR);
            resoponeThrowable.sMessage = "\u89e3\u6790\u9519\u8bef";
            return resoponeThrowable;
        } else if (e instanceof ConnectException) {//连接失败
            ResponeThrowable resoponeThrowable = new ResponeThrowable(e, ResponseErrorCode.NETWORD_ERROR);
            resoponeThrowable.sMessage = "\u8fde\u63a5\u5931\u8d25";
            return resoponeThrowable;
        } else if (e instanceof SSLHandshakeException) {//证书验证失败
            ResponeThrowable resoponeThrowable = new ResponeThrowable(e, ResponseErrorCode.SSL_ERROR);
            resoponeThrowable.sMessage = "\u5f53\u524d\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e";
            return resoponeThrowable;
        } else if (e instanceof ConnectTimeoutException) {
            ResponeThrowable resoponeThrowable = new ResponeThrowable(e, ResponseErrorCode.TIMEOUT_ERROR);
            resoponeThrowable.sMessage = "\u5f53\u524d\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e";

            return resoponeThrowable;
        } else if (e instanceof SocketTimeoutException) {
            ResponeThrowable resoponeThrowable = new ResponeThrowable(e, ResponseErrorCode.TIMEOUT_ERROR);
            resoponeThrowable.sMessage = "\u670d\u52a1\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
            return resoponeThrowable;
        } else if (e instanceof MalformedJsonException) {
            ResponeThrowable resoponeThrowable = new ResponeThrowable(e, ResponseErrorCode.JSON_ERROR);
            resoponeThrowable.sMessage = "\u5f53\u524d\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e";
            return resoponeThrowable;
        } else if (e instanceof UnknownHostException) {
            ResponeThrowable resoponeThrowable = new ResponeThrowable(e, ResponseErrorCode.HTTP_ERROR);
            resoponeThrowable.sMessage = "\u5f53\u524d\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e";
            return resoponeThrowable;
        } else {
            ResponeThrowable resoponeThrowable = new ResponeThrowable(e, ResponseErrorCode.UNKNOWN);
            resoponeThrowable.sMessage = "\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5";
            return resoponeThrowable;
        }
    }
}
