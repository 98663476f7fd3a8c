/*
 * Builds requests whose parameters travel in the URL query string rather than a body, for the
 * client's GET, DELETE and HEAD entries.
 */
package com.iflytek.drip.driphttpsdk.builder;

import android.net.Uri;

import com.iflytek.drip.driphttpsdk.DripLiteHttp;
import com.iflytek.drip.driphttpsdk.interfaces.HasParamsable;
import com.iflytek.drip.driphttpsdk.request.Request;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetBuilder extends RequestBuilder<GetBuilder> implements HasParamsable {
    public GetBuilder(DripLiteHttp dripLiteHttp, Request.RequestMethod method) {
        super(dripLiteHttp, method);
    }

    @Override
    public Request build() {
        // The parameter map is folded into the URL and is also passed to Request unchanged.
        String finalUrl = url;
        if (params != null) {
            finalUrl = appendParams(url, params);
        }
        return new Request(dripLiteHttp,finalUrl,tag,params,headers,null,false,retryPolicy,onGlobalExceptionListener,method,protocol,maxRedirectTimes);
    }

    public String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder urlBuilder = Uri.parse(url).buildUpon();
        for (String key : params.keySet()) {
            urlBuilder.appendQueryParameter(key, params.get(key));
        }
        return urlBuilder.build().toString();
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        // Created lazily as a LinkedHashMap so appended parameters keep insertion order.
        if (this.params == null) {
            this.params = new LinkedHashMap<>();
        }
        this.params.put(key, val);
        return this;
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        // Stores the caller's map itself, so later addParams calls write into that map.
        this.params = params;
        return this;
    }
}
