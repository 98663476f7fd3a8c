/*
 * Wraps the log storage strategy from StorageImportStrategyFactory and lets the control layer add
 * logs, pull batches for upload, run timed storage work and report finished uploads. Collecting
 * returns the new total count of stored logs. Upload batches are gathered in priority order,
 * timeliness first and importance second. Two budgets shrink as entries come back: a maximum entry
 * count, and a volume capped by the configured upload threshold and, when given, by remaining
 * volumes per timeliness and importance pair. handleUploadEnd passes the uploaded ids back to the
 * strategy's handleLogsUploaded.
 */
package com.iflytek.crash.idata.crashupload.control;

import android.util.Pair;

import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.storage.importantstrategy.IStorageInterface;
import com.iflytek.crash.idata.crashupload.storage.importantstrategy.ITimingStorage;
import com.iflytek.crash.idata.crashupload.storage.importantstrategy.StorageImportStrategyFactory;
import com.iflytek.crash.idata.crashupload.storage.importantstrategy.impl.CachedStorage;
import com.iflytek.crash.idata.crashupload.storage.operate.IDbStorageOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.LogDataVolume;
import com.iflytek.crash.idata.crashupload.storage.strategy.ImportanceStrategy;
import com.iflytek.crash.idata.crashupload.upload.TimelyStrategy;
import com.iflytek.crash.idata.crashupload.upload.UploadInfo;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class LogStorageController {
    private static final String TAG = "LogStorageController";

    /**
     * Most methods check this for null and then return 0 or null, or do nothing.
     */
    private IStorageInterface mStorageOperator;

    public LogStorageController(){
        mStorageOperator = StorageImportStrategyFactory.createLogStorageStrategy();
    }
    /**
     * 收集日志
     * @param data 日志原始数据
     * @param logs 日志
     */
    public int collectLog(String data , List<LogEntity> logs){
        if (mStorageOperator == null) {
            return 0;
        }
        mStorageOperator.collectLog(data, logs);
        int total = getTotalLogCount();
        if (LogX.isDebugable()) {
            LogX.r(TAG, "after collectLog, total count is " + total);
        }
        return total;
    }

    /**
     * 根据分类置顶标识获取日志
     * @param logTypes 日志类型
     * @param topTypes 置顶标识
     * @param maxNumLimit 获取日志的最大条数
     * @param importanceVolumes 分级日志容量
     * @return 返回数据库中的日志
     */
    public List<LogEntity> getLogByTimeImportanceAndStorage(Set<Integer> logTypes, Set<Integer> topTypes, int maxNumLimit, Map<Pair<Integer, Integer>, LogDataVolume> importanceVolumes) {
        // The total budget starts at the upload threshold and goes down across every type and
        // priority visited in this call.
        long total = LogConfigurationController.getUploadThresholdVolume();
        if (mStorageOperator == null || logTypes == null || topTypes == null) return null;
        List<LogEntity> resultLogs = null;
        // Timeliness levels come in TimelyStrategy.TIMELY_SORT_LIST order; levels not in topTypes
        // are skipped.
        for (Integer timely : TimelyStrategy.TIMELY_SORT_LIST) {
            int timelyInt = timely;
            if (!topTypes.contains(timelyInt)) continue;
            // A one-element set makes each storage query ask for a single timeliness level.
            HashSet<Integer> tops = new HashSet<>(1);
            tops.add(timelyInt);
            for (Integer importance : ImportanceStrategy.IMPORTANCE_SORT_LIST){
                int importanceInt = importance;
                long realSingleVolume = Long.MAX_VALUE;
                Pair<Integer, Integer> importanceMapKey = null;
                // With per-pair volumes, a pair with no entry or nothing left is skipped. Without
                // them the pair budget is Long.MAX_VALUE, so only the total threshold limits it.
                if (importanceVolumes != null){
                    importanceMapKey = new Pair<> (timelyInt, importanceInt);
                    if (importanceVolumes.containsKey(importanceMapKey) && importanceVolumes.get(importanceMapKey).getRemainVolume() > 0){
                        realSingleVolume = importanceVolumes.get(importanceMapKey).getRemainVolume();
                    } else {
                        continue;
                    }
                }
                // Example: 500 of total left and 200 remaining for the pair gives a 200 budget,
                // shared by all log types at this pair.
                LogDataVolume volumeByTotalThreshold = new LogDataVolume(Math.min(total, realSingleVolume));
                for (Integer type : logTypes){
                    //从缓存或数据库中获取上传日志
                    List<LogEntity> currentLogs = mStorageOperator.getUploadLogs(type, tops, importanceInt, maxNumLimit, volumeByTotalThreshold);
                    // The storage charges what it reads to this volume. The amount since the last
                    // read is taken off the total and passed to the pair's setConsumedVolume, so
                    // later pairs start with less.
                    long sinceVolume = volumeByTotalThreshold.getConsumedVolumeSinceLastGet();
                    total -= sinceVolume;
                    if (importanceVolumes != null){
                        importanceVolumes.get(importanceMapKey).setConsumedVolume(sinceVolume);
                    }
                    if (currentLogs != null && !currentLogs.isEmpty()) {
                        if (resultLogs == null) {
                            resultLogs = new ArrayList<>();
                        }
                        resultLogs.addAll(currentLogs);
                        // Example: a limit of 100 and 60 entries returned leaves 40 for the next
                        // query.
                        maxNumLimit -= currentLogs.size();
                        //如果数据库中或缓存的数据已经全部获取或获取的条数超出限制，返回
                        if (maxNumLimit <= 0 || volumeByTotalThreshold.getRemainVolume() <= 0) {
                            return resultLogs;
                        }
                    }
                }
            }
        }
        // Null when no query returned entries.
        return resultLogs;
    }

    /**
     * 根据日志类型获取日志
     * @param logTypes 日志类型
     * @param maxNumLimit 获取日志的最大条数
     * @return 返回数据库中的日志
     */
    public List<LogEntity> getLogByType(String logTypes, int maxNumLimit) {
        // One volume budget from the upload threshold is shared across every importance level,
        // with no timeliness or per-pair limits.
        LogDataVolume volumeByTotalThreshold = new LogDataVolume(LogConfigurationController.getUploadThresholdVolume());
        if (mStorageOperator == null) return null;
        List<LogEntity> resultLogs = null;
        for (Integer importance : ImportanceStrategy.IMPORTANCE_SORT_LIST){
            int importanceInt = importance;
            //从缓存或数据库中获取上传日志
            List<LogEntity> currentLogs = mStorageOperator.getUploadLogs(logTypes, importanceInt, maxNumLimit, volumeByTotalThreshold);
            if (currentLogs != null && !currentLogs.isEmpty()) {
                if (resultLogs == null) {
                    resultLogs = new ArrayList<>();
                }
                resultLogs.addAll(currentLogs);
                maxNumLimit -= currentLogs.size();
                //如果数据库中或缓存的数据已经全部获取或获取的条数超出限制，返回
                if (maxNumLimit <= 0 || volumeByTotalThreshold.getRemainVolume() <= 0) {
                    return resultLogs;
                }
            }
        }
        return resultLogs;
    }

    /**
     * 获取log 总数
     * @return 总数
     */
    public int getTotalLogCount() {
        if (mStorageOperator != null)
            return mStorageOperator.getTotalLogCount();
        else
            return 0;
    }

    /**
     * 上传结束后存储类处理
     * @param isUploadSuccess 上传是否成功
     * @param uploadInfo 上传的日志信息。
     * @return 存储类日志总数
     */
    public int handleUploadEnd(boolean isUploadSuccess, UploadInfo uploadInfo) {
        if (LogX.isDebugable()) LogX.d(TAG, "handleUploadEnd(), isUploadSuccess is " + isUploadSuccess);
        // Only a successful upload with at least one id grouped by storage type is reported to
        // storage; on failure nothing is passed on and only the count is returned.
        if (isUploadSuccess && uploadInfo != null && !uploadInfo.upLogIdsByStorageType.isEmpty()) {
            mStorageOperator.handleLogsUploaded(uploadInfo);
        }
        return getTotalLogCount();
    }

    /**
     * 执行时间驱动的存储器处理
     */
    public void timingStorage(){
        if (mStorageOperator == null) {
            return ;
        }
        // Only strategies that implement ITimingStorage have timed work; for others this call does
        // nothing.
        if (mStorageOperator instanceof ITimingStorage) {
            ((ITimingStorage) mStorageOperator).timingStorage();
        }
    }

	public IDbStorageOperate getLogDbOperate(String logType){
		// Needs the strategy to be a CachedStorage and returns that strategy's database operator
		// for the given log type.
		return ((CachedStorage)mStorageOperator).getDbOperate(logType);
	}
}
