/*
 * Declares the Room database holding the System, Device and NoticeApp tables, with one lazily
 * built instance per process and a DAO getter for each table. Importing the entity named System
 * shadows java.lang.System throughout this file, so any use of the standard class here needs its
 * full name.
 */
package com.iflytek.jzapp.ui.device.data.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.iflytek.jzapp.ui.device.data.dao.DeviceDao;
import com.iflytek.jzapp.ui.device.data.dao.NoticeAppDao;
import com.iflytek.jzapp.ui.device.data.dao.SettingsDao;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.entity.NoticeApp;
import com.iflytek.jzapp.ui.device.data.entity.System;

/**
 * 手环设置、设备与通知应用数据库
 */
@Database(entities = {System.class, Device.class, NoticeApp.class}, version = 1, exportSchema = false)
public abstract class SettingsDataBase extends RoomDatabase {

    private static final String DB_NAME = "settings_data.db";

    private static volatile SettingsDataBase INSTANCE;

    // Double-checked singleton. Destructive fallback means a version bump without a migration
    // clears all stored settings.
    public static SettingsDataBase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (SettingsDataBase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), SettingsDataBase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract SettingsDao getSettingsDao();

    public abstract DeviceDao getDeviceDao();

    public abstract NoticeAppDao getNoticeAppDao();
}
