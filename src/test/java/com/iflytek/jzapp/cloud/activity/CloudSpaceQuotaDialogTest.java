/*
 * Exercises CloudFragment.showSpaceFullDialog once through a real focused/v1/size reply after
 * refreshDataChange, and otherwise by direct calls with CloudSize values from size(). setUp starts
 * MainActivity on an empty page reply and keeps the CloudFragment found among its fragments. It
 * also resets ShadowDialog, so dialogs from start-up are not mistaken for the ones under test.
 * Reminder flags and the last tap time live in SettingPrefHelper, so each call within a test
 * depends on the ones before it.
 */
package com.iflytek.jzapp.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iflytek.base.lib_app.jzapp.http.entity.CloudSize;
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.CloudServer;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.ui.webview.CloudPayWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Licence rule §4.1: CloudFragment.showSpaceFullDialog, fed by focused/v1/size after each list
 * load. Under 5 MB free asks to buy; the 30-day and 7-day expiry windows remind once each; after
 * 180 days past expiry a full space reports the files cleared; a button tap ends the day's reminders.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSpaceQuotaDialogTest {

    /**
     * One day in milliseconds, 86,400,000, used to place earliestExpiration relative to now.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private static final long MB = 1024L * 1024;
    private CloudServer cloud;
    private MainActivity main;
    private CloudFragment fragment;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer().reply("cloud/v1/page", "{\"records\":[]}");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudServer.settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CloudFragment) {
                fragment = (CloudFragment) f;
            }
        }
        ShadowDialog.reset();
    }

    @After
    public void tearDown() throws Exception {
        cloud.shutdown();
    }

    /**
     * Builds a quota whose earliest expiry lies expiresInDays from now; negative values put it in
     * the past. For example, size(100 * MB, 100 * MB, -100) is a full space that expired 100 days
     * ago.
     */
    private static CloudSize size(long used, long total, long expiresInDays) {
        CloudSize size = new CloudSize();
        size.setUsedspace(used);
        size.setTotalspace(total);
        size.setEarliestExpiration(System.currentTimeMillis() + expiresInDays * DAY);
        return size;
    }

    /**
     * Returns the content text of the latest dialog, or null when none was created or it is no
     * longer showing, so a dismissed dialog reads as no reminder.
     */
    private static String shownText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void spaceUnder5MbAsksToBuyAndATapEndsTheDay() {
        // The size reply after the first list load is handled the same way.
        cloud.reply("focused/v1/size", "{\"usedspace\":" + (100 * MB - MB) + ",\"totalspace\":" + (100 * MB)
                + ",\"earliestExpiration\":" + (System.currentTimeMillis() + 100 * DAY) + "}");
        // Reloads the list so the fragment fetches focused/v1/size afterwards; 99 MB used of 100
        // MB leaves 1 MB free, under the 5 MB line, hence the buy prompt.
        fragment.refreshDataChange();
        CloudServer.settle();
        assertEquals(main.getString(R.string.dialog_space_full2), shownText());

        // The positive button opens the pay page and stores the time of the tap, which is what
        // silences the later reminders of the day.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(CloudPayWebActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(SettingPrefHelper.getInstance().getSpaceFullDialogDisplayTime() > 0);

        ShadowDialog.reset();
        // A full space 200 days past expiry would otherwise report the files cleared, so the
        // absence of a dialog shows the stored tap time taking effect.
        fragment.showSpaceFullDialog(size(100 * MB, 100 * MB, -200));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void expiryWindowsRemindOnceEach() {
        // Twenty days left falls in the 30-day window: the reminder shows and the 30-day flag is
        // set, so the identical call below shows nothing.
        fragment.showSpaceFullDialog(size(0, 100 * MB, 20));
        assertEquals(main.getString(R.string.dialog_cloud_expiretime_no), shownText());
        assertTrue(SettingPrefHelper.getInstance().getCloudExpireTime30());
        ShadowDialog.reset();
        fragment.showSpaceFullDialog(size(0, 100 * MB, 20));
        assertNull(ShadowDialog.getLatestDialog());

        // Three days left falls in the 7-day window, which has its own flag, so it reminds once
        // even though the 30-day reminder already ran.
        fragment.showSpaceFullDialog(size(0, 100 * MB, 3));
        assertEquals(main.getString(R.string.dialog_cloud_expiretime_no), shownText());
        ShadowDialog.reset();
        fragment.showSpaceFullDialog(size(0, 100 * MB, 3));
        assertNull(ShadowDialog.getLatestDialog());

        // Far from expiry both windows open again.
        fragment.showSpaceFullDialog(size(0, 100 * MB, 60));
        assertFalse(SettingPrefHelper.getInstance().getCloudExpireTime30());
        assertFalse(SettingPrefHelper.getInstance().getCloudExpireTime7());
    }

    @Test
    public void pastExpiryAFullSpaceCountsDownThenReportsCleared() {
        // The space is full and 100 days past expiry: 180 minus 100 leaves the 80 days that the
        // message must mention before the files are cleared.
        fragment.showSpaceFullDialog(size(100 * MB, 100 * MB, -100));
        assertNotNull(shownText());
        assertTrue(shownText().contains("80"));
        ShadowDialog.reset();
        // Past expiry but with room left: nothing to say.
        fragment.showSpaceFullDialog(size(10 * MB, 100 * MB, -100));
        assertNull(ShadowDialog.getLatestDialog());
        // At 200 days past expiry the 180-day mark is passed, so a full space reports the files
        // cleared.
        fragment.showSpaceFullDialog(size(100 * MB, 100 * MB, -200));
        assertTrue(shownText().contains("已清理"));
    }
}
