/*
 * Stores and reads download records in the download_info table through the inherited mDb helper
 * and exceSql. Writes bind a DownloadInfo's fields as positional SQL arguments. The three query
 * methods share one pattern: run a raw select, turn each cursor row into a new DownloadInfo with
 * getItem, then close the cursor and call mDb.closeDatabase() in a finally block. Failures are
 * logged rather than thrown, so callers see false, null or a partial list instead of an exception.
 * getInstance hands out one shared instance.
 */
package com.elsavia.sdk.lib_app.net.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elsavia.sdk.lib_app.databases.bean.DownloadInfo;
import com.elsavia.sdk.lib_app.dbdownload.BaseTableAdapter;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.elsavia.sdk.lib_common.utils.string.StringUtil;

import java.util.ArrayList;

public class DownloadInfoAdapter extends BaseTableAdapter {
    public static final String TAG = "DownloadInfoAdapter";
    /**
     * Lazily created shared instance, built from whichever Context reaches getInstance first;
     * later contexts are ignored.
     */
    public static DownloadInfoAdapter mSelf;

    public DownloadInfoAdapter(Context context) {
        super(context);
    }

    /**
     * Synchronized on the class, so concurrent first calls cannot create two adapters.
     */
    public synchronized static DownloadInfoAdapter getInstance(Context context) {
        if (null == mSelf) {
            mSelf = new DownloadInfoAdapter(context);
        }
        return mSelf;
    }

    /**
     * Copies one cursor row into downloadInfo by looking up each column by name, so the column
     * order of the select does not matter.
     */
    private void getItem(DownloadInfo downloadInfo, Cursor item) {
        downloadInfo.setId(item.getString(item.getColumnIndex("download_id")));
        downloadInfo.setUrl(item.getString(item.getColumnIndex("url")));
        downloadInfo.setFolder(item.getString(item.getColumnIndex("folder")));
        downloadInfo.setFileName(item.getString(item.getColumnIndex("file_name")));
        downloadInfo.setFilePath(item.getString(item.getColumnIndex("file_path")));
        downloadInfo.setType(item.getString(item.getColumnIndex("type")));
        downloadInfo.setDate(item.getLong(item.getColumnIndex("date")));

        downloadInfo.setStatus(item.getInt(item.getColumnIndex("status")));
        downloadInfo.setMd5(item.getString(item.getColumnIndex("md5")));
        downloadInfo.setCurrentSize(item.getLong(item.getColumnIndex("current_size")));
        downloadInfo.setTotalSize(item.getLong(item.getColumnIndex("total_size")));
        downloadInfo.setFraction(item.getFloat(item.getColumnIndex("fraction")));

        downloadInfo.setPriority(item.getInt(item.getColumnIndex("priority")));

        // The three extra columns are read back as blobs, the same columns that insert and update
        // write from getExtra1 to getExtra3.
        downloadInfo.setExtra1(item.getBlob(item.getColumnIndex("extra1")));
        downloadInfo.setExtra2(item.getBlob(item.getColumnIndex("extra2")));
        downloadInfo.setExtra3(item.getBlob(item.getColumnIndex("extra3")));


    }

    /**
     * delete
     */
    public boolean delete(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            DebugLog.d(TAG, "delete info == NULL");
            return false;
        }
        // Removal is keyed only by the record's id, and no other field of downloadInfo is
        // consulted; an empty id gives false.
        return deleteById(downloadInfo.getId());
    }

    public boolean deleteAll() {
        String sql = "DELETE FROM download_info;";
        // There is no WHERE clause, so every row in download_info is removed whatever its type.
        return exceSql(sql, null);
    }


    /**
     * delete By download id
     */
    public boolean deleteById(String id) {
        // When StringUtil.isEmpty accepts the id, no SQL runs and false is returned.
        if (StringUtil.isEmpty(id)) {
            DebugLog.d(TAG, "delete info == NULL");
            return false;
        }
        String sql = "DELETE FROM download_info WHERE download_id=?";
        return exceSql(sql, new Object[]{id});
    }


    public boolean deleteByType(String type) {
        if (StringUtil.isEmpty(type)) {
            DebugLog.d(TAG, "delete info == NULL");
            return false;
        }
        String sql = "DELETE FROM download_info WHERE type=?";
        return exceSql(sql, new Object[]{type});
    }


    public boolean insert(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            DebugLog.d(TAG, "insert FileInfo is Empty");
            return false;
        }

        // The sixteen column names and sixteen placeholders pair up by position with the argument
        // array below, so adding or reordering a column means changing all three together.
        String sql = "INSERT INTO download_info(download_id,date,url,type,folder,file_name,file_path,fraction,total_size," +
                "current_size,status,md5,priority,extra1,extra2,extra3)  VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        return exceSql(sql
                , new Object[]{downloadInfo.getId(),
                downloadInfo.getDate(),
                downloadInfo.getUrl(),
                downloadInfo.getType(),
                downloadInfo.getFolder(),
                downloadInfo.getFileName(),
                downloadInfo.getFilePath(),
                downloadInfo.getFraction(),
                downloadInfo.getTotalSize(),
                downloadInfo.getCurrentSize(),
                downloadInfo.getStatus(),
                downloadInfo.getMd5(),
                downloadInfo.getPriority(),
                downloadInfo.getExtra1(),
                downloadInfo.getExtra2(),
                downloadInfo.getExtra3()
        });
    }

    public boolean insertOrReplace(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            DebugLog.d(TAG, "insert DownloadInfo is Empty");
            return false;
        }

        // SQLite's INSERT OR REPLACE deletes any stored row that would clash on a unique or
        // primary-key column and then writes this one, so a record with an existing key overwrites
        // it instead of failing. Which columns are unique is set by the table definition, not
        // here.
        String sql = "INSERT OR REPLACE INTO download_info(download_id,date,url,type,folder,file_name,file_path," +
                "fraction,total_size,current_size,status,md5,priority,extra1,extra2,extra3)  VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        return exceSql(sql
                , new Object[]{downloadInfo.getId(),
                downloadInfo.getDate(),
                downloadInfo.getUrl(),
                downloadInfo.getType(),
                downloadInfo.getFolder(),
                downloadInfo.getFileName(),
                downloadInfo.getFilePath(),
                downloadInfo.getFraction(),
                downloadInfo.getTotalSize(),
                downloadInfo.getCurrentSize(),
                downloadInfo.getStatus(),
                downloadInfo.getMd5(),
                downloadInfo.getPriority(),
                downloadInfo.getExtra1(),
                downloadInfo.getExtra2(),
                downloadInfo.getExtra3()
        });
    }

    /**
     * Reads every row. It returns an empty list when the table is empty and, after an error, the
     * rows gathered before it.
     */
    public ArrayList<DownloadInfo> queryAllDownloadInfo() {
        Cursor c = null;
        ArrayList<DownloadInfo> listInfo = new ArrayList<>();
        try {
            c = mDb.getReadableDatabase().rawQuery("select * from download_info", null);
            // The null check on c keeps the loop from dereferencing a missing cursor.
            while (c != null && c.moveToNext()) {
                DownloadInfo downloadInfo = new DownloadInfo();
                getItem(downloadInfo, c);
                listInfo.add(downloadInfo);
            }
        } catch (Exception e) {
            DebugLog.d(TAG, "", e);
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
                // Runs after every query, even a failed one, so each getReadableDatabase call is
                // paired with mDb.closeDatabase().
                mDb.closeDatabase();
            } catch (Exception e) {
                DebugLog.d(TAG, "", e);
            }
        }
        return listInfo;
    }

    public ArrayList<DownloadInfo> queryDownloadInfoById(String id) {
        Cursor c = null;
        ArrayList<DownloadInfo> listInfo = new ArrayList<>();
        // An empty id returns null rather than an empty list. Callers must tell null (rejected
        // input) apart from an empty list (no matching row).
        if (StringUtil.isEmpty(id)) {
            return null;
        }
        try {
            c = mDb.getReadableDatabase().rawQuery("select * from download_info WHERE download_id=?",
                    new String[]{id});
            while (c != null && c.moveToNext()) {
                DownloadInfo downloadInfo = new DownloadInfo();
                getItem(downloadInfo, c);
                listInfo.add(downloadInfo);
            }
        } catch (Exception e) {
            DebugLog.d(TAG, "", e);
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
                mDb.closeDatabase();
            } catch (Exception e) {
                DebugLog.d(TAG, "", e);
            }
        }
        return listInfo;
    }


    public ArrayList<DownloadInfo> queryDownloadInfoByType(String type) {
        Cursor c = null;
        ArrayList<DownloadInfo> listInfo = new ArrayList<>();
        // Same contract as the id query: a rejected type gives null and no match gives an empty
        // list.
        if (StringUtil.isEmpty(type)) {
            return null;
        }
        try {
            c = mDb.getReadableDatabase().rawQuery("select * from download_info WHERE type=?",
                    new String[]{type});
            while (c != null && c.moveToNext()) {
                DownloadInfo downloadInfo = new DownloadInfo();
                getItem(downloadInfo, c);
                listInfo.add(downloadInfo);
            }
        } catch (Exception e) {
            DebugLog.d(TAG, "", e);
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
                mDb.closeDatabase();
            } catch (Exception e) {
                DebugLog.d(TAG, "", e);
            }
        }
        return listInfo;
    }


    public boolean update(DownloadInfo downloadInfo) {
        // The id is the only row selector, so null input or an empty id returns false without
        // touching the database.
        if (downloadInfo == null || StringUtil.isEmpty(downloadInfo.getId())) {
            return false;
        }
        ContentValues values = new ContentValues();

        // Every column except download_id is overwritten, date included, so the stored row ends up
        // matching downloadInfo field for field.
        values.put("url", downloadInfo.getUrl());

        values.put("type", downloadInfo.getType());
        values.put("folder", downloadInfo.getFolder());
        values.put("file_name", downloadInfo.getFileName());
        values.put("file_path", downloadInfo.getFilePath());
        values.put("fraction", downloadInfo.getFraction());
        values.put("total_size", downloadInfo.getTotalSize());
        values.put("current_size", downloadInfo.getCurrentSize());
        values.put("status", downloadInfo.getStatus());
        values.put("md5", downloadInfo.getMd5());
        values.put("priority", downloadInfo.getPriority());
        values.put("extra1", downloadInfo.getExtra1());
        values.put("extra2", downloadInfo.getExtra2());
        values.put("extra3", downloadInfo.getExtra3());
        values.put("date", downloadInfo.getDate());

        String whereClause = "download_id=?";
        String[] whereArgs = {downloadInfo.getId()};
        boolean isSuccess = false;

        try {
            // The count of affected rows is not used. isSuccess becomes true whenever update does
            // not throw, so an id with no stored row still gives true.
            mDb.getWritableDatabase().update("download_info", values, whereClause, whereArgs);
            isSuccess = true;
        } catch (Exception e) {
            DebugLog.d(TAG, "", e);
        }
        try {
            // Kept in its own try so that a failure while closing is logged but does not change
            // the result already decided.
            mDb.closeDatabase();
        } catch (Exception e) {
            DebugLog.d(TAG, "", e);
        }
        return isSuccess;
    }

}
