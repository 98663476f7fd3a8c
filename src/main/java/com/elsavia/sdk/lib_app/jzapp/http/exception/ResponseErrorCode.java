package com.elsavia.sdk.lib_app.jzapp.http.exception;

/**
 * Description: 自定义code
 */
public interface ResponseErrorCode {
    /*未知错误*/
    int UNKNOWN = 1000;
    /*解析错误*/
    int PARSE_ERROR = 1001;
    /*网络错误*/
    int NETWORD_ERROR = 1002;
    /*协议出错*/
    int HTTP_ERROR = 1003;

    /*证书出错*/
    int SSL_ERROR = 1005;

    /*连接超时*/
    int TIMEOUT_ERROR = 1006;
    /*返回的json数据出错*/
    int JSON_ERROR = 1007;
}
