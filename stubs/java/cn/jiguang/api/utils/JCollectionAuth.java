// Plain stand-in for JCore's collection switch (cn.jiguang.api.utils.JCollectionAuth), which no
// registry serves: the app's privacy choices are accepted; nothing is collected.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    public static void setAuth(Context context, boolean auth) {
    }

    public static void enableAutoWakeup(Context context, boolean enable) {
    }
}
