/*
 * Seeds four of today's heart-rate readings and opens HeartRateActivity to check the latest value
 * and the range. It then follows the title-bar button to HeartRateSettingActivity, turns
 * monitoring on and raises the resting upper limit through a wheel dialog. Each change must show
 * on the page, be stored as a setting under the band address and reach the FakeBand as a write.
 */
package com.iflytek.jzapp.ui.device.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.testing.ConnectedBand;
import com.iflytek.jzapp.testing.FakeBand;
import com.iflytek.jzapp.ui.device.contrarywind.view.WheelView;
import com.iflytek.jzapp.ui.device.data.common.HeartRateType;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.entity.HeartRate;
import com.iflytek.jzapp.ui.device.data.manager.HeartRateManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

/**
 * The heart rate page shows today's readings from the band (latest and range); in the
 * settings the user turns on all-day monitoring and raises the resting alert limit, both of
 * which are stored and sent to the band.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRateTest {

    @Test
    public void readingsShownAndAlertSettingsSentToTheBand() {
        Application app = RuntimeEnvironment.getApplication();
        FakeBand band = ConnectedBand.connect();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long midnight = day.getTimeInMillis();
        // Every reading gets the same sync time; only their times of day differ.
        long synced = System.currentTimeMillis();
        // Readings at 03:00, 09:00, 10:00 and 15:00; the 10:00 one is MOVE and the rest are
        // NORMAL.
        HeartRateManager.getInstance(app).addHeartRates(Arrays.asList(
                new HeartRate(ConnectedBand.ADDRESS, midnight + 3 * 3600_000L, synced, "58", HeartRateType.NORMAL),
                new HeartRate(ConnectedBand.ADDRESS, midnight + 9 * 3600_000L, synced, "96", HeartRateType.NORMAL),
                new HeartRate(ConnectedBand.ADDRESS, midnight + 10 * 3600_000L, synced, "131", HeartRateType.MOVE),
                new HeartRate(ConnectedBand.ADDRESS, midnight + 15 * 3600_000L, synced, "72", HeartRateType.NORMAL)));

        HeartRateActivity page = Robolectric.buildActivity(HeartRateActivity.class).setup().get();
        // The latest reading, 72 at 15:00, is the headline value.
        assertEquals("心率72次/分", text(page, R.id.title_data));
        // The range spans 58 to 96 and leaves out the 131 MOVE reading.
        assertEquals("58-96 次/分", text(page, R.id.heart_rate_range));

        page.getTitleBar().findViewById(R.id.toolbar_right_parent).performClick();
        // Reads the started intent through the application's shadow.
        Intent toSettings = shadowOf(app).getNextStartedActivity();
        assertEquals(HeartRateSettingActivity.class.getName(), toSettings.getComponent().getClassName());
        HeartRateSettingActivity settings = Robolectric.buildActivity(HeartRateSettingActivity.class, toSettings).setup().get();
        // 110 is the upper limit shown before the user changes it.
        assertEquals("110次/分钟", text(settings, R.id.quiet_heart_rate_max_value));

        settings.findViewById(R.id.heart_rate_setting_monitor).performClick();
        // Turning monitoring on stores three flags, all true, and the band receives them below as
        // three bytes of 1.
        assertEquals("true,true,true", SystemManager.getInstance(app).getSetting(ConnectedBand.ADDRESS, Key.HEART_RATE_SWITCH).value);
        FakeBand.until(() -> band.lastValue(0x05, 0x08)[0] == 1, 10);
        assertArrayEquals(new byte[]{1, 1, 1}, band.lastValue(0x05, 0x08));

        settings.findViewById(R.id.quiet_heart_rate_max_setting).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.options1)).setCurrentItem(8);
        // Wheel item 8 is selected; the assertions expect the limit to read 120.
        picker.findViewById(R.id.bt_ok).performClick();
        assertEquals("120次/分钟", text(settings, R.id.quiet_heart_rate_max_value));
        // Stored lower limit first, 50 then 120, while the band bytes below put the upper limit
        // first.
        assertEquals("50,120", SystemManager.getInstance(app)
                .getSetting(ConnectedBand.ADDRESS, Key.QUIET_HEART_RATE_WARNING_SETTING_VALUE).value);
        // on, upper limit, lower limit
        FakeBand.until(() -> band.lastValue(0x05, 0x05)[1] == 120, 10);
        // 120 fits in a signed byte, so no cast is needed, unlike larger values.
        assertArrayEquals(new byte[]{1, 120, 50}, band.lastValue(0x05, 0x05));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
