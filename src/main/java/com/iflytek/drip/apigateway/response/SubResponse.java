/*
 * A mutable bean for one entry of a batch reply: the API it answers (group, api, version), the
 * return code and description for that call, and its payload. Fields start null and the setters
 * store values unchecked.
 */
package com.iflytek.drip.apigateway.response;

/**
 * One API's part of a batch reply, in the order of the batch's sub-requests.
 */
public class SubResponse {
    private String group;
    private String api;
    private String version;
    private String retCode;
    private String retDesc;
    /**
     * Typed as Object, so the reader casts it to whatever the API returns.
     */
    private Object data;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetDesc() {
        return retDesc;
    }

    public void setRetDesc(String retDesc) {
        this.retDesc = retDesc;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
