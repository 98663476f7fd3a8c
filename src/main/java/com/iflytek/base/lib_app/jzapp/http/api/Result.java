/*
 * Holds an older endpoint's reply as Gson fills it by field name; the payload lands in biz, built
 * as T from the type the caller gives.
 */
package com.iflytek.base.lib_app.jzapp.http.api;

/**
 * Reply envelope of the older app endpoints (app/cloudSpace/*, share, refreshSession):
 * {"code":"000000","desc":"...","message":"...","biz":{...}}. "000000" is success.
 */
public class Result<T> {
    public String code;
    public String desc;
    /**
     * The text sits under "message" here, not under "msg" as in the account envelope.
     */
    public String message;
    public T biz;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getBiz() {
        return biz;
    }

    public void setBiz(T biz) {
        this.biz = biz;
    }
}
