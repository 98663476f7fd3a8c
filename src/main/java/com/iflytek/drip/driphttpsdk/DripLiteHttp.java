/*
 * Holds client-wide connection settings built by the nested Builder and hands out request builders
 * that carry this client along. GET, DELETE and HEAD go through GetBuilder, which puts parameters
 * in the URL query; POST, PATCH and PUT go through PostBuilder. Cancellation is static and goes to
 * the RequestManager singleton, so it reaches requests from every client instance, not just this
 * one.
 */
package com.iflytek.drip.driphttpsdk;

import com.iflytek.drip.driphttpsdk.builder.GetBuilder;
import com.iflytek.drip.driphttpsdk.builder.PostBuilder;
import com.iflytek.drip.driphttpsdk.request.Request;
import com.iflytek.drip.driphttpsdk.request.RequestManager;

import java.util.Objects;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class DripLiteHttp {

    public int connectTimeout;

    public int readTimeout;

    public SSLSocketFactory sslSocketFactory;

    public HostnameVerifier hostnameVerifier;

    /**
     * Copies each setting out of the builder, so changing the builder afterwards does not affect
     * this client; a builder whose SSL factory or verifier was never set leaves those fields null.
     */
    public DripLiteHttp(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.hostnameVerifier = builder.hostnameVerifier;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * Each call returns a fresh builder, so one client can be shared across many independent
     * requests.
     */
    public GetBuilder get() {
        return new GetBuilder(this, Request.RequestMethod.GET);
    }

    public GetBuilder delete() {
        return new GetBuilder(this, Request.RequestMethod.DELETE);
    }

    public GetBuilder head(){
        return new GetBuilder(this, Request.RequestMethod.HEAD);
    }

    public PostBuilder post() {
        return new PostBuilder(this, Request.RequestMethod.POST);
    }

    public PostBuilder patch(){
        return new PostBuilder(this, Request.RequestMethod.PATCH);
    }

    public PostBuilder put(){
        return new PostBuilder(this, Request.RequestMethod.PUT);
    }

    /**
     * Cancels every tracked request carrying this tag, whichever client built it.
     */
    public static void cancelRequestByTag(String tag) {
        RequestManager.getInstance().cancelRequestsByTag(tag);
    }

    public static void cancelAll() {
        RequestManager.getInstance().cancelAll();
    }

    public static final class Builder {
        /**
         * Both timeouts start at 10000 unless overridden; zero is accepted and only negative
         * values are rejected.
         */
        public int connectTimeout = 10000;

        public int readTimeout = 10000;

        public SSLSocketFactory sslSocketFactory;

        public HostnameVerifier hostnameVerifier;

        public Builder() {

        }

        public final Builder connectTimeout(int connectTimeout) {
            if (connectTimeout < 0) throw new IllegalArgumentException(connectTimeout + " < 0");
            this.connectTimeout = connectTimeout;
            return this;
        }

        public final Builder readTimeout(int readTimeout) {
            if (readTimeout < 0) throw new IllegalArgumentException(readTimeout + " < 0");
            this.readTimeout = readTimeout;
            return this;
        }

        /**
         * Null is rejected with a NullPointerException; to leave the factory unset, simply don't
         * call this method.
         */
        public final Builder sslSocketFactory(SSLSocketFactory sslSocketFactory) {
            Objects.requireNonNull(sslSocketFactory, "sslSocketFactory == null");
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        public final Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            Objects.requireNonNull(hostnameVerifier, "hostnameVerifier == null");
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public final DripLiteHttp build() {
            return new DripLiteHttp(this);
        }
    }

}
