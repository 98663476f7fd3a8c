/*
 * Base for table adapters that share the process-wide DatabaseManager and run single SQL
 * statements through it.
 */
package com.iflytek.base.lib_app.net.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.base.lib_app.jzapp.Logger;

public class BaseTableAdapter {
    public static final String TAG = "BaseTableAdapter";
    public Context mCtx;

    public DatabaseManager mDb;


    public BaseTableAdapter(Context context) {
        this.mCtx = context.getApplicationContext();
        mDb = DatabaseManager.getInstance(mCtx);
    }

    /**
     * Takes a counted reference from the manager and runs the statement, with bind arguments only
     * when objs is non-null. It then releases the reference even after a failure, which keeps the
     * open count balanced. Returns false only if the execution step threw.
     */
    public boolean exceSql(String sql, Object[] objs) {
        boolean ret = true;

        try {
            SQLiteDatabase db;
            db = mDb.getWritableDatabase();
            if (objs != null) {
                db.execSQL(sql, objs);
            } else {
                db.execSQL(sql);
            }
        } catch (Exception e) {
            ret = false;
            Logger.d(TAG, "", e);
        }

        try {
            mDb.closeDatabase();
        } catch (Exception e) {
            Logger.d(TAG, "", e);
        }

        return ret;
    }
}
