/*
 * Encrypts and decrypts UTF-8 text with AES, carrying ciphertext as Base64 strings. encrypt and
 * decrypt are a matching pair that use ECB mode with a 16-character key passed in by the caller.
 * decryptCBC instead uses CBC mode with the shared static sKey and a fixed IV. Keys become bytes
 * through UTF-8, so a 16-character key gives a 16-byte AES-128 key only when every character
 * encodes as one byte.
 */
package com.iflytek.jzapp.utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES_CBC2 {
    private static final String CIPHER_CBC_PADDING = "AES/CBC/PKCS5Padding";
    private static final String CIPHER_PADDING = "AES/ECB/PKCS5Padding";
    private static final String AES_ALGORITHM = "AES";
    private static final String ENCODING = "UTF-8";
    /**
     * This field is public and can be changed, and decryptCBC reads it on every call, so assigning
     * it changes the key for all later decryptions.
     */
    public static  String sKey = "YOUR_AES_KEY_16B";
    private static final String IV_SEED = "YOUR_IV_16_BYTES";

    public static String encrypt(String input, String key) {
        if(TextUtils.isEmpty(input)){
            return null;
        }
        // This checks the key's length in characters, not bytes; a key with multi-byte characters
        // passes here and then fails when the cipher is initialised.
        if(TextUtils.isEmpty(key) || key.length() != 16){
            return null;
        }
        try {
            byte[] bytes =key.getBytes(ENCODING);
            SecretKeySpec skeySpec = new SecretKeySpec(bytes, AES_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(input.getBytes(ENCODING));
            // Base64.DEFAULT wraps long output and ends it with a newline; decrypt reads that same
            // form back.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            // Any cipher failure is rethrown as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public static String decrypt(String input, String key) {
        if(TextUtils.isEmpty(input)){
            return null;
        }
        if(TextUtils.isEmpty(key) || key.length() != 16){
            return null;
        }
        try {
            byte[] bytes =key.getBytes(ENCODING);
            SecretKeySpec skeySpec = new SecretKeySpec(bytes, AES_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] decrypted = cipher.doFinal(Base64.decode(input, Base64.DEFAULT));
            return new String(decrypted, ENCODING);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String decryptCBC(String input) {
        if(TextUtils.isEmpty(input)){
            // Unlike decrypt, empty or null input comes back unchanged instead of null.
            return input;
        }
        if(TextUtils.isEmpty(sKey) || sKey.length() != 16){
            return null;
        }
        try {
            byte[] bytes =sKey.getBytes(ENCODING);
            SecretKeySpec skeySpec = new SecretKeySpec(bytes, AES_ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(IV_SEED.getBytes(ENCODING));
            Cipher cipher = Cipher.getInstance(CIPHER_CBC_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] decrypted = cipher.doFinal(Base64.decode(input, Base64.DEFAULT));
            return new String(decrypted, ENCODING);
        } catch (Exception e) {
           // Any failure, such as bad Base64, a wrong key or bad padding, returns the input as it
           // was.
           return input;
        }
    }

}
