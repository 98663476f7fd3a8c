/*
 * Declares the streamed GET for a download: the RANGE header carries the resume offset, and the
 * full URL is passed per call.
 */
package com.elsavia.sdk.lib_app.net.download;

import g.a.p;

import j.a0;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {

    @Streaming
    @GET
    p<a0> download(@Header("RANGE") String start, @Url String url);


}
