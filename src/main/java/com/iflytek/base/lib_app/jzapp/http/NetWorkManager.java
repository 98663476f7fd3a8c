/*
 * Builds one shared Retrofit client and hands out the Request API proxy created from it.
 * getInstance lazily makes the singleton, and its constructor calls init only while the static
 * retrofit is still null. getRequest then creates the proxy on first use and caches it. init sets
 * the OkHttp timeouts, adds a header-rewriting interceptor ahead of LoggingInterceptor, and binds
 * HttpConfig.HOST, Gson conversion and RxJava2 Observables.
 */
package com.iflytek.base.lib_app.jzapp.http;

import android.util.ArrayMap;

import com.iflytek.base.lib_app.jzapp.http.api.Request;
import com.iflytek.base.lib_app.net.CommonHeader;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求实例类
 */
public class NetWorkManager {
  private static Retrofit retrofit;
  private static NetWorkManager mInstance;
  private Request request = null;

  private NetWorkManager() {
    if (retrofit == null) {
      init();
    }
  }

  public static NetWorkManager getInstance() {
    // Double-checked: the outer test skips the lock once the instance exists, and the inner test
    // stops two racing threads from each building one.
    if (mInstance == null) {
      synchronized (NetWorkManager.class) {
        if (mInstance == null) {
          mInstance = new NetWorkManager();
        }
      }
    }
    return mInstance;
  }

  public Request getRequest() {
    if (request == null) {
      synchronized (Request.class) {
        request = retrofit.create(Request.class);
      }
    }

    return request;
  }

  /**
   * 初始化okhttp配置和retrofit配置
   */
  public void init() {
    //配置okHttp
    OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    // 超时设置，单位为秒
    httpClientBuilder.connectTimeout(10, TimeUnit.SECONDS);
    httpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
    httpClientBuilder.writeTimeout(60, TimeUnit.SECONDS);
    // This interceptor is added before LoggingInterceptor, so the logger sees the rewritten URL
    // and the added headers.
    httpClientBuilder.addInterceptor(new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        String url = request.url().toString();
        // newBuilder keeps the method, the body and the caller's @HeaderMap headers; only the URL
        // is replaced, by what HttpConfig.host returns for the full original URL.
        okhttp3.Request.Builder builder = request.newBuilder().url(HttpConfig.host(url));
        ArrayMap<String, String> CommonHeaders = CommonHeader.getRequestHeaders(true);
        // The match is a substring test on the original URL, so a query string or a path prefix
        // still matches.
        if (url.contains("focused/v1/gift") || url.contains("focused/v1/device")) {
          CommonHeaders.remove("X-Device-Id");
          CommonHeaders.remove("X-SN-Id");
        } else if (url.contains("focused/v1/ast")) {
          //请求实时转写接口时去掉全部公共头部
          CommonHeaders.clear();
        }

        // 追加公共请求头
        for (Map.Entry<String, String> entry : CommonHeaders.entrySet()) {
          // addHeader appends, so a header name the caller already set is sent twice rather than
          // replaced.
          builder.addHeader(entry.getKey(), entry.getValue());
        }

        return chain.proceed(builder.build());
      }
    }).addInterceptor(new LoggingInterceptor());
    // 创建Retrofit对象
    retrofit = new Retrofit.Builder()
            .client(httpClientBuilder.build())
            .baseUrl(HttpConfig.HOST)
            // 设置支持RxJava平台
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            // 设置支持Gson转换库，意味着将使用Gson库**JSON串 -》 Java对象**
            .addConverterFactory(GsonConverterFactory.create())
            .build();


  }

}
