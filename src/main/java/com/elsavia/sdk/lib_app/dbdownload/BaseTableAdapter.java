/*
 * Base for table adapters over the download database: exceSql borrows the shared writable
 * connection from the DatabaseManager singleton, runs one non-query statement, and then hands the
 * connection back so the manager's open count stays balanced.
 */
package com.elsavia.sdk.lib_app.dbdownload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;

/**
 * 操作数据库的基类
 */
public class BaseTableAdapter {

    public static final String TAG = "BaseTableAdapter";

    public Context mCtx;
    public DatabaseManager mDb;

    public BaseTableAdapter(Context ctx) {
        // The application context is kept so that the singleton created on the next line holds it
        // rather than the caller's context.
        this.mCtx = ctx.getApplicationContext();
        this.mDb = DatabaseManager.getInstance(mCtx);
    }

    /**
     * Returns true only when execSQL finishes without throwing; any exception, including one from
     * a null connection, is logged and the result is false.
     */
    public boolean exceSql(String sql, Object[] bindArgs) {
        SQLiteDatabase database = null;
        boolean isSuccess = false;

        try {
            database = mDb.getWritableDatabase();
            if (bindArgs != null) {
                database.execSQL(sql, bindArgs);
            } else {
                database.execSQL(sql);
            }

            isSuccess = true;
        } catch (Exception e) {
            DebugLog.d(TAG, "", e);
        } finally {

            try {
                mDb.closeDatabase();
            } catch (Exception e) {
                DebugLog.d(TAG, "", e);
            }

        }
        return isSuccess;
    }

}
