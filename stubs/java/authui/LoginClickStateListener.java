// Stand-in for the carrier one-key login SDK's LoginClickStateListener (quick_login_android 5.9.6,
// packages renamed authsdk/authui in this tree; not available from any registry).
package authui;

import android.content.Context;

import org.json.JSONObject;

public interface LoginClickStateListener {
    void onLoginClickStart(Context context, JSONObject jsonObject);

    void onLoginClickComplete(Context context, JSONObject jsonObject);
}
