/*
 * Wraps a BaseResponse subscription with a network check and an optional loading dialog.
 * onSubscribe stores the Disposable and disposes it at once when NetWorkUtils reports no network;
 * otherwise it shows a ProgressDialog if one was requested. onError and onComplete close the
 * dialog through hidDialog before calling the parent class. onNext logs and sends code "000000" to
 * onSuccess and other codes to onFailure, both left empty for subclasses. activeDispose lets the
 * owner cancel the request.
 */
package com.iflytek.base.lib_app.net;

import android.app.ProgressDialog;
import android.content.Context;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.core.BaseResponse;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;

import io.reactivex.disposables.Disposable;

//CustomObserver: 订阅时按需显示加载框, 请求结束或出错时隐藏加载框.
public abstract class CustomObserver<T> extends BaseObserver<T> {
    public static final String TAG = "Retrofit_CustomObserver";

    public static final String SHOW_ACCOUNT_ERROR_DIALOG = "SHOW_ACCOUNT_ERROR_DIALOG";

    public Context mContext;

    public Disposable mDisposable;

    public ProgressDialog mProgressDialog;

    public boolean isShowDialog;//是否显示自定义加载框

    public CustomObserver(Context context) {
        this(context, false);
    }

    /**
     * The Boolean is auto-unboxed into isShowDialog, so passing null throws NullPointerException.
     */
    public CustomObserver(Context context, Boolean showDialog) {
        this.mContext = context;
        this.isShowDialog = showDialog;
    }

    @Override
    public void onSubscribe(Disposable d) {
        //作为订阅被订阅者的开关
        Logger.d(TAG, "onSubscribe订阅 disposable:" + d);
        mDisposable = d;
        // With no network the method returns before any dialog is created, so mProgressDialog
        // stays null and nothing is left on screen.
        if (!NetWorkUtils.isNetWorking()) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            return;
        }
        // The null check stops a second dialog from opening if onSubscribe runs again on the same
        // observer while one is still showing.
        if (mProgressDialog == null && isShowDialog) {
            mProgressDialog = new ProgressDialog(mContext);
            // 设置进度条对话框的提示文字
            mProgressDialog.setMessage("正在请求数据...");
            // 将进度条显示出来
            mProgressDialog.show();
        }
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        Logger.i(TAG, "response code: " + response.getCode() + ", desc: " + response.getDesc());
        if ("000000".equals(response.getCode())) {
            // The payload is logged only when non-null, because toString on null data would throw.
            if (response.getData() != null) {
                Logger.i(TAG, "code=000000==>data: " + response.getData().toString());
            }
            onSuccess(response.getData());
        } else {
            onFailure(new Throwable(response.getDesc()), response.getDesc(), response.getCode());
        }
    }

    @Override
    public void onSuccess(T data) {
    }

    @Override
    public void onError(Throwable e) {
        //作为结束订阅的开关
        if (mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        hidDialog();//隐藏对话框
        super.onError(e);
    }

    @Override
    public void onFailure(Throwable throwable, String desc, String code) {
    }

    @Override
    public void onComplete() {
        //作为结束订阅的开关
        if (mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        hidDialog();//隐藏对话框
        super.onComplete();
    }

    //隐藏自定义loading dialog
    public void hidDialog() {
        if (mProgressDialog != null) {
            // The dialog is dismissed only when display was requested, but the field is always
            // cleared so that a later onSubscribe can create a fresh dialog.
            if (isShowDialog) {
                mProgressDialog.dismiss();
            }
        }
        mProgressDialog = null;
    }

    //主动取消订阅请求
    public void activeDispose() {
        Logger.d(TAG, "activeDispose 主动取消订阅请求 mDisposable:" + mDisposable);
        // The null check covers calls made before onSubscribe has stored a Disposable, and the
        // isDisposed check makes repeated calls harmless.
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
