/*
 * Holds the process-wide logging configuration in static state and serves it to the upload,
 * storage and cache code. `init` registers the "config" table, seeds default options for
 * "monitorlog" and "statlog", and lets the host's `ILogConfig` apply its settings through a
 * `LogConfigurationProxy`. It then replays the stored server configs through
 * `updateConfiguration`, so those are applied last. `updateConfiguration` splits server
 * `ParamConf` entries into three parts: global values, flag-searchable common configs in
 * `mConfigs`, and per-event `LogOptions` from control codes. The remaining methods read or adjust
 * `LogConfiguration` fields, keep a daily traffic budget for importance-3 logs, and time when
 * cached logs should move to the database.
 */
package com.iflytek.crash.idata.crashupload.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.common.util.data.StringUtils;
import com.iflytek.common.util.time.TimeUtils;
import com.iflytek.crash.idata.crashupload.entity.options.LogOptions;
import com.iflytek.crash.idata.crashupload.entity.options.LogStructure;
import com.iflytek.crash.idata.crashupload.entity.pb.nano.ActiveProtos;
import com.iflytek.crash.idata.crashupload.entity.pb.nano.CommonProtos;
import com.iflytek.crash.idata.crashupload.interfaces.ILogConfig;
import com.iflytek.crash.idata.crashupload.storage.db.LogDbController;
import com.iflytek.crash.idata.crashupload.storage.db.config.LogConfigTable;
import com.iflytek.crash.idata.crashupload.storage.operate.LogDataVolume;
import com.iflytek.crash.idata.crashupload.storage.strategy.ImportanceStrategy;
import com.iflytek.crash.idata.crashupload.upload.TimelyStrategy;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LogConfigurationController {
    private static final String TAG = "LogConfigurationController";

    //日志子级通用配置Flag标志字符串
    private static final String MULTI_COLLECT_FLAG = "flag";
    /**
     * Keys read from a control-code entry in `processControlCodeConfig`; their values must parse
     * as integers or the entry is ignored.
     */
    private static final String KEY_LOG_SWITCH = "switch";
    private static final String KEY_IMPORTANCE_STRATEGY = "importance";
    private static final String KEY_TIMELY_STRATEGY = "timely";

    //配置下发类型
    private static final String TYPE_LOG_CONTROL_CODE_CONFIG =  "2";   //日志控制码配置
    /**
     * Key of the outer `mConfigs` map for common configs; `getConfigListByFlag` looks it up with
     * the same literal "1".
     */
    public static final String TYPE_COMMON_CONFIG =  "1";   //通用配置（日志全局开关+日志扩展配置）


    /**
     * A type "1" entry with this code feeds `LogConfiguration.setValue` instead of being stored in
     * `mConfigs`.
     */
    private static final String CODE_LOG_GLOBAL_CONFIG = "log_global"; //日志全局开关配置

    /**
     * Single shared instance behind every getter and setter here; it exists from class load, so
     * proxy setters can write to it during `init`.
     */
    private static LogConfiguration mLogConfiguration = new LogConfiguration();
    /**
     * Assigned only in `init`; `updateConfiguration` with save set to true and `initConfig` both
     * use it.
     */
    private static LogConfigTable mLogConfigTable;


    /**
     * 首次更新剩余流量时间
     * 用于每日刷新剩余流量的计时
     */
    private static long sFirstUpdateRemainVolumeTime = 0;
    /**
     * 剩余可上传的不重要日志流量
     */
    private static long sNotImportantLogRemainVolume;

    /**
     * 是否存在未入库的重要日志
     */
    private static boolean sHaveImportantLogInCache = false;
    /**
     * 有重要日志进入缓存的时间
     */
    private static long sImportantLogIntoCacheTime = 0;

    /**
     * 下发的所有配置 配置类型+配置代号
     */
    private static Map<String,Map<String,Map<String,String>>> mConfigs = new HashMap<>();

    /**
     * The table must be registered with `LogDbController` before `initConfig` queries it for the
     * saved server configs.
     */
    public static void init(Context context,ILogConfig logSetting) {

        mLogConfigTable = new LogConfigTable("config");
        LogDbController.getInstance().initTable(mLogConfigTable);

        //初始化配置
        initConfig(context,logSetting);
    }

    private static void initConfig(Context context,ILogConfig logSetting) {
        //默认的日志代号
        mLogConfiguration.initLogTypes();

        // Defaults are added only when `initLogTypes` did not already supply the type:
        // "monitorlog" gets switch 0, importance 3 and timely 1, while "statlog" gets builder
        // defaults.
        LogOptions monitorLogOptions = mLogConfiguration.mLogOptionsMap.get("monitorlog");
        if(monitorLogOptions == null) {
            monitorLogOptions = new LogOptions.Builder()
                    .setLogSwitch(0)
                    .setImportanceStrategy(3)
                    .setTimelyStrategy(1)
                    .build();
            mLogConfiguration.addLogOptions("monitorlog",monitorLogOptions);
        }
        LogOptions statLogOptions = mLogConfiguration.mLogOptionsMap.get("statlog");
        if(statLogOptions == null) {
            statLogOptions = new LogOptions.Builder().build();
            mLogConfiguration.addLogOptions("statlog",statLogOptions);
        }
        // The host callback runs after the defaults so it can override them. The stored server
        // configs are loaded afterwards with save false, so they win for any key they carry and
        // the table is not rewritten.
        if (logSetting != null) {
            logSetting.initConfig(context,new LogConfigurationProxy());
        }

        //加载配置文件
        updateConfiguration(mLogConfigTable.queryAll(), false);
    }

    /**
     * 获取配置列表
     * @param mFlag 目前仅支持通配符flag
     * @return   符合条件的所有配置，多组通配符为相同flag
     */
    public static synchronized List<Map> getConfigListByFlag(String mFlag) {
        // Returns null when there are no common configs or the flag is empty; otherwise it returns
        // a list that may be empty. Each match is a copy, so callers cannot change the stored
        // maps.
        Map<String,Map<String, String>> configs = mConfigs.get("1");//所有通用配置
        List<Map> result = null;
        if (configs != null && !TextUtils.isEmpty(mFlag)) {
            result = new ArrayList<>();
            for(String key : configs.keySet()) {
                Map<String, String> config = configs.get(key);
                if(LogX.isDebugable()){
                    LogX.r(TAG, "search key : " + key + "  " + config.get(MULTI_COLLECT_FLAG));
                }
                // The match ignores case; a config with no "flag" key yields null and never
                // matches.
                if (mFlag.equalsIgnoreCase(config.get(MULTI_COLLECT_FLAG))) {
                    result.add(new HashMap<>(config));
                }
            }

        }
        return result;
    }

    /**
     * 获取配置列表
     * @param set 目前仅支持通配符flag
     * @return   符合条件的所有配置，多组通配符为相同flag
     */
    public static synchronized Map getConfigListByFlagList(Set<String> set) {
        // Groups copies of matching common configs by each requested flag, dropping empty flags
        // and flags with no match. For example, the set {"a","b"} with two configs flagged "A"
        // gives {"a": [copy, copy]} and no "b" key. Returns null when there are no common configs
        // or the set is null or empty.
        Map<String,Map<String, String>> configs = mConfigs.get(TYPE_COMMON_CONFIG);//所有通用配置
        Map<String, List<Map>> results = null;
        if (configs != null && set != null && !set.isEmpty()) {
            results = new HashMap<>();
            for(String flag : set) {
                if(TextUtils.isEmpty(flag)){
                    continue;
                }
                List<Map> result = new ArrayList<>();
                for(Map<String, String> config : configs.values()) {
                    if (flag.equalsIgnoreCase(config.get(MULTI_COLLECT_FLAG))) {
                        result.add(new HashMap<>(config));
                    }
                }
                if(!result.isEmpty()){
                    results.put(flag,result);
                }
            }
        }
        return results;
    }

    /**
     * 获取日志子级配置(通用配置+日志控制码配置)
     * @param type 配置类型
     * @param code 配置代号
     * @return 符合条件的唯一配置
     */
    public static synchronized Map<String, String> getConfigsByTypeAndCode(String type,String code) {
        // The returned map is the instance held in `mConfigs`, not a copy; the result is null for
        // an unknown type or code.
        Map<String, String> result = null;
        Map<String, Map<String, String>> configs = mConfigs.get(type);
        if(configs!=null) {
            result = configs.get(code);
        }
        return result;
    }

    /**
     * 获取数据流量闸口
     * @return key First timelyStrategy,Second importanceStrategy
     */
    public static Map<Pair<Integer, Integer>, LogDataVolume> getImportanceRemainVolume(float dataTraffic, Set<Integer> uploadTimelyStrategy){
        // Builds the per-(timely, importance) upload allowance. Only pairs whose timely strategy
        // is in `uploadTimelyStrategy` are considered, they must have a gate ratio, and
        // `dataTraffic` must strictly exceed that ratio. For example, `dataTraffic` 0.5 with a
        // gate of 0.8 for (1,3) skips that pair, as does an exact tie. Pairs whose remaining
        // volume is not above zero are left out.
        Map<Pair<Integer, Integer>,LogDataVolume> result = new HashMap<>();
        LogDataVolume cacheSurplusLogVolume = null;

        Map<Pair<Integer, Integer>, Float> mDataTrafficGateRatio = mLogConfiguration.mDataTrafficGateRatio;
        for(int timelyStrategy: TimelyStrategy.TIMELY_SORT_LIST) {
            if (!uploadTimelyStrategy.contains(timelyStrategy)) {
                continue;
            }
            Float m;
            for(int importance: ImportanceStrategy.IMPORTANCE_SORT_LIST){
                Pair<Integer, Integer> key = new Pair<>(timelyStrategy, importance);
                //获取剩余可上传日志流量
                if(!mDataTrafficGateRatio.containsKey(key)){
                    continue;
                }
                m = mDataTrafficGateRatio.get(key);
                if(!(dataTraffic > m)){
                    continue;
                }
                LogDataVolume logDataVolume;
                if(importance == 3){
                    //普通日志，获取缓存流量池剩余流量大小
                    if(cacheSurplusLogVolume == null){
                        // Created once per call and reused for every importance-3 pair, so all
                        // timely strategies draw from one shared daily pool.
                        cacheSurplusLogVolume = new LogDataVolume(getNotImportantLogRemainVolume());
                    }
                    logDataVolume = cacheSurplusLogVolume;
                }else{
                    // Importance levels other than 3 are not limited by the daily budget.
                    logDataVolume = LogDataVolume.getMaxVolume();//无上限
                }
                if (LogX.isDebugable()) {
                    LogX.r(TAG, "timely:" + timelyStrategy +" ,importance:" + importance + " ,remain Volume: " + logDataVolume.getRemainVolume());
                }
                if(logDataVolume.getRemainVolume()>0) {
                    result.put(key, logDataVolume);
                }
            }
        }
        return result;
    }

    /**
     * Refills the importance-3 budget from `getNotImportantLogVolumePerDay` when `TimeUtils`
     * reports a day interval above zero since the last refill. Otherwise it returns what is left
     * after `setNotImportantUsedDataTraffic` deductions.
     */
    private static long getNotImportantLogRemainVolume() {
        long current = System.currentTimeMillis();
        if(TimeUtils.getDayInterval(sFirstUpdateRemainVolumeTime,current)>0){
            sFirstUpdateRemainVolumeTime = current;
            sNotImportantLogRemainVolume = mLogConfiguration.getNotImportantLogVolumePerDay();
        }
        return sNotImportantLogRemainVolume;
    }

    /**
     * 是否需要实时上传活跃日志
     */
    public static boolean isNeedRealTimeLog() {
        boolean result = mLogConfiguration.isNeedRealTimeActiveLog();
        if(LogX.isDebugable()){
            LogX.d(TAG,"isNeedRealTimeActive: " +result);
        }
        return result;
    }

    /**
     * 日志过期的时间节点:超过这个时间点前的日志被定为过期日志
     */
    public static long getLogDeadline(){
        //日志超期规则是按天 0时刻计算
        long now = System.currentTimeMillis();
        // Subtracting `now % 86400000` aligns to the start of the current UTC day, then whole
        // validity days are removed. With 7 days and `now` 5 h into day 100, the deadline is the
        // start of day 93; with 0 days it is the start of today.
        long year2 = now - now%86400000L - mLogConfiguration.mLogValidityDays*86400000L;
        return year2;
    }


    public static boolean isNeedUidEventType(String eventType) {
        return mLogConfiguration.needUidEventTypes.contains(eventType);
    }

    public static void addNeedUidEventType(String eventType) {
        mLogConfiguration.needUidEventTypes.add(eventType);
    }


    /**
     * No range check here; the proxy rejects negative values before calling this.
     */
    public static void setLogValidityDays(int i) {
        mLogConfiguration.mLogValidityDays = i;
    }

    public static long getUploadMinInterval() {
        return mLogConfiguration.mUploadLogMinInterval;
    }

    public static long getActiveMinInterval() {
        return mLogConfiguration.mActiveMinInterval;
    }

    public static long getActiveInterval() {
        return mLogConfiguration.mActiveInterval;
    }

    public static long getAnonLoginMinInterval() {
        return mLogConfiguration.mAnonLoginMinInterval;
    }

    public static long getNetworkChangeMinInterval() {
        return mLogConfiguration.mNetworkChangeMinInterval;
    }

    public static int getUploadThresholdVolume() {
        return mLogConfiguration.mUploadVolumeCapacity;
    }

    public static int getUploadMaxNum() {
        return mLogConfiguration.mUploadCapacity;
    }

    public static double getRealTimeLogReserveTrafficCordon() {
        return mLogConfiguration.mRealTimeLogReserveTrafficCordon;
    }

    public static void setNeedUniqueLogTrace(boolean b) {
        mLogConfiguration.mNeedUniqueLogTrace = b;
    }

    public static boolean isNeedUniqueLogTrace() {
        return mLogConfiguration.mNeedUniqueLogTrace;
    }

    public static long getAutoUploadLogInterval() {
        return mLogConfiguration.mAutoUploadLogInterval;
    }

    public static void regRelyRealTimeActive(String eventType) {
        mLogConfiguration.regRelyRealTimeActive(eventType);
    }

    public static Pair<Long,Integer> getRetryPolicy() {
        return mLogConfiguration.mRetryPolicy;
    }

    public static void setRetryPolicy(int maxNumber, int interval) {
        mLogConfiguration.setRetryPolicy(maxNumber, interval);
    }

    public static void addLogOptions(String eventType, LogOptions logOptions) {
        mLogConfiguration.addLogOptions(eventType,logOptions);
    }

    public static void setLogOption(boolean bypass, String eventType, int timelyStrategy, int importanceStrategy) {

        LogOptions logOptions = new LogOptions.Builder()
                .setTimelyStrategy(timelyStrategy)
                .setImportanceStrategy(importanceStrategy).build();

        mLogConfiguration.setLogOptions(bypass, eventType, logOptions);

    }

    public static void setBypassLogOption(String eventType, LogOptions logOptions) {
        mLogConfiguration.setBypassLogOption(eventType, logOptions);
    }


    /**
     * Deducts without a floor, so the budget can drop below zero until the next daily refill.
     */
    public static void setNotImportantUsedDataTraffic(long usedVolume) {
        sNotImportantLogRemainVolume -= usedVolume;
    }

    /**
     *
     * @return 缓存日志距离移入数据库的剩余等待时间
     */
    public static long getMoveToDbTiming(int importanceStrategy) {
        // Counts down from the first importance-1 log seen while none is pending. With a max wait
        // of 10000 ms, an importance-1 call at t=0 returns 10000 and any call at t=4000 returns
        // 6000. A call at t=12000 returns 0 and clears the pending flag. Until an important log
        // arrives, the start time keeps moving to `now` and the full max wait is returned.
        long timing;
        long now = System.currentTimeMillis();
        boolean haveImportantLogInCache = sHaveImportantLogInCache;
        if(!haveImportantLogInCache){
            sImportantLogIntoCacheTime = now;
        }
        sHaveImportantLogInCache = haveImportantLogInCache || importanceStrategy == 1;
        long maxWaitTime = mLogConfiguration.mTimingStorageMaxWaitTime;
        if(sHaveImportantLogInCache){
            timing = maxWaitTime - (now - sImportantLogIntoCacheTime);//距离最大存储等待时间
        }else{
            timing = maxWaitTime;//最大等待存储时间
        }
        if(timing <= 0){
            timing = 0;
            sHaveImportantLogInCache = false;
        }
        return timing;
    }

    /**
     * 重要日志最大等待时长
     */
    public static long getImportantLogWaitTime(boolean immediately) {
        // `immediately` selects `mImmediatelyWaitTime`; otherwise `mMRLogMaxWaitTime` is used.
        return immediately?mLogConfiguration.mImmediatelyWaitTime:mLogConfiguration.mMRLogMaxWaitTime;
    }

    /**
     * Clearing the flag makes the next `getMoveToDbTiming` call restart its countdown from that
     * call's time.
     */
    public static void resetMoveToDbTiming() {
        sHaveImportantLogInCache = false;
    }

    public static void setConfigurationValue(String key, String value) {
        mLogConfiguration.setValue(key,value);
    }

    public static LogStructure getLogStructure(String eventType) {
        return getLogStructure(eventType, false);
    }

    /**
     * An unknown event type is registered on first lookup, with timely 2 when `isZhuge` is set and
     * 1 otherwise, and importance 2. Later calls return that same structure.
     */
    public static LogStructure getLogStructure(String eventType, boolean isZhuge) {
        LogStructure logStructure = mLogConfiguration.mLogStructureMap.get(eventType);
        if(logStructure == null){
            //注册到配置中心
            int timely = isZhuge ? 2 : 1;

            logStructure = new LogStructure(eventType,timely,false,0,null);
            mLogConfiguration.mLogStructureMap.put(eventType,logStructure);
            LogOptions logOptions = new LogOptions.Builder()
                    .setImportanceStrategy(2)
                    .setTimelyStrategy(timely)
                    .build();
            mLogConfiguration.addLogOptions(eventType, logOptions);

        }
        return logStructure;
    }


    /**
     * 设定日志结构体
     */
    public static void addLogStructure(String logKey, LogStructure structure) {
        mLogConfiguration.addLogStructure(logKey, structure);
    }

    public static long getMaxDataTraffic() {
        return mLogConfiguration.getMaxDataTraffic();
    }

    public static void setMaxDataTraffic(int mDataTraffic) {
        mLogConfiguration.mMaxDataTraffic = mDataTraffic;
    }

    public static int getMaxLogNum(int type) {
        return mLogConfiguration.getMaxStorageNum(type);
    }

    public static long getPeriodCheckUploadInterval() {
        return mLogConfiguration.mPeriodCheckUploadInterval;
    }

    public static int getMaxMemoryNum() {
        return mLogConfiguration.getMemCacheThreshold();
    }

    public static int getTriggerUploadNum() {
        return mLogConfiguration.mTriggerUploadNum;
    }

    public static long getUploadStatLogInterval() {
        return mLogConfiguration.mUploadStatLogInterval;
    }

    public static int getStatLogMaxNum(int logType) {
        return mLogConfiguration.getStatLogMaxStorageNum(logType);
    }

    public static long getNetTriggerUploadMinInterval() {
        return mLogConfiguration.mNetTriggerUploadMinInterval;
    }

    public static int getSuccessTriggerPerRound() {
        return mLogConfiguration.mSuccessTriggerPerRound;
    }

    public static long getSuccessTriggerRoundInterval() {
        return mLogConfiguration.mSuccessTriggerRoundInterval;
    }

    public static long getSuccessTriggerUploadDelay() {
        return mLogConfiguration.mSuccessTriggerUploadDelay;
    }

    public static void setRushHours(String uploadMode, Integer... rushHours) {
        mLogConfiguration.setRushHours(uploadMode, rushHours);
    }

    public static List<Integer> getRushHours(String uploadMode) {
        return mLogConfiguration.getRushHours(uploadMode);
    }


    public static LogOptions getLogOptions(String eventType) {

        // Bypass options take precedence over the regular map. A type found in neither gets
        // builder defaults, which are stored, so later calls return that same instance.
        LogOptions logOptions = mLogConfiguration.mBypassLogOptionsMap.get(eventType);
        if(logOptions == null) {
            logOptions = mLogConfiguration.mLogOptionsMap.get(eventType);
            if(logOptions == null) {
                logOptions = new LogOptions.Builder()
                        .build();
                mLogConfiguration.addLogOptions(eventType,logOptions);
            }

        }
        return logOptions;
    }


    /**
     * 每次云端下发的配置进行拆分，暂时分为日志控制码配置、日志全局配置两大块
     * @param configs
     * @param save 是否保存到数据库
     */
    public static synchronized void updateConfiguration(List<ActiveProtos.ParamConf> configs, boolean save) {
        // A null or empty list changes nothing. Otherwise `mConfigs` is cleared and rebuilt only
        // from this batch, so common configs absent from it are dropped. The type "1" pass
        // finishes before the type "2" pass, so values set from log_global are in place when
        // `isShieldServerControlCodeCfg` is checked.
        if (configs != null && !configs.isEmpty()) {
            // 解析所有配置,mConfigs保存所有简单类型的配置
            mConfigs.clear();
            for (ActiveProtos.ParamConf conf : configs) {
                String type = conf.type;
                String code = conf.code;
                List<CommonProtos.Entry> ctrls = Arrays.asList(conf.ctrls);
                if(TYPE_COMMON_CONFIG.equals(type)){
                    if (CODE_LOG_GLOBAL_CONFIG.equals(code)) {
                        processLogGlobalConfig(ctrls);
                    } else {
                        processCommonConfig(type, code, ctrls);
                    }
                }
            }
            //日志控制码配置
            for (ActiveProtos.ParamConf conf : configs) {
                String type = conf.type;
                String code = conf.code;
                List<CommonProtos.Entry> ctrls = Arrays.asList(conf.ctrls);
                if(TYPE_LOG_CONTROL_CODE_CONFIG.equals(type)){
                    // 当不屏蔽云端下发日志配置时更新
                    if (!mLogConfiguration.isShieldServerControlCodeCfg()) {
                        processControlCodeConfig(code, ctrls);
                    }
                }
            }
            // 解析扩展配置
            ExtLogConfigurationParser.parse(configs, save);

            // With save set, the whole table is replaced by this batch, so only the latest server
            // configs are replayed at the next `init`.
            if (save) {
                //重置配置文件表
                mLogConfigTable.deleteAll();
                //db插入
                mLogConfigTable.insert(configs);
            }
        }else{
            if(LogX.isDebugable()){
                LogX.d(TAG, "updateLogOptions()，configs is null!");
            }
        }
    }
    /**
     * 日志全局开关配置
     */
    private static void processLogGlobalConfig(List<CommonProtos.Entry> ctrls) {
        if(LogX.isDebugable()){
            LogX.d(TAG, "processLogGlobalConfig()");
        }
        // Entries are applied in order, so a repeated key ends with its last value.
        for (CommonProtos.Entry entry : ctrls) {
            // 逐条配置项存储
            mLogConfiguration.setValue(entry.key, entry.value);
        }
    }
    /**
     * 日志扩展通用配置
     */
    private static synchronized void processCommonConfig(String type, String code, List<CommonProtos.Entry> ctrls) {
        // Already inside the synchronized `updateConfiguration`; the lock is reentrant. An empty
        // code falls back to the type itself as key, and a repeated code replaces the earlier map.
        Map<String, String> config;
        Map<String, Map<String, String>> configs =  mConfigs.get(type);
        if(configs == null){
            configs = new HashMap<>();
            mConfigs.put(type,configs);
        }

        if(StringUtils.isEmpty(code)){
            code = type;
        }

        config = new HashMap<>();
        for (CommonProtos.Entry entry : ctrls) {
            config.put(entry.key, entry.value);
        }

        configs.put(code,config);
    }

    /**
     * 配置日志控制码配置
     */
    private static void processControlCodeConfig(String code, List<CommonProtos.Entry> ctrls) {

        if(LogX.isDebugable()){
            LogX.r(TAG, "processControlCodeConfig(), controlCode is " + code);
        }

        // These values are passed to the builder even when an entry lacks the key or its value is
        // not numeric: -1 for switch and 0 for the two strategies.
        int importanceStrategyValue = 0;
        int logSwitchValue = -1;
        int timelyStrategyValue = 0;

        for (CommonProtos.Entry ctrl : ctrls) {
            try {
                String key = ctrl.key;
                int value = Integer.parseInt(ctrl.value);
                if (KEY_LOG_SWITCH.equals(key)) {
                    logSwitchValue = value;
                } else if (KEY_IMPORTANCE_STRATEGY.equals(key)) {
                    importanceStrategyValue = value;
                } else if (KEY_TIMELY_STRATEGY.equals(key)) {
                    timelyStrategyValue = value;
                }
            } catch (Exception e) {
            }
        }
        //更新到配置项中
        LogOptions logOptions = getLogOptions(code);

        LogOptions logConfig = logOptions.newBuilder()
                .setLogSwitch(logSwitchValue)
                .setImportanceStrategy(importanceStrategyValue)
                .setTimelyStrategy(timelyStrategyValue)
                .build();
        mLogConfiguration.addLogOptions(code,logConfig);
    }

}
