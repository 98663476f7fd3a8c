/*
 * Manages movement records in the health database through one lazily built instance. Every insert
 * stamps the record with the current time before writing it. A batch insert also saves the end
 * time of its last record in shared preferences named after the connected device. Batch inserts
 * and per-device clearing run inside Room transactions. Reads return the first matching record,
 * records in a time window or records of a type, and observers are attached to the database's
 * tracker.
 */
package com.iflytek.jzapp.ui.device.data.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iflytek.jzapp.ui.device.data.common.MovementType;
import com.iflytek.jzapp.ui.device.data.dao.MovementDao;
import com.iflytek.jzapp.ui.device.data.db.HealthDataBase;
import com.iflytek.jzapp.ui.device.data.entity.Movement;
import com.iflytek.jzapp.ui.device.data.observer.MovementObserver;

import java.util.List;

public class MovementManager extends BaseTableManager {

    private static final String TAG = "MovementManager";
    private static MovementManager INSTANCE;
    private final HealthDataBase dataBase;
    private final MovementDao movementDao;
    /**
     * Preference key and file-name prefix used to remember the end time of the last record in a
     * stored batch.
     */
    private static final String SPORT_REQUEST_TIME = "sport_request_time";
    private static final String SPORT_SP = "sport_sp";
    private Context mContext;

    private MovementManager(@NonNull Context context) {
        super(context);
        // getInstance passes the application context, so the context kept here is the application
        // one.
        this.mContext = context;
        this.dataBase = HealthDataBase.getInstance(getContext());
        this.movementDao = dataBase.getMovementDao();
    }

    public static synchronized MovementManager getInstance(@NonNull Context context) {
        if (INSTANCE == null)
            INSTANCE = new MovementManager(context.getApplicationContext());

        return INSTANCE;
    }

    public void addMovement(@NonNull Movement movement) {
        movement.setUpdateDataTime(System.currentTimeMillis());
        movementDao.insert(movement);
    }

    /**
     * For three records, the loop stamps and inserts indexes 0, 1 and 2. Only at i equal to 2 does
     * it write that record's endTime under sport_request_time, in the preferences named sport_sp
     * plus the connected device id. With no connected device, that suffix is the string null. An
     * empty list returns before any work is done.
     */
    public void addMovements(@NonNull List<Movement> movements) {
        if (movements.size() == 0)
            return;
        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < movements.size(); i++) {
                    Movement movement = movements.get(i);
                    movement.setUpdateDataTime(System.currentTimeMillis());
                    movementDao.insert(movement);
                    if (movements.size() - 1 == i) {
                        mContext.getSharedPreferences(SPORT_SP + DeviceManager.getInstance(mContext).getConnectedDevice(), Context.MODE_PRIVATE).edit().putLong(SPORT_REQUEST_TIME, movement.endTime).apply();
                    }
                }
            }
        });
    }

    public void clearMovements(@NonNull final String id) {
        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                List<Movement> movements = movementDao.queryBySn(id);
                if (movements != null && movements.size() > 0) {
                    for (Movement movement : movements) {
                        movementDao.delete(movement);
                    }
                }
            }
        });
    }


    /**
     * Delegates to the DAO delete keyed by device and start time.
     */
    public void deleteTargetSportRecord(String sn, long startTime) {
        movementDao.deleteTargetSportRecord(sn, startTime);
    }


    public Movement getLatestMovement(@NonNull String id) {
        List<Movement> list = movementDao.queryBySn(id);
        if ((list == null || list.size() == 0)) {
            return null;
        } else {
            return list.get(0);
        }
    }

    /**
     * Same shape as getLatestMovement but uses the bracelet query, returning its first row or
     * null.
     */
    public Movement getLatestMovementByBracelet(@NonNull String id) {
        List<Movement> list = movementDao.queryByBracelet(id);
        if ((list == null || list.size() == 0)) {
            return null;
        } else {
            return list.get(0);
        }
    }

    public List<Movement> getMovements(@NonNull String id, @NonNull Long starttime, @NonNull Long endtime) {
        return movementDao.queryBySnAndTimestamp(id, starttime, endtime);
    }

    /**
     * A null type falls back to the unfiltered time-window query; otherwise the type's numeric
     * code is added as a filter.
     */
    public List<Movement> getMovements(@NonNull String id, @NonNull Long starttime, @NonNull Long endtime, MovementType type) {
        if (type == null) {
            return movementDao.queryBySnAndTimestamp(id, starttime, endtime);
        } else {
            return movementDao.queryBySnTimestampAndType(id, starttime, endtime, type.getType());
        }
    }

    public List<Movement> getMovementsByType(@NonNull String id, @NonNull int type) {
        return movementDao.queryBySnAndType(id, type);
    }

    public List<Movement> getLastDayMovements(String sn, long startTime, long endTime) {
        return movementDao.queryByStartTime(sn, startTime, endTime);
    }


    public void registerObserver(@NonNull final MovementObserver observer) {
        dataBase.getInvalidationTracker().addObserver(observer);
    }

    public void unregisterObserver(@NonNull final MovementObserver observer) {
        dataBase.getInvalidationTracker().removeObserver(observer);
    }

}
