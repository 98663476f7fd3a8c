/*
 * Builds and migrates the local SQLite database that holds transfer orders, their role records and
 * cloud file entries. Android's SQLiteOpenHelper calls onCreate when the file has no schema yet
 * and onUpgrade when the stored version is below DB_VERSION. onCreate writes the version-1 tables
 * and then runs the same upgrade steps, so new installs and upgraded ones end with the same
 * schema. Each create method builds a CREATE TABLE statement from DbConstants names and runs it
 * with execSQL, while the upgrade steps add columns and tables by version number.
 */
package com.iflytek.base.engine_cloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.base.lib_app.jzapp.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    /**
     * The version is stored in the database file. Raising it makes SQLiteOpenHelper call onUpgrade
     * with the old number, so each raise needs a matching step in the onUpgrade loop.
     */
    private static final int DB_VERSION = 2;
    /**
     * Changing the file name starts a new, empty database instead of renaming the old one.
     */
    public static final String DB_NAME = "transfer_cloud.db";


    /**
     * The null argument selects the default cursor factory. The file is opened on the first
     * getReadableDatabase or getWritableDatabase call, not here.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }



    /**
     * SQLiteOpenHelper runs this inside a transaction, so an exception here leaves no partial
     * tables behind.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.d(TAG,"onCreate()");

        createTransferTable(db);
        createCloudTable(db);

        // The create methods write the version-1 schema, so this call adds translateLanguage and
        // the role table. Without it, a fresh install would report version 2 while lacking both,
        // and onUpgrade would never run to add them.
        onUpgrade(db,1,2);

    }

    /**
     * Columns are appended as "name TYPE," pairs, and the last one has no trailing comma, so a new
     * column must go before it or the comma must move. translateLanguage is absent here because
     * upgradeToVersion2 adds it.
     */
    private void createTransferTable(SQLiteDatabase db){
        Logger.d(TAG,"createTransferTable");
        StringBuffer sqlbuf = new StringBuffer();
        // IF NOT EXISTS turns a repeated call into a no-op instead of an error.
        sqlbuf.append("CREATE TABLE IF NOT EXISTS ");

        sqlbuf.append(DbConstants.order_info);
        sqlbuf.append(" (");


        sqlbuf.append(DbConstants.order_main_id);
        sqlbuf.append(" VARCHAR PRIMARY KEY,");

        sqlbuf.append(DbConstants.order_record_id);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.order_upload_progress);
        sqlbuf.append(" INTEGER,");

        sqlbuf.append(DbConstants.order_file_id);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.order_audio_id);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.order_order_id);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.order_order_name);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.order_order_status);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.order_last_edit_time);
        sqlbuf.append(" TEXT,");

        sqlbuf.append(DbConstants.order_create_time);
        sqlbuf.append(" TEXT,");

        sqlbuf.append(DbConstants.order_language);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.order_trans_text_path);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.order_wave_file_path);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.order_userId);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.order_fast);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.order_record_list_status);
        sqlbuf.append(" INTEGER,");

        sqlbuf.append(DbConstants.orderInfo_filepath);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.orderInfo_filename);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.orderInfo_duration);
        sqlbuf.append(" INTEGER,");

        sqlbuf.append(DbConstants.orderInfo_fileSize);
        sqlbuf.append(" INTEGER,");

        sqlbuf.append(DbConstants.orderInfo_scene);
        sqlbuf.append(" INTEGER,");

        sqlbuf.append(DbConstants.orderInfo_audioFrom);
        sqlbuf.append(" INTEGER,");

        sqlbuf.append(DbConstants.orderInfo_audioAI);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.orderInfo_audioRoleNum);
        sqlbuf.append(" INTEGER,");

        sqlbuf.append(DbConstants.orderInfo_audioProfessionalScene);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.orderInfo_audioRoleBean);
        sqlbuf.append(" VARCHAR");

        sqlbuf.append(" );");

        String sql = sqlbuf.toString();
        Logger.d(TAG,"createTransferTable() sql = " + sql);
        db.execSQL(sql);

    }

    /**
     * This table is reached only through onUpgrade's version-1 step, which onCreate also runs. The
     * orderId column takes its name from cloud_order_id, whose value equals order_order_id.
     */
    private void createTransferRoleTable(SQLiteDatabase db){
        Logger.d(TAG,"createTransferRoleTable");
        StringBuffer sqlbuf = new StringBuffer();
        sqlbuf.append("CREATE TABLE IF NOT EXISTS ");

        sqlbuf.append(DbConstants.order_role_info);
        sqlbuf.append(" (");


        sqlbuf.append(DbConstants.order_main_id);
        sqlbuf.append(" VARCHAR PRIMARY KEY,");

        sqlbuf.append(DbConstants.order_record_id);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.cloud_order_id);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.order_create_time);
        sqlbuf.append(" TEXT,");

        sqlbuf.append(DbConstants.order_userId);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.order_role_num);
        sqlbuf.append(" INTEGER,");

        sqlbuf.append(DbConstants.order_role_status);
        sqlbuf.append(" INTEGER");

        sqlbuf.append(" );");

        String sql = sqlbuf.toString();
        Logger.d(TAG,"createTransferRoleTable() sql = " + sql);
        db.execSQL(sql);
    }

    /**
     * Builds cloud_info keyed by mainId and follows the same trailing-comma rule as
     * createTransferTable.
     */
    private void createCloudTable(SQLiteDatabase db){
        Logger.d(TAG,"createCloudTable");
        StringBuffer sqlbuf = new StringBuffer();
        sqlbuf.append("CREATE TABLE IF NOT EXISTS ");

        sqlbuf.append(DbConstants.cloud_info);
        sqlbuf.append(" (");

        sqlbuf.append(DbConstants.cloud_main_id);
        sqlbuf.append(" VARCHAR PRIMARY KEY,");

        sqlbuf.append(DbConstants.cloud_file_id);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.cloud_upload_type);
        sqlbuf.append(" INTEGER,");

        sqlbuf.append(DbConstants.cloud_sub_tasks);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.cloud_upload_progress);
        sqlbuf.append(" INTEGER,");

        sqlbuf.append(DbConstants.cloud_upload_id);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.cloud_name);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.cloud_file_path);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.cloud_file_size);
        sqlbuf.append(" INTEGER,");

        sqlbuf.append(DbConstants.cloud_cloud_path);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.cloud_last_edit_time);
        sqlbuf.append(" TEXT,");

        sqlbuf.append(DbConstants.cloud_create_time);
        sqlbuf.append(" TEXT,");

        sqlbuf.append(DbConstants.cloud_userId);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.cloud_fileType);
        sqlbuf.append(" INTEGER,");

        sqlbuf.append(DbConstants.cloud_mimeType);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.cloud_source);
        sqlbuf.append(" INTEGER,");

        sqlbuf.append(DbConstants.cloud_addr_type);
        sqlbuf.append(" INTEGER,");

        sqlbuf.append(DbConstants.cloud_trans_text_path);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.cloud_extra1);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.cloud_extra2);
        sqlbuf.append(" VARCHAR,");

        sqlbuf.append(DbConstants.cloud_status);
        sqlbuf.append(" INTEGER,");

        sqlbuf.append(DbConstants.cloud_delete_status);
        sqlbuf.append(" INTEGER");

        sqlbuf.append(" );");

        String sql = sqlbuf.toString();
        Logger.d(TAG,"createCloudTable() sql = " + sql);
        db.execSQL(sql);
    }


    /**
     * Applies one step for each version from oldVersion up to newVersion - 1, so a jump across
     * several versions runs every step in order. For example, old 1 and new 2 runs i = 1 once,
     * while old 2 and new 2 runs nothing. A later version needs its own i branch.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d(TAG,"onUpgrade() oldVersion = " + oldVersion + ", newVersion = " + newVersion);


        for (int i = oldVersion; i < newVersion; i++) {
            if (i == 1) {
                // SQLite's ADD COLUMN has no IF NOT EXISTS form, so this step throws if order_info
                // already has translateLanguage. The loop therefore must reach i == 1 only once
                // per database.
                upgradeToVersion2(db);
                createTransferRoleTable(db);
            }

        }

    }

    /**
     * The new column is a nullable VARCHAR, so existing rows read NULL for it.
     */
    private void upgradeToVersion2(SQLiteDatabase db) {
        String upgradeSql = "ALTER TABLE " + DbConstants.order_info + " ADD COLUMN " + DbConstants.order_translate_language + " VARCHAR";
        Logger.d(TAG,"upgradeToVersion2() upgradeSql = " + upgradeSql);
        db.execSQL(upgradeSql);
    }

    private void upgradeToVersion3(SQLiteDatabase db) {
        String upgradeSql = "ALTER TABLE " + DbConstants.cloud_info + " ADD COLUMN " + DbConstants.cloud_upload_md5 + " VARCHAR";
        Logger.d(TAG,"upgradeToVersion3() upgradeSql = " + upgradeSql);
        db.execSQL(upgradeSql);
    }

}
