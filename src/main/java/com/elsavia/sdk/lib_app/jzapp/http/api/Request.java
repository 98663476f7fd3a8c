/*
 * Declares the Retrofit service that the HTTP layer uses for app config, session refresh, account
 * sign-in, registration and password flows, device activation, recorder actions, cloud file
 * operations, user location, the real-time transcription address and audio download. Retrofit
 * builds the implementation from the annotations. Each method's return type names the wrapper type
 * (Result, ResponseLogin or ResponseRealTime) and the entity the reply decodes into, such as
 * CloudBiz<CloudItem> for the cloud list. Most calls take the full address, body and headers from
 * the caller on every invocation, while a few use fixed relative paths. The download method
 * returns a Retrofit Call, which sends nothing until the caller runs execute or enqueue.
 */
package com.elsavia.sdk.lib_app.jzapp.http.api;

import com.elsavia.sdk.lib_app.jzapp.http.entity.CloudSize;
import com.elsavia.sdk.lib_app.jzapp.http.entity.RealTimeUrl;
import com.elsavia.sdk.lib_app.jzapp.http.entity.cloud.CloudBiz;
import com.elsavia.sdk.lib_app.jzapp.http.entity.cloud.CloudItem;
import com.elsavia.sdk.lib_app.jzapp.http.entity.cloud.DetailBiz;
import com.elsavia.sdk.lib_app.jzapp.http.entity.cloud.DevicesItem;
import com.elsavia.sdk.lib_app.jzapp.http.entity.cloud.ShareBiz;
import com.elsavia.sdk.lib_app.jzapp.http.entity.loginentity.FindPwdCheckCode;
import com.elsavia.sdk.lib_app.jzapp.http.entity.loginentity.JsonUser;
import com.elsavia.sdk.lib_app.jzapp.http.entity.loginentity.PuKey;
import com.elsavia.sdk.lib_app.jzapp.http.entity.loginentity.RigisterCheckCode;
import com.elsavia.sdk.lib_app.jzapp.http.entity.loginentity.SendMsgCode;

import f.f.b.m;

import g.a.p;

import j.a0;
import j.y;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface Request {
    //请求数据类

    //获取配置
    @GET
    p<Result<m>> getConfig(@Url String url);

    //刷新session
    @POST("app/loginBack/refreshSession")
    p<Result<JSONObject>> getRefreshSession();

    /**
     * ------------------------------------------------用户登录、修改密码sdk接口-------------------------------
     */
    //获取登录校验码、密码。
    @POST
    p<ResponseLogin<RigisterCheckCode>> getCheckCode(@Url String url, @Body y body, @HeaderMap Map<String, String> map);

    //免密登录短信验证码下发
    @POST
    p<ResponseLogin<SendMsgCode>> getLoginSendMsgCode(@Url String url, @Body y body, @HeaderMap Map<String, String> map);


    //免密登录获取token
    @POST
    p<ResponseLogin<JsonUser>> getLoginCheckCode(@Url String url, @Body y body, @HeaderMap Map<String, String> map);
    //登录获取公钥
    @POST
    p<ResponseLogin<PuKey>> getLoginPuKey(@Url String url, @Body y body, @HeaderMap Map<String, String>  map);
    //密码登录获取token
    @POST
    p<ResponseLogin<JsonUser>> getLoginByPwd(@Url String url, @Body y body, @HeaderMap Map<String, String> map);
    //退出登录
    @POST
    p<ResponseLogin<JSONObject>> getLogoutExit(@Url String url, @Body y body, @HeaderMap Map<String, String> map);
    //注销用户
    @POST
    p<ResponseLogin<String>> getLogoutDelete(@Url String url, @Body y body, @HeaderMap Map<String,String> map);
    //注册
    @POST
    p<ResponseLogin<JsonUser>> getRegisterSubmit(@Url String url, @Body y body, @HeaderMap Map<String, String> map);

    //注册短信验证码下发
    @POST
    p<ResponseLogin<SendMsgCode>> getRigistSendMsgCode(@Url String url, @Body y body, @HeaderMap Map<String, String> map);

    //修改密码 发送短信验证码
    @POST
    p<ResponseLogin<SendMsgCode>> getUserInfoFindPWDSendMsgCode(@Url String url, @Body y body, @HeaderMap Map<String, String> map);

    //修改密码 校验短信验证码
    @POST
    p<ResponseLogin<FindPwdCheckCode>> getUserInfoFindPWDCheckCode(@Url String url, @Body y body, @HeaderMap Map<String, String> map);

    //修改密码 提交新密码
    @POST
    p<ResponseLogin<JSONObject>> getUserInfoFindPwdSubmitPwd(@Url String url, @Body y body, @HeaderMap Map<String, String> map);

    //获取用户信息
    @POST
    p<ResponseLogin<JsonUser>> getUserInfoQueryBaseInfo(@Url String url, @Body y body, @HeaderMap Map<String, String> map);

    //更新用户信息
    @POST
    p<ResponseLogin<JSONObject>> getUserInfoUpdateBaseInfo(@Url String url, @Body y body, @HeaderMap Map<String, String> map);



    /**
     *      -------------------------------------设备激活-------------------
     */
    @POST("AccountService/v1/deviceActivation")
    p<Result<m>> getDeviceActivation(@HeaderMap Map<String, String> headMap);




    /**
     * ---------------------------------------鹦鹉录音笔接口---------------------
     */
    @GET("ParrotRecorderAdaptService/v1/parrotActions")
    p<Result<m>> getCheckParrotActions(@HeaderMap Map<String, String> map);

    @POST("ParrotRecorderAdaptService/v1/parrotActions")
    p<Result<m>> getV1ParrotActions(@HeaderMap Map<String, String> map);

    /**
     *  ------------------------------------------鹦鹉录音笔接口  结束---------------------
     */

    @POST("app/user/saveBack")
    p<Result<String>> getUserSaveBack(@Body y body);
 /**
  * -----------------------------------------用户云存储接口--------------------------
  */

    /**获取云端空间
     *
     */
    @POST("app/cloudSpace/getSize")
    p<Result<CloudSize>> getCloudSpaceSize(@Body y body);

    /**
     * 查询云端文件
     */
    @POST
    p<Result<CloudBiz<CloudItem>>> getCloudList(@Url String url, @Body y body, @HeaderMap Map<String, String> headMap);

    /**
     * 获取云端文件详情
     */
    @POST()
    p<Result<DetailBiz>> getCloudDetail(@Url String url, @Body y body, @HeaderMap Map<String, String> headMap);


    /**
     * 保存编辑详情
     */
    @POST()
    p<Result<Void>> saveEditDetail(@Url String url, @Body y body, @HeaderMap Map<String, String> headMap);

    /**
     * 修改文件名
     */
    @POST()
    p<Result<JSONObject>> updateCloudItemName(@Url String url, @Body y body, @HeaderMap Map<String, String> headMap);

    /**
     *  修改云端文件名
     */
    @POST()
    p<Result<Void>> updateCloudFileName(@Url String url, @Body y body, @HeaderMap Map<String, String> headMap);

    /**
     *  删除云端文件
     */
    @POST()
    p<Result<Void>> deleteCloudFile(@Url String url, @Body y body, @HeaderMap Map<String, String> headMap);
    /**
     * 分享
     */
    @POST()
    p<Result<ShareBiz>> share(@Url String url, @Body y body, @HeaderMap Map<String, String> headMap);

    /**
     * 查询绑定设备
     */
    @POST()
    p<Result<List<DevicesItem>>>getDeviceList(@Url String url, @Body y body, @HeaderMap Map<String, String> headMap);

    /**
     * 获取用户城市
     */
    @POST("app/user/getLocation")
    p<Result<String>> getAppUserLocation(@Body y body);

    /**
     * 获取实时转写 ast 接口
     */
    @POST()
    p<ResponseRealTime<RealTimeUrl>> getRealTimeEngineAstUrl(@Url String url, @Body y body,
        @HeaderMap Map<String, String> headMap);



/**-------------------------------下载音频文件接口------------------------*/

    //音频文件下载
    @GET
    Call<a0> getResponse(@Url String url);
}
