/*
 * Decides when uploads may run and starts them through three LogUpload channels: business logs,
 * real-time business logs and monitor data, all reporting to one end listener. Each start keeps
 * the returned UploadInfo, which marks an upload in progress until handleUploadEnd clears it. A
 * non-null result also stamps that channel's last-upload time, which the interval checks read.
 * Traffic limits compare the day's usage from LogSettings with the configured maximum. Stat-log
 * and network-trigger times are saved in LogSettings, while the channel times live only in this
 * object.
 */
package com.iflytek.crash.idata.crashupload.control;

import android.content.Context;
import android.util.Pair;

import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.internal.interfaces.UploadEndInnerListener;
import com.iflytek.crash.idata.crashupload.storage.operate.LogDataVolume;
import com.iflytek.crash.idata.crashupload.upload.LogUpload;
import com.iflytek.crash.idata.crashupload.upload.UploadInfo;
import com.iflytek.crash.idata.crashupload.upload.UplogInterfaceImpl;
import com.iflytek.crash.idata.crashupload.upload.UplogRealTimeInterfaceImpl;
import com.iflytek.crash.idata.crashupload.upload.UpmdInterfaceImpl;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * content 上传控制管理类，管理相关上传控制，如上传间隔及流量计算等 </br>
 */
public class LogUploadController {
    private static final String TAG = "LogUploadController";

    private LogUpload mUplogInterfaceIpml;
    private LogUpload mUplogRealTimeInterfaceIpml;
    private LogUpload mUpmdInterfaceIpml;

    /**
     * These start at 0, so the first interval check after construction passes.
     */
    private long mLastUpmdTime;
    private long mLastUplogTime;
    private long mLastUpRealTimeLogTime;
    //当前正在上传的日志信息
    private UploadInfo mUploadInfo;

    public LogUploadController(Context context, UploadEndInnerListener uploadEndInnerListener){
        mUplogInterfaceIpml = new LogUpload(context, new UplogInterfaceImpl(), uploadEndInnerListener);
        mUplogRealTimeInterfaceIpml = new LogUpload(context, new UplogRealTimeInterfaceImpl(), uploadEndInnerListener);
        mUpmdInterfaceIpml = new LogUpload(context, new UpmdInterfaceImpl(), uploadEndInnerListener);
    }

    /**
     * 处理上传结束
     * @param isUploadSuccess
     */
    public void handleUploadEnd(boolean isUploadSuccess) {
        if (LogX.isDebugable()) LogX.d(TAG, "handleUploadEnd()");
        // Only a successful upload that held stat logs moves the saved statlog time, which
        // canUploadStatLog reads.
        if (isUploadSuccess && mUploadInfo != null && mUploadInfo.hasStatLog) {
            LogSettings.setLastUploadTime("statlog", System.currentTimeMillis());
        }
        // Cleared on success or failure, so isUploading turns false either way.
        mUploadInfo = null;
    }

    /**
     * 获取剩余可用流量
     * @param sessionNames
     * @return
     */
    public Map<Pair<Integer, Integer>, LogDataVolume> getImportanceRemainVolume(Set<Integer> sessionNames){
        long totalTraffic = LogConfigurationController.getMaxDataTraffic();
        long usedTraffic = LogSettings.getDataTraffic();
        // The share of traffic left. Example: a maximum of 1000 and 250 used gives 0.75; 1200 used
        // gives -0.2.
        float factor = 1 - (float)usedTraffic / totalTraffic;
        return LogConfigurationController.getImportanceRemainVolume(factor, sessionNames);
    }

    /**
     * 获取是否超出最大流量 是否超出超出实时日志上传阀值
     * @return
     */
    public Pair<Boolean, Boolean> getOverDataTraffic(){
        long totalTraffic = LogConfigurationController.getMaxDataTraffic();
        long usedTraffic = LogSettings.getDataTraffic();
        // The first value is usage over the maximum. The second is usage over the real-time
        // reserve cordon times the maximum; for example, a cordon of 0.8 with a maximum of 1000
        // flags usage above 800.
        return new Pair<>(usedTraffic > totalTraffic, usedTraffic>LogConfigurationController.getRealTimeLogReserveTrafficCordon() * totalTraffic);
    }

    public boolean upmdPassInterval(int loggingMode){
        // Modes 2 and 6 are held to getUploadMinInterval, every other mode to the auto-upload
        // interval; abs also counts time since a later clock reading.
        if (2 == loggingMode || 6 == loggingMode){
            return Math.abs(System.currentTimeMillis() - mLastUpmdTime) > LogConfigurationController.getUploadMinInterval();
        }else {
            return Math.abs(System.currentTimeMillis() - mLastUpmdTime) > LogConfigurationController.getAutoUploadLogInterval();
        }
    }

    public boolean upLogPassInterval(int loggingMode){
        // Same rule for the business-log channel, with modes 5 and 6 on the minimum interval.
        if (6 == loggingMode || 5 == loggingMode){
            return Math.abs(System.currentTimeMillis() - mLastUplogTime) > LogConfigurationController.getUploadMinInterval();
        }else {
            return Math.abs(System.currentTimeMillis() - mLastUplogTime) > LogConfigurationController.getAutoUploadLogInterval();
        }
    }

    public boolean upRealTimeLogPassInterval(){
        // Real-time uploads have no interval limit.
        return true;
    }


    /**
     * 上传性能数据
     * @param loggingMode
     * @param logIdList
     */
    public void uploadMonitorLog(int loggingMode, List<LogEntity> logIdList){
        // The time moves only when an upload actually starts, so a refused start can be retried at
        // once.
        if(doUpload(loggingMode, mUpmdInterfaceIpml, logIdList))
            mLastUpmdTime = System.currentTimeMillis();
    }

    /**
     * 手动触发上传业务日志
     * @param loggingMode
     * @param logIdList
     */
    public void uploadManualTriggerLog(int loggingMode, List<LogEntity> logIdList){
        // Manual and automatic uploads share one channel and one timestamp, so either one delays
        // the other.
        if(doUpload(loggingMode, mUplogInterfaceIpml, logIdList))
            mLastUplogTime = System.currentTimeMillis();
    }

    /**
     * 上传实时业务日志
     * @param loggingMode
     * @param logIdList
     */
    public void uploadRealTimeBizLog(int loggingMode, List<LogEntity> logIdList){
        if(doUpload(loggingMode, mUplogRealTimeInterfaceIpml, logIdList))
            mLastUpRealTimeLogTime = System.currentTimeMillis();
    }

    /**
     * 自动触发上传业务日志
     * @param loggingMode
     * @param logIdList
     */
    public void uploadAutoTriggerLog(int loggingMode, List<LogEntity> logIdList){
        if(doUpload(loggingMode, mUplogInterfaceIpml, logIdList))
            mLastUplogTime = System.currentTimeMillis();
    }

    /**
     * @description 网络触发上传时间间隔可配</br>
     */
    public boolean canNetTriggerUpload() {
        // Reads the saved time, which is 0 if never set, and allows an upload once the configured
        // gap has passed.
        return (Math.abs(System.currentTimeMillis() - LogSettings.getLong(LogSettings.LAST_NETWORK_TRIGGER_UPLOAD_TIME)) > LogConfigurationController.getNetTriggerUploadMinInterval());
    }

    public void updateNetTriggerUploadTime(){
        LogSettings.setSettings(LogSettings.LAST_NETWORK_TRIGGER_UPLOAD_TIME, System.currentTimeMillis());
    }

    /**
     * 时间间隔大于某个时间时可上传统计日志 </br>
     * @return
     */
    public boolean canUploadStatLog(){
        // With no statlog time saved, the stored 0 lets the first check pass.
        return (Math.abs(System.currentTimeMillis() - LogSettings.getLastUploadTime("statlog")) > LogConfigurationController.getUploadStatLogInterval());
    }

    public boolean isUploading(){
        return mUploadInfo != null;
    }

    public UploadInfo getUploadInfo(){
        return mUploadInfo;
    }

    private boolean doUpload(int loggingMode , LogUpload uplogInterface, List<LogEntity> logIdList){
        // A null result means nothing started and also clears any earlier upload info.
        mUploadInfo = uplogInterface.uploadLog(loggingMode, logIdList);
        return mUploadInfo != null;
    }

}
