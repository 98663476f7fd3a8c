// Stand-in for the crash SDK's logger switch (com.iflytek.common.util.IFlyCrashLogger): plain stand-in.
package com.iflytek.common.util;

public final class IFlyCrashLogger {

    private static volatile boolean debugLogging;

    private IFlyCrashLogger() {
    }

    public static void setDebugLogging(boolean debug) {
        debugLogging = debug;
    }

    public static boolean isDebugLogging() {
        return debugLogging;
    }
}
