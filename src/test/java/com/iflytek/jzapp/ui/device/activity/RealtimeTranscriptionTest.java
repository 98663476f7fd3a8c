/*
 * Runs one live transcription from end to end under Robolectric. A mock server answers the
 * engine-address request with a WebSocket URL that points back at itself, and upgrades that path
 * to a socket that sends a started action. The test then prepares a logged-in, foreground app with
 * a connected, activated band and makes the band start recording. It follows control from the
 * RealtimeTranscriptionActivity that gets launched, through the audio request sent to the band and
 * an engine result shown on screen, to the recording flag dropping when the band stops. The server
 * callback and the test body share the engine socket through an AtomicReference.
 */
package com.iflytek.jzapp.ui.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.testing.FakeBand;
import com.iflytek.jzapp.testing.StandIn;
import com.iflytek.jzapp.ui.device.data.common.DeviceActiveStatus;
import com.iflytek.jzapp.ui.device.data.common.DeviceStatus;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.fragment.RealtimeTransliterationManager;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.device.service.DeviceCompanionService;
import com.iflytek.jzapp.ui.device.utils.DeviceSpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * When the band starts recording, the app takes a realtime session, opens the live
 * transcription screen, gets an engine address from the server, asks the band for its audio and
 * shows the engine's text; the band's end of recording ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class RealtimeTranscriptionTest {
    /**
     * Created inside the test rather than in a setup method, because the dispatcher builds its
     * reply from this server's own URL.
     */
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void bandRecordingIsTranscribedLive() throws Exception {
        // Set on the server's socket thread in onOpen and read on the test thread, hence the
        // AtomicReference; it stays null until the app opens the engine socket.
        AtomicReference<WebSocket> engine = new AtomicReference<>();
        server = StandIn.servers(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith("focused/v1/ast")) {
                    return new MockResponse().setBody("{\"code\":\"000000\",\"biz\":{\"url\":\""
                            + server.url("/ast").toString().replace("http", "ws") + "\"}}");
                }
                // Upgrades the app's request to a WebSocket; onOpen keeps the socket for the test
                // and sends the started action.
                if (request.getPath().equals("/ast")) {
                    return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                        @Override
                        public void onOpen(WebSocket socket, Response response) {
                            engine.set(socket);
                            socket.send("{\"action\":\"started\"}");
                        }
                    });
                }
                // Any other request gets a success-shaped body with empty data.
                return new MockResponse().setBody("{\"code\":\"000000\",\"data\":{}}");
            }
        });
        StandIn.loggedIn("user-1", "session-1");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Lists this package as a foreground running process, so any check of running app
        // processes finds the app in the foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        // ANDROID_ID and band.boundPhone get the same value, so the band reports this phone as the
        // one it is bound to.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-0001");
        FakeBand band = new FakeBand();
        band.boundPhone = "phone-0001".getBytes();
        Device device = new Device(band.address, band.name, DeviceStatus.CONNECTED, "", "");
        device.sn = band.sn;
        device.ota_version = "10100";
        DeviceManager.getInstance(app).addDevice(device);
        // an activated band, and transcription allowed earlier
        SystemManager.getInstance(app).updateSetting(band.address, Key.DEVICE_ACTIVE_STATE, DeviceActiveStatus.ACTIVE_SUCCESS);
        DeviceSpUtils.getInstance(app).putBoolean("sp_key_get_transfer_allow", true);
        Robolectric.buildService(DeviceCompanionService.class).create();
        DeviceDataManager.getInstance(app).connectDevice(band.name, band.address);
        // The band is driven only after the connection is reported.
        FakeBand.until(() -> DeviceDataManager.getInstance(app).isConnect(), 20);

        // the band starts recording
        band.startRecording();
        // Waits for any started intent, then takes it and checks that it names
        // RealtimeTranscriptionActivity.
        FakeBand.until(() -> shadowOf(app).peekNextStartedActivity() != null, 20);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RealtimeTranscriptionActivity.class.getName(), started.getComponent().getClassName());
        // The screen is built from the very intent the app started, so any extras it carries reach
        // the activity.
        RealtimeTranscriptionActivity screen = Robolectric.buildActivity(RealtimeTranscriptionActivity.class, started).setup().get();

        // engine address from the server, engine started: the band is asked for its audio
        FakeBand.until(() -> band.lastValue(0x22, 0x05) != null, 20);
        // A value arriving at the band under 0x22, 0x05 shows that the app asked for audio; its
        // first byte must be 0x01.
        assertEquals(0x01, band.lastValue(0x22, 0x05)[0]);
        // Pushes a result frame from the server side; the word in ws[0].cw[0].w must then appear
        // in the content view.
        engine.get().send("{\"action\":\"result\",\"result\":{\"type\":0,\"ws\":[{\"cw\":[{\"w\":\"实时转写\",\"wp\":\"n\"}]}]}}");
        TextView content = screen.findViewById(R.id.realtime_transcription_content);
        FakeBand.until(() -> content.getText().toString().contains("实时转写"), 10);
        // The flag must be true while the band records; the stop below must turn it false.
        assertTrue(RealtimeTransliterationManager.getInstance(app).getRecording());

        // the band stops recording
        band.stopRecording();
        FakeBand.until(() -> !RealtimeTransliterationManager.getInstance(app).getRecording(), 10);
        assertNotNull(engine.get());
    }
}
