/*
 * Wraps firmware update work for the app. checkOTA asks the server for a newer firmware version
 * and reports the result through an OTAListener. The other methods delegate to the context-scoped
 * OtaManager and CompanionClientManager instances to start, observe and release the transfer and
 * to read the link state. One shared instance is created lazily by getInstance and returned on
 * every later call.
 */
package com.iflytek.jzapp.ota;

import android.content.Context;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.module_ota.OtaUtil;
import com.iflytek.base.module_ota.bean.OtaUpdateBean;
import com.iflytek.base.module_ota.data.beans.OtaRespBean;
import com.iflytek.drip.apigateway.callback.ApiCallback;
import com.iflytek.drip.apigateway.exception.ApiException;
import com.iflytek.drip.apigateway.response.ApiResponse;
import com.iflytek.jzapp.ui.device.companion.CompanionClientManager;
import com.iflytek.jzapp.ui.device.interfaces.OtaManager;

public class OTAHelp {

    private static OTAHelp instance;

    public static String TAG = "OTAHelp";

    public static OTAHelp getInstance() {
        if (instance == null) {
            instance = new OTAHelp();
        }
        return instance;
    }

    private OTAHelp() {
    }

    /**
     * Each outcome calls at most one listener method. A request failure gives error with a network
     * message, code 000000 with data gives success, 300012 gives last with an already-latest
     * message, and any other code gives error. When the code is 000000 but data is null, no
     * listener method is called. A null listener is allowed and simply silences the result.
     */
    public void checkOTA(String code, String fwVer, OTAListener listener) {
        OtaUtil.getInstance().getOtaVersion(code, "", "", fwVer, new ApiCallback<OtaRespBean>() {
            @Override
            public void onFailure(ApiException ex) {
                if (listener != null) {
                    listener.error("网络错误");
                }
            }

            @Override
            public void onSuccess(OtaRespBean model, ApiResponse rawResponse) {
                if ("000000".equals(model.getCode())) {
                    OtaRespBean.DataBean data = model.getData();
                    if (data != null) {
                        Logger.d(TAG, "getOtaVersion data newFwVer:" + data.getNewFwVer() + ", url: " + data.getUrl() + ", md5: " + data.getSign() + ", size: " + data.getSize());
                        OtaUpdateBean otaUpdateBean = new OtaUpdateBean();
                        // The new firmware version string serves as both the id and the latest
                        // version, and the server's sign field is stored as the MD5.
                        otaUpdateBean.setId(data.getNewFwVer());
                        otaUpdateBean.setLatestVersion(data.getNewFwVer());
                        otaUpdateBean.setLatestVersionInfo(data.getChangeLog());
                        otaUpdateBean.setLatestVersionUrl(data.getUrl());
                        otaUpdateBean.setMd5(data.getSign());
                        otaUpdateBean.setPackageSize(data.getSize());
                        // Without a download strategy, the force and update flags keep the bean's
                        // default values. With one, both flags take the same force value.
                        if (data.getDownloadStrategy() != null) {
                            otaUpdateBean.setForce(data.getDownloadStrategy().getForce());
                            otaUpdateBean.setUpdate(data.getDownloadStrategy().getForce());
                            Logger.d(TAG, "getOtaVersion data force: " + data.getDownloadStrategy().getForce());
                        }
                        if (listener != null) {
                            listener.success(otaUpdateBean);
                        }
                    }
                } else if ("300012".equals(model.getCode())) {
                    if (listener != null) {
                        listener.last("已是最新版本");
                    }
                } else {
                    if (listener != null) {
                        listener.error("未获取到目标版本");
                    }
                }
            }
        });
    }

    /**
     * fwVer must not be null, since getBytes is called on it. Its bytes are taken in the platform
     * default charset before being handed to startOTA.
     */
    public void OTACheck(String code, String fwVer, Context context) {
        Logger.d(fwVer);
        OtaManager.getInstance(context).startOTA(code, fwVer.getBytes());
    }

    public void onRelease(Context context) {
        OtaManager.getInstance(context).onRelease();
    }

    public void setOATListener(OtaManager.OATListener OATListener, Context context) {
        OtaManager.getInstance(context).setOATListener(OATListener);
    }

    public int getConnectionState(Context context){
        return CompanionClientManager.getInstance(context).getConnectionState();
    }
}
