/*
 * Process-wide singleton that runs UploadTask jobs on a single background thread and tracks each
 * one by id in two concurrent maps, one of futures and one of tasks. addUploadTask refuses null
 * tasks and ids already tracked, gives the task the shared HTTP client, resets its stop flag and
 * status, submits it and records both entries. stopUploadTask marks the task stopped, notifies its
 * listener, drops both entries and cancels the future with interruption, while removeTask only
 * drops the entries.
 */
package com.iflytek.base.lib_app.net.upload;

import android.text.TextUtils;

import com.iflytek.base.lib_app.jzapp.Logger;

import okhttp3.OkHttpClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class UploadManager {

    private static final String TAG = "UploadManager";

    /**
     * Volatile so that the double-checked lock in getInstance never hands a partly built instance
     * to another thread.
     */
    private static volatile UploadManager mInstance = null;

    private ExecutorService mExecutor;

    private ConcurrentHashMap<String, Future> mFutureMap;

    private ConcurrentHashMap<String, UploadTask> mUploadTaskMap;

    private OkHttpClient mClient;


    private UploadManager() {
        initData();
        initHttpClient();
    }

    public static UploadManager getInstance() {
        if (mInstance == null) {
            synchronized (UploadManager.class) {
                if (mInstance == null) {
                    mInstance = new UploadManager();
                }
            }
        }
        return mInstance;
    }

    private void initData() {
        // With one worker thread, submitted tasks run one at a time in submission order, and later
        // ones wait in the queue.
        mExecutor = Executors.newSingleThreadExecutor();
        mFutureMap = new ConcurrentHashMap<>();
        mUploadTaskMap = new ConcurrentHashMap<>();
    }

    private void initHttpClient() {
        // 三项超时均设为120秒
        mClient = new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();
    }

    private boolean isTaskExists(UploadTask task) {
        boolean isExist = false;
        // A null task, or one with an empty id, is never reported as existing, so such a task is
        // not treated as a duplicate.
        if (task != null && !TextUtils.isEmpty(task.getId())) {
            if (null != mUploadTaskMap && !mUploadTaskMap.isEmpty()) {
                if (mUploadTaskMap.get(task.getId()) != null) {
                    isExist = true;
                }
            }
        }
        return isExist;
    }

    public boolean addUploadTask(UploadTask task) {
        Logger.d(TAG, "addUploadTask() task = " + task);
        for (Map.Entry<String, UploadTask> entries : mUploadTaskMap.entrySet()) {
            Logger.d(TAG, "addUploadTask() entries0 = " + entries.getKey() + " || " + entries.getValue());
        }
        if (task == null) {
            Logger.d(TAG, "addUploadTask() task is null, do nothing");
            return false;
        }
        if (isTaskExists(task)) {
            Logger.d(TAG, "addUploadTask() task is exists, do nothing");
            return false;
        }
        //do the upload task
        task.setClient(mClient);
        // Clearing the stop flag and resetting the status to IDLE lets a task object that was
        // stopped before be submitted again.
        task.setUserStop(false);
        task.setUploadStatus(UploadStatus.IDLE);
        Future future = mExecutor.submit(task);
        Logger.d(TAG, "addUploadTask() taskId = " + task.getId());

        for (Map.Entry<String, UploadTask> entries : mUploadTaskMap.entrySet()) {
            Logger.d(TAG, "addUploadTask() entries1 = " + entries.getKey() + " || " + entries.getValue());
        }
        // Both maps use the task id as key, so stopUploadTask can find the task and its future
        // together.
        mFutureMap.put(task.getId(), future);
        mUploadTaskMap.put(task.getId(), task);

        for (Map.Entry<String, UploadTask> entries : mUploadTaskMap.entrySet()) {
            Logger.d(TAG, "addUploadTask() entries2 = " + entries.getKey() + " || " + entries.getValue());
        }
        return true;
    }

    public void removeTask(UploadTask task) {
        Logger.d(TAG, "removeTask() task = " + task);
        if (task == null) {
            return;
        }
        removeTask(task.getId());
    }

    public void stopUploadTask(String id) {
        Logger.d(TAG, "stopUploadTask() id = " + id);
        // An id tracked in neither map does nothing.
        UploadTask task = mUploadTaskMap.get(id);
        if (task != null) {
            task.setUploadStatus(UploadStatus.STOP);
            if (task.getListener() != null) {
                task.getListener().onUploadStop(id);
            }
            task.setUserStop(true);
            mUploadTaskMap.remove(id);
        }
        Future future = mFutureMap.get(id);
        if (future != null) {
            // Passing true interrupts the worker thread if the task is running; false is returned
            // when the task has already finished or been cancelled.
            boolean isCancel = future.cancel(true);
            Logger.d(TAG, "stopUploadTask() isCancel = " + isCancel);
            mFutureMap.remove(id);
        }
    }


    /**
     * Only forgets the task: its future is not cancelled, so a queued or running task still runs,
     * and its id can be added again.
     */
    public void removeTask(String id) {
        Logger.d(TAG, "removeTask() taskId = " + id);
        for (Map.Entry<String, UploadTask> entries : mUploadTaskMap.entrySet()) {
            Logger.d(TAG, "removeTask() entries1 = " + entries.getKey() + " || " + entries.getValue());
        }
        mFutureMap.remove(id);
        mUploadTaskMap.remove(id);

        for (Map.Entry<String, UploadTask> entries : mUploadTaskMap.entrySet()) {
            Logger.d(TAG, "removeTask() entries2 = " + entries.getKey() + " || " + entries.getValue());
        }
    }



    public boolean isUploading(UploadTask task) {
        if (task == null) {
            return false;
        }
        // Only UPLOADING counts; a task that was just added is IDLE here until its status changes.
        return task.getUploadStatus() == UploadStatus.UPLOADING;
    }

}
