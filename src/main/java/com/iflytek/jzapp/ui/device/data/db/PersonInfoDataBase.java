/*
 * Declares the Room database for the user's body profile, kept in its own file apart from the
 * health and settings data, with one lazily created instance and PersonInfoDao as its one DAO.
 */
package com.iflytek.jzapp.ui.device.data.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.iflytek.jzapp.ui.device.data.dao.PersonInfoDao;
import com.iflytek.jzapp.ui.device.data.entity.PersonInfo;

/**
 * 用户身体信息数据库（性别、年龄、身高、体重）
 */
@Database(entities = {PersonInfo.class}, version = 1, exportSchema = false)
public abstract class PersonInfoDataBase extends RoomDatabase {

    private static final String DB_NAME = "person_info.db";

    private static volatile PersonInfoDataBase INSTANCE;

    // Uses the same double-checked singleton as the other databases. With destructive fallback,
    // bumping the version without a migration erases the saved profile.
    public static PersonInfoDataBase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (PersonInfoDataBase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), PersonInfoDataBase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract PersonInfoDao getPersonInfoDao();
}
