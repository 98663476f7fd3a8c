/*
 * Runs a hierarchical state machine that configures a device's Wi-Fi over a BLE link, tracks the
 * device's reported Wi-Fi state, brings up a Bluetooth PAN link when a captive portal is reported,
 * and drives the portal check. Public calls such as connectWifi, scanWifiList, requestWifiEnabled
 * and syncWifiState only queue commands, and the states write the matching bytes to BLE
 * characteristics through bleClient. Device notifications and PAN or portal events come back as
 * machine messages, which the current state handles or leaves to its parent states. Results go to
 * the outer handler as MSG_WIFI_STATE, MSG_STATE_WIFI_LIST_CHANGE, MSG_PAN_STATE_EVENT or
 * MSG_STATE_MACHINE messages, with the sub-event in arg1.
 */
package com.elsavia.bluetooth.presenter.wifi;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elsavia.bluetooth.machine.MachineState;
import com.elsavia.bluetooth.machine.StateMachine;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.ui.device.utils.ByteUtils;

import java.nio.ByteBuffer;

import transmission.TransmissionImpl;

@SuppressLint("LongLogTag")
public class WifiManagerMachine extends StateMachine {
    private static final String TAG = "iflynet-WifiManagerMachine";

    /**
     * Return values for processMessage: HANDLED ends the dispatch, and NOT_HANDLED passes the
     * message on to the parent state set up by addState in the constructor.
     */
    private static final boolean HANDLED = true;
    private static final boolean NOT_HANDLED = false;

    // messages processed by the state machine
    private static final int MSG_WIFI_LISTEN = 200;
    private static final int MSG_WIFI_CONNECTING = 201;
    private static final int MSG_WIFI_CONNECTED = 202;
    private static final int MSG_WIFI_DISCONNECTING = 203;
    private static final int MSG_WIFI_DISCONNECTED = 204;
    private static final int MSG_WIFI_NEED_POETAL = 205;
    private static final int MSG_WIFI_NOTNEED_POETAL = 206;
    private static final int MSG_WIFI_UNKNOW = 207;
    private static final int MSG_WIFI_LIST_CHANGE = 208;
    private static final int MSG_WIFI_ON = 209;
    private static final int MSG_WIFI_OFF = 210;
    private static final int MSG_WIFI_NOTIFY = 211;
    private static final int MSG_WIFI_CLEAN = 212;
    private static final int MSG_WIFI_SCAN_ACCESSPOINT = 213;
    private static final int MSG_GATT_UPDATE_INFO_SUCCEED = 307;
    private static final int MSG_GATT_UPDATE_INFO_FAIL = 308;
    private static final int MSG_GATT_SERVICE_BOND_MAC = 309;
    private static final int MSG_GATT_UPTATE_MTU_SUCCEED = 310;
    private static final int MSG_GATT_UPTATE_MTU_FAIL = 311;
    private static final int MSG_PAN_CONNECTED = 401;
    private static final int MSG_PAN_CONNECTING = 402;
    private static final int MSG_PAN_DISCONNECTING = 403;
    private static final int MSG_PAN_DISCONNECED = 404;
    private static final int MSG_STATE_POTTAL_SUCCEED = 501;
    private static final int MSG_STATE_POTTAL_NEED = 502;
    private static final int MSG_STATE_POTTAL_NOTNEED = 503;
    private static final int MSG_STATE_POTTAL_CONNECT_ERROR = 504;

    // messages sent to the handler
    private static final int MSG_WIFI_STATE = 1;
    private static final int MSG_ENABLE_WIFI = 2;
    private static final int MSG_DISABLE_WIFI = 3;
    private static final int MSG_STATE_WIFI_LIST_CHANGE = 5;
    private static final int MSG_PAN_STATE_EVENT = 300;
    private static final int MSG_PAN_CONNECTED_EVENT = 301;
    private static final int MSG_PAN_CONNECTING_EVENT = 302;
    private static final int MSG_PAN_DISCONNECTING_EVENT = 303;
    private static final int MSG_PAN_DISCONNECTED_EVENT = 304;
    private static final int MSG_STATE_MACHINE = 800;
    private static final int MSG_CURRENT_STATE_POTTAL_SUCCEED = 801;
    private static final int MSG_CURRENT_STATE_POTTAL_NEED = 802;
    private static final int MSG_CURRENT_STATE_POTTAL_NOTNEED = 803;
    private static final int MSG_CURRENT_PAN_CONNECTED_STATE = 805;

    /**
     * WifiAccessPoint.parseHex of an access point's security value is compared with this in
     * CMD_CONNECT_WIFI, and only a non-matching value requires a password.
     */
    private static final int SECURITY_NONE = 0;

    // BLE characteristics and commands written to the device
    private static final String UUID_WRITE_DEVICE_WIFI_APPNAME = "00008601-0000-1000-8000-00805F9B34FB";
    private static final String UUID_WRITE_COMMOD = "00008602-0000-1000-8000-00805F9B34FB";
    private static final String UUID_WRITE_DEVICE_WIFI_NAME = "00008603-0000-1000-8000-00805F9B34FB";
    /**
     * Each command is written as the bytes of a one-digit string to the UUID_WRITE_COMMOD
     * characteristic, so the device receives a single ASCII byte.
     */
    private static final String COMMAND_ENABLE_WIFI_DEVICE = "1";
    private static final String COMMAND_DISABLE_WIFI_DEVICE = "2";
    private static final String COMMAND_RESET_WIFI_DEVICE = "3";
    private static final String COMMAND_REFREASH_WIFI_DEVICE = "4";

    /**
     * Static, so this one switch turns logMessage output on or off for every instance.
     */
    public static boolean debugLog = true;

    public Context context;
    public WifiList wifiScanner;
    public WifiPortalControl portalManager;
    public BluetoothPanConfig panManager;

    /**
     * Every outgoing BLE write in this class goes through sendData on this client, addressed by
     * one of the three characteristic UUIDs above.
     */
    public TransmissionImpl bleClient;

    /**
     * Each state object is created once per machine and is registered with its parent in the
     * constructor.
     */
    public IdleState idleState = new IdleState();
    public WifiConfigState wifiConfigState = new WifiConfigState();
    public WifiConnectingState wifiConnectingState = new WifiConnectingState();
    public WifiConnectedState wifiConnectedState = new WifiConnectedState();
    public WifiDisConnectedState wifiDisConnectedState = new WifiDisConnectedState();
    public PortalState portalState = new PortalState();
    public PanConnectedState panConnectedState = new PanConnectedState();
    public PanDisConnectedState panDisConnectedState = new PanDisConnectedState();
    public PortalSucceedState portalSucceedState = new PortalSucceedState();

    /**
     * This is the outer handler that receives result messages, and it is separate from the
     * machine's own handler returned by getHandler().
     */
    public Handler handler;
    /**
     * Set to true by MSG_WIFI_ON, CONNECTING, CONNECTED, list changes and notifications, and set
     * to false only by MSG_WIFI_OFF.
     */
    public boolean wifiEnabled = false;
    /**
     * Static, so the last recorded CONNECTED or DISCONNECTED code is shared by all instances and
     * can be read without one.
     */
    public static int lastWifiState;


    /**
     * Builds the helpers, registers the state tree and starts the underlying machine in idleState
     * through super.start(). The overridden start() below only posts CMD_START, so callers must
     * still call start() before any command is acted on. Until then, IdleState quietly drops every
     * command.
     */
    public WifiManagerMachine(Context context, Handler handler, TransmissionImpl bleClient) {
        super("ConfigWifiStateMachine");
        this.context = context;
        this.handler = handler;
        this.bleClient = bleClient;
        // Both managers get the machine's own handler, not the outer one, so they can post their
        // PAN and portal events back into this machine as messages.
        panManager = new BluetoothPanConfig(context, getHandler());
        portalManager = new WifiPortalControl(context, getHandler());
        wifiScanner = new WifiList(context);

        // Tree: idle → wifiConfig → {connecting, connected → portal → {panConnected →
        // portalSucceed, panDisConnected}, disConnected}. A message that a state leaves unhandled
        // rises along this chain, for example a PAN event in panConnectedState reaches
        // portalState.
        addState(idleState);
        addState(wifiConfigState, idleState);
        addState(wifiConnectingState, wifiConfigState);
        addState(wifiConnectedState, wifiConfigState);
        addState(portalState, wifiConnectedState);
        addState(panConnectedState, portalState);
        addState(portalSucceedState, panConnectedState);
        addState(panDisConnectedState, portalState);
        addState(wifiDisConnectedState, wifiConfigState);

        // The initial state has to be set before the base start runs, or the machine has no state
        // to begin in.
        setInitialState(idleState);
        super.start();
    }

    /**
     * Prints the handling state's class name together with the readable name built by
     * getLogRecString, for example "WifiConfigState CMD_SCAN_WIFI_LIST" for code 602.
     */
    public final void logMessage(Message msg, MachineState state) {
        if (debugLog) {
            String className = state.getClass().getSimpleName();
            Logger.d(TAG, className + " " + getLogRecString(msg));
        }
    }


    /**
     * Only queues CMD_ENABLE_WIFI or CMD_DISABLE_WIFI. The BLE write happens later in
     * WifiConfigState through sendWifiPowerCommand.
     */
    public void requestWifiEnabled(boolean enabled) {
        if (enabled) {
            sendMessage(CMD_ENABLE_WIFI);
        } else {
            sendMessage(CMD_DISABLE_WIFI);
        }
    }
    /**
     * Public command codes that callers and the wrapper methods below post to this machine; they
     * lie in the 600 range, apart from the internal event codes.
     */
    public static final int CMD_CONNECT_WIFI = 601;
    public static final int CMD_SCAN_WIFI_LIST = 602;
    public static final int CMD_SET_WIFI_STATE = 603;
    public static final int CMD_AUTH_PORTAL = 604;
    public static final int CMD_SYNC_WIFI_STATE = 605;
    public static final int CMD_START = 606;
    public static final int CMD_STOP = 607;
    public static final int CMD_CONNECT_PAN = 608;
    public static final int CMD_ENABLE_WIFI = 609;
    public static final int CMD_DISABLE_WIFI = 610;

    /**
     * Encodes the access point and sends the bytes between the buffer's position and its limit, so
     * any bytes before the position are skipped. For example, if the position is 0 and the limit
     * is 40, a 40-byte array is written to the Wi-Fi name characteristic.
     */
    public final void sendAccessPointBytes(WifiAccessPoint wifiAccessPoint) {
        ByteBuffer byteBuffer = wifiAccessPoint.encode();
        byte[] bytes = new byte[byteBuffer.limit() - byteBuffer.position()];
        byteBuffer.get(bytes);
        bleClient.sendData(UUID_WRITE_DEVICE_WIFI_NAME, bytes);

    }

    /**
     * The access point travels in obj and is checked in WifiConfigState before anything is sent; a
     * null obj sends nothing.
     */
    public void connectWifi(WifiAccessPoint wifiAccessPoint) {
        Message msg = Message.obtain();
        msg.what = CMD_CONNECT_WIFI;
        msg.obj = wifiAccessPoint;
        sendMessage(msg);
    }

    /**
     * The cached list is cleared at once on the calling thread, before the queued refresh command
     * is handled, so entries decoded afterwards start from an empty list.
     */
    public void scanWifiList() {
        wifiScanner.clearAll();
        sendMessage(CMD_SCAN_WIFI_LIST);
    }

    /**
     * Root state. Whatever no lower state handles ends here, where only CMD_START, portal success
     * and PAN events have an effect.
     */
    public class IdleState extends MachineState {
        @Override
        public void enter() {
            Logger.d(TAG, "enter: " + getName());
        }

        @Override
        public boolean processMessage(Message msg) {
            logMessage(msg, this);
            Message resultMsg = Message.obtain();
            switch (msg.what) {
                // CMD_START is the only way out of idle, and it is posted by the overridden
                // start().
                case CMD_START:
                    transitionTo(wifiConfigState);
                    break;
                // Also reached when WifiConfigState posts MSG_STATE_POTTAL_SUCCEED for a
                // MSG_WIFI_NOTNEED_POETAL report while no panConnectedState is active: the message
                // rises to this state, which reports portal success to the outer handler.
                case MSG_STATE_POTTAL_SUCCEED:
                    resultMsg.what = MSG_STATE_MACHINE;
                    resultMsg.arg1 = MSG_CURRENT_STATE_POTTAL_SUCCEED;
                    handler.sendMessage(resultMsg);
                    break;

                // PAN events reported while in the Wi-Fi states outside portalState rise to this
                // point and are only forwarded, with no transition.
                case MSG_PAN_CONNECTED:
                    resultMsg.what = MSG_PAN_STATE_EVENT;
                    resultMsg.arg1 = MSG_PAN_CONNECTED_EVENT;
                    handler.sendMessage(resultMsg);
                    break;
                case MSG_PAN_CONNECTING:
                    resultMsg.what = MSG_PAN_STATE_EVENT;
                    resultMsg.arg1 = MSG_PAN_CONNECTING_EVENT;
                    handler.sendMessage(resultMsg);
                    break;
                case MSG_PAN_DISCONNECED:
                    resultMsg.what = MSG_PAN_STATE_EVENT;
                    resultMsg.arg1 = MSG_PAN_DISCONNECTED_EVENT;
                    handler.sendMessage(resultMsg);
                    break;
                case MSG_PAN_DISCONNECTING:
                    resultMsg.what = MSG_PAN_STATE_EVENT;
                    resultMsg.arg1 = MSG_PAN_DISCONNECTING_EVENT;
                    handler.sendMessage(resultMsg);
                    break;
                default:
                    break;
            }
            // Returning HANDLED for every message, including the default case, makes this root
            // state the place where unknown messages are silently dropped.
            return HANDLED;
        }

        @Override
        public void exit() {
            Logger.d(TAG, "exit: " + getName());
            // After this runs, panManager and portalManager are null, so no state that calls them
            // may be entered again afterwards.
            panManager.release();
            portalManager.release();
            panManager = null;
            portalManager = null;
        }
    }


    /**
     * Holds the main BLE command and notification handling for all Wi-Fi substates. Because of
     * that, its transitions also fire when the current state is a child that left the message
     * unhandled.
     */
    public class WifiConfigState extends MachineState {
        @Override
        public void enter() {
            Logger.d(TAG, "WifiConfigState enter");
        }

        @Override
        public boolean processMessage(Message msg) {
            logMessage(msg, this);
            Message resultMsg = Message.obtain();
            switch (msg.what) {
                case MSG_WIFI_LISTEN:
                    // the wifi state reported by the device is carried in arg1
                    resultMsg.arg1 = MSG_ENABLE_WIFI;
                    // Every MSG_WIFI_LISTEN becomes a MSG_WIFI_STATE message for the outer
                    // handler, with arg1 set to MSG_ENABLE_WIFI unless the report is MSG_WIFI_OFF.
                    switch (msg.arg1) {
                        case MSG_WIFI_CONNECTING:
                            wifiEnabled = true;
                            transitionTo(wifiConnectingState);
                            break;
                        case MSG_WIFI_CONNECTED:
                            wifiEnabled = true;
                            setLastWifiState(msg.arg1);
                            Logger.d(TAG, "processMessage mLastWifiState:" + getLastWifiState());
                            transitionTo(wifiConnectedState);
                            break;
                        case MSG_WIFI_DISCONNECTING:
                            break;
                        // Records the state first for CONNECTED and afterwards for DISCONNECTED;
                        // both happen inside this one call, so the order does not change the
                        // stored value.
                        case MSG_WIFI_DISCONNECTED:
                            transitionTo(wifiDisConnectedState);
                            setLastWifiState(msg.arg1);
                            Logger.d(TAG, "processMessage mLastWifiState:" + getLastWifiState());
                            break;
                        // Before entering portalState, the phone's Bluetooth adapter name is
                        // written to the app-name characteristic, and an empty string is written
                        // when no adapter exists.
                        case MSG_WIFI_NEED_POETAL:
                            BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
                            sendSsid(mAdapter != null ? mAdapter.getName() : "");
                            transitionTo(portalState);
                            break;
                        // Posts MSG_STATE_POTTAL_SUCCEED to this machine. panConnectedState
                        // handles it if active, and otherwise it rises to IdleState, which reports
                        // portal success to the outer handler.
                        case MSG_WIFI_NOTNEED_POETAL:
                            sendMessage(MSG_STATE_POTTAL_SUCCEED);
                            break;
                        case MSG_WIFI_ON:
                            wifiEnabled = true;
                            break;
                        // Wi-Fi off is also recorded as a last state of DISCONNECTED, and the
                        // outer handler gets arg1 MSG_DISABLE_WIFI.
                        case MSG_WIFI_OFF:
                            setLastWifiState(MSG_WIFI_DISCONNECTED);
                            wifiEnabled = false;
                            resultMsg.arg1 = MSG_DISABLE_WIFI;
                            break;
                        default:
                            break;
                    }
                    // The obj of the incoming message (for notifications, the access point state's
                    // toString) is passed through unchanged.
                    resultMsg.what = MSG_WIFI_STATE;
                    resultMsg.obj = msg.obj;
                    handler.sendMessage(resultMsg);
                    break;
                case MSG_WIFI_LIST_CHANGE:
                    wifiEnabled = true;
                    resultMsg.what = MSG_STATE_WIFI_LIST_CHANGE;
                    resultMsg.obj = wifiScanner.getAccessPoints();
                    handler.sendMessage(resultMsg);
                    break;
                case MSG_GATT_UPDATE_INFO_SUCCEED:
                case MSG_GATT_UPTATE_MTU_SUCCEED:
                case MSG_GATT_UPTATE_MTU_FAIL:
                    break;
                case MSG_GATT_UPDATE_INFO_FAIL:
                    Logger.d(TAG, "processMessage: MSG_GATT_UPDATE_INFO_FAIL");
                    break;
                // Checks the SSID and, for secured networks, the password before sending. Any
                // failed check logs and sends nothing, and the message still counts as handled.
                case CMD_CONNECT_WIFI:
                    Object obj = msg.obj;
                    if (obj != null) {
                        WifiAccessPoint wifiAccessPoint = (WifiAccessPoint) obj;
                        String mSsid = wifiAccessPoint.getSsid();
                        String mPassword = wifiAccessPoint.getPsk();
                        String mSecurity = wifiAccessPoint.getSecurity() + "";

                        if (mSsid == null || mSsid.equals("")) {
                            Logger.d(TAG, "processMessage: mSSid error");
                            break;
                        }
                        if (TextUtils.isEmpty(mSecurity)) {
                            Logger.d(TAG, "processMessage: mSecurity error");
                            break;
                        } else {
                            Logger.d(TAG, "processMessage: mSecurity " + WifiAccessPoint.parseHex(mSecurity));
                            // Security is a string built from getSecurity() and parsed with
                            // WifiAccessPoint.parseHex, and any parsed value other than
                            // SECURITY_NONE requires a non-empty password.
                            if (WifiAccessPoint.parseHex(mSecurity) != SECURITY_NONE) {
                                if (mPassword == null || mPassword.equals("")) {
                                    Logger.d(TAG, "processMessage: pwd error");
                                    break;
                                }
                            }
                        }
                        Logger.d(TAG, "GattConnectedState handleMessage: " + mSsid);
                        sendAccessPointBytes(wifiAccessPoint);
                    }
                    break;
                // Asks the device to refresh its scan; decoded access points then come back as
                // MSG_WIFI_SCAN_ACCESSPOINT messages.
                case CMD_SCAN_WIFI_LIST:
                    sendRefreshCommand();
                    break;
                // syncWifiState posts this code, and it results in a reset command write to the
                // device.
                case CMD_SYNC_WIFI_STATE:
                    sendResetCommand();
                    break;
                case MSG_WIFI_NOTIFY:
                    // obj must hold a Byte, which is unboxed here. A network id of -1 ends
                    // handling before the scanner is touched.
                    byte netWorkId = (byte) msg.obj;
                    Logger.d(TAG, "onCharacteristicChanged: netid " + netWorkId);
                    if (netWorkId == -1) {
                        Logger.d(TAG, "onCharacteristicChanged:FLAG_UPDATE_SCAN_WIFISTATE netWorkId " + netWorkId);
                        break;
                    } else {
                        // States are reset for the reported network before it is looked up, so the
                        // lookup below sees the updated entry.
                        wifiScanner.resetStatesForNetwork(netWorkId);
                    }
                    WifiAccessPoint wifiAccessPoint = wifiScanner.findByNetworkId(netWorkId);
                    if (wifiAccessPoint == null) {
                        Logger.d(TAG, "onCharacteristicChanged: FLAG_UPDATE_SCAN_WIFISTATE is null");
                        break;
                    }
                    Logger.d(TAG, "onCharacteristicChanged: FLAG_UPDATE_SCAN_WIFISTATE:" + wifiAccessPoint.getSsid() + " State " + wifiAccessPoint.getState());
                    wifiEnabled = true;
                    // The outer handler gets the full list whenever a known network changes, even
                    // when its state is null.
                    resultMsg.what = MSG_STATE_WIFI_LIST_CHANGE;
                    resultMsg.obj = wifiScanner.getAccessPoints();
                    handler.sendMessage(resultMsg);
                    // Turns the access point state into a MSG_WIFI_LISTEN self-message, so the
                    // transition runs later through the same path as a device report. For example,
                    // CONNECTED sets arg1 to 202 and later moves the machine to
                    // wifiConnectedState.
                    if (wifiAccessPoint.getState() != null) {
                        Message wifistate = Message.obtain();
                        wifistate.obj = wifiAccessPoint.getState().toString();
                        wifistate.what = MSG_WIFI_LISTEN;
                        switch (wifiAccessPoint.getState()) {
                            case CONNECTED:
                                wifistate.arg1 = MSG_WIFI_CONNECTED;
                                break;
                            case CONNECTING:
                                wifistate.arg1 = MSG_WIFI_CONNECTING;
                                break;
                            case DISCONNECTED:
                                wifistate.arg1 = MSG_WIFI_DISCONNECTED;
                                break;
                            case DISCONNECTING:
                                wifistate.arg1 = MSG_WIFI_DISCONNECTING;
                                break;
                        }
                        Logger.d(TAG, "######### onCharacteristicChanged:FLAG_UPDATE_SCAN_WIFISTATE " + wifiAccessPoint.getState().toString() + " message.arg2 " + wifistate.arg1 + " " + wifiAccessPoint.getState());
                        // An obtained Message starts with arg1 = 0, so a state outside the four
                        // mapped cases leaves 0 and nothing is posted.
                        if (wifistate.arg1 > 0) {
                            sendMessage(wifistate);
                        }
                    }
                    break;
                case MSG_WIFI_CLEAN:
                    wifiScanner.clearAll();
                    break;
                // obj must be the raw byte[] for one access point. If decode returns null, the
                // entry is skipped, and otherwise it is added or merged into the scanner list.
                case MSG_WIFI_SCAN_ACCESSPOINT:
                    byte[] pduProfiles = (byte[]) msg.obj;
                    Logger.d(TAG, "MSG_WIFI_SCAN_ACCESSPOINT bytes:" + ByteUtils.byteArrToHexString(pduProfiles));
                    WifiAccessPoint decodedAccessPoint = WifiAccessPoint.decode(pduProfiles);
                    if (decodedAccessPoint != null) {
                        Logger.d(TAG, "onCharacteristicChanged-wifiAccessPoint: add Ssid:" + decodedAccessPoint.getSsid());
                        wifiScanner.addOrMerge(decodedAccessPoint);
                    }
                    break;
                case CMD_DISABLE_WIFI:
                    sendWifiPowerCommand(false);
                    break;
                case CMD_ENABLE_WIFI:
                    sendWifiPowerCommand(true);
                    break;
                // Moves back to idle, where later commands other than CMD_START are dropped.
                case CMD_STOP:
                    transitionTo(idleState);
                    break;
                default:
                    // Anything not listed here is passed up to idleState.
                    return NOT_HANDLED;
            }
            return HANDLED;
        }

        @Override
        public void exit() {
            Logger.d(TAG, "WifiConfigState exit");
        }
    }

    /**
     * Entered on a CONNECTING report, and it differs from its parent only in ignoring scan
     * requests.
     */
    public class WifiConnectingState extends MachineState {
        @Override
        public void enter() {
            Logger.d(TAG, "enter: " + getName());
        }

        @Override
        public boolean processMessage(Message msg) {
            logMessage(msg, this);
            switch (msg.what) {

                // Swallowing the scan command here keeps the refresh command from being written to
                // the device while a connection is in progress.
                case CMD_SCAN_WIFI_LIST:
                    Logger.d(TAG, "CMD_SCAN_WIFI_LIST: ignore");
                    break;
                default:
                    return NOT_HANDLED;
            }
            return HANDLED;
        }

        @Override
        public void exit() {
            Logger.d(TAG, "exit: " + getName());
        }
    }

    /**
     * Has no handling of its own, so every message, including a disconnect or portal report, is
     * processed by wifiConfigState.
     */
    public class WifiConnectedState extends MachineState {
        @Override
        public void enter() {
            Logger.d(TAG, "enter: " + getName());
        }

        @Override
        public boolean processMessage(Message msg) {
            logMessage(msg, this);
            return NOT_HANDLED;
        }

        @Override
        public void exit() {
            Logger.d(TAG, "exit: " + getName());
        }
    }

    /**
     * Like the connected state, it passes every message to wifiConfigState, which handles the next
     * state report.
     */
    public class WifiDisConnectedState extends MachineState {
        @Override
        public void enter() {
            Logger.d(TAG, "enter: " + getName());
        }


        @Override
        public boolean processMessage(Message msg) {
            logMessage(msg, this);
            return NOT_HANDLED;

        }

        @Override
        public void exit() {
            Logger.d(TAG, "exit: " + getName());
        }
    }

    /**
     * Entered after a portal is reported. It waits for the device's Bluetooth address to start a
     * PAN link and turns PAN events into child-state transitions.
     */
    public class PortalState extends MachineState {
        @Override
        public void enter() {
            Logger.d(TAG, "enter: " + getName());
        }

        @Override
        public boolean processMessage(Message msg) {
            logMessage(msg, this);
            Message resultMsg = Message.obtain();
            switch (msg.what) {
                // Because the two PAN children leave PAN events unhandled, these cases also run
                // while either of them is active. For example, a disconnect in panConnectedState
                // moves the machine to panDisConnectedState.
                case MSG_PAN_CONNECTED:
                    resultMsg.what = MSG_PAN_STATE_EVENT;
                    resultMsg.arg1 = MSG_PAN_CONNECTED_EVENT;
                    handler.sendMessage(resultMsg);
                    transitionTo(panConnectedState);
                    break;
                case MSG_PAN_CONNECTING:
                    resultMsg.what = MSG_PAN_STATE_EVENT;
                    resultMsg.arg1 = MSG_PAN_CONNECTING_EVENT;
                    handler.sendMessage(resultMsg);
                    break;
                case MSG_PAN_DISCONNECED:
                    resultMsg.what = MSG_PAN_STATE_EVENT;
                    resultMsg.arg1 = MSG_PAN_DISCONNECTED_EVENT;
                    handler.sendMessage(resultMsg);
                    transitionTo(panDisConnectedState);
                    break;
                case MSG_PAN_DISCONNECTING:
                    resultMsg.what = MSG_PAN_STATE_EVENT;
                    resultMsg.arg1 = MSG_PAN_DISCONNECTING_EVENT;
                    handler.sendMessage(resultMsg);
                    break;

                // obj must be the device's BluetoothDevice. If the PAN profile reports it as
                // disconnected, a connect is started, and otherwise the current state is synced,
                // which presumably produces a PAN event.
                case MSG_GATT_SERVICE_BOND_MAC:
                    Logger.d(TAG, "--MSG_GATT_SERVICE_BOND_MAC---");

                    Object obj = msg.obj;
                    if (obj == null) {
                        Logger.d(TAG, "MSG_GATT_SERVICE_BOND_MAC error");
                        break;
                    }
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) obj;
                    if (bluetoothDevice == null) {
                        Logger.d(TAG, "bluetoothDevice null ");
                        break;
                    }
                    if (panManager.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_DISCONNECTED) {
                        panManager.connect(bluetoothDevice);
                    } else {
                        panManager.syncConnectState(bluetoothDevice);
                    }
                    break;

                default:
                    return NOT_HANDLED;
            }
            return HANDLED;
        }

        @Override
        public void exit() {
            Logger.d(TAG, "exit: " + getName());
        }
    }

    /**
     * Active while the PAN link is up. It starts a portal check on entry and reacts to the
     * MSG_STATE_POTTAL_* results.
     */
    public class PanConnectedState extends MachineState {
        @Override
        public void enter() {
            Logger.d(TAG, "enter: " + getName());
            // The outer handler learns about the PAN connection before the portal check starts.
            Message resultMessage = Message.obtain();
            resultMessage.what = MSG_STATE_MACHINE;
            resultMessage.arg1 = MSG_CURRENT_PAN_CONNECTED_STATE;
            handler.sendMessage(resultMessage);

            portalManager.checkValidatedOnce();
        }

        @Override
        public boolean processMessage(Message msg) {
            logMessage(msg, this);
            Message resultMsg = Message.obtain();
            switch (msg.what) {
                // Lets the caller open the portal login screen on demand, whatever the last check
                // reported.
                case CMD_AUTH_PORTAL:
                    portalManager.startLoginActivity();
                    break;
                // The check is cancelled once it succeeds, and the move to portalSucceedState is
                // made only when the PAN profile still reports a connection.
                case MSG_STATE_POTTAL_SUCCEED:
                    resultMsg.what = MSG_STATE_MACHINE;
                    resultMsg.arg1 = MSG_CURRENT_STATE_POTTAL_SUCCEED;
                    handler.sendMessage(resultMsg);
                    portalManager.cancelCheck();
                    if (panManager.isConnected()) {
                        transitionTo(portalSucceedState);
                    } else {
                        Logger.d(TAG, "PortalState Pan disconnect error");
                    }
                    break;
                // The check is not cancelled here, so a later success or not-needed result can
                // still arrive after the user logs in.
                case MSG_STATE_POTTAL_NEED:
                    resultMsg.what = MSG_STATE_MACHINE;
                    resultMsg.arg1 = MSG_CURRENT_STATE_POTTAL_NEED;
                    handler.sendMessage(resultMsg);
                    portalManager.startLoginActivity();
                    break;
                case MSG_STATE_POTTAL_NOTNEED:
                    resultMsg.what = MSG_STATE_MACHINE;
                    resultMsg.arg1 = MSG_CURRENT_STATE_POTTAL_NOTNEED;
                    handler.sendMessage(resultMsg);
                    if (panManager.isConnected()) {
                        transitionTo(portalSucceedState);
                    } else {
                        Logger.d(TAG, "PortalState Pan disconnect error");
                    }
                    break;
                case MSG_STATE_POTTAL_CONNECT_ERROR:
                    Logger.d(TAG, "processMessage: MSG_STATE_POTTAL_CONNECT_ERROR");
                    break;
                default:
                    return NOT_HANDLED;
            }
            return HANDLED;
        }

        /**
         * Any way out of this state cancels the portal check and disconnects the PAN device,
         * including the pass through portalSucceedState.
         */
        @Override
        public void exit() {
            Logger.d(TAG, "exit: " + getName());
            portalManager.cancelCheck();
            panManager.disconnect(panManager.getDevice());
        }
    }

    /**
     * Retries the PAN connection once per entry, 500 ms after entering.
     */
    public class PanDisConnectedState extends MachineState {
        @Override
        public void enter() {
            Logger.d(TAG, "enter: " + getName());
            // The delay gives the PAN profile time to settle after the disconnect before a
            // reconnect is tried.
            sendMessageDelayed(CMD_CONNECT_PAN, 500);
        }

        @Override
        public boolean processMessage(Message msg) {
            logMessage(msg, this);
            switch (msg.what) {
                case CMD_CONNECT_PAN:
                    // Clears any duplicate pending retry, so a single connect attempt is made per
                    // message.
                    removeMessages(CMD_CONNECT_PAN);
                    BluetoothDevice bluetoothDevice = panManager.getDevice();
                    // Reconnects the last PAN device only if the profile still reports it as
                    // disconnected, and a link that is already coming back is left alone.
                    if (panManager.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_DISCONNECTED) {
                        panManager.connect(bluetoothDevice);
                    }
                    break;
                default:
                    return NOT_HANDLED;
            }
            return HANDLED;
        }

        @Override
        public void exit() {
            Logger.d(TAG, "exit: " + getName());
            // Dropping the pending retry on exit keeps a late CMD_CONNECT_PAN from running in a
            // state that does not handle it.
            removeMessages(CMD_CONNECT_PAN);
        }
    }

    /**
     * A pass-through state whose entry moves straight on to wifiConnectedState. Leaving it exits
     * panConnectedState and portalState on the way, so panConnectedState's exit cancels the check
     * and disconnects PAN.
     */
    public class PortalSucceedState extends MachineState {
        @Override
        public void enter() {
            Logger.d(TAG, "enter: " + getName());
            transitionTo(wifiConnectedState);
        }

        @Override
        public boolean processMessage(Message msg) {
            logMessage(msg, this);
            // CMD_STOP still rises to wifiConfigState so the machine can stop, and every other
            // message is swallowed while this state is current.
            switch (msg.what) {
                case CMD_STOP:
                    return NOT_HANDLED;
                default:
                    return HANDLED;
            }
        }

        @Override
        public void exit() {
            Logger.d(TAG, "exit: " + getName());
        }
    }

    @Override
    public String getLogRecString(Message msg) {
        switch (msg.what) {
            case MSG_WIFI_LISTEN:
                switch (msg.arg1) {
                    case MSG_WIFI_CONNECTING:
                        return "MSG_WIFI_CONNECTING";
                    case MSG_WIFI_CONNECTED:
                        return "MSG_WIFI_CONNECTED";
                    case MSG_WIFI_DISCONNECTING:
                        return "MSG_WIFI_DISCONNECTING";
                    case MSG_WIFI_DISCONNECTED:
                        return "MSG_WIFI_DISCONNECTED";
                    case MSG_WIFI_NEED_POETAL:
                        return "MSG_WIFI_NEED_POETAL";
                    case MSG_WIFI_NOTNEED_POETAL:
                        return "MSG_WIFI_NOTNEED_POETAL";
                    case MSG_WIFI_UNKNOW:
                        return "MSG_WIFI_UNKNOW";
                    case MSG_WIFI_ON:
                        return "MSG_WIFI_ON";
                    case MSG_WIFI_OFF:
                        return "MSG_WIFI_OFF";
                    default:
                        // An unlisted sub-code is logged with its number, for example arg1 = 1
                        // gives "MSG_WIFI_UNKNOW 1".
                        return "MSG_WIFI_UNKNOW " + msg.arg1;
                }
            case MSG_WIFI_LIST_CHANGE:
                return "MSG_WIFI_LIST_CHANGE";
            case MSG_GATT_UPDATE_INFO_SUCCEED:
                return "MSG_GATT_UPDATE_INFO_SUCCEED";
            case MSG_GATT_UPDATE_INFO_FAIL:
                return "MSG_GATT_UPDATE_INFO_FAIL";
            case MSG_GATT_SERVICE_BOND_MAC:
                return "MSG_GATT_SERVICE_BOND_MAC";
            case MSG_GATT_UPTATE_MTU_SUCCEED:
                return "MSG_GATT_UPTATE_MTU_SUCCEED";
            case MSG_GATT_UPTATE_MTU_FAIL:
                return "MSG_GATT_UPTATE_MTU_FAIL";

            case MSG_PAN_CONNECTED:
                return "MSG_PAN_CONNECTED";
            case MSG_PAN_CONNECTING:
                return "MSG_PAN_CONNECTING";
            case MSG_PAN_DISCONNECTING:
                return "MSG_PAN_DISCONNECTING";
            case MSG_PAN_DISCONNECED:
                return "MSG_PAN_DISCONNECED";

            case MSG_STATE_POTTAL_SUCCEED:
                return "MSG_STATE_POTTAL_SUCCEED";
            case MSG_STATE_POTTAL_NEED:
                return "MSG_STATE_POTTAL_NEED";
            case MSG_STATE_POTTAL_NOTNEED:
                return "MSG_STATE_POTTAL_NOTNEED";
            case MSG_STATE_POTTAL_CONNECT_ERROR:
                return "MSG_STATE_POTTAL_CONNECT_ERROR";

            case CMD_CONNECT_WIFI:
                return "CMD_CONNECT_WIFI";
            case CMD_SCAN_WIFI_LIST:
                return "CMD_SCAN_WIFI_LIST";
            case CMD_SET_WIFI_STATE:
                return "CMD_SET_WIFI_STATE";
            case CMD_AUTH_PORTAL:
                return "CMD_AUTH_PORTAL";
            case CMD_SYNC_WIFI_STATE:
                return "CMD_SYNC_WIFI_STATE";
            case CMD_START:
                return "CMD_START";
            case CMD_STOP:
                return "CMD_STOP";
            case CMD_CONNECT_PAN:
                return "CMD_CONNECT_PAN";
            case CMD_ENABLE_WIFI:
                return "CMD_ENABLE_WIFI";
            case CMD_DISABLE_WIFI:
                return "CMD_DISABLE_WIFI";
            default:
                return "unknow what:" + msg.what;
        }
    }

    //交互命令
    public final void sendRefreshCommand() {
        // Writes the one-byte refresh command "4" to the command characteristic, and the device
        // answers with scan results.
        byte[] commandRefreashWifiData = COMMAND_REFREASH_WIFI_DEVICE.getBytes();
        bleClient.sendData(UUID_WRITE_COMMOD, commandRefreashWifiData);
    }

    /**
     * Writes the given name as bytes in the platform's default charset. A null argument would
     * throw here, and the only call in this class passes the adapter name or "".
     */
    public final void sendSsid(String ssid) {
        byte[] bytesAppname = ssid.getBytes();
        bleClient.sendData(UUID_WRITE_DEVICE_WIFI_APPNAME, bytesAppname);
    }

    /**
     * Writes the one-byte reset command "3", used by CMD_SYNC_WIFI_STATE to ask the device to
     * report its state again.
     */
    public final void sendResetCommand() {
        byte[] commandResetWifiData = COMMAND_RESET_WIFI_DEVICE.getBytes();
        bleClient.sendData(UUID_WRITE_COMMOD, commandResetWifiData);
    }

    /**
     * Returns 0 until a CONNECTED, DISCONNECTED or OFF report has been processed.
     */
    public static int getLastWifiState() {
        return lastWifiState;
    }

    public static void setLastWifiState(int lastWifiState) {
        WifiManagerMachine.lastWifiState = lastWifiState;
    }

    /**
     * Reads from the scanner's cached list, which scanWifiList and MSG_WIFI_CLEAN empty and scan
     * results fill.
     */
    public WifiAccessPoint getCurrentAccessPoint() {
        return wifiScanner.getConnectedAccessPoint();
    }

    /**
     * true writes command "1" and false writes "2", both to the same command characteristic.
     */
    public final void sendWifiPowerCommand(boolean powerOn) {
        byte[] bleCommandData = powerOn ? COMMAND_ENABLE_WIFI_DEVICE.getBytes() : COMMAND_DISABLE_WIFI_DEVICE.getBytes();
        bleClient.sendData(UUID_WRITE_COMMOD, bleCommandData);
    }

    /**
     * Only queues the command; outside wifiConfigState and its children, IdleState drops it.
     */
    public void syncWifiState() {
        sendMessage(CMD_SYNC_WIFI_STATE);
    }

    /**
     * Overrides the base start, which the constructor already called, so that this call only posts
     * CMD_START and moves the machine from idle to wifiConfigState.
     */
    @Override
    public void start() {
        sendMessage(CMD_START);
    }
}
