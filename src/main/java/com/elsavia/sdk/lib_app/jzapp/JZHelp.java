/*
 * Singleton that wraps the user and device state held in SettingPrefHelper (user id, session,
 * device UUID, serial number, stored config JSON) and exposes app package details and network
 * actions through RequestApi. init must run first, because the device UUID, cache directory and
 * version lookups all read mContext. loadConfig fetches a two-entry connection config, checks
 * every field and stores the raw JSON; getConfigBeansUp and getConfigBeansDown parse that stored
 * JSON again on each call. loadConfigIot passes the parsed IoT config to a callback, caching a
 * fresh server value and falling back to the cached one.
 */
package com.elsavia.sdk.lib_app.jzapp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.elsavia.sdk.lib_app.jzapp.bean.ConfigBeans;
import com.elsavia.sdk.lib_app.jzapp.bean.ConfigIotBeans;
import com.elsavia.sdk.lib_app.jzapp.callback.ConfigIotCallBack;
import com.elsavia.sdk.lib_app.jzapp.callback.LogoutCallBack;
import com.elsavia.sdk.lib_app.jzapp.db.DBUser;
import com.elsavia.sdk.lib_app.jzapp.http.HttpConfig;
import com.elsavia.sdk.lib_app.jzapp.http.api.RequestApi;
import com.elsavia.sdk.lib_app.jzapp.http.api.ResponseLogin;
import com.elsavia.sdk.lib_app.jzapp.http.api.Result;
import com.elsavia.sdk.lib_app.jzapp.http.entity.loginentity.JsonUser;
import com.elsavia.sdk.lib_app.jzapp.http.exception.ResponeThrowable;
import com.elsavia.sdk.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.elsavia.sdk.lib_app.jzapp.http.util.Logger;
import com.elsavia.sdk.lib_app.jzapp.iData.EventExtraBuilder;
import com.elsavia.sdk.lib_app.jzapp.iData.FlowerCollector;
import com.elsavia.sdk.lib_app.jzapp.sp.SettingPrefHelper;
import com.elsavia.sdk.lib_app.jzapp.utils.string.MD5;
import com.elsavia.sdk.lib_app.jzapp.utils.sys.DeviceUuidFactory;
import com.elsavia.sdk.lib_app.jzapp.utils.sys.FileUtil;
import com.elsavia.sdk.lib_app.net.AESUtil;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import f.f.b.Gson;
import f.f.b.JsonElement;
import f.f.b.JsonObject;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONObject;

/**
 * 基座获取帮助文件
 */
public class JZHelp {
    public static JZHelp instance;
    /**
     * Holds the result of DBHelp.getInstance().init(context); it is null until init runs.
     */
    public DBHelp dbHelp = null;
    public Context mContext;
    public final static String TAG = "JZHelp";

    public static JZHelp getInstance() {
        if (instance == null) {
            instance = new JZHelp();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // Opens the database if needed and stores the context on the shared DBHelp.
        dbHelp = DBHelp.getInstance().init(context);
    }

    public String getPhoneNum() {
        return getSettingHelp().getPhoneNum();
    }

    public String getPhoneNumWithXXXX() {
        String phoneNum = getInstance().getSettingHelp().getPhoneNum();
        if (!TextUtils.isEmpty(phoneNum)) {
            // Keeps the first three and last four characters, e.g. "12345678901" becomes
            // "123****8901". A non-empty value shorter than 11 characters throws
            // StringIndexOutOfBoundsException.
            phoneNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, 11);
        }
        return phoneNum;
    }

    public String getUserId() {
        return getSettingHelp().getCurUserId();
    }

    public String getSession() {
        return getSession(false);
    }

    /**
     * With isEncrypted, the stored session is AES-encrypted with HttpConfig.SESSION_SECRET and
     * then Base64-encoded. If encryption throws, aes stays an empty array and the result is "".
     * Without the flag, the plain session is returned.
     */
    public String getSession(boolean isEncrypted) {
        String session = getSettingHelp().getSession();
        byte[] aes = new byte[0];
        try {
            aes = AESUtil.encrypt(session, HttpConfig.SESSION_SECRET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isEncrypted) {
            byte[] encode = Base64.encode(aes, Base64.DEFAULT);
            // Base64.DEFAULT wraps long output and ends it with a newline, so line breaks are
            // stripped to give a single-line token.
            return new String(encode, Charset.forName("UTF-8")).replaceAll("\r|\n", "");
        }
        return session;
    }

    public boolean isUserLogin() {
        String curUserId = getUserId();
        String session = getSession();
        // Both the user id and the session must be non-empty, so after reset this returns false.
        return !TextUtils.isEmpty(curUserId) && !TextUtils.isEmpty(session);
    }

    public void reset() {
        getSettingHelp().setSession("");
        getSettingHelp().setCurUserId("");
    }

    public SettingPrefHelper getSettingHelp() {
        return SettingPrefHelper.getInstance();
    }

    public String getPKGName() {
        return "com.iflytek.jzapp";
    }

    public String getDeviceId() {
        DebugLog.d(TAG, "getDeviceId -------");
        return getDeviceUUID();
    }

    public String getR1_SN() {
        return getSettingHelp().getR1_SN();
    }

    public void setR1_SN(String sn) {
        getSettingHelp().setR1_SN(sn);
    }

    public String getAudioCacheFile() {
        String path = FileUtil.getExternalPath() + File.separator + "audiocache";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public String getCacheFile() {
        return FileUtil.getDiskCacheDir(mContext);
    }

    public String getDeviceUUID() {
        if (TextUtils.isEmpty(getSettingHelp().getDeiveUUid())) {
            // The UUID is generated only once, as the MD5 of DeviceUuidFactory's value, and
            // stored. Later calls read the stored string.
            getSettingHelp().setDeviceUUid(MD5.getStringMD5(DeviceUuidFactory.getUUID(mContext)));
        }
        return getSettingHelp().getDeiveUUid();
    }

    public String getVersionName() {
        PackageManager pm = mContext.getPackageManager();
        try {
            // Looks up this app's own package; "" is returned if the lookup fails.
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(),
                    0);
            return pi.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public int getVersionCode() {
        PackageManager pm = mContext.getPackageManager();
        try {
            // Same lookup as getVersionName, with 0 as the fallback.
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(),
                    0);
            return pi.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getSDDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public boolean getDebugEnable() {
        return !TextUtils.equals("release", "release");
    }

    /**
     * isDefault picks which config request RequestApi sends. A failed or invalid non-default
     * result triggers exactly one retry with isDefault true. A failed default result stops there
     * and leaves the stored config unchanged.
     */
    public void loadConfig(boolean isDefault) {
        RequestApi.getInstance().getConfigOrModel(isDefault).subscribe(new BaseRxObserver<Result<JsonObject>>() {
            @Override
            public void onSuccess(Result<JsonObject> jsonObjectResult) {
                Logger.e(String.valueOf(jsonObjectResult.getBiz()));
                JsonObject biz = jsonObjectResult.getBiz();
                // A missing biz or missing "value" skips parsing and goes straight to the fallback
                // branch.
                JsonElement value = biz != null ? biz.get("value") : null;
                boolean isOk = false;
                if (value != null) {
                    String value1 = value.getAsString();
                    Logger.e(value1);
                    try {
                        ConfigBeans configBeans = new Gson().fromJson(value1, ConfigBeans.class);
                        // The config must have exactly two entries. Any other count leaves isOk
                        // false, so nothing is stored.
                        if (configBeans.getConfig() != null && configBeans.getConfig().size() == 2) {
                            List<ConfigBeans.ConfigDTO> config = configBeans.getConfig();
                            for (int i = 0; i < config.size(); i++) {
                                ConfigBeans.ConfigDTO configDTO = config.get(i);
                                String byteNum = configDTO.getByteNum();//单包发送字节数
                                String connLatency = configDTO.getConnLatency();//的连接延迟
                                String intervalMax = configDTO.getIntervalMax();//间隔参数最大值
                                String intervalMin = configDTO.getIntervalMin();//间隔参数最小值
                                String packNum = configDTO.getPackNum();//发送多少包触发flash写入
                                String timeout = configDTO.getTimeout();//连接超时时间
                                String upDown = configDTO.getUpDown();//上行下行标志  0：下行数据1：上行数据
                                // One empty field in any entry rejects the whole config, and break
                                // stops at the first bad entry. isOk ends true only if every entry
                                // passes.
                                if (TextUtils.isEmpty(byteNum) || TextUtils.isEmpty(connLatency) ||
                                        TextUtils.isEmpty(intervalMax) || TextUtils.isEmpty(intervalMin) ||
                                        TextUtils.isEmpty(packNum) || TextUtils.isEmpty(timeout) ||
                                        TextUtils.isEmpty(upDown)) {
                                    isOk = false;
                                    break;
                                }
                                isOk = true;
                            }
                        }
                    } catch (Exception e) {
                        // Malformed JSON, a null parse result or a getter throwing on a missing
                        // field all count as invalid here.
                        isOk = false;
                    }

                    if (isOk) {
                        // Only the raw JSON string is stored; getConfigBeans parses it again on
                        // each read.
                        JZHelp.getInstance().setConfig(value1);
                    } else {
                        if (!isDefault) {
                            loadConfig(true);
                        }
                    }
                } else {
                    if (!isDefault) {
                        loadConfig(true);
                    }
                }
            }

            @Override
            public void onError(ResponeThrowable e) {
                Logger.e(e.getMessage());
                if (!isDefault) {
                    loadConfig(true);
                }
            }
        });
    }

    public void setConfig(String value) {
        getSettingHelp().setConfig(value);
    }

    public String getConfig() {
        return getSettingHelp().getConfig();
    }

    public ConfigBeans.ConfigDTO getConfigBeansDown() {
        ConfigBeans configBeans = getConfigBeans();
        if (configBeans != null) {
            for (int i = 0; i < configBeans.getConfig().size(); i++) {
                ConfigBeans.ConfigDTO configDTO = configBeans.getConfig().get(i);
                // Returns the first entry whose upDown is "0" and records an analytics event that
                // carries the whole stored config. The result is null when no valid config is
                // stored or no entry matches.
                if (TextUtils.equals("0", configDTO.getUpDown())) {
                    FlowerCollector.recordEvent("FD2199001006",
                            EventExtraBuilder.newBuilder()
                                    .setExtra("config_down_0", getConfig())
                                    .build());
                    return configDTO;
                }
            }
        }
        return null;
    }

    public ConfigBeans.ConfigDTO getConfigBeansUp() {
        ConfigBeans configBeans = getConfigBeans();
        if (configBeans != null) {
            for (int i = 0; i < configBeans.getConfig().size(); i++) {
                ConfigBeans.ConfigDTO configDTO = configBeans.getConfig().get(i);
                // Same as getConfigBeansDown but matches upDown "1"; the event extra key is still
                // named config_down_1.
                if (TextUtils.equals("1", configDTO.getUpDown())) {
                    FlowerCollector.recordEvent("FD2199001007",
                            EventExtraBuilder.newBuilder()
                                    .setExtra("config_down_1", getConfig())
                                    .build());

                    return configDTO;
                }
            }
        }
        return null;
    }

    /**
     * Returns a result only for stored JSON that parses to exactly two entries. Empty storage, a
     * parse error or a null entry list (whose exception is caught) all give null.
     */
    public ConfigBeans getConfigBeans() {
        if (!TextUtils.isEmpty(getConfig())) {
            try {
                ConfigBeans configBeans = new Gson().fromJson(getConfig(), ConfigBeans.class);
                if (configBeans.getConfig().size() == 2) {
                    return configBeans;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Local session and user id are cleared only after the server reports success; on error they
     * stay and the callback gets the message.
     */
    public void userDelete(LogoutCallBack callBack) {
        RequestApi.getInstance().getLogoutDelete(getInstance().getUserId(),
                getInstance().getSession())
                .subscribe(new BaseRxObserver<ResponseLogin<String>>() {
                    @Override
                    public void onSuccess(ResponseLogin<String> stringResponseLogin) {
                        reset();
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    }

                    @Override
                    public void onError(ResponeThrowable e) {
                        if (callBack != null) {
                            callBack.onError(e.getMessage());
                        }
                    }
                });
    }

    /**
     * The user id and session are read before the request; reset runs only in onSuccess, so a
     * failed logout keeps the user logged in.
     */
    public void userLogout(LogoutCallBack callBack) {
        String userId = getUserId();
        String session = getSession();
        RequestApi.getInstance().getLogoutExit(userId, session)
                .subscribe(new BaseRxObserver<ResponseLogin<JSONObject>>() {
                    @Override
                    public void onSuccess(ResponseLogin<JSONObject> jsonObjectResponseLogin) {
                        reset();
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    }

                    @Override
                    public void onError(ResponeThrowable e) {
                        if (callBack != null) {
                            callBack.onError(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Copies the response fields into a new DBUser. Age, height, weight and job come from extras
     * and become "" when extras is null.
     */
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
        dbUser.setAge(jsonUser.getExtras() != null ? jsonUser.getExtras().getAge() : "");
        dbUser.setHeight(jsonUser.getExtras() != null ? jsonUser.getExtras().getHeight() : "");
        dbUser.setWeight(jsonUser.getExtras() != null ? jsonUser.getExtras().getWeight() : "");
        dbUser.setJob(jsonUser.getExtras() != null ? jsonUser.getExtras().getJob() : "");
        return dbUser;
    }

    /**
     * A null biz, a missing "value" or a request error all fall back to the cached IoT config,
     * passed with isDefault true so it is never written back.
     */
    public void loadConfigIot(ConfigIotCallBack configIotCallBack) {
        RequestApi.getInstance().getConfigIot()
                .subscribe(new BaseRxObserver<Result<JsonObject>>() {
                    @Override
                    public void onSuccess(Result<JsonObject> jsonObjectResult) {
                        Logger.e(String.valueOf(jsonObjectResult.getBiz()));
                        JsonObject biz = jsonObjectResult.getBiz();
                        if (biz == null) {
                            String configIot = SettingPrefHelper.getInstance().getConfigIot();
                            paConfigIot(configIotCallBack, configIot, true);
                            return;
                        }
                        JsonElement value = biz.get("value");

                        if (value != null) {
                            String value1 = value.getAsString();
                            Logger.e(value1);
                            paConfigIot(configIotCallBack, value1, false);
                        } else {
                            String configIot = SettingPrefHelper.getInstance().getConfigIot();
                            paConfigIot(configIotCallBack, configIot, true);
                        }
                    }

                    @Override
                    public void onError(ResponeThrowable e) {
                        Logger.e(e.getMessage());
                        String configIot = SettingPrefHelper.getInstance().getConfigIot();
                        paConfigIot(configIotCallBack, configIot, true);
                    }
                });
    }

    /**
     * The callback gets success before the fresh value is cached, so only a server value that
     * parses is saved. If the server value fails, the cached one is tried once; if the cached
     * value fails too, onError is called. This keeps recursion to one level.
     */
    private void paConfigIot(ConfigIotCallBack iotCallBack, String value1, boolean isDefault) {
        Logger.e(value1);
        try {
            ConfigIotBeans configIotBeans = new Gson().fromJson(value1, ConfigIotBeans.class);
            iotCallBack.onSuccess(configIotBeans.getConfig());
            if (!isDefault) {
                SettingPrefHelper.getInstance().setConfigIot(value1);
            }
        } catch (Exception e) {
            if (!isDefault) {
                String configIot = SettingPrefHelper.getInstance().getConfigIot();
                paConfigIot(iotCallBack, configIot, true);
            } else {
                iotCallBack.onError(e.getMessage());
            }
        }
    }
}
