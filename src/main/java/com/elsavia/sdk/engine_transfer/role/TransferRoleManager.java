/*
 * Tracks role-separation tasks for recordings whose transfer order has finished. addRoleTask
 * checks the record's order row in the local database, sends a create request, then stores the
 * task as DOING in the role table and in the in-memory pending list. requestRoleResult polls the
 * server for each pending task: status 4 saves the transcript, plus a filtered copy when the order
 * calls for one, marks the task SUCCESS and writes the role count back to the order; status -1
 * marks it FAIL. init and accountSwitch rebuild the pending list from the database, and every
 * listener callback is posted through mUiHandler.
 */
package com.elsavia.sdk.engine_transfer.role;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elsavia.sdk.engine_transfer.db.TransferDbHelper;
import com.elsavia.sdk.engine_transfer.db.TransferRoleDbHelper;
import com.elsavia.sdk.engine_transfer.entities.HandleMessage;
import com.elsavia.sdk.engine_transfer.utils.TransferSaveUtils;
import com.elsavia.sdk.engine_transfer.utils.TransferUtils;
import com.elsavia.sdk.lib_app.dadb.domain.FileInfo;
import com.elsavia.sdk.lib_app.databases.bean.TransferOrderInfo;
import com.elsavia.sdk.lib_app.jzapp.JZHelp;
import com.elsavia.sdk.lib_app.net.domain.TransferRoleResultsBean;
import com.elsavia.sdk.lib_common.interfaces.IActionListener;
import com.elsavia.sdk.lib_common.system.NetWorkUtil;
import com.elsavia.sdk.lib_common.utils.collection.ListUtils;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.elsavia.sdk.lib_common.utils.thread.ThreadPoolManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能：角色分离管理类
 */
public class TransferRoleManager {

    public static final String TAG = "TransferRoleManager";

    /**
     * Pending tasks for the current user, shared by the caller's thread and pool threads. The
     * copy-on-write list lets requestRoleResult iterate a snapshot while callbacks add or remove
     * entries. Its duplicate check uses TransferRoleInfo.equals.
     */
    public CopyOnWriteArrayList<TransferRoleInfo> mWaitRoleList = new CopyOnWriteArrayList<>();
    /**
     * Built with the implicit no-argument Handler constructor, so messages are handled on the
     * looper of the thread that constructs this manager.
     */
    public MyHandler mUiHandler = new MyHandler(this);

    public Context mContext;

    /**
     * Keeps requestRoleResult from starting a second polling pass. It is set on the caller's
     * thread and cleared on the pool thread, hence volatile.
     */
    public volatile boolean mIsQueryResulting;

    /**
     * Message codes that sendUiMessage posts and MyHandler.handleMessage switches on.
     */
    public static final int MSG_NOTIFY_STATUS_CHANGE = 11;
    public static final int MSG_NOTIFY_ADD_SUCCESS = 12;
    public static final int MSG_NOTIFY_ADD_FAIL = 13;


    private boolean isLogin() {
        return true;
    }

    public void addListener(IRoleListener listener) {
        if (mUiHandler != null) {
            mUiHandler.addListener(listener);
        }
    }

    public void removeListener(IRoleListener listener) {
        if (mUiHandler != null) {
            mUiHandler.removeListener(listener);
        }
    }

    /**
     * The context stored here is passed to every database helper call, so init comes before the
     * other methods. It then loads the user's DOING tasks into the pending list.
     */
    public void init(Context context) {
        DebugLog.d(TAG, "init()");
        mContext = context;
        refreshTaskList();
    }

    /**
     * refreshTaskList clears the list before querying, so the previous user's pending tasks are
     * dropped and the new user id's DOING rows take their place.
     */
    public void accountSwitch() {
        DebugLog.d(TAG, "accountSwitch()");
        refreshTaskList();
    }

    private String getUserid() {
        return JZHelp.getInstance().getUserId();
    }

    /**
     * Scoped to the current user id, so another user's row for the same record is not returned.
     */
    public TransferRoleInfo queryRoleInfo(String recordId) {
        DebugLog.d(TAG, "queryRoleInfo() recordId = " + recordId);
        return TransferRoleDbHelper.getInstance(mContext).queryRoleInfo(recordId, getUserid());
    }


    /**
     * Only the empty-id check runs on the caller's thread; the rest runs on the pool. Failures map
     * to -1, then -3 to -9 in check order, and server errors pass through unchanged. Every outcome
     * reaches the listener through mUiHandler.
     */
    public void addRoleTask(final String recordId, final int roleNum, final IActionListener<TransferRoleInfo> listener) {
        DebugLog.d(TAG, "addRoleTask() recordId = " + recordId + ", roleNum = " + roleNum);

        // Even this early failure reaches the listener later through the handler, not inside this
        // call.
        if (TextUtils.isEmpty(recordId)) {
            DebugLog.d(TAG, "addRoleTask() recordId is null, do nothing");
            notifyAddFail(listener, -1, "not login");
            return;
        }

        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                if (!isLogin()) {
                    DebugLog.d(TAG, "addRoleTask() isLogin = false, do nothing");
                    notifyAddFail(listener, -2, "not login");
                    return;
                }

                // Built from the order row, so a missing order already fails here with -3. A
                // negative role count means no separation is recorded yet: -1 passes, while 0 or 2
                // fails with -4.
                FileInfo recordInfo = queryRecordInfo(recordId);
                if (recordInfo == null) {
                    DebugLog.d(TAG, "addRoleTask() recordInfo is null, do nothing");
                    notifyAddFail(listener, -3, "recordInfo is null");
                    return;
                } else if (recordInfo.getAudioRoleNum() >= 0) {
                    DebugLog.d(TAG, "addRoleTask() audioRoleNum >= 0, do nothing");
                    notifyAddFail(listener, -4, "audioRoleNum >= 0");
                    return;
                }

                // Reads the same order row again to check its order id and its completion status.
                TransferOrderInfo orderInfo = queryOrderInfo(recordId);
                if (orderInfo == null) {
                    DebugLog.d(TAG, "addRoleTask() orderInfo is null, do nothing");
                    notifyAddFail(listener, -5, "orderInfo is null");
                    return;
                } else if (TextUtils.isEmpty(orderInfo.getOrderId())) {
                    DebugLog.d(TAG, "addRoleTask() orderId is null, do nothing");
                    notifyAddFail(listener, -6, "orderId is null");
                    return;
                } else if (orderInfo.getRecordListStatus() != 8) {
                    // 8 = 订单已完成
                    DebugLog.d(TAG, "addRoleTask() order is not complete, do nothing");
                    notifyAddFail(listener, -7, "order is not complete");
                    return;
                }

                // The new task takes recordId, orderId and userId from the order row, the caller's
                // roleNum and DOING status.
                final TransferRoleInfo roleInfo = createRoleInfo(orderInfo, roleNum);

                // Guards against a second task equal to one already pending. A task stored only in
                // the database but not in the list is not caught here.
                if (mWaitRoleList.contains(roleInfo)) {
                    DebugLog.d(TAG, "addRoleTask() task exist, do nothing");
                    notifyAddFail(listener, -8, "task exist");
                    return;
                }

                // Nothing is written locally until the server accepts the request. Server error
                // codes are forwarded unchanged, so they can overlap the local negative codes.
                new RequestRoleCreateHelper().sendRequest(roleInfo, new IActionListener<Object>() {
                    @Override
                    public void onError(int errorCode, String errorDes) {
                        DebugLog.d(TAG, "addRoleTask() onError errorCode = " + errorCode + ", errorDes = " + errorDes);
                        notifyAddFail(listener, errorCode, errorDes);
                    }

                    @Override
                    public void onResult(Object result) {
                        DebugLog.d(TAG, "addRoleTask() onResult");

                        // If the insert fails, the listener gets a failure callback, and the task is
                        // not added to the pending list.
                        boolean isSuccess = insertRoleInfo(roleInfo);
                        if (!isSuccess) {
                            DebugLog.d(TAG, "addRoleTask() insertRoleInfo isSuccess = " + isSuccess);
                            notifyAddFail(listener, -9, "insert roleInfo fail");
                            return;
                        }

                        // The database row is written first, then the list entry, then the success
                        // message, so a listener that reacts sees the task pending in both places.
                        addWaitRoleList(roleInfo);
                        notifyAddSuccess(listener, roleInfo);
                    }
                });
            }
        });
    }

    /**
     * Each call makes at most one pass over the pending tasks. Finished tasks leave the list
     * through saveRoleResult, a FAIL status or a missing order row.
     */
    public void requestRoleResult() {
        DebugLog.d(TAG, "requestRoleResult()");

        // An empty list returns before the flag is touched, so no pass starts.
        if (ListUtils.isEmpty(mWaitRoleList)) {
            DebugLog.d(TAG, "requestRoleResult() mWaitRoleList is null, do nothing");
            return;
        }

        if (mIsQueryResulting) {
            DebugLog.d(TAG, "requestRoleResult() mIsQueryResulting = true, do nothing");
            return;
        }

        // Set before submitting, so a second call made before the pool runs is rejected.
        mIsQueryResulting = true;

        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {

                // Iterates a snapshot, so removals made inside this loop or its callbacks do not
                // skip or repeat entries.
                for (final TransferRoleInfo info : mWaitRoleList) {
                    if (info == null) {
                        mWaitRoleList.remove(info);
                        continue;
                    }
                    // Checked before each request. Losing the network ends the pass, and the
                    // remaining tasks stay pending for the next call.
                    if (!NetWorkUtil.isNetWorking()) {
                        DebugLog.d(TAG, "requestRoleResult() is not net working, do nothing");
                        break;
                    }
                    // 1 = 查询状态
                    new RequestRoleResultHelper().sendRequest(info.getOrderId(), 1, new IActionListener<TransferRoleResultsBean>() {
                        // Errors are only logged. The task stays DOING and in the list, so the
                        // next pass asks again.
                        @Override
                        public void onError(int errorCode, String errorDes) {
                            DebugLog.d(TAG, "requestRoleResult() onError errorCode = " + errorCode + ", errorDes = " + errorDes);
                        }

                        @Override
                        public void onResult(TransferRoleResultsBean result) {
                            DebugLog.d(TAG, "requestRoleResult() onResult result = " + result);
                            if (result == null) {
                                onError(-1, "result is null");
                                return;
                            }

                            // The status is compared as text. For example, 4 fetches and saves the
                            // result, -1 marks FAIL and drops the task, and any other value such
                            // as 2 leaves it pending.
                            String orderStatus = String.valueOf(result.getStatus());
                            if ("4".equals(orderStatus)) {
                                requestRoleFilterResult(info, result);
                            } else if ("-1".equals(orderStatus)) {
                                updateRoleStatus(info, TransferRoleStatus.FAIL);
                                removeWaitRoleList(info);
                            } else {
                                DebugLog.d(TAG, "requestRoleResult() onResult orderStatus = " + orderStatus + ", do nothing");
                            }
                        }
                    });
                }

                // Cleared once the loop ends, including after a network break, so the next
                // requestRoleResult call can start a new pass.
                mIsQueryResulting = false;
            }
        });
    }

    private TransferOrderInfo queryOrderInfo(String recordId) {
        return TransferDbHelper.getInstance(mContext).queryOrderInfo(recordId, getUserid());
    }

    /**
     * Builds the FileInfo from the order row rather than another store, and returns null when the
     * current user has no order for recordId.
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

    /**
     * An empty user id yields null, which refreshTaskList treats as an empty result and loads
     * nothing.
     */
    private List<TransferRoleInfo> queryWaitRoleList(String userId) {
        DebugLog.d(TAG, "queryWaitRoleList() userId = " + userId);
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return TransferRoleDbHelper.getInstance(mContext).queryRoleInfoListByStatus(userId, String.valueOf(TransferRoleStatus.DOING));
    }

    private void refreshTaskList() {
        DebugLog.d(TAG, "refreshTaskList()");

        // Cleared before loading, so a failed or empty query leaves no tasks pending.
        mWaitRoleList.clear();
        List<TransferRoleInfo> waitRoleList = queryWaitRoleList(getUserid());
        if (!ListUtils.isEmpty(waitRoleList)) {
            mWaitRoleList.addAll(waitRoleList);
            for (TransferRoleInfo info : waitRoleList) {
                DebugLog.d(TAG, "refreshTaskList() waitRoleList = " + info.getRecordId() + ", status = " + info.getStatus());
            }
        }
    }

    private void addWaitRoleList(TransferRoleInfo info) {
        if (info == null) {
            return;
        }
        mWaitRoleList.add(info);
    }

    private void removeWaitRoleList(TransferRoleInfo info) {
        if (info == null) {
            return;
        }
        mWaitRoleList.remove(info);
    }

    /**
     * A null order gives a null task, but addRoleTask only calls this after checking the order is
     * non-null.
     */
    private TransferRoleInfo createRoleInfo(TransferOrderInfo orderInfo, int roleNum) {
        DebugLog.d(TAG, "createOrderInfo()");

        if (orderInfo == null) {
            return null;
        }

        TransferRoleInfo roleInfo = new TransferRoleInfo();
        roleInfo.setRecordId(orderInfo.getRecordId());
        roleInfo.setOrderId(orderInfo.getOrderId());
        roleInfo.setUserId(orderInfo.getUserId());
        roleInfo.setRoleNum(roleNum);
        roleInfo.setStatus(TransferRoleStatus.DOING);
        return roleInfo;
    }

    /**
     * Any earlier role rows for this record and user are deleted before the insert, so a re-added
     * task replaces old rows. The returned flag is the insert's outcome only.
     */
    private boolean insertRoleInfo(TransferRoleInfo roleInfo) {
        DebugLog.d(TAG, "insertRoleInfo() info = " + roleInfo);

        if (roleInfo == null) {
            return false;
        }

        // 清除所有相同任务的role数据
        TransferRoleDbHelper.getInstance(mContext).deleteRoleInfo(getUserid(), roleInfo.getRecordId());

        boolean b = TransferRoleDbHelper.getInstance(mContext).insertRoleInfo(roleInfo);
        return b;
    }

    /**
     * Runs inside a status-4 callback. It decides whether a second, filtered result must be
     * fetched before anything is saved.
     */
    private void requestRoleFilterResult(final TransferRoleInfo info, final TransferRoleResultsBean result) {
        DebugLog.d(TAG, "requestRoleFilterResult() info　= " + info);


        TransferOrderInfo orderInfo = queryOrderInfo(info.getRecordId());
        // When filtering is not needed, only the main result is saved, with null passed for the
        // filtered one.
        if (!TransferUtils.isNeedGetOrderFilterResult(orderInfo)) {
            // 未开启敏感词处理
            DebugLog.d(TAG, "requestRoleFilterResult() don't need request filter result, save result");
            saveRoleResult(info, result, null);
            return;
        }


        // 2 = 查询过滤结果
        new RequestRoleResultHelper().sendRequest(
                info.getOrderId(),
                2,
                new IActionListener<TransferRoleResultsBean>() {
                    // On error nothing is saved, not even the main result. The task stays DOING
                    // and pending, so a later pass repeats both requests.
                    @Override
                    public void onError(int errorCode, String errorDes) {
                        DebugLog.d(TAG, "requestRoleFilterResult() onError errorCode = " + errorCode + ", errorDes = " + errorDes);

                    }

                    @Override
                    public void onResult(TransferRoleResultsBean resultFilter) {
                        DebugLog.d(TAG, "requestRoleFilterResult() onResult resultFilter = " + resultFilter);

                        if (resultFilter == null) {
                            onError(-1, "resultFilter is null");
                            return;
                        }

                        saveRoleResult(info, result, resultFilter);
                    }
                }
        );
    }

    /**
     * Writing roleNum into the order row makes any later addRoleTask for this record fail with -4
     * whenever roleNum is 0 or more.
     */
    private boolean updateAudioRoleNum(String recordId, int audioRoleNum) {
        return TransferDbHelper.getInstance(mContext).updateOrderAudioRoleNum(recordId, JZHelp.getInstance().getUserId(), audioRoleNum);

    }

    /**
     * Saves whichever results are non-null to the record's file path, then completes the task.
     */
    private void saveRoleResult(TransferRoleInfo info, TransferRoleResultsBean result, TransferRoleResultsBean resultFilter) {
        DebugLog.d(TAG, "saveRoleResult() info = " + info);

        if (info == null) {
            DebugLog.d(TAG, "saveRoleResult() info is null, do nothing");
            return;
        }

        // With both results null, the task stays DOING and pending.
        if (result == null && resultFilter == null) {
            DebugLog.d(TAG, "saveRoleResult() result = null && resultFilter = null, do nothing");
            return;
        }

        FileInfo recordInfo = queryRecordInfo(info.getRecordId());

        // When the order row is gone, the task is removed from memory and the database without a
        // status change or notification.
        if (recordInfo == null) {
            DebugLog.d(TAG, "saveRoleResult() onResult recordInfo is null, remove order");
            removeWaitRoleList(info);
            TransferRoleDbHelper.getInstance(mContext).deleteRoleInfo(getUserid(), info.getRecordId());
            return;
        }

        if (result != null) {
            DebugLog.d(TAG, "saveRoleResult() save result");
            TransferSaveUtils.saveTransferResult(recordInfo.getFilePath(), result.getTranscriptResult(), true, true);
        }


        if (resultFilter != null) {
            // 保存敏感词处理发布字典结果
            DebugLog.d(TAG, "saveTransferResult() save filter result");
            TransferSaveUtils.saveTransferFilterResult(recordInfo.getFilePath(), resultFilter.getTranscriptResult(), true, true);
        }

        // 更新状态为成功，同时删除待处理列表
        updateRoleStatus(info, TransferRoleStatus.SUCCESS);
        // The status is set to SUCCESS and the change posted before the task leaves the list, and
        // the role count is written last.
        removeWaitRoleList(info);
        // 更新audioRoleNum
        updateAudioRoleNum(info.getRecordId(), info.getRoleNum());
    }

    /**
     * Only tasks with a record id are posted: the id goes in obj and the status in arg1.
     */
    private void notifyStatusChange(TransferRoleInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getRecordId())) {
            sendUiMessage(MSG_NOTIFY_STATUS_CHANGE, info.getRecordId(), info.getStatus());
        }
    }

    /**
     * With no listener nothing is posted, and the task is still added.
     */
    private void notifyAddSuccess(IActionListener<TransferRoleInfo> listener, TransferRoleInfo info) {
        if (listener == null) {
            return;
        }
        sendUiMessage(MSG_NOTIFY_ADD_SUCCESS, new HandleMessage(listener, info));
    }

    /**
     * Failure codes and text travel inside a HandleMessage and are read back in MyHandler.
     */
    private void notifyAddFail(IActionListener<TransferRoleInfo> listener, int errorCode, String errorDes) {
        if (listener == null) {
            return;
        }

        sendUiMessage(MSG_NOTIFY_ADD_FAIL, new HandleMessage(errorCode, errorDes, listener));
    }

    /**
     * The in-memory status is changed and the change message posted before the database write. The
     * write's result is returned, but the callers shown ignore it.
     */
    private boolean updateRoleStatus(TransferRoleInfo info, int status) {
        DebugLog.d(TAG, "updateRoleStatus() status = " + status + ", info = " + info);

        if (info == null) {
            return false;
        }

        info.setStatus(status);
        notifyStatusChange(info);

        return TransferRoleDbHelper.getInstance(mContext).updateRoleStatus(info.getRecordId(), info.getUserId(), status);
    }


    /**
     * Delivers the three message kinds on the handler's looper thread: status changes go to every
     * registered IRoleListener, and add results go to the one listener carried in the message.
     */
    public static class MyHandler extends Handler {
        public WeakReference<TransferRoleManager> mWeakReference;
        public List<IRoleListener> mListeners;

        public MyHandler(TransferRoleManager manager) {
            mWeakReference = new WeakReference<>(manager);
            mListeners = new ArrayList<>();
        }

        private void addListener(IRoleListener listener) {
            // Null and duplicate listeners are ignored, so each one is called at most once per
            // status change.
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }

        private void removeListener(IRoleListener listener) {
            mListeners.remove(listener);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Unpacks the record id from obj and the new status from arg1, as set by
                // notifyStatusChange.
                case MSG_NOTIFY_STATUS_CHANGE:
                    for (IRoleListener listener : mListeners) {
                        if (listener != null) {
                            listener.onRoleStatusChange((String) msg.obj, msg.arg1);
                        }
                    }
                    break;
                // Add results go only to the IActionListener passed to addRoleTask, not to the
                // registered IRoleListeners.
                case MSG_NOTIFY_ADD_SUCCESS:
                    HandleMessage successMessage = (HandleMessage) msg.obj;
                    IActionListener<TransferRoleInfo> successListener = (IActionListener<TransferRoleInfo>) successMessage.getObj1();
                    if (successListener != null) {
                        successListener.onResult((TransferRoleInfo) successMessage.getObj2());
                        DebugLog.d(TAG, "ifly_net_MSG_NOTIFY_ADD_SUCCESS");
                    }
                    break;
                case MSG_NOTIFY_ADD_FAIL:
                    HandleMessage failMessage = (HandleMessage) msg.obj;
                    IActionListener<TransferRoleInfo> failListener = (IActionListener<TransferRoleInfo>) failMessage.getObj1();
                    if (failListener != null) {
                        failListener.onError(failMessage.getArg1(), failMessage.getStr1());
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * These overloads fill unset fields with defaults: obj null, arg1 -1, arg2 -1.
     */
    private void sendUiMessage(int msgId) {
        sendUiMessage(msgId, null);
    }

    private void sendUiMessage(int msgId, Object obj) {
        sendUiMessage(msgId, obj, -1);
    }

    private void sendUiMessage(int msgId, Object obj, int arg1) {
        sendUiMessage(msgId, obj, arg1, -1);
    }

    /**
     * obtainMessage reuses a pooled Message. Sending queues it for handleMessage rather than
     * calling listeners on the current thread.
     */
    private void sendUiMessage(int msgId, Object obj, int arg1, int arg2) {
        Message message = mUiHandler.obtainMessage(msgId);
        message.obj = obj;
        message.arg1 = arg1;
        message.arg2 = arg2;
        mUiHandler.sendMessage(message);
    }

}
