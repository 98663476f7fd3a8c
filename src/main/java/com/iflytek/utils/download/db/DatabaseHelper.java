/*
 * Creates and versions the download.db SQLite file through Android's SQLiteOpenHelper; on first
 * open it builds the single download_info table whose column names match DbConstants.
 * DatabaseManager owns one instance and hands out its database.
 */
package com.iflytek.utils.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;

/**
 * 数据库DatabaseHelper
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TAG = "DatabaseHelper";

    /**
     * 创建数据库时建立下载信息表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        DebugLog.d(TAG, "onCreate()");
        createDownloadInfo(db);
    }

    private void createDownloadInfo(SQLiteDatabase db) {
        // IF NOT EXISTS keeps the statement harmless when the table is already there; these column
        // names must stay in step with DbConstants and the column lists in DownloadInfoAdapter.
        String sql_create_table = "CREATE TABLE IF NOT EXISTS download_info (download_id VARCHAR(64) PRIMARY KEY ,"
                + "url VARCHAR(512),type VARCHAR(512),folder VARCHAR(512),file_name VARCHAR(512),file_path "
                + "VARCHAR(512),fraction FLOAT,date INTEGER,total_size INTEGER,current_size INTEGER,status INTEGER,md5 VARCHAR(512),priority VARCHAR(256),"
                + "extra1 BLOB,extra2 BLOB,extra3 BLOB );";

        DebugLog.i(TAG, sql_create_table);
        db.execSQL(sql_create_table);
    }

    /**
     * 升级操作,目前只记录版本号,未做任何操作
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs, so raising DB_VERSION leaves an existing table and its rows as they are;
        // onCreate does not run again for a database that already exists.
        DebugLog.d(TAG, "onUpgrade() oldVersion = " + oldVersion + ", newVersion = " + newVersion);

    }

    /**
     * 数据库构造函数
     *
     * @param context
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static final String DB_NAME = "download.db";// 数据库名
    public static final int DB_VERSION = 1;// 数据库版本号
}
