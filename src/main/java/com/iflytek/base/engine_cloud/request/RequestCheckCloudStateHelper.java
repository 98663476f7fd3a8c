/*
 * Checks whether a device's cloud space is activated and passes the bean's isActive() value to the
 * listener through notifyResult. The call is asynchronous. The network check runs before the
 * parameter check, so with no network even a null context reports the no-network code. Each
 * failure path reports its own CloudErrorCode.
 */
package com.iflytek.base.engine_cloud.request;

import android.content.Context;

import com.iflytek.base.engine_cloud.constant.CloudErrorCode;
import com.iflytek.base.engine_transfer.request.AbsRequestHelper;
import com.iflytek.base.lib_app.interfaces.IActionListener;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.CustomObserver;
import com.iflytek.base.lib_app.net.RequestUtils;
import com.iflytek.base.lib_app.net.domain.CloudSpaceActivateStateBean;
import com.iflytek.base.lib_app.utils.string.StringUtil;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;

/**
 * Request helper whose result type is Integer. It is tagged through getTag for the base class.
 */
public class RequestCheckCloudStateHelper extends AbsRequestHelper<Integer> {
    private static final String TAG = "Cloud_RequestCheckCloudStateHelper";

    /**
     * 发起云空间状态请求。
     *
     * @param context  上下文。
     * @param snId     SN编号。
     * @param listener 结果监听器。
     */
    public void sendRequest(Context context, String snId, IActionListener<Integer> listener) {
        Logger.d(TAG, "sendRequest() snId = " + snId);

        // Checked first: offline with snId "" gives ERROR_CHECK_STATE_NOT_NET, not
        // ERROR_CHECK_STATE_PARAM.
        if (!NetWorkUtils.isNetWorking()) {
            Logger.d(TAG, "sendRequest() is not net working, do nothing");
            notifyError(listener, CloudErrorCode.ERROR_CHECK_STATE_NOT_NET, "not net working");
            return;
        }

        // An empty snId is rejected the same way as a null one, and no request is sent.
        if (context == null || StringUtil.isEmpty(snId)) {
            Logger.d(TAG, "sendRequest() param is null, do nothing");
            notifyError(listener, CloudErrorCode.ERROR_CHECK_STATE_PARAM, "param is null");
            return;
        }

        String url = "https://api.recorder.example/ParrotRecorderAdaptService/v1/parrotActions";
        // The observer is built with the context. Exactly one of its four callbacks decides what
        // the listener receives.
        RequestUtils.checkCloudSpaceActivateState(url, snId,
                new CustomObserver<CloudSpaceActivateStateBean>(context) {
                    @Override
                    public void onDeviceCheckError(Throwable throwable, String msg, String code) {
                        Logger.d(TAG, "onDeviceCheckError() errorCode = " + code
                                + ", errorMsg = " + msg);
                        notifyError(listener, CloudErrorCode.ERROR_CHECK_STATE_DEVICE, msg);
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg, String errorCode) {
                        Logger.d(TAG, "onFailure() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        notifyError(listener, CloudErrorCode.ERROR_CHECK_STATE_REQUEST, errorMsg);
                    }

                    @Override
                    public void onTimeError(Throwable e, String msg, String code) {
                        Logger.d(TAG, "onTimeError() errorCode = " + code + ", errorMsg = " + msg);
                        notifyError(listener, CloudErrorCode.ERROR_CHECK_STATE_TIMEOUT, msg);
                    }

                    @Override
                    public void onSuccess(CloudSpaceActivateStateBean result) {
                        Logger.d(TAG, "onSuccess() result = " + result);
                        if (result == null) {
                            // A null body is routed through onFailure, so the listener gets
                            // ERROR_CHECK_STATE_REQUEST with "result is null".
                            onFailure(null, "result is null", null);
                            return;
                        }

                        notifyResult(listener, result.isActive());
                    }
                });
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
