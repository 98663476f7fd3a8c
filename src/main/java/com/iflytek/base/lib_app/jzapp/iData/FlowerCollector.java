/*
 * Wraps the IFlyCollector analytics SDK and the IFlyCrashCollector crash SDK behind static
 * helpers. initIData configures and starts both SDKs from one app id and channel, then binds the
 * logged-in user. Each recordEvent overload builds a map of common fields (platform, account,
 * formatted time, app version), may merge caller extras, and submits it as an event with a fixed
 * duration. The account, user id, version, device id and debug flags all come from the JZHelp
 * singleton, and ElsaviaSdk decides whether each event is flushed at once.
 */
package com.iflytek.base.lib_app.jzapp.iData;

import android.os.Build;
import android.text.TextUtils;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.ElsaviaSdk;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.utils.ResourceUtil;
import com.iflytek.base.lib_app.jzapp.utils.TimeFormatUtils;
import com.iflytek.base.lib_app.utils.string.StringUtil;
import com.iflytek.common.util.IFlyCrashLogger;
import com.iflytek.crash.idata.IFlyCrashCollector;
import com.iflytek.idata.IFlyCollector;
import com.iflytek.idata.OnlineConfigListener;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FlowerCollector {
    public static final String TAG = FlowerCollector.class.getSimpleName();
    /**
     * App id that the no-argument initIData passes to both the analytics and the crash
     * configuration.
     */
    private static final String APP_ID_IDATA = "YOUR_IDATA_APP_ID";

    /**
     * Does nothing unless JZHelp reports a login. The phone number is the bound user id, and the
     * user id, device model and version go in as extras. initIData builds the same extras, so a
     * change to the key set belongs in both places.
     */
    public static void bind() {
        if (JZHelp.getInstance().isUserLogin()) {
            bindUser(JZHelp.getInstance().getPhoneNum(),
                    EventExtraBuilder.newBuilder()
                            .setExtra("d_username", JZHelp.getInstance().getUserId())
                            .setExtra("d_device", android.os.Build.MODEL)
                            .setExtra("d_version", JZHelp.getInstance().getVersionName())
                            .build());
        }
    }

    /**
     * Binding is skipped silently when the extras map is null or StringUtil reports the user id as
     * empty.
     */
    public static void bindUser(String userId, Map<String, String> extraMap) {
        if (extraMap != null && !StringUtil.isEmpty(userId)) {
            IFlyCollector.bindUser(userId, extraMap);
        }
    }


    public static void initIData() {
        initIData(APP_ID_IDATA);
    }

    /**
     * Stamps the event with the current time. If formatting throws ParseException, the trace is
     * printed, the "onTime" entry is left out, and the event is still sent.
     */
    public static void recordEvent(String flowerCollectorCode) {
        Logger.d(TAG, "recordEvent:flowerCollectorCode = " + flowerCollectorCode);
        HashMap<String, String> param = new HashMap();
        param.put("appType", "android");
        param.put("account", JZHelp.getInstance().getPhoneNum());
        try {
            param.put("onTime", TimeFormatUtils.longToString(TimeFormatUtils.getCurrentTimeMillis(), "yyyy-MM-dd HH:mm:ss:SS"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        param.put("appVersion", JZHelp.getInstance().getVersionName());
        IFlyCollector.onEvent(new IFlyCollector.EventInfo(flowerCollectorCode).setDuration(3000).setUdMap(param));
        // In idata debug mode the queued event is flushed right away rather than waiting for the
        // ten-minute send interval set in initIData; every overload repeats this check.
        if (ElsaviaSdk.getInstance().isIdataDebug()) {
            IFlyCollector.flush();
        }
    }

    /**
     * Debug mode is set before IFlyCollector.init, and the user is bound only after init has run.
     * The channel value read here is reused for the crash collector, so both SDKs report the same
     * channel.
     */
    public static void initIData(String appId) {
        // 若要开启调试模式，请在初始化前调用本方法，false关闭调试，true打开调试
        // 开启调试模式可以将所有调试信息打印出来，方便调试，投放到线上后请务必关
        IFlyCollector.setDebugMode(JZHelp.getInstance().getDebugEnable());
        // 初始化配置
        IFlyCollector.Config config = new IFlyCollector.Config();
        // appId
        config.setAppId(appId);
        // 是否自动页面打点
        config.setAutoPage(true);
        // 渠道号
        long channelId = ResourceUtil.getMetaDataIntValue(BaseApplication.getContext(), "channel_Id");
        Logger.i("ifly_net_" + TAG, "onCreate: channelId:" + channelId);
        // The numeric channel is sent as its decimal string, so a meta-data value of 12 becomes
        // "12".
        config.setChannel("" + channelId);
        // 缓存条数
        config.setMaxCacheSize(3);
        // 是否监控异常
        config.setCatchUncaughtException(true);
        // 是否监控Error
        config.setCatchBlock(true);
        // 发送间隔时间，10分钟
        config.setSendInterval(10 * 60 * 1000);
        // 应用内唯一标识，使用app自己的设备标识
        IFlyCollector.setDUID(JZHelp.getInstance().getDeviceId());
        // 初始化
        IFlyCollector.init(BaseApplication.getInstance(), config);

        // Repeats bind() inline; for a logged-out user no binding happens until bind() is called
        // later.
        if (JZHelp.getInstance().isUserLogin()) {
            bindUser(JZHelp.getInstance().getPhoneNum(),
                    EventExtraBuilder.newBuilder()
                            .setExtra("d_username", JZHelp.getInstance().getUserId())
                            .setExtra("d_device", android.os.Build.MODEL)
                            .setExtra("d_version", JZHelp.getInstance().getVersionName())
                            .build());
        }

        // 同步使用云端配置
        IFlyCollector.updateCustomConfig(new OnlineConfigListener() {
            @Override
            public void onDataReceived(JSONObject onlineConfig) {
            }
        });

        // The crash SDK gets its own debug flags and config but takes the same app id, channel
        // string and version name as the analytics config above.
        IFlyCrashCollector.setDebugMode(JZHelp.getInstance().getDebugEnable());
        IFlyCrashLogger.setDebugLogging(JZHelp.getInstance().getDebugEnable());
        // 初始化配置
        IFlyCrashCollector.Config configCrash = new IFlyCrashCollector.Config();
        // appId
        configCrash.setAppId(appId);
        // 渠道号
        configCrash.setChannel("" + channelId);
        // 版本号
        configCrash.setCrashVersion(JZHelp.getInstance().getVersionName());
        // 是否监控异常
        configCrash.setCatchCrashException(true);
        // 初始化
        IFlyCrashCollector.init(BaseApplication.getInstance(), configCrash);


    }

    /**
     * Same as recordEvent(code), except that "onTime" formats the caller's epoch milliseconds
     * instead of the current time, which lets a past event keep its original time.
     */
    public static void recordEvent(String flowerCollectorCode, long eventTime) {
        Logger.d(TAG, "recordEvent:flowerCollectorCode = " + flowerCollectorCode);
        HashMap<String, String> param = new HashMap();
        param.put("appType", "android");
        param.put("account", JZHelp.getInstance().getPhoneNum());
        try {
            param.put("onTime", TimeFormatUtils.longToString(eventTime, "yyyy-MM-dd HH:mm:ss:SS"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        param.put("appVersion", JZHelp.getInstance().getVersionName());
        IFlyCollector.onEvent(new IFlyCollector.EventInfo(flowerCollectorCode).setDuration(3000).setUdMap(param));
        if (ElsaviaSdk.getInstance().isIdataDebug()) {
            IFlyCollector.flush();
        }
    }

    /**
     * A null or empty accountId falls back to the phone number from JZHelp; any other value
     * replaces it as "account".
     */
    public static void recordEvent(String flowerCollectorCode, String accountId) {
        Logger.d(TAG, "recordEvent:flowerCollectorCode = " + flowerCollectorCode);
        HashMap<String, String> param = new HashMap();
        param.put("appType", "android");
        param.put("account", TextUtils.isEmpty(accountId) ? JZHelp.getInstance().getPhoneNum() : accountId);
        try {
            param.put("onTime", TimeFormatUtils.longToString(TimeFormatUtils.getCurrentTimeMillis(), "yyyy-MM-dd HH:mm:ss:SS"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        param.put("appVersion", JZHelp.getInstance().getVersionName());
        IFlyCollector.onEvent(new IFlyCollector.EventInfo(flowerCollectorCode).setDuration(3000).setUdMap(param));
        if (ElsaviaSdk.getInstance().isIdataDebug()) {
            IFlyCollector.flush();
        }
    }

    /**
     * Extras are merged with putAll after the common fields, so an extra key overrides a default.
     * For example, {"account":"a1"} replaces the phone number, and {"appType":"x"} replaces
     * "android". A null map sends only the common fields.
     */
    public static void recordEvent(String flowerCollectorCode, Map<String, String> extraParam) {
        Logger.d(TAG, "recordEvent:flowerCollectorCode = " + flowerCollectorCode);
        HashMap<String, String> param = new HashMap();
        param.put("appType", "android");
        param.put("account", JZHelp.getInstance().getPhoneNum());
        try {
            param.put("onTime", TimeFormatUtils.longToString(TimeFormatUtils.getCurrentTimeMillis(), "yyyy-MM-dd HH:mm:ss:SS"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        param.put("appVersion", JZHelp.getInstance().getVersionName());
        if (extraParam != null) {
            Logger.d(TAG, "recordEvent:extraParams = " + extraParam.toString());
            param.putAll(extraParam);
        }
        IFlyCollector.onEvent(new IFlyCollector.EventInfo(flowerCollectorCode).setDuration(3000).setUdMap(param));
        if (ElsaviaSdk.getInstance().isIdataDebug()) {
            IFlyCollector.flush();
        }
    }

    /**
     * Combines the extras merge with a caller-supplied time. An "onTime" key in the extras still
     * wins over the formatted eventTime, because putAll runs last.
     */
    public static void recordEvent(String flowerCollectorCode, Map<String, String> extraParam, long eventTime) {
        Logger.d(TAG, "recordEvent:flowerCollectorCode = " + flowerCollectorCode);
        HashMap<String, String> param = new HashMap();
        param.put("appType", "android");
        param.put("account", JZHelp.getInstance().getPhoneNum());
        try {
            param.put("onTime", TimeFormatUtils.longToString(eventTime, "yyyy-MM-dd HH:mm:ss:SS"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        param.put("appVersion", JZHelp.getInstance().getVersionName());
        if (extraParam != null) {
            Logger.d(TAG, "recordEvent:extraParams = " + extraParam.toString());
            param.putAll(extraParam);
        }
        IFlyCollector.onEvent(new IFlyCollector.EventInfo(flowerCollectorCode).setDuration(3000).setUdMap(param));
        if (ElsaviaSdk.getInstance().isIdataDebug()) {
            IFlyCollector.flush();
        }
    }

    /**
     * The account is chosen as in recordEvent(code, accountId), but the merge runs afterwards, so
     * an "account" key in the extras overrides even a non-empty accountId.
     */
    public static void recordEvent(String flowerCollectorCode, String accountId, Map<String, String> extraParam) {
        Logger.d(TAG, "recordEvent:flowerCollectorCode = " + flowerCollectorCode);
        HashMap<String, String> param = new HashMap();
        param.put("appType", "android");
        param.put("account", TextUtils.isEmpty(accountId) ? JZHelp.getInstance().getPhoneNum() : accountId);
        try {
            param.put("onTime", TimeFormatUtils.longToString(TimeFormatUtils.getCurrentTimeMillis(), "yyyy-MM-dd HH:mm:ss:SS"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        param.put("appVersion", JZHelp.getInstance().getVersionName());
        if (extraParam != null) {
            Logger.d(TAG, "recordEvent:extraParams = " + extraParam.toString());
            param.putAll(extraParam);
        }
        IFlyCollector.onEvent(new IFlyCollector.EventInfo(flowerCollectorCode).setDuration(3000).setUdMap(param));
        if (ElsaviaSdk.getInstance().isIdataDebug()) {
            IFlyCollector.flush();
        }
    }
}
