/*
 * Observer base that inspects each received response and reduces it to one of two abstract
 * callbacks: onSuccess for code "000000", or onError with a ResponeThrowable whose message
 * checkResultCode has translated. Three response types are checked, each reading its message from
 * different fields, and any other non-null value counts as success. Session-expiry codes go to
 * kickOutLogin instead of either callback. Errors raised by the stream itself go through
 * onError(Throwable), which normalizes them with ResponseExceptionUtil before the same
 * translation.
 */
package com.elsavia.sdk.lib_app.jzapp.http.oberserver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elsavia.sdk.lib_app.jzapp.http.HttpConfig;
import com.elsavia.sdk.lib_app.jzapp.http.StaticContext;
import com.elsavia.sdk.lib_app.jzapp.http.api.ResponseLogin;
import com.elsavia.sdk.lib_app.jzapp.http.api.ResponseRealTime;
import com.elsavia.sdk.lib_app.jzapp.http.api.Result;
import com.elsavia.sdk.lib_app.jzapp.http.exception.ResponeThrowable;
import com.elsavia.sdk.lib_app.jzapp.http.exception.ResponseExceptionUtil;
import com.elsavia.sdk.lib_app.jzapp.http.util.Logger;
import com.elsavia.sdk.lib_app.jzapp.utils.MessageToast;

import g.a.d0.b;
import g.a.w;

/**
 * Description:rxjav2不允许onNext方法返回null,所以当直接处理数据时需要跳过上个onNext中的数据
 */
public abstract class BaseRxObserver<T> implements w<T> {
    public int mVersion;

    public BaseRxObserver() {
    }

    @Override
    public void onSubscribe(b d) {

    }

    @Override
    public void onNext(T t) {
        String s = "onNext: t" + t;
        if (t == null) {
            // A null item becomes the unknown error (code 1000) and is reported without any code
            // translation.
            ResponeThrowable responeThrowable = ResponseExceptionUtil.handleException(new Throwable("服务器没有返回数据"));
            onError(responeThrowable);
            Logger.printStackTrace(responeThrowable);
        } else if (t instanceof ResponseRealTime) {
            ResponseRealTime httpRequestCallbackModel = (ResponseRealTime) t;
            if (TextUtils.equals("000000", httpRequestCallbackModel.code)) {
                onSuccess(t);
            } else {
                //支持real_time
                if (checkSession020002(httpRequestCallbackModel.code)) {
                    // An expired-session code ends handling here: neither onSuccess nor onError is
                    // called for this item.
                    return;
                }
                // The string code must parse as an integer or Integer.valueOf throws; the raw
                // string is kept separately through setScode.
                ResponeThrowable responeThrowable = new ResponeThrowable(new Throwable(httpRequestCallbackModel.desc), Integer.valueOf(httpRequestCallbackModel.code));
                if (!TextUtils.isEmpty(httpRequestCallbackModel.desc)) {
                    responeThrowable.setsMessage(httpRequestCallbackModel.desc);
                } else {
                    responeThrowable.setsMessage(httpRequestCallbackModel.desc);
                }
                responeThrowable.setScode(httpRequestCallbackModel.code);
                // Translation runs before onError so subscribers see the final message, e.g.
                // "999903" replaces it with the system-time notice.
                checkResultCode(responeThrowable);
                onError(responeThrowable);
            }

        } else if (t instanceof Result) {
            Result response = (Result) t;
            if (TextUtils.equals("000000", response.code)) {
                onSuccess(t);
            } else {
                if (checkSession020002(response.code)) {
                    return;
                }
                ResponeThrowable responeThrowable = new ResponeThrowable(new Throwable(response.desc), Integer.valueOf(response.code));
                if (!TextUtils.isEmpty(response.desc)) {
                    responeThrowable.setsMessage(response.desc);
                } else {
                    // With an empty desc the fallback is the response's own getMessage value.
                    responeThrowable.setsMessage(response.getMessage());
                }
                responeThrowable.setScode(response.code);
                checkResultCode(responeThrowable);
                onError(responeThrowable);
            }
        } else if (t instanceof ResponseLogin) {
            ResponseLogin responseLogin = (ResponseLogin) t;
            if (TextUtils.equals("000000", responseLogin.code)) {
                onSuccess(t);
            } else {
                if (checkSession020002(responseLogin.code)) {
                    return;
                }
                ResponeThrowable responeThrowable = new ResponeThrowable(new Throwable(responseLogin.msg), Integer.valueOf(responseLogin.code));
                // Login responses prefer msg and fall back to desc.
                if (!TextUtils.isEmpty(responseLogin.msg)) {
                    responeThrowable.setsMessage(responseLogin.msg);
                } else {
                    responeThrowable.setsMessage(responseLogin.desc);
                }
                responeThrowable.setScode(responseLogin.code);
                checkResultCode(responeThrowable);
                onError(responeThrowable);
            }
        } else {
            // No code is checked for any other type; it goes straight to onSuccess.
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        String s = "onError: e:" + e;
        //本地的异常为ResponseThrowable
        if (e instanceof ResponeThrowable) {
            ResponeThrowable responeThrowable = (ResponeThrowable) e;
            // With neither a string code nor a message there is nothing to show, so it is rebuilt;
            // being no type the handler knows, it becomes code 1000 with the unknown-error message
            // and wraps the original as its cause.
            if (TextUtils.isEmpty(responeThrowable.getScode()) && TextUtils.isEmpty(responeThrowable.getMessage())) {
                responeThrowable = ResponseExceptionUtil.handleException(e);
                Logger.printStackTrace(responeThrowable);
                checkResultCode(responeThrowable);
                // The static type ResponeThrowable selects the abstract overload, so this does not
                // re-enter onError(Throwable).
                onError(responeThrowable);
                return;
            }
            Logger.printStackTrace(responeThrowable);
            checkResultCode(responeThrowable);
            onError(responeThrowable);
            return;
        }
        // Other failures are mapped by type, e.g. a SocketTimeoutException becomes code 1006 with
        // the timeout message; their string code is null, so checkResultCode leaves that message
        // alone.
        ResponeThrowable responseThrowable = ResponseExceptionUtil.handleException(e);
        Logger.printStackTrace(responseThrowable);
        checkResultCode(responseThrowable);
        onError(responseThrowable);
    }

    /**
     * Description:校验code是否是登录失效
     */
    private boolean checkSession020002(String code) {
        if (TextUtils.equals("020002", code) || TextUtils.equals("000009", code)) {
            kickOutLogin();
            return true;
        }
        return false;
    }

    /**
     * Description:校验Code是否为系统时间异常
     */
    private void checkResultCode(ResponeThrowable throwable) {
        // "999903" shows a toast and sets a fixed message; any other non-empty code is looked up
        // in HttpConfig, where a resource id of 0 keeps the current message; an empty code changes
        // nothing.
        if (TextUtils.equals("999903", throwable.getScode())) {
            //系统时间异常
            MessageToast.showToast("系统时间异常，请检查。");
            throwable.setsMessage("系统时间异常，请检查。");
        } else if (!TextUtils.isEmpty(throwable.getScode())) {
            int msgResId = HttpConfig.getMsgResId(throwable.getScode());
            throwable.setsMessage(msgResId != 0 ? StaticContext.getContext().getString(msgResId) : throwable.getMessage());
        }
    }

    /**
     * Description:让用户重新登录
     */
    public void kickOutLogin() {
        if (!StaticContext.getCookieIsExpire()) {
            // The flag is set before posting, so later calls post nothing while it stays true.
            StaticContext.setCookieIsExpire(true);
            // Posting to the main looper makes startActivity run on the main thread whatever
            // thread delivered the response.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("com.iflytek.jzapp.cookie.expire");
                    intent.putExtra("requestCode", 0x65);
                    intent.addFlags(872415232);
                    StaticContext.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Description:获取当前App的版本号
     */
    public static int getVersionCode(Context paramContext) {
        // Stays 1 if the package lookup throws.
        int verCode = 1;
        try {
            verCode = paramContext.getApplicationContext().getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verCode;
    }

    @Override
    public void onComplete() {

    }

    /**
     * Description:数据回调成功
     */
    public abstract void onSuccess(T t);

    /**
     * Description:数据回调异常
     */
    public abstract void onError(ResponeThrowable e);

}
