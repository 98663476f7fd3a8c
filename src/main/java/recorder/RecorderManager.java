package recorder;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.elsavia.bluetooth.presenter.BluetoothDeviceStateMachine;
import com.elsavia.bluetooth.presenter.wifi.WifiAccessPoint;
import com.elsavia.bluetooth.presenter.wifi.WifiManagerMachine;
import com.iflytek.base.lib_app.jzapp.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Front of the SR recorder library (SR302, SR101/SR101 8G, SR201) for the recorder screens.
 * <p>
 * Commands go to {@link BluetoothDeviceStateMachine}, which drives discovery, bonding and the GATT
 * link (transmission.TransmissionImpl over the bluetooth package) and, once connected, the device
 * Wi-Fi machine. Everything the machines report to their handler is passed on to every registered
 * {@link IotRecorderCallback}; the codes are listed there. Requests that need a connected recorder
 * report their failure with the same codes the device replies use.
 */
public class RecorderManager {
    private static final String TAG = "RecorderManager";

    public static final int MSG_CAPTCHA = 1010;
    public static final int CAPTCHA_SENT = 1011;
    public static final int CAPTCHA_NOT_CONNECTED = 1013;
    public static final int CAPTCHA_DEVICE_OFFLINE = 1014;

    public static final int MSG_LOGIN = 1020;
    public static final int LOGIN_SUCCESS = 1021;
    public static final int LOGIN_FAIL = 1022;
    public static final int LOGIN_FAIL_SMS_CODE = 1023;
    public static final int LOGIN_FAIL_PASSWORD = 1024;
    public static final int LOGIN_FAIL_OTHER = 1025;
    public static final int LOGIN_NOT_CONNECTED = 1026;
    public static final int LOGIN_DEVICE_OFFLINE = 1027;

    /** WifiManagerMachine's last reported device Wi-Fi state when the recorder is on a network. */
    private static final int WIFI_STATE_CONNECTED = 202;

    @SuppressLint("StaticFieldLeak")
    private static volatile RecorderManager instance;

    private final CopyOnWriteArrayList<IotRecorderCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler eventHandler;
    private volatile BluetoothDeviceStateMachine machine;
    /** The device last asked to bond or connect; connect() without a device reconnects it. */
    private volatile BluetoothDevice lastDevice;

    private RecorderManager() {
        HandlerThread eventThread = new HandlerThread(TAG);
        eventThread.start();
        eventHandler = new Handler(eventThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                dispatch(msg);
            }
        };
    }

    public static RecorderManager getInstance() {
        if (instance == null) {
            synchronized (RecorderManager.class) {
                if (instance == null) {
                    instance = new RecorderManager();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the device state machine. Runs once per process, on the main thread (the
     * transmission layer creates its handlers there); later calls do nothing.
     */
    public static void init(Context context) {
        RecorderManager manager = getInstance();
        if (manager.machine != null) {
            return;
        }
        synchronized (manager) {
            if (manager.machine == null) {
                Logger.d(TAG, "init");
                manager.machine = BluetoothDeviceStateMachine.getInstance(context.getApplicationContext(), manager.eventHandler);
            }
        }
    }

    private void dispatch(Message msg) {
        Logger.d(TAG, "dispatch what:" + msg.what + " arg1:" + msg.arg1 + " callbacks:" + callbacks.size());
        for (IotRecorderCallback callback : callbacks) {
            Message copy = Message.obtain(msg);
            try {
                callback.callback(copy);
            } catch (RuntimeException e) {
                Logger.e(TAG, "callback failed: " + e);
            }
        }
    }

    /**
     * Sends a result to the callbacks the same way the state machines do.
     */
    private void report(int what, int arg1) {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = arg1;
        eventHandler.sendMessage(message);
    }

    // ------------------------------------------------------------------ callbacks

    public void registerCallback(IotRecorderCallback callback) {
        if (callback != null) {
            callbacks.addIfAbsent(callback);
        }
    }

    public void unregisterCallback(IotRecorderCallback callback) {
        callbacks.remove(callback);
    }

    public void addCallback(IotRecorderCallback callback) {
        registerCallback(callback);
    }

    public void removeCallback(IotRecorderCallback callback) {
        unregisterCallback(callback);
    }

    // ------------------------------------------------------------------ discovery and link

    /**
     * Starts discovery of nearby recorders; each new one arrives as 200/203 with a DeviceKey.
     */
    public void startDiscovery() {
        if (machine != null) {
            machine.startDiscoveryDevice();
        }
    }

    public void stopDiscovery() {
        if (machine != null) {
            machine.stopDiscoveryDevice();
        }
    }

    public void startScan() {
        startDiscovery();
    }

    public void stopScan() {
        stopDiscovery();
    }

    /**
     * Bonds the device (100/10x) and then brings up its GATT link (400/40x).
     */
    public void bond(BluetoothDevice device) {
        if (device == null || machine == null) {
            return;
        }
        lastDevice = device;
        machine.bondDevice(device);
    }

    /**
     * Connects the device; another connected recorder is disconnected first.
     */
    public void connect(BluetoothDevice device) {
        if (device == null || machine == null) {
            return;
        }
        lastDevice = device;
        machine.connectGatt(device);
    }

    public void connectGatt(BluetoothDevice device) {
        connect(device);
    }

    /**
     * With a recorder connected, asks for its login state (1002). Otherwise reconnects the device
     * used last, if any.
     */
    public void connect() {
        if (machine == null) {
            return;
        }
        if (machine.getConnectedDevice() != null) {
            machine.requestLoginState();
        } else if (lastDevice != null) {
            machine.connectGatt(lastDevice);
        }
    }

    /**
     * Drops the GATT link of the recorder with this Bluetooth name, if it is the connected one.
     */
    public void disconnect(String name) {
        if (name == null || machine == null) {
            return;
        }
        machine.disconnectGatt(name);
    }

    public void disconnect() {
        BluetoothDevice device = getConnectedDevice();
        if (device != null) {
            disconnect(device.getName());
        }
    }

    /**
     * Drops the link of a recorder that did not answer in time, so that it reports 400/402 and can
     * be connected again.
     */
    public void syncDevice(String name) {
        disconnect(name);
    }

    /**
     * Removes the system bond of the device (100/104).
     */
    public void removeBond(BluetoothDevice device) {
        if (device == null || machine == null) {
            return;
        }
        if (lastDevice != null && lastDevice.getAddress().equals(device.getAddress())) {
            lastDevice = null;
        }
        machine.removeDevice(device);
    }

    public BluetoothDevice getConnectedDevice() {
        return machine != null ? machine.getConnectedDevice() : null;
    }

    public boolean isConnected(BluetoothDevice device) {
        return machine != null && machine.isGattConnected(device);
    }

    public boolean isConnected(String address) {
        return machine != null && machine.isGattConnectedByAddress(address);
    }

    // ------------------------------------------------------------------ device queries

    /**
     * First message after the link is up; the reply (1001) is "no" or "out" when the recorder
     * refuses or is taken, anything else when it accepts.
     */
    public void sayHello() {
        if (machine != null) {
            machine.sayHello();
        }
    }

    public void isLogin() {
        if (machine != null) {
            machine.requestLoginState();
        }
    }

    public void getUserName() {
        if (machine != null) {
            machine.getUserName();
        }
    }

    /**
     * Account the recorder is signed in to, as "username_userId" (1003).
     */
    public void requestAccountInfo() {
        getUserName();
    }

    public void getDeviceBattery() {
        if (machine != null) {
            machine.getDeviceBattery();
        }
    }

    public void getDeviceStorageSpaceUsage() {
        if (machine != null) {
            machine.getDeviceStorageSpaceUsage();
        }
    }

    // ------------------------------------------------------------------ account

    private boolean isDeviceOnline() {
        return WifiManagerMachine.getLastWifiState() == WIFI_STATE_CONNECTED;
    }

    /**
     * Signs the recorder in to the user's account (1020). The recorder needs its link and its own
     * network for that.
     */
    public void login(String phoneNum, String deviceId, String session) {
        if (machine == null || machine.getConnectedDevice() == null) {
            report(MSG_LOGIN, LOGIN_NOT_CONNECTED);
            return;
        }
        if (!isDeviceOnline()) {
            report(MSG_LOGIN, LOGIN_DEVICE_OFFLINE);
            return;
        }
        machine.loginWithSession(phoneNum, deviceId, session);
    }

    /**
     * Asks the recorder to have an SMS code sent to the number (1010).
     */
    public void requestSmsCode(String phone) {
        if (machine == null || machine.getConnectedDevice() == null) {
            report(MSG_CAPTCHA, CAPTCHA_NOT_CONNECTED);
            return;
        }
        if (!isDeviceOnline()) {
            report(MSG_CAPTCHA, CAPTCHA_DEVICE_OFFLINE);
            return;
        }
        machine.requestCaptchaForNumber(phone);
    }

    /**
     * Signs the recorder in with the SMS code (1020).
     */
    public void loginWithCode(String phone, String code) {
        if (machine == null || machine.getConnectedDevice() == null) {
            report(MSG_LOGIN, LOGIN_NOT_CONNECTED);
            return;
        }
        if (!isDeviceOnline()) {
            report(MSG_LOGIN, LOGIN_DEVICE_OFFLINE);
            return;
        }
        machine.requestCaptcha(phone, code);
    }

    /**
     * After a successful sign-in the login state is asked again, so every screen shows it (1002,
     * then 1003).
     */
    public void onLoginSuccess() {
        isLogin();
    }

    // ------------------------------------------------------------------ device Wi-Fi

    /**
     * Asks the recorder for its Wi-Fi state (1).
     */
    public void syncWifiState() {
        if (machine != null) {
            machine.syncWifiState();
        }
    }

    public void queryWifiState() {
        syncWifiState();
    }

    /**
     * Asks the recorder to scan; the list arrives as 5.
     */
    public void scanWifi() {
        if (machine != null) {
            machine.scanWifi();
        }
    }

    public void requestWifiList() {
        scanWifi();
    }

    public void setWifiEnabled(boolean enabled) {
        if (machine != null) {
            machine.setWifiState(enabled);
        }
    }

    public void connectWifi(WifiAccessPoint accessPoint) {
        if (machine != null && accessPoint != null) {
            machine.connectWifi(accessPoint);
        }
    }

    public WifiAccessPoint getConnectedWifi() {
        return machine != null ? machine.getConnectAccessPoint() : null;
    }

}
