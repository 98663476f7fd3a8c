/*
 * Static wrappers that turn a raw JSON string into a request body and run one NetApi endpoint
 * through the shared RetrofitEngine client. All of them except checkCloudSpaceActivateState call
 * execute. It blocks the calling thread until the reply arrives, returns Retrofit's Response for
 * the caller to inspect, and throws on network failure, so on Android these calls must run off the
 * main thread. checkCloudSpaceActivateState instead subscribes on the io scheduler and delivers to
 * the given observer on the main thread.
 */
package com.iflytek.base.lib_app.net;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ImageAccessLink;
import com.iflytek.base.lib_app.net.core.BaseResponse;
import com.iflytek.base.lib_app.net.domain.CbbBaseResponse;
import com.iflytek.base.lib_app.net.domain.CbbUploadPartListBean;
import com.iflytek.base.lib_app.net.domain.CloudSpaceActivateStateBean;
import com.iflytek.base.lib_app.net.domain.TransferAuthorizationBean;
import com.iflytek.base.lib_app.net.domain.TransferOrderCreateBean;
import com.iflytek.base.lib_app.net.domain.TransferOrderQueryBean;
import com.iflytek.base.lib_app.net.domain.TransferOrderResultsBean;
import com.iflytek.base.lib_app.net.domain.TransferRoleResultsBean;
import com.iflytek.base.lib_app.utils.system.AppConfig;

import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.List;
import java.util.Map;

import retrofit2.Response;

import scheduler.android.AndroidSchedulers;

public class RequestUtils {

    private static final String TAG = "RequestUtils";

    /**
     * 获取套餐生效状态
     */
    @Deprecated
    public static void checkCloudSpaceActivateState(String packetUrl, String devicesnId, CustomObserver<CloudSpaceActivateStateBean> response) {
        // The snId query value is the device serial id passed by the caller.
        String imei = AppConfig.getInstance().getIMEI();
        // observeOn with delayError false lets an error cut ahead of queued items, and 200 sets
        // the buffer size. The observer's callbacks run on the main thread.
        RetrofitEngine.getNetApi().checkCloudSpaceActivateState(packetUrl, devicesnId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), false, 200).subscribe(response);
    }

    /**
     * 音频上传回调
     *
     * @param url
     * @param request
     * @return
     */
    public static Response<BaseResponse> audioUploadCallback(String url, String request) throws Exception {
        // The raw Response is returned, so a non-2xx status comes back with a null body and the
        // error in errorBody rather than as an exception.
        return RetrofitEngine.getNetApi().audioUploadCallbackSync(url, json2RequestBody(request)).execute();
    }

    /**
     * 上传结束回调
     *
     * @param url
     * @param request
     * @param query
     * @return
     */
    public static Response<CbbBaseResponse> cbbUploadPartComplete(String url, String request, Map<String, String> query) throws Exception {
        // The query map entries become URL parameters sent alongside the JSON body.
        return RetrofitEngine.getNetApi().uploadPartCompleteSync(url, json2RequestBody(request), query).execute();
    }

    /**
     * 切换渠道
     *
     * @param url
     * @return
     */
    public static Response<BaseResponse<Object>> changeChannel(String url) throws Exception {
        // No body is built here; the POST is sent with only its URL.
        return RetrofitEngine.getNetApi().changeChannelSync(url).execute();
    }

    /**
     * 创建角色订单
     *
     * @param url
     * @param role
     * @return
     */
    public static Response<BaseResponse<Object>> createOrderRoleSync(String url, String role) throws Exception {
        return RetrofitEngine.getNetApi().createOrderRoleSync(url, json2RequestBody(role)).execute();
    }

    /**
     * 获取授权信息
     *
     * @param url
     * @param request
     * @return
     */
    public static Response<BaseResponse<TransferAuthorizationBean>> getAuthorization(String url, String request) throws Exception {
        return RetrofitEngine.getNetApi().getAuthorizationSync(url, json2RequestBody(request)).execute();
    }

    /**
     * 获取分片上传列表
     *
     * @param url
     * @param request
     * @return
     */
    public static Response<CbbBaseResponse<List<CbbUploadPartListBean>>> getCbbUploadPartList(String url, String request, Map<String, String> query) throws Exception {
        // The reply is parsed as a CbbBaseResponse wrapping a list of part entries, not as a
        // BaseResponse.
        return RetrofitEngine.getNetApi().getCbbUploadPartListSync(url, json2RequestBody(request), query).execute();
    }

    /**
     * 根据objectId获取图片链接
     *
     * @param url
     * @return
     */
    public static Response<BaseResponse<ImageAccessLink>> getImageUrlByObjectId(String url, String request) throws Exception {
        return RetrofitEngine.getNetApi().getImageUrlByObjectId(url, json2RequestBody(request)).execute();
    }

    /**
     * 获取角色转译结果
     *
     * @param url
     * @param resultType
     * @return
     */
    public static Response<BaseResponse<TransferRoleResultsBean>> getRoleResultsSync(String url, int resultType) throws Exception {
        // resultType is sent as the resultType query parameter of a GET, and the reply is parsed
        // into TransferRoleResultsBean.
        return RetrofitEngine.getNetApi().getRoleResultsSync(url, resultType).execute();
    }

    /**
     * 获取转录查询结果
     *
     * @param url
     * @return
     */
    public static Response<BaseResponse<TransferOrderQueryBean>> getTranscriptQuery(String url) throws Exception {
        return RetrofitEngine.getNetApi().getTranscriptQuerySync(url).execute();
    }

    /**
     * Same shape as getRoleResultsSync, but the reply is parsed as TransferOrderResultsBean.
     */
    public static Response<BaseResponse<TransferOrderResultsBean>> getTranscriptResults(String url, int resultType) throws Exception {
        return RetrofitEngine.getNetApi().getTranscriptResultsSync(url, resultType).execute();
    }

    public static RequestBody json2RequestBody(String request) {
        // A null string yields a null body, which Retrofit's @Body handling rejects with an
        // IllegalArgumentException when the request is created, before any network access.
        if (request == null) return null;
        String encrypt = request;
        // The string is sent unchanged; the charset in the media type makes OkHttp encode it as
        // UTF-8.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encrypt);
    }

    /**
     * 获取预约转写订单下发
     *
     * @param url
     * @return
     */
    public static Response<BaseResponse<TransferOrderCreateBean>> parrotOrders(String url, String request) throws Exception {
        // Posts the order JSON and parses the reply into TransferOrderCreateBean.
        return RetrofitEngine.getNetApi().parrotOrdersSync(url, json2RequestBody(request)).execute();
    }
}
