/*
 * Robolectric tests of the SR302 device screens for a signed-in user. One test connects a recorder
 * set up with battery, storage, Wi-Fi and account values, checks what MainActivity's device tab
 * shows, then switches the recorder off and checks the disconnected state. Another caches two
 * recorders, switches to the second from MyDevice302Activity and expects MainActivity to connect
 * it. The last unbinds the only recorder through a long-press menu and a confirm dialog, and
 * expects the bond, the cached devices and the last device to be cleared.
 */
package com.iflytek.jzapp.sr302;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.iflytek.jzapp.R;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.sr302.entity.BundedDevice;
import com.iflytek.jzapp.sr302.utils.BluetoothDeviceConverter;
import com.iflytek.jzapp.sr302.utils.DeviceCacheUtils;
import com.iflytek.jzapp.testing.LoggedInStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Properties;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import devices.recorder.SrRecorder;
import recorder.RecorderManager;
import recorder.RecorderRig;

/**
 * The device tab of a paired recorder shows its link and sign-in state, and what it
 * reports when asked: storage, battery and the Wi-Fi it is on. A lost link shows as disconnected.
 * Unbinding it in "my devices" removes the bond and the cached device.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderHomePageTest {
    /**
     * Address written into the cached BundedDevice entries for the recorder built from default
     * settings.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // LoggedInStart answers /time itself and passes every other request here, where each path
        // gets the same JSON body.
        server = LoggedInStart.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":\"000000\",\"data\":{\"value\":\"\"}}");
            }
        });
        RecorderRig.restartLibrary();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        RecorderRig.restartLibrary();
    }

    /**
     * Reads a TextView's text by id. It throws ClassCastException if the view is not a TextView,
     * and NullPointerException if the id is absent from the current layout.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void pageShowsWhatTheConnectedRecorderReports() throws Exception {
        Properties settings = RecorderRig.settings();
        // These values feed the checks below. Battery 80 with charging true gives "80%" and the
        // recharging label, the storage pair gives the storage line, and network Office gives the
        // Wi-Fi name.
        settings.setProperty("battery", "80");
        settings.setProperty("charging", "true");
        settings.setProperty("storage.used", "12000000000");
        settings.setProperty("storage.total", "32000000000");
        settings.setProperty("networks", "Office:secret123,Guest:guest2024");
        settings.setProperty("network", "Office");
        // The account is the logged-in phone number and user id joined by an underscore, the value
        // for which the page is expected to show signed in.
        settings.setProperty("account", LoggedInStart.PHONE + "_" + LoggedInStart.USER_ID);
        SrRecorder pen = new SrRecorder(settings);
        RecorderRig.connect(pen.device);
        // The last device is cached with the recorder's BluetoothDevice turned into bytes by
        // Obj2ByteArray, so a last device is on record when MainActivity starts.
        DeviceCacheUtils.Companion.getInstance().setLastDevice(new BundedDevice("SR302_A1B2", ADDRESS,
                BluetoothDeviceConverter.INSTANCE.Obj2ByteArray(pen.device)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // htv_sl leads to the device tab. idle() runs the posted work, and the await allows for
        // the tab's views appearing later.
        main.findViewById(R.id.htv_sl).performClick();
        RecorderRig.idle();
        RecorderRig.await("device page", () -> main.findViewById(R.id.home_bluetooth_conn) != null);
        assertEquals(main.getString(R.string.bluetooth_connected_302), text(main, R.id.home_bluetooth_conn));

        // Worked example: 12000000000 and 32000000000 bytes divided by 1000000000 give 12.00 and
        // 32.00 with two decimals. The expected text keeps a leading and a trailing space, so the
        // match is exact.
        RecorderRig.await("storage shown", () -> " 12.00 GB / 32.00 GB ".equals(text(main, R.id.storage_size)));
        RecorderRig.await("battery shown", () -> "80%".equals(text(main, R.id.battery_size)));
        assertEquals(main.getString(R.string.recharging), text(main, R.id.battery));
        RecorderRig.await("wifi name shown", () -> "Office".equals(text(main, R.id.wifi_name)));
        RecorderRig.await("signed in shown", () -> main.getString(R.string.login_302).equals(text(main, R.id.home_login)));
        // While the recorder is linked the connect button is hidden; after the link is lost it
        // shows the connect label.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_conn).getVisibility());

        // Switching the recorder off drops the link, after which battery shows the "--"
        // placeholder instead of a percentage.
        pen.switchOff();
        RecorderRig.await("disconnect shown", () -> main.getString(R.string.bluetooth_no_connected_302)
                .equals(text(main, R.id.home_bluetooth_conn)));
        assertEquals("--", text(main, R.id.battery_size));
        assertEquals(main.getString(R.string.connect), text(main, R.id.btn_conn));
    }

    @Test
    public void switchingInMyDevicesConnectsTheChosenRecorder() throws Exception {
        // The second recorder differs from the first in name, address and network; its Guest
        // network is what later shows that the second one got connected.
        SrRecorder first = new SrRecorder(RecorderRig.settings());
        Properties settings = RecorderRig.settings();
        settings.setProperty("name", "SR302_C3D4");
        settings.setProperty("address", "00:11:22:33:44:77");
        settings.setProperty("network", "Guest");
        SrRecorder second = new SrRecorder(settings);
        // The second recorder is bonded but not linked; only the first gets a live connection.
        second.device.createBond();
        RecorderRig.connect(first.device);
        // The second is cached first and the first last, so after the loop the first recorder is
        // both the last and the connected device, while both sit in the device list.
        for (SrRecorder pen : new SrRecorder[]{second, first}) {
            BundedDevice cached = new BundedDevice(pen.device.getName(), pen.device.getAddress(),
                    BluetoothDeviceConverter.INSTANCE.Obj2ByteArray(pen.device));
            DeviceCacheUtils.Companion.getInstance().addDevice(cached);
            DeviceCacheUtils.Companion.getInstance().setLastDevice(cached);
            DeviceCacheUtils.Companion.getInstance().setConnectedDevice(cached);
        }

        // 我的设备: the connected recorder first, then the other one with its switch button
        MyDevice302Activity devices = Robolectric.buildActivity(MyDevice302Activity.class).setup().get();
        RecyclerView list = devices.findViewById(R.id.recycler_view);
        // A measure and layout pass makes the RecyclerView bind its rows; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the second recorder, after the connected one at position 0.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("智能录音笔SR302_C3D4", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
        row.findViewById(R.id.device_switch).performClick();

        // the first one is let go, and the device page connects the chosen one, rebuilt from the cache
        RecorderRig.await("device page opened", () -> shadowOf(devices).peekNextStartedActivity() != null);
        // MainActivity is built from the intent MyDevice302Activity started, so it receives
        // whatever extras the switch passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(devices).getNextStartedActivity()).setup().get();
        RecorderRig.await("second connected", () -> main.findViewById(R.id.home_bluetooth_conn) != null
                && main.getString(R.string.bluetooth_connected_302).equals(text(main, R.id.home_bluetooth_conn))
                && "Guest".equals(text(main, R.id.wifi_name)));
        // Besides the screen, RecorderManager itself must report the second recorder as connected.
        assertEquals(second.device.getAddress(), RecorderManager.getInstance().getConnectedDevice().getAddress());
    }

    @Test
    public void unbindingInMyDevicesForgetsTheRecorder() throws Exception {
        SrRecorder pen = new SrRecorder(RecorderRig.settings());
        RecorderRig.connect(pen.device);
        BundedDevice cached = new BundedDevice("SR302_A1B2", ADDRESS, BluetoothDeviceConverter.INSTANCE.Obj2ByteArray(pen.device));
        DeviceCacheUtils.Companion.getInstance().addDevice(cached);
        DeviceCacheUtils.Companion.getInstance().setLastDevice(cached);

        MyDevice302Activity devices = Robolectric.buildActivity(MyDevice302Activity.class).setup().get();
        RecyclerView list = devices.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("智能录音笔SR302_A1B2", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
        // The connected row uses the string resource named for the 301 model.
        assertEquals(devices.getString(R.string.bluetooth_connected_301), ((TextView) row.findViewById(R.id.buletooth_conn)).getText().toString());

        // A long press opens a dialog holding the unbind action; idle() lets it show before
        // getLatestDialog reads it.
        row.performLongClick();
        RecorderRig.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unbind).performClick();
        RecorderRig.idle();
        // The loop keeps the last DialogFragment held by the fragment manager, which is taken to
        // be the unbind confirmation.
        DialogFragment confirm = null;
        for (Fragment fragment : devices.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                confirm = (DialogFragment) fragment;
            }
        }
        assertEquals("解绑“智能录音笔SR302_A1B2”？",
                ((TextView) confirm.getDialog().findViewById(R.id.tv_content)).getText().toString());
        confirm.getDialog().findViewById(R.id.tv_ok).performClick();

        // Waits until no bonded devices remain and a new activity has started. Only then are the
        // emptied cache, the cleared last device and the MainActivity target checked.
        RecorderRig.await("bond removed", () -> BluetoothAdapter.getDefaultAdapter().getBondedDevices().isEmpty()
                && shadowOf(devices).peekNextStartedActivity() != null);
        assertEquals(0, DeviceCacheUtils.Companion.getInstance().getDevices().size());
        assertNull(DeviceCacheUtils.Companion.getInstance().getLastDevice());
        Intent main = shadowOf(devices).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
