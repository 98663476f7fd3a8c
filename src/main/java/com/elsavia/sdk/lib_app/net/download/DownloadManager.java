/*
 * Keeps one DownloadTask per download id and ties the tasks to the records held by
 * DownloadCacheHelper. init binds the cache helper and, once the cache has loaded, creates a task
 * for each cached record. Task lookups and deletions go through mDownloadTaskMap, while record
 * queries go to the cache helper. init must be called before getAllDownloadInfos, getDownloadInfo
 * or clearAll, because all three use mCacheHelper.
 */
package com.elsavia.sdk.lib_app.net.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elsavia.sdk.lib_app.databases.bean.DownloadInfo;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载的管理类，包括管理每一个下载进程单元
 */
public class DownloadManager {

    public static final String TAG = "DownloadManager";
    public Handler mHandler;   // 主线程的Handler
    public static volatile DownloadManager mInstance;
    public ConcurrentHashMap<String, DownloadTask> mDownloadTaskMap = new ConcurrentHashMap<>();
    public DownloadCacheHelper mCacheHelper;

    public DownloadManager() {
        // The Handler is bound to the main looper, so runnables posted through runOnUiThread run
        // on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked locking on the class with a volatile field, the same pattern
     * DownloadCacheHelper uses.
     */
    public static DownloadManager getInstance() {
        if (mInstance == null) {
            synchronized (DownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new DownloadManager();
                }
            }
        }
        return mInstance;
    }

    public void clearAll() {
        // Walks the cached records rather than the task map, so a task whose id has no cached
        // record is not deleted, and a record with no task is skipped.
        for (DownloadInfo downloadInfo : getAllDownloadInfos()) {
            DownloadTask downloadTask = mDownloadTaskMap.get(downloadInfo.getId());
            if (downloadTask != null) {
                downloadTask.delete(false);
            }
        }
    }

    /**
     * 根据下载的基础信息创建下载任务
     *
     * @param id id
     *
     * @return DownloadTask
     */
    public DownloadTask createTask(final String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        // The get-then-put sits in a synchronized block, so two callers asking for the same id
        // receive the same task instead of two separate ones.
        synchronized (this) {
            DownloadTask task = mDownloadTaskMap.get(id);
            if (task == null) {
                task = new DownloadTask(id);
                mDownloadTaskMap.put(id, task);
            }

            return task;
        }
    }

    public void deleteDownload(String id) {
        // Passes false, so the single-argument form never asks the task to delete the file.
        deleteDownload(id, false);
    }

    /**
     * 删除数据库中数据和沙盒的文件
     *
     * @param id           id
     * @param isDeleteFile 是否删除文件
     */
    public void deleteDownload(final String id, boolean isDeleteFile) {
        DebugLog.d(TAG, "deleteDownload() id = " + id + ", isDeleteFile = " + isDeleteFile);
        DownloadTask task = mDownloadTaskMap.get(id);
        // An id with no task does nothing.
        if (task != null) {
            task.delete(isDeleteFile);
        }
    }

    /**
     * 获得所有下载的信息
     *
     * @return List<DownloadInfo>
     */
    public List<DownloadInfo> getAllDownloadInfos() {
        return mCacheHelper.queryAll();
    }

    public DownloadInfo getDownloadInfo(String downloadId) {
        return mCacheHelper.queryById(downloadId);
    }

    public ConcurrentHashMap<String, DownloadTask> getDownloadTaskMap() {
        return mDownloadTaskMap;
    }

    /**
     * 获得下载任务
     *
     * @param downloadId id
     *
     * @return DownloadTask
     */
    public DownloadTask getTask(String downloadId) {
        return mDownloadTaskMap.get(downloadId);
    }

    public void init(Context context) {
        mCacheHelper = DownloadCacheHelper.getInstance();
        // The listener runs on DownloadCacheHelper's executor thread, so tasks for stored records
        // are created there after loading, not during this call.
        mCacheHelper.init(context, new DownloadCacheHelper.ICacheInitListener() {

            @Override
            public void onInitFinish() {
                List<DownloadInfo> downloadInfos = getAllDownloadInfos();
                for (DownloadInfo info : downloadInfos) {
                    if (info == null) {
                        continue;
                    }

                    createTask(info.getId());
                }
            }
        });
    }

    public void removeTask(String id) {
        // Only drops the task from the map; the cached record is left unchanged.
        mDownloadTaskMap.remove(id);
    }

    public void runOnUiThread(Runnable runnable) {
        // Always posts, even when called on the main thread, so the runnable runs later rather
        // than inline.
        mHandler.post(runnable);
    }
}
