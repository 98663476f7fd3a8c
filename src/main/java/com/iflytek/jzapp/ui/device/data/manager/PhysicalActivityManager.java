/*
 * Manages physical activity records in the shared health database through a process-wide
 * singleton. Batch inserts and per-device clearing each run inside a single Room transaction.
 * Single inserts and range reads go straight to the DAO. The latest-record and by-timestamp
 * lookups both reduce a DAO list to its first element, or null. Change notification is left to the
 * database's invalidation tracker, so observers registered here must be removed through
 * unregisterObserver.
 */
package com.iflytek.jzapp.ui.device.data.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iflytek.jzapp.ui.device.data.dao.PhysicalActivityDao;
import com.iflytek.jzapp.ui.device.data.db.HealthDataBase;
import com.iflytek.jzapp.ui.device.data.entity.PhysicalActivity;
import com.iflytek.jzapp.ui.device.data.observer.PhysicalActivityObserver;

import java.util.List;

public class PhysicalActivityManager extends BaseTableManager {
    private static PhysicalActivityManager INSTANCE = null;

    private final HealthDataBase dataBase;
    private final PhysicalActivityDao physicalActivityDao;

    private PhysicalActivityManager(@NonNull Context context) {
        super(context);
        dataBase = HealthDataBase.getInstance(getContext());
        physicalActivityDao = dataBase.getPhysicalActivityDao();
    }

    public static synchronized PhysicalActivityManager getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            // The first context wins and is kept as the application context, so the singleton does
            // not hold an Activity.
            INSTANCE = new PhysicalActivityManager(context.getApplicationContext());
        }

        return INSTANCE;
    }

    public void addPhysicalActivities(@NonNull List<PhysicalActivity> physicalActivities) {
        // The list must not be null because it is dereferenced here; an empty list returns before
        // any transaction is opened.
        if (physicalActivities.size() == 0) {
            return;
        }
        // One transaction covers the whole list, so either every activity is inserted or, on
        // failure, none are.
        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                for (PhysicalActivity physicalActivity : physicalActivities) {
                    physicalActivityDao.insert(physicalActivity);
                }
            }
        });
    }

    public PhysicalActivity getLatestPhysicalActivity(@NonNull String sn) {
        List<PhysicalActivity> physicalActivities = physicalActivityDao.queryBySn(sn);
        if (physicalActivities != null && physicalActivities.size() != 0) {
            // Takes the first row in queryBySn's order, or null if the device has none.
            return physicalActivities.get(0);
        } else {
            return null;
        }
    }

    public PhysicalActivity getPhysicalActivityByTimestamp(@NonNull String sn, @NonNull Long timestamp) {
        // Several rows can match the timestamp; only the first one returned is kept, and null
        // means none matched.
        List<PhysicalActivity> physicalActivities = physicalActivityDao.queryByTimestamp(sn, timestamp);
        if (physicalActivities != null && physicalActivities.size() != 0) {
            return physicalActivities.get(0);
        } else {
            return null;
        }
    }

    public void addPhysicalActivity(@NonNull PhysicalActivity data) {
        physicalActivityDao.insert(data);
    }

    public void clearPhysicalActivities(@NonNull String sn) {
        // The query and the deletes share one transaction, so a failing delete rolls back the rows
        // already removed.
        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                List<PhysicalActivity> physicalActivities = physicalActivityDao.queryBySn(sn);
                if (physicalActivities != null && physicalActivities.size() > 0) {
                    for (PhysicalActivity physicalActivity : physicalActivities) {
                        physicalActivityDao.delete(physicalActivity);
                    }
                }
            }
        });
    }

    public List<PhysicalActivity> getPhysicalActivities(@NonNull String sn,
                                                        @NonNull Long startTimestamp,
                                                        @NonNull Long endTimestamp) {
        // The range bounds reach the DAO unchanged; whether they are inclusive is decided by its
        // query.
        return physicalActivityDao.queryBySnAndTimestamp(sn, startTimestamp, endTimestamp);
    }

    public void registerObserver(@NonNull PhysicalActivityObserver observer) {
        dataBase.getInvalidationTracker().addObserver(observer);
    }

    public void unregisterObserver(@NonNull PhysicalActivityObserver observer) {
        dataBase.getInvalidationTracker().removeObserver(observer);
    }
}
