/*
 * Manages heart rate samples in the health database through a single lazily built instance. Single
 * inserts go straight to the DAO, while batch inserts and per-device clearing run inside one Room
 * transaction so they commit together. Reads return the first sample of a type, the samples within
 * a time window, or those samples narrowed by an optional type. Observers are attached to the
 * database's invalidation tracker.
 */
package com.iflytek.jzapp.ui.device.data.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iflytek.jzapp.ui.device.data.common.HeartRateType;
import com.iflytek.jzapp.ui.device.data.dao.HeartRateDao;
import com.iflytek.jzapp.ui.device.data.db.HealthDataBase;
import com.iflytek.jzapp.ui.device.data.entity.HeartRate;
import com.iflytek.jzapp.ui.device.data.observer.HeartRateObserver;

import java.util.List;

public class HeartRateManager extends BaseTableManager {

    private static HeartRateManager INSTANCE;
    private final HealthDataBase dataBase;
    private final HeartRateDao heartRateDao;

    private HeartRateManager(@NonNull Context context) {
        super(context);
        this.dataBase = HealthDataBase.getInstance(getContext());
        this.heartRateDao = dataBase.getHeartRateDao();
    }

    public static synchronized HeartRateManager getInstance(@NonNull Context context) {
        if (INSTANCE == null)
            INSTANCE = new HeartRateManager(context.getApplicationContext());

        return INSTANCE;
    }

    public void addHeartRate(@NonNull HeartRate heartRate) {
        heartRateDao.insert(heartRate);
    }

    /**
     * An empty list returns before a transaction is opened. Otherwise all inserts commit together,
     * and an exception from any insert rolls back the earlier ones in the batch.
     */
    public void addHeartRates(@NonNull List<HeartRate> heartRates) {
        if (heartRates.size() == 0)
            return;
        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                for (HeartRate rate : heartRates) {
                    heartRateDao.insert(rate);
                }
            }
        });
    }

    /**
     * Fetches every sample for this id and deletes them row by row inside one transaction, so a
     * failure part-way leaves all rows in place. An id with no rows changes nothing.
     */
    public void clearHeartRates(@NonNull final String id) {
        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                List<HeartRate> rates = heartRateDao.queryBySn(id);
                if (rates != null && rates.size() > 0) {
                    for (HeartRate rate : rates) {
                        heartRateDao.delete(rate);
                    }
                }
            }
        });
    }
    /**
     * Returns the first row of the DAO's id-and-type query, or null when it has none; which sample
     * comes first is fixed by that query's ordering.
     */
    public HeartRate getLatestHeartRate(@NonNull String id, @NonNull HeartRateType type) {
        List<HeartRate> list=heartRateDao.queryBySnAndType(id,type.getType());
        if ((list == null || list.size() == 0)) {
            return null;
        } else {
            return list.get(0);
        }
    }
    public List<HeartRate> getHeartRates(@NonNull String id, @NonNull Long starttime, @NonNull Long endtime) {
        return heartRateDao.queryBySnAndTimestamp(id, starttime, endtime);
    }

    public List<HeartRate> getHeartRates(@NonNull String id, @NonNull Long starttime, @NonNull Long endtime, HeartRateType type) {
        if (type == null) {
            return heartRateDao.queryBySnAndTimestamp(id, starttime, endtime);
        } else {
            return heartRateDao.queryBySnTimestampAndType(id, starttime, endtime, type.getType());
        }
    }

    public void registerObserver(@NonNull final HeartRateObserver observer) {
        dataBase.getInvalidationTracker().addObserver(observer);
    }

    public void unregisterObserver(@NonNull final HeartRateObserver observer) {
        dataBase.getInvalidationTracker().removeObserver(observer);
    }

}
