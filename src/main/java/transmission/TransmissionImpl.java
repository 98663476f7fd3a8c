/*
 * Sits between a DeviceCallback presenter and a BLE client. sendData queues packets in txQueue; a
 * TxThread started by connect drains it one packet at a time, writing through gattClient and
 * waiting on sendLock until the listener's onDataSend arrives, retrying up to MAX_RETRANS_COUNT
 * times. The inner listener, registered with BluetoothConnection at construction, forwards
 * connection, bonding, discovery and data events to presenterListener. txQueue is guarded by its
 * own monitor, txLock is held for each whole packet, and removeBondDevice stops the sender.
 */
package transmission;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.ui.device.utils.DataConverter;
import com.elsavia.bluetooth.presenter.BleServiceUuids;
import com.elsavia.bluetooth.presenter.DeviceCallback;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import bluetooth.BleController;
import bluetooth.BluetoothConnection;

/**
 * Transmission implement, follow BleController callback.
 * 使用内部类订阅BleController的回调，即实现observer模式
 *
 */
public class TransmissionImpl {
    private static final String TAG = "TransmissionImpl";

    public BleController gattClient;

    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    public static volatile TransmissionImpl instance;
    public DeviceCallback presenterListener;
    public Context context;
    public boolean isSecure = false;

    /**
     * Data sent state.
     */
    public boolean dataSent = false;
    /**
     * Monitor for the dataSent handshake: sendGattLayerData waits on it and onDataSend notifies
     * it.
     */
    public Object sendLock = new Object();
    /**
     * Upper bound in ms for each attempt's wait; with three attempts one packet can take about 30
     * s.
     */
    public int mAckTimeoutMs = 10000;
    public TxThread txThread;

    /**
     * Only the first call's arguments are used; later calls return the same instance and ignore
     * their isSecure, context and presenterListener.
     */
    public static TransmissionImpl getInstance(boolean isSecure, Context context, DeviceCallback presenterListener) {
        Logger.d(TAG, "getInstance");
        if (instance == null) {
            synchronized (TransmissionImpl.class) {
                if (instance == null) {
                    String serviceUuid = "00008600-0000-1000-8000-00805F9B34FB";
                    instance = new TransmissionImpl(isSecure, context, serviceUuid, BleServiceUuids.getCharacteristicUuids(), BleServiceUuids.getServiceUuids(), presenterListener);
                }
            }
        }
        return instance;
    }

    /**
     * Adding and notifying under the txQueue monitor wakes a TxThread waiting in txQueue.wait at
     * once instead of after its 100 ms timeout.
     */
    public void sendData(String uuid, byte[] data) {
        Logger.d(TAG, "sendData uuid:" + uuid);
        synchronized (txQueue) {
            DataPacket dataPacket = new DataPacket(uuid, data);
            txQueue.add(dataPacket);
            txQueue.notifyAll();
        }
    }

    public void startScan() {
        Logger.d(TAG, "startScan");
        gattClient.stopScan();
    }

    public void stopScan() {
        Logger.d(TAG, "stopScan");
        gattClient.disconnectAll();
    }

    /**
     * Resets the counter and both states and starts a fresh TxThread before handing the device to
     * gattClient, so queued packets have a sender. A null device changes nothing.
     */
    public void connect(BluetoothDevice device) {
        if (device == null) {
            Logger.d(TAG, "connect device null");
            return;
        }
        Logger.d(TAG, "connect name:" + device.getName());
        retransCounter = 0;
        initialState();
        startTxSchedule();
        gattClient.onDeviceFound(device);
    }


    /**
     * Packets still in txQueue are kept and sent by the next TxThread that connect starts.
     */
    public void removeBondDevice(BluetoothDevice device) {
        if (device == null) {
            Logger.d(TAG, "removeBondDevice device null");
            return;
        }
        Logger.d(TAG, "removeBondDevice name:" + device.getName());
        stopTxSchedule();
        stopRxTimer();
        gattClient.onDeviceLost(device);
    }

    public void disConnect() {
        Logger.d(TAG, "disConnect");
        gattClient.startScan();
    }

    public final void initialState() {
        Logger.d(TAG, "initialState");
        initialTxState();
        initialRxState();
    }

    /**
     * Maximum number of attempts to send a packet if no ACK is received.
     */
    public final int MAX_RETRANS_COUNT = 3;
    /**
     * Current packet to send retransmission counter.
     */
    public int retransCounter = 0;
    /**
     * Current packet to send.
     */
    public DataPacket currentPacket;
    /**
     * Data transmission layer (upper layer) state.
     * 0: free
     * 1: tx data, waiting for notify packet
     */

    public final Object txLock = new Object();
    /**
     * Set to 1 at the start of each packet and back to 0 only when the queue is empty afterwards,
     * so it stays 1 while packets are pending.
     */
    public final AtomicInteger txState = new AtomicInteger(0);
    /**
     * Whether an ACK has arrived for the current packet.
     */
    public volatile boolean isAckCome;
    /**
     * Rx callback is correct after sended.
     */
    public volatile boolean isSentAckRight;
    /**
     * Transmission list.
     */
    public Queue<DataPacket> txQueue = new LinkedBlockingQueue<DataPacket>();

    /**
     * Data receiving layer (upper layer) state.
     * 0: free
     */
    public volatile Integer rxState = 0;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the first
     * getInstance call must run on a thread that has one.
     */
    public final Handler rxHandler = new Handler();
    public Runnable rxTimeoutTask = () -> onRxTimeout();

    /**
     * Resets rx state and removes any further pending timeout task.
     */
    private void onRxTimeout() {
        Logger.d(TAG, "Rx Packet Timeout");
        initialRxState();
        stopRxTimer();
    }

    public final void stopRxTimer() {
        Logger.d(TAG, "stopRxTimer");
        synchronized (rxHandler) {
            rxHandler.removeCallbacks(rxTimeoutTask);
        }
    }

    public final void changeToTxDataState() {
        Logger.d(TAG, "changeToTxDataState");
        synchronized (txState) {
            txState.set(1);
        }
    }

    public final void initialTxState() {
        Logger.d(TAG, "initialTxState");
        synchronized (txState) {
            txState.set(0);
        }
    }

    public final void initialRxState() {
        Logger.d(TAG, "initialRxState");
        synchronized (rxState) {
            rxState = 0;
        }
    }

    /**
     * The previous thread is only flagged, not joined; it exits at its next stopFlag check, for
     * example after its 100 ms wait or its current attempt.
     */
    public final void startTxSchedule() {
        Logger.d(TAG, "startTxSchedule.");
        if (txThread != null) {
            txThread.requestStop();
        }
        txThread = new TxThread();
        txThread.start();
    }

    public final void stopTxSchedule() {
        Logger.d(TAG, "stopTxSchedule.");
        if (txThread != null) {
            txThread.requestStop();
            // Clears the ack flags and wakes txLock waiters; entering this block waits while the
            // sender holds txLock for a packet.
            synchronized (txLock) {
                isAckCome = false;
                isSentAckRight = false;
                txLock.notifyAll();
            }
        }
    }

    public final int getDataQueueSize() {
        Logger.d(TAG, "getDataQueueSize");
        synchronized (txQueue) {
            return txQueue.size();
        }
    }

    /**
     * Returns null when the queue is empty; locking txQueue matches sendData's monitor.
     */
    public final DataPacket pollDataQueue() {
        synchronized (txQueue) {
            return txQueue.poll();
        }
    }

    /**
     * The listener field's initializer runs before the constructor body, so it is already set when
     * passed here.
     */
    public final void initGatt(String serviceUuid, Map characteristicUuids, Map serviceUuids) {
        gattClient = BluetoothConnection.getInstance(context, isSecure, listener);
        gattClient.onServicesChanged(serviceUuid, characteristicUuids, serviceUuids);
    }

    public class TxThread extends Thread {
        public final AtomicBoolean stopFlag = new AtomicBoolean(false);

        public void requestStop() {
            synchronized (stopFlag) {
                stopFlag.set(true);
            }
        }

        @Override
        public void run() {
            Logger.d(TAG, "ThreadTx is run");
            // Ends only through stopFlag. With nothing queued it waits for sendData's notify (at
            // most 100 ms, so a stop request is seen) instead of spinning.
            for (; ; ) {
                DataPacket dataPacket = pollDataQueue();
                /**
                 * Once the queue is empty (size = 0), the tx state is reset.
                 */
                if (dataPacket != null) {
                    // txLock is held across all attempts for this packet, so a stopTxSchedule call
                    // blocks until the packet finishes or the thread returns.
                    synchronized (txLock) {
                        changeToTxDataState();
                        retransCounter = 0;
                        currentPacket = dataPacket;
                        isSentAckRight = false;
                        isAckCome = false;
                        // Example: the first attempt makes retransCounter 1; a failed or timed-out
                        // write leads to 2, then 3, after which the loop ends and the packet is
                        // dropped. A null gattClient skips sending entirely.
                        while (retransCounter < MAX_RETRANS_COUNT && gattClient != null) {
                            synchronized (stopFlag) {
                                // Checked before each attempt; returning here leaves txState as it
                                // is.
                                if (stopFlag.get()) {
                                    return;
                                }
                            }
                            retransCounter++;
                            Logger.w(TAG, "---> send packet, mRetransCounter: " + retransCounter
                                    + ", sendData: " + DataConverter.bytes2Hex(currentPacket.getData())
                                    + ", isAckCome: " + isAckCome + ", isSentAckRight: " + isSentAckRight);
                            // True only if writeData accepted the bytes and onDataSend arrived
                            // within mAckTimeoutMs.
                            if (sendGattLayerData(dataPacket)) {
                                break;
                            }
                        }
                    }

                    if (getDataQueueSize() == 0) {
                        initialTxState();
                    }
                } else {
                    synchronized (txQueue) {
                        try {
                            if (txQueue.isEmpty()) {
                                // wait releases the txQueue monitor, letting sendData add and
                                // notify.
                                txQueue.wait(100);
                            }
                        } catch (InterruptedException e) {
                            // An interrupt ends the thread at once, without the stop log.
                            return;
                        }
                    }
                }

                synchronized (stopFlag) {
                    if (stopFlag.get()) {
                        break;
                    }
                }
            }

            Logger.d(TAG, "ThreadTx stop");
        }
    }

    public TransmissionImpl(boolean isSecure, Context context, String serviceUuid, Map characteristicUuids, Map serviceUuids, DeviceCallback presenterListener) {
        this.isSecure = isSecure;
        this.context = context;
        this.presenterListener = presenterListener;
        initGatt(serviceUuid, characteristicUuids, serviceUuids);
    }

    /**
     * Each callback logs and forwards to presenterListener on whichever thread the connection
     * layer calls it from.
     */
    public TransmissionListener listener = new TransmissionListener() {
        @Override
        public void onBondNone(BluetoothDevice bluetoothDevice) {
            Logger.d(TAG, "onBondNone bluetoothDevice name:" + bluetoothDevice.getName());
            presenterListener.onDeviceConnected(bluetoothDevice);
        }

        @Override
        public void onBonding(BluetoothDevice bluetoothDevice) {
            Logger.d(TAG, "onBonding bluetoothDevice name:" + bluetoothDevice.getName());
            presenterListener.onDeviceDisconnected(bluetoothDevice);
        }

        @Override
        public void onBonded(BluetoothDevice bluetoothDevice) {
            Logger.d(TAG, "onBonded bluetoothDevice name:" + bluetoothDevice.getName());
            presenterListener.onDeviceBonded(bluetoothDevice);
        }

        @Override
        public void onDiscovered(BluetoothDevice bluetoothDevice, short rssi) {
            Logger.d(TAG, "onDiscoveried bluetoothDevice name:" + bluetoothDevice.getName());
            presenterListener.onRssiChanged(bluetoothDevice, rssi);
        }

        @Override
        public void onDiscoveryStart() {
            Logger.d(TAG, "onDiscoveryStart");
            presenterListener.onScanStarted();
        }

        @Override
        public void onDiscoveryFinish() {
            Logger.d(TAG, "onDiscoveryFinish");
            presenterListener.onScanStopped();
        }

        @Override
        public void onDataReceive(String uuid, byte[] data) {
            Logger.d(TAG, "onDataReceive uuid:" + uuid);
            presenterListener.onDataReceived(uuid, data);
        }

        @Override
        public void onDisconnected() {
            Logger.d(TAG, "onDisConnected");
            presenterListener.onError();
        }

        @Override
        public void onUnbonded(BluetoothDevice bluetoothDevice) {
            Logger.d(TAG, "unBondSucess bluetoothDevice name:" + bluetoothDevice.getName());
            presenterListener.onDeviceRemoved(bluetoothDevice);
        }

        @Override
        public void onConnected(BluetoothDevice bluetoothDevice) {
            Logger.d(TAG, "onConnected");
            presenterListener.onDeviceReady(bluetoothDevice);
        }

        @Override
        public void onConnecting(BluetoothDevice bluetoothDevice) {
            Logger.d(TAG, "onConnecting");
            presenterListener.onDeviceFailed(bluetoothDevice);
        }

        // isSuccess is only logged; any call marks the write done and ends the sender's wait.
        @Override
        public void onDataSend(boolean isSuccess) {
            Logger.d(TAG, "onDataSend status:" + isSuccess);
            synchronized (sendLock) {
                dataSent = true;
                sendLock.notifyAll();
            }
        }
    };

    public final boolean sendGattLayerData(DataPacket data) {
        Logger.d(TAG, "sendGattLayerData uuid:" + data.getUuid() + " data:" + data.getData());
        // Cleared before the write so a true left by an earlier packet is not taken as this
        // packet's confirmation.
        dataSent = false;
        if (!gattClient.writeData(data.getUuid(), data.getData())) {
            Logger.w(TAG, "sendGattLayerData error.");
            return false;
        }
        synchronized (sendLock) {
            // Checking under the lock skips the wait when the callback already came between the
            // write and this block.
            if (!dataSent) {
                try {
                    // The wait can end on notify, timeout or an early wakeup; an interrupt is
                    // printed, and whatever dataSent holds is returned.
                    sendLock.wait(mAckTimeoutMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return dataSent;
    }

    public BluetoothDevice getDevice(String address) {
        return gattClient.findDeviceByAddress(address);
    }
}
