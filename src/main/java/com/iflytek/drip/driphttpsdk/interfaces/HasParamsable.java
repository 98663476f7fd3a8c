package com.iflytek.drip.driphttpsdk.interfaces;

import com.iflytek.drip.driphttpsdk.builder.RequestBuilder;

import java.util.Map;

/**
 * A builder that takes request parameters (query string for GET, form body for POST).
 */
public interface HasParamsable {

    RequestBuilder addParams(String key, String val);

    RequestBuilder params(Map<String, String> params);
}
