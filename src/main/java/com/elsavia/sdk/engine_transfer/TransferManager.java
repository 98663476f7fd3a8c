/*
 * Runs a per-user queue that takes recorded audio through wav upload, server order creation,
 * status polling and result download. Three in-memory lists (waiting to upload, failed upload,
 * waiting for transfer) are kept in step with the rows in TransferDbHelper by their list status.
 * init loads these lists on a background executor and must finish before addTransferTask accepts
 * work. startAllTask marks the manager as working and calls startNextTask, which hands the head of
 * the upload-wait list to startTaskReal; the upload listener and the createOrder callbacks call
 * startNextTask again, so orders go through one at a time until the list is empty.
 * queryTransferResult separately polls orders waiting for transfer and saves their results as
 * files, while list-status, progress and error events reach ITransferListener instances as
 * messages posted to MyHandler.
 */
package com.elsavia.sdk.engine_transfer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elsavia.sdk.engine_transfer.db.TransferDbHelper;
import com.elsavia.sdk.engine_transfer.entities.HandleMessage;
import com.elsavia.sdk.engine_transfer.interfaces.ITransferListener;
import com.elsavia.sdk.engine_transfer.interfaces.ITransferUploadListener;
import com.elsavia.sdk.engine_transfer.request.RequestOrderCreateHelper;
import com.elsavia.sdk.engine_transfer.request.RequestOrderQueryHelper;
import com.elsavia.sdk.engine_transfer.request.RequestOrderQuickenHelper;
import com.elsavia.sdk.engine_transfer.request.RequestOrderResultHelper;
import com.elsavia.sdk.engine_transfer.role.TransferRoleManager;
import com.elsavia.sdk.engine_transfer.utils.TransferOrderInfoUtils;
import com.elsavia.sdk.engine_transfer.utils.TransferSaveUtils;
import com.elsavia.sdk.engine_transfer.utils.TransferUtils;
import com.elsavia.sdk.lib_app.constant.RecordConstant;
import com.elsavia.sdk.lib_app.dadb.domain.FileInfo;
import com.elsavia.sdk.lib_app.databases.bean.TransferOrderInfo;
import com.elsavia.sdk.lib_app.jzapp.JZHelp;
import com.elsavia.sdk.lib_app.manager.ITaskStatusListener;
import com.elsavia.sdk.lib_app.net.domain.TransferOrderCreateBean;
import com.elsavia.sdk.lib_app.net.domain.TransferOrderQueryBean;
import com.elsavia.sdk.lib_app.net.domain.TransferOrderResultsBean;
import com.elsavia.sdk.lib_app.net.upload.UploadManager;
import com.elsavia.sdk.lib_common.interfaces.IActionListener;
import com.elsavia.sdk.lib_common.interfaces.IResultListener;
import com.elsavia.sdk.lib_common.system.NetWorkUtil;
import com.elsavia.sdk.lib_common.utils.FileUtils;
import com.elsavia.sdk.lib_common.utils.collection.ListUtils;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.elsavia.sdk.lib_common.utils.thread.ThreadPoolManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Internal callbacks (the handler's success branch, init) reach the manager through getInstance(),
 * so work they start always runs on the singleton even if another instance was built with the
 * public constructor.
 */
public class TransferManager {
    public static final String TAG = "TransferManager";

    /**
     * Message codes for MyHandler. For progress, status, fast and top messages, obj carries the
     * record id and arg1 carries the value; MSG_NOTIFY_ERROR carries a HandleMessage built by
     * notifyError.
     */
    public static final int MSG_NOTIFY_INIT_SUCCESS = 11;
    public static final int MSG_NOTIFY_UPLOAD_PROGRESS = 12;
    public static final int MSG_NOTIFY_STATUS_CHANGE = 13;
    public static final int MSG_NOTIFY_RESULT_FAST = 14;
    public static final int MSG_NOTIFY_TOP_SUCCESS = 15;
    public static final int MSG_NOTIFY_ERROR = 16;
    public static final int MSG_NOTIFY_UPLOAD_COMPLETE_PRIVATE_TYPE = 17;

    /**
     * Codes for replies to a caller's IActionListener; obj is a HandleMessage whose first object
     * is that listener.
     */
    public static final int MSG_NOTIFY_COMMON_SUCCESS = 21;
    public static final int MSG_NOTIFY_COMMON_ERROR = 22;


    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager.
     */
    public volatile static TransferManager mInstance;

    /**
     * Ranks list statuses for sortNeedUploadList; it stays empty until the first sort fills it.
     */
    public HashMap<Integer, Integer> mSortStatusMap;
    /**
     * Receives upload events from UploadManager. Each callback matches its task id against the
     * record ids in the upload-wait list, so events for orders that have already left that list
     * (deleted, moved to fail) are ignored or only advance the queue.
     */
    public ITransferUploadListener mUploadListener = new ITransferUploadListener() {
        @Override
        public void onUploadStart(String uploadTaskId) {
            DebugLog.d(TAG, "onUploadStart() uploadTaskId = " + uploadTaskId);
        }

        @Override
        public void onUploadProgress(long uploadedSize, long totalSize, String uploadTask) {
            DebugLog.d(TAG, "onUploadProgress() uploadedSize = " + uploadedSize + ", totalSize = " + totalSize + ", uploadTask = " + uploadTask);
            if (TextUtils.isEmpty(uploadTask)) {
                return;
            }
            // Progress is kept only for orders still waiting to upload; a stopped or deleted order
            // no longer matches.
            TransferOrderInfo orderInfo = getUploadWaitOrderInfo(uploadTask);
            if (orderInfo == null) {
                DebugLog.d(TAG, "onUploadProgress() info is null, do nothing");
                return;
            }
            // Integer percentage computed in long before the cast, e.g. 512 of 2048 bytes gives
            // 51200 / 2048 = 25.
            int progress = (int) (uploadedSize * 100 / totalSize);
            updateUploadProgress(orderInfo, progress);
        }

        @Override
        public void onUploadComplete(String uploadKey, String uploadTask) {
            DebugLog.d(TAG, "onUploadComplete() responseBody = " + uploadKey + ", uploadTask = " + uploadTask);
            // Without a task id there is no order to advance, but the queue still moves on so the
            // chain started by startNextTask does not stall.
            if (TextUtils.isEmpty(uploadTask)) {
                startNextTask();
                return;
            }
            // createOrder copes with a null lookup by calling startNextTask itself, so the chain
            // continues either way.
            TransferOrderInfo orderInfo = getUploadWaitOrderInfo(uploadTask);
            createOrder(orderInfo);
        }

        @Override
        public void notifyUpdateAudioPath(String audioPath, String uploadTaskId) {
            DebugLog.d(TAG, "notifyUpdateAudioPath() audioPath = " + audioPath + ", uploadTaskId = " + uploadTaskId);
            if (TextUtils.isEmpty(uploadTaskId)) {
                return;
            }
            TransferOrderInfo orderInfo = getUploadWaitOrderInfo(uploadTaskId);
            if (orderInfo == null) {
                DebugLog.d(TAG, "notifyUpdateAudioPath() info is null, do nothing");
                return;
            }
            updateAudioPath(orderInfo, audioPath);
        }

        @Override
        public void notifyUpdateUploadId(String uploadId, String uploadTaskId) {
            DebugLog.d(TAG, "notifyUpdateUploadId() uploadId = " + uploadId + ", uploadTaskId = " + uploadTaskId);
            if (TextUtils.isEmpty(uploadTaskId)) {
                return;
            }
            TransferOrderInfo orderInfo = getUploadWaitOrderInfo(uploadTaskId);
            if (orderInfo == null) {
                DebugLog.d(TAG, "notifyUpdateUploadId() info is null, do nothing");
                return;
            }
            updateUploadId(orderInfo, uploadId);
        }

        @Override
        public void onUploadError(int errorCode, String errorDes, Throwable e, String uploadTaskId) {
            DebugLog.d(TAG, "onUploadError() errorCode = " + errorCode + ", errorDes = " + errorDes + ", uploadTaskId = " + uploadTaskId);
            // Error code 300018 is handled like a completed upload: the order goes straight to
            // order creation, which also advances the queue.
            if (300018 == errorCode) {
                TransferOrderInfo info = getUploadWaitOrderInfo(uploadTaskId);
                createOrder(info);
                return;
            }
            if (!TextUtils.isEmpty(uploadTaskId)) {
                TransferOrderInfo orderInfo = getUploadWaitOrderInfo(uploadTaskId);
                if (orderInfo != null) {
                    // Code -1002 maps to list status 5, every other code to 4; both values are the
                    // ones resetNetFailTask puts back into the upload-wait list.
                    int listStatus = (-1002 == errorCode) ? 5 : 4;
                    updateOrderStatus(orderInfo, listStatus);
                    notifyError(errorCode, errorDes, orderInfo.getRecordId());
                }
                // Called even when the lookup found nothing; the method returns early on null.
                changeUploadWaitToUploadFail(orderInfo);
            }

            // A failed upload never blocks the queue: the next head is started whether or not the
            // order was found.
            startNextTask();
        }

        @Override
        public void onUploadCompleteAndPrivateType(String key, int privateType) {
            // Forwards the key and type to the handler thread unchanged, with no list or database
            // work.
            sendUiMessage(MSG_NOTIFY_UPLOAD_COMPLETE_PRIVATE_TYPE, key, privateType);
        }

        @Override
        public void onUploadStop(String uploadTaskId) {
            DebugLog.d(TAG, "onUploadStop() uploadTaskId = " + uploadTaskId);
        }
    };

    /**
     * Copy-on-write lists: iterators work on a snapshot, so loops such as stopAllTaskReal and
     * startAllTask can move entries between lists while iterating without a
     * ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<TransferOrderInfo> mUploadWaitOrderList;
    public CopyOnWriteArrayList<TransferOrderInfo> mUploadFailOrderList;
    public CopyOnWriteArrayList<TransferOrderInfo> mTransferWaitOrderList;

    public TransferRoleManager mRoleManager;
    /**
     * Set once by init's background task; addTransferTask refuses work until it is true.
     */
    public volatile boolean mIsInitFinish;
    /**
     * Guards queryTransferResult against overlapping polls and tells sendQuickenOrderRequest not
     * to fetch a result while a poll is running.
     */
    public volatile boolean mIsQueryResulting;
    /**
     * True from startAllTask until startNextTask finds the upload-wait list empty or
     * stopAllTaskReal runs; startNextTask does nothing while it is false.
     */
    public volatile boolean mIsWorking;

    /**
     * Posts events from worker threads to the listeners registered through addListener.
     */
    public MyHandler mUiHandler;
    /**
     * File added by the latest addTransferTask call; the handler's success branch moves it to the
     * top once and clears it, and the error branch clears it.
     */
    public static FileInfo mPresentFileInfo;
    /**
     * Weakly held, so the caller must keep its own reference or finish/start events stop arriving.
     */
    public WeakReference<ITaskStatusListener> mTaskStatusListener;

    /**
     * Last call times for the one-second debounce of changeToTop, startAllTask, stopAllTask and
     * quickenOrder; writing 0 to mTaskStartTime lets the next startAllTask through at once.
     */
    public long mMethodCallTime;
    public long mTaskStartTime;
    public long mTaskStopTime;
    public long mTaskQuickenTime;

    /**
     * Set by init and used for every TransferDbHelper lookup, so database work needs init to have
     * run first.
     */
    public Context mContext;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, the inner
     * check stops two threads that both saw null from creating two managers.
     */
    public static TransferManager getInstance() {
        if (mInstance == null) {
            synchronized (TransferManager.class) {
                if (mInstance == null) {
                    mInstance = new TransferManager();
                }
            }
        }
        return mInstance;
    }

    public TransferManager() {
        mSortStatusMap = new HashMap<>();
        mUploadWaitOrderList = new CopyOnWriteArrayList<>();
        mUploadFailOrderList = new CopyOnWriteArrayList<>();
        mTransferWaitOrderList = new CopyOnWriteArrayList<>();
        // MyHandler uses the no-argument Handler constructor, so it binds to the looper of the
        // thread that builds the manager; listener callbacks run on that thread, and building on a
        // thread without a looper throws.
        mUiHandler = new MyHandler(this);

        mRoleManager = new TransferRoleManager();
    }

    /**
     * Static with a weak reference, so queued messages do not keep the manager itself reachable.
     */
    public static class MyHandler extends Handler {

        public WeakReference<TransferManager> mWeakReference;
        /**
         * Plain list read on the handler thread and changed through addListener/removeListener;
         * callers should change it from the handler's thread.
         */
        public List<ITransferListener> mListeners;

        public MyHandler(TransferManager manager) {
            mWeakReference = new WeakReference<>(manager);
            mListeners = new ArrayList<>();
        }

        /**
         * Null and repeated listeners are dropped, so a listener added twice is still called once
         * per event.
         */
        private void addListener(ITransferListener listener) {
            if (listener == null) {
                return;
            }
            if (mListeners.contains(listener)) {
                return;
            }
            mListeners.add(listener);
        }

        private void removeListener(ITransferListener listener) {
            mListeners.remove(listener);
        }

        /**
         * Dispatches each message code to the matching ITransferListener callback for every
         * registered listener, skipping null entries.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_NOTIFY_INIT_SUCCESS:
                    for (ITransferListener listener : mListeners) {
                        if (listener == null) {
                            continue;
                        }
                        listener.onInitSuccess();
                    }
                    break;
                case MSG_NOTIFY_UPLOAD_PROGRESS:
                    for (ITransferListener listener : mListeners) {
                        if (listener == null) {
                            continue;
                        }
                        listener.onUploadProgress((String) msg.obj, msg.arg1);
                    }
                    break;
                case MSG_NOTIFY_STATUS_CHANGE:
                    for (ITransferListener listener : mListeners) {
                        if (listener == null) {
                            continue;
                        }
                        listener.onStatusChange((String) msg.obj, msg.arg1);
                    }
                    break;
                case MSG_NOTIFY_RESULT_FAST:
                    for (ITransferListener listener : mListeners) {
                        if (listener == null) {
                            continue;
                        }
                        listener.onResultFast((String) msg.obj, msg.arg1);
                    }
                    break;
                case MSG_NOTIFY_TOP_SUCCESS:
                    for (ITransferListener listener : mListeners) {
                        if (listener == null) {
                            continue;
                        }
                        listener.onTopSuccess((String) msg.obj);
                    }
                    break;
                case MSG_NOTIFY_ERROR:
                    // The HandleMessage here comes from notifyError, which packs the error code,
                    // description and record id.
                    HandleMessage errorMessage = (HandleMessage) msg.obj;
                    for (ITransferListener listener : mListeners) {
                        if (listener == null) {
                            continue;
                        }
                        listener.onError(errorMessage.getStr2(), errorMessage.getArg1(), errorMessage.getStr1());
                    }
                    break;
                case MSG_NOTIFY_UPLOAD_COMPLETE_PRIVATE_TYPE:
                    for (ITransferListener listener : mListeners) {
                        if (listener == null) {
                            continue;
                        }
                        listener.onUploadCompletePrivateType((String) msg.obj, msg.arg1);
                    }
                    break;
                // Every successful IActionListener delivery ends here, not only the one from
                // addTransferTask. When the listener is non-null and addTransferTask has set
                // mPresentFileInfo, the result callback is followed once by startAllTask(true) and
                // by moving that file to the top of the queue. obj1 is cast to IActionListener, so
                // only that type may be passed.
                case MSG_NOTIFY_COMMON_SUCCESS:
                    HandleMessage commonSuccess = (HandleMessage) msg.obj;
                    IResultListener resultListener = (IActionListener) commonSuccess.getObj1();
                    if (resultListener != null) {
                        resultListener.onResult(commonSuccess.getObj2());

                        DebugLog.d(TAG, "ifly_net_MSG_NOTIFY_ADD_SUCCESS");
                        if (mPresentFileInfo!=null){
                            TransferManager.getInstance().startAllTask(true);
                            TransferManager.getInstance().changeToTop(mPresentFileInfo.getFileId());
                            mPresentFileInfo = null;
                        }
                    }
                    break;
                case MSG_NOTIFY_COMMON_ERROR:
                    HandleMessage commonError = (HandleMessage) msg.obj;
                    IActionListener listener = (IActionListener) commonError.getObj1();
                    // Clearing the pending file on any failed reply keeps a later, unrelated
                    // success from moving it to the top.
                    mPresentFileInfo = null;
                    if (listener != null) {
                        listener.onError(commonError.getArg1(), commonError.getStr1());
                    }
                    break;

            }
        }
    }

    /**
     * Returns the size of the wav file beside the given path, not the size of the path itself,
     * e.g. "/r/a.opus" measures "/r/a" plus the wav extension; 0 when the given file is missing,
     * and File.length() also gives 0 when the wav is absent.
     */
    private long getWavLength(String path) {
        File file = new File(path);
        if (!file.exists()) {
            DebugLog.d(TAG, "getWavLength() file does not exist, path = " + path);
            return 0;
        }
        // Cuts at the last dot, the same way createOrderInfo does.
        String nameNotExt = file.getName().substring(0, file.getName().lastIndexOf("."));
        String wavName = nameNotExt + RecordConstant.FILE_EXT_WAV;
        String wavPath = file.getParentFile().getAbsolutePath() + File.separator + wavName;
        File wavFile = new File(wavPath);
        return wavFile.length();
    }

    /**
     * The current account's id scopes every database query and delete, so switching accounts
     * changes which rows the lists load.
     */
    private String getUserid() {
        DebugLog.d(TAG, "getUserid(), user id:" + JZHelp.getInstance().getUserId());
        return JZHelp.getInstance().getUserId();
    }

    /**
     * Strips the last extension, e.g. "talk.opus" gives "talk" and "a.b.opus" gives "a.b"; a name
     * without a dot, null or empty comes back unchanged.
     */
    private String getNameNotSuffix(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        int lastPointer = name.lastIndexOf(".");
        if (lastPointer >= 0) {
            return name.substring(0, lastPointer);
        }
        return name;
    }

    /**
     * String.replace swaps every occurrence, e.g. renaming "ab.ab" (old name "ab") to "x" gives
     * "x.x"; null or empty input is returned as is.
     */
    private String replaceString(String str, String oldS, String newS) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        return str.replace(oldS, newS);
    }

    /**
     * Calls the task-status listener directly on the current thread, unlike the ITransferListener
     * events, which go through the handler.
     */
    private void notifyTaskStatusStart() {
        ITaskStatusListener listener = mTaskStatusListener == null ? null : mTaskStatusListener.get();
        if (listener != null) {
            listener.onTaskStart();
        }
    }

    private void notifyTaskStatusFinish() {
        ITaskStatusListener listener = mTaskStatusListener == null ? null : mTaskStatusListener.get();
        if (listener != null) {
            listener.onTaskFinish();
        }
    }

    private void notifyInitSuccess() {
        sendUiMessage(MSG_NOTIFY_INIT_SUCCESS);
    }

    /**
     * Overload chain that fills missing obj with null and arg1/arg2 with -1 before posting.
     */
    private void sendUiMessage(int what) {
        sendUiMessage(what, null);
    }

    private void sendUiMessage(int what, Object obj) {
        sendUiMessage(what, obj, -1);
    }

    private void sendUiMessage(int what, Object obj, int arg1) {
        sendUiMessage(what, obj, arg1, -1);
    }

    /**
     * obtainMessage reuses pooled messages; sendMessage queues it, so listeners see the event
     * later on the handler's thread, not inside this call.
     */
    private void sendUiMessage(int what, Object obj, int arg1, int arg2) {
        Message message = mUiHandler.obtainMessage(what);
        message.obj = obj;
        message.arg1 = arg1;
        message.arg2 = arg2;

        mUiHandler.sendMessage(message);
    }

    /**
     * Each notify helper drops the event when the order or its record id is missing, because
     * listeners key everything by record id.
     */
    private void notifyTransferFast(TransferOrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(orderInfo.getRecordId())) {
            return;
        }
        sendUiMessage(MSG_NOTIFY_RESULT_FAST, orderInfo.getRecordId(), orderInfo.getFastStatus());
    }

    private void notifyTopSuccess(TransferOrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(orderInfo.getRecordId())) {
            return;
        }
        sendUiMessage(MSG_NOTIFY_TOP_SUCCESS, orderInfo.getRecordId());
    }

    private void notifyStatusChange(TransferOrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(orderInfo.getRecordId())) {
            return;
        }
        sendUiMessage(MSG_NOTIFY_STATUS_CHANGE, orderInfo.getRecordId(), orderInfo.getRecordListStatus());
    }

    private void notifyUploadProgress(TransferOrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(orderInfo.getRecordId())) {
            return;
        }
        sendUiMessage(MSG_NOTIFY_UPLOAD_PROGRESS, orderInfo.getRecordId(), orderInfo.getUploadProgress());
    }

    /**
     * recordId may be null for queue-wide errors such as those raised by queryTransferResult and
     * startAllTask.
     */
    private void notifyError(int errorCode, String errorDes, String recordId) {
        HandleMessage message = new HandleMessage(errorCode, errorDes, recordId);
        sendUiMessage(MSG_NOTIFY_ERROR, message);
    }

    /**
     * Errors for a null listener are dropped, so callers may pass null when they do not need a
     * reply.
     */
    private void notifyErrorListener(IActionListener actionListener, int errorCode, String errorDes) {
        if (actionListener == null) {
            return;
        }
        HandleMessage message = new HandleMessage(errorCode, errorDes, actionListener);
        sendUiMessage(MSG_NOTIFY_COMMON_ERROR, message);
    }

    /**
     * A queued success also makes the handler act on mPresentFileInfo, so this is more than a
     * plain reply.
     */
    private void notifyResultListener(IActionListener actionListener, Object result) {
        if (actionListener == null) {
            return;
        }
        HandleMessage message = new HandleMessage(actionListener, result);
        sendUiMessage(MSG_NOTIFY_COMMON_SUCCESS, message);
    }

    /**
     * Reports the same error once per order waiting to upload; nothing is sent when the list is
     * empty.
     */
    private void notifyAllWaitTaskError(int errorCode, String errorDes) {
        if (!ListUtils.isEmpty(mUploadWaitOrderList)) {
            for (TransferOrderInfo orderInfo : mUploadWaitOrderList) {
                if (orderInfo == null) {
                    continue;
                }
                notifyError(errorCode, errorDes, orderInfo.getRecordId());
            }
        }
    }

    /**
     * Looks only at the first audio entry: transcript error type 2 counts as empty audio, and a
     * missing query, audio list or entry counts as not empty.
     */
    private boolean isEmptyAudio(TransferOrderQueryBean orderQuery) {
        if (orderQuery == null) {
            return false;
        }
        List<TransferOrderQueryBean.Audio> audioList = orderQuery.getAudioList();
        if (audioList == null || audioList.size() == 0) {
            return false;
        }
        TransferOrderQueryBean.Audio audio = audioList.get(0);
        if (audio == null) {
            return false;
        }
        // An empty result is saved as finished by saveEmptyAudioResult instead of fetching a
        // transcript.
        if (2 == audio.getTranscriptErrorType()) {
            return true;
        }
        return false;
    }

    /**
     * Orders the upload-wait list by the rank held in mSortStatusMap, higher rank first.
     */
    private void sortNeedUploadList(List<TransferOrderInfo> list) {
        DebugLog.d(TAG, "sortNeedUploadList()");
        if (ListUtils.isEmpty(list)) {
            return;
        }

        // The second put for key 0 is replaced by the third, so the map ends with 1 → 3 and 0 → 1.
        if (mSortStatusMap.isEmpty()) {
            mSortStatusMap.put(1, 3);
            mSortStatusMap.put(0, 2);
            mSortStatusMap.put(0, 1);
        }

        // With those ranks an order at list status 1 (3) sorts before one at 0 (1): compare
        // returns 1 - 3 = -2. Any status missing from the map compares equal, and Collections.sort
        // is stable, so such orders keep their database order.
        Collections.sort(list, new Comparator<TransferOrderInfo>() {
            @Override
            public int compare(TransferOrderInfo o1, TransferOrderInfo o2) {
                int status1 = o1.getRecordListStatus();
                int status2 = o2.getRecordListStatus();
                Integer sort1 = mSortStatusMap.get(status1);
                Integer sort2 = mSortStatusMap.get(status2);
                if (sort1 == null || sort2 == null) {
                    return 0;
                }
                return sort2 - sort1;
            }
        });
    }

    /**
     * Rows for this user matching the status strings passed; together with the sort they form the
     * upload-wait list at startup or account switch. An empty user id returns null, which callers
     * treat as no rows.
     */
    private List<TransferOrderInfo> queryWaitUploadList(String userid) {
        DebugLog.d(TAG, "queryWaitUploadList() userId = " + userid);
        if (TextUtils.isEmpty(userid)) {
            return null;
        }
        return TransferDbHelper.getInstance(mContext).queryOrderInfoListByStatus(userid,
                String.valueOf(0),
                String.valueOf(1),
                String.valueOf(0));
    }

    /**
     * Loads the failed-upload rows; 4 and 5 are the list statuses onUploadError and createOrder
     * assign on failure.
     */
    private List<TransferOrderInfo> queryFailUploadList(String userid) {
        DebugLog.d(TAG, "queryFailUploadList() userId = " + userid);
        if (TextUtils.isEmpty(userid)) {
            return null;
        }
        return TransferDbHelper.getInstance(mContext).queryOrderInfoListByStatus(userid,
                String.valueOf(0),
                String.valueOf(4),
                String.valueOf(5));
    }

    /**
     * Status 6 is what createOrder and startTaskReal assign once an order id exists, so these are
     * orders waiting for the server's transfer.
     */
    private List<TransferOrderInfo> queryWaitTransferList(String userid) {
        DebugLog.d(TAG, "queryWaitTransferList() userId = " + userid);
        if (TextUtils.isEmpty(userid)) {
            return null;
        }
        return TransferDbHelper.getInstance(mContext).queryOrderInfoListByStatus(userid,
                String.valueOf(6));
    }

    /**
     * Builds a new order from a file, returning null when the audio file is missing or its sibling
     * wav is empty; isHand is only logged. The FileInfo fields are copied into the order so
     * queryRecordInfo can rebuild them from the database row later.
     */
    private TransferOrderInfo createOrderInfo(FileInfo fileInfo, boolean isHand) {
        DebugLog.d(TAG, "createOrderInfo() isHand = " + isHand);
        if (fileInfo == null) {
            return null;
        }
        TransferOrderInfo info = new TransferOrderInfo();
        info.setRecordId(fileInfo.getFileId());
        info.setLanguage(fileInfo.getAudioLanguage());
        info.setTranslateLanguage(fileInfo.getAudioTransDestLanguage());
        info.setUserId(getUserid());
        String audioPath = fileInfo.getFilePath();
        File file = new File(audioPath);
        if (!file.exists()) {
            DebugLog.d(TAG, "createOrderInfo() file does not exist, path = " + audioPath);
            return null;
        }
        // Like getWavLength, this cuts at the last dot, so "a.b.opus" looks for "a.b" plus the
        // wav extension. A name without a dot throws here.
        String newFileName = file.getName().substring(0, file.getName().lastIndexOf("."));
        String audioWavName = newFileName + RecordConstant.FILE_EXT_WAV;
        String audioWavPath = file.getParentFile().getAbsolutePath() + File.separator + audioWavName;
        File wavFile = new File(audioWavPath);
        long wavLength = wavFile.length();
        if (wavLength <= 0) {
            DebugLog.d(TAG, "createOrderInfo() wavLength <= 0, do nothing");
            return null;
        }

        DebugLog.d("ifly_net_TransferManager", "set order name:" + fileInfo.getFileName());
        // Ensures the order name ends in ".opus": "meeting" becomes "meeting.opus", while
        // "meeting.opus" stays as is.
        if (!fileInfo.getFileName().endsWith(".opus")) {
            info.setOrderName(fileInfo.getFileName() + ".opus");
        } else {
            info.setOrderName(fileInfo.getFileName());
        }
        // The order's file size is the wav length, which is what gets uploaded; the file size
        // given by the caller is kept separately as the order-info size.
        info.setFileSize(wavLength);

        info.setOrderInfoFilepath(fileInfo.getFilePath());
        info.setOrderInfoFilename(fileInfo.getFileName());
        info.setOrderInfoDuration(fileInfo.getDuration());
        info.setOrderInfoFileSize(fileInfo.getFileSize());
        info.setOrderInfoScene(fileInfo.getAudioSceneMode());
        info.setAudioFrom(fileInfo.getAudioFrom());
        info.setAudioAI(fileInfo.getAudioAI());
        info.setAudioRoleNum(fileInfo.getAudioRoleNum());

        info.setAudioProfessionalScene(fileInfo.getAudioProfessionalScene());

        info.setAudioRoleBean(fileInfo.getAudioRoleBean());

        DebugLog.d(TAG, "createOrderInfo() info = " + info);
        return info;
    }

    /**
     * No duplicate check here; addTransferTask checks contains on all lists before calling this.
     */
    private void addUploadWaitList(TransferOrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }

        mUploadWaitOrderList.add(orderInfo);
    }

    /**
     * Each change method removes from one list before adding to the other, so an order sits in one
     * list at a time after the call.
     */
    private void changeUploadWaitToUploadFail(TransferOrderInfo orderInfo) {
        DebugLog.d(TAG, "changeUploadWaitToUploadFail() info = " + orderInfo);
        if (orderInfo == null) {
            return;
        }

        mUploadWaitOrderList.remove(orderInfo);
        mUploadFailOrderList.add(orderInfo);
    }

    private void removeUploadWaitList(TransferOrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }

        mUploadWaitOrderList.remove(orderInfo);
    }

    /**
     * Moves an order from waiting for upload to waiting for transfer; queryTransferResult then
     * polls it.
     */
    private void changeUploadWaitToTransferWait(TransferOrderInfo orderInfo) {
        DebugLog.d(TAG, "changeUploadWaitToTransferWait() info = " + orderInfo);
        if (orderInfo == null) {
            return;
        }

        mUploadWaitOrderList.remove(orderInfo);
        mTransferWaitOrderList.add(orderInfo);
    }

    private void addUploadFailList(TransferOrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }

        mUploadFailOrderList.add(orderInfo);
    }

    private void removeUploadFailList(TransferOrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }

        mUploadFailOrderList.remove(orderInfo);
    }

    /**
     * Appends to the end of the upload-wait list; changeToTop re-inserts at index 0 when the order
     * should run first.
     */
    private void changeUploadFailToUploadWait(TransferOrderInfo orderInfo) {
        DebugLog.d(TAG, "changeUploadFailToUploadWait() info = " + orderInfo);
        if (orderInfo == null) {
            return;
        }

        mUploadFailOrderList.remove(orderInfo);
        mUploadWaitOrderList.add(orderInfo);
    }

    private void addTransferWaitList(TransferOrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }

        mTransferWaitOrderList.add(orderInfo);
    }

    private void removeTransferWaitList(TransferOrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }

        mTransferWaitOrderList.remove(orderInfo);
    }

    /**
     * Linear search that returns the first entry with this record id; the getUploadFail and
     * getTransferWait lookups below work the same way on their lists.
     */
    private TransferOrderInfo getUploadWaitOrderInfo(String recordId) {
        if (TextUtils.isEmpty(recordId)) {
            return null;
        }
        if (mUploadWaitOrderList.isEmpty()) {
            return null;
        }

        for (TransferOrderInfo orderInfo : mUploadWaitOrderList) {
            if (orderInfo == null) {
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
            if (orderInfo == null) {
                continue;
            }
            if (recordId.equals(orderInfo.getRecordId())) {
                return orderInfo;
            }
        }

        return null;
    }

    private TransferOrderInfo getTransferWaitOrderInfo(String recordId) {
        if (TextUtils.isEmpty(recordId)) {
            return null;
        }
        if (mTransferWaitOrderList.isEmpty()) {
            return null;
        }

        for (TransferOrderInfo orderInfo : mTransferWaitOrderList) {
            if (orderInfo == null) {
                continue;
            }
            if (recordId.equals(orderInfo.getRecordId())) {
                return orderInfo;
            }
        }

        return null;
    }

    /**
     * The audio path from the upload task is stored in the audio id field, both in memory and in
     * the database.
     */
    private boolean updateAudioPath(TransferOrderInfo orderInfo, String audioPath) {
        DebugLog.d(TAG, "updateAudioPath() audioPath = " + audioPath + ", info = " + orderInfo);
        if (orderInfo == null || TextUtils.isEmpty(audioPath)) {
            return false;
        }

        orderInfo.setAudioId(audioPath);
        return TransferDbHelper.getInstance(mContext).updateAudioId(orderInfo.getRecordId(), orderInfo.getUserId(), audioPath);
    }

    /**
     * Stores the server order status string: "4", "5" or "-1" in the paths below.
     */
    private boolean updateOrderServerStatus(TransferOrderInfo orderInfo, String status) {
        DebugLog.d(TAG, "updateOrderServerStatus() status = " + status + ", info = " + orderInfo);
        if (orderInfo == null) {
            return false;
        }
        orderInfo.setOrderStatus(status);
        return TransferDbHelper.getInstance(mContext).updateOrderServerStatus(orderInfo.getRecordId(), orderInfo.getUserId(), status);
    }

    /**
     * The upload id is stored in the order's file id field; resetOrderInfo clears it again.
     */
    private boolean updateUploadId(TransferOrderInfo orderInfo, String uploadId) {
        DebugLog.d(TAG, "updateUploadId() uploadId = " + uploadId + ", info = " + orderInfo);
        if (orderInfo == null || TextUtils.isEmpty(uploadId)) {
            return false;
        }

        orderInfo.setFileId(uploadId);
        return TransferDbHelper.getInstance(mContext).updateUploadId(orderInfo.getRecordId(), orderInfo.getUserId(), uploadId);
    }

    private boolean updateOrderId(TransferOrderInfo orderInfo, String orderId) {
        DebugLog.d(TAG, "updateOrderId() orderId = " + orderId + ", info = " + orderInfo);
        if (orderInfo == null || TextUtils.isEmpty(orderId)) {
            return false;
        }

        orderInfo.setOrderId(orderId);
        return TransferDbHelper.getInstance(mContext).updateOrderId(orderInfo.getRecordId(), orderInfo.getUserId(), orderId);
    }

    /**
     * The in-memory value is set and listeners are told before the database write, so the UI shows
     * the new fast status even if the write fails.
     */
    private boolean updateFastStatus(TransferOrderInfo orderInfo, int fastStatus) {
        DebugLog.d(TAG, "updateFastStatus() status = " + fastStatus + ", info = " + orderInfo);
        if (orderInfo == null) {
            return false;
        }

        orderInfo.setFastStatus(fastStatus);
        // Only status 1 stamps the fast time; the database gets the combined value from
        // getFastExtra.
        if (fastStatus == 1) {
            orderInfo.setFastTime(System.currentTimeMillis());
        }
        notifyTransferFast(orderInfo);
        return TransferDbHelper.getInstance(mContext).updateOrderFastStatus(orderInfo.getRecordId(), orderInfo.getUserId(), orderInfo.getFastExtra());
    }

    /**
     * Same order as updateFastStatus: memory, then listener, then database, whose result is
     * returned.
     */
    private boolean updateOrderStatus(TransferOrderInfo orderInfo, int listStatus) {
        DebugLog.d(TAG, "updateOrderStatus() status = " + listStatus + ", info = " + orderInfo);
        if (orderInfo == null) {
            return false;
        }

        orderInfo.setRecordListStatus(listStatus);
        notifyStatusChange(orderInfo);
        return TransferDbHelper.getInstance(mContext).updateOrderListStatus(orderInfo.getRecordId(), orderInfo.getUserId(), listStatus);
    }

    private boolean updateUploadProgress(TransferOrderInfo orderInfo, int progress) {
        DebugLog.d(TAG, "updateUploadProgress() progress = " + progress + ", info = " + orderInfo);
        if (orderInfo == null) {
            return false;
        }

        orderInfo.setUploadProgress(progress);
        notifyUploadProgress(orderInfo);
        return TransferDbHelper.getInstance(mContext).updateUploadProgress(orderInfo.getRecordId(), orderInfo.getUserId(), progress);
    }

    /**
     * Rebuilds all three lists from the database for the current user id, dropping from memory any
     * order whose audio file no longer exists; those rows stay in the database.
     */
    private void refreshTaskList() {
        DebugLog.d(TAG, "refreshTaskList()");
        // Clearing first means a failed or empty query leaves the matching list empty, not stale.
        mUploadWaitOrderList.clear();
        mUploadFailOrderList.clear();
        mTransferWaitOrderList.clear();

        String userId = getUserid();
        List<TransferOrderInfo> waitUpload = queryWaitUploadList(userId);
        if (!ListUtils.isEmpty(waitUpload)) {
            sortNeedUploadList(waitUpload);
            mUploadWaitOrderList.addAll(waitUpload);
            for (TransferOrderInfo orderInfo : waitUpload) {
                String toastFilePath = "refreshTaskList: mUploadWaitOrderList当前filepath:" + orderInfo.getOrderInfoFilepath();
                // Each loop walks the query result, not the copy-on-write list, so removing from
                // the member list does not disturb it.
                File file = new File(orderInfo.getOrderInfoFilepath());
                if (!file.exists()) {
                    mUploadWaitOrderList.remove(orderInfo);
                }
                DebugLog.d(TAG, "refreshTaskList() waitUploadList = " + orderInfo.getOrderName() + ", listStatus = " + orderInfo.getRecordListStatus());
            }

        }
        List<TransferOrderInfo> uploadFail = queryFailUploadList(userId);
        if (!ListUtils.isEmpty(uploadFail)) {
            mUploadFailOrderList.addAll(uploadFail);
            for (TransferOrderInfo orderInfo : uploadFail) {
                String toastFilePath = "refreshTaskList: mUploadFailOrderList当前filepath:" + orderInfo.getOrderInfoFilepath();
                File file = new File(orderInfo.getOrderInfoFilepath());
                if (!file.exists()) {
                    mUploadFailOrderList.remove(orderInfo);
                }
                DebugLog.d(TAG, "refreshTaskList() failUploadList = " + orderInfo.getOrderName());
            }
        }
        List<TransferOrderInfo> waitTransfer = queryWaitTransferList(userId);
        if (!ListUtils.isEmpty(waitTransfer)) {
            mTransferWaitOrderList.addAll(waitTransfer);
            for (TransferOrderInfo orderInfo : waitTransfer) {
                String toastFilePath = "refreshTaskList: mTransferWaitOrderList当前filepath:" + orderInfo.getOrderInfoFilepath();
                File file = new File(orderInfo.getOrderInfoFilepath());
                if (!file.exists()) {
                    mTransferWaitOrderList.remove(orderInfo);
                }
                DebugLog.d(TAG, "refreshTaskList() waitTransferList = " + orderInfo.getOrderName());
            }
        }
    }

    /**
     * Finishes an order whose audio the server reports as empty: an empty result file is written
     * and the order ends at list status 8 with server status "4".
     */
    private void saveEmptyAudioResult(TransferOrderInfo orderInfo) {
        DebugLog.d(TAG, "saveEmptyAudioResult() info = " + orderInfo);
        if (orderInfo == null) {
            DebugLog.d(TAG, "saveEmptyAudioResult() info is null, do nothing");
            return;
        }
        // When the stored row is gone, the order is dropped from the transfer-wait list and from
        // the database, and error 900005 is reported.
        FileInfo fileInfo = queryRecordInfo(orderInfo.getRecordId());
        if (fileInfo == null) {
            DebugLog.d(TAG, "saveEmptyAudioResult() onResult recordInfo is null");
            removeTransferWaitList(orderInfo);
            TransferDbHelper.getInstance(mContext).deleteOrderInfo(getUserid(), orderInfo.getRecordId());
            notifyError(900005, "recordInfo is null, remove order", orderInfo.getRecordId());
            return;
        }

        // The status is set to 8 before the order leaves the list, so listeners see the final
        // status for an order that is still known.
        TransferSaveUtils.saveEmptyAudioResult(fileInfo.getFilePath());
        updateOrderStatus(orderInfo, 8);
        removeTransferWaitList(orderInfo);
        updateOrderServerStatus(orderInfo, "4");
    }

    /**
     * Writes the results next to the audio file, then marks the order finished. A null order, or
     * both results null, changes nothing.
     */
    private void saveTransferResult(TransferOrderInfo orderInfo, TransferOrderResultsBean result, TransferOrderResultsBean resultFilter) {
        DebugLog.d(TAG, "saveTransferResult() info = " + orderInfo);
        if (orderInfo == null) {
            DebugLog.d(TAG, "saveTransferResult() info is null, do nothing");
            return;
        }
        if (result == null && resultFilter == null) {
            DebugLog.d(TAG, "saveTransferResult() result = null && resultFilter = null, do nothing");
            return;
        }
        FileInfo fileInfo = queryRecordInfo(orderInfo.getRecordId());
        if (fileInfo == null) {
            DebugLog.d(TAG, "saveTransferResult() onResult recordInfo is null, remove order");
            removeTransferWaitList(orderInfo);
            TransferDbHelper.getInstance(mContext).deleteOrderInfo(getUserid(), orderInfo.getRecordId());
            notifyError(900005, "recordInfo is null, remove order", orderInfo.getRecordId());
            return;
        }
        // Role data is written only when the role count is 0 or more; addTransferTask stores -1,
        // so orders added there are saved without roles.
        boolean needRole = fileInfo.getAudioRoleNum() >= 0;
        // Without a translate language, plain and filtered results are saved separately; with one,
        // only the main result's transcript and translation are saved.
        if (TextUtils.isEmpty(orderInfo.getTranslateLanguage())) {
            DebugLog.d(TAG, "saveTransferResult() save transfer result");
            if (result != null) {
                DebugLog.d(TAG, "saveTransferResult() save result");
                TransferSaveUtils.saveTransferResult(fileInfo.getFilePath(), result.getTranscriptResult(), needRole, false);
            }
            if (resultFilter != null) {
                DebugLog.d(TAG, "saveTransferResult() save filter result");
                TransferSaveUtils.saveTransferFilterResult(fileInfo.getFilePath(), resultFilter.getTranscriptResult(), needRole, false);
            }
        } else {
            DebugLog.d(TAG, "saveTransferResult() save translate result");
            TransferSaveUtils.saveTranslateResult(fileInfo.getFilePath(), result.getTranscriptResult(), result.getTranslateResult());
        }
        updateOrderStatus(orderInfo, 8);
        removeTransferWaitList(orderInfo);
        // The server status saved here ("4" or "5") matches the poll statuses that led to
        // requesting the result.
        updateOrderServerStatus(orderInfo, TextUtils.isEmpty(orderInfo.getTranslateLanguage()) ? "4" : "5");
    }

    /**
     * Fetches the result with type 1 and, when TransferUtils says the order needs it, a second
     * request with type 2 for the filtered result; nothing is saved until every needed request
     * succeeds.
     */
    private void requestTransferResult(final TransferOrderInfo orderInfo) {
        DebugLog.d(TAG, "requestTransferResult() info = " + orderInfo);
        if (orderInfo == null) {
            DebugLog.d(TAG, "requestTransferResult() info is null, do nothing");
            return;
        }
        // Errors are only reported; the order stays in the transfer-wait list, so a later poll
        // tries again.
        new RequestOrderResultHelper().sendRequest(orderInfo.getOrderId(), 1, new IActionListener<TransferOrderResultsBean>() {
            @Override
            public void onError(int errorCode, String errorDes) {
                DebugLog.d(TAG, "queryTransferResult() onError errorCode = " + errorCode + ", errorDes = " + errorDes);
                notifyError(errorCode, errorDes, orderInfo.getRecordId());
            }

            @Override
            public void onResult(final TransferOrderResultsBean result) {
                DebugLog.d(TAG, "queryTransferResult() onResult result = " + result);
                if (result == null) {
                    onError(900004, "result is null");
                    return;
                }
                if (!isNeedGetOrderFilterResult(orderInfo)) {
                    DebugLog.d(TAG, "queryTransferResult() don't need request filter result, save result");
                    saveTransferResult(orderInfo, result, null);
                    return;
                }
                // Nested inside the first reply so the first result is still in scope when both
                // are saved together.
                new RequestOrderResultHelper().sendRequest(orderInfo.getOrderId(), 2, new IActionListener<TransferOrderResultsBean>() {
                    @Override
                    public void onError(int errorCode, String errorDes) {
                        DebugLog.d(TAG, "queryTransferFilterResult() onError errorCode = " + errorCode + ", errorDes = " + errorDes);
                        notifyError(errorCode, errorDes, orderInfo.getRecordId());
                    }

                    @Override
                    public void onResult(TransferOrderResultsBean resultFilter) {
                        DebugLog.d(TAG, "queryTransferFilterResult() onResult resultFilter = " + resultFilter);
                        if (resultFilter == null) {
                            onError(900004, "resultFilter is null");
                            return;
                        }
                        saveTransferResult(orderInfo, result, resultFilter);
                    }
                });
            }
        });
    }

    /**
     * Asks the server to speed up an order that already has an order id. Fast status ends at 2 on
     * success, 3 on code 800005, 2 on code 800006, and 4 when offline or on any other error.
     */
    private void sendQuickenOrderRequest(final TransferOrderInfo orderInfo) {
        if (orderInfo == null) {
            DebugLog.d(TAG, "sendQuickenOrderRequest() info is null, do nothing");
            return;
        }

        // Offline is settled locally: fast status 4 and error 800003, with no request sent.
        if (!NetWorkUtil.isNetWorking()) {
            DebugLog.d(TAG, "sendQuickenOrderRequest() is not net working, fast fail");
            updateFastStatus(orderInfo, 4);
            notifyError(800003, "not net working", orderInfo.getRecordId());
            return;
        }

        new RequestOrderQuickenHelper().sendRequest(orderInfo.getOrderId(), new IActionListener<Object>() {
            @Override
            public void onError(int errorCode, String errorDes) {
                DebugLog.d(TAG, "sendQuickenOrderRequest() onError errorCode = " + errorCode + ", errorDes = " + errorDes);
                // Only code 800006 may go on to fetch the result, and only for orders without a
                // translate language.
                if (800005 == errorCode) {
                    updateFastStatus(orderInfo, 3);
                } else if (800006 == errorCode) {
                    updateFastStatus(orderInfo, 2);
                    TransferOrderInfo waitOrderInfo = getTransferWaitOrderInfo(orderInfo.getRecordId());
                    // Skipped when the order has left the transfer-wait list or a poll is running,
                    // so the same result is not fetched twice.
                    if (waitOrderInfo == null || mIsQueryResulting) {
                        DebugLog.d(TAG, "sendQuickenOrderRequest() onError waitOrderInfo = null or mIsQueryResulting = true, do not request transfer result");
                        return;
                    }
                    if (TextUtils.isEmpty(orderInfo.getTranslateLanguage())) {
                        requestTransferResult(orderInfo);
                    } else {
                        DebugLog.d(TAG, "sendQuickenOrderRequest() wait translate");
                    }
                } else {
                    updateFastStatus(orderInfo, 4);
                }
            }

            @Override
            public void onResult(Object result) {
                DebugLog.d(TAG, "sendQuickenOrderRequest() onResult result = " + result);
                updateFastStatus(orderInfo, 2);
            }
        });
    }

    /**
     * Registers an uploaded order with the server and always ends by calling startNextTask, on
     * success and on every failure path, so the upload queue keeps moving.
     */
    private void createOrder(final TransferOrderInfo orderInfo) {
        DebugLog.d(TAG, "createOrder() orderInfo = " + orderInfo);
        if (orderInfo == null) {
            DebugLog.d(TAG, "createOrder() orderInfo is null, do nothing");
            startNextTask();
            return;
        }

        // Offline sets list status 5 and moves the order to the fail list, the same status
        // uploadFile uses when offline.
        if (!NetWorkUtil.isNetWorking()) {
            DebugLog.d(TAG, "createOrder() is not net working, do nothing");
            updateOrderStatus(orderInfo, 5);
            changeUploadWaitToUploadFail(orderInfo);
            notifyError(500001, "not net working", orderInfo.getRecordId());
            startNextTask();
            return;
        }

        // The file details are rebuilt from this order's own database row, so a deleted row stops
        // order creation here.
        final FileInfo fileInfo = queryRecordInfo(orderInfo.getRecordId());
        if (fileInfo == null) {
            DebugLog.d(TAG, "createOrder() recordInfo is null, do nothing");
            notifyError(500002, "recordInfo is null", orderInfo.getRecordId());
            // Without a row the order is dropped from memory entirely, not moved to the fail list.
            removeUploadWaitList(orderInfo);
            startNextTask();
            return;
        }
        // Orders loaded with no size get the sibling wav length again before the request is built.
        if (orderInfo.getFileSize() <= 0) {
            DebugLog.d(TAG, "createOrder() fileSize <= 0, reset file size");
            long size = getWavLength(fileInfo.getFilePath());
            orderInfo.setFileSize(size);
        }

        if (fileInfo.getDuration() <= 0) {
            DebugLog.d(TAG, "createOrder() duration <= 0, reset duration");

        }

        new RequestOrderCreateHelper().sendRequest(orderInfo, fileInfo, new IActionListener<TransferOrderCreateBean>() {

            @Override
            public void onError(int errorCode, String errorDes) {
                DebugLog.d(TAG, "createOrder() onError errorCode = " + errorCode + ", errorDes = " + errorDes);
                // Any request failure sets list status 4 and moves the order to the fail list,
                // where resetNetFailTask or startAllTask(true) can retry it.
                updateOrderStatus(orderInfo, 4);
                changeUploadWaitToUploadFail(orderInfo);
                notifyError(errorCode, errorDes, orderInfo.getRecordId());
                startNextTask();
            }

            @Override
            public void onResult(TransferOrderCreateBean orderCreate) {
                DebugLog.d(TAG, "createOrder() onResult orderCreate = " + orderCreate);
                if (orderCreate == null || TextUtils.isEmpty(orderCreate.getOrderId())) {
                    onError(500004, "orderId is null");
                    return;
                }
                // Status 6 is set even if saving the order id fails; in that case the onError call
                // below replaces it with 4 and moves the order to the fail list.
                boolean isSuccess = updateOrderId(orderInfo, orderCreate.getOrderId());
                updateOrderStatus(orderInfo, 6);
                DebugLog.d(TAG, "createOrder() onResult isUpdateOrderIdSuccess = " + isSuccess);
                if (!isSuccess) {
                    onError(500004, "update orderId fail");
                    return;
                }
                changeUploadWaitToTransferWait(orderInfo);

                // Fast status 1 is set by addTransferTask, changeToTop and quickenOrder; such
                // orders get a speed-up request on a separate thread after a 3-second sleep, while
                // the queue goes on at once.
                if (1 == orderInfo.getFastStatus()) {
                    Thread quickenThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.d(TAG, "createOrder() sendQuickenOrderRequest after 3s");
                            try {
                                Thread.sleep(3 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            sendQuickenOrderRequest(orderInfo);
                        }
                    }, "TransferQuickenOrderRequest");
                    quickenThread.start();
                }

                // Reached without waiting for the speed-up thread, so the next upload starts right
                // after the order moves to transfer-wait.
                startNextTask();
            }
        });
    }

    /**
     * The existing row for this record and user is deleted first so the insert starts clean; a
     * null order from createOrderInfo returns false.
     */
    private boolean insertOrderInfo(TransferOrderInfo orderInfo) {
        DebugLog.d(TAG, "insertOrderInfo() info = " + orderInfo);
        if (orderInfo == null) {
            return false;
        }

        TransferDbHelper.getInstance(mContext).deleteOrderInfo(getUserid(), orderInfo.getRecordId());
        orderInfo.setUserId(JZHelp.getInstance().getUserId());
        return TransferDbHelper.getInstance(mContext).insertOrderInfo(orderInfo);
    }

    /**
     * Reuses a finished order for a new run: languages are updated only when the new value is
     * non-empty and different, then every progress field is cleared and written back in one
     * database call.
     */
    private boolean resetOrderInfo(TransferOrderInfo orderInfo, FileInfo fileInfo) {
        DebugLog.d(TAG, "resetOrderInfo() info = " + orderInfo + ", recordInfo = " + fileInfo);
        if (orderInfo == null) {
            return false;
        }
        if (fileInfo != null) {
            String newLanguage = fileInfo.getAudioLanguage();
            if (!TextUtils.isEmpty(newLanguage) && !newLanguage.equals(orderInfo.getLanguage())) {
                DebugLog.d(TAG, "resetOrderInfo() language change, newLanguage = " + newLanguage);
                orderInfo.setLanguage(newLanguage);
                TransferDbHelper.getInstance(mContext).updateLanguage(orderInfo.getRecordId(), orderInfo.getUserId(), newLanguage);
            }
            String newTranslateLanguage = fileInfo.getAudioTransDestLanguage();
            if (!TextUtils.isEmpty(newTranslateLanguage) && !newTranslateLanguage.equals(orderInfo.getTranslateLanguage())) {
                DebugLog.d(TAG, "resetOrderInfo() translate language change, newTranslateLanguage = " + newTranslateLanguage);
                orderInfo.setTranslateLanguage(newTranslateLanguage);
                TransferDbHelper.getInstance(mContext).updateTranslateLanguage(orderInfo.getRecordId(), orderInfo.getUserId(), newTranslateLanguage);
            }
        }
        // Each reset value is sent to listeners right away so the UI leaves the finished state
        // before the database write.
        orderInfo.setFastStatus(0);
        orderInfo.setFastTime(0);
        notifyTransferFast(orderInfo);
        orderInfo.setRecordListStatus(0);
        notifyStatusChange(orderInfo);
        orderInfo.setUploadProgress(0);
        notifyUploadProgress(orderInfo);
        orderInfo.setOrderStatus(null);
        orderInfo.setFileId(null);
        orderInfo.setAudioId(null);
        orderInfo.setOrderId(null);
        return TransferDbHelper.getInstance(mContext).updateAllStatus(orderInfo.getRecordId(), orderInfo.getUserId(),
                orderInfo.getRecordListStatus(), orderInfo.getOrderStatus(), orderInfo.getFastExtra(),
                orderInfo.getFileId(), orderInfo.getAudioId(), orderInfo.getOrderId(), orderInfo.getUploadProgress());
    }

    /**
     * Rebuilds a FileInfo from the stored order row for the current user, returning null when
     * there is none; the translate language is not copied, so callers read it from the order
     * itself.
     */
    private FileInfo queryRecordInfo(String recordId) {
        TransferOrderInfo orderInfo = TransferDbHelper.getInstance(mContext).queryOrderInfo(recordId, JZHelp.getInstance().getUserId());
        if (orderInfo == null) {
            return null;
        }
        FileInfo fileInfo = new FileInfo();
        fileInfo.setFileId(orderInfo.getRecordId());
        fileInfo.setFilePath(orderInfo.getOrderInfoFilepath());
        fileInfo.setFileName(orderInfo.getOrderInfoFilename());
        fileInfo.setDuration(orderInfo.getOrderInfoDuration());
        fileInfo.setFileSize(orderInfo.getOrderInfoFileSize());
        fileInfo.setAudioSceneMode(orderInfo.getOrderInfoScene());
        fileInfo.setAudioFrom(orderInfo.getAudioFrom());
        fileInfo.setAudioAI(orderInfo.getAudioAI());
        fileInfo.setAudioRoleNum(orderInfo.getAudioRoleNum());
        fileInfo.setAudioProfessionalScene(orderInfo.getAudioProfessionalScene());
        fileInfo.setAudioRoleBean(orderInfo.getAudioRoleBean());
        fileInfo.setAudioLanguage(orderInfo.getLanguage());
        return fileInfo;
    }

    private boolean isNeedGetOrderFilterResult(TransferOrderInfo orderInfo) {
        return TransferUtils.isNeedGetOrderFilterResult(orderInfo);
    }

    private boolean isInitFinish() {
        return mIsInitFinish;
    }

    private boolean isLogin() {
        return true;
    }

    /**
     * Starts the head of the upload-wait list without removing it. Every path that ends with
     * startNextTask must first move or remove that head, or the same order would start again.
     */
    private void startNextTask() {
        DebugLog.d(TAG, "startNextTask()");
        if (!isWorking()) {
            DebugLog.d(TAG, "startNextTask() isWorking = false, do nothing");
            return;
        }

        // An empty list ends the run: the working flag is cleared and the task-status listener
        // hears onTaskFinish.
        if (ListUtils.isEmpty(mUploadWaitOrderList)) {
            DebugLog.d(TAG, "startNextTask() not task, do nothing");
            setWorking(false);
            notifyTaskStatusFinish();
            return;
        }

        TransferOrderInfo orderInfo = mUploadWaitOrderList.get(0);
        startTaskReal(orderInfo);
    }

    /**
     * Marks the head as list status 1, which stopAllTaskReal and deleteTask use to find the
     * running upload, then chooses the next step from saved progress and order id.
     */
    private void startTaskReal(TransferOrderInfo uploadInfo) {
        DebugLog.d(TAG, "startTaskReal() uploadInfo = " + uploadInfo);
        if (uploadInfo == null) {
            DebugLog.d(TAG, "startTaskReal() uploadInfo is null");
            return;
        }
        notifyTaskStatusStart();
        updateOrderStatus(uploadInfo, 1);
        // Progress below 100 means the wav still has to be uploaded; at 100 an order is created
        // only if none exists yet, e.g. after the app stopped between upload and order creation.
        if (uploadInfo.getUploadProgress() < 100) {
            uploadFile(uploadInfo);
        } else {
            if (TextUtils.isEmpty(uploadInfo.getOrderId())) {
                createOrder(uploadInfo);
            } else {
                // Upload and order both done: the order moves straight to transfer-wait and the
                // queue goes on.
                changeUploadWaitToTransferWait(uploadInfo);
                updateOrderStatus(uploadInfo, 6);
                startNextTask();
            }
        }
    }

    /**
     * Hands the wav to UploadManager; the queue then waits for mUploadListener. Early exits set a
     * status and call startNextTask themselves.
     */
    private void uploadFile(TransferOrderInfo uploadInfo) {
        DebugLog.d(TAG, "uploadFile() uploadInfo = " + uploadInfo);
        if (uploadInfo == null) {
            DebugLog.d(TAG, "uploadFile() uploadInfo is null, start next task");
            removeUploadWaitList(uploadInfo);
            startNextTask();
            return;
        }

        // Offline sets list status 5 and keeps the order in the fail list for a later retry.
        if (!NetWorkUtil.isNetWorking()) {
            DebugLog.d(TAG, "uploadFile() is not net working, start next task");
            updateOrderStatus(uploadInfo, 5);
            changeUploadWaitToUploadFail(uploadInfo);
            startNextTask();
            return;
        }

        FileInfo fileInfo = queryRecordInfo(uploadInfo.getRecordId());
        // A missing row or missing wav sets status 4 but removes the order from memory instead of
        // moving it to the fail list, so it is not retried.
        if (fileInfo == null) {
            DebugLog.d(TAG, "uploadFile() recordInfo is null, do nothing");
            updateOrderStatus(uploadInfo, 4);
            removeUploadWaitList(uploadInfo);
            notifyError(400002, "recordInfo is null", uploadInfo.getRecordId());
            startNextTask();
            return;
        }
        String audioPath = TransferUtils.getWavAudioPath(fileInfo.getFilePath());
        DebugLog.d(TAG, "uploadFile() wavFilePath = " + audioPath);
        if (!TransferUtils.checkFile(audioPath)) {
            DebugLog.d(TAG, "uploadFile() wav file does not exist, do nothing");
            updateOrderStatus(uploadInfo, 4);
            removeUploadWaitList(uploadInfo);
            notifyError(400002, "wav file does not exist", uploadInfo.getRecordId());
            startNextTask();
            return;
        }
        // The task carries this order and mUploadListener, so progress and completion callbacks
        // come back keyed by its record id.
        TransferUploadTask uploadTask = new TransferUploadTask(audioPath, fileInfo.getDuration(), fileInfo.getAudioRoleNum(), uploadInfo, mUploadListener);
        UploadManager.getInstance().addUploadTask(uploadTask);
    }

    /**
     * Stops the queue. isHand also moves every waiting order to the fail list; in all cases each
     * order's status goes back to 0.
     */
    private void stopAllTaskReal(boolean isHand) {
        DebugLog.d(TAG, "stopAllTaskReal() isHand = " + isHand);
        if (!isWorking()) {
            DebugLog.d(TAG, "stopAllTaskReal() isWorking = false, do nothing");
            return;
        }
        // Cleared before anything else so upload callbacks arriving during the stop find isWorking
        // false and do not start the next order.
        setWorking(false);
        if (mUploadWaitOrderList.isEmpty()) {
            DebugLog.d(TAG, "stopAllTaskReal() mUploadWaitOrderList is null, do nothing");
            return;
        }
        // The loop reads a snapshot, so moving entries to the fail list inside it is safe and
        // every entry present at the start is visited.
        for (TransferOrderInfo uploadInfo : mUploadWaitOrderList) {
            if (uploadInfo == null) {
                continue;
            }
            // Only the order at list status 1 has an active upload; stopping by record id matches
            // the task id used in the upload callbacks.
            if (1 == uploadInfo.getRecordListStatus()) {
                DebugLog.d(TAG, "stopAllTaskReal() stop uploading task, orderName = " + uploadInfo.getOrderName());
                UploadManager.getInstance().stopUploadTask(uploadInfo.getRecordId());
            }
            if (isHand) {
                changeUploadWaitToUploadFail(uploadInfo);
            }
            updateOrderStatus(uploadInfo, 0);
        }
        DebugLog.d(TAG, "stopAllTaskReal() end");
    }

    public TransferRoleManager getRoleManager() {
        return mRoleManager;
    }

    public boolean isWorking() {
        return mIsWorking;
    }

    private void setWorking(boolean isWorking) {
        mIsWorking = isWorking;
    }

    /**
     * Stores the context right away, then on the executor loads the lists, sets up roles, marks
     * init finished, notifies listeners and starts the queue with isHand true, which also retries
     * failed uploads. Calls after init has finished return early.
     */
    public void init(final Context context) {
        DebugLog.d(TAG, "init()");
        mContext = context;
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                DebugLog.d(TAG, "init() begin");
                if (mIsInitFinish) {
                    DebugLog.d(TAG, "init() init finished, do nothing");
                    return;
                }
                refreshTaskList();
                mRoleManager.init(context);
                mIsInitFinish = true;

                notifyInitSuccess();
                TransferManager.getInstance().startAllTask(true);

                DebugLog.d(TAG, "init() end");
            }
        });
    }

    /**
     * Only a weak reference is kept; see mTaskStatusListener.
     */
    public void setTaskListStatusListener(ITaskStatusListener listener) {
        mTaskStatusListener = new WeakReference<>(listener);
    }

    /**
     * Listeners are held by the handler and called on its looper thread.
     */
    public void addListener(ITransferListener listener) {
        if (mUiHandler != null) {
            mUiHandler.addListener(listener);
        }
    }

    public void removeListener(ITransferListener listener) {
        if (mUiHandler != null) {
            mUiHandler.removeListener(listener);
        }
    }

    /**
     * Queues one recording. Every outcome is answered through actionListener on the handler
     * thread: an error code for each rejection, or 0 on success.
     */
    public void addTransferTask(String recordId, String filePath, String fileName, long duration, long fileSize,
            String language, String professionalScene, boolean isHand, boolean isStart,
            IActionListener<Integer> actionListener) {
        DebugLog.d(TAG, "addTransferTask() recordId = " + recordId + ", isHand = " + isHand + ", isStart = " + isStart);
        // Rejected with 100001 before init ends, because the lists have not been loaded yet.
        if (!isInitFinish()) {
            DebugLog.d(TAG, "addTransferTask() isInitFinish = false, do nothing");
            notifyErrorListener(actionListener, 100001, "initializing, do nothing");
            return;
        }
        if (TextUtils.isEmpty(recordId)) {
            DebugLog.d(TAG, "addTransferTask() recordId is null, do nothing");
            notifyErrorListener(actionListener, 200001, "recordId is null");
            return;
        }
        // Calls with isHand false end here, so isHand is true for the rest of the method.
        if (!isHand) {
            DebugLog.d(TAG, "addTransferTask() isOpenUpload = false and isHand = false, do nothing");
            notifyErrorListener(actionListener, 200005, "isOpenUpload = false and isHand = false");
            return;
        }

        // The FileInfo uses fixed values for type, status, source, scene, AI flags and role count;
        // only id, path, name, times, duration, size, language and professional scene come from
        // the caller.
        FileInfo fileInfo = new FileInfo();
        fileInfo.setFileId(recordId);
        fileInfo.setFileType(1);
        fileInfo.setFilePath(filePath);
        fileInfo.setFileName(fileName);
        fileInfo.setCreateTime(System.currentTimeMillis());
        fileInfo.setUpdateTime(System.currentTimeMillis());
        fileInfo.setDuration(duration);
        fileInfo.setFileSize(fileSize);
        fileInfo.setAudioProfessionalScene(professionalScene);
        fileInfo.setStatus(2);
        fileInfo.setAudioFrom(1);
        fileInfo.setAudioLanguage(language);
        fileInfo.setAudioSceneMode(4);
        fileInfo.setAudioAI("{\"mds\":true,\"mts\":false,\"rls\":false,\"sms\":false}");
        fileInfo.setAudioRoleNum(-1);
        // Stored before the remaining checks; a rejection sent through notifyErrorListener reaches
        // the handler's error branch, which clears it.
        mPresentFileInfo = fileInfo;
        if (TextUtils.isEmpty(fileInfo.getFileId())) {
            DebugLog.d(TAG, "addTransferTask() recordInfo is null || fileId is null, do nothing");
            notifyErrorListener(actionListener, 200001, "recordInfo is null");
            return;
        }

        // A new record gets a fresh row (a null from createOrderInfo fails the insert); a finished
        // row is reset for a new run; any other existing row is reused as it is.
        TransferOrderInfo orderInfo = TransferDbHelper.getInstance(mContext).queryOrderInfo(recordId, getUserid());
        if (orderInfo == null) {
            orderInfo = createOrderInfo(fileInfo, isHand);
            boolean isSuccess = insertOrderInfo(orderInfo);
            DebugLog.d(TAG, "addTransferTask() insertOrderInfo isSuccess = " + isSuccess);
            if (!isSuccess) {
                notifyErrorListener(actionListener, 200001, "insertOrderInfo fail");
                return;
            }
        } else if (TransferOrderInfoUtils.isFinish(orderInfo)) {
            boolean isSuccess = resetOrderInfo(orderInfo, fileInfo);
            DebugLog.d(TAG, "addTransferTask() resetOrderInfo isSuccess = " + isSuccess);
            if (!isSuccess) {
                notifyErrorListener(actionListener, 200001, "resetOrderInfo fail");
                return;
            }
        }

        // An order already waiting to upload or to transfer is reported as existing with 200003
        // and left untouched.
        if (mUploadWaitOrderList.contains(orderInfo) || mTransferWaitOrderList.contains(orderInfo)) {
            DebugLog.d(TAG, "addTransferTask() task exist, do nothing");
            notifyErrorListener(actionListener, 200003, "task exist");
            return;
        }

        // A failed order restarts at status 0 and leaves the fail list before it is appended
        // below, so it is in one list only.
        if (mUploadFailOrderList.contains(orderInfo)) {
            updateOrderStatus(orderInfo, 0);
            removeUploadFailList(orderInfo);
        } else {
            notifyStatusChange(orderInfo);
        }
        addUploadWaitList(orderInfo);
        // The reply is queued, so the handler runs after this method; its success branch then
        // calls startAllTask(true) and changeToTop for this file.
        notifyResultListener(actionListener, 0);
        if (isHand) {
            updateFastStatus(orderInfo, 1);
        }
        // Resetting the start time skips the one-second debounce so this call always reaches the
        // later checks.
        if (isStart) {
            mTaskStartTime = 0;
            startAllTask(isHand);
        }
    }

    /**
     * Polls the server once for each order waiting for transfer, on the executor. An empty list or
     * a poll already running is reported with a null record id and nothing starts.
     */
    public void queryTransferResult() {
        DebugLog.d(TAG, "queryTransferResult()");
        if (ListUtils.isEmpty(mTransferWaitOrderList)) {
            DebugLog.d(TAG, "queryTransferResult() mTransferWaitOrderList is null, do nothing");
            notifyError(900001, "mTransferWaitOrderList is null", null);
            return;
        }
        if (mIsQueryResulting) {
            DebugLog.d(TAG, "queryTransferResult() mIsQueryResulting = true, do nothing");
            notifyError(900002, "mIsQueryResulting = true, do nothingl", null);
            return;
        }
        // Set on the calling thread before the task is submitted, so a second call made straight
        // after is rejected.
        mIsQueryResulting = true;
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // Iterates a snapshot; removals made by the callbacks do not affect which orders
                // this pass visits.
                for (final TransferOrderInfo orderInfo : mTransferWaitOrderList) {
                    if (orderInfo == null) {
                        mTransferWaitOrderList.remove(orderInfo);
                        continue;
                    }
                    // Network is checked before each order; going offline stops the pass, and
                    // later orders wait for the next call.
                    if (!NetWorkUtil.isNetWorking()) {
                        DebugLog.d(TAG, "queryTransferResult() is not net working, do nothing");
                        notifyError(900003, "not net working", orderInfo.getRecordId());
                        break;
                    }
                    new RequestOrderQueryHelper().sendRequest(orderInfo.getOrderId(), new IActionListener<TransferOrderQueryBean>() {

                        @Override
                        public void onError(int errorCode, String errorDes) {
                            DebugLog.d(TAG, "queryTransferStatus() onError errorCode = " + errorCode + ", errorDes = " + errorDes);
                            notifyError(errorCode, errorDes, orderInfo.getRecordId());
                        }

                        @Override
                        public void onResult(TransferOrderQueryBean result) {
                            DebugLog.d(TAG, "queryTransferStatus() onResult result = " + result);
                            if (result == null) {
                                onError(900004, "result is null");
                                return;
                            }
                            // The empty-audio check comes before the status check, so such orders
                            // are finished no matter what status the server reports.
                            if (isEmptyAudio(result)) {
                                DebugLog.d(TAG, "queryTransferStatus() onResult empty audio!!!");
                                saveEmptyAudioResult(orderInfo);
                                return;
                            }
                            String orderStatus = result.getOrderStatus();
                            // Status "4" fetches the result only for orders without a translate
                            // language, "5" fetches it for any order, and "-1" fails the order;
                            // other values leave it waiting.
                            if ("4".equals(orderStatus)) {
                                if (TextUtils.isEmpty(orderInfo.getTranslateLanguage())) {
                                    requestTransferResult(orderInfo);
                                } else {
                                    DebugLog.d(TAG, "queryTransferStatus() onResult orderStatus = " + orderStatus + ", waitting translate");
                                }
                            } else if ("5".equals(orderStatus)) {
                                requestTransferResult(orderInfo);
                            } else if ("-1".equals(orderStatus)) {
                                // A failed order gets list status 7, leaves the transfer-wait list
                                // and keeps "-1" as its server status.
                                updateOrderStatus(orderInfo, 7);
                                notifyError(900006, "order fail", orderInfo.getRecordId());
                                removeTransferWaitList(orderInfo);
                                updateOrderServerStatus(orderInfo, orderStatus);
                            } else {
                                DebugLog.d(TAG, "queryTransferStatus() onResult orderStatus = " + orderStatus + ", do nothing");
                            }
                        }
                    });
                }
                // The role request and the flag reset run once the loop has sent one request for
                // each order.
                mRoleManager.requestRoleResult();
                mIsQueryResulting = false;
            }
        });
    }

    /**
     * Starts the upload queue. The checks run in this order: network, one-second debounce, login,
     * something to do, not already working; the first one that fails reports an error and stops.
     */
    public void startAllTask(final boolean isHand) {
        DebugLog.d(TAG, "startAllTask() isHand = " + isHand);
        if (!NetWorkUtil.isNetWorking()) {
            DebugLog.d(TAG, "startAllTask() no net");
            notifyAllWaitTaskError(400001, "no net");
            return;
        }
        // The time is only recorded after the network check, so an offline call does not count for
        // the debounce. Example: a call at 5000 ms then one at 5600 ms is rejected (600 < 1000);
        // 300001 is sent only when nothing is running.
        long methodCallTime = System.currentTimeMillis();
        if (Math.abs(methodCallTime - mTaskStartTime) < 1000) {
            DebugLog.d(TAG, "startAllTask() too fast, do nothing");
            if (!isWorking()) {
                notifyAllWaitTaskError(300001, "start task too fast");
            }
            return;
        }
        mTaskStartTime = methodCallTime;
        if (!isLogin()) {
            DebugLog.d(TAG, "startAllTask() isLogin = false, do nothing");
            notifyAllWaitTaskError(300002, "isLogin = false");
            return;
        }

        // An empty wait list is accepted only for isHand calls that have failed uploads to retry.
        if (ListUtils.isEmpty(mUploadWaitOrderList)) {
            DebugLog.d(TAG, "startAllTask() uploadWaitOrderList is null, check uploadFailOrderList");
            if (!isHand || ListUtils.isEmpty(mUploadFailOrderList)) {
                DebugLog.d(TAG, "startAllTask() isHand = false || uploadFailOrderList is null, do nothing");
                notifyError(300003, "not task", null);
                return;
            }
        }

        if (isWorking()) {
            DebugLog.d(TAG, "startAllTask() isWorking = true, do nothing");
            notifyError(300004, "is working", null);
            return;
        }

        // Set before the task is submitted, so a second startAllTask made before the task runs
        // sees isWorking and stops.
        setWorking(true);
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {

            @Override
            public void run() {
                DebugLog.d(TAG, "startAllTask() run");
                // isHand retries every failed upload: each goes back to status 0 and is appended
                // to the wait list before the first order starts.
                if (isHand) {
                    for (TransferOrderInfo orderInfo : mUploadFailOrderList) {
                        updateOrderStatus(orderInfo, 0);
                        changeUploadFailToUploadWait(orderInfo);
                    }
                }
                startNextTask();
            }
        });
    }

    /**
     * Debounced like startAllTask (a second call within 1000 ms reports 300011), then stopped on
     * the executor.
     */
    public void stopAllTask(final boolean isHand) {
        DebugLog.d(TAG, "stopAllTask() isHand = " + isHand);
        long methodCallTime = System.currentTimeMillis();
        if (Math.abs(methodCallTime - mTaskStopTime) < 1000) {
            DebugLog.d(TAG, "stopAllTask() too fast, do nothing");
            notifyError(300011, "stop task too fast", null);
            return;
        }
        mTaskStopTime = methodCallTime;
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                stopAllTaskReal(isHand);
            }
        });
    }

    /**
     * Only the upload-wait list is checked; failed and transfer-wait orders do not count.
     */
    public boolean isWaitTaskEmpty() {
        return mUploadWaitOrderList.isEmpty();
    }

    /**
     * Removes the given records from all three lists and from the database. If one of them was the
     * running upload, the whole queue is stopped first and restarted afterwards.
     */
    public void deleteTask(String... recordIds) {
        DebugLog.d(TAG, "deleteTask() recordIds = " + recordIds);
        if (ListUtils.isEmpty(recordIds)) {
            DebugLog.d(TAG, "deleteTask() recordIds is null, do nothing");
            return;
        }

        boolean isStopReal = false;
        for (String recordId : recordIds) {
            if (TextUtils.isEmpty(recordId)) {
                continue;
            }

            TransferOrderInfo uploadInfo = getUploadWaitOrderInfo(recordId);
            if (uploadInfo != null) {
                // stopAllTaskReal(false) resets every waiting order to status 0 but leaves them in
                // the wait list, so the restart below picks up the new head.
                if (1 == uploadInfo.getRecordListStatus()) {
                    stopAllTaskReal(false);
                    isStopReal = true;
                }
                removeUploadWaitList(uploadInfo);
            }

            TransferOrderInfo failInfo = getUploadFailOrderInfo(recordId);
            if (failInfo != null) {
                removeUploadFailList(failInfo);
            }

            TransferOrderInfo transferInfo = getTransferWaitOrderInfo(recordId);
            if (transferInfo != null) {
                removeTransferWaitList(transferInfo);
            }
        }
        // The full id array, including empty ids skipped above, goes to a single database delete
        // for the current user.
        boolean isSuccess = TransferDbHelper.getInstance(mContext).deleteOrderInfo(getUserid(), recordIds);
        DebugLog.d(TAG, "deleteTask() DbHelper deleteOrderInfo, isSuccess = " + isSuccess);

        // The start time is reset so the restart is not rejected by the debounce started by an
        // earlier call.
        if (isStopReal) {
            mTaskStartTime = 0;
            startAllTask(true);
        }
    }

    /**
     * Makes an order the next to upload: a failed order is first moved back to waiting, its fast
     * status is set to 1, and unless it is already first, the queue is stopped, reordered and
     * restarted. Calls within one second report 700001.
     */
    public void changeToTop(final String recordId) {
        DebugLog.d(TAG, "changeToTop() recordId = " + recordId);
        if (TextUtils.isEmpty(recordId)) {
            DebugLog.d(TAG, "changeToTop() recordId is null, do nothing");
            notifyError(700002, "recordId is null", null);
            return;
        }

        long methodCallTime = System.currentTimeMillis();
        if (Math.abs(methodCallTime - mMethodCallTime) < 1000) {
            DebugLog.d(TAG, "changeToTop() too fast, do nothing");
            notifyError(700001, "changeToTop too fast", recordId);
            return;
        }
        mMethodCallTime = methodCallTime;

        ThreadPoolManager.EXECUTOR.submit(new Runnable() {

            @Override
            public void run() {
                DebugLog.d(TAG, "changeToTop() run");
                // Moving a failed order first lets the lookup below find it in the wait list.
                TransferOrderInfo orderInfo = getUploadFailOrderInfo(recordId);
                if (orderInfo != null) {
                    updateOrderStatus(orderInfo, 0);
                    changeUploadFailToUploadWait(orderInfo);
                }

                TransferOrderInfo uploadInfo = getUploadWaitOrderInfo(recordId);
                if (uploadInfo == null) {
                    DebugLog.d(TAG, "changeToTop() task does not exist, do nothing");
                    notifyError(700003, "task does not exist", recordId);
                    return;
                }
                // Fast status 1 makes createOrder send a speed-up request once this order has its
                // server order.
                updateFastStatus(uploadInfo, 1);

                // Compared by reference with the current head; the list cannot be empty here
                // because the lookup just found this order in it.
                if (uploadInfo == mUploadWaitOrderList.get(0)) {
                    if (isWorking()) {
                        DebugLog.d(TAG, "changeToTop() task has been set at the top & is working, do nothing");
                        notifyError(700004, "task has been set at the top", recordId);
                    } else {
                        DebugLog.d(TAG, "changeToTop() task has been set at the top & is not working, start task");
                        startAllTask(false);
                    }
                    return;
                }
                // The running upload is stopped before reordering, which also clears isWorking so
                // the startAllTask below is accepted.
                if (isWorking()) {
                    stopAllTaskReal(false);
                }
                removeUploadWaitList(uploadInfo);
                // Inserted at index 0 after its removal, so startNextTask takes it next.
                mUploadWaitOrderList.add(0, uploadInfo);

                mTaskStartTime = 0;
                startAllTask(false);
                notifyTopSuccess(uploadInfo);
            }
        });
    }

    /**
     * Reads the saved result text on the executor and replies through actionListener: 999998 for a
     * missing id or row, 999997 for a missing file.
     */
    public void getTransferResult(final String recordId, final IActionListener<String> actionListener) {
        DebugLog.d(TAG, "queryTransferResult() recordId = " + recordId);
        if (TextUtils.isEmpty(recordId)) {
            DebugLog.d(TAG, "queryTransferResult() recordId is null, do nothing");
            notifyErrorListener(actionListener, 999998, "recordId is null");
            return;
        }
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                FileInfo fileInfo = queryRecordInfo(recordId);
                if (fileInfo == null) {
                    DebugLog.d(TAG, "queryTransferResult() recordInfo is null, do nothing");
                    notifyErrorListener(actionListener, 999998, "recordInfo is null");
                    return;
                }
                String filePath = "";
                // Orders with a translate language read the translate text file; others, and ids
                // without a row, read the transfer text file.
                TransferOrderInfo orderInfo = TransferDbHelper.getInstance(mContext).queryOrderInfo(recordId, getUserid());
                if (orderInfo == null || TextUtils.isEmpty(orderInfo.getTranslateLanguage())) {
                    filePath = TransferUtils.getTransferTextPath(fileInfo.getFilePath());
                } else {
                    filePath = TransferUtils.getTranslateTextPath(fileInfo.getFilePath());
                }
                File file = new File(filePath);
                if (!file.exists()) {
                    DebugLog.d(TAG, "queryTransferResult() file does not exist, do nothing");
                    notifyErrorListener(actionListener, 999997, "file does not exist");
                    return;
                }
                String result = FileUtils.readFile(filePath);
                notifyResultListener(actionListener, result);
            }
        });
    }

    /**
     * Runs on the calling thread, including the database query and file read. Only orders at list
     * status 8, the value saveTransferResult sets, get their transfer text path and content
     * attached.
     */
    public TransferOrderInfo queryTransferOrderInfo(String recordId) {
        TransferOrderInfo orderInfo = TransferDbHelper.getInstance(mContext).queryOrderInfo(recordId, getUserid());
        // Unfinished or missing orders are returned as read from the database, possibly null.
        if (orderInfo == null || orderInfo.getRecordListStatus() != 8) {
            return orderInfo;
        }
        FileInfo fileInfo = queryRecordInfo(orderInfo.getRecordId());
        if (fileInfo == null) {
            return orderInfo;
        }
        String textPath = TransferUtils.getTransferTextPath(fileInfo.getFilePath());
        DebugLog.d(TAG, "queryTransferOrderInfo() textPath = " + textPath);
        File file = new File(textPath);
        if (!file.exists()) {
            return orderInfo;
        }
        orderInfo.setTransTextPath(textPath);
        String result = FileUtils.readFile(textPath);
        orderInfo.setTransferResult(result);

        return orderInfo;
    }

    /**
     * Batch form on the executor: the same status-8 rule applies to each row, and the list goes
     * back through actionListener, possibly null or empty when nothing matched.
     */
    public void queryTransferOrderInfo(final List<String> recordIds, final IActionListener<List<TransferOrderInfo>> actionListener) {
        DebugLog.d(TAG, "queryTransferOrderInfo() recordIds = " + recordIds);
        if (ListUtils.isEmpty(recordIds)) {
            DebugLog.d(TAG, "queryTransferOrderInfo() recordIds is null, do nothing");
            notifyErrorListener(actionListener, 999998, "recordId is null");
            return;
        }
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                List<TransferOrderInfo> list = TransferDbHelper.getInstance(mContext).queryOrderInfoListByRecordId(getUserid(), recordIds);
                if (!ListUtils.isEmpty(list)) {
                    for (TransferOrderInfo info : list) {
                        if (info == null) {
                            continue;
                        }
                        if (info.getRecordListStatus() != 8) {
                            continue;
                        }
                        FileInfo fileInfo = queryRecordInfo(info.getRecordId());
                        if (fileInfo == null) {
                            continue;
                        }
                        String textPath = TransferUtils.getTransferTextPath(fileInfo.getFilePath());
                        File file = new File(textPath);
                        if (!file.exists()) {
                            continue;
                        }
                        info.setTransTextPath(textPath);
                        String result = FileUtils.readFile(textPath);
                        info.setTransferResult(result);
                    }
                }
                notifyResultListener(actionListener, list);
            }
        });
    }

    /**
     * Returns the order's position across the upload-wait list followed by the fail list; null
     * entries are skipped and not counted. Example: with three waiting orders, the second failed
     * order is at 4. Orders waiting for transfer, and unknown ids, give -1.
     */
    public int getTransferTaskIndex(String recordId) {
        DebugLog.d(TAG, "getTransferTaskIndex() recordId = " + recordId);
        if (TextUtils.isEmpty(recordId)) {
            DebugLog.d(TAG, "getTransferTaskIndex() recordId is null, do nothing");
            return -1;
        }
        int index = 0;

        for (TransferOrderInfo info : mUploadWaitOrderList) {
            if (info == null) {
                continue;
            }
            if (recordId.equals(info.getRecordId())) {
                return index;
            }
            index++;
        }

        for (TransferOrderInfo info : mUploadFailOrderList) {
            if (info == null) {
                continue;
            }
            if (recordId.equals(info.getRecordId())) {
                return index;
            }
            index++;
        }

        return -1;
    }

    /**
     * Asks to speed up an order. One still waiting to upload only gets fast status 1 and is sped
     * up after createOrder; one already waiting for transfer is sent the request now. Calls within
     * one second report 800001.
     */
    public void quickenOrder(final String recordId) {
        DebugLog.d(TAG, "quickenOrder() recordId = " + recordId);
        if (TextUtils.isEmpty(recordId)) {
            DebugLog.d(TAG, "quickenOrder() recordId is null, do nothing");
            notifyError(800002, "recordId is null", recordId);
            return;
        }

        long methodCallTime = System.currentTimeMillis();
        if (Math.abs(methodCallTime - mTaskQuickenTime) < 1000) {
            DebugLog.d(TAG, "quickenOrder() too fast, do nothing");
            notifyError(800001, "quickenOrder too fast", recordId);
            return;
        }
        mTaskQuickenTime = methodCallTime;

        ThreadPoolManager.EXECUTOR.submit(new Runnable() {

            @Override
            public void run() {
                // A failed order is first moved back to waiting, so it takes the fast status 1
                // branch below.
                TransferOrderInfo orderInfo = getUploadFailOrderInfo(recordId);
                if (orderInfo != null) {
                    updateOrderStatus(orderInfo, 0);
                    changeUploadFailToUploadWait(orderInfo);
                }

                TransferOrderInfo uploadInfo = getUploadWaitOrderInfo(recordId);
                if (uploadInfo != null) {
                    updateFastStatus(uploadInfo, 1);
                    return;
                }
                TransferOrderInfo transferInfo = getTransferWaitOrderInfo(recordId);
                if (transferInfo == null) {
                    DebugLog.d(TAG, "quickenOrder() getTransferWaitOrderInfo is null, do nothing");
                    return;
                }
                // Set to 1 before the request; sendQuickenOrderRequest then replaces it with 2, 3
                // or 4.
                updateFastStatus(transferInfo, 1);
                sendQuickenOrderRequest(transferInfo);
            }
        });
    }

    /**
     * Renames an order in memory and in the database on the executor, keeping the extension:
     * "old.opus" renamed to "new" becomes "new.opus".
     */
    public void renameTask(final String recordId, final String newName) {
        DebugLog.d(TAG, "renameTask() recordId = " + recordId + ", newName = " + newName);
        if (TextUtils.isEmpty(recordId)) {
            DebugLog.d(TAG, "renameTask() recordId is null, do nothing");
            return;
        }
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                DebugLog.d(TAG, "renameTask() run");
                // The first list holding the record wins: upload-wait, then fail, then
                // transfer-wait.
                TransferOrderInfo info = getUploadWaitOrderInfo(recordId);
                if (info == null) {
                    info = getUploadFailOrderInfo(recordId);
                    if (info == null) {
                        info = getTransferWaitOrderInfo(recordId);
                    }
                }
                if (info != null) {
                    // The cached name and the database name are handled separately, so one is
                    // renamed even when the other is missing.
                    String oldName = getNameNotSuffix(info.getOrderName());
                    info.setOrderName(replaceString(info.getOrderName(), oldName, newName));
                    DebugLog.d(TAG, "renameTask() update cache, oldName = " + oldName);
                }

                TransferOrderInfo order = TransferDbHelper.getInstance(mContext).queryOrderInfo(recordId, getUserid());
                if (order == null) {
                    DebugLog.d(TAG, "renameTask() orderInfo is null, do not update DB");
                    return;
                }
                // Finished orders (status 8) keep their stored name.
                if (order.getRecordListStatus() == 8) {
                    DebugLog.d(TAG, "renameTask() orderInfo complete, do not update DB");
                    return;
                }

                String oldName = getNameNotSuffix(order.getOrderName());
                String orderName = replaceString(order.getOrderName(), oldName, newName);

                DebugLog.d(TAG, "renameTask() query DB, oldName = " + oldName);
                TransferDbHelper.getInstance(mContext).updateOrderName(recordId, getUserid(), orderName);

            }
        });

    }

    //重置失败的任务，重新加入等待上传队列
    public void resetNetFailTask() {
        // Only statuses 4 and 5 are moved back, each reset to 0 and appended to the wait list;
        // this does not start the queue.
        DebugLog.d(TAG, "resetNetFailTask()");
        for (TransferOrderInfo info : mUploadFailOrderList) {
            if (info == null) {
                continue;
            }
            if (info.getRecordListStatus() == 5 || info.getRecordListStatus() == 4) {
                DebugLog.d(TAG, "resetNetFailTask() name = " + info.getOrderName());
                updateOrderStatus(info, 0);
                changeUploadFailToUploadWait(info);
            }
        }
    }

    public void setOpenUpload(boolean openUpload) {
    }

    /**
     * Runs on the executor: the queue is stopped without moving orders to the fail list, then all
     * lists are reloaded for the new user id. The queue is not restarted here, and init stays
     * marked as finished.
     */
    public void accountSwitch() {
        DebugLog.d(TAG, "accountSwitch()");
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                stopAllTaskReal(false);
                refreshTaskList();
            }
        });
    }
}
