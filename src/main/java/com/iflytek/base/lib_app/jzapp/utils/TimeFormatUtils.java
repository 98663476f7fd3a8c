package com.iflytek.base.lib_app.jzapp.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers: the current time, formatting, whole-day distances (by calendar date in the local
 * time zone) and ages from a birthday.
 */
public class TimeFormatUtils {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** Formats epoch milliseconds with the given pattern. */
    public static String longToString(long time, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Calendar days from today to the day of time: 0 for today, positive for a later day,
     * negative for an earlier one.
     */
    public static int theDaysAfterNow(long time) {
        return (int) Math.round((startOfDay(time) - startOfDay(getCurrentTimeMillis())) / (double) DAY_MS);
    }

    /**
     * Days since the expiry time given as epoch-millisecond text: positive once it lies in the
     * past, 0 on its day. Empty text gives -1 (no expiry).
     */
    public static int timeToDay(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        return theDaysAfterNow(Long.valueOf(time)) * -1;
    }

    /** Full years from the birthday (epoch milliseconds) to today; 0 for a future date. */
    public static int getAgeByBirthday(long birthday) {
        return getAgeByBirthday(new Date(birthday));
    }

    public static int getAgeByBirthday(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        if (birth.after(now)) {
            return 0;
        }
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
