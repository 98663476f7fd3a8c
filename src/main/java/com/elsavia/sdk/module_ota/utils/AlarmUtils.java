/*
 * Schedules and cancels wake-up broadcasts through AlarmManager. Both methods wrap the caller's
 * intent in a broadcast PendingIntent keyed by requestCode, so stopAlarm needs the same
 * requestCode and an equivalent intent to reach an alarm set by setAlarm.
 */
package com.elsavia.sdk.module_ota.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;

/**
 * 闹钟工具类
 */
public class AlarmUtils {


    public static String TAG = "AlarmUtils";


    /**
     * time is wall-clock milliseconds, as RTC_WAKEUP requires; FLAG_CANCEL_CURRENT discards any
     * earlier PendingIntent with the same key, so this intent's extras are the ones delivered.
     */
    public static void setAlarm(Context context, long time, int requestCode, Intent intent) {
        // 在指定的系统时间（RTC_WAKEUP）唤醒设备并发送广播
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        DebugLog.d(TAG, "setAlarm");
        int currentapiVersion = Build.VERSION.SDK_INT;
        // From API 23 a zero-length window asks for delivery exactly at time, API 19 to 22 use
        // setExact, and older releases use set, which is already exact there.
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, time, 0, pendingIntent);
        } else if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }

    public static void stopAlarm(Context context, int requestCode, Intent intent) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
