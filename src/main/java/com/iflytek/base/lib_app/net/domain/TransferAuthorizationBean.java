/*
 * Data holder for seven string values describing a transfer authorization: appId, accessKeyId,
 * utc, uuid, signature, path and url. Each has a plain getter and setter and stays null until set.
 */
package com.iflytek.base.lib_app.net.domain;

public class TransferAuthorizationBean {

    private String appId;
    private String accessKeyId;
    private String utc;
    private String uuid;
    private String signature;
    private String path;
    private String url;

    public String getAppId() {
        return appId;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getUtc() {
        return utc;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSignature() {
        return signature;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setUtc(String utc) {
        this.utc = utc;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints every field, signature and accessKeyId included, with each value wrapped in single
     * quotes. A field that was never set shows as the text null, still inside the quotes.
     */
    @Override
    public String toString() {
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
