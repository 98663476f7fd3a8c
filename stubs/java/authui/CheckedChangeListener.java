// Stand-in for the carrier one-key login SDK's CheckedChangeListener (quick_login_android 5.9.6, packages renamed
// authsdk/authui in this tree; not available from any registry).
package authui;


public interface CheckedChangeListener {
    void onCheckedChanged(boolean isChecked);
}
