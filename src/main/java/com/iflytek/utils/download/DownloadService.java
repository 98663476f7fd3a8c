/*
 * Declares one streaming GET to a full URL, with a Range header so a download can continue from a
 * given byte offset.
 */
package com.iflytek.utils.download;

import g.a.p;

import j.a0;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @Streaming    // 大文件需要加入这个判断，防止下载过程中写入到内存中
    @GET
    p<a0> download(@Header("RANGE") String range, @Url String url);
}
