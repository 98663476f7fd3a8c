/*
 * Exception carrying an int code, an optional string code and a display message; getMessage
 * returns only the message set here.
 */
package com.elsavia.sdk.lib_app.jzapp.http.exception;

/**
 * Description: 服务器异常响应
 */
public class ResponeThrowable extends Exception {
    public int code;
    public String sMessage;
    public String scode;

    public ResponeThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    @Override
    public String getMessage() {
        // Ignores the wrapped cause's message, so this is null until setsMessage is called.
        return sMessage;
    }

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public void setsMessage(String sMessage) {
        this.sMessage = sMessage;
    }
}
