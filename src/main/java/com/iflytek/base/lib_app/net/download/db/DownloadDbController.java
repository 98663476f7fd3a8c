/*
 * Gives the rest of the download module a single entry point for download_info records by
 * forwarding each call to one DownloadInfoAdapter instance. It adds little logic of its own: empty
 * types are skipped on delete, and the insert-or-replace result is logged instead of returned.
 */
package com.iflytek.base.lib_app.net.download.db;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.download.bean.DownloadInfo;

import java.util.List;

public class DownloadDbController {
    private static final String TAG = "DownloadDbController";
    private DownloadInfoAdapter mDaoSession;
    private volatile static DownloadDbController mInstance;

    private DownloadDbController(Context context) {
        mDaoSession = DownloadInfoAdapter.getInstance(context);
    }


    /**
     * Double-checked locking on a volatile field creates the single instance once; the context
     * from the first call is the one passed to the adapter.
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


    /**
     * 删除操作
     *
     * @param downloadInfo
     */
    public void delete(DownloadInfo downloadInfo) {
        mDaoSession.delete(downloadInfo);
    }

    /**
     * 通过类型删除数据
     *
     * @param type
     */
    public void deleteByType(String type) {
        // A null or empty type returns without touching the database, so such a type never reaches
        // the adapter.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        mDaoSession.deleteByType(type);
    }

    /**
     * Callers get no result; success or failure appears only in the debug log.
     */
    public void insertOrReplace(DownloadInfo downloadInfo) {

        boolean success = mDaoSession.insertOrReplace(downloadInfo);
        Logger.d(TAG, "insertOrReplace() success = " + success);
    }

    public void delete(String id) {
        mDaoSession.deleteById(id);
    }

    public void deleteAll() {
        mDaoSession.deleteAll();
    }

    public boolean insert(DownloadInfo downloadInfo) {
        return mDaoSession.insert(downloadInfo);
    }


    public List<DownloadInfo> queryAll() {
        return mDaoSession.queryAllDownloadInfo();
    }

    public List<DownloadInfo> queryById(String id) {
        return mDaoSession.queryDownloadInfoById(id);
    }

    public List<DownloadInfo> queryByType(String type) {
        return mDaoSession.queryDownloadInfoByType(type);
    }

    public void update(DownloadInfo downloadInfo) {
        mDaoSession.update(downloadInfo);
    }

}
