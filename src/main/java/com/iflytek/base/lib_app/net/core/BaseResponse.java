package com.iflytek.base.lib_app.net.core;

import com.google.gson.annotations.SerializedName;

/**
 * 基础HTTP请求返回的内容
 *
 * @param <T>
 */
public class BaseResponse<T> {

    public String code;    // 请求返回的状态码
    public String desc;
    // The transcription servers send the payload as "data" (the upload callback reads "data"
    // back from this object's JSON); older replies used "biz".
    @SerializedName(value = "data", alternate = {"biz"})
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
