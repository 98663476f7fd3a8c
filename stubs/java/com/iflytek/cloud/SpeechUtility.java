// Stand-in for the maker's speech SDK class com.iflytek.cloud.SpeechUtility (the SDK jar and its
// native engine are not part of this build). Written from the calls in com.iflytek.voicedemo: it
// keeps the "key=value,key=value" start parameters (e.g. the appid) and has no engine behind it.
package com.iflytek.cloud;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpeechUtility {

    private static SpeechUtility sUtility;

    private final Context context;
    private final Map<String, String> params = new LinkedHashMap<>();

    private SpeechUtility(Context context, String params) {
        this.context = context == null ? null : context.getApplicationContext();
        if (params != null) {
            for (String pair : params.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    this.params.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(context, params);
        return sUtility;
    }

    public static synchronized SpeechUtility getUtility() {
        return sUtility;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    Context getContext() {
        return context;
    }
}
