/*
 * Manages speaker-role tasks for completed transcription orders. addRoleTask checks a record
 * against the local order database on a pool thread, sends a create request, stores a DOING row
 * and adds the task to an in-memory wait list. requestRoleResult polls the server for each waiting
 * task. A finished task has its results written beside the audio file, its row marked SUCCESS and
 * the order's role count updated. init and accountSwitch rebuild the wait list from the current
 * user's DOING rows, and init must run first because it sets the Context used for every database
 * access. Every listener callback is posted through the handler, so it runs on that handler's
 * Looper thread.
 */
package com.iflytek.base.engine_transfer.role;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.base.engine_cloud.entities.FileInfo;
import com.iflytek.base.engine_transfer.constant.TransferOrderStatus;
import com.iflytek.base.engine_transfer.db.TransferDbHelper;
import com.iflytek.base.engine_transfer.db.TransferRoleDbHelper;
import com.iflytek.base.engine_transfer.db.bean.TransferOrderInfo;
import com.iflytek.base.engine_transfer.entities.HandleMessage;
import com.iflytek.base.engine_transfer.utils.TransferSaveUtils;
import com.iflytek.base.engine_transfer.utils.TransferUtils;
import com.iflytek.base.lib_app.interfaces.IActionListener;
import com.iflytek.base.lib_app.interfaces.IResultListener;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.domain.TransferRoleResultsBean;
import com.iflytek.base.lib_app.utils.collection.ListUtils;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.base.lib_app.utils.thread.ThreadPoolManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能描述 : TransferRoleManager
 */

public class TransferRoleManager {
    private static final String TAG = "TransferRoleManager";

    /**
     * Message codes handled by MyHandler. A status change carries the record id in obj and the new
     * status in arg1; both add results carry a HandleMessage in obj.
     */
    private static final int MSG_NOTIFY_STATUS_CHANGE = 11;//通知状态变化
    private static final int MSG_NOTIFY_ADD_SUCCESS = 12;//通知添加成功
    private static final int MSG_NOTIFY_ADD_FAIL = 13;//通知添加失败

    private Context mContext;
    /**
     * Tasks still in DOING state. CopyOnWriteArrayList lets the polling loop iterate a snapshot
     * while callbacks on other threads add or remove tasks, without
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<TransferRoleInfo> mWaitRoleList = new CopyOnWriteArrayList<>();//待处理列表

    /**
     * Created during field initialisation with the no-argument Handler constructor, so it binds to
     * the Looper of the thread that constructs the manager, and that thread must have one.
     */
    private MyHandler mUiHandler = new MyHandler(this);

    /**
     * Static nested class holding the manager only through a WeakReference, so queued messages do
     * not keep the manager reachable; it also owns the role listener list.
     */
    public static class MyHandler extends Handler {
        private WeakReference<TransferRoleManager> mWeakReference;

        public MyHandler(TransferRoleManager manager) {
            super();
            mWeakReference = new WeakReference<>(manager);
            mListeners = new ArrayList<>();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_NOTIFY_STATUS_CHANGE:
                    // obj is the record id and arg1 the status, as packed by notifyStatusChange.
                    if (mListeners != null && mListeners.size()>0){
                        for (IRoleListener listener : mListeners) {
                            if (listener != null) {
                                listener.onRoleStatusChange((String) msg.obj,msg.arg1);
                            }
                        }
                    }
                    break;
                case MSG_NOTIFY_ADD_SUCCESS: {
                    HandleMessage handleMessage = (HandleMessage) msg.obj;
                    // The listener is cast to IActionListener and assigned to IResultListener,
                    // which compiles only because IActionListener is a subtype of it; getObj2 is
                    // passed through as the result payload.
                    IResultListener resultListener = (IActionListener) handleMessage.getObj1();
                    if (resultListener != null) {
                        resultListener.onResult(handleMessage.getObj2());
                        Logger.d(TAG,"ifly_net_MSG_NOTIFY_ADD_SUCCESS");
                    }
                    break;
                }
                case MSG_NOTIFY_ADD_FAIL: {
                    HandleMessage handleMessage = (HandleMessage) msg.obj;
                    // The error code comes from getArg1 and the description from getStr1.
                    IActionListener errorListener = (IActionListener) handleMessage.getObj1();
                    if (errorListener != null) {
                        errorListener.onError(handleMessage.getArg1(), handleMessage.getStr1());
                    }
                    break;
                }

            }
        }

        private List<IRoleListener> mListeners;

        private void addListener(IRoleListener listener) {
            // Null and already registered listeners are ignored, so each listener is called at
            // most once per message.
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }

        private void removeListener(IRoleListener listener) {
            mListeners.remove(listener);
        }

    }

    /**
     * Guards against overlapping polling passes. It is set on the caller's thread and cleared by
     * the pool thread.
     */
    private volatile boolean mIsQueryResulting;

    public void addListener(IRoleListener listener){
        if (mUiHandler!=null)
            mUiHandler.addListener(listener);
    }

    public void removeListener(IRoleListener listener){
        if (mUiHandler!=null)
            mUiHandler.removeListener(listener);
    }

    /**
     * The listener may be null. Failures arrive through the UI handler with codes -1 to -9 from
     * these checks, or with the server's own code if the create request fails.
     */
    public void addRoleTask(String recordId, int roleNum, IActionListener<TransferRoleInfo> listener){
        Logger.d(TAG,"addRoleTask() recordId = " + recordId + ", roleNum = " + roleNum);
        // This check runs on the caller's thread before any work is submitted, so an empty id
        // fails with -1 without touching the database.
        if (TextUtils.isEmpty(recordId)) {
            Logger.d(TAG, "addRoleTask() recordId is null, do nothing");
            notifyAddFail(listener,-1,"not login");
            return;
        }
        // The remaining checks read the database and run on a pool thread.
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                if (!isLogin()) {
                    Logger.d(TAG, "addRoleTask() isLogin = false, do nothing");
                    notifyAddFail(listener,-2,"not login");
                    return;
                }
                FileInfo recordInfo = queryRecordInfo(recordId);
                if (recordInfo == null) {
                    Logger.d(TAG, "addRoleTask() recordInfo is null, do nothing");
                    notifyAddFail(listener,-3,"recordInfo is null");
                    return;
                }
                // Only a record whose stored role count is negative may start a task.
                // saveRoleResult later writes the requested roleNum, so a count of 0 or more then
                // rejects a second task with -4.
                if (recordInfo.getAudioRoleNum() >= 0) {
                    Logger.d(TAG, "addRoleTask() audioRoleNum >= 0, do nothing");
                    notifyAddFail(listener,-4,"audioRoleNum >= 0");
                    return;
                }
                // queryRecordInfo read the same order row, but only as a FileInfo copy, so the
                // order itself is read again here.
                TransferOrderInfo orderInfo = queryOrderInfo(recordId);
                if (orderInfo == null) {
                    Logger.d(TAG, "addRoleTask() orderInfo is null, do nothing");
                    notifyAddFail(listener,-5,"orderInfo is null");
                    return;
                }
                if (TextUtils.isEmpty(orderInfo.getOrderId())) {
                    Logger.d(TAG, "addRoleTask() orderId is null, do nothing");
                    notifyAddFail(listener,-6,"orderId is null");
                    return;
                }
                if (orderInfo.getRecordListStatus() != TransferOrderStatus.ORDER_COMPLETE) {
                    Logger.d(TAG, "addRoleTask() order is not complete, do nothing");
                    notifyAddFail(listener,-7,"order is not complete");
                    return;
                }
                // orderInfo is non-null at this point, so createRoleInfo returns a DOING task.
                final TransferRoleInfo roleInfo = createRoleInfo(orderInfo,roleNum);
                // Relies on TransferRoleInfo.equals. The task joins the list only after the server
                // accepts it, so a repeated call made while a request is still in flight is not
                // caught here.
                if (mWaitRoleList.contains(roleInfo)){
                    Logger.d(TAG, "addRoleTask() task exist, do nothing");
                    notifyAddFail(listener,-8,"task exist");
                    return;
                }

                RequestRoleCreateHelper roleCreateHelper = new RequestRoleCreateHelper();
                roleCreateHelper.sendRequest(roleInfo, new IActionListener<Object>() {
                    @Override
                    public void onError(int errorCode, String errorDes) {
                        Logger.d(TAG, "addRoleTask() onError errorCode = " + errorCode + ", errorDes = " + errorDes);
                        // Server failures reach the listener with the server's own code and
                        // description.
                        notifyAddFail(listener,errorCode,errorDes);
                    }

                    @Override
                    public void onResult(Object o) {
                        Logger.d(TAG,"addRoleTask() onResult");
                        // The row is stored before the task joins the wait list. If the insert
                        // fails, the task is not polled and the listener gets a failure callback.
                        boolean isSuccess = insertRoleInfo(roleInfo);
                        if (!isSuccess) {
                            Logger.d(TAG, "addRoleTask() insertRoleInfo isSuccess = " + isSuccess);
                            notifyAddFail(listener,-9,"insert roleInfo fail");
                            return;
                        }
                        // The task joins the wait list before the success callback is posted, so a
                        // requestRoleResult call made from that callback already sees it.
                        addWaitRoleList(roleInfo);
                        notifyAddSuccess(listener, roleInfo);
                    }
                });
            }
        });

    }

    /**
     * Reads the stored role row for this record and the current user.
     */
    public TransferRoleInfo queryRoleInfo(String recordId){
        Logger.d(TAG,"queryRoleInfo() recordId = " + recordId);
        return TransferRoleDbHelper.getInstance(mContext).queryRoleInfo(recordId,getUserid());
    }

    public void requestRoleResult(){
        Logger.d(TAG,"requestRoleResult()");
        // Returns at once when there is nothing to poll or another pass is running.
        if (ListUtils.isEmpty(mWaitRoleList)){
            Logger.d(TAG,"requestRoleResult() mWaitRoleList is null, do nothing");
            return;
        }
        if (mIsQueryResulting){
            Logger.d(TAG,"requestRoleResult() mIsQueryResulting = true, do nothing");
            return;
        }
        // The flag is set before submitting, so a second call made right after this one is
        // rejected even before the pool thread starts.
        mIsQueryResulting = true;
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // Iterates a snapshot of the list, so removals made inside the loop or by
                // callbacks do not disturb the iteration.
                for (final TransferRoleInfo info : mWaitRoleList) {
                    if (info==null){
                        mWaitRoleList.remove(info);
                        continue;
                    }
                    // Network state is checked per task. When offline, the loop stops and the
                    // remaining tasks wait for the next call.
                    if (!NetWorkUtils.isNetWorking()){
                        Logger.d(TAG,"requestRoleResult() is not net working, do nothing");
                        break;
                    }
                    RequestRoleResultHelper helper = new RequestRoleResultHelper();
                    // The second argument is 1 here and 2 in requestRoleFilterResult.
                    helper.sendRequest(info.getOrderId(), 1, new IActionListener<TransferRoleResultsBean>() {
                        @Override
                        public void onResult(TransferRoleResultsBean result) {
                            Logger.d(TAG, "requestRoleResult() onResult result = " + result);
                            if (result==null){
                                // A null result goes to onError, which only logs, so the task
                                // stays waiting.
                                onError(-1,"result is null");
                                return;
                            }
                            // The status is compared as text. For example, status 4 becomes "4"
                            // and leads to requestRoleFilterResult, -1 marks the task FAIL and
                            // removes it, and any other value such as 2 leaves it for a later
                            // call.
                            String orderStatus = String.valueOf(result.getStatus());
                            if ("4".equals(orderStatus)) {
                                requestRoleFilterResult(info,result);
                            }else if ("-1".equals(orderStatus)){
                                // The status is updated, so listeners are notified and the row is
                                // written, before the task leaves the wait list.
                                updateRoleStatus(info, TransferRoleStatus.FAIL);
                                removeWaitRoleList(info);
                            }else {
                                Logger.d(TAG,"requestRoleResult() onResult orderStatus = " + orderStatus + ", do nothing");
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorDes) {
                            // Errors only log, so the task stays DOING and is queried again on the
                            // next requestRoleResult.
                            Logger.d(TAG, "requestRoleResult() onError errorCode = " + errorCode + ", errorDes = " + errorDes);
                        }
                    });
                }
                // Cleared once every request of this pass has been issued; callbacks from those
                // requests may still arrive afterwards.
                mIsQueryResulting = false;
            }
        });
    }

    /**
     * Drops the previous user's tasks from memory and loads the new user's DOING rows; stored rows
     * are not changed.
     */
    public void accountSwitch(){
        Logger.d(TAG,"accountSwitch()");
        refreshTaskList();
    }

    /**
     * Must be called before any other method, since every database helper call passes mContext.
     */
    public void init(Context context){
        Logger.d(TAG,"init()");
        mContext = context;

        refreshTaskList();
    }

    private void notifyStatusChange(TransferRoleInfo info){
        if (info==null)
            return;
        // A task without a record id is not reported to listeners.
        if (!TextUtils.isEmpty(info.getRecordId())){
            sendUiMessage(MSG_NOTIFY_STATUS_CHANGE,info.getRecordId(),info.getStatus());
        }
    }

    private void sendUiMessage(int what){
        sendUiMessage(what,null);
    }

    private void sendUiMessage(int what, Object obj){
        sendUiMessage(what,obj,-1);
    }

    private void sendUiMessage(int what, Object obj,int arg1){
        // Unused int arguments default to -1.
        sendUiMessage(what,obj,arg1,-1);
    }

    private void sendUiMessage(int what,Object obj,int arg1,int arg2){
        // obtainMessage takes a Message from the global pool and sets its target to this handler.
        Message message = mUiHandler.obtainMessage(what);
        message.obj = obj;
        message.arg1 = arg1;
        message.arg2 = arg2;
        mUiHandler.sendMessage(message);
    }

    private List<TransferRoleInfo> queryWaitRoleList(String userId){
        Logger.d(TAG,"queryWaitRoleList() userId = " + userId);
        // An empty user id yields null, which refreshTaskList treats as an empty list.
        if (TextUtils.isEmpty(userId))
            return null;
        return TransferRoleDbHelper.getInstance(mContext).queryRoleInfoListByStatus(userId, String.valueOf(TransferRoleStatus.DOING));
    }

    private void refreshTaskList(){
        Logger.d(TAG,"refreshTaskList()");
        // Cleared first, so stale tasks disappear even when the query returns null.
        mWaitRoleList.clear();
        List<TransferRoleInfo> waitRoleList = queryWaitRoleList(getUserid());
        if (!ListUtils.isEmpty(waitRoleList)){
            mWaitRoleList.addAll(waitRoleList);
            for (TransferRoleInfo info : waitRoleList) {
                Logger.d(TAG,"refreshTaskList() waitRoleList = " + info.getRecordId() + ", status = " + info.getStatus());
            }
        }
    }

    private boolean updateRoleStatus(TransferRoleInfo info,int status){
        Logger.d(TAG,"updateRoleStatus() status = " + status + ", info = " + info);
        if (info==null)
            return false;
        // The in-memory status is set first, so listeners and the database get the same value.
        // Listeners are notified even if the database update then fails; the return value is only
        // the database result.
        info.setStatus(status);
        notifyStatusChange(info);
        return TransferRoleDbHelper.getInstance(mContext).updateRoleStatus(info.getRecordId(),info.getUserId(),status);
    }

    private void addWaitRoleList(TransferRoleInfo info){
        if (info==null)
            return;
        mWaitRoleList.add(info);
    }

    private void removeWaitRoleList(TransferRoleInfo info){
        if (info==null)
            return;
        mWaitRoleList.remove(info);
    }

    /**
     * Copies the current user's order row into a FileInfo, or returns null when there is no such
     * row; both task checks and result saving use it.
     */
    private FileInfo queryRecordInfo(String recordId) {

        TransferOrderInfo orderInfo = TransferDbHelper.getInstance(mContext).queryOrderInfo(recordId, JZHelp.getInstance().getUserId());
        if (orderInfo == null)
            return null;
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

    private TransferOrderInfo queryOrderInfo(String recordId){
        return TransferDbHelper.getInstance(mContext).queryOrderInfo(recordId,getUserid());
    }

    private boolean isLogin(){
        return true;
    }

    private String getUserid(){
        return JZHelp.getInstance().getUserId();
    }

    private boolean insertRoleInfo(TransferRoleInfo info){
        Logger.d(TAG,"insertRoleInfo() info = " + info);
        if (info==null)
            return false;
        // Deleting before inserting replaces any earlier row for the same record and user, such as
        // one left in FAIL state, instead of adding a second one.
        TransferRoleDbHelper.getInstance(mContext).deleteRoleInfo(getUserid(),info.getRecordId());
        return TransferRoleDbHelper.getInstance(mContext).insertRoleInfo(info);
    }

    /**
     * Writes the role count into the order row, which is the value addRoleTask reads back through
     * queryRecordInfo.
     */
    private boolean updateAudioRoleNum(String recordId,int roleNum){
        return TransferDbHelper.getInstance(mContext).updateOrderAudioRoleNum(recordId,getUserid(),roleNum);
    }

    private void requestRoleFilterResult(final TransferRoleInfo info, final TransferRoleResultsBean result){
        Logger.d(TAG,"requestRoleFilterResult() info　= " + info);
        // The order row decides whether a second, filtered result is fetched. If it is not needed,
        // only the main result is saved.
        if (!TransferUtils.isNeedGetOrderFilterResult(queryOrderInfo(info.getRecordId()))){
            Logger.d(TAG,"requestRoleFilterResult() don't need request filter result, save result");
            saveRoleResult(info,result,null);
            return;
        }
        RequestRoleResultHelper helper = new RequestRoleResultHelper();
        helper.sendRequest(info.getOrderId(), 2, new IActionListener<TransferRoleResultsBean>() {
            @Override
            public void onResult(final TransferRoleResultsBean resultFilter) {
                Logger.d(TAG,"requestRoleFilterResult() onResult resultFilter = " + resultFilter);
                // A null filter result goes to onError, which only logs, so nothing is saved.
                if (resultFilter ==null){
                    onError(-1,"resultFilter is null");
                    return;
                }
                saveRoleResult(info,result,resultFilter);

            }

            @Override
            public void onError(int errorCode, String errorDes) {
                // Nothing is saved, the task stays DOING, and the next poll repeats both requests.
                Logger.d(TAG,"requestRoleFilterResult() onError errorCode = " + errorCode + ", errorDes = " + errorDes);
            }
        });
    }

    private void saveRoleResult(TransferRoleInfo info, TransferRoleResultsBean result, TransferRoleResultsBean resultFilter){
        Logger.d(TAG,"saveRoleResult() info = " + info);
        if (info==null) {
            Logger.d(TAG,"saveRoleResult() info is null, do nothing");
            return;
        }
        // At least one result must be present; this method gets here only with a non-null result.
        if (result == null && resultFilter == null) {
            Logger.d(TAG,"saveRoleResult() result = null && resultFilter = null, do nothing");
            return;
        }
        // When the order row has gone, the task is dropped from memory and the database without
        // saving anything, so it is not polled again.
        FileInfo recordInfo = queryRecordInfo(info.getRecordId());
        if (recordInfo == null) {
            Logger.d(TAG,"saveRoleResult() onResult recordInfo is null, remove order");
            removeWaitRoleList(info);
            TransferRoleDbHelper.getInstance(mContext).deleteRoleInfo(getUserid(),info.getRecordId());
            return;
        }
        if (result != null){
            Logger.d(TAG, "saveRoleResult() save result");
            // Results are stored by the audio file path taken from the order row.
            TransferSaveUtils.saveTransferResult(recordInfo.getFilePath(), result.getTranscriptResult(), true,true);
        }
        if (resultFilter != null){
            Logger.d(TAG, "saveTransferResult() save filter result");
            TransferSaveUtils.saveTransferFilterResult(recordInfo.getFilePath(), resultFilter.getTranscriptResult(), true,true);
        }
        // Marks SUCCESS and removes the task before writing the role count, and that count is what
        // makes later addRoleTask calls fail with -4.
        updateRoleStatus(info,TransferRoleStatus.SUCCESS);
        removeWaitRoleList(info);
        updateAudioRoleNum(info.getRecordId(),info.getRoleNum());
    }

    private TransferRoleInfo createRoleInfo(TransferOrderInfo orderInfo, int audioRoleNum){
        // Returns null only for a null order; new tasks always start as DOING with the requested
        // role count.
        Logger.d(TAG,"createOrderInfo()");
        if (orderInfo==null)
            return null;
        TransferRoleInfo roleInfo = new TransferRoleInfo();
        roleInfo.setRecordId(orderInfo.getRecordId());
        roleInfo.setOrderId(orderInfo.getOrderId());
        roleInfo.setUserId(orderInfo.getUserId());
        roleInfo.setRoleNum(audioRoleNum);
        roleInfo.setStatus(TransferRoleStatus.DOING);
        return roleInfo;
    }

    private void notifyAddSuccess(IActionListener<TransferRoleInfo> listener,TransferRoleInfo info){
        // A null listener means the caller wants no callback, so no message is posted.
        if (listener==null)
            return;
        sendUiMessage(MSG_NOTIFY_ADD_SUCCESS,new HandleMessage(listener,info));
    }

    private void notifyAddFail(IActionListener<TransferRoleInfo> listener,int errorCode,String errorDes){
        if (listener==null)
            return;
        sendUiMessage(MSG_NOTIFY_ADD_FAIL,new HandleMessage(errorCode,errorDes,listener));
    }

}
