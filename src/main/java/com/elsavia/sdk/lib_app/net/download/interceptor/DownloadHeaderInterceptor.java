/*
 * Each request passing through intercept goes to a builder derived from the incoming request,
 * together with fixed "User-Agent" and "Accept" values, and the chain proceeds with the rebuilt
 * request instead of the original.
 */
package com.elsavia.sdk.lib_app.net.download.interceptor;

import j.t;
import j.x;
import j.z;

import java.io.IOException;

public class DownloadHeaderInterceptor implements t {
    @Override
    public z intercept(t.a chain) throws IOException {
        x original = chain.request();

        x.a requestBuilder = original.g();

        requestBuilder.b("User-Agent", "Your-App-Name");

        requestBuilder.b("Accept", "application/vnd.yourapi.v1.full+json");

        requestBuilder.a(original.f(), original.a());

        x request = requestBuilder.a();
        return chain.proceed(request);
    }
}
