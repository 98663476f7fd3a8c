/*
 * Holds the tuning values for log storage and upload: batch sizes, wait times, intervals, daily
 * traffic and retry limits, each with a default. setValue lets server-sent key/value strings
 * override them. It also keeps maps keyed by control code for log options, bypass options, log
 * structures and rush-hour lists. initLogTypes fills the traffic gate ratios and loads structures
 * and options from LogConfigInit. Only addLogOptions is synchronized; the other maps are plain
 * HashMaps with no locking. The list of codes that rely on real-time activity logging is static,
 * so every instance shares it.
 */
package com.iflytek.crash.idata.crashupload.config;

import android.util.Pair;

import com.iflytek.crash.idata.crashupload.entity.options.LogOptions;
import com.iflytek.crash.idata.crashupload.entity.options.LogStructure;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class LogConfiguration {

    /**
     * Each key is matched in setValue; KEY_INTERVAL_LIMIT writes mAutoUploadLogInterval, not
     * mUploadLogMinInterval.
     */
    public static final String KEY_UPLOAD_CAPACITY = "upload_capacity";// 日志上报大小限制
    public static final String KEY_PERIOD_CHECK_UPLOAD_INTERVAL = "upload_interval";// 定时检查日志上报策略间隔
    public static final String KEY_MEM_CACHE_THRESHOLD = "max_memory_num";// 内存内日志条数阈值，超过时存储到磁盘
    public static final String KEY_TIMING_STORAGE_MAX_WAIT = "timing_storage_max_wait";// 定时日志合并、存储地最大等待时间
    public static final String KEY_TRIGGER_UPLOAD_NUM = "trigger_upload_num";// 触发日志上报的日志条数
    public static final String KEY_INTERVAL_LIMIT = "limit_upload_interval";// 日志上报最小间隔
    public static final String KEY_MAX_DATA_TRAFFIC = "max_data_traffic";// 最大流量限制
    public static final String KEY_RUSH_HOURS = "rush_hours";// 上报流量高峰配置
    public static final String KEY_MRLOG_MAX_WAIT_TIME = "mrlog_max_upload_wait";// MR日志上传最长等待时间
    public static final String KEY_NETWORK_CHANGE_MIN_INTERVAL = "network_change_min_interval";// 网络切换日志上传间隔
    /**
     * Unlike the public keys, this one is compared case-insensitively in setValue.
     */
    private static final String KEY_SHIELD_CONTROL_CODE = "shield_ctrlcode";

    /**
     * getMaxDataTraffic uses this to turn megabytes into bytes, e.g. 20 becomes 20,971,520.
     */
    private static final long MB_TO_BYTE = 1024 * 1024L; // 1M字节数按1048576计算

    /**
     * Static, so it is shared across instances, and created lazily by regRelyRealTimeActive; while
     * it is still null, isNeedRealTimeActiveLog returns false.
     */
    private static List<String> mRelyRealTimeActiveCtrlCodes;

    // 网络变化触发上报日志的最小时间间隔-1*60*1000
    public long mNetworkChangeMinInterval = 60 * 1000L;

    /**
     * 匿名登录最小间隔
     */
    public long mAnonLoginMinInterval = 10 * 1000L;

    /**
     * 活动上报最小间隔
     */
    public long mActiveMinInterval = 10 * 1000L;

    /**
     * 定时活动上报间隔
     */
    public long mActiveInterval = 1 * 60 * 60 * 1000L;

    /**
     * 是否屏蔽服务端控制码配置
     */
    private boolean mShieldServerControlCodeCfg = false;

    //内存日志合并存储到磁盘的阈值，超过这个阈值就存储到磁盘
    private int mMemCacheThreshold = 5;
    //定时日志合并存储到磁盘的等待时间，单位毫秒
    public long mTimingStorageMaxWaitTime = 10 * 1000L;
    //MR日志上传最大等待时间配置
    public long mMRLogMaxWaitTime = 2 * 1000L;

    //即时日志上传允许最大等待时间配置
    public long mImmediatelyWaitTime = 1 * 1000L;

    //日志存满多少条，触发上传
    public int mTriggerUploadNum = 10;

    //单位毫秒，定时检测日志上传任务的间隔
    public long mPeriodCheckUploadInterval = 5 * 60 * 1000L;

    // 成功触发上报策略
    // 触发延迟
    public long mSuccessTriggerUploadDelay = 30 * 1000L;
    // 每轮次数
    public int mSuccessTriggerPerRound = 2;
    // 每轮间隔
    public long mSuccessTriggerRoundInterval = 60 * 1000L;


    /**
     * 网络变化触发上报日志的最小时间间隔-30 * 1000L
     */
    public long mNetTriggerUploadMinInterval = 30 * 1000L;


    /**
     * 实时策略日志流量预留比例。
     * 数值范围在值域[0,1]内。默认预留30%流量，当前数值设为0.7
     */
    public double mRealTimeLogReserveTrafficCordon = 0.7;

    /**
     * 一小时上传一次数量统计日志
     */
    public long mUploadStatLogInterval = 60 * 60 * 1000L;

    //自动上传日志间隔时间
    public long mAutoUploadLogInterval = 10 * 1000L;

    //日志上传最小间隔
    public long mUploadLogMinInterval = 1000;

    //每次上传限制
    public int mUploadCapacity = 100;
    /**
     * 2 * 1024 * 1024 = 2,097,152; setValue never changes it.
     */
    public int mUploadVolumeCapacity = 2 * 1024 * 1024;

    //每日流量限制单位M
    public int mMaxDataTraffic = 20;

    //各控制码的上报流量高峰时间段配置
    private Map<String, List<Integer>> mRushHours = new HashMap<>();

    //日志有效期，单位天
    public int mLogValidityDays = 5;

    //Pair<流量控制等级,日志重要程度><非重要日志可占比>
    public Map<Pair<Integer, Integer>, Float> mDataTrafficGateRatio = new HashMap<>();

    //日志选项
    public Map<String, LogOptions> mLogOptionsMap = new HashMap<>();

    //旁路日志选项
    public Map<String, LogOptions> mBypassLogOptionsMap = new HashMap<>();

    //日志结构
    public Map<String, LogStructure> mLogStructureMap = new HashMap<>();

    //第一个参数是默认的延迟时间，第二个参数是重试的次数
    public Pair<Long, Integer> mRetryPolicy;

    public Set<String> needUidEventTypes = new HashSet<String>();

    public boolean mNeedUniqueLogTrace = false;

    /**
     * Expects a JSON object that maps each control code to an array of ints, e.g. {"1018":[8,20]}
     * stores [8,20] for 1018. Any exception (bad JSON, a non-array value, a non-int element) ends
     * the loop, so codes parsed before it keep their new lists and the rest stay unchanged. An
     * empty array is ignored by setRushHours, which keeps the old list.
     */
    private void parseRushHourCfg(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);

            Iterator<?> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String type = (String) iterator.next();

                // A value that is not an array throws ClassCastException here, which the catch
                // below absorbs.
                JSONArray hourArray = (JSONArray) jsonObject.get(type);
                List<Integer> data = new ArrayList<>();
                for (int i = 0; i < hourArray.length(); i++) {
                    data.add(hourArray.getInt(i));
                }

                setRushHours(type, data);
            }
        } catch (Exception e) {
            if (LogX.isDebugable()) {
                LogX.w("LogConfiguration", "parseRushHourCfg fail:" + e.getMessage());
            }
        }
    }

    /**
     * This is the only synchronized write; setLogOptions also goes through it, but initLogTypes
     * and the other setters bypass the lock.
     */
    public synchronized void addLogOptions(String ctrlCode, LogOptions options) {
        mLogOptionsMap.put(ctrlCode, options);
    }

    /**
     * Fills defaults lazily and stores them, so later calls find them in the map: 1018 gets [8],
     * 1002 and 9003 get [0,12,24]. Any other code with no server config returns null.
     */
    public List<Integer> getRushHours(String ctrlCode) {
        List<Integer> data = mRushHours.get(ctrlCode);
        if (null == data) {
        	// 无服务端配置时使用默认高峰时段
            if ("1018".equals(ctrlCode)) {
            	setRushHours(ctrlCode, 8);
            } else if ("1002".equals(ctrlCode)
                    || "9003".equals(ctrlCode)) {
            	setRushHours(ctrlCode, 0, 12, 24);
            }
        }

        return mRushHours.get(ctrlCode);
    }

    /**
     * 初始化日志类型、日志选项及各流量控制等级下的日志占比。
     */
    public void initLogTypes() {
        // 初始化各流量控制等级下的日志占比
        mDataTrafficGateRatio.put(new Pair<>(1, 1), 0.0f);
        // Keys are (flow control level, importance) pairs. Pair compares both members, so a lookup
        // with a freshly built Pair finds these entries.
        mDataTrafficGateRatio.put(new Pair<>(1, 2), 0.2f);
        mDataTrafficGateRatio.put(new Pair<>(1, 3), 0.5f);
        mDataTrafficGateRatio.put(new Pair<>(2, 1), 0.0f);
        mDataTrafficGateRatio.put(new Pair<>(2, 2), 0.3f);
        mDataTrafficGateRatio.put(new Pair<>(2, 3), 0.5f);

        // Copies every entry, overwriting any structure already added under the same code.
        Map<String, LogStructure> logTypeMap = LogConfigInit.initLogTypes();
        for (Map.Entry<String, LogStructure> entry : logTypeMap.entrySet()) {
            mLogStructureMap.put(entry.getKey(), entry.getValue());
        }

        // putAll overwrites options registered before init with the LogConfigInit defaults.
        Map<String, LogOptions> map = LogConfigInit.initLogOptions();
        mLogOptionsMap.putAll(map);
    }

    /**
     * Returns true as soon as any registered code has timely strategy 1; codes with no options are
     * skipped.
     */
    public boolean isNeedRealTimeActiveLog() {
        if (mRelyRealTimeActiveCtrlCodes == null) {
            return false;
        } else {
            for (String ctrlCode : mRelyRealTimeActiveCtrlCodes) {
                LogOptions options = mLogOptionsMap.get(ctrlCode);
                if (LogX.isDebugable()) {
                    LogX.d("isNeedRealTimeActive", " ctlcode: " + ctrlCode + "   timely:" + (options != null ? options.getTimelyStrategy() : null));
                }
                // 1 表示实时上报策略
                if (options != null && 1 == options.getTimelyStrategy()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void regRelyRealTimeActive(String ctrlCode) {
        if (mRelyRealTimeActiveCtrlCodes == null) {
            mRelyRealTimeActiveCtrlCodes = new LinkedList<>();
        }
        // The contains check keeps the list free of duplicates.
        if (!mRelyRealTimeActiveCtrlCodes.contains(ctrlCode)) {
            mRelyRealTimeActiveCtrlCodes.add(ctrlCode);
        }
    }

    /**
     * 旁路日志选项
     */
    public void setBypassLogOption(String ctrlCode, LogOptions options) {
        // Passing null options clears the bypass entry for that code.
        if (options == null) {
            mBypassLogOptionsMap.remove(ctrlCode);
        } else {
            mBypassLogOptionsMap.put(ctrlCode, options);
        }
    }

    public void setLogOptions(boolean isForceUpdate, String ctrlCode, LogOptions options) {
        // Without force, the first options stored for a code stay, e.g. defaults from initLogTypes
        // survive a later non-forced call.
        if (isForceUpdate || !mLogOptionsMap.containsKey(ctrlCode)) {
            addLogOptions(ctrlCode, options);
        }
    }


    /**
     * 设置重试策略
     *
     * @param defaultDelayTime 设置延迟时间，单位秒
     * @param retryTimes       重试次数
     */
    public void setRetryPolicy(int defaultDelayTime, int retryTimes) {

        // 延迟至少5秒
        long delayTime = Math.max(defaultDelayTime, 5);
        // 转换为毫秒
        delayTime = delayTime * 1000L;

        // 重试次数最多10次
        retryTimes = Math.min(retryTimes, 10);
        // Example: (3, 15) gives max(3,5)=5 s, which is 5000 ms, and min(15,10)=10 retries, so the
        // Pair is (5000, 10). Only the upper bound applies to retryTimes, so a negative value
        // passes through unchanged.
        mRetryPolicy = new Pair<>(delayTime, retryTimes);
    }

    /**
     * Null or empty varargs are ignored; otherwise the code's list is replaced.
     */
    public void setRushHours(String ctrlCode, Integer... hours) {
        if (hours != null && hours.length > 0) {
            setRushHours(ctrlCode, Arrays.asList(hours));
        }
    }

    /**
     * Unknown keys are ignored. A value that fails to parse, including null, leaves the current
     * field value in place. Only the shield key is matched case-insensitively.
     */
    public void setValue(String key, String value) {

        if (KEY_MEM_CACHE_THRESHOLD.equals(key)) {
            mMemCacheThreshold = getIntValue(value, mMemCacheThreshold);
        } else if (KEY_TIMING_STORAGE_MAX_WAIT.equals(key)) {
            mTimingStorageMaxWaitTime = getLongValue(value, mTimingStorageMaxWaitTime);
        } else if (KEY_TRIGGER_UPLOAD_NUM.equals(key)) {
            mTriggerUploadNum = getIntValue(value, mTriggerUploadNum);
        } else if (KEY_PERIOD_CHECK_UPLOAD_INTERVAL.equals(key)) {
            mPeriodCheckUploadInterval = getLongValue(value, mPeriodCheckUploadInterval);
        } else if (KEY_INTERVAL_LIMIT.equals(key)) {
            mAutoUploadLogInterval = getLongValue(value, mAutoUploadLogInterval);
        } else if (KEY_UPLOAD_CAPACITY.equals(key)) {
            mUploadCapacity = getIntValue(value, mUploadCapacity);
        } else if (KEY_MAX_DATA_TRAFFIC.equals(key)) {
            mMaxDataTraffic = getIntValue(value, mMaxDataTraffic);
        } else if (KEY_RUSH_HOURS.equals(key)) {
            parseRushHourCfg(value);
        } else if (KEY_MRLOG_MAX_WAIT_TIME.equals(key)) {
            mMRLogMaxWaitTime = getLongValue(value, mMRLogMaxWaitTime);
        } else if (KEY_NETWORK_CHANGE_MIN_INTERVAL.equals(key)) {
            mNetTriggerUploadMinInterval = getLongValue(value, mNetTriggerUploadMinInterval);
        } else if (KEY_SHIELD_CONTROL_CODE.equalsIgnoreCase(key)) {
            // Only the value 1 enables shielding; any other number or unparsable text sets it to
            // false.
            mShieldServerControlCodeCfg = (1 == getIntValue(value, 0));
        }
    }

    /**
     * Reuses the existing list, clearing it, so a list returned earlier by getRushHours sees the
     * new contents. addAll copies the elements, so the caller's list is never stored itself.
     */
    private void setRushHours(String ctrlCode, List<Integer> hours) {
        if (hours == null || hours.isEmpty()) {
            return;
        }

        List<Integer> data = mRushHours.get(ctrlCode);
        if (null == data) {
            data = new ArrayList<>();
            mRushHours.put(ctrlCode, data);
        } else {
            data.clear();
        }

        data.addAll(hours);
    }

    private int getIntValue(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private long getLongValue(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public void addLogStructure(String ctrlCode, LogStructure logStructure) {
        mLogStructureMap.put(ctrlCode, logStructure);
    }

    public long getMaxDataTraffic() {
        // mMaxDataTraffic is multiplied as a long because MB_TO_BYTE is long: 20 gives 20,971,520.
        return mMaxDataTraffic * MB_TO_BYTE;
    }

    /**
     * Level 1 gives 5000, 2 gives 3000, 3 gives 2000; any other value, including 0 or a negative,
     * gives 1000.
     */
    public int getMaxStorageNum(int flowLevel) {
        switch (flowLevel) {
            case 1:
                return 5000;
            case 2:
                return 3000;
            case 3:
                return 2000;
            default:
                return 1000;
        }

    }

    public int getMemCacheThreshold() {
        return mMemCacheThreshold;
    }

    // 每日非重要日志流量上限，为最大流量的20%
    public long getNotImportantLogVolumePerDay() {
        // With the default 20 MB: 20,971,520 * 0.2 is about 4,194,304 bytes, truncated to long.
        return (long) (getMaxDataTraffic() * 0.2f);
    }

    public int getStatLogMaxStorageNum(int flowLevel) {
        // Five times the regular limit, e.g. level 2 gives 3000 * 5 = 15000.
        return getMaxStorageNum(flowLevel) * 5;
    }

    public boolean isShieldServerControlCodeCfg() {
        return mShieldServerControlCodeCfg;
    }
}
