/*
 * Robolectric test of the SR302 search-and-pair path. It opens Search302Activity, broadcasts an
 * unrelated headset as found, and then brings up an SrRecorder built from the rig's default
 * settings. Once the recorder's name shows, a click on the login button must do two things: start
 * ConnectWifiActivity with the recorder's BluetoothDevice as its extra, and leave that device in
 * the cache with its serial number, also recorded as the last device.
 */
package com.iflytek.jzapp.sr302;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.sr302.entity.BundedDevice;
import com.iflytek.jzapp.sr302.utils.DeviceCacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import devices.recorder.SrRecorder;
import recorder.RecorderRig;

/**
 * The search screen finds an SR302 nearby, the user connects it; the app bonds, links
 * GATT and says hello, and the recorder's answer (its serial number) puts it in the device cache
 * and opens the Wi-Fi setup.
 */
@RunWith(RobolectricTestRunner.class)
public class FindAndPairRecorderTest {

    /**
     * restartLibrary runs both before and after each test, so no test starts from or leaves behind
     * the rig state it resets.
     */
    @Before
    public void setUp() throws Exception {
        RecorderRig.restartLibrary();
    }

    @After
    public void tearDown() throws Exception {
        RecorderRig.restartLibrary();
    }

    @Test
    public void foundRecorderIsPairedGreetedAndCached() throws Exception {
        Search302Activity search = Robolectric.buildActivity(Search302Activity.class).setup().get();
        // The headset is announced before the recorder exists, so the search has already seen a
        // non-recorder device when the recorder appears.
        headsetFound();
        SrRecorder pen = new SrRecorder(RecorderRig.settings());

        TextView name = search.findViewById(R.id.search_device_text);
        // The recorder's name reaches the view only after the rig has run, so the test polls here
        // instead of asserting at once.
        RecorderRig.await("recorder shown", () -> name.getText().toString().contains("SR302_A1B2"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.login_button).getVisibility());
        assertEquals(search.getResources().getColor(R.color.color_333333), name.getCurrentTextColor());

        search.findViewById(R.id.login_button).performClick();

        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below can still take it.
        RecorderRig.await("wifi setup opened", () -> shadowOf(search).peekNextStartedActivity() != null);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ConnectWifiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(pen.device, next.<BluetoothDevice>getParcelableExtra("bluetooth_device"));
        // The cache is keyed by Bluetooth address, and that same address must also be stored as
        // the last device.
        BundedDevice cached = DeviceCacheUtils.Companion.getInstance().getDevice("00:11:22:33:44:55");
        assertNotNull(cached);
        assertEquals("SR302A1B2C3D4", cached.getSn());
        assertEquals("00:11:22:33:44:55", DeviceCacheUtils.Companion.getInstance().getLastDevice().getAddress());
    }

    /** Another device nearby, which the search passes over. */
    private static void headsetFound() {
        // The shadow gives the headset a name and a dual-mode type. EXTRA_RSSI is put as a short
        // because that is the extra's type in ACTION_FOUND. idle() runs the main looper so that
        // receivers get the broadcast before the test goes on.
        BluetoothDevice headset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(headset).setName("Headset");
        shadowOf(headset).setType(BluetoothDevice.DEVICE_TYPE_DUAL);
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
        found.putExtra(BluetoothDevice.EXTRA_DEVICE, headset);
        found.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -50);
        RecorderRig.context().sendBroadcast(found);
        RecorderRig.idle();
    }
}
