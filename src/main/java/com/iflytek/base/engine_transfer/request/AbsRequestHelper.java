/*
 * Turns a synchronous Retrofit response wrapped in BaseResponse into exactly one callback on an
 * IActionListener. A subclass makes the blocking call, then passes the response and its own
 * fallback error code to handleResponse. handleResponse sends success to notifyResult and every
 * other outcome to notifyError. Subclasses can override handleErrorResponse to map specific server
 * codes. Some server codes also force a logout once, guarded by the cookie-expired flag shared in
 * StaticContext, by starting the cookie-expiry activity on the main thread.
 */
package com.iflytek.base.engine_transfer.request;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.base.engine_transfer.constant.TransferErrorCode;
import com.iflytek.base.lib_app.interfaces.IActionListener;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.StaticContext;
import com.iflytek.base.lib_app.net.core.BaseResponse;

import retrofit2.Response;

/**
 * T is the payload type carried by BaseResponse.getData and handed to the listener on success.
 */
public abstract class AbsRequestHelper<T> {

    /**
     * Opens the cookie-expiry screen with request code 101. The StaticContext flag is checked and
     * then set, so repeated failing requests start the screen only once until something clears the
     * flag.
     */
    public void kickOutLogin() {
        if (!StaticContext.getCookieIsExpire()) {
            StaticContext.setCookieIsExpire(true);
            // Posting to the main looper lets this be called from whatever thread ran the blocking
            // request.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("com.iflytek.jzapp.cookie.expire");
                    intent.putExtra("requestCode", 101);
                    // NEW_TASK lets startActivity work from a non-Activity context; CLEAR_TOP with
                    // SINGLE_TOP reuses an instance of the target that is already on the stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    StaticContext.getContext()
                            .startActivity(intent);
                }
            });
        }
    }

    /**
     * Same as kickOutLogin but with request code 111; both share one flag, so whichever runs first
     * makes the other a no-op.
     */
    public void kickOutLogin111() {
        if (!StaticContext.getCookieIsExpire()) {
            StaticContext.setCookieIsExpire(true);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("com.iflytek.jzapp.cookie.expire");
                    intent.putExtra("requestCode", 111);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    StaticContext.getContext()
                            .startActivity(intent);
                }
            });
        }
    }

    public abstract String getTag();

    /**
     * Example: HTTP 200 with code "000000" goes to onResult with the data; HTTP 500 goes to
     * handleErrorResponse with code "500"; HTTP 200 with "400002" forces a logout and then still
     * reports errorCode.
     */
    public void handleResponse(Response<BaseResponse<T>> response, IActionListener<T> listener, int errorCode) {
        Logger.d(getTag(), "sendRequest() response = " + response);
        // http错误码处理
        if (response.isSuccessful()) {
        } else {
            // The HTTP status becomes the code string, so an override sees values like "404" here
            // as well as server codes.
            handleErrorResponse(listener, response.code() + "", errorCode);
            return;
        }
        BaseResponse<T> result = response.body();
        Logger.d(getTag(), "sendRequest() result = " + result);
        // errorCode处理
        String code = result != null ? result.getCode() : null;
        if ("000000".equals(code)) {
            notifyResult(listener, result.getData());
        }
        // 特殊code处理
        else if ("106000".equals(code) || "106001".equals(code) || "106002".equals(code)) {
            // These codes report ERROR_UNLOGIN with the server's description and do not force a
            // logout.
            notifyError(listener, TransferErrorCode.ERROR_UNLOGIN, result.getDesc());
        }
        // cookie错误码
        else {
            // The two logout checks are independent, and neither returns, so the listener is still
            // notified below.
            if (TextUtils.equals("100002", code)) {
                kickOutLogin111();
            }
            if ("400001".equals(code) || "400002".equals(code) //
                    || "400003".equals(code)) {
                kickOutLogin();
            }
            // Passes the raw server code so that overrides such as RequestOrderQuickenHelper can
            // map it.
            handleErrorResponse(listener, code, errorCode);
        }
    }

    /**
     * The default ignores code and reports the caller's fallback errorCode with a fixed message.
     */
    public void handleErrorResponse(IActionListener<T> listener, String code, int errorCode) {
        notifyError(listener, errorCode, "request exception");
    }

    /**
     * With a null listener the outcome is silently dropped.
     */
    public void notifyError(IActionListener<T> listener, int errorCode, String errorMessage) {
        if (listener != null) {
            listener.onError(errorCode, errorMessage);
        }
    }

    public void notifyResult(IActionListener<T> listener, T result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
