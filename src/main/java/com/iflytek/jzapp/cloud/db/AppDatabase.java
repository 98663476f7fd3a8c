package com.iflytek.jzapp.cloud.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.iflytek.jzapp.cloud.entity.Keyword;
import com.iflytek.jzapp.cloud.entity.MediaInfo;
import com.iflytek.jzapp.cloud.entity.SparkAIMD5;
import com.iflytek.jzapp.sr302.db.DeviceDao;
import com.iflytek.jzapp.sr302.entity.BundedDevice;

/**
 * The app's own Room database: search history, audio play positions, Spark AI checksums and the
 * bound SR recorders. The callers query it on the main thread, so main-thread queries are
 * allowed.
 */
@Database(entities = {Keyword.class, MediaInfo.class, SparkAIMD5.class, BundedDevice.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static final String DB_NAME = "jzapp_room.db";
    private static volatile AppDatabase sInstance;

    public abstract KeywordDao keywordDao();

    public abstract MediaInfoDao mediaInfoDao();

    public abstract SparkAIMD5Dao sparkAIMD5Dao();

    public abstract DeviceDao deviceDao();

    public static AppDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return sInstance;
    }
}
