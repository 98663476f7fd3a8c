package com.iflytek.jzapp.utils.config;

import android.text.TextUtils;

/**
 * 媒体 MIME 类型判断
 */
public final class PictureMimeType {
    public static final String MIME_TYPE_JPEG = "image/jpeg";
    public static final String MIME_TYPE_WEBP = "image/webp";
    public static final String MIME_TYPE_GIF = "image/gif";
    public static final String CONTENT = "content://";

    public static String ofJPEG() {
        return MIME_TYPE_JPEG;
    }

    public static String ofWEBP() {
        return MIME_TYPE_WEBP;
    }

    public static boolean isHasGif(String mimeType) {
        return mimeType != null && mimeType.toLowerCase().startsWith(MIME_TYPE_GIF);
    }

    /**
     * image/bmp, image/x-ms-bmp and image/x-bmp
     */
    public static boolean isHasBmp(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        }
        String type = mimeType.toLowerCase();
        return type.startsWith("image/bmp") || type.startsWith("image/x-ms-bmp") || type.startsWith("image/x-bmp");
    }

    public static boolean isHasImage(String mimeType) {
        // This is a case-sensitive prefix test with no slash: "image/png" gives true and null
        // gives false.
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean isHasAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio");
    }

    public static boolean isContent(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(CONTENT);
    }

    /**
     * The last path segment: "/sdcard/DCIM/a.jpg" gives "a.jpg".
     */
    public static String getUrlToFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // With no slash the whole string is returned, and with a trailing slash the result is
        // empty: "a.jpg" gives "a.jpg" and "/sdcard/DCIM/" gives "".
        int index = path.lastIndexOf('/');
        return index >= 0 ? path.substring(index + 1) : path;
    }
}
