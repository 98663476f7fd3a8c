package com.iflytek.base.lib_app.jzapp.http.util;

import android.text.TextUtils;
import android.util.Base64;

import com.iflytek.base.lib_app.jzapp.Logger;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts a password for the account server with the public key it hands out (getPuKey): RSA
 * with PKCS#1 padding, key and result in Base64.
 */
public class RSAUtils {

    private static final String TAG = "RSAUtils";

    /**
     * @param publicKey Base64 of the X.509 public key (PEM armour and line breaks are ignored)
     * @param pwd       the plain password
     * @return Base64 of the cipher text, or "" when the key cannot be used
     */
    public static String getRSAPWD(String publicKey, String pwd) {
        if (TextUtils.isEmpty(publicKey) || pwd == null) {
            return "";
        }
        try {
            String key = publicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            PublicKey pubKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            byte[] encrypted = cipher.doFinal(pwd.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e(TAG, "getRSAPWD()", e);
            return "";
        }
    }
}
