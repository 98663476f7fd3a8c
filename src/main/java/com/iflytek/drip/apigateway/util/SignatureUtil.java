package com.iflytek.drip.apigateway.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing of the gateway. The string signed is
 * <pre>
 * METHOD\n Accept\n Content-MD5\n Content-Type\n Date\n
 * X-Ca-Name:value\n ... (every X-Ca- header but the signature ones, sorted by name)
 * path
 * </pre>
 * (an absent header gives an empty line), signed with HMAC-SHA256 under the app secret and sent
 * in Base64 as X-Ca-Signature. X-Ca-Signature-Headers names the X-Ca- headers that were signed.
 */
public final class SignatureUtil {

    public static final String HMAC_SHA256 = "HmacSHA256";
    private static final String LF = "\n";

    private SignatureUtil() {
    }

    /**
     * Base64 of the MD5 of the body, as the Content-MD5 header carries it.
     */
    public static String md5(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return Base64.encodeToString(digest.digest(data), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String sign(String method, String path, Map<String, String> headers, String appSecret) {
        String stringToSign = buildStringToSign(method, path, headers);
        try {
            Mac mac = Mac.getInstance(HMAC_SHA256);
            mac.init(new SecretKeySpec(appSecret.getBytes(StandardCharsets.UTF_8), HMAC_SHA256));
            byte[] result = mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("sign fail", e);
        }
    }

    public static String buildStringToSign(String method, String path, Map<String, String> headers) {
        StringBuilder sb = new StringBuilder();
        sb.append(method == null ? "" : method.toUpperCase()).append(LF);
        sb.append(header(headers, "Accept")).append(LF);
        sb.append(header(headers, "Content-MD5")).append(LF);
        sb.append(header(headers, "Content-Type")).append(LF);
        sb.append(header(headers, "Date")).append(LF);
        if (headers != null) {
            TreeMap<String, String> signHeaders = new TreeMap<>();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                if (key != null && key.startsWith("X-Ca-")
                        && !"X-Ca-Signature".equals(key) && !"X-Ca-Signature-Headers".equals(key)) {
                    signHeaders.put(key, entry.getValue());
                }
            }
            for (Map.Entry<String, String> entry : signHeaders.entrySet()) {
                sb.append(entry.getKey()).append(":")
                        .append(entry.getValue() == null ? "" : entry.getValue()).append(LF);
            }
        }
        sb.append(path == null ? "" : path);
        return sb.toString();
    }

    private static String header(Map<String, String> headers, String name) {
        if (headers == null) {
            return "";
        }
        String value = headers.get(name);
        return value == null ? "" : value;
    }
}
