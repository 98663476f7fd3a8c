/*
 * Asks the server whether cloud space is activated for a given snId and reports the answer through
 * an IActionListener. sendRequest rejects the call locally when there is no network or when
 * context or snId is missing. Otherwise it hands a CustomObserver to RequestUtils, and each
 * observer callback ends in exactly one notifyError or notifyResult call inherited from
 * AbsRequestHelper.
 */
package com.elsavia.sdk.engine_cloud.request;

import android.content.Context;

import com.elsavia.sdk.engine_transfer.request.AbsRequestHelper;
import com.elsavia.sdk.lib_app.net.CustomObserver;
import com.elsavia.sdk.lib_app.net.RequestUtils;
import com.elsavia.sdk.lib_app.net.domain.CloudSpaceActivateStateBean;
import com.elsavia.sdk.lib_common.interfaces.IActionListener;
import com.elsavia.sdk.lib_common.system.NetWorkUtil;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.elsavia.sdk.lib_common.utils.string.StringUtil;

/***
 * 查询用户是否有激活云空间请求辅助类
 */
public class RequestCheckCloudStateHelper extends AbsRequestHelper<Integer> {
    public static final String TAG = "Cloud_RequestCheckCloudStateHelper";

    public RequestCheckCloudStateHelper() {

    }

    public void sendRequest(Context context, final String snId, final IActionListener<Integer> listener) {
        DebugLog.d(TAG, "sendRequest() snId = " + snId);
        //参数合法性校验
        if(!NetWorkUtil.isNetWorking()){
            DebugLog.d(TAG, "sendRequest() is not net working, do nothing");
            notifyError(listener, 500001, "not net working");
            return;
        }
        if(context==null || StringUtil.isEmpty(snId)){
            DebugLog.d(TAG, "sendRequest() param is null, do nothing");
            notifyError(listener, 500003, "param is null");
            return;
        }

        String url = "https://api.recorder-service.example/ParrotRecorderAdaptService/v1/parrotActions";
        RequestUtils.checkCloudSpaceActivateState(url, snId,
                new CustomObserver<CloudSpaceActivateStateBean>(context){
                    // Each failure kind gets its own local code: 500006 here, 500004 for
                    // onFailure, 500005 for onTimeError. The server's errorCode string is only
                    // logged, and only the message s reaches the listener.
                    @Override
                    public void onDeviceCheckError(Throwable throwable, String s, String errorCode) {
                        DebugLog.d(TAG, "onDeviceCheckError() errorCode = " + errorCode + ", errorMsg = " + s);
                        notifyError(listener, 500006, s);
                    }

                    @Override
                    public void onFailure(Throwable throwable, String s, String errorCode) {
                        DebugLog.d(TAG, "onFailure() errorCode = " + errorCode + ", errorMsg = " + s);
                        notifyError(listener, 500004, s);
                    }

                    @Override
                    public void onTimeError(Throwable throwable, String s, String errorCode) {
                        DebugLog.d(TAG, "onTimeError() errorCode = " + errorCode + ", errorMsg = " + s);
                        notifyError(listener, 500005, s);
                    }

                    @Override
                    public void onSuccess(CloudSpaceActivateStateBean result) {
                        DebugLog.d(TAG, "onSuccess() result = " + result);
                        // A null bean is routed through onFailure, so the listener sees 500004
                        // with the message "result is null".
                        if(result == null){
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
