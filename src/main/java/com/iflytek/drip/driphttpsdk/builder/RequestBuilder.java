/*
 * Collects the settings shared by every request kind and returns the concrete subclass from each
 * setter through the type parameter T, so calls chain without casts; subclasses supply build().
 * Defaults are a DefaultRetryPolicy(1), the HTTP protocol, one redirect, and no tag, headers or
 * params.
 */
package com.iflytek.drip.driphttpsdk.builder;

import com.iflytek.drip.driphttpsdk.DripLiteHttp;
import com.iflytek.drip.driphttpsdk.core.DefaultRetryPolicy;
import com.iflytek.drip.driphttpsdk.interfaces.OnGlobalExceptionListener;
import com.iflytek.drip.driphttpsdk.interfaces.RetryPolicy;
import com.iflytek.drip.driphttpsdk.request.Request;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class RequestBuilder<T extends RequestBuilder> {
    public final static int DEFAULT_TIMEOUT_MS = 5000;
    public DripLiteHttp dripLiteHttp;
    public Map<String, String> headers;

    public Map<String, String> params;
    public String url;
    public Request.RequestMethod method;
    public RetryPolicy retryPolicy = new DefaultRetryPolicy(1);
    public Request.Protocol protocol = Request.Protocol.HTTP;
    public int maxRedirectTimes = 1;
    public String tag;
    public WeakReference<OnGlobalExceptionListener> onGlobalExceptionListener;

    public RequestBuilder(DripLiteHttp dripLiteHttp, Request.RequestMethod method) {
        this.dripLiteHttp = dripLiteHttp;
        this.method = method;
    }

    public abstract Request build();

    public T url(String url) {
        this.url = url;
        // Unchecked cast; it holds as long as each subclass passes itself as T, as GetBuilder
        // does.
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    public T retryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return (T) this;
    }

    public T protocol(Request.Protocol protocol) {
        this.protocol = protocol;
        return (T) this;
    }

    /**
     * The value is stored as given; no range check is made here.
     */
    public T maxRedirectTimes(int maxRedirectTimes) {
        this.maxRedirectTimes = maxRedirectTimes;
        return (T) this;
    }

    public T tag(String tag) {
        this.tag = tag;
        return (T) this;
    }

    public T globalExceptionListener(OnGlobalExceptionListener onGlobalExceptionListener){
        // Only a weak reference is kept, so the listener can be garbage-collected unless the
        // caller holds it elsewhere.
        this.onGlobalExceptionListener = new WeakReference<>(onGlobalExceptionListener);
        return (T) this;
    }

    public T addHeader(String key,String value){
        // Lazily creates an insertion-ordered map; if headers(Map) ran first, the header is put
        // into the caller's map.
        if(headers == null){
            this.headers = new LinkedHashMap<>();
        }
        this.headers.put(key,value);
        return (T) this;
    }

}
