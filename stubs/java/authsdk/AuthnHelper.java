// Plain stand-in for the carrier one-key login SDK (quick_login_android 5.9.6, packages renamed
// authsdk/authui in this tree; not available from any registry). There is no carrier network
// here, so no phone number can be taken and no token is issued: every token request is answered
// on the main thread, through the TokenListener, the way the SDK answers when quick login is
// unavailable (a resultCode, no token). The auth page is therefore never shown and the
// PageInListener is never called.
package authsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import authui.AuthUIConfig;
import authui.PageInListener;

public class AuthnHelper {
    private static final String TAG = "AuthnHelper";
    /** Answer for "no SIM card / number cannot be taken". */
    static final String RESULT_CODE_UNAVAILABLE = "200010";
    private static volatile AuthnHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long timeout = 8000L;
    private PageInListener pageInListener;
    private AuthUIConfig uiConfig;

    private AuthnHelper() {
    }

    public static AuthnHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthnHelper.class) {
                if (instance == null) {
                    instance = new AuthnHelper();
                }
            }
        }
        return instance;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setPageInListener(PageInListener listener) {
        this.pageInListener = listener;
    }

    public void setUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener, int requestCode) {
        answerUnavailable(listener, requestCode);
    }

    public void getMobileAuthToken(String appId, String appKey, TokenListener listener, int requestCode) {
        answerUnavailable(listener, requestCode);
    }

    public void loginAuth(String appId, String appKey, TokenListener listener, int requestCode) {
        answerUnavailable(listener, requestCode);
    }

    public void quitAuthActivity() {
    }

    public void release() {
    }

    /**
     * Operator type "0": no carrier recognised.
     */
    public JSONObject getNetworkInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("operatortype", "0");
            json.put("networktype", "0");
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        return json;
    }

    private void answerUnavailable(final TokenListener listener, final int requestCode) {
        if (AuthnUtils.isDebugMode()) {
            Log.d(TAG, "request " + requestCode + ": quick login unavailable, timeout " + timeout);
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("resultCode", RESULT_CODE_UNAVAILABLE);
            json.put("desc", "无法识别sim卡或没有sim卡");
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onGetTokenComplete(requestCode, json);
            }
        });
    }
}
