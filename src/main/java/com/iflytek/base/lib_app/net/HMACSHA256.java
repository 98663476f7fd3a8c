/*
 * Builds a new Mac on each call, so calls share no state, and turns every failure into an empty
 * result.
 */
package com.iflytek.base.lib_app.net;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256 of a UTF-8 message with a UTF-8 key, as lower-case hex (the New-Signature header).
 */
public class HMACSHA256 {

    public static String sha256_HMAC(String message, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] bytes = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes from sign-extending; the 32 digest bytes
                // give 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null message or key, or an unavailable algorithm, ends here, and callers get ""
            // instead of an exception.
            e.printStackTrace();
            return "";
        }
    }
}
