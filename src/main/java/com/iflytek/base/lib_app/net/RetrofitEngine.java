package com.iflytek.base.lib_app.net;

import com.iflytek.base.lib_app.jzapp.http.HttpConfig;
import com.iflytek.base.lib_app.net.core.HttpLoggingInterceptor;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * json api 格式 的 RetrofitEngine
 */
public class RetrofitEngine {


    /**
     * Interceptors run in the order they are added: the address first (HttpConfig.host, for the
     * helpers' literal hosts), then HttpLoggingInterceptor sees the request before
     * CommonInterceptor adds its headers. Connect, read and write each time out after 30 seconds.
     */
    private OkHttpClient initOkHttp() {
        return new OkHttpClient().newBuilder().connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(HttpConfig.host(chain.request().url().toString())).build()))
                .addInterceptor(new HttpLoggingInterceptor())
                .addInterceptor(new CommonInterceptor())
                .retryOnConnectionFailure(true)
                .build();
    }

    private Retrofit initRetrofit(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://api.service.example/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Holder idiom: the client is built on the first getNetApi call, and class initialization
     * makes that single creation thread-safe.
     */
    public static class Holder {
        public static NetApi instance = new RetrofitEngine().getRetrofit();

        private Holder() {}
    }

    public static NetApi getNetApi() {
        return Holder.instance;
    }

    /**
     * Each call builds a fresh client and Retrofit instance. Use getNetApi to share the single
     * instance.
     */
    public NetApi getRetrofit() {
        OkHttpClient okHttpClient = initOkHttp();
        Retrofit retrofit = initRetrofit(okHttpClient);
        return retrofit.create(NetApi.class);
    }
}
