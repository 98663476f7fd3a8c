/*
 * Holds an account server reply as Gson fills it by field name, with the payload built as T only
 * when Gson is given the full parameterized type.
 */
package com.iflytek.base.lib_app.jzapp.http.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply envelope of the account server (LoginConfig.HOST):
 * {"code":"000000","msg":"...","desc":"...","biz":{...}}. The payload is also read from "data".
 * "000000" is success.
 */
public class ResponseLogin<T> {
    public String code;
    public String msg;
    public String desc;
    /**
     * Gson reads either key into data and writes it back as "biz"; if a reply carries both, the
     * one that comes last wins.
     */
    @SerializedName(value = "biz", alternate = {"data"})
    public T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
