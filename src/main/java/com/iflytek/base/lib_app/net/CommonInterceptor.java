/*
 * Adds shared request headers, plus the device serial when one is known, to each outgoing OkHttp
 * request. After the response arrives, it logs the request path, the raw and decoded query, the
 * body text and both header sets. The request body is read into a string before proceed is called,
 * and the summary goes through the static log helpers under the ifly_net tag.
 */
package com.iflytek.base.lib_app.net;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BiConsumer;

public class CommonInterceptor implements Interceptor {

    public final static String TAG_NET = "ifly_net";

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();

            Request.Builder builder = request.newBuilder();

            // addHeader appends, so a header name the request already carries is sent twice rather
            // than replaced.
            ArrayMap<String, String> headers = CommonHeader.getRequestHeaders(true);

            String deviceSN = JZHelp.getInstance().getR1_SN();
            // Both device headers carry the same serial; when it is null or empty, neither is
            // sent.
            if(!TextUtils.isEmpty(deviceSN)){
                headers.put("X-Device-Id", deviceSN);
                headers.put("X-SN-Id", deviceSN);
            }

            // An index loop over the ArrayMap works on every API level.
            for (int i = 0; i < headers.size(); i++) {
                builder.addHeader(headers.keyAt(i), headers.valueAt(i));
            }

            Response response;
            String urlPath = null;
            String queryStr = null;
            String queryStrDe = null;
            String requestBodyStr = null;
            String requestBodyLog = "";
            String fullUrl = request.url().toString();

            URL url = new URL(fullUrl);
            String gtPath = url.getPath();
            urlPath = gtPath;
            Logger.d(TAG_NET, "url.gtQuery():" + url.getQuery());
            String gtQuery = url.getQuery();
            queryStr = gtQuery;
            // A null or empty query leaves queryStrDe null, so the log prints "null". Otherwise
            // '+' and percent escapes are decoded, so "q=a%20b+c" becomes "q=a b c".
            if (!TextUtils.isEmpty(gtQuery)) {
                String deQuery = URLDecoder.decode(gtQuery, "UTF-8");
                queryStrDe = deQuery;
            }

            // OCR upload bodies are not logged
            if (null != urlPath && urlPath.contains("/ocr/recognizeJson")) {
                requestBodyStr = "";
            } else {
                requestBodyStr = requestBodyToString(request.body());
            }
            // The summary is only logged after proceed returns, so a request that throws here is
            // never logged.
            response = chain.proceed(builder.build());
            requestBodyLog += ("url path: " + urlPath);
            requestBodyLog += ("query string: " + queryStr + "\r\n");
            requestBodyLog += ("query string decode: " + queryStrDe + "\n");
            requestBodyLog += ("request body to string: " + requestBodyStr);

            // Building the request again from the builder gives the headers actually sent,
            // including those added above.
            requestBodyLog += (builder.build().headers().toString());
            requestBodyLog += ("\n响应头: " + response.headers().toString());

            log("start.\r\n开始本次请求\r\n" + requestBodyLog);

            return response;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    public String requestBodyToString(RequestBody requestBody) throws IOException {
        if (requestBody == null) return "";

        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        return buffer.readUtf8();
    }

    public static String getDate() {
        Calendar calendar = Calendar.getInstance();
        // Locale.US keeps day and month names in English, and the zone is forced to GMT. The
        // output is a day name, an unpadded day, a month abbreviation, a four-digit year, 24-hour
        // time and the literal GMT.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(calendar.getTime());
    }

    public static void log(String msg) {
        log("common", msg);
    }

    /**
     * The tag is wrapped as "ifly_net - [tag]", so log(msg) prints under "ifly_net - [common]".
     */
    public static void log(String tag, String msg) {
        Logger.d(TAG_NET + " - [" + tag + "]", msg);
    }
}
