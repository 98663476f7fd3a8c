/*
 * Schedules and cancels one-shot wake-up alarms that deliver a broadcast of a caller-supplied
 * Intent. The alarm is identified by requestCode together with the Intent's action, data and
 * component. To cancel an alarm, stopAlarm must receive the same requestCode and a matching Intent
 * as the earlier setAlarm.
 */
package com.iflytek.base.module_ota.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.iflytek.base.lib_app.jzapp.Logger;

public class AlarmUtils {

    private static String TAG = "AlarmUtils";

    /**
     * time is wall-clock milliseconds since the epoch, because the alarm uses RTC_WAKEUP and wakes
     * the device when it fires.
     */
    public static void setAlarm(Context context, long time, int requestCode, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent;
        // From Android 12 a mutability flag is required, so immutable is added there; both
        // replace any matching pending intent, so the alarm carries this intent's extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent =
                    PendingIntent.getBroadcast(context, requestCode, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            pendingIntent =
                    PendingIntent.getBroadcast(context, requestCode, intent,
                            PendingIntent.FLAG_CANCEL_CURRENT);
        }

        Logger.d(TAG,"setAlarm");
        // A zero-length window asks for delivery at exactly time, instead of letting the system
        // defer it to batch it with other alarms.
        alarmManager.setWindow(AlarmManager.RTC_WAKEUP, time, 0, pendingIntent);
    }

    /**
     * Rebuilds a PendingIntent equal to the scheduled one, with the same requestCode and a
     * matching Intent, so that AlarmManager.cancel can remove that alarm; if nothing matches,
     * nothing is cancelled.
     */
    public static void stopAlarm(Context context, int requestCode, Intent intent) {
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent =
                    PendingIntent.getBroadcast(context, requestCode, intent,
                            PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent =
                    PendingIntent.getBroadcast(context, requestCode, intent,
                            PendingIntent.FLAG_CANCEL_CURRENT);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

}
