package com.iflytek.base.lib_app.jzapp.http;

import android.content.Context;
import android.text.TextUtils;

/**
 * Addresses and keys of the app's own API server. The values are placeholders; they are plain
 * statics (not final) so the start or a test can point them at another host (for example
 * 127.0.0.1) before NetWorkManager and UrlConstant are first used. HOST must end with "/".
 */
public class HttpConfig {

    /** Main API and H5 pages (Retrofit base URL; paths are appended without a leading slash). */
    public static String HOST = "https://api.notes-service.example/";

    /** Host of the real-time transcription entry (focused/v1/ast). */
    public static String HOST_REALTIME = "https://api.notes-service.example/";

    /** AES key (16 characters) that the session is encrypted with for the X-Session header. */
    public static String SESSION_SECRET = "YOUR_SESSION_KEY";

    /** Secret that CommonHeader mixes into the New-Signature HMAC key. */
    public static String JZAPP_SECRET_KEY = "YOUR_JZAPP_SECRET_KEY";

    /**
     * String resource holding the user text for a server code: a string named "err_code_" + code
     * in the app's resources. 0 when there is none, so the server's own message is kept.
     */
    public static int getMsgResId(String scode) {
        Context context = StaticContext.getContext();
        if (context == null || TextUtils.isEmpty(scode)) {
            return 0;
        }
        return context.getResources().getIdentifier("err_code_" + scode, "string", context.getPackageName());
    }
}
