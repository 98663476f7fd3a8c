package com.iflytek.base.lib_app.jzapp.utils.md5string;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests: as lower-case hex of a string's UTF-8 bytes, as raw bytes of a byte array (the
 * Content-MD5 of the account server's signing) and as raw bytes of a file.
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** 32 lower-case hex characters; null gives "". */
    public static String getStringMD5(String str) {
        if (str == null) {
            return "";
        }
        return toHex(digest(str.getBytes(StandardCharsets.UTF_8)));
    }

    /** The 16 raw digest bytes of data. */
    public static byte[] getMD5Login(byte[] data) {
        return digest(data);
    }

    /** The 16 raw digest bytes of the file at path; an empty array when it cannot be read. */
    public static byte[] getStreamMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                md.update(buffer, 0, read);
            }
            return md.digest();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    private static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
