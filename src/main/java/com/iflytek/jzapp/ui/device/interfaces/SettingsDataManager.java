/*
 * Pushes each stored per-device setting to the connected bracelet, one command at a time, and
 * records which ones have been applied. syncDataToBracelet reads the rows for listKey and seeds
 * defaults when none exist. It picks the first row not yet synced, and searchDbData encodes it,
 * sends it and queues a marker for it. onDataSend takes the oldest marker back off the queue,
 * flags that key as synced and calls syncDataToBracelet again, so the chain walks the list until
 * nothing is left. A full sync started by syncData reports success or failure through the stored
 * callback, while database changes seen by the observer restart the chain outside a full sync.
 */
package com.iflytek.jzapp.ui.device.interfaces;

import android.content.Context;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.utils.TimeFormatUtils;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2CMDPacket;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2KeyPacket;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.entity.System;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.data.observer.SystemObserver;
import com.iflytek.jzapp.ui.device.utils.ByteUtils;
import com.iflytek.jzapp.ui.device.utils.DataConverter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

public class SettingsDataManager extends BaseDataManager implements DeviceDataManager.DeviceConnectStatusListener {

    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile SettingsDataManager INSTANCE;
    private Context mContext;
    private String TAG = SettingsDataManager.class.getSimpleName();

    /**
     * True while a caller-requested full sync is running; it decides whether the callback is told
     * of the outcome and makes the database observer skip its own resync.
     */
    private boolean isSyncAllData;
    /**
     * Some of these constants share a value, for example LIFT_SCREEN and SPORT are both 2 and
     * INCOMING_CALL and IS_24_HOURS_MONITOR are both 8; each is compared only in its own byte
     * position, so the shared values do not collide.
     */
    public static final byte LIFT_SCREEN = 2;                   //抬手亮屏
    public static final byte NOTIFICATION_INFO = 3;             //消息推送信息
    public static final byte IS_24_HOURS_MONITOR = 8;           //24小时界面
    public static final byte PERSIONAL_INFO = 10;                //个人信息 身高
    public static final byte QUIET = 1;                         //静息设置
    public static final byte SPORT = 2;                         //运动设置
    public static final byte SCREEN_TIME = 1;                   //屏幕设置时间
    public static final byte NOT_DISTURB = 4;                   //免打扰
    public static final byte VIBRATION_SETTING = 9;             //振动时间设置
    public static final byte INCOMING_CALL = 8;                 //电话闹钟
    public static final byte SET_ALARM = 7;                     //设定闹钟
    public static final byte OTA_UPDATE = 6;                    //OTA 升级
    public static final byte SYNC_BRACELET_TIME = 5;            //手环同步当前时间
    public static final byte MOTION_GOAL = 6;                   //运动目标设置
    /**
     * Heart-rate and motion-goal packets are wrapped under this command id, and every other
     * setting goes under CMD_SETTINGS.
     */
    public static final byte CMD_HEALTH_SETTINGS = 0x05;        //心率手环提醒设置
    public static final byte CMD_SETTINGS = 0x21;               //app给手环设置
    public static final byte WARNING_VALUE = 0x05;              //心率警报值
    public static final byte RECORD_LIFT_SCREEN = 0x0C;         //30s录音是否是抬手亮屏
    public static final byte RECODE_LONG_TIME = 0x0E;                //是否震动提醒
    public static final byte SITTING_LONG_TIME = 0x0F;              //是否开启久坐提醒
    public static final byte BLE_DISCONNECT = 0x0D;             // 是否开启蓝牙提醒

    /**
     * Keys the sync chain considers; any row returned by the database whose key is not here is
     * skipped.
     */
    private List<Long> listKey = new ArrayList<Long>() {{
        add(Key.BRIGHT_SCREEN_TIME.getKeyValue());
        add(Key.RAISE_WRIST_AND_BRIGHT_SCREEN.getKeyValue());
        add(Key.RECORD_RAISE_WRIST_AND_BRIGHT_SCREEN.getKeyValue());
        add(Key.RECODE_LONG_TIME_WARN.getKeyValue());
        add(Key.BLE_DISCONNECT_WARN.getKeyValue());
        add(Key.DND_MODE.getKeyValue());
        add(Key.HEART_RATE_SWITCH.getKeyValue());
        add(Key.QUIET_HEART_RATE_WARNING_SETTING_VALUE.getKeyValue());
        add(Key.SPORT_HEART_RATE_WARNING_SETTING_VALUE.getKeyValue());
        add(Key.MOTION_VALUE_GOAL.getKeyValue());
    }};

    private SystemManager mDBManager;
    /**
     * One marker per command sent by the sync chain, in send order; onDataSend removes one per
     * result, so results are paired with commands first-in first-out. Byte 0 names the setting,
     * and byte 1, when present, tells quiet from sport heart-rate warnings.
     */
    private Queue<byte[]> cmdQueue = new ArrayDeque<>();
    private Device mDevice;
    private String deviceId;
    private SystemDBObserver systemDBObserver;

    /**
     * Set while a sync command waits for onDataSend, so that no second command is started; it is
     * cleared by onDataSend or by a change to status 103.
     */
    private boolean isSyncing;
    private SyncStatusCallback mSyncStatusCallback;
    private boolean isSyncSuccess;
    /**
     * Last BLE status seen, so the failure path in onConnectStatusChanged fires only on a change
     * to 103 and not on repeated reports of it.
     */
    private int mCurrentStatus;


    public SettingsDataManager(Context context) {
        super(context);
        mContext = context;
        mDBManager = SystemManager.getInstance(mContext);
        systemDBObserver = new SystemDBObserver();
        mDBManager.registerObserver(systemDBObserver);
        DeviceDataManager.getInstance(mContext).setDeviceConnectStatusListener(this);
    }

    /**
     * Stores the application context rather than the caller's context, so the singleton does not
     * hold on to a shorter-lived one.
     */
    public static SettingsDataManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (SettingsDataManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SettingsDataManager(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public byte getCommandId() {
        return CMD_SETTINGS;
    }

    @Override
    public void onReady(int status) {
        Logger.d(TAG, "onReady status = " + status);
    }

    @Override
    public void onBraceletStatus(int status) {

    }

    @Override
    public void onConnectionStatus(int status) {
        Logger.d(TAG, "onConnectionStatus status = " + status);
    }

    @Override
    public void onDataReceive(byte[] datas) {
        Logger.d(TAG, "onDataReceive datas = " + Arrays.toString(datas));
    }

    @Override
    public void onConnectStatusChanged() {
        // A change to status 103 abandons the command in flight, and a running full sync fails
        // with code 0, the same code used when no device is connected.
        int status = DeviceDataManager.getInstance(mContext).getBleStatus();
        Logger.d(TAG, "onConnectStatusChanged: status = " + status);
        if (status == 103 && status != mCurrentStatus) {
            if (isSyncing) {
                isSyncing = false;
                if (isSyncAllData) {
                    isSyncAllData = false;
                    if (mSyncStatusCallback != null) {
                        mSyncStatusCallback.onSyncFail(0);
                    }
                }
            }
        }
        mCurrentStatus = status;
    }

    @Override
    public void onDataSend(int status, byte[] data) {
        // The marker is polled before the status is checked, so the queue moves on even when the
        // send failed.
        byte[] cmdBytes = cmdQueue.poll();
        Logger.d(TAG, "onDataSend: status = " + status + " cmdBytes = " + DataConverter.bytes2HexWithSeparate(cmdBytes));
        // Cleared before syncDataToBracelet is called again, otherwise its isSyncing guard would
        // stop the chain.
        isSyncing = false;
        if (status >= 0 && cmdBytes != null && cmdBytes.length > 0) {
            // Maps the marker back to the key that was sent; the markers used by searchDbData are
            // all different, so each one picks out exactly one key.
            if (cmdBytes[0] == SCREEN_TIME) {
                mDBManager.updateSync(deviceId, Key.BRIGHT_SCREEN_TIME, true);
            } else if (cmdBytes[0] == LIFT_SCREEN) {
                mDBManager.updateSync(deviceId, Key.RAISE_WRIST_AND_BRIGHT_SCREEN, true);
            } else if (cmdBytes[0] == RECORD_LIFT_SCREEN) {
                mDBManager.updateSync(deviceId, Key.RECORD_RAISE_WRIST_AND_BRIGHT_SCREEN, true);
            } else if (cmdBytes[0] == RECODE_LONG_TIME) {
                mDBManager.updateSync(deviceId, Key.RECODE_LONG_TIME_WARN, true);
            } else if (cmdBytes[0] == BLE_DISCONNECT) {
                mDBManager.updateSync(deviceId, Key.BLE_DISCONNECT_WARN, true);
            } else if (cmdBytes[0] == NOT_DISTURB) {
                mDBManager.updateSync(deviceId, Key.DND_MODE, true);
            } else if (INCOMING_CALL == cmdBytes[0]) {
                mDBManager.updateSync(deviceId, Key.HEART_RATE_SWITCH, true);
            } else if (WARNING_VALUE == cmdBytes[0]) {
                if (QUIET == cmdBytes[1]) {
                    mDBManager.updateSync(deviceId, Key.QUIET_HEART_RATE_WARNING_SETTING_VALUE, true);
                } else if (SPORT == cmdBytes[1]) {
                    mDBManager.updateSync(deviceId, Key.SPORT_HEART_RATE_WARNING_SETTING_VALUE, true);
                }
            }else if(MOTION_GOAL == cmdBytes[0]) {
                mDBManager.updateSync(deviceId, Key.MOTION_VALUE_GOAL, true);
            }
            // Sends the next unsynced setting, or reports success once none remain during a full
            // sync.
            syncDataToBracelet();
        } else {
            // A result with no queued marker cannot be matched to a key, so a full sync is dropped
            // without calling the callback.
            if (cmdBytes == null || cmdBytes.length == 0) {
                if (isSyncAllData) {
                    isSyncAllData = false;
                }
                return;
            }
            Logger.d(TAG, "onDataSend: fail mSyncStatusCallback = " + mSyncStatusCallback + " isSyncAllData = " + isSyncAllData);
            // Outside a full sync a failed key keeps hasSync false and is retried on the next
            // trigger; during a full sync the caller gets code 1.
            if (isSyncAllData) {
                Logger.d(TAG, "syncDataToBracelet: sync fail");
                isSyncAllData = false;
                if (mSyncStatusCallback != null) {
                    mSyncStatusCallback.onSyncFail(1);
                }
            }
        }
    }

    @Override
    public boolean syncData(SyncStatusCallback callback) {
        Logger.d(TAG, "syncData " + callback);
        isSyncAllData = true;
        mSyncStatusCallback = callback;
        syncDataToBracelet();
        return true;
    }

    /**
     * synchronized so that database observer calls and send callbacks cannot run this method at
     * the same time.
     */
    private synchronized void syncDataToBracelet() {
        deviceId = DeviceManager.getInstance(mContext).getConnectedDevice();
        mDevice = DeviceManager.getInstance(mContext).getDevice(deviceId);

        List<System> systems = mDBManager.getSetting(deviceId, listKey);

        // With no connected device the sync fails with code 0; isSyncAllData is cleared only when
        // a callback is set.
        if (deviceId == null) {
            Logger.d(TAG, "syncDataToBracelet: deviceId is null");
            if (mSyncStatusCallback != null) {
                mSyncStatusCallback.onSyncFail(0);
                isSyncAllData = false;
            }
            return;
        }

        // A device with no stored settings gets defaults, both added to the in-memory list as
        // unsynced and written to the database. Setting isSyncAllData first makes the observer
        // ignore the writes that follow and makes success reachable through the callback.
        if (systems.isEmpty()) {
            isSyncAllData = true;
            systems.add(new System(deviceId, Key.BRIGHT_SCREEN_TIME, "10", false));
            mDBManager.updateSetting(deviceId, Key.BRIGHT_SCREEN_TIME, "10");
            systems.add(new System(deviceId, Key.RAISE_WRIST_AND_BRIGHT_SCREEN, "true", false));
            mDBManager.updateSetting(deviceId, Key.RAISE_WRIST_AND_BRIGHT_SCREEN, "true");

            // These three keys are seeded only when ota_version, parsed as an integer, is greater
            // than 10087.
            if (Integer.parseInt(mDevice.ota_version) > 10087) {
                systems.add(new System(deviceId, Key.RECORD_RAISE_WRIST_AND_BRIGHT_SCREEN, "true", false));
                mDBManager.updateSetting(deviceId, Key.RECORD_RAISE_WRIST_AND_BRIGHT_SCREEN, "true");
                systems.add(new System(deviceId, Key.RECODE_LONG_TIME_WARN, "true", false));
                mDBManager.updateSetting(deviceId, Key.RECODE_LONG_TIME_WARN, "true");
                systems.add(new System(deviceId, Key.BLE_DISCONNECT_WARN, "true", false));
                mDBManager.updateSetting(deviceId, Key.BLE_DISCONNECT_WARN, "false");
            }
            systems.add(new System(deviceId, Key.DND_MODE, "true", false));
            mDBManager.updateSetting(deviceId, Key.DND_MODE, "true");
            // Start and end times are stored but not added to the list; searchDbData reads them
            // when it sends DND_MODE.
            mDBManager.updateSetting(deviceId, Key.DND_START, "22:00");
            mDBManager.updateSetting(deviceId, Key.DND_END, "07:00");

            systems.add(new System(deviceId, Key.HEART_RATE_SWITCH, "false,true,true", false));
            mDBManager.updateSetting(deviceId, Key.HEART_RATE_SWITCH, "false,true,true");
            systems.add(new System(deviceId, Key.QUIET_HEART_RATE_WARNING_SETTING_VALUE, "50,110", false));
            mDBManager.updateSetting(deviceId, Key.QUIET_HEART_RATE_WARNING_SETTING_VALUE, "50,110");

            systems.add(new System(deviceId, Key.SPORT_HEART_RATE_WARNING_SETTING_VALUE, "180", false));
            mDBManager.updateSetting(deviceId, Key.SPORT_HEART_RATE_WARNING_SETTING_VALUE, "180");

            // Comma-separated triple that updateMotionValueGoal turns into two 16-bit fields and
            // one byte.
            systems.add(new System(deviceId, Key.MOTION_VALUE_GOAL, "8000,400,6", false));
            mDBManager.updateSetting(deviceId, Key.MOTION_VALUE_GOAL, "8000,400,6");
        }

        // Checked after seeding, so the defaults are still written to the database while a command
        // is in flight.
        if (isSyncing) {
            Logger.d(TAG, "syncDataToBracelet: is syncing return ");
            return;
        }

        isSyncSuccess = true;
        // At most one setting is sent per call: the first unsynced row starts a command and the
        // loop stops, and the next row waits for onDataSend.
        for (System data : systems) {
            if (!listKey.contains(data.key)) {
                continue;
            }
            Logger.d(TAG, "syncDataToBracelet: system key = " + data.key + " hasSync = " + data.hasSync);
            if (!data.hasSync) {
                isSyncSuccess = false;
                isSyncing = true;
                searchDbData(data.key, data.value);
                break;
            }
        }

        Logger.d(TAG, "syncDataToBracelet: isSyncSuccess = " + isSyncSuccess + " isSyncAllData = " + isSyncAllData + " mSyncStatusCallback = " + mSyncStatusCallback);
        // Success needs every listed row already synced and a full sync requested; otherwise the
        // outcome is left to later calls.
        if (isSyncSuccess && isSyncAllData) {
            isSyncAllData = false;
            if (mSyncStatusCallback != null) {
                Logger.d(TAG, "syncDataToBracelet: sync success");
                mSyncStatusCallback.onSyncSuccess();
            }
        }
    }

    /**
     * Each branch sends the encoded packet and then queues the marker that onDataSend uses to mark
     * the same key as synced.
     */
    public void searchDbData(long key, String value) {
        Logger.d(TAG, "searchDbData: key = " + key + " value = " + value);
        if (key == Key.BRIGHT_SCREEN_TIME.getKeyValue()) {
            updateScreenTime(value);
            cmdQueue.offer(new byte[]{SCREEN_TIME});
        } else if (key == Key.RAISE_WRIST_AND_BRIGHT_SCREEN.getKeyValue()) {
            // Only the exact string "true" turns the switch on; any other value sends off.
            updateLiftScreenStatus(value.equals("true"), LIFT_SCREEN);
            cmdQueue.offer(new byte[]{LIFT_SCREEN});
        } else if (key == Key.RECORD_RAISE_WRIST_AND_BRIGHT_SCREEN.getKeyValue()) {
            updateLiftScreenStatus(value.equals("true"), RECORD_LIFT_SCREEN);
            cmdQueue.offer(new byte[]{RECORD_LIFT_SCREEN});
        } else if (key == Key.RECODE_LONG_TIME_WARN.getKeyValue()) {
            updateLiftScreenStatus(value.equals("true"), RECODE_LONG_TIME);
            cmdQueue.offer(new byte[]{RECODE_LONG_TIME});
        } else if (key == Key.BLE_DISCONNECT_WARN.getKeyValue()) {
            updateLiftScreenStatus(value.equals("true"), BLE_DISCONNECT);
            cmdQueue.offer(new byte[]{BLE_DISCONNECT});
        } else if (key == Key.DND_MODE.getKeyValue()) {
            boolean isOpen = value.equals("true");
            if (isOpen) {
                // When on, the stored start and end times are sent; when off, "00:00" is passed
                // only so that parsing succeeds, and the payload is all zeros.
                updateUndisturbStatus(isOpen, mDBManager.getSetting(deviceId, Key.DND_START).value, mDBManager.getSetting(deviceId, Key.DND_END).value);
                cmdQueue.offer(new byte[]{NOT_DISTURB});
                Logger.d(TAG, "searchDbData: cmdQueue NOT_DISTURB");
            } else {
                updateUndisturbStatus(isOpen, "00:00", "00:00");
                cmdQueue.offer(new byte[]{NOT_DISTURB});
            }
        } else if (Key.HEART_RATE_SWITCH.getKeyValue() == key) {
            updateHeartRateSettings(Key.HEART_RATE_SWITCH, value);
            cmdQueue.offer(new byte[]{INCOMING_CALL});
        } else if (Key.QUIET_HEART_RATE_WARNING_SETTING_VALUE.getKeyValue() == key) {
            updateHeartRateSettings(Key.QUIET_HEART_RATE_WARNING_SETTING_VALUE, value);
            cmdQueue.offer(new byte[]{WARNING_VALUE, QUIET});
        } else if (Key.SPORT_HEART_RATE_WARNING_SETTING_VALUE.getKeyValue() == key) {
            updateHeartRateSettings(Key.SPORT_HEART_RATE_WARNING_SETTING_VALUE, value);
            cmdQueue.offer(new byte[]{WARNING_VALUE, SPORT});
        }else if(Key.MOTION_VALUE_GOAL.getKeyValue() == key){
            updateMotionValueGoal(value);
            cmdQueue.offer(new byte[]{MOTION_GOAL});
        }
    }

    /**
     * Any table change starts a resync of unsynced settings unless a full sync is running; the
     * private constructor leaves creation to the outer class.
     */
    public class SystemDBObserver extends SystemObserver {
        private SystemDBObserver() {
        }

        @Override
        public void update(String tableName) {
            Logger.d(TAG, "update: tableName = " + tableName);
            if (isSyncAllData) {
                Logger.d(TAG, "SystemDBObserver update: isSyncAllData is true and syncing,return");
                return;
            }

            syncDataToBracelet();
        }
    }

    /**
     * The payload carries only sex and height under panel 10; gender "1" maps to 1 and any other
     * value to 0.
     */
    public void updatePersonalInfo(String gender, Long age, int height, int weight) {
        Logger.d(TAG, "updatePersonalInfo sex = " + gender + " age = " + age + " height = " + height + " weight = " + weight);
        // An age outside ±1000 is treated as a birthday in seconds, multiplied by 1000 to get
        // milliseconds. The sport heart-rate warning becomes 220 minus the age, for example an age
        // of 30 stores "190".
        if(age > 1000 || age < -1000){
            int initAge = TimeFormatUtils.getAgeByBirthday(age * 1000);
            Logger.d(TAG, "updatePersonalInfo: initAge = " + initAge);
            mDBManager.updateSetting(DeviceManager.getInstance(mContext).getConnectedDevice(), Key.SPORT_HEART_RATE_WARNING_SETTING_VALUE,String.valueOf(220 - initAge));
        }
        byte sexByte = (byte) (gender.equals("1") ? 1 : 0);
        //身高
        byte heightByte = ByteUtils.intToByte(height);

        byte[] items = {sexByte, heightByte};

        byte[] appPacketData = items;
        Logger.d(TAG, "updatePersonalInfo appPacketData = " + DataConverter.bytes2HexWithSeparate(appPacketData));
        //L2面板   L2面板id---地址
        byte[] key_panel_data = L2KeyPacket.preparePacket(PERSIONAL_INFO, appPacketData);
        //L1   L1---地址
        appPacketData = L2CMDPacket.preparePacket(CMD_SETTINGS, key_panel_data);
        Logger.d(TAG, "updatePersonalInfo appPacketData = " + DataConverter.bytes2Hex(appPacketData));
        sendData(appPacketData);
    }

    /**
     * Generic one-byte on/off writer for switch panels; type picks the panel, as with lift screen,
     * record lift screen, long-time or disconnect warnings.
     */
    public void updateLiftScreenStatus(boolean isOpen, byte type) {
        byte[] status;
        if (isOpen) {
            status = new byte[]{1};//开始
        } else {
            status = new byte[]{0};//停止
        }
        //L2面板   L2面板id---地址
        byte[] key_panel_data = L2KeyPacket.preparePacket(type, status);
        Logger.d(TAG, "updateLiftScreenStatus status = " + DataConverter.bytes2HexWithSeparate(status));
        //L1   L1---地址
        byte[] appPacketData = L2CMDPacket.preparePacket(CMD_SETTINGS, key_panel_data);
        Logger.d(TAG, "updateLiftScreenStatus appPacketData = " + DataConverter.bytes2Hex(appPacketData));
        sendData(appPacketData);
    }

    /**
     * Converts 24-hour "HH:mm" times into a flag plus a 12-hour value. Hours above 12 get flag 1
     * and lose 12, hour 12 keeps 12 with flag 1, and smaller hours get flag 0.
     */
    public void updateUndisturbStatus(boolean isOpen, String startTime, String endTime) {
        Logger.d(TAG, "updateUndisturbStatus isOpen = " + isOpen + " endTime = " + endTime + " startTime = " + startTime);
        String[] day1 = startTime.split(":");
        String[] day2 = endTime.split(":");
        int diurnal1;
        int diurnal2;
        int startHour;
        int endHour;
        startHour = Integer.valueOf(day1[0]);
        endHour = Integer.valueOf(day2[0]);
        if (startHour > 12) {
            diurnal1 = 1;
            startHour -= 12;
        } else if (startHour == 12) {
            diurnal1 = 1;
        } else {
            diurnal1 = 0;
        }
        if (endHour > 12) {
            diurnal2 = 1;
            endHour -= 12;
        } else if (endHour == 12) {
            diurnal2 = 1;
        } else {
            diurnal2 = 0;
        }
        byte[] status;
        if (isOpen) {
            // End time comes before start time, and the last byte is 1. For 22:00 to 07:00 the
            // payload is {0,7,0,0,1,10,0,0,1}.
            status = new byte[]{(byte) diurnal2,
                    (byte) endHour,
                    Byte.parseByte(day2[1]),
                    Byte.parseByte("00"),
                    (byte) diurnal1,
                    (byte) startHour,
                    Byte.parseByte(day1[1]),
                    Byte.parseByte("00"),
                    (byte) 0x01};
        } else {
            status = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
        }
        //L2面板   L2面板id---地址
        byte[] key_panel_data = L2KeyPacket.preparePacket(NOT_DISTURB, status);
        Logger.d(TAG, "updateUndisturbStatus value = " + DataConverter.bytes2HexWithSeparate(status));
        //L1   L1---地址
        byte[] appPacketData = L2CMDPacket.preparePacket(CMD_SETTINGS, key_panel_data);
        Logger.d(TAG, "updateUndisturbStatus appPacketData = " + DataConverter.bytes2Hex(appPacketData));
        sendData(appPacketData);

    }

    public void updateScreenTime(String screenTime) {
        Logger.d(TAG, "updateScreenTime String time = " + screenTime);
        // Screen time is sent as two big-endian bytes, so "10" becomes {0x00,0x0A}.
        byte[] time = intToByteArray(Integer.valueOf(screenTime));
        Logger.d(TAG, "updateScreenTime getBytes time = " + DataConverter.bytes2HexWithSeparate(time));
        //L2面板   L2面板id---地址
        byte[] key_panel_data = L2KeyPacket.preparePacket(SCREEN_TIME, time);
        //L1   L1---地址
        byte[] appPacketData = L2CMDPacket.preparePacket(CMD_SETTINGS, key_panel_data);
        Logger.d(TAG, "updateScreenTime appPacketData = " + DataConverter.bytes2Hex(appPacketData));
        sendData(appPacketData);
    }

    /**
     * Encodes heart-rate settings under CMD_HEALTH_SETTINGS; the stored value format depends on
     * the key.
     */
    private void updateHeartRateSettings(Key key, String value) {
        byte[] appPacketData = null;
        switch (key) {
            case QUIET_HEART_RATE_WARNING_SETTING_VALUE:
                //静息值警报
                String[] values = value.split(",");
                // "50,110" is parsed as low then high but sent as {1,110,50}: the on flag, then
                // high, then low. Each number must fit a signed byte.
                byte low = Byte.parseByte(values[0]);
                byte height = Byte.parseByte(values[1]);
                byte isOpened = (byte) 0x01;
                //L2面板   L2面板id---地址
                byte[] key_panel_data = L2KeyPacket.preparePacket(WARNING_VALUE, new byte[]{isOpened, height, low});
                //L1   L1---地址
                appPacketData = L2CMDPacket.preparePacket(CMD_HEALTH_SETTINGS, key_panel_data);
                break;
            case SPORT_HEART_RATE_WARNING_SETTING_VALUE:
                //运动值警报
                byte high = Integer.valueOf(value).byteValue();
                //L2面板   L2面板id---地址
                byte[] key_panel_data2 = L2KeyPacket.preparePacket(WARNING_VALUE, new byte[]{SPORT, high, Byte.parseByte("0")});
                //L1   L1---地址
                appPacketData = L2CMDPacket.preparePacket(CMD_HEALTH_SETTINGS, key_panel_data2);
                break;
            case HEART_RATE_SWITCH:
                // Three comma-separated booleans become three 0/1 bytes under panel 8, so
                // "false,true,true" sends {0,1,1}.
                String[] switchValues = value.split(",");
                //打开或关闭静息开关
                byte[] keyPanelData = L2KeyPacket.preparePacket(IS_24_HOURS_MONITOR, new byte[]{
                        (byte) (Boolean.parseBoolean(switchValues[0]) ? 1 : 0),// 全局开关
                        (byte) (Boolean.parseBoolean(switchValues[1]) ? 1 : 0), // 静息开关(默认打开)
                        (byte) (Boolean.parseBoolean(switchValues[2]) ? 1 : 0) // 私人教练开关
                });
                appPacketData = L2CMDPacket.preparePacket(CMD_HEALTH_SETTINGS, keyPanelData);
                break;

            default:
                Logger.d(TAG, "invalid key!");
                break;
        }

        sendData(appPacketData);
    }

    private void updateMotionValueGoal(String value){
        // "8000,400,6" becomes {0x1F,0x40,0x01,0x90,0x06}: two big-endian 16-bit values and one
        // byte, which must lie in -128..127.
        String[] values = value.split(",");
        byte[] key_panel_data = new byte[5];
        int valuesOne = Integer.parseInt(values[0]);
        key_panel_data[0] = (byte)((valuesOne >> 8)&0xff);
        key_panel_data[1] = (byte)(valuesOne&0xff);
        int valuesTwo = Integer.parseInt(values[1]);
        key_panel_data[2] = (byte)((valuesTwo >> 8)&0xff);
        key_panel_data[3] = (byte)(valuesTwo&0xff);
        key_panel_data[4] = Byte.parseByte(values[2]);
        sendData(L2CMDPacket.preparePacket(CMD_HEALTH_SETTINGS, L2KeyPacket.preparePacket(MOTION_GOAL, key_panel_data)));
    }

    /**
     * Keeps only the low 16 bits in big-endian order; for example 70000 (0x11170) becomes
     * {0x11,0x70}.
     */
    public static byte[] intToByteArray(int a) {
        return new byte[]{
                (byte) ((a >> 8) & 0xFF),
                (byte) (a & 0xFF)
        };
    }
}
