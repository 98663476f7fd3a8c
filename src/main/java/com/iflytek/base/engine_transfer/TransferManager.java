/*
 * Queues recorded audio for cloud transcription: tasks are uploaded one at a time, a server order
 * is created for each upload, and the server is polled for results that are saved as text files.
 * Tasks are TransferOrderInfo objects held in three lists (waiting to upload, failed or paused,
 * waiting for a result), and status changes are written through TransferDbHelper so
 * refreshTaskList can rebuild the lists per user. The upload chain runs startAllTask,
 * startNextTask, startTaskReal, uploadFile, the upload listener and createOrder, which hands
 * control back to startNextTask. Listener events are posted to MyHandler, and init must complete
 * before tasks are added.
 */
package com.iflytek.base.engine_transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.base.engine_cloud.entities.FileInfo;
import com.iflytek.base.engine_cloud.manager.ITaskStatusListener;
import com.iflytek.base.engine_transfer.constant.TransferErrorCode;
import com.iflytek.base.engine_transfer.constant.TransferFastStatus;
import com.iflytek.base.engine_transfer.constant.TransferOrderStatus;
import com.iflytek.base.engine_transfer.db.TransferDbHelper;
import com.iflytek.base.engine_transfer.db.bean.TransferOrderInfo;
import com.iflytek.base.engine_transfer.entities.HandleMessage;
import com.iflytek.base.engine_transfer.interfaces.ITransferListener;
import com.iflytek.base.engine_transfer.interfaces.ITransferUploadListener;
import com.iflytek.base.engine_transfer.request.RequestOrderCreateHelper;
import com.iflytek.base.engine_transfer.request.RequestOrderQueryHelper;
import com.iflytek.base.engine_transfer.request.RequestOrderQuickenHelper;
import com.iflytek.base.engine_transfer.request.RequestOrderResultHelper;
import com.iflytek.base.engine_transfer.role.TransferRoleManager;
import com.iflytek.base.engine_transfer.utils.TransferOrderInfoUtils;
import com.iflytek.base.engine_transfer.utils.TransferSaveUtils;
import com.iflytek.base.engine_transfer.utils.TransferUtils;
import com.iflytek.base.lib_app.constant.RecordConstant;
import com.iflytek.base.lib_app.interfaces.IActionListener;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.domain.TransferOrderCreateBean;
import com.iflytek.base.lib_app.net.domain.TransferOrderQueryBean;
import com.iflytek.base.lib_app.net.domain.TransferOrderResultsBean;
import com.iflytek.base.lib_app.net.upload.UploadManager;
import com.iflytek.base.lib_app.net.upload.exception.UploadErrorCode;
import com.iflytek.base.lib_app.utils.FileUtils;
import com.iflytek.base.lib_app.utils.collection.ListUtils;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.base.lib_app.utils.thread.ThreadPoolManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <pre>
 *     Description：转写任务管理器
 * </pre>
 */
public class TransferManager {
    private static final String TAG = "TransferManager";

    // region 常量
    private static final int MSG_NOTIFY_INIT_SUCCESS = 11;
    /**
     * Message what codes for MyHandler, each with a fixed payload: progress, status, fast status,
     * top and private-type codes carry the record id in obj, plus a number in arg1 where one
     * applies. The error and common result codes carry a HandleMessage, and the time code carries
     * a TransferOrderInfo.
     */
    private static final int MSG_NOTIFY_UPLOAD_PROGRESS = 12;
    private static final int MSG_NOTIFY_STATUS_CHANGE = 13;
    private static final int MSG_NOTIFY_RESULT_FAST = 14;
    private static final int MSG_NOTIFY_TOP_SUCCESS = 15;
    private static final int MSG_NOTIFY_ERROR = 16;
    private static final int MSG_NOTIFY_UPLOAD_COMPLETE_PRIVATE_TYPE = 17;
    private static final int MSG_NOTIFY_TIME=18;
    private static final int MSG_NOTIFY_COMMON_SUCCESS = 21;
    private static final int MSG_NOTIFY_COMMON_ERROR = 22;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    private static volatile TransferManager mInstance;
    /**
     * Static hand-off from addTransferTask to MyHandler: set to the record just added, then
     * consumed and cleared by the next MSG_NOTIFY_COMMON_SUCCESS with a listener, or cleared by
     * MSG_NOTIFY_COMMON_ERROR.
     */
    private static FileInfo mPresentFileInfo;

    private Context mContext;

    /**
     * Filled lazily by sortNeedUploadList with a rank per list status; a higher rank sorts earlier
     * in the upload queue.
     */
    private HashMap<Integer, Integer> mSortStatusMap = new HashMap<>();
    /**
     * Receives UploadManager callbacks for the task built in uploadFile. The task id passed back
     * is matched against record ids in mUploadWaitOrderList, so a task that has left that list
     * meanwhile is not found by these lookups.
     */
    private ITransferUploadListener mUploadListener = new ITransferUploadListener() {
        @Override
        public void notifyUpdateAudioPath(String audioPath, String uploadTaskId) {
            Logger.d(TAG, "notifyUpdateAudioPath() " +
                    "audioPath = " + audioPath + ", uploadTaskId = " + uploadTaskId);

            if (TextUtils.isEmpty(uploadTaskId)) {
                return;
            }

            // The audio path reported by the uploader is stored as the order's audio id, both on
            // the queued object and in its database row.
            TransferOrderInfo waitOrderInfo = getUploadWaitOrderInfo(uploadTaskId);
            if (null == waitOrderInfo) {
                Logger.d(TAG, "notifyUpdateAudioPath() info is null, do nothing");
                return;
            }

            updateAudioPath(waitOrderInfo, audioPath);
        }

        @Override
        public void notifyUpdateUploadId(String uploadId, String uploadTaskId) {
            Logger.d(TAG, "notifyUpdateUploadId() " +
                    "uploadId = " + uploadId + ", uploadTaskId = " + uploadTaskId);

            if (TextUtils.isEmpty(uploadTaskId)) {
                return;
            }

            TransferOrderInfo waitOrderInfo = getUploadWaitOrderInfo(uploadTaskId);
            if (null == waitOrderInfo) {
                Logger.d(TAG, "notifyUpdateUploadId() info is null, do nothing");
                return;
            }

            // The upload id is stored as the order's file id; resetOrderInfo clears it again when
            // a finished record is added anew.
            updateUploadId(waitOrderInfo, uploadId);
        }

        @Override
        public void onUploadComplete(String responseBody, String uploadTask) {
            Logger.d(TAG, "onUploadComplete() " +
                    "responseBody = " + responseBody + ", uploadTask = " + uploadTask);

            // Without a task id there is no order to create, so the queue simply advances to its
            // current head.
            if (TextUtils.isEmpty(uploadTask)) {
                startNextTask();
                return;
            }

            // createOrder calls startNextTask on each of its own exits, including the case of a
            // null order when the task id is no longer in the wait list.
            TransferOrderInfo orderInfo = getUploadWaitOrderInfo(uploadTask);
            createOrder(orderInfo);
        }

        @Override
        public void onUploadError(int errorCode, String errorDes, Throwable throwable, String uploadTaskId) {
            Logger.d(TAG, "onUploadError() " +
                    "errorCode = " + errorCode + ", errorDes = " + errorDes + ", uploadTaskId = " + uploadTaskId);

            // This error code is routed to createOrder like a completed upload, skipping the
            // failure handling below.
            if(errorCode == TransferErrorCode.ERROR_UPLOAD_CLOUD_SPACE_EXISTED){
                TransferOrderInfo orderInfo = getUploadWaitOrderInfo(uploadTaskId);
                createOrder(orderInfo);
                return;
            }
            if (!TextUtils.isEmpty(uploadTaskId)) {
                TransferOrderInfo waitOrderInfo = getUploadWaitOrderInfo(uploadTaskId);
                if (null != waitOrderInfo) {
                    int status;
                    // A no-network upload failure is kept apart as UPLOAD_FAIL_NET;
                    // resetNetFailTask and startAllTask(true) later move both failure states back
                    // to the wait list.
                    if (UploadErrorCode.FAIL_NOT_NET == errorCode) {
                        status = TransferOrderStatus.UPLOAD_FAIL_NET;
                    } else {
                        status = TransferOrderStatus.UPLOAD_FAIL;
                    }
                    updateOrderStatus(waitOrderInfo, status);

                    notifyError(errorCode, errorDes, waitOrderInfo.getRecordId());
                }
                // Moving the task out of mUploadWaitOrderList before startNextTask is what lets
                // the queue advance, because startNextTask takes whatever is at the head.
                changeUploadWaitToUploadFail(waitOrderInfo);
            }

            startNextTask();
        }

        @Override
        public void onUploadProgress(long uploadedSize, long totalSize, String uploadTask) {
            Logger.d(TAG, "onUploadProgress() " +
                    "uploadedSize = " + uploadedSize + ", totalSize = " + totalSize + ", uploadTask = " + uploadTask);

            if (TextUtils.isEmpty(uploadTask)) {
                return;
            }

            TransferOrderInfo orderInfo = getUploadWaitOrderInfo(uploadTask);
            if (null == orderInfo) {
                Logger.d(TAG, "onUploadProgress() info is null, do nothing");
                return;
            }

            // Whole-percent progress in long arithmetic, e.g. 512 of 2048 bytes gives 51200 / 2048
            // = 25; startTaskReal treats 100 as fully uploaded.
            int progress = (int) (uploadedSize * 100L / totalSize);
            updateUploadProgress(orderInfo, progress);
        }

        @Override
        public void onUploadCompleteAndPrivateType(String taskId, int importType) {
            // Only forwarded to listeners, with taskId in obj and importType in arg1; the queue is
            // not advanced here.
            sendUiMessage(MSG_NOTIFY_UPLOAD_COMPLETE_PRIVATE_TYPE, taskId,importType);
        }

        @Override
        public void onUploadStart(String uploadTaskId) {
            Logger.d(TAG, "onUploadStart() uploadTaskId = " + uploadTaskId);
        }

        @Override
        public void onUploadStop(String uploadTaskId) {
            Logger.d(TAG, "onUploadStop() uploadTaskId = " + uploadTaskId);
        }
    };
    /**
     * Posts every listener event; created in the constructor, so it exists for the manager's whole
     * life.
     */
    private MyHandler mUiHandler;
    private TransferRoleManager mRoleManager;
    // endregion

    // region 变量
    private WeakReference<ITaskStatusListener> mTaskStatusListener;

    /**
     * Upload queue whose head is the task startNextTask runs next; changeToTop inserts at index 0.
     * CopyOnWriteArrayList lets the for-each loops in this class remove or move entries while
     * iterating, since each iterator walks a snapshot.
     */
    private CopyOnWriteArrayList<TransferOrderInfo> mUploadWaitOrderList;
    /**
     * Upload Fail的List
     */
    private CopyOnWriteArrayList<TransferOrderInfo> mUploadFailOrderList;
    /**
     * Tasks that already have a server order id and wait for queryTransferResult;
     * saveTransferResult, saveEmptyAudioResult and a failed order status remove them.
     */
    private CopyOnWriteArrayList<TransferOrderInfo> mTransferWaitOrderList;

    /**
     * Set once by init's background job after the lists and role data are loaded; addTransferTask
     * refuses calls until then.
     */
    private volatile boolean mIsInitFinish;
    /**
     * True from an accepted startAllTask until startNextTask finds the wait list empty or
     * stopAllTaskReal runs; startNextTask does nothing while it is false, which is how a stop
     * breaks the upload chain.
     */
    private volatile boolean mIsWorking;
    /**
     * Guards queryTransferResult against overlapping polls and keeps sendQuickenOrderRequest from
     * fetching a result while a poll runs.
     */
    private volatile boolean mIsQueryResulting;
    /**
     * Last accepted call times in milliseconds for changeToTop, quickenOrder, startAllTask and
     * stopAllTask; each method refuses a call within 1000 ms of its own previous accepted call.
     */
    private long mMethodCallTime;
    private long mTaskQuickenTime;
    private long mTaskStartTime;
    private long mTaskStopTime;
    // endregion

    // region 构造方法
    private TransferManager() {
        mUploadWaitOrderList = new CopyOnWriteArrayList<>();
        mUploadFailOrderList = new CopyOnWriteArrayList<>();
        mTransferWaitOrderList = new CopyOnWriteArrayList<>();

        // The no-argument Handler constructor binds to the Looper of the thread that builds the
        // manager, so the first getInstance call needs a thread with a Looper, and listener
        // callbacks run on that thread.
        mUiHandler = new MyHandler(this);
        mRoleManager = new TransferRoleManager();
    }

    /**
     * Double-checked locking: the outer check keeps later calls lock-free, and the check inside
     * the lock stops two racing first callers from building two managers.
     */
    public static TransferManager getInstance() {
        if (null == mInstance) {
            synchronized (TransferManager.class) {
                if (null == mInstance) {
                    mInstance = new TransferManager();
                }
            }
        }

        return mInstance;
    }
    // endregion

    // region 公开方法
    public void accountSwitch() {
        Logger.d(TAG, "accountSwitch()");
        // Runs on a pool thread: any running upload is stopped without moving tasks to the fail
        // list, then the three lists are reloaded for the user id JZHelp now returns.
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                stopAllTaskReal(false);
                refreshTaskList();
            }
        });
    }

    public void addListener(ITransferListener listener) {
        if (null != mUiHandler) {
            mUiHandler.addListener(listener);
        }
    }

    /**
     * 添加转写任务
     *
     * @param recordId            recordId
     * @param filePath            filePath
     * @param fileName            fileName
     * @param duration            duration
     * @param fileSize            fileSize
     * @param audioLanguage       音频语言
     * @param audioProfessionalSc 专业场景
     * @param isHand              是否手动添加（手动添加则开启极速转写）
     * @param isStart             是否开启转写
     * @param listener            listener
     */
    public void addTransferTask(String recordId, String filePath, String fileName,
                                long duration, long fileSize, String audioLanguage, String audioProfessionalSc,
                                boolean isHand, boolean isStart, IActionListener<Integer> listener) {
        // Checks run in order: init finished, non-empty record id, then isHand; each refusal
        // reaches the caller through listener.onError on the handler thread.
        Logger.d(TAG, "addTransferTask() recordId = " + recordId + ", isHand = " + isHand + ", isStart = " + isStart);

        if (!isInitFinish()) {
            Logger.d(TAG, "addTransferTask() isInitFinish = false, do nothing");
            notifyErrorListener(listener, TransferErrorCode.ERROR_INIT_NOT_FINISH, "initializing, do nothing");
            return;
        }

        if (TextUtils.isEmpty(recordId)) {
            Logger.d(TAG, "addTransferTask() recordId is null, do nothing");
            notifyErrorListener(listener, TransferErrorCode.ERROR_ADD_PARAM, "recordId is null");
            return;
        }

        // Only manually added tasks go further; automatic additions are refused with
        // ERROR_ADD_SWITCH.
        if (!isHand) {
            Logger.d(TAG, "addTransferTask() isOpenUpload = false and isHand = false, do nothing");
            notifyErrorListener(listener, TransferErrorCode.ERROR_ADD_SWITCH, "isOpenUpload = false and isHand = false");
            return;
        }

        // Builds the record from the arguments plus fixed values for file type, status, source,
        // scene mode, AI options and role count; for a newly created order the role count of -1
        // later makes saveTransferResult treat roles as invalid.
        FileInfo recordInfo = new FileInfo();
        recordInfo.setFileId(recordId);
        recordInfo.setFileType(1);
        recordInfo.setFilePath(filePath);
        recordInfo.setFileName(fileName);
        recordInfo.setCreateTime(System.currentTimeMillis());
        recordInfo.setUpdateTime(System.currentTimeMillis());
        recordInfo.setDuration(duration);
        recordInfo.setFileSize(fileSize);
        recordInfo.setAudioProfessionalScene(audioProfessionalSc);
        recordInfo.setStatus(2);
        recordInfo.setAudioFrom(1);
        recordInfo.setAudioLanguage(audioLanguage);
        recordInfo.setAudioSceneMode(4);
        recordInfo.setAudioAI("{\"mds\":true,\"mts\":false,\"rls\":false,\"sms\":false}");
        recordInfo.setAudioRoleNum(-1);
        // Stored before the remaining checks; a refusal below clears it through the COMMON_ERROR
        // message when a listener is given, and the success message posted below consumes it.
        mPresentFileInfo = recordInfo;
        if (TextUtils.isEmpty(recordInfo.getFileId())) {
            Logger.d(TAG, "addTransferTask() recordInfo is null || fileId is null, do nothing");
            notifyErrorListener(listener, TransferErrorCode.ERROR_ADD_PARAM, "recordInfo is null");
            return;
        }

        //保存/更新数据
        TransferOrderInfo orderInfo = TransferDbHelper.getInstance(mContext).queryOrderInfo(recordId, getUserid());
        // One order row exists per record and user. A new row needs the audio file and its WAV
        // sibling to exist, since createOrderInfo returns null otherwise and insertOrderInfo then
        // reports failure.
        if (null == orderInfo) {
            orderInfo = createOrderInfo(recordInfo, isHand);
            boolean isSuccess = insertOrderInfo(orderInfo);
            Logger.d(TAG, "addTransferTask() insertOrderInfo isSuccess = " + isSuccess);
            if (!isSuccess) {
                notifyErrorListener(listener, TransferErrorCode.ERROR_ADD_PARAM, "insertOrderInfo fail");
                return;
            }
        } else {
            // A finished order is reset to UPLOAD_WAIT with cleared server ids so it can be
            // transcribed again; an unfinished stored order is reused unchanged.
            if (TransferOrderInfoUtils.isFinish(orderInfo)) {
                boolean isSuccess = resetOrderInfo(orderInfo, recordInfo);
                Logger.d(TAG, "addTransferTask() resetOrderInfo isSuccess = " + isSuccess);
                if (!isSuccess) {
                    notifyErrorListener(listener, TransferErrorCode.ERROR_ADD_PARAM, "resetOrderInfo fail");
                    return;
                }
            }
        }

        // The database returns a fresh object, so these contains checks match a queued task only
        // through TransferOrderInfo.equals.
        if (mUploadWaitOrderList.contains(orderInfo)
                || mTransferWaitOrderList.contains(orderInfo)) {
            Logger.d(TAG, "addTransferTask() task exist, do nothing");
            notifyErrorListener(listener, TransferErrorCode.ERROR_ADD_EXIST, "task exist");
            return;
        }

        // A failed or paused task is set back to UPLOAD_WAIT and taken out of the fail list before
        // the add below, so it is not held in two lists; any other task just reports its current
        // status.
        if (mUploadFailOrderList.contains(orderInfo)) {
            updateOrderStatus(orderInfo, TransferOrderStatus.UPLOAD_WAIT);
            removeUploadFailList(orderInfo);
        } else {
            notifyStatusChange(orderInfo);
        }

        addUploadWaitList(orderInfo);

        // Success is reported as soon as the task is queued, before any upload begins.
        notifyResultListener(listener, 0);

        //已成功进入队列等待转写
        if (isHand) {
            // Marks the task for fast transcription; createOrder sends the quicken request three
            // seconds after the order exists.
            updateFastStatus(orderInfo, TransferFastStatus.FAST_WAIT);
        }

        if (isStart) {
            //重置开始时间，立即开始任务
            mTaskStartTime = 0;
            // With the start time zeroed, the difference to the current clock is far above 1000
            // ms, so the throttle in startAllTask cannot refuse this call.
            startAllTask(isHand);
        }
    }

    /**
     * 置顶
     *
     * @param recordId recordId
     */
    public void changeToTop(final String recordId) {
        Logger.d(TAG, "changeToTop() recordId = " + recordId);

        if (TextUtils.isEmpty(recordId)) {
            Logger.d(TAG, "changeToTop() recordId is null, do nothing");

            notifyError(TransferErrorCode.ERROR_TOP_PARAM, "recordId is null", null);
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Refuses a call within one second of the last accepted one, and Math.abs also refuses
        // when the clock moved back by less than a second. E.g. calls at 10000 ms and 10400 ms:
        // the second gets ERROR_TOP_CALL_FAST.
        if (Math.abs(currentTime - mMethodCallTime) < 1 * 1000) {
            Logger.d(TAG, "changeToTop() too fast, do nothing");

            notifyError(TransferErrorCode.ERROR_TOP_CALL_FAST, "changeToTop too fast", recordId);
            return;
        }

        mMethodCallTime = currentTime;
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "changeToTop() run");

                // A failed task is revived first so that the wait-list lookup below finds it and
                // moves it to the top like any waiting task.
                TransferOrderInfo failInfo = getUploadFailOrderInfo(recordId);
                if (null != failInfo) {
                    //先修改状态成等待上传，若开始转写，根据该状态，才会进队列转写
                    updateOrderStatus(failInfo, TransferOrderStatus.UPLOAD_WAIT);
                    //移动到等待上传队列
                    changeUploadFailToUploadWait(failInfo);
                }

                TransferOrderInfo transferOrderInfo = getUploadWaitOrderInfo(recordId);
                if (null == transferOrderInfo) {
                    Logger.d(TAG, "changeToTop() task does not exist, do nothing");

                    notifyError(TransferErrorCode.ERROR_TOP_NOT_EXIST, "task does not exist", recordId);
                    return;
                }

                // The task is marked for fast transcription whether or not it actually moves.
                updateFastStatus(transferOrderInfo, TransferFastStatus.FAST_WAIT);

                //若置顶的是第一位
                if (transferOrderInfo == mUploadWaitOrderList.get(0)) {
                    //若正在转写，则不处理
                    if (isWorking()) {
                        Logger.d(TAG, "changeToTop() task has been set at the top & is working, do nothing");

                        notifyError(TransferErrorCode.ERROR_TOP_ALREADY, "task has been set at the top", recordId);
                    } else {
                        Logger.d(TAG, "changeToTop() task has been set at the top & is not working, start task");

                        startAllTask(false);
                    }
                    return;
                }

                // A running upload is stopped first: stopAllTaskReal(false) leaves tasks in the
                // wait list as UPLOAD_PAUSE_SELF and clears mIsWorking, so startAllTask can
                // restart with this task at the head.
                if (isWorking()) {
                    stopAllTaskReal(false);
                }

                // Remove then insert at index 0 so startNextTask picks this task next; the other
                // tasks keep their order behind it.
                removeUploadWaitList(transferOrderInfo);
                mUploadWaitOrderList.add(0, transferOrderInfo);

                //重置开始时间，立即开始任务
                mTaskStartTime = 0;
                startAllTask(false);

                // Sent after startAllTask has been called, whether or not that call was accepted.
                notifyTopSuccess(transferOrderInfo);
            }
        });
    }

    public void deleteTask(String... recordIds) {
        Logger.d(TAG, "deleteTask() recordIds = " + recordIds);

        if (ListUtils.isEmpty(recordIds)) {
            Logger.d(TAG, "deleteTask() recordIds is null, do nothing");
            return;
        }

        // Deleting the task that is uploading stops the whole queue, so needRestart restarts it
        // afterwards with the remaining tasks.
        boolean needRestart = false;
        for (String recordId : recordIds) {
            if (TextUtils.isEmpty(recordId)) {
                continue;
            }

            TransferOrderInfo waitOrderInfo = getUploadWaitOrderInfo(recordId);
            if (null != waitOrderInfo) {
                // Only a task in UPLOAD_DOING triggers a stop; a task that is merely waiting is
                // just removed.
                if (TransferOrderStatus.UPLOAD_DOING == waitOrderInfo.getRecordListStatus()) {
                    stopAllTaskReal(false);
                    needRestart = true;
                }
                removeUploadWaitList(waitOrderInfo);
            }

            TransferOrderInfo failOrderInfo = getUploadFailOrderInfo(recordId);
            if (null != failOrderInfo) {
                removeUploadFailList(failOrderInfo);
            }

            TransferOrderInfo transferOrderInfo = getTransferWaitOrderInfo(recordId);
            if (null != transferOrderInfo) {
                removeTransferWaitList(transferOrderInfo);
            }
        }

        // One database call removes every given id for the current user, including ids that were
        // in no list.
        boolean isSuccess = TransferDbHelper.getInstance(mContext).deleteOrderInfo(getUserid(), recordIds);
        Logger.d(TAG, "deleteTask() DbHelper deleteOrderInfo, isSuccess = " + isSuccess);

        // Restarts with isHand true, so failed tasks are also moved back to the wait list, and the
        // zeroed start time lets the throttle pass.
        if (needRestart) {
            //重置开始时间，立即开始任务
            mTaskStartTime = 0;
            startAllTask(true);
        }
    }

    /**
     * 查询转写结果
     *
     * @param recordId recordId
     * @param listener listener
     */
    public void getTransferResult(final String recordId, final IActionListener<String> listener) {
        // The result file is read on a pool thread and handed to the listener on the handler
        // thread.
        Logger.d(TAG, "queryTransferResult() recordId = " + recordId);

        if (TextUtils.isEmpty(recordId)) {
            Logger.d(TAG, "queryTransferResult() recordId is null, do nothing");

            notifyErrorListener(listener, TransferErrorCode.ERROR_PARAM, "recordId is null");
            return;
        }

        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                FileInfo recordInfo = queryRecordInfo(recordId);
                if (null == recordInfo) {
                    Logger.d(TAG, "queryTransferResult() recordInfo is null, do nothing");

                    notifyErrorListener(listener, TransferErrorCode.ERROR_PARAM, "recordInfo is null");
                    return;
                }

                String textPath;
                TransferOrderInfo storedOrderInfo = TransferDbHelper.getInstance(mContext).queryOrderInfo(recordId, getUserid());
                // A stored translate language selects the translation text file, otherwise the
                // plain transcription file; both paths are derived from the audio file path.
                if (null == storedOrderInfo || TextUtils.isEmpty(storedOrderInfo.getTranslateLanguage())) {
                    //无翻译语言
                    textPath = TransferUtils.getTransferTextPath(recordInfo.getFilePath());
                } else {
                    //有翻译语言
                    textPath = TransferUtils.getTranslateTextPath(recordInfo.getFilePath());
                }
                File file = new File(textPath);
                if (!file.exists()) {
                    Logger.d(TAG, "queryTransferResult() file does not exist, do nothing");

                    notifyErrorListener(listener, TransferErrorCode.ERROR_NOT_FOUND, "file does not exist");
                    return;
                }

                String result = FileUtils.readFile(textPath);
                notifyResultListener(listener, result);
            }
        });
    }

    public int getTransferTaskIndex(String recordId) {
        Logger.d(TAG, "getTransferTaskIndex() recordId = " + recordId);
        if (TextUtils.isEmpty(recordId)) {
            Logger.d(TAG, "getTransferTaskIndex() recordId is null, do nothing");
            return -1;
        }

        // Position across the upload queue and then the fail list, counting non-null entries only.
        // E.g. with two waiting tasks and the record first in the fail list, the result is 2; -1
        // also covers tasks that already wait for a result.
        int index = 0;
        for (TransferOrderInfo uploadWaitOrderInfo : mUploadWaitOrderList) {
            if (null == uploadWaitOrderInfo) {
                continue;
            }
            if (recordId.equals(uploadWaitOrderInfo.getRecordId())) {
                return index;
            }
            index++;
        }

        for (TransferOrderInfo uploadFailOrderInfo : mUploadFailOrderList) {
            if (null == uploadFailOrderInfo) {
                continue;
            }
            if (recordId.equals(uploadFailOrderInfo.getRecordId())) {
                return index;
            }
            index++;
        }

        return -1;
    }

    public TransferRoleManager getRoleManager() {
        return mRoleManager;
    }

    public void init(final Context context) {
        Logger.d(TAG, "init()");

        // Stored on the caller's thread so database calls made before the background job runs
        // already have a context.
        mContext = context;

        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "init() begin");

                // Makes repeated init calls do nothing once the first has completed.
                if (mIsInitFinish) {
                    Logger.d(TAG, "init() init finished, do nothing");
                    return;
                }

                //初始化数据
                refreshTaskList();
                //初始化角色信息
                mRoleManager.init(context);

                mIsInitFinish = true;

                // Listeners hear onInitSuccess before the first start; the startAllTask(true) that
                // follows also moves failed tasks back into the upload queue.
                notifyInitSuccess();

                //开启任务
                getInstance().startAllTask(true);

                Logger.d(TAG, "init() end");
            }
        });
    }

    public boolean isWaitTaskEmpty() {
        return mUploadWaitOrderList.isEmpty();
    }

    public boolean isWorking() {
        return mIsWorking;
    }

    /**
     * 查询转写信息
     */
    public void queryTransferOrderInfo(final List<String> recordIds, final IActionListener<List<TransferOrderInfo>> listener) {
        Logger.d(TAG, "queryTransferOrderInfo() recordIds = " + recordIds);
        if (ListUtils.isEmpty(recordIds)) {
            Logger.d(TAG, "queryTransferOrderInfo() recordIds is null, do nothing");

            notifyErrorListener(listener, TransferErrorCode.ERROR_PARAM, "recordId is null");
            return;
        }

        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // Reads the rows for the given ids from the database; completed orders also get
                // their text path and text attached. A missing record or text file leaves that
                // order without them, and a null list from the database is passed to the listener
                // as is.
                List<TransferOrderInfo> orderInfoList
                        = TransferDbHelper.getInstance(mContext).queryOrderInfoListByRecordId(getUserid(), recordIds);
                if (!ListUtils.isEmpty(orderInfoList)) {
                    for (TransferOrderInfo orderInfo : orderInfoList) {
                        if (null == orderInfo) {
                            continue;
                        }

                        if (TransferOrderStatus.ORDER_COMPLETE == orderInfo.getRecordListStatus()) {
                            FileInfo recordInfo = queryRecordInfo(orderInfo.getRecordId());
                            if (null == recordInfo) {
                                continue;
                            }

                            String textPath = TransferUtils.getTransferTextPath(recordInfo.getFilePath());
                            File file = new File(textPath);
                            if (!file.exists()) {
                                continue;
                            }

                            orderInfo.setTransTextPath(textPath);

                            String result = FileUtils.readFile(textPath);
                            orderInfo.setTransferResult(result);
                        }
                    }
                }

                notifyResultListener(listener, orderInfoList);
            }
        });
    }

    /**
     * 转写结果获取
     */
    public void queryTransferResult() {
        Logger.d(TAG, "queryTransferResult()");

        // Polling needs at least one task that already has a server order; the empty and busy
        // cases are reported as errors without a record id.
        if (ListUtils.isEmpty(mTransferWaitOrderList)) {
            Logger.d(TAG, "queryTransferResult() mTransferWaitOrderList is null, do nothing");

            notifyError(TransferErrorCode.ERROR_QUERY_RESULT_NULL, "mTransferWaitOrderList is null", null);
            return;
        }

        if (mIsQueryResulting) {
            Logger.d(TAG, "queryTransferResult() mIsQueryResulting = true, do nothing");

            notifyError(TransferErrorCode.ERROR_QUERY_RESULT_DOING, "mIsQueryResulting = true, do nothingl", null);
            return;
        }

        // Set before the pool job is submitted, so a call arriving before the job starts is
        // already refused.
        mIsQueryResulting = true;
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // Iterates a snapshot, so entries removed inside the loop or from request
                // callbacks do not disturb it.
                for (final TransferOrderInfo orderInfo : mTransferWaitOrderList) {
                    if (null == orderInfo) {
                        mTransferWaitOrderList.remove(orderInfo);
                        continue;
                    }

                    // Network is checked before each request; losing it ends the loop after one
                    // error for the current task, and the role request below still runs.
                    if (!NetWorkUtils.isNetWorking()) {
                        Logger.d(TAG, "queryTransferResult() is not net working, do nothing");

                        notifyError(TransferErrorCode.ERROR_QUERY_RESULT_NOT_NET, "not net working", orderInfo.getRecordId());
                        break;
                    }

                    //query status
                    RequestOrderQueryHelper requestOrderQueryHelper = new RequestOrderQueryHelper();
                    // One status request per order, identified by the order id stored by
                    // createOrder.
                    requestOrderQueryHelper.sendRequest(orderInfo.getOrderId(), new IActionListener<TransferOrderQueryBean>() {
                        @Override
                        public void onResult(TransferOrderQueryBean result) {
                            Logger.d(TAG, "queryTransferStatus() onResult result = " + result);
                            if (null == result) {
                                onError(TransferErrorCode.ERROR_QUERY_RESULT_REQUEST, "result is null");
                                return;
                            }

                            // Checked before the status: an empty-audio answer completes the order
                            // with an empty result file and skips the status handling.
                            if (isEmptyAudio(result)) {
                                Logger.d(TAG, "queryTransferStatus() onResult empty audio!!!");
                                saveEmptyAudioResult(orderInfo);
                                return;
                            }

                            String orderStatus = result.getOrderStatus();

                            // Any status other than "4" passes the server's estimated time to
                            // listeners through MSG_NOTIFY_TIME.
                            if (!"4".equals(orderStatus)) {
                                //获取服务端预计完成时间
                                String Time = result.getEstimatedTime();
                                orderInfo.setEstimatedTime(Time);
                                notifyFinishTime(orderInfo);
                            }

                            // Status "4" fetches the result only when no translation was
                            // requested, otherwise the task stays queued for later polls; "5"
                            // fetches in both cases. "-1" fails the order and drops it from the
                            // queue, and any other status waits for the next poll.
                            if ("4".equals(orderStatus)) {
                                //无翻译语言时拿取结果，否则等待下次查询
                                if (TextUtils.isEmpty(orderInfo.getTranslateLanguage())) {
                                    requestTransferResult(orderInfo);
                                } else {
                                    Logger.d(TAG, "queryTransferStatus() onResult orderStatus = " + orderStatus + ", waitting translate");
                                }
                            } else if ("5".equals(orderStatus)) {
                                requestTransferResult(orderInfo);
                            } else if ("-1".equals(orderStatus)) {
                                //转写失败
                                updateOrderStatus(orderInfo, TransferOrderStatus.ORDER_FAIL);
                                notifyError(TransferErrorCode.ERROR_QUERY_RESULT_FAIL, "order fail", orderInfo.getRecordId());
                                removeTransferWaitList(orderInfo);
                                updateOrderServerStatus(orderInfo, orderStatus);
                            } else {
                                Logger.d(TAG, "queryTransferStatus() onResult orderStatus = " + orderStatus + ", do nothing");
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorDes) {
                            Logger.d(TAG, "queryTransferStatus() onError errorCode = " + errorCode + ", errorDes = " + errorDes);
                            notifyError(errorCode, errorDes, orderInfo.getRecordId());
                        }
                    });
                }

                // Role results are requested after each poll, and the busy flag is cleared once
                // the loop and this request have returned.
                mRoleManager.requestRoleResult();

                mIsQueryResulting = false;
            }
        });
    }

    /**
     * 加速转写
     *
     * @param recordId recordId
     */
    public void quickenOrder(final String recordId) {
        Logger.d(TAG, "quickenOrder() recordId = " + recordId);

        if (TextUtils.isEmpty(recordId)) {
            Logger.d(TAG, "quickenOrder() recordId is null, do nothing");

            notifyError(TransferErrorCode.ERROR_QUICKEN_PARAM, "recordId is null", recordId);
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Same one-second throttle as changeToTop but on its own timestamp, so top and quicken
        // calls do not block each other.
        if (Math.abs(currentTime - mTaskQuickenTime) < 1 * 1000) {
            Logger.d(TAG, "quickenOrder() too fast, do nothing");

            notifyError(TransferErrorCode.ERROR_QUICKEN_CALL_FAST, "quickenOrder too fast", recordId);
            return;
        }

        mTaskQuickenTime = currentTime;
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // A failed task is revived into the upload queue, where it is only marked
                // FAST_WAIT; createOrder sends its quicken request three seconds after the order
                // exists.
                TransferOrderInfo failOrderInfo = getUploadFailOrderInfo(recordId);
                if (null != failOrderInfo) {
                    //先修改状态成等待上传
                    updateOrderStatus(failOrderInfo, TransferOrderStatus.UPLOAD_WAIT);
                    //移动到等待上传队列
                    changeUploadFailToUploadWait(failOrderInfo);
                }

                //上传队列
                TransferOrderInfo waitOrderInfo = getUploadWaitOrderInfo(recordId);
                if (null != waitOrderInfo) {
                    //改变极速状态
                    updateFastStatus(waitOrderInfo, TransferFastStatus.FAST_WAIT);
                    return;
                }

                //转写队列
                TransferOrderInfo transferOrderInfo = getTransferWaitOrderInfo(recordId);
                // A task that already has an order gets the request at once; a record in neither
                // queue is ignored without an error.
                if (null == transferOrderInfo) {
                    Logger.d(TAG, "quickenOrder() getTransferWaitOrderInfo is null, do nothing");
                    return;
                }

                //改变极速状态
                updateFastStatus(transferOrderInfo, TransferFastStatus.FAST_WAIT);
                //发送加速转写请求
                sendQuickenOrderRequest(transferOrderInfo);
            }
        });
    }

    public void removeListener(ITransferListener listener) {
        if (null != mUiHandler) {
            mUiHandler.removeListener(listener);
        }
    }

    public void renameTask(final String recordId, final String newName) {
        Logger.d(TAG, "renameTask() recordId = " + recordId + ", newName = " + newName);

        if (TextUtils.isEmpty(recordId)) {
            Logger.d(TAG, "renameTask() recordId is null, do nothing");
            return;
        }

        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "renameTask() run");

                // The in-memory task is renamed in whichever queue holds it first; the database
                // row is a separate object, so it is renamed separately below.
                TransferOrderInfo orderInfo = getUploadWaitOrderInfo(recordId);
                if (null == orderInfo) {
                    orderInfo = getUploadFailOrderInfo(recordId);
                    if (null == orderInfo) {
                        orderInfo = getTransferWaitOrderInfo(recordId);
                    }
                }
                if (null != orderInfo) {
                    String nameNotSuffix = getNameNotSuffix(orderInfo.getOrderName());
                    String replacedName = replaceString(orderInfo.getOrderName(), nameNotSuffix, newName);
                    orderInfo.setOrderName(replacedName);
                    Logger.d(TAG, "renameTask() update cache, oldName = " + nameNotSuffix);
                }

                orderInfo = TransferDbHelper.getInstance(mContext).queryOrderInfo(recordId, getUserid());

                if (null == orderInfo) {
                    Logger.d(TAG, "renameTask() orderInfo is null, do not update DB");
                    return;
                }

                if (TransferOrderStatus.ORDER_COMPLETE == orderInfo.getRecordListStatus()) {
                    Logger.d(TAG, "renameTask() orderInfo complete, do not update DB");
                    return;
                }

                // Only the part before the last dot is replaced, e.g. "meeting.opus" renamed to
                // "talk" becomes "talk.opus"; completed orders keep their stored name.
                String nameNotSuffix = getNameNotSuffix(orderInfo.getOrderName());
                String replacedName = replaceString(orderInfo.getOrderName(), nameNotSuffix, newName);
                Logger.d(TAG, "renameTask() query DB, oldName = " + nameNotSuffix);

                TransferDbHelper.getInstance(mContext).
                        updateOrderName(recordId, getUserid(), replacedName);
            }
        });
    }

    public void resetNetFailTask() {
        Logger.d(TAG, "resetNetFailTask()");
        // Moves only tasks that failed, with or without network, back to the wait list; other
        // fail-list tasks stay, and nothing is started here.
        for (TransferOrderInfo uploadFailOrderInfo : mUploadFailOrderList) {
            if (null == uploadFailOrderInfo) {
                continue;
            }

            if (uploadFailOrderInfo.getRecordListStatus() == TransferOrderStatus.UPLOAD_FAIL_NET
                    || uploadFailOrderInfo.getRecordListStatus() == TransferOrderStatus.UPLOAD_FAIL) {
                Logger.d(TAG, "resetNetFailTask() name = " + uploadFailOrderInfo.getOrderName());
                updateOrderStatus(uploadFailOrderInfo, TransferOrderStatus.UPLOAD_WAIT);
                changeUploadFailToUploadWait(uploadFailOrderInfo);
            }
        }
    }

    public void setOpenUpload(boolean isOpenUpload) {
    }

    public void setTaskListStatusListener(ITaskStatusListener listener) {
        // Held weakly, so a listener no longer referenced elsewhere stops receiving onTaskStart
        // and onTaskFinish.
        mTaskStatusListener = new WeakReference<>(listener);
    }

    /**
     * 开始所有等待任务
     *
     * @param isHand 是否手动开启（手动开启会将失败任务重新加入等待队列）
     */
    public void startAllTask(final boolean isHand) {
        Logger.d(TAG, "startAllTask() isHand = " + isHand);

        // Without network every waiting task gets an error and mTaskStartTime is left unchanged,
        // so a retry is not throttled.
        if (!NetWorkUtils.isNetWorking()) {
            Logger.d(TAG, "startAllTask() no net");

            notifyAllWaitTaskError(TransferErrorCode.ERROR_UPLOAD_NOT_NET, "no net");
            return;
        }

        long currentTime = System.currentTimeMillis();
        // E.g. a call 400 ms after the last accepted start is refused; waiting tasks are told only
        // when no upload is running.
        if (Math.abs(currentTime - mTaskStartTime) < 1000) {
            Logger.d(TAG, "startAllTask() too fast, do nothing");

            if (!isWorking()) {
                notifyAllWaitTaskError(TransferErrorCode.ERROR_START_CALL_FAST, "start task too fast");
            }
            return;
        }

        mTaskStartTime = currentTime;

        // 是否登录
        if (!isLogin()) {
            Logger.d(TAG, "startAllTask() isLogin = false, do nothing");

            notifyAllWaitTaskError(TransferErrorCode.ERROR_START_LOGIN, "isLogin = false");
            return;
        }

        // An empty wait list is accepted only for a manual start that has failed tasks to revive.
        if (ListUtils.isEmpty(mUploadWaitOrderList)) {
            Logger.d(TAG, "startAllTask() uploadWaitOrderList is null, check uploadFailOrderList");
            if (!isHand || ListUtils.isEmpty(mUploadFailOrderList)) {
                Logger.d(TAG, "startAllTask() isHand = false || uploadFailOrderList is null, do nothing");
                notifyError(TransferErrorCode.ERROR_START_NOT_TASK, "not task", null);
                return;
            }
        }

        // A running queue is not started twice; the running chain picks up tasks appended to the
        // wait list.
        if (isWorking()) {
            Logger.d(TAG, "startAllTask() isWorking = true, do nothing");

            notifyError(TransferErrorCode.ERROR_START_WORKING, "is working", null);
            return;
        }

        // Set on the calling thread before the job is queued, so a second start right after is
        // refused as working and startNextTask inside the job does not return early.
        setWorking(true);
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "startAllTask() run");

                //手动开启，会将失败任务加入到等待队列重新上传
                if (isHand) {
                    // Revived failed tasks are appended after those already waiting.
                    for (TransferOrderInfo uploadFailOrderInfo : mUploadFailOrderList) {
                        updateOrderStatus(uploadFailOrderInfo, TransferOrderStatus.UPLOAD_WAIT);

                        changeUploadFailToUploadWait(uploadFailOrderInfo);
                    }
                }

                startNextTask();
            }
        });
    }

    /**
     * 停止所有任务
     *
     * @param isHand 是否手动停止
     */
    public void stopAllTask(final boolean isHand) {
        Logger.d(TAG, "stopAllTask() isHand = " + isHand);

        long currentTime = System.currentTimeMillis();
        // A stop within one second of the last accepted stop is refused with ERROR_STOP_CALL_FAST.
        if (Math.abs(currentTime - mTaskStopTime) < 1 * 1000) {
            Logger.d(TAG, "stopAllTask() too fast, do nothing");

            notifyError(TransferErrorCode.ERROR_STOP_CALL_FAST, "stop task too fast", null);
            return;
        }

        mTaskStopTime = currentTime;

        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                stopAllTaskReal(isHand);
            }
        });
    }

    // endregion

    // region 私有方法
    private void addTransferWaitList(TransferOrderInfo orderInfo) {
        if (null == orderInfo) {
            return;
        }
        mTransferWaitOrderList.add(orderInfo);
    }

    private void addUploadFailList(TransferOrderInfo orderInfo) {
        if (null == orderInfo) {
            return;
        }
        mUploadFailOrderList.add(orderInfo);
    }

    private void addUploadWaitList(TransferOrderInfo orderInfo) {
        if (null == orderInfo) {
            return;
        }
        mUploadWaitOrderList.add(orderInfo);
    }

    /**
     * The change methods move one task between queues; callers set the matching list status before
     * or after the move so the queue and the stored status agree.
     */
    private void changeUploadFailToUploadWait(TransferOrderInfo orderInfo) {
        Logger.d(TAG, "changeUploadFailToUploadWait() info = " + orderInfo);

        if (null == orderInfo) {
            return;
        }

        mUploadFailOrderList.remove(orderInfo);
        mUploadWaitOrderList.add(orderInfo);
    }

    private void changeUploadWaitToTransferWait(TransferOrderInfo orderInfo) {
        Logger.d(TAG, "changeUploadWaitToTransferWait() info = " + orderInfo);

        if (null == orderInfo) {
            return;
        }

        mUploadWaitOrderList.remove(orderInfo);
        mTransferWaitOrderList.add(orderInfo);
    }

    private void changeUploadWaitToUploadFail(TransferOrderInfo orderInfo) {
        Logger.d(TAG, "changeUploadWaitToUploadFail() info = " + orderInfo);

        if (null == orderInfo) {
            return;
        }

        mUploadWaitOrderList.remove(orderInfo);
        mUploadFailOrderList.add(orderInfo);
    }

    private void createOrder(final TransferOrderInfo orderInfo) {
        Logger.d(TAG, "createOrder() orderInfo = " + orderInfo);

        // A null order comes from a task id no longer in the wait list, so the queue just
        // advances.
        if (null == orderInfo) {
            Logger.d(TAG, "createOrder() orderInfo is null, do nothing");

            startNextTask();
            return;
        }

        // Without network the task goes to the fail list as UPLOAD_FAIL_NET, where
        // resetNetFailTask can find it.
        if (!NetWorkUtils.isNetWorking()) {
            Logger.d(TAG, "createOrder() is not net working, do nothing");

            updateOrderStatus(orderInfo, TransferOrderStatus.UPLOAD_FAIL_NET);
            changeUploadWaitToUploadFail(orderInfo);

            notifyError(TransferErrorCode.ERROR_ORDER_CREATE_NOT_NET, "not net working", orderInfo.getRecordId());

            startNextTask();
            return;
        }

        // The record is rebuilt from the stored order row; if the row is gone, the task is dropped
        // from the wait list instead of moved to the fail list.
        FileInfo recordInfo = queryRecordInfo(orderInfo.getRecordId());
        if (null == recordInfo) {
            Logger.d(TAG, "createOrder() recordInfo is null, do nothing");

            notifyError(TransferErrorCode.ERROR_ORDER_CREATE_AUDIO_NOT_FOUND, "recordInfo is null", orderInfo.getRecordId());

            removeUploadWaitList(orderInfo);

            startNextTask();
            return;
        }

        // A missing size is recomputed from the WAV sibling; getWavLength gives 0 when the audio
        // file is missing.
        if (orderInfo.getFileSize() <= 0) {
            Logger.d(TAG, "createOrder() fileSize <= 0, reset file size");
            orderInfo.setFileSize(getWavLength(recordInfo.getFilePath()));
        }

        if (recordInfo.getDuration() <= 0) {
            Logger.d(TAG, "createOrder() duration <= 0, reset duration");
        }

        RequestOrderCreateHelper requestOrderCreateHelper = new RequestOrderCreateHelper();
        requestOrderCreateHelper.sendRequest(orderInfo, recordInfo, new IActionListener<TransferOrderCreateBean>() {
            @Override
            public void onResult(TransferOrderCreateBean orderCreate) {
                Logger.d(TAG, "createOrder() onResult orderCreate = " + orderCreate);

                // An answer without an order id goes through onError, so the task lands in the
                // fail list as UPLOAD_FAIL.
                if (null == orderCreate
                        || TextUtils.isEmpty(orderCreate.getOrderId())) {
                    onError(TransferErrorCode.ERROR_ORDER_CREATE_REQUEST, "orderId is null");
                    return;
                }

                //更新orderId
                boolean isSuccess = updateOrderId(orderInfo, orderCreate.getOrderId());
                //等待查询结果
                updateOrderStatus(orderInfo, TransferOrderStatus.ORDER_WAIT);
                Logger.d(TAG, "createOrder() onResult isUpdateOrderIdSuccess = " + isSuccess);


                // If storing the order id failed, the status already set to ORDER_WAIT is
                // overwritten by onError with UPLOAD_FAIL and the task moves to the fail list.
                if (!isSuccess) {
                    onError(TransferErrorCode.ERROR_ORDER_CREATE_REQUEST, "update orderId fail");
                    return;
                }

                //移动到转写队列
                changeUploadWaitToTransferWait(orderInfo);

                // The quicken request waits three seconds on its own thread so the upload chain is
                // not held up; an interrupt only cuts the wait short.
                if (TransferFastStatus.FAST_WAIT == orderInfo.getFastStatus()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.d(TAG, "createOrder() sendQuickenOrderRequest after 3s");

                            // 间隔3s后发送加速转写请求
                            try {
                                Thread.sleep(3 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            sendQuickenOrderRequest(orderInfo);
                        }
                    }, "TransferQuickenOrderRequest").start();
                }

                // The next upload starts without waiting for the quicken request.
                startNextTask();
            }

            @Override
            public void onError(int errorCode, String errorDes) {
                Logger.d(TAG, "createOrder() onError errorCode = " + errorCode + ", errorDes = " + errorDes);

                // Any order-creation failure marks UPLOAD_FAIL and moves the task to the fail
                // list, so startNextTask goes on to a new head.
                updateOrderStatus(orderInfo, TransferOrderStatus.UPLOAD_FAIL);
                changeUploadWaitToUploadFail(orderInfo);

                notifyError(errorCode, errorDes, orderInfo.getRecordId());

                startNextTask();
            }
        });

    }

    private TransferOrderInfo createOrderInfo(FileInfo recordInfo, boolean isHand) {
        Logger.d(TAG, "createOrderInfo() isHand = " + isHand);

        if (null == recordInfo) {
            return null;
        }

        // Returns null when the audio file is missing or the WAV sibling is empty, which
        // addTransferTask reports as an insert failure.
        TransferOrderInfo orderInfo = new TransferOrderInfo();
        orderInfo.setRecordId(recordInfo.getFileId());
        orderInfo.setLanguage(recordInfo.getAudioLanguage());
        orderInfo.setTranslateLanguage(recordInfo.getAudioTransDestLanguage());
        orderInfo.setUserId(getUserid());

        String filePath = recordInfo.getFilePath();
        File file = new File(filePath);
        if (!file.exists()) {
            Logger.d(TAG, "createOrderInfo() file does not exist, path = " + filePath);
            return null;
        }

        // The base name runs to the last dot, e.g. "a.b.opus" gives "a.b" plus FILE_EXT_WAV, in the
        // same folder.
        String wavName = file.getName().substring(0, file.getName().lastIndexOf("."))
                + RecordConstant.FILE_EXT_WAV;
        String wavFilePath = file.getParentFile().getAbsolutePath() + File.separator + wavName;
        long wavLength = new File(wavFilePath).length();
        if (wavLength <= 0) {
            Logger.d(TAG, "createOrderInfo() wavLength <= 0, do nothing");
            return null;
        }
        Logger.d("ifly_net_TransferManager", "set order name:" + recordInfo.getFileName());

        // The order name always ends in ".opus", e.g. "meeting" becomes "meeting.opus" and
        // "meeting.opus" is kept.
        if (!recordInfo.getFileName().endsWith(".opus")) {
            orderInfo.setOrderName(recordInfo.getFileName() + ".opus");
        } else {
            orderInfo.setOrderName(recordInfo.getFileName());
        }
        // fileSize holds the WAV length, while the orderInfo fields below keep the record's own
        // path, name, duration and size so queryRecordInfo can rebuild the record later.
        orderInfo.setFileSize(wavLength);

        orderInfo.setOrderInfoFilepath(recordInfo.getFilePath());
        orderInfo.setOrderInfoFilename(recordInfo.getFileName());
        orderInfo.setOrderInfoDuration(recordInfo.getDuration());
        orderInfo.setOrderInfoFileSize(recordInfo.getFileSize());
        orderInfo.setOrderInfoScene(recordInfo.getAudioSceneMode());
        orderInfo.setAudioFrom(recordInfo.getAudioFrom());
        orderInfo.setAudioAI(recordInfo.getAudioAI());
        orderInfo.setAudioRoleNum(recordInfo.getAudioRoleNum());
        orderInfo.setAudioProfessionalScene(recordInfo.getAudioProfessionalScene());
        orderInfo.setAudioRoleBean(recordInfo.getAudioRoleBean());

        Logger.d(TAG, "createOrderInfo() info = " + orderInfo);
        return orderInfo;
    }

    /**
     * Drops everything from the last dot, e.g. "a.b.opus" gives "a.b"; a name without a dot, null
     * or empty comes back unchanged.
     */
    private String getNameNotSuffix(String fullName) {
        if (TextUtils.isEmpty(fullName)) {
            return fullName;
        }

        String name = fullName;
        int indexDot = name.lastIndexOf(".");
        if (indexDot >= 0) {
            name = name.substring(0, indexDot);
        }
        return name;
    }

    /**
     * Each of the three lookups scans one queue for the first non-null task with an equal record
     * id and returns null for an empty id or queue.
     */
    private TransferOrderInfo getTransferWaitOrderInfo(String recordId) {
        if (TextUtils.isEmpty(recordId)) {
            return null;
        }

        if (mTransferWaitOrderList.isEmpty()) {
            return null;
        }

        for (TransferOrderInfo orderInfo : mTransferWaitOrderList) {
            if (null == orderInfo) {
                continue;
            }

            if (recordId.equals(orderInfo.getRecordId())) {
                return orderInfo;
            }
        }

        return null;
    }

    private TransferOrderInfo getUploadFailOrderInfo(String recordId) {
        if (TextUtils.isEmpty(recordId)) {
            return null;
        }

        if (mUploadFailOrderList.isEmpty()) {
            return null;
        }

        for (TransferOrderInfo orderInfo : mUploadFailOrderList) {
            if (null == orderInfo) {
                continue;
            }

            if (recordId.equals(orderInfo.getRecordId())) {
                return orderInfo;
            }
        }

        return null;
    }

    private TransferOrderInfo getUploadWaitOrderInfo(String recordId) {
        if (TextUtils.isEmpty(recordId)) {
            return null;
        }

        if (mUploadWaitOrderList.isEmpty()) {
            return null;
        }

        for (TransferOrderInfo orderInfo : mUploadWaitOrderList) {
            if (null == orderInfo) {
                continue;
            }

            if (recordId.equals(orderInfo.getRecordId())) {
                return orderInfo;
            }
        }

        return null;
    }

    /**
     * Read afresh on each call, so after an account switch database queries use the new user.
     */
    private String getUserid() {
        Logger.d(TAG, "getUserid(), user id:" + JZHelp.getInstance().getUserId());
        return JZHelp.getInstance().getUserId();
    }

    /**
     * Same WAV-name rule as createOrderInfo; returns 0 when the audio file is missing, and
     * File.length gives 0 for a missing WAV.
     */
    private long getWavLength(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            Logger.d(TAG, "getWavLength() file does not exist, path = " + filePath);
            return 0;
        }

        String wavName = file.getName().substring(0, file.getName().lastIndexOf("."))
                + RecordConstant.FILE_EXT_WAV;
        String wavFilePath = file.getParentFile().getAbsolutePath() + File.separator + wavName;
        return new File(wavFilePath).length();
    }

    private boolean insertOrderInfo(TransferOrderInfo orderInfo) {
        Logger.d(TAG, "insertOrderInfo() info = " + orderInfo);

        if (null == orderInfo) {
            return false;
        }

        // Any earlier row for this record and user is deleted first so the insert leaves a single
        // row; the user id is set again from JZHelp before inserting.
        TransferDbHelper.getInstance(mContext).deleteOrderInfo(getUserid(), orderInfo.getRecordId());
        orderInfo.setUserId(JZHelp.getInstance().getUserId());
        return TransferDbHelper.getInstance(mContext).insertOrderInfo(orderInfo);
    }

    private void sendRemainTimeBroadcast(String timeLeft, String orderId) {
        final Intent intent = new Intent();
        intent.putExtra("bgTime", timeLeft);
        intent.putExtra("orderId", orderId);
        mContext.sendBroadcast(intent);
    }

    /**
     * True only when the first audio entry reports transcript error type 2; a null answer, a null
     * or empty audio list or a null first entry counts as not empty.
     */
    private boolean isEmptyAudio(TransferOrderQueryBean result) {
        if (null == result) {
            return false;
        }

        List<TransferOrderQueryBean.Audio> audioList = result.getAudioList();
        if (null == audioList) {
            return false;
        }

        if (0 == audioList.size()) {
            return false;
        }

        TransferOrderQueryBean.Audio audio = audioList.get(0);
        if (null == audio) {
            return false;
        }

        boolean isEmpty = false;
        if (2 == audio.getTranscriptErrorType()) {
            isEmpty = true;
        }

        return isEmpty;
    }

    private boolean isInitFinish() {
        return mIsInitFinish;
    }

    private boolean isLogin() {
        return true;
    }

    private boolean isNeedGetOrderFilterResult(TransferOrderInfo orderInfo) {
        return TransferUtils.isNeedGetOrderFilterResult(orderInfo);
    }

    /**
     * Sends the same error once per waiting task, each with its own record id.
     */
    private void notifyAllWaitTaskError(int errorCode, String errorDes) {
        if (!ListUtils.isEmpty(mUploadWaitOrderList)) {
            for (TransferOrderInfo orderInfo : mUploadWaitOrderList) {
                if (null == orderInfo) {
                    continue;
                }
                notifyError(errorCode, errorDes, orderInfo.getRecordId());
            }
        }
    }

    /**
     * Broadcast to every registered ITransferListener; the record id is null for queue-wide
     * errors.
     */
    private void notifyError(int errorCode, String errorMsg, String orderId) {
        sendUiMessage(MSG_NOTIFY_ERROR, new HandleMessage(errorCode, errorMsg, orderId));
    }

    /**
     * Targets one caller's IActionListener; with a null listener nothing is posted.
     */
    private void notifyErrorListener(IActionListener actionListener, int errorCode, String errorMsg) {
        if (null == actionListener) {
            return;
        }
        sendUiMessage(MSG_NOTIFY_COMMON_ERROR, new HandleMessage(errorCode, errorMsg, actionListener));
    }

    private void notifyInitSuccess() {
        sendUiMessage(MSG_NOTIFY_INIT_SUCCESS);
    }

    private void notifyFinishTime(TransferOrderInfo orderInfo){
        if(null!=orderInfo&&!TextUtils.isEmpty(orderInfo.getRecordId())){
            sendUiMessage(MSG_NOTIFY_TIME,orderInfo);
        }
    }

    private void notifyStatusChange(TransferOrderInfo orderInfo) {
        if (null != orderInfo && !TextUtils.isEmpty(orderInfo.getRecordId())) {
            // The list status travels in arg1, so listeners receive it as an int next to the
            // record id.
            sendUiMessage(MSG_NOTIFY_STATUS_CHANGE, orderInfo.getRecordId(), orderInfo.getRecordListStatus());
        }
    }

    /**
     * Calls the listener directly on the calling thread instead of through MyHandler.
     */
    private void notifyTaskStatusFinish() {
        if (null != mTaskStatusListener) {
            ITaskStatusListener listener = mTaskStatusListener.get();
            if (null != listener) {
                listener.onTaskFinish();
            }
        }
    }

    private void notifyTaskStatusStart() {
        if (null != mTaskStatusListener) {
            ITaskStatusListener listener = mTaskStatusListener.get();
            if (null != listener) {
                listener.onTaskStart();
            }
        }
    }

    private void notifyTopSuccess(TransferOrderInfo orderInfo) {
        if (null != orderInfo && !TextUtils.isEmpty(orderInfo.getRecordId())) {
            sendUiMessage(MSG_NOTIFY_TOP_SUCCESS, orderInfo.getRecordId());
        }
    }

    private void notifyTransferFast(TransferOrderInfo orderInfo) {
        if (null != orderInfo && !TextUtils.isEmpty(orderInfo.getRecordId())) {
            sendUiMessage(MSG_NOTIFY_RESULT_FAST, orderInfo.getRecordId(), orderInfo.getFastStatus());
        }
    }

    private void notifyUploadProgress(TransferOrderInfo orderInfo) {
        if (null != orderInfo && !TextUtils.isEmpty(orderInfo.getRecordId())) {
            sendUiMessage(MSG_NOTIFY_UPLOAD_PROGRESS, orderInfo.getRecordId(), orderInfo.getUploadProgress());
        }
    }

    private void notifyResultListener(IActionListener listener, Object object) {
        if (null == listener) {
            return;
        }
        sendUiMessage(MSG_NOTIFY_COMMON_SUCCESS, new HandleMessage(listener, object));
    }

    /**
     * Rows with list status 2, 4 or 5 form the fail list, 0, 1 or 3 the upload queue and 6 the
     * result queue; a status outside these sets is not loaded.
     */
    private List<TransferOrderInfo> queryFailUploadList(String userId) {
        Logger.d(TAG, "queryFailUploadList() userId = " + userId);

        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        return TransferDbHelper.getInstance(mContext).queryOrderInfoListByStatus(userId,
                String.valueOf(2),
                String.valueOf(4),
                String.valueOf(5));
    }

    /**
     * Rebuilds a FileInfo from the stored order's orderInfo fields, so upload and saving work
     * without the caller's original record; null when no row exists for the current user.
     */
    private FileInfo queryRecordInfo(String recordId) {
        TransferOrderInfo orderInfo = TransferDbHelper.getInstance(mContext).
                queryOrderInfo(recordId, JZHelp.getInstance().getUserId());
        if (null == orderInfo) {
            return null;
        }

        FileInfo recordInfo = new FileInfo();
        recordInfo.setFileId(orderInfo.getRecordId());
        recordInfo.setFilePath(orderInfo.getOrderInfoFilepath());
        recordInfo.setFileName(orderInfo.getOrderInfoFilename());
        recordInfo.setDuration(orderInfo.getOrderInfoDuration());
        recordInfo.setFileSize(orderInfo.getOrderInfoFileSize());
        recordInfo.setAudioSceneMode(orderInfo.getOrderInfoScene());
        recordInfo.setAudioFrom(orderInfo.getAudioFrom());
        recordInfo.setAudioAI(orderInfo.getAudioAI());
        recordInfo.setAudioRoleNum(orderInfo.getAudioRoleNum());
        recordInfo.setAudioProfessionalScene(orderInfo.getAudioProfessionalScene());
        recordInfo.setAudioRoleBean(orderInfo.getAudioRoleBean());
        recordInfo.setAudioLanguage(orderInfo.getLanguage());

        return recordInfo;
    }

    private List<TransferOrderInfo> queryWaitTransferList(String userId) {
        Logger.d(TAG, "queryWaitTransferList() userId = " + userId);

        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        return TransferDbHelper.getInstance(mContext).queryOrderInfoListByStatus(userId,
                String.valueOf(6));
    }

    private List<TransferOrderInfo> queryWaitUploadList(String userId) {
        Logger.d(TAG, "queryWaitUploadList() userId = " + userId);

        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        return TransferDbHelper.getInstance(mContext).queryOrderInfoListByStatus(userId,
                String.valueOf(0),
                String.valueOf(1),
                String.valueOf(3));
    }

    private void refreshTaskList() {
        Logger.d(TAG, "refreshTaskList()");

        // Clearing first makes the reload replace the lists, which accountSwitch needs when the
        // user changes.
        mUploadWaitOrderList.clear();
        mUploadFailOrderList.clear();
        mTransferWaitOrderList.clear();

        String userId = getUserid();
        List<TransferOrderInfo> waitUploadList = queryWaitUploadList(userId);
        if (!ListUtils.isEmpty(waitUploadList)) {
            //排序
            sortNeedUploadList(waitUploadList);

            // Sorted before filtering, so the queue follows the status ranks.
            mUploadWaitOrderList.addAll(waitUploadList);

            for (TransferOrderInfo info : waitUploadList) {
                String filePath = info.getOrderInfoFilepath();
                Logger.i(TAG, "refreshTaskList: mUploadWaitOrderList当前filepath:"+filePath);
                File file = new File(filePath);
                // Tasks whose audio file is gone are dropped from memory only; their database rows
                // stay.
                if(!file.exists()){
                    Logger.i(TAG, "refreshTaskList: mUploadWaitOrderList当前filepath不存在文件，删除该记录");
                    mUploadWaitOrderList.remove(info);
                }
                Logger.d(TAG, "refreshTaskList() waitUploadList = " + info.getOrderName() + ", listStatus = " + info.getRecordListStatus());
            }
        }

        List<TransferOrderInfo> failUploadList = queryFailUploadList(userId);
        if (!ListUtils.isEmpty(failUploadList)) {
            mUploadFailOrderList.addAll(failUploadList);

            for (TransferOrderInfo info : failUploadList) {
                String filePath = info.getOrderInfoFilepath();
                Logger.i(TAG, "refreshTaskList: mUploadFailOrderList当前filepath:"+filePath);
                File file = new File(filePath);
                if(!file.exists()){
                    Logger.i(TAG, "refreshTaskList: mUploadFailOrderList当前filepath不存在文件，删除该记录");
                    mUploadFailOrderList.remove(info);
                }
                Logger.d(TAG, "refreshTaskList() failUploadList = " + info.getOrderName());
            }
        }

        List<TransferOrderInfo> waitTransferList = queryWaitTransferList(userId);
        if (!ListUtils.isEmpty(waitTransferList)) {
            mTransferWaitOrderList.addAll(waitTransferList);

            for (TransferOrderInfo info : waitTransferList) {
                String filePath = info.getOrderInfoFilepath();
                Logger.i(TAG, "refreshTaskList: mTransferWaitOrderList当前filepath:"+filePath);
                File file = new File(filePath);
                if(!file.exists()){
                    Logger.i(TAG, "refreshTaskList: mTransferWaitOrderList当前filepath不存在文件，删除该记录");
                    mTransferWaitOrderList.remove(info);
                }
                Logger.d(TAG, "refreshTaskList() waitTransferList = " + info.getOrderName());
            }
        }
    }

    private String replaceString(String source, String target, String replacement) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }

        // 按字面文本替换，文件名中的特殊字符不作正则处理
        return source.replace(target, replacement);
    }

    private void requestTransferResult(final TransferOrderInfo orderInfo) {
        Logger.d(TAG, "requestTransferResult() info = " + orderInfo);
        if (null == orderInfo) {
            Logger.d(TAG, "requestTransferResult() info is null, do nothing");
            return;
        }

        // Fetches the finished text with type argument 1; when isNeedGetOrderFilterResult holds, a
        // second request with type 2 follows and both answers are saved together, so a failed
        // second request saves nothing.
        new RequestOrderResultHelper().sendRequest(orderInfo.getOrderId(),
                1,
                new IActionListener<TransferOrderResultsBean>() {
                    @Override
                    public void onResult(final TransferOrderResultsBean result) {
                        Logger.d(TAG, "queryTransferResult() onResult result = " + result);

                        if (null == result) {
                            onError(TransferErrorCode.ERROR_QUERY_RESULT_REQUEST, "result is null");
                            return;
                        }

                        if (isNeedGetOrderFilterResult(orderInfo)) {
                            new RequestOrderResultHelper().sendRequest(orderInfo.getOrderId(),
                                    2,
                                    new IActionListener<TransferOrderResultsBean>() {
                                        @Override
                                        public void onResult(TransferOrderResultsBean resultFilter) {
                                            Logger.d(TAG, "queryTransferFilterResult() onResult resultFilter = " + resultFilter);

                                            if (null == resultFilter) {
                                                onError(TransferErrorCode.ERROR_QUERY_RESULT_REQUEST, "resultFilter is null");
                                                return;
                                            }

                                            saveTransferResult(orderInfo, result, resultFilter);
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorDes) {
                                            Logger.d(TAG, "queryTransferFilterResult() onError errorCode = " + errorCode + ", errorDes = " + errorDes);
                                            notifyError(errorCode, errorDes, orderInfo.getRecordId());
                                        }
                                    });
                        } else {
                            Logger.d(TAG, "queryTransferResult() don't need request filter result, save result");
                            saveTransferResult(orderInfo, result, null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorDes) {
                        Logger.d(TAG, "queryTransferResult() onError errorCode = " + errorCode + ", errorDes = " + errorDes);
                        notifyError(errorCode, errorDes, orderInfo.getRecordId());
                    }
                });
    }

    /**
     * Returns a finished order to its starting state: languages are refreshed from the new record,
     * fast status, fast time, list status and progress are reset with one listener event each, and
     * the server ids are cleared before one database update writes it all.
     */
    private boolean resetOrderInfo(TransferOrderInfo orderInfo, FileInfo recordInfo) {
        Logger.d(TAG, "resetOrderInfo() info = " + orderInfo + ", recordInfo = " + recordInfo);

        if (null == orderInfo) {
            return false;
        }

        // An empty new language keeps the old one; only a non-empty, different value is written.
        if (null != recordInfo) {
            //更新语言
            String language = recordInfo.getAudioLanguage();
            if (!TextUtils.isEmpty(language)) {
                String oldLanguage = orderInfo.getLanguage();
                if (!language.equals(oldLanguage)) {
                    Logger.d(TAG, "resetOrderInfo() language change, newLanguage = " + language);
                    orderInfo.setLanguage(language);
                    TransferDbHelper.getInstance(mContext).updateLanguage(orderInfo.getRecordId(),
                            orderInfo.getUserId(), language);
                }
            }

            //更新翻译语言
            String translateLanguage = recordInfo.getAudioTransDestLanguage();
            if (!TextUtils.isEmpty(translateLanguage)) {
                String oldTranslateLanguage = orderInfo.getTranslateLanguage();
                if (!translateLanguage.equals(oldTranslateLanguage)) {
                    Logger.d(TAG, "resetOrderInfo() translate language change, newTranslateLanguage = " + translateLanguage);
                    orderInfo.setTranslateLanguage(translateLanguage);
                    TransferDbHelper.getInstance(mContext).updateTranslateLanguage(orderInfo.getRecordId(),
                            orderInfo.getUserId(), translateLanguage);
                }
            }
        }

        //极速状态置成初始化
        orderInfo.setFastStatus(TransferFastStatus.IDLE);
        //极速时间置回初始化
        orderInfo.setFastTime(0);
        notifyTransferFast(orderInfo);

        //列表状态置成初始化
        orderInfo.setRecordListStatus(TransferOrderStatus.UPLOAD_WAIT);
        notifyStatusChange(orderInfo);

        orderInfo.setUploadProgress(0);
        notifyUploadProgress(orderInfo);

        //订单状态置位空
        orderInfo.setOrderStatus(null);
        orderInfo.setFileId(null);
        orderInfo.setAudioId(null);
        orderInfo.setOrderId(null);

        return TransferDbHelper.getInstance(mContext).updateAllStatus(orderInfo.getRecordId(), orderInfo.getUserId(),
                orderInfo.getRecordListStatus(), orderInfo.getOrderStatus(), orderInfo.getFastExtra(),
                orderInfo.getFileId(), orderInfo.getAudioId(), orderInfo.getOrderId(), orderInfo.getUploadProgress());
    }

    /**
     * A record without a stored row is dropped from the result queue and the database; otherwise
     * an empty result file is written and the order completes with server status "4".
     */
    private void saveEmptyAudioResult(final TransferOrderInfo orderInfo) {
        Logger.d(TAG, "saveEmptyAudioResult() info = " + orderInfo);
        if (null == orderInfo) {
            Logger.d(TAG, "saveEmptyAudioResult() info is null, do nothing");
            return;
        }

        FileInfo recordInfo = queryRecordInfo(orderInfo.getRecordId());
        if (null == recordInfo) {
            Logger.d(TAG, "saveEmptyAudioResult() onResult recordInfo is null");
            removeTransferWaitList(orderInfo);

            TransferDbHelper.getInstance(mContext).deleteOrderInfo(getUserid(), orderInfo.getRecordId());

            notifyError(TransferErrorCode.ERROR_QUERY_RESULT_SAVE, "recordInfo is null, remove order", orderInfo.getRecordId());
            return;
        }

        TransferSaveUtils.saveEmptyAudioResult(recordInfo.getFilePath());

        updateOrderStatus(orderInfo, TransferOrderStatus.ORDER_COMPLETE);
        removeTransferWaitList(orderInfo);

        updateOrderServerStatus(orderInfo, "4");
    }

    /**
     * A missing stored row deletes the order instead of saving a result.
     */
    private void saveTransferResult(TransferOrderInfo orderInfo, TransferOrderResultsBean result, TransferOrderResultsBean resultFilter) {
        Logger.d(TAG, "saveTransferResult() info = " + orderInfo);
        if (null == orderInfo) {
            Logger.d(TAG, "saveTransferResult() info is null, do nothing");
            return;
        }

        if (null == result && null == resultFilter) {
            Logger.d(TAG, "saveTransferResult() result = null && resultFilter = null, do nothing");
            return;
        }

        FileInfo recordInfo = queryRecordInfo(orderInfo.getRecordId());
        if (null == recordInfo) {
            Logger.d(TAG, "saveTransferResult() onResult recordInfo is null, remove order");
            removeTransferWaitList(orderInfo);

            TransferDbHelper.getInstance(mContext).deleteOrderInfo(getUserid(), orderInfo.getRecordId());

            notifyError(TransferErrorCode.ERROR_QUERY_RESULT_SAVE, "recordInfo is null, remove order", orderInfo.getRecordId());
            return;
        }

        // Role output is enabled for a non-negative role count; e.g. -1, as set by
        // addTransferTask, gives false.
        boolean isRoleValid = recordInfo.getAudioRoleNum() >= 0;

        // Without a translate language the plain result and, if fetched, the filter result are
        // written; with one, transcript and translation go to the translation file.
        if (TextUtils.isEmpty(orderInfo.getTranslateLanguage())) {
            Logger.d(TAG, "saveTransferResult() save transfer result");

            if (null != result) {
                Logger.d(TAG, "saveTransferResult() save result");
                TransferSaveUtils.saveTransferResult(recordInfo.getFilePath(),
                        result.getTranscriptResult(), isRoleValid, false);
            }

            if (null != resultFilter) {
                Logger.d(TAG, "saveTransferResult() save filter result");
                TransferSaveUtils.saveTransferFilterResult(recordInfo.getFilePath(),
                        resultFilter.getTranscriptResult(), isRoleValid, false);
            }
        } else {
            Logger.d(TAG, "saveTransferResult() save translate result");
            TransferSaveUtils.saveTranslateResult(recordInfo.getFilePath(),
                    result.getTranscriptResult(), result.getTranslateResult());
        }

        updateOrderStatus(orderInfo, TransferOrderStatus.ORDER_COMPLETE);
        removeTransferWaitList(orderInfo);

        // The stored server status becomes "4" without and "5" with a translate language, the same
        // statuses queryTransferResult acts on.
        updateOrderServerStatus(orderInfo, TextUtils.isEmpty(orderInfo.getTranslateLanguage()) ? "4" : "5");
    }

    @SuppressWarnings("StatementWithEmptyBody")
    private void sendQuickenOrderRequest(final TransferOrderInfo orderInfo) {
        // Maps the quicken outcome to a fast status; each branch goes through updateFastStatus,
        // which also notifies listeners.
        if (null == orderInfo) {
            Logger.d(TAG, "sendQuickenOrderRequest() info is null, do nothing");
            return;
        }

        // Without network the fast request fails at once; the order itself stays queued.
        if (!NetWorkUtils.isNetWorking()) {
            Logger.d(TAG, "sendQuickenOrderRequest() is not net working, fast fail");
            updateFastStatus(orderInfo, TransferFastStatus.FAST_FAIL);
            notifyError(TransferErrorCode.ERROR_QUICKEN_NOT_NET, "not net working", orderInfo.getRecordId());
            return;
        }

        new RequestOrderQuickenHelper().sendRequest(orderInfo.getOrderId(), new IActionListener<Object>() {
            @Override
            public void onResult(Object result) {
                Logger.d(TAG, "sendQuickenOrderRequest() onResult result = " + result);
                updateFastStatus(orderInfo, TransferFastStatus.FAST_SUCCESS);
            }

            @Override
            public void onError(int errorCode, String errorDes) {
                Logger.d(TAG, "sendQuickenOrderRequest() onError errorCode = " + errorCode + ", errorDes = " + errorDes);
                // ERROR_QUICKEN_ALREADY and ERROR_QUICKEN_DONE are outcomes rather than failures;
                // any other error code ends in FAST_FAIL.
                if (TransferErrorCode.ERROR_QUICKEN_ALREADY == errorCode) {
                    updateFastStatus(orderInfo, TransferFastStatus.FAST_ALREADY);
                } else if (TransferErrorCode.ERROR_QUICKEN_DONE == errorCode) {
                    updateFastStatus(orderInfo, TransferFastStatus.FAST_SUCCESS);

                    // The result is fetched here only when no poll is running and the task is
                    // still queued for a result, so it does not overlap with queryTransferResult.
                    if (mIsQueryResulting
                            || null == getTransferWaitOrderInfo(orderInfo.getRecordId())) {
                        Logger.d(TAG, "sendQuickenOrderRequest() onError waitOrderInfo = null or mIsQueryResulting = true, do not request transfer result");
                    } else {
                        if (TextUtils.isEmpty(orderInfo.getTranslateLanguage())) {
                            //无翻译语言，查询结果
                            requestTransferResult(orderInfo);
                        } else {
                            //有翻译语言，等待下次查询status
                            Logger.d(TAG, "sendQuickenOrderRequest() wait translate");
                        }
                    }
                } else {
                    updateFastStatus(orderInfo, TransferFastStatus.FAST_FAIL);
                }
            }
        });
    }

    /**
     * Overloads fill missing arguments with null and -1; messages are delivered later on the
     * handler's thread, not inside the sender's call.
     */
    private void sendUiMessage(int what) {
        sendUiMessage(what, null);
    }

    private void sendUiMessage(int what, Object o) {
        sendUiMessage(what, o, -1);
    }

    private void sendUiMessage(int what, Object o, int arg1) {
        sendUiMessage(what, o, arg1, -1);
    }

    private void sendUiMessage(int what, Object o, int arg1, int arg2) {
        Message msg = mUiHandler.obtainMessage(what);

        msg.obj = o;
        msg.arg1 = arg1;
        msg.arg2 = arg2;

        mUiHandler.sendMessage(msg);
    }

    private void setWorking(boolean isWorking) {
        mIsWorking = isWorking;
    }

    private void removeTransferWaitList(TransferOrderInfo orderInfo) {
        if (null == orderInfo) {
            return;
        }
        mTransferWaitOrderList.remove(orderInfo);
    }

    private void removeUploadFailList(TransferOrderInfo orderInfo) {
        if (null == orderInfo) {
            return;
        }
        mUploadFailOrderList.remove(orderInfo);
    }

    private void removeUploadWaitList(TransferOrderInfo orderInfo) {
        if (null == orderInfo) {
            return;
        }
        mUploadWaitOrderList.remove(orderInfo);
    }

    /**
     * Ranks statuses 1, 0 and 3 as 3, 2 and 1 and sorts by descending rank, e.g. statuses [3, 0,
     * 1] become [1, 0, 3]. An unranked status compares equal to everything, and Collections.sort
     * is stable, so equal entries keep their database order.
     */
    private void sortNeedUploadList(List<TransferOrderInfo> list) {
        Logger.d(TAG, "sortNeedUploadList()");

        if (ListUtils.isEmpty(list)) {
            return;
        }

        if (mSortStatusMap.isEmpty()) {
            mSortStatusMap.put(1, 3);
            mSortStatusMap.put(0, 2);
            mSortStatusMap.put(3, 1);
        }

        Collections.sort(list, new Comparator<TransferOrderInfo>() {
            @Override
            public int compare(TransferOrderInfo o1, TransferOrderInfo o2) {
                int o1Status = o1.getRecordListStatus();
                int o2Status = o2.getRecordListStatus();

                Integer o1Order = mSortStatusMap.get(o1Status);
                Integer o2Order = mSortStatusMap.get(o2Status);

                if (null == o1Order || null == o2Order) {
                    return 0;
                }

                return o2Order - o1Order;
            }
        });
    }

    /**
     * Each step of the upload chain returns here; the chain stops once mIsWorking is cleared, and
     * an empty queue ends the run with onTaskFinish.
     */
    private void startNextTask() {
        Logger.d(TAG, "startNextTask()");

        if (!isWorking()) {
            Logger.d(TAG, "startNextTask() isWorking = false, do nothing");
            return;
        }

        if (ListUtils.isEmpty(mUploadWaitOrderList)) {
            Logger.d(TAG, "startNextTask() not task, do nothing");
            setWorking(false);
            notifyTaskStatusFinish();
            return;
        }

        // Always the current head, which is why callers remove or move a finished task first.
        startTaskReal(mUploadWaitOrderList.get(0));
    }

    /**
     * Reports onTaskStart and marks the task UPLOAD_DOING before choosing which step to run.
     */
    private void startTaskReal(TransferOrderInfo uploadInfo) {
        Logger.d(TAG, "startTaskReal() uploadInfo = " + uploadInfo);

        if (null == uploadInfo) {
            Logger.d(TAG, "startTaskReal() uploadInfo is null");
            return;
        }

        notifyTaskStatusStart();

        //上传中
        updateOrderStatus(uploadInfo, TransferOrderStatus.UPLOAD_DOING);

        // Resumes by progress: below 100 the file is uploaded, at 100 without an order id only the
        // order is created, and with an order id the task goes straight to the result queue; e.g.
        // a reloaded task at 100 with an order id skips both steps.
        if (uploadInfo.getUploadProgress() < 100) {
            //未上传完成
            uploadFile(uploadInfo);
        } else {
            if (TextUtils.isEmpty(uploadInfo.getOrderId())) {
                //已上传,但订单号为空
                createOrder(uploadInfo);
            } else {
                //已上传,订单号不为空
                //移动到转写队列
                changeUploadWaitToTransferWait(uploadInfo);

                //订单状态
                updateOrderStatus(uploadInfo, TransferOrderStatus.ORDER_WAIT);

                //开始下一个任务
                startNextTask();
            }
        }
    }

    /**
     * Clearing mIsWorking makes the chain stop at its next startNextTask; the uploading task is
     * also stopped in UploadManager by its record id.
     */
    private void stopAllTaskReal(final boolean isHand) {
        Logger.d(TAG, "stopAllTaskReal() isHand = " + isHand);

        if (!isWorking()) {
            Logger.d(TAG, "stopAllTaskReal() isWorking = false, do nothing");
            return;
        }

        setWorking(false);

        if (mUploadWaitOrderList.isEmpty()) {
            Logger.d(TAG, "stopAllTaskReal() mUploadWaitOrderList is null, do nothing");
            return;
        }

        for (TransferOrderInfo uploadWaitOrderInfo : mUploadWaitOrderList) {
            if (null == uploadWaitOrderInfo) {
                continue;
            }

            if (TransferOrderStatus.UPLOAD_DOING == uploadWaitOrderInfo.getRecordListStatus()) {
                Logger.d(TAG, "stopAllTaskReal() stop uploading task, orderName = " + uploadWaitOrderInfo.getOrderName());
                UploadManager.getInstance().stopUploadTask(uploadWaitOrderInfo.getRecordId());
            }

            // Automatic stops leave tasks queued as UPLOAD_PAUSE_SELF; manual stops move them to
            // the fail list as UPLOAD_PAUSE_HAND, where resetNetFailTask leaves them.
            int status = TransferOrderStatus.UPLOAD_PAUSE_SELF;
            if (isHand) {
                //手动停止
                status = TransferOrderStatus.UPLOAD_PAUSE_HAND;
                //移动到上传失败队列
                changeUploadWaitToUploadFail(uploadWaitOrderInfo);
            }

            updateOrderStatus(uploadWaitOrderInfo, status);
        }

        Logger.d(TAG, "stopAllTaskReal() end");
    }

    /**
     * The update helpers change the queued object first and then its database row for the same
     * record and user, returning the database result; a null order or empty value changes nothing.
     */
    private boolean updateAudioPath(TransferOrderInfo orderInfo, String audioPath) {
        Logger.d(TAG, "updateAudioPath() audioPath = " + audioPath + ", info = " + orderInfo);

        if (null == orderInfo || TextUtils.isEmpty(audioPath)) {
            return false;
        }

        orderInfo.setAudioId(audioPath);
        return TransferDbHelper.getInstance(mContext).updateAudioId(orderInfo.getRecordId(), orderInfo.getUserId(), audioPath);
    }

    /**
     * FAST_WAIT also stamps the fast time with the current clock; the row stores whatever
     * getFastExtra builds from these fields.
     */
    private boolean updateFastStatus(TransferOrderInfo orderInfo, int fastStatus) {
        Logger.d(TAG, "updateFastStatus() status = " + fastStatus + ", info = " + orderInfo);

        if (null == orderInfo) {
            return false;
        }

        orderInfo.setFastStatus(fastStatus);
        if (fastStatus == TransferFastStatus.FAST_WAIT) {
            orderInfo.setFastTime(System.currentTimeMillis());
        }

        notifyTransferFast(orderInfo);

        return TransferDbHelper.getInstance(mContext).
                updateOrderFastStatus(orderInfo.getRecordId(), orderInfo.getUserId(), orderInfo.getFastExtra());
    }

    private boolean updateOrderId(TransferOrderInfo orderInfo, String orderId) {
        Logger.d(TAG, "updateOrderId() orderId = " + orderId + ", info = " + orderInfo);

        if (null == orderInfo || TextUtils.isEmpty(orderId)) {
            return false;
        }

        orderInfo.setOrderId(orderId);
        return TransferDbHelper.getInstance(mContext).
                updateOrderId(orderInfo.getRecordId(), orderInfo.getUserId(), orderId);
    }

    private boolean updateOrderServerStatus(TransferOrderInfo orderInfo, String status) {
        Logger.d(TAG, "updateOrderServerStatus() status = " + status + ", info = " + orderInfo);

        if (null == orderInfo) {
            return false;
        }

        orderInfo.setOrderStatus(status);
        return TransferDbHelper.getInstance(mContext).
                updateOrderServerStatus(orderInfo.getRecordId(), orderInfo.getUserId(), status);
    }

    /**
     * Every list-status change is posted to listeners before it is persisted, even if the database
     * write then fails.
     */
    private boolean updateOrderStatus(TransferOrderInfo orderInfo, int status) {
        Logger.d(TAG, "updateOrderStatus() status = " + status + ", info = " + orderInfo);

        if (null == orderInfo) {
            return false;
        }

        orderInfo.setRecordListStatus(status);
        notifyStatusChange(orderInfo);

        return TransferDbHelper.getInstance(mContext).
                updateOrderListStatus(orderInfo.getRecordId(), orderInfo.getUserId(), status);
    }

    private boolean updateUploadId(TransferOrderInfo orderInfo, String uploadId) {
        Logger.d(TAG, "updateUploadId() uploadId = " + uploadId + ", info = " + orderInfo);

        if (null == orderInfo || TextUtils.isEmpty(uploadId)) {
            return false;
        }

        orderInfo.setFileId(uploadId);
        return TransferDbHelper.getInstance(mContext).
                updateUploadId(orderInfo.getRecordId(), orderInfo.getUserId(), uploadId);
    }

    /**
     * Progress is saved on each callback, so startTaskReal after a reload sees the last reported
     * value.
     */
    private boolean updateUploadProgress(TransferOrderInfo orderInfo, int progress) {
        Logger.d(TAG, "updateUploadProgress() progress = " + progress + ", info = " + orderInfo);

        if (null == orderInfo) {
            return false;
        }

        orderInfo.setUploadProgress(progress);
        notifyUploadProgress(orderInfo);

        return TransferDbHelper.getInstance(mContext).
                updateUploadProgress(orderInfo.getRecordId(), orderInfo.getUserId(), progress);
    }

    /**
     * Each failure path below takes the task out of the wait list before startNextTask, or the
     * same head would be started again.
     */
    private void uploadFile(TransferOrderInfo uploadInfo) {
        Logger.d(TAG, "uploadFile() uploadInfo = " + uploadInfo);

        if (null == uploadInfo) {
            Logger.d(TAG, "uploadFile() uploadInfo is null, start next task");

            removeUploadWaitList(uploadInfo);
            startNextTask();
            return;
        }

        //网络不通
        if (!NetWorkUtils.isNetWorking()) {
            Logger.d(TAG, "uploadFile() is not net working, start next task");
            // No network is a recoverable failure: the task moves to the fail list, where
            // resetNetFailTask finds it.
            updateOrderStatus(uploadInfo, TransferOrderStatus.UPLOAD_FAIL_NET);
            //移动到Failed队列
            changeUploadWaitToUploadFail(uploadInfo);
            startNextTask();
            return;
        }

        // A missing row or WAV file marks UPLOAD_FAIL but drops the task from the wait list
        // instead of moving it to the fail list.
        FileInfo recordInfo = queryRecordInfo(uploadInfo.getRecordId());

        if (null == recordInfo) {
            Logger.d(TAG, "uploadFile() recordInfo is null, do nothing");

            updateOrderStatus(uploadInfo, TransferOrderStatus.UPLOAD_FAIL);

            removeUploadWaitList(uploadInfo);

            notifyError(TransferErrorCode.ERROR_UPLOAD_FILE_NOT_FOUND, "recordInfo is null", uploadInfo.getRecordId());

            startNextTask();
            return;
        }

        String wavFile = TransferUtils.getWavAudioPath(recordInfo.getFilePath());
        Logger.d(TAG, "uploadFile() wavFilePath = " + wavFile);
        if (!TransferUtils.checkFile(wavFile)) {
            Logger.d(TAG, "uploadFile() wav file does not exist, do nothing");

            updateOrderStatus(uploadInfo, TransferOrderStatus.UPLOAD_FAIL);

            removeUploadWaitList(uploadInfo);
            notifyError(TransferErrorCode.ERROR_UPLOAD_FILE_NOT_FOUND, "wav file does not exist", uploadInfo.getRecordId());

            startNextTask();
            return;
        }

        // The upload runs in UploadManager; progress, ids, completion and errors come back through
        // mUploadListener, whose completion and error callbacks continue the chain.
        TransferUploadTask uploadTask = new TransferUploadTask(wavFile, recordInfo.getDuration(),
                recordInfo.getAudioRoleNum(), uploadInfo, mUploadListener);
        UploadManager.getInstance().addUploadTask(uploadTask);
    }
    // endregion

    // region 内部类

    public static class MyHandler extends Handler {
        /**
         * Weak so the handler does not keep the manager alive; mListeners holds each registered
         * listener once.
         */
        private WeakReference<TransferManager> mWeakReference;
        private List<ITransferListener> mListeners;

        public MyHandler(TransferManager manager) {
            mWeakReference = new WeakReference<>(manager);
            mListeners = new ArrayList<>();
        }

        private void addListener(ITransferListener listener) {
            if (null != listener && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case fans the message out to every registered listener; the payload layout per
            // code is set by the notify method that sent it.
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_NOTIFY_INIT_SUCCESS:
                    for (ITransferListener listener : mListeners) {
                        if (null != listener) {
                            listener.onInitSuccess();
                        }
                    }
                    break;
                case MSG_NOTIFY_UPLOAD_PROGRESS:
                    for (ITransferListener listener : mListeners) {
                        if (null != listener) {
                            listener.onUploadProgress((String) msg.obj, msg.arg1);
                        }
                    }
                    break;
                case MSG_NOTIFY_STATUS_CHANGE:
                    for (ITransferListener listener : mListeners) {
                        if (null != listener) {
                            listener.onStatusChange((String) msg.obj, msg.arg1);
                        }
                    }
                    break;
                case MSG_NOTIFY_RESULT_FAST:
                    for (ITransferListener listener : mListeners) {
                        if (null != listener) {
                            listener.onResultFast((String) msg.obj, msg.arg1);
                        }
                    }
                    break;
                case MSG_NOTIFY_TOP_SUCCESS:
                    for (ITransferListener listener : mListeners) {
                        if (null != listener) {
                            listener.onTopSuccess((String) msg.obj);
                        }
                    }
                    break;
                case MSG_NOTIFY_ERROR:
                    HandleMessage handleMessage = (HandleMessage) msg.obj;
                    for (ITransferListener listener : mListeners) {
                        if (null != listener) {
                            listener.onError(handleMessage.getStr2(), handleMessage.getArg1(), handleMessage.getStr1());
                        }
                    }
                    break;
                case MSG_NOTIFY_UPLOAD_COMPLETE_PRIVATE_TYPE:
                    for (ITransferListener listener : mListeners) {
                        if (null != listener) {
                            listener.onUploadCompletePrivateType((String) msg.obj, msg.arg1);
                        }
                    }
                    break;
                case MSG_NOTIFY_TIME:
                    for (ITransferListener listener : mListeners) {
                        if (null != listener) {
                            // Reads the TransferOrderInfo sent by notifyFinishTime, so the
                            // estimated time is the object's value at delivery, not at sending.
                            TransferOrderInfo orderInfo=(TransferOrderInfo) msg.obj;
                            listener.onFinishTime(orderInfo.getRecordId(),orderInfo.getEstimatedTime());
                        }
                    }
                    break;
                case MSG_NOTIFY_COMMON_SUCCESS:
                    // After the listener's result, a pending added record in mPresentFileInfo
                    // makes this call startAllTask(true) and move it to the top once; each call is
                    // subject to the 1 s throttle of that method.
                    HandleMessage successMessage = (HandleMessage) msg.obj;
                    IActionListener actionListener = (IActionListener) successMessage.getObj1();
                    if (null != actionListener) {
                        actionListener.onResult(successMessage.getObj2());
                        Logger.d(TAG, "ifly_net_MSG_NOTIFY_ADD_SUCCESS");
                        if (null != mPresentFileInfo) {
                            TransferManager.getInstance().startAllTask(true);
                            TransferManager.getInstance().changeToTop(mPresentFileInfo.getFileId());
                            mPresentFileInfo = null;
                        }
                    }
                    break;
                case MSG_NOTIFY_COMMON_ERROR:
                    // Any caller-specific error clears the pending mPresentFileInfo, so a refused
                    // addTransferTask does not later start or top that record.
                    HandleMessage errorMessage = (HandleMessage) msg.obj;
                    IActionListener errorListener = (IActionListener) errorMessage.getObj1();
                    mPresentFileInfo = null;
                    if (null != errorListener) {
                        errorListener.onError(errorMessage.getArg1(), errorMessage.getStr1());
                    }
                    break;
                default:
                    break;
            }
        }

        private void removeListener(ITransferListener listener) {
            mListeners.remove(listener);
        }
    }
    // endregion

    public TransferOrderInfo queryTransferOrderInfo(final String recordId) {
        // Runs synchronously on the calling thread, unlike the list variant; a completed order
        // gets its transcription text path and content when the file exists.
        TransferOrderInfo orderInfo = TransferDbHelper.getInstance(mContext).queryOrderInfo(recordId, getUserid());
        if (null == orderInfo) {
            return null;
        }

        if (TransferOrderStatus.ORDER_COMPLETE == orderInfo.getRecordListStatus()) {
            FileInfo recordInfo = queryRecordInfo(orderInfo.getRecordId());
            if (null == recordInfo) {
                return orderInfo;
            }

            String textPath = TransferUtils.getTransferTextPath(recordInfo.getFilePath());
            Logger.d(TAG, "queryTransferOrderInfo() textPath = " + textPath);
            File file = new File(textPath);
            if (!file.exists()) {
                return orderInfo;
            }

            orderInfo.setTransTextPath(textPath);
            String result = FileUtils.readFile(textPath);
            orderInfo.setTransferResult(result);
        }

        return orderInfo;
    }
}
