/*
 * Seeds today's band activity into PhysicalActivityManager, opens the step record screen, follows
 * its title-bar button to GoalSettingActivity, picks a new step goal in the wheel dialog, and
 * checks three things: the goal is shown, it is stored as a setting under the band address, and it
 * is written to the FakeBand. The record screen is then opened again to check it measures against
 * the new goal. Each screen is built from the intent the previous one started, so its extras
 * arrive as they would in the app. A second test checks only that the record survives an activity
 * recreate.
 */
package com.iflytek.jzapp.ui.device.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.testing.ConnectedBand;
import com.iflytek.jzapp.testing.FakeBand;
import com.iflytek.jzapp.ui.device.contrarywind.view.WheelView;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.entity.PhysicalActivity;
import com.iflytek.jzapp.ui.device.data.manager.PhysicalActivityManager;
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
 * The health record shows today's steps against the step goal; the user raises the goal,
 * which is stored and sent to the band, and the record then measures against the new goal.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityGoalTest {

    @Test
    public void raisedStepGoalIsStoredSentToTheBandAndShown() {
        Application app = RuntimeEnvironment.getApplication();
        // ConnectedBand.connect() returns the FakeBand whose received writes are checked below,
        // bound at ConnectedBand.ADDRESS.
        FakeBand band = ConnectedBand.connect();
        // today's activity as the band sync stores it, one row per half hour
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Midnight of the current local day; the two rows below are timestamped 8 h and 18 h after
        // it, so both count toward today.
        long midnight = day.getTimeInMillis();
        PhysicalActivityManager.getInstance(app).addPhysicalActivities(Arrays.asList(
                new PhysicalActivity(ConnectedBand.ADDRESS, midnight + 8 * 3600_000L, midnight, "1200", "60", "0.9"),
                new PhysicalActivity(ConnectedBand.ADDRESS, midnight + 18 * 3600_000L, midnight, "3100", "150", "2.3")));

        MotionValueActivity record = Robolectric.buildActivity(MotionValueActivity.class).setup().get();
        // 1200 + 3100 = 4300 steps, measured against 8000, the goal in effect before the user
        // changes it.
        assertEquals("今日步数4300/8000步", text(record, R.id.day_text_display));

        record.getTitleBar().findViewById(R.id.toolbar_right_parent).performClick();
        // getNextStartedActivity consumes the intent the button started; building the next
        // activity from it keeps its extras.
        Intent toGoals = shadowOf(record).getNextStartedActivity();
        assertEquals(GoalSettingActivity.class.getName(), toGoals.getComponent().getClassName());
        GoalSettingActivity goals = Robolectric.buildActivity(GoalSettingActivity.class, toGoals).setup().get();
        assertEquals("8000步", text(goals, R.id.steps_values));

        goals.findViewById(R.id.steps_values_goal).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("步数目标", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        ((WheelView) picker.findViewById(R.id.options1)).setCurrentItem(8);
        // Wheel item 8 is selected above; confirming must store and show 9000, as the assertions
        // below require.
        picker.findViewById(R.id.bt_ok).performClick();

        assertEquals("9000步", text(goals, R.id.steps_values));
        // The stored value joins steps, calories and distance with commas, in the same order as
        // the bytes sent to the band.
        assertEquals("9000,400,6", SystemManager.getInstance(app).getSetting(ConnectedBand.ADDRESS, Key.MOTION_VALUE_GOAL).value);
        // steps 9000 = 0x2328, 400 kcal = 0x0190, 6 km
        FakeBand.until(() -> band.lastValue(0x05, 0x06)[0] == 0x23, 10);
        // 9000 splits into high byte 0x23 and low byte 0x28, and 400 into 0x01 and 0x90, which
        // needs a cast because it exceeds a signed byte; a single byte 6 follows for the distance.
        // The wait above polls until the first byte shows the new goal has arrived.
        assertArrayEquals(new byte[]{0x23, 0x28, 0x01, (byte) 0x90, 0x06}, band.lastValue(0x05, 0x06));

        // The back link starts a fresh MotionValueActivity rather than returning to the first one,
        // so the new instance must read the stored goal itself.
        goals.findViewById(R.id.goal_backto_motion).performClick();
        MotionValueActivity again = Robolectric.buildActivity(MotionValueActivity.class,
                shadowOf(goals).getNextStartedActivity()).setup().get();
        // The same 4300 steps, now against the raised goal of 9000.
        assertEquals("今日步数4300/9000步", text(again, R.id.day_text_display));
    }

    @Test
    public void recordIsShownAgainAfterTheScreenIsRecreated() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the connection matters here; no writes to the band are checked.
        ConnectedBand.connect();
        // One row stamped with the current time, so it falls within today.
        PhysicalActivityManager.getInstance(app).addPhysicalActivities(Arrays.asList(
                new PhysicalActivity(ConnectedBand.ADDRESS, System.currentTimeMillis(), System.currentTimeMillis(), "1200", "60", "0.9")));

        // the phone is turned: the system builds the screen again from its saved state
        MotionValueActivity record = Robolectric.buildActivity(MotionValueActivity.class).setup().recreate().get();
        // After recreate, the screen loads again from the store and still shows 1200 of the
        // default 8000.
        assertEquals("今日步数1200/8000步", text(record, R.id.day_text_display));
    }

    /**
     * Reads a view's text by id; the id must belong to a TextView, otherwise the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
