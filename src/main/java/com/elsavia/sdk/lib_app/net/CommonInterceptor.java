/*
 * Attaches the signed common headers from CommonHeader.getRequestHeaders(true) to every outgoing
 * request and adds X-SN-Id when an R1 SN is known. It then passes the rebuilt request to
 * chain.proceed and logs the path, raw and decoded query, request body text and a value from the
 * response. IOExceptions are rethrown as they are, and any other exception is wrapped in an
 * IOException, so callers see only IOException.
 */
package com.elsavia.sdk.lib_app.net;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.elsavia.sdk.lib_app.jzapp.JZHelp;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import j.t;
import j.x;
import j.y;
import j.z;

import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BiConsumer;

import k.f_2;

/**
 * 为请求添加公共header并打印请求日志
 */
public class CommonInterceptor implements t {
    public static final String TAG_NET = "ifly_net";

    /**
     * 当前时间的GMT格式字符串
     */
    public static String getDate() {
        Calendar calendar = Calendar.getInstance();
        // Locale.US keeps day and month names in English whatever the device locale is, and the
        // pattern's single 'd' gives the day without a leading zero.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(calendar.getTime());
    }

    @Override
    public z intercept(t.a chain) throws IOException {
        x oldRequest;
        try {
            oldRequest = chain.request();
            x.a requestBuilder = oldRequest.g();
            // The headers are rebuilt on every call, so each request carries a fresh X-Random,
            // date and New-Signature.
            ArrayMap<String, String> headerMap = CommonHeader.getRequestHeaders(true);
            String newSN = JZHelp.getInstance().getR1_SN();
            // getRequestHeaders(true) already puts a non-empty R1 SN in X-Device-Id, so this put
            // keeps that value and the new part is X-SN-Id.
            if (!TextUtils.isEmpty(newSN)) {
                headerMap.put("X-Device-Id", newSN);
                //验签字段
                headerMap.put("X-SN-Id", newSN);
            }
            // Each header pair is passed in ArrayMap index order to requestBuilder.a.
            for (int i = 0; i < headerMap.size(); i++) {
                requestBuilder.a(headerMap.keyAt(i), headerMap.valueAt(i));
            }
            URL url = new URL(oldRequest.h().toString());
            String urlpath = url.getPath();
            DebugLog.d(TAG_NET, "url.gtQuery():" + url.getQuery());
            //url query string
            String queryStr = url.getQuery();
            String queryStr_decodeString = null;
            // getQuery returns null when the URL has no query, so the decoded value then stays
            // null and prints as "null" in the log.
            if (!TextUtils.isEmpty(queryStr)) {
                queryStr_decodeString = URLDecoder.decode(queryStr, "UTF-8");
            }
            //url query string end
            //开始获取POST FORM BODY TO STRING
            String formBodyToString = urlpath.contains("/ocr/recognizeJson") ? "" : requestBodyToString(oldRequest.a());
            z response = chain.proceed(requestBuilder.a());
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("url path: ").append(urlpath)
                    .append("query string: ").append(queryStr)
                    .append("\r\nquery string decode: ").append(queryStr_decodeString)
                    .append("\nrequest body to string: ").append(formBodyToString)
                    .append("")
                    .append(response.g().toString());
            String msg = "" + logBuilder.toString();
            log(msg);
            return response;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    /**
     * 将请求体读取为字符串
     *
     * @param request
     * @return
     */
    public String requestBodyToString(final y request) throws IOException {
        // A request without a body logs as an empty string instead of failing.
        if (request == null) {
            return "";
        }
        // The body is written completely into an in-memory buffer and read back through
        // buffer.f(), so large bodies are held in memory once more just for logging.
        final f_2 buffer = new f_2();
        request.writeTo(buffer);
        return buffer.f();
    }

    public static void log(String info) {
        log("common", info);
    }

    public static void log(String tag, String info) {
        DebugLog.d(TAG_NET + " - [" + tag + "]", info);
    }

}
