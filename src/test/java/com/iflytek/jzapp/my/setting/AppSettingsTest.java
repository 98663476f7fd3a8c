/*
 * Drives the settings screen under Robolectric against a mock server that gives every request the
 * same generic body. It writes two files of known size, one in the app's external cache and one
 * under cloud/audio in its files directory. It then checks the size row sums them, and confirms
 * clearing through the choice dialog so both files are gone. Next it flips the transfer switch and
 * checks that a fresh screen reads the value back from DeviceSpUtils. Last, the notification row
 * must start the system notification settings for this package.
 */
package com.iflytek.jzapp.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.testing.LoggedInStart;
import com.iflytek.jzapp.ui.device.service.DeviceCompanionService;
import com.iflytek.jzapp.ui.device.utils.DeviceSpUtils;
import com.iflytek.jzapp.ui.device.view.EasySwitchButton;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app settings: the size of the cached recordings and clearing them, the transfer switch kept
 * across visits, and the shortcut to the system's notification settings for the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /**
     * Assigned in the test from LoggedInStart.start and shut down in tearDown, so each test sets
     * its own server.
     */
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Creates the directory if needed and writes the given number of zero bytes, so the total the
     * screen reports is known exactly; the file is returned so the test can check it was deleted.
     */
    private static File cached(File dir, String name, int bytes) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void clearsCacheKeepsTransferSwitchAndOpensNotificationSettings() throws Exception {
        // Every path gets the same body with code 000000 and empty data; this test checks nothing
        // about the requests themselves.
        server = LoggedInStart.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":\"000000\",\"data\":{}}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        // the system creates the service the application started (clearing also resets its files)
        Robolectric.buildService(DeviceCompanionService.class, shadowOf(app).getNextStartedService()).create();
        // 3072 + 1024 bytes make 4096 bytes, which the size row must report as 4.0KB.
        File audio = cached(app.getExternalCacheDir(), "note.opus", 3072);
        File cloudAudio = cached(new File(app.getFilesDir(), "cloud/audio"), "1001.mp3", 1024);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.tv_size);
        TextView clear = settings.findViewById(R.id.tv_clear);
        // The size row is waited on rather than read right after setup; the assertion below then
        // reports the actual text if the wait gave up.
        LoggedInStart.settleUntil(() -> "4.0KB".contentEquals(size.getText()));
        assertEquals("4.0KB", size.getText().toString());
        assertTrue(clear.isEnabled());

        clear.performClick();
        LoggedInStart.settle();
        CommonTipChoiceDialog confirm = null;
        // The last CommonTipChoiceDialog among the fragments is taken as the confirmation; if none
        // is found, the assertNotNull below fails.
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonTipChoiceDialog) {
                confirm = (CommonTipChoiceDialog) f;
            }
        }
        assertNotNull(confirm);
        confirm.getView().findViewById(R.id.tv_ok).performClick();
        // The clear button turning disabled marks the end of clearing; only then are the size text
        // and the two files checked.
        LoggedInStart.settleUntil(() -> !clear.isEnabled());
        assertEquals("0MB", size.getText().toString());
        assertFalse(audio.exists());
        assertFalse(cloudAudio.exists());

        EasySwitchButton transfer = settings.findViewById(R.id.switch_record);
        // The switch starts off, and one click both turns it on and stores true under
        // SP_KEY_GET_TRANSFER_ALLOW.
        assertFalse(transfer.getStatus());
        transfer.performClick();
        assertTrue(DeviceSpUtils.getInstance(app).getBoolean(SettingActivity.SP_KEY_GET_TRANSFER_ALLOW, false));
        // A second screen built from scratch must show the stored value, so it is read back rather
        // than held by the first instance.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((EasySwitchButton) again.findViewById(R.id.switch_record)).getStatus());

        settings.findViewById(R.id.switch_notice).performClick();
        // The started intent is taken from the settings activity's shadow and must name this app's
        // package in EXTRA_APP_PACKAGE.
        Intent system = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals(app.getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
