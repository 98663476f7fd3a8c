/*
 * Runs Wi-Fi and PAN connection handling as a hierarchical state machine. Incoming events move it
 * between nested states and are re-sent as numbered messages on the caller's Handler. The
 * constructor builds Idle → WifiConfig → {Connecting, Connected, DisConnected}, with Connected →
 * Portal → {PanConnected → PortalSucceed, PanDisConnected}, and starts in Idle; start() then sends
 * CMD_START to enter WifiConfigState. Wi-Fi work goes to WifiCallback, PAN links to PanManager and
 * portal checks to WifiHelper, and a state returns NOT_HANDLED to pass a message to its parent.
 * The static lastWifiState backs isWifiConnected.
 */
package com.elsavia.net.wifi;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elsavia.net.machine.StateMachine;

import sdk.link.core.device.DeviceFinder;
import sdk.link.core.device.PanManager;
import sdk.link.core.device.PortalChecker;
import sdk.link.core.device.WifiCallback;
import sdk.link.core.portal.WifiHelper;
import sdk.link.core.state.BaseState;

@SuppressLint("LongLogTag")
public class WifiManagerMachine extends StateMachine {
    private static final String TAG = "ConfigWifiStateMachine";
    /**
     * Gates logMessage; static, so one switch covers every instance.
     */
    private static boolean debugLog = true;
    private Context context;
    private PanManager panManager;
    private WifiHelper wifiHelper;
    private DeviceFinder deviceFinder;
    /**
     * Does the real Wi-Fi work (connect, scan, sync, enable/disable, reset) for WifiConfigState;
     * the machine only validates and routes requests.
     */
    private WifiCallback callback;

    private IdleState idleState = new IdleState();
    private WifiConfigState wifiConfigState = new WifiConfigState();
    private WifiConnectingState wifiConnectingState = new WifiConnectingState();
    private WifiConnectedState wifiConnectedState = new WifiConnectedState();
    private WifiDisConnectedState wifiDisConnectedState = new WifiDisConnectedState();
    private PortalState portalState = new PortalState();
    private PanConnectedState panConnectedState = new PanConnectedState();
    private PanDisConnectedState panDisConnectedState = new PanDisConnectedState();
    private PortalSucceedState portalSucceedState = new PortalSucceedState();

    /**
     * The caller's Handler that receives the translated messages (what 1, 5, 300 or 800). It is
     * separate from getHandler(), which feeds this machine.
     */
    private Handler handler;

    /**
     * Static, so it is shared by all instances and outlives any one machine. WifiConfigState sets
     * it to MSG_WIFI_CONNECTED or MSG_WIFI_DISCONNECTED, and MSG_WIFI_OFF also stores
     * MSG_WIFI_DISCONNECTED.
     */
    private static int lastWifiState;

    private boolean wifiActive;

    /**
     * The machine is already running when this returns, because super.start() is called here.
     * Callers still need start() (CMD_START) to leave Idle.
     */
    public WifiManagerMachine(Context con, Handler handler, WifiCallback callback,
                              DeviceFinder deviceFinder) {
        super(TAG);
        context = con;
        this.handler = handler;
        this.callback = callback;
        // Both helpers are given this machine's handler, so the PAN and portal events they report
        // come back as messages to the current state.
        panManager = new PanManager(con, getHandler());
        wifiHelper = new WifiHelper(con, getHandler());
        this.deviceFinder = deviceFinder;
        // Each addState(child, parent) call names the parent that receives messages the child
        // returns NOT_HANDLED for. Parents must be added before their children, which is why Idle
        // comes first.
        addState(idleState);
        addState(wifiConfigState, idleState);
        addState(wifiConnectingState, wifiConfigState);
        addState(wifiConnectedState, wifiConfigState);
        addState(portalState, wifiConnectedState);// 中间状态
        addState(panConnectedState, portalState);
        addState(portalSucceedState, panConnectedState);// portal succeed
        addState(panDisConnectedState, portalState);

        addState(wifiDisConnectedState, wifiConfigState);
        setInitialState(idleState);
        // This calls the base start. The overridden start() below only sends CMD_START.
        super.start();
    }

    /**
     * Maps MessageType codes to their names for log labels. Codes with no case fall to the
     * default, so 611 gives "unknow what:611". Code 200 is named by getLogRecString instead.
     */
    protected String getWhatToString(int what) {
        switch (what) {
            case MessageType.MSG_WIFI_LIST_CHANGE:
                return "MSG_WIFI_LIST_CHANGE";
            case MessageType.CMD_CONNECT_WIFI:
                return "CMD_CONNECT_WIFI";

            case MessageType.CMD_SCAN_WIFI_LIST:
                return "CMD_SCAN_WIFI_LIST";

            case MessageType.CMD_SET_WIFI_STATE:
                return "CMD_SET_WIFI_STATE";

            case MessageType.CMD_AUTH_PORTAL:
                return "CMD_AUTH_PORTAL";

            case MessageType.CMD_SYNC_WIFI_STATE:
                return "CMD_SYNC_WIFI_STATE";

            case MessageType.CMD_START:
                return "CMD_START";

            case MessageType.CMD_STOP:
                return "CMD_STOP";

            case MessageType.CMD_CONNECT_PAN:
                return "CMD_CONNECT_PAN";

            case MessageType.CMD_ENABLE_WIFI:
                return "CMD_ENABLE_WIFI";

            case MessageType.CMD_DISABLE_WIFI:
                return "CMD_DISABLE_WIFI";

            case MessageType.MSG_GATT_UPDATE_INFO_SUCCEED:
                return "MSG_GATT_UPDATE_INFO_SUCCEED";
            case MessageType.MSG_GATT_UPDATE_INFO_FAIL:
                return "MSG_GATT_UPDATE_INFO_FAIL";
            case MessageType.MSG_GATT_SERVICE_BOND_MAC:
                return "MSG_GATT_SERVICE_BOND_MAC";
            case MessageType.MSG_GATT_UPTATE_MTU_SUCCEED:
                return "MSG_GATT_UPTATE_MTU_SUCCEED";
            case MessageType.MSG_GATT_UPTATE_MTU_FAIL:
                return "MSG_GATT_UPTATE_MTU_FAIL";
            case MessageType.MSG_PAN_CONNECTED:
                return "MSG_PAN_CONNECTED";
            case MessageType.MSG_PAN_CONNECTING:
                return "MSG_PAN_CONNECTING";
            case MessageType.MSG_PAN_DISCONNECTING:
                return "MSG_PAN_DISCONNECTING";
            case MessageType.MSG_PAN_DISCONNECED:
                return "MSG_PAN_DISCONNECED";
            case MessageType.MSG_STATE_POTTAL_SUCCEED:
                return "MSG_STATE_POTTAL_SUCCEED";
            case MessageType.MSG_STATE_POTTAL_NEED:
                return "MSG_STATE_POTTAL_NEED";
            case MessageType.MSG_STATE_POTTAL_NOTNEED:
                return "MSG_STATE_POTTAL_NOTNEED";
            case MessageType.MSG_STATE_POTTAL_CONNECT_ERROR:
                return "MSG_STATE_POTTAL_CONNECT_ERROR";
            default:
                return "unknow what:" + what;
        }
    }

    @Override
    public String getLogRecString(Message msg) {
        // wifi state changes carry the actual state in arg1
        if (msg.what == 200) {
            // Example: what 200 with an arg1 not listed here, such as 42, gives "MSG_WIFI_UNKNOW
            // 42".
            switch (msg.arg1) {
                case MessageType.MSG_WIFI_CONNECTING:
                    return "MSG_WIFI_CONNECTING";
                case MessageType.MSG_WIFI_CONNECTED:
                    return "MSG_WIFI_CONNECTED";
                case MessageType.MSG_WIFI_DISCONNECTING:
                    return "MSG_WIFI_DISCONNECTING";
                case MessageType.MSG_WIFI_DISCONNECTED:
                    return "MSG_WIFI_DISCONNECTED";
                case MessageType.MSG_WIFI_NEED_POETAL:
                    return "MSG_WIFI_NEED_POETAL";
                case MessageType.MSG_WIFI_NOTNEED_POETAL:
                    return "MSG_WIFI_NOTNEED_POETAL";
                case MessageType.MSG_WIFI_UNKNOW:
                    return "MSG_WIFI_UNKNOW";
                case MessageType.MSG_WIFI_ON:
                    return "MSG_WIFI_ON";
                case MessageType.MSG_WIFI_OFF:
                    return "MSG_WIFI_OFF";
                default:
                    return "MSG_WIFI_UNKNOW " + msg.arg1;
            }
        }
        return getWhatToString(msg.what);
    }

    /**
     * Builds a label from the state's class name and the message label, but only while debugLog is
     * true.
     */
    private void logMessage(Message msg, BaseState s) {
        if (debugLog) {
            String log = s.getClass().getSimpleName() + " " + getLogRecString(msg);
        }
    }


    /**
     * Idle is the root state. It takes CMD_START and relays PAN and portal-success events, and
     * everything that bubbles up from child states ends here.
     */
    public class IdleState extends BaseState {
        @Override
        public void enter() {
            String log = "enter: " + getName();
        }

        /**
         * Releases both helpers made in the constructor and nulls the fields. The Portal and Pan
         * states call them, so none of those may run after this exit.
         */
        @Override
        public void exit() {
            String log = "exit: " + getName();
            panManager.release();
            wifiHelper.release();
            panManager = null;
            wifiHelper = null;
        }

        /**
         * Always returns HANDLED, so unhandled messages from any descendant are consumed here
         * without error. Example: MSG_STATE_POTTAL_NOTNEED sent while in WifiConfigState falls
         * through WifiConfig's default and is dropped here.
         */
        @Override
        public boolean processMessage(Message msg) {
            logMessage(msg, this);
            Message transferMsg = Message.obtain();
            switch (msg.what) {
                case MessageType.CMD_START:
                    transitionTo(wifiConfigState);
                    break;
                // PAN events become what 300 on the caller's handler: connecting → arg1 302,
                // connected → 301, disconnecting → 303, disconnected → 304. PortalState uses the
                // same mapping.
                case MessageType.MSG_PAN_CONNECTING:
                    transferMsg.what = 300;
                    transferMsg.arg1 = 302;
                    handler.sendMessage(transferMsg);
                    break;
                case MessageType.MSG_PAN_CONNECTED:
                    transferMsg.what = 300;
                    transferMsg.arg1 = 301;
                    handler.sendMessage(transferMsg);
                    break;
                case MessageType.MSG_PAN_DISCONNECTING:
                    transferMsg.what = 300;
                    transferMsg.arg1 = 303;
                    handler.sendMessage(transferMsg);
                    break;
                case MessageType.MSG_PAN_DISCONNECED:
                    transferMsg.what = 300;
                    transferMsg.arg1 = 304;
                    handler.sendMessage(transferMsg);
                    break;
                // Idle relays portal success as what 800 / arg1 801, the same pair
                // PanConnectedState sends.
                case MessageType.MSG_STATE_POTTAL_SUCCEED:
                    transferMsg.what = 800;
                    transferMsg.arg1 = 801;
                    handler.sendMessage(transferMsg);
                    break;
            }
            return HANDLED;
        }
    }

    // 主状态，处理wifi 扫描，连接
    public class WifiConfigState extends BaseState {

        /**
         * Has no entry or exit work, so moving between its children does not touch the helpers.
         */
        @Override
        public void enter() {
        }

        @Override
        public void exit() {
        }

        /**
         * Main handler for Wi-Fi status, scan results and user commands; Connecting and Connected
         * defer to it. Every case below returns HANDLED except the default.
         */
        @Override
        public boolean processMessage(Message msg) {
            logMessage(msg, this);
            Message transferMsg = Message.obtain();
            switch (msg.what) {
                // what 200 carries the Wi-Fi state in arg1. After the inner switch, every
                // sub-state, including ones with no case, is relayed as what 1 with msg.obj. arg1
                // is 2, or 3 after MSG_WIFI_OFF.
                case 200:
                    transferMsg.arg1 = 2;
                    switch (msg.arg1) {
                        case MessageType.MSG_WIFI_CONNECTING:
                            wifiActive = true;
                            transitionTo(wifiConnectingState);
                            break;
                        case MessageType.MSG_WIFI_CONNECTED:
                            wifiActive = true;
                            // Only the connected and disconnected cases update lastWifiState, so
                            // isWifiConnected keeps its last value through connecting or portal
                            // events.
                            lastWifiState = msg.arg1;
                            String connectedLog = "processMessage mLastWifiState:" + lastWifiState;
                            transitionTo(wifiConnectedState);
                            break;
                        case MessageType.MSG_WIFI_DISCONNECTING:
                            break;
                        case MessageType.MSG_WIFI_DISCONNECTED:
                            transitionTo(wifiDisConnectedState);
                            lastWifiState = msg.arg1;
                            String disconnectedLog = "processMessage mLastWifiState:" + lastWifiState;
                            break;
                        // The PortalChecker's check() result is passed to setWifiState before the
                        // move into PortalState, where PAN bonding is handled.
                        case MessageType.MSG_WIFI_NEED_POETAL:
                            PortalChecker wifiPortalChecker = new PortalChecker(context, null);
                            callback.setWifiState(wifiPortalChecker.check());
                            transitionTo(portalState);
                            break;
                        // Re-posts the event to this machine. It does something only if
                        // PanConnectedState is current; otherwise it reaches Idle and is dropped.
                        case MessageType.MSG_WIFI_NOTNEED_POETAL:
                            sendMessage(MessageType.MSG_STATE_POTTAL_NOTNEED);
                            break;
                        case MessageType.MSG_WIFI_UNKNOW:
                            break;
                        case MessageType.MSG_WIFI_ON:
                            wifiActive = true;
                            break;
                        case MessageType.MSG_WIFI_OFF:
                            // Wi-Fi off counts as disconnected for isWifiConnected, but the state
                            // is not changed.
                            lastWifiState = MessageType.MSG_WIFI_DISCONNECTED;
                            wifiActive = false;
                            transferMsg.arg1 = 3;
                            break;
                    }

                    transferMsg.what = 1;
                    transferMsg.obj = msg.obj;
                    handler.sendMessage(transferMsg);
                    break;
                case MessageType.MSG_WIFI_LIST_CHANGE:
                    wifiActive = true;
                    transferMsg.what = 5;
                    transferMsg.obj = msg.obj;
                    handler.sendMessage(transferMsg);
                    break;
                // A request is dropped silently (still HANDLED) if obj is null, the SSID is null
                // or empty, or the security string is empty.
                case MessageType.CMD_CONNECT_WIFI:
                    if (msg.obj == null) {
                        return HANDLED;
                    }
                    WifiAccessPoint wifiAP = (WifiAccessPoint) msg.obj;
                    String ssid = wifiAP.getSsid();
                    String pwd = wifiAP.getPreSharedKey();
                    String mSecurity = "" + wifiAP.getSecurity();
                    if (ssid == null || ssid.equals("") || TextUtils.isEmpty(mSecurity)) {
                        return HANDLED;
                    }

                    int ts = WifiAccessPoint.parseHexInt(mSecurity);
                    String securityLog = "processMessage: mSecurity " + ts;
                    // Security is read as hex. A value that parses to 0 allows an empty key; any
                    // other value needs a non-empty key. Example: security "0" with key "" goes on
                    // to connectWifi, while "2" with key "" is dropped.
                    if (WifiAccessPoint.parseHexInt(mSecurity) != 0
                            && (pwd == null || pwd.equals(""))) {
                        return HANDLED;
                    }
                    String connectLog = "GattConnectedState handleMessage: "
                            + ssid + " "
                            + pwd;
                    callback.connectWifi(wifiAP);
                    break;
                case MessageType.CMD_SCAN_WIFI_LIST:
                    callback.scanWifiList();
                    break;
                case MessageType.CMD_SYNC_WIFI_STATE:
                    callback.syncWifiState();
                    break;
                // Goes back to Idle, the parent, so Idle's exit does not run and the helpers stay
                // alive.
                case MessageType.CMD_STOP:
                    transitionTo(idleState);
                    break;

                case MessageType.CMD_ENABLE_WIFI:
                    callback.setWifiState(true);
                    break;
                case MessageType.CMD_DISABLE_WIFI:
                    callback.setWifiState(false);
                    break;
                // Code 611 has no name in getWhatToString and simply calls callback.reset().
                case 611:
                    callback.reset();
                    break;
                // These GATT results are swallowed here so they never reach Idle.
                case MessageType.MSG_GATT_UPDATE_INFO_SUCCEED:
                case MessageType.MSG_GATT_UPDATE_INFO_FAIL:
                case MessageType.MSG_GATT_UPTATE_MTU_SUCCEED:
                case MessageType.MSG_GATT_UPTATE_MTU_FAIL:
                    break;
                default:
                    return NOT_HANDLED;
            }

            return HANDLED;
        }
    }

    /**
     * While connecting, scan requests are ignored. Everything else is handled by WifiConfigState.
     */
    public class WifiConnectingState extends BaseState {

        @Override
        public void enter() {
            String log = "enter: " + getName();

        }

        @Override
        public void exit() {
            String log = "exit: " + getName();
        }

        @Override
        public boolean processMessage(Message msg) {
            logMessage(msg, this);

            switch (msg.what) {

                case MessageType.CMD_SCAN_WIFI_LIST:
                    return HANDLED;
                default:
                    return NOT_HANDLED;
            }
        }
    }

    /**
     * Has no handling of its own. Wi-Fi messages go to WifiConfigState, and its child PortalState
     * handles the PAN events.
     */
    public class WifiConnectedState extends BaseState {

        @Override
        public void enter() {
            String log = "enter: " + getName();
        }

        @Override
        public void exit() {
            String log = "exit: " + getName();
        }

        @Override
        public boolean processMessage(Message msg) {
            logMessage(msg, this);

            // Passing every message up keeps Wi-Fi status and commands working while connected and
            // in the portal states below.
            return NOT_HANDLED;
        }
    }

    /**
     * Relays PAN events to the caller, moves to PanConnected or PanDisConnected when the link
     * changes, and starts PAN on a bonded device named by MAC.
     */
    public class PortalState extends BaseState {
        @Override
        public void enter() {
            String log = "enter: " + getName();
        }

        @Override
        public void exit() {
            String log = "exit: " + getName();
        }

        @Override
        public boolean processMessage(Message msg) {
            logMessage(msg, this);
            Message transferMsg = Message.obtain();

            switch (msg.what) {
                case MessageType.MSG_PAN_CONNECTING:
                    transferMsg.what = 300;
                    transferMsg.arg1 = 302;
                    handler.sendMessage(transferMsg);
                    break;
                case MessageType.MSG_PAN_CONNECTED:
                    transferMsg.what = 300;
                    transferMsg.arg1 = 301;
                    handler.sendMessage(transferMsg);
                    transitionTo(panConnectedState);
                    break;
                case MessageType.MSG_PAN_DISCONNECTING:
                    transferMsg.what = 300;
                    transferMsg.arg1 = 303;
                    handler.sendMessage(transferMsg);
                    break;
                case MessageType.MSG_PAN_DISCONNECED:
                    transferMsg.what = 300;
                    transferMsg.arg1 = 304;
                    handler.sendMessage(transferMsg);
                    transitionTo(panDisConnectedState);
                    break;
                // msg.obj must be a MAC String. A device that is not found among bonded devices is
                // ignored. A connection state of 0 leads to connect, and any other value to
                // reconnect.
                case MessageType.MSG_GATT_SERVICE_BOND_MAC:
                    if (msg.obj != null) {
                        String mac = (String) msg.obj;
                        BluetoothDevice device = deviceFinder.findBondedDevice(mac);
                        if (device == null) {
                            String log = "MSG_GATT_SERVICE_BOND_MAC: bond not find " + mac;
                        } else if (panManager.getConnectionState(device) == 0) {
                            panManager.connect(device);
                        } else {
                            panManager.reconnect(device);
                        }
                    }
                    break;
                default:
                    return NOT_HANDLED;
            }

            return HANDLED;
        }
    }

    /**
     * Transient state entered after a portal success or not-needed result while PAN is connected.
     */
    public class PortalSucceedState extends BaseState {
        @Override
        public void enter() {
            String log = "enter: " + getName();
            // Moves straight on to WifiConnectedState, an ancestor. Leaving this branch also runs
            // PanConnectedState.exit, which stops the portal check and disconnects PAN.
            transitionTo(wifiConnectedState);
        }

        @Override
        public void exit() {
            String log = "exit: " + getName();

        }

        @Override
        public boolean processMessage(Message msg) {
            logMessage(msg, this);

            // Swallows all messages except CMD_STOP, which goes up the chain to WifiConfigState
            // and leads back to Idle.
            switch (msg.what) {
                case MessageType.CMD_STOP:
                    return NOT_HANDLED;
                default:
                    return HANDLED;
            }
        }
    }

    /**
     * Active while PAN is up. It runs the portal check and reports each result to the caller as
     * what 800 with arg1 801 (succeed), 802 (need) or 803 (not needed); 805 is sent on entry.
     */
    public class PanConnectedState extends BaseState {

        @Override
        public void enter() {

            String log = "enter: " + getName();
            Message transferMsg = Message.obtain();
            transferMsg.what = 800;
            transferMsg.arg1 = 805;
            handler.sendMessage(transferMsg);
            // The portal check reports back through this machine's handler as the
            // MSG_STATE_POTTAL_* messages handled below.
            wifiHelper.startPortalCheck();

        }

        @Override
        public void exit() {
            String log = "exit: " + getName();
            // Any exit stops the portal check and drops the current PAN device, including the exit
            // caused by reaching PortalSucceedState and then moving up.
            wifiHelper.stopPortalCheck();
            panManager.disconnect(panManager.getCurrentDevice());
        }

        @Override
        public boolean processMessage(Message msg) {
            logMessage(msg, this);
            Message transferMsg = Message.obtain();
            switch (msg.what) {
                // Connect errors are consumed without any message to the caller or change of
                // state.
                case MessageType.MSG_STATE_POTTAL_CONNECT_ERROR:
                    break;
                case MessageType.MSG_STATE_POTTAL_SUCCEED:
                    transferMsg.what = 800;
                    transferMsg.arg1 = 801;
                    handler.sendMessage(transferMsg);
                    wifiHelper.stopPortalCheck();
                    // The caller is told of success even when PAN has dropped. The move to
                    // PortalSucceedState happens only while PAN is still connected.
                    if (panManager.isConnected()) {
                        transitionTo(portalSucceedState);
                    }
                    break;
                // Unlike success, this does not stop the check here; exit does that if the move to
                // PortalSucceedState happens.
                case MessageType.MSG_STATE_POTTAL_NOTNEED:
                    transferMsg.what = 800;
                    transferMsg.arg1 = 803;
                    handler.sendMessage(transferMsg);
                    if (panManager.isConnected()) {
                        transitionTo(portalSucceedState);
                    }

                    break;
                // The caller is notified before authPortal starts, and the check result arrives
                // later as another message.
                case MessageType.MSG_STATE_POTTAL_NEED:// 连接portal
                    transferMsg.what = 800;
                    transferMsg.arg1 = 802;
                    handler.sendMessage(transferMsg);
                    wifiHelper.authPortal();
                    break;
                case MessageType.CMD_AUTH_PORTAL:
                    wifiHelper.authPortal();
                    break;
                default:
                    return NOT_HANDLED;
            }

            return HANDLED;
        }
    }

    /**
     * Tries once to bring PAN back after a 500 ms delay each time it is entered.
     */
    public class PanDisConnectedState extends BaseState {
        @Override
        public void enter() {
            String log = "enter: " + getName();
            // Delayed rather than immediate, so PAN has time to settle. exit removes the pending
            // message if the state is left first.
            sendMessageDelayed(MessageType.CMD_CONNECT_PAN, 500);
        }

        @Override
        public void exit() {
            String log = "exit: " + getName();
            removeMessage(MessageType.CMD_CONNECT_PAN);
        }

        @Override
        public boolean processMessage(Message msg) {
            logMessage(msg, this);
            switch (msg.what) {
                case MessageType.CMD_CONNECT_PAN:
                    // Clears any duplicate queued attempts before trying. Nothing reposts the
                    // message, so it is one attempt per entry.
                    cancelMessage(MessageType.CMD_CONNECT_PAN);
                    if (deviceFinder != null) {
                        BluetoothDevice device = panManager.getCurrentDevice();
                        int panState = panManager.getConnectionState(device);
                        // Connects only when the current device reports state 0, the same check
                        // PortalState uses before connect.
                        if (panState == 0) {
                            panManager.connect(device);
                        }
                    }
                    break;
                default:
                    return NOT_HANDLED;
            }
            return HANDLED;
        }
    }

    /**
     * Marker state for a disconnected link. Every message goes to WifiConfigState, so a later
     * connecting or connected event can move out of it.
     */
    public class WifiDisConnectedState extends BaseState {
        @Override
        public void enter() {
            String log = "enter: " + getName();
        }

        @Override
        public void exit() {
            String log = "exit: " + getName();
        }

        @Override
        public boolean processMessage(Message msg) {
            logMessage(msg, this);

            return NOT_HANDLED;
        }
    }

    /**
     * The public request methods only post commands. State is read and changed on the machine's
     * own thread, in whatever state is current.
     */
    public void scanWifi() {
        sendMessage(MessageType.CMD_SCAN_WIFI_LIST);
    }

    /**
     * Overrides the base start, which the constructor already ran, so calling this only moves Idle
     * into WifiConfigState.
     */
    @Override
    public void start() {
        sendMessage(MessageType.CMD_START);
    }

    /**
     * The access point is checked later in WifiConfigState. An invalid one is dropped without any
     * reply.
     */
    public void connectWifi(WifiAccessPoint wifiAp) {
        Message msg = Message.obtain();
        msg.what = MessageType.CMD_CONNECT_WIFI;
        msg.obj = wifiAp;
        sendMessage(msg);
    }

    public void syncWifiState() {
        sendMessage(MessageType.CMD_SYNC_WIFI_STATE);
    }

    /**
     * Ends up as callback.setWifiState(true or false) once WifiConfigState handles it. In Idle it
     * is ignored.
     */
    public void setWifiEnabled(boolean enable) {
        sendMessage(enable ? MessageType.CMD_ENABLE_WIFI
                : MessageType.CMD_DISABLE_WIFI);
    }

    /**
     * Both this and cancelMessage remove every queued message with the given code.
     */
    private void removeMessage(int what) {
        removeMessages(what);
    }

    private void cancelMessage(int what) {
        removeMessages(what);
    }

    /**
     * Reads the shared static lastWifiState, so the answer reflects the last connected,
     * disconnected or Wi-Fi-off event seen by any instance.
     */
    public boolean isWifiConnected() {
        String log = "isWifiConnect mLastWifiState:" + lastWifiState;
        return lastWifiState == MessageType.MSG_WIFI_CONNECTED;
    }

}
