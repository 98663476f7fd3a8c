package com.iflytek.jzapp.sr302;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.elsavia.bluetooth.presenter.wifi.WifiAccessPoint;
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

import java.nio.ByteBuffer;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import recorder.RecorderManager;
import recorder.RecorderRig;

/**
 * Job 45: the device tab of a paired recorder shows its link and sign-in state, and what it
 * reports when asked: storage, battery and the Wi-Fi it is on. A lost link shows as disconnected.
 * Unbinding it in "my devices" removes the bond and the cached device.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderHomePageTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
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

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void pageShowsWhatTheConnectedRecorderReports() {
        RecorderRig pen = RecorderRig.recorder("SR302_A1B2", ADDRESS);
        pen.connect(() -> RecorderManager.getInstance().connect(pen.device));
        DeviceCacheUtils.Companion.getInstance().setLastDevice(new BundedDevice("SR302_A1B2", ADDRESS,
                BluetoothDeviceConverter.INSTANCE.Obj2ByteArray(pen.device)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.htv_sl).performClick();
        RecorderRig.idle();
        RecorderRig.await("device page", () -> main.findViewById(R.id.home_bluetooth_conn) != null);
        assertEquals(main.getString(R.string.bluetooth_connected_302), text(main, R.id.home_bluetooth_conn));

        pen.awaitWritten(RecorderRig.WRITE_COMMAND, "17");
        pen.notify(RecorderRig.NOTIFY_STORAGE, "12000000000_32000000000");
        RecorderRig.await("storage shown", () -> text(main, R.id.storage_size).contains("GB"));
        pen.awaitWritten(RecorderRig.WRITE_COMMAND, "16");
        pen.notify(RecorderRig.NOTIFY_BATTERY, "80_1");
        RecorderRig.await("battery shown", () -> "80%".equals(text(main, R.id.battery_size)));
        assertEquals(main.getString(R.string.recharging), text(main, R.id.battery));

        pen.awaitWritten(RecorderRig.WRITE_COMMAND, "3");
        pen.notify(RecorderRig.NOTIFY_WIFI_STATE, "CONNECTED");
        pen.awaitWritten(RecorderRig.WRITE_COMMAND, "4");
        pen.notify(RecorderRig.NOTIFY_ACCESS_POINT, new byte[]{(byte) 0xFF});
        pen.notify(RecorderRig.NOTIFY_ACCESS_POINT, bytes("Office", NetworkInfo.DetailedState.CONNECTED));
        pen.notify(RecorderRig.NOTIFY_ACCESS_POINT, bytes("Guest", NetworkInfo.DetailedState.DISCONNECTED));
        pen.notify(RecorderRig.NOTIFY_ACCESS_POINT, new byte[]{(byte) 0xFD});
        RecorderRig.await("wifi name shown", () -> "Office".equals(text(main, R.id.wifi_name)));

        pen.awaitWritten(RecorderRig.WRITE_COMMAND, "11");
        pen.notify(RecorderRig.NOTIFY_IS_LOGIN, "T");
        pen.awaitWritten(RecorderRig.WRITE_COMMAND, "14");
        pen.notify(RecorderRig.NOTIFY_USER_NAME, LoggedInStart.PHONE + "_" + LoggedInStart.USER_ID);
        RecorderRig.await("signed in shown", () -> main.getString(R.string.login_302).equals(text(main, R.id.home_login)));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_conn).getVisibility());

        pen.disconnect();
        RecorderRig.await("disconnect shown", () -> main.getString(R.string.bluetooth_no_connected_302)
                .equals(text(main, R.id.home_bluetooth_conn)));
        assertEquals("--", text(main, R.id.battery_size));
        assertEquals(main.getString(R.string.connect), text(main, R.id.btn_conn));
    }

    @Test
    public void unbindingInMyDevicesForgetsTheRecorder() {
        RecorderRig pen = RecorderRig.recorder("SR302_A1B2", ADDRESS);
        pen.connect(() -> RecorderManager.getInstance().connect(pen.device));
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
        assertEquals(devices.getString(R.string.bluetooth_connected_301), ((TextView) row.findViewById(R.id.buletooth_conn)).getText().toString());

        row.performLongClick();
        RecorderRig.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unbind).performClick();
        RecorderRig.idle();
        DialogFragment confirm = null;
        for (Fragment fragment : devices.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                confirm = (DialogFragment) fragment;
            }
        }
        confirm.getDialog().findViewById(R.id.tv_ok).performClick();

        pen.awaitUnbonded();
        assertEquals(0, DeviceCacheUtils.Companion.getInstance().getDevices().size());
        assertNull(DeviceCacheUtils.Companion.getInstance().getLastDevice());
        Intent main = shadowOf(devices).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    private static byte[] bytes(String ssid, NetworkInfo.DetailedState state) {
        WifiAccessPoint ap = new WifiAccessPoint(ssid, null, 2);
        ap.networkId = ssid.length();
        ap.state = state;
        ByteBuffer buffer = ap.encode();
        byte[] out = new byte[buffer.remaining()];
        buffer.get(out);
        return out;
    }
}
