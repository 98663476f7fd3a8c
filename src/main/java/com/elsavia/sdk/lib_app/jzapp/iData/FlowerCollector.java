/*
 * Sends analytics events and user bindings to IFlyCollector through static helpers. initIData
 * configures and starts the collector, then binds the user if one is logged in; bind repeats only
 * that binding step. Each recordEvent overload builds a fresh map of app type, account, timestamp
 * and app version, merges any extras over it and posts one event. Account, version and login state
 * are read from JZHelp on every call, and events are flushed at once only when the SDK's iData
 * debug flag is set.
 */
package com.elsavia.sdk.lib_app.jzapp.iData;

import android.os.Build;
import android.text.TextUtils;

import com.elsavia.sdk.lib_app.ElsaviaSdk;
import com.elsavia.sdk.lib_app.jzapp.JZHelp;
import com.elsavia.sdk.lib_app.jzapp.http.HttpConfig;
import com.elsavia.sdk.lib_app.jzapp.utils.ResourceUtil;
import com.elsavia.sdk.lib_app.jzapp.utils.TimeFormatUtils;
import com.elsavia.sdk.lib_common.BaseApplication;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.elsavia.sdk.lib_common.utils.string.StringUtil;
import com.iflytek.idata.IFlyCollector;
import com.iflytek.idata.OnlineConfigListener;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FlowerCollector {

    public static final String TAG = "FlowerCollector";


    /**
     * Starts the collector with the app id held in HttpConfig.idata.
     */
    public static void initIData() {
        initIData(HttpConfig.idata);
    }

    public static void initIData(String appId){
        // Collector debug mode is copied from JZHelp's debug setting once, when this method runs.
        IFlyCollector.setDebugMode(JZHelp.getInstance().getDebugEnable());
        IFlyCollector.Config config = new IFlyCollector.Config();
        config.setAppId(appId);
        config.setAutoPage(true);
        // The channel is read as a number from the meta-data key channel_Id and turned into text
        // by concatenation, so a value of 12 is sent as "12".
        long channelId = ResourceUtil.getMetaDataIntValue(BaseApplication.getContext(), "channel_Id");
        config.setChannel(channelId + "");
        config.setMaxCacheSize(3);
        config.setCatchUncaughtException(true);
        config.setCatchBlock(true);
        // The argument 10*60*1000 evaluates to 600000, which is ten minutes if counted in
        // milliseconds.
        config.setSendInterval(10*60*1000);

        // The device id and the config are applied before the user binding below, so the binding
        // is made only after init has been called.
        IFlyCollector.setDUID(JZHelp.getInstance().getDeviceId());
        IFlyCollector.init(BaseApplication.getInstance(), config);
        // Only a logged-in user is bound. The phone number becomes the bound user id, and the
        // username, device model and app version go along as extra values.
        if (JZHelp.getInstance().isUserLogin()) {
            FlowerCollector.bindUser(JZHelp.getInstance().getPhoneNum(), EventExtraBuilder.newBuilder()
                    .setExtra(FlowerCollectorParams.d_username, JZHelp.getInstance().getUserId())
                    .setExtra(FlowerCollectorParams.d_device, Build.MODEL)
                    .setExtra(FlowerCollectorParams.d_version, JZHelp.getInstance().getVersionName())
                    .build()
            );
        }
        IFlyCollector.updateCustomConfig(new OnlineConfigListener() {
            @Override
            public void onDataReceived(JSONObject jsonObject) {
            }

        });
    }

    /**
     * Repeats the login-gated binding from initIData without changing the collector config or
     * calling init.
     */
    public static void bind() {
        if (JZHelp.getInstance().isUserLogin()) {
            FlowerCollector.bindUser(JZHelp.getInstance().getPhoneNum(), EventExtraBuilder.newBuilder()
                    .setExtra(FlowerCollectorParams.d_username, JZHelp.getInstance().getUserId())
                    .setExtra(FlowerCollectorParams.d_device, Build.MODEL)
                    .setExtra(FlowerCollectorParams.d_version, JZHelp.getInstance().getVersionName())
                    .build()
            );
        }
    }

    /**
     * Nothing is sent when the map is null or userId is empty. An empty but non-null map is still
     * passed on.
     */
    public static void bindUser(final String userId, final Map<String, String> ud) {
        if (ud != null && !StringUtil.isEmpty(userId)) {
            IFlyCollector.bindUser(userId, ud);
        }
    }


    /**
     * Tags the event with the stored phone number as the account and the current time. Every
     * overload below fills the same four default keys before posting.
     */
    public static void recordEvent(String flowerCollectorCode) {
        DebugLog.d(TAG, "recordEvent:flowerCollectorCode = " + flowerCollectorCode);
        Map<String, String> map = new HashMap<>();
        map.put(FlowerCollectorParams.d_appType, "android");
        map.put(FlowerCollectorParams.d_account, JZHelp.getInstance().getPhoneNum());
        // If formatting throws ParseException, the stack trace is printed and the event is still
        // sent, only without the onTime key.
        try {
            map.put(FlowerCollectorParams.d_onTime, TimeFormatUtils.longToString(TimeFormatUtils.getCurrentTimeMillis(), "yyyy-MM-dd HH:mm:ss:SS"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        map.put(FlowerCollectorParams.d_appVersion, JZHelp.getInstance().getVersionName());
        // Every event carries the fixed duration 3000, however long anything took, with the map
        // built above as its user data.
        IFlyCollector.onEvent(new IFlyCollector.EventInfo(flowerCollectorCode).setDuration(3000).setUdMap(map));
        // The event is flushed at once only in iData debug mode; otherwise this method requests no
        // flush.
        if (ElsaviaSdk.getInstance().isIdataDebug()) {
            IFlyCollector.flush();
        }
    }

    public static void recordEvent(String flowerCollectorCode, String account) {
        DebugLog.d(TAG, "recordEvent:flowerCollectorCode = " + flowerCollectorCode);
        Map<String, String> map = new HashMap<>();
        map.put(FlowerCollectorParams.d_appType, "android");
        // An account that is null or empty falls back to the stored phone number, so
        // recordEvent(code, "") behaves like recordEvent(code).
        map.put(FlowerCollectorParams.d_account, TextUtils.isEmpty(account) ? JZHelp.getInstance().getPhoneNum() : account);
        try {
            map.put(FlowerCollectorParams.d_onTime, TimeFormatUtils.longToString(TimeFormatUtils.getCurrentTimeMillis(), "yyyy-MM-dd HH:mm:ss:SS"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        map.put(FlowerCollectorParams.d_appVersion, JZHelp.getInstance().getVersionName());
        IFlyCollector.onEvent(new IFlyCollector.EventInfo(flowerCollectorCode).setDuration(3000).setUdMap(map));
        if (ElsaviaSdk.getInstance().isIdataDebug()) {
            IFlyCollector.flush();
        }
    }

    public static void recordEvent(String flowerCollectorCode, long onTime) {
        DebugLog.d(TAG, "recordEvent:flowerCollectorCode = " + flowerCollectorCode);
        Map<String, String> map = new HashMap<>();
        map.put(FlowerCollectorParams.d_appType, "android");
        map.put(FlowerCollectorParams.d_account, JZHelp.getInstance().getPhoneNum());
        try {
            // The caller's onTime is formatted instead of the current clock. The pattern is the
            // same, and the key is also left out on ParseException.
            map.put(FlowerCollectorParams.d_onTime, TimeFormatUtils.longToString(onTime, "yyyy-MM-dd HH:mm:ss:SS"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        map.put(FlowerCollectorParams.d_appVersion, JZHelp.getInstance().getVersionName());
        IFlyCollector.onEvent(new IFlyCollector.EventInfo(flowerCollectorCode).setDuration(3000).setUdMap(map));
        if (ElsaviaSdk.getInstance().isIdataDebug()) {
            IFlyCollector.flush();
        }
    }

    public static void recordEvent(String flowerCollectorCode, Map<String, String> extraParams) {
        DebugLog.d(TAG, "recordEvent:flowerCollectorCode = " + flowerCollectorCode);
        Map<String, String> map = new HashMap<>();
        map.put(FlowerCollectorParams.d_appType, "android");
        map.put(FlowerCollectorParams.d_account, JZHelp.getInstance().getPhoneNum());
        try {
            map.put(FlowerCollectorParams.d_onTime, TimeFormatUtils.longToString(TimeFormatUtils.getCurrentTimeMillis(), "yyyy-MM-dd HH:mm:ss:SS"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        map.put(FlowerCollectorParams.d_appVersion, JZHelp.getInstance().getVersionName());

        // A null extra map is skipped, and the event carries only the four defaults.
        if (extraParams != null) {
            DebugLog.d(TAG, "recordEvent:extraParams = " + extraParams.toString());
            // Extras are merged last, so they overwrite defaults with the same key. An entry under
            // d_account replaces the phone number, and one under d_onTime replaces the formatted
            // time.
            map.putAll(extraParams);
        }
        IFlyCollector.onEvent(new IFlyCollector.EventInfo(flowerCollectorCode).setDuration(3000).setUdMap(map));
        if (ElsaviaSdk.getInstance().isIdataDebug()) {
            IFlyCollector.flush();
        }
    }

    public static void recordEvent(String flowerCollectorCode, Map<String, String> extraParams, long onTime) {
        DebugLog.d(TAG, "recordEvent:flowerCollectorCode = " + flowerCollectorCode);
        Map<String, String> map = new HashMap<>();
        map.put(FlowerCollectorParams.d_appType, "android");
        map.put(FlowerCollectorParams.d_account, JZHelp.getInstance().getPhoneNum());
        try {
            // Even with an explicit onTime here, an extras entry under d_onTime still wins,
            // because extras are merged after it.
            map.put(FlowerCollectorParams.d_onTime, TimeFormatUtils.longToString(onTime, "yyyy-MM-dd HH:mm:ss:SS"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        map.put(FlowerCollectorParams.d_appVersion, JZHelp.getInstance().getVersionName());

        if (extraParams != null) {
            DebugLog.d(TAG, "recordEvent:extraParams = " + extraParams.toString());
            map.putAll(extraParams);
        }
        IFlyCollector.onEvent(new IFlyCollector.EventInfo(flowerCollectorCode).setDuration(3000).setUdMap(map));
        if (ElsaviaSdk.getInstance().isIdataDebug()) {
            IFlyCollector.flush();
        }
    }

    public static void recordEvent(String flowerCollectorCode, String account, Map<String, String> extraParams) {
        DebugLog.d(TAG, "recordEvent:flowerCollectorCode = " + flowerCollectorCode);
        Map<String, String> map = new HashMap<>();
        map.put(FlowerCollectorParams.d_appType, "android");
        // Uses the same empty-account fallback, but an extras entry under d_account overrides even
        // an explicit account argument.
        map.put(FlowerCollectorParams.d_account, TextUtils.isEmpty(account) ? JZHelp.getInstance().getPhoneNum() : account);
        try {
            map.put(FlowerCollectorParams.d_onTime, TimeFormatUtils.longToString(TimeFormatUtils.getCurrentTimeMillis(), "yyyy-MM-dd HH:mm:ss:SS"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        map.put(FlowerCollectorParams.d_appVersion, JZHelp.getInstance().getVersionName());
        if (extraParams != null) {
            DebugLog.d(TAG, "recordEvent:extraParams = " + extraParams.toString());
            map.putAll(extraParams);
        }
        // The map passed here is built fresh on each call, so later edits to the caller's
        // extraParams do not alter an event that has already been posted.
        IFlyCollector.onEvent(new IFlyCollector.EventInfo(flowerCollectorCode).setDuration(3000).setUdMap(map));
        if (ElsaviaSdk.getInstance().isIdataDebug()) {
            IFlyCollector.flush();
        }
    }
}
