/*
 * Carries seven String values (appId, accessKeyId, utc, uuid, signature, path and url) as public
 * fields. Each has a plain getter and setter, and none of them checks or transforms its argument.
 */
package com.elsavia.sdk.lib_app.net.domain;

/**
 * 获取听见用户的签名的JavaBean
 */
public class TransferAuthorizationBean {

    public String appId;
    public String accessKeyId;
    /**
     * utc is stored as a String, so whoever reads it must parse any time value.
     */
    public String utc;
    public String uuid;
    public String signature;
    public String path;
    /**
     * 听见用户查询地址
     */
    public String url;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPath() {
        return path;
    }

    public String getSignature() {
        return signature;
    }

    public String getUrl() {
        return url;
    }

    public String getUtc() {
        return utc;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUtc(String utc) {
        this.utc = utc;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, each single-quoted; an unset field prints as
        // 'null' because string concatenation turns null into that text.
        return "TransferAuthorizationBean{" +
                "appId='" + appId + '\'' +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", utc='" + utc + '\'' +
                ", uuid='" + uuid + '\'' +
                ", signature='" + signature + '\'' +
                ", path='" + path + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
