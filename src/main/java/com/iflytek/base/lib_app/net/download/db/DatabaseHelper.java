/*
 * Creates and versions the SQLite file download.db through SQLiteOpenHelper. On first open the
 * framework calls onCreate, which builds the download_info table whose columns the constants in
 * DbConstants name.
 */
package com.iflytek.base.lib_app.net.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.base.lib_app.jzapp.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";

    public final static String DB_NAME = "download.db";
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    private void createDownloadInfo(SQLiteDatabase db) {
        // IF NOT EXISTS makes the statement harmless when the table is already there; download_id
        // is the primary key, so two rows cannot share an id.
        String sql = "CREATE TABLE IF NOT EXISTS download_info " +
                "(download_id VARCHAR(64) PRIMARY KEY ," +
                "url VARCHAR(512)," +
                "type VARCHAR(512)," +
                "folder VARCHAR(512)," +
                "file_name VARCHAR(512)," +
                "file_path VARCHAR(512)," +
                "fraction FLOAT," +
                "date INTEGER," +
                "total_size INTEGER," +
                "current_size INTEGER," +
                "status INTEGER," +
                "md5 VARCHAR(512)," +
                "priority VARCHAR(256)," +
                "extra1 BLOB," +
                "extra2 BLOB," +
                "extra3 BLOB );";//可以是 null，数据根据其存储方式按输入的精确存储
        Logger.i(TAG, sql);
        db.execSQL(sql);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.d(TAG, "onCreate()");
        createDownloadInfo(db);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d(TAG, "onUpgrade() oldVersion = " + oldVersion + ", newVersion = " + newVersion);

    }
}
