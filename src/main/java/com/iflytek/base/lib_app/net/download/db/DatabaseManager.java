/*
 * Shares one SQLiteDatabase across the process by counting references: each get call increments a
 * counter and opens the database only for the first reference, and each closeDatabase decrements
 * it and closes only when it reaches zero. Every get must be matched by exactly one close.
 */
package com.iflytek.base.lib_app.net.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.base.lib_app.jzapp.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    private final String TAG = "DatabaseManager";

    private AtomicInteger mOpenCounter = new AtomicInteger();
    private static DatabaseManager instance;
    private SQLiteDatabase mDatabase;
    private DatabaseHelper mDatabaseHelper;

    private DatabaseManager(Context context) {
        this.mDatabaseHelper = new DatabaseHelper(context);
    }

    /**
     * Keeps the context from the first call only; later contexts are ignored.
     */
    public synchronized static DatabaseManager getInstance(Context context) {
        if (DatabaseManager.instance == null) {
            DatabaseManager.instance = new DatabaseManager(context);
        }

        return DatabaseManager.instance;
    }

    public synchronized void closeDatabase() {
        // Example: two callers open, giving a count of 2; the first close leaves 1 and the
        // database stays open for the second caller, whose close reaches 0 and closes it.
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }

    /**
     * Returns whatever handle is already open, so while a writable handle is in use a readable
     * request gets that same handle.
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        try {
            if (mOpenCounter.incrementAndGet() == 1) {
                mDatabase = mDatabaseHelper.getReadableDatabase();
            }

        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }

        return mDatabase;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            try {
                mDatabase = mDatabaseHelper.getWritableDatabase();
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }
        }

        return mDatabase;
    }
}
