/*
 * Discovery events relayed by DiscoveryController's receiver; found devices carry their RSSI.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;

public interface DiscoveryListener {
    void onDiscoveryStarted();
    void onDeviceFound(BluetoothDevice device, short rssi);
    void onDiscoveryFinished();
}
