/*
 * Shares one SQLiteDatabase for download.db by reference counting. Each get call raises
 * mOpenCounter, and only the call that takes it from 0 to 1 opens the database. Each closeDatabase
 * lowers the count, and the call that reaches 0 closes it. Callers must pair every get with one
 * closeDatabase, as BaseTableAdapter does in its finally block.
 */
package com.elsavia.sdk.lib_app.dbdownload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * sqlite数据库管理
 * 
 */
public class DatabaseManager {
	public final String TAG = "DatabaseManager";
	public static DatabaseManager instance;
	public DatabaseHelper mDatabaseHelper;
	public SQLiteDatabase mDatabase;

	public AtomicInteger mOpenCounter = new AtomicInteger();

	public DatabaseManager(Context appContext) {
		mDatabaseHelper = new DatabaseHelper(appContext);
	}

	/**
	 * The first context passed wins; later calls return the same instance and ignore their
	 * argument.
	 */
	public static synchronized DatabaseManager getInstance(Context appContext) {
		if (instance == null) {
			instance = new DatabaseManager(appContext);

		}
		return instance;
	}

	/**
	 * 监听open/close引用次数，在为0时关闭数据库
	 */
	public synchronized void closeDatabase() {
		// Example: two adapters open in turn, giving counts 1 and then 2. The first close leaves 1
		// and the connection stays open; the second reaches 0 and closes it.
		if (mOpenCounter.decrementAndGet() == 0) {
			// 所有的连接都已经关闭，可以安全的关闭数据库
			mDatabase.close();

		}
	}

	public synchronized SQLiteDatabase getReadableDatabase() {

		try {
			if (mOpenCounter.incrementAndGet() == 1) {
				// 第一次需要初始化 database
				mDatabase = mDatabaseHelper.getReadableDatabase();
			}

			return mDatabase;
		} catch (Exception e) {
			DebugLog.e(TAG, "", e);
		}

		return mDatabase;
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		if (mOpenCounter.incrementAndGet() == 1) {
			// 第一次需要初始化 database
			try {
				mDatabase = mDatabaseHelper.getWritableDatabase();
			} catch (Exception e) {
				DebugLog.e(TAG, e.getMessage());
			}
		}
		return mDatabase;
	}
}
