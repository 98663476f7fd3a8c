/*
 * Base for table adapters: it keeps the application context and the process-wide DatabaseManager,
 * and runs single write statements through exceSql.
 */
package com.iflytek.utils.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;

public class BaseTableAdapter {
    public static final String TAG = "BaseTableAdapter";
    public Context mCtx;
    public DatabaseManager mDb;

    public BaseTableAdapter(Context ctx) {
        mCtx = ctx.getApplicationContext();
        mDb = DatabaseManager.getInstance(mCtx);
    }

    /**
     * Opens the writable database, binds obj only when it is non-null, then always calls
     * closeDatabase so the manager's open count drops back; any exception is logged and turns the
     * result into false instead of propagating.
     */
    public boolean exceSql(String sql, Object[] obj) {
        boolean result = true;
        try {
            SQLiteDatabase db = mDb.getWritableDatabase();
            if (obj != null) {
                db.execSQL(sql, obj);
            } else {
                db.execSQL(sql);
            }
        } catch (Exception e) {
            DebugLog.d(TAG, "", e);
            result = false;
        }

        try {
            mDb.closeDatabase();
        } catch (Exception e) {
            DebugLog.d(TAG, "", e);
        }

        return result;
    }

}
