/*
 * Maps numeric command codes to REST command names and server addresses, and keeps a process-wide
 * map of custom base parameters. getServerUrl returns test addresses while sUseDebugUrl is set.
 * Otherwise it uses a per-command override set through setServerUrl or setUrl, or builds a default
 * from getProto plus a host path. Custom parameters are merged per command into the extra
 * parameters from AppEnvironment's adapter.
 */
package com.iflytek.crash.idata.crashupload.network;

import android.text.TextUtils;

import com.iflytek.common.util.data.StringUtils;
import com.iflytek.crash.idata.crashupload.config.GlobalConfig;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用静态变量
 */
public final class RequestConstant {

    // commonId
    public static final String CMD_ANON_LOGIN = "1017";//匿名登陆
    public static final String CMD_ACTIVE = "1018";    //激活计数
    public static final String CMD_UP_LOG = "1002";    //数据上传
    public static final String CMD_UPMD = "9003";

    /**
     * Defaults to true, so test addresses are used for both getServerUrl and getUploadFileUrl
     * until this is cleared.
     */
    public static boolean sUseDebugUrl = true;

    private static final String PROTO_HTTPS = "https://";
    private static final String PROTO_HTTP = "http://";

    //测试的服务器地址
    private static final String UPMD_URL_TEST = "test.stats-server.example/log";
    private static final String UPMD_URL = "monitor.stats-server.example/do";
    private static final String URL_TEST = "test.stats-server.example/drip-data-service/do";


    /**
     * When set, this replaces both test defaults and is returned as given, with no scheme added.
     */
    private static String mTestUniServerUrl = null;
    //匿名登陆地址
    private static final String ANON_LOGIN_URL = "login.data-gateway.example/do";
    private static String mAnonLoginUrl = null;

    //实时日志上传地址
    private static final String REAL_TIME_LOG_UPLOAD_URL = "realtime.data-gateway.example/do";
    private static String mRealTimeLogUrl = null;

    //非实时日志上传地址
    private static final String NOT_REAL_TIME_UPLOAD_URL = "batch.data-gateway.example/do";
    private static String mNonRealTimeLogUrl = null;

    //监测日志，successRate,Performance
    private static String mMonitorLogUrl = null;

    //cmdStr for rest
    private static final String anonlogin = "anonlogin";
    private static final String active = "active";
    private static final String uplog = "uplog";
    private static final String upmd = "upmd";


    /**
     * A plain HashMap; the public add and get methods that touch it are static synchronized, so
     * they share the class lock.
     */
    private static Map<String, String> mCustomBaseParams = new HashMap<String, String>();

    private static final String TAG = "RequestConstant";

    /**
     * Skips null or empty keys and null values, but keeps empty-string values. It is reached only
     * from a synchronized caller.
     */
    private static void addAll(Map<String, String> baseParams) {
        if (baseParams == null || baseParams.isEmpty()) {
            return;
        }
        for (final String key : baseParams.keySet()) {
            if (StringUtils.isEmpty(key)) {
                continue;
            }
            String value = baseParams.get(key);
            if (value == null) {
                continue;
            }
            mCustomBaseParams.put(key, value);
        }
    }

    //添加自定义参数
    public synchronized static void addCustomBaseParams(Map<String, String> baseParams) {
        addAll(baseParams);
    }

    /***
     * 获得命令
     *
     * @param commond
     * @return
     */
    public static String getCmdStr(String commond) {
        // Any code other than the four constants returns null.
        if (TextUtils.equals(CMD_ANON_LOGIN, commond)) {
            return anonlogin;
        } else if (TextUtils.equals(CMD_ACTIVE, commond)) {
            return active;
        } else if (TextUtils.equals(CMD_UP_LOG, commond)) {
            return uplog;
        } else if (TextUtils.equals(CMD_UPMD, commond)) {
            return upmd;
        }
        return null;
    }

    /**
     * 获取自定义参数
     */
    public static synchronized Map<String, String> getCustomBaseParams(String cmdCode) {
        // Custom params are merged into the adapter's map and win on key clashes. Without an
        // adapter, a copy of the shared map is returned.
        Map<String, String> extra = AppEnvironment.getInstance().getExtraParamsRealTime(cmdCode);
        if (extra != null) {
            extra.putAll(mCustomBaseParams);
            return extra;
        }
        return new HashMap<String, String>(mCustomBaseParams);
    }

    /**
     * With debug off, CMD_ACTIVE and a real-time CMD_UP_LOG share the real-time address, while a
     * non-real-time CMD_UP_LOG and any unknown code fall to the non-real-time address. For
     * example, ("1002", false) takes the last branch. Overrides are returned without a scheme
     * being added.
     */
    public static String getServerUrl(String commond, boolean isRealTime) {
        //调试状态，使用测试服务器地址
        if (sUseDebugUrl) {
            if (TextUtils.equals(commond, CMD_UPMD)) {
                return null == mTestUniServerUrl ? getProto() + UPMD_URL_TEST : mTestUniServerUrl;
            }
            return null == mTestUniServerUrl ? getProto() + URL_TEST : mTestUniServerUrl;
        }
        if (TextUtils.equals(commond, CMD_ANON_LOGIN)) {
            return null == mAnonLoginUrl ? getProto() + ANON_LOGIN_URL : mAnonLoginUrl;
        } else if (TextUtils.equals(commond, CMD_ACTIVE) || (TextUtils.equals(commond, CMD_UP_LOG) && isRealTime)) {
            return null == mRealTimeLogUrl ? getProto() + REAL_TIME_LOG_UPLOAD_URL : mRealTimeLogUrl;
        } else if (TextUtils.equals(commond, CMD_UPMD)) {
            return null == mMonitorLogUrl ? getProto() + UPMD_URL : mMonitorLogUrl;
        } else {
            return null == mNonRealTimeLogUrl ? getProto() + NOT_REAL_TIME_UPLOAD_URL : mNonRealTimeLogUrl;
        }
    }

    /***
     * 设置url
     *
     * @param url
     */
    public static void setServerUrl(String url) {
        // One address replaces all four per-command overrides; the test override is left
        // untouched.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        mAnonLoginUrl = url;
        mRealTimeLogUrl = url;
        mNonRealTimeLogUrl = url;
        mMonitorLogUrl = url;

    }

    /****
     * 设置测试服地址
     *
     * @param url
     */
    public static void setTestServerUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        mTestUniServerUrl = url;
    }

    /***
     * 设置url
     *
     * @param commond
     * @param isRealTime
     * @param url
     */
    public static void setUrl(String commond, Boolean isRealTime, String url) {
        // Only CMD_UPMD, CMD_ANON_LOGIN and CMD_UP_LOG change anything. A null url resets that
        // command to its default, because getServerUrl treats null as unset. For CMD_UP_LOG, a
        // null isRealTime throws on unboxing.
        if (LogX.isDebugable()) {
            LogX.r(TAG, "change url, cmd: " + commond + " realtime: " + isRealTime + " new url: " + url);
        }
        if (TextUtils.equals(commond, CMD_UPMD)) {
            mMonitorLogUrl = url;
        } else if (TextUtils.equals(commond, CMD_ANON_LOGIN)) {
            mAnonLoginUrl = url;
        } else if (TextUtils.equals(commond, CMD_UP_LOG)) {
            if (isRealTime) {
                mRealTimeLogUrl = url;
            } else {
                mNonRealTimeLogUrl = url;
            }
        }
    }

    //添加单个参数
    public synchronized static void addCustomBaseParams(String key, String value) {
        // Uses the same filtering as addAll: an empty key or a null value is dropped.
        if (StringUtils.isEmpty(key) || value == null) {
            return;
        }
        mCustomBaseParams.put(key, value);

    }

    /**
     * GlobalConfig.HTTPS_ENABLE is read on every call, so changing it affects later default
     * addresses.
     */
    private static String getProto() {
        return GlobalConfig.HTTPS_ENABLE ? PROTO_HTTPS : PROTO_HTTP;
    }

    /**
     * The upload addresses carry a fixed scheme and ignore both the HTTPS flag and the override
     * setters.
     */
    private static final String UPLOAD_URL_TEST = "http://test.stats-server.example/activity/ms/uploadSnapshot";
    private static final String UPLOAD_URL = "http://upload.stats-server.example/activity/ms/uploadSnapshot";

    public static String getUploadFileUrl(){
        if (sUseDebugUrl) {
            return UPLOAD_URL_TEST;
        }
        return UPLOAD_URL;
    }
}
