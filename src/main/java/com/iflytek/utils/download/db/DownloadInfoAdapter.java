/*
 * Maps DownloadInfo objects to rows of the download_info table and back. Insert and delete build
 * SQL with positional args and go through exceSql, which opens and closes the shared database;
 * queries and update open the database themselves and close it in their own cleanup. Each method
 * catches database errors, logs them and reports failure by its return value instead of throwing.
 * Rows are keyed by download_id, so insert, insertOrReplace, update and the id-based delete and
 * query all depend on the item's id.
 */
package com.iflytek.utils.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.iflytek.utils.StringUtil;
import com.iflytek.utils.download.bean.DownloadInfo;
import com.iflytek.utils.download.constants.DbConstants;

import java.util.ArrayList;

public class DownloadInfoAdapter extends BaseTableAdapter {
    public static final String TAG = "DownloadInfoAdapter";

    public static DownloadInfoAdapter mSelf; // 下载落地数据库操作相关类Self

    public DownloadInfoAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Synchronized lazy getter that keeps one adapter per process; every adapter uses
     * DatabaseManager's single instance.
     */
    public static synchronized DownloadInfoAdapter getInstance(Context context) {
        if (mSelf == null) {
            mSelf = new DownloadInfoAdapter(context);
        }

        return mSelf;
    }

    /**
     * Copies one cursor row into item by looking columns up by name, so it relies on select *
     * returning every column created in DatabaseHelper; a name that isn't found gives index -1,
     * the getter throws, and the calling query's catch returns the rows read so far.
     */
    private void getItem(DownloadInfo item, Cursor cursor) {
        item.setId(cursor.getString(cursor.getColumnIndex(DbConstants.download_id)));
        item.setUrl(cursor.getString(cursor.getColumnIndex(DbConstants.download_url)));
        item.setFolder(cursor.getString(cursor.getColumnIndex(DbConstants.download_folder)));
        item.setFileName(cursor.getString(cursor.getColumnIndex(DbConstants.download_filename)));
        item.setFilePath(cursor.getString(cursor.getColumnIndex(DbConstants.download_filepath)));
        item.setType(cursor.getString(cursor.getColumnIndex(DbConstants.download_type)));
        item.setDate(cursor.getLong(cursor.getColumnIndex(DbConstants.download_date)));
        item.setStatus(cursor.getInt(cursor.getColumnIndex(DbConstants.download_status)));
        item.setMd5(cursor.getString(cursor.getColumnIndex(DbConstants.download_md5)));
        item.setCurrentSize(cursor.getLong(cursor.getColumnIndex(DbConstants.download_current_size)));
        item.setTotalSize(cursor.getLong(cursor.getColumnIndex(DbConstants.download_total_size)));
        item.setFraction(cursor.getFloat(cursor.getColumnIndex(DbConstants.download_fraction)));
        item.setPriority(cursor.getInt(cursor.getColumnIndex(DbConstants.download_priority)));
        item.setExtra1(cursor.getBlob(cursor.getColumnIndex(DbConstants.download_extra1)));
        item.setExtra2(cursor.getBlob(cursor.getColumnIndex(DbConstants.download_extra2)));
        item.setExtra3(cursor.getBlob(cursor.getColumnIndex(DbConstants.download_extra3)));
    }

    /**
     * A null item returns false; otherwise deleteById decides, so an item with an empty id also
     * returns false without opening the database.
     */
    public boolean delete(DownloadInfo item) {
        if (null == item) {
            DebugLog.d(TAG, "delete info == NULL");
            return false;
        }

        return this.deleteById(item.getId());
    }

    /**
     * Removes every row but keeps the table; true means only that the statement ran without an
     * exception.
     */
    public boolean deleteAll() {
        String sql = "DELETE FROM download_info;";

        return exceSql(sql, null);
    }

    /**
     * The id is bound as an argument rather than concatenated into the SQL, so ids containing
     * quotes work; an id with no matching row still returns true, since exceSql reports only
     * exceptions.
     */
    public boolean deleteById(String id) {
        if (StringUtil.isEmpty(id)) {
            DebugLog.d(TAG, "delete info == NULL");
            return false;
        }

        String sql = "DELETE FROM download_info WHERE download_id=?";
        Object[] selectionArgs = new Object[1];
        selectionArgs[0] = id;

        return exceSql(sql, selectionArgs);
    }

    /**
     * Removes every download of the given type; as with deleteById, an empty type returns false
     * early and true means no exception, not that rows were found.
     */
    public boolean deleteByType(String type) {
        if (StringUtil.isEmpty(type)) {
            DebugLog.d(TAG, "delete info == NULL");
            return false;
        }

        String sql = "DELETE FROM download_info WHERE type=?";
        Object[] selectionArgs = new Object[1];
        selectionArgs[0] = type;

        return exceSql(sql, selectionArgs);
    }

    /**
     * An existing download_id breaks the primary key and returns false.
     */
    public boolean insert(DownloadInfo item) {
        if (null == item) {
            DebugLog.d(TAG, "insert FileInfo is Empty");
            return false;
        }

        String sql = "INSERT INTO download_info(download_id,url,type,folder,file_name,file_path,fraction,total_size,current_size,"
                + "status,md5,priority,extra1,extra2,extra3,date) " + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // The 16 args must follow the column list order above: id at index 0, through date at
        // index 15.
        Object[] selectionArgs = new Object[16];
        // Numbers box to Long, Float or Integer and byte arrays bind as BLOBs, matching the column
        // types; a null extra is stored as NULL.
        selectionArgs[0] = item.getId();
        selectionArgs[1] = item.getUrl();
        selectionArgs[2] = item.getType();
        selectionArgs[3] = item.getFolder();
        selectionArgs[4] = item.getFileName();
        selectionArgs[5] = item.getFilePath();
        selectionArgs[6] = item.getFraction();
        selectionArgs[7] = item.getTotalSize();
        selectionArgs[8] = item.getCurrentSize();
        selectionArgs[9] = item.getStatus();
        selectionArgs[10] = item.getMd5();
        selectionArgs[11] = item.getPriority();
        selectionArgs[12] = item.getExtra1();
        selectionArgs[13] = item.getExtra2();
        selectionArgs[14] = item.getExtra3();
        selectionArgs[15] = item.getDate();

        return exceSql(sql, selectionArgs);
    }

    /**
     * REPLACE deletes the old row with the same download_id and inserts a new one, so every listed
     * column is overwritten.
     */
    public boolean insertOrReplace(DownloadInfo item) {
        if (null == item) {
            DebugLog.d(TAG, "insert DownloadInfo is Empty");
            return false;
        }

        // Same column list and arg order as insert, so a change to one list must be made in both.
        String sql = "INSERT OR REPLACE INTO download_info(download_id,url,type,folder,file_name,file_path,fraction,total_size,current_size,"
                + "status,md5,priority,extra1,extra2,extra3,date) " + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // Example: saving id A twice leaves one row for A holding only the second call's values,
        // including its extras and date.
        Object[] selectionArgs = new Object[16];
        selectionArgs[0] = item.getId();
        selectionArgs[1] = item.getUrl();
        selectionArgs[2] = item.getType();
        selectionArgs[3] = item.getFolder();
        selectionArgs[4] = item.getFileName();
        selectionArgs[5] = item.getFilePath();
        selectionArgs[6] = item.getFraction();
        selectionArgs[7] = item.getTotalSize();
        selectionArgs[8] = item.getCurrentSize();
        selectionArgs[9] = item.getStatus();
        selectionArgs[10] = item.getMd5();
        selectionArgs[11] = item.getPriority();
        selectionArgs[12] = item.getExtra1();
        selectionArgs[13] = item.getExtra2();
        selectionArgs[14] = item.getExtra3();
        selectionArgs[15] = item.getDate();

        return exceSql(sql, selectionArgs);
    }

    /**
     * Returns every row in cursor order; on any error it returns what was collected so far,
     * possibly empty, and never null.
     */
    public ArrayList<DownloadInfo> queryAllDownloadInfo() {
        Cursor cursor = null;
        ArrayList<DownloadInfo> mDownloadList = new ArrayList<DownloadInfo>();
        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            String sql = "select * from download_info";
            cursor = db.rawQuery(sql, null);
            DownloadInfo item = null;
            // The null check covers a missing cursor; moveToNext starts before the first row, so
            // an empty table leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                item = new DownloadInfo();
                getItem(item, cursor);

                mDownloadList.add(item);
            }
        } catch (Exception e) {
            DebugLog.d(TAG, "", e);
        } finally {
            // The cursor is closed before closeDatabase so the count drop, which may close the
            // shared handle, comes after the last read; closeDatabase runs even when the query
            // failed, balancing the increment made by getReadableDatabase.
            try {
                if (cursor != null) {
                    cursor.close();
                }
                mDb.closeDatabase();
            } catch (Exception e) {
                DebugLog.d(TAG, "", e);
            }
        }
        return mDownloadList;
    }

    public ArrayList<DownloadInfo> queryDownloadInfoById(String id) {
        Cursor cursor = null;
        ArrayList<DownloadInfo> mDownloadList = new ArrayList<DownloadInfo>();

        // An empty id returns null before the database is opened, so no closeDatabase is owed;
        // callers must handle null as well as an empty list.
        if (StringUtil.isEmpty(id)) {
            return null;
        }

        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            // download_id is the primary key, so the list holds at most one item.
            String sql = "select * from download_info WHERE download_id=?";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = id;
            cursor = db.rawQuery(sql, selectionArgs);
            DownloadInfo item = null;
            while (cursor != null && cursor.moveToNext()) {
                item = new DownloadInfo();
                getItem(item, cursor);

                mDownloadList.add(item);
            }
        } catch (Exception e) {
            DebugLog.d(TAG, "", e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                mDb.closeDatabase();
            } catch (Exception e) {
                DebugLog.d(TAG, "", e);
            }
        }
        return mDownloadList;
    }

    public ArrayList<DownloadInfo> queryDownloadInfoByType(String type) {
        Cursor cursor = null;
        ArrayList<DownloadInfo> mDownloadList = new ArrayList<DownloadInfo>();

        // An empty type returns null before the database is opened, as in queryDownloadInfoById.
        if (StringUtil.isEmpty(type)) {
            return null;
        }

        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            // Several downloads can share a type, so the list may hold many rows.
            String sql = "select * from download_info WHERE type=?";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = type;
            cursor = db.rawQuery(sql, selectionArgs);
            DownloadInfo item = null;
            while (cursor != null && cursor.moveToNext()) {
                item = new DownloadInfo();
                getItem(item, cursor);

                mDownloadList.add(item);
            }
        } catch (Exception e) {
            DebugLog.d(TAG, "", e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                mDb.closeDatabase();
            } catch (Exception e) {
                DebugLog.d(TAG, "", e);
            }
        }
        return mDownloadList;
    }

    /**
     * Rewrites every column except download_id for the row whose id matches the item; a null item
     * or empty id returns false without opening the database.
     */
    public boolean update(DownloadInfo item) {
        boolean result = false;
        if (null == item || StringUtil.isEmpty(item.getId())) {
            return result;
        }

        // ContentValues keeps nulls as given, so a field left null on the item becomes NULL in the
        // row.
        ContentValues values = new ContentValues();
        values.put(DbConstants.download_url, item.getUrl());
        values.put(DbConstants.download_type, item.getType());
        values.put(DbConstants.download_folder, item.getFolder());
        values.put(DbConstants.download_filename, item.getFileName());
        values.put(DbConstants.download_filepath, item.getFilePath());
        values.put(DbConstants.download_fraction, item.getFraction());
        values.put(DbConstants.download_total_size, item.getTotalSize());
        values.put(DbConstants.download_current_size, item.getCurrentSize());
        values.put(DbConstants.download_status, item.getStatus());
        values.put(DbConstants.download_md5, item.getMd5());
        values.put(DbConstants.download_priority, item.getPriority());
        values.put(DbConstants.download_extra1, item.getExtra1());
        values.put(DbConstants.download_extra2, item.getExtra2());
        values.put(DbConstants.download_extra3, item.getExtra3());
        values.put(DbConstants.download_date, item.getDate());

        String id = item.getId();
        String selection = DbConstants.download_id + "=?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = id;

        try {
            SQLiteDatabase db = mDb.getWritableDatabase();
            // The affected-row count is not read: true means only that no exception was thrown, so
            // an id with no row also yields true.
            db.update(DbConstants.download_info, values, selection, selectionArgs);
            result = true;
        } catch (Exception e) {
            DebugLog.d(TAG, "", e);
        }

        // closeDatabase runs after both success and failure so the count raised by
        // getWritableDatabase is always released.
        try {
            mDb.closeDatabase();
        } catch (Exception e) {
            DebugLog.d(TAG, "", e);
        }

        return result;
    }
}
