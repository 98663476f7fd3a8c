/*
 * Runs the whole recording path against a FakeBand. DeviceDataManager connects to the band with
 * DeviceCompanionService created, and the sync stores the band's two recordings in
 * RecorderFileManager and decodes one. SounderRecorderActivity lists them, and a delete removes
 * the other one from both band and store. The transfer button, after a one-time permission dialog
 * and language and industry choices, stores a transcription order for the decoded opus file, which
 * is finally decoded to WAV to check its length. Every server request gets a 503, so only what the
 * phone stores is checked.
 */
package com.iflytek.jzapp.ui.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.engine_transfer.db.TransferDbHelper;
import com.iflytek.base.engine_transfer.db.bean.TransferOrderInfo;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.testing.FakeBand;
import com.iflytek.jzapp.testing.FreshApp;
import com.iflytek.jzapp.testing.StandIn;
import com.iflytek.jzapp.ui.device.data.common.DeviceStatus;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.RecorderFileManager;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.device.service.DeviceCompanionService;
import com.iflytek.opuslib.OpusEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The band's recordings, listed, loaded and decoded by the background sync, are shown; the
 * user deletes one on the band and sends the other to the cloud for transcription.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class BandRecordingsTest {
    /**
     * The recording expected to be loaded and decoded, then ordered for transcription.
     */
    private static final String LOADED = "2D4A3B10.REC";
    /**
     * The recording deleted from the band.
     */
    private static final String ON_BAND = "2D4A3C00.REC";
    /**
     * Created inside the test and shut down after it.
     */
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void listDeleteAndTranscribeRecordings() throws Exception {
        server = StandIn.servers(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(503);
            }
        });
        StandIn.loggedIn("user-1", "session-1");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The band's boundPhone below holds these same bytes, so the band sees the phone it is
        // bound to.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-0001");
        FakeBand band = new FakeBand();
        band.boundPhone = "phone-0001".getBytes();
        Device device = new Device(band.address, band.name, DeviceStatus.CONNECTED, "", "");
        device.ota_version = "10100";
        DeviceManager.getInstance(app).addDevice(device);
        Robolectric.buildService(DeviceCompanionService.class).create();
        DeviceDataManager.getInstance(app).connectDevice(band.name, band.address);
        // The sync is awaited through the store: the wait below ends once both files are listed
        // and LOADED has finished decoding, with a limit of 60.
        RecorderFileManager files = RecorderFileManager.getInstance(app);
        // the sync lists the band's recordings, loads them in opus and decodes them
        FakeBand.until(() -> files.getRecorderFile(band.address).size() == 2
                && files.getRecorderFileByName(band.address, LOADED).isOpusDecodeDone(), 60);

        SounderRecorderActivity screen = Robolectric.buildActivity(SounderRecorderActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.sounder_recorder_list);
        // Rows are laid out asynchronously; wait until both are present.
        FakeBand.until(() -> list.getChildCount() == 2, 5);
        // rows come in the order the sync stored the files
        int loadedRow = LOADED.equals(files.getRecorderFile(band.address).get(0).name) ? 0 : 1;

        // delete the other one: gone from the band and from the list
        list.getChildAt(1 - loadedRow).findViewById(R.id.rl_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // Deletion counts as done only when the band no longer holds the file and the store has no
        // row for it.
        FakeBand.until(() -> !band.holds(ON_BAND) && files.getRecorderFileByName(band.address, ON_BAND) == null, 20);

        // transcribe: allow transfers once, pick Mandarin and an industry
        FakeBand.until(() -> list.getChildCount() == 1, 5);
        // The same row view is tapped twice: the first tap raises the permission dialog, and the
        // second, after that dialog is confirmed, opens the language list.
        View transfer = list.getChildAt(0).findViewById(R.id.rl_transfer);
        transfer.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        Thread.sleep(600); // the row ignores a second tap within 500 ms
        transfer.performClick();
        Dialog languages = ShadowDialog.getLatestDialog();
        RecyclerView languageList = languages.findViewById(R.id.transcription_language_rv);
        FakeBand.until(() -> languageList.getChildCount() > 0, 5);
        // The first entry is Mandarin; the order below records it as "cn".
        languageList.getChildAt(0).performClick();
        // Choosing a language opens the industry dialog, whose first entry is picked.
        RecyclerView industries = ShadowDialog.getLatestDialog().findViewById(R.id.industry);
        FakeBand.until(() -> industries.getChildCount() > 0, 5);
        industries.getChildAt(0).performClick();

        // Orders are keyed by the opus file name and the logged-in user id.
        TransferOrderInfo order = TransferDbHelper.getInstance(app).queryOrderInfo("2D4A3B10.opus", "user-1");
        assertNotNull(order);
        // The path is the band address with colons replaced by dashes, then rec_ops, then the
        // recording name with .opus in place of .REC.
        File opus = new File(app.getFilesDir(), "C0-11-22-33-44-55/rec_ops/2D4A3B10.opus");
        assertEquals(opus.getPath(), order.getOrderInfoFilepath());
        assertEquals("cn", order.getLanguage());
        // Finishing the choices closes the language dialog.
        assertFalse(languages.isShowing());
        // what goes to the cloud is the band's recording: its two seconds, 16 kHz mono
        File wav = new File(opus.getParent(), "sent.wav");
        assertEquals(0, new OpusEngine().decode(opus.getPath(), wav.getPath(), ""));
        // A 44-byte WAV header plus 2 s × 2 bytes per sample × 16000 samples per second gives 44 +
        // 64000 = 64044 bytes.
        assertEquals(44 + 2 * 2 * 16000, wav.length());
    }
}
