/*
 * Provides a static front end for a crash-collection SDK. Most setters store options in
 * UserStrategy, and some also forward them to a live CrashHandler. The static crashHandler field
 * marks the initialized state. init checks its arguments, refuses to run twice, stores the context
 * and app id, builds the handler on a crash looper shared with XLog, and then starts it. The ANR,
 * Java and native monitor switches are ignored once crashHandler exists, so they must be set
 * before init. stop clears the handler, which lets init run again.
 */
package com.iflytek.crashcollect;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;
import com.iflytek.crash.idata.config.CollectorConfig;
import com.iflytek.crashcollect.base.CrashCallback;
import com.iflytek.crashcollect.bug.BugListener;
import com.iflytek.crashcollect.collectcontrol.CrashHandler;
import com.iflytek.crashcollect.collectcontrol.ForegroundStateHolder;
import com.iflytek.crashcollect.crashupload.CrashUpLoadRequest;
import com.iflytek.crashcollect.crashupload.CrashUploader;
import com.iflytek.crashcollect.settings.CrashCollectorSettings;
import com.iflytek.crashcollect.thread.ThreadHolder;
import com.iflytek.crashcollect.userstrategy.UserStrategy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrashCollector {
    private static final String TAG = "crashcollector_CrashCollector";
    // 包名正则
    private static final String PACKAGE_NAME_REGEX = "([a-zA-Z]+[0-9]*([.][a-zA-Z]+[0-9]*)+)";

    /**
     * Non-null exactly between a successful init and stop. The non-synchronized methods copy it
     * into a local first, so a concurrent stop cannot null it between the check and the call.
     */
    private static CrashHandler crashHandler = null;
    private static Context sContext;

    /**
     * Counts how many substrings of the files directory path match the package-name regex; only
     * exactly one match counts as a normal context. For "/data/user/0/com.example.app/files", only
     * "com.example.app" matches, because "data", "user" and "files" have no dotted part, so the
     * result is false. Zero matches or two or more dotted segments give true.
     */
    public static boolean checkIsHookContext(Context context) {
        try {

            // A null files directory or any other throw lands in the catch, and the method then
            // reports false, i.e. not a hook context.
            String filesDirPath = context.getFilesDir().getAbsolutePath();
            int packageNum = 0;
            // 匹配私有目录是否包含多个包名
            Pattern pattern = Pattern.compile(PACKAGE_NAME_REGEX);
            Matcher matcher = pattern.matcher(filesDirPath);
            // 找到符合包名正则的包名，数量加一
            while (matcher.find()) {
                packageNum++;
                if (Logging.isDebugLogging()) {
                    Logging.d(TAG, "find package: " + matcher.group());
                }
            }

            // 路径中包名数量不是一个时，视为Hook上下文
            return packageNum != 1;
        } catch (Throwable e) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, e.getMessage(), e);
            }
        }
        // 遇到异常返回false
        return false;
    }

    /**
     * 添加操作日志
     * @param key
     * @param value
     */
    public static void addCallStack(String key, String value) {
        UserStrategy.addOpLog(key, value);
    }

    public static void addCrashSetup(String filename, String key, String value) {
        UserStrategy.addCrashSetup(filename, key, value);
    }

    /**
     * 刷新数据库中的数据
     */
    public static void flush() {
        // Before init there is nothing to flush, so the call is only logged and dropped.
        CrashHandler handler = crashHandler;
        if (handler == null) {
            if (Logging.isDebugLogging()) {
                Logging.w(TAG, "flush | crashHandler is null! Please set before init!!");
            }
            return;
        }
        handler.flush();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 关键初始化函数
     * @param context 上下文
     * @param appId 应用id
     * @param c 异常回调
     */
    public synchronized static void init(Context context, String appId, CrashCallback c) {
        // A null context or an empty app id makes init a silent no-op, and no state is touched.
        if (context == null || TextUtils.isEmpty(appId)) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "init | context or appid is null");
            }
            return;
        }
        // A second init is ignored while a handler exists; stop must be called first to
        // re-initialize.
        if (crashHandler != null) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "init | crashHandler has created!");
            }
            return;
        }

        // 检查context如果是插件上下文，调试模式下直接异常
        if (checkIsHookContext(context)) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "Plugin Context maybe lead to abnormal CrashSdk work");
            }
            if (Logging.isDebugLogging()) {
                throw new RuntimeException("Plugin Context maybe lead to abnormal CrashSdk work");
            }
        }

        // Set before the handler is built, so getContext already returns it while CrashHandler and
        // its helpers initialize.
        sContext = context;
        ForegroundStateHolder.register(context);

        UserStrategy.setAppId(appId);
        // Persists the app id through CrashCollectorSettings, which setSetting creates lazily if
        // needed.
        setSetting(context, "app_id", appId);
        // The same looper drives both the crash handler and XLog's custom log handling, so both do
        // their work on the crash-running thread.
        Looper looper = ThreadHolder.getCrashRunningLooper();
        crashHandler = new CrashHandler(context, looper);
        XLog.setHandleLogLooper(looper);
        // crashHandler is assigned before init() is called, so the monitor setters already see the
        // SDK as initialized. The callback is registered only after init returns.
        crashHandler.init();
        UserStrategy.setCrashCallBack(c);
    }

    /**
     * Same as the three-argument init with no crash callback.
     */
    public synchronized static void init(Context context, String appId) {
        init(context, appId, null);
    }

    /**
     * 上报CrashCollect捕获不到的异常信息
     * @param exception 异常对象
     */
    public static void postCatchedException(Throwable exception) {
        // Exceptions posted before init, or after stop, are discarded without logging.
        CrashHandler handler = crashHandler;
        if (handler != null) {
            handler.postCatchedException(exception);
        }
    }

    /**
     *
     * @param tag 标签
     * @param message 内容
     * @param stackTrace 堆栈
     */
    public static void postCatchedException(String tag, String message, String stackTrace) {
        CrashHandler handler = crashHandler;
        if (handler != null) {
            handler.postCatchedException(tag, message, stackTrace);
        }
    }

    /**
     * 设置bug监听器
     * @param listener 监听器
     */
    public static void setBugListener(BugListener listener) {
        UserStrategy.setBugListener(listener);
    }

    public static void setAppPackageName(String packageName) {
        UserStrategy.setAppPackageName(packageName);
    }

    public static void setAppVersion(String version) {
        UserStrategy.setAppVersion(version);
        // Also writes the version into the global CollectorConfig field, not only into
        // UserStrategy.
        CollectorConfig.APP_VER_NAME = version;
    }

    /**
     * 设置是否开启ANR监控，需在初始化前调用
     * @param enable <br>
     *  值为false，代表关闭ANR监控<br>
     *  值为true，代表开启ANR监控
     */
    public static void setEnableAnrCrashMonitor(boolean enable) {
        // After init this returns without changing UserStrategy, so the value in effect stays
        // whatever it was when init ran.
        if (crashHandler != null) {
            if (Logging.isDebugLogging()) {
                Logging.w(TAG, "setEnableAnrCrashMonitor | crash handler had inited!Please set before init!!");
            }
            return;
        }
        UserStrategy.setEnableAnrCrashMonitor(enable);
    }

    public static void setEnableCrashNotification(boolean enable) {
        UserStrategy.setEnableCrashNotification(enable);
    }

    /**
     * 设置是否启用异常监控
     * @param enable
     */
    public static void setEnableExceptionMonitor(boolean enable) {
        UserStrategy.setEnableExceptionMonitor(enable);
    }

    /**
     * 设置是否开启JAVA Crash监控，需在初始化前调用
     * @param enable <br>
     *  值为false，代表关闭java crash监控<br>
     *  值为true，代表开启java crash监控
     */
    public static void setEnableJavaCrashMonitor(boolean enable) {
        if (crashHandler != null) {
            if (Logging.isDebugLogging()) {
                Logging.w(TAG, "setEnableNativeCrashMonitor | crash handler had inited! Please set before init!!");
            }
            return;
        }
        UserStrategy.setEnableJavaCrashMonitor(enable);
    }

    public static void setEnableNativeCrashMonitor(boolean enable) {
        if (crashHandler != null) {
            if (Logging.isDebugLogging()) {
                Logging.w(TAG, "setEnableNativeCrashMonitor | crash handler had inited! Please set before init!!");
            }
            return;
        }
        UserStrategy.setEnableNativeCrashMonitor(enable);
    }

    public static void setEnableOptimizeUpload(boolean enable) {
        UserStrategy.setEnableOptimizeUpload(enable);
    }

    /**
     * 设置是否启用上传及上传请求
     * @param enable <br>
     *  值为false，关闭上传<br>
     *  值为true，启用上传
     * @param request 上传请求
     */
    public static void setEnableUpload(boolean enable, CrashUpLoadRequest request) {
        UserStrategy.setEnableUpload(enable);
        CrashUploader.setCrashUpLoadRequest(request);
    }

    /**
     * 设置OOM Mimosa模式及是否监控进程收缩
     * @param model 模式
     * @param watchShrinkHaw 是否监控进程收缩
     */
    public static void setOomMimosaModel(int model, boolean watchShrinkHaw) {
        // The mode and shrink flag are always stored. When already initialized, only a true flag
        // acts immediately on the handler; false only updates the stored strategy.
        UserStrategy.setMimosaMode(model);
        UserStrategy.setProcessEnableShrinkHaw(watchShrinkHaw);
        CrashHandler handler = crashHandler;
        if (handler != null && watchShrinkHaw) {
            // 已初始化时直接开启监控
            handler.enableWatchOomShrinkProcess();
        }
    }

    /**
     * 设置进程名称
     * @param processName
     */
    public static void setProcessName(String processName) {
        // Null or empty names are ignored, so the previous process name stays in place.
        if (TextUtils.isEmpty(processName)) {
            return;
        }
        UserStrategy.setProcessName(processName);
        // 已初始化时同步给crashHandler
        CrashHandler handler = crashHandler;
        if (handler != null) {
            handler.setProcessName(processName);
        }
    }

    /**
     * 注册Activity生命周期回调，用于区分前后台状态
     * @param context 应用最顶层context
     */
    public static void registerActivityLifecycleCallbacks(Context context) {
        ForegroundStateHolder.register(context);
    }

    /**
     * 设置GP包名
     * @param gpPackageName
     */
    public static void setGpPackageName(String gpPackageName) {
        UserStrategy.setGpPackageName(gpPackageName);
    }

    public static void setChannelId(String channelId) {
        UserStrategy.setChannelId(channelId);
    }

    /**
     * 设置用户id
     * @param id 用户id，自定义
     */
    public static void setUid(String id) {
        if (TextUtils.isEmpty(id)) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "setUid | uid is null");
            }
            return;
        }
        // Before init the id goes into UserStrategy; after init it is handed to the handler
        // instead.
        CrashHandler handler = crashHandler;
        if (handler == null) {
            UserStrategy.setUid(id);
        } else {
            handler.setUid(id);
        }
    }

    public static void setMaxOptimizeUploadBugCount(int count) {
        UserStrategy.setMaxOptimizeUploadBugCount(count);
    }

    /**
     * 设置 当用户在移动网络时，崩溃文件的上报类型.
     * @param uploadType
     */
    public static void setUploadTypeByMobile(int uploadType) {
        UserStrategy.setUploadTypeByMobile(uploadType);
    }

    /**
     * 设置 当用户在WIFI网络时，崩溃文件的上报类型.
     * @param uploadType
     */
    public static void setUploadTypeByWifi(int uploadType) {
        UserStrategy.setUploadTypeByWifi(uploadType);
    }

    public static void setUsedApp(String appName) {
        UserStrategy.setUsedApp(appName);
    }

    /**
     * 添加额外的用户数据
     * @param paramName 参数名称
     * @param paramValue 参数值
     */
    public static void putUserData(String paramName, String paramValue) {
        UserStrategy.putUserData(paramName, paramValue);
    }

    /**
     * Synchronized with init, so a stop cannot interleave with handler creation. sContext is left
     * as it was, so getContext still returns the old context after stop.
     */
    public static synchronized void stop() {
        CrashHandler handler = crashHandler;
        if (handler == null) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "stop | crashHandler is null, return;");
            }
            return;
        }
        handler.stop();
        crashHandler = null;
        ForegroundStateHolder.unregister();
    }

    /**
     * Ignores a null context or empty key. The write happens only when the stored value is empty
     * or differs. For example, if "app_id" is stored as "x" and value is "x", nothing is written;
     * if "y" is stored, "x" replaces it.
     */
    private static void setSetting(Context context, String key, String value) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        CrashCollectorSettings settings = CrashCollectorSettings.getInstance();
        if (settings == null) {
            CrashCollectorSettings.createInstance(context);
            settings = CrashCollectorSettings.getInstance();
        }
        String old = settings.getString(key);
        if (TextUtils.isEmpty(old) || !old.equals(value)) {
            settings.setSetting(key, value);
        }
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "setSetting | " + key + " : " + value);
        }
    }

    @Override
    public void finalize() throws Throwable {
    }

}
