/*
 * Builds the signed headers for account login POST requests. getHeaderMap hashes the body, takes a
 * GMT date from getDate and a random nonce, signs them with HMAC-SHA1 using the key pair in
 * LoginConfig, and returns them as header entries. getSignedHeaders lists the names of those
 * headers, and getESCAPED_QUERY_STRING joins query parameters.
 */
package com.elsavia.sdk.lib_app.jzapp.http.util;

import android.util.Base64;

import com.elsavia.sdk.lib_app.jzapp.http.LoginConfig;
import com.elsavia.sdk.lib_app.jzapp.utils.string.MD5;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;

/**
 * 账号登录部分
 */
public class LoginAccountUtils {
    public static String getDate() {
        Calendar calendar = Calendar.getInstance();
        // 这里格式不正确的话，到时签名就不能用
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'",Locale.US);//EEE, d MMM yyyy HH:mm:ss 'GMT'
        // 这里是把系统时间转为 GMT 时间，否则就会有 BUG
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Locale.US keeps day and month names in English, and the GMT zone keeps the literal 'GMT'
        // suffix true, whatever the device's locale and zone.
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String getESCAPED_QUERY_STRING(final Map<String, String> queryParams) {
        StringBuffer ESCAPED_QUERY_STRING = new StringBuffer();
        // Keys and values are joined as they are, without URL encoding, in the map's iteration
        // order. {a=1, b=2} gives "a=1&b=2", an empty map gives "" and a null map throws.
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            ESCAPED_QUERY_STRING.append(entry.getKey()).append("=").append(entry.getValue())
                    .append("&");
        }
        if (ESCAPED_QUERY_STRING.length() > 0) {
            ESCAPED_QUERY_STRING = ESCAPED_QUERY_STRING.deleteCharAt(ESCAPED_QUERY_STRING.lastIndexOf("&"));
        }
        return ESCAPED_QUERY_STRING.toString();
    }

    public static Map<String, String> getHeaderMap(String bucketResource, String madeEscaped, String content) {
        Map<String, String> headers = new HashMap<>();
        try {
            byte[] contentByte = new byte[0];
            try {
                // A null content throws here, and the outer catch turns that into an empty header
                // map.
                contentByte = content.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            byte[] md5b = MD5.getMD5Login(contentByte);
            // Base64.DEFAULT adds line breaks, which are stripped so the value fits on one header
            // line.
            String contentMd5 = Base64.encodeToString(md5b, Base64.DEFAULT).replaceAll("\r|\n", "");

            String dateStr = getDate();
            String nonceStr = UUID.randomUUID().toString().replaceAll("-", "");

            // The string to sign is the method, bucketResource, an empty line, the content MD5,
            // the content type, the date and the nonce, each ending in a newline, plus a final
            // empty line. Any change to this order or these line ends changes the signature.
            StringBuilder signBuilder = new StringBuilder("POST").append("\n")
                    .append(bucketResource).append("\n")
                    .append("\n").append(contentMd5).append("\n")
                    .append("application/json").append("\n").append(dateStr).append("\n").append(nonceStr).append("\n").append("\n");
            String stringToSign = signBuilder.toString();
            Logger.e(stringToSign);
            byte[] data = LoginConfig.accessKeySecret.getBytes(StandardCharsets.UTF_8);
            javax.crypto.SecretKey secretKey = new javax.crypto.spec.SecretKeySpec(data, "HmacSHA1");
            javax.crypto.Mac mac = null;
            mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(secretKey);
            String sign = Base64.encodeToString(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT).replaceAll("\r|\n", "");
            // Headers are added only after signing succeeds, so any exception above leaves the map
            // empty.
            headers.put("Authorization", "account " + LoginConfig.accessKeyId + ":" + sign);
            headers.put("Content-MD5", contentMd5);
            headers.put("Date", dateStr);
            headers.put("Nonce", nonceStr);
            headers.put("Content-type", "application/json");
        } catch (Exception e) {
        }
        return headers;
    }

    public static String getSignedHeaders() {
        // TreeSet sorts the names case-sensitively before they are lowercased, so Content-MD5
        // comes before Content-type and the result is
        // "authorization;content-md5;content-type;date;nonce".
        TreeSet<String> headersSet = new TreeSet<>();
        headersSet.add("Authorization");
        headersSet.add("Content-MD5");
        headersSet.add("Date");
        headersSet.add("Nonce");
        headersSet.add("Content-type");
        StringBuffer headersStr = new StringBuffer();
        for (String name : headersSet) {
            headersStr.append(name.toLowerCase()).append(";");
        }
        if (headersStr.length() > 0) {
            headersStr = headersStr.deleteCharAt(headersStr.length() - 1);
        }
        return headersStr.toString();
    }
}
