// Stand-in for the maker's crash collector entry (com.iflytek.crash.idata.IFlyCrashCollector); the
// crash libraries themselves stay out of the build. A plain stand-in: it keeps its configuration and
// logs it under the tag "IFlyCrashCollector"; it catches and sends nothing.
package com.iflytek.crash.idata;

import android.app.Application;
import android.util.Log;

public final class IFlyCrashCollector {

    private static volatile boolean debugMode;
    private static volatile Config config;

    private IFlyCrashCollector() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Application application, Config cfg) {
        config = cfg;
        if (cfg != null) {
            Log.i("IFlyCrashCollector", "init appId=" + cfg.appId + " channel=" + cfg.channel
                    + " version=" + cfg.crashVersion + " catchCrash=" + cfg.catchCrashException);
        }
    }

    public static class Config {
        String appId;
        String channel;
        String crashVersion;
        boolean catchCrashException;

        public Config setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Config setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Config setCrashVersion(String crashVersion) {
            this.crashVersion = crashVersion;
            return this;
        }

        public Config setCatchCrashException(boolean catchCrashException) {
            this.catchCrashException = catchCrashException;
            return this;
        }
    }
}
