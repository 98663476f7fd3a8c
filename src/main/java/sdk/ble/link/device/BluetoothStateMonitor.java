package sdk.ble.link.device;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * Watches the phone's Bluetooth adapter for as long as the process runs and tells the device
 * manager machine through its handler: adapter on is CMD_START (601), adapter off is CMD_STOP
 * (602), so the machine leaves its link states while Bluetooth is off and starts again after.
 */
public class BluetoothStateMonitor {
    private static final int CMD_START = 601;
    private static final int CMD_STOP = 602;

    private final Handler handler;

    public BluetoothStateMonitor(Context context, Handler handler) {
        this.handler = handler;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    BluetoothStateMonitor.this.handler.sendEmptyMessage(CMD_START);
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    BluetoothStateMonitor.this.handler.sendEmptyMessage(CMD_STOP);
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }
}
