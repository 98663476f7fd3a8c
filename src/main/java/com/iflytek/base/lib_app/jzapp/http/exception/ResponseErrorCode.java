/*
 * Category codes that ResponseExceptionUtil puts into ResponeThrowable.code; errors reported by
 * the server carry the server's own code instead.
 */
package com.iflytek.base.lib_app.jzapp.http.exception;

public interface ResponseErrorCode {

    /**
     * 解析错误
     */
    int PARSE_ERROR = 1001;
    /**
     * 未知错误
     */
    int UNKNOWN = 1000;
    /**
     * 网络错误
     */
    int NETWORD_ERROR = 1002;
    /**
     * 协议出错
     */
    int HTTP_ERROR = 1003;

    /**
     * 证书出错
     */
    int SSL_ERROR = 1005;

    /**
     * 连接超时
     */
    int TIMEOUT_ERROR = 1006;
    /**
     * 调用错误
     */
    int JSON_ERROR = 1007;

}
