/*
 * Checks the sleep record screens against Sleep rows written straight into SleepManager for one
 * band, with no sync involved. Each test opens SleepRecordActivity, follows its empty-state
 * calendar button to CalendarSelectionActivity for a result, and taps a day cell or month cell as
 * a user would. It then hands the result back with receiveResult. The record must then show that
 * night's totals, ring shares and start and end times, or the month's average night. The helpers
 * find a day cell by mapping adapter positions into CalendarDayFragment's list, and find the month
 * page among the record's fragments.
 */
package com.iflytek.jzapp.ui.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.testing.FakeBand;
import com.iflytek.jzapp.ui.device.data.common.DeviceStatus;
import com.iflytek.jzapp.ui.device.data.common.SleepStatus;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.entity.Sleep;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SleepManager;
import com.iflytek.jzapp.ui.device.fragment.CalendarDayFragment;
import com.iflytek.jzapp.ui.device.fragment.SleepMonthRecordFragment;
import com.iflytek.jzapp.ui.device.model.CalendarDateInfo;
import com.iflytek.jzapp.ui.device.view.CircleScaleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The sleep record opens on today; the user picks an earlier day (or month) in the
 * calendar and sees that night's sleep (the month's average night), as the band sync stored it.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepRecordTest {
    /**
     * The address shared by the added device and by every Sleep row built with sleep().
     */
    private static final String BAND = "C0:11:22:33:5A:02";
    /**
     * One hour in milliseconds; half hours are written as HOUR / 2.
     */
    private static final long HOUR = 3600_000L;

    @Test
    public void pickedNightShowsItsSleep() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar day = bandAndMidnightTwoDaysAgo(app);
        long midnight = day.getTimeInMillis();
        // the day before up to 22:30, then the night, then the next day from 06:30
        List<Sleep> night = new ArrayList<>();
        // Around midnight M: work until M−1.5 h (22:30), light sleep to M+0.5 h, deep to M+3.5 h,
        // awake (CLEAR) to M+4 h, light to M+6.5 h (06:30), then work. The night spans 8 h: 3 h
        // deep, 2 h + 2.5 h = 4.5 h light and 0.5 h awake.
        night.add(sleep(midnight - 17 * HOUR, midnight - HOUR - HOUR / 2, SleepStatus.WORK_SLEEP));
        night.add(sleep(midnight - HOUR - HOUR / 2, midnight + HOUR / 2, SleepStatus.LIGHT_SLEEP));
        night.add(sleep(midnight + HOUR / 2, midnight + 3 * HOUR + HOUR / 2, SleepStatus.DEEP_SLEEP));
        night.add(sleep(midnight + 3 * HOUR + HOUR / 2, midnight + 4 * HOUR, SleepStatus.CLEAR));
        night.add(sleep(midnight + 4 * HOUR, midnight + 6 * HOUR + HOUR / 2, SleepStatus.LIGHT_SLEEP));
        night.add(sleep(midnight + 6 * HOUR + HOUR / 2, midnight + 22 * HOUR, SleepStatus.WORK_SLEEP));
        SleepManager.getInstance(app).addSleeps(night);

        // Opens on today, which has no rows, so the empty view shows and the chart does not.
        SleepRecordActivity record = Robolectric.buildActivity(SleepRecordActivity.class).setup().get();
        View today = record.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, today.getVisibility());
        assertFalse("no chart without sleep", record.findViewById(R.id.sleep_histograme_view).isShown());

        record.findViewById(R.id.empty_calendar).performClick();
        // The calendar is started for a result. Its intent is reused to build the calendar
        // activity and later to deliver the result back.
        ShadowActivity.IntentForResult toCalendar = shadowOf(record).getNextStartedActivityForResult();
        assertEquals(CalendarSelectionActivity.class.getName(), toCalendar.intent.getComponent().getClassName());
        CalendarSelectionActivity calendar = Robolectric.buildActivity(CalendarSelectionActivity.class, toCalendar.intent)
                .setup().visible().get();
        CalendarDayFragment days = (CalendarDayFragment) calendar.getSupportFragmentManager()
                .findFragmentById(R.id.p5b_calendar_container);
        RecyclerView grid = calendar.findViewById(R.id.calendar_recyclerview_id);
        // The grid fills after setup, so the test waits for cells before it searches them.
        FakeBand.until(() -> grid.getChildCount() > 0, 5);
        dayCell(grid, days, day).performClick();
        assertEquals(CalendarSelectionActivity.RESULT_CODE_SELECTED, shadowOf(calendar).getResultCode());
        Intent picked = shadowOf(calendar).getResultIntent();
        // The picked time must equal the day's midnight in milliseconds, the value the rows were
        // built around.
        assertEquals(midnight, picked.getLongExtra("calendar_time", 0));

        // Delivers the calendar's result to the record, as when the calendar finishes.
        shadowOf(record).receiveResult(toCalendar.intent, CalendarSelectionActivity.RESULT_CODE_SELECTED, picked);
        assertEquals(View.GONE, today.getVisibility());
        // The total of 7h30min is 3 h deep plus 4.5 h light; the 30 awake minutes are shown on
        // their own and are left out of the total.
        assertEquals("睡眠时长7h30min", text(record, R.id.total_sleep_time));
        assertEquals(" 3小时0分", text(record, R.id.deep_duration));
        assertEquals(" 4小时30分", text(record, R.id.light_duration));
        assertEquals(" 0小时30分", text(record, R.id.awake_duration));
        // the ring's shares of the 8 h night: 3 h deep, 4.5 h light
        CircleScaleView ring = record.findViewById(R.id.circleScaleView);
        // The shares divide by the whole 8 h span, awake time included: 3/8 = 0.375 deep and 4.5/8
        // = 0.5625 light.
        assertEquals(3f / 8f, ring.getDeepPercent(), 0.001f);
        assertEquals(4.5f / 8f, ring.getLightPercent(), 0.001f);
        // 22:30 and 06:30 are the edges of the two work spans on either side of the night.
        assertEquals("22:30", text(record, R.id.start_time));
        assertEquals("06:30", text(record, R.id.end_time));
    }

    @Test
    public void pickedMonthShowsItsAverageNight() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceManager.getInstance(app).addDevice(new Device(BAND, "R1-5A02", DeviceStatus.CONNECTED, "", ""));
        // Midnight on day 10 of the month two months back anchors the three nights.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -2);
        month.set(Calendar.DAY_OF_MONTH, 10);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        // three nights of 5 h light and 3 h deep sleep
        List<Sleep> nights = new ArrayList<>();
        for (int day = 0; day < 3; day++) {
            // Night d sits at midnight on day 10 + d: light from 22:00 to 03:00 (5 h), deep from
            // 03:00 to 06:00 (3 h), and awake from 06:00 to 08:00.
            long midnight = month.getTimeInMillis() + day * 24 * HOUR;
            nights.add(sleep(midnight - 16 * HOUR, midnight - 2 * HOUR, SleepStatus.WORK_SLEEP));
            nights.add(sleep(midnight - 2 * HOUR, midnight + 3 * HOUR, SleepStatus.LIGHT_SLEEP));
            nights.add(sleep(midnight + 3 * HOUR, midnight + 6 * HOUR, SleepStatus.DEEP_SLEEP));
            nights.add(sleep(midnight + 6 * HOUR, midnight + 8 * HOUR, SleepStatus.CLEAR));
        }
        // A last work span, from 08:00 to 22:00, fills the day after the third night.
        nights.add(sleep(month.getTimeInMillis() + 2 * 24 * HOUR + 8 * HOUR, month.getTimeInMillis() + 2 * 24 * HOUR + 22 * HOUR,
                SleepStatus.WORK_SLEEP));
        SleepManager.getInstance(app).addSleeps(nights);

        SleepRecordActivity record = Robolectric.buildActivity(SleepRecordActivity.class).setup().get();
        ((TabLayout) record.findViewById(R.id.date_tab_layout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View monthPage = monthPage(record);
        monthPage.findViewById(R.id.empty_calendar).performClick();
        ShadowActivity.IntentForResult toCalendar = shadowOf(record).getNextStartedActivityForResult();
        // the user has been touching the screen
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        CalendarSelectionActivity calendar = Robolectric.buildActivity(CalendarSelectionActivity.class, toCalendar.intent)
                .setup().visible().get();
        // the years load while the screen draws its frames
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView years = calendar.findViewById(R.id.month_listview);
        FakeBand.until(() -> years.getChildCount() > 0, 5);
        View yearRow = null;
        // Looks for the visible row whose text is the target year, since two months back can fall
        // in the previous year. If no such row is visible, it scrolls one row up and tries again,
        // at most 5 times.
        for (int scrolls = 0; yearRow == null && scrolls < 5; scrolls++) {
            for (int i = 0; i < years.getChildCount() && yearRow == null; i++) {
                TextView year = years.getChildAt(i).findViewById(R.id.month_text);
                if (String.valueOf(month.get(Calendar.YEAR)).equals(year.getText().toString())) {
                    yearRow = years.getChildAt(i);
                }
            }
            if (yearRow == null) {
                // the user scrolls up a year
                years.setSelection(years.getFirstVisiblePosition() - 1);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
        assertNotNull("year shown", yearRow);
        // Month cells are tagged with the 1-based month number, so the 0-based Calendar.MONTH gets
        // + 1.
        yearRow.findViewWithTag(month.get(Calendar.MONTH) + 1).performClick();
        // Passes back whatever result code and intent the month tap set.
        shadowOf(record).receiveResult(toCalendar.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());

        // Each night has 5 h light plus 3 h deep = 8 h, the same on all three nights, so the
        // average shows as 8h0min; the 2 h awake spans are not counted.
        assertEquals("平均每晚睡眠8h0min", ((TextView) monthPage.findViewById(R.id.sum_time)).getText().toString());
    }

    @Test
    public void secondTapInTheCalendarPicksThatDay() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar day = bandAndMidnightTwoDaysAgo(app);

        SleepRecordActivity record = Robolectric.buildActivity(SleepRecordActivity.class).setup().get();
        record.findViewById(R.id.empty_calendar).performClick();
        ShadowActivity.IntentForResult toCalendar = shadowOf(record).getNextStartedActivityForResult();
        CalendarSelectionActivity calendar = Robolectric.buildActivity(CalendarSelectionActivity.class, toCalendar.intent)
                .setup().visible().get();
        CalendarDayFragment days = (CalendarDayFragment) calendar.getSupportFragmentManager()
                .findFragmentById(R.id.p5b_calendar_container);
        RecyclerView grid = calendar.findViewById(R.id.calendar_recyclerview_id);
        FakeBand.until(() -> grid.getChildCount() > 0, 5);
        // the user taps one day, then at once the day they meant
        Calendar other = (Calendar) day.clone();
        other.add(Calendar.DAY_OF_MONTH, 1);
        dayCell(grid, days, other).performClick();
        dayCell(grid, days, day).performClick();
        // The result intent must hold the target day's midnight, not the day after.
        assertEquals(day.getTimeInMillis(), shadowOf(calendar).getResultIntent().getLongExtra("calendar_time", 0));
    }

    /** Adds the band and gives midnight two days ago. */
    private static Calendar bandAndMidnightTwoDaysAgo(Application app) {
        DeviceManager.getInstance(app).addDevice(new Device(BAND, "R1-5A02", DeviceStatus.CONNECTED, "", ""));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * Returns the view of the first SleepMonthRecordFragment attached to the record, and fails the
     * test if there is none.
     */
    private static View monthPage(SleepRecordActivity record) {
        for (Fragment page : record.getSupportFragmentManager().getFragments()) {
            if (page instanceof SleepMonthRecordFragment) {
                return page.getView();
            }
        }
        throw new AssertionError("no month page");
    }

    /**
     * Builds a Sleep for BAND whose duration string is end − start in milliseconds (3 h gives
     * "10800000"), with an id of "night-" plus its start and a timestamp at its end.
     */
    private static Sleep sleep(long start, long end, SleepStatus status) {
        Sleep sleep = new Sleep(BAND, start, end, status, String.valueOf(end - start), "night-" + start);
        sleep.setTimestamp(end);
        return sleep;
    }

    /**
     * Maps each visible child's adapter position into days.mList and matches entries of type 2 on
     * year, 1-based month and day. It returns the cell's calendar_layout, which is the view that
     * takes the click.
     */
    private static View dayCell(RecyclerView grid, CalendarDayFragment days, Calendar day) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            CalendarDateInfo info = days.mList.get(grid.getChildViewHolder(cell).getAdapterPosition());
            if (info.getType() == 2 && info.getYear() == day.get(Calendar.YEAR)
                    && info.getMonth() == day.get(Calendar.MONTH) + 1 && info.getDate() == day.get(Calendar.DAY_OF_MONTH)) {
                View layout = cell.findViewById(R.id.calendar_layout);
                assertNotNull(layout);
                return layout;
            }
        }
        throw new AssertionError("day not shown");
    }

    private static String text(SleepRecordActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
