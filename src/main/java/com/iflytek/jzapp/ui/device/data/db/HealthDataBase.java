/*
 * Declares the Room database that keeps band health, exercise, GPS and recording-file records in
 * one database file, and hands out one lazily built instance per process. Callers go through
 * getInstance and then use the DAO getter for the table they need. Room supplies the concrete
 * subclass and each DAO implementation. The builder falls back to destructive migration, so
 * raising the version number without a registered migration drops and recreates every table and
 * discards the stored rows.
 */
package com.iflytek.jzapp.ui.device.data.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.iflytek.jzapp.ui.device.data.dao.FileDao;
import com.iflytek.jzapp.ui.device.data.dao.GpsDao;
import com.iflytek.jzapp.ui.device.data.dao.HeartRateDao;
import com.iflytek.jzapp.ui.device.data.dao.MovementDao;
import com.iflytek.jzapp.ui.device.data.dao.PerKiloMovementDao;
import com.iflytek.jzapp.ui.device.data.dao.PerMinStepDao;
import com.iflytek.jzapp.ui.device.data.dao.PhysicalActivityDao;
import com.iflytek.jzapp.ui.device.data.dao.RecorderFileDao;
import com.iflytek.jzapp.ui.device.data.dao.ShortHandFileDao;
import com.iflytek.jzapp.ui.device.data.dao.SleepDao;
import com.iflytek.jzapp.ui.device.data.entity.File;
import com.iflytek.jzapp.ui.device.data.entity.GpsInfo;
import com.iflytek.jzapp.ui.device.data.entity.HeartRate;
import com.iflytek.jzapp.ui.device.data.entity.Movement;
import com.iflytek.jzapp.ui.device.data.entity.PerKiloMovement;
import com.iflytek.jzapp.ui.device.data.entity.PerMinStep;
import com.iflytek.jzapp.ui.device.data.entity.PhysicalActivity;
import com.iflytek.jzapp.ui.device.data.entity.RecorderFile;
import com.iflytek.jzapp.ui.device.data.entity.ShortHandFile;
import com.iflytek.jzapp.ui.device.data.entity.Sleep;

/**
 * 手环健康、运动与录音文件数据库
 */
@Database(entities = {HeartRate.class, Sleep.class, PhysicalActivity.class, Movement.class, File.class,
        RecorderFile.class, PerKiloMovement.class, PerMinStep.class, ShortHandFile.class, GpsInfo.class},
        version = 4, exportSchema = false)
public abstract class HealthDataBase extends RoomDatabase {

    private static final String DB_NAME = "health_data.db";

    // Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
    // database, not a partly published reference.
    private static volatile HealthDataBase INSTANCE;

    // Double-checked locking: the outer check skips the lock once the instance exists, and the
    // inner check stops two threads that both saw null from building two databases on the same
    // file. The application context keeps the singleton from holding an Activity.
    // allowMainThreadQueries lets DAO calls run on the UI thread without Room's main-thread check
    // throwing.
    public static HealthDataBase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (HealthDataBase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), HealthDataBase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract HeartRateDao getHeartRateDao();

    public abstract SleepDao getSleepDao();

    public abstract PhysicalActivityDao getPhysicalActivityDao();

    public abstract MovementDao getMovementDao();

    public abstract FileDao getFileDao();

    public abstract RecorderFileDao getRecorderFileDao();

    public abstract PerKiloMovementDao getPerKiloMovementDao();

    public abstract PerMinStepDao getPerMinStepDao();

    public abstract ShortHandFileDao getShortHandFileDao();

    public abstract GpsDao getGpsDao();
}
