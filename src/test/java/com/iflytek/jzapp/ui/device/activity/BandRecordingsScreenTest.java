/*
 * Registers one connected device and one recording, opens SounderRecorderActivity and reports that
 * recording as loading. It then destroys the screen and reports connection status 0 to
 * FileSyncManager. There is no assertion: the test passes as long as nothing throws while the main
 * looper runs the work that report posts.
 */
package com.iflytek.jzapp.ui.device.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.iflytek.jzapp.testing.FreshApp;
import com.iflytek.jzapp.testing.StandIn;
import com.iflytek.jzapp.ui.device.data.common.DeviceStatus;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.entity.RecorderFile;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.RecorderFileManager;
import com.iflytek.jzapp.ui.device.interfaces.FileSyncManager;
import com.iflytek.jzapp.ui.device.model.FileBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The band's recordings screen, on its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class BandRecordingsScreenTest {

    @Test
    public void theBandDroppingAfterTheRecordingsScreenIsClosedDoesNotCrashTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        StandIn.loggedIn("user-1", "session-1");
        // The device and the recording share one address, so the screen lists this recording.
        DeviceManager.getInstance(app).addDevice(new Device("C0:11:22:33:44:55", "R1", DeviceStatus.CONNECTED, "", ""));
        RecorderFileManager.getInstance(app).addRecorderFile(
                new RecorderFile("C0:11:22:33:44:55", 1L, "2D4A3B10.REC", 0L, 3200L, 3200L, 0L, ""));
        ActivityController<SounderRecorderActivity> screen = Robolectric.buildActivity(SounderRecorderActivity.class).setup();
        // the recording is loading when the user leaves the screen
        FileBean loading = new FileBean("2D4A3B10.REC");
        loading.setOpusTransferring(true);
        // Marks the file as mid-transfer, the way a status callback would, so the screen is
        // tracking a load when it is torn down.
        screen.get().onStatusChanged(loading);
        // Lets the screen handle the status on the main thread before it is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop().destroy();

        // Status 0 is reported only after destroy, which is the order under test.
        FileSyncManager.getInstance(app).onConnectionStatus(0);
        // Runs anything the report posted; an exception here fails the test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
