/*
 * Turns the builder's settings into a Request whose payload is either an explicit body or a form
 * made from the params. The params map is passed to the Request in both cases.
 */
package com.iflytek.drip.driphttpsdk.builder;

import com.iflytek.drip.driphttpsdk.DripLiteHttp;
import com.iflytek.drip.driphttpsdk.interfaces.HasParamsable;
import com.iflytek.drip.driphttpsdk.request.Request;
import com.iflytek.drip.driphttpsdk.request.body.RequestBody;
import com.iflytek.drip.driphttpsdk.request.body.UrlEncodedFormBody;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds POST, PUT and PATCH requests. A body set with body() is sent as it is; without one, the
 * params are sent as a form body.
 */
public class PostBuilder extends RequestBuilder<PostBuilder> implements HasParamsable {
    public RequestBody body;

    public PostBuilder(DripLiteHttp dripLiteHttp, Request.RequestMethod method) {
        super(dripLiteHttp, method);
    }

    public PostBuilder body(RequestBody body) {
        this.body = body;
        return this;
    }

    @Override
    public Request build() {
        RequestBody requestBody = body;
        // An explicit body wins even when params are set; with neither, the Request gets a null
        // body.
        if (requestBody == null && params != null) {
            requestBody = new UrlEncodedFormBody(params);
        }
        return new Request(dripLiteHttp, url, tag, params, headers, requestBody, true, retryPolicy, onGlobalExceptionListener, method, protocol, maxRedirectTimes);
    }

    @Override
    public PostBuilder addParams(String key, String val) {
        // Created on first use as a LinkedHashMap, so the form keeps the order in which keys were
        // added; a repeated key overwrites its value.
        if (this.params == null) {
            this.params = new LinkedHashMap<>();
        }
        this.params.put(key, val);
        return this;
    }

    @Override
    public PostBuilder params(Map<String, String> params) {
        // Replaces the map outright and drops earlier addParams entries. The map is kept, not
        // copied, so later addParams calls write into it.
        this.params = params;
        return this;
    }
}
