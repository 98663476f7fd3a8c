package recorder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.elsavia.bluetooth.presenter.BluetoothDeviceStateMachine;
import com.elsavia.bluetooth.presenter.wifi.WifiManagerMachine;
import com.iflytek.jzapp.sr302.entity.BundedDevice;
import com.iflytek.jzapp.sr302.utils.DeviceCacheUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import bluetooth.BluetoothConnection;
import bluetooth.GattManager;
import transmission.TransmissionImpl;

/**
 * Test fixture: one SR recorder as the phone sees it through Robolectric's Bluetooth shadows. The
 * adapter reports it found and bonded (broadcasts), its GATT server accepts the link and offers the
 * recorder service, takes the app's writes and sends notifications on the characteristics the
 * library listens to.
 * <p>
 * Each test runs with its own application, while the recorder library keeps process-wide
 * singletons; {@link #restartLibrary()} lets them start again on this test's application, as at a
 * process start.
 */
public final class RecorderRig {
    public static final String SERVICE = "00008600-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_COMMAND = "00008602-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_WIFI = "00008603-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_CAPTCHA_NUMBER = "00008604-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_CAPTCHA_CODE = "00008605-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_LOGIN = "00008607-0000-1000-8000-00805F9B34FB";
    public static final String NOTIFY_WIFI_STATE = "00008621-0000-1000-8000-00805F9B34FB";
    public static final String NOTIFY_ACCESS_POINT = "00008623-0000-1000-8000-00805F9B34FB";
    public static final String NOTIFY_USER_NAME = "00008624-0000-1000-8000-00805F9B34FB";
    public static final String NOTIFY_HELLO = "00008625-0000-1000-8000-00805F9B34FB";
    public static final String NOTIFY_IS_LOGIN = "00008626-0000-1000-8000-00805F9B34FB";
    public static final String NOTIFY_CAPTCHA = "00008627-0000-1000-8000-00805F9B34FB";
    public static final String NOTIFY_LOGIN = "00008628-0000-1000-8000-00805F9B34FB";
    public static final String NOTIFY_BATTERY = "00008629-0000-1000-8000-00805F9B34FB";
    public static final String NOTIFY_STORAGE = "00008630-0000-1000-8000-00805F9B34FB";

    public final BluetoothDevice device;
    private final BluetoothGattService service;
    private BluetoothGatt gatt;
    private BluetoothGattCallback callback;
    private final List<String> writes = new CopyOnWriteArrayList<>();

    private RecorderRig(BluetoothDevice device) {
        this.device = device;
        service = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int i = 0x8601; i <= 0x8607; i++) {
            service.addCharacteristic(new BluetoothGattCharacteristic(uuid(i),
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        for (int i : new int[]{0x8621, 0x8622, 0x8623, 0x8624, 0x8625, 0x8626, 0x8627, 0x8628, 0x8629, 0x8630}) {
            service.addCharacteristic(new BluetoothGattCharacteristic(uuid(i),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
        }
    }

    private static UUID uuid(int shortUuid) {
        return UUID.fromString(String.format("0000%04X-0000-1000-8000-00805F9B34FB", shortUuid));
    }

    /**
     * Bluetooth on with the permissions granted, no recorder cached, and the recorder library
     * started afresh on this test's application (what MyApplication.onCreate does at a process
     * start). Run after a test too, so the next one meets no connected or cached recorder.
     */
    public static void restartLibrary() throws Exception {
        forgetRecorders();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        if (TransmissionImpl.instance != null) {
            TransmissionImpl.instance.stopTxSchedule();
        }
        if (BluetoothDeviceStateMachine.instance != null) {
            BluetoothDeviceStateMachine.instance.quit();
        }
        if (GattManager.instance != null) {
            GattManager.instance.handlerThread.quitSafely();
        }
        Field managerField = RecorderManager.class.getDeclaredField("instance");
        managerField.setAccessible(true);
        Object manager = managerField.get(null);
        if (manager != null) {
            Field handlerField = RecorderManager.class.getDeclaredField("eventHandler");
            handlerField.setAccessible(true);
            ((Handler) handlerField.get(manager)).getLooper().quitSafely();
        }
        managerField.set(null, null);
        BluetoothDeviceStateMachine.instance = null;
        TransmissionImpl.instance = null;
        BluetoothConnection.instance = null;
        GattManager.instance = null;
        WifiManagerMachine.setLastWifiState(0);
        RecorderManager.init(app);
    }

    /** Empties the device cache, which outlives a test's application (process-wide stores). */
    private static void forgetRecorders() {
        DeviceCacheUtils cache = DeviceCacheUtils.Companion.getInstance();
        for (BundedDevice device : cache.getDevices()) {
            cache.removeDevice(device);
        }
        cache.clearLastDevice();
        // The connected device is kept in the same store, under this key; empty reads as none.
        cache.saveWifiPwd("CONNECTED_DEVICE", "");
    }

    /** A recorder in range, with this name (e.g. "SR302_1A2B") and address. */
    public static RecorderRig recorder(String name, String address) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_DUAL);
        return new RecorderRig(device);
    }

    /** The adapter's discovery reports the recorder. */
    public void found(short rssi) {
        Intent intent = new Intent(BluetoothDevice.ACTION_FOUND);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        intent.putExtra(BluetoothDevice.EXTRA_RSSI, rssi);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }

    /** The system bonds the recorder, as after the pairing the app asked for. */
    public void bonded() {
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setCreatedBond(true);
        Set<BluetoothDevice> bonded = new HashSet<>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
        bonded.add(device);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);
        Intent intent = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        intent.putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }

    /** Waits for the app to remove the bond; the system then reports the recorder unbonded. */
    public void awaitUnbonded() {
        await("bond removed", () -> device.getBondState() == BluetoothDevice.BOND_NONE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>());
        Intent intent = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        intent.putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }

    /**
     * Waits for the app's GATT connect, then the recorder accepts it and offers its service. Every
     * write the app makes is logged on the way to the app's callback.
     */
    public void acceptGatt() {
        await("GATT connect", () -> GattManager.instance != null && GattManager.instance.gatt != null);
        gatt = GattManager.instance.gatt;
        shadowOf(gatt).addDiscoverableService(service);
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        callback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                writes.add(c.getUuid().toString().toUpperCase() + "=" + new String(c.getValue()));
                app.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                app.onCharacteristicChanged(g, c);
            }
        };
        shadowOf(gatt).setGattCallback(callback);
        callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
    }

    /** The recorder drops the link (switched off, out of range). */
    public void disconnect() {
        callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
    }

    /** Found, bonded and linked, with the app's connect request given through {@code connect}. */
    public void connect(Runnable connect) {
        connect.run();
        bonded();
        acceptGatt();
        await("recorder connected", () -> RecorderManager.getInstance().getConnectedDevice() != null);
    }

    /** The recorder sends a notification on this characteristic. */
    public void notify(String uuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(uuid));
        characteristic.setValue(value);
        callback.onCharacteristicChanged(gatt, characteristic);
        idle();
    }

    public void notify(String uuid, String value) {
        notify(uuid, value.getBytes());
    }

    /** Waits until the app has written this value to the characteristic. */
    public void awaitWritten(String uuid, String value) {
        await("write " + value + " to " + uuid, () -> writes.contains(uuid + "=" + value));
    }

    /** The value last written to this characteristic, or null. */
    public byte[] written(String uuid) {
        return service.getCharacteristic(UUID.fromString(uuid)).getValue();
    }

    /** Runs the main looper, its clock moved on a little (frames and short delays come due). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Runs the main looper until the condition holds (the library works on its own threads). */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
