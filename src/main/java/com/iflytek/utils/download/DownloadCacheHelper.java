/*
 * Keeps download records in an in-memory map keyed by id and mirrors each change into a database
 * through a single background thread. init must run first: it binds the database controller, loads
 * the stored records into the map on that thread, then reports through the listener. Writes change
 * the map at once and queue the matching database call, so reads answer from memory while the
 * database catches up in the order the calls were submitted.
 */
package com.iflytek.utils.download;

import android.content.Context;
import android.text.TextUtils;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.iflytek.utils.collection.ListUtils;
import com.iflytek.utils.download.bean.DownloadInfo;
import com.iflytek.utils.download.bean.DownloadStatus;
import com.iflytek.utils.download.db.DownloadDbController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DownloadCacheHelper {
    public static final String TAG = "DownloadCacheHelper";
    public volatile static DownloadCacheHelper mInstance;
    /**
     * Records by id; every query method reads only this map and never the database.
     */
    public ConcurrentHashMap<String, DownloadInfo> mCacheMap = new ConcurrentHashMap<>();
    public DownloadDbController mDbController;
    /**
     * One worker and an unbounded queue, so database tasks run one at a time in the order they
     * were submitted.
     */
    public ThreadPoolExecutor mThreadPool = new ThreadPoolExecutor(1, 1, 0,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public interface ICacheInitListener {
        void onInitFinish();
    }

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
     * A record can be stored only when it exists and has a non-empty id, because the id is the map
     * key.
     */
    private boolean isLegal(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }

        return !TextUtils.isEmpty(downloadInfo.getId());
    }

    /**
     * The map entry goes at once, and the row is removed later on the worker, after any writes
     * queued earlier for it; a null id makes ConcurrentHashMap.remove throw.
     */
    public void delete(final String id) {
        DebugLog.d(TAG, "delete() id = " + id);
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

        List<String> needDeleteKeys = new ArrayList<>();

        // Removing entries during this loop is allowed because ConcurrentHashMap iterators are
        // weakly consistent and do not throw ConcurrentModificationException.
        for (Map.Entry<String, DownloadInfo> entry : mCacheMap.entrySet()) {
            String key = entry.getKey();
            DownloadInfo value = entry.getValue();

            if (value == null || !type.equals(value.getType())) {
                continue;
            }

            needDeleteKeys.add(key);
            mCacheMap.remove(key);
        }

        // The database delete is queued even when the cache held no entry of this type.
        if (ListUtils.isEmpty(needDeleteKeys)) {
            DebugLog.d(TAG, "deleteByType() no cached match, type = " + type);
        }

        mThreadPool.submit(() -> {
            mDbController.deleteByType(type);
        });


    }

    /**
     * Records load on the worker thread, so the listener is called there too, and queries made
     * before it fires may see only some of the stored records; the listener also fires when the
     * table is empty.
     */
    public void init(final Context context, final ICacheInitListener initListener) {
        DebugLog.d(TAG, "init()");
        mDbController = DownloadDbController.getInstance(context.getApplicationContext());

        mThreadPool.submit(() -> {
            List<DownloadInfo> downloadInfos = mDbController.queryAll();
            if (ListUtils.isEmpty(downloadInfos)) {
                if (initListener != null) {
                    initListener.onInitFinish();
                }
                return;
            }

            for (DownloadInfo downloadInfo : downloadInfos) {
                if (!isLegal(downloadInfo)) {
                    continue;
                }

                if (downloadInfo.getStatus() < DownloadStatus.FINISH.getValue()) {
                    // 对未下载完成的设置为空闲状态
                    downloadInfo.setDownloadStatus(DownloadStatus.IDLE);
                } else {
                    // Statuses at or above FINISH are rebuilt from the stored int value.
                    downloadInfo.setDownloadStatus(DownloadStatus.getDownloadStatus(downloadInfo.getStatus()));
                }

                mCacheMap.put(downloadInfo.getId(), downloadInfo);
            }

            if (initListener != null) {
                initListener.onInitFinish();
            }
        });


    }


    /**
     * Adds or overwrites by id; unlike update, this also stores a record the map did not hold
     * before.
     */
    public void insertOrReplace(final DownloadInfo downloadInfo) {
        DebugLog.d(TAG, "insertOrReplace() downloadInfo = " + downloadInfo);
        if (!isLegal(downloadInfo)) {
            return;
        }

        mCacheMap.put(downloadInfo.getId(), downloadInfo);

        mThreadPool.submit(() -> {
            mDbController.insertOrReplace(downloadInfo);
        });

    }


    /**
     * Returns a new list, so callers can change it without touching the map.
     */
    public List<DownloadInfo> queryAll() {
        DebugLog.d(TAG, "queryAll()");
        List<DownloadInfo> downloadInfos = new ArrayList<>();
        for (Map.Entry<String, DownloadInfo> entry : mCacheMap.entrySet()) {
            DownloadInfo value = entry.getValue();
            if (value == null) {
                continue;
            }

            downloadInfos.add(value);
        }

        return downloadInfos;

    }


    public DownloadInfo queryById(String id) {
        DebugLog.d(TAG, "queryById() id = " + id);
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        return mCacheMap.get(id);

    }


    /**
     * A null or empty type returns null, while a type with no matches returns an empty list.
     */
    public List<DownloadInfo> queryByType(String type) {
        DebugLog.d(TAG, "queryByType() type = " + type);
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        List<DownloadInfo> downloadInfos = new ArrayList<>();
        for (Map.Entry<String, DownloadInfo> entry : mCacheMap.entrySet()) {
            String key = entry.getKey();
            DownloadInfo value = entry.getValue();

            if (value == null || !type.equals(value.getType())) {
                continue;
            }

            downloadInfos.add(value);
        }

        return downloadInfos;

    }


    /**
     * Replaces only a record that is already cached; an unknown id is ignored and nothing is
     * written to the database.
     */
    public void update(final DownloadInfo downloadInfo) {
        DebugLog.d(TAG, "update() downloadInfo =" + downloadInfo);
        if (!isLegal(downloadInfo)) {
            return;
        }

        DownloadInfo oldDownloadInfo = mCacheMap.get(downloadInfo.getId());

        if (oldDownloadInfo == null) {
            return;
        }

        mCacheMap.put(downloadInfo.getId(), downloadInfo);

        mThreadPool.submit(() -> {
            mDbController.update(downloadInfo);
        });

    }


}
