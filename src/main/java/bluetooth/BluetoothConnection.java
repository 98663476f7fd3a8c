/*
 * Drives one Bluetooth peer from discovery, through optional bonding, to a GATT link, and reports
 * each stage to one TransmissionListener. A device passed to onDeviceFound is bonded first through
 * a lazily created BondController, whose bonded callback then opens GATT via GattManager, or is
 * connected over GATT at once when useBond is off. The GattManager listener set in the constructor
 * turns connection statuses into listener calls. On error 133, a service failure or a failed
 * write, it removes the bond so the next BOND_NONE rebonds and reconnects, up to maxRetries times.
 * The fields pendingBondDevice, pendingRemoveDevice and reconnecting decide how each BOND_NONE
 * event is read.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.NonNull;

import com.iflytek.base.lib_app.jzapp.Logger;

import java.util.Map;

import transmission.TransmissionListener;

public class BluetoothConnection implements BleController {
    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a partly
     * constructed object.
     */
    public static volatile BluetoothConnection instance;
    public Context context;
    public BondController bondController;
    public DiscoveryController discoveryController;
    public TransmissionListener listener;
    public boolean useBond;
    /**
     * Device whose bond is being awaited; bonding and bonded callbacks for any other address are
     * dropped.
     */
    public BluetoothDevice pendingBondDevice = null;
    /**
     * Set by onDeviceLost so that the BOND_NONE for this device is reported as onUnbonded rather
     * than as a failed bond.
     */
    public BluetoothDevice pendingRemoveDevice = null;
    /**
     * Assigned only when a bond completes, so with useBond off the GATT status callbacks pass
     * whatever it last held, which is null if no bond ever completed.
     */
    public BluetoothDevice connectedDevice;
    public boolean reconnecting = false;
    /**
     * Retry budget for removeBondAndReconnect: retryCount is checked before it is incremented, so
     * with 3 the calls made at counts 0, 1 and 2 proceed and the fourth reports onDisconnected.
     */
    public int maxRetries = 3;
    public int retryCount = 0;

    /**
     * Only the first call's context, useBond and listener are used; every later call returns that
     * same instance and ignores its arguments.
     */
    public static BluetoothConnection getInstance(@NonNull final Context context, boolean useBond, TransmissionListener listener) {
        if (instance == null) {
            synchronized (BluetoothConnection.class) {
                if (instance == null) {
                    instance = new BluetoothConnection(useBond, context, listener);
                }
            }
        }
        return instance;
    }

    /**
     * Registers the GATT listener at once, so GattManager events reach this object from
     * construction on; calling the constructor directly creates an object separate from the shared
     * instance.
     */
    public BluetoothConnection(boolean useBond, Context context, TransmissionListener listener) {
        this.useBond = useBond;
        this.context = context;
        this.listener = listener;
        registerGattCallback();
    }

    @Override
    public void startScan() {
        // This only disconnects GATT through GattManager.disConnect; it starts no scan.
        Logger.d("BluetoothConnetImpl", "disConnet");
        GattManager.getInstance(context).disConnect();
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        if (device == null) {
            Logger.d("BluetoothConnetImpl", "connet device null");
            return;
        }
        // Each newly chosen device gets a fresh retry budget.
        retryCount = 0;
        Logger.d("BluetoothConnetImpl", "connet name:" + device.getName());
        if (useBond) {
            bondDevice(device);
        } else {
            GattManager.getInstance(context).connect(device);
        }
    }

    @Override
    public void onDeviceLost(BluetoothDevice device) {
        if (device == null) {
            Logger.d("BluetoothConnetImpl", "removeBondDevice device null");
            return;
        }
        Logger.d("BluetoothConnetImpl", "removeBondDevice name:" + device.getName());
        // The GATT link is dropped before the bond is removed.
        startScan();
        // With no BondController yet, since no bond was ever started, only the disconnect happens
        // and no onUnbonded follows.
        if (bondController != null) {
            pendingRemoveDevice = device;
            bondController.removeBondDevice(device);
        }
    }

    @Override
    public void onServicesChanged(String serviceUuid, Map writeCharacteristics, Map notifyCharacteristics) {
        // Hands the service UUID and both characteristic maps to GattManager unchanged.
        GattManager.getInstance(context).setServiceUuid(serviceUuid);
        GattManager.getInstance(context).setNotifyCharacteristics(notifyCharacteristics);
        GattManager.getInstance(context).setWriteCharacteristics(writeCharacteristics);
    }

    @Override
    public void stopScan() {
        Logger.d("BluetoothConnetImpl", "startScan");
        // Created on first use and then reused, so the listener passed here stays fixed; it
        // forwards the start, found (with RSSI) and finish events to the TransmissionListener
        // unchanged.
        if (discoveryController == null) {
            discoveryController = new DiscoveryController(context, new DiscoveryListener() {
                @Override
                public void onDiscoveryStarted() {
                    Logger.d("BluetoothConnetImpl", "onDiscoveryStart");
                    listener.onDiscoveryStart();
                }

                @Override
                public void onDeviceFound(BluetoothDevice device, short rssi) {
                    Logger.d("BluetoothConnetImpl", "onDiscoveried bluetoothDevice name:" + device.getName());
                    listener.onDiscovered(device, rssi);
                }

                @Override
                public void onDiscoveryFinished() {
                    Logger.d("BluetoothConnetImpl", "onDiscoveryFinish");
                    listener.onDiscoveryFinish();
                }
            });
        }
        // Runs on every call, including the first, so each call starts a new discovery.
        discoveryController.startDiscovery();
    }

    @Override
    public boolean writeData(String characteristicUuidStr, byte[] data) {
        Logger.d("BluetoothConnetImpl", "sendData uuid:" + characteristicUuidStr);
        // Returns GattManager's send result unchanged.
        return GattManager.getInstance(context).sendData(characteristicUuidStr, data);
    }

    @Override
    public void disconnectAll() {
        Logger.d("BluetoothConnetImpl", "stopScan");
        // Does nothing until a DiscoveryController exists, that is, until stopScan has run once.
        if (discoveryController != null) {
            discoveryController.stopDiscovery();
        }
    }

    public void bondDevice(BluetoothDevice device) {
        if (device == null) {
            Logger.d("BluetoothConnetImpl", "bondDevice device null");
            return;
        }
        Logger.d("BluetoothConnetImpl", "bondDevice name:" + device.getName());

        // Created once on the first bond; its constructor registers the bond-state receiver, and
        // this one listener serves every later bond, removal and reconnect.
        if (bondController == null) {
            bondController = new BondController(context, new BondStateListener() {
                @Override
                public void onBonding(BluetoothDevice device) {
                    Logger.d("BluetoothConnetImpl", "onBonding name:" + device.getName());
                    if (!isSameDevice(pendingBondDevice, device)) return;
                    listener.onBonding(device);
                }

                @Override
                public void onBonded(BluetoothDevice device) {
                    Logger.d("BluetoothConnetImpl", "onBonded name:" + device.getName());
                    if (!isSameDevice(pendingBondDevice, device)) return;
                    // Also reached synchronously from BondController.bondDevice when the device is
                    // already bonded, so such a device goes straight to the GATT connect below.
                    connectedDevice = device;
                    listener.onBonded(connectedDevice);
                    // Cleared before connecting so that a later BOND_NONE for this device is not
                    // mistaken for a failed bond.
                    pendingBondDevice = null;
                    GattManager.getInstance(context).connect(connectedDevice);
                }

                @Override
                public void onBondNone(BluetoothDevice device) {
                    Logger.d("BluetoothConnetImpl", "onBondNone name:" + device.getName());
                    // BOND_NONE is classified in order: failed pending bond, then requested
                    // removal, then a reconnect cycle. After removeBondAndReconnect,
                    // pendingBondDevice is already null from the earlier onBonded, so the third
                    // branch rebonds connectedDevice.
                    if (isSameDevice(pendingBondDevice, device)) {
                        listener.onBondNone(device);
                        pendingBondDevice = null;
                    } else if (isSameDevice(pendingRemoveDevice, device)) {
                        listener.onUnbonded(device);
                        pendingRemoveDevice = null;
                    } else if (reconnecting) {
                        reconnecting = false;
                        startBond(connectedDevice);
                    }
                }

                // Compares by address; a null on either side gives false.
                public final boolean isSameDevice(
                        BluetoothDevice target,
                        BluetoothDevice actual) {
                    return target != null && actual != null
                            && target.getAddress().equals(actual.getAddress());
                }
            });
        }
        // Runs for a new BondController and for an existing one alike.
        startBond(device);
    }

    public final void registerGattCallback() {
        Logger.d("BluetoothConnetImpl", "registerGattLayerCallback ");
        GattManager.getInstance(context).setListener(new GattListener() {
            @Override
            public void onConnectionStatus(int status) {
                Logger.d("BluetoothConnetImpl", "onConnectionStatus status:" + status);
                // Any status other than 100, 1 or 0 is ignored.
                if (status == 100) { // 链接成功
                    listener.onConnected(connectedDevice);
                } else if (status == 1) { //正在连接
                    listener.onConnecting(connectedDevice);
                } else if (status == 0) { //失败或断开
                    listener.onDisconnected();
                }
            }

            @Override
            public void onConnectionError(int errorType) {
                Logger.d("BluetoothConnetImpl", "onConnetError code:" + errorType);
                // 错误码133时重新配对并重连，超过重试次数则回调断开
                if (errorType == 133) {
                    removeBondAndReconnect(connectedDevice);
                } else {
                    // Any other error ends a reconnect cycle and forgets the pending bond, so a
                    // later BOND_NONE neither rebonds nor reports onBondNone.
                    reconnecting = false;
                    pendingBondDevice = null;
                    listener.onDisconnected();
                }
            }

            @Override
            public void onServicesFailed(int code) {
                Logger.d("BluetoothConnetImpl", "onDiscoveryError code:" + code);
                // Treated the same as error 133: remove the bond and retry within the budget.
                removeBondAndReconnect(connectedDevice);
            }

            @Override
            public void onValueChanged(String characteristicUuid, byte[] data) {
                Logger.d("BluetoothConnetImpl", "onDataReceive uuid:" + characteristicUuid);
                listener.onDataReceive(characteristicUuid, data);
            }

            @Override
            public void onWriteResult(boolean success) {
                Logger.d("BluetoothConnetImpl", "onDataSend status:" + success);
                // A failed write does not reach onDataSend; it starts the rebond cycle instead.
                if (success) {
                    listener.onDataSend(success);
                } else {
                    removeBondAndReconnect(connectedDevice);
                }
            }
        });
    }

    public final void removeBondAndReconnect(BluetoothDevice device) {
        // Example: with maxRetries 3 and retryCount 3, no bond is removed and the listener gets
        // onDisconnected.
        if (retryCount >= maxRetries) {
            listener.onDisconnected();
            return;
        }
        retryCount++;
        // The attempt is counted even here. With useBond off no BondController exists, so every
        // error ends in onDisconnected.
        if (device == null || bondController == null) {
            listener.onDisconnected();
            return;
        }
        Logger.d("BluetoothConnetImpl", "removeBondAndReConnect device:" + device.getName());
        // The bond is removed here. The resulting BOND_NONE, seen while reconnecting, rebonds
        // through startBond, and onBonded then reconnects GATT.
        reconnecting = true;
        bondController.removeBondDevice(device);
    }

    public final void startBond(BluetoothDevice device) {
        // Set before bondDevice because bondDevice may call onBonded synchronously for an already
        // bonded device, and onBonded checks this field. bondController must already exist.
        pendingBondDevice = device;
        bondController.bondDevice(device);
    }

    @Override
    public BluetoothDevice findDeviceByAddress(String deviceAddress) {
        // Returns null before bondController exists, or when no bonded device has this address.
        if (bondController == null) {
            return null;
        }
        return bondController.findBondedDevice(deviceAddress);
    }
}
