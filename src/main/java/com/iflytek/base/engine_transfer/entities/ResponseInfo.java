/*
 * Holds a code, a description, an int flag and a typed result. The setters for code, desc and
 * result return this, so they can be chained.
 */
package com.iflytek.base.engine_transfer.entities;

public class ResponseInfo<T> {

    private int code;
    private String desc;
    private int privateBoolean;

    private T result;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public int getPrivateBoolean() {
        return privateBoolean;
    }

    public T getResult() {
        return result;
    }

    public ResponseInfo<T> setCode(int code) {
        this.code = code;
        return this;
    }

    public ResponseInfo<T> setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    /**
     * Returns void, so it ends any setter chain and must be called as its own statement.
     */
    public void setPrivateBoolean(int privateBoolean) {
        this.privateBoolean = privateBoolean;
    }

    public ResponseInfo<T> setResult(T result) {
        this.result = result;
        return this;
    }
}
