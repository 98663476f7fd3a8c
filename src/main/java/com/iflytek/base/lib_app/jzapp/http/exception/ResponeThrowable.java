/*
 * A checked exception that wraps a lower-level failure together with a numeric code, its string
 * form, a display message and optional data; ResponseExceptionUtil builds it and fills sMessage
 * directly.
 */
package com.iflytek.base.lib_app.jzapp.http.exception;

public class ResponeThrowable extends Exception {

    public int code;
    public Object data;
    public String sMessage;
    public String scode;

    public ResponeThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        // Derives the string form once, so 1003 becomes "1003"; a later setScode call can make it
        // differ from code.
        this.scode = code + "";
    }

    public Object getData() {
        return data;
    }

    @Override
    public String getMessage() {
        return sMessage;
    }

    public String getScode() {
        return scode;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public void setsMessage(String sMessage) {
        this.sMessage = sMessage;
    }
}
