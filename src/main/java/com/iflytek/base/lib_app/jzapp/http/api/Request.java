/*
 * Declares the HTTP endpoints that NetWorkManager.getRequest turns into a Retrofit proxy based at
 * HttpConfig.HOST, with Gson decoding each reply into one of the Result, ResultV1, ResponseLogin
 * or ResponseRealTime envelopes. Fixed-path methods resolve against that base, while methods
 * taking @Url use the caller's string, which replaces the base entirely when it is absolute. Every
 * method but getResponse returns an RxJava2 Observable, so nothing is sent until it is subscribed.
 * Each request then passes NetWorkManager's interceptor, which adds common headers after any
 * @HeaderMap values the caller passed. Because that interceptor matches URL substrings,
 * getDeviceActivation, getV1ParrotActions and getCheckParrotActions lose the X-Device-Id and
 * X-SN-Id common headers, and a @Url call whose string contains focused/v1/ast gets no common
 * headers at all. The two share methods are overloads: the POST takes a body and headers, and the
 * GET sends projectId and X-User-Id as query parameters.
 */
package com.iflytek.base.lib_app.jzapp.http.api;

import com.iflytek.base.lib_app.jzapp.http.entity.CloudSize;
import com.iflytek.base.lib_app.jzapp.http.entity.RealTimeUrl;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ClassifyList;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudClassify;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDataV1;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDetailData;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ConfigIot;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ConfigOrModel;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ConfigPrivacyAgreementVersion;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DetailBiz;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.GiftIsActive;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ResCloudAllowReject;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ShareBiz;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ShareFileUrl;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.FindPwdCheckCode;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.JsonPhone;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.JsonUser;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.PuKey;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.RigisterCheckCode;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.SendMsgCode;
import com.iflytek.base.lib_app.net.domain.TransferAuthorizationBean;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 请求接口
 */
public interface Request {

  @POST("app/loginBack/refreshSession")
  Observable<Result<JSONObject>> getRefreshSession();

  /**
   * The caller chooses the endpoint and projectId is appended as a query parameter. For example,
   * url "a/b" with projectId "7" becomes the base plus "a/b?projectId=7", and a null projectId is
   * left out of the URL. getCloudV1Detail has the same shape but expects no payload, so only the
   * envelope tells the outcome.
   */
  @GET
  Observable<ResultV1<CloudDetailData>> getCloudV1Info(@Url String url, @Query("projectId") String projectId);

  //验证是否有可编辑云云盘项目
  @GET
  Observable<ResultV1<Void>> getCloudV1Detail(@Url String url, @Query("projectId") String projectId);

  @POST()
  Observable<ResultV1<CloudDataV1<RecordsDTO>>> getCloudList(@Url String url, @Body RequestBody body);

  /**
   * 用户资料-修改用户基本信息
   */

  @POST
  Observable<ResponseLogin<Object>> getUserInfoUpdateBaseInfo(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

  /**
   * 用户资料-用户基本信息查询
   */

  @POST
  Observable<ResponseLogin<JsonUser>> getUserInfoQueryBaseInfo(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);
  /**
   * 修改云文件名称
   */
  @POST()
  Observable<ResultV1<Void>> updateCloudFileName(@Url String url, @Body RequestBody body,@HeaderMap Map<String, String> headers);
  /**
   * 删除云文件
   */
  @POST()
  Observable<ResultV1<Void>> deleteCloudFile(@Url String url, @Body RequestBody body,@HeaderMap Map<String, String> headers);

  /**
   * Unlike the ResultV1 cloud calls around it, this call and saveEditDetail decode into the Result
   * envelope, so callers must read a different wrapper.
   */
  @POST()
  Observable<Result<DetailBiz>> getCloudDetail(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

  /**
   * The Void payload means success or failure is read only from the Result envelope; the caller's
   * headers travel with the request.
   */
  @POST()
  Observable<Result<Void>> saveEditDetail(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

  /**
   * 用户资料-用户注册提交信息
   */

  @POST
  Observable<ResponseLogin<JsonUser>> getRegisterSubmit(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

  /**
   * 分享
   */

  @POST
  Observable<Result<ShareBiz>> share(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

  /**
   * 分享
   */

  @GET
  Observable<ResultV1<ShareBiz>> share(@Url String url, @Query("projectId") String projectId, @Query("X-User-Id") String xUserId);

  /**
   * The fixed path resolves under the base URL and both values become query parameters. For
   * example, projectId "7" and type "pdf" give "share/v1/export?projectId=7&type=pdf", and either
   * value is omitted when it is null.
   */
  @GET("share/v1/export")
  Observable<ResultV1<ShareFileUrl>> getCloudDownloadUrl(@Query("projectId") String projectId, @Query("type") String type);

  /**
   * 用户资料-忘记密码-密码设定
   */

  @POST
  Observable<ResponseLogin<Object>> getUserInfoFindPwdSubmitPwd(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

  /**
   * 用户资料-忘记密码-校验验证码
   */

  @POST
  Observable<ResponseLogin<FindPwdCheckCode>> getUserInfoFindPWDCheckCode(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

  /**
   * 用户资料-忘记密码-发送短信验证码
   */

  @POST
  Observable<ResponseLogin<SendMsgCode>> getUserInfoFindPWDSendMsgCode(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

  /**
   * 登出 -删除账号
   */


  @POST
  Observable<ResponseLogin<String>> getLogoutDelete(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

  /**
   * 用户反馈
   */

  @POST("focused/v1/feedback")
  Observable<ResultV1<String>> getUserSaveBack(@Body RequestBody body);

  /**
   * 退出登录
   */

  @POST
  Observable<ResponseLogin<Object>> getLogoutExit(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

  /**
   * 请求loginPuKey
   */

  @POST
  Observable<ResponseLogin<PuKey>> getLoginPuKey(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

  /**
   * 登录-发送短信验证码
   */

  @POST
  Observable<ResponseLogin<SendMsgCode>> getLoginSendMsgCode(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

  /**
   * 验证码登录
   */

  @POST
  Observable<ResponseLogin<JsonUser>> getLoginCheckCode(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

  /**
   * 请求查询号码归属地
   */

  @POST
  Observable<ResponseLogin<JsonPhone>> getGeneralSvrQueryGetCaller(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

  /**
   * 运营商一键登录
   */

  @POST
  Observable<ResponseLogin<JsonUser>> getLoginOperatorFreeLogin(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

  /**
   * It follows the same contract as the other ResponseLogin calls: the caller supplies the full
   * login URL, a prebuilt body and its own headers, and a successful reply carries a JsonUser.
   */
  @POST
  Observable<ResponseLogin<JsonUser>> getLoginByPwd(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

  /**
   * 注册-发送短信验证码
   */

  @POST
  Observable<ResponseLogin<SendMsgCode>> getRigistSendMsgCode(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

  /**
   * 获取验证码
   */

  @POST
  Observable<ResponseLogin<RigisterCheckCode>> getCheckCode(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

  /**
   * 用户资料-回收站文件列表查询
   */

  @POST()
  Observable<ResultV1<CloudDataV1<RecordsDTO>>> getRecycleBinList(@Url String url, @Body RequestBody body);

  /**
   * 用户资料-回收站文件删除
   */

  @POST("cloud/v1/recycle/delete")
  Observable<ResultV1<Object>> getRecycleFileDelete(@Body RequestBody body);

  /**
   * 用户资料-回收站文件恢复
   */

  @POST("cloud/v1/recycle/restore")
  Observable<ResultV1<Object>> getRecycleRestore(@Body RequestBody body);


  /**
   * 版本更新配置查询接口
   */

  @GET
  Observable<ResultV1<ConfigIot>> getConfig(@Url String url);

  /**
   * 模型更新科大和默认
   */

  @GET
  Observable<ResultV1<ConfigOrModel>> getConfigOrModel(@Url String url);

  /**
   * 隐私协议版本校验接口
   */
  @GET
  Observable<ResultV1<ConfigPrivacyAgreementVersion>> getPrivacyAgreementVersion(@Url String url);

  /**
   * 设备激活
   */
  @POST("focused/v1/device")
  Observable<ResultV1<Object>> getDeviceActivation(@HeaderMap Map<String, String> headers);

  /**
   * 设备信息查询
   */
  @GET
  Observable<ResultV1<CloudClassify>> getDeviceList(@Url String url, @HeaderMap Map<String, String> headers);

  /**
   * 用户分类列表（带当前项目是否已在分类中）
   */
  @GET
  Observable<ResultV1<List<ClassifyList>>> getCloudV1ClassifyList(@Url String url, @Query("projectId") String projectId);

  /**
   * 文件加入分类
   */
  @POST
  Observable<ResultV1<Object>> cloudV1ClassifyAssociation(@Url String url, @Body RequestBody body);

  /**
   * 文件移出分类
   */
  @POST
  Observable<ResultV1<Object>> cloudV1ClassifyDisassociate(@Url String url, @Body RequestBody body);

  /**
   * 激活赠送妙课豆
   */
  @POST("focused/v1/gift")
  Observable<ResultV1<Object>> getV1ParrotActions(@HeaderMap Map<String, String> headers);

  /**
   * 查询设备激活状态
   */
  @GET("focused/v1/gift")
  Observable<ResultV1<GiftIsActive>> getCheckParrotActions(@HeaderMap Map<String, String> headers);
  /**
   * 查询根据ip设备判断用户国籍
   */
  @GET("focused/v1/location")
  Observable<ResultV1<String>> getAppUserLocation(@Query("userid") String userid);

  /**
   * Cloud 相关接口
   */
  // 云空间大小查询接口
  @GET("focused/v1/size")
  Observable<ResultV1<CloudSize>> getCloudSpaceSize(@Query("userid") String user);


  // 新版多文件同步查询接口
  @POST("cloud/v2/authorization")
  Observable<ResultV1<TransferAuthorizationBean>> getCloudV2Authorization(@Body RequestBody body);

  /**
   * 实时语音转写
   */
  @POST
  Observable<ResponseRealTime<RealTimeUrl>> getRealTimeEngineAstUrl(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

  /**
   * This is the only method that returns a Retrofit Call instead of an Observable. Because it asks
   * for ResponseBody, Retrofit hands the body back raw without Gson, and the caller must execute
   * or enqueue the call and close the body when done.
   */
  @GET
  Call<ResponseBody> getResponse(@Url String url);

  /**
   * The caller provides the URL and the body, with no extra headers beyond the interceptor's; the
   * reply decodes into ResultV1 carrying a ResCloudAllowReject.
   */
  @POST
  Observable<ResultV1<ResCloudAllowReject>> getFocusedAllow(@Url String url, @Body RequestBody body);

}
