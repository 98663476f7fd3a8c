// Stand-in for the carrier one-key login SDK's AuthLoginCallBack (quick_login_android 5.9.6, packages renamed
// authsdk/authui in this tree; not available from any registry).
package authui;


public interface AuthLoginCallBack {
    void onResult(boolean isAgree);
}
