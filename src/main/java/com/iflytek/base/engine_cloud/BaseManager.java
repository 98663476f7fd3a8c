/*
 * Queues local recording, document, image and video files for cloud upload, and tracks each upload
 * as a database row plus an in-memory copy. Adding a task turns a record id into one main
 * CloudInfo and, for audio and some OCR files, several sub CloudInfo rows whose mainIds are stored
 * as a JSON list on the main row. Tasks sit in a wait list, whose head is the one being uploaded,
 * and a fail list. Both lists are rebuilt from the database by init and accountSwitch, and init
 * must run first because it sets the Context every database call uses. Uploads run one at a time
 * through UploadManager, and the complete and error callbacks move the head out and start the next
 * task. Status, progress, error and result events are posted through MyHandler to registered
 * listeners, while subclasses supply the source, the log tag and the checks for existing tasks.
 */
package com.iflytek.base.engine_cloud;

import com.google.gson.Gson;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.base.engine_cloud.constant.CloudErrorCode;
import com.iflytek.base.engine_cloud.constant.CloudShareType;
import com.iflytek.base.engine_cloud.constant.CloudStatus;
import com.iflytek.base.engine_cloud.constant.CloudUploadType;
import com.iflytek.base.engine_cloud.db.CloudDbHelper;
import com.iflytek.base.engine_cloud.db.bean.CloudInfo;
import com.iflytek.base.engine_cloud.entities.CloudAddErrorInfo;
import com.iflytek.base.engine_cloud.entities.FileInfo;
import com.iflytek.base.engine_cloud.entities.SupAISwitchBean;
import com.iflytek.base.engine_cloud.interfaces.ICloudAddListener;
import com.iflytek.base.engine_cloud.interfaces.ICloudListener;
import com.iflytek.base.engine_cloud.interfaces.ICloudUploadListener;
import com.iflytek.base.engine_cloud.manager.ITaskStatusListener;
import com.iflytek.base.engine_cloud.request.RequestCheckCloudStateHelper;
import com.iflytek.base.engine_transfer.db.TransferDbHelper;
import com.iflytek.base.engine_transfer.db.bean.TransferOrderInfo;
import com.iflytek.base.engine_transfer.entities.HandleMessage;
import com.iflytek.base.engine_transfer.entities.result.Datalist;
import com.iflytek.base.engine_transfer.entities.result.TranscriptResult;
import com.iflytek.base.engine_transfer.richtext.entities.BaseRichTextInfo;
import com.iflytek.base.engine_transfer.richtext.entities.ImageRichInfo;
import com.iflytek.base.engine_transfer.richtext.utils.EditorUtils;
import com.iflytek.base.engine_transfer.utils.TransferUtils;
import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.interfaces.IActionListener;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.upload.UploadManager;
import com.iflytek.base.lib_app.net.upload.exception.UploadErrorCode;
import com.iflytek.base.lib_app.utils.FileUtils;
import com.iflytek.base.lib_app.utils.collection.ListUtils;
import com.iflytek.base.lib_app.utils.string.StringUtil;
import com.iflytek.base.lib_app.utils.system.AppConfig;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.base.lib_app.utils.thread.ThreadPoolManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseManager {
    /**
     * Message codes for MyHandler. The 1x values broadcast events to every ICloudListener, the 2x
     * values answer one ICloudAddListener, and the 3x values answer one IActionListener.
     */
    private static final int MSG_NOTIFY_INIT_SUCCESS = 11;
    private static final int MSG_NOTIFY_UPLOAD_PROGRESS = 12;
    private static final int MSG_NOTIFY_STATUS_CHANGE = 13;
    private static final int MSG_NOTIFY_ERROR = 14;

    private static final int MSG_NOTIFY_ADD_SUCCESS = 21;
    private static final int MSG_NOTIFY_ADD_ERROR = 22;

    private static final int MSG_NOTIFY_COMMON_SUCCESS = 31;
    private static final int MSG_NOTIFY_COMMON_ERROR = 32;

    /**
     * The constructor overwrites this with getTag(), so every log line after construction uses the
     * subclass tag, even a null one.
     */
    private String TAG = "CloudManager";

    private volatile static BaseManager mInstance;

    /**
     * Set once by init after both lists are loaded, and addCloudTask refuses work until it is
     * true. It is volatile so the pool threads see the write.
     */
    private volatile boolean mIsInitFinish;
    /**
     * True from the moment startAllTask claims the run until the wait list runs empty or a stop
     * clears it. startNextTask does nothing while it is false, which is how a stop halts the chain
     * of uploads.
     */
    private volatile boolean mIsWorking;

    /**
     * Holds the rank of each status for sortNeedUploadList and is filled on first use. Statuses
     * without a rank compare as equal.
     */
    private HashMap<Integer, Integer> mSortStatusMap = new HashMap<>();

    private Context mContext;
    private MyHandler mUiHandler;

    /**
     * Held weakly so a registered listener can be collected. Each notify reads it again and skips
     * a cleared reference.
     */
    private WeakReference<ITaskStatusListener> mTaskStatusListener;

    /**
     * Tasks queued for upload, in upload order. Index 0 is the task being uploaded: startNextTask
     * reads it without removing it, and it leaves the list only when its upload ends, fails, is
     * stopped or deleted, or the lists are reloaded. CopyOnWriteArrayList lets pool threads and
     * the upload callbacks change the list while other code iterates a snapshot.
     */
    public CopyOnWriteArrayList<CloudInfo> mUploadWaitList;

    /**
     * Holds tasks that were paused by hand or that failed. startTask, startAllTask(true) and
     * resetNetFailTask move them back to the wait list.
     */
    private CopyOnWriteArrayList<CloudInfo> mUploadFailList;

    /**
     * Receives UploadManager callbacks. The upload task id in each callback is looked up as a
     * mainId in the wait list.
     */
    private ICloudUploadListener mUploadListener = new ICloudUploadListener() {
        // Stores a new transcript text path on the waiting task, both in memory and in the
        // database. Empty ids and ids not in the wait list are ignored.
        @Override
        public void notifyUpdateTransTextPath(String transTextPath, String uploadTask) {
            Logger.d(TAG, "notifyUpdateTransTextPath() transTextPath = " + transTextPath + ", uploadTask = " + uploadTask);
            if (TextUtils.isEmpty(uploadTask)) {
                return;
            }

            CloudInfo info = getUploadWaitInfo(uploadTask);
            if (info == null) {
                Logger.d(TAG, "notifyUpdateTransTextPath() info is null, do nothing");
                return;
            }

            updateTransTextPath(info, transTextPath);
        }

        @Override
        public void notifyUpdateAudioPath(String audioPath, String uploadTask) {
            Logger.d(TAG, "notifyUpdateAudioPath() audioPath = " + audioPath + ", uploadTask = " + uploadTask);
        }

        @Override
        public void onUploadStart(String uploadTaskId) {
            Logger.d(TAG, "onUploadStart() uploadTaskId = " + uploadTaskId);
        }

        @Override
        public void notifyUpdateUploadId(String uploadId, String uploadTask) {
            Logger.d(TAG, "notifyUpdateUploadId() uploadId = " + uploadId + ", uploadTask = " + uploadTask);
        }

        // Without an id the queue still advances. Otherwise the finished task leaves the wait list
        // before its status becomes complete, so startNextTask then picks the following head. An
        // unknown id gives null, which both helpers ignore.
        @Override
        public void onUploadComplete(String responseBody, String uploadTaskId) {
            Logger.d(TAG, "onUploadComplete() responseBody = " + responseBody + ", uploadTaskId = " + uploadTaskId);
            if (TextUtils.isEmpty(uploadTaskId)) {
                startNextTask();
                return;
            }

            final CloudInfo info = getUploadWaitInfo(uploadTaskId);

            removeUploadWaitList(info);
            // 7：上传成功
            updateCloudStatus(info, CloudStatus.UPLOAD_COMPLETE);
            startNextTask();
        }

        @Override
        public void onUploadStop(String uploadTaskId) {
            Logger.d(TAG, "onUploadStop() uploadTaskId = " + uploadTaskId);
        }

        // For a task still in the wait list, maps the error code to a failure status, reports the
        // error with the task's ids and moves the task to the fail list; the queue advances either
        // way. The chosen status matters later, because resetNetFailTask retries only
        // UPLOAD_FAIL_NET and UPLOAD_FAIL, so a task marked UPLOAD_FAIL_SPACE stays failed until
        // it is started by hand.
        @Override
        public void onUploadError(int errorCode, String errorDes, Throwable throwable, String uploadTask) {
            Logger.d(TAG, "onUploadError() errorCode = " + errorCode + ", errorDes = " + errorDes + ", uploadTask = " + uploadTask);
            if (!TextUtils.isEmpty(uploadTask)) {
                CloudInfo info = getUploadWaitInfo(uploadTask);
                if (info != null) {
                    // 错误码映射为失败状态：6 token 错误，5 网络错误，其余为 4
                    int status;
                    if (CloudErrorCode.ERROR_CLOUD_NOT_ACTIVE == errorCode || CloudErrorCode.ERROR_NOT_SPACE == errorCode) {
                        status = CloudStatus.UPLOAD_FAIL_SPACE;
                    } else if (UploadErrorCode.FAIL_NOT_NET == errorCode) {
                        status = CloudStatus.UPLOAD_FAIL_NET;
                    } else {
                        status = CloudStatus.UPLOAD_FAIL;
                    }
                    updateCloudStatus(info, status);
                    notifyError(errorCode, errorDes, info.getMainId(), info.getFileId());
                }
                changeUploadWaitToUploadFail(info);
            }

            startNextTask();
        }

        // Turns byte counts into a whole percent, saves it and broadcasts it. The product is taken
        // in long arithmetic before dividing, so 512 of 2048 bytes gives 51200 / 2048 = 25 rather
        // than the 0 that dividing first would give.
        @Override
        public void onUploadProgress(long uploadedSize, long totalSize, String uploadTask) {
            Logger.d(TAG, "onUploadProgress() uploadedSize = " + uploadedSize + ", totalSize = " + totalSize + ", uploadTask = " + uploadTask);
            if (TextUtils.isEmpty(uploadTask)) {
                return;
            }

            CloudInfo info = getUploadWaitInfo(uploadTask);
            if (info == null) {
                Logger.d(TAG, "onUploadProgress() info is null, do nothing");
                return;
            }

            int progress = (int) (uploadedSize * 100 / totalSize);
            updateUploadProgress(info, progress);
            notifyUploadProgress(info, progress);
        }

        @Override
        public void onUploadCompleteAndPrivateType(String uploadTaskId, int uploadAddrType) {

        }
    };
    /**
     * Holds the rank of each status for sortAllCloudInfoList and is filled on first use. A higher
     * rank sorts first.
     */
    private HashMap<Integer, Integer> mAllSortStatusMap = new HashMap<>();
    /**
     * Time of the last accepted start call, used to refuse start calls made less than 1000 ms
     * apart. deleteTask and startTask reset it to 0 before an internal restart, so that restart is
     * not refused.
     */
    private long mTaskStartTime;
    /**
     * The same guard for stopAllTask and stopTask. It is kept apart from the start time, so a stop
     * right after a start is still allowed.
     */
    private long mTaskStopTime;

    /**
     * getTag() is called here while the subclass is still being constructed, so its implementation
     * must not read subclass fields. The Handler is created with no Looper argument, so it binds
     * to the Looper of the constructing thread, and every listener callback runs on that thread.
     */
    public BaseManager() {
        TAG = getTag();
        mUiHandler = new MyHandler();
        mUploadWaitList = new CopyOnWriteArrayList<>();
        mUploadFailList = new CopyOnWriteArrayList<>();
    }

    /**
     * Drops null, so tasks queued through this method are never null.
     */
    public void addUploadWaitList(CloudInfo info) {
        if (info == null) {
            return;
        }

        mUploadWaitList.add(info);
    }

    /**
     * Used when a failed task is retried. Removal comes first, so the task does not end up in both
     * lists.
     */
    private void changeUploadFailToUploadWait(CloudInfo info) {
        Logger.d(TAG, "changeUploadFailToUploadWait() info = " + info);
        if (info == null) {
            return;
        }

        removeUploadFailList(info);
        addUploadWaitList(info);
    }

    /**
     * Takes the task out of the wait list, then appends it to the fail list. Once the head is
     * gone, the next startNextTask uploads the following task.
     */
    private void changeUploadWaitToUploadFail(CloudInfo info) {
        Logger.d(TAG, "changeUploadWaitToUploadFail() info = " + info);
        if (info == null) {
            return;
        }

        removeUploadWaitList(info);
        mUploadFailList.add(info);
    }

    /**
     * Accepts only the ten type names listed. Anything else, null included, makes addCloudTask
     * report ERROR_ADD_PARAM for that file.
     */
    private boolean checkMimeType(String mimeType) {
        boolean isSupported = false;

        if ("aac".equals(mimeType)) {
            isSupported = true;
        } else if ("audio".equals(mimeType)) {
            isSupported = true;
        } else if ("txt".equals(mimeType)) {
            isSupported = true;
        } else if ("doc".equals(mimeType)) {
            isSupported = true;
        } else if ("jpg".equals(mimeType)) {
            isSupported = true;
        } else if ("mp4".equals(mimeType)) {
            isSupported = true;
        } else if ("video".equals(mimeType)) {
            isSupported = true;
        } else if ("wav".equals(mimeType)) {
            isSupported = true;
        } else if ("ocr".equals(mimeType)) {
            isSupported = true;
        } else if ("3gp".equals(mimeType)) {
            isSupported = true;
        }

        return isSupported;
    }

    /**
     * Builds a list parallel to ids, one copy of mimeType per id, so addCloudTask can pair them by
     * index. Empty ids or an empty type give null, which addCloudTask rejects as a parameter
     * error.
     */
    private List<String> createCloudMimeTypes(List<String> ids, String mimeType) {
        if (ListUtils.isEmpty(ids) || TextUtils.isEmpty(mimeType)) {
            return null;
        }

        List<String> mimeTypes = new ArrayList<>();

        for (int i = 0; i < ids.size(); i++) {
            mimeTypes.add(mimeType);
        }

        return mimeTypes;
    }

    /**
     * Cuts the name at the last dot: "rec.v2.wav" gives "rec.v2", a name without a dot comes back
     * unchanged, and null or empty input is passed through.
     */
    private String getNameNotSuffix(String cloudName) {
        if (TextUtils.isEmpty(cloudName)) {
            return cloudName;
        }

        int index = cloudName.lastIndexOf(".");
        if (index >= 0) {
            cloudName = cloudName.substring(0, index);
        }

        return cloudName;
    }

    private String getOcrImagePath(String basePath, String imagePath) {
        if (imagePath.startsWith("file:///")) {
            imagePath = imagePath.replace("file:///", "");
        }
        if (new File(imagePath).exists()) {
            return imagePath;
        }
        String tempRealPath = basePath + "/" + imagePath;

        if (new File(tempRealPath).exists()) {
            return tempRealPath;
        }
        return imagePath;
    }

    /**
     * Picks the transcript JSON. It tries the filtered or plain result path first, then the
     * matching offline path, and returns null when neither file passes TransferUtils.checkFile.
     */
    private String getTransferJsonPath(FileInfo fileInfo, boolean isUploadFilter) {
        if (null == fileInfo)
            return null;
        String jsonPath;
        if (isUploadFilter)
            jsonPath = TransferUtils.getTransferFilterResultPath(fileInfo.getFilePath());
        else
            jsonPath = TransferUtils.getTransferResultPath(fileInfo.getFilePath());

        if (TransferUtils.checkFile(jsonPath)) {
            return jsonPath;
        } else {
            if (isUploadFilter)
                jsonPath = TransferUtils.getOfflineFilterTransResultPath(fileInfo.getFilePath());
            else
                jsonPath = TransferUtils.getOfflineTransResultPath(fileInfo.getFilePath());

            if (TransferUtils.checkFile(jsonPath)) {
                return jsonPath;
            }
        }
        return null;
    }

    /**
     * Uses the same two-step lookup as getTransferJsonPath, for the transcript text file.
     */
    private String getTransferTextPath(FileInfo fileInfo, boolean isUploadFilter) {
        if (null == fileInfo)
            return null;
        String textPath;
        if (isUploadFilter) {
            textPath = TransferUtils.getTransferFilterTextPath(fileInfo.getFilePath());
        } else {
            textPath = TransferUtils.getTransferTextPath(fileInfo.getFilePath());
        }

        if (TransferUtils.checkFile(textPath)) {
            return textPath;
        } else {
            if (isUploadFilter)
                textPath = TransferUtils.getOfflineFilterTransTextPath(fileInfo.getFilePath());
            else
                textPath = TransferUtils.getOfflineTransTextPath(fileInfo.getFilePath());
            if (TransferUtils.checkFile(textPath)) {
                return textPath;
            }
        }
        return null;
    }

    /**
     * Uploads the filtered results only when the filtered result file exists and the record's
     * audio AI settings, parsed from JSON, have isMds set. A missing record or unparsable settings
     * select the plain results.
     */
    private boolean isNeedUploadFilter(FileInfo fileInfo) {
        if (fileInfo == null)
            return false;
        SupAISwitchBean supBean = SupAISwitchBean.getAISwitchFromJson(fileInfo.getAudioAI());
        if (null == supBean)
            return false;
        return TransferUtils.checkFile(TransferUtils.getTransferFilterResultPath(fileInfo.getFilePath())) && supBean.isMds();
    }

    /**
     * The add and action notifiers skip a null listener, since MyHandler would have no one to call
     * for that message.
     */
    private void notifyAddError(ICloudAddListener listener, List<CloudAddErrorInfo> list) {
        if (listener == null) {
            return;
        }

        sendUiMessage(MSG_NOTIFY_ADD_ERROR, new HandleMessage(listener, list));
    }

    private void notifyAddResult(ICloudAddListener listener, List<String> list) {
        if (listener == null) {
            return;
        }

        sendUiMessage(MSG_NOTIFY_ADD_SUCCESS, new HandleMessage(listener, list));
    }

    /**
     * An error broadcast that is not tied to a task, so mainId and fileId stay null.
     */
    private void notifyError(int errorCode, String errorDes) {
        notifyError(errorCode, errorDes, null, null);
    }

    private void notifyError(int errorCode, String errorDes, String mainId, String fileId) {
        sendUiMessage(MSG_NOTIFY_ERROR, new HandleMessage(errorCode, errorDes, mainId, fileId));
    }

    private void notifyErrorListener(IActionListener<Integer> listener, int errorCode, String errorDes) {
        if (listener == null) {
            return;
        }

        sendUiMessage(MSG_NOTIFY_COMMON_ERROR, new HandleMessage(errorCode, errorDes, listener));
    }

    private void notifyInitSuccess() {
        sendUiMessage(MSG_NOTIFY_INIT_SUCCESS);
    }

    private void notifyResultListener(IActionListener listener, Object object) {
        if (listener == null) {
            return;
        }

        sendUiMessage(MSG_NOTIFY_COMMON_SUCCESS, new HandleMessage(listener, object));
    }

    /**
     * Status and progress broadcasts need a mainId, so tasks without one are not reported.
     */
    private void notifyStatusChange(CloudInfo info) {
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.getMainId())) {
            return;
        }

        sendUiMessage(MSG_NOTIFY_STATUS_CHANGE, new HandleMessage(info.getStatus(), info.getMainId(), info.getFileId()));
    }

    /**
     * Unlike the other notifiers, the task start and finish callbacks run directly on the calling
     * thread, which may be a pool thread or an upload callback thread, not the handler's thread.
     */
    private void notifyTaskStatusFinish() {
        ITaskStatusListener listener = null != mTaskStatusListener ? mTaskStatusListener.get() : null;
        if (null != listener) {
            listener.onTaskFinish();
        }
    }

    private void notifyTaskStatusStart() {
        ITaskStatusListener listener = null != mTaskStatusListener ? mTaskStatusListener.get() : null;
        if (null != listener) {
            listener.onTaskStart();
        }
    }

    private void notifyUploadProgress(CloudInfo info, int percent) {
        if (info == null) {
            return;
        }

        if (TextUtils.isEmpty(info.getMainId())) {
            return;
        }

        sendUiMessage(MSG_NOTIFY_UPLOAD_PROGRESS, new HandleMessage(percent, info.getMainId(), info.getFileId()));
    }

    /**
     * Loads main tasks that were paused by hand or failed for any reason. An empty user id returns
     * null, which refreshTaskList treats as no tasks.
     */
    private List<CloudInfo> queryFailUploadList(String userId, int source) {
        Logger.d(TAG, "queryFailUploadList() userId = " + userId);

        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        // 主任务中状态为 停止(2)、失败(4)、网络错误(5)、token 错误(6) 的任务
        List<CloudInfo> list = CloudDbHelper.getInstance(mContext)
                .queryCloudInfoListByStatus(userId, source, 0, String.valueOf(CloudStatus.UPLOAD_PAUSE_HAND), String.valueOf(CloudStatus.UPLOAD_FAIL), String.valueOf(CloudStatus.UPLOAD_FAIL_NET), String.valueOf(CloudStatus.UPLOAD_FAIL_SPACE));
        return list;
    }

    /**
     * Rebuilds a FileInfo from the current user's transfer order row. It returns null when no row
     * exists, which addCloudTask and uploadFile both treat as a missing record.
     */
    private FileInfo queryFileInfo(String fileId) {
        //从数据库里面查询信息
        TransferDbHelper transferDbHelper = TransferDbHelper.getInstance(mContext);
        TransferOrderInfo transferOrderInfo = transferDbHelper.queryOrderInfo(fileId, JZHelp.getInstance().getUserId());
        if (transferOrderInfo == null) {
            return null;
        }

        FileInfo fileInfo = new FileInfo();

        fileInfo.setFileId(transferOrderInfo.getRecordId());
        fileInfo.setFilePath(transferOrderInfo.getOrderInfoFilepath());
        fileInfo.setFileName(transferOrderInfo.getOrderInfoFilename());
        fileInfo.setDuration(transferOrderInfo.getOrderInfoDuration());
        fileInfo.setFileSize(transferOrderInfo.getOrderInfoFileSize());
        fileInfo.setAudioSceneMode(transferOrderInfo.getOrderInfoScene());

        fileInfo.setAudioFrom(transferOrderInfo.getAudioFrom());
        fileInfo.setAudioAI(transferOrderInfo.getAudioAI());
        fileInfo.setAudioRoleNum(transferOrderInfo.getAudioRoleNum());
        fileInfo.setAudioProfessionalScene(transferOrderInfo.getAudioProfessionalScene());
        fileInfo.setAudioRoleBean(transferOrderInfo.getAudioRoleBean());
        fileInfo.setAudioLanguage(transferOrderInfo.getLanguage());
        fileInfo.setAudioTransDestLanguage(transferOrderInfo.getTranslateLanguage());
        return fileInfo;
    }

    /**
     * Loads main tasks that were waiting, uploading or paused by the manager itself, so tasks left
     * in UPLOAD_DOING by an earlier run are queued again.
     */
    private List<CloudInfo> queryWaitUploadList(String userId, int source) {
        Logger.d(TAG, "queryWaitUploadList() userId = " + userId);

        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        // 主任务中状态为 等待(0)、上传中(1)、重试(3) 的任务
        List<CloudInfo> list = CloudDbHelper.getInstance(mContext)
                .queryCloudInfoListByStatus(userId, source, 0, String.valueOf(CloudStatus.UPLOAD_WAIT), String.valueOf(CloudStatus.UPLOAD_DOING), String.valueOf(CloudStatus.UPLOAD_PAUSE_SELF));
        return list;
    }

    /**
     * Replaces both lists with the database state for the current user and source. The wait list
     * is sorted so retry tasks go first, then waiting tasks, then uploading ones, while the fail
     * list keeps the database order. init and accountSwitch call this on a pool thread.
     */
    private void refreshTaskList() {
        Logger.d(TAG, "refreshTaskList()");
        mUploadWaitList.clear();
        mUploadFailList.clear();

        String userId = getUserid();
        int source = getCloudSource();

        List<CloudInfo> waitUploadList = queryWaitUploadList(userId, source);
        if (!ListUtils.isEmpty(waitUploadList)) {
            sortNeedUploadList(waitUploadList);
            mUploadWaitList.addAll(waitUploadList);

            for (CloudInfo info : waitUploadList) {
                Logger.d(TAG, "refreshTaskList() waitUploadList = " + info.getCloudName() + ", listStatus = " + info.getStatus());
            }
        }

        List<CloudInfo> failUploadList = queryFailUploadList(userId, source);
        if (!ListUtils.isEmpty(failUploadList)) {
            mUploadFailList.addAll(failUploadList);

            for (CloudInfo info : failUploadList) {
                Logger.d(TAG, "refreshTaskList() failUploadList = " + info.getCloudName());
            }
        }
    }

    public void removeUploadFailList(CloudInfo info) {
        if (info == null) {
            return;
        }

        mUploadFailList.remove(info);
    }

    private String replaceString(String oldString, String oldName, String newName) {
        if (TextUtils.isEmpty(oldString)) {
            return oldString;
        }

        // Only the last path segment is changed, and names are matched literally. Example: with
        // oldName "rec" and newName "talk", "rec.aac" becomes "talk.aac" and "/a/b/rec.aac"
        // becomes "/a/b/talk.aac".
        int index = oldString.lastIndexOf(File.separator) + 1;
        return oldString.substring(0, index) + oldString.substring(index).replace(oldName, newName);
    }

    private void sendUiMessage(int what) {
        sendUiMessage(what, null);
    }

    private void sendUiMessage(int what, Object object) {
        sendUiMessage(what, object, -1);
    }

    private void sendUiMessage(int what, Object object, int arg1) {
        sendUiMessage(what, object, arg1, -1);
    }

    /**
     * Every notifier ends here. arg1 and arg2 default to -1, the payload travels in obj, and the
     * message is queued to the handler's Looper, so the caller never waits for listeners.
     */
    private void sendUiMessage(int what, Object object, int arg1, int arg2) {
        Message message = mUiHandler.obtainMessage(what);
        message.obj = object;
        message.arg1 = arg1;
        message.arg2 = arg2;
        mUiHandler.sendMessage(message);
    }

    private void setWorking(boolean isWorking) {
        mIsWorking = isWorking;
    }

    /**
     * 按状态优先级从高到低排序：上传中(1)、等待(0)、停止/重试(2、3)、失败(4、5、6)、成功(7)
     *
     * @param list
     */
    private void sortAllCloudInfoList(List<CloudInfo> list) {
        // Example: statuses 7, 1 and 0 have ranks 1, 5 and 4, and subtracting the first rank from
        // the second sorts higher ranks first, giving 1, 0, 7. A status with no rank compares as
        // equal to everything.
        Logger.d(TAG, "sortAllCloudInfoList()");
        if (ListUtils.isEmpty(list)) {
            return;
        }
        if (mAllSortStatusMap.isEmpty()) {
            mAllSortStatusMap.put(1, 5);
            mAllSortStatusMap.put(0, 4);
            mAllSortStatusMap.put(2, 3);
            mAllSortStatusMap.put(3, 3);
            mAllSortStatusMap.put(4, 2);
            mAllSortStatusMap.put(5, 2);
            mAllSortStatusMap.put(6, 2);
            mAllSortStatusMap.put(7, 1);
        }

        Collections.sort(list, new Comparator<CloudInfo>() {
            @Override
            public int compare(CloudInfo cloudInfo, CloudInfo cloudInfo2) {
                int status1 = cloudInfo.getStatus();
                int status2 = cloudInfo2.getStatus();

                Integer sortStatus1 = mAllSortStatusMap.get(status1);
                Integer sortStatus2 = mAllSortStatusMap.get(status2);

                if (sortStatus1 == null || sortStatus2 == null) {
                    return 0;
                } else {
                    //逆序
                    return sortStatus2 - sortStatus1;
                }
            }
        });
    }

    /**
     * 待上传的云盘任务进行排序，按状态对应的优先级值升序排列：重试(3)、等待(0)、上传中(1)
     */
    private void sortNeedUploadList(List<CloudInfo> list) {
        // Uploading has rank 3, waiting rank 2 and retry rank 1, sorted ascending, so statuses 1,
        // 0, 3 become 3, 0, 1.
        Logger.d(TAG, "sortNeedUploadList()");
        if (ListUtils.isEmpty(list)) {
            return;
        }

        if (mSortStatusMap.isEmpty()) {
            mSortStatusMap.put(1, 3);
            mSortStatusMap.put(0, 2);
            mSortStatusMap.put(3, 1);
        }

        Collections.sort(list, new Comparator<CloudInfo>() {
            @Override
            public int compare(CloudInfo cloudInfo, CloudInfo cloudInfo2) {
                int status1 = cloudInfo.getStatus();
                int status2 = cloudInfo2.getStatus();

                Integer sortStatus1 = mSortStatusMap.get(status1);
                Integer sortStatus2 = mSortStatusMap.get(status2);
                if (sortStatus1 == null || sortStatus2 == null) {
                    return 0;
                } else {
                    return sortStatus1 - sortStatus2;
                }
            }
        });
    }

    /**
     * Advances the queue. A cleared working flag, set by a stop, ends the chain here, and an empty
     * wait list ends the run and fires onTaskFinish. The head is read, not removed, and stays in
     * place while it uploads.
     */
    private void startNextTask() {
        Logger.d(TAG, "startNextTask()");
        if (!isWorking()) {
            Logger.d(TAG, "startNextTask() isWorking = false, do nothing");
            return;
        }

        if (ListUtils.isEmpty(mUploadWaitList)) {
            Logger.d(TAG, "startNextTask() not task, do nothing");
            setWorking(false);
            notifyTaskStatusFinish();
            return;
        }
        CloudInfo info = mUploadWaitList.get(0);

        startTaskReal(info);
    }

    /**
     * Fires onTaskStart for every task, not just the first, then marks the task uploading before
     * handing it to uploadFile.
     */
    private void startTaskReal(CloudInfo info) {
        Logger.d(TAG, "startTaskReal() cloudInfo = " + info);

        notifyTaskStatusStart();
        // 1：上传中
        updateCloudStatus(info, CloudStatus.UPLOAD_DOING);
        uploadFile(info);
    }

    private boolean updateAudioPath(CloudInfo info, String audioPath) {
        Logger.d(TAG, "updateAudioPath() audioPath = " + audioPath + ", info = " + info);

        if (info == null || TextUtils.isEmpty(audioPath)) {
            return false;
        }
        info.setCloudPath(audioPath);
        return CloudDbHelper.getInstance(mContext).updateAudioId(info.getMainId(), info.getUserId(), audioPath);
    }

    /**
     * Every status change goes through here: memory first, then the broadcast, then the database,
     * whose result is returned. The broadcast carries the new status even if the database write
     * fails.
     */
    private boolean updateCloudStatus(CloudInfo info, int state) {
        Logger.d(TAG, "updateCloudStatus() status = " + state + ", info = " + info);

        if (info == null) {
            return false;
        }
        info.setStatus(state);
        notifyStatusChange(info);
        return CloudDbHelper.getInstance(mContext).updateCloudStatus(info.getMainId(), info.getUserId(), state);
    }

    /**
     * Empty paths are ignored, so a stored path is never blanked by this method.
     */
    private boolean updateTransTextPath(CloudInfo info, String transTextPath) {
        Logger.d(TAG, "updateTransTextPath() transTextPath = " + transTextPath + ", info = " + info);

        if (info == null || TextUtils.isEmpty(transTextPath)) {
            return false;
        }
        info.setTransTextPath(transTextPath);
        return CloudDbHelper.getInstance(mContext).updateTransTextPath(info.getMainId(), info.getUserId(), transTextPath);
    }

    private boolean updateUploadId(CloudInfo info, String uploadId) {
        Logger.d(TAG, "updateUploadId() uploadId = " + uploadId + ", info = " + info);

        if (info == null || TextUtils.isEmpty(uploadId)) {
            return false;
        }
        info.setUploadId(uploadId);
        return CloudDbHelper.getInstance(mContext).updateUploadId(info.getMainId(), info.getUserId(), uploadId);
    }

    /**
     * Keeps the in-memory percent and the database row in step, so a reload shows the last
     * reported progress.
     */
    private boolean updateUploadProgress(CloudInfo info, int progress) {
        Logger.d(TAG, "updateUploadProgress() progress = " + progress + ", info = " + info);

        if (info == null) {
            return false;
        }
        info.setUploadProgress(progress);
        return CloudDbHelper.getInstance(mContext).updateUploadProgress(info.getMainId(), info.getUserId(), progress);
    }

    /**
     * Checks the network, the record and the file before queuing the upload. Each failure sets a
     * failure status and calls startNextTask itself, because no UploadManager callback will arrive
     * for that task. A missing network moves the task to the fail list, while a missing record or
     * file drops it from memory and leaves only its database row.
     */
    private void uploadFile(CloudInfo cloudInfo) {
        Logger.d(TAG, "uploadFile() cloudInfo = " + cloudInfo);

        if (cloudInfo == null) {
            Logger.d(TAG, "uploadFile() cloudInfo is null, start next task");
            removeUploadWaitList(cloudInfo);
            startNextTask();
            return;
        }

        if (!NetWorkUtils.isNetWorking()) {
            Logger.d(TAG, "uploadFile() is not net working, start next task");
            updateCloudStatus(cloudInfo, CloudStatus.UPLOAD_FAIL_NET);
            changeUploadWaitToUploadFail(cloudInfo);
            startNextTask();
            return;
        }

        FileInfo recordInfo = queryFileInfo(cloudInfo.getFileId());
        if (recordInfo == null) {
            Logger.d(TAG, "uploadFile() recordInfo is null, do nothing");
            updateCloudStatus(cloudInfo, CloudStatus.UPLOAD_FAIL);
            removeUploadWaitList(cloudInfo);
            notifyError(CloudErrorCode.ERROR_UPLOAD_FILE_NOT_FOUND, "recordInfo is null", cloudInfo.getMainId(), cloudInfo.getFileId());
            startNextTask();
            return;
        }

        // The upload path is rebuilt from the record path with the task's mime type as its
        // extension. For example, "/a/rec.wav" with "aac" becomes "/a/rec.aac".
        String filePath = recordInfo.getFilePath();
        String mimeType = cloudInfo.getMimeType();

        // cloudExtra1 holds the share type as text, set by createCloudInfo. For "5", "/a/rec.mp4"
        // becomes "/a/rec_with_srt.mp4", and if that file is absent,
        // "/a/.SrtVideo/rec_with_srt.mp4". The second path is kept whether it exists or not, and
        // checkFile below decides.
        if ("5".equals(cloudInfo.getCloudExtra1())) {
            //准备上传带字幕的文件
            {
                // 先找 原文件名_with_srt，不存在再找 文件目录/.SrtVideo/原文件名_with_srt
                filePath = filePath.substring(0, filePath.lastIndexOf(".")) + "_with_srt" + "." + mimeType;
                Logger.d(TAG, "find video file with srt start");
                File file = new File(filePath);
                boolean isExists = file.exists();
                Logger.d(TAG, "find video file with srt, filepath(without .SrtVideo):" + filePath + ", is exists:" + isExists);

                if (!isExists) {

                    final String fileName = new File(filePath).getName();
                    final String dirName = filePath.substring(0, filePath.lastIndexOf("/") + 1);
                    String newName = fileName.substring(0, fileName.lastIndexOf("."));
                    filePath = dirName + ".SrtVideo/" + newName + "." + mimeType;

                    Logger.d(TAG, "find video file with srt, filepath(with .SrtVideo):" + filePath + ", is exists:" + new File(filePath).exists());

                }
            }


        } else {
            filePath = filePath.substring(0, filePath.lastIndexOf(".")) + "." + mimeType;

        }

        Logger.d(TAG, "uploadFile() filePath = " + filePath);

        if (!TransferUtils.checkFile(filePath)) {
            Logger.d(TAG, "uploadFile() file does not exist, do nothing");
            updateCloudStatus(cloudInfo, CloudStatus.UPLOAD_FAIL);
            removeUploadWaitList(cloudInfo);
            notifyError(CloudErrorCode.ERROR_UPLOAD_FILE_NOT_FOUND, "file does not exist", cloudInfo.getMainId(), cloudInfo.getFileId());
            startNextTask();
            return;
        }

        // From here the upload is asynchronous, and progress, completion and errors come back
        // through mUploadListener.
        CloudUploadTask cloudUploadTask = new CloudUploadTask(filePath, recordInfo.getDuration(), cloudInfo, recordInfo, mUploadListener);
        UploadManager.getInstance().addUploadTask(cloudUploadTask);
    }

    /**
     * Stops without marking tasks as paused by hand, then reloads both lists using the new user id
     * from getUserid. Both steps run in order on one pool thread.
     */
    public void accountSwitch() {
        Logger.d(TAG, "accountSwitch()");
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                stopAllTaskReal(false);
                refreshTaskList();
            }
        });
    }

    /**
     * Each typed add method pairs every id with one fixed type and delegates. The audio, OCR and
     * video types get extra handling in createMainCloudInfo.
     */
    public void addAacCloudTask(List<String> list, boolean isStart, ICloudAddListener listener) {
        Logger.d(TAG, "addAacCloudTask() fileIds = " + list + ", isStart = " + isStart);
        List<String> mimeTypes = createCloudMimeTypes(list, "aac");
        addCloudTask(list, mimeTypes, isStart, listener);
    }

    public void addAudioCloudTask(List<String> list, boolean isStart, ICloudAddListener listener) {
        Logger.d(TAG, "addAacCloudTask() fileIds = " + list + ", isStart = " + isStart);
        List<String> mimeTypes = createCloudMimeTypes(list, "audio");
        addCloudTask(list, mimeTypes, isStart, listener);
    }

    /**
     * A share type of -1 leaves cloudExtra1 unset on every created row.
     */
    public void addCloudTask(final List<String> fileIds, final List<String> mimeTypes, final boolean isStart, final ICloudAddListener listener) {
        addCloudTask(fileIds, mimeTypes, isStart, listener, -1);
    }

    /**
     * Runs on a pool thread. The early checks fail the whole call with one error. After that each
     * id is handled on its own: empty ids are skipped silently, and every other failure adds a
     * CloudAddErrorInfo for that id. Successes and errors are reported separately, so one call can
     * produce both onResult and onError, and isStart then calls startAllTask(false).
     */
    public void addCloudTask(final List<String> fileIds, final List<String> mimeTypes, final boolean isStart, final ICloudAddListener listener, int shareType) {
        Logger.d(TAG, "addCloudTask() fileIds = " + fileIds + "mimeTypes = " + mimeTypes + ", isStart = " + isStart);
        ThreadPoolManager.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "addCloudTask() run");
                List<String> addSuccessList = new ArrayList<>();
                List<CloudAddErrorInfo> addErrorList = new ArrayList<>();

                if (ListUtils.isEmpty(fileIds) || ListUtils.isEmpty(mimeTypes)) {
                    Logger.d(TAG, "addCloudTask() fileIds or mimeTypes is null, do nothing");
                    addErrorList.add(new CloudAddErrorInfo(CloudErrorCode.ERROR_ADD_PARAM, "fileIds or mimeTypes is null", null));
                    notifyAddError(listener, addErrorList);
                    return;
                }

                if (!isInitFinish()) {
                    Logger.d(TAG, "addCloudTask() isInitFinish = false, do nothing");
                    addErrorList.add(new CloudAddErrorInfo(CloudErrorCode.ERROR_INIT_NOT_FINISH, "initializing, do nothing", null));
                    notifyAddError(listener, addErrorList);
                    return;
                }

                if (!isLogin()) {
                    Logger.d(TAG, "addCloudTask() isLogin = false, do nothing");
                    addErrorList.add(new CloudAddErrorInfo(CloudErrorCode.ERROR_ADD_LOGIN, "isLogin = false", null));
                    notifyAddError(listener, addErrorList);
                    return;
                }

                for (int i = 0; i < fileIds.size(); i++) {
                    String fileId = fileIds.get(i);
                    String mimeType = null;
                    // A mimeTypes list shorter than fileIds leaves the later ids with a null type,
                    // which checkMimeType rejects.
                    if (i < mimeTypes.size()) {
                        mimeType = mimeTypes.get(i);
                    }

                    if (TextUtils.isEmpty(fileId)) {
                        continue;
                    }

                    FileInfo fileInfo = queryFileInfo(fileId);
                    if (fileInfo == null || TextUtils.isEmpty(fileInfo.getFileId())) {
                        Logger.d(TAG, "addCloudTask() fileInfo is null || fileId is null, do nothing");
                        addErrorList.add(new CloudAddErrorInfo(CloudErrorCode.ERROR_ADD_PARAM, "recordInfo is null", fileId));
                        continue;
                    }

                    if (!checkMimeType(mimeType)) {
                        Logger.d(TAG, "addCloudTask() mimeType error, do nothing");
                        addErrorList.add(new CloudAddErrorInfo(CloudErrorCode.ERROR_ADD_PARAM, "mimeType error", fileId));
                        continue;
                    }

                    if (getIsTaskUploading(fileInfo.getFileId(), fileInfo.getFileName())) {
                        Logger.d(TAG, "addCloudTask() task exist, do nothing");
                        addErrorList.add(new CloudAddErrorInfo(CloudErrorCode.ERROR_ADD_EXIST, "task exist", fileId));
                        continue;
                    }

                    // createMainCloudInfo returns null when, for example, the main file is missing
                    // or empty. insertCloudInfo then returns false, and the id is reported as an
                    // insert failure.
                    CloudInfo info = createMainCloudInfo(fileInfo, mimeType, shareType);

                    boolean isSuccess = insertCloudInfo(info);
                    Logger.d(TAG, "addCloudTask() insertCloudInfo isSuccess = " + isSuccess);
                    if (!isSuccess) {
                        addErrorList.add(new CloudAddErrorInfo(CloudErrorCode.ERROR_ADD_PARAM, "insert CloudInfo fail", fileId));
                        continue;
                    }

                    if (mUploadWaitList.contains(info)) {
                        Logger.d(TAG, "addCloudTask() task exist, do nothing");
                        addErrorList.add(new CloudAddErrorInfo(CloudErrorCode.ERROR_ADD_EXIST, "task exist", fileId));
                        continue;
                    }

                    // A matching entry in the fail list, found by CloudInfo.equals, is removed
                    // first so the task is not in both lists.
                    if (mUploadFailList.contains(info)) {
                        removeUploadFailList(info);
                    }

                    addUploadWaitList(info);
                    notifyStatusChange(info);
                    addSuccessList.add(fileId);
                }

                if (!addSuccessList.isEmpty()) {
                    notifyAddResult(listener, addSuccessList);
                }

                if (!addErrorList.isEmpty()) {
                    notifyAddError(listener, addErrorList);
                }

                // startAllTask applies the 1000 ms guard, so a start within a second of another
                // accepted start is refused with ERROR_START_CALL_FAST, even though the tasks stay
                // queued.
                if (isStart) {
                    startAllTask(false);
                }
            }
        });
    }

    public void addDocCloudTask(List<String> list, boolean isStart, ICloudAddListener listener) {
        Logger.d(TAG, "addDocCloudTask() fileIds = " + list + ", isStart = " + isStart);
        List<String> mimeTypes = createCloudMimeTypes(list, "doc");
        addCloudTask(list, mimeTypes, isStart, listener);
    }

    public void addJpgCloudTask(List<String> list, boolean isStart, ICloudAddListener listener) {
        Logger.d(TAG, "addJpgCloudTask() fileIds = " + list + ", isStart = " + isStart);
        List<String> mimeTypes = createCloudMimeTypes(list, "jpg");
        addCloudTask(list, mimeTypes, isStart, listener);
    }

    /**
     * MyHandler ignores duplicates, so adding the same listener twice still gives one callback per
     * event.
     */
    public void addListener(ICloudListener listener) {
        if (mUiHandler != null) {
            mUiHandler.addListener(listener);
        }
    }

    public void addMp4CloudTask(List<String> list, boolean isStart, ICloudAddListener listener) {
        Logger.d(TAG, "addMp4CloudTask() fileIds = " + list + ", isStart = " + isStart);
        List<String> mimeTypes = createCloudMimeTypes(list, "mp4");
        addCloudTask(list, mimeTypes, isStart, listener);
    }

    public void addOCRCloudTask(List<String> list, boolean isStart, ICloudAddListener listener) {
        Logger.d(TAG, "addAacCloudTask() fileIds = " + list + ", isStart = " + isStart);
        List<String> mimeTypes = createCloudMimeTypes(list, "ocr");
        addCloudTask(list, mimeTypes, isStart, listener);
    }

    public void addTxtCloudTask(List<String> list, boolean isStart, ICloudAddListener listener) {
        Logger.d(TAG, "addTxtCloudTask() fileIds = " + list + ", isStart = " + isStart);
        List<String> mimeTypes = createCloudMimeTypes(list, "txt");
        addCloudTask(list, mimeTypes, isStart, listener);
    }

    public void addVideoCloudTask(List<String> list, boolean isStart, ICloudAddListener listener) {
        Logger.d(TAG, "addAacCloudTask() fileIds = " + list + ", isStart = " + isStart);
        List<String> mimeTypes = createCloudMimeTypes(list, "video");
        addCloudTask(list, mimeTypes, isStart, listener);
    }

    public void addWavCloudTask(List<String> list, boolean isStart, ICloudAddListener listener) {
        Logger.d(TAG, "addWavCloudTask() fileIds = " + list + ", isStart = " + isStart);
        List<String> mimeTypes = createCloudMimeTypes(list, "wav");
        addCloudTask(list, mimeTypes, isStart, listener);
    }

    /**
     * Sends the state request with the SIM serial number from AppConfig, and the listener receives
     * the outcome from RequestCheckCloudStateHelper. The only local check is isLogin.
     */
    public void checkCloudState(Context context, IActionListener<Integer> listener) {
        Logger.d(TAG, "checkCloudState()");

        if (!isLogin()) {
            Logger.d(TAG, "checkCloudState() isLogin = false, do nothing");
            notifyErrorListener(listener, CloudErrorCode.ERROR_CHECK_STATE_LOGIN, "isLogin = false");
            return;
        }

        RequestCheckCloudStateHelper requestHelper = new RequestCheckCloudStateHelper();
        requestHelper.sendRequest(context, getSnId(), listener);
    }

    /**
     * Runs on a pool thread. It stops uploads without marking them paused by hand, clears both
     * lists, then deletes every row of the current user. The listener gets 0 on success, or
     * ERROR_UNKNOWN if the delete fails.
     */
    public void clearAllTask(IActionListener<Integer> listener) {
        Logger.d(TAG, "clearAllTask()");
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                if (isWorking()) {
                    stopAllTaskReal(false);
                }
                mUploadWaitList.clear();
                mUploadFailList.clear();

                boolean isSuccess = CloudDbHelper.getInstance(mContext).deleteAllCloudInfo(getUserid());
                if (isSuccess) {
                    notifyResultListener(listener, 0);
                } else {
                    notifyErrorListener(listener, CloudErrorCode.ERROR_UNKNOWN, "clear fail");
                }
            }
        });
    }

    /**
     * The last mainId handed out. It is static, so all managers in the process share it.
     */
    private static final AtomicLong sLastMainId = new AtomicLong();

    /**
     * Returns the current time in ms, or one more than the last value if the clock has not moved
     * past it. The compare-and-set loops when another thread wins, so no two calls in the process
     * get the same id. Example: with last at 1000 and now at 1000 the result is 1001, and a second
     * call at the same instant gives 1002.
     */
    private static String nextMainId() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = sLastMainId.get();
            long next = Math.max(now, last + 1);
            if (sLastMainId.compareAndSet(last, next)) {
                return String.valueOf(next);
            }
        }
    }

    /**
     * Builds an unsaved row, which the caller then inserts. It returns null when the file is
     * missing or empty, after a mainId has already been taken. If the subclass finds an earlier
     * row for the same file id, name, address type and upload type, that row's uploadId and cloud
     * path are copied onto the new one.
     */
    public CloudInfo createCloudInfo(FileInfo fileInfo, String mimeType, String filePath, int uploadAddrType, int shareType, int uploadType) {
        if (fileInfo == null) {
            Logger.d(TAG, "createCloudInfo() fileInfo is null, do nothing");
            return null;
        }

        CloudInfo info = new CloudInfo();
        // The mainId is the current time in milliseconds as a string, raised when needed so that
        // every mainId is unique.
        info.setMainId(nextMainId());
        info.setFileId(fileInfo.getFileId());
        info.setUserId(getUserid());
        info.setFileType(fileInfo.getFileType());
        info.setMimeType(mimeType);
        info.setUploadType(uploadType);
        info.setSource(getCloudSource());
        if (shareType != -1) {
            info.setCloudExtra1(shareType + "");
        }

        File file = new File(filePath);
        if (!file.exists()) {
            Logger.d(TAG, "createCloudInfo() cloud file does not exist, path = " + filePath);
            return null;
        }

        long length = file.length();
        Logger.d(TAG, "createCloudInfo() filePath = " + filePath);
        if (length <= 0) {
            Logger.d(TAG, "createCloudInfo() fileLength <= 0, do nothing");
            return null;
        }

        CloudInfo existsInfo = getExistCloudInfo(fileInfo.getFileId(), file.getName(), uploadAddrType, uploadType);
        if (existsInfo != null) {
            info.setUploadId(existsInfo.getUploadId());
            info.setCloudPath(existsInfo.getCloudPath());
        }
        info.setCloudAddrType(uploadAddrType);
        info.setFilePath(filePath);
        info.setCloudName(file.getName());
        info.setFileSize(length);

        Logger.d(TAG, "createCloudInfo() info = " + info);
        return info;
    }

    /**
     * Chooses the main file from the record path by mime type. Audio uses <name>.aac beside the
     * record, video uses <name>.mp4 (or .SrtVideo/<name>_with_srt.mp4 for the subtitle share
     * type), and other types use <name>.<type>. For audio and OCR, the sub rows are inserted into
     * the database before the main row is built, and their mainIds go into subUploadTasks as a
     * JSON array.
     */
    public CloudInfo createMainCloudInfo(FileInfo fileInfo, String mimeType, int shareType) {
        ArrayList<String> subUploadList = new ArrayList<>();
        String filePath = fileInfo.getFilePath();

        File file = new File(filePath);
        // The record path must exist even when a differently named sibling file is uploaded,
        // because the base name and the parent folder come from it.
        if (!file.exists()) {
            Logger.d(TAG, "createMainCloudInfo() file does not exist, path = " + filePath);
            return null;
        }

        // The base name is cut at the last dot by getNameNotSuffix, so "rec.v2.wav" gives
        // "rec.v2".
        String fileName = getNameNotSuffix(file.getName());

        // The subclass chooses the address type once, and the main row and all its sub rows share
        // it.
        int uploadAddrType = getExistUploadAddr(fileInfo.getFileId(), fileInfo.getFileName());
        if ("audio".equals(mimeType)) {
            // For audio, a null sub list still yields a main row, just without subUploadTasks,
            // whereas the OCR branch below returns null in that case.
            List<String> list = null;
            if (isAudioFromTranslate(fileInfo)) {
                list = insertCloudInfoFromTranslate(fileInfo, uploadAddrType, shareType);
            } else {
                list = insertCloudInfoFromAudioJson(fileInfo, uploadAddrType, shareType);
            }

            String cloudName = fileName + ".aac";
            String cloudPath = file.getParentFile().getAbsolutePath() + File.separator + cloudName;
            CloudInfo cloudInfo = createCloudInfo(fileInfo, "aac", cloudPath, uploadAddrType, shareType, CloudUploadType.UPLOAD_TASK_MAIN);
            if (cloudInfo == null) {
                return null;
            }

            if (!ListUtils.isEmpty(list)) {
                Gson jsonParser = new Gson();
                cloudInfo.setSubUploadTasks(jsonParser.toJson(list));
            }

            return cloudInfo;
        } else if ("ocr".equals(mimeType)) {
            Logger.d(TAG, "createMainCloudInfo() fileType = " + fileInfo.getFileType());
            // For file type 5 the workbook replaces the OCR file: ".ocr_xlsx" in the path becomes
            // ".xlsx", and no sub rows are made.
            if (5 == fileInfo.getFileType()) {
                filePath = filePath.replace(".ocr_xlsx", ".xlsx");
                Logger.d(TAG, "createMainCloudInfo() excelPath = " + filePath);
                return createCloudInfo(fileInfo, "xlsx", filePath, uploadAddrType, shareType, CloudUploadType.UPLOAD_TASK_MAIN);
            } else {
                List<String> list = insertCloudInfoFromOCRJson(fileInfo, uploadAddrType, shareType);
                if (list == null) {
                    return null;
                }

                CloudInfo cloudInfo = createCloudInfo(fileInfo, "ocr", filePath, uploadAddrType, shareType, CloudUploadType.UPLOAD_TASK_MAIN);
                if (cloudInfo == null) {
                    return null;
                }

                if (!ListUtils.isEmpty(list)) {
                    Gson jsonParser = new Gson();
                    cloudInfo.setSubUploadTasks(jsonParser.toJson(list));
                }

                return cloudInfo;
            }
        } else if ("video".equals(mimeType)) {
            if (CloudShareType.CLOUD_SHARE_VIDEO_VIDEO_TXT == shareType) {
                //更新realName
                fileName = ".SrtVideo/" + fileName + "_with_srt";
                Logger.d(TAG, "createCloudInfo srt mp4, realName:" + fileName);
            }
            String cloudName = fileName + ".mp4";
            String cloudPath = file.getParentFile().getAbsolutePath() + File.separator + cloudName;
            CloudInfo cloudInfo = createCloudInfo(fileInfo, "mp4", cloudPath, uploadAddrType, shareType, CloudUploadType.UPLOAD_TASK_MAIN);
            if (cloudInfo == null) {
                return null;
            }

            return cloudInfo;
        } else {
            String cloudName = fileName + "." + mimeType;
            String cloudPath = file.getParentFile().getAbsolutePath() + File.separator + cloudName;
            CloudInfo cloudInfo = createCloudInfo(fileInfo, mimeType, cloudPath, uploadAddrType, shareType, CloudUploadType.UPLOAD_TASK_MAIN);
            if (cloudInfo == null) {
                return null;
            }

            return cloudInfo;
        }
    }

    /**
     * Usage:删除云盘单个任务
     *
     * @param recordIds:accord with fileId
     */
    public boolean deleteTask(String recordIds) {
        // Runs on the calling thread and looks up the main row by file id for the current user and
        // source. If the task is uploading, every upload is stopped with the retry status and the
        // run restarts afterwards with the start guard cleared. The task is removed from both
        // lists, and the wait list is searched once more before the row is deleted. The result is
        // the outcome of the database delete.
        Logger.d(TAG, "deleteTask() recordIds = " + recordIds);
        if (StringUtil.isEmpty(recordIds)) {
            Logger.d(TAG, "deleteTask() recordIds is null, do nothing");
            return false;
        }

        CloudInfo deleteInfo = CloudDbHelper.getInstance(BaseApplication.getInstance())
                .queryMainCloudInfo(recordIds, getUserid(), getCloudSource());
        if (null == deleteInfo) {
            Logger.d(TAG, "deleteTask() deleteInfo is null, do nothing");
            return false;
        }

        //完成清空缓存数据(包括停止正在上传的任务并刷新);
        boolean isNeedReStart = false;
        String mainId = deleteInfo.getMainId();
        CloudInfo waitInfo = getUploadWaitInfo(mainId);
        if (null != waitInfo) {
            Logger.d(TAG, "deleteTask() deleteInfo's status:" + waitInfo.getStatus());
            if (CloudStatus.UPLOAD_DOING == waitInfo.getStatus()) {
                stopAllTaskReal(false);
                isNeedReStart = true;
            }
            //移除待上传list：
            removeUploadWaitList(waitInfo);
        }

        CloudInfo failInfo = getUploadFailInfo(mainId);
        if (failInfo != null) {
            removeUploadFailList(failInfo);
        }

        waitInfo = getUploadWaitInfo(mainId);
        if (waitInfo != null) {
            removeUploadWaitList(waitInfo);
        }

        boolean isSucess = CloudDbHelper.getInstance(BaseApplication.getInstance())
                .deleteMainCloudInfo(mainId, getUserid());
        Logger.d(TAG, "deleteTask() DbHelper deleteOrderInfo, isSuccess = " + isSucess);
        Logger.d(TAG, "deleteTask() isNeedReStart:" + isNeedReStart);
        if (isNeedReStart) {
            mTaskStartTime = 0;
            startAllTask(false);
        }
        return isSucess;
    }

    /**
     * The four lookups scan a snapshot of one list in order and return the first match, or null
     * for an empty key or an empty list. The first two search the fail list and the last two the
     * wait list, each pair matching first on mainId, then on fileId.
     */
    public CloudInfo getUploadFailInfo(String mainId) {
        if (TextUtils.isEmpty(mainId)) {
            return null;
        }

        if (mUploadFailList.isEmpty()) {
            return null;
        }

        Iterator<CloudInfo> iterator = mUploadFailList.iterator();
        while (iterator.hasNext()) {
            CloudInfo info = iterator.next();
            if (info == null) {
                continue;
            }

            if (mainId.equals(info.getMainId())) {
                return info;
            }
        }

        return null;
    }

    public CloudInfo getUploadFailInfoByFileId(String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            return null;
        }

        if (mUploadFailList.isEmpty()) {
            return null;
        }

        Iterator<CloudInfo> iterator = mUploadFailList.iterator();
        while (iterator.hasNext()) {
            CloudInfo info = iterator.next();
            if (info == null) {
                continue;
            }

            if (fileId.equals(info.getFileId())) {
                return info;
            }
        }

        return null;
    }

    public CloudInfo getUploadWaitInfo(String mainId) {
        if (TextUtils.isEmpty(mainId)) {
            return null;
        }

        if (mUploadWaitList.isEmpty()) {
            return null;
        }

        Iterator<CloudInfo> iterator = mUploadWaitList.iterator();
        while (iterator.hasNext()) {
            CloudInfo info = iterator.next();
            if (info == null) {
                continue;
            }

            if (mainId.equals(info.getMainId())) {
                return info;
            }
        }

        return null;
    }

    public CloudInfo getUploadWaitInfoByFileId(String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            return null;
        }

        if (mUploadWaitList.isEmpty()) {
            return null;
        }

        Iterator<CloudInfo> iterator = mUploadWaitList.iterator();
        while (iterator.hasNext()) {
            CloudInfo info = iterator.next();
            if (info == null) {
                continue;
            }

            if (fileId.equals(info.getFileId())) {
                return info;
            }
        }

        return null;
    }

    /**
     * Runs on a pool thread and only once; later calls return early. A null context reports an
     * error and leaves init unfinished, so a later call can retry. mContext must be set before
     * refreshTaskList, because the database helpers are opened with it.
     */
    public void init(final Context context) {
        Logger.d(TAG, "init()");
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "init() begin");

                if (mIsInitFinish) {
                    Logger.d(TAG, "init() init finished, do nothing");
                    return;
                }

                if (context == null) {
                    Logger.d(TAG, "init() context is null, do nothing");
                    notifyError(100003, "upgrade data fail");
                    return;
                }
                mContext = context;

                refreshTaskList();

                mIsInitFinish = true;
                notifyInitSuccess();

                Logger.d(TAG, "init() end");
            }
        });
    }

    /**
     * Null, which createCloudInfo returns on failure, gives false without touching the database.
     */
    public boolean insertCloudInfo(CloudInfo info) {
        Logger.d(TAG, "insertCloudInfo() info = " + info);

        if (info == null) {
            return false;
        }

        return CloudDbHelper.getInstance(mContext).insertCloudInfo(info);
    }

    /**
     * 由转写结果生成子任务单（图片、转写json、转写text、角色text），
     * 返回子任务的mainId列表，失败返回null
     *
     * @param recordInfo
     * @param uploadAddrType
     * @return
     */
    public List<String> insertCloudInfoFromAudioJson(FileInfo recordInfo, int uploadAddrType, int shareType) {
        // Inserts rows in a fixed order: one jpg row per image in the transcript, then the JSON,
        // then the text file if present, then the role file if present. Any failure among the
        // first three returns null at once, while failures on the role file are ignored. Example:
        // a transcript with two images, a text file and no role file gives four mainIds.
        List<String> insertInfoList = new ArrayList<>();

        boolean isUploadFilter = isNeedUploadFilter(recordInfo);
        Logger.d(TAG, "insertCloudInfoFromAudioJson() isUploadFilter = " + isUploadFilter);
        String jsonPath = getTransferJsonPath(recordInfo, isUploadFilter);
        Logger.d(TAG, "insertCloudInfoFromAudioJson() jsonPath = " + jsonPath);
        if (TextUtils.isEmpty(jsonPath)) {
            Logger.d(TAG, "insertCloudInfoFromAudioJson() json path is empty!");
            return null;
        }
        String jsonString = FileUtils.readString(jsonPath);
        TranscriptResult result = null;
        try {
            // Unparsable JSON leaves result null. The images are then skipped, but the JSON file
            // itself is still queued below.
            result = new Gson().fromJson(jsonString, TranscriptResult.class);
        } catch (Exception e) {
            Logger.d(TAG, "insertCloudInfoFromAudioJson() Exception: ", e);
        }
        List<Datalist> dataList = (result == null ? null : result.getDatalist());

        if (!ListUtils.isEmpty(dataList)) {
            for (Datalist data : dataList) {
                String imgUrl = data.getImageUrl();
                if (!StringUtil.isEmpty(imgUrl)) {
                    // The prefix is stripped and the rest URL-decoded, so "%20" becomes a space. A
                    // decode error keeps the stripped string.
                    if (imgUrl.startsWith("file:///")) {
                        imgUrl = imgUrl.replace("file:///", "");
                    }

                    try {
                        imgUrl = URLDecoder.decode(imgUrl, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Logger.e(TAG, "insertCloudInfoFromAudioJson() imgUrl decode", e);
                    }

                    CloudInfo cloudInfo = createCloudInfo(recordInfo, "jpg", imgUrl, uploadAddrType, shareType, CloudUploadType.UPLOAD_TASK_SUB);
                    if (cloudInfo == null) {
                        return null;
                    }

                    boolean isSuccess = insertCloudInfo(cloudInfo);
                    Logger.d(TAG, "insertCloudInfoFromAudioJson() insertCloudInfo JPG isSuccess = " + isSuccess);
                    if (isSuccess) {
                        insertInfoList.add(cloudInfo.getMainId());
                    } else {
                        return null;
                    }
                }
            }
        }
        //jsonPath路径检查
        CloudInfo cloudInfo = createCloudInfo(recordInfo, "txt", jsonPath, uploadAddrType, shareType, CloudUploadType.UPLOAD_TASK_SUB);
        if (cloudInfo == null) {
            return null;
        }

        boolean isSuccess = insertCloudInfo(cloudInfo);
        Logger.d(TAG, "insertCloudInfoFromAudioJson() insertCloudInfo json isSuccess = " + isSuccess);
        if (isSuccess) {
            insertInfoList.add(cloudInfo.getMainId());
        } else {
            return null;
        }

        //txtPath路径检查
        String txtPath = getTransferTextPath(recordInfo, isUploadFilter);
        Logger.d(TAG, "insertCloudInfoFromAudioJson() txtPath = " + txtPath);
        if (!TextUtils.isEmpty(txtPath) && new File(txtPath).exists()) {
            cloudInfo = createCloudInfo(recordInfo, "txt", txtPath, uploadAddrType, shareType, CloudUploadType.UPLOAD_TASK_SUB);
            if (cloudInfo == null) {
                return null;
            }

            isSuccess = insertCloudInfo(cloudInfo);
            Logger.d(TAG, "insertCloudInfoFromAudioJson() insertCloudInfo txt isSuccess = " + isSuccess);
            if (isSuccess) {
                insertInfoList.add(cloudInfo.getMainId());
            } else {
                return null;
            }
        }

        //roleResultTxtPath
        String rolePath = TransferUtils.getTransferRolePath(recordInfo.getFilePath());
        Logger.d(TAG, "insertCloudInfoFromAudioJson() rolePath = " + rolePath);
        if (!TextUtils.isEmpty(rolePath) && new File(rolePath).exists()) {
            cloudInfo = createCloudInfo(recordInfo, "txt", rolePath, uploadAddrType, shareType, CloudUploadType.UPLOAD_TASK_SUB);
            if (cloudInfo != null) {
                isSuccess = insertCloudInfo(cloudInfo);
                Logger.d(TAG, "insertCloudInfoFromAudioJson() insertCloudInfo roletxt isSuccess = " + isSuccess);
                if (isSuccess) {
                    insertInfoList.add(cloudInfo.getMainId());
                }
            }
        }

        return insertInfoList;
    }

    public List<String> insertCloudInfoFromOCRJson(FileInfo recordInfo, int uploadAddrType, int shareType) {
        // The record path is the OCR rich-text file. Its .txt sibling is queued first, for example
        // "/d/n.ocr" gives "/d/n.txt", then one jpg row per image element, resolved by
        // getOcrImagePath. A missing .txt file is only logged here, but createCloudInfo then
        // returns null, so the method returns null as well.
        List<String> insertInfoList = new ArrayList<>();
        String transferPath = recordInfo.getFilePath();
        if (TextUtils.isEmpty(transferPath)) {
            return null;
        }
        File jsonFile = new File(recordInfo.getFilePath());
        if (!jsonFile.exists()) {
            Logger.d(TAG, "insertCloudInfoFromOCRJson json file is not exist!");
            return null;
        }

        String txtPath = transferPath.replace(".ocr", ".txt");
        Logger.d(TAG, "insertCloudInfoFromOCRJson txt path: " + txtPath);
        if (TextUtils.isEmpty(txtPath)) {
            Logger.e(TAG, "insertCloudInfoFromOCRJson txt path is null ");
            return null;
        }
        File txtFile = new File(txtPath);
        if (!txtFile.exists()) {
            Logger.e(TAG, "insertCloudInfoFromOCRJson() txtFile is not exist");
        }

        CloudInfo cloudInfo = createCloudInfo(recordInfo, "txt", txtPath, uploadAddrType, shareType, CloudUploadType.UPLOAD_TASK_SUB);
        if (cloudInfo == null) {
            Logger.e(TAG, "insertCloudInfoFromOCRJson() txt cloudInfo == null");
            return null;
        }
        boolean isSuccess = insertCloudInfo(cloudInfo);
        Logger.d(TAG, "insertCloudInfoFromOCRJson() insertCloudInfo txt isSuccess = " + isSuccess);
        if (isSuccess) {
            insertInfoList.add(cloudInfo.getMainId());
        } else {
            Logger.e(TAG, "insertCloudInfoFromOCRJson() insertCloudInfo txt failed!");
            return null;
        }
        String jsonString = FileUtils.readString(jsonFile.getAbsolutePath());
        List<BaseRichTextInfo> dataList = EditorUtils.parseRichTextData(jsonString).getDataList();
        if (!ListUtils.isEmpty(dataList)) {
            // basePath is the folder of the rich-text file, and getOcrImagePath uses it to resolve
            // relative image paths.
            String basePath = jsonFile.getAbsolutePath().substring(0, jsonFile.getAbsolutePath().lastIndexOf("/"));
            Logger.d(TAG, "insertCloudInfoFromOCRJson basePath = " + basePath);
            for (BaseRichTextInfo data : dataList) {
                if (data instanceof ImageRichInfo) {
                    String imgUrl = ((ImageRichInfo) data).getImageUrl();
                    try {
                        imgUrl = URLDecoder.decode(imgUrl, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Logger.e(TAG, "insertCloudInfoFromOCRJson() imgUrl decode", e);
                    }

                    if (!StringUtil.isEmpty(imgUrl)) {
                        cloudInfo = createCloudInfo(recordInfo, "jpg", getOcrImagePath(basePath, imgUrl), uploadAddrType, shareType, CloudUploadType.UPLOAD_TASK_SUB);
                        if (cloudInfo == null) {
                            Logger.e(TAG, "insertCloudInfoFromOCRJson() cloudInfo == null");
                            return null;
                        }
                        boolean isSuccessImage = insertCloudInfo(cloudInfo);
                        Logger.d(TAG, "insertCloudInfoFromOCRJson() insertCloudInfo JPG isSuccess = " + isSuccessImage);
                        if (isSuccessImage) {
                            insertInfoList.add(cloudInfo.getMainId());
                        } else {
                            Logger.e(TAG, "insertCloudInfoFromOCRJson() insertCloudInfo failed!");
                            return null;
                        }
                    }
                }
            }
        }

        return insertInfoList;
    }

    /**
     * 多份子任务文件，目前生成顺序，原文，翻译文件，导出的整理后文本文件
     *
     * @param recordInfo
     * @param uploadAddrType
     * @return
     */
    public List<String> insertCloudInfoFromTranslate(FileInfo recordInfo, int uploadAddrType, int shareType) {
        // All three files must exist, and the first missing one makes the method return null. Rows
        // are inserted in list order, so the returned mainIds follow that order.
        Logger.d(TAG, "insertCloudInfoFromTranslate uploadAddrType = " + uploadAddrType + ", shareType = " + shareType);
        if (null == recordInfo)
            return null;

        List<String> insertInfoList = new ArrayList<>();
        String path;
        List<String> pathList = new ArrayList<>();
        pathList.add(TransferUtils.getTranslateOriginalPath(recordInfo.getFilePath()));
        pathList.add(TransferUtils.getTranslateTransPath(recordInfo.getFilePath()));
        pathList.add(TransferUtils.getTranslateTextPath(recordInfo.getFilePath()));

        for (int i = 0; i < pathList.size(); i++) {
            path = pathList.get(i);
            Logger.e(TAG, "insertCloudInfoFromTranslate() path = " + path);
            if (!new File(path).exists()) {
                Logger.e(TAG, "insertCloudInfoFromTranslate() file is not exist");
                return null;
            }

            CloudInfo cloudInfo = createCloudInfo(recordInfo, "txt", path, uploadAddrType, shareType, CloudUploadType.UPLOAD_TASK_SUB);
            if (cloudInfo == null) {
                Logger.e(TAG, "insertCloudInfoFromTranslate() txt cloudInfo = null");
                return null;
            }
            boolean isSuccess = insertCloudInfo(cloudInfo);
            Logger.d(TAG, "insertCloudInfoFromTranslate() insertCloudInfo txt isSuccess = " + isSuccess);
            if (isSuccess) {
                insertInfoList.add(cloudInfo.getMainId());
            } else {
                Logger.e(TAG, "insertCloudInfoFromTranslate() insertCloudInfo txt failed!");
                return null;
            }
        }
        return insertInfoList;
    }

    /**
     * The list is sorted by sortAllCloudInfoList before delivery, so uploading tasks come first
     * and finished ones last.
     */
    public void queryAllCloudInfoList(IActionListener<List<CloudInfo>> listener) {
        Logger.d(TAG, "queryAllCloudInfoList()");

        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                List<CloudInfo> list = CloudDbHelper.getInstance(mContext).queryAllCloudInfoList(getUserid(), getCloudSource(), 0);
                sortAllCloudInfoList(list);
                notifyResultListener(listener, list);
            }
        });
    }

    /**
     * Looks up the main row by file id for the current user and source, on the calling thread.
     */
    public CloudInfo queryCloudInfo(String fileId) {
        Logger.d(TAG, "queryCloudInfo() fileId = " + fileId);
        return CloudDbHelper.getInstance(mContext).queryMainCloudInfo(fileId, getUserid(), getCloudSource());
    }

    public CloudInfo queryCloudInfoByMainId(String maidId) {
        Logger.d(TAG, "queryCloudInfo() maidId = " + maidId);
        return CloudDbHelper.getInstance(mContext).queryCloudInfoByMainId(maidId, getUserid());
    }

    public void removeListener(ICloudListener listener) {
        if (mUiHandler != null) {
            mUiHandler.removeListener(listener);
        }
    }

    public void removeUploadWaitList(CloudInfo info) {
        if (info == null) {
            return;
        }

        mUploadWaitList.remove(info);
    }

    /**
     * Runs on a pool thread. The cached task, taken from the wait list or else the fail list, is
     * renamed first and supplies the old base name. Without a cached task, the first unfinished
     * main row in the database supplies it. Every unfinished row of the file then has its name and
     * path rewritten through replaceString, so finished uploads keep their old names.
     */
    public void renameTask(final String fileId, final String newName) {
        Logger.d(TAG, "renameTask() fileId = " + fileId + ", newName = " + newName);

        if (TextUtils.isEmpty(fileId)) {
            Logger.d(TAG, "renameTask() fileId is null, do nothing");
            return;
        }

        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "renameTask() run");
                String oldName = null;
                //更新内存缓存
                CloudInfo info = getUploadWaitInfoByFileId(fileId);
                if (info == null) {
                    info = getUploadFailInfoByFileId(fileId);
                }

                if (info != null) {
                    oldName = getNameNotSuffix(info.getCloudName());
                    info.setCloudName(replaceString(info.getCloudName(), oldName, newName));
                    info.setCloudPath(replaceString(info.getCloudPath(), oldName, newName));
                    Logger.d(TAG, "renameTask() update cache, oldName = " + oldName);
                }


                //查询数据库，更新数据库
                List<CloudInfo> list = CloudDbHelper.getInstance(BaseApplication.getInstance()).queryCloudInfoByFileId(fileId);
                if (ListUtils.isEmpty(list)) {
                    Logger.d(TAG, "renameTask() cloudInfoList is null, do not update DB");
                    return;
                }

                if (TextUtils.isEmpty(oldName)) {
                    for (CloudInfo cloudInfo : list) {
                        if (cloudInfo == null) {
                            continue;
                        }

                        if (CloudStatus.UPLOAD_COMPLETE == cloudInfo.getStatus()) {
                            continue;
                        }

                        // 取未完成的主任务名作为旧名称
                        if (0 == cloudInfo.getUploadType()) {
                            oldName = getNameNotSuffix(cloudInfo.getCloudName());
                            Logger.d(TAG, "renameTask() query DB, oldName = " + oldName);
                            break;
                        }
                    }
                }

                if (TextUtils.isEmpty(oldName)) {
                    Logger.d(TAG, "renameTask() oldName is null, do not update DB");
                    return;
                }

                for (CloudInfo cloudInfo : list) {
                    if (cloudInfo == null) {
                        continue;
                    }

                    if (CloudStatus.UPLOAD_COMPLETE == cloudInfo.getStatus()) {
                        continue;
                    }

                    String cloudName = replaceString(cloudInfo.getCloudName(), oldName, newName);
                    String cloudPath = replaceString(cloudInfo.getCloudPath(), oldName, newName);

                    CloudDbHelper.getInstance(BaseApplication.getInstance()).updateCloudNameAndFilePath(cloudInfo.getMainId(), cloudName, cloudPath);
                }
            }
        });
    }

    /**
     * Runs on the calling thread. Iterating a snapshot lets tasks move out of the fail list during
     * the loop. Only UPLOAD_FAIL_NET and UPLOAD_FAIL tasks return to waiting, and nothing is
     * started here.
     */
    public void resetNetFailTask() {
        Logger.d(TAG, "resetNetFailTask()");
        Iterator<CloudInfo> uploadFailIterator = mUploadFailList.iterator();
        while (uploadFailIterator.hasNext()) {
            CloudInfo info = uploadFailIterator.next();
            if (info == null) {
                continue;
            }

            // 网络错误(5)或失败(4)的任务重新置为等待(0)
            if (info.getStatus() == CloudStatus.UPLOAD_FAIL_NET || info.getStatus() == CloudStatus.UPLOAD_FAIL) {
                Logger.d(TAG, "resetNetFailTask() name = " + info.getCloudName());
                updateCloudStatus(info, CloudStatus.UPLOAD_WAIT);
                changeUploadFailToUploadWait(info);
            }
        }
    }

    /**
     * The checks run on the calling thread and the work on a pool thread. Example: a call 500 ms
     * after the last accepted start is refused, and Math.abs also refuses a call when the clock
     * has gone back by less than a second. An empty wait list is accepted only when isHand is set
     * and failed tasks exist, since those are moved back below.
     */
    public void startAllTask(final boolean isHand) {
        Logger.d(TAG, "startAllTask() isHand = " + isHand);

        long curTime = System.currentTimeMillis();
        if (Math.abs(curTime - mTaskStartTime) < 1000) {
            Logger.d(TAG, "startAllTask() too fast, do nothing");
            notifyError(CloudErrorCode.ERROR_START_CALL_FAST, "start task too fast");
            return;
        }
        mTaskStartTime = curTime;

        if (!isLogin()) {
            Logger.d(TAG, "startAllTask() isLogin = false, do nothing");
            notifyError(CloudErrorCode.ERROR_START_LOGIN, "isLogin = false");
            return;
        }

        if (ListUtils.isEmpty(mUploadWaitList)) {
            Logger.d(TAG, "startAllTask() uploadWaitList is null, check uploadFailOrderList");

            if (!isHand || ListUtils.isEmpty(mUploadFailList)) {
                Logger.d(TAG, "startAllTask() isHand = false || uploadFailList is null, do nothing");
                notifyError(CloudErrorCode.ERROR_START_NOT_TASK, "not task");
                return;
            }

        }

        // Checking and setting the working flag under one lock lets only one caller start the
        // chain, and the others get ERROR_START_WORKING.
        synchronized (this) {
            if (isWorking()) {
                Logger.d(TAG, "startAllTask() isWorking = true, do nothing");
                notifyError(CloudErrorCode.ERROR_START_WORKING, "is working");
                return;
            }
            setWorking(true);
        }

        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "startAllTask() run");

                // When started by hand, every failed task, whatever its failure status, is set
                // back to waiting and appended to the wait list before the first upload starts.
                if (isHand) {
                    Iterator<CloudInfo> uploadFailIterator = mUploadFailList.iterator();
                    while (uploadFailIterator.hasNext()) {
                        CloudInfo uploadFailInfo = uploadFailIterator.next();

                        Logger.d(TAG, "startAllTask() run handle, info's main id:" + uploadFailInfo.getMainId());

                        updateCloudStatus(uploadFailInfo, CloudStatus.UPLOAD_WAIT);
                        changeUploadFailToUploadWait(uploadFailInfo);
                    }
                }
                startNextTask();
            }
        });
    }

    /**
     * Retries one failed task. A task that is already waiting is left alone. A failed one goes
     * back to the wait list, and when nothing is running the start guard is cleared so the
     * internal startAllTask(false) is not refused as too fast.
     */
    public void startTask(final String mainId) {
        Logger.d(TAG, "startTask() mainId = " + mainId);

        if (TextUtils.isEmpty(mainId)) {
            Logger.d(TAG, "startTask() mainId is null, do nothing");
            notifyError(CloudErrorCode.ERROR_START_PARAM, "mainId is null");
            return;
        }

        long curTime = System.currentTimeMillis();
        if (Math.abs(curTime - mTaskStartTime) < 1000) {
            Logger.d(TAG, "startTask() too fast, do nothing");
            notifyError(CloudErrorCode.ERROR_START_CALL_FAST, "start task too fast");
            return;
        }
        mTaskStartTime = curTime;

        if (!isLogin()) {
            Logger.d(TAG, "startTask() isLogin = false, do nothing");
            notifyError(CloudErrorCode.ERROR_START_LOGIN, "isLogin = false");
            return;
        }

        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "startTask() run, mainId = " + mainId);

                if (getUploadWaitInfo(mainId) != null) {
                    Logger.d(TAG, "startTask() task waiting, do nothing");
                    return;
                }

                CloudInfo info = getUploadFailInfo(mainId);
                if (info == null) {
                    Logger.d(TAG, "startTask() task does not exist, do nothing");
                    return;
                }

                updateCloudStatus(info, CloudStatus.UPLOAD_WAIT);
                changeUploadFailToUploadWait(info);

                if (isWorking()) {
                    Logger.d(TAG, "startTask() is working, does not need start");
                    return;
                }

                mTaskStartTime = 0;
                startAllTask(false);
            }
        });
    }

    /**
     * Applies the 1000 ms stop guard on the calling thread, then runs stopAllTaskReal on a pool
     * thread.
     */
    public void stopAllTask(final boolean isHand) {
        Logger.d(TAG, "stopAllTask() isHand = " + isHand);

        long curTime = System.currentTimeMillis();
        if (Math.abs(curTime - mTaskStopTime) < 1000) {
            Logger.d(TAG, "stopAllTask() too fast, do nothing");
            notifyError(CloudErrorCode.ERROR_STOP_CALL_FAST, "stop task too fast");
            return;
        }
        mTaskStopTime = curTime;

        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                stopAllTaskReal(isHand);
            }
        });
    }

    /**
     * The working flag is cleared first, so an upload callback that arrives later cannot start
     * another task. Every waiting task then gets a status: pausing by hand also moves it to the
     * fail list, and otherwise it stays queued as a retry for the next startAllTask. The loop
     * walks a snapshot, so moving entries does not disturb it.
     */
    public void stopAllTaskReal(boolean isHand) {
        Logger.d(TAG, "stopAllTaskReal() isHand = " + isHand);
        if (!isWorking()) {
            Logger.d(TAG, "stopAllTaskReal() isWorking = false, do nothing");
            return;
        }
        setWorking(false);

        if (mUploadWaitList.isEmpty()) {
            Logger.d(TAG, "stopAllTaskReal() mUploadWaitOrderList is null, do nothing");
            return;
        } else {
            Iterator<CloudInfo> iterator = mUploadWaitList.iterator();
            while (iterator.hasNext()) {
                CloudInfo info = iterator.next();
                if (info == null) {
                    continue;
                }

                if (CloudStatus.UPLOAD_DOING == info.getStatus()) {
                    Logger.d(TAG, "stopAllTaskReal() stop uploading task, cloudName = " + info.getCloudName());
                    UploadManager.getInstance().stopUploadTask(info.getMainId());
                }

                // 手动停止置为停止(2)并移入失败列表，否则置为重试(3)
                int status = CloudStatus.UPLOAD_PAUSE_SELF;
                if (isHand) {
                    status = CloudStatus.UPLOAD_PAUSE_HAND;
                    changeUploadWaitToUploadFail(info);
                }

                updateCloudStatus(info, status);
            }
        }

        Logger.d(TAG, "stopAllTaskReal() end");
    }

    /**
     * Pauses one task by hand and leaves a failed task alone. An uploading task is stopped in
     * UploadManager, and because it was the head, the next task starts after it moves to the fail
     * list. If the wait list is then empty, only the working flag is cleared.
     */
    public void stopTask(final String mainId) {
        Logger.d(TAG, "stopTask() mainId = " + mainId);

        if (TextUtils.isEmpty(mainId)) {
            Logger.d(TAG, "stopTask() mainId is null, do nothing");
            notifyError(CloudErrorCode.ERROR_STOP_PARAM, "mainId is null");
            return;
        }

        long curTime = System.currentTimeMillis();
        if (Math.abs(curTime - mTaskStopTime) < 1000) {
            Logger.d(TAG, "stopTask() too fast, do nothing");
            notifyError(CloudErrorCode.ERROR_STOP_CALL_FAST, "stop task too fast");
            return;
        }
        mTaskStopTime = curTime;

        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "stopTask() run, mainId = " + mainId);

                if (getUploadFailInfo(mainId) != null) {
                    Logger.d(TAG, "stopTask() task does not wait, do nothing");
                    return;
                }

                CloudInfo info = getUploadWaitInfo(mainId);
                if (info == null) {
                    Logger.d(TAG, "stopTask() task does not exist, do nothing");
                    return;
                }

                boolean isNeedStartNextTask = false;
                if (CloudStatus.UPLOAD_DOING == info.getStatus()) {
                    Logger.d(TAG, "stopTask() stop uploading task, cloudName = " + info.getCloudName());
                    UploadManager.getInstance().stopUploadTask(info.getMainId());
                    isNeedStartNextTask = true;
                }

                updateCloudStatus(info, CloudStatus.UPLOAD_PAUSE_HAND);
                changeUploadWaitToUploadFail(info);

                if (ListUtils.isEmpty(mUploadWaitList)) {
                    Logger.d(TAG, "stopTask() setWorking = false");
                    setWorking(false);
                    return;
                }

                if (isNeedStartNextTask) {
                    Logger.d(TAG, "stopTask() isNeedStartNextTask = true, startNextTask");
                    startNextTask();
                }
            }
        });
    }

    /**
     * The source value stored on each row and used to filter every list query.
     */
    public abstract int getCloudSource();

    /**
     * Lets the subclass find an earlier row for the same file, so createCloudInfo can copy its
     * uploadId and cloud path. Null means there is no such row.
     */
    public abstract CloudInfo getExistCloudInfo(String fileId, String cloudName, int uploadAddrType, int uploadType);

    /**
     * The address type for a new task, stored on the main row and every sub row.
     */
    public abstract int getExistUploadAddr(String fileId, String cloudName);

    /**
     * addCloudTask reports ERROR_ADD_EXIST for the file when this returns true.
     */
    public abstract boolean getIsTaskUploading(String fileId, String cloudName);

    /**
     * The log tag, called from the constructor before the subclass constructor body runs.
     */
    public abstract String getTag();

    /**
     * Every query and insert uses this id, so a user switch must be followed by accountSwitch to
     * reload the lists.
     */
    public String getUserid() {
        return JZHelp.getInstance().getUserId();
    }

    public int getWaitListSize() {
        return mUploadWaitList.size();
    }

    private String getSnId() {
        return AppConfig.getInstance().getSimSerialNumber();
    }

    /**
     * 判断是否是翻译音频的导出文件；
     * 根据翻译的文件独有属性TranslateDestLanguage地址，进行判断；
     *
     * @param recordInfo
     * @return
     */
    private boolean isAudioFromTranslate(FileInfo recordInfo) {
        if (recordInfo == null) {
            return false;
        }
        return !TextUtils.isEmpty(recordInfo.getAudioTransDestLanguage());
    }

    private boolean isInitFinish() {
        return mIsInitFinish;
    }

    /**
     * Returns true, so every login check in the manager passes.
     */
    private boolean isLogin() {
        return true;
    }

    /**
     * True only when neither list holds a task. Finished uploads are in neither list, so they do
     * not count.
     */
    public boolean isAllTaskFinish() {
        return mUploadWaitList.isEmpty() && mUploadFailList.isEmpty();
    }

    public boolean isWaitTaskEmpty() {
        return mUploadWaitList.isEmpty();
    }

    public boolean isWorking() {
        return mIsWorking;
    }

    /**
     * Replaces any earlier listener. The new one is held weakly, so the caller must keep a strong
     * reference for the callbacks to arrive.
     */
    public void setTaskListStatusListener(ITaskStatusListener listener) {
        mTaskStatusListener = new WeakReference<>(listener);
    }

    /**
     * Static, so it holds no reference to the manager. Broadcast messages go to every registered
     * ICloudListener, while add and action results go only to the listener carried in the message.
     */
    public static class MyHandler extends Handler {
        private List<ICloudListener> mListeners = new CopyOnWriteArrayList<>();

        /**
         * Ignores null and listeners that are already registered.
         */
        private void addListener(ICloudListener listener) {
            if (listener != null) {
                if (!mListeners.contains(listener)) {
                    mListeners.add(listener);
                }
            }
        }

        /**
         * Payloads are the HandleMessage objects built by the notify methods, and each cast
         * follows the message code, so a new code needs a matching notifier and a matching case.
         */
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.what) {
                case MSG_NOTIFY_ADD_SUCCESS:
                    HandleMessage messageAddSuccess = (HandleMessage) message.obj;
                    ICloudAddListener addListener = (ICloudAddListener) messageAddSuccess.getObj1();
                    if (addListener != null) {
                        addListener.onResult((List<String>) messageAddSuccess.getObj2());
                    }
                    break;
                case MSG_NOTIFY_ADD_ERROR:
                    HandleMessage messageAddError = (HandleMessage) message.obj;
                    ICloudAddListener errorListener = (ICloudAddListener) messageAddError.getObj1();
                    if (errorListener != null) {
                        errorListener.onError((List<CloudAddErrorInfo>) messageAddError.getObj2());
                    }
                    break;
                case MSG_NOTIFY_INIT_SUCCESS:
                    // The loop walks a snapshot of the CopyOnWriteArrayList, so a listener may
                    // remove itself during its callback.
                    for (ICloudListener listener : mListeners) {
                        if (listener != null) {
                            listener.onInitSuccess();
                        }
                    }
                    break;
                case MSG_NOTIFY_UPLOAD_PROGRESS:
                    HandleMessage messageProgress = (HandleMessage) message.obj;
                    for (ICloudListener listener : mListeners) {
                        if (listener != null) {
                            listener.onUploadProgress(messageProgress.getStr1(), messageProgress.getStr2(), messageProgress.getArg1());
                        }
                    }
                    break;
                case MSG_NOTIFY_STATUS_CHANGE:
                    HandleMessage messageStatusChange = (HandleMessage) message.obj;
                    for (ICloudListener listener : mListeners) {
                        if (listener != null) {
                            listener.onStatusChange(messageStatusChange.getStr1(), messageStatusChange.getStr2(), messageStatusChange.getArg1());
                        }
                    }
                    break;
                case MSG_NOTIFY_ERROR:
                    HandleMessage messageError = (HandleMessage) message.obj;
                    for (ICloudListener listener : mListeners) {
                        if (listener != null) {
                            listener.onError(messageError.getStr2(), (String) messageError.getObj1(), messageError.getArg1(), messageError.getStr1());
                        }
                    }
                    break;
                case MSG_NOTIFY_COMMON_SUCCESS:
                    HandleMessage messageCommonSuccess = (HandleMessage) message.obj;
                    IActionListener actionListener = (IActionListener) messageCommonSuccess.getObj1();
                    if (actionListener != null) {
                        actionListener.onResult(messageCommonSuccess.getObj2());
                        Logger.d("BaseManager", "ifly_net_MSG_NOTIFY_ADD_SUCCESS");
                    }
                    break;
                case MSG_NOTIFY_COMMON_ERROR:
                    HandleMessage messageCommonError = (HandleMessage) message.obj;
                    IActionListener errorActionListener = (IActionListener) messageCommonError.getObj1();
                    if (errorActionListener != null) {
                        errorActionListener.onError(messageCommonError.getArg1(), messageCommonError.getStr1());
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * A listener that is not registered is left as is, and the call changes nothing.
         */
        private void removeListener(ICloudListener listener) {
            mListeners.remove(listener);
        }
    }
}
