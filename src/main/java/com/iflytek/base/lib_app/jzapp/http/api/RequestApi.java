/*
 * Builds the app's HTTP requests for login, account, cloud file and config endpoints, and returns
 * them as RxJava streams. Most methods assemble a JSON body in one of two ways. Either they fill a
 * flat Gson JsonObject, or they put fields in a TreeMap that getBody wraps in a "base" envelope of
 * device and app facts plus a "param" object. The body is wrapped in an OkHttp RequestBody, and
 * many methods also build signed headers through LoginAccountUtils from the path and body. The URL
 * comes from HttpConfig.HOST or LoginConfig.HOST, the call goes to the Retrofit interface held by
 * NetWorkManager, and schedulers are applied before the stream is returned. The only shared state
 * is the lazily created single instance.
 */
package com.iflytek.base.lib_app.jzapp.http.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.HttpConfig;
import com.iflytek.base.lib_app.jzapp.http.LoginConfig;
import com.iflytek.base.lib_app.jzapp.http.NetWorkManager;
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
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DetailData;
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
import com.iflytek.base.lib_app.jzapp.http.util.LoginAccountUtils;
import com.iflytek.base.lib_app.jzapp.http.util.RSAUtils;
import com.iflytek.base.lib_app.jzapp.utils.sys.SystemUtil;
import com.iflytek.base.lib_app.net.CommonHeader;
import com.iflytek.base.lib_app.net.domain.TransferAuthorizationBean;

import io.reactivex.Observable;
import scheduler.android.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * http请求中网络api
 */
public class RequestApi {

    private static final String TAG = "RequestApi";

    /**
     * Private so that the only way to get an instance is getInstance.
     */
    private RequestApi() {

    }

    /**
     * Shared instance, null until the first getInstance call assigns it and never reassigned
     * afterwards.
     */
    private static RequestApi mRequesApi;

    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists, and
     * the inner test under the class lock stops two threads that both saw null from each building
     * an instance. After the first call, every call returns the same object.
     */
    public static RequestApi getInstance() {
        if (mRequesApi == null) {
            synchronized (RequestApi.class) {
                if (mRequesApi == null) {
                    mRequesApi = new RequestApi();
                }
            }
        }
        return mRequesApi;
    }

    /**
     * The parameters arrive as (pwd, type) but are passed on as (type, pwd). Callers hand the
     * public key string in as type, so keep this order when editing. The returned string replaces
     * the plain password in the "password" field.
     */
    private String getRASPWD(String pwd, String type) {
        return RSAUtils.getRSAPWD(type, pwd);
    }

    /**
     * Turns a flat map into a JsonObject, choosing the JSON type from each value's runtime class.
     * For example, {"phone":"123","expire":300} becomes {"phone":"123","expire":300}, with 300 as
     * a JSON number. An empty map yields {}.
     */
    public static JsonObject getParams(Map<String, Object> map) {
        JsonObject jsonObject = new JsonObject();
        Set<Map.Entry<String, Object>> entrySet = map.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            // A TreeMap value is written under the fixed key "extras", whatever key it had in the
            // outer map. If two entries hold TreeMaps, the later add replaces the earlier "extras"
            // object.
            if (entry.getValue() instanceof TreeMap) {
                // Unchecked cast: the nested map's values are read as Strings, so a non-String
                // value there fails with ClassCastException during iteration.
                TreeMap<String, String> value = (TreeMap<String, String>) entry.getValue();
                Set<Map.Entry<String, String>> entrySetMap = value.entrySet();
                JsonObject jsonObjectExtras = new JsonObject();
                for (Map.Entry<String, String> entryMap : entrySetMap) {
                    jsonObjectExtras.addProperty(entryMap.getKey(), entryMap.getValue());
                }
                jsonObject.add("extras", jsonObjectExtras);
            } else if (entry.getValue() instanceof String) {
                jsonObject.addProperty(entry.getKey(), (String) entry.getValue());
            } else {
                // Anything that is neither a TreeMap nor a String lands here. An Integer such as
                // expire or type becomes a JSON number, and a null value casts cleanly and is
                // stored as JSON null. A Boolean or any other type throws ClassCastException.
                jsonObject.addProperty(entry.getKey(), (Number) entry.getValue());
            }
        }
        return jsonObject;
    }

    /**
     * Wraps the getParams result under "params" (plural), so {"a":"b"} is sent as
     * {"params":{"a":"b"}}. getBody uses a different shape, with base plus "param".
     */
    public static String getParamBody(Map<String, Object> map) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("params", getParams(map));
        return jsonObject.toString();
    }

    /**
     * Returns {"base":{appid, osid, version, devid, ua, traceid}}. getBody then adds the request
     * fields beside "base" in this same object.
     */
    private JsonObject getBase() {
        JsonObject jsonObject = new JsonObject();
        JsonObject base = new JsonObject();
        base.addProperty("appid", LoginConfig.APPID);
        base.addProperty("osid", "Android");
        base.addProperty("version", JZHelp.getInstance().getVersionName());
        base.addProperty("devid", JZHelp.getInstance().getDeviceId());
        base.addProperty("ua", getUA());
        // The trace id is the device UUID with every hyphen removed, so "ab-cd-ef" becomes
        // "abcdef".
        base.addProperty("traceid", BaseApplication.getInstance().getDeviceUUID().replaceAll("-", ""));
        jsonObject.add("base", base);
        return jsonObject;
    }

    /**
     * Produces {"base":{...},"param":{...}}. Callers pass TreeMaps, so the param keys come out in
     * alphabetical order whatever order they were put in.
     */
    private String getBody(Map<String, Object> map) {
        JsonObject base = getBase();
        base.add("param", getParams(map));
        return base.toString();
    }

    /**
     * Joins device facts with "|", with the screen size as width*height in pixels. Brand B, model
     * M, product P, OS version 11 and a 1080x2340 screen give "B|M|P|ANDROID11|1080*2340".
     */
    private String getUA() {
        String brand = SystemUtil.getDeviceBrand();
        String model = SystemUtil.getSystemModel();
        String pro = SystemUtil.getProduct();
        String osVersion = SystemUtil.getSystemVersion();
        StringBuilder stringBuilder = new StringBuilder();
        // "ANDROID" is prefixed with no separator, so OS version "11" becomes "ANDROID11".
        String systemVersion = stringBuilder.append("ANDROID").append(osVersion).toString();
        DisplayMetrics dm = BaseApplication.getContext().getResources().getDisplayMetrics();
        return brand + "|" + model + "|" + pro + "|" + systemVersion + "|" + dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 删除云空间文件
     *
     * @param ids 文件id
     * @return
     */
    public Observable<ResultV1<Void>> deleteCloudFile(List<String> ids) {
        // The body is {"projectIds":[...]}. ["a","b"] is sent as {"projectIds":["a","b"]}, and an
        // empty list as {"projectIds":[]}.
        JsonObject base = new JsonObject();
        // Gson turns the list into a JsonArray. A null list becomes JSON null, and getAsJsonArray
        // then throws IllegalStateException, so ids must not be null.
        base.add("projectIds", new Gson().toJsonTree(ids, new TypeToken<List<String>>() {
        }.getType()).getAsJsonArray());
        final String body = base.toString();
        // Logs the full request body before sending.
        Logger.d(body);
        // This create overload takes the content first and encodes the string with the charset in
        // the media type, which is UTF-8 here.
        RequestBody requestBody = RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
        // The header map takes the path and this exact body string as inputs, so any change to the
        // body must be made before this line.
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("cloud/v1/delete", "", body);
        // MessageFormat with two string arguments just concatenates them. HttpConfig paths here
        // have no leading slash while LoginConfig paths start with "/", so keep each path with its
        // own host constant.
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "cloud/v1/delete");
        // The request runs on the RxJava IO pool and results are delivered on the Android main
        // thread, so subscribers may touch views directly.
        return NetWorkManager.getInstance().getRequest().deleteCloudFile(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取验证码
     *
     * @return
     */
    public Observable<ResponseLogin<RigisterCheckCode>> getCheckCode(String phone, String mcode, String msgid) {
        // TreeMap ordering gives a param of mcode, msgid, phone in that order inside the getBody
        // envelope.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("mcode", mcode);
        treeMap.put("phone", phone);
        treeMap.put("msgid", msgid);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String body = getBody(treeMap);
        // Older create overload with the media type first; it yields the same UTF-8 JSON body as
        // the content-first form.
        RequestBody requestBody = RequestBody.create(mediaType, body);
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/register/phone/checkCode", "", body);
        // Goes to the login service host, unlike the cloud calls that use HttpConfig.HOST.
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/register/phone/checkCode");
        return NetWorkManager.getInstance().getRequest().getCheckCode(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取赠品激活状态
     *
     * @return
     */
    public Observable<ResultV1<GiftIsActive>> getCheckParrotActions(String deviceId) {
        // No URL or body is sent. The device id is written into both the X-Device-Id and the
        // X-SN-Id entries of the header map from CommonHeader.getEmptyRequestHeaders.
        ArrayMap<String, String> emptyRequestHeaders = CommonHeader.getEmptyRequestHeaders();
        emptyRequestHeaders.put("X-Device-Id", deviceId);
        emptyRequestHeaders.put("X-SN-Id", deviceId);
        return NetWorkManager.getInstance().getRequest().getCheckParrotActions(emptyRequestHeaders).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 云空间详情信息
     *
     * @param projectId
     * @return
     */
    public Observable<Result<DetailBiz>> getCloudDetail(String projectId) {
        // Body is {"cloudProjectId":projectId}, and the same string feeds the header map below.
        JsonObject base = new JsonObject();
        base.addProperty("cloudProjectId", projectId);
        final String body = base.toString();
        Logger.d(body);
        RequestBody requestBody = RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("app/cloudSpace/getHtml", "", body);
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "app/cloudSpace/getHtml");

        // Unlike most methods here, results are also delivered on the IO pool, so a subscriber
        // must switch to the main thread before updating UI.
        return NetWorkManager.getInstance().getRequest().getCloudDetail(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * Uses the same Retrofit method and result type as getCloudDetail, but sends the id under
     * "objectId" to the getInfoByObjId path. Results are delivered on the IO pool.
     */
    public Observable<Result<DetailBiz>> getCloudDetailByObjId(String projectId) {
        JsonObject base = new JsonObject();
        base.addProperty("objectId", projectId);
        final String body = base.toString();
        Logger.d(body);
        RequestBody requestBody = RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("app/cloudSpace/getInfoByObjId", "", body);
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "app/cloudSpace/getInfoByObjId");

        return NetWorkManager.getInstance().getRequest().getCloudDetail(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * 获取云空间列表
     *
     * @return
     */
    public Observable<ResultV1<CloudDataV1<RecordsDTO>>> getCloudList(String trigger, String type, String searchWord, int page, int num) {
        // Builds the paging request. With page 1 and num 20 the body is
        // {"keyword":..,"orderType":..,"pageIndex":1,"pageSize":20,"triggerType":..,"pageSorts":[{"asc":true,"column":""}]},
        // with fields in insertion order.
        JsonObject base = new JsonObject();
        base.addProperty("keyword", searchWord);//搜索关键字
        base.addProperty("orderType", type);
        base.addProperty("pageIndex", page);
        base.addProperty("pageSize", num);
        base.addProperty("triggerType", trigger);
        // The sort list always holds exactly one entry, ascending with an empty column name.
        JsonArray pageSorts = new JsonArray();
        JsonObject sorts = new JsonObject();
        sorts.addProperty("asc", Boolean.TRUE);
        sorts.addProperty("column", "");
        pageSorts.add(sorts);
        base.add("pageSorts", pageSorts);
        final String body = base.toString();
        Logger.d(body);
        RequestBody requestBody = RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
        // No signed header map is built for this path; only the URL and body are passed.
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "cloud/v1/page");
        return NetWorkManager.getInstance().getRequest().getCloudList(url,requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取云空间文件大小
     *
     * @return
     */
    public Observable<ResultV1<CloudSize>> getCloudSpaceSize() {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("userid", JZHelp.getInstance().getUserId());
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String body = getParams(treeMap).toString();
        RequestBody requestBody = RequestBody.create(body, mediaType);
        // The request carries the current user id from JZHelp as its argument, and the result is
        // delivered on the main thread.
        return NetWorkManager.getInstance().getRequest().getCloudSpaceSize(JZHelp.getInstance().getUserId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取文件详情
     *
     * @return
     */
    public Observable<ResultV1<Void>> getCloudV1DetailInfo(String jsonBase) {
        // The caller's JSON string is forwarded unchanged, with no envelope or headers added here.
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "cloud/v1/detail");
        return NetWorkManager.getInstance().getRequest().getCloudV1Detail(url, jsonBase).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取文件信息
     *
     * @return
     */
    public Observable<ResultV1<CloudDetailData>> getCloudV1Info(String jsonBase) {
        // Same pass-through pattern as getCloudV1DetailInfo, but against the cloud/v1/info path
        // and with a typed CloudDetailData result.
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "cloud/v1/info");
        return NetWorkManager.getInstance().getRequest().getCloudV1Info(url, jsonBase).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取V2文件上传授权
     *
     * @return
     */
    public Observable<ResultV1<TransferAuthorizationBean>> getCloudV2Authorization(String fileName, long fileSize, String getPath) {
        // Fields are code, fileName, fileSize and path. The code is sent as the string "4", not as
        // a number.
        JsonObject base = new JsonObject();
        base.addProperty("code", "4");
        base.addProperty("fileName", fileName);
        // The long file size is written as a JSON number.
        base.addProperty("fileSize", fileSize);
        base.addProperty("path", getPath);
        String body = base.toString();
        RequestBody requestBody = RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
        // Only the body is passed, with no URL or header map from this class. Results arrive on
        // the IO pool, not the main thread.
        return NetWorkManager.getInstance().getRequest().getCloudV2Authorization(requestBody).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());

    }

    /**
     * 获取config_iot
     *
     * @return
     */
    public Observable<ResultV1<ConfigIot>> getConfigIot() {
        // The config key is the last path segment; getJzappConfig calls the same Retrofit method
        // with another key.
        String url = HttpConfig.HOST + "focused/v1/config/jzapp_iot_config";
        return NetWorkManager.getInstance().getRequest().getConfig(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取config_or_model
     * android.os.Build.MODEL
     *
     * @return
     */
    public Observable<ResultV1<ConfigOrModel>> getConfigOrModel(boolean isDefault) {
        String url;
        // true selects the "jzapp_ble_android_default" key. false appends the device's Build.MODEL
        // unchanged, so model "X1" requests "jzapp_ble_android_X1".
        if (isDefault) {
            url = HttpConfig.HOST + "focused/v1/config/jzapp_ble_android_default";
        } else {
            url = HttpConfig.HOST + "focused/v1/config/jzapp_ble_android_" + Build.MODEL;
        }

        return NetWorkManager.getInstance().getRequest().getConfigOrModel(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 赠品激活上报
     *
     * @return
     */
    public Observable<ResultV1<Object>> getDeviceActivation(String deviceId) {
        // Same header-only pattern as getCheckParrotActions: the device id goes into both
        // X-Device-Id and X-SN-Id, and no body is sent.
        ArrayMap<String, String> emptyRequestHeaders = CommonHeader.getEmptyRequestHeaders();
        emptyRequestHeaders.put("X-Device-Id", deviceId);
        emptyRequestHeaders.put("X-SN-Id", deviceId);
        return NetWorkManager.getInstance().getRequest().getDeviceActivation(emptyRequestHeaders).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取本地文件导入类型
     *
     * @return
     */
    public Observable<ResultV1<CloudClassify>> getDeviceList() {
        // The literal "{}" only feeds the header map here; the Retrofit call below receives the
        // URL and headers but no body.
        final String body = "{}";
        Logger.d(body);
        RequestBody requestBody = RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("cloud/v1/classify", "", body);
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "cloud/v1/classify");
        return NetWorkManager.getInstance().getRequest().getDeviceList(url, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取用户的文件分类列表；projectId 不为空时标出该文件所在的分类
     */
    public Observable<ResultV1<List<ClassifyList>>> getCloudV1ClassifyList(String projectId) {
        // projectId is handed to the Retrofit method as its own argument, not inside a JSON body.
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "cloud/v1/classify/list");
        return NetWorkManager.getInstance().getRequest().getCloudV1ClassifyList(url, projectId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 将文件加入分类
     *
     * @param classifyId 分类id
     * @param projectIds 文件id，多个以逗号分隔
     */
    public Observable<ResultV1<Object>> cloudV1ClassifyAssociation(String classifyId, String projectIds) {
        // Delegates with associate = true, which selects the association path and Retrofit method.
        return classifyRequest(true, classifyId, projectIds);
    }

    /**
     * 将文件移出分类
     *
     * @param classifyId 分类id
     * @param projectIds 文件id，多个以逗号分隔
     */
    public Observable<ResultV1<Object>> cloudV1ClassifyDisassociate(String classifyId, String projectIds) {
        // Delegates with associate = false, which selects the disassociate path and Retrofit
        // method.
        return classifyRequest(false, classifyId, projectIds);
    }

    /**
     * Shared builder for both classify calls. The body is identical and only the path and the
     * Retrofit method depend on associate.
     */
    private Observable<ResultV1<Object>> classifyRequest(boolean associate, String classifyId, String projectIds) {
        JsonObject base = new JsonObject();
        base.addProperty("classifyId", classifyId);
        // projectIds is one comma-separated string, such as "a,b", sent as a JSON string, unlike
        // the JSON array used by deleteCloudFile.
        base.addProperty("projectIds", projectIds);
        final String body = base.toString();
        Logger.d(body);
        RequestBody requestBody = RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
        // The path picked here and the method picked below must follow the same associate flag, or
        // the body would reach a path its method does not expect.
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST,
                associate ? "cloud/v1/classify/association" : "cloud/v1/classify/disassociate");
        if (associate) {
            return NetWorkManager.getInstance().getRequest().cloudV1ClassifyAssociation(url, requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        return NetWorkManager.getInstance().getRequest().cloudV1ClassifyDisassociate(url, requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //    获取是否允许操作和要跳转的链接
    public Observable<ResultV1<ResCloudAllowReject>> getFocusedAllow(int actionType, String cloudProjectId) {
        JsonObject base = new JsonObject();
        // actionType 1 selects the first code string. Any other value, such as 0, 2 or -1, selects
        // the second.
        base.addProperty("code", actionType == 1 ? "23775463" : "42519218");
        JsonObject props = new JsonObject();
        props.addProperty("projectId", cloudProjectId);
        // The project id is nested: {"code":..,"props":{"projectId":..}}.
        base.add("props", props);
        String body = base.toString();
        Logger.d(body);
        RequestBody requestBody = RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "focused/v1/allow");
        return NetWorkManager.getInstance().getRequest().getFocusedAllow(url, requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());


    }

    /**
     * 获取用户绑定的手机号
     *
     * @return
     */
    public Observable<ResponseLogin<JsonPhone>> getGeneralSvrQueryGetCaller(String userId) {
        // Single param field userid inside the getBody envelope, signed for the
        // /general/query/getCaller path.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("userid", userId);
        String body = getBody(treeMap);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, body);
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/general/query/getCaller", "", body);
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/general/query/getCaller");
        return NetWorkManager.getInstance().getRequest().getGeneralSvrQueryGetCaller(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取jzapp_config
     *
     * @return
     */
    public Observable<ResultV1<ConfigIot>> getJzappConfig() {
        // Reuses getConfig and the ConfigIot result type from getConfigIot, changing only the
        // config key in the path.
        String url = HttpConfig.HOST + "focused/v1/config/jzapp_config";
        return NetWorkManager.getInstance().getRequest().getConfig(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 通过用户密码登录
     *
     * @return
     */
    public Observable<ResponseLogin<JsonUser>> getLoginByPwd(String loginid, String pwd, String rcode, int type, int expire, String puKey) {
        String mPwd = pwd;
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("loginid", loginid);
        // The plain password never enters the body. It is replaced by the result of getRASPWD with
        // the caller's puKey, and getLoginPuKey is the request here that returns a PuKey.
        treeMap.put("password", getRASPWD(mPwd, puKey));
        treeMap.put("rcode", rcode);
        // type and expire are Integers after boxing, so getParams writes them as JSON numbers.
        treeMap.put("type", type);
        treeMap.put("expire", expire);
        // TreeMap ordering gives a param of expire, loginid, password, rcode, type.
        String body = getBody(treeMap);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, body);
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/login/account/byPwd", "", body);
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/login/account/byPwd");
        return NetWorkManager.getInstance().getRequest().getLoginByPwd(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 校验验证码
     *
     * @return
     */
    public Observable<ResponseLogin<JsonUser>> getLoginCheckCode(String phone, String mcode, String msgid, int expire) {
        // The param comes out as expire (number), mcode, msgid, phone.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("phone", phone);
        treeMap.put("mcode", mcode);
        treeMap.put("msgid", msgid);
        treeMap.put("expire", expire);

        String body = getBody(treeMap);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, body);
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/login/phone/checkCode", "", body);
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/login/phone/checkCode");
        return NetWorkManager.getInstance().getRequest().getLoginCheckCode(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取运营商一键登录
     *
     * @return
     */
    public Observable<ResponseLogin<JsonUser>> getLoginOperatorFreeLogin(String rcode) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // The rcode argument is sent under the key "token", and type is fixed at the number 1.
        treeMap.put("token", rcode);
        treeMap.put("type", 1);
        String body = getBody(treeMap);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, body);
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/login/operator/freeLogin", "", body);
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/login/operator/freeLogin");
        return NetWorkManager.getInstance().getRequest().getLoginOperatorFreeLogin(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取登录公钥
     *
     * @return
     */
    public Observable<ResponseLogin<PuKey>> getLoginPuKey() {
        // With an empty map the param is {}, but the base block is still filled in, so the request
        // always carries the device and app facts.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        String body = getBody(treeMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/login/account/getPuKey", "", body);
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/login/account/getPuKey");
        return NetWorkManager.getInstance().getRequest().getLoginPuKey(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 登录界面发送验证码
     *
     * @return
     */
    public Observable<ResponseLogin<SendMsgCode>> getLoginSendMsgCode(String phone) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // ccode is sent as the string "86" and expire as the number 300, beside the phone.
        treeMap.put("ccode", "86");
        treeMap.put("phone", phone);
        treeMap.put("expire", 300);
        String body = getBody(treeMap);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, body);
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/login/phone/sendMsgCode", "", body);
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/login/phone/sendMsgCode");
        return NetWorkManager.getInstance().getRequest().getLoginSendMsgCode(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 销毁账号
     *
     * @return
     */
    public Observable<ResponseLogin<String>> getLogoutDelete(String userid, String session) {
        // Sends userid and session in the envelope to /logout/delete. getLogoutExit builds the
        // same body for another path.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("userid", userid);
        treeMap.put("session", session);
        String body = getBody(treeMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/logout/delete", "", body);
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/logout/delete");
        return NetWorkManager.getInstance().getRequest().getLogoutDelete(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 退出接口
     *
     * @return
     */
    public Observable<ResponseLogin<Object>> getLogoutExit(String userid, String session) {
        // Same body as getLogoutDelete; only the path and the result type differ.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("userid", userid);
        treeMap.put("session", session);
        String body = getBody(treeMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/logout/exit", "", body);
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/logout/exit");
        return NetWorkManager.getInstance().getRequest().getLogoutExit(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取隐私协议config
     *
     * @return
     */
    public Observable<ResultV1<ConfigPrivacyAgreementVersion>> getPrivacyAgreementVersion() {
        // Plain request to a config key path with no body or signed headers.
        String url = HttpConfig.HOST + "focused/v1/config/privacy_agreement_version";
        return NetWorkManager.getInstance().getRequest().getPrivacyAgreementVersion(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取实时引擎ast地址
     *
     * @return
     */
    public Observable<ResponseRealTime<RealTimeUrl>> getRealTimeEngineAstUrl(String json, String token) {
        // Uses the separate HOST_REALTIME base, and the caller's JSON is sent as given, without
        // any envelope.
        String url = HttpConfig.HOST_REALTIME + "focused/v1/ast";
        RequestBody requestBody = RequestBody.create(json, MediaType.parse("application/json; charset=utf-8"));
        // Headers come from CommonHeader.getRealTimeHeadMap for the token, not from
        // LoginAccountUtils.
        return NetWorkManager.getInstance().getRequest().getRealTimeEngineAstUrl(url, requestBody, CommonHeader.getRealTimeHeadMap(token)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Builds the same body for the same cloud/v1/page path as getCloudList. Only the Retrofit
     * method called differs, and the trigger value sent in the body is the caller's.
     */
    public Observable<ResultV1<CloudDataV1<RecordsDTO>>> getRecycleBinList(String trigger, String type, String searchWord, int page, int num) {
        JsonObject base = new JsonObject();
        base.addProperty("keyword", searchWord); //搜索关键字
        base.addProperty("orderType", type);
        base.addProperty("pageIndex", page);
        base.addProperty("pageSize", num);
        base.addProperty("triggerType", trigger);
        JsonArray pageSorts = new JsonArray();
        JsonObject sorts = new JsonObject();
        sorts.addProperty("asc", Boolean.TRUE);
        sorts.addProperty("column", "");
        pageSorts.add(sorts);
        base.add("pageSorts", pageSorts);
        final String body = base.toString();
        Logger.d(body);
        RequestBody requestBody = RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "cloud/v1/page");
        return NetWorkManager.getInstance().getRequest().getRecycleBinList(url,requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());


    }

    /**
     * 彻底删除文件
     *
     * @return
     */
    public Observable<ResultV1<Object>> getRecycleFileDelete(List<String> ids) {
        // Same {"projectIds":[...]} body as deleteCloudFile, with the same rule that ids must not
        // be null.
        JsonObject base = new JsonObject();
        base.add("projectIds", new Gson().toJsonTree(ids, new TypeToken<List<String>>() {
        }.getType()).getAsJsonArray());
        final String body = base.toString();
        Logger.d(body);
        RequestBody requestBody = RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
        // Only the body is passed; no URL or header map comes from this class.
        return NetWorkManager.getInstance().getRequest().getRecycleFileDelete(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 恢复文件
     *
     * @return
     */
    public Observable<ResultV1<Object>> getRecycleRestore(List<String> ids) {
        // Same array body as getRecycleFileDelete; ids must not be null.
        JsonObject base = new JsonObject();
        base.add("projectIds", new Gson().toJsonTree(ids, new TypeToken<List<String>>() {
        }.getType()).getAsJsonArray());
        final String body = base.toString();
        Logger.d(body);
        RequestBody requestBody = RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
        return NetWorkManager.getInstance().getRequest().getRecycleRestore(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提交注册
     *
     * @return
     */
    public Observable<ResponseLogin<JsonUser>> getRegisterSubmit(String phone, String rcode, String pwd, String puKey) {
        // The param holds password, phone, rcode. The password is transformed with puKey through
        // getRASPWD before it is stored.
        String mPwd = pwd;
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("phone", phone);
        treeMap.put("rcode", rcode);
        treeMap.put("password", getRASPWD(mPwd, puKey));
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String body = getBody(treeMap);
        RequestBody requestBody = RequestBody.create(mediaType, body);
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/register/phone/submit", "", body);
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/register/phone/submit");
        return NetWorkManager.getInstance().getRequest().getRegisterSubmit(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 发送验证码
     *
     * @return
     */
    @SuppressLint("NewApi")
    public Observable<ResponseLogin<SendMsgCode>> getRigisterSendMsgCode(String phone) {
        // Same ccode, phone and expire fields as getLoginSendMsgCode, signed for the register path
        // instead.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("ccode", "86");
        treeMap.put("phone", phone);
        treeMap.put("expire", 300);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String body = getBody(treeMap);
        RequestBody requestBody = RequestBody.create(mediaType, body);
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/register/phone/sendMsgCode", "", body);
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/register/phone/sendMsgCode");
        return NetWorkManager.getInstance().getRequest().getRigistSendMsgCode(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());


    }

    /**
     * 找回密码 获取验证码
     *
     * @param phone 手机号
     * @return
     */
    public Observable<ResponseLogin<SendMsgCode>> getUserInfoFindPWDSendMsgCode(String phone) {
        // Same three fields as the other send-code calls, signed for the password-reset path.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("ccode", "86");
        treeMap.put("phone", phone);
        treeMap.put("expire", 300);
        String body = getBody(treeMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/userinfo/findPwdV2/sendMsgCode", "", body);
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/userinfo/findPwdV2/sendMsgCode");
        return NetWorkManager.getInstance().getRequest().getUserInfoFindPWDSendMsgCode(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 忘记密码-验证
     */

    public Observable<ResponseLogin<FindPwdCheckCode>> getUserInfoFindPwdCheckCode(String phone, String code, String msgid) {
        // The code argument is sent under the key "mcode", beside msgid and phone.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("phone", phone);
        treeMap.put("mcode", code);
        treeMap.put("msgid", msgid);
        String body = getBody(treeMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/userinfo/findPwdV2/checkCode", "", body);
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/userinfo/findPwdV2/checkCode");
        return NetWorkManager.getInstance().getRequest().getUserInfoFindPWDCheckCode(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 提交新密码
     *
     * @param rcode   修改密码验证码
     * @param puKey   公钥
     * @param newPass 新密码
     * @return
     */
    public Observable<ResponseLogin<Object>> getUserInfoFindPwdSubmitPwd(String phone, String rcode, String newPass, String puKey) {
        String mPwd = newPass;
        // The param carries only rcode and the transformed password; the new password goes through
        // getRASPWD with puKey like the login password.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("rcode", rcode);
        treeMap.put("password", getRASPWD(mPwd, puKey));
        String body = getBody(treeMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/userinfo/findPwdV2/submitPwd", "", body);
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/userinfo/findPwdV2/submitPwd");
        return NetWorkManager.getInstance().getRequest().getUserInfoFindPwdSubmitPwd(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取用户基本信息
     * sesssion值获取接口
     *
     * @return
     */
    public Observable<ResponseLogin<JsonUser>> getUserInfoQueryBaseInfo(String session) {
        // The session string is the only param field.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("session", session);
        String body = getBody(treeMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/userinfo/query/baseInfo", "", body);
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/userinfo/query/baseInfo");
        return NetWorkManager.getInstance().getRequest().getUserInfoQueryBaseInfo(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 更新用户基本信息
     *
     * @param
     * @return
     */
    public Observable<ResponseLogin<Object>> getUserInfoUpdateBaseInfo(String session, String key1, String value1, String key2, String value2) {
        // With key1="nick", value1="A", key2="k" and value2="v", the param becomes
        // {"extras":{"k":"v"},"nick":"A","session":..}. Either key is skipped when it is null or
        // empty.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("session", session);
        if (!TextUtils.isEmpty(key1)) {
            // A key1 equal to "session" replaces the session entry, because TreeMap keeps one
            // value per key.
            treeMap.put(key1 + "", value1);
        }
        if (!TextUtils.isEmpty(key2)) {
            // key2 goes into a nested TreeMap, which getParams writes under "extras".
            TreeMap<String, String> extras = new TreeMap<>();
            extras.put(key2 + "", value2);
            treeMap.put("extras", extras);
        }

        String body = getBody(treeMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/userinfo/update/baseInfo", "", body);
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/userinfo/update/baseInfo");
        return NetWorkManager.getInstance().getRequest().getUserInfoUpdateBaseInfo(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 更新用户基本信息
     * 用户信息修改
     *
     * @param treeMap
     * @return
     */
    public Observable<ResponseLogin<Object>> getUserInfoUpdateBaseInfo2(TreeMap<String, Object> treeMap) {
        // The caller's map must follow getParams rules: values are Strings, Numbers or null, and
        // any TreeMap<String,String> is sent as "extras".
        String body = getBody(treeMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/userinfo/update/baseInfo", "", body);
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/userinfo/update/baseInfo");
        return NetWorkManager.getInstance().getRequest().getUserInfoUpdateBaseInfo(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 反馈给后台
     *
     * @return
     */
    public Observable<ResultV1<String>> getUserSaveBack(String qq, String suggestType, String phone, String content, String email) {
        // Collects the feedback fields, and username is the phone number that JZHelp holds.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("qq", qq);
        treeMap.put("suggestType", suggestType);
        treeMap.put("phone", phone);
        treeMap.put("username", JZHelp.getInstance().getPhoneNum());
        treeMap.put("content", content);
        treeMap.put("email", email);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // Sent as a flat object with no base envelope, no "params" wrapper and no signed headers.
        // A null field becomes JSON null through the Number branch.
        String body = getParams(treeMap).toString();
        RequestBody requestBody = RequestBody.create(body, mediaType);
        return NetWorkManager.getInstance().getRequest().getUserSaveBack(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取赠品激活状态
     *
     * @return
     */
    public Observable<ResultV1<Object>> getV1ParrotActions(String deviceId) {
        // Same header-only pattern as getCheckParrotActions, but with an untyped Object result.
        ArrayMap<String, String> emptyRequestHeaders = CommonHeader.getEmptyRequestHeaders();
        emptyRequestHeaders.put("X-Device-Id", deviceId);
        emptyRequestHeaders.put("X-SN-Id", deviceId);
        return NetWorkManager.getInstance().getRequest().getV1ParrotActions(emptyRequestHeaders).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 保存存储文件修改
     *
     * @param data
     * @return
     */
    public Observable<Result<Void>> saveEditDetail(DetailData data) {
        // Builds the save body from the DetailData fields.
        JsonObject base = new JsonObject();
        // The id is written only when present, so a record without an id is sent with no "id" key
        // at all.
        if (data.getId() != null) {
            base.addProperty("id", data.getId());
        }
        base.addProperty("cloudProjectId", data.getCloudProjectId());
        base.addProperty("text", data.getText());
        base.addProperty("title", data.getTitle());
        base.addProperty("userId", data.getUserId());
        base.addProperty("content", data.getContent());

        final String body = base.toString();
        Logger.d(body);
        RequestBody requestBody = RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("app/cloudSpace/saveHtml", "", body);
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "app/cloudSpace/saveHtml");

        return NetWorkManager.getInstance().getRequest().saveEditDetail(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Body is {"text":..,"projectId":..}, signed for the "share" path. Results arrive on the IO
     * pool.
     */
    public Observable<Result<ShareBiz>> share(String projectId, String shareText) {
        JsonObject base = new JsonObject();
        base.addProperty("text", shareText);
        base.addProperty("projectId", projectId);
        final String body = base.toString();
        Logger.d(body);
        RequestBody requestBody = RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("share", "", body);
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "share");

        return NetWorkManager.getInstance().getRequest().share(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());

    }

    public Observable<ResultV1<ShareBiz>> shareV1(String projectId) {
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "share/v1/application");

        // Passes the project id and the current user id as call arguments, with no body. Results
        // arrive on the IO pool.
        return NetWorkManager.getInstance().getRequest().share(url, projectId, JZHelp.getInstance().getUserId()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());

    }

    /**
     * 修改文件名称
     *
     * @return
     */
    public Observable<ResultV1<Void>> updateCloudFileName(String id, String projectId, String newFileName) {
        JsonObject base = new JsonObject();
        base.addProperty("id", id);
        base.addProperty("projectId", id);
        // The new name is sent twice, as both fileName and showName.
        base.addProperty("fileName", newFileName);
        base.addProperty("showName", newFileName);
        final String body = base.toString();
        Logger.d(body);
        RequestBody requestBody = RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("cloud/v1/rename", "", body);
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "cloud/v1/rename");
        return NetWorkManager.getInstance().getRequest().updateCloudFileName(url, requestBody, headerMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<ResultV1<String>> getAppUserLocation() {
        // Sends the current user id from JZHelp as the only argument.
        return NetWorkManager.getInstance().getRequest().getAppUserLocation(JZHelp.getInstance().getUserId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<JSONObject>> getRefreshSession() {
        // No arguments; the result body is typed as an org.json JSONObject.
        return NetWorkManager.getInstance().getRequest().getRefreshSession().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取文件响应
     *
     * @param fileId
     * @return
     */
    public Call<ResponseBody> getResponse(String fileId) {
        // Returns a Retrofit Call, not an Observable. No scheduler is applied, so the caller must
        // choose execute or enqueue and the thread.
        return NetWorkManager.getInstance().getRequest().getResponse(fileId);
    }

    public Observable<ResultV1<ShareFileUrl>> getShareFileDownloadUrl(String srcPath, String targetPath) {
        // Forwards both paths unchanged and delivers the ShareFileUrl result on the main thread.
        return NetWorkManager.getInstance().getRequest().getCloudDownloadUrl(srcPath, targetPath).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
