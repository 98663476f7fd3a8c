/*
 * Runs as a foreground service that keeps a paired device's data in sync and turns finished
 * shorthand recordings into processed files. On create it registers callbacks on several singleton
 * managers, starts an "ALARM_THREAD" handler thread and a separate state-machine thread, and
 * listens for alarm and connectivity broadcasts. A sync run queues the device, sport and file-list
 * managers and starts them one after another, because each success callback polls the next one.
 * Connection changes and alarm wake-ups are posted to the handler thread, which starts a sync and
 * keeps an exact alarm set for the next half hour while the device is connected. The shorthand
 * queue feeds a two-state machine whose decode state converts opus to PCM and back to opus, using
 * EventBus completion events.
 */
package com.iflytek.jzapp.ui.device.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.elsavia.bluetooth.machine.MachineState;
import com.elsavia.bluetooth.machine.NamedItem;
import com.elsavia.bluetooth.machine.StateMachine;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.data.entity.ShortHandFile;
import com.iflytek.jzapp.ui.device.data.event.FileMsg;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.ShortHandFileManager;
import com.iflytek.jzapp.ui.device.data.observer.ShortHandFileObserver;
import com.iflytek.jzapp.ui.device.interfaces.BaseDataManager;
import com.iflytek.jzapp.ui.device.interfaces.CompanionNotificationManager;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.device.interfaces.FileListManager;
import com.iflytek.jzapp.ui.device.interfaces.FileSyncManager;
import com.iflytek.jzapp.ui.device.interfaces.FileWorkFlow;
import com.iflytek.jzapp.ui.device.interfaces.SettingsDataManager;
import com.iflytek.jzapp.ui.device.interfaces.SportManager;
import com.iflytek.jzapp.ui.device.interfaces.SyncStatusCallback;
import com.iflytek.jzapp.ui.device.utils.FileHandleType;
import com.iflytek.jzapp.ui.device.utils.FileHandleUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes itself as the SyncStatusCallback to each manager's syncData, so every manager's result
 * comes back to onSyncSuccess or onSyncFail here.
 */
public class DeviceCompanionService extends Service implements SyncStatusCallback, DeviceDataManager.DeviceConnectStatusListener {
    private static final String TAG = DeviceCompanionService.class.getSimpleName();

    /**
     * Used both as the channel id and as the channel's visible name in createNotification.
     */
    private static final String NOTIFICATION_CHANNEL_ID_FG = TAG + "_channel_id_fg";

    private CompanionNotificationManager mNotificationManager;
    /**
     * Managers still waiting in the current sync run: dataSync fills it, onSyncSuccess drains it
     * one at a time, and onSyncFail empties it.
     */
    private final Queue<BaseDataManager> mSyncManger = new ArrayDeque<>();

    // 后台定时任务，同步数据间隔，单位：S
    private static final int SYNC_DATA_TIME = 30 * 60;
    private FileListManager fileListManager;
    private FileSyncManager fileSyncManager;
    /**
     * Blocks overlapping runs; it is set in dataSync and reset on final success, on failure, or
     * when managerSyncAlarm sees a disconnect.
     */
    private boolean isDataSyncing = false;
    /**
     * Set and cleared through SyncManagerBinder; sync results are posted to it on the main looper.
     */
    private SyncStatusCallback callback;
    private ShortHandFileStateMachine shortHandFileStateMachine;
    /**
     * Head of shortHandHandleQueue, chosen by IdleState and read by DecodeState while it converts
     * that file.
     */
    private ShortHandFile handleFile;
    /**
     * Bound to the ALARM_THREAD looper, so connection handling and periodic syncs run one after
     * another on one thread.
     */
    private Handler mHandler;
    private FileWorkFlow fileWorkFlow;
    /**
     * Message codes for the state machine: only MSG_START_DECODE makes IdleState transition, and
     * DecodeState consumes every code without acting on it.
     */
    private static final int MSG_START_DECODE = 10;
    private static final int MSG_START_TRANSFER = 11;
    private static final int MSG_FINISH_TRANSFER = 12;
    private static final int MSG_TRANSFER_RETRY = 13;
    private static final int MSG_START_TRANSFER_WITHOUT_CODE = 14;

    /**
     * Files waiting to be processed; shortHandQueueUpdate adds to it with no duplicate id+name
     * pair, and IdleState reads its head without removing it.
     */
    private final ArrayList<ShortHandFile> shortHandHandleQueue = new ArrayList<>();
    private DeviceDataManager deviceDataManager;
    private SettingsDataManager settingsDataManager;

    private SportManager sportManager;
    private NetStatusReceiver mNetStatusReceiver;
    private HandlerThread mStateMachineThread;

    /**
     * Registered in onCreate for connectivity broadcasts; on each one it only calls
     * NetWorkUtils.getNetWorkState.
     */
    public final class NetStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetWorkUtils.getNetWorkState(context);
        }
    }

    /**
     * Registered with ShortHandFileManager in onCreate and removed in onDestroy; its update only
     * logs.
     */
    private final ShortHandFileObserver shortHandFileObserver = new ShortHandFileObserver() {
        @Override
        public synchronized void update(String macAddress) {

            Logger.i(TAG, "update: ");
        }
    };
    /**
     * Non-null means an alarm is scheduled; createSyncAlarm checks it to avoid scheduling twice,
     * and the alarm receiver resets it before rescheduling.
     */
    public PendingIntent syncPendingIntent = null;
    private static final String ACTION_ALARM = "com.iflytek.jzapp.syncdata";

    /**
     * The last connection state seen by managerSyncAlarm, so only a change from disconnected to
     * connected starts an immediate sync.
     */
    private boolean deviceConnected = false;

    /**
     * Android O and later need a channel before a notification can be posted, so one is created
     * there with high importance; the service is then promoted to the foreground with notification
     * id 1.
     */
    public void createNotification() {

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelId = NOTIFICATION_CHANNEL_ID_FG;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, NOTIFICATION_CHANNEL_ID_FG, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);

            builder = new NotificationCompat.Builder(this, channelId);

        } else {
            builder = new NotificationCompat.Builder(this);
        }

        builder.setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_notice_content))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_notice_small_icon)
                .build();
        Notification notification = builder.build();

        startForeground(1, notification);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new SyncManagerBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The foreground notification is posted before anything else; initDataManager must run
        // before the state machine and receivers, because it creates mHandler, which the alarm
        // receiver uses.
        createNotification();
        Logger.d(TAG, "DeviceCompanionService create!");
        initDataManager();

        ShortHandFileManager.getInstance(this).registerObserver(shortHandFileObserver);
        createAndStartStateMachine();
        registerNetReceiver();
    }

    private void registerNetReceiver() {
        mNetStatusReceiver = new NetStatusReceiver();
        registerReceiver(mNetStatusReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "service onDestroy: ");
        fileListManager.unregisterReceiveDataCallback();
        fileListManager.unregisterStatusDataCallback();

        fileSyncManager.unregisterStatusDataCallback();
        fileSyncManager.unregisterReceiveDataCallback();
        settingsDataManager.unregisterStatusDataCallback();
        settingsDataManager.unregisterReceiveDataCallback();

        sportManager.unregisterReceiveDataCallback();
        sportManager.unregisterStatusDataCallback();

        mNotificationManager.unregisterReceiveDataCallback();
        mNotificationManager.unregisterStatusDataCallback();

        // Removes the alarm receiver that initDataManager registered.
        unregisterReceiver(mAlarmReceiver);
        if (mHandler != null) {
            // Drops pending sync runnables and stops the ALARM_THREAD looper; setting mHandler to
            // null makes onConnectStatusChanged skip posting afterwards.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.getLooper().quit();
            mHandler = null;
        }
        ShortHandFileManager.getInstance(this).unregisterObserver(shortHandFileObserver);
        unregisterReceiver(mNetStatusReceiver);
        // The machine exits its states first; quitSafely lets that quit message run before the
        // thread ends.
        shortHandFileStateMachine.quit();
        mStateMachineThread.quitSafely();
    }

    @Override
    public void onSyncFail(int errorcode) {

        Logger.d(TAG, "onSyncFail");
        // Copied into a local so the posted runnable uses the callback present at failure time,
        // even if removeCallBack runs before the main thread executes it.
        final SyncStatusCallback syncCallback = callback;
        if (syncCallback != null) {
            Handler handler = new Handler(getMainLooper());
            handler.post(() -> {
                syncCallback.onSyncFail(errorcode);
            });

        }
        reportSyncFail(errorcode);
        // Resetting the flag and emptying the queue lets the next dataSync start a fresh run;
        // managers not yet reached in this run are skipped.
        isDataSyncing = false;
        mSyncManger.clear();
    }

    /**
     * @param code BLE Disconnect | invalid response
     */
    private void reportSyncFail(int code) {
        // Code 0 is reported as "BLE Disconnect" and any other code as "invalid response", for
        // example 3 gives "invalid response".
        String reason = code == 0 ? "BLE Disconnect" : "invalid response";
        FlowerCollector.recordEvent("FD2106004001", EventExtraBuilder.newBuilder().setExtra("syncFailReason", reason).build());
    }

    @Override
    public void onSyncStart() {

    }

    @Override
    public void onSyncSuccess() {

        // Continues the chain: after dataSync starts the device manager, the queue holds sport and
        // file-list, so two more successes run them and the third finds the queue empty and
        // finishes the run.
        BaseDataManager poll = mSyncManger.poll();
        Logger.d(TAG, "onSyncSuccess, start to sync manager = " + poll + " callback = " + callback);
        if (poll != null) {
            poll.syncData(this);
        } else {
            isDataSyncing = false;
            final SyncStatusCallback syncCallback = callback;
            if (syncCallback != null) {
                Handler handler = new Handler(getMainLooper());
                handler.post(() -> {
                    syncCallback.onSyncSuccess();
                });
            }
        }
    }

    @Override
    public void onBraceletStatus(int status) {
    }

    @Override
    public void onConnectStatusChanged() {
        // Posted to mHandler so that managerSyncAlarm runs on the same thread as alarm-driven
        // syncs and never at the same time as them.
        Logger.d(TAG, "isConnect: " + DeviceDataManager.getInstance(this).isConnect());
        if (mHandler != null) {
            mHandler.post(() -> {
                managerSyncAlarm();
            });
        }
    }

    /**
     * Registers status and receive callbacks on five managers (file list, file sync, settings,
     * sport, notification), which onDestroy unregisters; the device manager only gets the connect
     * listener.
     */
    private void initDataManager() {
        deviceDataManager = DeviceDataManager.getInstance(this);
        deviceDataManager.setDeviceConnectStatusListener(this);
        fileListManager = FileListManager.getInstance(this);
        fileListManager.registerStatusDataCallback();
        fileListManager.registerReceiveDataCallback();

        fileSyncManager = FileSyncManager.getInstance(this);
        fileSyncManager.registerReceiveDataCallback();
        fileSyncManager.registerStatusDataCallback();

        settingsDataManager = SettingsDataManager.getInstance(this);
        settingsDataManager.registerStatusDataCallback();
        settingsDataManager.registerReceiveDataCallback();

        sportManager = SportManager.getInstance(this);
        sportManager.registerStatusDataCallback();
        sportManager.registerReceiveDataCallback();

        mNotificationManager = CompanionNotificationManager.getInstance(this);
        mNotificationManager.registerStatusDataCallback();
        mNotificationManager.registerReceiveDataCallback();
        fileWorkFlow = FileWorkFlow.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ALARM);
        registerReceiver(mAlarmReceiver, filter);

        HandlerThread thread = new HandlerThread("ALARM_THREAD");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    /**
     * Lets bound clients set or clear the result callback and ask for a sync; dataSync still
     * applies its busy and already-running checks.
     */
    public class SyncManagerBinder extends Binder {
        public void setCallback(SyncStatusCallback statusDataCallback) {
            callback = statusDataCallback;
        }

        public void removeCallBack() {
            callback = null;
        }

        public void syncData() {
            dataSync();
        }
    }

    /**
     * Equivalent to "no file transfer and isIdleForDataSync()", so background syncs also wait for
     * file transfers, while binder-requested syncs do not.
     */
    public boolean isIdleForBackgroundDataSync() {
        return !(DeviceDataManager.getInstance(this).isTransferringFile()
                || !isIdleForDataSync());
    }

    /**
     * Idle only when none of OTA transfer, real-time transcription or sporting is active.
     */
    private boolean isIdleForDataSync() {
        return !(DeviceDataManager.getInstance(this).isTransferringOta()
                || DeviceDataManager.getInstance(this).isRealtimeTranscribe()
                || DeviceDataManager.getInstance(this).isSporting());
    }

    /**
     * Synchronized because it is called from binder threads and from ALARM_THREAD; together with
     * isDataSyncing, this lets only one run start. onSyncStart reads callback when the main thread
     * runs it, not when the runnable is posted.
     */
    private synchronized void dataSync() {
        if (!isIdleForDataSync()) {
            return;
        }
        Logger.d(TAG, "dataSync: isDataSyncing = " + isDataSyncing);
        if (isDataSyncing) {
            Logger.d(TAG, "dataSync is started");
            return;
        }
        isDataSyncing = true;
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSyncStart();
                }
            }
        });

        // Only the device, sport and file-list managers take part in a run, in that order; the
        // first starts here and the rest start from onSyncSuccess.
        mSyncManger.clear();
        mSyncManger.offer(deviceDataManager);
        mSyncManger.offer(sportManager);
        mSyncManger.offer(fileListManager);
        BaseDataManager poll = mSyncManger.poll();
        poll.syncData(this);
    }

    /**
     * Reschedules even when the sync was skipped as busy, so a busy slot simply waits for the next
     * half hour.
     */
    private void periodDataSync() {
        if (isIdleForBackgroundDataSync()) {
            dataSync();
        } else {
            Logger.d(TAG, "is busy for file, ota or transcribe, do not sync data");
        }
        createSyncAlarm();
    }


    /**
     * Clears syncPendingIntent first so that createSyncAlarm in periodDataSync is not stopped by
     * its early return, then moves the work onto ALARM_THREAD.
     */
    private final BroadcastReceiver mAlarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "onReceive perform sync data");
            syncPendingIntent = null;
            mHandler.post(() -> {
                periodDataSync();
            });
        }
    };

    /**
     * Does nothing while an alarm is pending; request code 0 with the same action means a new
     * PendingIntent matches the earlier one.
     */
    private void createSyncAlarm() {
        if (syncPendingIntent != null) {
            return;
        }

        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(ACTION_ALARM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            syncPendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            syncPendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // 创建一个Calendar对象，并设置日期和时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // 下一次同步安排在整点或半点
        int minute = calendar.get(Calendar.MINUTE);
        // The next slot is 20 seconds past the next :30 or :00, for example 10:12 gives 10:30:20
        // and 23:45 gives 00:00:20 the next day, because adding an hour rolls the date;
        // milliseconds stay as they were.
        if (minute < 30) {
            calendar.set(Calendar.MINUTE, 30);
        } else {
            calendar.set(Calendar.MINUTE, 0);
            calendar.add(Calendar.HOUR, 1);
        }
        calendar.set(Calendar.SECOND, 20);


        // 设置闹钟精确执行（精度较高的闹钟，耗电量较高）
        alarm.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), syncPendingIntent);

        Logger.d(TAG, String.format("next background sync at: %d day %d hour %d minute", calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
    }

    /**
     * Cancels only an alarm this service scheduled and clears the marker, so a later
     * createSyncAlarm will schedule again.
     */
    private void destroySyncAlarm() {
        if (syncPendingIntent != null) {
            AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarm.cancel(syncPendingIntent);
            syncPendingIntent = null;
            Logger.d(TAG, "destroySyncAlarm");
        }
    }


    /**
     * Runs on ALARM_THREAD. While connected, it syncs once per reconnection and keeps an alarm
     * pending; on disconnect, it resets isDataSyncing so a run interrupted by the lost link does
     * not block the next one, and it cancels the alarm.
     */
    private void managerSyncAlarm() {
        if (DeviceDataManager.getInstance(this).isConnect()) {
            if (!deviceConnected) {
                dataSync();
            }
            deviceConnected = true;
            createSyncAlarm();
        } else {
            isDataSyncing = false;
            deviceConnected = false;
            destroySyncAlarm();
        }
    }

    /**
     * The machine gets its own looper thread, kept in mStateMachineThread so onDestroy can quit it
     * after the machine.
     */
    private void createAndStartStateMachine() {
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mStateMachineThread = handlerThread;
        shortHandFileStateMachine = new ShortHandFileStateMachine(TAG, handlerThread.getLooper());
        shortHandFileStateMachine.start();
    }

    /**
     * Skips files whose transfer has not finished or whose transferred is 1, always queues those
     * with 0, and queues those with -1 only when isProcessedImmediately is true. For example, with
     * false, A(0), B(-1) and C(1) queue only A; the head then starts the machine only if it is
     * idle.
     */
    private void shortHandQueueUpdate(boolean isProcessedImmediately) {
        NamedItem currentState = shortHandFileStateMachine.getCurrentState();
        Logger.i(TAG, "currentState: " + currentState.getName());
        List<ShortHandFile> shortHandFiles;
        String lastDevice = DeviceManager.getInstance(this).getConnectedDevice();
        shortHandFiles = ShortHandFileManager.getInstance(this).getShortHandFile(lastDevice);
        if (shortHandFiles != null && shortHandFiles.size() > 0) {

            for (int i = 0; i < shortHandFiles.size(); i++) {
                boolean check = false;
                ShortHandFile shortHandFile = shortHandFiles.get(i);
                if (!shortHandFile.isTransferFinish || shortHandFile.transferred == 1) {
                    continue;
                }
                // 传输已完成且尚待处理的文件加入队列
                if (shortHandFile.transferred == 0 || (shortHandFile.transferred == -1 && isProcessedImmediately)) {
                    if (shortHandHandleQueue.size() != 0) {
                        for (ShortHandFile file : shortHandHandleQueue) {
                            if (file.id.equals(shortHandFiles.get(i).id) && file.name.equals(shortHandFiles.get(i).name)) {
                                check = true;
                                break;
                            }
                        }
                        if (!check) {
                            shortHandHandleQueue.add(shortHandFiles.get(i));
                        }
                    } else {
                        // 空
                        shortHandHandleQueue.add(shortHandFiles.get(i));
                    }
                }
            }
            if (shortHandHandleQueue.size() > 0 && ShortHandFileStateMachine.IdleState.class.getSimpleName().equals(currentState.getName())) {
                if (shortHandHandleQueue.get(0).transferred == -1) {
                    shortHandFileStateMachine.sendMessage(MSG_START_TRANSFER_WITHOUT_CODE);
                } else if (shortHandHandleQueue.get(0).transferred == 0) {
                    shortHandFileStateMachine.sendMessage(MSG_START_DECODE);
                }
            }
        }
    }

    /**
     * Starts in idleState; pcmPath and opsPath are set by IdleState from the head file and read by
     * DecodeState.
     */
    public final class ShortHandFileStateMachine extends StateMachine {

        private final IdleState idleState = new IdleState();
        private final DecodeState decodeState = new DecodeState();
        private String pcmPath;
        private String opsPath;

        public ShortHandFileStateMachine(String name, Looper looper) {
            super(name, looper);
            addState(idleState);
            addState(decodeState);
            setInitialState(idleState);
        }

        public class IdleState extends MachineState {

            @Override
            public void enter() {
                super.enter();
            }

            /**
             * On any message, it refreshes the paths from the queue head: opsPath is the files dir
             * plus the file path, and pcmPath replaces its last three characters, so "rec.ops"
             * gives "rec.pcm". Returning true marks every message as handled, and
             * MSG_START_TRANSFER_WITHOUT_CODE causes no transition.
             */
            @Override
            public boolean processMessage(Message msg) {
                if (shortHandHandleQueue.size() > 0) {
                    handleFile = shortHandHandleQueue.get(0);
                    opsPath = getFilesDir() + handleFile.getFilePath();
                    pcmPath = opsPath.substring(0, opsPath.length() - 3) + "pcm";
                }
                if (msg.what == MSG_START_DECODE) {
                    transitionTo(decodeState);
                }
                return true;
            }


        }

        public class DecodeState extends MachineState {

            /**
             * Registers with EventBus before starting the worker thread, so the opusToPcm
             * completion event cannot arrive before this state is subscribed.
             */
            @Override
            public void enter() {
                Logger.i(TAG, "handleFile: " + handleFile.name);
                EventBus.getDefault().register(this);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        FileHandleUtils.getInstance().opusToPcm(opsPath, pcmPath, FileHandleType.SHORTHAND_OPS_TO_PCM);
                    }
                }.start();
            }

            /**
             * Delivered on a background thread. The first event strips four characters, so
             * "/x/rec.ops" gives "/x/rec.opus" from "/x/rec.pcm", and starts the re-encode; the
             * second event sends MSG_START_TRANSFER to this machine.
             */
            @Subscribe(threadMode = ThreadMode.BACKGROUND)
            public void handleFileMsg(FileMsg msg) {
                switch (msg.getType()) {
                    case SHORTHAND_OPS_TO_PCM:
                        String base = opsPath.substring(0, opsPath.length() - 4);
                        String opusPath = base + ".opus";
                        String pcmPath = base + ".pcm";
                        FileHandleUtils.getInstance().shortHandPcmToOpus(opusPath, pcmPath, FileHandleType.SHORTHAND_PCM_TO_OPUS);
                        break;
                    case SHORTHAND_PCM_TO_OPUS:
                        Logger.i(TAG, "onOpusBuildFinished: " + handleFile.name);
                        sendMessage(MSG_START_TRANSFER);
                        break;
                    default:
                        break;
                }
            }

            /**
             * Consumes every message without a transition, so the machine stays in DecodeState
             * once it enters it.
             */
            @Override
            public boolean processMessage(Message msg) {
                switch (msg.what) {
                    default:
                }
                return true;
            }

            /**
             * The isRegistered check keeps exit from failing when it runs during quit and enter
             * never registered.
             */
            @Override
            public void exit() {
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
            }
        }
    }

}
