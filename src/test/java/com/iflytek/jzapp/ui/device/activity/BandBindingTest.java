/*
 * Walks the binding flow against a FakeBand and a mock server. SearchDeviceActivity finds the
 * band, ConnectDeviceActivity binds it and stores it in DeviceManager, and PersonalInfoActivity
 * takes a gender choice. On completion it writes gender and height to the band, stores the person
 * info under the band address and posts it to the server. Each step is driven by clicks, and each
 * next activity is built from the intent the previous one started. The second test checks that a
 * declined Bluetooth prompt is not shown again when the page regains focus.
 */
package com.iflytek.jzapp.ui.device.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.testing.FakeBand;
import com.iflytek.jzapp.testing.StandIn;
import com.iflytek.jzapp.ui.device.data.common.DeviceStatus;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.entity.PersonInfo;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.PersonInfoManager;
import com.iflytek.jzapp.ui.dialog.SelectGenderDialog;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The user searches for the band, binds it and fills in the personal info, which goes to
 * the band and to the account server.
 */
@RunWith(RobolectricTestRunner.class)
public class BandBindingTest {
    /**
     * Started before each test and shut down after it; the binding test reads the requests it
     * recorded.
     */
    private MockWebServer server;

    @Before
    public void start() throws Exception {
        // Every request gets the same success body with code "000000", so no call in the flow
        // fails on the server side.
        server = StandIn.servers(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":\"000000\",\"desc\":\"ok\"}");
            }
        });
        StandIn.loggedIn("user-1", "session-1");
        // Granted up front so the search, connect and info screens find these permissions already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void searchBindAndSetUpTheBand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new, unbound FakeBand for the search to find; its address keys the device and person
        // info checked later.
        FakeBand band = new FakeBand();

        SearchDeviceActivity search = Robolectric.buildActivity(SearchDeviceActivity.class).setup().get();
        // The connect button turns visible only once the search lists a device; the wait has a
        // limit of 5.
        FakeBand.until(() -> search.findViewById(R.id.search_device_conn).getVisibility() == View.VISIBLE, 5);
        // The shown name differs from the stored device name "R1-AB12" checked below.
        assertEquals("录音手环 AB12", text(search, R.id.search_device_name));

        search.findViewById(R.id.search_device_conn).performClick();
        ConnectDeviceActivity connect = Robolectric.buildActivity(ConnectDeviceActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        // Binding completes asynchronously; the wait ends when the result text reads the success
        // label.
        FakeBand.until(() -> "绑定成功".equals(text(connect, R.id.device_bind_result)), 30);
        Device device = DeviceManager.getInstance(app).getDevice(band.address);
        assertEquals("R1-AB12", device.name);
        assertEquals(DeviceStatus.CONNECTED.getStatus(), device.status);

        connect.findViewById(R.id.rl_connect_device).performClick();
        Intent next = shadowOf(connect).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, next).setup().get();
        // 170 cm is the height shown before the user enters one.
        assertEquals("170厘米", text(info, R.id.tv_personal_height));
        info.findViewById(R.id.card_personal_gender).performClick();
        // Runs pending main-thread work so the gender dialog fragment is attached before the
        // fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // If no SelectGenderDialog is attached, nothing is clicked and the gender assertion below
        // fails.
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectGenderDialog) {
                f.getView().findViewById(R.id.tv_woman).performClick();
                f.getView().findViewById(R.id.bt_ok).performClick();
            }
        }
        assertEquals("女", text(info, R.id.tv_personal_gender));
        info.findViewById(R.id.tv_personal_complete).performClick();

        // written to the band (settings command, personal-info key: gender, 0 for a woman, and height)
        // and kept for this band
        FakeBand.until(() -> band.lastValue(0x21, 10) != null, 20);
        // The byte cast is needed because 170 is above 127, the largest signed byte.
        assertArrayEquals(new byte[]{0, (byte) 170}, band.lastValue(0x21, 10));
        PersonInfo stored = PersonInfoManager.getInstance(app).getPersonInfoById(band.address);
        assertNotNull(stored);
        assertEquals(170, stored.height.intValue());
        // No weight is entered anywhere in this flow, so 650 is the value the flow stores on its
        // own.
        assertEquals(650, stored.weight.intValue());
        // takeRequest returns the earliest recorded request, so the base-info update must be the
        // first call the flow makes to the server.
        RecordedRequest update = server.takeRequest();
        assertEquals("/userinfo/update/baseInfo", update.getPath());
        assertTrue(update.getBody().readUtf8().contains("\"height\":\"170\""));
    }

    @Test
    public void declinedBluetoothPromptStaysClosed() throws Exception {
        // The controller is kept so window focus can be driven by hand.
        ActivityController<SearchDeviceActivity> search = Robolectric.buildActivity(SearchDeviceActivity.class).setup();
        // Bluetooth is off when the search page gets the focus
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Gaining focus while Bluetooth is off is what raises the enable prompt.
        search.windowFocusChanged(true);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        prompt.findViewById(R.id.tv_negative).performClick();
        // The negative button closes the prompt.
        assertFalse(prompt.isShowing());
        // the window has its focus back once the prompt is gone
        search.windowFocusChanged(true);
        // A second focus gain shows no new dialog: the latest dialog is still the declined one.
        assertSame(prompt, ShadowDialog.getLatestDialog());
        // Declining leaves the search page open.
        assertFalse(search.get().isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
