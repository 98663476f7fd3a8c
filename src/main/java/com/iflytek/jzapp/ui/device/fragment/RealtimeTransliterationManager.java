/*
 * Connects a recording device to a websocket speech-transcription service and drives the
 * transcription screen around it. Device notifications report recording start, end, pause, resume,
 * audio packets and finished shorthand files, and replies to the status query (command 32) report
 * the device's current recording state. Audio packets are queued only while an upload thread runs.
 * That thread starts when the websocket sends "started", pairs 160-byte packets into 320-byte
 * frames, encodes and sends them, and closes the stream when isConnected turns false or a newer
 * upload generation begins. Device callbacks, EventBus handlers, the network receiver and worker
 * threads all share isRecording, isPause, isConnected and the session flag, while mCoderLock
 * guards the coder handles and the stream close. The screen opens only once the device reports it
 * is activated and the user has allowed transfer; otherwise the request is remembered or a
 * permission dialog is shown.
 */
package com.iflytek.jzapp.ui.device.fragment;

import com.google.gson.Gson;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.base.module_ota.bean.OtaUpdateBean;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.activity.RealtimeTranscriptionActivity;
import com.iflytek.jzapp.ui.device.activity.TranscriptionFloatingService;
import com.iflytek.jzapp.ui.device.companion.SessionCategory;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2CMDPacket;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2KeyPacket;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.event.BackGroundMsg;
import com.iflytek.jzapp.ui.device.data.event.ForeGroundMsg;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.data.observer.SystemObserver;
import com.iflytek.jzapp.ui.device.interfaces.BaseDataManager;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.device.interfaces.FileListManager;
import com.iflytek.jzapp.ui.device.interfaces.NetStatusCallBack;
import com.iflytek.jzapp.ui.device.interfaces.RealTimeUICallback;
import com.iflytek.jzapp.ui.device.model.CmdInfo;
import com.iflytek.jzapp.ui.device.utils.ActivityUtils;
import com.iflytek.jzapp.ui.device.utils.DataConverter;
import com.iflytek.jzapp.ui.device.utils.DataHandleUtils;
import com.iflytek.jzapp.ui.device.utils.DeviceSpUtils;
import com.iflytek.jzapp.ui.device.utils.Utils;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;
import com.iflytek.realtime.MyWebSocketListener;
import com.iflytek.realtime.RealTimeManager;
import com.iflytek.realtime.bean.RealTimeReuslt;

import okhttp3.Response;
import okhttp3.WebSocket;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import okio.ByteString;

import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance per process, made by getInstance. It reaches the device through the inherited
 * sendData, sendDataNoAck, requestTransfer and releaseTrans, and gets connection changes through
 * DeviceDataManager.
 */
public class RealtimeTransliterationManager extends BaseDataManager implements DeviceDataManager.DeviceConnectStatusListener {

    private static final String TAG = "RealtimeManager";
    private final Context mContext;
    /**
     * The singleton, created on the first getInstance call and kept for the life of the process.
     */
    private static RealtimeTransliterationManager SPORT_MANAGER = null;
    private final RealTimeManager realTimeManager;

    //并发队列，线程安全
    private final LinkedBlockingQueue<byte[]> mRealTimeDataQueue = new LinkedBlockingQueue<>();
    private boolean isRecording;//是否正在录音
    private boolean isPause;//是否暂停
    /**
     * Set by requestRealTimeSession and cleared by releaseRealTimeSession, so the session request
     * goes to the device once per recording however many paths ask for it.
     */
    private boolean mRequestRecordSessioned; // 是否请求成功录音
    /**
     * True from the websocket "started" message until the stream ends. It is volatile because the
     * upload loop and the resume waiter read it on their own threads.
     */
    private volatile boolean isConnected = false;//是否开始听写
    /**
     * Incremented under mCoderLock each time uploadData starts. A loop keeps running and may close
     * the stream only while its captured value still matches: the first loop gets 1, a second
     * start makes it 2, and the first loop then exits and returns without sending an end frame.
     */
    private volatile int mUploadGeneration;
    /**
     * Held while encoding a frame, while closing the stream and while destroying the coder
     * handles, so no frame is encoded with handles freed at the same moment.
     */
    private final Object mCoderLock = new Object();
    private RecordStatusCallBack recordStatusCallBack;
    private RealTimeUICallback realtimeCallback;
    /**
     * Set true when an upload thread starts and false when the stream closes; onDataReceive queues
     * audio only while it is true.
     */
    private boolean mStopRealTime;
    /**
     * Set when opening the screen was held back because the device was not yet activated; the
     * observer opens the screen once activation is reported, and destroyRealTimeActivity clears
     * it.
     */
    private boolean mRealTimeActivityOpened;
    /**
     * Sent as "lang" in getLanguageCode; switchLanguage changes it and recordEnd resets it to
     * "cn".
     */
    private String mCurrentLanguageCode = "cn";
    /**
     * These four values are compared with the status reply in onDataSend, after Byte.parseByte
     * reads the bytes2Hex text in base 10, so a value rendered as "20" matches REALTIME_RECORDING.
     */
    public static final int NOT_REALTIME_RECORDING = 30;//不是实时转写录音 设备端
    public static final int REALTIME_RECORDING = 20;//正在录音
    public static final int RECORDING_PAUSED = 41;//录音暂停
    public static final int IDLE = 42;//空闲（录音结束)
    private SportCountDownCallback sportCountDownCallback;
    /**
     * Language of the previously started stream, used to add a line break when transcription
     * leaves cn_uyghur.
     */
    private String mLastLanguageCode = "cn";
    /**
     * Text built from one "result" message and reset to empty after it is delivered.
     */
    private String resultStr = "";
    /**
     * Posts work to the looper of the thread that first called getInstance.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());
    /**
     * Set true on each "started" message; results reach the UI callback only while it is true.
     */
    private boolean shouldCallBackResult = true;
    /**
     * Set when recording starts while the app is not in the foreground, consumed by the next
     * ForeGroundMsg, and cleared when recording ends.
     */
    private boolean shouldStartTransfer = false;
    private boolean isAppForeground = true;//标识应用是否在前台
    private NetStatusCallBack netStatusCallBack;
    private final NetStatusReceiver netStatusReceiver = new NetStatusReceiver();
    /**
     * Last value passed to onConnectionStatus; the held-back transfer in handleFileMsg starts only
     * when it is 100.
     */
    private int mBlueToothConnectStatus;
    /**
     * The transfer permission dialog, kept so a second request does not open a second dialog while
     * one is showing.
     */
    public GlobalDialog mGlobalDialog;


    private static final String CLASSNAME = "com.iflytek.jzapp.ui.device.activity.RealtimeTranscriptionActivity";
    private static final String PACKAGE_NAME = "com.iflytek.jzapp";
    /**
     * Values of OtaUpdateBean.getForce handled by OTAView; only OTA_UPDATE_INTERRUPT ends
     * recording and sets isCallOTA.
     */
    private static final String OTA_NO_UPDATE = "0";
    private static final String OTA_RECOMMEND = "1";
    private static final String OTA_UPDATE_INTERRUPT = "2";

    /**
     * True after an interrupting OTA notice. While set, status replies and onReady do not start
     * transcription; "0" or "1" from OTAView clears it.
     */
    private boolean isCallOTA = false;


    public boolean getRecording() {
        return isRecording;
    }

    public boolean getIsPause() {
        return isPause;
    }

    /**
     * Keeps the application context so the long-lived singleton does not hold an Activity, then
     * registers for system setting changes, EventBus messages and device connection changes.
     * Because of the singleton this runs once per process.
     */
    private RealtimeTransliterationManager(Context context) {
        super(context);
        mContext = context.getApplicationContext();
        realTimeManager = RealTimeManager.getInstance();
        SystemManager.getInstance(mContext).registerObserver(observer);
        EventBus.getDefault().register(this);
        DeviceDataManager.getInstance(mContext).setDeviceConnectStatusListener(this);
    }

    /**
     * 系统信息观擦拭着
     */
    public SystemObserver observer = new SystemObserver() {
        @Override
        public void update(String str) {
            //设备激活状态改变，监听到情况改变为激活
            com.iflytek.jzapp.ui.device.data.entity.System system = SystemManager.getInstance(mContext).getSetting(
                    DeviceManager.getInstance(mContext).getConnectedDevice(),
                    Key.DEVICE_ACTIVE_STATE);
            if (system != null && system.value.equals("device_active_success") && mRealTimeActivityOpened) {
                if (isRecording) {
                    resetLaunchRealTimeActivityValue();
                    startRealTimeActivity();
                }
            }
        }
    };


    /**
     * Offer on an unbounded LinkedBlockingQueue always succeeds, so no packet is dropped here.
     */
    private synchronized void parseData(byte[] bt) {
        mRealTimeDataQueue.offer(bt);

    }

    /**
     * 发送实时转写之前获取一个录音session
     */
    private void requestRealTimeSession() {
        Logger.d(TAG, "requestRealTimeSession: " + mRequestRecordSessioned);
        // The request is sent once per recording: the session request goes out only on the first
        // call, until releaseRealTimeSession clears the flag.
        if (!mRequestRecordSessioned) {
            mRequestRecordSessioned = true;
            requestTransfer(SessionCategory.REALTIME_RECORDING_SESSION);
        }
    }

    /**
     * Reads bytes from index 5 to the end as the new file's name with the platform default
     * charset, logs it, and asks the file list to sync.
     */
    private void handleShortHand(byte[] cmdValue) {
        //有智能录音录音完成了,去获取最近一条的智能录音
        String filename = new String(Arrays.copyOfRange(cmdValue, 5, cmdValue.length));
        Logger.d(TAG, "new shorthand file " + filename);
        FileListManager.getInstance(mContext).syncData();
    }

    /**
     * Runs on the main thread when the app returns to the foreground and handles two cases: a
     * held-back start, or showing the floating window during a recording.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFileMsg(ForeGroundMsg foreGroundMsg) {
        Logger.i(TAG, "shouldStartTransfer: " + shouldStartTransfer + mBlueToothConnectStatus);

        // A start held back while in the background runs only if the screen is not already on top
        // and the Bluetooth status is 100; the flag is cleared after one use.
        if (shouldStartTransfer && !isTransferActivityShow() && mBlueToothConnectStatus == 100) {
            requestRealTimeSession();
            launchRealTimeActivity();
            shouldStartTransfer = false;
        } else if (!isTransferActivityShow() && isRecording && Settings.canDrawOverlays(mContext)) {
            Logger.d(TAG, "handleFileMsg: isTransferActivityShow = " + isTransferActivityShow() + " , isRecording = " + isRecording);
            //悬浮窗服务已打开
            if (TranscriptionFloatingService.isStart) {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(TranscriptionFloatingService.ACTION_SHOW_FLOATING));
            } else {
                //启动悬浮窗
                mContext.startService(new Intent(mContext, TranscriptionFloatingService.class));
            }
        }
        // Set after the checks, so both branches above see the state from before this message.
        this.isAppForeground = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFileMsg(BackGroundMsg backGroundMsg) {
        this.isAppForeground = false;
        if (isRecording && TranscriptionFloatingService.isStart) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(TranscriptionFloatingService.ACTION_DISMISS_FLOATING));
        }
    }

    /**
     * True only when the top activity of the first running task is the transcription screen; an
     * empty task list gives false.
     */
    private boolean isTransferActivityShow() {
        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (!runningTaskInfos.isEmpty()) {
            ComponentName componentName = runningTaskInfos.get(0).topActivity;
            return componentName.getClassName().equals(RealtimeTranscriptionActivity.class.getName());
        }
        return false;
    }

    /**
     * Only the first caller's context is used; the context passed on later calls is ignored.
     */
    public static synchronized RealtimeTransliterationManager getInstance(Context context) {
        if (SPORT_MANAGER == null) {
            SPORT_MANAGER = new RealtimeTransliterationManager(context);
        }
        return SPORT_MANAGER;
    }

    /**
     * 将数据追加写入文件
     *
     * @param data 数据
     */
    public void writeFileData(byte[] data) {

        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            byte[] bytesDataSave = new byte[data.length];
            System.arraycopy(data, 0, bytesDataSave, 0, data.length);
            String filePath = mContext.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + "RealtimeTransliteration.opus";
            fos = new FileOutputStream(new File(filePath), true);
            bos = new BufferedOutputStream(fos);
            bos.write(bytesDataSave);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Registers the inherited receive and status callbacks; device data and status events go
     * through this manager's overrides below.
     */
    public void init() {
        registerReceiveDataCallback();
        registerStatusDataCallback();
    }

    /**
     * Opens the websocket on a new thread using the connected device's serial number and the
     * language map. The listener then drives the upload: "started" begins sending, "error" and
     * onFailure end it.
     */
    public void startConnect(TreeMap languageBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String device = DeviceManager.getInstance(mContext).getConnectedDevice();
                String sn = DeviceManager.getInstance(mContext).getSN(device);
                realTimeManager.startConnect(sn, languageBean, new MyWebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        super.onOpen(webSocket, response);
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, ByteString bytes) {
                        super.onMessage(webSocket, bytes);
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        super.onMessage(webSocket, text);
                        // Each text frame is parsed as JSON, and its "action" field selects the
                        // branch below.
                        RealTimeReuslt realTimeReuslt = new Gson().fromJson(text, RealTimeReuslt.class);
                        String action = realTimeReuslt.getAction();
                        Logger.d(TAG, "onMessage: action = " + action + "; text = " + text);
                        switch (action) {
                            case "started":
                                shouldCallBackResult = true;
                                // isConnected must be true before uploadData, because the
                                // upload loop exits at once when it is false. The device is asked
                                // for audio only after the sender is running.
                                isConnected = true;
                                uploadData();
                                requestRealtimeData();
                                // When the previous stream was cn_uyghur and this one is not, a
                                // line break is added before the next result, which is sent with
                                // it since resultStr starts out empty.
                                if (mLastLanguageCode.equals("cn_uyghur") && !mCurrentLanguageCode.equals("cn_uyghur")) {
                                    resultStr = resultStr + "\n";
                                }
                                mLastLanguageCode = mCurrentLanguageCode;
                                break;
                            // Joins each word of each segment in order and adds a line break after
                            // any word whose wp is "g". For example, words "a" (wp "n") and "b"
                            // (wp "g") give "ab\n". The second callback argument is true when the
                            // result type is 0.
                            case "result":
                                Logger.i(TAG, "realtimeCallback: " + realtimeCallback);
                                for (int i = 0; i < realTimeReuslt.getResult().getWs().size(); i++) {
                                    List<RealTimeReuslt.ResultBean.WsBean.CwBean> cw = realTimeReuslt.getResult().getWs().get(i).getCw();
                                    for (int j = 0; j < cw.size(); j++) {
                                        resultStr = resultStr + cw.get(j).getW();
                                        if (cw.get(j).getWp().equals("g")) {
                                            resultStr = resultStr + "\n";
                                        }
                                    }
                                }
                                Logger.i(TAG, "shouldCallBackResult: " + shouldCallBackResult);
                                if (realtimeCallback != null && shouldCallBackResult) {
                                    realtimeCallback.updateTransferResult(resultStr, realTimeReuslt.getResult().getType() == 0);
                                }
                                // Cleared so each callback receives only the text of this message.
                                resultStr = "";
                                break;
                            case "error":
                                Logger.i(TAG, "send end success: ");
                                // Ending isConnected makes the upload loop exit and send the end
                                // frame from its own thread.
                                isConnected = false;
                                break;
                            case "end":
                                break;
                        }
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        super.onClosing(webSocket, code, reason);
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        super.onClosed(webSocket, code, reason);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        super.onFailure(webSocket, t, response);

                        // OkHttp passes a null response when the failure came before any HTTP
                        // reply, so it is checked before logging.
                        if (response != null) {
                            Logger.i(TAG, "onFailure: " + response.message());
                        }
                        // As with "error", this ends the upload loop, which then closes the
                        // stream.
                        isConnected = false;
                    }
                });
            }
        }).start();
    }


    /**
     * 开始发送语音
     */
    private void uploadData() {
        Logger.d(TAG, "upload record data!");
        final int generation;
        synchronized (mCoderLock) {
            generation = ++mUploadGeneration;
            isConnected = true;
        }
        new Thread(() -> {
            //每两包160字节的数据拼成320字节后编码发送
            byte[] bytesMax = new byte[320];
            // Coder handles are created only when neither exists, and they are freed when the
            // stream closes.
            if (!DataHandleUtils.getInstance().isDeCodeHandleCreated() && !DataHandleUtils.getInstance().isEnCodeHandleCreated()) {
                Logger.i(TAG, "createCoderHandle: ");
                DataHandleUtils.getInstance().createCoderHandle();
            }
            // From here on onDataReceive queues incoming audio.
            mStopRealTime = true;
            byte[] dataT;
            int incDat = 0;
            // The loop polls without blocking and runs until isConnected turns false or a newer
            // loop starts. The websocket error and failure callbacks, pause, switchLanguage,
            // recordEnd and the Bluetooth status handlers all end it that way.
            while (isConnected && generation == mUploadGeneration) {
                dataT = mRealTimeDataQueue.poll();
                if (dataT != null) {
                    // Each packet supplies exactly its first 160 bytes: the first of a pair fills
                    // bytes 0 to 159 and the second 160 to 319.
                    System.arraycopy(dataT, 0, bytesMax, incDat * 160, 160);
                    ++incDat;
                    // The debug property is read again for every packet, so frame dumping can be
                    // switched on during a stream.
                    boolean debug = "1".equals(Utils.get("debug.pressure.test.realtime", "0"));
                    if (incDat == 2) {
                        synchronized (mCoderLock) {
                            // A frame is encoded and sent only while both handles exist; if
                            // recordEnd has already freed them, the frame is dropped.
                            if (DataHandleUtils.getInstance().isDeCodeHandleCreated() && DataHandleUtils.getInstance().isEnCodeHandleCreated()) {
                                realTimeManager.sendOPUSWithByte(DataHandleUtils.getInstance().realTimeTranscribeUtil(bytesMax));

                                if (debug) {
                                    writeFileData(bytesMax);
                                }
                            }
                        }
                        // Starts the next frame; half a frame left when the loop ends is
                        // discarded.
                        incDat = 0;
                    }
                }
            }
            // The stream is closed here on the upload thread. The end frame is sent first, then
            // leftover audio is cleared so the next session does not begin with old packets, then
            // the coder handles are freed if both exist. A loop replaced by a newer one leaves the
            // stream to it.
            Logger.d(TAG, "uploadData sendEnd!");
            synchronized (mCoderLock) {
                // Checked under the lock so a newer loop that started meanwhile keeps its stream
                // and coder handles.
                if (generation != mUploadGeneration) {
                    return;
                }
                mStopRealTime = false;
                realTimeManager.sendEnd();
                isConnected = false;
                mRealTimeDataQueue.clear();
                if (DataHandleUtils.getInstance().isEnCodeHandleCreated() && DataHandleUtils.getInstance().isDeCodeHandleCreated()) {
                    Logger.i(TAG, "destroyCoderHandle: ");
                    DataHandleUtils.getInstance().destroyCoderHandle();
                }
            }
        }).start();
    }


    /**
     * Clears the recording and pause state, releases the device session, tells the UI, hides the
     * floating window and resets the language. It then ends the stream, clears queued audio and
     * frees the coder. A running upload loop also sees isConnected false and runs its own close.
     */
    public void recordEnd() {
        isRecording = false;
        isPause = false;
        releaseRealTimeSession();
        if (realtimeCallback != null) {
            realtimeCallback.recordEnd();
        }
        dismissFloatingView();
        Logger.d(TAG, "recordEnd sendEnd!");
        mCurrentLanguageCode = "cn";
        mStopRealTime = false;
        realTimeManager.sendEnd();
        isConnected = false;
        mRealTimeDataQueue.clear();
        // Freed under the lock so destruction never overlaps an encode on the upload thread.
        synchronized (mCoderLock) {
            if (DataHandleUtils.getInstance().isEnCodeHandleCreated() && DataHandleUtils.getInstance().isDeCodeHandleCreated()) {
                Logger.i(TAG, "destroyCoderHandle: ");
                DataHandleUtils.getInstance().destroyCoderHandle();
            }
        }
    }


    /**
     * Only broadcasts when the floating window service is running.
     */
    private void dismissFloatingView() {
        //悬浮窗服务已打开
        if (TranscriptionFloatingService.isStart) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(TranscriptionFloatingService.ACTION_DISMISS_FLOATING));
        }
    }

    /**
     * 释放录音session
     */
    private void releaseRealTimeSession() {
        Logger.d(TAG, "releaseRealTimeSession: " + mRequestRecordSessioned);
        mRequestRecordSessioned = false;
        releaseTrans(SessionCategory.REALTIME_RECORDING_SESSION); // 结束后立即释放标记
    }


    public boolean isAppForeground() {
        return isAppForeground;
    }

    public boolean isCallOTA() {
        return isCallOTA;
    }

    private void confirmLaunchRealTimeActivity() {
        mRealTimeActivityOpened = true;
    }

    private void resetLaunchRealTimeActivityValue() {
        mRealTimeActivityOpened = false;
    }


    //请求录音设备当前的录音状态
    public void getBraceletStatus() {
        byte[] braceletStatus = L2CMDPacket.preparePacket(
                (byte) 32, L2KeyPacket.preparePacket(
                        (byte) 9, null));
        sendData(braceletStatus);
    }

    /**
     * On reconnect, if a screen is registered, any open stream is ended and the UI is updated; the
     * recording status is then queried, so the reply in onDataSend decides whether to resume.
     */
    @Override
    public void onConnectStatusChanged() {
        if (DeviceDataManager.getInstance(mContext).isConnect()) {
            if (realtimeCallback != null) {
                realTimeManager.sendEnd();
                isConnected = false;
                realtimeCallback.updateUiIfConnected(true);
            }
            Logger.d(TAG, "onConnectStatusChanged: queryBracele status.");
            getBraceletStatus();
        }
    }

    @Override
    public void onBraceletStatus(int status) {

    }

    /**
     * 蓝牙连接状态变化
     *
     * @param StatusInternet int
     */
    @Override
    public void onConnectionStatus(int StatusInternet) {
        Logger.i(TAG, "onConnectionStatus:  == " + StatusInternet);
        Logger.i(TAG, "isConnected: " + isConnected);
        Logger.i(TAG, "isRecording: " + isRecording);
        mBlueToothConnectStatus = StatusInternet;
        // Status 0 ends any open stream, hides the floating window while recording, and always
        // releases the session.
        if (StatusInternet == 0) {
            if (isConnected) {
                realTimeManager.sendEnd();
                isConnected = false;
                if (realtimeCallback != null) {
                    realtimeCallback.updateUiIfConnected(false);
                }
            } else {
                if (realtimeCallback != null) {
                    realtimeCallback.updateUiIfConnected(false);
                }
            }
            if (isRecording) {
                dismissFloatingView();
                isRecording = false;
            }
            releaseRealTimeSession();
        }
    }

    /**
     * 设备端主动通知手机
     *
     * @param data byte[]
     */
    @Override
    public void onDataReceive(byte[] data) {
        switch (data[2]) {
            case -127:
                //智能录音状态变更通知
                Logger.d(TAG, "record start！");
                //开始录音立即释放计时器
                if (sportCountDownCallback != null) {
                    sportCountDownCallback.cancelCountDown();
                }
                isRecording = true;
                isPause = false;
                Logger.i(TAG, "isOnForground: " + isOnForground() + ", isAppForeground:" + isAppForeground());
                //手机应用在前台，直接请求录音session
                if (isOnForground() && isAppForeground()) {
                    requestRealTimeSession();
                } else {
                    //应用退到后台，先标记，收到handlefileMsg消息时处理
                    shouldStartTransfer = true;
                }
                break;
            case -126:
                Logger.d(TAG, "record end");
                shouldStartTransfer = false;
                // The held-back start is dropped first, so a later ForeGroundMsg does not reopen
                // the screen for a finished recording.
                recordEnd();
                if (recordStatusCallBack != null) {
                    recordStatusCallBack.recordStatus(false);
                }
                break;
            case -125:
                Logger.d(TAG, "record pause");
                // Pausing ends the stream; the upload loop then closes it and sets mStopRealTime
                // false, so audio arriving during the pause is not queued.
                isPause = true;
                if (realtimeCallback != null) {
                    realtimeCallback.updateUiIfPaused(true);
                }
                realTimeManager.sendEnd();
                isConnected = false;
                break;
            case -124:
                // Resume reconnects only when a screen is registered. A helper thread spins until
                // the previous stream reports closed, then posts startConnect to mHandler.
                Logger.d(TAG, "record resume");
                isPause = false;
                if (realtimeCallback != null) {
                    realtimeCallback.updateUiIfPaused(false);
                    Logger.i(TAG, "isConnected: " + isConnected);
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            //等待尚未结束的连接结束
                            while (isConnected) {
                            }
                            Logger.i(TAG, "startConnect from onDataReceive: ");
                            mHandler.post(() -> {
                                startConnect(getLanguageCode());
                            });
                        }
                    }.start();
                }
                break;
            case -122:
                // The first audio packet tells the status listener a recording is on, unless
                // isRecording already says so.
                if (recordStatusCallBack != null && !isRecording) {
                    recordStatusCallBack.recordStatus(true);
                }
                //实时数据
                Logger.i(TAG, "onDataReceive:" + DeviceDataManager.getInstance(mContext).isConnect());
                // Audio is queued only while an upload thread runs; packets arriving before
                // "started" are dropped.
                if (mStopRealTime) {
                    byte[] value = Arrays.copyOfRange(data, 5, data.length);
                    parseData(value);
                }
                break;
            case -121:
                handleShortHand(data);
                break;
            default:
                Logger.i(TAG, "onDataReceive default: ");
        }
    }

    @Override
    public byte getCommandId() {
        return 34;
    }

    /**
     * 设备端接收手机，手机发送命令后，设备是否接收到
     *
     * @param resultCode int
     * @param cmdByte    byte[]
     */
    @Override
    public void onDataSend(int resultCode, byte[] cmdByte) {
        CmdInfo cmdInfo = new CmdInfo(resultCode, cmdByte);
        Logger.i(TAG, "cmdInfo: " + cmdInfo);
        switch (cmdInfo.getCmd()) {
            case 32:
                if (resultCode < 0) {
                    recordEnd();
                } else {
                    Logger.i(TAG, "onDataSend isCallOTA: " + isCallOTA);
                    switch (cmdInfo.getKey()) {
                        case -119:
                            Logger.d(TAG, "onDataSend: " + Byte.parseByte(DataConverter.bytes2Hex(cmdInfo.getValue())));
                            // Live transcription: the session is requested, then the stream
                            // connects if a screen is registered, or the screen is opened, which
                            // registers later and connects there. An OTA in progress skips all of
                            // it.
                            if (Byte.parseByte(DataConverter.bytes2Hex(cmdInfo.getValue())) == REALTIME_RECORDING) {
                                if (isCallOTA) {
                                    return;
                                }
                                //实时转写录音中
                                Logger.d(TAG, "status:realtime" + mRequestRecordSessioned);
                                requestRealTimeSession(); // 请求录音session
                                if (realtimeCallback != null) {
                                    realtimeCallback.updateUiIfPaused(false);
                                    Logger.i(TAG, "startConnect from onDataSend: ");
                                    startConnect(getLanguageCode());
                                } else {
                                    Logger.i(TAG, "onDataSend launchRealTimeActivity: ");
                                    launchRealTimeActivity();
                                }
                                isRecording = true;
                                if (recordStatusCallBack != null) {
                                    recordStatusCallBack.recordStatus(true);
                                }
                            } else if (Byte.parseByte(DataConverter.bytes2Hex(cmdInfo.getValue())) == NOT_REALTIME_RECORDING) {
                                if (isCallOTA) {
                                    return;
                                }
                                //处于录音中
                                Logger.d(TAG, "record");
                                requestRealTimeSession(); // 请求录音session
                                if (realtimeCallback != null) {
                                    realtimeCallback.updateUiIfPaused(false);
                                    Logger.i(TAG, "startConnect from onDataSend: ");
                                    startConnect(getLanguageCode());
                                } else {
                                    Logger.i(TAG, "onDataSend launchRealTimeActivity: ");
                                    launchRealTimeActivity();
                                }
                                isRecording = true;
                                if (recordStatusCallBack != null) {
                                    recordStatusCallBack.recordStatus(true);
                                }
                            } else if (Byte.parseByte(DataConverter.bytes2Hex(cmdInfo.getValue())) == RECORDING_PAUSED) {
                                if (isCallOTA) {
                                    return;
                                }
                                //处于暂停状态
                                requestRealTimeSession(); // 请求录音session
                                if (realtimeCallback == null) {
                                    launchRealTimeActivity();
                                }
                                isPause = true;
                                isRecording = true;
                                if (recordStatusCallBack != null) {
                                    recordStatusCallBack.recordStatus(true);
                                }
                            } else if (Byte.parseByte(DataConverter.bytes2Hex(cmdInfo.getValue())) == IDLE) {
                                //已经取消实时转写
                                recordEnd();
                                if (recordStatusCallBack != null) {
                                    recordStatusCallBack.recordStatus(false);
                                }
                            }
                            break;

                        default:
                            Logger.d(TAG, "onDataSend: default");
                            break;

                    }
                }
                break;

        }
    }

    /**
     * "2" ends an active recording before isCallOTA is set, so recordEnd runs with the flag still
     * at its old value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OTAView(OtaUpdateBean otaUpdateBean) {
        Logger.i(TAG, "OTAView otaUpdateBean.getForce: " + otaUpdateBean.getForce());
        Logger.i(TAG, "isRecording: " + isRecording);
        switch (otaUpdateBean.getForce()) {
            case OTA_NO_UPDATE:
                isCallOTA = false;
                break;
            case OTA_RECOMMEND:
                isCallOTA = false;
                break;
            case OTA_UPDATE_INTERRUPT:
                //OTA更新中,是否录音中
                if (isRecording) {
                    //结束录音，释放转写session
                    recordEnd();
                }
                isCallOTA = true;
                break;
        }
    }

    /**
     * True only when a process named after this package has foreground importance; a null process
     * list gives false.
     */
    private boolean isOnForground() {
        ActivityManager activityManager = (ActivityManager) (mContext.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        if (appProcessInfos == null) {
            return false;
        }
        String packageName = mContext.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            if (appProcessInfo.processName.equals(packageName) && appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设备准备好则手机去请求session
     *
     * @param status int
     */
    @Override
    public void onReady(int status) {
        if (status == 0) {
            Logger.i(TAG, "onReady status: " + status);
            Logger.i(TAG, "onReady isCallOTA: " + isCallOTA);
            if (isCallOTA) {
                return;
            }
            Logger.i(TAG, "isRecording: " + isRecording);
            if (isRecording) {
                launchRealTimeActivity();
            } else {
                //不是实时的录音需要立即释放
                releaseRealTimeSession();
                if (recordStatusCallBack != null) {
                    recordStatusCallBack.recordStatus(false);
                }
            }
        }
    }

    /**
     * Told true when a recording is found on the device and false when it ends or is found idle.
     */
    public interface RecordStatusCallBack {
        void recordStatus(boolean ready);
    }

    /**
     * Stores the UI callback. It starts a stream only when not paused and none is open; a paused
     * recording connects later on resume.
     */
    public void register(RealTimeUICallback realTimeTransCallback) {
        Logger.d(TAG, "register: " + realTimeTransCallback);
        this.realtimeCallback = realTimeTransCallback;
        Logger.i(TAG, "isPause: " + isPause);
        if (isPause) {
            return;
        }
        Logger.i(TAG, "isConnected: " + isConnected);
        if (!isConnected) {
            Logger.i(TAG, "startConnect from register: ");
            startConnect(getLanguageCode());
        }
    }

    /**
     * 更新语言代码
     *
     * @param languageCode String
     */
    public void switchLanguage(String languageCode) {
        Logger.i(TAG, "switchLanguage: " + languageCode);
        this.mCurrentLanguageCode = languageCode;
        isConnected = false;
        Logger.i(TAG, "switchLanguage isPause: " + isPause);
        if (!isPause) {
            Logger.i(TAG, "startConnect from switchLanguage: ");
            mHandler.post(() -> {
                startConnect(getLanguageCode());
            });
        }
    }

    /**
     * For example, the default gives {audio_encode=opus-wb, lang=cn}, with keys in TreeMap order.
     */
    public TreeMap getLanguageCode() {
        Logger.d(TAG, "getLanguageCode: mCurrentLanguageCode = " + mCurrentLanguageCode);
        TreeMap<String, String> languageCode = new TreeMap<>();
        languageCode.put("lang", mCurrentLanguageCode);
        languageCode.put("audio_encode", "opus-wb");
        return languageCode;
    }

    public void setRecordStatusCallBack(RecordStatusCallBack recordStatusCallBack) {
        this.recordStatusCallBack = recordStatusCallBack;
    }

    public void removeRecordStatusCallBack() {
        this.recordStatusCallBack = null;
    }

    /**
     * Called when the transcription screen goes away: a held-back request to open it is dropped.
     */
    public void destroyRealTimeActivity() {
        resetLaunchRealTimeActivityValue();
    }

    /**
     * Does nothing without a connected device. It opens the screen only for an activated device;
     * otherwise it records the request for the observer.
     */
    private void launchRealTimeActivity() {
        if (DeviceManager.getInstance(mContext).getConnectedDevice() == null) {
            return;
        }
        String deviceId = DeviceManager.getInstance(mContext).getConnectedDevice();
        Logger.i(TAG, "deviceId: " + deviceId);
        com.iflytek.jzapp.ui.device.data.entity.System system = SystemManager.getInstance(mContext).getSetting(deviceId, Key.DEVICE_ACTIVE_STATE);
        Logger.i(TAG, "system: " + system);
        if (system != null) {
            Logger.i(TAG, "system.value: " + system.value);
        }
        //设备未激活时只记下已请求打开实时转写页，激活成功后由observer打开
        if (system != null && "device_active_success".equals(system.value)) {
            startRealTimeActivity();
        } else {
            confirmLaunchRealTimeActivity();
        }
    }

    /**
     * Opening needs the stored transfer permission; NEW_TASK is set because the start comes from
     * the application context.
     */
    private void startRealTimeActivity() {
        Logger.d(TAG, "startRealTimeActivity");
        if (DeviceSpUtils.getInstance(mContext).getBoolean("sp_key_get_transfer_allow", false)) {
            Intent intent = new Intent();
            intent.setClassName("com.iflytek.jzapp", "com.iflytek.jzapp.ui.device.activity.RealtimeTranscriptionActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            checkGetTranscriptAllow();
        }
    }


    /**
     * Shows no second dialog while one is showing, and none without a current activity. Allow
     * stores the permission and opens the screen if still recording. Cancel only dismisses, so the
     * next launch asks again.
     */
    private void checkGetTranscriptAllow() {
        Logger.e(TAG, "checkGetTranscriptAllow");
        if (mGlobalDialog != null && mGlobalDialog.isShowing()) {
            return;
        }
        Activity activity = ActivityUtils.getCurrentActivity();
        if (activity == null) {
            return;
        }
        mGlobalDialog = new GlobalDialog(activity);
        mGlobalDialog.setTitleText(mContext.getResources().getString(R.string.get_transfer_allow_content))
                .setNegative(mContext.getResources().getString(R.string.get_transfer_allow_cancel))
                .setPositive(mContext.getResources().getString(R.string.get_transfer_allow_allow))
                .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        mGlobalDialog.dismiss();
                        DeviceSpUtils.getInstance(mContext).putBoolean("sp_key_get_transfer_allow", true);
                        if (isRecording) {
                            startRealTimeActivity();
                        }
                    }

                    @Override
                    public void onClickNegative() {
                        mGlobalDialog.dismiss();
                    }
                });
        mGlobalDialog.show();

    }

    /**
     * cancelCountDown is called when the device reports that recording has started.
     */
    public interface SportCountDownCallback {
        void cancelCountDown();
    }

    public void setSportCountDownCallback(SportCountDownCallback sportCountDownCallback) {
        this.sportCountDownCallback = sportCountDownCallback;
    }

    public void unRegisterRealtimeCallback() {
        Logger.i(TAG, "unRegisterRealtimeCallback: ");
        this.realtimeCallback = null;
    }

    /**
     * Must be paired with unRegisterNetReceiver on the same context; Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    public void registerNetReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(netStatusReceiver, intentFilter);
    }

    public void unRegisterNetReceiver(Context context) {
        context.unregisterReceiver(netStatusReceiver);
    }

    public void setNetStatusCallBack(NetStatusCallBack netStatusCallBack) {
        this.netStatusCallBack = netStatusCallBack;
    }

    /**
     * Forwards each network state to the callback. State -1 arms a reconnect that the next state 0
     * or 1 acts on; other states change nothing.
     */
    public final class NetStatusReceiver extends BroadcastReceiver {
        private boolean shouldReconnect = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            int netState = NetWorkUtils.getNetWorkState(context);
            Logger.d(TAG, "onReceive: net work state = " + netState);
            if (netStatusCallBack != null) {
                netStatusCallBack.onNetStatus(netState);
            }
            switch (netState) {
                case -1:
                    shouldReconnect = true;
                    break;
                case 0:
                case 1:
                    Logger.i(TAG, "shouldReconnect: " + shouldReconnect);
                    if (shouldReconnect) {
                        // Reconnects only while recording unpaused with no stream open; the flag
                        // is cleared either way.
                        if (isRecording && !isPause && !isConnected) {
                            Logger.i(TAG, "startConnect from onReceive: ");
                            startConnect(getLanguageCode());
                        }
                        shouldReconnect = false;
                    }
            }

        }
    }

    /**
     * Command 34, key 5, value 0x01, sent without waiting for an acknowledgement; it follows
     * uploadData so the sender is running before audio arrives.
     */
    private void requestRealtimeData() {
        Logger.d(TAG, "request realtime data!");
        sendDataNoAck(L2CMDPacket.preparePacket((byte) 34, L2KeyPacket.preparePacket(
                (byte) 5, new byte[]{0x01})));
    }

    //取消实时转写
    private void cancelRealtimeData() {
        Logger.d(TAG, "cancel realtime data!");
        sendData(L2CMDPacket.preparePacket((byte) 34, L2KeyPacket.preparePacket(
                (byte) 5, new byte[]{0x02})));
    }

}
