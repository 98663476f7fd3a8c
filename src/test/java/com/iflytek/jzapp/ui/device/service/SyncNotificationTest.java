/*
 * Checks what the app does on start under Robolectric. The first started-service intent must
 * target DeviceCompanionService. Creating the service from that intent must put it in the
 * foreground with notification id 1, the app name as title, the expected text and the small notice
 * icon. The notification's channel must exist with high importance.
 */
package com.iflytek.jzapp.ui.device.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import com.iflytek.jzapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts its band service in the foreground, which shows the "syncing the band's
 * data" notification in its own channel.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncNotificationTest {

    @Test
    public void appStartShowsTheBandSyncNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // The app's startup has already run, so its start request is queued; taking only the first
        // one means any service started before it fails the test.
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull(start);
        assertEquals(DeviceCompanionService.class.getName(), start.getComponent().getClassName());

        // Only create() runs, not onStartCommand, so the foreground notification must already be
        // posted during onCreate.
        DeviceCompanionService service = Robolectric.buildService(DeviceCompanionService.class, start).create().get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull(shown);
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("正在后台同步手环数据", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.ic_notice_small_icon, shown.getSmallIcon().getResId());

        // The channel is fetched by the id the notification carries; null would mean that channel
        // was never created.
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel(shown.getChannelId());
        assertNotNull(channel);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
    }
}
