/*
 * Process-wide registry that runs upload tasks on one background thread and tracks each by id in
 * two concurrent maps, one holding the task and one holding the Future returned on submission.
 * addUploadTask prepares a task (shared client, cleared stop flag, idle status), submits it and
 * records it. stopUploadTask marks the task stopped, notifies its listener and cancels its Future.
 * removeTask only forgets both entries. Because the executor has a single thread, tasks run one
 * after another in submission order, and a queued task waits until every earlier one has finished.
 */
package com.elsavia.sdk.lib_app.net.upload;

import android.text.TextUtils;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import j.w;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class UploadManager {

  public static final String TAG = "UploadManager";
  // 单例
  public static volatile UploadManager mInstance;
  // 线程池
  public ExecutorService mExecutor;
  // key = 任务id, value = Future
  public ConcurrentHashMap<String, Future> mFutureMap;
  // key = 任务id, value = 任务
  public ConcurrentHashMap<String, UploadTask> mUploadTaskMap;
  // OkHttpClient对象
  public w mClient;

  /**
   * Double-checked locking on the volatile field creates the shared instance lazily, and at most
   * once across threads.
   */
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

  public UploadManager() {
    initData();
    initHttpClient();
  }

  private void initData() {
    // 生成一个单线程的线程池
    mExecutor = Executors.newSingleThreadExecutor();
    // 存储任务id和future对象
    mFutureMap = new ConcurrentHashMap<>();
    mUploadTaskMap = new ConcurrentHashMap<>();
  }

  private void initHttpClient() {
    w.a builder = new w.a();
    // The builder gets three settings of 120 seconds, and the resulting client is shared by every
    // task added.
    builder.a(120, TimeUnit.SECONDS);
    builder.b(120, TimeUnit.SECONDS);
    builder.c(120, TimeUnit.SECONDS);
    mClient = builder.a();
  }

  private boolean isTaskExists(UploadTask task) {
    if (task == null || TextUtils.isEmpty(task.getId())) {
      return false;
    }

    if (mUploadTaskMap == null || mUploadTaskMap.isEmpty()) {
      return false;
    }
    // A task is found only by its id, and a task with an empty id is never seen as a duplicate.
    return mUploadTaskMap.get(task.getId()) != null;
  }

  public boolean addUploadTask(UploadTask task) {
    DebugLog.d(TAG, "addUploadTask() task = " + task);
    for (Map.Entry<String, UploadTask> entries : mUploadTaskMap.entrySet()) {
      DebugLog.d(TAG, "addUploadTask() entries0 = " +entries.getKey() + " || " + entries.getValue());
    }

    if (task == null) {
      DebugLog.d(TAG, "addUploadTask() task is null, do nothing");
      return false;
    }

    if (isTaskExists(task)) {
      // 任务已存在, 直接返回
      DebugLog.d(TAG, "addUploadTask() task is exists, do nothing");
      return false;
    }
    // The task gets the manager's client, and its stop flag and status are reset before
    // submission. A task object that was stopped earlier can therefore be added again once its
    // entry has been removed.
    task.setClient(mClient);
    // 重置userStop为false
    task.setUserStop(false);
    // 设置状态为空闲
    task.setUploadStatus(UploadStatus.IDLE);
    Future future = mExecutor.submit(task);
    DebugLog.d(TAG, "addUploadTask() taskId = " + task.getId());
    for (Map.Entry<String, UploadTask> entries : mUploadTaskMap.entrySet()) {
      DebugLog.d(TAG, "addUploadTask() entries1 = " +entries.getKey() + " || " + entries.getValue());
    }
    // The Future is stored under the task id so that stopUploadTask can cancel it later.
    mFutureMap.put(task.getId(), future);
    mUploadTaskMap.put(task.getId(), task);
    for (Map.Entry<String, UploadTask> entries : mUploadTaskMap.entrySet()) {
      DebugLog.d(TAG, "addUploadTask() entries2 = " +entries.getKey() + " || " + entries.getValue());
    }
    return true;
  }

  public boolean isUploading(UploadTask task) {
    if (task == null) {
      return false;
    }

    // Reads only the status the task itself holds, without consulting the maps, so a task that was
    // never added can still count as uploading.
    return task.getUploadStatus() == UploadStatus.UPLOADING;
  }

  /**
   * A null task is ignored; otherwise removal goes by id.
   */
  public void removeTask(UploadTask task) {
    DebugLog.d(TAG, "removeTask() task = " + task);
    if (task == null) {
      return;
    }

    removeTask(task.getId());
  }

  /**
   * Each map is handled on its own terms. The listener is notified and the user-stop flag is set
   * only if the task is still registered, and the Future is cancelled with interruption only if
   * one is recorded. A cancelled task that was still queued never runs.
   */
  public void stopUploadTask(String taskId) {
    DebugLog.d(TAG, "stopUploadTask() id = " + taskId);
    UploadTask task = mUploadTaskMap.get(taskId);
    if (task != null) {
      task.setUploadStatus(UploadStatus.STOP);
      if (task.getListener() != null) {
        task.getListener().onUploadStop(taskId);
      }
      task.setUserStop(true);
      mUploadTaskMap.remove(taskId);
    }
    Future future = mFutureMap.get(taskId);
    if (future != null) {
      DebugLog.d(TAG, "stopUploadTask() isCancel = " + future.cancel(true));
      mFutureMap.remove(taskId);
    }
  }

  /**
   * Drops only the bookkeeping: the Future is not cancelled, so the task keeps running, or stays
   * queued, as before.
   */
  public void removeTask(String taskId) {
    DebugLog.d(TAG, "removeTask() taskId = " + taskId);

    for (Map.Entry<String, UploadTask> entries : mUploadTaskMap.entrySet()) {
      DebugLog.d(TAG, "removeTask() entries1 = " +entries.getKey() + " || " + entries.getValue());
    }
    mFutureMap.remove(taskId);
    mUploadTaskMap.remove(taskId);
    for (Map.Entry<String, UploadTask> entries : mUploadTaskMap.entrySet()) {
      DebugLog.d(TAG, "removeTask() entries2 = " +entries.getKey() + " || " + entries.getValue());
    }
  }
}
