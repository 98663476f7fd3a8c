/*
 * Sets up the app process. onCreate first loads the stored privacy agreement, and once agreement
 * exists it stops early in any process whose name differs from the package name. It then
 * initialises networking, preferences, the recorder, transfer, transliteration and device-cache
 * managers, and starts the companion and notification-listener services; third-party SDK setup
 * runs only when agreement was already stored. A registered lifecycle callback counts started
 * activities and posts background and foreground events on EventBus. getResources pins the font
 * scale to 1.
 */
package com.iflytek.jzapp.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationManagerCompat;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.iflytek.base.engine_transfer.TransferManager;
import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.NetWorkManager;
import com.iflytek.base.lib_app.jzapp.http.StaticContext;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;
import com.iflytek.base.lib_app.jzapp.utils.sys.SystemUtil;
import com.iflytek.base.module_ota.OtaUtil;
import com.iflytek.jzapp.sr302.utils.DeviceCacheUtils;
import com.iflytek.jzapp.ui.device.data.event.BackGroundMsg;
import com.iflytek.jzapp.ui.device.data.event.ForeGroundMsg;
import com.iflytek.jzapp.ui.device.fragment.RealtimeTransliterationManager;
import com.iflytek.jzapp.ui.device.service.DeviceCompanionService;
import com.iflytek.jzapp.ui.device.service.SourceNotificationListenerService;
import com.iflytek.jzapp.utils.BuglyKt;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mob.MobSDK;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import org.xutils.x;

import recorder.RecorderManager;

public class MyApplication extends BaseApplication {


    @Override
    public Resources getResources() {
        // Every call writes fontScale 1 into the shared Resources, so the system font-size setting
        // never scales text here; the update is repeated on each request rather than done once.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.fontScale = 1;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


    /**
     * With privacy false the process is never checked and true is returned, so before agreement
     * every process runs the rest of onCreate; after agreement only the process named like the
     * package passes.
     */
    public boolean inMainProcess(boolean privacy) {
        if (!privacy) {
            Logger.d("MyApplication", "inMainProcess  retrun " + privacy);
            return true;
        }
        String packageName = getPackageName();
        String processName = SystemUtil.getProcessName(this);
        Logger.d("MyApplication", "inMainProcess" + "packageName" + packageName + "processName" + processName);
        return TextUtils.equals(packageName, processName);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        jzHost = "https://api.notes-service.example/";

        Logger.e("HOST_" + jzHost);
        //点亮
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Preferences must be initialised before the agreement flag can be read on the next line.
        SettingPrefHelper.init(mContext);
        boolean agree = SettingPrefHelper.getInstance().getAppPrivacyAgreement();
        // A false result is possible only after agreement, in a secondary process; that process
        // skips all remaining setup, including the lifecycle callback registration.
        if (!inMainProcess(agree)) {
            return;
        }
        NetWorkManager.getInstance().init();
        StaticContext.setContext(mContext);
        setting = SettingPrefHelper.getInstance();
        x.Ext.init(this);
        JZHelp.getInstance().init(mContext);
        Logger.e("agree", agree + "");
        //用户同意后才能进行初始化工作
        if (agree) {
            // This block runs only in an onCreate that finds agreement already stored; onCreate
            // does not come back to it, so a process started before agreement never runs it.
            MobSDK.submitPolicyGrantResult(true);
            initIdata();
            Fresco.initialize(this);
            JCollectionAuth.setAuth(this, true);
            JCollectionAuth.enableAutoWakeup(this, false);
            JPushInterface.setDebugMode(JZHelp.getInstance().getDebugEnable());    // 设置开启日志,发布时请关闭日志
            JPushInterface.init(this);
            OtaUtil.getInstance().init(this);
            BuglyKt.init();
        }
        // These managers and services start whether or not agreement exists, but only after the
        // process check above.
        RealtimeTransliterationManager.getInstance(getApplicationContext()).init();
        RecorderManager.init(this);
        TransferManager.getInstance().init(this);
        initDeviceCompanionService();
        //检测通知栏监听权限
        checkNotifySetting();
        DeviceCacheUtils.Companion.getInstance().init(this);

        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Counts started activities. The app is treated as backgrounded when the count drops to 0,
     * unless the stopping activity is only being recreated for a configuration change.
     * BackGroundMsg is posted on that drop, and ForeGroundMsg only on the next start after it, so
     * the first launch posts neither.
     */
    private final ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        private int activityCount = 0;
        private boolean isRunInBackground;

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            ++activityCount;
            if (isRunInBackground) {
                isRunInBackground = false;
                EventBus.getDefault().post(new ForeGroundMsg());
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {

        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {

        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            --activityCount;
            // Rotation trace: one activity started (count 1), it stops for recreation (count 0,
            // but isChangingConfigurations is true, so nothing is posted), the new instance starts
            // (count 1, flag still false), so neither event is sent.
            if (activityCount == 0 && !activity.isChangingConfigurations()) {
                isRunInBackground = true;
                EventBus.getDefault().post(new BackGroundMsg());
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {

        }
    };

    /**
     * 如果已经有通知栏监听权限，就重新开启一次
     */
    private void checkNotifySetting() {
        Set<String> notifiPakages = NotificationManagerCompat.getEnabledListenerPackages(this);
        // Nothing is started unless this package already appears in the granted listener list.
        if (notifiPakages.contains(getPackageName())) {
            startNotificationLisenerServer();
        }

    }

    private void initDeviceCompanionService() {
        Intent intent = new Intent(this, DeviceCompanionService.class);
        //在Android 8.0系统上startForegroundService
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    private void startNotificationLisenerServer() {
        Intent intent = new Intent();
        intent.setClass(this, SourceNotificationListenerService.class);
        startService(intent);
    }

    public void setDayNight(int currentNightMode) {
        // Only the value 1 selects night mode; 0, negative or any other value selects day mode.
        if (currentNightMode == 1) {
            //夜晚模式
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            //非夜晚模式
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }


    private void initIdata() {
        FlowerCollector.initIData();
    }
}
