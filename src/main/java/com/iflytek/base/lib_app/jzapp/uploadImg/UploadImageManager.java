package com.iflytek.base.lib_app.jzapp.uploadImg;

import android.text.TextUtils;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.upload.UploadStatus;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Queues the image uploads of the note editor on one worker thread, one after another, and
 * tracks them by task id; a task removes itself when it ends.
 */
public class UploadImageManager {

    private static final String TAG = "UploadImageManager";

    private static volatile UploadImageManager mInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final ConcurrentHashMap<String, Future<?>> mFutureMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, UploadImageTask> mUploadTaskMap = new ConcurrentHashMap<>();
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build();

    private UploadImageManager() {
    }

    public static UploadImageManager getInstance() {
        if (mInstance == null) {
            synchronized (UploadImageManager.class) {
                if (mInstance == null) {
                    mInstance = new UploadImageManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Queues the task; a task whose id is still queued or running is refused.
     */
    public boolean addUploadTask(UploadImageTask task) {
        Logger.d(TAG, "addUploadTask() task = " + task);
        if (task == null) {
            return false;
        }
        String id = task.getId();
        if (!TextUtils.isEmpty(id) && mUploadTaskMap.containsKey(id)) {
            Logger.d(TAG, "addUploadTask() task is exists, do nothing");
            return false;
        }
        task.setClient(mClient);
        task.setUserStop(false);
        task.setUploadStatus(UploadStatus.IDLE);
        if (!TextUtils.isEmpty(id)) {
            mUploadTaskMap.put(id, task);
        }
        Future<?> future = mExecutor.submit(task);
        if (!TextUtils.isEmpty(id) && mUploadTaskMap.get(id) == task) {
            mFutureMap.put(id, future);
        }
        return true;
    }

    /**
     * Drops the task's bookkeeping (it has ended); the same id may be queued again afterwards.
     */
    public void removeTask(UploadImageTask task) {
        Logger.d(TAG, "removeTask() task = " + task);
        if (task == null || TextUtils.isEmpty(task.getId())) {
            return;
        }
        if (mUploadTaskMap.remove(task.getId(), task)) {
            mFutureMap.remove(task.getId());
        }
    }
}
