package com.iflytek.jzapp.cloud.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * The per-file expiry gate of the cloud list and search: a file whose expireTime lies more than
 * 30 days in the past is not opened (the renew dialog shows 180 minus those days instead);
 * CloudDateUtil.timeToDay gives the number of days since expiry. The once-a-day rule of the
 * space-full reminder rests on CloudDateUtil.isToday.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudExpiryRuleTest {

    private static String daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return String.valueOf(c.getTimeInMillis());
    }

    @Test
    public void daysSinceExpiryCountWholeDays() {
        assertEquals(31, CloudDateUtil.timeToDay(daysFromNow(-31)));
        assertEquals(30, CloudDateUtil.timeToDay(daysFromNow(-30)));
        assertEquals(0, CloudDateUtil.timeToDay(daysFromNow(0)));
        assertEquals(-5, CloudDateUtil.timeToDay(daysFromNow(5)));
        assertEquals(-1, CloudDateUtil.timeToDay(""));
    }

    @Test
    public void fileMoreThan30DaysExpiredIsPastTheGate() {
        // CloudSearchActivity: "if (day > 30) showExpireTime180(180 - day)"
        assertTrue(CloudDateUtil.timeToDay(daysFromNow(-31)) > 30);
        assertTrue(CloudDateUtil.timeToDay(daysFromNow(-179)) > 30);
        assertFalse(CloudDateUtil.timeToDay(daysFromNow(-30)) > 30);
        assertFalse(CloudDateUtil.timeToDay(daysFromNow(-1)) > 30);
        assertFalse(CloudDateUtil.timeToDay(daysFromNow(20)) > 30);
        // the renew dialog counts the free storage left: 180 minus the days since expiry
        assertEquals(135, 180 - CloudDateUtil.timeToDay(daysFromNow(-45)));
    }

    @Test
    public void reminderDayIsTheCalendarDay() {
        Calendar morning = Calendar.getInstance();
        morning.set(2024, Calendar.MARCH, 10, 0, 1, 0);
        Calendar night = Calendar.getInstance();
        night.set(2024, Calendar.MARCH, 10, 23, 59, 0);
        Calendar nextDay = Calendar.getInstance();
        nextDay.set(2024, Calendar.MARCH, 11, 0, 1, 0);
        assertTrue(CloudDateUtil.isToday(morning.getTimeInMillis(), night.getTimeInMillis()));
        assertFalse(CloudDateUtil.isToday(night.getTimeInMillis(), nextDay.getTimeInMillis()));
    }
}
