/*
 * Holds a server reply: a numeric code, a text desc, an int privateBoolean and a result of the
 * caller's chosen type T. The setters for code, desc and result return this, so they can be
 * chained, for example new ResponseInfo<X>().setCode(0).setResult(x); setPrivateBoolean returns
 * nothing.
 */
package com.elsavia.sdk.engine_transfer.entities;

/**
 * 服务器返回实体
 */
public class ResponseInfo<T> {

    public int code;
    public String desc;
    public int privateBoolean;

    public int getPrivateBoolean() {
        return privateBoolean;
    }

    public void setPrivateBoolean(int privateBoolean) {
        this.privateBoolean = privateBoolean;
    }

    public int getCode() {
        return code;
    }

    public ResponseInfo<T> setCode(int code) {
        this.code = code;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public ResponseInfo<T> setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public T getResult() {
        return result;
    }

    public ResponseInfo<T> setResult(T result) {
        this.result = result;
        return this;
    }

    public T result;
}
