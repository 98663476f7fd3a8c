/*
 * Singleton front end that keeps one DownloadTask per id and reads download records from
 * DownloadCacheHelper. init starts the cache load and, once it finishes, creates a task for every
 * cached record. Record queries go straight to the cache helper, while deletions are forwarded to
 * the task for that id. Because mCacheHelper is set only in init, record queries and clearAll need
 * init to have been called first. A main-looper Handler lets callers post work onto the UI thread.
 */
package com.iflytek.base.lib_app.net.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.download.bean.DownloadInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static volatile DownloadManager mInstance;

    private Handler mHandler;
    private ConcurrentHashMap<String, DownloadTask> mDownloadTaskMap;
    private DownloadCacheHelper mCacheHelper;

    private DownloadManager() {
        mDownloadTaskMap = new ConcurrentHashMap<>();
        mHandler = new Handler(Looper.getMainLooper());
    }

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
     * Deletes only those tasks whose ids also appear in the cache, passing false so files are
     * kept. Tasks with no cached record are left alone.
     */
    public void clearAll() {
        List<DownloadInfo> allDownloadInfos = getAllDownloadInfos();
        for (DownloadInfo downloadInfo : allDownloadInfos) {
            DownloadTask task = mDownloadTaskMap.get(downloadInfo.getId());
            if (task != null) {
                task.delete(false);
            }
        }
    }

    /**
     * Synchronized so that two threads asking for the same new id share one task, since the
     * get-then-put pair is not atomic on its own. An empty id yields null.
     */
    public synchronized DownloadTask createTask(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        DownloadTask task = mDownloadTaskMap.get(id);
        if (task == null) {
            task = new DownloadTask(id);
            mDownloadTaskMap.put(id, task);
        }
        return task;
    }

    public void deleteDownload(String id) {
        deleteDownload(id, false);
    }

    public void init(Context context) {
        mCacheHelper = DownloadCacheHelper.getInstance();
        mCacheHelper.init(context, new DownloadCacheHelper.ICacheInitListener() {
            @Override
            public void onInitFinish() {
                // Runs on the cache helper's worker thread after loading, so createTask is called
                // from there; its synchronization allows this.
                List<DownloadInfo> downloadInfoList = getAllDownloadInfos();
                for (DownloadInfo downloadInfo : downloadInfoList) {
                    if (downloadInfo == null) {
                        continue;
                    }

                    createTask(downloadInfo.getId());
                }
            }
        });
    }

    /**
     * 删除下载任务
     *
     * @param id           任务ID
     * @param isDeleteFile 是否删除文件
     */
    public void deleteDownload(String id, boolean isDeleteFile) {
        Logger.d(TAG, "deleteDownload() id = " + id + ", isDeleteFile = " + isDeleteFile);
        DownloadTask downloadTask = mDownloadTaskMap.get(id);
        // An unknown id is a silent no-op.
        if (downloadTask == null) {
            return;
        }
        downloadTask.delete(isDeleteFile);
    }

    /**
     * 获取所有下载任务的信息
     *
     * @return DownloadInfo列表
     */
    public List<DownloadInfo> getAllDownloadInfos() {
        return mCacheHelper.queryAll();
    }

    /**
     * 根据任务ID获取下载任务信息
     *
     * @param id ID
     * @return DownloadInfo
     */
    public DownloadInfo getDownloadInfo(String id) {
        return mCacheHelper.queryById(id);
    }

    /**
     * Returns the live map, so changes made through it act on this manager directly.
     */
    public ConcurrentHashMap<String, DownloadTask> getDownloadTaskMap() {
        return mDownloadTaskMap;
    }

    /**
     * 根据任务ID获取下载任务对象
     *
     * @param id ID
     * @return DownloadTask
     */
    public DownloadTask getTask(String id) {
        return mDownloadTaskMap.get(id);
    }

    /**
     * Drops the task from the map only; the cached record is not touched.
     */
    public void removeTask(String id) {
        mDownloadTaskMap.remove(id);
    }

    public void runOnUiThread(Runnable runnable) {
        // Always posts, so the runnable runs later on the main thread even when the caller is
        // already on it.
        mHandler.post(runnable);
    }
}
