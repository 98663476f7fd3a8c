/*
 * Drives the phone side of a Bluetooth wearable link through a nested state machine: scanning for
 * devices, binding, reconnecting, syncing system data after connecting, unbinding and factory
 * reset. Public calls and transport callbacks (connection status, received frames, send results,
 * transfer ready) become messages for DeviceStateMachine, and its current state decides which
 * command to send next. Replies come back through parseData or onDataReceive, which post further
 * messages. A sync is an array of step ids in syncSequence, advanced one step per
 * MSG_SYNC_CONTINUE. Status changes reach listeners on the main thread, and synced values are
 * stored through DeviceManager and the per-data managers.
 */
package com.iflytek.jzapp.ui.device.interfaces;

import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.elsavia.bluetooth.machine.MachineState;
import com.elsavia.bluetooth.machine.StateMachine;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.bean.ConfigBeans;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.jzapp.sr302.entity.BundedDevice;
import com.iflytek.jzapp.sr302.utils.DeviceCacheUtils;
import com.iflytek.jzapp.ui.device.companion.CompanionClientManager;
import com.iflytek.jzapp.ui.device.companion.SessionCategory;
import com.iflytek.jzapp.ui.device.companion.transportlayer.DataManager;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2CMDPacket;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2KeyPacket;
import com.iflytek.jzapp.ui.device.data.common.DeviceStatus;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.entity.DeviceInfo;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.HeartRateManager;
import com.iflytek.jzapp.ui.device.data.manager.MovementManager;
import com.iflytek.jzapp.ui.device.data.manager.NoticeAppManager;
import com.iflytek.jzapp.ui.device.data.manager.PerKiloMovementManager;
import com.iflytek.jzapp.ui.device.data.manager.PerMinStepManager;
import com.iflytek.jzapp.ui.device.data.manager.PersonInfoManager;
import com.iflytek.jzapp.ui.device.data.manager.PhysicalActivityManager;
import com.iflytek.jzapp.ui.device.data.manager.RecorderFileManager;
import com.iflytek.jzapp.ui.device.data.manager.ShortHandFileManager;
import com.iflytek.jzapp.ui.device.data.manager.SleepManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.fragment.RealtimeTransliterationManager;
import com.iflytek.jzapp.ui.device.model.CmdInfo;
import com.iflytek.jzapp.ui.device.service.DeviceController;
import com.iflytek.jzapp.ui.device.utils.ByteUtils;
import com.iflytek.jzapp.ui.device.utils.DataConverter;
import com.iflytek.jzapp.ui.device.utils.ImeiHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/***
 *    蓝牙数据收发管理
 */
public class DeviceDataManager extends BaseDataManager implements CompanionScanCallback {
    private static final String TAG = DeviceDataManager.class.getSimpleName();
    /**
     * Single shared instance, created lazily by getInstance. It is volatile so the double-checked
     * lock there publishes a fully built object.
     */
    private static volatile DeviceDataManager INSTANCE;
    /**
     * Same text as the name prefixes that onScanResult filters on.
     */
    private static final String DEVICE_NAME = "RB301";
    private static final String NEW_DEVICE_NAME = "R1";
    /**
     * Preference file and key holding the last connect time. isFirstConnect reads them and
     * saveLastConnectTimestamp writes them.
     */
    private static final String PREFERENCE_NAME = "device_connect";
    private static final String PREFERENCE_CONNECT_TIMESTAMP_KEY = "connectAt";
    /**
     * Prefix of a per-device preference file. handleUnBind appends the connected device to it and
     * clears that file.
     */
    private static final String SPORT_SP = "sport_sp";
    private static final String SPORT_REQUEST_TIME = "sport_request_time";
    /**
     * Link states passed to updateStatus and stored in mBleStatus; isConnect is true only for
     * STATE_CONNECTED. STATE_BIND_FAIL and STATE_RECONNECTED_FAIL also fire onBindFail, and
     * STATE_BIND_SUCCESS fires onBindSuccess.
     */
    public static final int STATE_REQUEST_BINDING = 101;
    public static final int STATE_BIND_FAIL = 102;
    public static final int STATE_CONNECTED_FAIL = 103;
    public static final int STATE_BIND_SUCCESS = 104;
    public static final int STATE_CONNECTED = 105;
    public static final int STATE_UNBIND_FAIL = 106;
    public static final int STATE_RECOVERY_FAIL = 107;
    public static final int STATE_RECONNECTED_FAIL = 108;
    /**
     * Guard for one bind exchange, armed by doBind after the bind command is sent.
     */
    private static final int BINDING_TIMER = 20 * 1000;
    /**
     * Wait used by BindingState when the link fails before it ever connected, so the bind is
     * declared failed only after this delay.
     */
    private static final int BINDING_RETRY_TIMER = 15 * 1000;
    /**
     * Message ids for DeviceStateMachine. They share one namespace with the timer and transfer ids
     * below, so every value must stay distinct.
     */
    private static final int MSG_BIND_DEVICE = 0;
    private static final int MSG_REBIND_DEVICE = 2;
    private static final int MSG_UNBIND_DEVICE = 5;
    private static final int MSG_CONNECT_DEVICE = 1;
    private static final int MSG_DISCONNECT_DEVICE = 4;
    private static final int MSG_FACTORY_RESET_DEVICE = 6;
    private static final int MSG_PERIOD_SYNC_DEVICE = 7;
    private static final int MSG_BINDING_TIMEOUT = 8;
    private static final int MSG_SYNC_DEVICE = 3;
    private static final int MSG_SYNC_CONTINUE = 40;
    private static final int MSG_SYNC_ERROR = 35;
    private static final int MSG_SYNC_FINISH = 41;
    private static final int MSG_BIND_FAIL = 32;
    private static final int MSG_CONNECTION_LOST = 31;
    private static final int MSG_CONNECT_FAIL = 30;
    private static final int MSG_COMMAND_ERROR = 34;
    private static final int MSG_DEVICE_BOUND_PHONE = 11;
    private static final int MSG_DEVICE_UNBOUND = 10;
    private static final int MSG_CONNECT_SUCCESS = 20;
    private static final int MSG_BIND_SUCCESS = 21;
    private static final int MSG_HANDSHAKE_SUCCESS = 22;
    private static final int MSG_HANDSHAKE_FAIL = 33;
    private static final int MSG_TRANSFER_READY = 70;
    private static final int MSG_TRANSFER_BUSY = 71;
    private static final int MSG_BINDING_GUARD_TIMER = 61;
    private static final int MSG_DISCONNECT_GUARD_TIMER = 60;
    /**
     * Step ids read by sendNextSyncCommand; each one selects a single request to the device.
     */
    private static final int SYNC_OS = 0;
    private static final int SYNC_DEVICE_STATUS = 1;
    private static final int SYNC_DEVICE_VERSION = 2;
    private static final int SYNC_DEVICE_INFO = 3;
    private static final int SYNC_SERIAL_NUMBER = 4;
    private static final int SYNC_TIME = 5;
    private static final int SYNC_SETTINGS = 6;
    private static final int SYNC_CONNECTION_PARAM = 7;
    private static final int SYNC_PHONE_TiME = 8;
    /**
     * Sequence used after a bind, or after connecting to an address DeviceManager does not hold.
     * It starts with the serial-number request, and that reply is where a pending bind success
     * gets reported.
     */
    private static final int [] FIRST_SYNC = new int[]{SYNC_SERIAL_NUMBER, SYNC_DEVICE_VERSION, SYNC_DEVICE_INFO, SYNC_OS,
            SYNC_DEVICE_STATUS, SYNC_TIME, SYNC_CONNECTION_PARAM,SYNC_SETTINGS};
    /**
     * Sequence used after reconnecting to a known device: the same steps as FIRST_SYNC minus the
     * serial-number request, in a different order.
     */
    private static final int [] RECONNECT_SYNC = new int[]{SYNC_OS, SYNC_DEVICE_VERSION, SYNC_DEVICE_INFO, SYNC_DEVICE_STATUS,
            SYNC_TIME, SYNC_CONNECTION_PARAM,SYNC_SETTINGS};
    /**
     * Short sequence used by syncData and by a periodic sync from IdleState.
     */
    private static final int [] PERIOD_SYNC = new int[]{
            SYNC_DEVICE_INFO,SYNC_DEVICE_STATUS,SYNC_TIME,SYNC_SETTINGS
    };

    private final Context mContext;
    private final Handler mHandler;
    /**
     * Transport layer for scanning, connecting and disconnecting; set in init.
     */
    private DataManager mDataManager;
    /**
     * Receiver of the result of the latest syncData call. Each call replaces it, and nothing is
     * reported while it is null.
     */
    private SyncStatusCallback mSyncStatusCallback;
    private HomePageUICallBack mHomePageUICallBack;
    /**
     * Plain ArrayList; setDeviceScanListener keeps it free of duplicates.
     */
    private final List<DeviceScanListener> mDeviceScanListenerList;
    /**
     * Hash sets, so each listener instance is held once. updateStatus walks the connect and bind
     * sets on the main thread.
     */
    private final Set<DeviceConnectStatusListener> mDeviceConnectStatusSet = Collections.synchronizedSet(new HashSet<>());
    private final Set<DeviceBindStatusListener> mDeviceBindStatusSet = Collections.synchronizedSet(new HashSet<>());
    /**
     * Waiters for the next unbind or factory-reset result. notifyUnbindResult and
     * handleFactoryReset clear the set after telling them.
     */
    private final Set<UnbindStatusListener> mUnbindStatusSet = Collections.synchronizedSet(new HashSet<>());
    /**
     * Name and address of the device being bound or connected. bindDevice, connectDevice and
     * handleBind set them; saveBindData and the reply handlers read them when storing data. unBind
     * and resetPhone set the address to null.
     */
    private String mDeviceName = "";
    private String mBleAddress = "";
    /**
     * Last value passed through updateStatus; -1 until the first update runs.
     */
    private int mBleStatus = -1;
    private final DeviceStateMachine deviceStateMachine;
    /**
     * Parameters last sent by syncConnectionParam. They are kept so handleConnectionParamResp can
     * apply them to FileSyncManager once the device accepts them.
     */
    private ConnectionParam connectionParam;
    /**
     * Set when STATE_BIND_SUCCESS is published. handleDeviceSerialNumber clears it after reporting
     * the bind-success event, so that event goes out once per bind.
     */
    private boolean isBind;
    /**
     * First byte of the last device-status reply.
     */
    private byte mCurrentBraceletStatus = 0;
    /**
     * True from startScan until stopScan. The 30 s timeout acts only while this is still true.
     */
    private boolean isScanning = false;
    /**
     * Token for the scan-timeout runnable, so startScan can cancel that callback alone.
     */
    private final Object mScanTimeoutToken = new Object();
    /**
     * Results of the current scan, one per device address; cleared on each startScan.
     */
    private final List<ScanResult> mScanResults = new ArrayList<>();
    /**
     * Steps of the pending sync and the index of the next one. They are touched only under this
     * object's lock, and a null array means no sync is pending.
     */
    private int[] syncSequence = null;
    private int nextSyncCommand = 0;

    /**
     * Callback refreshed by notifySyncSuccess after a successful sync; removeHomePageCallBack
     * clears it.
     */
    @Override
    public void setHomePageCallBack(HomePageUICallBack mHomePageUICallBack) {
        this.mHomePageUICallBack = mHomePageUICallBack;
    }

    public void removeHomePageCallBack() {
        this.mHomePageUICallBack = null;
    }

    /**
     * Stores the application context, so passing an Activity does not keep that Activity alive.
     * Later calls ignore their argument and return the first instance.
     */
    public static DeviceDataManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (DeviceDataManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceDataManager(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Hierarchical machine with DefaultState as the root. ConnectedState is the parent of
     * SyncingState and IdleState, so a message those two leave unhandled (returning false) goes on
     * to ConnectedState and then to DefaultState.
     */
    public static final class DeviceStateMachine extends StateMachine {

        public DeviceStateMachine(String name, Looper looper,DeviceDataManager manager) {
            super(name, looper);
            this.manager = manager;
            // Parents are added before their children, and the machine starts in
            // DisconnectedState.
            addState(defaultState);
            addState(disconnectedState, defaultState);
            addState(connectingState, defaultState);
            addState(bindingState, defaultState);
            addState(connectedState, defaultState);
            addState(syncingState, connectedState);
            addState(idleState, connectedState);
            addState(disconnectingState, defaultState);
            setInitialState(disconnectedState);
        }

        /**
         * Root fallback. A disconnect is honoured from any state. An unbind or factory reset that
         * reaches this state means no connected state took it, so it is answered with a failure at
         * once.
         */
        public class DefaultState extends MachineState {
            @Override
            public boolean processMessage(Message message) {
                switch (message.what) {
                    case MSG_DISCONNECT_DEVICE:
                        transitionTo(disconnectingState);
                        manager.disconnectBluetooth();
                        break;
                    case MSG_FACTORY_RESET_DEVICE:
                    case MSG_UNBIND_DEVICE:
                        manager.notifyUnbindResult(false);
                        break;
                    default:
                        Logger.d(TAG, "DefaultState:unhandled command:" + message.what);
                        break;
                }
                // Returns true, so the message is consumed here whatever its id.
                return true;
            }

            @Override
            public void enter() {
                Logger.d(TAG, "enter DefaultState");
            }

            @Override
            public void exit() {
                Logger.d(TAG, "exit DefaultState");
            }
        }

        /**
         * No link. Start requests are deferred and the machine moves on, so BindingState or
         * ConnectingState receives the same message after the transition and acts on it.
         */
        public class DisconnectedState extends MachineState {

            @Override
            public boolean processMessage(Message message) {
                Logger.d(TAG, "DisconnectedState process message:" + message.what);
                switch (message.what) {
                    case MSG_BIND_DEVICE:
                        deferMessage(message);
                        transitionTo(bindingState);
                        break;
                    case MSG_CONNECT_DEVICE:
                    case MSG_CONNECT_SUCCESS:
                        deferMessage(message);
                        transitionTo(connectingState);
                        break;
                    case MSG_SYNC_DEVICE:
                        // A sync cannot run without a link, so the caller gets failure reason 0
                        // immediately.
                        manager.notifySyncFail(0);
                        return false;
                    default:
                        return false;
                }
                return true;
            }

            @Override
            public void enter() {
                Logger.d(TAG, "enter DisconnectedState");
            }

            @Override
            public void exit() {
                Logger.d(TAG, "exit DisconnectedState");
            }
        }

        /**
         * Runs the bind flow: connect, handshake, ask the device which phone it is bound to, then
         * either accept a matching phone or send a fresh bind. Each failure publishes
         * STATE_BIND_FAIL and calls stop, which DefaultState turns into DisconnectingState.
         */
        public class BindingState extends MachineState {
            /**
             * True once the link or any device reply has been seen. It decides whether a lost link
             * fails the bind at once or waits for the retry timer.
             */
            private boolean connected = false;

            @Override
            public boolean processMessage(Message message) {
                Logger.d(TAG, "BindingState process message:" + message.what);
                switch (message.what) {
                    case MSG_BIND_DEVICE:
                        manager.connectBluetooth((String) message.obj);
                        break;
                    case MSG_CONNECT_SUCCESS:
                        connected = true;
                        manager.handshake();
                        break;
                    case MSG_HANDSHAKE_SUCCESS:
                        connected = true;
                        manager.queryBind();
                        break;
                    case MSG_DEVICE_BOUND_PHONE:
                        // The device reports a bound phone identity. A mismatch means it belongs
                        // to another phone and the bind fails; a match is treated as already
                        // bound, without sending a new bind.
                        if (!manager.isMatchImei((byte[]) message.obj)) {
                            manager.updateStatus(STATE_BIND_FAIL);
                            manager.stop();
                        } else {
                            manager.updateStatus(STATE_BIND_SUCCESS);
                            manager.saveBindData();
                            manager.setSyncSequence(FIRST_SYNC);
                            transitionTo(connectedState);
                        }
                        break;
                    case MSG_BIND_SUCCESS:
                        manager.updateStatus(STATE_BIND_SUCCESS);
                        manager.setSyncSequence(FIRST_SYNC);
                        transitionTo(connectedState);
                        break;
                    // The device has no bound phone, or ConnectingState forwarded a rebind. doBind
                    // sends the bind command and arms the 20 s guard.
                    case MSG_DEVICE_UNBOUND:
                    case MSG_REBIND_DEVICE:
                        connected = true;
                        manager.doBind();
                        break;
                    case MSG_CONNECT_FAIL:
                    case MSG_CONNECTION_LOST:
                        if (connected) {
                            manager.updateStatus(STATE_BIND_FAIL);
                            manager.stop();
                        } else {
                            //未连接上时等待超时
                            if (!hasMessages(MSG_BINDING_TIMEOUT)) {
                                // Only one timer is armed, so repeated failures do not extend the
                                // wait beyond 15 s from the first failure.
                                sendMessageDelayed(MSG_BINDING_TIMEOUT, BINDING_RETRY_TIMER);
                            }
                        }
                        break;
                    case MSG_COMMAND_ERROR:
                    case MSG_HANDSHAKE_FAIL:
                    case MSG_BIND_FAIL:
                        manager.updateStatus(STATE_BIND_FAIL);
                        manager.stop();
                        break;
                    case MSG_BINDING_TIMEOUT:
                    case MSG_BINDING_GUARD_TIMER:
                        manager.updateStatus(STATE_BIND_FAIL);
                        manager.stop();
                        break;
                    default:
                        Logger.d(TAG, "BindingState:unhandled command:" + message.what);
                        return false;
                }
                return true;
            }

            @Override
            public void enter() {
                // Reset on every entry so a link seen in an earlier attempt does not count.
                connected = false;
                Logger.d(TAG, "enter BindingState");
            }

            @Override
            public void exit() {
                // Both timers are removed on exit, so a late timeout cannot fail a later bind or
                // land in another state.
                removeMessages(MSG_BINDING_GUARD_TIMER);
                removeMessages(MSG_BINDING_TIMEOUT);
                Logger.d(TAG, "exit BindingState");
            }
        }

        /**
         * Reconnects to a remembered address: connect, handshake, check the bound identity, then
         * move to ConnectedState. The sync sequence depends on whether DeviceManager already holds
         * the device.
         */
        public class ConnectingState extends MachineState {
            @Override
            public boolean processMessage(Message message) {
                Logger.d(TAG, "ConnectingState process message:" + message.what);
                switch (message.what) {
                    //同步请求推迟到连接完成后处理
                    case MSG_SYNC_DEVICE:
                        deferMessage(message);
                        break;
                    case MSG_DEVICE_UNBOUND:
                        // An unbound device is bound instead. The rebind message is deferred so
                        // that BindingState handles it after the transition and sends the bind
                        // command.
                        deferMessage(obtainMessage(MSG_REBIND_DEVICE));
                        transitionTo(bindingState);
                        break;
                    case MSG_CONNECT_SUCCESS:
                        manager.handshake();
                        break;
                    case MSG_HANDSHAKE_SUCCESS:
                        manager.queryBind();
                        break;
                    case MSG_DEVICE_BOUND_PHONE:
                        if (!manager.isMatchImei((byte[]) message.obj)) {
                            // Both failures are published, so connect listeners and bind listeners
                            // (through STATE_RECONNECTED_FAIL) both hear of it.
                            manager.updateStatus(STATE_CONNECTED_FAIL);
                            manager.updateStatus(STATE_RECONNECTED_FAIL);
                            manager.stop();
                        } else {
                            manager.updateStatus(STATE_CONNECTED);
                            // This check must come before saveBindData, which adds an unknown
                            // device and would make it look known.
                            if (manager.isDeviceExist()) {
                                manager.setSyncSequence(RECONNECT_SYNC);
                            } else {
                                manager.setSyncSequence(FIRST_SYNC);
                            }
                            manager.saveBindData();
                            transitionTo(connectedState);
                        }
                        break;
                    case MSG_CONNECTION_LOST:
                    case MSG_CONNECT_FAIL:
                        // Unlike BindingState there is no waiting here: a failed or lost link goes
                        // straight back to DisconnectedState.
                        manager.updateStatus(STATE_CONNECTED_FAIL);
                        transitionTo(disconnectedState);
                        break;
                    case MSG_COMMAND_ERROR:
                    case MSG_HANDSHAKE_FAIL:
                        // stop sends MSG_DISCONNECT_DEVICE, which DefaultState turns into
                        // DisconnectingState.
                        manager.stop();
                        break;
                    case MSG_CONNECT_DEVICE:
                        manager.connectBluetooth((String) message.obj);
                        break;
                    default:
                        Logger.d(TAG, "ConnectingState:unhandled command:" + message.what);
                        return false;
                }
                return true;
            }

            @Override
            public void enter() {
                Logger.d(TAG, "enter ConnectingState");
            }

            @Override
            public void exit() {
                Logger.d(TAG, "exit ConnectingState");
            }

        }

        /**
         * Parent of SyncingState and IdleState. On entry it publishes STATE_CONNECTED and tells
         * DeviceController. On exit, including a lost link, it reports the session and publishes
         * STATE_CONNECTED_FAIL. Unbind and factory-reset commands are sent only from here.
         */
        public class ConnectedState extends MachineState {

            private long connectTime; // 连接时间点，用作计算时长

            /**
             * Formats the field connectTime in the default time zone. The local String of the same
             * name is declared only after the Date is built, so the field is the value used.
             */
            private void reportConnectTime() {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                calendar.setTime(new Date(connectTime));
                String connectTime = df.format(calendar.getTime());
                FlowerCollector.recordEvent("FD2106010002", EventExtraBuilder.newBuilder()
                        .setExtra("dailyConnectAt", connectTime)
                        .build());
            }

            /**
             * Sends the current time as the disconnect moment and the stored connect moment, both
             * formatted in the default time zone.
             */
            private void reportDisconnectTime() {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                String disconnectTime = df.format(calendar.getTime());

                calendar.setTime(new Date(connectTime));
                String connectTime = df.format(calendar.getTime());

                FlowerCollector.recordEvent("FD2106003001", EventExtraBuilder.newBuilder()
                        .setExtra("connectAt", connectTime)
                        .setExtra("disconnectAt", disconnectTime)
                        .build());
            }

            /**
             * The daily connect event goes out at most once per calendar day. isFirstConnect
             * compares against the stored timestamp, and that timestamp is updated only when it
             * returns true.
             */
            private void saveAndReportConnectTime() {
                connectTime = System.currentTimeMillis();
                boolean isFirstConnect = manager.isFirstConnect(connectTime);
                if (isFirstConnect) {
                    manager.saveLastConnectTimestamp(connectTime);
                    reportConnectTime();
                }
            }

            @Override
            public boolean processMessage(Message message) {
                Logger.d(TAG, "ConnectedState process message:" + message.what);
                switch (message.what) {
                    case MSG_SYNC_DEVICE:
                        transitionTo(syncingState);
                        break;
                    case MSG_CONNECTION_LOST:
                    case MSG_CONNECT_FAIL:
                        manager.updateStatus(STATE_CONNECTED_FAIL);
                        transitionTo(disconnectedState);
                        break;
                    case MSG_UNBIND_DEVICE:
                        // Sends only. Its reply under key 0x84 runs handleUnBind, and a failed
                        // send reaches notifyUnbindResult(false) through handleSendError.
                        manager.unBindDevice();
                        break;
                    case MSG_FACTORY_RESET_DEVICE:
                        // Sends only. Its reply under key 0x85 runs handleFactoryReset, and a
                        // failed send reports failure through handleSendError.
                        manager.recovery();
                        break;
                    default:
                        Logger.d(TAG, "ConnectedState:unhandled command:" + message.what);
                        return false;
                }
                return true;
            }

            @Override
            public void enter() {
                Logger.d(TAG, "enter ConnectedState");
                manager.updateStatus(STATE_CONNECTED);
                // Tells DeviceController the link is up; exit sends the matching disconnected
                // message.
                manager.sendMessageToSM(DeviceController.MSG_DEVICE_CONNECTED);
                saveAndReportConnectTime();
            }

            @Override
            public void exit() {
                Logger.d(TAG, "exit ConnectedState");
                reportDisconnectTime();
                manager.updateStatus(STATE_CONNECTED_FAIL);
                manager.sendMessageToSM(DeviceController.MSG_DEVICE_DISCONNECTED);
            }
        }

        /**
         * Runs syncSequence one request at a time. Entry asks for the system session, onReady
         * posts MSG_TRANSFER_READY, and each reply handler posts MSG_SYNC_CONTINUE to send the
         * next step. When sendNextSyncCommand has nothing left, MSG_SYNC_FINISH reports success
         * and the machine rests in IdleState.
         */
        public class SyncingState extends MachineState {
            @Override
            public boolean processMessage(Message message) {
                Logger.d(TAG, "SyncingState process message:" + message.what);
                switch (message.what) {
                    case MSG_TRANSFER_READY:
                        sendMessage(MSG_SYNC_CONTINUE);
                        break;
                    case MSG_SYNC_CONTINUE:
                        if (!manager.sendNextSyncCommand()) {
                            sendMessage(MSG_SYNC_FINISH);
                        }
                        break;
                    case MSG_SYNC_FINISH:
                        manager.notifySyncSuccess();
                        transitionTo(idleState);
                        break;
                    case MSG_SYNC_ERROR:
                    case MSG_COMMAND_ERROR:
                        // Any failed step ends the whole sync with reason 1. exit clears the
                        // remaining steps.
                        manager.notifySyncFail(1);
                        transitionTo(idleState);
                        break;
                    // A request made during a sync is absorbed, and the steps already set keep
                    // running.
                    case MSG_SYNC_DEVICE:
                    case MSG_PERIOD_SYNC_DEVICE:
                        //do nothing
                        break;
                    case MSG_CONNECTION_LOST:
                        // 上报后交由父状态处理断开
                        reportSyncFail();
                    default:
                        Logger.d(TAG, "SyncingState:unhandled command:" + message.what);
                        return false;
                }
                return true;
            }

            @Override
            public void enter() {
                Logger.d(TAG, "enter SyncingState");
                // Steps start only after the transport grants the system session and calls
                // onReady.
                manager.requestTransfer(SessionCategory.SYSTEM_SESSION);
            }

            private void reportSyncFail() {
                FlowerCollector.recordEvent("FD2106003004",
                        EventExtraBuilder.newBuilder()
                                .setExtra("stopReason", "BLE Disconnect")
                                .setExtra("session", "device settings")
                                .build());
            }

            @Override
            public void exit() {
                Logger.d(TAG, "exit SyncingState");
                // Every exit, normal or through a lost link, clears the sequence and frees the
                // session, so the next sync starts from a freshly set sequence.
                manager.syncSequenceFinish();
                manager.releaseTrans(SessionCategory.SYSTEM_SESSION);
            }
        }


        /**
         * Connected with nothing to sync. A periodic sync installs PERIOD_SYNC only if no longer
         * sequence is pending, then starts syncing. A plain sync request runs whatever sequence is
         * already set.
         */
        public class IdleState extends MachineState {
            @Override
            public boolean processMessage(Message message) {
                Logger.d(TAG, "IdleState process message:" + message.what);
                switch (message.what) {
                    case MSG_PERIOD_SYNC_DEVICE:
                        manager.setSyncSequence(PERIOD_SYNC);
                        transitionTo(syncingState);
                        return false;
                    case MSG_SYNC_DEVICE:
                        transitionTo(syncingState);
                        break;
                    default:
                        return false;
                }
                return true;
            }

            @Override
            public void enter() {
                Logger.d(TAG, "enter IdleState");
            }

            @Override
            public void exit() {
                Logger.d(TAG, "exit IdleState");
            }
        }

        /**
         * Waits for the link to close after disconnectBluetooth. A lost link or the 2 s guard ends
         * in DisconnectedState, and most other messages are deferred so that state handles them.
         */
        public class Disconnecting extends MachineState {
            @Override
            public boolean processMessage(Message message) {
                Logger.d(TAG, "Disconnecting process message:" + message.what);
                switch (message.what){
                    case MSG_SYNC_DEVICE:
                        // Sync requests are refused here with reason 0 and the pending sequence is
                        // dropped; they are not deferred like other messages.
                        manager.syncSequenceFinish();
                        manager.notifySyncFail(0);
                        break;
                    case MSG_CONNECTION_LOST:
                    case MSG_DISCONNECT_GUARD_TIMER:
                        manager.updateStatus(STATE_CONNECTED_FAIL);
                        transitionTo(disconnectedState);
                        break;
                    default:
                        deferMessage(message);
                        break;
                }
                return true;
            }

            @Override
            public void exit() {
                // Removing the guard on exit keeps a late timer from being handled after this
                // state has been left.
                removeMessages(MSG_DISCONNECT_GUARD_TIMER);
                Logger.d(TAG, "exit Disconnecting");
            }

            @Override
            public void enter() {
                Logger.d(TAG, "enter Disconnecting");
                sendMessageDelayed(MSG_DISCONNECT_GUARD_TIMER,2000);
            }
        }

        /**
         * The states are field initializers, so they exist before the constructor body's addState
         * calls use them.
         */
        private final DefaultState defaultState = new DefaultState();
        private final ConnectingState connectingState = new ConnectingState();
        private final BindingState bindingState = new BindingState();
        private final ConnectedState connectedState = new ConnectedState();
        private final Disconnecting disconnectingState = new Disconnecting();
        private final DisconnectedState disconnectedState = new DisconnectedState();
        private final SyncingState syncingState = new SyncingState();
        private final IdleState idleState = new IdleState();
        /**
         * Back-reference that every state uses to send commands and publish status.
         */
        private final DeviceDataManager manager;
    }

    public DeviceDataManager(Context context) {
        super(context);
        mContext = context.getApplicationContext();
        // Main-looper handler, used for listener updates and the scan timeout.
        mHandler = new Handler(Looper.getMainLooper());
        mDeviceScanListenerList = new ArrayList<>();
        // The machine runs on the looper of the thread calling this constructor. It is started
        // before init registers the transport callbacks.
        deviceStateMachine = new DeviceStateMachine(TAG, Looper.myLooper(), this);
        deviceStateMachine.start();
        init();
    }

    private void init() {
        mDataManager = DataManager.getInstance(mContext);
        registerReceiveDataCallback();
        registerStatusDataCallback();
    }

    // imei为空视为匹配，否则与本机标识逐一比较
    private boolean isMatchImei(byte[] iemi) {
        if (isEmptyImei(iemi)) return true;
        // Any of the phone identities checked in getMatchedDeviceId counts as a match.
        String matchedDeviceId = getMatchedDeviceId(iemi);
        if (TextUtils.isEmpty(matchedDeviceId)) return false;
        return true;
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        for (DeviceScanListener listener : mDeviceScanListenerList) {
            listener.onScanResult(results);
        }
    }

    @Override
    public void onConnectionStatus(int status) {
        Logger.d(TAG, "onConnectionStatus: " + status);
        if (status == CompanionClientManager.STATE_CONNECTED) {
            deviceStateMachine.sendMessage(MSG_CONNECT_SUCCESS);
        } else if (status == CompanionClientManager.STATE_DISCONNECTED) {
            deviceStateMachine.sendMessage(MSG_CONNECTION_LOST);
        }
    }

    @Override
    public void onDataReceive(byte[] data) {
        if (data == null || data.length < 5) {
            Logger.d(TAG, "data receive, invalid data");
            return;
        }
        Logger.d(TAG, "data receive datas = " + DataConverter.bytes2Hex(data));
        byte[] valueBytes = Arrays.copyOfRange(data, 5, data.length);
        switch (data[2]) {
            case (byte) 0x82:
                handleBind(valueBytes);
            default:
                break;
        }
        Logger.d(TAG, "receive unknown command:" + data[2]);
    }

    @Override
    public void onDataSend(int status, byte[] data) {
        Logger.d(TAG, "data send status = " + status);
        parseData(status, data);
    }

    @Override
    public void onReady(int status) {
        Logger.d(TAG, "onReady: " + status);
        deviceStateMachine.sendMessage(MSG_TRANSFER_READY);
    }

    @Override
    public byte getCommandId() {
        return CmdConstants.CMD_SYSTEM;
    }

    @Override
    public void onScanFailed(int errorCode) {
        Logger.d(TAG, "onScanFailed: " + errorCode);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        String name = result.getDevice().getName();
        if (name != null && (name.startsWith("RB301") || name.startsWith("R1"))) {
            boolean isSame = false;
            for (ScanResult scanResult : mScanResults) {
                if (scanResult.getDevice().getAddress().equals(result.getDevice().getAddress())) {
                    isSame = true;
                }
            }
            Logger.d(TAG, "onScanResult: result isSame = " + isSame + " result name = " + result.getDevice().getName());
            if (!isSame) {
                mScanResults.add(result);
                for (DeviceScanListener listener : mDeviceScanListenerList) {
                    listener.onScanResult();
                }
            }
        }

    }

    /**
     * An empty payload fails the bind. Otherwise the payload, read as text in the platform charset
     * and upper-cased, becomes the device address. The device is saved before MSG_BIND_SUCCESS is
     * sent.
     */
    private void handleBind(byte[] valueBytes) {
        if (valueBytes == null || valueBytes.length == 0) {
            Logger.d(TAG, "bind fail");
            deviceStateMachine.sendMessage(MSG_BIND_FAIL);
        } else {
            mBleAddress = new String(valueBytes).toUpperCase();
            saveBindData();
            deviceStateMachine.sendMessage(MSG_BIND_SUCCESS);
        }
    }

    /**
     * The work runs later on the main thread, so listeners see updates in posting order, and
     * mBleStatus changes only when the runnable runs. Example: a reconnect mismatch posts
     * CONNECTED_FAIL then RECONNECTED_FAIL, so mBleStatus ends as STATE_RECONNECTED_FAIL.
     */
    private void updateStatus(int status) {
        Logger.d(TAG, "updateStatus ---->: " + status);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A bind failure is reported at once. A bind success is only flagged, and
                // handleDeviceSerialNumber reports it later together with the serial number.
                if (status == STATE_BIND_FAIL) {
                    reportBindingResult(status);
                } else if (status == STATE_BIND_SUCCESS) {
                    isBind = true;
                }
                setBleStatus(status);
                for (DeviceConnectStatusListener listener : mDeviceConnectStatusSet) {
                    Logger.d(TAG, "notify status:" + status);
                    listener.onConnectStatusChanged();
                }
                if ((status == STATE_BIND_FAIL || status == STATE_RECONNECTED_FAIL)
                        && mDeviceBindStatusSet != null && mDeviceBindStatusSet.size() > 0) {
                    for (DeviceBindStatusListener listener : mDeviceBindStatusSet) {
                        listener.onBindFail();
                    }
                }
                if (status == STATE_BIND_SUCCESS
                        && mDeviceBindStatusSet != null && mDeviceBindStatusSet.size() > 0) {
                    for (DeviceBindStatusListener listener : mDeviceBindStatusSet) {
                        listener.onBindSuccess();
                    }
                }

            }
        });
    }

    /**
     * Success events carry the address and the serial number stored for it, so they are sent after
     * the serial number has been saved.
     */
    private void reportBindingResult(int result) {
        if (result == STATE_BIND_SUCCESS) {
            FlowerCollector.recordEvent("FD2106001001", EventExtraBuilder.newBuilder()
                    .setExtra("deviceId", mBleAddress)
                    .setExtra("d_snnumber", DeviceManager.getInstance(mContext).getSN(mBleAddress))
                    .setExtra("bindingResult", "SUCCESS")
                    .build());
        } else {
            FlowerCollector.recordEvent("FD2106001001", EventExtraBuilder.newBuilder()
                    .setExtra("bindingResult", "FAIL")
                    .build());
        }
    }

    /**
     * Subtracts 100 per used unit from the fixed total and shows the rest divided by 1024 with two
     * decimals. For used = 100 the remainder is 4848, sent as 4.73G; a negative remainder is sent
     * as 0.00G.
     */
    private void reportDeviceStorage(int used) {
        double remain = 14848.0 - used * 100;
        String storage = remain < 0.0 ? "0.00G" : String.format("%.2f%s", remain / 1024.0, "G");
        FlowerCollector.recordEvent("FD2106005001", EventExtraBuilder.newBuilder()
                .setExtra("storage", storage)
                .build());
    }

    /**
     * With no sync callback set, nothing is told, not even the home page.
     */
    private void notifySyncSuccess() {
        if (mSyncStatusCallback == null) return;
        mSyncStatusCallback.onSyncSuccess();
        Logger.d(TAG, "notifySyncResult: onSyncSuccess = " + mHomePageUICallBack);
        if (mHomePageUICallBack != null) {
            mHomePageUICallBack.refresh();
        }
    }

    public void removeDeviceBindStatusListener(DeviceBindStatusListener listener) {
        mDeviceBindStatusSet.remove(listener);
    }

    private void updateTime() {
        // Subtracts a fixed 8 hours from the current epoch time and adds the current
        // daylight-saving offset before packing the value into 4 bytes.
        long dateTime = System.currentTimeMillis() - 8 * 60 * 60 * 1000L;
        dateTime += Calendar.getInstance().get(Calendar.DST_OFFSET);
        byte[] timeBytes = ByteUtils.utcToByte(dateTime);
        // Whole hours of the zone's raw offset, sent shifted by 12. A zone 8 hours ahead is sent
        // as 20 and one 5 hours behind as 7. Integer division drops fractional hours, so +5:30 is
        // sent as 17.
        int offset = TimeZone.getDefault().getRawOffset() / 1000 / 3600;
        sendWatchCommand((byte) 33, (byte) 5, new byte[]{
                timeBytes[0], timeBytes[1], timeBytes[2], timeBytes[3], (byte) (offset + 12),});
    }

    /**
     * The address travels in the message so that BindingState can pass it to connectBluetooth.
     * Name and address are stored first for saveBindData.
     */
    public void bindDevice(String name, String address) {
        this.mDeviceName = name;
        this.mBleAddress = address;
        deviceStateMachine.obtainMessage(MSG_BIND_DEVICE, address).sendToTarget();
    }

    /**
     * As with binding, the address goes in the message for ConnectingState, and the fields are set
     * first for saveBindData.
     */
    public void connectDevice(String name, String address) {
        this.mDeviceName = name;
        this.mBleAddress = address;
        deviceStateMachine.obtainMessage(MSG_CONNECT_DEVICE, address).sendToTarget();
    }


    public void startScan() {
        Logger.d(TAG, "startScan:");
        // Earlier results are cleared so the per-address check in onScanResult starts fresh.
        mScanResults.clear();
        isScanning = true;
        // This cancels only an earlier scan timeout, not other tasks on mHandler. After 30 s a
        // scan that is still running is stopped and listeners get onScanFailed(9).
        mHandler.removeCallbacksAndMessages(mScanTimeoutToken);
        mHandler.postAtTime(()->{
            if (isScanning) {
                stopScan();
                for (DeviceScanListener listener : mDeviceScanListenerList) {
                    listener.onScanFailed(9);
                }
            }
        }, mScanTimeoutToken, SystemClock.uptimeMillis() + 30*1000);
        mDataManager.startScan(this);

    }

    public boolean isConnect() {
        return mBleStatus == STATE_CONNECTED;
    }

    /**
     * A listener added here is told the next unbind or reset result and then dropped, so a screen
     * that has closed since gets no later result.
     */
    public void unBindDevice(UnbindStatusListener unbindStatusListener) {
        //如果正在录音应该先停止
        if (RealtimeTransliterationManager.getInstance(mContext).getRecording()){
            RealtimeTransliterationManager.getInstance(mContext).recordEnd();
        }
        // The listener is added before the message is sent, so even the immediate failure from
        // DefaultState reaches it.
        mUnbindStatusSet.add(unbindStatusListener);
        deviceStateMachine.sendMessage(MSG_UNBIND_DEVICE);
    }

    /**
     * Sends only; the outcome arrives later through parseData.
     */
    private void unBindDevice() {
        byte[] data = L2CMDPacket.preparePacket(
                getCommandId(),
                L2KeyPacket.preparePacket(CmdConstants.CMD_SYSTEM_UNBIND, null)
        );
        sendCommand(data);

        Logger.d(TAG, "relieve bind data : " + DataConverter.bytes2Hex(data));
    }

    private void recovery() {
        byte[] data = L2CMDPacket.preparePacket(
                getCommandId(),
                L2KeyPacket.preparePacket(CmdConstants.CMD_SYSTEM_FACTORY_RESET, null)
        );
        sendCommand(data);

        Logger.d(TAG, "recovery data : " + DataConverter.bytes2Hex(data));
    }

    /**
     * Leaves the pending timeout in place, but with the flag cleared that timeout does nothing.
     */
    public void stopScan() {
        mDataManager.stopScan();
        isScanning = false;
    }

    public void removeDeviceScanListener(DeviceScanListener deviceScanListener) {
        if (deviceScanListener != null && mDeviceScanListenerList.contains(deviceScanListener)) {
            mDeviceScanListenerList.remove(deviceScanListener);
        }
    }

    @Override
    public boolean syncData(SyncStatusCallback syncStatusCallback) {
        this.mSyncStatusCallback = syncStatusCallback;
        setSyncSequence(PERIOD_SYNC);
        deviceStateMachine.sendMessage(MSG_SYNC_DEVICE);
        return true;
    }

    /**
     * Keeps a pending sequence unless the new one is longer, and only a replacement restarts at
     * step 0. Example: after a bind, FIRST_SYNC (8 steps) is pending; a syncData call offering
     * PERIOD_SYNC (4 steps) leaves it in place, so the full sync still runs.
     */
    private synchronized void setSyncSequence(int[] sequence) {
        if (syncSequence == null || sequence.length > syncSequence.length) {
            nextSyncCommand = 0;
            syncSequence = sequence;
        }
    }

    private synchronized void syncSequenceFinish() {
        syncSequence = null;
        nextSyncCommand = 0;
    }

    private boolean needToSync() {
        return syncSequence != null;
    }

    /**
     * Sends the current step's request and advances the index. It returns false when no sequence
     * is set, all steps are done or a step id is unknown, and SyncingState treats false as the end
     * of the sync. Example: with PERIOD_SYNC at index 2 it sends the time and moves to 3.
     */
    private synchronized boolean sendNextSyncCommand() {
        if (syncSequence == null || nextSyncCommand >= syncSequence.length) {
            return false;
        }
        switch (syncSequence[nextSyncCommand]) {
            case SYNC_DEVICE_STATUS:
                getDeviceStatus();
                break;
            case SYNC_DEVICE_VERSION:
                getVersion();
                break;
            case SYNC_DEVICE_INFO:
                getDeviceInfo();
                break;
            case SYNC_OS:
                sendPhoneOs();
                break;
            case SYNC_SERIAL_NUMBER:
                getSerialNumber();
                break;
            case SYNC_TIME:
                updateTime();
                break;
            case SYNC_SETTINGS:
                syncSettings();
                break;
            case SYNC_CONNECTION_PARAM:
                syncConnectionParam();
                break;
            case SYNC_PHONE_TiME:
                sendPhoneTime();
                break;
            default:
                Logger.e(TAG, "unknown sync command:" + syncSequence[nextSyncCommand]);
                return false;
        }
        nextSyncCommand++;
        return true;
    }

    /**
     * Delegates to SettingsDataManager. The result comes back through SettingsSyncStatus as
     * MSG_SYNC_CONTINUE or MSG_SYNC_ERROR.
     */
    private void syncSettings() {
        SettingsDataManager.getInstance(mContext)
                .syncData(new SettingsSyncStatus());
    }


    /**
     * Wraps a key/value pair in a packet for any command id. As with every sendCommand call, a
     * failed send posts MSG_COMMAND_ERROR.
     */
    public void sendWatchCommand(byte msgID, byte type, byte[] value) {
        sendCommand(L2CMDPacket.preparePacket(msgID,
                L2KeyPacket.preparePacket(type, value)
        ));
    }


    public synchronized void setDeviceConnectStatusListener(DeviceConnectStatusListener deviceConnectStatusListener) {
        mDeviceConnectStatusSet.add(deviceConnectStatusListener);
    }

    public synchronized void removeDeviceConnectStatusListener(DeviceConnectStatusListener deviceConnectStatusListener) {
        mDeviceConnectStatusSet.remove(deviceConnectStatusListener);
    }

    public void setDeviceBindStatusListener(DeviceBindStatusListener deviceBindStatusListener) {
        mDeviceBindStatusSet.add(deviceBindStatusListener);
    }

    public void setUnbindStatusListener(UnbindStatusListener unbindStatusListener) {
        mUnbindStatusSet.add(unbindStatusListener);
    }

    /**
     * Only a call that fails to start is reported here; a later connect result comes through
     * onConnectionStatus.
     */
    private void connectBluetooth(String address) {
        boolean state = mDataManager.bluetoothConnect(address);
        if (!state) {
            Logger.d(TAG, "send fail");
            deviceStateMachine.sendMessage(MSG_CONNECT_FAIL);
        }
    }

    /**
     * Sets a flag in a separate preference file after asking the transport to disconnect. The
     * machine still waits in DisconnectingState for the lost-link callback or its guard.
     */
    private void disconnectBluetooth() {
        mDataManager.disConnect();
        SharedPreferences connectSharedPreferences = mContext.getSharedPreferences("show_bluetooth_status", Context.MODE_PRIVATE);
        connectSharedPreferences.edit().putBoolean("intercept_bluetooth_status", true).apply();
    }


    /**
     * Same listener handling as unBindDevice, but asks for a factory reset. Only a connected state
     * sends the command; elsewhere the listener gets a failure.
     */
    public void recoveryDevice(UnbindStatusListener unbindStatusListener) {
        mUnbindStatusSet.add(unbindStatusListener);
        deviceStateMachine.sendMessage(MSG_FACTORY_RESET_DEVICE);
    }

    /**
     * Moves the machine toward DisconnectingState and force-stops the file list and file sync
     * managers. It is called after failed binds and after unbind or reset.
     */
    public void stop() {
        deviceStateMachine.sendMessage(MSG_DISCONNECT_DEVICE);
        FileListManager.getInstance(mContext).forceStop();
        FileSyncManager.getInstance(mContext).forceStop();
    }


    /**
     * Returns the internal list itself, which the next startScan clears and later results refill.
     */
    public List<ScanResult> getScanResults() {
        return mScanResults;
    }

    /**
     * Decodes one send result. A negative status goes to handleSendError; otherwise the key picks
     * a handler, and most handlers post MSG_SYNC_CONTINUE so a running sync advances. It is
     * synchronized, so results are decoded one at a time.
     */
    private synchronized void parseData(int status, byte[] cmd) {
        CmdInfo cmdInfo = new CmdInfo(status, cmd);
        Logger.d(TAG, "parseData1: " + cmdInfo.toString());
        if (status < 0) {
            handleSendError(cmdInfo);
            return;
        }
        // A reply under key 0x88 names the command it answers in its last two bytes. It is
        // rewritten to that command, with the answered key OR-ed with 0x80. Example: trailing
        // bytes 0x26 0x0B become command 38 with key 0x8B, which the connection-parameter check
        // below then catches.
        if (cmdInfo.getCmd() == CmdConstants.CMD_SYSTEM && cmdInfo.getKey() == (byte) 0x88 && cmd != null && cmd.length >= 2) {
            cmdInfo.setKey((byte) (0x80 | cmd[cmd.length - 1]));
            cmdInfo.setCmd(cmd[cmd.length - 2]);
        }
        // This check runs before the key switch, so a settings reply under key 0x85 advances the
        // sync instead of running handleFactoryReset.
        if (cmdInfo.getCmd() == CmdConstants.CMD_SETTINGS && cmdInfo.getKey() == (byte) 0x85) {
            deviceStateMachine.sendMessage(MSG_SYNC_CONTINUE);
            return;
        }
        // Command 38 with key 0x8B answers syncConnectionParam. It must be caught before the
        // switch, where 0x8B goes to handleDeviceInfo.
        if (cmdInfo.getCmd() == 38 && cmdInfo.getKey() == (byte) 0x8B) {
            handleConnectionParamResp(cmdInfo.getValue());
            return;
        }
        byte[] value = cmdInfo.getValue();
        Logger.d(TAG, "parseData2: " + cmdInfo.toString());
        // From here only the key is switched on, and unknown keys are ignored.
        switch (cmdInfo.getKey()) {
            case (byte) 0x8E:
            case (byte) 0x90:
                handlePhoneOs(value);
                break;
            case (byte) 0x89:
                handleDeviceStatus(value);
                break;
            case (byte) 0x87:
                handleDeviceVersion(value);
                break;
            case (byte) 0x86:
                handleBandTime(value);
                break;
            // 查询是否绑定
            case (byte) 0x83:
                handleQueryBind(value);
                break;
            case (byte) 0x8D:
                handleDeviceSerialNumber(value);
                break;
            case (byte) 0x84:
                handleUnBind(value);
                break;
            case (byte) 0x81:
                handleHandshake(value);
                break;
            case (byte) 0x85:
                handleFactoryReset(value);
                break;
            case (byte) 0x8B:
                handleDeviceInfo(value);
                break;
            case (byte) 0x8A:
                handleMtu(value);
                break;
            default:
                break;
        }


    }

    /**
     * A failed unbind or reset send reports failure to the waiting listeners. A failed phone-OS or
     * phone-time send skips that step and continues the sync. Any other failed send is a command
     * error, which ends a sync or fails a bind.
     */
    private void handleSendError(CmdInfo cmdInfo) {
        if (cmdInfo.getCmd() == CmdConstants.CMD_SYSTEM && (cmdInfo.getKey() == CmdConstants.CMD_SYSTEM_UNBIND || cmdInfo.getKey() == CmdConstants.CMD_SYSTEM_FACTORY_RESET)) {
            notifyUnbindResult(false);
        } else if (cmdInfo.getCmd() == CmdConstants.CMD_SYSTEM && (cmdInfo.getKey() == CmdConstants.CMD_SYSTEM_SYNC_PHONE_OS || cmdInfo.getKey() == CmdConstants.CMD_SYSTEM_SYNC_PHONE_TIME)) {
            deviceStateMachine.sendMessage(MSG_SYNC_CONTINUE);
        } else {
            deviceStateMachine.sendMessage(MSG_COMMAND_ERROR);
        }
    }

    private void handleFactoryReset(byte[] value) {
        // resetPhone clears more than unBind does (short-hand files, recorder files and the
        // address's folder under the files dir) but keeps personal info. Listeners are told of
        // success directly and dropped, then the link is dropped.
        resetPhone();
        if (null != mUnbindStatusSet && mUnbindStatusSet.size() > 0) {
            for (UnbindStatusListener listener : mUnbindStatusSet) {
                listener.onUnBindSuccess();
            }
            mUnbindStatusSet.clear();
        }
        stop();
    }

    /**
     * The device must answer with the two bytes handshake() sends, in reverse order; any other
     * answer fails.
     */
    private void handleHandshake(byte[] value) {
        if (Arrays.equals(value, new byte[]{(byte) 0xAA, (byte) 0x55})) {
            Logger.d(TAG, "handshake success");
            deviceStateMachine.sendMessage(MSG_HANDSHAKE_SUCCESS);
        } else {
            deviceStateMachine.sendMessage(MSG_HANDSHAKE_FAIL);
        }

    }

    /**
     * The per-device preference file is named from the connected device and cleared before unBind
     * drops the address. Then success is reported and the link is dropped.
     */
    private void handleUnBind(byte[] value) {
        SharedPreferences sp = mContext.getSharedPreferences(SPORT_SP + DeviceManager.getInstance(mContext).getConnectedDevice(), Context.MODE_PRIVATE);
        if (null != sp) {
            sp.edit().clear().apply();
        }
        unBind();
        notifyUnbindResult(true);
        stop();
    }

    /**
     * A 3-byte reply holds three counts, stored as a DeviceInfo for the current address. Other
     * non-empty lengths store nothing but still advance the sync; only an empty reply fails it.
     */
    private void handleDeviceInfo(byte[] value) {
        if (value == null || value.length == 0) {
            Logger.d(TAG, "query device info, invalid data");
            deviceStateMachine.sendMessage(MSG_SYNC_ERROR);
            return;
        } else if (value.length == 3) {
            if (!TextUtils.isEmpty(mBleAddress)) {
                // Each byte is read unsigned, so 0xFF gives 255 rather than -1.
                int z6Quantity = (value[0] & 0xFF);
                int z4Quantity = (value[1] & 0xFF);
                int z6Total = (value[2] & 0xFF);
                DeviceManager.getInstance(mContext).updateDeviceInfo(mBleAddress, new DeviceInfo(z6Quantity, z4Quantity, z6Total));
            }
            Logger.d(TAG, "parseData query deviceinfo = " + DataConverter.bytes2Hex(value));
        }

        deviceStateMachine.sendMessage(MSG_SYNC_CONTINUE);
    }

    /**
     * The payload is not checked; any reply advances the sync.
     */
    private void handlePhoneOs(byte[] value) {
        deviceStateMachine.sendMessage(MSG_SYNC_CONTINUE);
    }

    private void handleBandTime(byte[] value) {
    }

    private void handleMtu(byte[] value) {
    }

    /**
     * True when no timestamp is stored (0) or the stored and given times fall on different
     * calendar days in the default zone. For example, 23:59 on one day and 00:01 the next count as
     * different days.
     */
    private boolean isFirstConnect(long time) {
        long lastTimestamp = getLastConnectTimestamp();
        if (lastTimestamp == 0) return true;
        Calendar calendarLast = Calendar.getInstance();
        calendarLast.setTimeInMillis(lastTimestamp);
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(time);
        return calendarLast.get(Calendar.YEAR) != calendarNow.get(Calendar.YEAR) ||
                calendarLast.get(Calendar.DAY_OF_YEAR) != calendarNow.get(Calendar.DAY_OF_YEAR);
    }

    private long getLastConnectTimestamp() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(PREFERENCE_CONNECT_TIMESTAMP_KEY, 0);
    }

    private void saveLastConnectTimestamp(long timestamp) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(PREFERENCE_CONNECT_TIMESTAMP_KEY, timestamp);
        // commit writes synchronously, so the timestamp is stored before reportConnectTime runs.
        editor.commit();
    }

    /**
     * Makes mBleAddress the connected device. A different, previously connected device is set to
     * UNCONNECTED. An unknown address is added as CONNECTED, and a known one with status 0 is
     * raised to CONNECTED. Then the cache is updated.
     */
    private void saveBindData() {
        Logger.d(TAG, "saveBindData: " + mBleAddress);
        Logger.d(TAG, "saveBindData: " + mDeviceName);
        String lastConnected = DeviceManager.getInstance(mContext).getConnectedDevice();
        if (lastConnected != null && !lastConnected.equals(mBleAddress)) {
            DeviceManager.getInstance(mContext).updateDeviceStatus(lastConnected, DeviceStatus.UNCONNECTED);
        }
        Device device = DeviceManager.getInstance(mContext).getDevice(mBleAddress);
        if (device == null) {
            DeviceManager.getInstance(mContext).addDevice(
                    new Device(mBleAddress, mDeviceName, DeviceStatus.CONNECTED, "", ""));
        } else {
            if (device.status == 0) {
                DeviceManager.getInstance(mContext).updateDeviceStatus(mBleAddress, DeviceStatus.CONNECTED);
            }
        }
        BundedDevice bundedDevice = new BundedDevice(mDeviceName, mBleAddress, null);
        DeviceCacheUtils.Companion.getInstance().setConnectedDevice(bundedDevice);
    }

    /**
     * The serial number is stored as the payload read as text; the digit string built first is
     * only logged. A pending bind success is reported here once, since isBind is cleared
     * afterwards.
     */
    private void handleDeviceSerialNumber(byte[] value) {
        if (value == null || value.length == 0) {
            Logger.d(TAG, "query device serial number, invalid data");
            deviceStateMachine.sendMessage(MSG_SYNC_ERROR);
            return;
        }
        if (value.length > 0) {
            StringBuilder sn_build = new StringBuilder();
            for (int i = 0; i < value.length; i ++){
                sn_build.append(value[i] & 0xFF);
            }
            Logger.d(TAG, "handleDeviceSerialNumber: sn_build = "+sn_build.toString());
            String sn = new String(value);
            Logger.d(TAG, "parseData: sn =" + sn);
            if (!TextUtils.isEmpty(mBleAddress)) {
                DeviceManager.getInstance(mContext).updateDeviceSN(mBleAddress, sn);
            }
            if (isNeedReportCauseOfBind()) {
                reportBindingResult(STATE_BIND_SUCCESS);
                isBind = false;
            }
            Logger.d(TAG, "parseData query sn = " + DataConverter.bytes2Hex(value));

        }
        deviceStateMachine.sendMessage(MSG_SYNC_CONTINUE);
    }

    private boolean isNeedReportCauseOfBind(){
        return isBind;
    }

    /**
     * An empty reply means the device has no bound phone. Otherwise the bytes are the bound
     * identity, passed to the current state for comparison.
     */
    private void handleQueryBind(byte[] imei) {
        if (imei == null || imei.length == 0) {
            deviceStateMachine.sendMessage(MSG_DEVICE_UNBOUND);
        } else {
            deviceStateMachine.obtainMessage(MSG_DEVICE_BOUND_PHONE, imei).sendToTarget();
        }
    }

    /**
     * Compares the reply with the device id, then the MEID, then the IMEI, each as
     * platform-charset bytes, and returns the first one that is equal, or null.
     */
    private String getMatchedDeviceId(byte[] imei) {
        String deviceId;
        String meid;
        String imei1;
        deviceId = ImeiHelper.getDeviceId(mContext);
        if (Arrays.equals(deviceId.getBytes(), imei)) return deviceId;
        meid = ImeiHelper.getMeid(mContext);
        if (!TextUtils.isEmpty(meid) && Arrays.equals(meid.getBytes(), imei)) return meid;
        imei1 = ImeiHelper.getImei(mContext);
        if (!TextUtils.isEmpty(imei1) && Arrays.equals(imei1.getBytes(), imei)) return imei1;
        return null;
    }

    /**
     * An 8-byte reply is a 2-byte big-endian code followed by version bytes; a 9-byte reply has
     * one model byte in front. Example: 01 02 03 00 05 00 00 01 gives code 258 and version
     * 3.0.5.0.0.1. Longer replies are read like 8-byte ones with model 0. Shorter non-empty ones
     * store nothing, but the sync continues.
     */
    private void handleDeviceVersion(byte[] value) {

        if (value == null || value.length == 0) {
            Logger.d(TAG, "query device version, invalid data");
            deviceStateMachine.sendMessage(MSG_SYNC_ERROR);
            return;
        }

        if (value.length >= 8) {
            StringBuilder stringBuilder = new StringBuilder();
            byte model = 0;
            int index = 0;
            if (value.length == 9) {
                model = value[index++];
            }
            index += 1;
            int code = ((value[index - 1] & 0xFF) << 8) | (value[index] & 0xFF) ;// firm code

            int i = index + 1;
            while (i < value.length) {
                stringBuilder.append(value[i] & 0xFF);
                i += 1;

                if (i != value.length) {
                    stringBuilder.append(".");
                }
            }
            if (!TextUtils.isEmpty(mBleAddress)) {
                DeviceManager.getInstance(mContext).updateDeviceVersion(mBleAddress, stringBuilder.toString(), Integer.toString(code), Integer.toString(model));
            }
            Logger.d(TAG, "parseData version: " + stringBuilder);
        } else {
            Logger.d(TAG, "parseData query version fail value = " + DataConverter.bytes2Hex(value));
        }
        deviceStateMachine.sendMessage(MSG_SYNC_CONTINUE);
    }


    /**
     * The first byte is stored and passed to each connect-status listener as an int, so 0x80
     * arrives as -128.
     */
    private void handleDeviceStatus(byte[] value) {
        if (value == null || value.length == 0) {
            deviceStateMachine.sendMessage(MSG_SYNC_ERROR);
            return;
        }
        mCurrentBraceletStatus = value[0];
        for (DeviceConnectStatusListener listener : mDeviceConnectStatusSet) {
            listener.onBraceletStatus(mCurrentBraceletStatus);
        }
        deviceStateMachine.sendMessage(MSG_SYNC_CONTINUE);
    }

    /**
     * A failed send posts MSG_COMMAND_ERROR, whose effect depends on the state. During a sync it
     * ends the sync with reason 1, and while binding it fails the bind.
     */
    private boolean sendCommand(byte[] command) {
        boolean sent = sendData(command);
        if (!sent) {
            deviceStateMachine.sendMessage(MSG_COMMAND_ERROR);
        }
        return sent;
    }

    /**
     * Like sendCommand, but uses the no-ack path. Only doBind uses it, and the bind result is
     * handled in onDataReceive.
     */
    private boolean sendNoAckCommand(byte[] command) {
        boolean sent = sendDataNoAck(command);
        if (!sent) {
            deviceStateMachine.sendMessage(MSG_COMMAND_ERROR);
        }
        return sent;
    }

    /**
     * The sent parameters are applied only when parameters were sent and the device answers with a
     * first byte of 0. Any other answer restores FileSyncManager's own parameters, and the sync
     * continues either way.
     */
    private void handleConnectionParamResp(byte[] result) {
        if (result != null && result.length > 0 && result[0] == 0 && connectionParam != null) {
            FileSyncManager.getInstance(mContext).setSyncParameters(
                    connectionParam.fragmentPerTrans,
                    connectionParam.bytePerFragment);
        } else {
            FileSyncManager.getInstance(mContext).restoreSyncParameters();
        }
        deviceStateMachine.sendMessage(MSG_SYNC_CONTINUE);
    }

    /**
     * Parameters are rebuilt from the current config before each send and kept in connectionParam
     * for the reply.
     */
    private void syncConnectionParam() {
        connectionParam = getConnectionParam();
        byte[] data = L2CMDPacket.preparePacket(
                (byte) 38,
                L2KeyPacket.preparePacket((byte) 11, connectionParam.toBytes())
        );
        sendCommand(data);

        Logger.d(TAG, "send connection param : " + DataConverter.bytes2Hex(data));
    }

    /**
     * Uses the server config when present, otherwise the defaults in ConnectionParam.
     */
    private  ConnectionParam getConnectionParam() {
        ConfigBeans.ConfigDTO configDTOUp = JZHelp.getInstance().getConfigBeansUp();
        if (null != configDTOUp) {
            ConnectionParam connectionParam = new ConnectionParam(configDTOUp);
            return connectionParam;
        } else {
            return new ConnectionParam();
        }
    }

    /**
     * Seven bytes in local time: the year as two big-endian bytes, the month counted from 1
     * (Calendar months start at 0), then day, hour, minute and second. Each field is read from a
     * fresh Calendar.
     */
    private void sendPhoneTime() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        byte[] val = new byte[]{
                (byte) ((year >> 8) & 0xff),
                (byte) (year & 0xff),
                (byte) (Calendar.getInstance().get(Calendar.MONTH) + 1),
                (byte) (Calendar.getInstance().get(Calendar.DAY_OF_MONTH)),
                (byte) (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)),
                (byte) (Calendar.getInstance().get(Calendar.MINUTE)),
                (byte) (Calendar.getInstance().get(Calendar.SECOND))
        };
        byte[] data = L2CMDPacket.preparePacket(
                CmdConstants.CMD_SYSTEM,
                L2KeyPacket.preparePacket(CmdConstants.CMD_SYSTEM_SYNC_PHONE_TIME, val)
        );
        sendCommand(data);
        Logger.d(TAG, "send phone time : " + DataConverter.bytes2Hex(data));
    }

    /**
     * Sends the one-byte value 0x01. A failed send only skips this step; see handleSendError.
     */
    private void sendPhoneOs() {
        byte[] data = L2CMDPacket.preparePacket(
                getCommandId(),
                L2KeyPacket.preparePacket(CmdConstants.CMD_SYSTEM_SYNC_PHONE_OS, new byte[]{0x01})
        );
        sendCommand(data);

        Logger.d(TAG, "send phone OS : " + DataConverter.bytes2Hex(data));
    }

    private void getSerialNumber() {
        byte[] data = L2CMDPacket.preparePacket(
                getCommandId(),
                L2KeyPacket.preparePacket(CmdConstants.CMD_SYSTEM_SYNC_SERIALNUMBER, null)
        );
        sendCommand(data);

        Logger.d(TAG, "request sn data : " + DataConverter.bytes2Hex(data));
    }

    private void getVersion() {
        byte[] data = L2CMDPacket.preparePacket(
                getCommandId(),
                L2KeyPacket.preparePacket(CmdConstants.CMD_SYSTEM_SYNC_VERSION, null)
        );
        sendCommand(data);

        Logger.d(TAG, "getVersion data : " + DataConverter.bytes2Hex(data));
    }


    public void getDeviceStatus() {
        byte[] data = L2CMDPacket.preparePacket(
                getCommandId(),
                L2KeyPacket.preparePacket(CmdConstants.CMD_SYSTEM_SYNC_STATUS, null)
        );
        sendCommand(data);

        Logger.d(TAG, "getBracelet status data : " + DataConverter.bytes2Hex(data));
    }

    public void getDeviceInfo() {
        byte[] data = L2CMDPacket.preparePacket(
                getCommandId(),
                L2KeyPacket.preparePacket(CmdConstants.CMD_SYSTEM_SYNC_DEVICEINFO, null)
        );
        sendCommand(data);
        Logger.d(TAG, "getDeviceInfo data : " + DataConverter.bytes2Hex(data));
    }

    public void getMtu() {
        byte[] data = L2CMDPacket.preparePacket(
                getCommandId(),
                L2KeyPacket.preparePacket(CmdConstants.CMD_SYSTEM_SYNC_MTU, new byte[]{(byte) 0xB6})
        );
        sendCommand(data);
        Logger.d(TAG, "getVersion data : " + DataConverter.bytes2Hex(data));
    }

    public void getTime() {
        byte[] data = L2CMDPacket.preparePacket(
                getCommandId(),
                L2KeyPacket.preparePacket(CmdConstants.CMD_SYSTEM_SYNC_TIME, null)
        );
        sendCommand(data);
        Logger.d(TAG, "getTime data : " + DataConverter.bytes2Hex(data));
    }

    /**
     * Sends this phone's device id as the bind value without waiting for an ack, then arms the 20
     * s guard. BindingState fails the bind if the guard fires before a bind result arrives.
     */
    private void doBind() {
        byte[] valBytes = ImeiHelper.getDeviceId(mContext).getBytes();
        Logger.d(TAG, "bind: " + DataConverter.bytes2Hex(valBytes));
        byte[] data = L2CMDPacket.preparePacket(
                getCommandId(),
                L2KeyPacket.preparePacket(CmdConstants.CMD_SYSTEM_BIND, valBytes)
        );
        sendNoAckCommand(data);
        deviceStateMachine.sendMessageDelayed(MSG_BINDING_GUARD_TIMER, BINDING_TIMER);
        Logger.d(TAG, "bind data : " + DataConverter.bytes2Hex(data));
    }

    /**
     * Sends 0x55 0xAA; handleHandshake expects the pair back in reverse order.
     */
    private void handshake() {
        byte[] data = L2CMDPacket.preparePacket(
                getCommandId(),
                L2KeyPacket.preparePacket(CmdConstants.CMD_SYSTEM_HANDSHAKE, new byte[]{0x55, (byte) 0xAA})
        );
        sendCommand(data);

        Logger.d(TAG, "handshake data : " + DataConverter.bytes2Hex(data));

    }

    /**
     * The reply under key 0x83 goes to handleQueryBind.
     */
    private void queryBind() {
        byte[] data = L2CMDPacket.preparePacket(
                getCommandId(),
                L2KeyPacket.preparePacket(CmdConstants.CMD_SYSTEM_QUERY_BIND, null)
        );
        sendCommand(data);
        Logger.d(TAG, "query bind data : " + DataConverter.bytes2Hex(data));
    }


    /**
     * Clears each per-device store for the current address and deletes its folder under the files
     * dir, then forgets the address. With no address, only the null assignment happens.
     */
    private void resetPhone() {
        Logger.d(TAG, "resetPhone: start mBleAddress = " + mBleAddress);
        if (null != mBleAddress) {
            SystemManager.getInstance(mContext).clearSystems(mBleAddress);
            HeartRateManager.getInstance(mContext).clearHeartRates(mBleAddress);
            MovementManager.getInstance(mContext).clearMovements(mBleAddress);
            NoticeAppManager.getInstance(mContext).clearNoticeApps(mBleAddress);
            PerKiloMovementManager.getInstance(mContext).clearPerKiloMovements(mBleAddress);
            PerMinStepManager.getInstance(mContext).clearPerMinSteps(mBleAddress);
            PhysicalActivityManager.getInstance(mContext).clearPhysicalActivities(mBleAddress);
            RecorderFileManager.getInstance(mContext).clearRecorderFiles(mBleAddress);
            ShortHandFileManager.getInstance(mContext).clearShortHandFiles(mBleAddress);
            SleepManager.getInstance(mContext).clearSleeps(mBleAddress);
            DeviceManager.getInstance(mContext).deleteDevice(mBleAddress);
            deleteDirectory(mBleAddress.replace(":", "-"));
            Logger.d(TAG, "resetPhone: end");
        }
        mBleAddress = null;
    }

    /**
     * Clears the per-device stores for the current address and deletes its personal info. For
     * recorder files, only resetRecordFileOpusOffset is called. The address is forgotten
     * afterwards.
     */
    private void unBind() {
        Logger.d(TAG, "unBind");
        if (null != mBleAddress) {
            SystemManager.getInstance(mContext).clearSystems(mBleAddress);
            HeartRateManager.getInstance(mContext).clearHeartRates(mBleAddress);
            MovementManager.getInstance(mContext).clearMovements(mBleAddress);
            NoticeAppManager.getInstance(mContext).clearNoticeApps(mBleAddress);
            PerKiloMovementManager.getInstance(mContext).clearPerKiloMovements(mBleAddress);
            PerMinStepManager.getInstance(mContext).clearPerMinSteps(mBleAddress);
            PhysicalActivityManager.getInstance(mContext).clearPhysicalActivities(mBleAddress);
            RecorderFileManager.getInstance(mContext).resetRecordFileOpusOffset(mBleAddress);
            SleepManager.getInstance(mContext).clearSleeps(mBleAddress);
            DeviceManager.getInstance(mContext).deleteDevice(mBleAddress);
            PersonInfoManager.getInstance(mContext).deletePersonalInfo(mBleAddress);
        }
        mBleAddress = null;
    }

    /**
     * Adding the same listener twice has no effect.
     */
    public void setDeviceScanListener(DeviceScanListener listener) {
        if (!mDeviceScanListenerList.contains(listener)) {
            mDeviceScanListenerList.add(listener);
        }
    }

    /**
     * Does nothing when no listener is registered. The listeners told are dropped.
     */
    private void notifyUnbindResult(boolean success) {
        Logger.i(TAG, "notifyUnbindResult success: " + success);
        if (mUnbindStatusSet == null || mUnbindStatusSet.size() == 0) return;
        if (success) {
            for (UnbindStatusListener listener : mUnbindStatusSet) {
                listener.onUnBindSuccess();
            }
        } else {
            for (UnbindStatusListener listener : mUnbindStatusSet) {
                listener.onUnBindFail(0);
            }
        }
        mUnbindStatusSet.clear();
    }

    /**
     * Reason 0 is used when there is no link, and 1 when a sync step fails.
     */
    private void notifySyncFail(int reason) {
        if (mSyncStatusCallback == null) return;
        mSyncStatusCallback.onSyncFail(reason);
    }

    private boolean isDeviceExist() {
        return DeviceManager.getInstance(mContext).getDevice(mBleAddress) != null;
    }

    /**
     * Null, empty or all-zero bytes count as empty. OR-ing every byte leaves 0 only when each byte
     * is 0, so {0,0,0} is empty while {0,1} is not.
     */
    private boolean isEmptyImei(byte[] imei) {
        if (imei == null || imei.length == 0) return true;
        int mask = 0;
        for (byte b : imei) {
            mask |= b;
        }
        return mask == 0;
    }

    /**
     * The name is matched only against the top-level entries of the app files dir. resetPhone has
     * already turned the colons in the address into hyphens, so AA:BB is looked up as AA-BB.
     */
    private void deleteDirectory(String address) {
        File filesDir = mContext.getFilesDir();
        String[] lists = filesDir.list();
        if (lists != null) {
            List<String> lstDirAndFile = Arrays.asList(lists);
            if (lstDirAndFile != null && lstDirAndFile.contains(address)) {
                File file = new File(filesDir.getPath() + "/" + address);
                deleteDirAndFile(file);
            }
        }
    }

    /**
     * Depth-first: files and subfolders are removed before the folder itself, since File.delete
     * removes only an empty directory.
     */
    private void deleteDirAndFile(File file) {
        for (String path : file.list()) {
            File fileOne = new File(file.getPath() + "/" + path);
            if (!fileOne.isFile()) {
                deleteDirAndFile(fileOne);
            } else {
                fileOne.delete();
            }
        }
        file.delete();
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getBleAddress() {
        return mBleAddress;
    }

    /**
     * Changes only the stored address; neither the state machine nor DeviceManager is told.
     */
    public void setBleAddress(String mBleAddress) {
        this.mBleAddress = mBleAddress;
    }

    public int getBleStatus() {
        return mBleStatus;
    }

    public void setBleStatus(int mBleStatus) {
        this.mBleStatus = mBleStatus;
    }

    public void setDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    /**
     * Passes the settings sync result into the machine: success advances the device sync, and
     * failure ends it through MSG_SYNC_ERROR. onSyncStart does nothing.
     */
    public class SettingsSyncStatus implements SyncStatusCallback {
        @Override
        public void onSyncStart() {

        }

        @Override
        public void onSyncSuccess() {
            notifySettingsSyncStatus(true);
        }

        @Override
        public void onSyncFail(int errorType) {
            notifySettingsSyncStatus(false);
        }
    }

    private void notifySettingsSyncStatus(boolean success) {
        if (success) {
            deviceStateMachine.sendMessage(MSG_SYNC_CONTINUE);
        } else {
            deviceStateMachine.sendMessage(MSG_SYNC_ERROR);
        }
    }

    /**
     * Connection parameters packed into an 11-byte payload: direction, fragments per transfer and
     * the low byte of bytes per fragment, then min interval, max interval, latency and timeout as
     * big-endian 16-bit values. With the defaults the payload is 01 20 DC 00 06 00 08 00 00 03 E8.
     */
    public class ConnectionParam {
        private int PAYLOAD_LENGTH = 11;
        private int direction = 1;
        private int fragmentPerTrans = 32;
        private int bytePerFragment = 220;
        private int minInterval = 6;
        private int maxInterval = 8;
        private int connectionLatency = 0;
        private int timeout = 1000;

        /**
         * Every field except direction is replaced by the config's string values, parsed as
         * decimal integers.
         */
        public ConnectionParam(ConfigBeans.ConfigDTO configDTO) {
                this.fragmentPerTrans = Integer.parseInt(configDTO.getPackNum());
                this.bytePerFragment = Integer.parseInt(configDTO.getByteNum());
                this.minInterval = Integer.parseInt(configDTO.getIntervalMin());
                this.maxInterval = Integer.parseInt(configDTO.getIntervalMax());
                this.connectionLatency = Integer.parseInt(configDTO.getConnLatency());
                this.timeout = Integer.parseInt(configDTO.getTimeout());
        }

        public ConnectionParam() {
        }
        public byte[] toBytes() {
            byte[] payload = new byte[PAYLOAD_LENGTH];
            int index = 0;
            payload[index++] = (byte) direction;
            payload[index++] = (byte) fragmentPerTrans;
            // Only the low 8 bits are packed, so the default 220 goes out as 0xDC.
            payload[index++] = (byte) (bytePerFragment & 255);
            payload[index++] = (byte) ((minInterval & 65280) >> 8);
            payload[index++] = (byte) (minInterval & 255);
            payload[index++] = (byte) ((maxInterval & 65280) >> 8);
            payload[index++] = (byte) (maxInterval & 255);
            payload[index++] = (byte) ((connectionLatency & 65280) >> 8);
            payload[index++] = (byte) (connectionLatency & 255);
            payload[index++] = (byte) ((timeout & 65280) >> 8);
            payload[index++] = (byte) (timeout & 255);
            return payload;
        }
    }

    /**
     * onConnectStatusChanged carries no value, so listeners read getBleStatus. onBraceletStatus
     * receives the first byte of each device-status reply.
     */
    public interface DeviceConnectStatusListener {
        void onConnectStatusChanged();

        void onBraceletStatus(int status);
    }

    public interface OATGetDeviceInfoListener {
        void onGetInfoStatus(int commandId, byte[] payload);
    }

    /**
     * onBindFail also fires for STATE_RECONNECTED_FAIL, so a reconnect to a device bound to
     * another phone reaches bind listeners.
     */
    public interface DeviceBindStatusListener {
        void onBindSuccess();

        void onBindFail();
    }

    /**
     * notifyUnbindResult always passes 0 to onUnBindFail.
     */
    public interface UnbindStatusListener {
        void onUnBindSuccess();

        void onUnBindFail(int status);
    }

    /**
     * The list variant receives batch results. The no-argument variant signals a new entry in
     * getScanResults, and onScanFailed(9) is the scan timeout from startScan.
     */
    public interface DeviceScanListener {
        void onScanResult(List<ScanResult> results);

        void onScanResult();

        void onScanFailed(int status);
    }
}
