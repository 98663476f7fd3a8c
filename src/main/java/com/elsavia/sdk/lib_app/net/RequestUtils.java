package com.elsavia.sdk.lib_app.net;

import com.elsavia.sdk.lib_app.net.core.BaseResponse;
import com.elsavia.sdk.lib_app.net.domain.CbbBaseResponse;
import com.elsavia.sdk.lib_app.net.domain.CbbUploadPartListBean;
import com.elsavia.sdk.lib_app.net.domain.CloudSpaceActivateStateBean;
import com.elsavia.sdk.lib_app.net.domain.TransferAuthorizationBean;
import com.elsavia.sdk.lib_app.net.domain.TransferOrderCreateBean;
import com.elsavia.sdk.lib_app.net.domain.TransferOrderQueryBean;
import com.elsavia.sdk.lib_app.net.domain.TransferOrderResultsBean;
import com.elsavia.sdk.lib_app.net.domain.TransferRoleResultsBean;
import com.elsavia.sdk.lib_common.system.AppConfig;

import g.a.c0.b.a;
import g.a.l0.b;

import j.u;
import j.y;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Thin blocking wrappers over the shared NetApi; each call builds a fresh Call, because a Retrofit
 * Call can run only once.
 */
public class RequestUtils {

    public static final String TAG = "RequestUtils";

    /**
     * A null string gives null rather than a body. Any other string, including an empty one, is
     * sent as is under a JSON UTF-8 content type.
     */
    public static y json2RequestBody(String jsonString) {
        if (jsonString == null) {
            return null;
        }
        return y.create(u.b("application/json; charset=utf-8"), jsonString);
    }

    /**
     * 获取授权
     *
     * @param version 接口版本
     * @param json    请求参数
     * @return 请求返回
     * @throws Exception 异常
     */
    public static Response<BaseResponse<TransferAuthorizationBean>> getAuthorization(String version, String json) throws Exception {
        // execute() blocks the calling thread, so none of these methods may run on the Android
        // main thread.
        Call<BaseResponse<TransferAuthorizationBean>> baseResponseCall = RetrofitEngine.getNetApi().getAuthorizationSync(version, json2RequestBody(json));
        // An HTTP error status does not throw here; it comes back as a Response with
        // isSuccessful() false. Network failures surface as the declared Exception.
        return baseResponseCall.execute();
    }

    /**
     * 查询
     *
     * @param version 接口版本
     * @return 请求返回
     * @throws Exception 异常
     */
    public static Response<BaseResponse<TransferOrderQueryBean>> getTranscriptQuery(String version) throws Exception {
        Call<BaseResponse<TransferOrderQueryBean>> baseResponseCall = RetrofitEngine.getNetApi().getTranscriptQuerySync(version);
        return baseResponseCall.execute();
    }


    /**
     * 创建订单
     *
     * @param version 接口版本
     * @param json    请求参数
     * @return 请求返回
     * @throws Exception Exception
     */
    public static Response<BaseResponse<TransferOrderCreateBean>> parrotOrders(String version, String json) throws Exception {
        Call<BaseResponse<TransferOrderCreateBean>> eBookCreateBeanCall = RetrofitEngine.getNetApi().parrotOrdersSync(version, json2RequestBody(json));
        return eBookCreateBeanCall.execute();
    }

    /**
     * 查询转写结果
     *
     * @param version        接口版本号
     * @param transferFormat 格式
     * @return 请求返回
     * @throws Exception Exception
     */
    public static Response<BaseResponse<TransferOrderResultsBean>> getTranscriptResults(String version, int transferFormat) throws Exception {
        Call<BaseResponse<TransferOrderResultsBean>> uploadCallbackCall = RetrofitEngine.getNetApi().getTranscriptResultsSync(version, transferFormat);
        return uploadCallbackCall.execute();
    }

    /**
     * 查询转写角色
     *
     * @param version        接口版本
     * @param transferFormat 格式
     * @return 请求返回
     * @throws Exception Exception
     */
    public static Response<BaseResponse<TransferRoleResultsBean>> getRoleResultsSync(String version, int transferFormat) throws Exception {
        Call<BaseResponse<TransferRoleResultsBean>> uploadCallbackCall = RetrofitEngine.getNetApi().getRoleResultsSync(version, transferFormat);
        return uploadCallbackCall.execute();
    }

    /**
     * 创建转写订单
     *
     * @param version 接口版本
     * @param json    请求参数
     * @return 请求返回
     * @throws Exception Exception
     */
    public static Response<BaseResponse<Object>> createOrderRoleSync(String version, String json) throws Exception {
        Call<BaseResponse<Object>> eBookCreateBeanCall = RetrofitEngine.getNetApi().createOrderRoleSync(version, json2RequestBody(json));
        return eBookCreateBeanCall.execute();
    }

    /**
     * 上传服务回调
     *
     * @param token 用户token
     * @param json  请求参数
     * @return 请求返回
     * @throws Exception Exception
     */
    public static Response<BaseResponse> audioUploadCallback(String token, String json) throws Exception {
        // The token travels as its own argument, apart from the JSON body.
        Call<BaseResponse> uploadCallbackCall = RetrofitEngine.getNetApi().audioUploadCallbackSync(token, json2RequestBody(json));
        return uploadCallbackCall.execute();
    }

    /**
     * 更换服务渠道
     *
     * @param param 请求参数
     * @return 请求返回
     * @throws Exception Exception
     */
    public static Response<BaseResponse<Object>> changeChannel(String param) throws Exception {
        // Only param goes to the call; no JSON body is built.
        Call<BaseResponse<Object>> changeChannelCall = RetrofitEngine.getNetApi().changeChannelSync(param);
        return changeChannelCall.execute();
    }

    /**
     * 获取当前用户已上传的小文件分片
     *
     * @param auth    鉴权信息
     * @param param   请求参数
     * @param headers 请求头
     * @return 请求返回
     * @throws Exception Exception
     */
    public static Response<CbbBaseResponse<List<CbbUploadPartListBean>>> getCbbUploadPartList(String auth, String param, Map<String, String> headers) throws Exception {
        // Headers are passed per call, so each caller supplies the full set it needs.
        Call<CbbBaseResponse<List<CbbUploadPartListBean>>> uploadCallbackCall = RetrofitEngine.getNetApi().getCbbUploadPartListSync(auth, json2RequestBody(param), headers);
        return uploadCallbackCall.execute();
    }

    /**
     * 合并已上传的小文件分片
     *
     * @param auth    鉴权信息
     * @param param   请求参数
     * @param headers 请求头
     * @return 请求返回
     * @throws Exception Exception
     */
    public static Response<CbbBaseResponse> cbbUploadPartComplete(String auth, String param, Map<String, String> headers) throws Exception {
        Call<CbbBaseResponse> uploadCallbackCall = RetrofitEngine.getNetApi().uploadPartCompleteSync(auth, json2RequestBody(param), headers);
        return uploadCallbackCall.execute();
    }

    /**
     * 检查云空间是否已经生效
     *
     * @param token    token
     * @param ua       ua
     * @param observer mObserver
     */
    @Deprecated
    public static void checkCloudSpaceActivateState(String token, String ua, CustomObserver<CloudSpaceActivateStateBean> observer) {
        // The snId query value is the device serial id passed by the caller as ua.
        String IMEI = AppConfig.getInstance().getIMEI();
        // Returns at once; the result reaches observer asynchronously. false passes an error on
        // without waiting for queued items; 200 is the buffer size for items awaiting delivery.
        RetrofitEngine.getNetApi().checkCloudSpaceActivateState(token, ua)
                .subscribeOn(b.b())
                .observeOn(a.a(), false, 200)
                .subscribe(observer);
    }
}
