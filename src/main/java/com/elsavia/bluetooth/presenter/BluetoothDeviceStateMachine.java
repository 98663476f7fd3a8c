/*
 * Drives a Bluetooth LE device session as a hierarchical state machine. Public calls such as
 * startDiscoveryDevice, bondDevice and connectGatt post command messages, and the DeviceCallback
 * turns TransmissionImpl events into further messages on the same queue. The current state reacts
 * by calling TransmissionImpl, by moving to another state, or by posting a status code to the
 * external Handler given at construction. Entry into GattConnectedState records connectedDevice
 * and starts a WifiManagerMachine that receives the Wi-Fi data, and the write and Wi-Fi helpers
 * act only while those are set. Payloads arrive as strings keyed by UUID and are mapped to numeric
 * codes for the states or for the Handler.
 */
package com.elsavia.bluetooth.presenter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elsavia.bluetooth.machine.MachineState;
import com.elsavia.bluetooth.machine.StateMachine;
import com.elsavia.bluetooth.presenter.wifi.WifiAccessPoint;
import com.elsavia.bluetooth.presenter.wifi.WifiManagerMachine;
import com.iflytek.base.lib_app.jzapp.Logger;

import java.util.ArrayList;
import java.util.List;

import transmission.TransmissionImpl;

/**
 * Builds a tree of five states: defaultState at the root, initState under it, bleScanState and
 * bondedState under initState, and gattConnectedState under bondedState. A state that cannot act
 * on a message itself often defers it and transitions to a state that has a case for it.
 */
public class BluetoothDeviceStateMachine extends StateMachine {
    private static final String LOG_TAG = "Bluetooth-PersenterImpl";

    /*蓝牙操作命令基码*/
    private static final int CMD_BASE = 0x258;
    /**
     * CMD_BASE is 0x258, which is 600, so the commands are CMD_START 601, CMD_STOP 602,
     * CMD_SCAN_START 603, CMD_SCAN_STOP 604, CMD_BOND_DEVICE 605, CMD_REMOVE_DEVICE 607,
     * CMD_DISCONNECT_GATT 608 and CMD_CONNECT_GATT_DEVICE 609. No command uses 606.
     */
    private static final int CMD_START = CMD_BASE + 1;
    private static final int CMD_STOP = CMD_BASE + 2;
    /*蓝牙扫描操作，分别是开始，停止*/
    private static final int CMD_SCAN_START = CMD_BASE + 3;
    private static final int CMD_SCAN_STOP = CMD_BASE + 4;
    /*配对*/
    private static final int CMD_BOND_DEVICE = CMD_BASE + 5;
    /*移除*/
    private static final int CMD_REMOVE_DEVICE = CMD_BASE + 7;
    private static final int CMD_DISCONNECT_GATT = CMD_BASE + 8;
    private static final int CMD_CONNECT_GATT_DEVICE = CMD_BASE + 9;


    /*蓝牙扫描状态基码*/
    private static final int SCAN_STATE = 0x64;
    /*蓝牙开始扫描*/
    private static final int MSG_SCAN_STARTED = SCAN_STATE + 1;
    /*蓝牙扫描停止*/
    private static final int MSG_SCAN_FINISHED = SCAN_STATE + 2;
    /*蓝牙扫描结果*/
    private static final int MSG_SCAN_FOUND = SCAN_STATE + 3;


    /*GATT配对操作基码*/
    private static final int BOND_STATE = 0xc8;
    /*GATT配对成功*/
    private static final int MSG_BOND_SUCCESS = BOND_STATE + 1;
    /*没有配对/解配对成功*/
    private static final int MSG_BOND_NONE = BOND_STATE + 2;
    /*GATT正在配对*/
    private static final int MSG_BOND_BONDING = BOND_STATE + 3;


    /*MSG WIFI 状态基码*/
    private static final int MSG_WIFI_STATE = 1;

    /**
     * Internal event codes sit in separate ranges so no switch confuses them: scan events 101-103
     * (base 0x64), bond events 201-204 (base 0xc8, with MSG_UN_BOND_SUCESSS at 204), GATT events
     * 301-303 (base 0x12c), the service flag 309, hello 801 and Wi-Fi 1.
     */
    private static final int MSG_LOGIN_BASE = 800;
    /*设备回复HELLO*/
    private static final int MSG_GET_HELLO = MSG_LOGIN_BASE + 1;
    private static final int MSG_GATT_SERVICE_BOND_MAC = 309;
    /*GATT状态基码*/
    private static final int GATT_STATE = 0x12c;
    private static final int MSG_GATT_CONNECTED = GATT_STATE + 1;
    private static final int MSG_GATT_DISCONNECTED = GATT_STATE + 2;
    private static final int MSG_GATT_CONNECTING = GATT_STATE + 3;
    /*解除配对成功*/
    private static final int MSG_UN_BOND_SUCESSS = BOND_STATE + 4;

    /*设备上报数据的特征值*/
    private static final String UUID_WIFI_STATE = "00008621-0000-1000-8000-00805F9B34FB";
    /**
     * The report UUIDs are written in upper case because onDataReceived upper-cases the incoming
     * UUID before its switch, and a lower-case constant would never match.
     */
    private static final String UUID_SERVICE_FLAG = "00008622-0000-1000-8000-00805F9B34FB";
    private static final String UUID_WIFI_ACCESSPOINT = "00008623-0000-1000-8000-00805F9B34FB";
    private static final String UUID_USER_NAME = "00008624-0000-1000-8000-00805F9B34FB";
    private static final String UUID_HELLO = "00008625-0000-1000-8000-00805F9B34FB";
    private static final String UUID_IS_LOGIN = "00008626-0000-1000-8000-00805F9B34FB";
    private static final String UUID_GET_CAPTCHA_RESPONSE = "00008627-0000-1000-8000-00805F9B34FB";
    private static final String UUID_LOGIN_RESPONSE = "00008628-0000-1000-8000-00805F9B34FB";
    private static final String UUID_BATTERY = "00008629-0000-1000-8000-00805F9B34FB";
    private static final String UUID_STORAGE_SPACE = "00008630-0000-1000-8000-00805F9B34FB";

    /*向设备写数据的特征值*/
    private static final String UUID_SAY_HELLO = "00008602-0000-1000-8000-00805F9B34FB";
    /**
     * These are the characteristics this side writes through writeCharacteristic. UUID_SAY_HELLO
     * carries the short numeric request strings sent by several helper methods.
     */
    private static final String UUID_GET_CAPTCHA_NUMBER = "00008604-0000-1000-8000-00805F9B34FB";
    private static final String UUID_GET_CAPTCHA_CAPTCHA = "00008605-0000-1000-8000-00805F9B34FB";
    private static final String UUID_GET_CAPTCHA_NUMBER_PASSWORD = "00008606-0000-1000-8000-00805F9B34FB";
    private static final String UUID_LOGIN = "00008607-0000-1000-8000-00805F9B34FB";


    /**
     * The field initializers, including callback and the state objects, run after super(LOG_TAG)
     * and before this body. That is why initBleManager can already pass callback to
     * TransmissionImpl and register the states. The application context is kept instead of the
     * caller's, so the static instance does not hold an Activity.
     */
    public BluetoothDeviceStateMachine(Context context, Handler handler) {
        super(LOG_TAG);
        this.context = context.getApplicationContext();
        this.handler = handler;

        // initBleManager also calls start(), so the machine is running before the constructor
        // returns.
        initBleManager();
    }

    @SuppressLint("StaticFieldLeak")
    public volatile static BluetoothDeviceStateMachine instance;

    /**
     * Uses double-checked locking on the volatile field. The first call builds the machine with
     * its context and handler. Later calls return the same object and ignore both arguments, so a
     * Handler passed in a later call never receives events.
     */
    public static BluetoothDeviceStateMachine getInstance(Context context, Handler handler) {
        Logger.d(LOG_TAG, "getInstance");
        if (instance == null) {
            synchronized (BluetoothDeviceStateMachine.class) {
                if (instance == null) {
                    instance = new BluetoothDeviceStateMachine(context, handler);
                }
            }
        }

        return instance;
    }

    /**
     * External Handler that receives the status codes posted by the states and by onDataReceived,
     * for example what 100, 200 or 400 with a detail code in arg1.
     */
    public Handler handler;
    public Context context;

    /**
     * Wi-Fi codes are carried in arg1 and arg2 of MSG_WIFI_STATE. GattConnectedState moves arg1
     * into what and arg2 into arg1 before passing the message on, so these values become
     * WifiManagerMachine's own message codes.
     */
    private static final short WIFI_ACCESSPOING_COMMAND_STATE = 200;
    private static final short WIFI_STATE_CONNECTED = 202;
    private static final short WIFI_STATE_CONNECTING = 201;
    private static final short WIFI_STATE_DISCONNECTING = 203;
    private static final short WIFI_STATE_DISCONNECTED = 204;
    private static final short WIFI_STATE_PORTAL = 205;
    private static final short WIFI_STATE_FINISH = 206;
    private static final short WIFI_INVALID_STATE = 207;
    private static final short WIFI_STATE_OFF = 210;
    private static final short WIFI_STATE_ON = 209;
    private static final short WIFI_ACCESSPOING_UPDATE_STATE = 211;
    private static final short WIFI_ACCESSPOING_UPDATE_LIST = 208;
    private static final short WIFI_ACCESSPOING_UPDATE_CLEARLIST = 212;
    private static final short WIFI_ACCESSPOING_UPDATE_ADDLIST = 213;
    /*是否是第一次同步机器*/
    public boolean isFirstSayHello = true;

    /**
     * 蓝牙管理
     */
    public TransmissionImpl bluetoothGattManager;

    /**
     * 配对的蓝牙设备
     */
    public BluetoothDevice connectedDevice;
    /**
     * 默认的状态
     */
    public DefaultState defaultState = new DefaultState();

    /**
     * 初始状态
     */
    public InitState initState = new InitState();

    /**
     * 蓝牙扫描状态
     */
    public BleScanState bleScanState = new BleScanState();


    /**
     * Entered from initState on MSG_BOND_SUCCESS. The machine also moves up into it from
     * gattConnectedState when the link drops or when another device is requested.
     */
    public BondedState bondedState = new BondedState();
    /**
     * 连接GATT完成的状态
     */
    public GattConnectedState gattConnectedState = new GattConnectedState();

    /**
     * 扫描到的设备列表
     */
    public List<DeviceKey> scanResults = new ArrayList<>();
    /**
     * Translates TransmissionImpl events into messages on this machine's queue, so the current
     * state decides what each event does. The exceptions are the login, user name, battery,
     * storage, captcha and login-response reports, which onDataReceived sends straight to the
     * external handler whatever the state.
     */
    public final DeviceCallback callback = new DeviceCallback() {
        /**
         * 自己解绑/解绑非自己连接的设备
         */
        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            // Posts MSG_BOND_NONE with the device. InitState reports that to the handler as
            // 100/102 and then transitions to initState.
            if (device != null) {
                Logger.d(LOG_TAG, "onBondNone name;" + device.getName());
            } else {
                Logger.d(LOG_TAG, "onBondNone");
            }

            Message msg = Message.obtain();
            msg.obj = device;
            msg.what = MSG_BOND_NONE;

            sendMessage(msg);
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {
            // Posts MSG_BOND_BONDING. InitState reports it as 100/103, while BondedState and
            // GattConnectedState consume it without a report.
            Message msg = Message.obtain();
            msg.obj = device;
            msg.what = MSG_BOND_BONDING;
            sendMessage(msg);
        }

        /**
         * 配对成功
         */
        @Override
        public void onDeviceBonded(BluetoothDevice device) {
            if (device != null) {
                Logger.d(LOG_TAG, "onBonded name:" + device.getName());
            } else {
                Logger.d(LOG_TAG, "onBonded");
            }
            // MSG_BOND_SUCCESS is the message that moves the machine from initState to
            // bondedState.
            Message msg = Message.obtain();
            msg.obj = device;
            msg.what = MSG_BOND_SUCCESS;

            sendMessage(msg);
        }

        /**
         * 搜索蓝牙设备结果
         */
        @Override
        public void onRssiChanged(BluetoothDevice bluetoothDevice, short rssi) {
            Logger.d(LOG_TAG, "onDiscoveried bluetoothDevice name:" + bluetoothDevice.getName());
            // Devices without a name are dropped, and an address already in scanResults is
            // ignored. Each address is therefore reported once per scan, with the RSSI of its
            // first sighting. For example, sightings A(-60), B(-70), A(-50) produce two
            // MSG_SCAN_FOUND messages, and A keeps -60.
            if (bluetoothDevice.getName() != null) {
                boolean isSame = false;
                for (DeviceKey result : scanResults) {
                    BluetoothDevice scanDevice = result.getDevice();
                    if (scanDevice.getAddress().equals(bluetoothDevice.getAddress())) {
                        isSame = true;
                    }
                }
                Logger.d(LOG_TAG, "onScanResult: result isSame = "
                        + isSame + " result name = " + bluetoothDevice.getName());
                if (!isSame) {
                    // The same DeviceKey is stored for deduplication and sent as msg.obj.
                    // BleScanState forwards it to the handler as 200/203. InitState first defers
                    // it and moves to bleScanState.
                    DeviceKey deviceKey = new DeviceKey();
                    deviceKey.setDevice(bluetoothDevice);
                    deviceKey.setRssi(rssi);
                    scanResults.add(deviceKey);
                    Message msg = Message.obtain();
                    msg.what = MSG_SCAN_FOUND;
                    msg.obj = deviceKey;
                    sendMessage(msg);
                }
            }
        }

        /**
         * 搜索蓝牙设备启动
         */
        @Override
        public void onScanStarted() {
            Logger.d(LOG_TAG, "onDiscoveryStart");
            Message msg = Message.obtain();
            msg.what = MSG_SCAN_STARTED;
            sendMessage(msg);
        }

        /**
         * 搜索蓝牙设备结束
         */
        @Override
        public void onScanStopped() {
            // MSG_SCAN_FINISHED is what makes bleScanState report 200/202 and return to initState.
            Logger.d(LOG_TAG, "onDiscoveryFinish");
            Message msg = Message.obtain();
            msg.what = MSG_SCAN_FINISHED;
            sendMessage(msg);
        }

        @Override
        public void onDataReceived(String uuid, byte[] value) {
            // The payload is decoded with the platform default charset. A single Message is
            // obtained up front and filled in by whichever case matches. An unknown UUID reaches
            // default, and nothing is sent.
            Message msg = Message.obtain();
            String s = new String(value);
            Logger.d(LOG_TAG, "onDataReceive: uuid: " + uuid + " value:" + s);
            switch (uuid.toUpperCase()) {
                case UUID_SERVICE_FLAG:
                    Logger.d(LOG_TAG, "onDataReceive: UUID_SERVICE_FLAG:" + s);
                    msg.what = MSG_GATT_SERVICE_BOND_MAC;
                    // The payload string is passed to getDevice, and whatever it returns travels
                    // as msg.obj. GattConnectedState forwards it to WifiManagerMachine under the
                    // same code, 309.
                    msg.obj = bluetoothGattManager.getDevice(s);
                    sendMessage(msg);
                    break;
                case UUID_HELLO:
                    Logger.d(LOG_TAG, "onDataReceive: UUID_HELLO: " + s);
                    msg.what = MSG_GET_HELLO;
                    // A reply of no, out or disconnect, in any case, queues CMD_DISCONNECT_GATT
                    // for the current device before MSG_GET_HELLO is queued, so the disconnect
                    // command is processed first. GattConnectedState has a case for both messages
                    // and checks the device name again.
                    if ("no".equalsIgnoreCase(s) || "out".equalsIgnoreCase(s) || "disconnect".equalsIgnoreCase(s)) {
                        if (connectedDevice != null) {
                            disconnectGatt(connectedDevice.getName());
                        }
                    }
                    msg.obj = s;
                    sendMessage(msg);
                    break;
                case UUID_IS_LOGIN:
                    Logger.d(LOG_TAG, "onDataReceive: UUID_IS_LOGIN:" + s);
                    // Login, user name, battery and storage replies bypass the states and reach
                    // the handler directly as what 1002, 1003, 1004 and 1005, with the raw string
                    // in obj.
                    msg.what = 1002;
                    msg.obj = s;
                    handler.sendMessage(msg);
                    break;
                case UUID_USER_NAME:
                    Logger.d(LOG_TAG, "onDataReceive: UUID_USER_NAME: " + s);
                    msg.what = 1003;
                    msg.obj = s;
                    handler.sendMessage(msg);
                    break;
                case UUID_BATTERY:
                    Logger.d(LOG_TAG, "onDataReceive: UUID_BATTERY: " + s);
                    msg.what = 1004;
                    msg.obj = s;
                    handler.sendMessage(msg);
                    break;
                case UUID_STORAGE_SPACE:
                    Logger.d(LOG_TAG, "onDataReceive: UUID_STORAGE_SPACE: " + s);
                    msg.what = 1005;
                    msg.obj = s;
                    handler.sendMessage(msg);
                    break;
                case UUID_GET_CAPTCHA_RESPONSE:
                    Logger.d(LOG_TAG, "onDataReceive: UUID_GET_CAPTCHA_RESPONSE:" + s);
                    msg.what = 1010;
                    // For the captcha reply, the exact text 401 (case ignored) gives arg1 1011 and
                    // any other text gives 1012, both under what 1010. obj is left empty.
                    if (s.equalsIgnoreCase("401")) {
                        msg.arg1 = 1011;
                    } else {
                        msg.arg1 = 1012;
                    }
                    handler.sendMessage(msg);
                    break;
                case UUID_LOGIN_RESPONSE:
                    Logger.d(LOG_TAG, "onDataReceive: UUID_LOGIN_RESPONSE:" + s);
                    msg.what = 1020;
                    // Login reply codes map 402 to 1021, 420 to 1022, 421 to 1023, 422 to 1024 and
                    // 423 to 1025. Any other text also yields 1022, so the handler sees an unknown
                    // reply and 420 the same way.
                    if (s.equalsIgnoreCase("402")) {
                        msg.arg1 = 1021;
                    } else if (s.equalsIgnoreCase("420")) {
                        msg.arg1 = 1022;
                    } else if (s.equalsIgnoreCase("421")) {
                        msg.arg1 = 1023;
                    } else if (s.equalsIgnoreCase("422")) {
                        msg.arg1 = 1024;
                    } else if (s.equalsIgnoreCase("423")) {
                        msg.arg1 = 1025;
                    } else {
                        msg.arg1 = 1022;
                    }
                    handler.sendMessage(msg);
                    break;
                case UUID_WIFI_STATE:
                    Logger.d(LOG_TAG, "onDataReceive: UUID_WIFI_STATE:" + s);
                    // A text Wi-Fi state becomes arg2 under arg1 200. For example, CONNECTED gives
                    // arg1 200 and arg2 202, which GattConnectedState delivers to
                    // WifiManagerMachine as what 200 and arg1 202. Unrecognised text gives 207.
                    msg.what = MSG_WIFI_STATE;
                    msg.arg1 = WIFI_ACCESSPOING_COMMAND_STATE;
                    if (s.equalsIgnoreCase("CONNECTED")) {
                        msg.arg2 = WIFI_STATE_CONNECTED;
                    } else if (s.equalsIgnoreCase("DISCONNECTED")) {
                        msg.arg2 = WIFI_STATE_DISCONNECTED;
                    } else if (s.equalsIgnoreCase("CONNECTING")) {
                        msg.arg2 = WIFI_STATE_CONNECTING;
                    } else if (s.equalsIgnoreCase("DISCONNECTING")) {
                        msg.arg2 = WIFI_STATE_DISCONNECTING;
                    } else if (s.equalsIgnoreCase("PORTAL")) {
                        // PORTAL maps to 205 only below API level 30. From API 30 on, arg2 stays
                        // at the 0 that Message.obtain starts with, while obj still carries the
                        // text.
                        if (Build.VERSION.SDK_INT < 30) {
                            msg.arg2 = WIFI_STATE_PORTAL;
                        } else {
                            Logger.d(LOG_TAG, "onDataReceive Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
                        }
                    } else if (s.equalsIgnoreCase("FINISH")) {
                        msg.arg2 = WIFI_STATE_FINISH;
                    } else if (s.equalsIgnoreCase("OFF")) {
                        msg.arg2 = WIFI_STATE_OFF;
                    } else if (s.equalsIgnoreCase("ON")) {
                        msg.arg2 = WIFI_STATE_ON;
                    } else {
                        msg.arg2 = WIFI_INVALID_STATE;
                    }
                    msg.obj = s;
                    sendMessage(msg);
                    break;
                case UUID_WIFI_ACCESSPOINT:
                    Logger.d(LOG_TAG, "onDataReceive: UUID_WIFI_ACCESSPOINT:" + s);
                    // Binary access-point data is classified by its first byte. The (byte) casts
                    // are needed because Java bytes are signed: 0xff as an int is 255, which no
                    // byte ever equals. 0xFF clears the list (212), 0xFD updates the list (208),
                    // 0xFE carries a state byte in value[1] (211), and any other value passes the
                    // whole array as an added entry (213).
                    if (value[0] == (byte) 0xff) {
                        Logger.d(LOG_TAG, "########## onDataReceive: UUID_WIFI_ACCESSPOINT wifi clean list ");
                        msg.what = MSG_WIFI_STATE;
                        msg.arg1 = WIFI_ACCESSPOING_UPDATE_CLEARLIST;
                        sendMessage(msg);
                    } else if (value[0] == (byte) 0xFD) {
                        Logger.d(LOG_TAG, "######### onDataReceive: UUID_WIFI_ACCESSPOINT wifi update list ");
                        msg.what = MSG_WIFI_STATE;
                        msg.arg1 = WIFI_ACCESSPOING_UPDATE_LIST;
                        sendMessage(msg);
                    } else if (value[0] == (byte) 0xFE) {
                        Logger.d(LOG_TAG, "######### onDataReceive: UUID_WIFI_ACCESSPOINT wifi update state ");
                        byte state = value[1];
                        msg.what = MSG_WIFI_STATE;
                        msg.arg1 = WIFI_ACCESSPOING_UPDATE_STATE;
                        msg.obj = state;
                        sendMessage(msg);
                    } else {
                        msg.what = MSG_WIFI_STATE;
                        msg.arg1 = WIFI_ACCESSPOING_UPDATE_ADDLIST;
                        msg.obj = value;
                        sendMessage(msg);
                    }
                    break;
                default:

                    break;
            }
        }

        @Override
        public void onError() {
            // Any transport error is reported as MSG_GATT_DISCONNECTED with no device. BondedState
            // reports it as 400/402, and GattConnectedState also reports 400/402 and then falls
            // back to bondedState.
            Logger.d(LOG_TAG, "onDisConnected");
            Message msg = Message.obtain();
            msg.what = MSG_GATT_DISCONNECTED;
            sendMessage(msg);
        }

        /**
         * 被动接听蓝牙远端的解绑操作
         */
        @Override
        public void onDeviceRemoved(BluetoothDevice device) {
            if (device != null) {
                Logger.d(LOG_TAG, "onBondNone name;" + device.getName());
            } else {
                Logger.d(LOG_TAG, "onBondNone");
            }

            Message msg = Message.obtain();
            msg.obj = device;
            // GattConnectedState has no case for MSG_UN_BOND_SUCESSS. BondedState, its parent,
            // reports 100/104 and transitions to initState.
            msg.what = MSG_UN_BOND_SUCESSS;

            sendMessage(msg);
        }

        @Override
        public void onDeviceReady(BluetoothDevice device) {
            Logger.d(LOG_TAG, "onConnected");
            Message msg = Message.obtain();
            msg.obj = device;
            // MSG_GATT_CONNECTED carries the device. BondedState reports 400/406 and enters
            // gattConnectedState, whose enter() reads this same message to set connectedDevice.
            msg.what = MSG_GATT_CONNECTED;
            sendMessage(msg);

        }

        @Override
        public void onDeviceFailed(BluetoothDevice device) {
            Logger.d(LOG_TAG, "onConnecting");
            Message msg = Message.obtain();
            msg.obj = device;
            // BondedState reports MSG_GATT_CONNECTING as 400/403 without changing state.
            msg.what = MSG_GATT_CONNECTING;
            sendMessage(msg);
        }
    };

    public final void initBleManager() {
        bluetoothGattManager = TransmissionImpl.getInstance(true, context, callback);
        // Each parent is added before the children that name it, and the initial state is set
        // before start() runs the machine.
        addState(defaultState);
        addState(initState, defaultState);
        addState(bleScanState, initState);
        addState(bondedState, initState);
        addState(gattConnectedState, bondedState);
        setInitialState(initState);
        start();
    }

    public boolean isGattConnected(BluetoothDevice device) {
        Logger.d(LOG_TAG, "isGattConnected");
        // Matches by device name rather than address, so two devices with the same name both count
        // as connected. Returns false whenever connectedDevice is unset, which is the case outside
        // a GattConnectedState session.
        if (connectedDevice == null) {
            Logger.d(LOG_TAG, "isGattConnected mCurConnetedBluetoothDevice == null");
            return false;
        }
        if (device == null) {
            Logger.d(LOG_TAG, "isGattConnected bluetoothDevice==null");
            return false;
        }
        if (!connectedDevice.getName().equals(device.getName())) {
            Logger.d(LOG_TAG, "isGattConnected mCurConnetedBluetoothDevice name is notsame");
            return false;
        }
        return true;
    }

    public void bondDevice(BluetoothDevice device) {
        Logger.d(LOG_TAG, "bondDevice");
        Message msg = Message.obtain();
        msg.what = CMD_BOND_DEVICE;
        msg.obj = device;
        sendMessage(msg);
    }

    /**
     * InitState is the state with a case for CMD_REMOVE_DEVICE. It calls removeBondDevice and
     * ignores a null device.
     */
    public void removeDevice(BluetoothDevice device) {
        Logger.d(LOG_TAG, "removeDevice");
        Message msg = Message.obtain();
        msg.what = CMD_REMOVE_DEVICE;
        msg.obj = device;
        sendMessage(msg);
    }

    /**
     * InitState calls connect directly. GattConnectedState acts only for a device whose name
     * differs from connectedDevice and otherwise consumes the request with no effect.
     */
    public void connectGatt(BluetoothDevice device) {
        Logger.d(LOG_TAG, "connectGatt");
        Message msg = Message.obtain();
        msg.what = CMD_CONNECT_GATT_DEVICE;
        msg.obj = device;
        sendMessage(msg);
    }

    /**
     * Takes a name rather than a device. GattConnectedState, the only state with a case for
     * CMD_DISCONNECT_GATT, disconnects only when the name equals connectedDevice's name.
     */
    public void disconnectGatt(String name) {
        Logger.d(LOG_TAG, "disconnectGatt");
        Message msg = Message.obtain();
        msg.what = CMD_DISCONNECT_GATT;
        msg.obj = name;
        sendMessage(msg);
    }

    public void startDiscoveryDevice() {
        Logger.d(LOG_TAG, "startDiscoveryDevice");
        // scanResults is cleared before the scan command is queued, so devices already reported by
        // an earlier scan are reported again.
        scanResults.clear();
        sendMessage(CMD_SCAN_START);
    }

    public void stopDiscoveryDevice() {
        Logger.d(LOG_TAG, "stopDiscoveryDevice");
        // InitState's case stops the scan and posts MSG_SCAN_FINISHED. BleScanState, which sits
        // under InitState, turns that into 200/202 and returns to initState.
        sendMessage(CMD_SCAN_STOP);
    }

    /**
     * Root state: logs each message and leaves it to MachineState.processMessage.
     */
    public class DefaultState extends MachineState {
        @Override
        public void enter() {
            Logger.d(LOG_TAG, getClass().getSimpleName() + " enter");
            super.enter();
        }

        @Override
        public void exit() {
            super.exit();
            Logger.d(LOG_TAG, getClass().getSimpleName() + " exit");
        }

        @Override
        public boolean processMessage(Message message) {
            logStateMessage(message, this);
            return super.processMessage(message);
        }
    }


    public class InitState extends MachineState {
        @Override
        public void enter() {
            super.enter();
            Logger.d(LOG_TAG, getClass().getSimpleName() + " enter");

        }

        @Override
        public void exit() {
            super.exit();
            Logger.d(LOG_TAG, getClass().getSimpleName() + " exit");
        }

        @Override
        public boolean processMessage(Message message) {
            logStateMessage(message, this);
            // One Message is obtained per call and filled only by the branches that notify the
            // handler.
            Message msg = Message.obtain();
            switch (message.what) {
                case CMD_SCAN_START:
                    // After the scan starts, the machine moves to bleScanState, whose enter()
                    // reports 200/201 straight away.
                    bluetoothGattManager.startScan();

                    transitionTo(bleScanState);
                    break;

                case CMD_SCAN_STOP:
                    bluetoothGattManager.stopScan();
                    msg.what = MSG_SCAN_FINISHED;
                    sendMessage(msg);
                    break;

                case CMD_BOND_DEVICE:
                    Object obj = message.obj;
                    if (obj != null) {
                        BluetoothDevice device = (BluetoothDevice) obj;
                        bluetoothGattManager.connect(device);
                        Logger.d(LOG_TAG, "bondDevice: " + device.getName());
                    } else {
                        Logger.e(LOG_TAG, "CMD_BOND_DEVICE: device is null");
                    }
                    break;
                case MSG_BOND_SUCCESS:
                    transitionTo(bondedState);
                    break;

                case MSG_BOND_NONE:
                    // Reports 100/102 with the device, then transitions to initState even though
                    // that may already be the current state.
                    msg.what = 100;
                    msg.arg1 = 102;
                    msg.obj = message.obj;
                    handler.sendMessage(msg);

                    transitionTo(initState);
                    break;

                case CMD_REMOVE_DEVICE:
                    Logger.d(LOG_TAG, "CMD_REMOVE_DEVICE: " + (message.obj == null ? "device is null" : "device is not null"));
                    Object objDeivce = message.obj;
                    if (objDeivce != null) {
                        BluetoothDevice deviceToRemove = (BluetoothDevice) objDeivce;
                        bluetoothGattManager.removeBondDevice(deviceToRemove);
                    }
                    break;
                case CMD_CONNECT_GATT_DEVICE:
                    Object connectTarget = message.obj;
                    if (connectTarget != null) {
                        BluetoothDevice device = (BluetoothDevice) connectTarget;
                        bluetoothGattManager.connect(device);
                    }
                    break;
                case MSG_BOND_BONDING:
                    msg.what = 100;
                    msg.arg1 = 103;
                    msg.obj = message.obj;
                    handler.sendMessage(msg);
                    break;
                // A scan result that arrives in initState is deferred, and the machine moves to
                // bleScanState, whose case reports it as 200/203.
                case MSG_SCAN_FOUND:
                    // 数据跳转搜索蓝牙设备结果
                    deferMessage(message);
                    transitionTo(bleScanState);
                    break;
                default:
                    return false;

            }
            return true;
        }
    }

    /**
     * Covers GATT link events for a bonded device and is the parent of gattConnectedState.
     */
    public class BondedState extends MachineState {

        @Override
        public void enter() {
            super.enter();
            Logger.d(LOG_TAG, getClass().getSimpleName() + " enter");

        }

        @Override
        public void exit() {
            super.exit();
            Logger.d(LOG_TAG, getClass().getSimpleName() + " exit");
        }

        @Override
        public boolean processMessage(Message message) {
            logStateMessage(message, this);
            Message msg = Message.obtain();
            switch (message.what) {
                case MSG_GATT_CONNECTED:
                    // 连接GATT 配对成功
                    msg.what = 400;
                    msg.arg1 = 406;
                    // GattConnectedState.enter reads this message through getCurrentMessage, so
                    // the device in obj becomes connectedDevice.
                    msg.obj = message.obj;
                    handler.sendMessage(msg);

                    transitionTo(gattConnectedState);
                    break;

                case MSG_GATT_DISCONNECTED:
                    msg.what = 400;
                    msg.arg1 = 402;
                    msg.obj = message.obj;
                    handler.sendMessage(msg);
                    break;

                case MSG_GATT_CONNECTING:
                    msg.what = 400;
                    msg.arg1 = 403;
                    msg.obj = message.obj;
                    handler.sendMessage(msg);
                    break;
                // Consumed without a report, unlike InitState, which sends 100/103 for the same
                // event.
                case MSG_BOND_BONDING:
                    break;
                case MSG_UN_BOND_SUCESSS:
                    msg.what = 100;
                    msg.arg1 = 104;
                    msg.obj = message.obj;
                    handler.sendMessage(msg);

                    transitionTo(initState);
                    break;

                default:
                    return false;
            }

            return true;
        }
    }

    public class BleScanState extends MachineState {

        @Override
        public void enter() {
            Logger.d(LOG_TAG, getClass().getSimpleName() + " enter");

            // enter() posts MSG_SCAN_STARTED itself, so 200/201 reaches the handler on every entry
            // without waiting for onScanStarted.
            Message msg = Message.obtain();
            msg.what = MSG_SCAN_STARTED;
            sendMessage(msg);

        }

        @Override
        public void exit() {
            super.exit();
            Logger.d(LOG_TAG, getClass().getSimpleName() + " exit");
        }

        @Override
        public boolean processMessage(Message message) {
            logStateMessage(message, this);
            Message msg = Message.obtain();
            switch (message.what) {
                case MSG_SCAN_STARTED:
                    msg.what = 200;
                    msg.arg1 = 201;
                    handler.sendMessage(msg);

                    break;

                case MSG_SCAN_FINISHED:
                    msg.what = 200;
                    msg.arg1 = 202;
                    handler.sendMessage(msg);

                    transitionTo(initState);
                    break;

                case MSG_SCAN_FOUND:
                    Logger.d(LOG_TAG, "DiscoveryState: MSG_DISCOVERY_FOUND");
                    Object object = message.obj;
                    if (object != null) {
                        DeviceKey deviceKey = (DeviceKey) object;

                        msg.what = 200;
                        msg.arg1 = 203;
                        msg.obj = deviceKey;
                        handler.sendMessage(msg);
                    }
                    break;

                case CMD_BOND_DEVICE:

                    // A bond request during a scan is deferred, and the machine returns to
                    // initState, whose CMD_BOND_DEVICE case calls connect. No stopScan call is
                    // made here.
                    deferMessage(message);
                    transitionTo(initState);
                    break;

                default:
                    return false;

            }
            return true;
        }
    }

    public class UnBondedState extends MachineState {

        @Override
        public boolean processMessage(Message message) {
            // Logs the message, then uses MachineState's default handling; enter and exit add
            // nothing.
            logStateMessage(message, this);
            return super.processMessage(message);
        }

        @Override
        public void enter() {
            super.enter();
        }

        @Override
        public void exit() {
            super.exit();
        }
    }

    public void connectWifi(WifiAccessPoint wifiAccessPoint) {
        Logger.d(LOG_TAG, "wifiConnect");
        // Reads the inner machine directly from gattConnectedState. That field is set only between
        // the state's enter and exit, so outside a connected session the call does nothing.
        WifiManagerMachine wifiManagerMachine = gattConnectedState.mWifiManagerMachine;
        if (wifiManagerMachine != null) {
            wifiManagerMachine.connectWifi(wifiAccessPoint);
        }
    }

    public WifiAccessPoint getConnectAccessPoint() {
        Logger.d(LOG_TAG, "getConnectAccessPoint");
        // Returns null when no connected session is active, because the inner machine is then
        // unset.
        WifiManagerMachine wifiManagerMachine = gattConnectedState.mWifiManagerMachine;
        if (wifiManagerMachine != null) {
            return wifiManagerMachine.getCurrentAccessPoint();
        }
        return null;
    }

    public void scanWifi() {
        Logger.d(LOG_TAG, "wifiScan");
        WifiManagerMachine wifiManagerMachine = gattConnectedState.mWifiManagerMachine;
        if (wifiManagerMachine != null) {
            wifiManagerMachine.scanWifiList();
        }
    }

    public class GattConnectedState extends MachineState {
        /**
         * Created fresh on each entry and quit and cleared on exit. The public Wi-Fi helpers check
         * it for null before acting.
         */
        public WifiManagerMachine mWifiManagerMachine;

        @Override
        public void enter() {
            super.enter();

            Logger.d(LOG_TAG, getClass().getSimpleName() + " enter");
            // Each new session starts with isFirstSayHello true, so sayHello writes 9 until a
            // hello reply arrives.
            isFirstSayHello = true;
            Message currentMessage = getCurrentMessage();
            // connectedDevice is set only when entry was caused by MSG_GATT_CONNECTED, the path
            // from bondedState. writeCharacteristic and the name checks depend on it.
            if (currentMessage.what == MSG_GATT_CONNECTED) {
                connectedDevice = (BluetoothDevice) currentMessage.obj;
            }
            mWifiManagerMachine = new WifiManagerMachine(context, handler, bluetoothGattManager);
            mWifiManagerMachine.start();
        }

        @Override
        public void exit() {
            super.exit();

            Logger.d(LOG_TAG, getClass().getSimpleName() + " exit");
            // Quitting the inner machine and clearing connectedDevice means later writes and Wi-Fi
            // calls are dropped until the next connected session.
            mWifiManagerMachine.quit();
            mWifiManagerMachine = null;
            connectedDevice = null;
        }

        @Override
        public boolean processMessage(Message message) {
            logStateMessage(message, this);
            Message msg = Message.obtain();
            switch (message.what) {
                case MSG_WIFI_STATE:
                    // Shifts the fields: arg1 (for example 200 or 211) becomes what and arg2
                    // becomes arg1, so WifiManagerMachine receives its own codes. obj is passed on
                    // unchanged.
                    msg.what = message.arg1;
                    msg.arg1 = message.arg2;
                    msg.obj = message.obj;
                    mWifiManagerMachine.sendMessage(msg);
                    break;

                case MSG_GET_HELLO:
                    // After the first hello reply, sayHello switches from 9 to 10. The reply text
                    // goes to the handler as 1001.
                    isFirstSayHello = false;
                    msg.what = 1001;
                    msg.obj = message.obj;
                    handler.sendMessage(msg);
                    break;
                /* 接听对端的服务标志*/
                case MSG_GATT_SERVICE_BOND_MAC:
                    msg.what = MSG_GATT_SERVICE_BOND_MAC;
                    msg.obj = message.obj;
                    mWifiManagerMachine.sendMessage(msg);
                    break;
                case CMD_DISCONNECT_GATT:
                    Object obj = message.obj;
                    if (obj != null) {
                        String name = (String) obj;
                        // The name must match the connected device. A disconnect for any other
                        // name is consumed without effect.
                        if (connectedDevice != null && name.equals(connectedDevice.getName())) {
                            bluetoothGattManager.disConnect();
                        }
                    }
                    break;
                case MSG_BOND_BONDING:
                    break;
                case CMD_SCAN_START:
                    // Disconnects, then defers the scan command and moves to bleScanState, which
                    // sits under initState. InitState's CMD_SCAN_START case calls startScan.
                    bluetoothGattManager.disConnect();
                    deferMessage(message);
                    transitionTo(bleScanState);
                    break;
                case CMD_BOND_DEVICE:
                case CMD_CONNECT_GATT_DEVICE:
                    Object connectTarget = message.obj;
                    if (connectTarget != null) {
                        BluetoothDevice device = (BluetoothDevice) connectTarget;
                        // 请求其他设备时先断开当前连接
                        if (!device.getName().equals(connectedDevice.getName())) {
                            bluetoothGattManager.disConnect();
                            deferMessage(message);
                            transitionTo(bondedState);
                        }
                    }
                    break;
                case MSG_GATT_DISCONNECTED:
                    // A lost link reports 400/402 and falls back to bondedState. Leaving this
                    // state runs exit(), which stops the Wi-Fi machine.
                    msg.what = 400;
                    msg.arg1 = 402;
                    msg.obj = message.obj;
                    handler.sendMessage(msg);

                    transitionTo(bondedState);
                    break;
                default:
                    return false;
            }
            return true;
        }

    }

    public final void logStateMessage(Message message, MachineState state) {
        // Prefixes the state's class name to the readable code from getLogRecString.
        Logger.d(LOG_TAG, state.getClass().getSimpleName() + " " + getLogRecString(message));
    }

    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    @Override
    public String getLogRecString(Message msg) {
        // Codes without a case, such as 606 or the handler codes from 1001 upward, print as unknow
        // what followed by the number.
        switch (msg.what) {

            case MSG_WIFI_STATE:
                return "MSG_WIFI_STATE";
            case CMD_BASE:
                return "CMD_BASE";
            case CMD_START:
                return "CMD_START";
            case CMD_STOP:
                return "CMD_STOP";
            case CMD_SCAN_START:
                return "CMD_SCAN_START";
            case CMD_SCAN_STOP:
                return "CMD_SCAN_STOP";
            case CMD_BOND_DEVICE:
                return "CMD_BOND_DEVICE";
            case CMD_REMOVE_DEVICE:
                return "CMD_REMOVE_DEVICE";
            case CMD_CONNECT_GATT_DEVICE:
                return "CMD_CONNECT_GATT_DEVICE";
            case CMD_DISCONNECT_GATT:
                return "CMD_DISCONNECT_GATT";
            case SCAN_STATE:
                return "SCAN_STATE";
            case MSG_GET_HELLO:
                return "MSG_GET_HELLO";

            case MSG_SCAN_STARTED:
                return "MSG_SCAN_STARTED";
            case MSG_SCAN_FINISHED:
                return "MSG_SCAN_FINISHED";
            case MSG_SCAN_FOUND:
                return "MSG_SCAN_FOUND";
            case BOND_STATE:
                return "BOND_STATE";
            case MSG_BOND_SUCCESS:
                return "MSG_BOND_SUCCESS";
            case MSG_BOND_NONE:
                return "MSG_BOND_NONE";
            case MSG_BOND_BONDING:
                return "MSG_BOND_BONDING";
            case MSG_UN_BOND_SUCESSS:
                return "MSG_UN_BOND_SUCESSS";

            case MSG_LOGIN_BASE:
                return "MSG_LOGIN_BASE";
            case MSG_GATT_SERVICE_BOND_MAC:
                return "MSG_GATT_SERVICE_BOND_MAC";
            case GATT_STATE:
                return "GATT_STATE";
            case MSG_GATT_CONNECTED:
                return "MSG_GATT_CONNECTED";
            case MSG_GATT_DISCONNECTED:
                return "MSG_GATT_DISCONNECTED";
            case MSG_GATT_CONNECTING:
                return "MSG_GATT_CONNECTING";
            default:
                return "unknow what:" + msg.what;
        }
    }

    public boolean isGattConnectedByAddress(String address) {
        Logger.d(LOG_TAG, "isGattConnected address:" + address);
        if (connectedDevice == null) {
            Logger.d(LOG_TAG, "isGattConnected mCurConnetedBluetoothDevice == null");
            return false;
        }
        // A null or empty address returns false. The comparison uses String.equals, so it is exact
        // and case-sensitive.
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        if (!connectedDevice.getAddress().equals(address)) {
            Logger.d(LOG_TAG, "isGattConnected mCurConnetedBluetoothDevice address is same");
            return false;

        }
        return true;
    }


    public final void writeCharacteristic(String uuid, byte[] values) {
        // Data is sent only while connectedDevice is set. Otherwise it is dropped with no error
        // and no log.
        if (connectedDevice != null) {
            bluetoothGattManager.sendData(uuid, values);
        }
    }

    public void getUserName() {
        Logger.d(LOG_TAG, "getUserName");
        // The request helpers each write a short numeric string to UUID_SAY_HELLO: 14 here, then
        // 11, 16 and 17 below. Any answer from the device arrives through onDataReceived.
        writeCharacteristic(UUID_SAY_HELLO, "14".getBytes());
    }

    public void loginWithSession(String appId, String appKey, String sessionId) {
        // Joins the three values with colons; for example, a, b and c are sent as a:b:c.
        String s = appId + ":" + appKey + ":" + sessionId;
        Logger.d(LOG_TAG, "loginWithSession");
        writeCharacteristic(UUID_LOGIN, s.getBytes());
    }

    public void requestLoginState() {
        Logger.d(LOG_TAG, "isLogin ");
        writeCharacteristic(UUID_SAY_HELLO, "11".getBytes());
    }

    public void getDeviceBattery() {
        Logger.d(LOG_TAG, "getDeviceBattery ");
        writeCharacteristic(UUID_SAY_HELLO, "16".getBytes());
    }

    public void getDeviceStorageSpaceUsage() {
        Logger.d(LOG_TAG, "getDeviceStorageSpaceUsage ");
        writeCharacteristic(UUID_SAY_HELLO, "17".getBytes());
    }

    public void requestCaptchaForNumber(String number) {
        Logger.d(LOG_TAG, "getCaptcha number:" + number);
        writeCharacteristic(UUID_GET_CAPTCHA_NUMBER, number.getBytes());
    }

    public void requestCaptchaWithPassword(String number, String password) {
        Logger.d(LOG_TAG, "getCaptcha number:" + number);
        // Sent as number:password. The log line prints only the number.
        writeCharacteristic(UUID_GET_CAPTCHA_NUMBER_PASSWORD, (number + ":" + password).getBytes());
    }

    public void requestCaptcha(String number, String captcha) {
        Logger.d(LOG_TAG, "getCaptcha number:" + number + " captcha:" + captcha);
        writeCharacteristic(UUID_GET_CAPTCHA_CAPTCHA, (number + ":" + captcha).getBytes());
    }

    public void sayHello() {
        Logger.d(LOG_TAG, "sayHello mIsFisrtSayHello:" + isFirstSayHello);
        // Writes 9 before the first hello reply of the session and 10 after. For example, after a
        // connect sayHello sends 9, the reply clears the flag, and the next sayHello sends 10.
        String hello = "" + (isFirstSayHello ? 9 : 10);

        writeCharacteristic(UUID_SAY_HELLO, (hello).getBytes());

    }


    public void setWifiState(boolean wifiState) {
        Logger.d(LOG_TAG, "setWifiState");
        // Like the other Wi-Fi helpers, this does nothing unless a connected session has created
        // the inner machine.
        WifiManagerMachine wifiManagerMachine = gattConnectedState.mWifiManagerMachine;
        if (wifiManagerMachine != null) {
            wifiManagerMachine.requestWifiEnabled(wifiState);
        }
    }

    public void syncWifiState() {
        Logger.d(LOG_TAG, "syncWifiState");
        WifiManagerMachine wifiManagerMachine = gattConnectedState.mWifiManagerMachine;
        if (wifiManagerMachine != null) {
            wifiManagerMachine.syncWifiState();
        }
    }

}
