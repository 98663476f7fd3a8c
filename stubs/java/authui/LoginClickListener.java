// Stand-in for the carrier one-key login SDK's LoginClickListener (quick_login_android 5.9.6, packages renamed
// authsdk/authui in this tree; not available from any registry).
package authui;

import android.content.Context;

import org.json.JSONObject;

public interface LoginClickListener {
    void onLoginClick(Context context, JSONObject jsonObject);
}
