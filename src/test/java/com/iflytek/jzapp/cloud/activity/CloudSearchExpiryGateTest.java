package com.iflytek.jzapp.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * Opening a search result: a file whose expiry lies more than 30 days back is not opened, the
 * renew dialog shows instead; any other file opens the detail screen of its scene.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CloudSearchExpiryGateTest {

    @Before
    public void setUp() {
        // MyApplication does these at start; the search screen reads the user's history with them
        SettingPrefHelper.init(RuntimeEnvironment.getApplication());
        JZHelp.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static RecordsDTO record(String scene, int expiredDaysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -expiredDaysAgo);
        RecordsDTO record = new RecordsDTO();
        record.setId("1001");
        record.setScene(scene);
        record.setFileName("周会纪要");
        record.setExpireTime(String.valueOf(c.getTimeInMillis()));
        return record;
    }

    @Test
    public void fileExpiredMoreThan30DaysShowsRenewDialogInsteadOfOpening() {
        CloudSearchActivity activity = Robolectric.buildActivity(CloudSearchActivity.class).setup().get();
        activity.mCloudItemClickListener.onItemClick(new View(activity), 0, record("0", 45));

        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void fileWithin30DaysOpensTheDetailScreenOfItsScene() {
        CloudSearchActivity activity = Robolectric.buildActivity(CloudSearchActivity.class).setup().get();
        activity.mCloudItemClickListener.onItemClick(new View(activity), 0, record("0", 30));
        Intent audio = shadowOf(activity).getNextStartedActivity();
        assertNotNull(audio);
        assertEquals(CloudDetailAudioActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals("1001", audio.getStringExtra("extra_file_id"));

        activity.mCloudItemClickListener.onItemClick(new View(activity), 0, record("2", 3));
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudDetailPictureActivity.class.getName(), picture.getComponent().getClassName());
    }
}
