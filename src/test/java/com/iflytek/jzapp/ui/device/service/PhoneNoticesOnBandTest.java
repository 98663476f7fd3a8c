/*
 * Drives band notices end to end under Robolectric. The test grants phone and contact permissions,
 * marks the listener as enabled in the secure notification-listener setting, installs a chat app
 * and a contacts provider, and connects a FakeBand. It then walks the settings screens to turn
 * notices on and select that app. Notifications posted straight into
 * SourceNotificationListenerService are read back as the band's last value under 0x21/0x03, and a
 * ringing call under 0x21/0x08. The band's reject must reach TelecomManager.endCall, which the
 * EndCallRecorder shadow records in its static flag; that flag is the only shadow state the test
 * reads.
 */
package com.iflytek.jzapp.ui.device.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.INotificationManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.testing.ConnectedBand;
import com.iflytek.jzapp.testing.FakeBand;
import com.iflytek.jzapp.ui.device.activity.NotificationActivity;
import com.iflytek.jzapp.ui.device.activity.SettingsActivity;
import com.iflytek.jzapp.ui.device.data.manager.NoticeAppManager;
import com.iflytek.jzapp.ui.device.model.SettingsItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowTelecomManager;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * With notification access granted, the user switches band notices on and picks an app;
 * that app's notification reaches the band as a PHONE_CMD message, a ringing call reaches it with
 * the caller's contact name, and the band's reject ends the call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneNoticesOnBandTest.EndCallRecorder.class,
        PhoneNoticesOnBandTest.AppNoticesAllowed.class})
public class PhoneNoticesOnBandTest {
    // One package name serves as the installed app, the row picked in the app list and the package
    // of both posted notifications, so all three must match.
    private static final String CHAT_APP = "com.tencent.mm";

    @Test
    public void pickedAppsNoticesAndCallsReachTheBandAndItsRejectEndsTheCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The flag is static, so it is reset first; otherwise a value left from an earlier run
        // could end the final wait at once.
        EndCallRecorder.ended = false;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.ANSWER_PHONE_CALLS);
        // The value uses the platform's flattened component form, package then class after a
        // slash.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + SourceNotificationListenerService.class.getName());
        installApp(app, CHAT_APP, "微信");
        // Registers Contacts under the contacts authority, so any contact query the app makes
        // during the call step lands in its query method.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        FakeBand band = ConnectedBand.connect();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Tapping the notice item may start several services; the loop below drains
        // started-service intents until it finds the listener's, and ends on null if none was
        // started.
        settings.findViewById(R.id.item_notification_tip).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !started.getComponent().getClassName().equals(SourceNotificationListenerService.class.getName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull("listener service started", started);
        // The notice screen is built from the intent the settings screen actually started, so any
        // extras it passes are kept.
        NotificationActivity notices = Robolectric.buildActivity(NotificationActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((SwitchCompat) notices.findViewById(R.id.switch_notification)).setChecked(true);
        ListView apps = notices.findViewById(R.id.settings_listview);
        // The app list fills in asynchronously, so the test waits for a non-empty adapter (limit
        // 10) before searching it.
        FakeBand.until(() -> apps.getAdapter() != null && apps.getAdapter().getCount() > 0, 10);
        // The position stays -1 unless some row's package matches; if several match, the last one
        // wins.
        int chat = -1;
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            if (CHAT_APP.equals(((SettingsItemData) apps.getAdapter().getItem(i)).getPackageName())) {
                chat = i;
            }
        }
        apps.performItemClick(apps.getAdapter().getView(chat, null, apps), chat, chat);
        // The choice is stored per band address as a map from package name to the string "true".
        assertEquals("true", NoticeAppManager.getInstance(app).getNoticeAppSetting(ConnectedBand.ADDRESS).get(CHAT_APP));

        SourceNotificationListenerService listener = Robolectric.buildService(SourceNotificationListenerService.class).create().get();
        Notification message = new Notification.Builder(app, "chat")
                .setContentTitle("张三").setContentText("晚上一起吃饭").setSmallIcon(R.mipmap.ic_notice_small_icon).build();
        // The constructor arguments are package, op package, id 0x0102, no tag, uid, pid, the
        // notification, user, no group key and post time; the id is what shows up in the band
        // bytes.
        listener.onNotificationPosted(new StatusBarNotification(CHAT_APP, CHAT_APP, 0x0102, null, 10123, 0, message,
                Process.myUserHandle(), null, System.currentTimeMillis()));
        FakeBand.until(() -> band.lastValue(0x21, 0x03) != null, 10);
        byte[] notice = band.lastValue(0x21, 0x03);
        // chat app id 1, notification id, posted, a 32-byte title, then the text
        assertArrayEquals(new byte[]{1, 0, 0, 1, 2, 0}, Arrays.copyOf(notice, 6));
        // String.trim strips characters up to U+0020, so the zero padding after a short title
        // disappears here.
        assertEquals("张三", new String(notice, 6, 32, StandardCharsets.UTF_8).trim());
        assertEquals("晚上一起吃饭", new String(notice, 38, notice.length - 38, StandardCharsets.UTF_8));

        // a title longer than 32 bytes (11 characters of 3 bytes) keeps only whole characters
        Notification group = new Notification.Builder(app, "chat")
                .setContentTitle("周末爬山小组的全体成员们").setContentText("明早八点").setSmallIcon(R.mipmap.ic_notice_small_icon).build();
        listener.onNotificationPosted(new StatusBarNotification(CHAT_APP, CHAT_APP, 0x0103, null, 10123, 0, group,
                Process.myUserHandle(), null, System.currentTimeMillis()));
        // The previous notice already left a value, so the wait keys on byte 4, the low id byte,
        // turning from 2 to 3 for id 0x0103.
        FakeBand.until(() -> band.lastValue(0x21, 0x03)[4] == 3, 10);
        notice = band.lastValue(0x21, 0x03);
        // Worked example: 10 three-byte characters take 30 of the 32 bytes and an eleventh would
        // need 33, so it is dropped whole rather than split.
        assertEquals("周末爬山小组的全体成", new String(notice, 6, 32, StandardCharsets.UTF_8).trim());

        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        // The broadcast carries the same ringing state and number as the shadowed
        // TelephonyManager, so the broadcast extras and the queried call state agree.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800138000"));
        FakeBand.until(() -> band.lastValue(0x21, 0x08) != null, 10);
        byte[] ring = band.lastValue(0x21, 0x08);
        assertArrayEquals(new byte[]{1, 0, 1}, Arrays.copyOf(ring, 3));
        // Only the second contact row matches: its number with the spaces removed equals the
        // ringing number, so its name is the one sent.
        assertEquals("李四", new String(ring, 3, ring.length - 3, StandardCharsets.UTF_8));

        band.rejectCall();
        FakeBand.until(() -> EndCallRecorder.ended, 10);
    }

    // Installs a package with a non-localized label, so the package manager returns that label
    // without any app resources.
    private static void installApp(Context context, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** The phone's contacts: one entry, stored with spaces as a contacts app does. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query returns the same two rows whatever the uri, projection or selection, so
            // any matching by number is left to the caller.
            MatrixCursor cursor = new MatrixCursor(new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"王五", "139 0000 0000"});
            cursor.addRow(new Object[]{"李四", "138 0013 8000"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: type lookups, inserts, deletes and updates do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The system's notification service as a phone has it: every installed app may post notices
     * (the host's stand-in service answers "no" for all of them).
     */
    @Implements(NotificationManager.class)
    public static class AppNoticesAllowed extends ShadowNotificationManager {
        @Implementation
        protected static INotificationManager getService() {
            // The proxy answers by return type: among boolean methods only
            // areNotificationsEnabledForPackage returns true, int and long methods return zero,
            // and all others, void included, return null.
            return (INotificationManager) Proxy.newProxyInstance(INotificationManager.class.getClassLoader(),
                    new Class<?>[]{INotificationManager.class}, (proxy, method, args) -> {
                        Class<?> type = method.getReturnType();
                        if (type == boolean.class) {
                            return method.getName().equals("areNotificationsEnabledForPackage");
                        }
                        return type == int.class ? 0 : type == long.class ? 0L : null;
                    });
        }
    }

    /** Telecom as the host has it, noting when the app ends the call. */
    @Implements(TelecomManager.class)
    public static class EndCallRecorder extends ShadowTelecomManager {
        /**
         * Volatile because endCall may run on another thread while the test thread polls the flag
         * in FakeBand.until.
         */
        static volatile boolean ended;

        @Implementation
        @Override
        public boolean endCall() {
            ended = true;
            return true;
        }
    }
}
