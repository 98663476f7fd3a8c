package com.iflytek.drip.apigateway.util;

import com.iflytek.drip.apigateway.log.ApiLog;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The payload ciphers of the gateway: DES (ECB, PKCS5 padding) with an 8-byte key, and a
 * repeating-key xor. Each returns null for null input; DES also returns null when it fails.
 */
public final class CryptoUtil {

    private static final String DES = "DES";
    private static final String DES_TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private CryptoUtil() {
    }

    public static byte[] desEncrypt(byte[] data, byte[] key) {
        return des(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] desDecrypt(byte[] data, byte[] key) {
        return des(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] des(int mode, byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance(DES);
            Cipher cipher = Cipher.getInstance(DES_TRANSFORMATION);
            cipher.init(mode, factory.generateSecret(new DESKeySpec(key)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            ApiLog.logE(e);
            return null;
        }
    }

    /**
     * Byte i of the data is xored with byte (i mod key length) of the key; applying it twice with
     * the same key gives the data back. An empty key leaves the data as it is.
     */
    public static byte[] xor(byte[] data, byte[] key) {
        if (data == null) {
            return null;
        }
        byte[] result = new byte[data.length];
        if (key == null || key.length == 0) {
            System.arraycopy(data, 0, result, 0, data.length);
            return result;
        }
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return result;
    }
}
