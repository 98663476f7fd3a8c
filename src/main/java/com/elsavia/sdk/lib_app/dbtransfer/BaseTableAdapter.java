/*
 * Base for table adapters over transfer_cloud.db, mirroring the download package but bound to this
 * package's own DatabaseManager singleton, so the two database files keep separate connections and
 * open counts.
 */
package com.elsavia.sdk.lib_app.dbtransfer;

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

    /**
     * 构造方法，由子类调用
     */
    public BaseTableAdapter(Context ctx) {
        this.mCtx = ctx.getApplicationContext();
        this.mDb = DatabaseManager.getInstance(mCtx);
    }

    /**
     * 执行非查询sql语句
     *
     * @param bindArgs 参数组(执行sql语句为不带参数时bindArgs无需传值)
     */
    public boolean exceSql(String sql, Object[] bindArgs) {
        SQLiteDatabase database = null;
        boolean isSuccess = false;

        try {
            // The count raised here is lowered in the finally block whether execSQL succeeds or
            // throws.
            database = mDb.getWritableDatabase();
            // A null bindArgs selects the plain execSQL overload, for statements without
            // placeholders.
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
