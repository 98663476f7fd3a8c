/*
 * Singleton that turns a picked calendar date into the epoch milliseconds of that day's midnight
 * in the default time zone; getInstance builds the one instance under a lock, and later calls
 * reuse it.
 */
package com.iflytek.jzapp.ui.device.utils;

import android.content.Context;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.ui.device.model.CalendarDateInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日历选择：把点选的日期换算为当天零点的时间戳
 */
public class CalendarManager {
    private static final String TAG = CalendarManager.class.getSimpleName();

    private static volatile CalendarManager mCalendarManager = null;

    private final Context mContext;

    private CalendarManager(Context context) {
        // The application context outlives any Activity passed in, so the long-lived singleton
        // does not hold on to a screen; only the first caller's context is kept.
        mContext = context.getApplicationContext();
    }

    public static CalendarManager getInstance(Context context) {
        if (mCalendarManager == null) {
            synchronized (CalendarManager.class) {
                if (mCalendarManager == null) {
                    mCalendarManager = new CalendarManager(context);
                }
            }
        }
        return mCalendarManager;
    }

    /**
     * 所选日期（月份从 1 起）当天 00:00:00.000 的毫秒时间
     */
    public long changeCurrentStartTime(CalendarDateInfo calendarDateInfo) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, including the hour and milliseconds that getInstance filled
        // in, so only the date is left; the month is shifted because Calendar months start at 0,
        // so 2021/5/8 sets month 4 and gives 2021-05-08 00:00:00.000 local time.
        calendar.clear();
        calendar.set(calendarDateInfo.getYear(), calendarDateInfo.getMonth() - 1, calendarDateInfo.getDate());
        long startTime = calendar.getTimeInMillis();
        Logger.d(TAG, "changeCurrentStartTime: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startTime));
        return startTime;
    }
}
