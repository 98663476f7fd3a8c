// Plain stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface), which no registry
// serves: the calls the app makes are accepted and logged (tag "JPushInterface"); no push channel
// is opened.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        Log.i(TAG, "init debug=" + debugMode);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "setAlias " + sequence + " " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        Log.i(TAG, "deleteAlias " + sequence);
    }
}
