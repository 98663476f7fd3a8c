/*
 * Runs classic Bluetooth discovery on the default adapter and relays its broadcasts to one
 * DiscoveryListener. startDiscovery asks the adapter to start, then registers a fresh receiver for
 * the found, started and finished actions. The receiver is removed when discovery finishes or when
 * stopDiscovery cancels it. Found devices are passed on only when their type is classic or dual,
 * so LE-only and unknown-type devices never reach the listener.
 */
package bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.iflytek.base.lib_app.jzapp.Logger;

@SuppressLint("LongLogTag")
public class DiscoveryController {
    private static final String TAG = "demonet-BlueDiscoveryControl";
    public Context context;
    public BluetoothAdapter adapter;
    public DiscoveryListener listener;
    public DiscoveryReceiver receiver;

    public DiscoveryController(Context context, DiscoveryListener listener) {
        this.context = context;
        this.listener = listener;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void stopDiscovery() {
        // Without a default adapter, start and stop both do nothing.
        if (adapter != null) {
            Logger.d(TAG, "cancelDiscovery: ");
            adapter.cancelDiscovery();
            unregisterReceiver();
        }
    }

    public void registerReceiver() {
        // Unregistering first means repeated startDiscovery calls never leave two receivers
        // registered.
        unregisterReceiver();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.receiver = new DiscoveryReceiver();
        this.context.registerReceiver(this.receiver, filter);
    }

    public void startDiscovery() {
        if (adapter != null) {
            Logger.d(TAG, "startDiscovery: ");
            adapter.startDiscovery();
            registerReceiver();
        }
    }

    public void unregisterReceiver() {
        if (this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    public class DiscoveryReceiver extends BroadcastReceiver {
        public DiscoveryReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A missing RSSI extra reads as 0.
                short rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI, (short) 0);
                Logger.d(TAG, "onReceive:ACTION_FOUND"
                        + "  getName:" + device.getName()
                        + ", address:" + device.getAddress()
                        + ", type:" + device.getType()
                        + ", rssi:" + rssi);
                // Only classic and dual-mode devices are reported.
                if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL) {
                    listener.onDeviceFound(device, rssi);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                listener.onDiscoveryStarted();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                listener.onDiscoveryFinished();
                // The receiver removes itself, so a new startDiscovery is needed before further
                // events arrive.
                unregisterReceiver();
            }
        }
    }
}
