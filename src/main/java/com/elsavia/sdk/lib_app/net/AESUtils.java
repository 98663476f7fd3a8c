/*
 * Keeps one shared AES key in a static field and offers encrypt and decrypt helpers for bytes,
 * UTF-8 strings and Base64 text, all with AES/ECB/PKCS7Padding. Each call builds a new Cipher
 * through getEncryptCipher or getDecryptCipher, which read the key through getKey. The first time
 * getKey finds no key it calls setKey(null), so setKey with a Base64-encoded key must run before
 * the first operation if the default is not wanted. Every failure is logged and becomes a null
 * return instead of an exception.
 */
package com.elsavia.sdk.lib_app.net;

import android.text.TextUtils;
import android.util.Base64;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    /**
     * Shared by all callers; it is written only by setKey and read through getKey, with no
     * synchronization.
     */
    public static SecretKey key;

    public static final String DEFAULT_KEY_STRING = "";

    public static String KEY_ALGORITHM = "AES";

    /**
     * ECB encrypts each 16-byte block on its own, and PKCS7 always pads, so output length rounds
     * up to the next multiple of 16 (20 bytes become 32, and 16 bytes also become 32 because a
     * whole pad block is added).
     */
    public static String CIPHER_ALGORITHM = "AES/ECB/PKCS7Padding";

    public static byte[] decrypt(byte[] encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            Cipher encryptCipher = AESUtils.getDecryptCipher();
            // A null cipher means key or cipher setup failed and was already logged; the method
            // then falls through to return null.
            if (encryptCipher != null) {
                byte[] result = encryptCipher.doFinal(encrypted);
                return result;
            }
        } catch (Exception e) {
            DebugLog.d(DEFAULT_KEY_STRING, "", e);
        }
        return null;
    }

    public static String decryptToString(byte[] encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            // If decrypt returns null, the String constructor throws NullPointerException, which
            // the catch below logs and turns into null.
            return new String(AESUtils.decrypt(encrypted), "UTF-8");
        } catch (Exception e) {
            DebugLog.d(DEFAULT_KEY_STRING, "", e);
        }
        return null;
    }

    public static String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            // The chain is Base64 text to bytes, bytes to plaintext, plaintext to UTF-8; malformed
            // Base64 throws IllegalArgumentException, which the catch turns into null.
            return new String(AESUtils.decrypt(Base64.decode(encrypted,
                    Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            DebugLog.d(DEFAULT_KEY_STRING, "", e);
        }
        return null;
    }

    public static byte[] encrypt(byte[] s) {
        if (s == null) {
            return null;
        }
        try {
            Cipher encryptCipher = AESUtils.getEncryptCipher();
            if (encryptCipher != null) {
                byte[] result = encryptCipher.doFinal(s);
                return result;
            }
        } catch (Exception e) {
            DebugLog.d(DEFAULT_KEY_STRING, "", e);
        }
        return null;
    }

    public static byte[] encrypt(String s) {
        if (s == null) {
            return null;
        }
        try {
            Cipher encryptCipher = AESUtils.getEncryptCipher();
            if (encryptCipher != null) {
                byte[] result = encryptCipher.doFinal(s.getBytes("UTF-8"));
                return result;
            }
        } catch (Exception e) {
            DebugLog.d(DEFAULT_KEY_STRING, "", e);
        }
        return null;
    }

    public static Cipher getDecryptCipher() {
        try {
            // 创建密码器
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            // 初始化
            cipher.init(Cipher.DECRYPT_MODE, AESUtils.getKey());
            return cipher;
        } catch (Exception e) {
            DebugLog.d(DEFAULT_KEY_STRING, "", e);
        }
        return null;
    }

    public static Cipher getEncryptCipher() {
        try {
            // 创建密码器
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            // 初始化
            cipher.init(Cipher.ENCRYPT_MODE, AESUtils.getKey());
            return cipher;
        } catch (Exception e) {
            DebugLog.d(DEFAULT_KEY_STRING, "", e);
        }
        return null;
    }

    public static SecretKey getKey() {
        // Lazy initialisation: the default key is only installed when nothing has been set yet, so
        // an explicit setKey call made earlier is kept.
        if (key == null) {
            setKey(null);
        }
        return key;
    }

    public static void setKey(String key) {
        // A null or empty argument falls back to DEFAULT_KEY_STRING. If decoding or key
        // construction throws, the previous key stays in place (or key stays null), and then
        // cipher init fails and the helpers return null. For AES init to succeed, the decoded key
        // must be 16, 24 or 32 bytes.
        String encodedKey = TextUtils.isEmpty(key) ? DEFAULT_KEY_STRING : key;
        try {
            byte[] keyBytes = Base64.decode(encodedKey, Base64.DEFAULT);
            AESUtils.key = new SecretKeySpec(keyBytes, KEY_ALGORITHM);
        } catch (Exception e) {
            DebugLog.d(DEFAULT_KEY_STRING, "", e);
        }
    }
}
