/*
 * Runs Bluetooth device management as a hierarchical state machine covering classic discovery,
 * bonding and unbonding, and a GATT link that, while up, hosts a WifiManagerMachine. Scanner, bond
 * and transmission callbacks post numbered messages back into this machine. Each state either acts
 * on a message or returns false so that its parent in the tree built by the constructor handles
 * it. The chain ends at DefaultState, which turns leftover events into reports on the caller's
 * handler. Public methods either post commands onto the machine's queue or call connectionManager
 * directly, and the Wi-Fi helpers only act while GattConnectedState holds a live
 * WifiManagerMachine.
 */
package com.elsavia.net.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.elsavia.bluetooth.machine.MachineState;
import com.elsavia.bluetooth.machine.StateMachine;
import com.elsavia.bluetooth.presenter.DeviceKey;
import com.elsavia.bluetooth.presenter.wifi.WifiAccessPoint;
import com.elsavia.bluetooth.presenter.wifi.WifiManagerMachine;

import bluetooth.BondController;
import bluetooth.BondStateListener;
import bluetooth.DiscoveryController;
import bluetooth.DiscoveryListener;
import bluetooth.GattManager;
import sdk.ble.link.device.BluetoothStateMonitor;
import transmission.TransmissionImpl;

import java.util.Set;

/**
 * @Description : 设备管理状态机
 */
@SuppressLint("LongLogTag")
public class DevicesManagerMachine extends StateMachine {

    /**
     * When false, logStateMessage skips building its per-message text; being static, it covers
     * every instance.
     */
    public static boolean logEnabled = true;

    /**
     * One object per state, used both as transitionTo targets and as nodes in the tree the
     * constructor builds.
     */
    public DefaultState defaultState = new DefaultState();
    public InitState initState = new InitState();
    public DiscoveryState discoveryState = new DiscoveryState();
    public BondedState bondedState = new BondedState();
    public UnBondedState unBondedState = new UnBondedState();
    public BleScanState bleScanState = new BleScanState();


    /**
     * Set by 606 in InitState; BleScanState looks it up among bonded devices, and DefaultState
     * attaches it to the 500 reports for 401-403. It stays set after the link comes up, so a later
     * retry through BleScanState reuses it.
     */
    public String targetAddress;
    /**
     * Written only by 609 in InitState; the same device rides the delayed 404 into BondedState.
     */
    public BluetoothDevice pendingDevice; //缓存将连接的蓝牙设备

    public Context context;
    /**
     * Outbound channel: each report goes here with what as a group (100, 200, 400, 500, 1001-1005,
     * 1010, 1020) and arg1 as the event within it; it is also handed to each WifiManagerMachine.
     */
    public Handler handler;

    /**
     * Characteristic UUID strings passed to connectionManager.sendData; requestHello,
     * requestLoginState and requestUserName share UUID_COMMAND and differ only by payload.
     */
    private static final String UUID_COMMAND = "00008602-0000-1000-8000-00805F9B34FB";
    private static final String UUID_CAPTCHA_NUMBER = "00008604-0000-1000-8000-00805F9B34FB";
    private static final String UUID_CAPTCHA = "00008605-0000-1000-8000-00805F9B34FB";
    private static final String UUID_LOGIN = "00008607-0000-1000-8000-00805F9B34FB";
    /**
     * Built once in the constructor; their listeners post into this machine, so callbacks queue up
     * behind commands on the machine's own queue.
     */
    public DiscoveryController classicScanner;
    public BondController bondManager;
    public TransmissionImpl connectionManager;

    /**
     * connectGattIfReady, connectWifiNetwork and the Wi-Fi helpers use it to tell whether a GATT
     * link is up, and to reach the WifiManagerMachine that exists only while this state is active.
     */
    public GattConnectedState gattConnectedState = new GattConnectedState();
    public GattDisConnectedState gattDisConnectedState = new GattDisConnectedState();

    /**
     * Root of the tree and catch-all: a message no descendant handled lands here, is translated
     * into a report on handler when it has a mapping, and is always consumed because
     * processMessage returns true.
     */
    public class DefaultState extends MachineState {

        @Override
        public void enter() {
        }

        /**
         * As the root it stays on the stack through every transition, so this runs only when the
         * whole stack is torn down.
         */
        @Override
        public void exit() {
            connectionManager.stopTxSchedule();
        }

        @Override
        public boolean processMessage(Message msg) {
            logStateMessage(msg, this);
            // A fresh Message is needed because msg belongs to the machine's queue; handing it to
            // handler.sendMessage would put one Message in two queues.
            Message message = Message.obtain();
            switch (msg.what) {
                case 101:
                    message.what = 200;
                    message.arg1 = 201;
                    handler.sendMessage(message);
                    break;
                case 102:
                    message.what = 200;
                    message.arg1 = 202;
                    handler.sendMessage(message);
                    break;
                // 601 reaches here only while DefaultState itself is current, since InitState and
                // every state below it swallow it; after 602 this restarts InitState and
                // re-registers the bond receiver.
                case 601:
                    // 重新进入初始状态
                    transitionTo(initState);
                    break;
                // A 608 that reaches the root, because no connection state took it, yields the
                // same 400/402 report that 302 does, but without a device.
                case 608:
                    message.what = 400;
                    message.arg1 = 402;
                    handler.sendMessage(message);
                    break;
                // 831 and 841 carry their result in arg1 and are passed on as 1010 and 1020; no
                // obj is copied.
                case 831:
                    message.what = 1010;
                    message.arg1 = msg.arg1;
                    handler.sendMessage(message);
                    break;
                case 841:
                    message.what = 1020;
                    message.arg1 = msg.arg1;
                    handler.sendMessage(message);
                    break;
                // 900 produces no report; it only resets the receive side of connectionManager.
                case 900:
                    connectionManager.initialRxState();
                    break;
                // 201-203 map to 100 with arg1 101-103 and the device; they land here only from
                // states that lack their own case, e.g. 203 while in DiscoveryState.
                case 201:
                    message.what = 100;
                    message.arg1 = 101;
                    message.obj = msg.obj;
                    handler.sendMessage(message);
                    break;
                case 202:
                    message.what = 100;
                    message.arg1 = 102;
                    message.obj = msg.obj;
                    handler.sendMessage(message);
                    break;
                case 203:
                    message.what = 100;
                    message.arg1 = 103;
                    message.obj = msg.obj;
                    handler.sendMessage(message);
                    break;
                // Connection events map one-to-one: 30x becomes 400 with arg1 40x, so 305 is
                // reported as 400/405, with obj passed through unchanged.
                case 301:
                    message.what = 400;
                    message.arg1 = 401;
                    message.obj = msg.obj;
                    handler.sendMessage(message);
                    break;
                case 302:
                    message.what = 400;
                    message.arg1 = 402;
                    message.obj = msg.obj;
                    handler.sendMessage(message);
                    break;
                case 303:
                    message.what = 400;
                    message.arg1 = 403;
                    message.obj = msg.obj;
                    handler.sendMessage(message);
                    break;
                case 304:
                    message.what = 400;
                    message.arg1 = 404;
                    message.obj = msg.obj;
                    handler.sendMessage(message);
                    break;
                case 305:
                    message.what = 400;
                    message.arg1 = 405;
                    message.obj = msg.obj;
                    handler.sendMessage(message);
                    break;
                case 306:
                    message.what = 400;
                    message.arg1 = 406;
                    message.obj = msg.obj;
                    handler.sendMessage(message);
                    break;
                // Lookup results 401-403 become 500/501-503 carrying targetAddress rather than
                // msg.obj; for example BleScanState's own 401, posted when the address is not
                // bonded, climbs through BondedState and InitState to here.
                case 401:
                    message.what = 500;
                    message.arg1 = 501;
                    message.obj = targetAddress;
                    handler.sendMessage(message);
                    break;
                case 402:
                    message.what = 500;
                    message.arg1 = 502;
                    message.obj = targetAddress;
                    handler.sendMessage(message);
                    break;
                case 403:
                    message.what = 500;
                    message.arg1 = 503;
                    message.obj = targetAddress;
                    handler.sendMessage(message);
                    break;
                // 801-805 become 1001-1005 with the same obj and no arg1.
                case 801:
                    message.what = 1001;
                    message.obj = msg.obj;
                    handler.sendMessage(message);
                    break;
                case 802:
                    message.what = 1002;
                    message.obj = msg.obj;
                    handler.sendMessage(message);
                    break;
                case 803:
                    message.what = 1003;
                    message.obj = msg.obj;
                    handler.sendMessage(message);
                    break;
                case 804:
                    message.what = 1004;
                    message.obj = msg.obj;
                    handler.sendMessage(message);
                    break;
                case 805:
                    message.what = 1005;
                    message.obj = msg.obj;
                    handler.sendMessage(message);
                    break;
                default:
                    // 根状态吞掉其余所有消息
                    break;
            }
            return true;
        }
    }

    /**
     * Parent of every state except the root, so the bond receiver registered in enter stays
     * registered the whole time the machine is anywhere below DefaultState, and is dropped only by
     * 602.
     */
    public class InitState extends MachineState {

        @Override
        public void enter() {
            bondManager.registerReceiver();
        }

        @Override
        public void exit() {
            bondManager.unregisterReceiver();
        }

        @Override
        public boolean processMessage(Message msg) {

            logStateMessage(msg, this);
            switch (msg.what) {
                // Swallowed so a repeated 601 does not reach DefaultState, whose
                // transitionTo(initState) would exit whichever child is active, including a live
                // GATT state.
                case 601:
                    break;
                case 603:
                    transitionTo(discoveryState);
                    break;
                case 604:
                    // DiscoveryState does not handle 604. Stopping therefore cancels the scan (and
                    // drops its receiver) but stays in that state.
                    classicScanner.stopDiscovery();
                    break;
                // Reached from states with no 605 case of their own, such as BondedState,
                // UnBondedState or BleScanState; the outcome comes back as 201/202/203 through the
                // bond listener, and a null obj is ignored.
                case 605:
                    if (msg.obj != null) {
                        BluetoothDevice bluetoothDevice = (BluetoothDevice) msg.obj;
                        bondManager.bondDevice(bluetoothDevice);
                    }
                    break;
                // Removal runs synchronously: the device goes back on handler as 100 with arg1 104
                // when removeBondDevice returns true and 105 otherwise; a null device or
                // bondManager sends nothing.
                case 607:
                    String log = "CMD_REMOVE_DEVICE: " + msg.obj;
                    if (msg.obj != null && bondManager != null) {
                        BluetoothDevice bluetoothDevice = (BluetoothDevice) msg.obj;
                        Message message = Message.obtain();
                        message.obj = msg.obj;
                        message.what = 100;
                        boolean ret = bondManager.removeBondDevice(bluetoothDevice);
                        if (ret) {
                            message.arg1 = 104;
                        } else {
                            message.arg1 = 105;
                        }
                        handler.sendMessage(message);
                    }
                    break;
                // 301 reaches here from DiscoveryState, UnBondedState or BondedState, so an
                // incoming GATT connection moves any of them into GattConnectedState.
                case 301:
                    transitionTo(gattConnectedState);
                    break;
                case 602:
                    transitionTo(defaultState);
                    break;
                // Entering BondedState by 609 sends no bond report, since BondedState.enter
                // reports only for 201. A null obj still overwrites pendingDevice with null but
                // triggers nothing else.
                case 609:
                    pendingDevice = (BluetoothDevice) msg.obj;
                    if (pendingDevice != null) {
                        transitionTo(bondedState);

                        // 延时投递扫描结果，由已绑定状态发起连接
                        Message message = Message.obtain();
                        message.what = 404;
                        message.obj = pendingDevice;
                        // InitState has no 404 case, so the message must be handled after the
                        // transition has taken effect, by BondedState, which calls connect.
                        sendMessageDelayed(message, 300L);
                    }
                    break;
                // A null address only clears targetAddress; a non-null one makes
                // BleScanState.enter perform the lookup.
                case 606:
                    targetAddress = (String) msg.obj;
                    if (targetAddress != null) {
                        transitionTo(bleScanState);
                    }
                    break;
                default:
                    return false;
            }

            return true;
        }
    }

    /**
     * enter and exit bracket the classic scan, so any transition out of here (201 to BondedState,
     * 202 to UnBondedState, 301 to GattConnectedState, 602 to DefaultState) stops it.
     */
    public class DiscoveryState extends MachineState {

        @Override
        public void enter() {
            classicScanner.startDiscovery();
        }

        @Override
        public void exit() {
            classicScanner.stopDiscovery();
        }

        @Override
        public boolean processMessage(Message msg) {
            logStateMessage(msg, this);
            Message message = Message.obtain();

            switch (msg.what) {
                // Same reports DefaultState gives for 101/102; 103 is handled only here, so found
                // devices are reported only while discovering and are dropped by the root
                // otherwise.
                case 101:
                    message.what = 200;
                    message.arg1 = 201;
                    handler.sendMessage(message);
                    break;
                case 102:
                    message.what = 200;
                    message.arg1 = 202;
                    handler.sendMessage(message);
                    break;
                // obj is the DeviceKey built in the constructor's onDeviceFound, holding the
                // device and its rssi; it goes to handler as 200/203.
                case 103:
                    if (msg.obj != null) {
                        DeviceKey bluetoothItem = (DeviceKey) msg.obj;
                        message.what = 200;
                        message.arg1 = 203;
                        message.obj = bluetoothItem;
                        handler.sendMessage(message);
                    }
                    break;
                case 202:
                    transitionTo(unBondedState);
                    break;
                // Already discovering, so a repeated 603 restarts the scan in place instead of
                // re-entering the state.
                case 603:
                    classicScanner.startDiscovery();
                    break;
                // Discovery is cancelled before bonding, yet the state stays DiscoveryState until
                // the bond listener reports 201 or 202.
                case 605:
                    classicScanner.stopDiscovery();
                    if (msg.obj != null) {
                        BluetoothDevice bluetoothDevice = (BluetoothDevice) msg.obj;
                        boolean ret = bondManager.bondDevice(bluetoothDevice);
                        String log = "bondDevice: " + bluetoothDevice.getName() + ":" + ret;
                    }
                    break;
                case 201:
                    transitionTo(bondedState);
                    break;
                default:
                    return false;
            }
            return true;
        }
    }

    /**
     * enter and the 202 case both report 100/102 with the device; a move here on 203 from
     * BondedState reports nothing, because the current message is not 202.
     */
    public class UnBondedState extends MachineState {

        @Override
        public void enter() {
            Message message = Message.obtain();
            message.what = 100;
            message.arg1 = 102;

            Message current = getCurrentMessage();
            if (current.what == 202) {
                if (current.obj != null) {
                    message.obj = current.obj;
                    handler.sendMessage(message);
                }
            }
        }

        @Override
        public void exit() {

        }

        @Override
        public boolean processMessage(Message msg) {
            logStateMessage(msg, this);
            Message message = Message.obtain();
            switch (msg.what) {
                case 201:
                    transitionTo(bondedState);
                    break;
                // msg is the current message here, so the check passes and a repeated 202
                // re-reports whenever obj is non-null.
                case 202:
                    message.what = 100;
                    message.arg1 = 102;

                    Message current = getCurrentMessage();
                    if (current.what == 202) {
                        if (current.obj != null) {
                            message.obj = current.obj;
                            handler.sendMessage(message);
                        }
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }
    }


    /**
     * Entered on 201 (which reports 100/101 with the device), on 609 from InitState, on 608 from
     * BleScanState or GattConnectedState, and on 311; only the 201 path reports. As parent of the
     * lookup and GATT states, its 202/203 cases also apply to them, so unbonding drops a GATT
     * state into UnBondedState.
     */
    public class BondedState extends MachineState {

        @Override
        public void enter() {
            Message message = Message.obtain();
            message.what = 100;
            message.arg1 = 101;

            Message current = getCurrentMessage();
            if (current.what == 201) {
                if (current.obj != null) {
                    message.obj = current.obj;
                    handler.sendMessage(message);
                }
            }
        }

        @Override
        public void exit() {

        }

        @Override
        public boolean processMessage(Message msg) {
            logStateMessage(msg, this);

            switch (msg.what) {
                case 201:
                    Message message = Message.obtain();
                    message.what = 100;
                    message.arg1 = 101;

                    Message current = getCurrentMessage();
                    if (current.what == 201) {
                        if (current.obj != null) {
                            message.obj = current.obj;
                            handler.sendMessage(message);
                        }
                    }
                    break;
                case 202:
                case 203:
                    transitionTo(unBondedState);
                    break;
                // 609 and 404 both connect without leaving this state; GattConnectedState follows
                // once a 301 arrives.
                case 609:
                    if (msg.obj != null) {
                        BluetoothDevice bluetoothDevice = (BluetoothDevice) msg.obj;
                        connectionManager.connect(bluetoothDevice);
                    }
                    break;
                case 404:
                    if (msg.obj != null) {
                        BluetoothDevice bluetoothDevice = (BluetoothDevice) msg.obj;
                        connectionManager.connect(bluetoothDevice);
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }
    }

    /**
     * Child of BondedState that turns targetAddress into a connect attempt; it posts its result to
     * itself, so 404 hits its own case and 401 falls through to DefaultState's 500/501 report.
     */
    public class BleScanState extends MachineState {

        @Override
        public void enter() {
            if (bondManager != null) {
                classicScanner.stopDiscovery();
            }
            String log = "BleScanState enter: " + targetAddress;
            if (targetAddress != null) {
                // The recorder is bonded in this state, so its address is found among the bonded
                // devices: 404 with the device, or 401 (scan failed) when it is no longer bonded.
                BluetoothDevice found = bondManager.findBondedDevice(targetAddress);
                sendMessage(found != null ? obtainMessage(404, found) : obtainMessage(401));
            } else {
                // With no address the owner gets the empty message 702, and the machine stays in
                // this state.
                handler.sendEmptyMessage(702);
            }
        }

        @Override
        public void exit() {
            // The bonded-device lookup in enter() leaves no scan running to stop.
        }

        @Override
        public boolean processMessage(Message msg) {
            logStateMessage(msg, this);
            switch (msg.what) {
                case 301:
                    transitionTo(gattConnectedState);
                    break;
                // Only returns to BondedState; unlike GattConnectedState, it calls no disconnect.
                case 608:
                    transitionTo(bondedState);
                    break;
                case 404:
                    if (msg.obj != null) {
                        BluetoothDevice bluetoothDevice = (BluetoothDevice) msg.obj;
                        connectionManager.connect(bluetoothDevice);
                    }
                    break;

                default:
                    return false;
            }
            return true;

        }
    }

    /**
     * Active while the GATT link is up; each entry builds and starts a new WifiManagerMachine, and
     * each exit quits it and disconnects if GattManager still reports a connection, so every way
     * out (302, 305, 311, 608, unbonding) ends both.
     */
    public class GattConnectedState extends MachineState {

        /**
         * Null outside this state; the public Wi-Fi helpers check it before use.
         */
        public WifiManagerMachine mWifiManagerMachine;

        @Override
        public void enter() {
            Message message = Message.obtain();
            message.what = 400;
            message.arg1 = 401;

            // The 400/401 report goes out only when entered on 301, and obj is passed even if
            // null; entry by any other message sends none.
            Message current = getCurrentMessage();
            if (current.what == 301) {
                message.obj = current.obj;
                handler.sendMessage(message);
            }
            mWifiManagerMachine = new WifiManagerMachine(context, handler, connectionManager);
            mWifiManagerMachine.start();
        }

        @Override
        public void exit() {
            mWifiManagerMachine.quit();
            mWifiManagerMachine = null;

            if (GattManager.getInstance(context).isConnected()) {
                connectionManager.disConnect();
            }
        }

        @Override
        public boolean processMessage(Message msg) {
            logStateMessage(msg, this);
            Message message = Message.obtain();

            switch (msg.what) {
                case 1:
                    // 转发给 WiFi 状态机：arg1 为消息类型，arg2 为参数
                    message.what = msg.arg1;
                    message.arg1 = msg.arg2;
                    message.obj = msg.obj;
                    mWifiManagerMachine.sendMessage(message);
                    break;
                // Swallowed so InitState does not act on them: 301 would re-run its transition
                // here, 605 would start a bond, and 606 would move to BleScanState and drop the
                // link.
                case 301:
                case 605:
                case 606:
                    break;
                case 306:
                    message.what = 400;
                    message.arg1 = 406;
                    message.obj = msg.obj;
                    handler.sendMessage(message);
                    break;
                // 309 goes to the Wi-Fi machine with its what and obj unchanged, instead of to the
                // owner.
                case 309:
                    message.what = 309;
                    message.obj = msg.obj;
                    mWifiManagerMachine.sendMessage(message);
                    break;
                // Report first, then BleScanState: exiting here quits the Wi-Fi machine and
                // disconnects if still connected, and BleScanState.enter looks up targetAddress
                // again and reconnects or posts 401.
                case 305:
                    message.what = 400;
                    message.arg1 = 405;
                    message.obj = msg.obj;
                    handler.sendMessage(message);

                    transitionTo(bleScanState);
                    break;
                // Disconnects, then blocks this machine's thread for 1000 ms, so no other message
                // is processed meanwhile; exit then checks the connection again before calling
                // disConnect.
                case 608:
                    connectionManager.disConnect();
                    SystemClock.sleep(1000L);
                    transitionTo(bondedState);
                    break;
                case 302:
                    transitionTo(gattDisConnectedState);
                    break;

                case 609:
                    if (msg.obj != null) {
                        BluetoothDevice bluetoothDevice = (BluetoothDevice) msg.obj;
                        connectionManager.connect(bluetoothDevice);
                    }
                    break;

                // 310 and 311 are reported as 400/410 and 400/411; only 311 also leaves the link
                // by returning to BondedState.
                case 310:
                    message.what = 400;
                    message.arg1 = 410;
                    message.obj = msg.obj;
                    handler.sendMessage(message);
                    break;

                case 311:
                    message.what = 400;
                    message.arg1 = 411;
                    message.obj = msg.obj;
                    handler.sendMessage(message);

                    transitionTo(bondedState);
                    break;
                default:
                    return false;
            }
            return true;

        }
    }

    /**
     * Waits for the link to return: 301 restores GattConnectedState; otherwise, after
     * RETRY_TIMEOUT, 701 sends the machine to BleScanState to look the address up and reconnect.
     */
    public class GattDisConnectedState extends MachineState {
        /**
         * 3 * 1000 = 3000 ms, passed to sendMessageDelayed.
         */
        public static final int RETRY_TIMEOUT = 3 * 1000;

        @Override
        public void enter() {
            Message message = Message.obtain();
            message.what = 400;
            message.arg1 = 402;

            Message current = getCurrentMessage();
            if (current.what == 302) {
                message.obj = current.obj;
                handler.sendMessage(message);
            }

            // Armed on every entry; exit removes it, so a pending retry never fires in another
            // state.
            sendMessageDelayed(701, RETRY_TIMEOUT);
        }

        @Override
        public void exit() {
            removeMessages(701);
        }

        @Override
        public boolean processMessage(Message msg) {
            logStateMessage(msg, this);
            Message message = Message.obtain();

            switch (msg.what) {
                // Repeated 302s while waiting re-report 400/402 but do not restart the timer.
                case 302:
                    message.what = 400;
                    message.arg1 = 402;
                    message.obj = msg.obj;
                    handler.sendMessage(message);
                    break;

                case 301:
                    removeMessages(701);
                    transitionTo(gattConnectedState);
                    break;

                // Example: link lost at t=0, enter reports 400/402 with the device from 302; at
                // t=3000 ms, 701 moves to BleScanState, which posts 404 (connect) or 401 (500/501
                // report).
                case 701:
                    removeMessages(701);
                    transitionTo(bleScanState);
                    break;
                default:
                    return false;
            }
            return true;
        }
    }

    /**
     * Public commands only post messages, so the outcome depends on the state current when
     * processed; no state below InitState has a 607 case, so InitState performs the removal from
     * any of them.
     */
    public void removeDevice(BluetoothDevice bluetoothDevice) {
        Message message = Message.obtain();
        message.what = 607;
        message.obj = bluetoothDevice;
        sendMessage(message);
    }

    /**
     * Handled by InitState (cache and delayed 404), BondedState and GattConnectedState (direct
     * connect); in DefaultState it is dropped.
     */
    public void connectGattDevice(BluetoothDevice bluetoothDevice) {
        Message message = Message.obtain();
        message.what = 609;
        message.obj = bluetoothDevice;
        sendMessage(message);
    }

    /**
     * In DiscoveryState this restarts the scan; from any other state below InitState it
     * transitions to DiscoveryState, and from a GATT state that exit disconnects.
     */
    public void startDiscovery() {
        sendMessage(603);
    }

    /**
     * No state other than InitState has a 604 case, so the scan is stopped there from every state
     * below it.
     */
    public void stopDiscovery() {
        sendMessage(604);
    }

    /**
     * DiscoveryState stops scanning first; GattConnectedState ignores the command.
     */
    public void bondDevice(BluetoothDevice bluetoothDevice) {
        Message message = Message.obtain();
        message.what = 605;
        message.obj = bluetoothDevice;
        sendMessage(message);
    }

    /**
     * mac only rides in obj; none of the 608 handlers read it.
     */
    public void disconnectDevice(String mac) {
        Message message = Message.obtain();
        message.what = 608;
        message.obj = mac;
        sendMessage(message);
    }

    /**
     * Each command is ASCII digits, e.g. "11" is sent as the two bytes 0x31 0x31; nothing is sent
     * when connectionManager is null.
     */
    public void requestHello() {
        if (connectionManager != null) {
            connectionManager.sendData(UUID_COMMAND, "9".getBytes());
        }
    }

    public void requestLoginState() {
        if (connectionManager != null) {
            connectionManager.sendData(UUID_COMMAND, "11".getBytes());
        }
    }

    public void requestUserName() {
        if (connectionManager != null) {
            connectionManager.sendData(UUID_COMMAND, "14".getBytes());
        }
    }

    /**
     * A null number throws NullPointerException from getBytes.
     */
    public void requestCaptcha(String number) {
        if (connectionManager != null) {
            connectionManager.sendData(UUID_CAPTCHA_NUMBER, number.getBytes());
        }
    }

    /**
     * Sends "number:captcha", e.g. "123" and "4567" give "123:4567"; a null part becomes the text
     * "null".
     */
    public void requestLogin(String number, String captcha) {
        if (connectionManager != null) {
            connectionManager.sendData(UUID_CAPTCHA, (number + ":" + captcha).getBytes());
        }
    }

    /**
     * Null whenever GattConnectedState is not active.
     */
    public WifiAccessPoint getCurrentAccessPoint() {
        return gattConnectedState.mWifiManagerMachine != null ? gattConnectedState.mWifiManagerMachine.getCurrentAccessPoint() : null;
    }

    /**
     * Connects only while GattConnectedState is current, calling connect directly rather than
     * through the queue; in any other state, or with no connectionManager, it returns false.
     */
    public boolean connectGattIfReady(BluetoothDevice bluetoothDevice) {
        if (connectionManager != null) {
            boolean currentState = gattConnectedState.equals(getCurrentState());
            if (!currentState) {
                return false;
            } else {
                connectionManager.connect(bluetoothDevice);
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Works outside the state machine: it connects a bonded device by address in whatever state is
     * current, and returns false when the address is not bonded.
     */
    public boolean connectByAddress(String mac) {
        BluetoothDevice bluetoothDevice = bondManager.findBondedDevice(mac);
        if (connectionManager != null && bluetoothDevice != null) {
            connectionManager.connect(bluetoothDevice);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null only when bondManager is null; otherwise the adapter's bonded set.
     */
    public Set<BluetoothDevice> getBondedDevices() {
        return bondManager != null ? bondManager.adapter.getBondedDevices() : null;
    }

    public void connectAccessPoint(WifiAccessPoint accessPoint) {
        if (gattConnectedState.mWifiManagerMachine != null) {
            gattConnectedState.mWifiManagerMachine.connectWifi(accessPoint);
        }
    }

    /**
     * Calls syncWifiState on the Wi-Fi machine; no-op outside GattConnectedState.
     */
    public void startWifiManager() {
        if (gattConnectedState.mWifiManagerMachine != null) {
            gattConnectedState.mWifiManagerMachine.syncWifiState();
        }
    }

    /**
     * Calls scanWifiList on the Wi-Fi machine; no-op outside GattConnectedState.
     */
    public void stopWifiManager() {
        if (gattConnectedState.mWifiManagerMachine != null) {
            gattConnectedState.mWifiManagerMachine.scanWifiList();
        }
    }

    public void setWifiEnabled(boolean enabled) {
        if (gattConnectedState.mWifiManagerMachine != null) {
            gattConnectedState.mWifiManagerMachine.requestWifiEnabled(enabled);
        }
    }

    /**
     * Results go to handler as 1020: 1026 when GattConnectedState is not current, 1027 when the
     * Wi-Fi machine is missing or getLastWifiState is not 202, and 1025 with no connectionManager.
     * Otherwise "ssid:pwd:securityType" is written to UUID_LOGIN, e.g. "Home:pw:WPA".
     */
    public void connectWifiNetwork(String ssid, String pwd, String securityType) {
        boolean currentState = gattConnectedState.equals(getCurrentState());
        if (!currentState) {
            Message message = Message.obtain();
            message.what = 1020;
            message.arg1 = 1026;
            handler.sendMessage(message);
            return;
        }
        if (gattConnectedState.mWifiManagerMachine != null && WifiManagerMachine.getLastWifiState() == 202) {
            if (connectionManager != null) {
                // The account sign-in the recorder does over its own network (what 1020 replies).
                connectionManager.sendData(UUID_LOGIN, (ssid + ":" + pwd + ":" + securityType).getBytes());
            } else {
                Message message = Message.obtain();
                message.what = 1020;
                message.arg1 = 1025;
                handler.sendMessage(message);
            }
        } else {
            Message message = Message.obtain();
            message.what = 1020;
            message.arg1 = 1027;
            handler.sendMessage(message);
        }
    }

    /**
     * Builds the three Bluetooth helpers with listeners that post into this machine, then builds
     * the state tree and starts in InitState, whose enter registers the bond receiver.
     */
    public DevicesManagerMachine(Context context, Handler handler) {
        super("DevicesManagerMachine");
        this.context = context;
        this.handler = handler;

        // Classic scan callbacks: 101 when started, 103 per device with its rssi, 102 when
        // finished.
        classicScanner = new DiscoveryController(context, new DiscoveryListener() {
            @Override
            public void onDiscoveryStarted() {
                sendMessage(101);
            }

            @Override
            public void onDeviceFound(BluetoothDevice device, short rssi) {
                DeviceKey found = new DeviceKey();
                found.setDevice(device);
                found.setRssi(rssi);
                sendMessage(obtainMessage(103, found));
            }

            @Override
            public void onDiscoveryFinished() {
                sendMessage(102);
            }
        });

        // Bond changes map to 202 (none), 203 (bonding) and 201 (bonded), each carrying the
        // device.
        bondManager = new BondController(context, new BondStateListener() {
            @Override
            public void onBondNone(BluetoothDevice device) {
                sendMessage(obtainMessage(202, device));
            }

            @Override
            public void onBonding(BluetoothDevice device) {
                sendMessage(obtainMessage(203, device));
            }

            @Override
            public void onBonded(BluetoothDevice device) {
                sendMessage(obtainMessage(201, device));
            }
        });

        // GattEvents receives this machine's own handler and bondManager.
        connectionManager = TransmissionImpl.getInstance(true, context, new GattEvents(getHandler(), bondManager));

        // The monitor is not kept in a field; it receives this machine's handler.
        new BluetoothStateMonitor(context, getHandler());

        // DefaultState is the root, with InitState under it; DiscoveryState, BondedState and
        // UnBondedState sit under InitState; BleScanState and both GATT states sit under
        // BondedState. An unhandled message climbs this chain.
        addState(defaultState);
        addState(initState, defaultState);
        addState(discoveryState, initState);
        addState(bondedState, initState);
        addState(bleScanState, bondedState);
        addState(gattConnectedState, bondedState);
        addState(gattDisConnectedState, bondedState);
        addState(unBondedState, initState);

        // start() comes last, after every state and the initial state are set.
        setInitialState(initState);
        start();
    }

    /**
     * Produces, e.g., "BondedState MSG_BOND_SUCCESS" for 201; nothing is built when logEnabled is
     * false.
     */
    public final void logStateMessage(Message msg, MachineState from) {
        if (logEnabled) {
            String log = from.getClass().getSimpleName() + " " + getLogRecString(msg);
        }
    }

    /**
     * Names serve only for log text; codes without a case, such as 804, 805 or 1, give "unknow
     * what:" plus the number, e.g. "unknow what:1".
     */
    @Override
    public String getLogRecString(Message msg) {
        switch (msg.what) {
            case 701:
                return "CMD_GATT_RETRY_CONNECT";
            case 900:
                return "CMD_TIMEOUT_NOTIFYC";
            case 830:
                return "MSG_GET_CAPTCHA";
            case 831:
                return "MSG_GET_CAPTCHA_RESPONSE";
            case 840:
                return "MSG_LOGIN";
            case 841:
                return "MSG_LOGIN_RESPONSE";
            case 101:
                return "MSG_DISCOVERY_STARTED";
            case 102:
                return "MSG_DISCOVERY_FINISHED";
            case 103:
                return "MSG_DISCOVERY_FOUND";
            case 201:
                return "MSG_BOND_SUCCESS";
            case 202:
                return "MSG_BOND_NONE";
            case 203:
                return "MSG_BOND_BONDING";
            case 301:
                return "MSG_GATT_CONNECTED";
            case 302:
                return "MSG_GATT_DISCONNECTED";
            case 303:
                return "MSG_GATT_CONNECTING";
            case 304:
                return "MSG_GATT_DISCONNECTING";
            case 305:
                return "MSG_GATT_GETSERVICE_FAIL";
            case 306:
                return "MSG_GATT_GETSERVICE_SUCCEED";
            case 307:
                return "MSG_GATT_UPDATE_INFO_SUCCEED";
            case 308:
                return "MSG_GATT_UPDATE_INFO_FAIL";
            case 309:
                return "MSG_GATT_SERVICE_BOND_MAC";
            case 310:
                return "MSG_GATT_UPTATE_MTU_SUCCEED";
            case 311:
                return "MSG_GATT_UPTATE_MTU_FAIL";
            case 401:
                return "MSG_LESCAN_FAIL";
            case 402:
                return "MSG_LESCAN_OPEN";
            case 403:
                return "MSG_LESCAN_CLOSE";
            case 404:
                return "MSG_LESCAN_RESULT";
            case 601:
                return "CMD_START";
            case 602:
                return "CMD_STOP";
            case 603:
                return "CMD_DISCOVERY_START";
            case 604:
                return "CMD_DISCOVERY_STOP";
            case 605:
                return "CMD_BOND_DEVICE";
            case 606:
                return "CMD_CONECT_GATT";
            case 607:
                return "CMD_REMOVE_DEVICE";
            case 608:
                return "CMD_DISCONECT_GATT";
            case 609:
                return "CMD_CONNECT_GATT_DEVICE";
            case 801:
                return "MSG_GET_HELLO";
            case 802:
                return "MSG_IS_LOGIN";
            case 803:
                return "MSG_GET_USER_NAME";
            default:
                return "unknow what:" + msg.what;
        }
    }
}
