/*
 * Keeps download records in an in-memory ConcurrentHashMap keyed by id and mirrors each change to
 * the database through DownloadDbController. queryAll, queryById and queryByType answer from the
 * map only. Each write changes the map at once and then submits the matching database call to a
 * single-thread executor, so database work runs one task at a time, in submission order, after the
 * map has changed. init must run first because it assigns mDbController, which every submitted
 * task uses, and it loads stored records into the map on that same executor.
 */
package com.elsavia.sdk.lib_app.net.download;

import android.content.Context;
import android.text.TextUtils;

import com.elsavia.sdk.lib_app.databases.bean.DownloadInfo;
import com.elsavia.sdk.lib_app.databases.bean.DownloadStatus;
import com.elsavia.sdk.lib_app.net.download.db.DownloadDbController;
import com.elsavia.sdk.lib_common.utils.collection.ListUtils;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 用于缓存下载信息的帮助类
 */
public final class DownloadCacheHelper {

    public static final String TAG = "DownloadCacheHelper";
    // 下载的缓存内容
    public ConcurrentHashMap<String, DownloadInfo> mCacheMap = new ConcurrentHashMap<>();
    /**
     * Assigned only in init, and used by the tasks that delete, deleteByType, insertOrReplace and
     * update submit.
     */
    public DownloadDbController mDbController;
    /**
     * With one core thread, one maximum thread and an unbounded LinkedBlockingQueue, tasks never
     * run in parallel and queue without limit instead of being rejected.
     */
    public ThreadPoolExecutor mThreadPool = new ThreadPoolExecutor(1, 1,
            0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    public static volatile DownloadCacheHelper mInstance;

    public DownloadCacheHelper() {
    }

    /**
     * Double-checked locking: the volatile field makes sure a thread that sees a non-null
     * mInstance also sees a fully constructed object.
     */
    public static DownloadCacheHelper getInstance() {
        if (mInstance == null) {
            synchronized (DownloadCacheHelper.class) {
                if (mInstance == null) {
                    mInstance = new DownloadCacheHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 数据是否合法
     *
     * @param downloadInfo downloadInfo
     *
     * @return true符合,false不符合
     */
    private boolean isLegal(DownloadInfo downloadInfo) {
        // A record is accepted only when it is non-null and has a non-empty id, since the id
        // serves as the map key.
        if (downloadInfo == null) {
            return false;
        }
        return !TextUtils.isEmpty(downloadInfo.getId());
    }

    public void delete(final String id) {
        DebugLog.d(TAG, "delete() id = " + id);
        // The map entry goes first, so reads stop returning the record at once while the database
        // row stays until the queued task runs.
        mCacheMap.remove(id);
        mThreadPool.submit(() -> {
            mDbController.delete(id);
        });
    }

    public void deleteByType(final String type) {
        DebugLog.d(TAG, "deleteByType() type = " + type);
        if (TextUtils.isEmpty(type)) {
            return;
        }

        // ids only collects matched keys for the log check below.
        List<String> ids = new ArrayList<>();
        Set<Map.Entry<String, DownloadInfo>> mapEntries = mCacheMap.entrySet();
        // Removing entries while iterating is allowed because ConcurrentHashMap iterators are
        // weakly consistent and never throw ConcurrentModificationException.
        for (Map.Entry<String, DownloadInfo> entry : mapEntries) {
            String key = entry.getKey();
            DownloadInfo value = entry.getValue();
            if (value != null && type.equals(value.getType())) {
                ids.add(key);
                mCacheMap.remove(key);
            }
        }

        // The database delete runs even if no cached entry matched.
        if (ListUtils.isEmpty(ids)) {
            DebugLog.d(TAG, "deleteByType() no cached match, type = " + type);
        }

        mThreadPool.submit(() -> {
            mDbController.deleteByType(type);
        });
    }

    /**
     * 初始化
     *
     * @param context context
     */
    public void init(Context context, ICacheInitListener listener) {
        DebugLog.d(TAG, "init()");
        mDbController = DownloadDbController.getInstance(context.getApplicationContext());
        // Loading runs on the executor, so tasks submitted after init queue behind it, while reads
        // made before it finishes see only what the map holds at that moment.
        mThreadPool.submit(() -> {
            List<DownloadInfo> downloadInfos = mDbController.queryAll();
            // The listener is still called when the database holds no records.
            if (ListUtils.isEmpty(downloadInfos)) {
                if (listener != null) {
                    listener.onInitFinish();
                }
                return;
            }

            for (DownloadInfo info : downloadInfos) {
                if (!isLegal(info)) {
                    continue;
                }

                // Only statuses at or above FINISH's value are restored from their stored int;
                // every lower status comes back as IDLE.
                if (info.getStatus() < DownloadStatus.FINISH.getValue()) {
                    info.setDownloadStatus(DownloadStatus.IDLE);
                } else {
                    info.setDownloadStatus(DownloadStatus.getDownloadStatus(info.getStatus()));
                }

                mCacheMap.put(info.getId(), info);
            }

            // onInitFinish runs on the executor thread, not the thread that called init.
            if (listener != null) {
                listener.onInitFinish();
            }
        });
    }

    /**
     * 插入或更新
     *
     * @param downloadInfo downloadInfo
     */
    public void insertOrReplace(final DownloadInfo downloadInfo) {
        DebugLog.d(TAG, "insertOrReplace() downloadInfo = " + downloadInfo);
        // Invalid input is dropped silently and touches neither the map nor the database.
        if (!isLegal(downloadInfo)) {
            return;
        }

        // Overwrites the map entry for this id whether or not one existed, unlike update.
        mCacheMap.put(downloadInfo.getId(), downloadInfo);
        mThreadPool.submit(() -> {
            mDbController.insertOrReplace(downloadInfo);
        });

    }

    /**
     * 查询所有下载信息
     *
     * @return 下载信息列表
     */
    public List<DownloadInfo> queryAll() {
        DebugLog.d(TAG, "queryAll()");
        // Returns a fresh list that the caller may change without touching the map, but the
        // DownloadInfo objects inside are the cached instances themselves.
        List<DownloadInfo> downloadInfos = new ArrayList<>();

        Set<Map.Entry<String, DownloadInfo>> mapEntries = mCacheMap.entrySet();
        for (Map.Entry<String, DownloadInfo> entry : mapEntries) {
            DownloadInfo value = entry.getValue();
            if (value != null) {
                downloadInfos.add(value);
            }
        }

        return downloadInfos;
    }

    /**
     * 查询指定id下载信息
     *
     * @param id id
     *
     * @return 下载信息
     */
    public DownloadInfo queryById(String id) {
        DebugLog.d(TAG, "queryById() id = " + id);
        // A null or empty id returns null, just as an id that is not cached does.
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        return mCacheMap.get(id);
    }

    /**
     * 查询下载信息
     *
     * @param type type
     *
     * @return 下载信息列表
     */
    public List<DownloadInfo> queryByType(String type) {
        DebugLog.d(TAG, "queryByType() type = " + type);
        // An empty type returns null, while a type with no matches returns an empty list, so
        // callers must handle both results.
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        List<DownloadInfo> downloadInfos = new ArrayList<>();

        Set<Map.Entry<String, DownloadInfo>> mapEntries = mCacheMap.entrySet();
        for (Map.Entry<String, DownloadInfo> entry : mapEntries) {
            String key = entry.getKey();
            DownloadInfo value = entry.getValue();
            if (value != null && type.equals(value.getType())) {
                downloadInfos.add(value);
            }
        }

        return downloadInfos;
    }

    /**
     * 更新数据
     *
     * @param downloadInfo downloadInfo
     */
    public void update(final DownloadInfo downloadInfo) {
        DebugLog.d(TAG, "update() downloadInfo =" + downloadInfo);
        if (!isLegal(downloadInfo)) {
            return;
        }

        // Only records already in the map are updated; an unknown id is ignored, and neither the
        // map nor the database changes.
        DownloadInfo info = mCacheMap.get(downloadInfo.getId());
        if (info == null) {
            return;
        }

        mCacheMap.put(downloadInfo.getId(), downloadInfo);
        mThreadPool.submit(() -> {
            mDbController.update(downloadInfo);
        });
    }

    /**
     * 初始化监听
     */
    public interface ICacheInitListener {

        /**
         * 初始化完成
         */
        void onInitFinish();
    }
}
