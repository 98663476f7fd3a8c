/*
 * Wraps the platform bond API for one tracked device at a time. bondDevice records the device,
 * then either starts createBond or, when the device is already bonded, calls onBonded at once. A
 * receiver registered in the constructor listens for ACTION_BOND_STATE_CHANGED and forwards the
 * bonding, bonded and none states to the BondStateListener, but only for the device last passed to
 * bondDevice. removeBondDevice unbonds through reflection, and isBonded and findBondedDevice
 * search the adapter's bonded set.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.iflytek.base.lib_app.jzapp.Logger;

import java.lang.reflect.Method;
import java.util.Set;

public class BondController {
    private static final String TAG = "demonet-BlueBondControl";

    public Context context;
    public BondStateListener listener;
    public BondStateReceiver receiver;
    public BluetoothDevice device;
    public BluetoothAdapter adapter;

    public BondController(Context context, BondStateListener listener) {
        this.context = context;
        this.listener = listener;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.device = null;
        registerReceiver();
    }

    public boolean bondDevice(BluetoothDevice device) {
        // Recorded before createBond so the receiver accepts this device's state broadcasts, which
        // can follow right after.
        this.device = device;
        boolean result;
        if (!isBonded(device)) {
            Logger.d(TAG, "bondDevice createBond:" + device.getName());
            // createBond only starts bonding; its progress arrives later as broadcasts handled by
            // BondStateReceiver.
            result = device.createBond();
        } else {
            Logger.d(TAG, "bondDevice bonded:" + device.getName());
            // An already bonded device returns false, the same as a createBond failure, and
            // onBonded runs synchronously on the caller's thread.
            result = false;
            listener.onBonded(device);
        }
        return result;
    }

    public BluetoothDevice findBondedDevice(String deviceAddress) {
        // Matches the exact address string and returns the first hit, or null when none matches,
        // including a null address.
        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
        for (BluetoothDevice device : bondedDevices) {
            if (device.getAddress().equals(deviceAddress)) {
                return device;
            }
        }
        return null;
    }

    public final boolean isBonded(BluetoothDevice device) {
        Logger.d(TAG, "isBonded device: " + device.getAddress());

        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
        for (BluetoothDevice bondedDevice : bondedDevices) {
            // BluetoothDevice.equals compares addresses, so a separate object for the same peer
            // still counts as bonded.
            if (bondedDevice.equals(device)) {
                Logger.d(TAG, "isBonded: true");
                return true;
            }
        }
        Logger.d(TAG, "isBonded: false");
        return false;
    }

    public void registerReceiver() {
        // Registered once; the constructor has already done it unless unregisterReceiver ran since.
        if (this.receiver != null) return;
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        this.receiver = new BondStateReceiver();
        context.registerReceiver(this.receiver, filter);
    }

    public void unregisterReceiver() {
        // The field is nulled so a second call does nothing and registerReceiver can register
        // again later.
        if (this.receiver != null) {
            context.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    /**
     * Does not update the tracked device, so the resulting BOND_NONE reaches the listener only
     * when this device equals the one last passed to bondDevice.
     */
    public boolean removeBondDevice(final BluetoothDevice device) {
        if (device == null) {
            Logger.d(TAG, "removeBondDevice device null");
            return false;
        }
        Logger.d(TAG, "removeBondDevice name:" + device.getName());

        try {
            Class clazz = device.getClass();
            if (isBonded(device)) {
                // removeBond is a hidden API, so it is called through reflection
                Method method = clazz.getMethod("removeBond");
                return (Boolean) method.invoke(device);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the device is not bonded or when reflection throws, whose exception is only
        // printed; true here does not mean a bond was removed.
        return true;
    }

    public class BondStateReceiver extends BroadcastReceiver {
        public BondStateReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.d(TAG, "onReceive action:" + action);
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    Logger.d(TAG, "onReceive device null");
                    return;
                }
                // Bond broadcasts that arrive before any bondDevice call are dropped.
                if (BondController.this.device == null) {
                    Logger.d(TAG, "onReceive mBluetoothDevice null");
                    return;
                }
                Logger.d(TAG, "onReceive mBluetoothDevice.name:" + BondController.this.device.getName() + " device.getName:" + device.getName());
                if (device.equals(BondController.this.device)) {
                    int state = device.getBondState();
                    switch (state) {
                        case BluetoothDevice.BOND_BONDING:
                            Logger.d(TAG, "onReceive: BOND_BONDING");
                            listener.onBonding(device);
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            Logger.d(TAG, "onReceive: BOND_BONDED");
                            listener.onBonded(device);
                            break;
                        case BluetoothDevice.BOND_NONE:
                            Logger.d(TAG, "onReceive: BOND_NONE");
                            // Passes the tracked device, which equals the broadcast one at this
                            // point.
                            listener.onBondNone(BondController.this.device);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
