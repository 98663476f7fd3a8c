/*
 * Times and logs each call that passes through intercept, writing through CommonInterceptor.log
 * under the "http" tag. intercept builds one summary string and then calls chain.proceed. If
 * proceed fails, it logs the summary with the exception and rethrows. If it succeeds, it adds the
 * status and elapsed milliseconds and, for bodies that pass isPlaintext, the decoded body text.
 * Every success path returns the response object that proceed produced.
 */
package com.elsavia.sdk.lib_app.net.core;

import com.elsavia.sdk.lib_app.net.CommonInterceptor;

import j.a0;
import j.i_2;
import j.t;
import j.u;
import j.x;
import j.z;

import k.f_2;
import k.h_2;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * HTTP（S）请求拦截器。用来打印请求信息
 */
public final class HttpLoggingInterceptor implements t {

    public static final String TAG = "OkHttp";
    public static final Charset UTF8 = StandardCharsets.UTF_8;
    public String mRequestInfoStr = "";
    public HttpLoggingInterceptor() {
    }

    /**
     * 数据类型。是否是明文。
     */
    public static boolean isPlaintext(f_2 buffer) {
        try {
            f_2 prefix = new f_2();
            // Caps the sample at 64: when buffer.h() is 10 the count is 10, and when it is 500 the
            // count is 64. The loop below reads from prefix, never from buffer.
            long byteCount = buffer.h() < 64 ? buffer.h() : 64;
            buffer.a(prefix, 0, byteCount);
            // At most 16 values are checked, and the loop stops early once prefix.q() is true. A
            // value that is an ISO control character but not whitespace, such as NUL, gives false;
            // tab and newline pass.
            for (int i = 0; i < 16; i++) {
                if (prefix.q()) {
                    break;
                }
                int codePoint = prefix.g();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    @Override
    public z intercept(t.a chain) throws IOException {
        x request = chain.request();
        i_2 connection = chain.connection();
        // The summary joins request.f() and request.h() with a space, and adds the protocol only
        // when chain.connection() is non-null.
        String requestInfoStr = request.f() + ' ' + request.h() + (connection != null ? " " + connection.protocol() : "");
        z response;
        // Timing covers only the chain.proceed call.
        long startNs = System.nanoTime();
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            requestInfoStr = requestInfoStr + "\nexception: " + e;
            CommonInterceptor.log("http", "end.\r\n结束本次请求 - 失败\r\n" + requestInfoStr);
            throw e;
        }

        // toMillis truncates, so 35,900,000 ns elapsed becomes 35 ms.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        a0 responseBody = response.a();
        // With no body the method returns without writing a success log line.
        if (responseBody == null) {
            return response;
        }
        long contentLength = responseBody.contentLength();
        requestInfoStr = requestInfoStr + " " + response.d() + " " + tookMs + "ms";

        h_2 source = responseBody.source();
        source.request(Long.MAX_VALUE);
        f_2 buffer = source.n();

        Charset charset = UTF8;
        u contentType = responseBody.contentType();
        if (contentType != null) {
            // A content type replaces the UTF-8 default; a null result from contentType.a skips
            // the body log below.
            charset = contentType.a(UTF8);
        }

        if (!isPlaintext(buffer)) {
            return response;
        }

        // Only a contentLength of exactly 0 skips logging; any other value, negative included, is
        // logged.
        if (contentLength != 0 && charset != null) {
            requestInfoStr = requestInfoStr + "\r\nresponse: " + buffer.clone().a(charset);
            CommonInterceptor.log("http", "end.\r\n结束本次请求 - 成功\r\n" + requestInfoStr);
        }
        return response;
    }
}
