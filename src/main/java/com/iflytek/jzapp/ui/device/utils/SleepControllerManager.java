/*
 * Works out local-day boundaries and the day of the month for millisecond timestamps, using
 * Calendar in the default time zone. A single shared instance is created lazily and handed out by
 * getInstance.
 */
package com.iflytek.jzapp.ui.device.utils;

import android.content.Context;

import com.iflytek.base.lib_app.jzapp.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SleepControllerManager {
    private static final String TAG = SleepControllerManager.class.getSimpleName();


    /**
     * Only the application context is kept, so the shared instance does not hold on to a
     * short-lived context such as an activity.
     */
    private Context mContext;
    private static volatile SleepControllerManager mSleepControllerManager = null;

    private SleepControllerManager(Context context) {
        mContext = context.getApplicationContext();
    }

    // 单例模式创建
    public static SleepControllerManager getInstance(Context context) {
        // Double-checked creation: the outer check skips locking once the instance exists. The
        // inner check stops two threads that both saw null from each building one, and the
        // volatile field makes the finished instance visible.
        if (mSleepControllerManager == null) {
            synchronized (CalendarManager.class) {
                if (mSleepControllerManager == null) {
                    mSleepControllerManager = new SleepControllerManager(context);
                }
            }
        }
        return mSleepControllerManager;
    }

    /**
     * Moves the time to midnight of the same local day in the default time zone by zeroing hour,
     * minute, second and millisecond.
     */
    public  Long day0TimeInMillis(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Long ret = calendar.getTimeInMillis();
        Logger.d(TAG, "day0TimeInMillis: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ret));
        return ret;
    }

    /**
     * Moves the time to the last millisecond of the same local day (23:59:59.999). Together with
     * day0TimeInMillis this gives an inclusive range for the whole day.
     */
    public  Long day24TimeInMillis(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        Long ret = calendar.getTimeInMillis();
        Logger.d(TAG, "day24TimeInMillis: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ret));
        return ret;
    }

    /**
     * Returns the day of the month, 1 to 31, in the default time zone; a time on the 15th gives
     * 15.
     */
    public int getIndexOfMonth(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar.get(Calendar.DATE);
    }

}
