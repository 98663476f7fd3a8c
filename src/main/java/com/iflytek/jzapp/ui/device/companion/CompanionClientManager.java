/*
 * Manages one Bluetooth LE link from the phone to a wristband peripheral. It scans for the
 * wristband service, connects over GATT and exchanges bytes through write and notify
 * characteristics. A connection moves through the states in order: connecting, discovering
 * services, discovery done, requesting MTU, then connected. GATT callbacks drive each step: link
 * up, then service discovery, then a notification descriptor write, then an MTU reply that makes
 * the link usable. Timers and reconnect attempts run on a handler thread that connectBluetooth
 * creates and stop quits, and an adapter-state receiver closes the link when Bluetooth turns off
 * and reconnects when it turns back on. Connection states and notified data go to the single
 * registered GattLayerCallback.
 */
package com.iflytek.jzapp.ui.device.companion;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.ui.device.interfaces.CompanionScanCallback;
import com.iflytek.jzapp.ui.device.utils.DataConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers share one instance from getInstance, and all link state lives in its fields; most
 * mutators are synchronized on the instance, and the GATT callback locks the same object when it
 * changes state.
 */
@RequiresApi(api = 18)
public class CompanionClientManager extends BaseProvider {

    private static final String TAG = "CompanionClientManager";



    /**
     * 重连延迟步长（毫秒），乘以重连次数
     */
    private static final int AUTO_RECONNECT_DELAY = 200;

    /**
     * 查找服务最大时间为3秒
     */
    private static final int BLE_DISCOVERY_TIMER = 3000;

    /**
     * 查找服务1次最大时间为10秒
     */
    private static final int BLE_RESET_CONNECTION_TIMER = 10000;

    /**
     * 增加mtu 字节数
     */
    private static final int DEFAULT_MTU = 247;


    /**
     * Upper bound for mTimerCounter. The error path increments only while the counter is 23 or
     * less, so it stops at 24 and the reconnect delay stops at 24 × 200 = 4800 ms.
     */
    private static final int MAX_TIME_CONUTER = 23;
    /** 默认 */
    public static final int STATE_DISCONNECTED = 0;

    /** 蓝牙连接中 */
    public static final int STATE_CONNECTING = 1;

    /** 发现服务阶段 */
    public static final int STATE_DISCOVERING_SERVICE = 2;

    /** 发现服务完成阶段 */
    public static final int STATE_DISCOVER_SERVICE_DONE = 3;

    /** 协商过程中 */
    public static final int STATE_REQUESTING_MTU = 4;

    /**
     * 蓝牙关闭状态
     */
    public static final int STATE_BLUE_TOOTH_DISABLE = 5;

    /** 连接成功 */
    public static final int STATE_CONNECTED = 100;

    /**
     * 扫描回调
     */
    private ScanCallback mScanCallback;

    /**
     * Created fresh by each connectBluetooth and quit by stop; its looper runs MyHandler, so
     * reconnect attempts and discovery timers run on this thread.
     */
    private HandlerThread mHandlerThread;


    /**
     * 蓝牙串口
     */
    private BluetoothGatt mBluetoothGatt;

    /**
     * 重启Handler 重连   蓝牙串口关闭
     */
    private Handler mHandler;

    /**
     * 是否开启
     */
    private boolean mStarted;

    /**
     * mtu 字节数
     */
    private int mtu = 23;
    /**
     * Application context kept from the constructor; used for the system service lookup, receiver
     * registration, connectGatt and the scan permission check.
     */
    private Context mContext;
    /**
     * Fetched once in initialize; stays null if the system returns no Bluetooth service.
     */
    private BluetoothManager mBluetoothManager;
    /**
     * Null when the device has no adapter; connect, bluetoothIsEnable and openBluetooth then
     * return false.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * 蓝牙地址
     */
    private String mBluetoothDeviceAddress;

    /**
     * 当前连接状态
     */
    private int mConnectionState = STATE_DISCONNECTED;

    /**
     * 回调
     */
    private GattLayerCallback mGattLayerCallback;

    /**
     * Lazily created single instance, guarded by the static synchronized getInstance.
     */
    private static CompanionClientManager INSTANCE;

    /**
     * Count of consecutive failed connection attempts, which scales the reconnect delay; reset to
     * 0 once a link reports connected, so a clean disconnect after a good session reconnects with
     * no delay.
     */
    private int mTimerCounter = 0;

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context is passed.
     */
    public static synchronized CompanionClientManager getInstance(@NonNull Context context) {
        if (INSTANCE == null) {

            INSTANCE = new CompanionClientManager(context);
        }
        return INSTANCE;
    }

    private CompanionClientManager(Context context) {
        // Holding the application context keeps this long-lived singleton from retaining the
        // caller's Activity.
        this.mContext = context.getApplicationContext();
        // The boolean result is ignored; on failure the manager or adapter field stays null.
        initialize();
    }

    /**
     * Replaces any earlier listener, so only one is served; passing null silences callbacks,
     * because every call site checks for null.
     */
    public synchronized void registerGattLayerCallback(GattLayerCallback callback) {
        mGattLayerCallback = callback;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 初始化蓝牙
     *
     * @return
     */
    private boolean initialize() {
        // The manager is looked up only once, but the adapter is read again on every call.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(
                    Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Logger.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Logger.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }


    /**
     * 关闭蓝牙串口
     */
    private synchronized void close() {
        // Acts only when a GATT handle exists, so repeated calls do nothing and the DISCONNECTED
        // notification fires once per handle.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            // A closed handle cannot be reused, so it is cleared; the next connect then falls
            // through to connectGatt and creates a new one.
            mBluetoothGatt = null;
            mConnectionState = STATE_DISCONNECTED;
            onConnectionStatusChange();
        }
    }


    public synchronized int getConnectionState() {
        return mConnectionState;
    }

    public synchronized int getMtu() {
        return mtu;
    }

    /**
     * Becomes true only after onMtuChanged completes the MTU step, not when the raw link comes up.
     */
    public synchronized boolean isConnect() {
        return mConnectionState == STATE_CONNECTED;
    }

    /**
     * 状态回调
     */
    private synchronized void onConnectionStatusChange() {
        Logger.d(TAG, "onConnectionStatusChange: " + mConnectionState);
        // Runs while this manager's lock is held, on whichever thread changed the state (caller,
        // GATT binder or handler thread); the lock is reentrant, so the listener may call back
        // into this class.
        if (mGattLayerCallback != null) {
            mGattLayerCallback.onConnectionStatus(mConnectionState);
        }
    }

    public synchronized boolean bluetoothIsEnable() {
        if (mBluetoothAdapter != null) {
            return mBluetoothAdapter.isEnabled();
        }
        return false;
    }

    /**
     * 打开蓝牙
     *
     * @return
     */
    public synchronized boolean openBluetooth() {
        if (mBluetoothAdapter != null) {
            // enable only asks the system to turn the adapter on; a true result means the request
            // was accepted, and the adapter turns on later.
            return mBluetoothAdapter.enable();
        }
        return false;
    }


    /**
     * 连接
     * @param address 蓝牙地址
     * @return
     */
    public synchronized boolean connectBluetooth(@NonNull final String address) {
        // Any running scan is stopped first, even when the call then returns early.
        stopScan();
        // A second call while started is ignored, even for a different address; call stop first to
        // switch devices.
        if (mStarted) {
            Logger.w(TAG, "start: already started");
            return true;
        }

        // TextUtils.isEmpty also catches null.
        if (TextUtils.isEmpty(address)) {
            Logger.w(TAG, "start: empty bluetooth address");
            return false;
        }
        mBluetoothDeviceAddress = address;

        mStarted = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        // From here until stop unregisters it, adapter broadcasts drive close on OFF and reconnect
        // on ON.
        mContext.registerReceiver(mReceiver, filter);

        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new MyHandler(mHandlerThread.getLooper());

        // A false result still leaves mStarted true. For example, if the adapter is off, connect
        // requests enable and returns false, and the later STATE_ON broadcast schedules the retry.
        return connect(address);
    }

    @SuppressLint("MissingPermission")
    private synchronized boolean connect(final String address) {
        // Called both by connectBluetooth and by MESSAGE_TRY_CONNECT on the handler thread.
        if (mBluetoothAdapter == null || address == null) {
            Logger.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // Requests the adapter on and fails this attempt; the ON broadcast then calls reconnect.
        if (mBluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
            Logger.w(TAG, "Bluetooth state is off");
            mBluetoothAdapter.enable();
            return false;
        }
        // Reuses the existing handle only when it points at the same address and the state is
        // idle.
        if (mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress)
                && mBluetoothGatt != null && mConnectionState == STATE_DISCONNECTED) {
            Logger.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            if (mBluetoothGatt.connect()) {
                mConnectionState = STATE_CONNECTING;
                onConnectionStatusChange();
                return true;
            } else {
                return false;
            }
        }

        BluetoothDevice device = null;
        // getRemoteDevice throws for a malformed address; the exception is caught and treated as
        // device not found.
        try {
            device = mBluetoothAdapter.getRemoteDevice(address);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (device == null) {
            Logger.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // autoConnect false makes a direct attempt, and TRANSPORT_LE forces LE for dual-mode
        // devices; the result arrives in mGattCallback.onConnectionStateChange.
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback,
                BluetoothDevice.TRANSPORT_LE);

        Logger.d(TAG, "Trying to create a new connection.");
        // The state becomes CONNECTING as soon as the request is issued, before any callback
        // arrives.
        mConnectionState = STATE_CONNECTING;
        onConnectionStatusChange();
        return true;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                Logger.e(TAG, "Received intent with null action");
                return;
            }
            if (!action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                Logger.e(TAG, "Received unexpected intent, action=" + action);
            } else {
                Logger.w(TAG, "Received intent with ACTION_STATE_CHANGED");
                // If the extra is missing, -1 matches no case and nothing happens.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

                switch (state) {
                    // Transitional states are ignored; only the final OFF and ON act.
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        bluetoothClose();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        reconnect();
                        break;
                }
            }
        }
    };

    /**
     * reconnect
     */
    private void reconnect() {
        // Posts only while started with a known address. The delay is 200 ms times the failure
        // count: counter 0 retries at once, counter 3 waits 600 ms.
        if (mBluetoothDeviceAddress != null && mStarted) {
            mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(MyHandler.MESSAGE_TRY_CONNECT, mBluetoothDeviceAddress),
                    AUTO_RECONNECT_DELAY * mTimerCounter);
        }

    }

    private synchronized void bluetoothClose() {
        close();
        // close has already reported DISCONNECTED if a handle existed; this overwrite is not
        // reported to the listener, so only getConnectionState shows the disabled state.
        mConnectionState = STATE_BLUE_TOOTH_DISABLE;

    }


    /**
     * Time of the last sendData; used only to log the write round-trip in onCharacteristicWrite.
     */
    private long mSendDataTime = 0;

    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        // Any status other than GATT_SUCCESS goes to the error branch below, which backs off
        // before retrying; a success status with DISCONNECTED retries with the current counter.
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status,
                                            final int newState) {

            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // 初始化 查找服务次数
                    mTimerCounter = 0;
                    // The counter resets only on a real link-up, so back-off grows across
                    // consecutive errors and restarts after a good connection.
                    Logger.i(TAG, "Connected to GATT server.");
                    synchronized (CompanionClientManager.this) {
                        mConnectionState = STATE_DISCOVERING_SERVICE;
                    }

                    // 发送发现服务超时消息
                    mHandler.sendEmptyMessageDelayed(MyHandler.MESSAGE_DISCOVERY_TIMEOUT,
                            BLE_DISCOVERY_TIMER);
                    // 发送发现服务1次最大超时消息  超时执行重新连接
                    mHandler.sendEmptyMessageDelayed(MyHandler.MESSAGE_CONNECTION_RESET,
                            BLE_RESET_CONNECTION_TIMER);

                    // The result arrives in onServicesDiscovered. If it has not arrived after 3 s,
                    // the handler calls discoverServices again; at 10 s the reset message closes
                    // the link and reconnects.
                    mBluetoothGatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    synchronized (CompanionClientManager.this) {
                        mConnectionState = STATE_DISCONNECTED;
                    }
                    // Both timers are cancelled so a stale reset cannot close a later connection.
                    mHandler.removeMessages(MyHandler.MESSAGE_DISCOVERY_TIMEOUT);
                    mHandler.removeMessages(MyHandler.MESSAGE_CONNECTION_RESET);
                    onConnectionStatusChange();
                    Logger.i(TAG, "Disconnected from GATT server.");
                    // close reports DISCONNECTED a second time, because the handle still exists;
                    // reconnect then posts with the current counter.
                    close();
                    reconnect();
                }
            } else {
                Logger.w(TAG, "ON CONNECTION STATE CHANGED ERROR: " + status);
                mHandler.removeMessages(MyHandler.MESSAGE_DISCOVERY_TIMEOUT);
                mHandler.removeMessages(MyHandler.MESSAGE_CONNECTION_RESET);
                synchronized (CompanionClientManager.this) {
                    // don't try to reconnect after you stop
                    if (!mStarted) {
                        return;
                    }
                    // Drops the handle, raises the back-off counter up to its cap, then schedules
                    // a retry after counter × 200 ms.
                    close();
                    if (mTimerCounter <= MAX_TIME_CONUTER) {
                        mTimerCounter++;
                    }
                    reconnect();
                }
            }
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            String message = String.format("onPhyRead, txPhy %d, rxPhy %d, status %d", txPhy,
                    rxPhy, status);

            Logger.d(TAG, message);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                      int status) {
            // Reached after onServicesDiscovered writes the notification descriptor; the next step
            // requests a 247-byte MTU, and the status of the descriptor write is not checked.
            super.onDescriptorWrite(gatt, descriptor, status);
            Logger.d(TAG, "onDescriptorWrite: ");
            boolean isRequestMtu = mBluetoothGatt.requestMtu(DEFAULT_MTU);
            // onMtuChanged acts only in this state, so it must be set for the MTU reply to
            // complete the connection.
            mConnectionState = STATE_REQUESTING_MTU;
            Logger.d(TAG, "onDescriptorWrite: " + isRequestMtu);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();

            Logger.d(TAG, "onCharacteristicChanged: " + DataConverter.bytes2Hex(value));
            if (mGattLayerCallback == null) {
                Logger.d(TAG, "onCharacteristicChanged mGattLayerCallback is null, return. ");
                return;
            }
            // Only the wristband notify and OTA notify characteristics are forwarded. A listener
            // exception is caught and logged, so it does not escape into the Bluetooth callback
            // thread.
            if (characteristic.getUuid().equals(WRISTBAND_NOTIFY_CHARACTERISTIC_UUID) || characteristic.getUuid().equals(
                    WRISTBAND_OTA_NOTIFY_CHARACTERISTIC_UUID)) {
                try {
                    mGattLayerCallback.onDataReceive(value);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.d(TAG, "onCharacteristicChanged: " + e.getMessage());
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            if (WRISTBAND_NAME_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
                // getStringValue(0) decodes the whole value as UTF-8; the name reaches the
                // listener only on GATT_SUCCESS.
                String name = characteristic.getStringValue(0);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (mGattLayerCallback != null) {
                        mGattLayerCallback.onNameReceive(name);
                    }
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);

            Logger.d(TAG,
                    "onCharacteristicWrite: " + status + ",time:" + (System.currentTimeMillis()
                            - mSendDataTime));
            if (mGattLayerCallback == null) {
                Logger.d(TAG, "onCharacteristicWrite mGattLayerCallback is null, return. ");
                return;
            }
            // Writes on either the normal or the OTA write characteristic report success as a
            // boolean, so callers can wait for this before the next sendData.
            if (WRISTBAND_WRITE_CHARACTERISTIC_UUID.equals(characteristic.getUuid()) || WRISTBAND_OTA_WRITE_CHARACTERISTIC_UUID.equals(
                    characteristic.getUuid())) {
                mGattLayerCallback.onDataSend(status == BluetoothGatt.GATT_SUCCESS);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            Logger.d(TAG,
                    "onMtuChanged: mtu - " + mtu + ", status - " + status + ", mConnectionState - " + mConnectionState);
            synchronized (CompanionClientManager.this) {
                // Replies that arrive in any other state are only logged, so an unrequested MTU
                // change does not alter mtu or the state.
                if (mConnectionState == STATE_REQUESTING_MTU) {
                    // Each ATT packet spends 3 bytes on opcode and handle, so the usable payload
                    // is mtu − 3: a 247 reply gives 244 bytes, and the default 23 gives 20.
                    CompanionClientManager.this.mtu = mtu - 3;
                    mConnectionState = STATE_CONNECTED;
                    onConnectionStatusChange();
                    if (mGattLayerCallback != null) {
                        mGattLayerCallback.onDataLengthChanged(CompanionClientManager.this.mtu);
                    }

                }
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            super.onServicesDiscovered(gatt, status);

            Logger.i(TAG, "onServicesDiscovered: status - " + status);
            // Only the first discovery result per connection is used; the state then moves on, so
            // later results from timeout retries are logged and dropped.
            if (mConnectionState == STATE_DISCOVERING_SERVICE) {
                mConnectionState = STATE_DISCOVER_SERVICE_DONE;
                mHandler.removeMessages(MyHandler.MESSAGE_DISCOVERY_TIMEOUT);
                mHandler.removeMessages(MyHandler.MESSAGE_CONNECTION_RESET);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    synchronized (CompanionClientManager.this) {

                        // Characteristics are cached only from the wristband service; the UUID
                        // constants come from BaseProvider.
                        BluetoothGattService sppService = mBluetoothGatt.getService(
                                WRISTBAND_SERVICE_UUID);
                        if (sppService != null) {
                            mWriteCharacteristic = sppService.getCharacteristic(
                                    WRISTBAND_WRITE_CHARACTERISTIC_UUID);
                            mNotifyCharacteristic = sppService.getCharacteristic(
                                    WRISTBAND_NOTIFY_CHARACTERISTIC_UUID);
                            mWriteNameCharacteristic = sppService.getCharacteristic(
                                    WRISTBAND_NAME_CHARACTERISTIC_UUID);
                            // Notifications must be enabled twice: locally with
                            // setCharacteristicNotification, and on the peripheral by writing its
                            // client configuration descriptor. onDescriptorWrite continues the
                            // handshake from there.
                            if (mNotifyCharacteristic != null) {
                                mBluetoothGatt.setCharacteristicNotification(mNotifyCharacteristic,
                                        true);
                                BluetoothGattDescriptor descriptor = mNotifyCharacteristic.getDescriptor(
                                        CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
                                if (descriptor == null) {
                                    Logger.d(TAG,
                                            "descriptor not found, uuid=" + CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID.toString());
                                    // Without the descriptor, the state stays
                                    // DISCOVER_SERVICE_DONE, no MTU request is made and the
                                    // listener is not told.
                                    return;
                                }
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                gatt.writeDescriptor(descriptor);
                            }
                            // The listener sees the current state at this point, usually
                            // DISCOVER_SERVICE_DONE; CONNECTED is reported later from
                            // onMtuChanged.
                            onConnectionStatusChange();
                        } else {
                            Logger.d(TAG,
                                    "onServicesDiscovered not find COMPANION_SERVICE_UUID ");
                            // The link is closed, and no reconnect is scheduled here.
                            close();
                        }
                    }
                } else {
                    Logger.w(TAG, "onServicesDiscovered failed, status : " + status);
                    close();
                    // A failed discovery backs off like a connection error, except that the
                    // counter is not raised.
                    reconnect();
                }
            } else {
                Logger.w(TAG, "onServicesDiscovered not success, status : " + status);
            }
        }
    };


    /**
     * Returns false when there is no handle or write characteristic, or when the stack refuses the
     * write, for example while another GATT operation is pending; the outcome comes later through
     * onDataSend.
     */
    public boolean sendData(byte[] data) {
        if (mBluetoothGatt == null) {
            Logger.d(TAG, "mGatt not init.");
            return false;
        }

        // This field is only set by a successful discovery on some connection.
        if (mWriteCharacteristic == null) {
            Logger.d(TAG, "WRISTBAND_WRITE_CHARACTERISTIC_UUID not supported");
            return false;
        }

        mSendDataTime = System.currentTimeMillis();
        Logger.d(TAG, "---sendData---mSendDataTime: " + mSendDataTime);
        mWriteCharacteristic.setValue(data);
        Logger.d(TAG, "writeCharacteristic:" + data.length);
        return mBluetoothGatt != null && mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
    }


    @RequiresApi(api = 21)
    public void requestConnectionPriority(int connectionPriority) {
        if (mBluetoothGatt != null) {
            // connectionPriority takes the BluetoothGatt CONNECTION_PRIORITY_* values; the result
            // is only logged.
            boolean prioritySuccess = mBluetoothGatt.requestConnectionPriority(connectionPriority);
            String writeType = mWriteCharacteristic != null
                    ? String.valueOf(mWriteCharacteristic.getWriteType()) : "null";
            Logger.d(TAG, " requestConnectionPriority : "
                    + connectionPriority + ",writeType: " + writeType + ",prioritySuccess: " + prioritySuccess);
        }
    }


    public synchronized void stop() {

        Logger.d(TAG, "stop: ");

        if (!mStarted) {
            return;
        }
        // mStarted is cleared under the lock, so the error branch and reconnect stop posting new
        // attempts.
        mHandler.removeMessages(MyHandler.MESSAGE_DISCOVERY_TIMEOUT);
        mHandler.removeMessages(MyHandler.MESSAGE_CONNECTION_RESET);
        mStarted = false;

        // Unregistering is reached only when started, which is exactly when connectBluetooth
        // registered the receiver.
        mContext.unregisterReceiver(mReceiver);

        // Quitting the looper discards any queued reconnect or timeout message.
        mHandlerThread.quit();

        close();
    }

    /**
     * Filled in by onServicesDiscovered and not cleared by close; sendData and getDeviceName check
     * mBluetoothGatt, so they fail once the handle is gone.
     */
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private BluetoothGattCharacteristic mNotifyCharacteristic;
    private BluetoothGattCharacteristic mWriteNameCharacteristic;


    private BluetoothGattCharacteristic mOTAWriteCharacteristic;


    /**
     * Moving to REQUESTING_MTU makes onMtuChanged store the granted size minus 3, report CONNECTED
     * again and call onDataLengthChanged; a request of 512, if granted, yields 509.
     */
    public void requestOTAMTU(int requestedMtu) {
        Logger.d(TAG, "requestOTAMTU mtu:" + requestedMtu);
        if (mBluetoothGatt != null) {
            boolean isRequestMtu = mBluetoothGatt.requestMtu(requestedMtu);
            mConnectionState = STATE_REQUESTING_MTU;
            Logger.d(TAG, "requestOTAMTU isRequestMtu: " + isRequestMtu);
        }
    }




    public void setDeviceName(String name) {
        Logger.d(TAG, "name: " + name);
        // Does nothing when discovery did not find the name characteristic.
        if (mWriteNameCharacteristic == null) {
            return;
        }
        mWriteNameCharacteristic.setValue(name);
    }

    public void getDeviceName() {
        Logger.d(TAG, "getDeviceName");
        if (mWriteNameCharacteristic == null || mBluetoothGatt == null) {
            return;
        }
        // The value arrives asynchronously in onCharacteristicRead, which hands it to
        // onNameReceive.
        mBluetoothGatt.readCharacteristic(mWriteNameCharacteristic);
    }


    /**
     * Bound to mHandlerThread's looper, so every message below runs on that thread.
     */
    public class MyHandler extends Handler {
        private static final int MESSAGE_TRY_CONNECT = 1;
        private static final int MESSAGE_DISCOVERY_TIMEOUT = 2;


        private static final int MESSAGE_CONNECTION_RESET = 3;


        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_TRY_CONNECT:
                    Logger.d(TAG, "reconnect device " + (String) msg.obj);
                    // connect is synchronized, so the attempt runs under the manager's lock.
                    CompanionClientManager.this.connect((String) msg.obj);
                    break;
                case MESSAGE_DISCOVERY_TIMEOUT:
                    Logger.d(TAG, "discover timeout, restart");
                    // Repeats every 3 s, for example at 3, 6 and 9 s, until onServicesDiscovered
                    // removes the message or the 10 s reset fires.
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.discoverServices();
                        sendEmptyMessageDelayed(MyHandler.MESSAGE_DISCOVERY_TIMEOUT,
                                BLE_DISCOVERY_TIMER);
                    }
                    break;
                case MESSAGE_CONNECTION_RESET:
                    Logger.d(TAG, "reset connection to do discovery again");
                    // Drops the stalled link and retries with the current back-off counter.
                    close();
                    reconnect();
                default:
                    break;
            }
        }
    }

    public synchronized void startScan(
            CompanionScanCallback callback) {

        // Without fine location permission the scan is refused, and the callback gets code 7
        // without any scan being started.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.d(TAG, "scan: no permission!");
            callback.onScanFailed(7);
            return;
        }

        // Reports code 8 and asks the adapter to turn on; the caller must call startScan again
        // once it is on.
        if (!mBluetoothAdapter.isEnabled()) {
            callback.onScanFailed(8);
            Logger.d(TAG, "scan: bluetooth is close");
            mBluetoothAdapter.enable();
            return;
        }

        List<ScanFilter> filters = new ArrayList<>();

        // Only advertisements that carry the wristband service UUID are reported.
        ParcelUuid pUuid = new ParcelUuid(BaseProvider.WRISTBAND_SERVICE_UUID);

        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(pUuid)
                .build();

        filters.add(filter);

        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                .build();

        // A scan started by an earlier call is stopped before its callback is replaced.
        stopScan();

        // Fetched on each call, because the adapter's scanner can change between enable cycles.
        bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();

        // Wraps the caller's callback and forwards each event unchanged, logging device names for
        // single results.
        mScanCallback = new ScanCallback() {

            /**
             * Callback when batch results are delivered.
             *
             * @param results List of scan results that are previously scanned.
             */
            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
                callback.onBatchScanResults(results);
            }

            /**
             * Callback when scan could not be started.
             *
             * @param errorCode Error code (one of SCAN_FAILED_*) for scan failure.
             */
            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                callback.onScanFailed(errorCode);
            }

            /**
             * Callback when a BLE advertisement has been found.
             *
             * @param callbackType Determines how this callback was triggered. Could be one of {@link
             *                     ScanSettings#CALLBACK_TYPE_ALL_MATCHES}, {@link
             *                     ScanSettings#CALLBACK_TYPE_FIRST_MATCH} or {@link
             *                     ScanSettings#CALLBACK_TYPE_MATCH_LOST}
             * @param result       A Bluetooth LE scan result.
             */
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                Logger.d(TAG, "onScanResult: " + result.getDevice().getName());
                callback.onScanResult(callbackType, result);
            }
        };
        bluetoothLeScanner.startScan(filters, settings, mScanCallback);
    }


    /**
     * Kept next to mScanCallback so stopScan can stop the same scan later.
     */
    private BluetoothLeScanner bluetoothLeScanner;

    public synchronized void stopScan() {
        // Acts only after startScan has set a callback and only while the adapter is on; the
        // callback field is not cleared, so later calls issue stopScan again.
        if (mScanCallback != null) {
            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter.isEnabled()) {
                    bluetoothLeScanner.stopScan(mScanCallback);
                }
            }
        }
    }
}
