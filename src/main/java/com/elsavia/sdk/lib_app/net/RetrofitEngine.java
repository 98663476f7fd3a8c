/*
 * Builds one shared NetApi proxy. A client of type w is configured, then wrapped in Retrofit with
 * RxJava2 call adapting and Gson body conversion, and the result is held in Holder so every
 * getNetApi caller uses the same proxy.
 */
package com.elsavia.sdk.lib_app.net;

import com.elsavia.sdk.lib_app.net.core.HttpLoggingInterceptor;

import j.w;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitEngine {

    public static class Holder {
        /**
         * Created once, when Holder is first initialized. The JVM does that lazily and under its
         * class-init lock, so concurrent first callers of getNetApi still get one instance.
         */
        public static NetApi instance = new RetrofitEngine().getRetrofit();
    }

    public static NetApi getNetApi() {
        return Holder.instance;
    }

    /**
     * 初始化okhttp
     *
     * @return return okhttp
     */
    private w initOkHttp() {
        w.a builder = new w().t();
        // 三项超时均为30秒
        builder.b(30L, TimeUnit.SECONDS);
        builder.a(30L, TimeUnit.SECONDS);
        builder.c(30L, TimeUnit.SECONDS);
        builder.a(new HttpLoggingInterceptor());
        builder.a(new CommonInterceptor());
        builder.a(true);
        return builder.a();
    }

    /**
     * 实例化一个retrofit
     *
     * @param client okhttp
     * @return 实例化一个Retrofit
     */
    private Retrofit initRetrofit(w client) {
        // Retrofit rejects a base URL whose path lacks a trailing slash, and relative endpoint
        // paths declared in NetApi resolve against it.
        return new Retrofit.Builder()
                .client(client)
                .baseUrl("https://api.transcribe-service.example/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * 获取retrofit
     *
     * @return retrofit
     */
    public NetApi getRetrofit() {
        // Each direct call builds a fresh client and Retrofit, so callers that want the shared
        // instance go through getNetApi.
        return initRetrofit(initOkHttp()).create(NetApi.class);
    }
}
