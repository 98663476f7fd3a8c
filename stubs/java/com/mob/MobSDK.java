// Stand-in for MobSDK (com.mob, the share SDK's base; not served by any registry). Plain stand-in:
// remembers the privacy grant and gives the application context to the share code.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static volatile boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }

    /** The application context of the running process. */
    public static Context getContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }
}
