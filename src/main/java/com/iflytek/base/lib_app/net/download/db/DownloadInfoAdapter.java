/*
 * Stores download records in the download_info table and rebuilds them as DownloadInfo objects,
 * through one shared instance. Inserts and deletes build positional argument arrays and pass them,
 * with a SQL string, to exceSql, which comes from BaseTableAdapter along with the mDb helper.
 * Queries run rawQuery, copy each row through getItem, and close both the cursor and mDb in a
 * finally block. update builds ContentValues and calls SQLiteDatabase.update directly. Exceptions
 * caught in the query and update methods are logged and not rethrown.
 */
package com.iflytek.base.lib_app.net.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.download.bean.DownloadInfo;
import com.iflytek.base.lib_app.utils.string.StringUtil;

import java.util.ArrayList;

/**
 * 数据库访问接口控制层
 */
public class DownloadInfoAdapter extends BaseTableAdapter {

    private static final String TAG = "DownloadInfoAdapter";
    /**
     * 单例模式
     */
    private static DownloadInfoAdapter mSelf = null;

    /**
     * Creates the instance lazily on the first call. The method is synchronized so that two
     * threads racing here cannot each build one. Later calls ignore their context argument.
     */
    public static synchronized DownloadInfoAdapter getInstance(Context context) {
        if (mSelf == null) {
            mSelf = new DownloadInfoAdapter(context);
        }
        return mSelf;
    }

    /**
     * Copies one cursor row into item, looking up each column by name, so the mapping does not
     * depend on the column order that select * returns. The caller must already have moved the
     * cursor onto a row.
     */
    private void getItem(DownloadInfo item, Cursor cursor) {
        item.setId(cursor.getString(cursor.getColumnIndex("download_id")));
        item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        item.setFolder(cursor.getString(cursor.getColumnIndex("folder")));
        item.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
        item.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
        item.setType(cursor.getString(cursor.getColumnIndex("type")));
        item.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        item.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
        item.setCurrentSize(cursor.getLong(cursor.getColumnIndex("current_size")));
        item.setTotalSize(cursor.getLong(cursor.getColumnIndex("total_size")));
        item.setFraction(cursor.getFloat(cursor.getColumnIndex("fraction")));
        item.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
        item.setExtra1(cursor.getBlob(cursor.getColumnIndex("extra1")));
        item.setExtra2(cursor.getBlob(cursor.getColumnIndex("extra2")));
        item.setExtra3(cursor.getBlob(cursor.getColumnIndex("extra3")));
    }


    /**
     * A null item returns false without touching the database. An empty id is then refused by
     * deleteById.
     */
    public boolean delete(DownloadInfo item) {
        if (item == null) {
            Logger.d(TAG, "delete info == NULL");
            return false;
        }
        return deleteById(item.getId());
    }

    /**
     * An empty id returns false before any SQL runs. Otherwise the result is whatever exceSql
     * reports; an id that is not stored simply matches no row.
     */
    public boolean deleteById(String id) {
        if (StringUtil.isEmpty(id)) {
            Logger.d(TAG, "delete info == NULL");
            return false;
        }
        return exceSql("DELETE FROM download_info WHERE download_id=?", new Object[]{id});
    }

    /**
     * Removes every row of one type in a single statement. An empty type is refused with false.
     */
    public boolean deleteByType(String type) {
        if (StringUtil.isEmpty(type)) {
            Logger.d(TAG, "delete info == NULL");
            return false;
        }
        return exceSql("DELETE FROM download_info WHERE type=?", new Object[]{type});
    }

    /**
     * Unconditional delete with no argument array.
     */
    public boolean deleteAll() {
        return exceSql("DELETE FROM download_info;", null);
    }

    /**
     * Plain INSERT. Whether a repeated download_id is rejected depends on the constraints set
     * where the table is created.
     */
    public boolean insert(DownloadInfo info) {
        if (info == null) {
            Logger.d(TAG, "insert FileInfo is Empty");
            return false;
        }

        // This order must match the column list in the SQL below, where type comes before folder,
        // unlike getItem.
        Object[] args = {
                info.getId(),
                info.getDate(),
                info.getUrl(),
                info.getType(),
                info.getFolder(),
                info.getFileName(),
                info.getFilePath(),
                info.getFraction(),
                info.getTotalSize(),
                info.getCurrentSize(),
                info.getStatus(),
                info.getMd5(),
                info.getPriority(),
                info.getExtra1(),
                info.getExtra2(),
                info.getExtra3()
        };
        return exceSql("INSERT INTO download_info(download_id,date,url,type,folder,file_name,file_path,fraction,total_size,current_size,status,md5,priority,extra1,extra2,extra3)  VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", args);
    }

    /**
     * Takes the same sixteen values in the same order as insert. SQLite's INSERT OR REPLACE first
     * deletes any existing row that clashes on a unique or primary-key constraint and then inserts
     * this one, so the stored row matches info completely rather than merging with the old one.
     */
    public boolean insertOrReplace(DownloadInfo info) {
        if (info == null) {
            Logger.d(TAG, "insert DownloadInfo is Empty");
            return false;
        }

        Object[] args = {
                info.getId(),
                info.getDate(),
                info.getUrl(),
                info.getType(),
                info.getFolder(),
                info.getFileName(),
                info.getFilePath(),
                info.getFraction(),
                info.getTotalSize(),
                info.getCurrentSize(),
                info.getStatus(),
                info.getMd5(),
                info.getPriority(),
                info.getExtra1(),
                info.getExtra2(),
                info.getExtra3()
        };
        return exceSql("INSERT OR REPLACE INTO download_info(download_id,date,url,type,folder,file_name,file_path,fraction,total_size,current_size,status,md5,priority,extra1,extra2,extra3)  VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", args);
    }

    /**
     * Returns every stored record. The list is empty if the table is empty or the read throws, but
     * it is never null.
     */
    public ArrayList<DownloadInfo> queryAllDownloadInfo() {
        ArrayList<DownloadInfo> infoList = new ArrayList<>();
        String sql = "select * from download_info";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            while (cursor != null && cursor.moveToNext()) {
                DownloadInfo item = new DownloadInfo();
                getItem(item, cursor);
                infoList.add(item);
            }
        } catch (Exception e) {
            Logger.d(TAG, "", e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                // Runs in finally, so the helper is released on both the success path and the
                // exception path. A failure while closing is logged, and the rows already gathered
                // are still returned.
                mDb.closeDatabase();
            } catch (Exception e) {
                Logger.d(TAG, "", e);
            }
        }
        return infoList;
    }

    /**
     * Returns null for an empty id but an empty list when no row matches or the query throws, so
     * callers must check for both.
     */
    public ArrayList<DownloadInfo> queryDownloadInfoById(String id) {
        ArrayList<DownloadInfo> infoList = new ArrayList<>();
        if (StringUtil.isEmpty(id)) {
            return null;
        }
        String sql = "select * from download_info WHERE download_id=?";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            cursor = db.rawQuery(sql, new String[]{id});
            while (cursor != null && cursor.moveToNext()) {
                DownloadInfo item = new DownloadInfo();
                getItem(item, cursor);
                infoList.add(item);
            }
        } catch (Exception e) {
            Logger.d(TAG, "", e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                mDb.closeDatabase();
            } catch (Exception e) {
                Logger.d(TAG, "", e);
            }
        }
        return infoList;
    }

    /**
     * Same contract as queryDownloadInfoById, filtering on type: null for an empty type, otherwise
     * a list that may be empty.
     */
    public ArrayList<DownloadInfo> queryDownloadInfoByType(String type) {
        ArrayList<DownloadInfo> infoList = new ArrayList<>();
        if (StringUtil.isEmpty(type)) {
            return null;
        }
        String sql = "select * from download_info WHERE type=?";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            cursor = db.rawQuery(sql, new String[]{type});
            while (cursor != null && cursor.moveToNext()) {
                DownloadInfo item = new DownloadInfo();
                getItem(item, cursor);
                infoList.add(item);
            }
        } catch (Exception e) {
            Logger.d(TAG, "", e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                mDb.closeDatabase();
            } catch (Exception e) {
                Logger.d(TAG, "", e);
            }
        }
        return infoList;
    }


    /**
     * Overwrites every column except download_id on the row with that id. ret becomes true once
     * db.update returns without throwing, even if no row had the id, because the row count it
     * returns is not checked.
     */
    public boolean update(DownloadInfo item) {
        if (item == null || StringUtil.isEmpty(item.getId())) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("url", item.getUrl());
        values.put("type", item.getType());
        values.put("folder", item.getFolder());
        values.put("file_name", item.getFileName());
        values.put("file_path", item.getFilePath());
        values.put("fraction", item.getFraction());
        values.put("total_size", item.getTotalSize());
        values.put("current_size", item.getCurrentSize());
        values.put("status", item.getStatus());
        values.put("md5", item.getMd5());
        values.put("priority", item.getPriority());
        values.put("extra1", item.getExtra1());
        values.put("extra2", item.getExtra2());
        values.put("extra3", item.getExtra3());
        values.put("date", item.getDate());

        boolean ret = false;
        try {
            SQLiteDatabase db = mDb.getWritableDatabase();
            db.update("download_info", values, "download_id=?", new String[]{item.getId()});
            ret = true;
        } catch (Exception e) {
            Logger.d(TAG, "", e);
        }
        try {
            // Runs whether or not the update threw, so the helper is released after every attempt.
            mDb.closeDatabase();
        } catch (Exception e) {
            Logger.d(TAG, "", e);
        }
        return ret;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private DownloadInfoAdapter(Context context) {
        super(context);
    }
}
