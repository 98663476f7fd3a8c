/*
 * Drives DeviceCompanionService with a FakeBand stored as connected: the service is created, a
 * callback counts successful syncs, and the band is connected through DeviceDataManager. The test
 * then waits for the band's version to be stored, reads the next scheduled alarm, waits for the
 * first run and any file transfer to end, fires the alarm and expects one more sync and one more
 * command with key 0x0B.
 */
package com.iflytek.jzapp.ui.device.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.iflytek.jzapp.testing.FakeBand;
import com.iflytek.jzapp.testing.StandIn;
import com.iflytek.jzapp.ui.device.data.common.DeviceStatus;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.device.interfaces.SyncStatusCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The companion service runs in the foreground; when the bound band connects it syncs the
 * band's data and sets the next sync at the coming :00 or :30 (plus 20 s), and that alarm syncs
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {

    @Test
    public void connectedBandIsSyncedNowAndAtTheNextHalfHour() {
        StandIn.loggedIn("user-1", "session-1");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The same text goes into band.boundPhone below.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-0001");
        FakeBand band = new FakeBand();
        band.boundPhone = "phone-0001".getBytes();
        DeviceManager.getInstance(app).addDevice(new Device(band.address, band.name, DeviceStatus.CONNECTED, "", ""));

        DeviceCompanionService service = Robolectric.buildService(DeviceCompanionService.class).create().get();
        // create() alone puts the service in the foreground.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        AtomicInteger synced = new AtomicInteger();
        ((DeviceCompanionService.SyncManagerBinder) service.onBind(new Intent())).setCallback(new SyncStatusCallback() {
            @Override
            public void onSyncStart() {
            }

            @Override
            public void onSyncSuccess() {
                synced.incrementAndGet();
            }

            @Override
            public void onSyncFail(int errorType) {
            }
        });

        // the home page reconnects the stored band
        DeviceDataManager.getInstance(app).connectDevice(band.name, band.address);
        // Waits until the stored row holds this version text read from the band; ota_version is
        // checked from the same row.
        FakeBand.until(() -> "1.0.2.0.0.0".equals(version(app, band.address)), 30);
        Device device = DeviceManager.getInstance(app).getDevice(band.address);
        assertEquals("10100", device.ota_version);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Waits for the sync to schedule its next run.
        FakeBand.until(() -> alarms.peekNextScheduledAlarm() != null, 10);
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next.getTriggerAtMs());
        // Minute a multiple of 30 and second 20: a sync at 10:07 is set for 10:30:20.
        assertEquals(0, at.get(Calendar.MINUTE) % 30);
        assertEquals(20, at.get(Calendar.SECOND));

        // the whole run (band, sport data, recordings list) ends; then the alarm goes off and the band is asked again
        FakeBand.until(() -> synced.get() == 1, 30);
        // busy[0] moves forward each time a transfer is seen, so the wait ends only after 500 ms
        // in a row without one; the array lets the lambda change it.
        long[] busy = {System.currentTimeMillis()};
        FakeBand.until(() -> {
            if (DeviceDataManager.getInstance(app).isTransferringFile()) {
                busy[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - busy[0] > 500;
        }, 10);
        // Counted before firing, so the check after the second sync sees exactly one new request.
        int asked = count(band, 0x0B);
        alarms.fireAlarm(next);
        FakeBand.until(() -> synced.get() == 2, 30);
        assertEquals(asked + 1, count(band, 0x0B));
        // The second sync schedules a new alarm, not the fired one.
        FakeBand.until(() -> alarms.peekNextScheduledAlarm() != null && alarms.peekNextScheduledAlarm() != next, 10);
    }

    /**
     * Null while the device is missing, so until keeps polling instead of throwing.
     */
    private static String version(Application app, String address) {
        Device device = DeviceManager.getInstance(app).getDevice(address);
        return device == null ? null : device.version;
    }

    private static int count(FakeBand band, int key) {
        int n = 0;
        for (byte[] command : band.received()) {
            // Byte 0 is the L2 command id and byte 2 the first key, as laid out in the transport
            // framing.
            if (command[0] == 0x20 && command[2] == key) {
                n++;
            }
        }
        return n;
    }
}
