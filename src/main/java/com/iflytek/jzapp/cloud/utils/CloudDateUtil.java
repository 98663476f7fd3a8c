/*
 * Formats millisecond timestamps as Chinese date labels and compares two timestamps by calendar
 * day or by year and month. Each comparison formats both times with the same pattern in the
 * default locale and time zone, then compares the strings, so equal text means the same day or the
 * same month.
 */
package com.iflytek.jzapp.cloud.utils;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.iflytek.base.lib_app.jzapp.utils.TimeFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CloudDateUtil {
    private static final String TAG = "CloudDateUtil";

    //获取年月日时分秒
    public static String getFormatDateAll(long time) {
        String pattern = "yyyy年MM月dd日 HH:mm:ss";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(time);
    }
    //获取年月
    public static String getFormatYearMonth(long time) {
        String pattern = "yyyy年MM月";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(time);
    }
    public static boolean isToday(long time1, long time2) {
        // For example, 23:59 on one day and 00:01 on the next are two minutes apart but format to
        // different dates, so the result is false.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
        String date1 = simpleDateFormat.format(time1);
        String date2 = simpleDateFormat.format(time2);
        if (date1.equals(date2)) {
            return true;
        }
        return false;
    }

    public static boolean judgeTheSameMonthOfTheSameYear(long time1, long time2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
        String date1 = simpleDateFormat.format(time1);
        String date2 = simpleDateFormat.format(time2);
        if (TextUtils.equals(date1, date2)) {
            return true;
        }
        return false;
    }

    /**
     * 显示时间：今天、昨天或月日
     */
    public static String showTime(long millisTimeMemory) {
        String time = "";
        // The do-while(false) runs once and lets the "today" case break out early.
        do {
            if (DateUtils.isToday(millisTimeMemory)) {
                time = "今天";
                break;
            }
            // Adding one day to a time from yesterday lands on today, so this catches yesterday;
            // older times fall through to the month-and-day format.
            if (DateUtils.isToday(millisTimeMemory + 1000 * 60 * 60 * 24)) {
                time = "昨天";
            } else {
                SimpleDateFormat smft = new SimpleDateFormat("MM月dd日", Locale.getDefault());
                time = smft.format(millisTimeMemory);
            }
        }
        while (false);
        return time;
    }

    /**
     * Index 0 is Sunday and index 6 is Saturday.
     */
    public static String[] sWeekdays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static int timeToDay(String timeDay) {
        if (TextUtils.isEmpty(timeDay)) {
            return -1;
        }
        // The text must be a decimal long, or Long.valueOf throws NumberFormatException. The
        // helper's result has its sign flipped.
        return TimeFormatUtils.theDaysAfterNow(Long.valueOf(timeDay))*-1;
    }

}
