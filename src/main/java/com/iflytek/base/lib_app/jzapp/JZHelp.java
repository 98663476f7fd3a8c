/*
 * Acts as an app-wide singleton facade for user, session, device and server-configuration values.
 * After init(context) stores the context and opens the database helper, most getters and setters
 * pass straight through to SettingPrefHelper. The remote loaders subscribe BaseRxObserver
 * instances to RequestApi calls, validate the JSON they receive, and cache it in the same
 * preferences; their results reach callers only through callbacks or later reads. Server error
 * codes and logout paths end by starting the "com.iflytek.jzapp.cookie.expire" activity with a
 * request code of 101, 111 or 113. Methods that use mContext need init() to have run first.
 */
package com.iflytek.base.lib_app.jzapp;

import com.google.gson.Gson;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.iflytek.base.lib_app.jzapp.bean.ConfigBeans;
import com.iflytek.base.lib_app.jzapp.bean.ConfigIotBeans;
import com.iflytek.base.lib_app.jzapp.callback.ConfigIotCallBack;
import com.iflytek.base.lib_app.jzapp.callback.LogoutCallBack;
import com.iflytek.base.lib_app.jzapp.callback.OnPrivacyAgreementVersionCallback;
import com.iflytek.base.lib_app.jzapp.db.DBUser;
import com.iflytek.base.lib_app.jzapp.http.HttpConfig;
import com.iflytek.base.lib_app.jzapp.http.StaticContext;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResponseLogin;
import com.iflytek.base.lib_app.jzapp.http.api.ResultV1;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ConfigIot;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ConfigOrModel;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ConfigPrivacyAgreementVersion;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.JsonUser;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.http.util.JsonUtils;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.base.lib_app.jzapp.utils.md5string.MD5;
import com.iflytek.base.lib_app.jzapp.utils.sys.DeviceUuidFactory;
import com.iflytek.base.lib_app.net.AESUtil;
import com.iflytek.base.lib_app.utils.FileUtils;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.jzapp.R;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JZHelp {


    private static final String TAG = "JZHelp";

    /**
     * Created on the first getInstance() call, without locking.
     */
    private static JZHelp instance;

    private JZHelp() {
    }

    private DBHelp dbHelp = null;
    /**
     * Null until init(). getCacheFile, getDataDataCacheFile, getDeviceUUID and the two version
     * lookups dereference it and throw a NullPointerException before then.
     */
    private Context mContext;

    public static JZHelp getInstance() {
        if (instance == null) {
            instance = new JZHelp();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // DBHelp.init returns the shared singleton, so dbHelp points at the same object as
        // DBHelp.getInstance().
        dbHelp = DBHelp.getInstance().init(context);
    }

    public boolean getDebugEnable() {
        // Compares two identical literals, so this returns false.
        return !TextUtils.equals("release", "release");
    }

    /**
     * 获取缓存文件路径
     */
    public String getCacheFile() {
        return FileUtils.getDiskCacheDir(mContext);
    }


    public String getAudioCacheFile() {
        String cacheDir = FileUtils.getExternalPath();
        // Builds "<external path>/audiocache" and creates the directory on the first call. The
        // absolute path is returned either way.
        String audioCache = cacheDir + File.separator + "audiocache";
        File file = new File(audioCache);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 获取缓存文件路径
     */
    public String getDataDataCacheFile() {
        return mContext.getCacheDir().getAbsolutePath();
    }
    public String getPKGName() {
        return "com.iflytek.jzapp";
    }


    /**
     * 获取sd根目录
     */
    public String getSDDir() {
        File SDdir = Environment.getExternalStorageDirectory();//获取跟目录
        return SDdir.getAbsolutePath();
    }

    /**
     * Stores the raw JSON string. In this class it is only called from loadConfig, after both
     * entries pass validation.
     */
    public void setConfig(String config) {
        SettingPrefHelper settingHelp = getSettingHelp();
        settingHelp.setConfig(config);
    }

    public ConfigBeans getConfigBeans() {
        //校验存储的ConfigBeans是否正确：下行固定传两个值
        if (!TextUtils.isEmpty(getConfig())) {
            try {
                // getConfig() is read a second time here. A parse error, or a null config list
                // that causes a NullPointerException, lands in the ignored catch, and the method
                // returns null.
                ConfigBeans configBeans = new Gson().fromJson(getConfig(), ConfigBeans.class);
                // Only a list of exactly two entries (one down, one up) counts as valid. One entry
                // or three entries both give null.
                if (configBeans.getConfig().size() == 2) {
                    return configBeans;
                }
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    public ConfigBeans.ConfigDTO getConfigBeansDown() {
        ConfigBeans configBeans = getConfigBeans();
        //下行数据
        if (configBeans != null) {
            // Returns the first entry whose upDown is "0". Each hit records analytics event
            // FD2199001006 carrying the whole stored config string. It returns null when the
            // stored config is invalid or has no down entry.
            for (int i = 0; i < configBeans.getConfig().size(); i++) {
                ConfigBeans.ConfigDTO config = configBeans.getConfig().get(i);
                if (TextUtils.equals("0", config.getUpDown())) {
                    FlowerCollector.recordEvent("FD2199001006",
                            EventExtraBuilder.newBuilder()
                                    .setExtra("config_down_0", getConfig())
                                    .build());
                    return config;
                }
            }
        }
        return null;
    }

    public ConfigBeans.ConfigDTO getConfigBeansUp() {
        ConfigBeans configBeans = getConfigBeans();
        //上行参数  upDown 上下行标识 0 为下，1 为上
        if (configBeans != null) {
            for (int i = 0; i < configBeans.getConfig().size(); i++) {
                ConfigBeans.ConfigDTO config = configBeans.getConfig().get(i);
                // Same scan as the down lookup, but matching upDown "1". The event extra key is
                // still named "config_down_1".
                if (TextUtils.equals("1", config.getUpDown())) {
                    FlowerCollector.recordEvent("FD2199001007",
                            EventExtraBuilder.newBuilder()
                                    .setExtra("config_down_1", getConfig())
                                    .build());
                    return config;
                }
            }
        }
        return null;

    }

    public String getConfig() {
        SettingPrefHelper settingHelp = getSettingHelp();
        return settingHelp.getConfig();
    }

    /**
     * 获取用户id
     *
     * @return
     */
    public String getUserId() {
        SettingPrefHelper settingHelp = getSettingHelp();
        return settingHelp.getCurUserId();
    }

    /**
     * 获取 session（未加密）
     *
     * @return
     */
    public String getSession() {
        return getSession(false);
    }

    /**
     * 获取 session，为 true 时返回经过AES加密后以Base64编码的session
     */
    public String getSession(boolean aesDecrypt) {
        String session = getSettingHelp().getSession();
        Logger.d(TAG, "getSession: session loaded");
        // Starts as an empty array, so a failed encryption leaves zero bytes and the true branch
        // then returns an empty string.
        byte[] aesSession = new byte[0];
        try {
            // Encryption runs on every call, even when the plain session is requested, and the
            // encrypted result is only used when the flag is true.
            aesSession = AESUtil.encrypt(session, HttpConfig.SESSION_SECRET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d(TAG, "getSession: aes length:" + aesSession.length);
        if (aesDecrypt) {
            byte[] encode = Base64.encode(aesSession, Base64.DEFAULT);
            // Base64.DEFAULT wraps output every 76 characters and appends a trailing newline.
            // Stripping CR and LF gives a single-line token that can go in a header or parameter.
            return new String(encode, Charset.forName("UTF-8")).replaceAll("\r|\n", "");
        } else {
            return session;
        }
    }

    public DBUser change(JsonUser jsonUser) {
        DBUser dbUser = new DBUser();
        dbUser.setAddress(jsonUser.getAddress());
        dbUser.setEmail(jsonUser.getEmail());
        dbUser.setHeadpic(jsonUser.getHeadpic());
        dbUser.setIsnew(jsonUser.getIsnew());
        dbUser.setNickname(jsonUser.getNickname());
        dbUser.setSession(jsonUser.getSession());
        dbUser.setSex(jsonUser.getSex());
        dbUser.setSign(jsonUser.getSign());
        dbUser.setUserid(jsonUser.getUserid());
        dbUser.setNkstatus(jsonUser.getNkstatus());
        dbUser.setHaspwd(jsonUser.getHaspwd());
        // The four extras fields each fall back to an empty string when getExtras() is null, so
        // DBUser never receives a null from this path.
        dbUser.setAge(jsonUser.getExtras() != null ? jsonUser.getExtras().getAge() : "");
        dbUser.setHeight(jsonUser.getExtras() != null ? jsonUser.getExtras().getHeight() : "");
        dbUser.setWeight(jsonUser.getExtras() != null ? jsonUser.getExtras().getWeight() : "");
        dbUser.setJob(jsonUser.getExtras() != null ? jsonUser.getExtras().getJob() : "");
        return dbUser;
    }

    /**
     * 根据错误码判断是否需要踢出登录，已处理时返回 true
     */
    public boolean checkErrorCode(String code) {
        // Mapping: "100002" triggers kickOutLogin111 (request code 111). "020002", "000009",
        // "000007", "000008" and "600017" trigger kickOutLogin (request code 101). Any other code,
        // null included, returns false and starts nothing. For example, "600017" fails all four
        // inequality checks' opposite, matches the inner test, and returns true.
        if (TextUtils.equals("100002", code)) {
            kickOutLogin111();
            return true;
        }
        if (!TextUtils.equals("020002", code) && !TextUtils.equals("000009", code)
                && !TextUtils.equals("000007", code) && !TextUtils.equals("000008", code)) {
            if (TextUtils.equals("600017", code)) {
                kickOutLogin();
                return true;
            }
            return false;
        }
        kickOutLogin();
        return true;
    }

    public SettingPrefHelper getSettingHelp() {
        return SettingPrefHelper.getInstance();
    }


    /**
     * In this class, written only by the success path of getJzappConfig.
     */
    private void saveJzappConfig(String value) {
        SettingPrefHelper settingPrefHelper = getSettingHelp();
        settingPrefHelper.setJzappConfigValue(value);
    }


    public String getJzappConfigMsg() {
        SettingPrefHelper settingPrefHelper = getSettingHelp();
        String value = settingPrefHelper.getJzappConfigValue();
        // Turns a null preference into "", so callers never have to null-check the result.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    public String getDeviceUUID() {
        // Computed once: the MD5 of DeviceUuidFactory's UUID is persisted on the first call. Later
        // calls return the stored value without recomputing it.
        if (TextUtils.isEmpty(getSettingHelp().getDeiveUUid())) {
            getSettingHelp().setDeviceUUid(MD5.getStringMD5(DeviceUuidFactory.getUUID(mContext)));
        }
        return getSettingHelp().getDeiveUUid();
    }


    public String getDeviceId() {
        Logger.d(TAG, "getDeviceId -------");
        return getDeviceUUID();
    }

    public String getVersionName() {
        PackageManager pm = mContext.getPackageManager();
        try {
            // Reads this app's own package. A NameNotFoundException makes the method return ""
            // instead.
            PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public int getVersionCode() {
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), 0);
            // Returns 0 when the package lookup fails.
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Plain in-memory value with no persistence, so it goes back to 0 when the process restarts.
     */
    private int delCache = 0;

    public int getDelCache() {
        return delCache;
    }

    public void setDelCache(int delCache) {
        this.delCache = delCache;
    }

    public int getJzappConfigRichtext_H5_online() {
        //默认值
        int h5_version = UrlConstant.H5_VERSION;
        String configMsg = getJzappConfigMsg();
        if (TextUtils.isEmpty(configMsg)) {
            return h5_version;
        }
        try {
            JSONObject jsonObject = new JSONObject(configMsg);
            if (jsonObject.has("richtext_h5_ver")) {
                // optInt gives 0 if the value cannot be read as a number. For example,
                // {"richtext_h5_ver":3} yields 3, and {"richtext_h5_ver":"x"} yields 0.
                h5_version = jsonObject.optInt("richtext_h5_ver");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return h5_version;
    }


    public long getPwdError10() {
        SettingPrefHelper settingHelp = getSettingHelp();
        return settingHelp.getPwdError10();
    }

    public void setPwdError10(long pwdError10) {
        SettingPrefHelper settingHelp = getSettingHelp();
        settingHelp.setPwdError10(pwdError10);
    }

    public String getPhoneNum() {
        SettingPrefHelper settingHelp = getSettingHelp();
        return settingHelp.getPhoneNum();
    }

    public String getPhoneNumWithXXXX() {
        SettingPrefHelper settingHelp = getInstance().getSettingHelp();
        String phoneNum = settingHelp.getPhoneNum();
        // Requires at least 11 characters, because substring(7, 11) throws otherwise. For example,
        // "12345678901" becomes "123****8901". A null or empty number is returned unchanged.
        if (!TextUtils.isEmpty(phoneNum)) {
            String prefix = phoneNum.substring(0, 3);
            String suffix = phoneNum.substring(7, 11);
            phoneNum = prefix + "****" + suffix;
        }
        return phoneNum;
    }


    /**
     * 判断用户是否登录
     *
     * @return
     */
    public boolean isUserLogin() {
        String userId = getUserId();
        // getSession() still runs the AES step, and only the plain value is used. Login means both
        // the user id and the session are non-empty.
        String session = getSession();
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(session);
    }


    /**
     * 用户在别处登录被踢出账号，或者登录过期
     */
    public void kickOutLogin() {
        // Check-and-set on StaticContext's expire flag. Only the first call starts the activity,
        // and later calls return early until the flag is false again. Posting to the main looper
        // lets network callback threads call this method.
        if (StaticContext.getCookieIsExpire()) {
            return;
        }
        StaticContext.setCookieIsExpire(true);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("com.iflytek.jzapp.cookie.expire");
                intent.putExtra("requestCode", 101);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                StaticContext.getContext().startActivity(intent);
            }
        });
    }

    /**
     * 用户在别处注销账号，或者登录过期，需要重新登录校验
     */
    public void kickOutLogin111() {
        // Same guard and main-thread hop as kickOutLogin, but sends request code 111, which
        // checkErrorCode uses for "100002".
        if (StaticContext.getCookieIsExpire()) {
            return;
        }
        StaticContext.setCookieIsExpire(true);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("com.iflytek.jzapp.cookie.expire");
                intent.putExtra("requestCode", 111);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                StaticContext.getContext().startActivity(intent);
            }
        });
    }

    /**
     * session过期，点击登出
     */
    public void userSessionOut() {
        // Unlike the kickOut methods, this does not check or set the expire flag and starts the
        // activity directly on the calling thread.
        Intent intent = new Intent("com.iflytek.jzapp.cookie.expire");
        intent.putExtra("requestCode", 101);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        StaticContext.getContext().startActivity(intent);
    }

    /**
     * 账号注销
     */
    public void userAccountLogoff() {
        Intent intent = new Intent("com.iflytek.jzapp.cookie.expire");
        // Request code 113 marks account logoff. It also skips the expire-flag guard.
        intent.putExtra("requestCode", 113);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        StaticContext.getContext().startActivity(intent);
    }


    public int getPermissionsTips() {
        return getSettingHelp().getPermissionsTips();
    }

    public void setPermissionsTips(int tips) {
        getSettingHelp().setPermissionsTips(tips);
    }

    public String getR1_SN() {
        return getSettingHelp().getR1_SN();
    }

    public void setR1_SN(String sn) {
        getSettingHelp().setR1_SN(sn);
    }

    public void reset() {
        // Clears only the session and user id, which makes isUserLogin() false. Other stored
        // values, such as the phone number, device UUID and config, are kept.
        getSettingHelp().setSession("");
        getSettingHelp().setCurUserId("");
    }

    public String getModel(String fwMode) {
        try {
            // An empty or null mode becomes "0", which matches no branch and falls through to the
            // generic name.
            String finalFwMode = TextUtils.isEmpty(fwMode) ? "0" : fwMode;
            // A non-numeric string throws NumberFormatException, which the empty catch swallows,
            // so the result is the default "智能录音笔".
            int fwModeInt = Integer.valueOf(finalFwMode);
            if (fwModeInt == 1) {
                return "智能录音笔SR301";
            }
            if (fwModeInt == 2) {
                return "智能录音笔SR501";
            }
            if (fwModeInt == 3) {
                return "智能录音笔SR701";
            }
            if (fwModeInt == 4) {
                return "智能录音笔SR101";
            }
            if (fwModeInt == 5) {
                return "智能录音笔SR901";
            }
            if (fwModeInt == 6) {
                return "智能录音笔SR502";
            }
            if (fwModeInt == 7) {
                return "智能录音笔SR702";
            }
            if (fwModeInt == 8) {
                return "智能录音笔SR301Plus";
            }
            if (fwModeInt == 9) {
                return "智能录音笔SR502J";
            }
            if (fwModeInt == 10) {
                return "智能录音笔SR302";
            }
            if (fwModeInt == 11) {
                return "腕式录音笔R1";
            }
            if (fwModeInt == 12) {
                // Codes 12 and 4 both map to the same SR101 name.
                return "智能录音笔SR101";
            }
            if (fwModeInt == 13) {
                return "智能录音笔SR302Pro";
            }
        } catch (Exception e) {
        }
        return "智能录音笔";
    }

    public Boolean NET_WORK() {
        // Returns a boxed Boolean. When there is no network it also shows the err_net_work toast
        // as a side effect.
        if (NetWorkUtils.isNetWorking()) {
            return true;
        } else {
            MessageToast.showToast(R.string.err_net_work);
            return false;
        }
    }

    /**
     * 获取 JZAPP 配置信息并缓存
     */
    public void getJzappConfig() {
        // Fire-and-forget: a non-empty value replaces the stored config message. A null payload or
        // an error leaves the previous value in place.
        RequestApi.getInstance()
                .getJzappConfig()
                .subscribe(new BaseRxObserver<ResultV1<ConfigIot>>() {
                    @Override
                    public void onSuccess(ResultV1<ConfigIot> dataResultV1) {
                        ConfigIot data = dataResultV1.getData();
                        if (data == null) {
                            return;
                        }
                        String dataMsg = data.getValue();
                        if (!TextUtils.isEmpty(dataMsg)) {
                            saveJzappConfig(dataMsg);
                            Logger.e(dataMsg);
                        }
                    }

                    @Override
                    public void onError(ResponeThrowable responeThrowable) {
                    }
                });
    }

    /**
     * 获取隐私协议最新版本信息
     */
    public void getPrivacyAgreementVersion(OnPrivacyAgreementVersionCallback callback) {
        RequestApi.getInstance()
                .getPrivacyAgreementVersion()
                .subscribe(new BaseRxObserver<ResultV1<ConfigPrivacyAgreementVersion>>() {
                    @Override
                    public void onSuccess(ResultV1<ConfigPrivacyAgreementVersion> bean) {
                        // A missing payload or empty value ends processing without touching stored
                        // versions or calling the callback.
                        String value = bean.getData() != null ? bean.getData().getValue() : null;
                        if (TextUtils.isEmpty(value)) {
                            return;
                        }
                        ArrayList<Map<String, String>> listMapByJson = JsonUtils.getListMapByJson(value);
                        // Only the first map of the parsed list is read, using its "iflyjz" and
                        // "account" keys. Either key may be null if absent.
                        if (listMapByJson.size() > 0) {
                            Map<String, String> map = listMapByJson.get(0);
                            String iflyjzVersion = map.get("iflyjz");
                            String accountVersion = map.get("account");

                            Logger.e("PrivacyAgreementVersion", iflyjzVersion);
                            Logger.e("PrivacyAgreementVersion", accountVersion);

                            String agreementVersionIflyjz = getSettingHelp().getAgreementVersionIflyjz();
                            String agreementVersionAccount = getSettingHelp().getAgreementVersionAccount();

                            // First run: when either stored version is empty, both server versions
                            // are saved and levelUp is not called.
                            if (TextUtils.isEmpty(agreementVersionIflyjz) || TextUtils.isEmpty(agreementVersionAccount)) {
                                getSettingHelp().setAgreementVersionIflyjz(iflyjzVersion);
                                getSettingHelp().setAgreementVersionAccount(accountVersion);
                            } else {
                                // A difference in either version triggers levelUp. The stored
                                // versions are not updated here, so levelUp fires on every call
                                // until they are.
                                if (!TextUtils.equals(iflyjzVersion, agreementVersionIflyjz) ||
                                        !TextUtils.equals(accountVersion, agreementVersionAccount)) {
                                    if (callback != null) {
                                        callback.levelUp(iflyjzVersion, accountVersion);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ResponeThrowable responeThrowable) {
                    }
                });
    }

    /**
     * 获取 JZAPP 服务器动态配置信息
     */
    public void loadConfig(boolean isDefault) {
        // The isDefault flag bounds the fallback. A failed non-default request issues one request
        // with true, and a true request never issues another, so there are at most two requests
        // per call.
        RequestApi.getInstance().getConfigOrModel(isDefault).subscribe(new BaseRxObserver<ResultV1<ConfigOrModel>>() {

            @Override
            public void onSuccess(ResultV1<ConfigOrModel> result) {
                Logger.e(String.valueOf(result.getData()));
                String configMsg = result.getData() != null ? result.getData().getValue() : null;
                if (!TextUtils.isEmpty(configMsg)) {
                    Logger.e(configMsg);
                    try {
                        ConfigBeans parseBean = new Gson().fromJson(configMsg, ConfigBeans.class);
                        // Uses the same two-entry rule as getConfigBeans, so anything stored here
                        // also passes that later check.
                        if (parseBean.getConfig() != null && parseBean.getConfig().size() == 2) {
                            List<ConfigBeans.ConfigDTO> config = parseBean.getConfig();
                            //最终这里是获取到了两个ConfigDTO并且都有正确值才return，其他情况走默认配置
                            for (int i = 0; i < config.size(); i++) {
                                ConfigBeans.ConfigDTO configDTO = config.get(i);
                                String byteNum = configDTO.getByteNum();
                                String connLatency = configDTO.getConnLatency();
                                String intervalMax = configDTO.getIntervalMax();
                                String intervalMin = configDTO.getIntervalMin();
                                String packNum = configDTO.getPackNum();
                                String timeout = configDTO.getTimeout();
                                String upDown = configDTO.getUpDown();
                                // A single empty field in either entry rejects the whole config.
                                // Nothing is stored, and a non-default request falls back to the
                                // default one.
                                if (TextUtils.isEmpty(byteNum)
                                        || TextUtils.isEmpty(connLatency)
                                        || TextUtils.isEmpty(intervalMax)
                                        || TextUtils.isEmpty(intervalMin)
                                        || TextUtils.isEmpty(packNum)
                                        || TextUtils.isEmpty(timeout)
                                        || TextUtils.isEmpty(upDown)) {
                                    //有为空情况进入
                                    if (!isDefault) {
                                        loadConfig(true);
                                    }
                                    return;
                                }
                            }
                            // Reached only when both entries have all seven fields non-empty. Only
                            // then does the stored config change.
                            JZHelp.getInstance().setConfig(configMsg);
                            return;
                        }
                    } catch (Exception e) {
                        //解析异常
                    }
                }
                //配置无效时，如果不是默认配置就请求默认配置
                if (!isDefault) {
                    // Covers an empty value, a parse exception, or a list that does not have
                    // exactly two entries.
                    loadConfig(true);
                }
            }

            @Override
            public void onError(ResponeThrowable responeThrowable) {
                Logger.e(responeThrowable.getMessage());
                //error时，如果不是默认配置就请求默认默认配置
                if (!isDefault) {
                    loadConfig(true);
                }
            }
        });
    }


    /**
     * Always ends in exactly one of the callback's two methods. A fresh server value is tried
     * first. A null payload, empty value, error or unparseable value falls back to the cached
     * config.
     */
    public void loadConfigIot(ConfigIotCallBack configIotCallBack) {
        RequestApi.getInstance().getConfigIot().subscribe(new BaseRxObserver<ResultV1<ConfigIot>>() {

            @Override
            public void onSuccess(ResultV1<ConfigIot> result) {
                Logger.e(String.valueOf(result.getData()));
                ConfigIot data = result.getData();
                if (data == null) {
                    String config = SettingPrefHelper.getInstance().getConfigIot();
                    // The true flag marks this string as cached, so a parse failure reports
                    // onError instead of falling back again.
                    paConfigIot(configIotCallBack, config, true);
                    return;
                }
                String configMsg = data.getValue();
                if (!TextUtils.isEmpty(configMsg)) {
                    Logger.e(configMsg);
                    paConfigIot(configIotCallBack, configMsg, false);
                } else {
                    //没有返回数据返回缓存
                    String config = SettingPrefHelper.getInstance().getConfigIot();
                    paConfigIot(configIotCallBack, config, true);
                }
            }

            @Override
            public void onError(ResponeThrowable responeThrowable) {
                Logger.e(responeThrowable.getMessage());

                String config = SettingPrefHelper.getInstance().getConfigIot();
                paConfigIot(configIotCallBack, config, true);
            }
        });
    }



    /**
     * The empty flag means configMsg came from the cache. Only non-cached input is saved, and only
     * after parsing and the callback both succeed.
     */
    private void paConfigIot(ConfigIotCallBack configIotCallBack, String configMsg, boolean empty) {
        Logger.e(configMsg);
        try {
            ConfigIotBeans parseBean = new Gson().fromJson(configMsg, ConfigIotBeans.class);
            // The callback runs inside the try. An exception thrown by the callback itself is
            // caught like a parse error, and for fresh input the callback is then invoked again
            // with the cached config.
            configIotCallBack.onSuccess(parseBean.getConfig());
            if (!empty) {
                SettingPrefHelper.getInstance().setConfigIot(configMsg);
            }
        } catch (Exception e) {
            // Cached input that fails, including a null or empty cache where Gson returns null and
            // getConfig() throws, ends the recursion with onError.
            if (empty) {
                configIotCallBack.onError(e.getMessage());
            } else {
                //解析异常，返回缓存
                String configBack = SettingPrefHelper.getInstance().getConfigIot();
                // The recursive call passes true, so this retry happens at most once.
                paConfigIot(configIotCallBack, configBack, true);
            }
        }
    }


    /**
     * 用户主动退出账号
     */
    public void userLogout(LogoutCallBack callBack) {
        // Uses the unencrypted session. Local login state is cleared by reset() only after the
        // server confirms, so on error the user stays logged in locally.
        String secretId = JZHelp.getInstance().getUserId();
        String session = JZHelp.getInstance().getSession();
        RequestApi.getInstance().getLogoutExit(secretId, session)
                .subscribe(new BaseRxObserver<ResponseLogin<Object>>() {

                    @Override
                    public void onSuccess(ResponseLogin<Object> response) {
                        reset();
                        if (null != callBack) {
                            callBack.onSuccess();
                        }
                    }

                    @Override
                    public void onError(ResponeThrowable responeThrowable) {
                        if (null != callBack) {
                            callBack.onError(responeThrowable.getMessage());
                        }
                    }
                });
    }

    /**
     * Same flow as userLogout, but calls the account-delete endpoint, whose response carries a
     * String. Local state is reset only on success.
     */
    public void userDelete(LogoutCallBack callBack) {
        String secretId = JZHelp.getInstance().getUserId();
        String session = JZHelp.getInstance().getSession();
        RequestApi.getInstance().getLogoutDelete(secretId, session)
                .subscribe(new BaseRxObserver<ResponseLogin<String>>() {

                    @Override
                    public void onSuccess(ResponseLogin<String> response) {
                        reset();
                        if (null != callBack) {
                            callBack.onSuccess();
                        }
                    }

                    @Override
                    public void onError(ResponeThrowable responeThrowable) {
                        if (null != callBack) {
                            callBack.onError(responeThrowable.getMessage());
                        }
                    }
                });
    }
}
