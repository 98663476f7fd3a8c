// Stand-in for the maker's analytics SDK (com.iflytek.idata.IFlyCollector), which is not served:
// a plain stand-in that keeps the configuration and writes what it is given (start, user, events,
// pages, location) to the log under the tag "IFlyCollector"; nothing is sent.
package com.iflytek.idata;

import android.app.Application;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class IFlyCollector {

    private static final String TAG = "IFlyCollector";

    private static volatile boolean debugMode;
    private static volatile Config config;
    private static volatile String duid;
    private static volatile String userId;

    private IFlyCollector() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setDUID(String id) {
        duid = id;
    }

    public static void init(Application application, Config cfg) {
        config = cfg;
        log("init appId=" + (cfg == null ? null : cfg.appId) + " channel=" + (cfg == null ? null : cfg.channel)
                + " duid=" + duid);
    }

    public static void bindUser(String uid, Map<String, String> extras) {
        userId = uid;
        log("bindUser " + extras);
    }

    public static void onEvent(EventInfo eventInfo) {
        if (eventInfo != null) {
            log("onEvent " + eventInfo.eventId + " duration=" + eventInfo.duration + " " + eventInfo.udMap);
        }
    }

    public static void flush() {
        log("flush");
    }

    public static void onPageStart(String pageName) {
        log("onPageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        log("onPageEnd " + pageName);
    }

    public static void setLocation(String latitude, String longitude) {
        log("setLocation " + latitude + "," + longitude);
    }

    /** No online configuration exists here, so the listener is never called. */
    public static void updateCustomConfig(OnlineConfigListener listener) {
    }

    private static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static class Config {
        String appId;
        boolean autoPage;
        String channel;
        int maxCacheSize;
        boolean catchUncaughtException;
        boolean catchBlock;
        long sendInterval;

        public Config setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Config setAutoPage(boolean autoPage) {
            this.autoPage = autoPage;
            return this;
        }

        public Config setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Config setMaxCacheSize(int maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public Config setCatchUncaughtException(boolean catchUncaughtException) {
            this.catchUncaughtException = catchUncaughtException;
            return this;
        }

        public Config setCatchBlock(boolean catchBlock) {
            this.catchBlock = catchBlock;
            return this;
        }

        public Config setSendInterval(long sendInterval) {
            this.sendInterval = sendInterval;
            return this;
        }
    }

    public static class EventInfo {
        final String eventId;
        long duration;
        Map<String, String> udMap = new HashMap<>();

        public EventInfo(String eventId) {
            this.eventId = eventId;
        }

        public EventInfo setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public EventInfo setUdMap(Map<String, String> udMap) {
            this.udMap = udMap;
            return this;
        }
    }
}
