/*
 * Callbacks for the three bond states that BondController forwards for its tracked device.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BondStateListener {
    void onBondNone(BluetoothDevice device);
    void onBonding(BluetoothDevice device);
    void onBonded(BluetoothDevice device);
}
