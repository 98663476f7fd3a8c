/*
 * Encrypts a string to bytes and decrypts such bytes back to a string with AES, using a
 * 16-character key given as text. Both methods build the key and cipher the same way, so decrypt
 * reverses encrypt when given the same key.
 */
package com.iflytek.base.lib_app.net;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密工具类
 */
public class AESUtil {
    /**
     * AES加密
     * @param content 需要被加密的数据
     * @param key 加密需要的密钥,长度应为16位
     * @return 加密后的byte数组
     * @throws Exception Exception
     */
    public static byte[] encrypt(String content, String key) throws Exception {
        // Null content returns null before the key is checked, so a null input never throws here.
        if (content == null) {
            return null;
        }
        if (key == null || key.length() != 16) {
            throw new RuntimeException("输入参数或加密key不合法");
        }

        //获得AES加密专用的秘钥
        SecretKeySpec aes = new SecretKeySpec(key.getBytes(), "AES");
        // The key bytes come from the platform default charset, so a 16-character ASCII key gives
        // a 128-bit key. The "AES" transformation leaves mode and padding to the provider default,
        // the same in decrypt.
        Cipher cipher = Cipher.getInstance("AES");

        //根据密钥生成AES加密专用的暗号
        cipher.init(Cipher.ENCRYPT_MODE, aes);

        //使用AES暗号加密明文，得到密文
        byte[] byte_encode = content.getBytes("utf-8");
        return cipher.doFinal(byte_encode);
    }

    /**
     * AES解密
     * @param content AES加密后的字节数组
     * @param key 解密密钥，长度应为16位
     * @return 解密后的字符串
     * @throws Exception Exception
     */
    public static String decrypt(byte[] content, String key) throws Exception {
        if (content == null) {
            return null;
        }
        if (key == null || key.length() != 16) {
            throw new RuntimeException("输入参数或加密key不合法");
        }

        //获得AES解密专用的秘钥
        SecretKeySpec aes = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");

        //根据密钥生成AES解密专用的暗号
        cipher.init(Cipher.DECRYPT_MODE, aes);
        byte[] byte_decode = cipher.doFinal(content);
        // Decrypted bytes are read as UTF-8, matching how encrypt encoded the text.
        return new String(byte_decode, "utf-8");
    }
}
