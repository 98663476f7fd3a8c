// Stand-in for the carrier one-key login SDK's AuthLoginListener (quick_login_android 5.9.6, packages renamed
// authsdk/authui in this tree; not available from any registry).
package authui;

import android.content.Context;

public interface AuthLoginListener {
    void onAuthLoginListener(Context context, AuthLoginCallBack callBack);
}
