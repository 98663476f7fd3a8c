package com.iflytek.base.lib_app.net.core;

/**
 * 基础HTTP请求返回的内容
 *
 * @param <T>
 */
public class BaseResponse<T> {

    public String code;    // 请求返回的状态码
    public String desc;
    public T biz;   // 具体数据的JavaBean

    public String getCode() {
        return code;
    }

    /**
     * The payload lives in the field biz; getData and setData are its accessors.
     */
    public T getData() {
        return biz;
    }

    public String getDesc() {
        return desc;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(T biz) {
        this.biz = biz;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
