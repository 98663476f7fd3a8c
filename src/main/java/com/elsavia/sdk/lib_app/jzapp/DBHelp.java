/*
 * Keeps one shared handle to the xUtils database, opened with a fixed name at schema version 1,
 * along with DAO objects cached per class. getInstance builds a new helper when none exists, when
 * the last open failed and left db null, or after closeDB cleared it.
 */
package com.elsavia.sdk.lib_app.jzapp;

import android.content.Context;

import com.elsavia.sdk.lib_app.jzapp.db.dao.UserDao;
import com.elsavia.sdk.lib_app.jzapp.http.util.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DBHelp {
    public Context context = null;
    public static DBHelp instance;
    public DbManager db;
    /**
     * Each DAO is created on first request and cached here, so each DBHelp instance holds one per
     * class; a helper built after closeDB starts with an empty map.
     */
    public Map<Class, Object> dbServices = new HashMap<Class, Object>();
    public DBHelp() {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("iflytek_jz")
                .setDbVersion(1);

        try {
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            Logger.e(e.getMessage(), e);
        }
    }

    public static DBHelp getInstance(){
        // A null db means the constructor's open failed, so the next call tries to open it again.
        if (instance == null || instance.db == null){
            instance = new DBHelp();
        }
        return instance;
    }

    /**
     * Clears the static instance only after close succeeds, so the next getInstance reopens the
     * database; on IOException the instance stays.
     */
    public void closeDB() {
        if (instance != null) {
            try {
                db.close();
                instance = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public DBHelp init(Context context){
        this.context = context;
        // Returns the static singleton rather than this.
        return instance;
    }

    public DbManager getDb(){
        return db;
    }

    public UserDao getUserDao() {
        Object dao = dbServices.get(UserDao.class);
        if(dao==null){
            dao = new UserDao();
            dbServices.put(UserDao.class,dao);
        }
        return (UserDao) dao;
    }
}
