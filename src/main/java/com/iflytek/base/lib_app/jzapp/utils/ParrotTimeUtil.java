package com.iflytek.base.lib_app.jzapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats a duration in milliseconds (a play position, not a date) with a pattern such as
 * "HH:mm:ss"; durations of a day or more keep counting in the hours field.
 */
public class ParrotTimeUtil {

    public static String convertTime(String pattern, long durationMs) {
        if (durationMs < 0) {
            durationMs = 0;
        }
        if ("HH:mm:ss".equals(pattern)) {
            long seconds = durationMs / 1000;
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(durationMs));
    }
}
