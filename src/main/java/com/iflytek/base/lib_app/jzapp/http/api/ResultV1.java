/*
 * Same layout as Result, except that Gson reads the payload from "data" instead of "biz".
 */
package com.iflytek.base.lib_app.jzapp.http.api;

/**
 * Reply envelope of the v1 endpoints (cloud/v1, focused/v1, share/v1, config):
 * {"code":"000000","desc":"...","message":"...","data":{...}}. "000000" is success.
 */
public class ResultV1<T> {
    public String code;
    public String desc;
    public String message;
    /**
     * There is no alternate key, so a reply that puts its payload under "biz" leaves data null.
     */
    public T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
