/*
 * Builds an application/x-www-form-urlencoded body, either from a ready string or from a map that
 * handleMapValue encodes into key=value pairs joined with &. Every constructor passes the content,
 * this content type and a charset, UTF-8 unless one is given, to the StringBody parent.
 */
package com.iflytek.drip.driphttpsdk.request.body;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class UrlEncodedFormBody extends StringBody {

    /**
     * A null map yields an empty string; for a map holding a=1 2 and b=x&y with UTF-8 the result
     * is a=1+2&b=x%26y, with pairs in the map's iteration order.
     */
    private static String handleMapValue(Map<String, String> map, String charset) {
        if (map == null) {
            return "";
        }
        boolean isFirst = true;
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            // The flag puts & only between pairs, never before the first one.
            if (isFirst) {
                isFirst = false;
            } else {
                stringBuilder.append("&");
            }
            Map.Entry<String, String> entry = iterator.next();
            try {
                stringBuilder.append(URLEncoder.encode(entry.getKey(), charset)).append("=").append(URLEncoder.encode(entry.getValue(), charset));
            } catch (UnsupportedEncodingException e) {
                // An unknown charset name surfaces as an unchecked IllegalArgumentException, so
                // the constructors calling this declare no checked exception.
                throw new IllegalArgumentException(e);
            }
        }
        return stringBuilder.toString();
    }

    public UrlEncodedFormBody(String content) {
        super(content, "application/x-www-form-urlencoded", "UTF-8");
    }

    public UrlEncodedFormBody(String content, String charset) {
        super(content, "application/x-www-form-urlencoded", charset);
    }


    public UrlEncodedFormBody(Map<String, String> body) {
        super(handleMapValue(body, "UTF-8"), "application/x-www-form-urlencoded", "UTF-8");
    }

    public UrlEncodedFormBody(Map<String, String> body, String charset) {
        super(handleMapValue(body, charset), "application/x-www-form-urlencoded", charset);
    }

    @Override
    public String toString() {
        return "StringEntity{" +
               "string='" + string + '\'' +
               ", charset='" + charset + '\'' +
               ", contentType='" + contentType + '\'' +
               '}';
    }
}
