/*
 * Keeps download records in two layers: an in-memory ConcurrentHashMap keyed by record id that
 * answers every query, and a database controller to which each write is mirrored. Writes change
 * the map at once on the calling thread and queue the matching database call on a single worker
 * thread, so database operations run one at a time in submission order. init must be called first,
 * because it sets the database controller used by every queued task and loads stored records into
 * the map before notifying a listener. Records without an id are rejected by insertOrReplace and
 * update and are skipped when loading.
 */
package com.iflytek.base.lib_app.net.download;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.download.bean.DownloadInfo;
import com.iflytek.base.lib_app.net.download.bean.DownloadStatus;
import com.iflytek.base.lib_app.net.download.db.DownloadDbController;
import com.iflytek.base.lib_app.utils.collection.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * 数据库缓存处理类，使用线程池进行增、删、改、查的操作，
 * 为了保证数据的正确性，对数据进行缓存处理，
 * 该类也有两个等级的缓存，一级缓存是通过
 * ConcurrentHashMap的方式存放数据，二级缓存是对DB的缓存，
 * 每次对数据操作都会同时操作这两级缓存
 * </p>
 * */

public final class DownloadCacheHelper {
    private static final String TAG = "DownloadCacheHelper";
    private static volatile DownloadCacheHelper mInstance;

    /**
     * 数据执行线程池
     */
    private ThreadPoolExecutor mThreadPool;

    /**
     * 一级缓存，使用内存存在的方式，增加处理速度
     */
    private ConcurrentHashMap<String, DownloadInfo> mCacheMap;

    /**
     * 二级缓存，使用DB存储数据
     */
    private DownloadDbController mDbController;

    private DownloadCacheHelper() {
        mCacheMap = new ConcurrentHashMap<>();
        // One core thread, one maximum thread and an unbounded queue make this a serial executor:
        // submissions are not rejected, and they run strictly in order.
        mThreadPool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }

    /**
     * Double-checked lazy singleton. The volatile field makes the fully built instance visible to
     * other threads.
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

    public void delete(String id) {
        Logger.d(TAG, "delete() id = " + id);
        // The map entry goes away immediately, so queries stop returning the record before the
        // worker deletes the database row.
        mCacheMap.remove(id);
        mThreadPool.submit(() -> {
            mDbController.delete(id);
        });
    }

    public void deleteByType(String type) {
        Logger.d(TAG, "deleteByType() type = " + type);
        if (TextUtils.isEmpty(type)) {
            return;
        }
        List<String> idList = new ArrayList<>();
        Set<Map.Entry<String, DownloadInfo>> entries = mCacheMap.entrySet();
        for (Map.Entry<String, DownloadInfo> entry : entries) {
            String id = entry.getKey();
            DownloadInfo downloadInfo = entry.getValue();
            if (downloadInfo != null && type.equals(downloadInfo.getType())) {
                idList.add(id);
                // Removing entries while iterating is allowed here, because ConcurrentHashMap
                // iterators are weakly consistent and do not throw
                // ConcurrentModificationException.
                mCacheMap.remove(id);
            }
        }

        // The DB deleteByType is queued even when the cache held no match.
        if (ListUtils.isEmpty(idList)) {
            Logger.d(TAG, "deleteByType() no cached match, type = " + type);
        }

        mThreadPool.submit(() -> {
            mDbController.deleteByType(type);
        });
    }

    public void init(Context context, ICacheInitListener listener) {
        Logger.d(TAG, "init()");
        // The controller is assigned synchronously, before the load task is queued, so every task
        // queued later finds it set.
        mDbController = DownloadDbController.getInstance(context.getApplicationContext());
        mThreadPool.submit(() -> {
            List<DownloadInfo> downloadInfoList = mDbController.queryAll();
            if (ListUtils.isEmpty(downloadInfoList)) {
                if (listener != null) {
                    listener.onInitFinish();
                }
                return;
            }

            for (DownloadInfo downloadInfo : downloadInfoList) {
                if (!isLegal(downloadInfo)) {
                    continue;
                }

                int status = downloadInfo.getStatus();
                // Any stored status whose value is below FINISH's value is reset to IDLE. FINISH
                // and higher values are mapped back through DownloadStatus.getDownloadStatus.
                if (status < DownloadStatus.FINISH.getValue()) {
                    downloadInfo.setDownloadStatus(DownloadStatus.IDLE);
                } else {
                    downloadInfo.setDownloadStatus(DownloadStatus.getDownloadStatus(status));
                }

                mCacheMap.put(downloadInfo.getId(), downloadInfo);
            }

            // The listener runs on the worker thread, not the caller's thread, both here and on
            // the empty-database path above.
            if (listener != null) {
                listener.onInitFinish();
            }
        });
    }

    public void insertOrReplace(DownloadInfo downloadInfo) {
        Logger.d(TAG, "insertOrReplace() downloadInfo = " + downloadInfo);
        if (!isLegal(downloadInfo)) {
            return;
        }
        // The same object goes into the map and into the database task, so later changes to it by
        // the caller show in the cache at once.
        mCacheMap.put(downloadInfo.getId(), downloadInfo);
        mThreadPool.submit(() -> {
            mDbController.insertOrReplace(downloadInfo);
        });
    }

    public List<DownloadInfo> queryAll() {
        Logger.d(TAG, "queryAll()");
        // Returns a new list whose elements are the cached objects themselves, not copies. The
        // order follows the map's iteration order, not insertion order.
        List<DownloadInfo> list = new ArrayList<>();
        for (Map.Entry<String, DownloadInfo> entry : mCacheMap.entrySet()) {
            DownloadInfo downloadInfo = entry.getValue();
            if (downloadInfo != null) {
                list.add(downloadInfo);
            }
        }
        return list;
    }

    public DownloadInfo queryById(String id) {
        Logger.d(TAG, "queryById() id = " + id);
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return mCacheMap.get(id);
    }

    public List<DownloadInfo> queryByType(String type) {
        Logger.d(TAG, "queryByType() type = " + type);
        // An empty type gives null, while a type with no matching records gives an empty list, so
        // callers must handle both.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        List<DownloadInfo> downloadInfoList = new ArrayList<>();
        Set<Map.Entry<String, DownloadInfo>> entries = mCacheMap.entrySet();
        for (Map.Entry<String, DownloadInfo> entry : entries) {
            String id = entry.getKey();
            DownloadInfo downloadInfo = entry.getValue();
            if (downloadInfo != null && type.equals(downloadInfo.getType())) {
                downloadInfoList.add(downloadInfo);
            }
        }
        return downloadInfoList;
    }

    public void update(DownloadInfo downloadInfo) {
        Logger.d(TAG, "update() downloadInfo =" + downloadInfo);
        if (!isLegal(downloadInfo)) {
            return;
        }

        // Only records already in the map are updated. An unknown id is ignored rather than
        // inserted, both in memory and in the database.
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
     * A record counts as legal when it is non-null and has a non-empty id, since the id is the map
     * key.
     */
    private boolean isLegal(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }

        return !TextUtils.isEmpty(downloadInfo.getId());
    }

    /**
     * Callback fired once the startup load from the database is done; it runs on the worker
     * thread.
     */
    public interface ICacheInitListener {
        public void onInitFinish();
    }
}
