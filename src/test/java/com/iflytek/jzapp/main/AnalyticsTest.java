/*
 * Checks that the analytics collector, watched through its log lines under the tag
 * "IFlyCollector", is set up during the logged-in start. It then checks, in order, that the
 * collector reports the home screen's page start, passes on one simulated GPS fix, records an
 * event for a tap in the "mine" tab with app type, account and time fields, and reports page end
 * on pause. Location permissions are granted and the GPS provider enabled before anything starts,
 * and the log is cleared so only this run's lines are searched.
 */
package com.iflytek.jzapp.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.testing.LoggedInStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Analytics as a start after consent runs it: the collector is set up with the app id, the home
 * screen reports its page and hands the one location fix on, and a tap records its event with the
 * base fields.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Kept in a field so tearDown can shut the server down.
     */
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        // Null when LoggedInStart.start did not return a server.
        if (server != null) {
            server.shutdown();
        }
    }

    @Test
    public void homeScreenReportsPageLocationAndTapEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowLog.clear();
        // Every request gets code 000000 and an empty data object, whatever its path.
        server = LoggedInStart.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":\"000000\",\"data\":{}}");
            }
        });
        // Checked right after start and before any activity exists, so the init line must come
        // from the start itself.
        assertLogged("init appId=YOUR_IDATA_APP_ID");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Posted work has to run before the page-start line can be looked for.
        LoggedInStart.settle();
        assertLogged("onPageStart " + MainActivity.class.getName());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.82);
        fix.setLongitude(117.23);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix goes to location listeners on the shadow manager, and the collector
        // must log it as "latitude,longitude": 31.82 and 117.23 become "setLocation 31.82,117.23".
        shadowOf(locationManager).simulateLocation(fix);
        LoggedInStart.settle();
        assertLogged("setLocation 31.82,117.23");

        // The user opens "mine" and taps the multi-device sync help.
        main.findViewById(R.id.htv_mine).performClick();
        LoggedInStart.settle();
        main.findViewById(R.id.item_sync_help).performClick();
        LoggedInStart.settle();
        // The whole message is returned so the base fields can be checked in it, and each
        // assertTrue prints that message on failure.
        String event = findLogged("onEvent FD2105005001");
        assertTrue(event, event.contains("appType=android"));
        assertTrue(event, event.contains("account=" + LoggedInStart.PHONE));
        assertTrue(event, event.contains("onTime="));

        controller.pause();
        assertLogged("onPageEnd " + MainActivity.class.getName());
    }

    private static void assertLogged(String text) {
        findLogged(text);
    }

    /**
     * Matches by prefix and returns the first match in log order; if nothing matches, it throws
     * with every message seen under the tag so a failure shows what was logged.
     */
    private static String findLogged(String text) {
        List<String> seen = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IFlyCollector")) {
            if (item.msg.startsWith(text)) {
                return item.msg;
            }
            seen.add(item.msg);
        }
        throw new AssertionError("not logged: " + text + " in " + seen);
    }
}
