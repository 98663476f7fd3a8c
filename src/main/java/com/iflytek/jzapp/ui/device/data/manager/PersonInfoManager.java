/*
 * Stores and reads per-user profile records in their own Room database, separate from the health
 * database, through a lazily created singleton. Each method hands a user id or entity straight to
 * the DAO, with no checks and no transaction.
 */
package com.iflytek.jzapp.ui.device.data.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iflytek.jzapp.ui.device.data.dao.PersonInfoDao;
import com.iflytek.jzapp.ui.device.data.db.PersonInfoDataBase;
import com.iflytek.jzapp.ui.device.data.entity.PersonInfo;

public class PersonInfoManager extends BaseTableManager {
    private static PersonInfoManager INSTANCE = null;

    private final PersonInfoDataBase dataBase;
    private final PersonInfoDao personInfoDao;

    private PersonInfoManager(@NonNull Context context) {
        super(context);
        dataBase = PersonInfoDataBase.getInstance(getContext());
        personInfoDao = dataBase.getPersonInfoDao();
    }

    public static synchronized PersonInfoManager getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new PersonInfoManager(context.getApplicationContext());
        }

        return INSTANCE;
    }

    public void deletePersonalInfo(@NonNull String userId) {
        personInfoDao.delete(userId);
    }

    public PersonInfo getPersonInfoById(@NonNull String userId) {
        // The user id is passed to the DAO's queryBySn, so the lookup matches whatever column that
        // query compares.
        return personInfoDao.queryBySn(userId);
    }

    public void updatePersonInfo(@NonNull PersonInfo personInfo) {
        // Updating goes through the DAO's insert, so whether an existing row for the same user is
        // replaced depends on that insert's conflict handling.
        personInfoDao.insert(personInfo);
    }
}
