/*
 * Stores per-device settings rows, keyed by serial number and a Key, in a Room database through
 * SettingsDao, as one shared instance built on the application context. Writes try an update first
 * and insert only when the update changed no rows. Batch reads, batch writes and clears each run
 * inside one database transaction. Observers passed to registerObserver go to Room's invalidation
 * tracker. A separate home-page callback is refreshed when the device-active-state key is written
 * with its success value.
 */
package com.iflytek.jzapp.ui.device.data.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.dao.SettingsDao;
import com.iflytek.jzapp.ui.device.data.db.SettingsDataBase;
import com.iflytek.jzapp.ui.device.data.entity.System;
import com.iflytek.jzapp.ui.device.data.observer.SystemObserver;
import com.iflytek.jzapp.ui.device.interfaces.HomePageUICallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description Setting管理类
 */
public class SystemManager extends BaseTableManager {

    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static SystemManager INSTANCE;

    private final SettingsDataBase dataBase;
    private final SettingsDao settingsDao;

    private HomePageUICallBack homePageUICallBack;

    /**
     * Private so callers must go through getInstance; the database and DAO are looked up once and
     * reused.
     */
    private SystemManager(@NonNull Context context) {
        super(context);
        dataBase = SettingsDataBase.getInstance(getContext());
        settingsDao = dataBase.getSettingsDao();
    }

    /**
     * synchronized so two threads cannot each build an instance; the application context is kept
     * so the singleton does not hold the caller's Activity.
     */
    public static synchronized SystemManager getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SystemManager(context.getApplicationContext());
        }
        return INSTANCE;
    }

    /**
     * Looks the row up by sn and the key's numeric value; updateSync treats a null result as no
     * row.
     */
    public System getSetting(@NonNull String sn, @NonNull Key settingsKey) {
        return settingsDao.queryBySnAndKey(sn, settingsKey.getKeyValue());
    }

    public void updateSetting(@NonNull String sn, @NonNull Key settingsKey, @NonNull String value) {
        // Insert the row when no existing row was updated
        long count = settingsDao.update(new System(sn, settingsKey, value, false));
        if (count == 0) {
            settingsDao.insert(new System(sn, settingsKey, value, false));
        }

        // Only this exact key and value pair triggers a refresh, and only while a callback is set;
        // other writes never refresh.
        if (Key.DEVICE_ACTIVE_STATE == settingsKey && "device_active_success".equals(value)) {
            if (homePageUICallBack != null) {
                homePageUICallBack.refresh();
            }
        }
    }

    /**
     * Changes only the flag of an existing row; when no row exists, nothing is inserted.
     */
    public void updateSync(@NonNull String sn, @NonNull Key settingsKey, @NonNull Boolean hasSync) {
        System system = getSetting(sn, settingsKey);
        if (system != null) {
            system.hasSync = hasSync;
            settingsDao.update(system);
        }
    }

    /**
     * An empty key list returns null, not an empty list. Missing rows are skipped, so for keys 1,
     * 2, 3 with only key 2 stored the result is just that one row, in key order.
     */
    public List<System> getSetting(@NonNull String sn, @NonNull List<Long> keysValue) {
        if (keysValue.size() == 0) {
            return null;
        }
        List<System> systems = new ArrayList<>();
        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                for (Long value : keysValue) {
                    System systemSetting = settingsDao.queryBySnAndKey(sn, value);
                    if (systemSetting != null) {
                        systems.add(systemSetting);
                    }
                }
            }
        });
        return systems;
    }

    /**
     * Deletes the rows one by one in one transaction, so a failure part way rolls back and no rows
     * are lost.
     */
    public void clearSystems(@NonNull String sn) {
        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                List<System> systemSettings = settingsDao.queryBySn(sn);
                if (systemSettings != null && systemSettings.size() > 0) {
                    for (System systemSetting : systemSettings) {
                        settingsDao.delete(systemSetting);
                    }
                }
            }
        });
    }


    /**
     * Same update-then-insert as updateSetting for each entry, but all in one transaction, and it
     * never calls the home-page callback, even for the active-state key.
     */
    public void updateSettings(@NonNull String sn, @NonNull Map<Key, String> map) {
        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<Key, String> entry : map.entrySet()) {
                    long count = settingsDao.update(new System(sn, entry.getKey(), entry.getValue(), false));
                    if (count == 0) {
                        settingsDao.insert(new System(sn, entry.getKey(), entry.getValue(), false));
                    }
                }
            }
        });
    }

    /**
     * Must be paired with unregisterObserver, or the tracker keeps a reference to the observer.
     */
    public void registerObserver(@NonNull SystemObserver observer) {
        dataBase.getInvalidationTracker().addObserver(observer);
    }

    public void removeHomePageUICallBack() {
        this.homePageUICallBack = null;
    }

    /**
     * Only one callback is held; a new one replaces the old, and removeHomePageUICallBack clears
     * it.
     */
    public void setHomePageUICallBack(HomePageUICallBack homePageUICallBack) {
        this.homePageUICallBack = homePageUICallBack;
    }

    public void unregisterObserver(@NonNull SystemObserver observer) {
        dataBase.getInvalidationTracker().removeObserver(observer);
    }
}
