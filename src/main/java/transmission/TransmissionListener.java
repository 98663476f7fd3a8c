/*
 * Events from the Bluetooth connection layer; TransmissionImpl passes an implementation to
 * BluetoothConnection.getInstance and forwards each event to its presenter.
 */
package transmission;

import android.bluetooth.BluetoothDevice;

public interface TransmissionListener {

    void onBondNone(BluetoothDevice device);

    void onBonding(BluetoothDevice device);

    void onBonded(BluetoothDevice device);

    void onDiscovered(BluetoothDevice device, short rssi);

    void onDiscoveryStart();

    void onDiscoveryFinish();

    void onDataReceive(String uuid, byte[] data);

    void onDisconnected();

    void onUnbonded(BluetoothDevice device);

    void onConnected(BluetoothDevice device);

    void onConnecting(BluetoothDevice device);

    void onDataSend(boolean isSuccess);
}
