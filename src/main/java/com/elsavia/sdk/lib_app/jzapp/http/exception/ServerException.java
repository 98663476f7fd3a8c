package com.elsavia.sdk.lib_app.jzapp.http.exception;

/**
 * Description: JZApi返回响应异常
 */
public class ServerException extends RuntimeException {

    /*错误码*/
    public int code;
    /*错误信息*/
    public String message;
}
