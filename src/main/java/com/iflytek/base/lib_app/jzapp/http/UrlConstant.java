/*
 * Collects the app's fixed page addresses and picks the web editor page used for cloud detail
 * views. Most constants are HttpConfig.HOST plus a path, and some switch between test and release
 * hosts on JZHelp's debug flag. All the static final values are computed once, when the class
 * initializes. getWebUrlCloudDetail reads a version from the bundled asset dist/data.json and
 * compares it with an online version from JZHelp. It caches the chosen URL in WEB_URL_CLOUD_DETAIL
 * for later calls.
 */
package com.iflytek.base.lib_app.jzapp.http;

import android.text.TextUtils;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.utils.GetAssetsJsonDataUtils;

public class UrlConstant {

    public static final String APP_RECORD_NUMBER = "https://beian.miit.gov.cn";
    public static final String H5_USER_HELP = HttpConfig.HOST + "H5/#/H5/JzApp/PortalClass";
    public static final String H5_FEEDBACK = HttpConfig.HOST + "H5/#/H5/JzApp/feedback";
    public static final String H5_USER_AGREEMENT = HttpConfig.HOST + "H5/#/agreement/JzApp/platform";
    public static final String H5_IFLYTEK_ACCOUNT_PRIVACY_AGREEMENT = "http://user-center.example/pass/rules/priv.html";
    public static final String H5_IFLYTEK_ACCOUNT_USER_AGREEMENT = "http://user-center.example/pass/rules/user.html";

    // ##############################    中国移动、中国联通、中国电信-一键登录协议H5页面  start    ##############################
    public static final String H5_CMCC_LOGIN_YD = "https://wap.cmpassport.com/resources/html/contract.html";
    public static final String H5_CMCC_LOGIN_LT = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
    public static final String H5_CMCC_LOGIN_DX = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
    // ##############################    中国移动、中国联通、中国电信-一键登录协议H5页面  end     ##############################
    public static final String H5_IFLYTEK_ACCOUNT_DEL = JZHelp.getInstance().getDebugEnable() ? "https://test-user-center.example/caccount/del?showbk=0&aid=%s&sid=%s" : "https://user-center.example/pass/mobile/del?showbk=0&aid=%s&sid=%s";
    // ##############################    云空间购买-盈利    start    ##############################
    public static final String H5_CLOUD_ZONE_BUY = JZHelp.getInstance().getDebugEnable() ? "https://pay-test.example" : "https://pay.example";
    /**
     * Built from H5_CLOUD_ZONE_BUY, so it follows the same debug switch. Because both are static
     * final, the flag is read once at class initialization and a later change to it does not alter
     * either value.
     */
    public static final String H5_CLOUD_ZONE_BUY_INFO = H5_CLOUD_ZONE_BUY + "/userProfile";
    public static final String H5_FILE_SYNC_MANAGE = HttpConfig.HOST + "H5/#/H5/JzApp/fileManageExplain";
    // ##############################    云空间购买-盈利     end    ##############################
    public static final String FILE_MULTI_SYNC_EXPLAIN = HttpConfig.HOST + "H5/#/H5/JzApp/fileMultiSyncExplain";
    /**
     * An empty string means not yet resolved; once getWebUrlCloudDetail sets it, every later call
     * returns it unchanged.
     */
    private static String WEB_URL_CLOUD_DETAIL = "";
    /**
     * This is the fallback local version, overwritten whenever the asset's version string parses
     * as an integer.
     */
    public static int H5_VERSION = 10001;  //本地版本号
    /**
     * Callers append the project id directly after the trailing "projectId=".
     */
    public static final String WEB_URL_CLOUD_DETAIL_EXCEL = HttpConfig.HOST + "office-preview/excelPreview?projectId=";

    /**explain:隐私协议简要
     **/
    public static final String H5_PRIVACY_AGREEMENT_BRIEF = HttpConfig.HOST + "H5/#/agreement/JzApp/Privacy";

    /**explain:隐私协议详情
     **/
    public static final String H5_PRIVACY_AGREEMENT_DETAILS = HttpConfig.HOST + "H5/#/agreement/JzApp/privacyDetails";

    /**explain:个人信息收集清单
     **/
    public static final String H5_PERSON_INFO_COLLECTION_LIST = HttpConfig.HOST + "H5/#/agreement/JzApp/collectionList";

    /**explain:三方共享信息
     **/
    public static final String H5_3RD_SHARED_LIST = HttpConfig.HOST + "H5/#/agreement/JzApp/sharedList";

    /**explain:儿童隐私政策
     **/
    public static final String H5_CHILD_PRIVACY_POLICY = HttpConfig.HOST + "H5/#/agreement/JzApp/childPrivacy";
    public static final String H5_DEVICE_RESOLUTION = HttpConfig.HOST + "H5/#/H5/JzApp/ota/deviceNotFound";

    public static String getWebUrlCloudDetail() {

        // Returns the cached result, so the asset is read and the versions are compared only on
        // the first successful resolution.
        if (!TextUtils.isEmpty(WEB_URL_CLOUD_DETAIL)) return WEB_URL_CLOUD_DETAIL;
        String json = GetAssetsJsonDataUtils.getJson(BaseApplication.getContext(), "dist/data.json");
        String version = GetAssetsJsonDataUtils.getVersion(json);

        // If the version is null or not numeric, the exception is swallowed and H5_VERSION keeps
        // its previous value, initially 10001.
        try {
            H5_VERSION = Integer.parseInt(version);
        } catch (Exception ignored) {
        }

        // 获取线上版本
        int H5_OnLine = JZHelp.getInstance().getJzappConfigRichtext_H5_online();
        Logger.d("weburl_H5_version__线上版本__" + H5_OnLine + "__本地版本号__" + H5_VERSION);
        // Only a strictly newer online version switches to the remote editor. For example, online
        // 10002 against local 10001 gives HOST + "jz-app-editor/", while 10001 against 10001 keeps
        // the bundled page.
        if (H5_OnLine > H5_VERSION) {
            if (JZHelp.getInstance().getDebugEnable())
                Logger.e("weburl", "版本号低于线上，请注意查看本地版本号是否已过时");
            WEB_URL_CLOUD_DETAIL = HttpConfig.HOST + "jz-app-editor/";
        } else {
            // Debug builds load the disttest bundle from assets and release builds load the dist
            // bundle; both are local file URLs.
            if (JZHelp.getInstance().getDebugEnable()) {
                Logger.e("weburl", "使用本地H5地址，测试时请注意查看是否需要在线调试");
                WEB_URL_CLOUD_DETAIL = "file:///android_asset/disttest/index.html";
            } else {
                WEB_URL_CLOUD_DETAIL = "file:///android_asset/dist/index.html";
            }


        }

        return WEB_URL_CLOUD_DETAIL;
    }


}
