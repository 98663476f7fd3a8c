/*
 * Runs the band page end to end under Robolectric: a logged-in MainActivity with a MockWebServer
 * dispatcher, a FakeBand stored as the connected device, and the companion service bound as
 * Android would bind it. After the page shows the band as connected, the test checks the order of
 * the activation and gift requests and the stored record state, then claims the space through the
 * dialog and checks the stored activation state.
 */
package com.iflytek.jzapp.ui.device.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.testing.FakeBand;
import com.iflytek.jzapp.testing.LoggedInStart;
import com.iflytek.jzapp.ui.device.data.common.DeviceStatus;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.service.DeviceCompanionService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The band page of a newly bound band connects it, activates it with the server and offers
 * the free cloud space, which the user claims; the band then counts as activated.
 */
@RunWith(RobolectricTestRunner.class)
public class BandHomePageTest {
    private static final String SN = "R1SN20240001";
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void bandPageActivatesTheBandAndClaimsTheCloudGift() throws Exception {
        // Synchronized because the dispatcher runs on the server's threads while the test thread
        // reads the list.
        List<RecordedRequest> calls = Collections.synchronizedList(new ArrayList<>());
        server = LoggedInStart.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only activation and gift requests are kept, so indexes 0, 1 and 2 are those
                // calls in order, whatever else the page requests.
                if (request.getPath().matches(".*focused/v1/(gift|device)")) {
                    calls.add(request);
                }
                if (request.getPath().endsWith("focused/v1/gift") && "GET".equals(request.getMethod())) {
                    return new MockResponse().setBody("{\"code\":\"000000\",\"data\":{\"isActive\":0,\"desc\":\"\"}}");
                }
                // Every other request, the device and gift POSTs included, gets a success code
                // with empty data.
                return new MockResponse().setBody("{\"code\":\"000000\",\"data\":{}}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The same text goes into band.boundPhone below, so this phone's id and the band's bound
        // phone agree.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-0001");
        FakeBand band = new FakeBand();
        band.boundPhone = "phone-0001".getBytes();
        Device device = new Device(band.address, band.name, DeviceStatus.CONNECTED, "", "");
        // The sn is later sent as the X-SN-Id header of the activation request.
        device.sn = SN;
        device.ota_version = "10100";
        DeviceManager.getInstance(app).addDevice(device);
        // the background service as Android runs and binds it
        DeviceCompanionService service = Robolectric.buildService(DeviceCompanionService.class).create().get();
        // Any bindService for this component receives the binder of the service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DeviceCompanionService.class),
                service.onBind(new Intent(app, DeviceCompanionService.class)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking htv_sl is what brings up DeviceFragment here; settle lets the pending work run
        // before the fragments are searched.
        main.findViewById(R.id.htv_sl).performClick();
        LoggedInStart.settle();
        DeviceFragment page = null;
        // Keeps the last DeviceFragment in the manager's list.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceFragment) {
                page = (DeviceFragment) f;
            }
        }
        assertNotNull(page);
        TextView link = page.getView().findViewById(R.id.home_buletooth_conn);
        // Waits, with a limit of 30, until the connection link reads bluetooth_connected_301.
        FakeBand.until(() -> main.getString(R.string.bluetooth_connected_301).equals(link.getText().toString()), 30);

        // activation, then the gift query: not claimed yet, so the claim dialog
        FakeBand.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10);
        // First recorded call: the activation POST, carrying the band's sn.
        assertEquals("POST", calls.get(0).getMethod());
        assertTrue(calls.get(0).getPath().endsWith("focused/v1/device"));
        assertEquals(SN, calls.get(0).getHeader("X-SN-Id"));
        assertEquals("GET", calls.get(1).getMethod());
        assertTrue(calls.get(1).getPath().endsWith("focused/v1/gift"));
        // The record state is already a success before the gift is claimed.
        assertEquals("device_record_success", SystemManager.getInstance(app).getSetting(band.address, Key.DEVICE_RECORD_STATE).value);

        Dialog claim = ShadowDialog.getLatestDialog();
        // Ticks the checkbox, then presses tv_receive_space; the claim POST is checked only once
        // the dialog has closed.
        claim.findViewById(R.id.checkbox).performClick();
        claim.findViewById(R.id.tv_receive_space).performClick();
        FakeBand.until(() -> !claim.isShowing(), 10);
        assertEquals("POST", calls.get(2).getMethod());
        assertTrue(calls.get(2).getPath().endsWith("focused/v1/gift"));
        // After the claim the band counts as activated, the state the sleep card requires.
        assertEquals("device_active_success", SystemManager.getInstance(app).getSetting(band.address, Key.DEVICE_ACTIVE_STATE).value);
        // The whole flow left MainActivity running.
        assertFalse(main.isFinishing());
    }
}
