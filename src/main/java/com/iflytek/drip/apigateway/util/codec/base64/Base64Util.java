package com.iflytek.drip.apigateway.util.codec.base64;

import android.util.Base64;

/**
 * Base64 for data carried in a URL path: the URL-safe alphabet ('-' and '_'), no line breaks.
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
