package com.iflytek.jzapp.ui.device.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.testing.ConnectedBand;
import com.iflytek.jzapp.testing.FakeBand;
import com.iflytek.jzapp.ui.device.data.manager.GpsInfoManager;
import com.iflytek.jzapp.ui.device.interfaces.GpsManager;
import com.iflytek.jzapp.ui.device.model.SportDataContentItem;
import com.iflytek.jzapp.ui.device.view.SportDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;

/**
 * An outdoor run. GO asks the band whether it is free, a 3 s countdown follows, the band
 * is told to start; the phone's GPS fixes are stored as the track and streamed to the band when it
 * asks; the band reports the distance between them live and its totals when the run ends, which make
 * the run's record. A too short run ends without one, ended on the phone or on the band.
 */
@RunWith(RobolectricTestRunner.class)
public class OutdoorRunTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager location = app.getSystemService(LocationManager.class);
    private FakeBand band;

    @Test
    public void runStartsAfterTheCountdownStreamsGpsAndEndsWithItsRecord() {
        SportsActivity sports = start();
        // the band asks for the phone's position every second; before the first fix there is none
        band.askForPosition();
        FakeBand.until(() -> GpsManager.getInstance(app).isFirstStartGps(), 10);
        fix(location, 31.2345678, 121.5000000);
        fix(location, 31.2350000, 121.5004000);
        // the track is stored point by point
        FakeBand.until(() -> GpsInfoManager.getInstance(app).queryCurrentGpsInfo(ConnectedBand.ADDRESS, 0,
                System.currentTimeMillis() + 3600_000L, "1").size() == 2, 10);

        band.askForPosition();
        FakeBand.until(() -> band.lastValue(0x05, 0x11) != null, 10);
        byte[] gps = band.lastValue(0x05, 0x11);
        assertEquals(1, gps[0]);
        // longitude and latitude in millionths of a degree
        assertEquals(121500400, ByteBuffer.wrap(Arrays.copyOfRange(gps, 4, 8)).getInt());
        assertEquals(31235000, ByteBuffer.wrap(Arrays.copyOfRange(gps, 8, 12)).getInt());
        // 222 m further north; the band's live report has the distance between the positions
        fix(location, 31.2370000, 121.5004000);
        band.askForPosition();
        FakeBand.until(() -> "0.22KM".equals(text(sports, R.id.sporting_first_item_message)), 10);

        sports.findViewById(R.id.long_click_to_pause).performLongClick();
        FakeBand.until(() -> band.lastValue(0x05, 0x10)[1] == 0x03, 10);
        sports.findViewById(R.id.long_click_to_end).performLongClick();
        FakeBand.until(() -> band.lastValue(0x05, 0x10)[1] == 0x02, 10);
        // the band's totals make the record: its distance and time
        FakeBand.until(() -> ((GridView) sports.findViewById(R.id.grid_view_gv)).getAdapter() != null, 10);
        GridView record = sports.findViewById(R.id.grid_view_gv);
        assertEquals("0.22公里", text(sports, R.id.sport_end_sport_total_distances_tv));
        assertEquals("0.22km", ((SportDataContentItem) record.getAdapter().getItem(0)).getContentMessage());
        assertEquals("用时", ((SportDataContentItem) record.getAdapter().getItem(1)).getContentTitle());
        String time = ((SportDataContentItem) record.getAdapter().getItem(1)).getContentMessage();
        assertTrue(time, time.matches("\\d\\d:\\d\\d:\\d\\d") && !time.equals("00:00:00"));
    }

    @Test
    public void aTooShortRunEndsWithoutARecord() {
        SportsActivity sports = start();
        sports.findViewById(R.id.long_click_to_end).performLongClick();
        SportDialog tooShort = (SportDialog) ShadowDialog.getLatestDialog();
        assertNotNull(tooShort);
        tooShort.findViewById(R.id.cancle).performClick();
        FakeBand.until(() -> band.lastValue(0x05, 0x10)[1] == 0x02, 10);
        assertArrayEquals(new byte[]{0x02, 0x02}, band.lastValue(0x05, 0x10));
    }

    @Test
    public void theBandEndingATooShortRunTakesThePageBackToGo() {
        SportsActivity sports = start();
        assertEquals(View.GONE, sports.findViewById(R.id.sports_go).getVisibility());
        band.endWorkout();
        FakeBand.until(() -> sports.findViewById(R.id.sports_go).getVisibility() == View.VISIBLE, 10);
    }

    /** An outdoor run started from the sports page with the connected band, after the countdown. */
    private SportsActivity start() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        band = ConnectedBand.connectIdle();

        SportsActivity sports = Robolectric.buildActivity(SportsActivity.class).setup().get();
        TabLayout types = sports.findViewById(R.id.tab_layout);
        assertEquals("户外跑", types.getTabAt(1).getText().toString());
        types.getTabAt(1).select();
        sports.findViewById(R.id.sports_go).performClick();
        FakeBand.until(() -> shadowOf(sports).peekNextStartedActivityForResult() != null, 10);
        ShadowActivity.IntentForResult toCountdown = shadowOf(sports).getNextStartedActivityForResult();
        assertEquals(StartSportsCountdownActivity.class.getName(), toCountdown.intent.getComponent().getClassName());

        StartSportsCountdownActivity countdown = Robolectric.buildActivity(StartSportsCountdownActivity.class,
                toCountdown.intent).setup().get();
        assertEquals("3", ((TextView) countdown.findViewById(R.id.countdown_tv)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(countdown.isFinishing());
        shadowOf(sports).receiveResult(toCountdown.intent, shadowOf(countdown).getResultCode(), null);
        // outdoor run (2), start (1)
        FakeBand.until(() -> band.lastValue(0x05, 0x10) != null, 10);
        assertArrayEquals(new byte[]{0x02, 0x01}, band.lastValue(0x05, 0x10));
        return sports;
    }

    private static String text(SportsActivity sports, int id) {
        return ((TextView) sports.findViewById(id)).getText().toString();
    }

    private static void fix(LocationManager manager, double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
