/*
 * Stores per-kilo movement rows in the health database behind one lazily built instance. Single
 * inserts, batch inserts and per-device clearing go through the per-kilo DAO, with batches and
 * clearing wrapped in Room transactions. Reads return a device's rows, optionally within a time
 * window, or just its first row. Observers attach to the database's invalidation tracker.
 */
package com.iflytek.jzapp.ui.device.data.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iflytek.jzapp.ui.device.data.dao.PerKiloMovementDao;
import com.iflytek.jzapp.ui.device.data.db.HealthDataBase;
import com.iflytek.jzapp.ui.device.data.entity.PerKiloMovement;
import com.iflytek.jzapp.ui.device.data.observer.PerKiloMovementObserver;

import java.util.List;

public class PerKiloMovementManager extends BaseTableManager {

    private static PerKiloMovementManager INSTANCE;
    private final HealthDataBase dataBase;
    private final PerKiloMovementDao perKiloMovementDao;

    private PerKiloMovementManager(@NonNull Context context) {
        super(context);
        this.dataBase = HealthDataBase.getInstance(getContext());
        this.perKiloMovementDao = dataBase.getPerKiloMovementDao();
    }

    public static synchronized PerKiloMovementManager getInstance(@NonNull Context context) {
        if (INSTANCE == null)
            INSTANCE = new PerKiloMovementManager(context.getApplicationContext());

        return INSTANCE;
    }

    public void addPerKiloMovement(@NonNull PerKiloMovement perKiloMovement) {
        perKiloMovementDao.insert(perKiloMovement);
    }

    /**
     * An empty list returns without opening a transaction. A non-empty list is inserted in order
     * and committed as a whole, so an exception on any row discards the rows already inserted in
     * this call.
     */
    public void addAllKiloMovement(final List<PerKiloMovement> perKiloMovements) {
        if (perKiloMovements.size() == 0)
            return;
        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                for (PerKiloMovement kiloMovement:perKiloMovements){
                    perKiloMovementDao.insert(kiloMovement);
                }
            }
        });
    }

    /**
     * Deletes each row returned for this id inside one transaction, so either all are removed or
     * none are; an id with no rows changes nothing.
     */
    public void clearPerKiloMovements(@NonNull final String id) {
        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                List<PerKiloMovement> movements = perKiloMovementDao.queryBySn(id);
                if (movements != null && movements.size() > 0) {
                    for (PerKiloMovement movement : movements) {
                        perKiloMovementDao.delete(movement);
                    }
                }
            }
        });
    }

    public List<PerKiloMovement> getPerKiloMovements(@NonNull String id, @NonNull long starttime, @NonNull long endtime) {
        return perKiloMovementDao.queryBySnAndTimestamp(id, starttime, endtime);
    }

    public List<PerKiloMovement> getPerKiloMovements(@NonNull String id) {
        return perKiloMovementDao.queryBySn(id);
    }

    /**
     * Reuses the full by-device query and keeps its first row, or returns null when the result is
     * empty; which row comes first depends on that query's ordering.
     */
    public PerKiloMovement getLatestPerKiloMovement(@NonNull String id) {
        List<PerKiloMovement> list = perKiloMovementDao.queryBySn(id);
        if ((list == null || list.size() == 0)) {
            return null;
        } else {
            return list.get(0);
        }
    }

    public void registerObserver(@NonNull final PerKiloMovementObserver observer) {
        dataBase.getInvalidationTracker().addObserver(observer);
    }

    public void unregisterObserver(@NonNull final PerKiloMovementObserver observer) {
        dataBase.getInvalidationTracker().removeObserver(observer);
    }

}
