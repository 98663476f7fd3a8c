package com.iflytek.base.lib_app.net.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 文件下载
 */
public interface DownloadService {
    /**
     * 文件下载
     *
     * @param range Range Header
     * @param url   下载链接
     */
    @GET
    @Streaming
    Observable<ResponseBody> download(@Header("RANGE") String range, @Url String url);
}
