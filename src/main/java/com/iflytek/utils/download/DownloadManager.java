/*
 * Holds one DownloadTask per download id and reads download records through DownloadCacheHelper.
 * init loads the cache and, once that finishes, creates a task for each stored record, so tasks
 * and records share the same ids. Deletes are passed to the matching task, and ids with no task
 * are ignored.
 */
package com.iflytek.utils.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.iflytek.utils.download.bean.DownloadInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {
    public static final String TAG = "DownloadManager";

    public DownloadCacheHelper mCacheHelper;
    public volatile static DownloadManager mInstance;

    /**
     * Bound to the main looper, so runnables posted through runOnUiThread run on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());


    public ConcurrentHashMap<String, DownloadTask> mDownloadTaskMap = new ConcurrentHashMap<>();


    /**
     * 获取实例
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


    /**
     * Deletes the task of each cached record but keeps its file; records with no task are skipped.
     */
    public void clearAll() {
        List<DownloadInfo> downloadInfos = getAllDownloadInfos();

        for (DownloadInfo downloadInfo : downloadInfos) {
            DownloadTask downloadTask = mDownloadTaskMap.get(downloadInfo.getId());

            if (downloadTask != null) {
                downloadTask.delete(false);
            }

        }

    }

    /**
     * The lock makes the lookup and the insert one step, so concurrent callers with the same id
     * share one task instead of each creating its own.
     */
    public DownloadTask createTask(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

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
        deleteDownload(id, false);
    }


    public List<DownloadInfo> getAllDownloadInfos() {
        return mCacheHelper.queryAll();
    }


    public DownloadInfo getDownloadInfo(String id) {
        return mCacheHelper.queryById(id);
    }


    public ConcurrentHashMap<String, DownloadTask> getDownloadTaskMap() {
        return mDownloadTaskMap;
    }

    public DownloadTask getTask(String id) {
        return mDownloadTaskMap.get(id);
    }


    /**
     * The callback runs on the cache's worker thread, so tasks for stored records exist only after
     * loading ends; a task created earlier through createTask is reused by the callback, not
     * replaced.
     */
    public void init(Context context) {
        mCacheHelper = DownloadCacheHelper.getInstance();
        mCacheHelper.init(context, new DownloadCacheHelper.ICacheInitListener() {
            @Override
            public void onInitFinish() {
                List<DownloadInfo> downloadInfos = getAllDownloadInfos();

                for (DownloadInfo downloadInfo : downloadInfos) {
                    if (downloadInfo == null) {
                        continue;
                    }

                    createTask(downloadInfo.getId());
                }

            }
        });
    }

    public void removeTask(String id) {
        mDownloadTaskMap.remove(id);
    }

    public void runOnUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }


    /**
     * Passes needDeleteFile on to the task's delete; an id with no task does nothing.
     */
    public void deleteDownload(String id, boolean needDeleteFile) {
        DebugLog.d(TAG, "deleteDownload() id = " + id + ", isDeleteFile = " + needDeleteFile);
        DownloadTask task = mDownloadTaskMap.get(id);

        if (task != null) {
            task.delete(needDeleteFile);
        }


    }


}
