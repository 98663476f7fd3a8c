/*
 * Shares one SQLiteDatabase among callers through a process-wide singleton and a reference count.
 * The first get call opens the database through DatabaseHelper, later calls return the same
 * object, and the last closeDatabase closes it. Every get call must be paired with exactly one
 * closeDatabase.
 */
package com.iflytek.base.engine_cloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.base.lib_app.jzapp.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {

    private final String TAG =  "DatabaseManager";
    private SQLiteDatabase mDatabase;
    private DatabaseHelper mDatabaseHelper;

    private static DatabaseManager instance;
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private DatabaseManager(Context context) {
        mDatabaseHelper = new DatabaseHelper(context);
    }

    /**
     * Only the first call's context is used; later callers get the existing instance whatever
     * context they pass.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    /**
     * Closing only when the count reaches 0 keeps the connection open while another caller still
     * holds it.
     */
    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        try {
            if (mOpenCounter.incrementAndGet() == 1) {
                mDatabase = mDatabaseHelper.getReadableDatabase();
            }
        } catch (Exception e) {
            Logger.e(TAG, "",e);
        }
        return mDatabase;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            // Only the call that moves the count from 0 to 1 opens the database. Later calls get
            // mDatabase as it already is, opened for reading or writing by whichever call came
            // first. The count rises even when opening throws.
            if (mOpenCounter.incrementAndGet() == 1) {
                mDatabase = mDatabaseHelper.getWritableDatabase();
            }
        } catch (Exception e) {
            Logger.e(TAG,e.getMessage());
        }
        return mDatabase;
    }
}
