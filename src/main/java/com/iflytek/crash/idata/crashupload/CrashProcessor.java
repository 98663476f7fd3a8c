/*
 * Wires crash collection into the log pipeline. initCrash sets CrashCollector limits and the
 * channel, builds a log config, initialises Logger and sends an activation error log. It then
 * registers an upload hook and finally initialises the collector. Each crash handed to the hook is
 * re-emitted as a "crashlognew" event through AbsLogger, so crash reports travel the same path as
 * ordinary logs. Logger.init runs before the hook is registered and before the collector starts.
 */
package com.iflytek.crash.idata.crashupload;

import android.content.Context;

import com.iflytek.common.config.CollectConfig;
import com.iflytek.common.util.IFlyCrashLogger;
import com.iflytek.crash.idata.JsonHelper;
import com.iflytek.crash.idata.config.CollectorConfig;
import com.iflytek.crash.idata.crashupload.config.LogConfigBuilder;
import com.iflytek.crash.idata.crashupload.interfaces.ILogConfig;
import com.iflytek.crash.idata.crashupload.network.RequestHelper;
import com.iflytek.crash.idata.task.SendTask;
import com.iflytek.crash.idata.util.FucUtil;
import com.iflytek.crash.idata.util.Logging;
import com.iflytek.crashcollect.CrashCollector;
import com.iflytek.crashcollect.base.CrashCallback;
import com.iflytek.crashcollect.base.CrashInfoFiller;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.crashupload.CrashUpLoadRequest;
import com.iflytek.crashcollect.entity.CrashSnapshot;
import com.iflytek.crashcollect.mimosa.MimosaEntity;

import java.util.List;

/**
 * 日志监控处理
 */

public class CrashProcessor {

    private static final String TAG = "CrashProcessor";

    private Context context;

    public CrashProcessor(Context context) {
        this.context = context;
    }

    /**
     * 上报激活日志
     */
    private void sendActiveLog(Context context) {
        SendTask sendTask = new SendTask(context);
        // Packs the error JSON for code "1018" and sends it on a fresh SendTask.
        sendTask.sendErrorLog(JsonHelper.convertInputErrorToJson(RequestHelper.packErrorJson("1018")));
    }

    public void initCrash() {
        // Integer.MAX_VALUE effectively lifts the cap on optimised bug uploads.
        CrashCollector.setMaxOptimizeUploadBugCount(Integer.MAX_VALUE);
        CrashCollector.setChannelId(CollectConfig.CHANNEL);

        // Uses debug mode, debug log display, a data traffic limit of 20, HTTPS and unique log
        // trace. HTTPS is applied later as a global flag when the config is replayed.
        ILogConfig configInterface = new LogConfigBuilder(FucUtil.getAppid(context), CollectConfig.CHANNEL)
                .setDebugMode(CollectorConfig.DEBUG_MODE)
                .setShowDebugLog(IFlyCrashLogger.isDebugLogging())
                .setMaxDataTraffic(20)
                .setUseHttps(true)
                .setNeedUniqueLogTrace(true)
                .build();
        Logger.init(context, configInterface);
        // Runs only after Logger.init has received the config.
        sendActiveLog(context);

        CrashCollector.setEnableUpload(true, new CrashUpLoadRequest() {
            @Override
            public void uploadCrash(CrashInfo crashInfo) {
                loggerMsgByIDATA(crashInfo);
            }

            // Mimosa entity lists are accepted and discarded.
            @Override
            public void uploadMimosa(List<MimosaEntity> list) {

            }
        });

        CrashCollector.init(context, FucUtil.getAppid(context), new CrashCallback() {
            @Override
            public void doFastWork(CrashSnapshot crashSnapshot, long crashDistanceWhenLaunch) {
                // Only logs the snapshot. The crashDistanceWhenLaunch argument is not printed;
                // millisSinceStart is printed under that label instead.
                Logging.d(TAG, "crashDistanceWhenLaunch:" + crashSnapshot.millisSinceStart + ","
                        + "crashThreadName:" + crashSnapshot.crashThreadName + ","
                        + "crashThreadId:" + crashSnapshot.crashThreadId + ","
                        + "crashType:" + crashSnapshot.crashType + ","
                        + "crashStack:" + crashSnapshot.crashStack);
            }

            @Override
            public boolean isPrivacyAgree() {
                // Always reports privacy consent, so the collector is never blocked by that check.
                return true;
            }

            @Override
            public void fillExtraInfo(CrashSnapshot crashSnapshot, CrashInfoFiller crashInfoFiller) {

            }
        });

    }

    private void loggerMsgByIDATA(CrashInfo crashInfo) {
        //数据接入
        try {
            // Action and grammar are null, and the JSON goes through the JSONObject overload,
            // which serialises it to a string. Any throwable is swallowed so the crash hook never
            // throws back into the collector.
            AbsLogger.onEvent("crashlognew", null,
                    null, crashInfo.toJSONObject());
        } catch (Throwable ex) {

        }
    }

}
