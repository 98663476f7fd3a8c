/*
 * Base for table adapters, holding the application context and the shared DatabaseManager. exceSql
 * runs one statement on the writable database, closes it afterward in every case, and reports
 * success as a boolean instead of throwing.
 */
package com.iflytek.base.engine_cloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.base.lib_app.jzapp.Logger;

public class BaseTableAdapter {

    public static final String TAG = "BaseTableAdapter";
    public DatabaseManager mDb;
    public Context mCtx;

    public BaseTableAdapter(Context context) {
        mCtx = context.getApplicationContext();
        mDb = DatabaseManager.getInstance(mCtx);
    }

    /**
     * Returns true only if execSQL completes; any exception is logged and gives false. A null
     * bindArgs takes the one-argument execSQL, because SQLiteDatabase.execSQL with null bind
     * arguments throws.
     */
    public boolean exceSql(String sql, Object[] bindArgs) {
        boolean b = false;
        try {
            final SQLiteDatabase db = mDb.getWritableDatabase();
            if (bindArgs != null) {
                db.execSQL(sql, bindArgs);
            } else {
                db.execSQL(sql);
            }
            b = true;
        } catch (Exception e) {
            Logger.d(TAG, "", e);
        } finally {
            // In finally, so closeDatabase follows every getWritableDatabase call, even when the
            // statement failed.
            try {
                mDb.closeDatabase();
            } catch (Exception e1) {
                Logger.d(TAG, "", e1);
            }
        }
        return b;
    }
}
