/*
 * Wraps one DripApiClient aimed at a firmware gateway and offers three POST calls on it. The
 * constructor checks the build params and builds the client once. Each request method packs its
 * bean into an InternalApiRequest under group "firmware", version "1.0" and the same encryption
 * and parse modes, then hands it to execute, so results reach the caller only through the
 * ApiCallback.
 */
package com.elsavia.sdk.module_ota.utils;

import com.elsavia.sdk.lib_app.jzapp.JZHelp;
import com.elsavia.sdk.module_ota.data.beans.AppUpdateReqBean;
import com.elsavia.sdk.module_ota.data.beans.AppUpdateRespBean;
import com.elsavia.sdk.module_ota.data.beans.OtaReqBean;
import com.elsavia.sdk.module_ota.data.beans.OtaRespBean;
import com.iflytek.drip.apigateway.DripApiClient;
import com.iflytek.drip.apigateway.callback.ApiCallback;
import com.iflytek.drip.apigateway.model.ApiClientBuildParam;
import com.iflytek.drip.apigateway.request.InternalApiRequest;

public class OtaAsyncClient {

    /**
     * Fixed once when the class loads, from JZHelp's debug flag; changing that flag afterwards
     * does not change the host used by clients built later.
     */
    public static final String URL = (JZHelp.getInstance().getDebugEnable() ? "http://203.0.113.18:6026/hardware/gateway" : "http://api.hardware.example/gateway");
    public DripApiClient mDripApiClient;

    /**
     * A null buildParam fails at once, and check() runs before any getter is read, so bad params
     * are rejected before the client is built.
     */
    public OtaAsyncClient(ApiClientBuildParam buildParam) {
        if (buildParam == null) {
            throw new IllegalArgumentException("buildParam must not be null");
        }
        buildParam.check();
        mDripApiClient = new DripApiClient.Builder()
                .baseUrl(URL)
                .appId(buildParam.getAppId())
                .appSecret(buildParam.getAppSecret())
                .adjustTime(buildParam.isAdjustTime())
                .timeOut(buildParam.getTimeOut())
                .hostnameVerifier(buildParam.getHostnameVerifier())
                .sslSocketFactory(buildParam.getSslSocketFactory())
                .build();
    }


    /**
     * Uses the same group, api and version as otaApiRequest, so both reach the one "upgrade"
     * endpoint; only the bean types sent and parsed differ.
     */
    public void appUpdateApiRequest(AppUpdateReqBean data, ApiCallback<AppUpdateRespBean> callback) {
        InternalApiRequest internalApiRequest = new InternalApiRequest.Builder()
                .method("POST").protocol("http")
                .group("firmware")
                .api("upgrade").version("1.0")
                .encryptionMode(2)
                .parseMode(1)
                .data(data)
                .callback(callback).build();
        mDripApiClient.execute(internalApiRequest);
    }

    public void otaApiRequest(OtaReqBean data, ApiCallback<OtaRespBean> callback) {
        InternalApiRequest internalApiRequest = new InternalApiRequest.Builder()
                .method("POST").protocol("http")
                .group("firmware")
                .api("upgrade").version("1.0")
                .encryptionMode(2)
                .parseMode(1)
                .data(data)
                .callback(callback).build();
        mDripApiClient.execute(internalApiRequest);
    }

    /**
     * Targets "uploadRomVersion" instead of "upgrade" while reusing the OTA request and response
     * beans.
     */
    public void otaApiUploadRequest(OtaReqBean data, ApiCallback<OtaRespBean> callback) {
        InternalApiRequest internalApiRequest = new InternalApiRequest.Builder()
                .method("POST").protocol("http")
                .group("firmware")
                .api("uploadRomVersion").version("1.0")
                .encryptionMode(2)
                .parseMode(1)
                .data(data)
                .callback(callback).build();
        mDripApiClient.execute(internalApiRequest);
    }
}
