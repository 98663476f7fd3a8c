/*
 * Observes network responses and sorts each one into success, session expiry or error before the
 * subclass sees it. onNext reads the code by response type: "000000" goes to onSuccess, session
 * codes start a login activity on the main thread and stop there, and any other code becomes a
 * ResponeThrowable whose message checkResultCode rewrites before onError(ResponeThrowable) runs.
 * Stream errors arrive through onError(Throwable), which calls onComplete first and then takes the
 * same checkResultCode route. A flag in StaticContext is shared by all instances, so only the
 * first expiry seen while it is unset starts the login activity.
 */
package com.iflytek.base.lib_app.jzapp.http.oberserver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.HttpConfig;
import com.iflytek.base.lib_app.jzapp.http.StaticContext;
import com.iflytek.base.lib_app.jzapp.http.api.ResponseLogin;
import com.iflytek.base.lib_app.jzapp.http.api.ResponseRealTime;
import com.iflytek.base.lib_app.jzapp.http.api.Result;
import com.iflytek.base.lib_app.jzapp.http.api.ResultV1;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponseExceptionUtil;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

/**
 * Description : 检测code码，code码非法按照规则进行中断。
 */
public abstract class BaseRxObserver<T> implements Observer<T> {

    public abstract void onSuccess(T response);

    public abstract void onError(ResponeThrowable responeThrowable);

    /**
     * Replaces the user-facing message: codes 999903 and 999901 show a toast and get a fixed text,
     * and any other non-empty code is looked up in HttpConfig, falling back to getMessage() when
     * the resource id is 0. This overwrites whatever sMessage onNext set from the response; an
     * empty code leaves it unchanged.
     */
    private void checkResultCode(ResponeThrowable pResultThrowable) {
        //999903、999901：提示系统时间异常
        if(TextUtils.equals("999903",pResultThrowable.getScode()) || TextUtils.equals("999901",pResultThrowable.getScode())){
            MessageToast.showToast("系统时间异常，请检查。");
            pResultThrowable.setsMessage("系统时间异常，请检查。");
        }else {
            if (!TextUtils.isEmpty(pResultThrowable.getScode())) {
                int tipId = HttpConfig.getMsgResId(pResultThrowable.getScode());
                pResultThrowable.setsMessage(tipId != 0 ? StaticContext.getContext().getString(tipId) : pResultThrowable.getMessage());
            }
        }
    }


    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onError(Throwable e) {
        Logger.i("ifly_net", "onError: e:"+e);
        // Subclasses that override onComplete get it called on failures too, before their onError
        // runs.
        onComplete();
        ResponeThrowable pResultThrowable = null;
        if(e instanceof ResponeThrowable){
            pResultThrowable = (ResponeThrowable)e;
            // A ResponeThrowable carrying a code or a message is used as is; one with neither, and
            // every other throwable, is converted by ResponseExceptionUtil below.
            if((!TextUtils.isEmpty(pResultThrowable.getScode())) || (!TextUtils.isEmpty(pResultThrowable.getMessage()))){
                Logger.printStackTrace(pResultThrowable);
                checkResultCode(pResultThrowable);

                onError(pResultThrowable);
                return;
            }
        }

        pResultThrowable = ResponseExceptionUtil.handleException(e);
        Logger.printStackTrace(pResultThrowable);
        checkResultCode(pResultThrowable);

        onError(pResultThrowable);
    }

    @Override
    public void onComplete() {

    }

    /**
     * The first instanceof that fits wins, so the order of these branches decides which message
     * fields are read for a type that matches several.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onNext(T t) {
        Logger.i("ifly_net", "onNext: t"+t);
        // A null item goes straight to onError(ResponeThrowable) and skips checkResultCode, so the
        // message stays as handleException built it.
        if(t == null){
            ResponeThrowable responeThrowable = ResponseExceptionUtil.handleException(new Throwable("服务器没有返回数据"));
            onError(responeThrowable);
            Logger.printStackTrace(responeThrowable);
            return;
        }

        boolean bCheckCookie = false;
        ResponeThrowable responeThrowable = null;
        if(t instanceof ResponseRealTime){
            ResponseRealTime result = (ResponseRealTime) t;
            if (TextUtils.equals("000000", result.code)) {
                onSuccess(t);
            } else {
                // When a session code matches, the login activity is started and the method
                // returns, so neither onSuccess nor onError is called for this response.
                bCheckCookie = checkSession020002(result.code);
                if(bCheckCookie){
                    return;
                }
                // Only this ResponseRealTime branch also treats 600017 as an expired session.
                bCheckCookie = checkSession600017(result.code);
                if(bCheckCookie){
                    return;
                }

                // Integer.valueOf needs a numeric code; a non-numeric one throws
                // NumberFormatException out of onNext.
                responeThrowable = new ResponeThrowable(new Throwable(result.desc), Integer.valueOf(result.code));
                if(!TextUtils.isEmpty(result.desc)){
                    responeThrowable.sMessage = result.desc;
                }else{
                    responeThrowable.sMessage = result.desc;
                }
                responeThrowable.setScode(result.code);

                checkResultCode(responeThrowable);

                onError(responeThrowable);
            }
        }else if (t instanceof Result) {
            Result result = (Result) t;
            if (android.text.TextUtils.equals("000000", result.code)) {
                onSuccess(t);
            } else {
                bCheckCookie = checkSession020002(result.code);
                if(bCheckCookie){
                    return;
                }
                responeThrowable = new ResponeThrowable(new Throwable(result.desc), Integer.valueOf(result.code));
                if(!TextUtils.isEmpty(result.desc)){
                    responeThrowable.sMessage = result.desc;
                }else{
                    responeThrowable.sMessage = result.getMessage();
                }
                responeThrowable.setScode(result.code);

                checkResultCode(responeThrowable);

                onError(responeThrowable);
            }
        }else if (t instanceof ResponseLogin) {
            ResponseLogin result = (ResponseLogin) t;
            if (TextUtils.equals("000000", result.code)) {
                onSuccess(t);
            } else {
                bCheckCookie = checkSession020002(result.code);
                if(bCheckCookie){
                    return;
                }
                // ResponseLogin reads msg first and desc only when msg is empty.
                responeThrowable = new ResponeThrowable(new Throwable(result.msg), Integer.valueOf(result.code));
                if(!TextUtils.isEmpty(result.msg)){
                    responeThrowable.sMessage = result.msg;
                }else{
                    responeThrowable.sMessage = result.desc;
                }
                responeThrowable.setScode(result.code);

                checkResultCode(responeThrowable);

                onError(responeThrowable);
            }
        } else if (t instanceof ResultV1) {
            ResultV1 resultV1 = (ResultV1) t;
            if (android.text.TextUtils.equals("000000", resultV1.code)) {
                onSuccess(t);
            } else {
                bCheckCookie = checkSession020002(resultV1.code);
                if(bCheckCookie){
                    return;
                }
                responeThrowable = new ResponeThrowable(new Throwable(resultV1.desc), Integer.valueOf(resultV1.code));
                // Only code 999990 carries the response data on the throwable, so onError can read
                // it from there.
                if ("999990".equals(resultV1.code)) {
                    responeThrowable.setData(resultV1.getData());
                }
                if(!TextUtils.isEmpty(resultV1.desc)){
                    responeThrowable.sMessage = resultV1.desc;
                }else{
                    responeThrowable.sMessage = resultV1.getMessage();
                }
                responeThrowable.setScode(resultV1.code);

                checkResultCode(responeThrowable);

                onError(responeThrowable);
            }
        }else{
            // Types without a known code field are passed to onSuccess with no check.
            onSuccess(t);
        }

    }

    /**
     * Returns true for a session code: 100002 starts the login activity with request code 111,
     * while 020002, 000009, 000007 and 000008 use request code 101. Any other code, including
     * null, returns false and leaves the error path to the caller.
     */
    private boolean checkSession020002(String pScode){
        boolean checkFlag = false;
        if(TextUtils.equals("100002",pScode)){
            kickOutLogin111();
            checkFlag = true;
        }else if(TextUtils.equals("020002",pScode) || TextUtils.equals("000009",pScode) ||TextUtils.equals("000007",pScode)||TextUtils.equals("000008",pScode)){
            kickOutLogin();
            checkFlag = true;
        }
        return checkFlag;
    }

    private boolean checkSession600017(String pScode){
        if(TextUtils.equals("600017",pScode)){
            kickOutLogin();
            return true;
        }
        return false;
    }

    public void kickOutLogin() {
        // Checking and setting the StaticContext flag first means repeated expired responses, from
        // this observer or any other, start the activity only once while the flag stays set.
        if(!StaticContext.getCookieIsExpire()){
            StaticContext.setCookieIsExpire(true);
            // The activity is started on the main looper because onNext may run on a background
            // thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("com.iflytek.jzapp.cookie.expire");
                    intent.putExtra("requestCode", 101);
                    // NEW_TASK is needed to start an activity from a context that is not an
                    // Activity; CLEAR_TOP with SINGLE_TOP brings an existing instance to the front
                    // instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    StaticContext.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Same as kickOutLogin except for the requestCode extra, so code 100002 reaches the activity
     * with 111 instead of 101.
     */
    public void kickOutLogin111() {
        if(!StaticContext.getCookieIsExpire()){
            StaticContext.setCookieIsExpire(true);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("com.iflytek.jzapp.cookie.expire");
                    intent.putExtra("requestCode", 111);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    StaticContext.getContext().startActivity(intent);
                }
            });
        }
    }


    public int mVersion;

    /**
     * Returns the app's versionCode, or 1 when the package lookup throws.
     */
    public static int getVersionCode(Context context) {
        int i =1;
        PackageInfo info;
        try {
            info = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // 版本号
            i= info.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;


    }


}
