// Stand-in for the carrier one-key login SDK's PageInListener (quick_login_android 5.9.6, packages renamed
// authsdk/authui in this tree; not available from any registry).
package authui;


import org.json.JSONObject;

public interface PageInListener {
    void onLoginPageInComplete(String resultCode, JSONObject jsonObject);
}
