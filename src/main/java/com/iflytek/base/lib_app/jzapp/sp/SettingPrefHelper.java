/*
 * Persists app-wide user and UI settings in one private SharedPreferences file through a single
 * process-wide instance. init must run once with a Context before getInstance is used, or
 * getInstance throws. Most accessors read or write one key through put/get helpers inherited from
 * the base class and supply a default when the key is absent. A few values (user id, device UUID,
 * push client id, push time, update-dialog time, domains, log host) are also cached in fields:
 * getters load them lazily, and setters update both the cache and storage.
 */
package com.iflytek.base.lib_app.jzapp.sp;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.base.engine_transfer.TransferManager;
import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.sp.base.BaseSettingPreHelper;

/**
 * 基础偏好设置, 需要在app主入口初始化,或每次使用前先调用init
 */
public class SettingPrefHelper extends BaseSettingPreHelper {

    /**
     * Name of the private preferences file opened once in the constructor; renaming it opens an
     * empty store, and values saved under the old name are no longer read.
     */
    public static final String FILE_NAME = "jzapp_sp";

    /**
     * Defaults to true, so before anything is saved the marker counts as shown; it stays off only
     * after setMineSyncRedFirst(false) is stored.
     */
    public boolean getMineSyncRedFirst() {
        return getBoolean(SP_MINE_SYNC_RED, true);
    }

    public void setMineSyncRedFirst(boolean show) {
        putBoolean(SP_MINE_SYNC_RED, show);
    }

    /**
     * Key shared by the two accessors above; a static constant may be declared after the methods
     * that read it.
     */
    public static final String SP_MINE_SYNC_RED = "sp_mine_sync_red";

    /**
     * The only instance, written solely by init and read by getInstance; both are synchronized on
     * the class, so concurrent first calls cannot create two instances.
     */
    private static SettingPrefHelper mPreferencemManager;

    /**
     * In-memory copies of stored values. Each getter treats an empty or non-positive copy as not
     * loaded and reads storage again; each setter updates the copy and storage together.
     */
    private String pushClientId;
    private long postPushTime;
    private long updateTime;
    private String userId;
    private String deviceUUId;

    private String domins;//域名
    private String loghits;
    private String h5;
    private String apiUrl;
    private String im;
    private String imHistoryMessage;
    private String sensorsUrl;
    private String imgUrl;
    private String weixin;

    /**
     * Throws a RuntimeException rather than creating the instance lazily, because creating one
     * needs a Context that only init receives.
     */
    public static synchronized SettingPrefHelper getInstance() {
        if (mPreferencemManager == null) {
            throw new RuntimeException("please init first!");
        }
        return mPreferencemManager;
    }

    /**
     * Only the first call creates the instance; later calls are ignored, even when they pass a
     * different Context.
     */
    public static synchronized void init(Context context) {
        if (mPreferencemManager == null) {
            mPreferencemManager = new SettingPrefHelper(context);
        }
    }

    /**
     * Private, so instances come only through init; it sets the inherited preferences and editor
     * fields that the get/put helpers use, and MODE_PRIVATE keeps the file private to this app.
     */
    private SettingPrefHelper(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    private String getHttpUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = "https://" + url;
        }
        if (!TextUtils.isEmpty(url) && !url.endsWith("/")) {
            url += "/";
        }
        return url;
    }


    /**
     * An empty cached id, including the "" that logout leaves, makes every call read "user_id"
     * again; the "" default means a user who never logged in gets "", not null.
     */
    public String getCurUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = getString("user_id", "");
        }
        return userId;
    }

    /**
     * The id is cached and persisted before TransferManager is initialised with the application
     * instance; each call repeats that init, even when the id is unchanged.
     */
    public void setCurUserId(final String userId) {
        this.userId = userId;
        putString("user_id", userId);
        TransferManager.getInstance().init(BaseApplication.getInstance());
    }

    /**
     * The default is null, unlike most getters here, so callers get null until setDeviceUUid
     * stores a value.
     */
    public String getDeiveUUid() {
        if (TextUtils.isEmpty(deviceUUId)) {
            deviceUUId = getString("deviceUUId", null);
        }
        return deviceUUId;
    }

    public void setDeviceUUid(String uuid) {
        this.deviceUUId = uuid;
        putString("deviceUUId", uuid);
    }

    /**
     * When the key was never stored, the built-in comma-separated host list is returned and
     * cached; only an empty cache causes another read.
     */
    public String getDomins() {
        if (TextUtils.isEmpty(domins)) {
            domins = getString("domins", "site-a.example,site-a-cn.example,site-b.example,site-c.example,site-d.example");
        }
        return domins;
    }

    /**
     * Same lazy load as getDomins, falling back to a built-in log host.
     */
    public String getLoghits() {
        if (TextUtils.isEmpty(loghits)) {
            loghits = getString("loghits", "http://log-service.example");
        }
        return loghits;
    }

    /**
     * A result of -1 means the value was never set. Because the cache reloads whenever it is at
     * most 0, a stored 0 or -1 is read from storage on every call, while a positive value is read
     * once and then served from memory.
     */
    public long getPostPushTime() {
        if (postPushTime <= 0) {
            postPushTime = mSharedPreferences.getLong("post_push_time", -1);
        }
        return postPushTime;
    }

    public void setPostPushTime(long postPushTime) {
        this.postPushTime = postPushTime;
        putLong("post_push_time", postPushTime);
    }

    public String getPushClientId() {
        if (TextUtils.isEmpty(pushClientId)) {
            pushClientId = mSharedPreferences.getString("push_client_id", "");
        }
        return pushClientId;
    }

    public void setPushClientId(String pushClientId) {
        this.pushClientId = pushClientId;
        putString("push_client_id", pushClientId);
    }

    /**
     * Uses the same reload-when-at-most-0 rule as getPostPushTime, under the key "updateTime", and
     * also returns -1 when the value was never set.
     */
    public long getUpdateDialogTime() {
        if (updateTime <= 0) {
            updateTime = mSharedPreferences.getLong("updateTime", -1);
        }
        return updateTime;
    }

    public void setUpdateDialogTime(long updateTime) {
        this.updateTime = updateTime;
        putLong("updateTime", updateTime);
    }

    /**
     * Clears both the cached userId and the stored "user_id".
     */
    public void logout() {
        // Writes "" instead of removing the key, which matches getCurUserId's "" default; unlike
        // setCurUserId it does not re-initialise TransferManager, and the phone number, session
        // and login type stay stored.
        this.userId = "";
        putString("user_id", "");
        // Clearing both agreement versions makes their getters return "", the same result as never
        // having set them.
        setAgreementVersionIflyjz("");
        setAgreementVersionAccount("");
    }

    public boolean getAppPrivacyAgreement() {
        return getBoolean("app_privacy_agreement", false);
    }

    public void setAppPrivacyAgreement(boolean hasAgree) {
        putBoolean("app_privacy_agreement", hasAgree);
    }

    public String geLoginType() {
        return getString("loginType", "");
    }

    public void setLoginType(String loginType) {
        putString("loginType", loginType);
    }

    public boolean getPushEnable() {
        return getBoolean("pushEnable", true);
    }

    public void setPushEnable(boolean pushEnable) {
        putBoolean("pushEnable", pushEnable);
    }

    /**
     * The stored key is the caller's key plus "_upgrade", e.g. "watch" becomes "watch_upgrade";
     * the default is false.
     */
    public boolean isCanShowUpgrade(String key) {
        return getBoolean(key + "_upgrade", false);
    }

    public void setCanShowUpgrade(String key, boolean canShowUpgrade) {
        putBoolean(key + "_upgrade", canShowUpgrade);
    }

    public boolean getCloudExpireTime7() {
        return getBoolean("expire_time_7", false);
    }

    public void setCloudExpireTime7(boolean isShown) {
        putBoolean("expire_time_7", isShown);
    }

    public boolean getCloudExpireTime30() {
        return getBoolean("expire_time_30", false);
    }

    public void setCloudExpireTime30(boolean isShown) {
        putBoolean("expire_time_30", isShown);
    }

    public boolean getGuide() {
        return getBoolean("guide", false);
    }

    public void setGuide(boolean show) {
        putBoolean("guide", show);
    }

    public int getPermissionsTips() {
        return getInt("permissionsTips", 0);
    }

    public void setPermissionsTips(int type) {
        putInt("permissionsTips", type);
    }

    public boolean hasAlertPushDialog() {
        return getBoolean("pushAlert", false);
    }

    public void setHasAlertPushDialog(boolean isAlert) {
        putBoolean("pushAlert", isAlert);
    }

    public void setAgreementVersionIflyjz(String version) {
        putString("agreement_version_iflyjz", version);
    }

    public String getAgreementVersionIflyjz() {
        return getString("agreement_version_iflyjz", "");
    }

    public void setAgreementVersionAccount(String version) {
        putString("agreement_version_account", version);
    }

    public String getAgreementVersionAccount() {
        return getString("agreement_version_account", "");
    }

    public void setPhoneNum(String phoneNum) {
        putString("phoneNum", phoneNum);
    }

    public String getPhoneNum() {
        return getString("phoneNum", "");
    }

    public void setPreDomainTime(long preDomainTime) {
        putLong("domainTime", preDomainTime);
    }

    /**
     * Returns -1 when never stored, while getLastOpenNofiyTime and getSpaceFullDialogDisplayTime
     * return 0 in that case, so check for the right default with each.
     */
    public long getPreDomainTime() {
        return getLong("domainTime", -1);
    }

    public boolean isShowUnsupportDialog() {
        return getBoolean("show_unsupport_dialog", true);
    }

    public void setIsShowUnsupportDialog(boolean isShow) {
        putBoolean("show_unsupport_dialog", isShow);
    }

    public void setJzappConfigValue(String value) {
        putString("jzapp_config_value", value);
    }

    public String getJzappConfigValue() {
        return getString("jzapp_config_value", "");
    }

    public void setConfigIot(String value) {
        putString("configIot", value);
    }

    public void setConfig(String value) {
        putString("config", value);
    }

    public String getConfig() {
        return getString("config", "");
    }

    public String getConfigIot() {
        return getString("configIot", "");
    }

    public long getLastOpenNofiyTime(){
        return getLong("last_open_notify_time", 0);
    }

    public void setLastOpenNofiyTime(long time){
        putLong("last_open_notify_time", time);
    }

    public int getAPPFirstInstall() {
        return getInt("apk_first", 0);
    }

    public void setAPPFirstInstall( ) {
        // Always stores 2; the getter's default is 0, so a 0 result means this setter was never
        // called.
        putInt("apk_first", 2);
    }

    public String getSession() {
        return getString("session", "");
    }

    public void setSession(String time) {
        putString("session", time);
    }


    /**
     * Returns false when the key is absent; the key name "sp_cloud_device_sync" differs from the
     * method name.
     */
    public boolean getDeviceSyncClose() {
        return getBoolean("sp_cloud_device_sync", false);
    }

    public void setDeviceSyncClose(boolean isShow) {
        putBoolean("sp_cloud_device_sync", isShow);
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public long getPwdError10() {
        return getLong("pwd_error_10", 0);
    }

    public void setPwdError10(long time) {
        putLong("pwd_error_10", time);
    }

    public void setSpaceFullDialogDisplayTime(long time) {
        putLong("show_space_full_dialog_time", time);
    }

    public long getSpaceFullDialogDisplayTime() {
        return getLong("show_space_full_dialog_time", 0);
    }

    public void setR1_SN(String value) {
        putString("R1_SN", value);
    }

    public String getR1_SN() {
        return getString("R1_SN", "");
    }

    /**
     * Each user gets its own key, masterId + "_level", e.g. "u42" becomes "u42_level"; a null
     * masterId becomes "null_level" through string concatenation, and getUserLevel returns 0 when
     * nothing is stored.
     */
    public void setUserLevel(String masterId, int level) {
        putInt(masterId + "_level", level);
    }

    public int getUserLevel(String masterId) {
        return getInt(masterId + "_level", 0);
    }

}
