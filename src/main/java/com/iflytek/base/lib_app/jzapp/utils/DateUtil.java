package com.iflytek.base.lib_app.jzapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the band screens.
 */
public class DateUtil {

    /** Formats epoch milliseconds with the pattern; null counts as 0. */
    public static String getDataString(Long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time == null ? 0L : time));
    }

    /** A title such as "2023年5月6日 08:30" for epoch milliseconds. */
    public static String getDateTitle(long time) {
        return getDataString(time, "yyyy年M月d日 HH:mm");
    }
}
