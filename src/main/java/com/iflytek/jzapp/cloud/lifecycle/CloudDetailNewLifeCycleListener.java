/*
 * Uploads a list of LocalMedia images one at a time for a project, treating the list as a queue
 * whose head at index 0 is the item in flight. uploadImg stores the list and project id, and
 * startAllTask runs startNextTask on ThreadPoolManager.EXECUTOR. The shared mUploadListener
 * removes the head and starts the next upload on completion or error, so the queue advances only
 * through those callbacks. The upload id stored by notifyUpdateUploadId is passed together with
 * the URL from notifyUpdateAudioPath to the owner's callback. ON_DESTROY of the observed lifecycle
 * drops the callback, then stops and clears the queue on the executor.
 */
package com.iflytek.jzapp.cloud.lifecycle;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.iflytek.base.engine_transfer.db.bean.TransferOrderInfo;
import com.iflytek.base.engine_transfer.interfaces.ITransferUploadListener;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.uploadImg.ImageTransferUploadTask;
import com.iflytek.base.lib_app.jzapp.uploadImg.UploadImageManager;
import com.iflytek.base.lib_app.net.upload.UploadManager;
import com.iflytek.base.lib_app.utils.collection.ListUtils;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.base.lib_app.utils.thread.ThreadPoolManager;
import com.iflytek.jzapp.cloud.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class CloudDetailNewLifeCycleListener implements LifecycleObserver {
    private static final String TAG = "CloudDetailNewLifeCycleListener";
    /**
     * Held by reference, not copied, so removals here and the clear in stopAllTaskReal also change
     * the caller's list; it is null after stopAllTaskReal.
     */
    private List<LocalMedia> mLocalMedias;
    /**
     * Written as the file id of every order built in uploadFile.
     */
    private String mProjectId;
    /**
     * Holds the id from the latest notifyUpdateUploadId; notifyUpdateAudioPath reports whatever
     * was last stored, or null if none has arrived yet.
     */
    private String mObjectId;
    private OnImageUploadCallBack onImageUploadCallBack;

    /**
     * The callback is cleared first, and every use of it checks for null, so listener events
     * arriving after destroy skip the owner's UI.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestry() {
        onImageUploadCallBack = null;
        stopAllTask();
    }

    /**
     * Without network it returns before showLoading, so the owner sees neither showLoading nor
     * dissmissLoading for this call.
     */
    public void startAllTask() {
        if (!NetWorkUtils.isNetWorking()) {
            Logger.d(TAG, "startAllTask() no net");
            return;
        }
        if (onImageUploadCallBack != null) {
            onImageUploadCallBack.showLoading();
        }
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "startAllTask() run");
                startNextTask();
            }
        });
    }

    /**
     * Replaces the queue and project id, then starts the upload run.
     */
    public void uploadImg(ArrayList<LocalMedia> mLocalMedias, String id) {
        this.mLocalMedias = mLocalMedias;
        this.mProjectId = id;
        startAllTask();
    }

    /**
     * An empty or null queue ends the run and dismisses the loading. Otherwise the head is
     * uploaded but not removed; removal happens in the listener or in uploadFile when offline.
     */
    private void startNextTask() {
        if (ListUtils.isEmpty(mLocalMedias)) {
            Logger.d(TAG, "startNextTask() not task, do nothing");
            if (onImageUploadCallBack != null) {
                onImageUploadCallBack.dissmissLoading();
            }
            return;
        }

        //获取第一个任务
        LocalMedia uploadInfo = mLocalMedias.get(0);
        startTaskReal(uploadInfo);
    }

    /**
     * 启动任务
     *
     * @param uploadInfo
     */
    private void startTaskReal(LocalMedia uploadInfo) {
        Logger.d(TAG, "startTaskReal() uploadInfo = " + uploadInfo);

        if (uploadInfo == null) {
            Logger.d(TAG, "startTaskReal() uploadInfo is null");
            startNextTask();
        } else {
            uploadFile(uploadInfo);
        }
    }

    /**
     * Runs on the same executor as startAllTask.
     */
    public void stopAllTask() {
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                stopAllTaskReal();
            }
        });
    }

    /**
     * Each task is stopped by the media id as a string, built the same way as the record id in
     * uploadFile; nulling the queue afterwards makes later startNextTask calls see it as empty.
     */
    private void stopAllTaskReal() {
        if (mLocalMedias == null || mLocalMedias.isEmpty()) {
            Logger.d(TAG, "stopAllTaskReal() mUploadWaitOrderList is null, do nothing");
            return;
        }

        for (LocalMedia localMedia : mLocalMedias) {
            if (localMedia == null) {
                continue;
            }
            UploadManager.getInstance().stopUploadTask(localMedia.getId() + "");
        }

        mLocalMedias.clear();
        mLocalMedias = null;

        Logger.d(TAG, "stopAllTaskReal() end");
    }

    /**
     * Fills the order for the head item: the current user id, the media id as record id, the file
     * name as order name, and the project id as file id.
     */
    private void uploadFile(LocalMedia uploadInfo) {
        TransferOrderInfo uploadOrderInfo = new TransferOrderInfo();
        uploadOrderInfo.setUserId(JZHelp.getInstance().getUserId());
        uploadOrderInfo.setRecordId(uploadInfo.getId() + "");
        uploadOrderInfo.setOrderName(uploadInfo.getFileName());
        uploadOrderInfo.setFileId(mProjectId);

        String filePath = uploadInfo.getRealPath();
        Logger.d(TAG, "uploadFile() uploadInfo = " + uploadOrderInfo);
        // When offline here, the head is dropped and the chain recurses. With 3 queued items, each
        // one hits this check in turn until the queue is empty, and then dissmissLoading runs.
        if (!NetWorkUtils.isNetWorking()) {
            Logger.d(TAG, "uploadFile() is not net working, start next task");
            if (!ListUtils.isEmpty(mLocalMedias)) {
                mLocalMedias.remove(0);
            }
            startNextTask();
            return;
        }
        // The task reports back through mUploadListener, which drives the rest of the queue.
        ImageTransferUploadTask imageTransferUploadTask = new ImageTransferUploadTask(filePath, 0, 0, uploadOrderInfo, mUploadListener);
        UploadImageManager.getInstance().addUploadTask(imageTransferUploadTask);
    }

    /**
     * One listener serves every task. It never matches task ids against the head; it always
     * removes index 0.
     */
    private ITransferUploadListener mUploadListener = new ITransferUploadListener() {

        @Override
        public void notifyUpdateAudioPath(String audioPath, String uploadTaskId) {
            Logger.e(TAG, "notifyUpdateAudioPath() audioPath = " + audioPath + ", uploadTaskId = " + uploadTaskId);
            if (!TextUtils.isEmpty(audioPath) && onImageUploadCallBack != null) {
                onImageUploadCallBack.imageUploadUrl(mObjectId, audioPath);
            }
        }

        @Override
        public void notifyUpdateUploadId(String uploadId, String uploadTaskId) {
            Logger.d(TAG, "notifyUpdateUploadId() uploadId = " + uploadId + ", uploadTaskId = " + uploadTaskId);
            mObjectId = uploadId;
        }

        @Override
        public void onUploadComplete(String responseBody, String uploadTask) {
            Logger.d(TAG, "onUploadComplete() responseBody = " + responseBody + ", uploadTask = " + uploadTask);
            // The head is removed before the next start. Both branches below call startNextTask,
            // so an empty task id makes no difference.
            if (!ListUtils.isEmpty(mLocalMedias)) {
                mLocalMedias.remove(0);
            }
            if (TextUtils.isEmpty(uploadTask)) {
                startNextTask();
                return;
            }

            //启动下一条任务
            startNextTask();
        }

        @Override
        public void onUploadCompleteAndPrivateType(String uploadTaskId, int privateType) {
        }

        @Override
        public void onUploadError(int errCode, String errorDesc, Throwable throwable, String orderInfoId) {
            Logger.d(TAG, "onUploadError() errorCode = " + errCode + ", errorDes = " + errorDesc + ", uploadTaskId = " + orderInfoId);
            if (!ListUtils.isEmpty(mLocalMedias)) {
                mLocalMedias.remove(0);
            }
            // this error code stops the queue
            if (errCode == 300018) {
                return;
            }
            //启动下一条任务
            startNextTask();
        }

        @Override
        public void onUploadProgress(long currentSize, long totalSize, String uploadTaskId) {
            Logger.d(TAG, "onUploadProgress() uploadedSize = " + currentSize + ", totalSize = " + totalSize + ", uploadTask = " + uploadTaskId);
        }

        @Override
        public void onUploadStart(String taskId) {
            Logger.d(TAG, "onUploadStart() uploadTaskId = " + taskId);
        }

        @Override
        public void onUploadStop(String taskId) {
            Logger.d(TAG, "onUploadStop() uploadTaskId = " + taskId);
        }
    };

    /**
     * showLoading is called when a run starts with network, dissmissLoading when the queue runs
     * empty, and imageUploadUrl with the stored upload id and the uploaded path.
     */
    public interface OnImageUploadCallBack {

        void imageUploadUrl(String oss, String url);

        void showLoading();

        void dissmissLoading();
    }

    /**
     * Set this before uploadImg to receive showLoading. ON_DESTROY clears it.
     */
    public void setOnImageUploadCallBack(OnImageUploadCallBack onImageUploadCallBack) {
        this.onImageUploadCallBack = onImageUploadCallBack;
    }


}
