/*
 * Runs the log SDK's work on one background handler thread: callers and collaborators post Message
 * codes, and handleMessage dispatches each to a handler method. Init creates the activation and
 * upload controllers, starts a self-rescheduling periodic upload check, registers a connectivity
 * receiver and posts a configuration change. Most handlers use those controllers, so MSG_INIT must
 * be handled before them. Collected events are filtered by privacy and per-code switches, turned
 * into LogEntity objects and passed to LogController. The controllers report back through the
 * listener methods, which turn each result into a message for the same thread.
 */
package com.iflytek.crash.idata.crashupload.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.common.util.data.StringUtils;
import com.iflytek.crash.idata.crashupload.analysis.AnalysisManager;
import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.entity.InterfaceMonitorLog;
import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.entity.NoRepeatLogEntity;
import com.iflytek.crash.idata.crashupload.entity.StatsLogEntity;
import com.iflytek.crash.idata.crashupload.entity.options.LogOptions;
import com.iflytek.crash.idata.crashupload.entity.options.LogStructure;
import com.iflytek.crash.idata.crashupload.entity.pb.nano.AnonLogin;
import com.iflytek.crash.idata.crashupload.interfaces.IApiCallReport;
import com.iflytek.crash.idata.crashupload.interfaces.ILogConfig;
import com.iflytek.crash.idata.crashupload.internal.interfaces.DataInterfaceAdapter;
import com.iflytek.crash.idata.crashupload.internal.interfaces.IConfigChangeManager;
import com.iflytek.crash.idata.crashupload.internal.interfaces.LogCollectListener;
import com.iflytek.crash.idata.crashupload.internal.interfaces.UploadEndInnerListener;
import com.iflytek.crash.idata.crashupload.network.AppEnvironment;
import com.iflytek.crash.idata.crashupload.network.RequestConstant;
import com.iflytek.crash.idata.crashupload.network.RequestHelper;
import com.iflytek.crash.idata.crashupload.upload.BaseResponse;
import com.iflytek.crash.idata.crashupload.upload.UploadTimeHelper;
import com.iflytek.crash.idata.crashupload.utils.LogX;
import com.iflytek.crash.idata.crashupload.utils.NetworkHelper;
import com.iflytek.crash.idata.crashupload.utils.NetworkUtils;
import com.iflytek.sdk.thread.handler.AsyncHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 处理类
 *
 */
public class LogHandler extends AsyncHandler implements UploadEndInnerListener, LogCollectListener {

    public static final String TAG = "LogHandler";
    /** 初始化*/
    public static final int MSG_INIT = 1;
    /** 设置业务相关参数，仅限字符串类型*/
    public static final int MSG_SET_EXTRA_PARAMS = 2;
    /** 设置appId*/
    public static final int MSG_SET_APP_ID = 3;
    /** 设置ChannelId*/
    public static final int MSG_SET_CHANNEL_ID = 4;
    /** 匿名登陆完毕*/
    private static final int MSG_ANON_LOGIN_END = 5;
    /** 采集日志 */
    public static final int MSG_COLLECT = 6;
    /** 手动触发上传 */
    public static final int MSG_MANUAL_UPLOAD = 7;
    /** 激活 */
    public static final int MSG_ON_ACTIVE_EVENT = 8;
    /** 触发侦听到的网络状态能用*/
    private static final int MSG_NETWORK_CONNECTED = 9;
    private static final int MSG_GET_LOG_DATAS = 10;
    /** 定时落地到db*/
    public static final int MSG_TIMING_STORAGE = 11;
    /** 定期判是否满足触发上传条件*/
    private static final int MSG_PERIOD_TRIGGER_UPLOAD = 12;
    /** 上传成功后定期触发上传*/
    private static final int MSG_UPLOAD_SUCCESS_TRIGGER_UPLOAD = 13;
    /** 上传结束*/
    private static final int MSG_UPLOAD_END = 14;
    /** 上传激活结束*/
    private static final int MSG_UPLOAD_ACTIVE_END = 15;
    /** 检查匿名登陆*/
    public static final int MSG_CHECK_ANON_LOGIN = 16;
    /** 检查是否需要上传激活*/
    public static final int MSG_CHECK_UPLOAD_ACTIVE = 17;
    /** 上传实时日志*/
    public static final int MSG_UPLOAD_REAL_TIME_LOG = 19;
    /** 收集监控日志*/
    private static final int MSG_COLLECT_MONITOR_LOG = 20;
    /** 同意隐私合规协议*/
    public static final int MSG_PRIVACY_AGREE = 21;
    public static final int MSG_EDITOR_CHANGE = 22;
    /** 提交日志文件*/
    public static final int MSG_COMMIT_TEXT = 23;
    /** 拆分错峰时段*/
    private static final int MSG_RUSH_TIME_BREAK_UP = 24;
    /** 侦听到配置文件变化 */
    public static final int MSG_CONF_CHANGE = 25;
    /** 版本信息变化 */
    public static final int MSG_BUNDLE_CHANGE = 26;
    /** 设置紧急配置*/
    private static final int MSG_GET_EMERGENCY_CFG = 27;
    /** 自动触发重传*/
    public static final int MSG_AUTO_TRIGGER_RETRY = 28;
    /**
     * Registers a log structure for an event type; the Bundle carries eventType and a target of
     * TGT_STRING or TGT_BLOB, which handleAddLogStructure reads.
     */
    public static final int MSG_ADD_LOG_STRUCTURE = 29;
    /** 设置用户id*/
    public static final int MSG_SET_USER_ID = 30;

    /**
     * Values of the Bundle key "target" read by handleAddLogStructure; any other value, including
     * a missing key read as 0, registers nothing.
     */
    private static final int TGT_STRING = 1;
    private static final int TGT_BLOB = 2;
    /**
     * Thread name and background priority passed to the AsyncHandler constructor for the thread
     * that runs handleMessage.
     */
    public static final String HANDLER_THREAD_NAME = "StatsSdkHandlerThread";
    public static final int HANDLER_THREAD_PRIORITY = Process.THREAD_PRIORITY_BACKGROUND;


    /** Context */
    public Context mContext;

    /** 数据业务接口*/
    private static DataInterfaceAdapter sDataInterface;
    /** 回调接口*/
    private static IApiCallReport sApiCallReport;
    /** 日志配置器*/
    private static ILogConfig sLogConfig;


    /** 激活控制器*/
    private ActiveLogController mActiveLogController;
    /** 上传控制器*/
    private LogController mLogController;
    /** 错峰任务目标时间*/
    private long avoidRushTargetTime = 0L;
    /** 是否初始化完成*/
    private boolean mIsInit = false;
    /** 接受网路变化广播*/
    private NetworkChangeBroadcastReceiver mReceiver;
    /** 实时日志第一次等待时间*/
    private long mMRLogFirstWaitTime;
    /** 最近一次处理网络变化时间*/
    private long mLastHandleNetworkChangeTime;
    /** 配置管理器*/
    private IConfigChangeManager mConfigChangeManager;
    /** 成功触发次数*/
    private int mSuccessTriggerCount;

    /**
     * Only stores the context and config manager; the controllers are built later by init, when
     * MSG_INIT is handled on the handler thread.
     */
    public LogHandler(Context context, IConfigChangeManager configChangeManager){
        super(HANDLER_THREAD_NAME, HANDLER_THREAD_PRIORITY);
        mContext = context;
        mConfigChangeManager = configChangeManager;
    }

    /**
     * The fields are static, so they apply to every instance. A null data interface or log config
     * keeps the previous value, while the API-call report is replaced even by null. These values
     * are read in init, so they must be set before MSG_INIT is handled.
     */
    public static void setInterface(DataInterfaceAdapter dataInterface, IApiCallReport apiCallReport, ILogConfig logConfig){
        if (dataInterface != null){
            sDataInterface = dataInterface;
        }
        sApiCallReport = apiCallReport;
        if (logConfig != null){
            sLogConfig = logConfig;
        }
    }

    /**
     * Each message first triggers AnalysisManager's natural-day check, even for codes with no
     * case. Apart from init, config, emergency config, settings and user-id messages, every case
     * reads mActiveLogController or mLogController, which exist only after init.
     */
    @Override
    public void handleMessage(Message msg) {
        if(msg == null){
            return;
        }
        AnalysisManager.getInstance().checkNatureDayCross();
        switch (msg.what){
            case MSG_INIT:
                handleInit();
                break;
            case MSG_ANON_LOGIN_END:
                handleUserInfo(msg);
                break;
            case MSG_SET_EXTRA_PARAMS:
                handleSetExtraParams(msg);
                break;
            case MSG_SET_APP_ID:
                handleSetAppId(msg);
                break;
            case MSG_COLLECT:
                handleCollect(msg);
                break;
            case MSG_NETWORK_CONNECTED:
                handleNetworkConnected();
                break;
            case MSG_ON_ACTIVE_EVENT:
                handleActiveEvent(msg);
                break;
            case MSG_UPLOAD_END:
                handleUploadEnd(msg);
                break;
            case MSG_UPLOAD_ACTIVE_END:
                handleUploadActiveEnd(msg);
                break;
            case MSG_PERIOD_TRIGGER_UPLOAD:
                handlePeriodTriggerUpload();
                break;
            case MSG_UPLOAD_SUCCESS_TRIGGER_UPLOAD:
                handleUploadSuccessTriggerUpload();
                break;
            case MSG_MANUAL_UPLOAD:
                handleManualUpload(msg);
                break;
            case MSG_UPLOAD_REAL_TIME_LOG:
                handleUploadRealTimeLog();
                break;
            case MSG_CHECK_ANON_LOGIN:
                // Passes true here; the network-connected path passes false to the same method.
                UidManager.getInstance().handleCheckAnonLogin(true);
                break;
            case MSG_CHECK_UPLOAD_ACTIVE:
                mActiveLogController.handleCheckUploadActive("handler MSG_CHECK_UPLOAD_ACTIVE");
                break;
            case MSG_COLLECT_MONITOR_LOG:
                handleCollectMonitorLog((InterfaceMonitorLog)msg.obj);
                break;
            case MSG_RUSH_TIME_BREAK_UP:
                handleRushTimeBreakUp(msg.arg1, (String)msg.obj);
                break;
            case LogHandler.MSG_CONF_CHANGE:
                handleConfigurationChange();
                break;
            case LogHandler.MSG_BUNDLE_CHANGE:
                handleBundleChange();
                break;
            case LogHandler.MSG_GET_EMERGENCY_CFG:
                handleEmergencyConfig((String)msg.obj);
                break;
            case LogHandler.MSG_TIMING_STORAGE:
                handleTimingStorage();
                break;
            case LogHandler.MSG_AUTO_TRIGGER_RETRY:
                handleAutoTriggerRetry(msg.arg1);
                break;
            case LogHandler.MSG_ADD_LOG_STRUCTURE:
                handleAddLogStructure(msg);
                break;
            case LogHandler.MSG_SET_USER_ID:
                // userId is read from the message's Bundle and may be null when the key is absent;
                // that null is still passed on.
                Bundle data = msg.getData();
                if (data != null) {
                    String userId = data.getString("userId");
                    AppEnvironment.getInstance().setUserId(userId);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Also reached through MSG_CONF_CHANGE, which init posts once it has finished; without a
     * config manager nothing happens.
     */
    public void handleConfigurationChange() {
        if (mConfigChangeManager == null) {
            return;
        }
        // 设置最新的配置
        mConfigChangeManager.onConfigChange();
    }

    /**
     * Lets the activation controller compare versions; it needs the controller built by init.
     */
    private void handleBundleChange() {
        mActiveLogController.checkVersionChange();
    }

    /**
     * Only non-empty text arrives here, since onEmergencyConfig drops empty configs before
     * posting.
     */
    private void handleEmergencyConfig(String content) {
        EmergencyController.updateConfig(content);
    }

    /**
     * 处理初始化流程
     */
    private void handleInit(){
        // MSG_INIT may be posted more than once; messages run one at a time, so later ones see
        // mIsInit and also skip the migration.
        if (mIsInit) {
            return;
        }
        init();
        // 检查老版本日志数据迁移
        OldLogMigrateHelper.migrateLogs(mContext, sDataInterface, mLogController,  true);
    }

    /**
     * 初始化操作
     */
    private void init(){
        // LogSettings is set up first because PrivacyHelper reads current_version from it; a
        // missing value passes true to PrivacyHelper.init.
        LogSettings.init(mContext);
        // Uses the static interfaces stored by setInterface.
        AppEnvironment.getInstance().init(mContext, sDataInterface, sApiCallReport);
        PrivacyHelper.init(LogSettings.getString("current_version") == null);
        // 是否进入紧急模式
        EmergencyController.init();
        // 初始化匿名登录
        UidManager.getInstance().init(mContext, this, this, sDataInterface);
        // This handler is passed twice to each controller, once for each listener interface it
        // implements: upload end and log collection.
        mActiveLogController = new ActiveLogController(mContext, this, this);
        mLogController = new LogController(mContext, this, this);
        mLogController.init(sLogConfig);

        // 定期触发检查
        sendEmptyMessageDelayed(MSG_PERIOD_TRIGGER_UPLOAD, LogConfigurationController.getPeriodCheckUploadInterval());
        //注册广播接受网络变化
        registerBroadcastReceiver();
        // The flag is set before MSG_CONF_CHANGE is posted, so that message runs after init. The
        // periodic check and the receiver are already in place by then, even if registration
        // failed quietly.
        mIsInit = true;
        sendEmptyMessage(MSG_CONF_CHANGE);
    }

    /**
     * 处理上传结束流程
     * @param msg
     */
    public void handleUploadEnd(Message msg){
        // isSuccess comes from the Bundle built in onUploadEnd; getBoolean gives false if the key
        // is missing.
        if (LogX.isDebugable()) LogX.d(TAG, "handleUploadEnd()");
        boolean isSuccess = msg.getData().getBoolean("isSuccess");
        mLogController.handleUploadEnd(isSuccess);
        // 上传成功后尝试激活上传
        if (isSuccess) {
            mActiveLogController.handleCheckUploadActive("handler MSG_UPLOAD_END");
            // Limits uploads chained after a success. Say the round allows 3 and the interval is
            // 10 min: successes 1 to 3 each schedule a follow-up and count 1, 2, 3. Success 4
            // resets the count and stores the time. A success within 10 min of that time, with the
            // count at 0, schedules nothing. After 10 min the count starts again. Math.abs also
            // treats a stored time in the future as near.
            if ((mSuccessTriggerCount) >= (LogConfigurationController.getSuccessTriggerPerRound())) {
                mSuccessTriggerCount = 0;
                LogSettings.setSettings("success_trigger_ctrl_time", System.currentTimeMillis());
            } else {
                boolean isSuccess2 = (mSuccessTriggerCount == 0) && (Math.abs(System.currentTimeMillis()
                        - LogSettings.getLong("success_trigger_ctrl_time")) < LogConfigurationController
                        .getSuccessTriggerRoundInterval());
                if (!isSuccess2) {
                    mSuccessTriggerCount++;
                    sendEmptyMessageDelayed(MSG_UPLOAD_SUCCESS_TRIGGER_UPLOAD, LogConfigurationController
                            .getSuccessTriggerUploadDelay());
                }
            }
        }
    }

    /**
     * 处理激活上传结束流程
     * @param msg
     */
    private void handleUploadActiveEnd(Message msg){
        // obj is the BaseResponse posted by onActiveEnd.
        if (LogX.isDebugable()) LogX.d(TAG, "handleUploadActiveEnd()");
        BaseResponse baseResponse = (BaseResponse)msg.obj;
        mActiveLogController.handleUploadEnd(baseResponse);
    }

    /**
     * 处理网络连接
     */
    private void handleNetworkConnected(){
        // Resets RequestHelper's continuous-error state first, so it is cleared before the login,
        // upload and activation checks below send requests.
        RequestHelper.resetContinuousErr();
        // 匿名登陆
        UidManager.getInstance().handleCheckAnonLogin(false);
        // 检查是否需要上传
        mLogController.networkConnectedTriggerUpload();
        // 检查是否需要激活补报
        mActiveLogController.handleCheckUploadActive("handleNetworkConnected");
    }

    /**
     * 处理定期触发上传
     */
    private void handlePeriodTriggerUpload(){
        // Reschedules itself after each run, forming a loop that init starts. The interval is read
        // again each round, so a changed configuration applies from the next round.
        mLogController.periodTriggerUpload();
        // 定期触发检查
        sendEmptyMessageDelayed(MSG_PERIOD_TRIGGER_UPLOAD, LogConfigurationController.getPeriodCheckUploadInterval());
    }

    /**
     * triggerType comes from msg.arg1, as set by whoever posted MSG_AUTO_TRIGGER_RETRY.
     */
    private void handleAutoTriggerRetry(int triggerType) {
        mLogController.autoTriggerUpload(triggerType);
    }

    /**
     * 处理上次成功后定期触发上传
     */
    private void handleUploadSuccessTriggerUpload(){
        // Posted by handleUploadEnd after a success, delayed by the configured success-trigger
        // delay.
        mLogController.uploadSuccessTriggerUpload();
    }

    /**
     * 处理定时落地到数据库流程
     */
    private void handleTimingStorage(){
        // Posted by timingMoveToDb, which keeps at most one such message pending.
        mLogController.timingStorage();
    }

    /**
     * 处理匿名登陆流程
     * @param msg
     */
    private void handleUserInfo(Message msg){
        Object response = msg.obj;
        // Anything other than an AnonLoginResponse in obj, including null, is handed on as null.
        AnonLogin.AnonLoginResponse anonLoginResponse = response instanceof AnonLogin.AnonLoginResponse ? (AnonLogin.AnonLoginResponse) response : null;
        UidManager.getInstance().handleUserInfo(anonLoginResponse);
    }

    /**
     * 处理设置额外参数
     * @param msg
     */
    private void handleSetExtraParams(Message msg){
        if (msg == null) return;

        // Every key is read with getString, so a key holding another type puts null into the map.
        // An empty Bundle adds nothing, but checkUid still runs.
        Bundle bundle = msg.getData();
        if (bundle != null && !bundle.isEmpty()) {
            Map<String, String> extraParams = new HashMap<>();
            for (String key : bundle.keySet()) {
                extraParams.put(key, bundle.getString(key));
            }

            RequestConstant.addCustomBaseParams(extraParams);
        }
        UidManager.getInstance().checkUid();
    }

    /**
     * 处理设置appid
     * @param msg
     */
    private void handleSetAppId(Message msg){
        if (msg == null) return;

        Bundle bundle = msg.getData();
        if (bundle != null) {
            // A Bundle without appId sets a null app id.
            String appid = bundle.getString("appId");
            AppEnvironment.getInstance().setAppId(appid);
        }
        UidManager.getInstance().checkUid();
    }

    /**
     * 处理统计日志收集
     * @param msg
     */
    private void handleCollect(Message msg){
        if (LogX.isDebugable()) LogX.d(TAG, "handleCollect");
        // Message.getData creates an empty Bundle when none was set, so a message without data
        // gives a null eventType rather than a crash here.
        Bundle collectParams = msg.getData();
        // 事件类型
        final String eventType = collectParams.getString("eventType");
        // 业务码
        String controlCode = collectParams.getString("controlCode");
        // controlCode falls back to eventType, so both the privacy check and the options lookup
        // use the event type when no code is given; eventType "x" with no controlCode gives
        // controlCode "x".
        controlCode = controlCode == null ? eventType : controlCode;

        // 总控开关
        if (!PrivacyHelper.isBizStatEnable(controlCode)) {
            if (LogX.isDebugable()) LogX.d(TAG, "handleCollect, discard because privacy not agree, controlCode:" + controlCode);
            return;
        }

        // Stays null when neither payload key exists or the payload is empty; then one entity
        // without parameters is built below.
        List<String> jsonObjStrs = null;
        // 日志结构
        final LogStructure logStructure = LogConfigurationController.getLogStructure(eventType, collectParams.getBoolean("eventIsStat", false));
        // 收集配置
        LogOptions logOptions = LogConfigurationController.getLogOptions(controlCode);
        // 日志收集开关
        if (!logOptions.isLogSwitchOn()) {
            if (LogX.isDebugable()) LogX.d(TAG, "handleCollect, switch is off for controlCode:" + controlCode);
            return;
        }

        // 事件id
        String eventName = collectParams.getString("eventName", "");
        // 事件次数
        int eventCount = collectParams.getInt("eventCount", -1);

        // parameters wins over jsonOrJsonArrayLog: when both keys exist only parameters is read,
        // and it is passed on without being parsed here.
        if (collectParams.containsKey("parameters")) {
            String parameters = collectParams.getString("parameters", null);
            if (!StringUtils.isEmpty(parameters)) {
                jsonObjStrs = new ArrayList<>(1);
                jsonObjStrs.add(parameters);
            }
        } else if (collectParams.containsKey("jsonOrJsonArrayLog")) {
            String parameters = collectParams.getString("jsonOrJsonArrayLog", null);
            if (!StringUtils.isEmpty(parameters)) {
                Object jsonObj = null;
                try {
                    // Parses once to learn the shape: an object keeps the original string, an
                    // array is split into one string per element, and any other value (a string,
                    // number or boolean) drops the whole event.
                    jsonObj = new JSONTokener(parameters).nextValue();
                    if (jsonObj instanceof JSONObject) {
                        jsonObjStrs = new ArrayList<>(1);
                        jsonObjStrs.add(parameters);
                    } else if (jsonObj instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) jsonObj;
                        int jsonCount = jsonArray.length();
                        jsonObjStrs = new ArrayList<>(jsonCount);
                        for (int index = 0; index < jsonCount; ++index) {
                            // Each element is cast to JSONObject; a non-object or a null element
                            // throws, and the catch drops the whole event, not only that element.
                            // Elements get version and df here when absent, even for structures
                            // kept as they are, where a single object gets neither.
                            JSONObject jsonObject = (JSONObject) jsonArray.opt(index);

                            if (!jsonObject.has("version")) {
                                jsonObject.put("version", AppEnvironment.getInstance().getVersionName());
                            }

                            if (!jsonObject.has("df")) {
                                jsonObject.put("df", AppEnvironment.getInstance().getChannel());
                            }

                            jsonObjStrs.add(jsonObject.toString());
                        }
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    // Any parse or cast failure returns before anything is collected or checkUid
                    // is called.
                    if (LogX.isDebugable()) LogX.d(TAG, "log json or jsonString data not correct");
                    return;
                }
            }
        }
        // One timestamp is shared by every entity from this call, so all elements of an array get
        // the same time.
        final long timestamp = System.currentTimeMillis();
        List<LogEntity> logEntities;
        // With no payload, exactly one entity is attempted.
        if (jsonObjStrs == null || jsonObjStrs.isEmpty()) {
            // 日志条目
            logEntities = new ArrayList<>(1);
            LogEntity logEntity = buildLogEntity(logStructure, logOptions, eventType, controlCode, eventName, eventCount, timestamp, null);
            if (logEntity != null) {
                logEntities.add(logEntity);
            }
        } else {
            // 日志条目
            logEntities = new ArrayList<>(jsonObjStrs.size());
            for (String parameters : jsonObjStrs) {
                // An element that fails to build is skipped; the others are still collected.
                LogEntity logEntity = buildLogEntity(logStructure, logOptions, eventType, controlCode, eventName, eventCount, timestamp, parameters);
                if (logEntity != null) {
                    logEntities.add(logEntity);
                }
            }
        }
        // If every build failed, nothing reaches the controller, but checkUid still runs.
        if (logEntities.size() > 0) {
            // This handler is passed as the LogCollectListener, so the controller's callbacks for
            // this batch come back here.
            mLogController.collectLog(eventType, controlCode, eventName, logEntities, this);
        }
        UidManager.getInstance().checkUid();
    }

    /**
     * Builds one entity by the structure's rules and returns null only on a JSON failure. Kept as
     * is: the raw parameters, possibly null. Storage type 2: a StatsLogEntity from the event
     * fields, with parameters ignored. Otherwise: a JSON object filled with version, df, an
     * optional logtid and extra params, wrapped in NoRepeatLogEntity for storage type 3. The
     * common fields are set last on every shape.
     */
    private LogEntity buildLogEntity(LogStructure logStructure, LogOptions logOptions, String eventType, String controlCode,
                                     String eventName, int eventCount, long timestamp, String parameters) {
        // The marker is cut from the end by its 13-character length, so "click__immediately"
        // becomes "click". Only the local copy changes, not the caller's eventName.
        if (eventName.contains("__immediately")) {
            // 剪切 eventName , 去掉结尾的 '__immediately'
            eventName = eventName.substring(0, eventName.length() - "__immediately".length());
        }

        LogEntity logEntity;
        if (logStructure.isKeepLogAsItIs()) {
            logEntity = LogEntity.obtain(eventType, eventName, eventCount, parameters);
        } else {
            // Uses only the event fields plus version and channel; any parameters string is not
            // stored.
            if (2 == logStructure.getStorageType()) {
                logEntity = StatsLogEntity.obtain(eventType, eventName, eventCount,
                        AppEnvironment.getInstance().getVersionName(), AppEnvironment.getInstance().getChannel());
            } else {
                try {
                    JSONObject logJson;
                    // Empty or null parameters start an empty object; a string that is not a JSON
                    // object throws, and the entity is dropped by returning null.
                    if (!TextUtils.isEmpty(parameters)) {
                        logJson = new JSONObject(parameters);
                    } else {
                        logJson = new JSONObject();
                    }

                    // Values already in the log win; only missing version and df are filled.
                    if (!logJson.has("version")) {
                        logJson.put("version", AppEnvironment.getInstance().getVersionName());
                    }
                    if (!logJson.has("df")) {
                        logJson.put("df", AppEnvironment.getInstance().getChannel());
                    }

                    // When enabled, logtid is always written with a fresh UUID, replacing any
                    // caller value, unlike version and df.
                    if (LogConfigurationController.isNeedUniqueLogTrace()) {
                        logJson.put("logtid", StringUtils.getRandomUUid());
                    }

                    // Extra params never replace keys already in the log.
                    Map<String, String> logExtraParam = AppEnvironment.getInstance().getLogExtraParam();
                    if (logExtraParam != null && !logExtraParam.isEmpty()) {
                        for (Map.Entry<String, String> entry : logExtraParam.entrySet()) {
                            if (!logJson.has(entry.getKey())) {
                                logJson.put(entry.getKey(), entry.getValue());
                            }
                        }
                    }

                    logEntity = LogEntity.obtain(eventType, eventName, eventCount, logJson.toString());
                } catch (JSONException e) {
                    if (LogX.isDebugable()) LogX.w(TAG, "handleCollect fail:" + e.toString());
                    return null;
                }

                // Wraps the entity built above, so type 3 also gets the JSON enrichment.
                if (3 == logStructure.getStorageType()) {
                    logEntity = NoRepeatLogEntity.obtain(logEntity);
                }
            }
        }

        // These fields are set on whichever entity was built, including kept-as-is and stats
        // entities.
        logEntity.time = timestamp;
        logEntity.setControlCode(controlCode);
        logEntity.setTimely(logOptions.getTimelyStrategy());
        logEntity.setImportance(logOptions.getImportanceStrategy());
        return logEntity;
    }

    /**
     * 处理接口监控日志收集.
     * @param monitorLog
     */
    private void handleCollectMonitorLog(InterfaceMonitorLog monitorLog) {
        // The fixed code monitorlog is used for the privacy check, the options, the event type and
        // the control code.
        if (!PrivacyHelper.isBizStatEnable("monitorlog")) {
            return;
        }
        LogOptions logOptions = LogConfigurationController.getLogOptions("monitorlog");
        if (!logOptions.isLogSwitchOn()) {
            if (LogX.isDebugable()) LogX.d(TAG, "handleCollectMonitorLog(), switch is off for controlCode:monitorlog");
            return;
        }
        // 失败时在错误详情前附加网络状态
        if (!"success".equalsIgnoreCase(monitorLog.mState)) {
            // Any state other than "success", ignoring case, gets a prefix: 1 or 0 for network
            // availability, the network info string, then "|" and the old detail; available with
            // detail "timeout" gives "1<info>|timeout". Without a context the detail stays
            // unchanged.
            Context context = AppEnvironment.getInstance().getContext();
            if (context != null) {
                monitorLog.mErrorDetails = (NetworkHelper.isNetworkAvailable(context) ? 1 : 0)
                        + NetworkUtils.getAllNetworkInfoStr(context) + "|" + monitorLog.mErrorDetails;
            }
        }
        if (LogX.isDebugable()) {
            LogX.d(TAG, "handleCollectMonitorLog()\uff0c error code: " + monitorLog.mErrorCode
                    + " error detail: " + monitorLog.mErrorDetails);
        }
        LogEntity logEntity = LogEntity.obtain();
        logEntity.eventType = "monitorlog";
        logEntity.setControlCode("monitorlog");
        logEntity.eventName = "minterface";
        // A null JSON, or a JSONException while adding fields, ends the method without collecting
        // the log.
        JSONObject logJson = monitorLog.toJson();
        if (logJson == null) {
            return;
        }
        try {
            if (!logJson.has("version")) {
                logJson.put("version", AppEnvironment.getInstance().getVersionName());
            }
            if (!logJson.has("df")) {
                logJson.put("df", AppEnvironment.getInstance().getChannel());
            }
            if (LogConfigurationController.isNeedUniqueLogTrace()) {
                logJson.put("logtid", StringUtils.getRandomUUid());
            }
        } catch (JSONException e) {
            return;
        }
        logEntity.logData = logJson.toString();
        logEntity.time = System.currentTimeMillis();
        logEntity.setTimely(logOptions.getTimelyStrategy());
        logEntity.setImportance(logOptions.getImportanceStrategy());
        // Logs whose command equals the 9003 command string are collected without this handler as
        // listener; all others pass this.
        if (TextUtils.equals(monitorLog.mCmd, RequestConstant.getCmdStr("9003"))) {
            mLogController.collectLog(logEntity, null);
        } else {
            mLogController.collectLog(logEntity, this);
        }
        // Recycled only after collectLog, since its fields were read above.
        monitorLog.tryRecycle();
    }

    /**
     * 处理激活事件.
     * @param msg
     */
    private void handleActiveEvent(Message msg){
        if (LogX.isDebugable()) LogX.d(TAG, "handleActiveEvent");
        Bundle activeParams = msg.getData();
        // eventName falls back to control code "active" and appid to "mainappid" when empty; the
        // version, channel and bundle info may stay null.
        String controlCode = null, appId = null, eventName = null, actDf = null, actVer = null, bundleInfo = null;
        if (activeParams != null && !activeParams.isEmpty()) {
            eventName = activeParams.getString("eventName");
            appId = activeParams.getString("appid");
            actVer = activeParams.getString("actver");
            actDf = activeParams.getString("actdf");
            bundleInfo = activeParams.getString("bundleinfo");
        }

        controlCode = StringUtils.isEmpty(eventName) ? "active" : eventName;
        appId = TextUtils.isEmpty(appId) ? "mainappid" : appId;
        mActiveLogController.onActiveEvent(controlCode, appId, actVer, actDf, bundleInfo);
        UidManager.getInstance().checkUid();
    }

    /**
     * 处理手动触发上传.
     * @param msg
     */
    private void handleManualUpload(Message msg){
        Bundle params = msg.getData();
        // Only a non-empty eventType starts an upload; otherwise the message is ignored.
        if(params == null) return;
        if (LogX.isDebugable()) LogX.d(TAG, "handleManualUpload");
        String eventType = params.getString("eventType");
        if (!TextUtils.isEmpty(eventType)) {
            mLogController.manualTriggerUpload(eventType);
        }
    }

    /**
     * 上传实时日志.
     */
    private void handleUploadRealTimeLog(){
        if (LogX.isDebugable()) LogX.d(TAG, "handleUploadRealTimeLog()");
        // Drops other pending real-time uploads and clears the first-wait mark, so the next
        // important or error log opens a new wait window in onCollectRealTimeLog.
        removeMessages(MSG_UPLOAD_REAL_TIME_LOG);
        mMRLogFirstWaitTime = 0L;
        mLogController.realTimeTriggerUpload();
    }

    /**
     * Only moves the log onto the handler thread; handleCollectMonitorLog processes and recycles
     * it.
     */
    @Override
    public void onInterfaceMonitorLog(InterfaceMonitorLog interfaceMonitorLog) {
        if (LogX.isDebugable()) LogX.r(TAG, "onInterfaceMonitorLog()， log is " + interfaceMonitorLog);
        Message msg = Message.obtain();
        msg.what = LogHandler.MSG_COLLECT_MONITOR_LOG;
        msg.obj = interfaceMonitorLog;
        sendMessage(msg);
    }

    @Override
    public void onEmergencyConfig(String config) {
        // Empty configs are dropped here, so handleEmergencyConfig never receives one.
        if (!TextUtils.isEmpty(config)) {
            Message msg = Message.obtain();
            msg.what = LogHandler.MSG_GET_EMERGENCY_CFG;
            msg.obj = config;
            sendMessage(msg);
        }
    }

    @Override
    public void onCollectRealTimeLog(int errorState, boolean isImportant) {
        // The delay starts as the rush-avoiding delay. An important or errorState 1 log opens a
        // window at its time, and while it is open the delay becomes the time left in it, capped
        // by that delay and never below 0. Say the rush delay is 60 s and the wait is 10 s:
        // important at 0 s waits 10 s, a normal log at 4 s waits 6 s, one at 12 s posts at once.
        // With no window, pending uploads are cancelled and the rush delay restarts.
        long timeNow = System.currentTimeMillis();
        Message msg = obtainMessage(LogHandler.MSG_UPLOAD_REAL_TIME_LOG);
        long delay = UploadTimeHelper.getRealTimeLogAvoidRushDelay(timeNow);
        if (isImportant || (errorState == 1)) {
            if (mMRLogFirstWaitTime == 0L) {
                mMRLogFirstWaitTime = timeNow;
            }
        }
        if (mMRLogFirstWaitTime != 0L) {
            // The wait length depends on the importance of the current log, not of the log that
            // opened the window.
            long realExecuteDelay = mMRLogFirstWaitTime + LogConfigurationController.getImportantLogWaitTime(isImportant) - timeNow;
            if (realExecuteDelay < 0L) {
                realExecuteDelay = 0L;
            } else {
                realExecuteDelay = Math.min(delay, realExecuteDelay);
            }
            delay = realExecuteDelay;
        } else {
            removeMessages(LogHandler.MSG_UPLOAD_REAL_TIME_LOG);
        }
        if (LogX.isDebugable()) LogX.r(TAG, "upload real time log after :" + delay / 1000L + " s");
        sendMessageDelayed(msg, delay);
    }

    /**
     * True while a split upload is pending and its target time is still ahead. A pending one whose
     * target has passed is removed, its time cleared, and false returned.
     */
    @Override
    public boolean hasAvoidRushTimeTask() {
        if(hasMessages(LogHandler.MSG_RUSH_TIME_BREAK_UP)){
            if(System.currentTimeMillis() > avoidRushTargetTime){
                removeMessages(LogHandler.MSG_RUSH_TIME_BREAK_UP);
                avoidRushTargetTime = 0L;
            }else{
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRushTimeBreakUp(long delay, int triggerType, String extra) {
        avoidRushTargetTime = System.currentTimeMillis() + delay;
        Message msg = obtainMessage(LogHandler.MSG_RUSH_TIME_BREAK_UP, extra);
        msg.arg1 = triggerType;
        sendMessageDelayed(msg, delay);
    }

    @Override
    public void onUploadEnd(boolean isSuccess) {
        if (LogX.isDebugable()) LogX.d(TAG, "onUploadEnd()");
        Message msg = obtainMessage(LogHandler.MSG_UPLOAD_END);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", isSuccess);
        msg.setData(bundle);
        sendMessage(msg);
    }

    @Override
    public void onActiveEnd(BaseResponse baseResponse) {
        if (LogX.isDebugable()) LogX.d(TAG, "onActiveEnd()");
        Message msg = obtainMessage(LogHandler.MSG_UPLOAD_ACTIVE_END, baseResponse);
        sendMessage(msg);
    }

    @Override
    public void onAnonLoginResult(AnonLogin.AnonLoginResponse anonLoginResponse) {
        if (LogX.isDebugable()) LogX.d(TAG, "onActiveEnd()");
        Message msg = obtainMessage(MSG_ANON_LOGIN_END, anonLoginResponse);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", (anonLoginResponse.userInfo != null));
        msg.setData(bundle);
        sendMessage(msg);
    }

    /**
     * Posts the connected message directly, without the receiver's interval throttle or
     * availability check.
     */
    public void notifyNetworkOk() {
        sendEmptyMessage(MSG_NETWORK_CONNECTED);
    }

    private void handleRushTimeBreakUp(int triggerType, String extra) {
        if (LogX.isDebugable())
            LogX.d(TAG, "handleRushTimeBreakUp()， trigger is " + triggerType);
        // Cleared before the upload, so hasAvoidRushTimeTask reports no task while it runs.
        avoidRushTargetTime = 0L;
        mLogController.rushTimeBreakUpTriggerUpload(triggerType, extra);
    }

    /**
     * Each call cancels the pending storage message and reschedules it with a delay chosen by
     * config from size, so only the last call counts; calls at 0 s and 2 s with a 30 s delay store
     * at about 32 s.
     */
    public void timingMoveToDb(int size) {
        removeMessages(LogHandler.MSG_TIMING_STORAGE);
        long delay = LogConfigurationController.getMoveToDbTiming(size);
        sendEmptyMessageDelayed(LogHandler.MSG_TIMING_STORAGE, delay);
        if (LogX.isDebugable()) LogX.r(TAG, "timing move log to db after: " + delay / 1000L + " s");
    }

    /**
     * Inner class so it can read mContext and mLastHandleNetworkChangeTime and post to this
     * handler.
     */
    public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {
        private NetworkChangeBroadcastReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Only connectivity changes pass; any other action is ignored.
            if (!TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                return;
            }
            if (LogX.isDebugable()) LogX.r(TAG, "onReceive(), action is " + action);
            long timeNow = System.currentTimeMillis();
            // A change within the minimum interval of the last handled one is ignored; abs also
            // covers a clock set back. Only handled connections update the time, so a disconnect
            // does not restart it: with 30 s, 0 s is handled, 20 s is ignored and 40 s is handled.
            if (Math.abs(timeNow - mLastHandleNetworkChangeTime) < LogConfigurationController.getNetworkChangeMinInterval()) {
                if (LogX.isDebugable()) LogX.r(TAG, "network change too frequently, we do nothing");
                return;
            }
            boolean isConnected = NetworkHelper.isNetworkAvailable(mContext);
            if (!isConnected) {
                return;
            }
            // 记录最近一次处理时间
            mLastHandleNetworkChangeTime = timeNow;
            // The work itself runs on the handler thread, not in onReceive.
            sendEmptyMessage(MSG_NETWORK_CONNECTED);
        }
    }


    /**
     * A failure here is swallowed, so init still completes, without network-change triggers; the
     * periodic check keeps running.
     */
    private void registerBroadcastReceiver() {
        try {
            mReceiver = new NetworkChangeBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mReceiver, intentFilter);
        } catch (Exception ignored) {/*ignore*/}
    }

    /**
     * Does nothing when no receiver is held; mReceiver is cleared only if unregistering succeeds.
     */
    private void unRegisterBroadcastReceiver() {
        if (mReceiver == null) return;
        try {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        } catch (Exception ignored) {/*ignore*/}
    }

    /**
     * Builds a LogStructure with fixed arguments per target and registers it for the event type
     * with LogConfigurationController. A missing Bundle, an empty eventType or an unknown target
     * registers nothing.
     */
    private void handleAddLogStructure(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle == null) {
            return;
        }

        String eventType = bundle.getString("eventType");
        int target = bundle.getInt("target");
        if (TextUtils.isEmpty(eventType)) {
            return;
        }


        LogStructure logStructure = null;
        if (target == TGT_STRING) {
            logStructure = new LogStructure(eventType, 1,
                    false, 0, null);
        } else if (target == TGT_BLOB) {
            logStructure = new LogStructure(eventType, 4,
                    false, 1, Pair.create(true, 2));
        }
        if (logStructure != null) {
            LogConfigurationController.addLogStructure(eventType, logStructure);
        }
    }

    /**
     * True once the first MSG_INIT has run init on the handler thread.
     */
    public boolean isInit() {
        return mIsInit;
    }
}
