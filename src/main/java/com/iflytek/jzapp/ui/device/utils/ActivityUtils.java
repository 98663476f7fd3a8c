/*
 * Finds the foreground Activity by reflection on the platform's ActivityThread. It fetches the
 * current ActivityThread, reads its mActivities map, and checks each record's activity and paused
 * fields. Any reflection failure is logged and gives null.
 */
package com.iflytek.jzapp.ui.device.utils;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.iflytek.base.lib_app.jzapp.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 取得当前处于前台（未暂停）的 Activity：读取应用主线程 ActivityThread 记录的 Activity 列表
 */
public class ActivityUtils {
    private static final String TAG = "ActivityUtils";

    private ActivityUtils() {
    }

    /**
     * @return 未暂停的 Activity；没有时返回最后一个记录的 Activity，都没有时返回 null
     */
    @SuppressLint("PrivateApi")
    public static Activity getCurrentActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Method currentThread = threadClass.getMethod("currentActivityThread");
            Object activityThread = currentThread.invoke(null);
            if (activityThread == null) {
                return null;
            }
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(activityThread);
            if (activities == null) {
                return null;
            }
            // Holds the latest non-finishing paused activity seen, in the map's iteration order,
            // as the fallback.
            Activity last = null;
            for (Object record : activities.values()) {
                Class<?> recordClass = record.getClass();
                Field activityField = recordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                // Finishing activities are skipped entirely, so they are neither returned nor kept
                // as the fallback.
                if (activity == null || activity.isFinishing()) {
                    continue;
                }
                Field pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                // The first record not marked paused is returned at once, ending the scan.
                if (!pausedField.getBoolean(record)) {
                    return activity;
                }
                last = activity;
            }
            return last;
        } catch (Exception e) {
            Logger.w(TAG, "getCurrentActivity failed: " + e);
            return null;
        }
    }
}
