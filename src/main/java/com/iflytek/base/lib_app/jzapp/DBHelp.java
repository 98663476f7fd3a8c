/*
 * Holds one xUtils DbManager for the database "iflytek_jz" at version 1, plus a per-instance cache
 * of DAO objects keyed by class. Callers reach it through getInstance(), and optionally
 * init(context), before asking for getDb() or a DAO. closeDB() closes the database and drops the
 * singleton, so the next getInstance() opens a fresh one.
 */
package com.iflytek.base.lib_app.jzapp;

import android.annotation.SuppressLint;
import android.content.Context;

import com.iflytek.base.lib_app.jzapp.db.dao.UserDao;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DBHelp {
    @SuppressLint("StaticFieldLeak")
    private static DBHelp instance = null;
    private DbManager db;
    private Context context = null;

    /**
     * Each DAO is created once per DBHelp instance. Because closeDB() discards the instance, the
     * next instance starts with an empty map.
     */
    public Map<Class, Object> dbServices = new HashMap<>();

    private DBHelp() {
        DbManager.DaoConfig config = new DbManager.DaoConfig().setDbName("iflytek_jz").setDbVersion(1);
        try {
            // When opening fails, db stays null, and getInstance() takes that as the signal to
            // build the helper again.
            db = x.getDb(config);
        } catch (DbException e) {
            Logger.e(e.getMessage(), e);
        }
    }

    /**
     * Created lazily with no locking. An instance whose database failed to open is built again.
     */
    public static DBHelp getInstance() {
        if (instance == null || instance.db == null) {
            instance = new DBHelp();
        }
        return instance;
    }

    public void closeDB() {
        if (instance == null) {
            return;
        }
        try {
            db.close();
            // The singleton is cleared only after close() succeeds. If close() throws IOException,
            // the same instance stays in place.
            instance = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public UserDao getUserDao(){
        Object obj = dbServices.get(UserDao.class);
        if (obj == null) {
            obj = new UserDao();
            dbServices.put(UserDao.class, obj);
        }
        return (UserDao) obj;
    }

    public DBHelp init(Context context) {
        this.context = context;
        // Returns the static singleton rather than this. The two are the same object when init is
        // called on the result of getInstance().
        return instance;
    }

    public DbManager getDb() {
        return db;
    }
}
