// Stand-in for the carrier one-key login SDK's token callback (quick_login_android 5.9.6, packages
// renamed authsdk/authui in this tree; not available from any registry).
package authsdk;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int requestCode, JSONObject jsonObject);
}
