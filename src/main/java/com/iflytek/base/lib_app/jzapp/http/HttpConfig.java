package com.iflytek.base.lib_app.jzapp.http;

import android.content.Context;
import android.text.TextUtils;

/**
 * Addresses and keys of the app's own API server. The values are placeholders; they are plain
 * statics (not final) so the start or a test can point them at another host (for example
 * 127.0.0.1) before NetWorkManager and UrlConstant are first used. HOST must end with "/".
 * The system property jzapp.server sends every request of the app to one server instead (see
 * {@link #host}).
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
     * The address a request for url goes to: with the system property jzapp.server set (for
     * example http://127.0.0.1:8090/), url's scheme and host are replaced by that server's and its
     * path is kept; without it url stays as given. The clients of the API and account servers
     * (NetWorkManager), of the transcription servers (RetrofitEngine) and of the update gateway
     * (OtaAsyncClient) send through it.
     */
    public static String host(String url) {
        String server = System.getProperty("jzapp.server");
        return server == null || url == null ? url : url.replaceFirst("^[a-z]+://[^/]+", server.replaceFirst("/+$", ""));
    }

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
