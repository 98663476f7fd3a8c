package recorder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elsavia.bluetooth.presenter.BluetoothDeviceStateMachine;
import com.elsavia.bluetooth.presenter.wifi.WifiManagerMachine;
import com.iflytek.jzapp.sr302.entity.BundedDevice;
import com.iflytek.jzapp.sr302.utils.DeviceCacheUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import bluetooth.BluetoothConnection;
import devices.recorder.SrRecorder;
import bluetooth.GattManager;
import transmission.TransmissionImpl;

/**
 * Test fixture around the SR recorder stand-in (devices.recorder.SrRecorder, in stubs): its settings
 * from the example file, what it received, and the recorder library started afresh for each test.
 * <p>
 * Each test runs with its own application, while the recorder library keeps process-wide
 * singletons; {@link #restartLibrary()} lets them start again on this test's application, as at a
 * process start.
 */
public final class RecorderRig {
    private static final String SERVICE = "00008600-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_LOGIN = "00008607-0000-1000-8000-00805F9B34FB";

    private RecorderRig() {
    }

    /** The example recorder's settings, for a test to change before it creates the recorder. */
    public static Properties settings() throws IOException {
        return SrRecorder.settings("stubs/devices/recorder-example.properties");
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

    /** Has the library connect the recorder, and waits until it is connected with its Wi-Fi machine started. */
    public static void connect(BluetoothDevice device) {
        RecorderManager.getInstance().connect(device);
        await("recorder connected", () -> RecorderManager.getInstance().getConnectedDevice() != null
                && BluetoothDeviceStateMachine.instance.gattConnectedState.mWifiManagerMachine != null);
    }

    /** The value the app last wrote to this characteristic of the recorder. */
    public static String written(BluetoothDevice device, String uuid) {
        List<BluetoothGatt> links = shadowOf(device).getBluetoothGatts();
        BluetoothGattService service = links.get(links.size() - 1).getService(UUID.fromString(SERVICE));
        byte[] value = service.getCharacteristic(UUID.fromString(uuid)).getValue();
        return value == null ? null : new String(value);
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
