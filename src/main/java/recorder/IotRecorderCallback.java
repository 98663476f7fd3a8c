package recorder;

import android.os.Message;

/**
 * Receiver of the recorder events that {@link RecorderManager} passes on from the device state
 * machines. Each callback gets its own copy of the message, on the manager's event thread (not the
 * main thread). Codes in msg.what, with the detail in msg.arg1:
 * <ul>
 * <li>100 bonding: 101 bonded, 102 bond none, 103 bonding, 104 bond removed (obj: BluetoothDevice)</li>
 * <li>200 discovery: 201 started, 202 finished, 203 found (obj: DeviceKey)</li>
 * <li>400 GATT link: 402 disconnected, 403 connecting, 406 ready (obj: BluetoothDevice)</li>
 * <li>1 device Wi-Fi state (arg1 3 = off, obj: the state text), 5 Wi-Fi list (obj: List of WifiAccessPoint)</li>
 * <li>1001 hello reply, 1002 login state ("T" = logged in), 1003 "username_userId", 1004 battery
 * "percent_charging", 1005 storage "total_remain" (obj: String)</li>
 * <li>1010 SMS code request: 1011 sent, 1012 refused, 1013 not connected, 1014 device offline</li>
 * <li>1020 login: 1021 success, 1022-1025 refused by the device, 1026 not connected, 1027 device
 * offline</li>
 * </ul>
 */
public abstract class IotRecorderCallback {

    public void callback(Message msg) {
    }
}
