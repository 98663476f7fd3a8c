/*
 * Declares the remote endpoints the app calls for orders, results, authorization, part uploads and
 * image links as a Retrofit interface, which RetrofitEngine turns into the NetApi singleton that
 * RequestUtils calls. Every method takes its full address through @Url, so the configured base URL
 * only matters for relative addresses. Only checkCloudSpaceActivateState returns an RxJava
 * Observable; each other method returns a Call that the caller runs with execute. Gson parses
 * replies into BaseResponse, or into CbbBaseResponse for the two part-upload endpoints.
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

import okhttp3.RequestBody;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface NetApi {


    /**
     * 套餐状态
     *
     * @param packetUrl
     * @param snId
     * @return
     */
    @GET
    Observable<BaseResponse<CloudSpaceActivateStateBean>> checkCloudSpaceActivateState(@Url String packetUrl, @Query("snId") String snId);

    /**
     * 预约订单
     *
     * @param url
     * @param requestBody
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<BaseResponse<TransferOrderCreateBean>> parrotOrdersSync(@Url String url, @Body RequestBody requestBody);

    /**
     * 创建角色识别订单
     *
     * @param url
     * @param requestBody
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<BaseResponse<Object>> createOrderRoleSync(@Url String url, @Body RequestBody requestBody);

    /**
     * 音频上传回调
     *
     * @param url
     * @param requestBody
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<BaseResponse> audioUploadCallbackSync(@Url String url, @Body RequestBody requestBody);


    /**
     * No body parameter is declared, so this POST carries no payload from the caller even though
     * it advertises a JSON Content-Type. BaseResponse<Object> lets Gson read the data field into
     * generic maps, lists or primitives.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<BaseResponse<Object>> changeChannelSync(@Url String url);

    /**
     * 获取授权信息
     *
     * @param url
     * @param requestBody
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<BaseResponse<TransferAuthorizationBean>> getAuthorizationSync(@Url String url, @Body RequestBody requestBody);

    /**
     * 获取分片上传列表
     *
     * @param url
     * @param requestBody
     * @return
     */
    @POST
    Call<CbbBaseResponse<List<CbbUploadPartListBean>>> getCbbUploadPartListSync(@Url String url, @Body RequestBody requestBody, @QueryMap Map<String, String> query);


    /**
     * 分片上传完毕回调
     *
     * @param url
     * @param requestBody
     * @return
     */
    @POST
    Call<CbbBaseResponse> uploadPartCompleteSync(@Url String url, @Body RequestBody requestBody, @QueryMap Map<String, String> query);

    /**
     * 获取转译结果
     *
     * @param url
     * @return
     */
    @GET
    Call<BaseResponse<TransferOrderResultsBean>> getTranscriptResultsSync(@Url String url, @Query("resultType") int type);

    /**
     * 获取角色转译结果
     *
     * @param url
     * @return
     */
    @GET
    Call<BaseResponse<TransferRoleResultsBean>> getRoleResultsSync(@Url String url, @Query("resultType") int type);

    /**
     * 获取转译订单查询
     *
     * @param url
     * @return
     */
    @GET
    Call<BaseResponse<TransferOrderQueryBean>> getTranscriptQuerySync(@Url String url);

    /**
     * 根据objectId获取图片链接
     *
     * @param url
     * @param requestBody
     * @return
     */
    @POST
    Call<BaseResponse<ImageAccessLink>> getImageUrlByObjectId(@Url String url, @Body RequestBody requestBody);
}
