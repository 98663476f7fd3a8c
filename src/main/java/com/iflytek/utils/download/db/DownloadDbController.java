/*
 * Facade over the download_info table that forwards each call to the DownloadInfoAdapter
 * singleton, which does the SQL. The boolean results of delete and update are dropped here; insert
 * passes the adapter's result back, and insertOrReplace only logs it.
 */
package com.iflytek.utils.download.db;

import android.content.Context;
import android.text.TextUtils;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.iflytek.utils.download.bean.DownloadInfo;

import java.util.List;

public class DownloadDbController {
    public static final String TAG = "DownloadDbController";
    public DownloadInfoAdapter mDaoSession;
    public static volatile DownloadDbController mInstance;
    public static final String DB_NAME = "download.db";

    public DownloadDbController(Context ctx) {
        mDaoSession = DownloadInfoAdapter.getInstance(ctx);
    }

    /**
     * Double-checked locking: the volatile field lets threads see a fully built instance without
     * locking, and the second check inside the lock stops two threads that both saw null from
     * creating two controllers.
     */
    public static DownloadDbController getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DownloadDbController.class) {
                if (mInstance == null) {
                    mInstance = new DownloadDbController(context);
                }
            }
        }
        return mInstance;
    }

    public void delete(DownloadInfo info) {
        mDaoSession.delete(info);
    }

    public void delete(String key) {
        mDaoSession.deleteById(key);
    }

    public void deleteAll() {
        mDaoSession.deleteAll();
    }

    /**
     * A null or empty type returns before the adapter is reached.
     */
    public void deleteByType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        mDaoSession.deleteByType(type);
    }

    public boolean insert(DownloadInfo info) {
        return mDaoSession.insert(info);
    }

    public void insertOrReplace(DownloadInfo info) {
        boolean result = mDaoSession.insertOrReplace(info);
        DebugLog.d(TAG, "insertOrReplace() success = " + result);
    }

    public List<DownloadInfo> queryAll() {
        return mDaoSession.queryAllDownloadInfo();
    }

    /**
     * Returns null, not an empty list, when key is empty; otherwise a list that is empty when no
     * row matches.
     */
    public List<DownloadInfo> queryById(String key) {
        return mDaoSession.queryDownloadInfoById(key);
    }

    /**
     * Same contract as queryById: null for an empty type, otherwise a list that may hold several
     * rows.
     */
    public List<DownloadInfo> queryByType(String type) {
        return mDaoSession.queryDownloadInfoByType(type);
    }

    public void update(DownloadInfo info) {
        mDaoSession.update(info);
    }

}
