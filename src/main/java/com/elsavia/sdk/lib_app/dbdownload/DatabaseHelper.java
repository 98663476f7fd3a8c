/*
 * Creates and versions the download.db SQLite file through SQLiteOpenHelper; on first open it
 * builds the download_info table, keyed by download_id.
 */
package com.elsavia.sdk.lib_app.dbdownload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;

/**
 * sqlite数据库处理助手
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String TAG = "DatabaseHelper";

	public final static String DB_NAME = "download.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, passing the stored
	 * version and the new one.
	 */
	public final static int DB_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DebugLog.d(TAG, "onCreate()");
		// onCreate runs only when download.db has no schema yet, so a table added later must also
		// be created from onUpgrade to reach existing files.
		createDownloadInfo(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DebugLog.d(TAG, "onUpgrade() oldVersion = " + oldVersion
				+ ", newVersion = " + newVersion);
	}

	/**
	 * IF NOT EXISTS lets this statement run on a file that already has the table without failing.
	 */
	private void createDownloadInfo(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS download_info ("
				+ "download_id VARCHAR(64) PRIMARY KEY ,"
				+ "url VARCHAR(512),"
				+ "type VARCHAR(512),"
				+ "folder VARCHAR(512),"
				+ "file_name VARCHAR(512),"
				+ "file_path VARCHAR(512),"
				+ "fraction FLOAT,"
				+ "date INTEGER,"
				+ "total_size INTEGER,"
				+ "current_size INTEGER,"
				+ "status INTEGER,"
				+ "md5 VARCHAR(512),"
				+ "priority VARCHAR(256),"
				+ "extra1 BLOB,"
				+ "extra2 BLOB,"
				+ "extra3 BLOB "
				+ ");";
		DebugLog.i(TAG, sql);
		db.execSQL(sql);

	}

}
