package com.iflytek.drip.apigateway.request;

import java.lang.reflect.Type;

/**
 * One API call inside a batch: where it goes, its payload (protobuf when parseMode is 0, JSON when
 * 1) and the type its reply is parsed into.
 */
public class SubRequest {
    private String group;
    private String api;
    private String version;
    private String method = "POST";
    private String queryString;
    private int parseMode;
    private Object data;
    private Type responseClass;

    public SubRequest() {
    }

    public SubRequest(String group, String api, String version, int parseMode, Object data, Type responseClass) {
        this.group = group;
        this.api = api;
        this.version = version;
        this.parseMode = parseMode;
        this.data = data;
        this.responseClass = responseClass;
    }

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

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public int getParseMode() {
        return parseMode;
    }

    public void setParseMode(int parseMode) {
        this.parseMode = parseMode;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Type getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(Type responseClass) {
        this.responseClass = responseClass;
    }
}
