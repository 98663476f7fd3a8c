package com.iflytek.jzapp.testing;

import com.iflytek.base.lib_app.net.CommonInterceptor;
import com.iflytek.base.lib_app.net.NetApi;
import com.iflytek.base.lib_app.net.RetrofitEngine;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Test fixture: the transcription pipeline's servers on this machine. Its request helpers name
 * their hosts as literals and send through {@link RetrofitEngine}'s shared API; this sets that API
 * to one whose client (with the app's own header interceptor) delivers every request to the
 * stand-in, keeping path and query, as a resolver would for those hosts.
 */
public final class TranscriptionCloud {
    private TranscriptionCloud() {
    }

    public static void routeTo(MockWebServer server) {
        HttpUrl here = server.url("/");
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(chain.request().url().newBuilder().scheme("http").host(here.host()).port(here.port()).build())
                        .build()))
                .addInterceptor(new CommonInterceptor())
                .build();
        RetrofitEngine.Holder.instance = new Retrofit.Builder()
                .client(client)
                .baseUrl(here)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(NetApi.class);
    }
}
