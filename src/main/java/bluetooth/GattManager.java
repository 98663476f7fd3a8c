/*
 * Manages one BLE GATT connection: connect queues a message to a private HandlerThread, which
 * opens the link with gattCallback, and that callback drives service discovery, fills the caller's
 * write and notify characteristic maps from the service named by serviceUuid, and reports progress
 * through GattListener. Connection state is an int guarded by lock and pushed to the listener on
 * every change; sendData only writes once the state reaches 100, which is set at the end of a
 * successful discovery. Callers set serviceUuid, the listener and the maps before connect, since
 * connect returns early without a service UUID and the callbacks report through the listener.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.elsavia.EncodeUtil;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.ui.device.utils.ByteUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Desc: BLE设备GATT机制的核心类
 * 蓝牙连接 服务发现 数据分发
 */
public class GattManager {
    /**
     * Lazily created by getInstance with double-checked locking; volatile so other threads see a
     * fully constructed object.
     */
    public volatile static GattManager instance;
    public String tag = GattManager.class.getSimpleName();
    public Context context;
    /**
     * Parsed with UUID.fromString in onServicesDiscovered to find the one service whose
     * characteristics are used; while it stays empty, connect does nothing.
     */
    public String serviceUuid = "";//主服务id单独处理
    public HandlerThread handlerThread;
    /**
     * Runs message 1 (open the GATT link) and message 2 (repeat service discovery) on
     * handlerThread.
     */
    public BleHandler handler;
    /**
     * Values written here are the BluetoothProfile connected/disconnected states plus 1 (set by
     * connect), 3 (discovery result received) and 100 (characteristics filled).
     */
    public int connectionState = 0;
    public Object lock = new Object();
    /**
     * Replaced on every connect message and set to null after close on disconnect, error or failed
     * discovery.
     */
    public BluetoothGatt gatt;
    /**
     * Keys are characteristic UUID strings chosen by the caller before connecting; discovery
     * overwrites their values in place with the service's characteristics.
     */
    public Map<String, BluetoothGattCharacteristic> writeCharacteristics;
    public Map<String, BluetoothGattCharacteristic> notifyCharacteristics;
    public GattListener listener;

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Logger.d(tag, " == onCharacteristicChanged: " + characteristic.getUuid().toString());
            // The incoming value goes through EncodeUtil.decode and is stored back into the
            // characteristic, so the later getValue calls log and deliver the decoded bytes.
            byte [] encodeValue = EncodeUtil.decode(characteristic.getValue());
            characteristic.setValue(encodeValue);
            Logger.d(tag, "== onCharacteristicChanged:  bytes:" + ByteUtils.byteArrToHexString(characteristic.getValue()));
            listener.onValueChanged(characteristic.getUuid().toString(), characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Logger.d(tag, " == onCharacteristicWrite: " + characteristic.getUuid().toString() + " status:" + status);
            // Only GATT_SUCCESS maps to true.
            listener.onWriteResult(status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, final int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // Drops any pending connect or discovery-retry message so it cannot fire against the
            // new state.
            handler.removeCallbacksAndMessages(null);
            Logger.i(tag, "onConnectionStateChange status:" + status + " newState:" + newState);
            if (status == 0) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Logger.i(tag, "Connected to GATT server.");
                    updateConnectionState(BluetoothProfile.STATE_CONNECTED);
                    // Message 2 reruns discoverServices every 3000 ms until onServicesDiscovered
                    // removes it; it is queued before the first discovery request so a missing
                    // result is retried.
                    handler.sendEmptyMessageDelayed(2, 3000L);
                    getGatt().discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    updateConnectionState(BluetoothProfile.STATE_DISCONNECTED);
                    // A clean disconnect closes and drops the gatt without calling
                    // onConnectionError.
                    getGatt().close();
                    setGatt(null);
                }
            } else {
                // Any non-zero status, whatever newState is, is treated as a failed connection:
                // state becomes disconnected, the listener gets the status and the gatt is closed.
                Logger.d(tag, "ON CONNECTION STATE CHANGED ERROR: " + status);
                updateConnectionState(BluetoothProfile.STATE_DISCONNECTED);
                listener.onConnectionError(status);
                getGatt().close();
                setGatt(null);
            }

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            Logger.d(tag, "onServicesDiscovered: " + status);
            //断开连接的情况
            if (getConnectionState() != BluetoothProfile.STATE_CONNECTED) {
                return;
            }
            updateConnectionState(3);
            // Stops the 3000 ms discovery retry loop now that a result arrived.
            handler.removeMessages(2);
            handler.removeMessages(1);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BluetoothGattService mBluetoothGattService = gatt.getService(UUID.fromString(serviceUuid));
                // The connection is useless without the main service, so it is torn down and
                // reported as onServicesFailed(-1); the state stays at 3.
                if (mBluetoothGattService == null) {
                    Logger.d(tag, "onServicesDiscovered mBluetoothGattServiceis null UUID_SERVICE:" + serviceUuid);
                    getGatt().disconnect();
                    getGatt().close();
                    setGatt(null);
                    listener.onServicesFailed(-1);
                    return;
                }
                Logger.d(tag, "BluetoothGattService:" + mBluetoothGattService.getUuid().toString());
//打印主service下所有的特征
                List<BluetoothGattCharacteristic> list = mBluetoothGattService.getCharacteristics();
                for (BluetoothGattCharacteristic element : list) {
                    Logger.d(tag, "onServicesDiscovered: " + element.getUuid());
                }
//填充writeCh
                if (getWriteCharacteristics() != null) {
                    for (String childUUID : getWriteCharacteristics().keySet()) {
                        getWriteCharacteristics().put(childUUID, mBluetoothGattService.getCharacteristic(UUID.fromString(childUUID)));
                    }
                }
//填充 并监听所有的noti
                if (getNotifyCharacteristics() != null) {
                    // Notifications are enabled only for characteristics the service has; a
                    // missing one keeps whatever value the caller put in the map.
                    for (String childUUID : getNotifyCharacteristics().keySet()) {
                        BluetoothGattCharacteristic bluetoothGattCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString(childUUID));
                        if(null!= bluetoothGattCharacteristic){
                            getGatt().setCharacteristicNotification(bluetoothGattCharacteristic, true);
                            getNotifyCharacteristics().put(childUUID, bluetoothGattCharacteristic);
                        }
                    }
                }

                // 100 is the only value isConnected accepts, so sendData starts working from here.
                updateConnectionState(100);
            } else {
                // A failed discovery status is passed to the listener and the gatt is closed; the
                // state stays at 3.
                listener.onServicesFailed(status);
                getGatt().close();
                setGatt(null);
            }

        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int status, int mtu) {
            super.onMtuChanged(gatt, status, mtu);

        }
    };

    /**
     * Keeps only the application context and starts a new handler thread per construction.
     */
    public GattManager(Context context) {
        this.context = context.getApplicationContext();
        startHandlerThread();
    }

    /**
     * The context argument is used only on the first call.
     */
    public static GattManager getInstance(Context context) {
        if (null == instance) {
            synchronized (GattManager.class) {
                if (null == instance) {
                    instance = new GattManager(context.getApplicationContext());
                }

            }
        }
        return instance;

    }


    /**
     * getName is called first, so the device must be non-null. Clearing queued messages and
     * setting state 1 before queuing message 1 keeps an older connect or retry from running after
     * this one.
     */
    public void connect(BluetoothDevice bluetoothDevice) {
        Logger.d(tag, "connet name:" + bluetoothDevice.getName());
        if (TextUtils.isEmpty(serviceUuid)) {
            Logger.d(tag, "connet no uuid_server ");
            return;
        }
        handler.removeCallbacksAndMessages(null);
        updateConnectionState(1);
        Message msg = Message.obtain();
        msg.obj = bluetoothDevice;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * 断开连接
     */
    public void disConnect() {
        // Only asks the stack to disconnect; closing and clearing gatt happen later in
        // onConnectionStateChange when the disconnected event arrives.
        Logger.d(tag, "disConnet");
        if(null == gatt){
            Logger.d(tag, "disConnet mBluetoothGatt null");
            return;
        }
        gatt.disconnect();

    }


    public final int getConnectionState() {
        synchronized (lock) {
            return connectionState;
        }
    }

    /**
     * 启动与GATT交互事件的HandlerThread
     * 在初始化时就启动
     */
    public final void startHandlerThread() {
        handlerThread = new HandlerThread(tag);
        handlerThread.start();
        // getLooper waits until the started thread has prepared its looper.
        handler = new BleHandler(handlerThread.getLooper());
    }

    /**
     * 通过uuid向蓝牙写入数据
     */
    public boolean sendData(String uuid, byte[] array) {
        // Checks run in order: gatt present, state 100, UUID registered, encode non-null,
        // characteristic found. The true result only means the write was queued; the outcome comes
        // later through onWriteResult. Example: a UUID registered but absent from the service maps
        // to null, so this returns false.
        Logger.d(tag, "sendData uuid:" + uuid);
        if(null == gatt){
            Logger.d(tag, "sendData mBluetoothGatt null");
            return false;
        }
        if(!isConnected()){
            Logger.d(tag, "sendData disconnet");
            return false;
        }
        if (writeCharacteristics == null || !writeCharacteristics.containsKey(uuid)) {
            Logger.d(tag, "sendData mMapSendCharacteristic null");
            return false;
        }

        byte[] encodeValue = EncodeUtil.encode(array);
        if(null == encodeValue){
            Logger.d(tag, "writeCharacteristic encodeValue is null, return.");
            return false;
        }
        BluetoothGattCharacteristic bluetoothGattCharacteristic = writeCharacteristics.get(uuid);
        if (null == bluetoothGattCharacteristic) {
            Logger.d(tag, "sendData characteristic null");
            return false;
        }
        bluetoothGattCharacteristic.setValue(encodeValue);
        return (null != gatt) && gatt.writeCharacteristic(bluetoothGattCharacteristic);

    }

    /**
     * The state is written under lock, then the listener is told on the calling thread outside the
     * lock.
     */
    public final void updateConnectionState(int state) {
        Logger.i(tag, "setConnectionState mConnectionState:" + state);
        synchronized (lock) {
            connectionState = state;
        }
        if (null != listener)
            listener.onConnectionStatus(state);
    }

    public boolean isConnected() {
        return 100 == connectionState;
    }

    public void setListener(GattListener listener) {
        this.listener = listener;
    }

    /**
     * The map is kept by reference and filled in place during discovery.
     */
    public void setNotifyCharacteristics(Map<String, BluetoothGattCharacteristic> interestCharacteristics) {
        this.notifyCharacteristics = interestCharacteristics;
    }

    public void setWriteCharacteristics(Map<String, BluetoothGattCharacteristic> writeCharacteristics) {
        this.writeCharacteristics = writeCharacteristics;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    /**
     * GATT事件分发
     */
    public class BleHandler extends Handler {
        public BleHandler(@NonNull Looper looper) {
            super(looper);
        }

        /**
         * Message 1 closes any previous gatt, then calls connectGatt with autoConnect false and
         * stores the result; message 2 repeats discovery and reschedules itself after 3000 ms
         * while a gatt exists.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) msg.obj;
                    if (null != bluetoothDevice) {
                        if (getGatt() != null) {
                            getGatt().close();
                        }
                        BluetoothGatt gatt = bluetoothDevice.connectGatt(getContext(), false, gattCallback);
                        setGatt(gatt);
                    }
                    break;
                case 2:
                    if (getGatt() != null) {
                        getGatt().discoverServices();
                        sendEmptyMessageDelayed(2, 3000);
                    }
                    break;
            }
        }
    }

    private BluetoothGatt getGatt() {
        return gatt;
    }

    private void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    private Context getContext() {
        return context;
    }

    private Map<String, BluetoothGattCharacteristic> getWriteCharacteristics() {
        return writeCharacteristics;
    }

    private Map<String, BluetoothGattCharacteristic> getNotifyCharacteristics() {
        return notifyCharacteristics;
    }

}
