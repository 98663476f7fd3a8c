/*
 * Sends firmware-version requests to an API gateway through one DripApiClient built from an
 * ApiClientBuildParam. The constructor fixes the base URL, app credentials, timeout and TLS
 * settings. After that, each request method builds a new POST to the gateway's firmware group,
 * with the same version, encryption and parse modes, and hands it to that client. Two methods call
 * the upgrade API, for app and system checks, and one calls uploadRomVersion. Results reach the
 * caller only through the supplied ApiCallback.
 */
package com.iflytek.base.module_ota.utils;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.http.HttpConfig;
import com.iflytek.base.module_ota.data.beans.AppUpdateReqBean;
import com.iflytek.base.module_ota.data.beans.AppUpdateRespBean;
import com.iflytek.base.module_ota.data.beans.OtaReqBean;
import com.iflytek.base.module_ota.data.beans.OtaRespBean;
import com.iflytek.drip.apigateway.DripApiClient;
import com.iflytek.drip.apigateway.callback.ApiCallback;
import com.iflytek.drip.apigateway.model.ApiClientBuildParam;
import com.iflytek.drip.apigateway.request.InternalApiRequest;

public class OtaAsyncClient {

    /**
     * Chosen once when the class loads, so changing the debug flag afterwards does not switch the
     * endpoint for any client. A client built afterwards (OtaUtil.init) uses the value set here.
     */
    public static String URL =
            JZHelp.getInstance().getDebugEnable() ? "http://203.0.113.18:6026/hardware/gateway"
                    : "http://api.hardware.example/gateway";

    /**
     * Built once in the constructor and reused by every request method; it is never reassigned.
     */
    private DripApiClient mDripApiClient;

    /**
     * Fails fast with IllegalArgumentException on null, and calls check() on the param before any
     * of its values is read into the builder.
     */
    public OtaAsyncClient(ApiClientBuildParam buildParam) {
        if (buildParam == null) {
            throw new IllegalArgumentException("buildParam must not be null");
        }
        buildParam.check();
        // The URL read here is the static field as it stands at construction, passed through
        // HttpConfig.host before use.
        mDripApiClient = new DripApiClient.Builder()
                .baseUrl(HttpConfig.host(URL))
                .appId(buildParam.getAppId())
                .appSecret(buildParam.getAppSecret())
                .adjustTime(buildParam.isAdjustTime())
                .timeOut(buildParam.getTimeOut())
                .hostnameVerifier(buildParam.getHostnameVerifier())
                .sslSocketFactory(buildParam.getSslSocketFactory())
                .build();
    }

    /**
     * App检测版本号
     *
     * @param data     请求参数
     * @param callback 回调
     */
    public void appUpdateApiRequest(AppUpdateReqBean data, ApiCallback<AppUpdateRespBean> callback) {
        // Same group, API and settings as otaApiRequest; only the bean types passed in and parsed
        // out differ.
        InternalApiRequest request =
                new InternalApiRequest.Builder()
                        .method("POST")
                        .protocol("http")
                        .group("firmware")
                        .api("upgrade")
                        .version("1.0")
                        .encryptionMode(2)
                        .parseMode(1)
                        .data(data)
                        .callback(callback)
                        .build();

        // Returns nothing; success or failure is reported only to callback, which travels inside
        // the request.
        mDripApiClient.execute(request);
    }

    /**
     * SYS检测版本号
     *
     * @param data     请求参数
     * @param callback 回调
     */
    public void otaApiRequest(OtaReqBean data, ApiCallback<OtaRespBean> callback) {
        InternalApiRequest request =
                new InternalApiRequest.Builder()
                        .method("POST")
                        .protocol("http")
                        .group("firmware")
                        .api("upgrade")
                        .version("1.0")
                        .encryptionMode(2)
                        .parseMode(1)
                        .data(data)
                        .callback(callback)
                        .build();

        mDripApiClient.execute(request);
    }


    /**
     * 设备上报版本号
     *
     * @param data     请求参数
     * @param callback 回调
     */
    public void otaApiUploadRequest(OtaReqBean data, ApiCallback<OtaRespBean> callback) {
        // Targets uploadRomVersion instead of upgrade, but still uses OtaReqBean and OtaRespBean
        // as the request and response types.
        InternalApiRequest request =
                new InternalApiRequest.Builder()
                        .method("POST")
                        .protocol("http")
                        .group("firmware")
                        .api("uploadRomVersion")
                        .version("1.0")
                        .encryptionMode(2)
                        .parseMode(1)
                        .data(data)
                        .callback(callback)
                        .build();

        mDripApiClient.execute(request);
    }

}
