package com.iflytek.base.lib_app.net.domain;

/**
 * Reply envelope of the chunked object-storage service (block upload, part list, part
 * complete): {"code":"000000","desc":"...","data":...}. "000000" is success.
 */
public class CbbBaseResponse<T> {

    private String code;
    private String desc;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CbbBaseResponse{code='" + code + "', desc='" + desc + "', data=" + data + "}";
    }
}
