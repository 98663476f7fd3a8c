/*
 * Builds and starts the app's HTTP calls for login, registration, password recovery, user profile,
 * feedback, cloud files, device actions and remote config. Each call is taken from
 * NetWorkManager's request object with subscribeOn and observeOn already applied. Calls under
 * LoginConfig.HOST go through getBody, which joins the fixed device block from getBase with the
 * caller's fields from getParams. That one body string is then both sent and handed to
 * LoginAccountUtils.getHeaderMap with the path. Cloud calls build their m directly, with no base
 * block, against HttpConfig.HOST. One shared instance comes from getInstance, and the class holds
 * no other state.
 */
package com.elsavia.sdk.lib_app.jzapp.http.api;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;

import com.elsavia.sdk.lib_app.jzapp.JZHelp;
import com.elsavia.sdk.lib_app.jzapp.http.HttpConfig;
import com.elsavia.sdk.lib_app.jzapp.http.LoginConfig;
import com.elsavia.sdk.lib_app.jzapp.http.NetWorkManager;
import com.elsavia.sdk.lib_app.jzapp.http.entity.CloudSize;
import com.elsavia.sdk.lib_app.jzapp.http.entity.RealTimeUrl;
import com.elsavia.sdk.lib_app.jzapp.http.entity.cloud.CloudBiz;
import com.elsavia.sdk.lib_app.jzapp.http.entity.cloud.CloudItem;
import com.elsavia.sdk.lib_app.jzapp.http.entity.cloud.DetailBiz;
import com.elsavia.sdk.lib_app.jzapp.http.entity.cloud.DetailData;
import com.elsavia.sdk.lib_app.jzapp.http.entity.cloud.DevicesItem;
import com.elsavia.sdk.lib_app.jzapp.http.entity.cloud.ShareBiz;
import com.elsavia.sdk.lib_app.jzapp.http.entity.loginentity.FindPwdCheckCode;
import com.elsavia.sdk.lib_app.jzapp.http.entity.loginentity.JsonUser;
import com.elsavia.sdk.lib_app.jzapp.http.entity.loginentity.PuKey;
import com.elsavia.sdk.lib_app.jzapp.http.entity.loginentity.RigisterCheckCode;
import com.elsavia.sdk.lib_app.jzapp.http.entity.loginentity.SendMsgCode;
import com.elsavia.sdk.lib_app.jzapp.http.util.Logger;
import com.elsavia.sdk.lib_app.jzapp.http.util.LoginAccountUtils;
import com.elsavia.sdk.lib_app.jzapp.http.util.RSAUtils;
import com.elsavia.sdk.lib_app.jzapp.utils.sys.SystemUtil;
import com.elsavia.sdk.lib_app.net.CommonHeader;
import com.elsavia.sdk.lib_common.BaseApplication;

import f.f.b.e_2;
import f.f.b.m;
import f.f.b.u.a;

import g.a.l0.b;
import g.a.p;

import j.a0;
import j.u;
import j.y;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

import retrofit2.Call;

public class RequestApi {
    public static final String TAG = "RequestApi";
    /**
     * Holds the single instance made by getInstance; it is public and not final, so other code can
     * read or replace it directly.
     */
    public static RequestApi mRequesApi;

    /**
     * Checks, locks on the class, then checks again, so two threads that arrive while the field is
     * still null construct only one instance; once it is set, the lock is skipped.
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
     * Every body built by getBody carries this block under the key base: a fixed appid and osid,
     * the app version and device id from JZHelp, the pipe-joined string from getUA and a trace id.
     */
    private m getBase() {
        m base = new m();
        m baseHead = new m();

        baseHead.a("appid", LoginConfig.APPID);
        baseHead.a("osid", "Android");
        baseHead.a("version", JZHelp.getInstance().getVersionName());
        baseHead.a("devid", JZHelp.getInstance().getDeviceId());
        String ua = getUA();
        baseHead.a("ua", ua);
        // The device UUID is sent with its hyphens stripped, so an id such as 12ab-34cd becomes
        // 12ab34cd.
        baseHead.a("traceid", BaseApplication.getInstance().getDeviceUUID().replaceAll("-", ""));

        base.a("base", baseHead);
        return base;
    }

    /**
     * Returns the text form of an m holding base from getBase and param from getParams; callers
     * send this exact string and also feed it to getHeaderMap, so it is built once per request and
     * not altered in between.
     */
    private String getBody(Map<String, Object> param) {
        m bodys = getBase();
        m body = getParams(param);
        bodys.a("param", body);

        String bodyString = bodys.toString();

        return bodyString;
    }

    /**
     * Converts a flat map into an m by value type: a TreeMap value becomes a nested m under the
     * fixed key extras whatever its own key is, a String stays a String, and anything else is cast
     * to Number.
     */
    public static m getParams(Map<String, Object> param) {
        //获取参数
        m requestBody = new m();

        // Entries come out in the map's own order; callers in this class pass TreeMaps, so keys
        // are handled in sorted order.
        for (Map.Entry<String, Object> entry : param.entrySet()) {
            // Only TreeMap is tested, so a HashMap or other Map value falls through to the Number
            // cast and throws ClassCastException; inner values are read as String, so a non-String
            // inner value throws as well.
            if (entry.getValue() instanceof TreeMap) {
                Set<Map.Entry<String, String>> entries = ((TreeMap) entry.getValue()).entrySet();
                m mNode = new m();
                for (Map.Entry<String, String> item : entries) {
                    mNode.a(item.getKey(), item.getValue());
                }
                // If more than one TreeMap value is present, each is written under the same key
                // extras.
                requestBody.a("extras", mNode);
            } else if (entry.getValue() instanceof String) {
                requestBody.a(entry.getKey(), ((String) entry.getValue()));
            } else {
                // A Boolean or any other non-Number object throws ClassCastException here, so
                // callers may pass only Strings, numbers such as the int expire fields, or a
                // TreeMap of Strings.
                requestBody.a(entry.getKey(), (Number) entry.getValue());
            }
        }
        return requestBody;
    }

    /**
     * Wraps the converted fields under params, with no base block, and returns the text form; the
     * key here is params, while getBody uses param.
     */
    public static String getParamBody(Map<String, Object> param) {
        //获取参数
        m requestBody = new m();
        m body = getParams(param);
        requestBody.a("params", body);
        return requestBody.toString();
    }

    /**
     * Passes the text and key to RSAUtils.getRSAPWD in swapped order: this method takes the key
     * first, the helper takes the text first.
     */
    private String getRASPWD(String pukey, String str) {
        return RSAUtils.getRSAPWD(str, pukey);
    }

    /**
     * Joins five parts with vertical bars: brand, model, product, ANDROID plus the system version,
     * and width*height in pixels; a device on version 13 with a 1080 by 2400 screen ends in
     * ANDROID13|1080*2400.
     */
    private String getUA() {
        String model = SystemUtil.getDeviceBrand();
        String xinghao = SystemUtil.getSystemModel();
        String bb = SystemUtil.getProduct();
        String zhu = "ANDROID" + SystemUtil.getSystemVersion();
        DisplayMetrics dm = BaseApplication.getContext().getResources().getDisplayMetrics();
        String fenbianlv = dm.widthPixels + "*" + dm.heightPixels;
        return model + "|" + xinghao + "|" + bb + "|" + zhu + "|" + fenbianlv;
    }

    /**
     * 获取实时语音转写URL
     * <p>
     * tips:获取实时语音转写URL
     *
     * @param params 请求参数
     */
    public p<ResponseRealTime<RealTimeUrl>> getRealTimeEngineAstUrl(String params, String key) {
        // Here params arrives already serialized and is sent unchanged, engine/ast is appended to
        // RealTimeHost with no separator, and headers come from CommonHeader.getRealTimeHeadMap
        // using key rather than from LoginAccountUtils.
        String url = HttpConfig.RealTimeHost + "engine/ast";
        // Uses the create overload that takes content first and media type second; the account
        // calls below use the reverse order with the same media type string.
        y body = y.create(params, u.b("application/json; charset=utf-8"));
        Map<String, String> headerMap = CommonHeader.getRealTimeHeadMap(key);

        return NetWorkManager.getInstance().getRequest().getRealTimeEngineAstUrl(url, body, headerMap)
                .subscribeOn(b.b()).observeOn(g.a.c0.b.a.a());
    }

    public p<ResponseLogin<JSONObject>> getLogoutExit(String id,String session) {

        // Both fields go into a TreeMap, so getParams handles session before userid, and the body
        // given to getHeaderMap has that order.
        Map<String, Object> param2 = new TreeMap<>();
        param2.put("userid",id);
        param2.put("session",session);
        StringBuilder stringBuilder = new StringBuilder(getBody(param2));

        // Body and header map are built from the same string, and the path given to getHeaderMap
        // is the one appended to LoginConfig.HOST; editing one path without the other makes them
        // disagree.
        y body = y.create(u.b("application/json; charset=utf-8"), stringBuilder.toString());
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/logout/exit","",stringBuilder.toString());
        // With two String arguments, the pattern {0}{1} simply concatenates, giving
        // LoginConfig.HOST followed by /logout/exit.
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/logout/exit");

        return NetWorkManager.getInstance().getRequest().getLogoutExit(url,body,headerMap)
                .subscribeOn(b.b()).observeOn(g.a.c0.b.a.a());
    }



    /**
     * Sends the same userid and session body as getLogoutExit; only the path and the result type
     * differ.
     */
    public p<ResponseLogin<String>> getLogoutDelete(String id,String session) {

        Map<String, Object> param2 = new TreeMap<>();
        param2.put("userid",id);
        param2.put("session",session);
        StringBuilder stringBuilder = new StringBuilder(getBody(param2));

        y body = y.create(u.b("application/json; charset=utf-8"), stringBuilder.toString());
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/logout/delete","",stringBuilder.toString());
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/logout/delete");

        return NetWorkManager.getInstance().getRequest().getLogoutDelete(url,body,headerMap)
                .subscribeOn(b.b()).observeOn(g.a.c0.b.a.a());
    }

    /**
     * The int type argument is stored under expire, so it reaches getParams as an Integer and
     * takes the Number branch.
     */
    public p<ResponseLogin<JsonUser>> getLoginCheckCode(String phone, String mcode, String msgid,int type) {
        Map<String, Object> param2 = new TreeMap<>();
        param2.put("phone",phone);
        param2.put("mcode",mcode);
        param2.put("msgid",msgid);
        param2.put("expire",type);
        StringBuilder stringBuilder = new StringBuilder(getBody(param2));

        y body = y.create(u.b("application/json; charset=utf-8"), stringBuilder.toString());
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/login/phone/checkCode","",stringBuilder.toString());
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/login/phone/checkCode");

        return NetWorkManager.getInstance().getRequest().getLoginCheckCode(url,body,headerMap)
                .subscribeOn(b.b()).observeOn(g.a.c0.b.a.a());
    }

    /**
     * The password is encrypted with pukey through getRASPWD before it enters the body, while
     * loginid and rcode go in as given and type and expire go out as numbers.
     */
    public p<ResponseLogin<JsonUser>> getLoginByPwd(String loginid, String pukey,String rcode, int type,int expire, String pwd) {
        Map<String, Object> param2 = new TreeMap<>();
        param2.put("loginid",loginid);
        param2.put("password",getRASPWD(pukey,pwd));
        param2.put("rcode",rcode);
        param2.put("type",type);
        param2.put("expire",expire);
        StringBuilder stringBuilder = new StringBuilder(getBody(param2));

        y body = y.create(u.b("application/json; charset=utf-8"), stringBuilder.toString());
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/login/account/byPwd","",stringBuilder.toString());
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/login/account/byPwd");

        return NetWorkManager.getInstance().getRequest().getLoginByPwd(url,body,headerMap)
                .subscribeOn(b.b()).observeOn(g.a.c0.b.a.a());
    }

    public p<ResponseLogin<PuKey>> getLoginPuKey() {

        // With an empty TreeMap, getParams adds no keys, so the body is the base block plus an
        // empty param entry.
        StringBuilder stringBuilder = new StringBuilder(getBody(new TreeMap<>()));
        y body = y.create(u.b("application/json; charset=utf-8"), stringBuilder.toString());
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/login/account/getPuKey","",stringBuilder.toString());
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/login/account/getPuKey");

        return NetWorkManager.getInstance().getRequest().getLoginPuKey(url,body,headerMap)
                .subscribeOn(b.b()).observeOn(g.a.c0.b.a.a());
    }

    /**
     * The country code is fixed at 86 and expire at 300, both set here rather than by the caller;
     * 86 goes through the String branch and 300, an Integer, through the Number branch.
     */
    public p<ResponseLogin<SendMsgCode>> getLoginSendMsgCode(String phone) {
        Map<String, Object> param2 = new TreeMap<>();
        param2.put("ccode","86");
        param2.put("phone",phone);
        param2.put("expire",300);
        StringBuilder stringBuilder = new StringBuilder(getBody(param2));
        y body = y.create(u.b("application/json; charset=utf-8"), stringBuilder.toString());
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/login/phone/sendMsgCode","",stringBuilder.toString());
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/login/phone/sendMsgCode");

        return NetWorkManager.getInstance().getRequest().getLoginSendMsgCode(url,body,headerMap)
                .subscribeOn(b.b()).observeOn(g.a.c0.b.a.a());
    }
//userinfo
    public p<ResponseLogin<JsonUser>> getUserInfoQueryBaseInfo(String id) {

        // The id argument is sent under the key session, not userid.
        Map<String, Object> param2 = new TreeMap<>();
        param2.put("session",id);
        StringBuilder stringBuilder = new StringBuilder(getBody(param2));
        y body = y.create(u.b("application/json; charset=utf-8"), stringBuilder.toString());
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/userinfo/query/baseInfo","",stringBuilder.toString());
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/userinfo/query/baseInfo");

        return NetWorkManager.getInstance().getRequest().getUserInfoQueryBaseInfo(url,body,headerMap)
                .subscribeOn(b.b()).observeOn(g.a.c0.b.a.a());
    }

    /**
     * Builds a partial update: session is always sent, key1 with val1 goes at the top level only
     * if key1 is non-empty, and key2 with val2 goes into a TreeMap that getParams turns into
     * extras only if key2 is non-empty. For example, key1 nickname, val1 x and an empty key2 give
     * session and nickname; adding key2 k with val2 v adds extras holding k.
     */
    public p<ResponseLogin<JSONObject>> getUserInfoUpdateBaseInfo(String id
            , String key1, String val1, String key2,String val2) {

        TreeMap<String, Object> map = new TreeMap<String, Object>();
        map.put("session", id);
        if (!TextUtils.isEmpty(key1)) {
            map.put("" + key1, val1);
        }
        if (!TextUtils.isEmpty(key2)) {
            TreeMap<String, String> dataMapObject = new TreeMap<>();
            dataMapObject.put("" + key2, val2);
            map.put("extras", dataMapObject);
        }
        StringBuilder stringBuilder = new StringBuilder(getBody(map));
        y body = y.create(u.b("application/json; charset=utf-8"), stringBuilder.toString());
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/userinfo/update/baseInfo","",stringBuilder.toString());
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/userinfo/update/baseInfo");

        return NetWorkManager.getInstance().getRequest().getUserInfoUpdateBaseInfo(url,body,headerMap)
                .subscribeOn(b.b()).observeOn(g.a.c0.b.a.a());
    }

    /**
     * Sends the caller's map through getBody, so its values must follow getParams rules (Strings,
     * numbers, or a TreeMap of Strings for extras); it uses the same path and request method as
     * getUserInfoUpdateBaseInfo.
     */
    public p<ResponseLogin<JSONObject>> getUserInfoUpdateBaseInfo2(TreeMap<String, Object> map) {


        StringBuilder stringBuilder = new StringBuilder(getBody(map));
        y body = y.create(u.b("application/json; charset=utf-8"), stringBuilder.toString());
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/userinfo/update/baseInfo","",stringBuilder.toString());
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/userinfo/update/baseInfo");

        return NetWorkManager.getInstance().getRequest().getUserInfoUpdateBaseInfo(url,body,headerMap)
                .subscribeOn(b.b()).observeOn(g.a.c0.b.a.a());
    }

    /**
     * Same fields and fixed values as getLoginSendMsgCode, sent to the findPwd path.
     */
    public p<ResponseLogin<SendMsgCode>> getUserInfoFindPWDSendMsgCode(String phone) {
        TreeMap<String, Object> param2 = new TreeMap<>();
        param2.put("ccode", "86");
        param2.put("phone", phone);
        param2.put("expire", 300);
        StringBuilder stringBuilder = new StringBuilder(getBody(param2));
        y body = y.create(u.b("application/json; charset=utf-8"), stringBuilder.toString());
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/userinfo/findPwd/sendMsgCode", "", stringBuilder.toString());
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/userinfo/findPwd/sendMsgCode");
        return NetWorkManager.getInstance().getRequest().getUserInfoFindPWDSendMsgCode(url, body, headerMap)
                .subscribeOn(b.b()).observeOn(g.a.c0.b.a.a());
    }

    /**
     * The body holds only phone, mcode and msgid; unlike getLoginCheckCode, no expire is sent.
     */
    public p<ResponseLogin<FindPwdCheckCode>> getUserInfoFindPwdCheckCode(String phone, String mcode, String msgid) {
        Map<String, Object> param2 = new TreeMap<>();
        param2.put("phone",phone);
        param2.put("mcode",mcode);
        param2.put("msgid",msgid);
        StringBuilder stringBuilder = new StringBuilder(getBody(param2));

        y body = y.create(u.b("application/json; charset=utf-8"), stringBuilder.toString());
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/userinfo/findPwd/checkCode","",stringBuilder.toString());
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/userinfo/findPwd/checkCode");

        return NetWorkManager.getInstance().getRequest().getUserInfoFindPWDCheckCode(url,body,headerMap)
                .subscribeOn(b.b()).observeOn(g.a.c0.b.a.a());
    }

    /**
     * The password is encrypted with puKey by getRASPWD before it goes under password; userid and
     * rcode are sent as given.
     */
    public p<ResponseLogin<JSONObject>> getUserInfoFindPwdSubmitPwd(String userid, String rcode, String puKey, String pwd) {
        Map<String, Object> param2 = new TreeMap<>();
        param2.put("userid",userid);
        param2.put("rcode",rcode);
        param2.put("password",getRASPWD(puKey, pwd));
        StringBuilder stringBuilder = new StringBuilder(getBody(param2));

        y body = y.create(u.b("application/json; charset=utf-8"), stringBuilder.toString());
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/userinfo/findPwd/submitPwd","",stringBuilder.toString());
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/userinfo/findPwd/submitPwd");

        return NetWorkManager.getInstance().getRequest().getUserInfoFindPwdSubmitPwd(url,body,headerMap)
                .subscribeOn(b.b()).observeOn(g.a.c0.b.a.a());
    }

    /**
     * As in the password-recovery submit, pass is encrypted with puKey through getRASPWD, with
     * phone as the account field instead of userid.
     */
    public p<ResponseLogin<JsonUser>> getRegisterSubmit(String phone,String rcode, String puKey, String pass) {
        Map<String, Object> param2 = new TreeMap<>();
        param2.put("phone",phone);
        param2.put("rcode",rcode);
        param2.put("password",getRASPWD(puKey,pass));
        StringBuilder stringBuilder = new StringBuilder(getBody(param2));
        y body = y.create(u.b("application/json; charset=utf-8"), stringBuilder.toString());
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/register/phone/submit","",stringBuilder.toString());
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/register/phone/submit");

        return NetWorkManager.getInstance().getRequest().getRegisterSubmit(url,body,headerMap)
                .subscribeOn(b.b()).observeOn(g.a.c0.b.a.a());
    }

    /**
     * Builds nothing here: no body, URL or headers are passed, so the request method supplies all
     * of them.
     */
    public p<Result<JSONObject>> getRefreshSession() {
        return NetWorkManager.getInstance().getRequest().getRefreshSession()
                .subscribeOn(b.b()).observeOn(g.a.c0.b.a.a());
    }


    /**
     * The annotation only silences Android lint's NewApi check for this method; it does not change
     * behavior.
     */
    @SuppressLint("NewApi")
    public p<ResponseLogin<SendMsgCode>> getRigisterSendMsgCode(String phone) {
        TreeMap<String, Object> param2 = new TreeMap<>();
        param2.put("ccode", "86");
        param2.put("phone", phone);
        param2.put("expire", 300);
        // Keeps the body as a plain String instead of copying it into a StringBuilder; create and
        // getHeaderMap still receive the same text.
        String bodyString = getBody(param2);
        y body = y.create(u.b("application/json; charset=utf-8"), bodyString);
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/register/phone/sendMsgCode", "", bodyString);
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/register/phone/sendMsgCode");

        return NetWorkManager.getInstance().getRequest().getRigistSendMsgCode(url,body,headerMap).subscribeOn(b.b()).observeOn(g.a.c0.b.a.a());
    }

    public p<ResponseLogin<RigisterCheckCode>> getCheckCode(String phone, String mcode, String msgid) {
        // Keys are added in a different order than the login check, but the TreeMap still yields
        // mcode, msgid, phone.
        TreeMap<String, Object> param2 = new TreeMap<>();
        param2.put("mcode", mcode);
        param2.put("phone", phone);
        param2.put("msgid", msgid);
        String bodyString = getBody(param2);
        y body = y.create(u.b("application/json; charset=utf-8"), bodyString);

        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("/register/phone/checkCode", "", bodyString);
        String url = MessageFormat.format("{0}{1}", LoginConfig.HOST, "/register/phone/checkCode");
        return NetWorkManager.getInstance().getRequest().getCheckCode(url,body,headerMap).subscribeOn(b.b()).observeOn(g.a.c0.b.a.a());
    }


    /**
     * 意见反馈
     */
    public p<Result<String>> getUserSaveBack(String qq, String type, String userName
            , String content, String fileName) {

        // Sends only getParams output, with no base block, URL or headers. Fields map as written:
        // userName goes under phone, JZHelp's phone number under username, and fileName under
        // email.
        TreeMap<String, Object> param2 = new TreeMap<String, Object>();
        param2.put("qq", qq);
        param2.put("suggestType", type);
        param2.put("phone", userName);
        param2.put("username", JZHelp.getInstance().getPhoneNum());
        param2.put("content", content);
        param2.put("email", fileName);
        y body = y.create(getParams(param2).toString(), u.b("application/json; charset=utf-8"));
        return NetWorkManager.getInstance().getRequest().getUserSaveBack(body)
                .subscribeOn(b.b()).observeOn(g.a.c0.b.a.a());
    }

    /**
     * JZHelp's user id must be a String or a number, or the cast in getParams throws; the body has
     * no base block and no headers are built.
     */
    public p<Result<CloudSize>> getCloudSpaceSize() {
        Map<String, Object> param = new TreeMap<>();
        param.put("userid", JZHelp.getInstance().getUserId());

        u json = u.b("application/json; charset=utf-8");
        y requestBody = y.create(getParams(param).toString(), json);

        return NetWorkManager.getInstance().getRequest().getCloudSpaceSize(requestBody)
                .subscribeOn(b.b())
                .observeOn(g.a.c0.b.a.a());
    }

    /**
     * Sends the same userid-only body as getCloudSpaceSize, to a different request method.
     */
    public p<Result<String>> getAppUserLocation() {
        Map<String, Object> param = new TreeMap<>();
        param.put("userid", JZHelp.getInstance().getUserId());

        u json = u.b("application/json; charset=utf-8");
        y requestBody = y.create(getParams(param).toString(), json);

        return NetWorkManager.getInstance().getRequest().getAppUserLocation(requestBody)
                .subscribeOn(b.b())
                .observeOn(g.a.c0.b.a.a());
    }

    /**
     * The m is built directly, with no base or param wrapper; pageNum and pageRow are boxed with
     * Integer.valueOf so the numeric overload of a is chosen.
     */
    public p<Result<CloudBiz<CloudItem>>> getCloudList(String model, String orderType, String appSearchString, int pageNum, int pageRow) {
        m param = new m();
        param.a("model", model);
        param.a("orderType", orderType);
        param.a("appSearchString", appSearchString);
        param.a("pageNum", Integer.valueOf(pageNum));
        param.a("pageRow", Integer.valueOf(pageRow));

        String json = param.toString();
        Logger.d(json);
        y body = y.create(json, u.b("application/json; charset=utf-8"));

        // Cloud paths have no leading slash and are appended to HttpConfig.HOST, while
        // getHeaderMap still gets the same path and body string.
        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("app/cloudSpace/getPage", "", json);
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "app/cloudSpace/getPage");

        return NetWorkManager.getInstance().getRequest().getCloudList(url, body, headerMap)
                .subscribeOn(b.b())
                .observeOn(g.a.c0.b.a.a());
    }

    public p<Result<List<DevicesItem>>> getDeviceList() {
        Map<String, Object> param = new TreeMap<>();

        // An empty TreeMap's toString is {}, and that text is the body and the getHeaderMap input;
        // no m is built.
        String json = new StringBuilder(param.toString()).toString();
        Logger.d(json);
        y body = y.create(json, u.b("application/json; charset=utf-8"));

        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("app/cloudSpace/getModels", "", json);
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "app/cloudSpace/getModels");

        return NetWorkManager.getInstance().getRequest().getDeviceList(url, body, headerMap)
                .subscribeOn(b.b())
                .observeOn(g.a.c0.b.a.a());
    }

    public p<Result<Void>> deleteCloudFile(List<String> ids) {
        m param = new m();
        // e_2 turns ids into one String, using the List<String> type from the anonymous subclass
        // of a, and that String is stored under idList as a single string value.
        String list = new e_2().b(ids, new a<List<String>>() {
        }.getType()).b();
        param.a("idList", list);
        String json = param.toString();
        Logger.d(json);
        y body = y.create(json, u.b("application/json; charset=utf-8"));

        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("app/cloudSpace/delete", "", json);
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "app/cloudSpace/delete");

        return NetWorkManager.getInstance().getRequest().deleteCloudFile(url, body, headerMap)
                .subscribeOn(b.b())
                .observeOn(g.a.c0.b.a.a());
    }

    /**
     * Here observeOn gets b.b(), the same value as subscribeOn, instead of g.a.c0.b.a.a();
     * getCloudDetailByObjId and share do the same.
     */
    public p<Result<DetailBiz>> getCloudDetail(String id) {
        m param = new m();
        param.a("cloudProjectId", id);

        String json = param.toString();
        Logger.d(json);
        y body = y.create(json, u.b("application/json; charset=utf-8"));

        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("app/cloudSpace/getHtml", "", json);
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "app/cloudSpace/getHtml");

        return NetWorkManager.getInstance().getRequest().getCloudDetail(url, body, headerMap)
                .subscribeOn(b.b())
                .observeOn(b.b());
    }

    /**
     * Looks up by objectId at app/cloudSpace/getInfoByObjId but reuses the getCloudDetail request
     * method; only the URL and body differ.
     */
    public p<Result<DetailBiz>> getCloudDetailByObjId(String objectId) {
        m param = new m();
        param.a("objectId", objectId);

        String json = param.toString();
        Logger.d(json);
        y body = y.create(json, u.b("application/json; charset=utf-8"));

        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("app/cloudSpace/getInfoByObjId", "", json);
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "app/cloudSpace/getInfoByObjId");

        return NetWorkManager.getInstance().getRequest().getCloudDetail(url, body, headerMap)
                .subscribeOn(b.b())
                .observeOn(b.b());
    }

    /**
     * Arguments map as written: id is sent under text and type under projectId, and the path share
     * has no cloudSpace prefix.
     */
    public p<Result<ShareBiz>> share(String type, String id) {
        m param = new m();
        param.a("text", id);
        param.a("projectId", type);

        String json = param.toString();
        Logger.d(json);
        y body = y.create(json, u.b("application/json; charset=utf-8"));

        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("share", "", json);
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "share");

        return NetWorkManager.getInstance().getRequest().share(url, body, headerMap)
                .subscribeOn(b.b())
                .observeOn(b.b());
    }

    /**
     * fileType is sent under the key fileName, alongside id and showName.
     */
    public p<Result<Void>> updateCloudFileName(String id, String fileType, String showName) {
        m param = new m();
        param.a("id", id);
        param.a("fileName", fileType);
        param.a("showName", showName);

        String json = param.toString();
        Logger.d(json);
        y body = y.create(json, u.b("application/json; charset=utf-8"));

        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("app/cloudSpace/updateName", "", json);
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "app/cloudSpace/updateName");

        return NetWorkManager.getInstance().getRequest().updateCloudFileName(url, body, headerMap)
                .subscribeOn(b.b())
                .observeOn(g.a.c0.b.a.a());
    }

    /**
     * data must not be null, since its getters are called directly; id is added only when
     * non-null, so a DetailData without an id yields a body with no id key, while the other five
     * fields are always written.
     */
    public p<Result<Void>> saveEditDetail(DetailData data) {
        m param = new m();
        if (null != data.getId())
            param.a("id", data.getId());
        param.a("cloudProjectId", data.getCloudProjectId());
        param.a("text", data.getText());
        param.a("title", data.getTitle());
        param.a("userId", data.getUserId());
        param.a("content", data.getContent());

        String json = param.toString();
        Logger.d(json);
        y body = y.create(json, u.b("application/json; charset=utf-8"));

        Map<String, String> headerMap = LoginAccountUtils.getHeaderMap("app/cloudSpace/saveHtml", "", json);
        String url = MessageFormat.format("{0}{1}", HttpConfig.HOST, "app/cloudSpace/saveHtml");

        return NetWorkManager.getInstance().getRequest().saveEditDetail(url, body, headerMap)
                .subscribeOn(b.b())
                .observeOn(g.a.c0.b.a.a());
    }

    public p<Result<m>> getV1ParrotActions(String sn) {
        // Starts from CommonHeader.getEmptyRequestHeaders and sets X-Device-Id and X-SN-Id to the
        // same sn; put replaces any value already under those keys.
        ArrayMap<String, String> headerMap = CommonHeader.getEmptyRequestHeaders();
        headerMap.put("X-Device-Id", sn);
        headerMap.put("X-SN-Id", sn);
        return NetWorkManager.getInstance().getRequest().getV1ParrotActions(headerMap)
                .subscribeOn(b.b())
                .observeOn(g.a.c0.b.a.a());
    }

    /**
     * Returns the Retrofit Call as is, with no scheduling; nothing is sent until the caller runs
     * execute or enqueue, and a Call can run only once.
     */
    public Call<a0> getResponse(String url) {
        return NetWorkManager.getInstance().getRequest().getResponse(url);
    }

    /**
     * Same header setup as getV1ParrotActions, for a different request method.
     */
    public p<Result<m>> getCheckParrotActions(String sn) {
        ArrayMap<String, String> headerMap = CommonHeader.getEmptyRequestHeaders();
        headerMap.put("X-Device-Id", sn);
        headerMap.put("X-SN-Id", sn);
        return NetWorkManager.getInstance().getRequest().getCheckParrotActions(headerMap)
                .subscribeOn(b.b())
                .observeOn(g.a.c0.b.a.a());
    }

    /**
     * Same sn-based headers again, for the activation request method.
     */
    public p<Result<m>> getDeviceActivation(String sn) {
        ArrayMap<String, String> headerMap = CommonHeader.getEmptyRequestHeaders();
        headerMap.put("X-Device-Id", sn);
        headerMap.put("X-SN-Id", sn);
        return NetWorkManager.getInstance().getRequest().getDeviceActivation(headerMap)
                .subscribeOn(b.b())
                .observeOn(g.a.c0.b.a.a());
    }

    /**
     * Picks the config key suffix: default when useDefaultConfig is true, otherwise Build.MODEL; a
     * model reported as ABC-1 requests config/getConfigValue/jzapp_ble_android_ABC-1, and the
     * model text is appended with no encoding here.
     */
    public p<Result<m>> getConfigOrModel(boolean useDefaultConfig) {
        String url;
        String urlModel = HttpConfig.HOST + "config/getConfigValue/jzapp_ble_android_";
        if (useDefaultConfig)
            url = urlModel + "default";
        else {
            String model = Build.MODEL;
            url = urlModel + model;
        }
        return NetWorkManager.getInstance().getRequest().getConfig(url)
                .subscribeOn(b.b())
                .observeOn(g.a.c0.b.a.a());
    }

    /**
     * Fetches one fixed config key through the same getConfig request method as getConfigOrModel.
     */
    public p<Result<m>> getConfigIot() {
        String url = HttpConfig.HOST + "config/getConfigValue/jzapp_iot_config";
        return NetWorkManager.getInstance().getRequest().getConfig(url)
                .subscribeOn(b.b())
                .observeOn(g.a.c0.b.a.a());
    }
}
