/*
 * Sends analytics events through FlowerCollector.recordEvent, each built from a fixed event code
 * and string extras assembled with EventExtraBuilder. The events are grouped by feature: real-time
 * transcription, offline transcription, recording files, shorthand playback, sport sessions,
 * lifetime activity totals and sleep records. Every method is static and keeps no state, so
 * callers can use them in any order. Numbers are turned into text before sending. Millisecond
 * durations become seconds with three decimals, epoch-millisecond timestamps become local
 * date-time strings, and totals get a unit suffix. The private constructor keeps the class from
 * being instantiated.
 */
package com.iflytek.jzapp.ui.device.utils;

import android.content.Context;

import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.jzapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataReportUtils {
    ////////////////////////////////////////////// 实时转写相关数据上报 ////////////////////////////////////

    /**
     * 上报蓝牙无连接事件
     * 截取蓝牙没有维持实时转写
     */
    public static void reportRealTimeBtConnection(){
        // This event and reportDisconnectBle both send stopReason "BLE Disconnect"; the session
        // extra and the event code tell them apart.
        FlowerCollector.recordEvent("FD2106003002",
                EventExtraBuilder.newBuilder()
                        .setExtra("stopReason","BLE Disconnect") //上报原因
                        .setExtra("session","realtime transcribe")
                        .build());
    }

    /**
     * 上报实时转写使用
     * 截取实时转写的时长
     * @param realTimeDuration 实时转写时长 单位ms
     * @param realTimeStart   开启实时转写时间戳
     * @param realTimeEnd     关闭实时转写时间戳
     */
    public static void reportRealTimeUse(long realTimeDuration,long realTimeStart, long realTimeEnd){
        // A new formatter is made on every call, so no formatter is shared between threads. It
        // uses the device's default locale and time zone, so the same timestamp can print
        // differently on differently configured phones.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Splits milliseconds into whole seconds and a zero-padded remainder: 65007 becomes
        // "65.007 seconds" and 999 becomes "0.999 seconds".
        String realTimeDurationText = String.format("%d.%03d %s", realTimeDuration / 1000, realTimeDuration % 1000, "seconds");
        FlowerCollector.recordEvent("FD2106009002",
                EventExtraBuilder.newBuilder()
                        .setExtra("RTDuration",realTimeDurationText) //实时转写总时长
                        .setExtra("RTStart",formatter.format(new Date(realTimeStart))) //开始时间
                        .setExtra("RTEnd",formatter.format(new Date(realTimeEnd))) //结束时间
                        .build());
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////// 离线转写相关数据上报  ////////////////////////////////////////////////

    /**
     * 上报录音转写状态
     */
    public static void reportTransferStatus(String fileId, boolean isSuccess){
        // The boolean is sent as the text SUCCESS or FAIL rather than true or false.
        FlowerCollector.recordEvent("FD2106007008",
                EventExtraBuilder.newBuilder()
                        .setExtra("fileId", fileId)
                        .setExtra("transcribeStatus", isSuccess ? "SUCCESS" : "FAIL")  //离线转写状态成功/失败
                        .build());
    }

    /**
     * 上报离线转写任务时间戳
     */
    public static void reportTransferTask(String fileId, long recStart, long recEnd){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // recStart and recEnd follow the same rules as in reportRealTimeUse: epoch milliseconds,
        // printed in the default locale and time zone.
        FlowerCollector.recordEvent("FD2106007007",
                EventExtraBuilder.newBuilder()
                        .setExtra("fileId", fileId)
                        .setExtra("transcribeStart", formatter.format(new Date(recStart))) //转写开始时间
                        .setExtra("transcribeFinish", formatter.format(new Date(recEnd))) //转写结束时间
                        .build());
    }

    /**
     * 上报录音上传时长
     */
    public static void reportTransferUploadTimeUse(String fileId, long uploadingFileDuration){
        // Same conversion as reportRealTimeUse: 1500 ms gives "1.500 seconds".
        String uploadingDuration = String.format("%d.%03d %s", uploadingFileDuration / 1000, uploadingFileDuration % 1000, "seconds");
        FlowerCollector.recordEvent("FD2106007009",
                EventExtraBuilder.newBuilder()
                        .setExtra("fileId", fileId)
                        .setExtra("uploadingDuration", uploadingDuration) //录音上传所用时长
                        .build());
    }

    /**
     * 录音转译时长
     */
    public static void reportTransferTimeUse(String fileId, long transcribingFileDuration){
        // The duration is in milliseconds, so 120000 gives "120.000 seconds".
        String transcribingDuration = String.format("%d.%03d %s", transcribingFileDuration / 1000, transcribingFileDuration % 1000, "seconds");
        FlowerCollector.recordEvent("FD2106007010",
                EventExtraBuilder.newBuilder()
                        .setExtra("fileId", fileId)
                        .setExtra("transcribeDuration", transcribingDuration) //录音转译所用时长
                        .build());
    }

    /**
     * 转译失败原因
     */
    public static void reportRecordTransferFailed(String fileId, int recFailCause){
        FlowerCollector.recordEvent("FD2106007012",
                EventExtraBuilder.newBuilder()
                        .setExtra("fileId", fileId)
                        .setExtra("transcribeErrCause", "" + recFailCause)  //录音转译失败原因
                        .build());
    }

    /**
     * 语言选择
     */
    public static void reportLanguageChoice(String language, String business){
        // Both values are sent exactly as given.
        FlowerCollector.recordEvent("FD2106007011",
                EventExtraBuilder.newBuilder()
                        .setExtra("language", language)
                        .setExtra("business", business)
                        .build());
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////// 设备端录音文件相关数据上报起始 //////////////////////////////////////////

    /**
     * 上报录音播放
     */
    public static void reportRecordPlay(String fileId, long currentPlayDuration){
        // currentPlayDuration is in milliseconds, so 42 becomes "0.042 seconds".
        String playDuration = String.format("%d.%03d %s", currentPlayDuration / 1000, currentPlayDuration % 1000, "seconds");
        FlowerCollector.recordEvent("FD2106007006",
                EventExtraBuilder.newBuilder()
                        .setExtra("fileId", fileId)
                        .setExtra("playDuration", playDuration)  //上报播放时长
                        .build());
    }

    /**
     * 上报录音删除
     */
    public static void reportRecordDelete(String fileId, boolean isSuccess, String type){
        // type is passed through unchanged as deleteType, alongside the SUCCESS/FAIL outcome.
        FlowerCollector.recordEvent("FD2106007019",
                EventExtraBuilder.newBuilder()
                        .setExtra("fileId", fileId)
                        .setExtra("deleteStatus", isSuccess ? "SUCCESS" : "FAIL")  //删除状态
                        .setExtra("deleteType", type) //删除类型
                        .build());
    }

    /**
     * 上报录音重命名
     */
    public static void reportRecordRename(String fileId, boolean isSuccess){
        // The outcome goes under the key fileType, the same key reportRecordShare uses, so
        // receivers read the rename status from that field.
        FlowerCollector.recordEvent("FD2106007018",
                EventExtraBuilder.newBuilder()
                        .setExtra("fileId", fileId)
                        .setExtra("fileType", isSuccess ? "SUCCESS" : "FAIL")  //重命名成功/失败
                        .build());
    }

    /**
     * 上报录音分享
     */
    public static void reportRecordShare(String fileId, boolean isSuccess){
        FlowerCollector.recordEvent("FD2106007017",
                EventExtraBuilder.newBuilder()
                        .setExtra("fileId", fileId)
                        .setExtra("fileType", isSuccess ? "SUCCESS" : "FAIL")  //分享成功/失败
                        .build());
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////// 速记相关数据上报////////////////////////////////////////////
    /**
     * 上报速记播放
     */
    public static void reportOpsLoadAutoPlay(String fileId, boolean isPlay){
        // The flag is sent as YES or NO, unlike the SUCCESS/FAIL wording of the file events.
        FlowerCollector.recordEvent("FD2106007005",
                EventExtraBuilder.newBuilder()
                        .setExtra("fileId", fileId)
                        .setExtra("autoPlay", isPlay ? "YES" : "NO")  //是否自动播放
                        .build());
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////

    /////////////////////////////////////////// 运动相关记录上报 ///////////////////////////////////////////
    /**
     * 开始上报运动事件
     */
    public static void reportStartSport(String sportStart){
        // sportStart is sent as given; unlike the transcription events, the caller formats the
        // time.
        FlowerCollector.recordEvent("FD2106013001",
                        EventExtraBuilder.newBuilder()
                                .setExtra("sportStart",sportStart)
                                .build());
    }

    /**
     * 生成运动记录
     */
    public static void generateSportRecord(Context context, String sportStart, String sportEnd, int typeIndex){
        // typeIndex picks a name from the sports_type_name array, resolved against the given
        // context's resources. An index outside the array throws ArrayIndexOutOfBoundsException
        // before any event is recorded.
        String[] sportTypeArray = context.getResources().getStringArray(R.array.sports_type_name);
        FlowerCollector.recordEvent("FD2106013002",
                EventExtraBuilder.newBuilder()
                        .setExtra("sportStartAt", sportStart)  //运动开始时间
                        .setExtra("sportEndAt", sportEnd)  //运动结束时间
                        .setExtra("sportType", sportTypeArray[typeIndex])  //运动类型
                        .build());
    }

    /**
     * 上报运动因异常意外结束原因
     */
    public static void reportDisconnectReason(String sportEndReason){
        // The reason text is sent unchanged.
        FlowerCollector.recordEvent("FD2106013003",
                EventExtraBuilder.newBuilder()
                        .setExtra("sportEndReason", sportEndReason)  //运动结束原因
                        .build());
    }

    /**
     * 上报运动因为蓝牙断开而结束
     */
    public static void reportDisconnectBle(){
        // Only fixed extras are sent; the session value "sport" separates this event from
        // reportRealTimeBtConnection.
        FlowerCollector.recordEvent("FD2106003003",
                EventExtraBuilder.newBuilder()
                        .setExtra("stopReason", "BLE Disconnect")  //原因
                        .setExtra("session", "sport")   //session 运动
                        .build());
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////// 总运动量记录( 历史总运动量) ///////////////////////////////////
    /**
     * 上报总计里程
     */
    public static void reportLastTotalDistance(float distance){
        // The float is appended in Java's default float text, so 3.5f gives "3.5 kilometers" and
        // 10f gives "10.0 kilometers".
        FlowerCollector.recordEvent("FD2106010004",
                EventExtraBuilder.newBuilder()
                        .setExtra("distance", distance + " kilometers")  //公里
                        .build());
    }

    /**
     * 上报总计步数
     */
    public static void reportLastTotalSteps(long steps){
        // The count is appended with its unit, so 8000 becomes "8000 steps".
        FlowerCollector.recordEvent("FD2106010003",
                EventExtraBuilder.newBuilder()
                        .setExtra("step", steps + " steps")  //步数
                        .build());
    }

    /**
     * 上报总计消耗卡路里
     */
    public static void reportLastTotalCalories(long calories){
        // The unit follows the number, so 250 gives "250 kcal".
        FlowerCollector.recordEvent("FD2106010005",
                EventExtraBuilder.newBuilder()
                        .setExtra("calorie", calories + " kcal")  //千卡
                        .build());
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////// 睡眠监测记录 /////////////////////////////////////////////
    /**
     * 上报睡眠监测记录生成
     */
    public static void reportUploadSleepData(String sleepAt, String wakeAt){
        // Both times are passed through as strings, so any formatting is up to the caller.
        FlowerCollector.recordEvent("FD2106012001",
                EventExtraBuilder.newBuilder()
                        .setExtra("sleepAt", sleepAt)   //入睡时间
                        .setExtra("wakeupAt", wakeAt)  //起床时间
                        .build());
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    private DataReportUtils(){

    }

}
