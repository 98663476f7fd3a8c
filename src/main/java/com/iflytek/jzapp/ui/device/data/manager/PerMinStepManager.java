/*
 * Keeps per-minute step records in the shared health Room database behind a process-wide
 * singleton, so callers get it through getInstance and never construct it. Batch inserts and
 * per-device clearing each run inside one database transaction. Single inserts and reads pass the
 * entity or device serial straight to the step DAO. Observers are added to and removed from the
 * database's invalidation tracker rather than held by this class.
 */
package com.iflytek.jzapp.ui.device.data.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iflytek.jzapp.ui.device.data.dao.PerMinStepDao;
import com.iflytek.jzapp.ui.device.data.db.HealthDataBase;
import com.iflytek.jzapp.ui.device.data.entity.PerMinStep;
import com.iflytek.jzapp.ui.device.data.observer.PerMinStepObserver;

import java.util.ArrayList;
import java.util.List;

public class PerMinStepManager extends BaseTableManager {
    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    private static PerMinStepManager INSTANCE = null;

    private final HealthDataBase dataBase;
    private final PerMinStepDao perMinStepDao;

    private PerMinStepManager(@NonNull Context context) {
        super(context);
        dataBase = HealthDataBase.getInstance(getContext());
        perMinStepDao = dataBase.getPerMinStepDao();
    }

    public static synchronized PerMinStepManager getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            // Only the first caller's context is used, reduced to the application context so the
            // singleton does not hold an Activity.
            INSTANCE = new PerMinStepManager(context.getApplicationContext());
        }

        return INSTANCE;
    }

    public void addAllPerMinStep(ArrayList<PerMinStep> perMinSteps) {
        // A null or empty batch returns without opening a transaction.
        if (perMinSteps != null && perMinSteps.size() != 0) {
            // Putting every insert in one transaction means a failure part-way rolls back the
            // whole batch instead of storing only some minutes.
            dataBase.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    for (PerMinStep perMinStep : perMinSteps) {
                        perMinStepDao.insert(perMinStep);
                    }
                }
            });
        }
    }

    public PerMinStep getLatestPerMinStep(@NonNull String sn) {
        List<PerMinStep> perMinSteps = perMinStepDao.queryBySn(sn);
        if (perMinSteps != null && perMinSteps.size() != 0) {
            // Takes the first row in whatever order queryBySn returns, or null when the device has
            // no rows.
            return perMinSteps.get(0);
        } else {
            return null;
        }
    }

    public List<PerMinStep> getPerMinSteps(@NonNull String sn) {
        return perMinStepDao.queryBySn(sn);
    }

    public List<PerMinStep> getPerMinSteps(@NonNull String sn,
                                           @NonNull Long startTimestamp,
                                           @NonNull Long endTimestamp) {
        return perMinStepDao.queryBySnAndTimestamp(sn, startTimestamp, endTimestamp);
    }

    public void addPerMinStep(@NonNull PerMinStep data) {
        perMinStepDao.insert(data);
    }

    public void clearPerMinSteps(@NonNull String sn) {
        // The query and the deletes share one transaction, so the rows removed are the ones just
        // read, and a failing delete rolls back the earlier ones.
        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                List<PerMinStep> perMinSteps = perMinStepDao.queryBySn(sn);
                if (perMinSteps != null && perMinSteps.size() > 0) {
                    for (PerMinStep perMinStep : perMinSteps) {
                        perMinStepDao.delete(perMinStep);
                    }
                }
            }
        });
    }

    public void registerObserver(@NonNull PerMinStepObserver observer) {
        dataBase.getInvalidationTracker().addObserver(observer);
    }

    public void unregisterObserver(@NonNull PerMinStepObserver observer) {
        dataBase.getInvalidationTracker().removeObserver(observer);
    }
}
