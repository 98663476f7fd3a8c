/*
 * OkHttp interceptor that logs each call's method, URL and protocol through CommonInterceptor.log,
 * adding either the thrown exception or the status code, elapsed milliseconds and a text body. The
 * static isPlaintext check looks at the start of the buffered body so that binary payloads are not
 * logged. The body is read from a clone of the buffer, so the response handed back still carries
 * its full content for the caller.
 */
package com.iflytek.base.lib_app.net.core;

import com.iflytek.base.lib_app.net.CommonInterceptor;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSource;

public final class HttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = StandardCharsets.UTF_8;
    private static final String TAG = "OkHttp";
    private String mRequestInfoStr="";
    /**
     * Copies at most the first 64 bytes into a separate buffer and decodes up to 16 code points
     * from it. Any control character other than whitespace marks the body as binary. For a 10-byte
     * body, only 10 bytes are copied, and the loop stops once they run out. An EOFException, such
     * as a multi-byte character cut off at the 64-byte limit, yields false.
     */
    public static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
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
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Connection connection = chain.connection();

        String mRequestInfoStr = request.method() + ' ' + request.url() + (connection != null ? " " + connection.protocol() : "");
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            mRequestInfoStr += "\nexception: " + e;
            CommonInterceptor.log("http", "end.\r\n结束本次请求 - 失败\r\n" + mRequestInfoStr);
            throw e;
        }


        ResponseBody responseBody = response.body();

        if (responseBody == null) {
            return response;
        }
        long contentLength = responseBody.contentLength();
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        mRequestInfoStr += " " + response.code() + " " + tookMs + "ms";

        BufferedSource source = responseBody.source();
        // Pulls the whole body into the source's buffer so it can be inspected without consuming
        // what the caller will read.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.getBuffer();

        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            // When the content type names no charset, UTF-8 is used.
            charset = contentType.charset(UTF8);
        }

        if (!isPlaintext(buffer)) {
            return response;
        }

        // A contentLength of -1 (unknown length) still passes this check. A null body, a
        // binary-looking body, an explicit zero length or a null charset each skip the success log
        // line.
        if (contentLength != 0 && charset != null) {
            // clone() reads a copy, leaving the buffered body untouched for downstream readers.
            mRequestInfoStr += "\r\nresponse: " + buffer.clone().readString(charset);
            CommonInterceptor.log("http", "end.\r\n结束本次请求 - 成功\r\n" + mRequestInfoStr);
        }

        return response;
    }
}
