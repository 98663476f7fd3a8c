/*
 * Shares one DatabaseHelper and one open SQLiteDatabase across the process, counting opens so
 * concurrent users don't close the handle under each other. Each caller gets a database, uses it,
 * then calls closeDatabase once, in that order.
 */
package com.iflytek.utils.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库管理
 *
 */
public class DatabaseManager {

    public final String TAG = "DatabaseManager";

    /**
     * 数据库构造函数
     *
     * @param context
     */
    public DatabaseManager(Context context) {
        mDatabaseHelper = new DatabaseHelper(context);
    }

    public static DatabaseManager instance;

    /**
     * Lazily builds the process-wide instance; synchronized so two first callers cannot create two
     * helpers, and only the first Context passed is used.
     */
    public static synchronized DatabaseManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new DatabaseManager(ctx);
        }

        return instance;
    }

    /**
     * 获取可读数据库,每次调用必须使用try...finally...
     *
     * @return
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        try {
            // Only the first open since the count reached zero asks the helper for a handle; later
            // callers share it. Example: get, get, close leaves the count at 1 and the handle
            // open; the next close drops it to 0 and closes it.
            if (mOpenCounter.incrementAndGet() == 1) {
                mDatabase = mDatabaseHelper.getReadableDatabase();
            }
        } catch (Exception e) {
            DebugLog.e(TAG, "", e);
        }

        return mDatabase;
    }

    /**
     * 获取可写数据库,每次调用必须使用try...finally...
     *
     * @return
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        // The count rises even when opening fails, so the caller's closeDatabase still balances
        // it; the error is only logged and mDatabase is returned as it stands.
        if (mOpenCounter.incrementAndGet() == 1) {
            try {
                // Opening new database
                mDatabase = mDatabaseHelper.getWritableDatabase();
            } catch (Exception e) {
                DebugLog.e(TAG, e.getMessage());
            }
        }
        return mDatabase;
    }

    /**
     * 关闭数据库操作, 每次用完数据库后需调用(try...finally...)
     */
    public synchronized void closeDatabase() {
        // Only the close that returns the count to zero closes the shared handle.
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }

    public DatabaseHelper mDatabaseHelper;
    public SQLiteDatabase mDatabase;

    public AtomicInteger mOpenCounter = new AtomicInteger();
}
