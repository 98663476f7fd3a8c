/*
 * Encrypts a string or decrypts bytes with AES. Each call builds a new Cipher from a 16-character
 * key, using the key string's bytes directly as the key. Text is converted to and from UTF-8, and
 * since only "AES" is requested, the provider's default mode and padding apply.
 */
package com.elsavia.sdk.lib_app.net;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES算法加密解密工具类
 */
public class AESUtil {
    public AESUtil() {
    }
    /**
     * @param data 待解密数据
     * @param aesKey 密钥
     *  密钥长度必须为16位。
     * @return 解密后的数据明文
     * @throws Exception
     */
    public static String decrypt(byte[] data, String aesKey) throws Exception {
        // Null data returns null before the key is checked, so a bad key is not reported for null
        // input.
        if (null == data) {
            return null;
        }
        // The length check counts characters, not bytes, while getBytes() uses the platform
        // charset, so a 16-character key with multibyte characters gives more than 16 bytes and
        // cipher.init rejects it.
        if (aesKey == null || aesKey.length() != 16) {
            throw new RuntimeException("");
        }
        //数据key
        SecretKeySpec key = new SecretKeySpec(aesKey.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] result = cipher.doFinal(data);
        return new String(result, "utf-8");
    }
    /**
     * @param data 待加密的数据
     * @param aesKey 密钥
     * 密钥长度必须为16位。
     * @return 加密后的数据
     * @throws Exception
     */
    public static byte[] encrypt(String data, String aesKey) throws Exception {
        if (null == data) {
            return null;
        }
        if (aesKey == null || aesKey.length() != 16) {
            throw new RuntimeException("");
        }
        //数据key
        SecretKeySpec key = new SecretKeySpec(aesKey.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data.getBytes("utf-8"));
    }
}
