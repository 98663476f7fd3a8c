/*
 * Holds one shared record of app and device identity for the crash uploader: app id, version,
 * channel, user, Android id, user agent and extra log tags. init stores the context, the
 * DataInterfaceAdapter and the IApiCallReport, then resolves the origin channel, version name and
 * user agent at once. Most getters ask the adapter when one is set and fall back to local fields
 * otherwise. Several getters cache their first non-empty result in a field. Device values read for
 * the first time are passed to the report callback if one was given.
 */
package com.iflytek.crash.idata.crashupload.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.iflytek.common.util.data.StringUtils;
import com.iflytek.common.util.system.PhoneInfoUtils;
import com.iflytek.crash.idata.crashupload.control.LogSettings;
import com.iflytek.crash.idata.crashupload.control.PrivacyHelper;
import com.iflytek.crash.idata.crashupload.interfaces.IApiCallReport;
import com.iflytek.crash.idata.crashupload.internal.interfaces.DataInterfaceAdapter;
import com.iflytek.crash.idata.crashupload.storage.SettingsPersistHelper;
import com.iflytek.crash.idata.util.FucUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/***
 * 应用信息，区分应用
 */
public class AppEnvironment {

    private static final String EMPTY_STRING = "";
    private static final String TAG = "AppEnvironment";
    /**
     * Created on the first getInstance call; the method is synchronized, so concurrent first calls
     * still share one instance.
     */
    private static AppEnvironment mInstance;
    /***
     * 使用单例
     * @return
     */
    public static synchronized AppEnvironment getInstance() {
        if (null == mInstance) {
            mInstance = new AppEnvironment();
        }
        return mInstance;
    }

    //当前应用id
    private String mAppId;
    private String mVersionName;
    //渠道Id,优先使用这个
    private String mChannel;
    //用户Id
    private String mUserId;
    //系统类型
    private String mOsId = "android";
    //系统id
    private String mAndroidId = EMPTY_STRING;
    /**
     * Returned by reference from getLogExtraParam, so callers see later adds and removes.
     * ConcurrentHashMap throws NullPointerException for a null key or value, including inside
     * putAll.
     */
    private ConcurrentHashMap<String, String> mBaseTags = new ConcurrentHashMap<String, String>();
    private IApiCallReport mApiCallReport;
    //环境初始化完成的标志位
    private volatile boolean mBeenInit;

    //渠道工具
    private DataInterfaceAdapter mStatsDataInterface;
    /**
     * Set only by init; before that, getVersionName returns null and other context-based lookups
     * receive null.
     */
    private Context mContext;
    //原始渠道，默认与渠道一样
    private String mOriginChannel;
    //uuid
    private String mUUID;

    /**
     * Static and built once, so the first successful getUserAgent call fixes the string for the
     * process.
     */
    private static String mUserAgent;

    private AppEnvironment(){
        
    }

    /**
     * Looks up the origin channel in order: shared preferences, then the settings file (copying a
     * hit back into preferences), then the adapter, then mChannel as it stands at this moment.
     * Whatever is resolved is saved to both stores, so the next start stops at the first step. For
     * example, empty preferences and a file holding "c1" give "c1", which is also written into
     * preferences.
     */
    private void initChannel() {
        mOriginChannel = SettingsPersistHelper.readValueFromSp("origin_channel");
        if (!StringUtils.isEmpty(mOriginChannel)) {
            return;
        }
        mOriginChannel = SettingsPersistHelper.readValueFromFile(mContext, "origin_channel");
        if (!StringUtils.isEmpty(mOriginChannel)) {
            SettingsPersistHelper.saveValueToSp("origin_channel", mOriginChannel);
            return;
        }
        //尝试读取原始Id
        if (mStatsDataInterface != null){
            mOriginChannel = mStatsDataInterface.getOriginChannelId(mContext);
        }
        if (StringUtils.isEmpty(mOriginChannel)) {
            mOriginChannel = mChannel;
        }
        SettingsPersistHelper.saveValueToSp("origin_channel", mOriginChannel);
        SettingsPersistHelper.saveValueToFile(mContext, "origin_channel", mOriginChannel);

    }

    //基础的一些参数
    public void addLogExtraParam(Map<String, String> baseParams) {
        mBaseTags.putAll(baseParams);
    }

    public String getAndroidId() {
        // Reads the device id only while the cached value is empty and PrivacyHelper allows it.
        // The value is then kept, and each fresh read is reported. A non-empty value from
        // setAccurateId stops any device read.
        if (TextUtils.isEmpty(mAndroidId) && PrivacyHelper.isAndEnable()) {
            mAndroidId = PhoneInfoUtils.getAndroidId(mContext);
            if (null != mApiCallReport) {
                mApiCallReport.onCall("device_android_id", mAndroidId);
            }
        }
        return mAndroidId;
    }

    /**
     * An explicit channel wins. The adapter's channel is not cached, so it is asked again on every
     * call.
     */
    public String getChannel() {
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }
        if (null == mStatsDataInterface) {
            return null;
        }
        return mStatsDataInterface.getChannelId(mContext);

    }

    /***
     * 获取uuid
     * @return
     */
    public String getUUID() {
        // The UUID is cached once the adapter returns a non-empty value; until then each call asks
        // again.
        if (TextUtils.isEmpty(mUUID) && null != mStatsDataInterface) {
            mUUID = mStatsDataInterface.getUUID();
        }
        return mUUID;
    }

    /**
     * The result has the form manufacturer|model|product|ANDROID<release>|short*long. For example,
     * 1080x2340 portrait and 2340x1080 landscape both end in "1080*2340", and missing metrics end
     * in "0*0". The report below uses the raw width x height order.
     */
    public String getUserAgent() {
        if (StringUtils.isEmpty(mUserAgent)) {
            StringBuilder userAgentBuilder = new StringBuilder();
            String manufacturer = PhoneInfoUtils.GetBuildParams("MANUFACTURER");
            String model = PhoneInfoUtils.GetBuildParams("MODEL");
            String product = PhoneInfoUtils.GetBuildParams("PRODUCT");
            String androidversion = Build.VERSION.RELEASE;
            String platform = "ANDROID";
            userAgentBuilder.append(manufacturer);
            userAgentBuilder.append("|");
            userAgentBuilder.append(model);
            userAgentBuilder.append("|");
            userAgentBuilder.append(product);
            userAgentBuilder.append("|");
            userAgentBuilder.append(platform);
            userAgentBuilder.append(androidversion);
            DisplayMetrics dm = PhoneInfoUtils.getDisplayMetrics(mContext);
            int screenWidth = 0;
            int screenHeight = 0;
            if (dm != null) {
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }
            String display = screenWidth + "*" + screenHeight;
            if (screenWidth < screenHeight) {
                display = screenWidth + "*" + screenHeight;
            } else {
                display = screenHeight + "*" + screenWidth;
            }
            userAgentBuilder.append("|");
            userAgentBuilder.append(display);
            mUserAgent = userAgentBuilder.toString();
            if (null != mApiCallReport) {
                mApiCallReport.onCall("device_os_version", androidversion);
                mApiCallReport.onCall("device_manufacturer", manufacturer);
                mApiCallReport.onCall("device_model", model);
                mApiCallReport.onCall("device_product", product);
                mApiCallReport.onCall("device_display", screenWidth + "x" + screenHeight);
            }
        }
        return mUserAgent;
    }

    /**
     * When an adapter is set, its user id is returned and mUserId is ignored.
     */
    public String getUserId() {
        if (null != mStatsDataInterface) {
            return mStatsDataInterface.getUserId();
        }
        return mUserId;
    }

    public String getVersionName() {
        // A null context returns null without caching, so a call after init tries again. An empty
        // app version becomes "1.1.0".
        if (StringUtils.isEmpty(mVersionName)) {
            if (null == mContext) {
                return null;
            }
            mVersionName = FucUtil.getAppVersion(mContext);
            if (StringUtils.isEmpty(mVersionName)) {
                mVersionName = "1.1.0";
            }
        }
        return mVersionName;
    }

    /**
     * The fields are set before initChannel because it reads mContext and mStatsDataInterface.
     * mBeenInit is volatile and set last, so isInited turns true only after the eager lookups
     * finish.
     */
    public void init(Context context, DataInterfaceAdapter interfaceAdapter, IApiCallReport apiCallReport) {
        mContext = context;
        mStatsDataInterface = interfaceAdapter;
        mApiCallReport = apiCallReport;
        initChannel();
        getVersionName();
        getUserAgent();
        // Drops any stored "phone_no" setting on every init.
        LogSettings.removeKeyIfExist("phone_no");
        mBeenInit = true;
    }
    /**
     * Keys that are not present are ignored.
     */
    public void removeLogExtraParam(String... keys) {
        for (String key : keys) {
            mBaseTags.remove(key);
        }
    }

    /**
     * Empty ids are ignored, so the previous value stays.
     */
    public void setAppId(String appId) {
        if (StringUtils.isEmpty(appId)) {
            return;
        }
        mAppId = appId;
    }


    public void setChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            mChannel = channel;
        }
    }


    /**
     * Empty values are ignored, so the default "android" stays unless a non-empty id is given.
     */
    public void setOsId(String osId) {
        if (StringUtils.isEmpty(osId)) {
            return;
        }
        mOsId = osId;
    }

    /**
     * Stores the id locally and forwards it to the adapter; getUserId then reads it back from the
     * adapter.
     */
    public void setUserId(String userId) {
        mUserId = userId;
        //尝试给外面的setUserId
        if (null != mStatsDataInterface) {
            mStatsDataInterface.setUserId(userId);
        }
    }

    public void addLogExtraParam(String key, String value) {
        mBaseTags.put(key, value);
    }

    public IApiCallReport getApiCallReport() {
        return mApiCallReport;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getBundleInfo() {
        if (null == mStatsDataInterface) {
            return null;
        }
        return mStatsDataInterface.getBundleInfo(mContext);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns the adapter's per-command map, or null when there is no adapter.
     * RequestConstant.getCustomBaseParams merges custom parameters into this map.
     */
    public Map<String, String> getExtraParamsRealTime(String cmd) {
        if (null == mStatsDataInterface) {
            return null;
        }
        return mStatsDataInterface.getExtraParams(mContext, cmd);
    }

    public Map<String, String> getLogExtraParam() {
        return mBaseTags;
    }

    public String getOriginChannel() {
        return mOriginChannel;
    }

    public String getOsId() {
        return mOsId;
    }

    public DataInterfaceAdapter getStatsDataInterface() {
        return mStatsDataInterface;
    }

    /**
     * 是否允许被动统计，默认允许
     *
     * @return
     */
    public boolean isActiveStatEnable() {
        // Defaults to true when no adapter is set; isBizStatEnable below follows the same rule.
        return null == mStatsDataInterface || mStatsDataInterface.isActiveStatEnable();
    }

    public boolean isBizStatEnable() {
        return null == mStatsDataInterface || mStatsDataInterface.isBizLogStatEnable();
    }

    public boolean isInited() {
        return mBeenInit;
    }

    /**
     * 隐私同意，默认未同意
     *
     * @return
     */
    public boolean isPrivacyAgree() {
        // Unlike the stat flags, this defaults to false without an adapter.
        return null != mStatsDataInterface && mStatsDataInterface.isPrivacyAgree();
    }

    /**
     * Writes straight into mAndroidId, so a non-empty value stops getAndroidId from querying the
     * device.
     */
    public void setAccurateId(String accurateId) {
        mAndroidId = accurateId;
    }

    public void setVersionName(String versionName) {
        mVersionName = versionName;
    }
}
