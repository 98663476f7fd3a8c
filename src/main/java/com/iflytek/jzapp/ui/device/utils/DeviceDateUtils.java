/*
 * Computes the first and last millisecond of the day, the Monday-to-Sunday week, the month and the
 * year that hold an epoch time, in the default time zone, and formats day and week labels.
 * startOfDay zeroes the clock fields and is the base of every start method. Each end method starts
 * from the matching start, moves forward where needed and then calls toEndOfDay. Every call
 * returns a new Calendar, so callers may change it.
 */
package com.iflytek.jzapp.ui.device.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 健康数据页面用的时间范围计算：日、周（周一至周日）、月、年的起止时刻
 */
public class DeviceDateUtils {

    private DeviceDateUtils() {
    }

    private static Calendar startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static void toEndOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }

    /**
     * 当天 00:00:00.000
     */
    public static Calendar getDayStart(long time) {
        return startOfDay(time);
    }

    /**
     * 当天 23:59:59.999
     */
    public static Calendar getDayEnd(long time) {
        Calendar calendar = startOfDay(time);
        toEndOfDay(calendar);
        return calendar;
    }

    /**
     * 所在周周一 00:00:00.000
     */
    public static Calendar getCurrentWeekStartTime(long time) {
        Calendar calendar = startOfDay(time);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so MONDAY - dayOfWeek steps back to
        // Monday; Thursday (5) gives -3. For Sunday that formula would give +1, the next Monday,
        // so Sunday is moved 6 days back into its own week.
        int offset = dayOfWeek == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dayOfWeek;
        // add() rolls over month and year ends, so Sunday 2021-01-03 goes back to Monday
        // 2020-12-28.
        calendar.add(Calendar.DATE, offset);
        return calendar;
    }

    /**
     * 所在周周日 23:59:59.999
     */
    public static Calendar getCurrentWeekEndTime(long time) {
        Calendar calendar = getCurrentWeekStartTime(time);
        calendar.add(Calendar.DATE, 6);
        toEndOfDay(calendar);
        return calendar;
    }

    /**
     * 所在月 1 日 00:00:00.000
     */
    public static Calendar getCurrentMonthStartTime(long time) {
        Calendar calendar = startOfDay(time);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    /**
     * 所在月最后一天 23:59:59.999
     */
    public static Calendar getCurrentMonthEndTime(long time) {
        Calendar calendar = getCurrentMonthStartTime(time);
        // Taking the maximum from the first of the month gives that month's real last day, 28 or
        // 29 for February and 30 or 31 otherwise.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        toEndOfDay(calendar);
        return calendar;
    }

    /**
     * 所在年 1 月 1 日 00:00:00.000
     */
    public static Calendar getCurrentYearStartTime(long time) {
        Calendar calendar = startOfDay(time);
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return calendar;
    }

    /**
     * 所在年 12 月 31 日 23:59:59.999
     */
    public static Calendar getCurrentYearEndTime(long time) {
        Calendar calendar = getCurrentYearStartTime(time);
        // The start is already January 1 with a zeroed clock, so setting December and then 31
        // lands on a valid date.
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        toEndOfDay(calendar);
        return calendar;
    }

    /**
     * 日期文字，如 "2021年5月8日"
     */
    public static String getDay(long time) {
        return new SimpleDateFormat("yyyy年M月d日").format(new Date(time));
    }

    /**
     * 所在周的日期范围文字，如 "2021年5月3日-5月9日"，跨年时结束日期带年份
     */
    public static String getWeekRange(long time) {
        Calendar start = getCurrentWeekStartTime(time);
        Calendar end = getCurrentWeekEndTime(time);
        // Both ends come from the same week; the week starting Monday 2020-12-28 gives
        // "2020年12月28日-2021年1月3日", while a week inside one year leaves the year off the second
        // date.
        String endPattern = start.get(Calendar.YEAR) == end.get(Calendar.YEAR) ? "M月d日" : "yyyy年M月d日";
        return new SimpleDateFormat("yyyy年M月d日").format(start.getTime()) + "-"
                + new SimpleDateFormat(endPattern).format(end.getTime());
    }
}
