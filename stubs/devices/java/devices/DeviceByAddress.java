// Robolectric's Bluetooth device shadow, extended so that a device is its address, as the phone's
// Bluetooth stack has it: every BluetoothDevice object with an address (one the app rebuilds from a
// Parcel, say) has the name, type, bond and GATT link of the adapter's device for that address
// (BluetoothAdapter.getRemoteDevice), which is the one the device stand-ins set up. Enabled for every
// test and run through src/test/resources/robolectric.properties ("shadows=").
package devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;

@Implements(BluetoothDevice.class)
public class DeviceByAddress extends ShadowBluetoothDevice {
    @RealObject
    private BluetoothDevice self;

    /** The adapter's device with this address, or null when this object is that device. */
    private BluetoothDevice stack() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter == null ? null : adapter.getRemoteDevice(self.getAddress());
        return device == self ? null : device;
    }

    @Implementation
    @Override
    protected String getName() {
        BluetoothDevice device = stack();
        return device == null ? super.getName() : device.getName();
    }

    @Implementation
    @Override
    protected int getType() {
        BluetoothDevice device = stack();
        return device == null ? super.getType() : device.getType();
    }

    @Implementation
    @Override
    protected int getBondState() {
        BluetoothDevice device = stack();
        return device == null ? super.getBondState() : device.getBondState();
    }

    @Implementation
    @Override
    protected boolean createBond() {
        BluetoothDevice device = stack();
        return device == null ? super.createBond() : device.createBond();
    }

    @Implementation
    @Override
    protected boolean removeBond() {
        BluetoothDevice device = stack();
        return device == null ? super.removeBond() : device.removeBond();
    }

    @Implementation
    @Override
    protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback) {
        BluetoothDevice device = stack();
        return device == null ? super.connectGatt(context, autoConnect, callback) : device.connectGatt(context, autoConnect, callback);
    }

    @Implementation
    @Override
    protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback, int transport) {
        BluetoothDevice device = stack();
        return device == null ? super.connectGatt(context, autoConnect, callback, transport)
                : device.connectGatt(context, autoConnect, callback, transport);
    }
}
