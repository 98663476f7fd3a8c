/*
 * Thin facade over the DownloadInfoAdapter singleton that passes each record operation straight
 * through to it. Only insertOrReplace logs its outcome instead of returning it.
 */
package com.elsavia.sdk.lib_app.net.download.db;

import android.content.Context;
import android.text.TextUtils;

import com.elsavia.sdk.lib_app.databases.bean.DownloadInfo;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import java.util.List;

public class DownloadDbController {

    public static final String TAG = "DownloadDbController";
    public static final String DB_NAME = "download.db";

    /**
     * Volatile so that the double-checked locking in getInstance hands a fully built controller to
     * other threads.
     */
    public volatile static DownloadDbController mInstance;

    public DownloadInfoAdapter mDaoSession;


    public DownloadDbController(Context context) {
        mDaoSession = DownloadInfoAdapter.getInstance(context);

    }


    /**
     * The first Context passed in builds the only instance, and contexts given on later calls are
     * ignored.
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



    public void delete(DownloadInfo downloadInfo) {
        mDaoSession.delete(downloadInfo);
    }


    public void deleteAll() {
        mDaoSession.deleteAll();
    }



    /**
     * An empty type returns before reaching the adapter, so no row is deleted.
     */
    public void deleteByType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        mDaoSession.deleteByType(type);
    }


    public boolean insert(DownloadInfo downloadInfo) {
        return mDaoSession.insert(downloadInfo);
    }



    public void insertOrReplace(DownloadInfo downloadInfo) {
        // The adapter's boolean result is only logged, so callers cannot learn whether the write
        // succeeded.
        boolean success = mDaoSession.insertOrReplace(downloadInfo);
        DebugLog.d(TAG,"insertOrReplace() success = " + success);
    }


    public List<DownloadInfo> queryAll() {
        return mDaoSession.queryAllDownloadInfo();
    }



    /**
     * Returns null when the adapter rejects an empty id, and an empty list when no row matches.
     */
    public List<DownloadInfo> queryById(String id) {
        return mDaoSession.queryDownloadInfoById(id);
    }

    public List<DownloadInfo> queryByType(String type) {
        return mDaoSession.queryDownloadInfoByType(type);
    }


    public void update(DownloadInfo downloadInfo) {
        mDaoSession.update(downloadInfo);
    }



    public void delete(String id) {
        mDaoSession.deleteById(id);
    }
}
