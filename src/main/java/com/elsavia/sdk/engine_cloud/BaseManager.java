/*
 * Keeps a database-backed queue of cloud upload items: an add builds a main CloudInfo for a
 * recorded file, first inserting sub-items for its derived files, and puts the main item in an
 * in-memory wait list, while failed or hand-stopped items sit in a fail list. A start sets a
 * working flag and uploads the head of the wait list through UploadManager; each completion or
 * error callback takes that head off and calls startNextTask until the list empties. init must run
 * first to load both lists. Statuses, progress and errors reach listeners through a Handler, and
 * most work runs on a shared thread pool.
 */
package com.elsavia.sdk.engine_cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elsavia.sdk.engine_cloud.db.CloudDbHelper;
import com.elsavia.sdk.engine_cloud.entities.CloudAddErrorInfo;
import com.elsavia.sdk.engine_cloud.interfaces.ICloudAddListener;
import com.elsavia.sdk.engine_cloud.interfaces.ICloudListener;
import com.elsavia.sdk.engine_cloud.interfaces.ICloudUploadListener;
import com.elsavia.sdk.engine_cloud.request.RequestCheckCloudStateHelper;
import com.elsavia.sdk.engine_transfer.db.TransferDbHelper;
import com.elsavia.sdk.engine_transfer.entities.HandleMessage;
import com.elsavia.sdk.engine_transfer.entities.result.Datalist;
import com.elsavia.sdk.engine_transfer.entities.result.TranscriptResult;
import com.elsavia.sdk.engine_transfer.utils.TransferUtils;
import com.elsavia.sdk.lib_app.dadb.domain.FileInfo;
import com.elsavia.sdk.lib_app.dadb.domain.SupAISwitchBean;
import com.elsavia.sdk.lib_app.databases.bean.CloudInfo;
import com.elsavia.sdk.lib_app.databases.bean.TransferOrderInfo;
import com.elsavia.sdk.lib_app.jzapp.JZHelp;
import com.elsavia.sdk.lib_app.manager.ITaskStatusListener;
import com.elsavia.sdk.lib_app.net.upload.UploadManager;
import com.elsavia.sdk.lib_common.BaseApplication;
import com.elsavia.sdk.lib_common.interfaces.IActionListener;
import com.elsavia.sdk.lib_common.interfaces.IResultListener;
import com.elsavia.sdk.lib_common.system.AppConfig;
import com.elsavia.sdk.lib_common.system.NetWorkUtil;
import com.elsavia.sdk.lib_common.utils.FileUtils;
import com.elsavia.sdk.lib_common.utils.collection.ListUtils;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.elsavia.sdk.lib_common.utils.string.StringUtil;
import com.elsavia.sdk.lib_common.utils.thread.ThreadPoolManager;
import com.elsavia.sdk.lib_richtext.entities.BaseRichTextInfo;
import com.elsavia.sdk.lib_richtext.entities.ImageRichInfo;
import com.elsavia.sdk.lib_richtext.utils.EditorUtils;

import f.f.b.e_2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Item status values as this class sets them: 0 when queued again, 1 when its upload starts, 2 on
 * a stop by hand, 3 on a stop that is not by hand, 4 on a generic error or a missing record or
 * file, 5 on no network or error code -1002, 6 on error codes 999994 or 999995, and 7 on
 * completion. On load, statuses 0, 1 and 3 go to the wait list and 2, 4, 5 and 6 to the fail list.
 */
public abstract class BaseManager {
    public String TAG = "CloudManager";


    //消息
    public static final int MSG_NOTIFY_INIT_SUCCESS = 11;            //初始化成功
    /**
     * These msg.what values are dispatched in MyHandler.handleMessage; each carries a
     * HandleMessage built by the matching notify method.
     */
    public static final int MSG_NOTIFY_UPLOAD_PROGRESS = 12;         //上传进度
    public static final int MSG_NOTIFY_STATUS_CHANGE = 13;           //状态回调
    public static final int MSG_NOTIFY_ERROR = 14;                   //错误信息

    /**
     * Add results go only to the ICloudAddListener passed with that add call, not to the listeners
     * registered through addListener.
     */
    public static final int MSG_NOTIFY_ADD_SUCCESS = 21;             //添加成功
    public static final int MSG_NOTIFY_ADD_ERROR = 22;               //添加失败

    /**
     * Common results carry the IActionListener of the call that posted them and reach only that
     * listener.
     */
    public static final int MSG_NOTIFY_COMMON_SUCCESS = 31;          //通用结果成功
    public static final int MSG_NOTIFY_COMMON_ERROR = 32;            //通用结果失败

    /**
     * Created in the constructor; every notify method posts through it, so listener callbacks run
     * on the thread of the Looper it is bound to.
     */
    public MyHandler mUiHandler;
    /**
     * Status-to-weight tables, filled on first use by sortNeedUploadList and sortAllCloudInfoList;
     * statuses with no entry compare as equal to any other.
     */
    public HashMap<Integer, Integer> mSortStatusMap = new HashMap<>();
    public HashMap<Integer, Integer> mAllSortStatusMap = new HashMap<>();
    public Context mContext;
    /**
     * Set true by init only after both lists are loaded; addCloudTask refuses work with code
     * 100001 until then.
     */
    public volatile boolean mIsInitFinish;
    /**
     * True while an upload chain is running. startAllTask sets it under a lock, startNextTask
     * clears it when the wait list runs empty, and stopAllTaskReal clears it first so later
     * callbacks do not start new uploads.
     */
    public volatile boolean mIsWorking;
    /**
     * Items queued for upload, in order; startNextTask uploads element 0. Copy-on-write lists let
     * loops on pool threads iterate a snapshot while upload callbacks add or remove items.
     */
    public CopyOnWriteArrayList<CloudInfo> mUploadWaitList;
    /**
     * Items that failed or were stopped by hand; they return to the wait list through
     * startAllTask(true), startTask or resetNetFailTask.
     */
    public CopyOnWriteArrayList<CloudInfo> mUploadFailList;
    /**
     * Receives UploadManager callbacks for the item being uploaded. Each callback gets an
     * uploadTaskId and looks it up as a mainId in the wait list, matching how uploads are stopped
     * by mainId; a callback for an item no longer waiting changes no item, though error and
     * complete still move the chain on.
     */
    public ICloudUploadListener mUploadListener
            = new ICloudUploadListener() {
        @Override
        public void onUploadStart(String uploadTaskId) {
            DebugLog.d(TAG, "onUploadStart() uploadTaskId = " + uploadTaskId);
        }

        @Override
        public void notifyUpdateUploadId(String uploadId, String uploadTaskId) {
            DebugLog.d(TAG, "notifyUpdateUploadId() uploadId = " + uploadId
                    + ", uploadTask = " + uploadTaskId);
        }

        @Override
        public void notifyUpdateAudioPath(String audioPath, String uploadTaskId) {
            DebugLog.d(TAG, "notifyUpdateAudioPath() audioPath = " + audioPath
                    + ", uploadTask = " + uploadTaskId);
        }

        @Override
        public void notifyUpdateTransTextPath(String transTextPath, String uploadTaskId) {
            DebugLog.d(TAG, "notifyUpdateTransTextPath() transTextPath = " + transTextPath
                    + ", uploadTask = " + uploadTaskId);
            // An empty id or an item no longer in the wait list means the path is not stored
            // anywhere.
            if (TextUtils.isEmpty(uploadTaskId)) {
                return;
            }
            CloudInfo info = getUploadWaitInfo(uploadTaskId);
            if (info == null) {
                DebugLog.d(TAG, "notifyUpdateTransTextPath() info is null, do nothing");
                return;
            }
            updateTransTextPath(info, transTextPath);
        }

        @Override
        public void onUploadProgress(long uploadSize, long totalSize, String uploadTaskId) {
            DebugLog.d(TAG, "onUploadProgress() uploadedSize = " + uploadSize
                    + ", totalSize = " + totalSize + ", uploadTask = " + uploadTaskId);
            if (TextUtils.isEmpty(uploadTaskId)) {
                return;
            }
            CloudInfo info = getUploadWaitInfo(uploadTaskId);
            if (info == null) {
                DebugLog.d(TAG, "onUploadProgress() info is null, do nothing");
                return;
            }
            // Percentage by integer math, truncated: 512 of 2048 bytes gives 51200 / 2048 = 25.
            // The value is stored on the item and in the database before listeners are told.
            int uploadProgress = (int) (uploadSize * 100 / totalSize);
            updateUploadProgress(info, uploadProgress);
            notifyUploadProgress(info, uploadProgress);
        }

        @Override
        public void onUploadStop(String uploadTaskId) {
            DebugLog.d(TAG, "onUploadStop() uploadTaskId = " + uploadTaskId);
        }

        @Override
        public void onUploadError(int erroCode, String errorDesc, Throwable throwable
                , String uploadTaskId) {
            DebugLog.d(TAG, "onUploadError() errorCode = " + erroCode
                    + ", errorDes = " + errorDesc + ", uploadTask = " + uploadTaskId);
            if (!TextUtils.isEmpty(uploadTaskId)) {
                CloudInfo info = getUploadWaitInfo(uploadTaskId);
                if (info != null) {
                    // Error codes map to statuses: 999994 or 999995 gives 6, -1002 gives 5, and
                    // any other code gives 4. Items with status 4 or 5 can later be requeued by
                    // resetNetFailTask; status 6 items only by a start by hand or startTask.
                    int status = 4;
                    if (999994 == erroCode
                            || 999995 == erroCode) {
                        status = 6;
                    } else if (-1002
                            == erroCode) {
                        status = 5;
                    }
                    updateCloudStatus(info, status);
                    notifyError(erroCode, errorDesc, info.getMainId(), info.getFileId());
                }
                // Moving the item to the fail list is what gives startNextTask below a new head;
                // with a null info the call does nothing.
                changeUploadWaitToUploadFail(info);
            }
            // The chain continues even for an empty task id, so one failed upload does not stall
            // the items behind it.
            startNextTask();
        }

        @Override
        public void onUploadComplete(String responseBody, String uploadTaskId) {
            DebugLog.d(TAG, "onUploadComplete() responseBody = " + responseBody
                    + ", uploadTaskId = " + uploadTaskId);
            if (TextUtils.isEmpty(uploadTaskId)) {
                startNextTask();
                return;
            }
            CloudInfo info = getUploadWaitInfo(uploadTaskId);
            // Taking the finished item off the wait list before startNextTask makes the next head
            // a different item; both calls do nothing for a null info.
            removeUploadWaitList(info);
            updateCloudStatus(info, 7);
            startNextTask();
        }

        @Override
        public void onUploadCompleteAndPrivateType(String responseBody, int privateType) {

        }
    };

    public static volatile BaseManager mInstance;
    /**
     * Called from the constructor before subclass fields are initialised, so it should return a
     * value that needs no instance state.
     */
    public abstract String getTag();

    /**
     * Written to each new item and passed to every database query of this manager, so items of
     * different sources do not mix.
     */
    public abstract int getCloudSource();

    /**
     * Used by addCloudTask to reject a file with code 200003 while an upload of it is in progress.
     */
    public abstract boolean getIsTaskUploading(String recordId, String fileName);

    /**
     * The result is passed as the cloudAddrType of the main item and of every sub-item built for
     * one add.
     */
    public abstract int getExistUploadAddr(String recordId, String fileName);

    /**
     * A non-null result lets createCloudInfo reuse its uploadId and cloudPath for the new item.
     */
    public abstract CloudInfo getExistCloudInfo(String recordId, String fileName,
                                                int addrType, int uploadType);

    /**
     * Held weakly so the manager does not keep the listener alive; a cleared reference simply
     * skips the start and finish calls.
     */
    public WeakReference<ITaskStatusListener> mTaskStatusListener;
    /**
     * Times of the last accepted start and stop calls, used to reject repeats within one second.
     * Setting mTaskStartTime to 0 lets the next start pass the guard.
     */
    public long mTaskStartTime;
    public long mTaskStopTime;
    /**
     * TAG is replaced by getTag here. The handler is created here too, so it is bound to the
     * Looper of the thread running the constructor; the no-argument Handler constructor throws on
     * a thread without a Looper.
     */
    public BaseManager() {
        TAG = getTag();
        mUploadWaitList = new CopyOnWriteArrayList<>();
        mUploadFailList = new CopyOnWriteArrayList<>();
        mUiHandler = new MyHandler();
    }
    private boolean isInitFinish() {
        return mIsInitFinish;
    }

    private boolean isLogin() {
        return true;
    }

    /**
     * Accepts only the exact lowercase names listed; anything else, including null, makes
     * addCloudTask report 200001 mimeType error for that file.
     */
    private boolean checkMimeType(String mimeType) {
        if ("aac".equals(mimeType)
                || "wav".equals(mimeType)
                || "txt".equals(mimeType)
                || "doc".equals(mimeType)
                || "jpg".equals(mimeType)
                || "mp4".equals(mimeType)
                || "3gp".equals(mimeType)
                || "audio".equals(mimeType)
                || "video".equals(mimeType)
                || "ocr".equals(mimeType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns at once; the work runs on the pool and listeners learn the outcome through
     * onInitSuccess or an error with code 100003. A call after a successful init does nothing.
     */
    public void init(final Context context) {
        DebugLog.d(TAG, "init()");
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                DebugLog.d(TAG, "init() begin");
                if (mIsInitFinish) {
                    DebugLog.d(TAG, "init() init finished, do nothing");
                    return;
                }
                if (context == null) {
                    DebugLog.d(TAG, "init() context is null, do nothing");
                    notifyError(100003, "upgrade data fail");
                    return;
                }
                // mContext must be set before refreshTaskList, because the database helpers it
                // uses are obtained with mContext.
                mContext = context;
                //获取数据库云信息，刷新等待列表和失败列表
                refreshTaskList();
                // The flag is set only after the lists are filled, so no add is accepted while the
                // reload is still running.
                mIsInitFinish = true;
                notifyInitSuccess();
                DebugLog.d(TAG, "init() end");
            }
        });
    }

    /**
     * Passes getSnId(), the SIM serial number read from AppConfig, with the listener to
     * RequestCheckCloudStateHelper; the listener receives that helper's result.
     */
    public void checkCloudState(Context context, IActionListener<Integer> listener) {
        DebugLog.d(TAG, "checkCloudState()");
        if (!isLogin()) {
            DebugLog.d(TAG, "checkCloudState() isLogin = false, do nothing");
            notifyErrorListener(listener, 500002
                    , "isLogin = false");
            return;
        }
        RequestCheckCloudStateHelper checkCloudStateRequest = new RequestCheckCloudStateHelper();
        checkCloudStateRequest.sendRequest(context, getSnId(), listener);
    }

    /**
     * Builds the main item for one file and, for audio and OCR, first inserts its sub-items into
     * the database. Returns null when the source file is missing or the main target file cannot be
     * used; addCloudTask then reports insert CloudInfo fail because insertCloudInfo refuses null.
     */
    public CloudInfo createMainCloudInfo(FileInfo fileInfo, String mimeType
            , int uploadRelativePathType) {
        new ArrayList<>();
        String filePath = fileInfo.getFilePath();
        File file = new File(filePath);
        if (!file.exists()) {
            DebugLog.d(TAG, "createMainCloudInfo() file does not exist, path = " + filePath);
            return null;
        }
        // Takes the text before the last dot of the file name. For example, "talk.v2.wav" gives
        // "talk.v2". This base name is reused for the aac, mp4 and other upload files in the same
        // directory.
        String realName = file.getName().substring(0, file.getName().lastIndexOf("."));
        // Looked up once so the main item and all its sub-items share the same address type.
        int uploadAddrType = getExistUploadAddr(fileInfo.getFileId(), fileInfo.getFileName());
        if ("audio".equals(mimeType)) {
            // A file with a translation target language gets its three translation texts;
            // otherwise its transcript json, images, text and role text. A null sub list from a
            // failure there still lets the main item be built, only without sub-tasks.
            List<String> subUploadWaitList = isAudioFromTranslate(fileInfo)
                    ? insertCloudInfoFromTranslate(fileInfo, uploadAddrType, uploadRelativePathType)
                    : insertCloudInfoFromAudioJson(fileInfo, uploadAddrType, uploadRelativePathType);
            // The main audio item points at the .aac beside the source: /d/talk.wav gives
            // /d/talk.aac, which must exist and be non-empty or the add fails.
            String audioName = realName + ".aac";
            CloudInfo mainInfo = createCloudInfo(fileInfo, "aac"
                    , file.getParentFile().getAbsolutePath() + File.separator + audioName
                    , uploadAddrType, uploadRelativePathType, 0);
            if (mainInfo == null) {
                return null;
            }
            if (!ListUtils.isEmpty(subUploadWaitList)) {
                mainInfo.setSubUploadTasks(new e_2().a(subUploadWaitList));
            }
            return mainInfo;
        }
        if ("ocr".equals(mimeType)) {
            DebugLog.d(TAG, "createMainCloudInfo() fileType = " + fileInfo.getFileType());
            // File type 5 uploads the spreadsheet instead of the OCR json and builds no sub-items:
            // /d/scan.ocr_xlsx gives /d/scan.xlsx.
            if (5 == fileInfo.getFileType()) {
                String excelPath = filePath.replace(".ocr_xlsx", ".xlsx");
                DebugLog.d(TAG, "createMainCloudInfo() excelPath = " + excelPath);
                return createCloudInfo(fileInfo, "xlsx", excelPath, uploadAddrType
                        , uploadRelativePathType, 0);
            }
            List<String> subUploadWaitList = insertCloudInfoFromOCRJson(fileInfo, uploadAddrType
                    , uploadRelativePathType);
            // Unlike audio, a failed OCR sub-item step aborts the whole main item.
            if (subUploadWaitList == null) {
                return null;
            }
            CloudInfo mainInfo = createCloudInfo(fileInfo, "ocr", filePath, uploadAddrType
                    , uploadRelativePathType, 0);
            if (mainInfo == null) {
                return null;
            }
            if (!ListUtils.isEmpty(subUploadWaitList)) {
                mainInfo.setSubUploadTasks(new e_2().a(subUploadWaitList));
            }
            return mainInfo;
        }
        if ("video".equals(mimeType)) {
            // Relative path type 5 selects the subtitled copy in the hidden .SrtVideo folder:
            // /d/clip.m4a gives /d/.SrtVideo/clip_with_srt.mp4.
            if (5 == uploadRelativePathType) {
                realName = ".SrtVideo/" + realName + "_with_srt";
                DebugLog.d(TAG, "createCloudInfo srt mp4, realName:" + realName);
            }
            String videoName = realName + ".mp4";
            CloudInfo mainInfo = createCloudInfo(fileInfo, "mp4"
                    , file.getParentFile().getAbsolutePath() + File.separator + videoName
                    , uploadAddrType, uploadRelativePathType, 0);
            if (mainInfo == null) {
                return null;
            }
            return mainInfo;
        }
        // Other types take the sibling file with that extension: /d/talk.wav with txt gives
        // /d/talk.txt.
        String name = realName + "." + mimeType;
        CloudInfo mainInfo = createCloudInfo(fileInfo, mimeType
                , file.getParentFile().getAbsolutePath() + File.separator + name
                , uploadAddrType, uploadRelativePathType, 0);
        if (mainInfo == null) {
            return null;
        }
        return mainInfo;
    }

    /**
     * A non-empty target language marks an audio file whose sub-items come from
     * insertCloudInfoFromTranslate.
     */
    private boolean isAudioFromTranslate(FileInfo fileInfo) {
        if (fileInfo == null) {
            return false;
        }
        return !TextUtils.isEmpty(fileInfo.getAudioTransDestLanguage());
    }

    private void sendUiMessage(int msg) {
        sendUiMessage(msg, null);
    }

    private void sendUiMessage(int msg, Object object0) {
        sendUiMessage(msg, object0, -1);
    }

    private void sendUiMessage(int msg, Object object0, int arg1) {
        sendUiMessage(msg, object0, arg1, -1);
    }

    /**
     * All overloads end here; unused arguments are sent as null and -1. obtainMessage takes a
     * Message from the shared pool with what already set.
     */
    private void sendUiMessage(int msg, Object object0, int arg1, int arg2) {
        Message message = mUiHandler.obtainMessage(msg);
        message.obj = object0;
        message.arg1 = arg1;
        message.arg2 = arg2;
        mUiHandler.sendMessage(message);
    }

    private void notifyInitSuccess() {
        sendUiMessage(MSG_NOTIFY_INIT_SUCCESS);
    }

    /**
     * Items without a mainId produce no progress or status message, since listeners identify items
     * by it.
     */
    private void notifyUploadProgress(CloudInfo info, int uploadProgress) {
        if (info == null || TextUtils.isEmpty(info.getMainId())) {
            return;
        }
        sendUiMessage(MSG_NOTIFY_UPLOAD_PROGRESS
                , new HandleMessage(uploadProgress, info.getMainId(), info.getFileId()));
    }

    private void notifyStatusChange(CloudInfo info) {
        if (info == null || TextUtils.isEmpty(info.getMainId())) {
            return;
        }
        sendUiMessage(MSG_NOTIFY_STATUS_CHANGE
                , new HandleMessage(info.getStatus(), info.getMainId(), info.getFileId()));
    }

    private void notifyError(int errorCode, String errorDes, String mainId, String fileId) {
        sendUiMessage(MSG_NOTIFY_ERROR
                , new HandleMessage(errorCode, errorDes, mainId, fileId));
    }

    private void notifyError(int errorCode, String errorDes) {
        notifyError(errorCode, errorDes, null, null);
    }


    /**
     * A null listener means the caller wants no result, so nothing is posted.
     */
    private void notifyResultListener(IActionListener listener, Object result) {
        if (listener == null) {
            return;
        }
        sendUiMessage(MSG_NOTIFY_COMMON_SUCCESS, new HandleMessage(listener, result));
    }

    private void notifyErrorListener(IActionListener<Integer> listener, int errorCode
            , String error) {
        if (listener == null) {
            return;
        }
        sendUiMessage(MSG_NOTIFY_COMMON_ERROR
                , new HandleMessage(errorCode, error, listener));
    }

    /**
     * Success carries the record ids that were queued; errors go separately through
     * notifyAddError, so one add can produce both callbacks.
     */
    private void notifyAddResult(ICloudAddListener listener, List<String> errorList) {
        if (listener == null) {
            return;
        }
        sendUiMessage(MSG_NOTIFY_ADD_SUCCESS, new HandleMessage(listener, errorList));
    }

    private void notifyAddError(ICloudAddListener listener
            , List<CloudAddErrorInfo> errorList) {
        if (listener == null) {
            return;
        }
        sendUiMessage(MSG_NOTIFY_ADD_ERROR, new HandleMessage(listener, errorList));
    }

    /**
     * The typed add methods all wrap addCloudTask with one repeated mime type per file id and the
     * default relative path type -1.
     */
    public void addAacCloudTask(List<String> fileIds, boolean isStartTask, ICloudAddListener listener) {
        DebugLog.d(TAG, "addAacCloudTask() fileIds = " + fileIds + ", isStart = " + isStartTask);
        addCloudTask(fileIds, createCloudMimeTypes(fileIds, "aac"), isStartTask
                , listener);
    }
    public void addWavCloudTask(List<String> fileIds, boolean isStartTask, ICloudAddListener listener) {
        DebugLog.d(TAG, "addWavCloudTask() fileIds = " + fileIds + ", isStart = " + isStartTask);
        addCloudTask(fileIds, createCloudMimeTypes(fileIds, "wav"), isStartTask
                , listener);
    }


    public void addDocCloudTask(List<String> fileIds, boolean isStartTask
            , ICloudAddListener listener) {
        DebugLog.d(TAG, "addDocCloudTask() fileIds = " + fileIds
                + ", isStart = " + isStartTask);
        addCloudTask(fileIds, createCloudMimeTypes(fileIds, "doc")
                , isStartTask, listener);
    }

    public void addTxtCloudTask(List<String> fileIds, boolean isStartTask
            , ICloudAddListener listener) {
        DebugLog.d(TAG, "addTxtCloudTask() fileIds = " + fileIds
                + ", isStart = " + isStartTask);
        addCloudTask(fileIds, createCloudMimeTypes(fileIds, "txt")
                , isStartTask, listener);
    }


    public void addAudioCloudTask(List<String> fileIds, boolean isStartTask
            , ICloudAddListener listener) {
        DebugLog.d(TAG, "addAacCloudTask() fileIds = " + fileIds + ", isStart = " + isStartTask);
        addCloudTask(fileIds, createCloudMimeTypes(fileIds, "audio")
                , isStartTask, listener);
    }

    public void addVideoCloudTask(List<String> fileIds, boolean isStartTask
            , ICloudAddListener listener) {
        DebugLog.d(TAG, "addAacCloudTask() fileIds = " + fileIds + ", isStart = " + isStartTask);
        addCloudTask(fileIds, createCloudMimeTypes(fileIds, "video")
                , isStartTask, listener);
    }

    public void addOCRCloudTask(List<String> fileIds, boolean isStartTask
            , ICloudAddListener listener) {
        DebugLog.d(TAG, "addAacCloudTask() fileIds = " + fileIds + ", isStart = " + isStartTask);
        addCloudTask(fileIds, createCloudMimeTypes(fileIds, "ocr")
                , isStartTask, listener);
    }

    public void addJpgCloudTask(List<String> fileIds, boolean isStartTask
            , ICloudAddListener listener) {
        DebugLog.d(TAG, "addJpgCloudTask() fileIds = " + fileIds + ", isStart = " + isStartTask);
        addCloudTask(fileIds, createCloudMimeTypes(fileIds, "jpg")
                , isStartTask, listener);
    }

    public void addMp4CloudTask(List<String> fileIds, boolean isStartTask
            , ICloudAddListener listener) {
        DebugLog.d(TAG, "addMp4CloudTask() fileIds = " + fileIds + ", isStart = " + isStartTask);
        addCloudTask(fileIds, createCloudMimeTypes(fileIds, "mp4")
                , isStartTask, listener);
    }

    public void addListener(ICloudListener listener) {
        if (mUiHandler != null) {
            mUiHandler.addListener(listener);
        }
    }

    public void removeListener(ICloudListener listener) {
        if (mUiHandler != null) {
            mUiHandler.removeListener(listener);
        }
    }

    /**
     * Repeats mimeType once per id: three ids with aac give [aac, aac, aac]. Returns null for
     * empty input, which addCloudTask reports as error 200001.
     */
    private List<String> createCloudMimeTypes(List<String> fileIds, String mimeType) {
        if (ListUtils.isEmpty(fileIds) || TextUtils.isEmpty(mimeType)) {
            return null;
        }
        List<String> mimeTypes = new ArrayList<>();
        for (int i = 0; i < fileIds.size(); i++) {
            mimeTypes.add(mimeType);
        }
        return mimeTypes;
    }

    /**
     * Uses -1, which createCloudInfo treats as no relative path type, leaving cloudExtra1 unset.
     */
    public void addCloudTask(List<String> fileIds, List<String> mimeTypes
            , boolean isStartTask, ICloudAddListener listener) {
        addCloudTask(fileIds, mimeTypes, isStartTask, listener, -1);
    }

    /**
     * Work runs on the pool; per-file results are collected and reported after the loop, the
     * queued list first, then the errors. The whole-call checks run in order: empty input
     * (200001), init not finished (100001), then login (200004).
     */
    public void addCloudTask(final List<String> fileIds, final List<String> mimeTypes
            , final boolean isStartTask, final ICloudAddListener listener, final int uploadType) {
        DebugLog.d(TAG, "addCloudTask() fileIds = " + fileIds
                + "mimeTypes = " + mimeTypes
                + ", isStart = " + isStartTask);
        ThreadPoolManager.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                DebugLog.d(TAG, "addCloudTask() run");
                List<String> addRecordIdList = new ArrayList<>();
                List<CloudAddErrorInfo> errorList = new ArrayList<>();
                if (ListUtils.isEmpty(fileIds) || ListUtils.isEmpty(mimeTypes)) {
                    DebugLog.d(TAG, "addCloudTask() fileIds or mimeTypes is null, do nothing");
                    errorList.add(new CloudAddErrorInfo(200001
                            , "fileIds or mimeTypes is null", null));
                    notifyAddError(listener, errorList);
                    return;
                }
                if (!isInitFinish()) {
                    DebugLog.d(TAG, "addCloudTask() isInitFinish = false, do nothing");
                    errorList.add(new CloudAddErrorInfo(100001
                            , "initializing, do nothing", null));
                    notifyAddError(listener, errorList);
                    return;
                }
                if (!isLogin()) {
                    DebugLog.d(TAG, "addCloudTask() isLogin = false, do nothing");
                    errorList.add(new CloudAddErrorInfo(200004
                            , "isLogin = false", null));
                    notifyAddError(listener, errorList);
                    return;
                }
                String recordId, mimeType;
                for (int i = 0; i < fileIds.size(); i++) {
                    recordId = fileIds.get(i);
                    // Mime types are paired with ids by index; a shorter mimeTypes list leaves
                    // later files with null, which checkMimeType rejects.
                    if (i < mimeTypes.size()) {
                        mimeType = mimeTypes.get(i);
                    } else {
                        mimeType = null;
                    }
                    // Empty ids are skipped without an error entry.
                    if (TextUtils.isEmpty(recordId)) {
                        continue;
                    }
                    FileInfo fileInfo = queryFileInfo(recordId);
                    if (fileInfo == null || TextUtils.isEmpty(fileInfo.getFileId())) {
                        DebugLog.d(TAG, "addCloudTask() fileInfo is null || fileId is null"
                                + ", do nothing");
                        errorList.add(new CloudAddErrorInfo(200001
                                , "recordInfo is null", recordId));
                        continue;
                    }
                    if (!checkMimeType(mimeType)) {
                        DebugLog.d(TAG, "addCloudTask() mimeType error, do nothing");
                        errorList.add(new CloudAddErrorInfo(200001
                                , "mimeType error", recordId));
                        continue;
                    }
                    if (getIsTaskUploading(fileInfo.getFileId(), fileInfo.getFileName())) {
                        DebugLog.d(TAG, "addCloudTask() task exist, do nothing");
                        errorList.add(new CloudAddErrorInfo(200003
                                , "task exist", recordId));
                        continue;
                    }
                    CloudInfo mainInfo = createMainCloudInfo(fileInfo, mimeType, uploadType);
                    // The main row is written to the database before the wait-list checks below;
                    // the sub-item rows were already written inside createMainCloudInfo.
                    boolean isSuccess = insertCloudInfo(mainInfo);
                    DebugLog.d(TAG, "addCloudTask() insertCloudInfo isSuccess = " + isSuccess);
                    if (!isSuccess) {
                        errorList.add(new CloudAddErrorInfo(200001
                                , "insert CloudInfo fail", recordId));
                        continue;
                    }
                    if (mUploadWaitList.contains(mainInfo)) {
                        DebugLog.d(TAG, "addCloudTask() task exist, do nothing");
                        errorList.add(new CloudAddErrorInfo(200003
                                , "task exist", recordId));
                        continue;
                    }
                    // A file that failed before is dropped from the fail list so it is not held in
                    // both lists.
                    if (mUploadFailList.contains(mainInfo)) {
                        removeUploadFailList(mainInfo);
                    }
                    addUploadWaitList(mainInfo);
                    notifyStatusChange(mainInfo);
                    addRecordIdList.add(recordId);
                }
                if (!addRecordIdList.isEmpty()) {
                    notifyAddResult(listener, addRecordIdList);
                }
                if (!errorList.isEmpty()) {
                    notifyAddError(listener, errorList);
                }
                // Starting with isHandle false only drains the wait list; failed items stay where
                // they are.
                if (isStartTask) {
                    startAllTask(false);
                }
            }
        });
    }

    /**
     * Appends to the tail, so new items upload after those already waiting.
     */
    public void addUploadWaitList(CloudInfo info) {
        if (info == null) {
            return;
        }
        mUploadWaitList.add(info);
    }

    public void removeUploadWaitList(CloudInfo info) {
        if (info == null) {
            return;
        }
        mUploadWaitList.remove(info);
    }

    public void removeUploadFailList(CloudInfo info) {
        if (info == null) {
            return;
        }
        mUploadFailList.remove(info);
    }

    /**
     * Runs on the pool: stops a running chain without moving items, empties both lists, then
     * deletes every row of the current user. The listener gets 0 on success or error 999999
     * otherwise.
     */
    public void clearAllTask(final IActionListener<Integer> listener) {
        DebugLog.d(TAG, "clearAllTask()");
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                if (isWorking()) {
                    stopAllTaskReal(false);
                }
                mUploadWaitList.clear();
                mUploadFailList.clear();
                CloudDbHelper dbHelper = CloudDbHelper.getInstance(mContext);
                if (dbHelper.deleteAllCloudInfo(getUserid())) {
                    notifyResultListener(listener, 0);
                } else {
                    notifyErrorListener(listener, 999999, "clear fail");
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike most public methods. Looks up the main row by fileId for
     * this user and source, drops that item from both lists and deletes its row, returning the
     * delete result; false when the id is empty or no row exists.
     */
    public boolean deleteTask(String fileId) {
        DebugLog.d(TAG, "deleteTask() recordIds = " + fileId);
        if (StringUtil.isEmpty(fileId)) {
            DebugLog.d(TAG, "deleteTask() recordIds is null, do nothing");
            return false;
        }

        boolean isNeedReStart = false;
        //完成后删除数据库
        CloudDbHelper cloudDbHelper =
                CloudDbHelper.getInstance(BaseApplication.getInstance());
        CloudInfo deleteInfo = cloudDbHelper.queryMainCloudInfo(fileId, getUserid(), getCloudSource());
        if (deleteInfo == null) {
            DebugLog.d(TAG, "deleteTask() deleteInfo is null, do nothing");
            return false;
        }
        String mainId = deleteInfo.getMainId();
        CloudInfo uploadingInfo = getUploadWaitInfo(mainId);
        if (uploadingInfo != null) {
            //删除正在上传的task
            DebugLog.d(TAG, "deleteTask() deleteInfo's status:" + uploadingInfo.getStatus());
            // If the item is the one uploading, the whole chain is stopped, with items keeping
            // their place and status 3, and restarted after the delete so the next item takes
            // over.
            if (1 == uploadingInfo.getStatus()) {
                isNeedReStart = true;
                stopAllTaskReal(false);
            }
            removeUploadWaitList(uploadingInfo);
        }

        // A second wait-list lookup removes any entry still found with this mainId.
        CloudInfo waitInfo = getUploadWaitInfo(mainId);
        if (waitInfo != null) {
            removeUploadWaitList(waitInfo);
        }

        CloudInfo failInfo = getUploadFailInfo(mainId);
        if (failInfo != null) {
            removeUploadFailList(failInfo);
        }
        boolean isSuccess = CloudDbHelper.getInstance(BaseApplication.getInstance())
                .deleteMainCloudInfo(mainId, getUserid());
        DebugLog.d(TAG, "deleteTask() DbHelper deleteOrderInfo, isSuccess = " + isSuccess);
        DebugLog.d(TAG, "deleteTask() isNeedReStart:" + isNeedReStart);

        //删除之后，重新起一次任务
        if (isNeedReStart) {
            // Resetting the start time lets this restart pass the one-second guard in
            // startAllTask.
            mTaskStartTime = 0;
            startAllTask(false);
        }

        return isSuccess;
    }

    /**
     * Runs on the pool. Renames the base name, keeping the extension, in the cached item and in
     * every unfinished database row of the file: with cloudName talk.aac and newName memo, talk is
     * replaced by memo in both name and path.
     */
    public void renameTask(final String fileId, final String newName) {
        DebugLog.d(TAG, "renameTask() fileId = " + fileId + ", newName = " + newName);
        if (TextUtils.isEmpty(fileId)) {
            DebugLog.d(TAG, "renameTask() fileId is null, do nothing");
            return;
        }
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                DebugLog.d(TAG, "renameTask() run");
                CloudInfo cacheInfo = getUploadWaitInfoByFileId(fileId);
                if (cacheInfo == null) {
                    cacheInfo = getUploadFailInfoByFileId(fileId);
                }
                String oldName = null;
                // The cached item is searched in the wait list first, then the fail list; its old
                // name then also drives the database update.
                if (cacheInfo != null) {
                    oldName = getNameNotSuffix(cacheInfo.getCloudName());
                    cacheInfo.setCloudName(replaceString(cacheInfo.getCloudName(), oldName, newName));
                    cacheInfo.setCloudPath(replaceString(cacheInfo.getCloudPath(), oldName, newName));
                    DebugLog.d(TAG, "renameTask() update cache, oldName = " + oldName);
                }
                List<CloudInfo> cloudInfoList = CloudDbHelper.getInstance(BaseApplication.getInstance())
                        .queryCloudInfoByFileId(fileId);
                if (ListUtils.isEmpty(cloudInfoList)) {
                    DebugLog.d(TAG, "renameTask() cloudInfoList is null, do not update DB");
                    return;
                }
                // Without a cached item, the old name comes from the first row that is a main item
                // (uploadType 0) and not finished (status 7).
                if (TextUtils.isEmpty(oldName)) {
                    //取第一个未上传完成的主任务的名称
                    for (CloudInfo info : cloudInfoList) {
                        if (info == null || 7 == info.getStatus() || info.getUploadType() != 0) {
                            continue;
                        }
                        oldName = getNameNotSuffix(info.getCloudName());
                        DebugLog.d(TAG, "renameTask() query DB, oldName = " + oldName);
                        break;
                    }
                }
                if (TextUtils.isEmpty(oldName)) {
                    DebugLog.d(TAG, "renameTask() oldName is null, do not update DB");
                    return;
                }
                // Finished rows keep their names; a name or path without the old name stays
                // unchanged because replaceString returns it as is.
                for (CloudInfo info : cloudInfoList) {
                    if (info != null && 7 != info.getStatus()) {
                        String cloudName = replaceString(info.getCloudName(), oldName, newName);
                        String cloudPath = replaceString(info.getCloudPath(), oldName, newName);
                        CloudDbHelper.getInstance(BaseApplication.getInstance())
                                .updateCloudNameAndFilePath(info.getMainId(), cloudName, cloudPath);
                    }
                }
            }
        });
    }

    /**
     * isHandle true also requeues every failed item with status 0 before the chain starts; false
     * starts only what is waiting. Rejections go to listeners as errors: 300001 within one second
     * of the last start, 300003 with nothing to run, 300004 when a chain is already running.
     */
    public void startAllTask(final boolean isHandle) {
        DebugLog.d(TAG, "startAllTask() isHand = " + isHandle);
        long currentTime = System.currentTimeMillis();
        // A start at 10,000 ms followed by one at 10,400 ms is rejected, since 400 < 1000. The
        // time is stored before the later checks, so even a start rejected for having no task
        // restarts the window.
        if (Math.abs(currentTime - mTaskStartTime) < 1 * 1000) {
            DebugLog.d(TAG, "startAllTask() too fast, do nothing");
            notifyError(300001, "start task too fast");
            return;
        }
        mTaskStartTime = currentTime;
        if (!isLogin()) {
            DebugLog.d(TAG, "startAllTask() isLogin = false, do nothing");
            notifyError(300002, "isLogin = false");
            return;
        }
        if (ListUtils.isEmpty(mUploadWaitList)) {
            DebugLog.d(TAG, "startAllTask() uploadWaitList is null, check uploadFailOrderList");
            // An empty wait list is allowed only for a start by hand that has failed items to
            // requeue.
            if (!isHandle || ListUtils.isEmpty(mUploadFailList)) {
                DebugLog.d(TAG, "startAllTask() isHand = false || uploadFailList is null, do nothing");
                notifyError(300003, "not task");
                return;
            }
        }
        // Checking and setting the flag under one lock keeps two starts from running two chains at
        // once; the requeue and the first upload then run on the pool.
        synchronized (this) {
            if (isWorking()) {
                DebugLog.d(TAG, "startAllTask() isWorking = true, do nothing");
                notifyError(300004, "is working");
                return;
            }
            setWorking(true);
        }
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                DebugLog.d(TAG, "startAllTask() run");
                if (isHandle) {
                    //手动处理
                    for (CloudInfo info : mUploadFailList) {
                        DebugLog.d(TAG, "startAllTask() run handle, info's main id:" + info.getMainId());
                        updateCloudStatus(info, 0);
                        changeUploadFailToUploadWait(info);
                    }
                }
                startNextTask();
            }
        });
    }

    /**
     * 指定单个任务执行
     *
     * @param mainId
     */
    public void startTask(final String mainId) {
        // Runs one failed item by mainId: it moves to the wait list with status 0, and if no chain
        // is running one is started with the guard time reset. An item already waiting, or not in
        // the fail list, is left alone. Errors 300005 and 300001 cover an empty id and a repeat
        // within one second.
        DebugLog.d(TAG, "startTask() mainId = " + mainId);
        if (TextUtils.isEmpty(mainId)) {
            DebugLog.d(TAG, "startTask() mainId is null, do nothing");
            notifyError(300005, "mainId is null");
            return;
        }

        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - mTaskStartTime) < 1 * 1000) {
            DebugLog.d(TAG, "startTask() too fast, do nothing");
            notifyError(300001, "start task too fast");
            return;
        }
        mTaskStartTime = currentTime;
        if (!isLogin()) {
            DebugLog.d(TAG, "startTask() isLogin = false, do nothing");
            notifyError(300002, "isLogin = false");
            return;
        }
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                DebugLog.d(TAG, "startTask() run, mainId = " + mainId);
                CloudInfo uploadingInfo = getUploadWaitInfo(mainId);
                if (uploadingInfo != null) {
                    DebugLog.d(TAG, "startTask() task waiting, do nothing");
                    return;
                }
                CloudInfo failInfo = getUploadFailInfo(mainId);
                if (failInfo == null) {
                    DebugLog.d(TAG, "startTask() task does not exist, do nothing");
                    return;
                }
                updateCloudStatus(failInfo, 0);
                changeUploadFailToUploadWait(failInfo);
                // A running chain reaches the requeued item when it gets to the tail of the wait
                // list, so no new start is needed.
                if (isWorking()) {
                    DebugLog.d(TAG, "startTask() is working, does not need start");
                    return;
                }
                mTaskStartTime = 0;
                startAllTask(false);
            }
        });
    }

    /**
     * The core of the chain, called from starts and after each upload ends. It does nothing once
     * the working flag is cleared, and on an empty wait list it clears the flag and tells the task
     * status listener. Every path that ends an upload must take that item off the wait list first,
     * or the same head would be uploaded again.
     */
    private void startNextTask() {
        DebugLog.d(TAG, "startNextTask()");
        if (!isWorking()) {
            DebugLog.d(TAG, "startNextTask() isWorking = false, do nothing");
            return ;
        }
        if (ListUtils.isEmpty(mUploadWaitList)) {
            DebugLog.d(TAG, "startNextTask() not task, do nothing");
            setWorking(false);
            notifyTaskStatusFinish();
            return ;
        }
        CloudInfo info = mUploadWaitList.get(0);
        startTaskReal(info);
    }

    /**
     * The start notice is sent for every item, not once per chain. Status 1 is stored before the
     * upload is handed off, so stop calls can tell which item is uploading.
     */
    private void startTaskReal(CloudInfo cloudInfo) {
        DebugLog.d(TAG, "startTaskReal() cloudInfo = " + cloudInfo);
        notifyTaskStatusStart();
        updateCloudStatus(cloudInfo, 1);
        uploadFile(cloudInfo);
    }

    /**
     * Guarded like starts but with its own timer; a repeat within one second is reported as
     * 300011.
     */
    public void stopAllTask(final boolean isHand) {
        DebugLog.d(TAG, "stopAllTask() isHand = " + isHand);

        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - mTaskStopTime) < 1 * 1000) {
            DebugLog.d(TAG, "stopAllTask() too fast, do nothing");
            notifyError(300011, "stop task too fast");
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

    /**
     * Runs on the calling thread. The flag is cleared first so callbacks from the cancelled upload
     * cannot start the next item. Not by hand, items keep their place with status 3 and reload as
     * waiting; by hand they move to the fail list with status 2. Removing while looping works
     * because the copy-on-write list iterates a snapshot.
     */
    public void stopAllTaskReal(boolean isHand) {
        DebugLog.d(TAG, "stopAllTaskReal() isHand = " + isHand);
        if (!isWorking()) {
            DebugLog.d(TAG, "stopAllTaskReal() isWorking = false, do nothing");
            return;
        }
        setWorking(false);

        if (mUploadWaitList.isEmpty()) {
            DebugLog.d(TAG, "stopAllTaskReal() mUploadWaitOrderList is null, do nothing");
            return;
        }

        for (CloudInfo info : mUploadWaitList) {
            if (info == null) {
                continue;
            }
            if (1 == info.getStatus()) {
                DebugLog.d(TAG, "stopAllTaskReal() stop uploading task, cloudName = "
                        + info.getCloudName());
                UploadManager.getInstance().stopUploadTask(info.getMainId());
            }
            int status = 3;
            if (isHand) {
                status = 2;
                changeUploadWaitToUploadFail(info);
            }
            updateCloudStatus(info, status);
        }
        DebugLog.d(TAG, "stopAllTaskReal() end");
    }

    /**
     * Stops one waiting item by mainId and moves it to the fail list with status 2. If it was the
     * uploading item the chain moves on to the next head; if the wait list is now empty the
     * working flag is cleared.
     */
    public void stopTask(final String mainId) {
        DebugLog.d(TAG, "stopTask() mainId = " + mainId);
        if (TextUtils.isEmpty(mainId)) {
            DebugLog.d(TAG, "stopTask() mainId is null, do nothing");
            notifyError(300012, "mainId is null");
            return;
        }

        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - mTaskStopTime) < 1 * 1000) {
            DebugLog.d(TAG, "stopTask() too fast, do nothing");
            notifyError(300011, "stop task too fast");
            return;
        }
        mTaskStopTime = currentTime;

        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                DebugLog.d(TAG, "stopTask() run, mainId = " + mainId);
                // An item already in the fail list needs no stop.
                CloudInfo waitCloudInfo = getUploadFailInfo(mainId);
                if (waitCloudInfo != null) {
                    DebugLog.d(TAG, "stopTask() task does not wait, do nothing");
                    return ;
                }

                CloudInfo cloudInfo = getUploadWaitInfo(mainId);
                if (cloudInfo == null) {
                    DebugLog.d(TAG, "stopTask() task does not exist, do nothing");
                    return ;
                }

                boolean isNeedStartNextTask = false;
                if (1 == cloudInfo.getStatus()) {
                    //取消正在上传的task
                    //still need to start a new task
                    isNeedStartNextTask = true;
                    DebugLog.d(TAG, "stopTask() stop uploading task, cloudName = "
                            + cloudInfo.getCloudName());
                    UploadManager.getInstance().stopUploadTask(cloudInfo.getMainId());
                }
                updateCloudStatus(cloudInfo, 2);
                changeUploadWaitToUploadFail(cloudInfo);
                if (ListUtils.isEmpty(mUploadWaitList)) {
                    DebugLog.d(TAG, "stopTask() setWorking = false");
                    setWorking(false);
                } else if (isNeedStartNextTask) {
                    DebugLog.d(TAG, "stopTask() isNeedStartNextTask = true, startNextTask");
                    startNextTask();
                }
            }
        });
    }

    //重置网络状态，把没有联网上传失败的任务以及网络中断时没有完成上传的任务重置
    public void resetNetFailTask() {
        // Runs on the caller's thread and starts nothing: items with status 4 or 5 go back to
        // waiting with status 0, while 2 and 6 stay failed. A startAllTask call is needed
        // afterwards to run them.
        DebugLog.d(TAG, "resetNetFailTask()");
        for (CloudInfo info : mUploadFailList) {
            if (info != null
                    && (info.getStatus() == 5
                    || info.getStatus() == 4)) {
                DebugLog.d(TAG, "resetNetFailTask() name = " + info.getCloudName());
                updateCloudStatus(info, 0);
                changeUploadFailToUploadWait(info);
            }
        }
    }

    /**
     * Stops without moving items, then reloads both lists for the user id getUserid now returns,
     * replacing the previous user's items.
     */
    public void accountSwitch() {
        DebugLog.d(TAG, "accountSwitch()");
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                //1.停止当前任务
                stopAllTaskReal(false);
                //2.刷新列表
                refreshTaskList();
            }
        });
    }

    public int getWaitListSize() {
        return mUploadWaitList.size();
    }

    public void setTaskListStatusListener(ITaskStatusListener listener) {
        mTaskStatusListener = new WeakReference<>(listener);
    }

    private void notifyTaskStatusStart() {
        ITaskStatusListener listener = null != mTaskStatusListener ? mTaskStatusListener.get() : null;
        if (null != listener) {
            listener.onTaskStart();
        }
    }

    private void notifyTaskStatusFinish() {
        ITaskStatusListener listener = null != mTaskStatusListener ? mTaskStatusListener.get() : null;
        if (null != listener) {
            listener.onTaskFinish();
        }
    }

    /**
     * True only when nothing waits and nothing failed; completed items are in neither list.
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

    private void setWorking(boolean isWorking) {
        mIsWorking = isWorking;
    }

    /**
     * Read on each call, so a user change is seen by the next query or new item.
     */
    public String getUserid() {
        return JZHelp.getInstance().getUserId();
    }


    private String getSnId() {
        return AppConfig.getInstance().getSimSerialNumber();
    }

    /**
     * Reloads both lists from the database, replacing what is held: statuses 0, 1 and 3 become
     * waiting, ordered by sortNeedUploadList, and 2, 4, 5 and 6 become failed. With an empty user
     * id both queries return null and the lists stay empty.
     */
    private void refreshTaskList() {
        DebugLog.d(TAG, "refreshTaskList()");
        mUploadWaitList.clear();
        mUploadFailList.clear();

        String userId = getUserid();
        List<CloudInfo> waitUploadList = queryWaitUploadList(userId, getCloudSource());
        if (!ListUtils.isEmpty(waitUploadList)) {
            sortNeedUploadList(waitUploadList);
            mUploadWaitList.addAll(waitUploadList);
            for (CloudInfo info : waitUploadList) {
                DebugLog.d(TAG, "refreshTaskList() waitUploadList = "
                        + info.getCloudName() + ", listStatus = "
                        + info.getStatus());
            }
        }

        List<CloudInfo> failUploadList = queryFailUploadList(userId, getCloudSource());
        if (!ListUtils.isEmpty(failUploadList)) {
            mUploadFailList.addAll(failUploadList);
            for (CloudInfo info : failUploadList) {
                DebugLog.d(TAG, "refreshTaskList() failUploadList = "
                        + info.getCloudName());
            }
        }
    }

    /**
     * Delivers every row for this user and source to the listener on the handler thread, ordered
     * by sortAllCloudInfoList; it reads through mContext, so init must have run.
     */
    public void queryAllCloudInfoList(final IActionListener<List<CloudInfo>> listener) {
        DebugLog.d(TAG, "queryAllCloudInfoList()");
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                CloudDbHelper dbHelper = CloudDbHelper.getInstance(mContext);
                String userId = getUserid();
                List<CloudInfo> list = dbHelper.queryAllCloudInfoList(userId
                        , getCloudSource(), 0);
                sortAllCloudInfoList(list);
                notifyResultListener(listener, list);
            }
        });
    }

    /**
     * Reads the database on the caller's thread, not the in-memory lists.
     */
    public CloudInfo queryCloudInfo(String fileId) {
        DebugLog.d(TAG, "queryCloudInfo() fileId = " + fileId);
        CloudDbHelper dbHelper = CloudDbHelper.getInstance(mContext);
        String userId = getUserid();
        return dbHelper.queryMainCloudInfo(fileId, userId, getCloudSource());
    }

    /**
     * Unlike queryCloudInfo, this lookup is not filtered by source.
     */
    public CloudInfo queryCloudInfoByMainId(String mainId) {
        DebugLog.d(TAG, "queryCloudInfo() maidId = " + mainId);
        CloudDbHelper dbHelper = CloudDbHelper.getInstance(mContext);
        String userId = getUserid();
        return dbHelper.queryCloudInfoByMainId(mainId, userId);
    }

    /**
     * Rows with status 0, 1 or 3 form the wait list; null for an empty user id.
     */
    private List<CloudInfo> queryWaitUploadList(String userId, int cloudSource) {
        DebugLog.d(TAG, "queryWaitUploadList() userId = " + userId);
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        CloudDbHelper dbHelper = CloudDbHelper.getInstance(mContext);
        return dbHelper.queryCloudInfoListByStatus(userId, cloudSource, 0
                , String.valueOf(0)
                , String.valueOf(1)
                , String.valueOf(3));
    }

    /**
     * Rows with status 2, 4, 5 or 6 form the fail list; null for an empty user id.
     */
    private List<CloudInfo> queryFailUploadList(String userId, int cloudSource) {
        DebugLog.d(TAG, "queryFailUploadList() userId = " + userId);
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        CloudDbHelper dbHelper = CloudDbHelper.getInstance(mContext);
        return dbHelper.queryCloudInfoListByStatus(userId, cloudSource, 0
                , String.valueOf(2)
                , String.valueOf(4)
                , String.valueOf(5)
                , String.valueOf(6));
    }



    /**
     * Starts the upload of one item, or records why it cannot and moves the chain on. No network
     * gives status 5 and the fail list; a missing record or file gives status 4, error 400002 and
     * removal from the wait list only. Otherwise the task is handed to UploadManager, whose
     * callbacks continue the chain.
     */
    private void uploadFile(CloudInfo cloudInfo) {
        DebugLog.d(TAG, "uploadFile() cloudInfo = " + cloudInfo);
        if (cloudInfo == null) {
            DebugLog.d(TAG, "uploadFile() cloudInfo is null, start next task");
            removeUploadWaitList(cloudInfo);
            startNextTask();
            return;
        }
        if (!NetWorkUtil.isNetWorking()) {
            DebugLog.d(TAG, "uploadFile() is not net working, start next task");
            updateCloudStatus(cloudInfo, 5);
            changeUploadWaitToUploadFail(cloudInfo);
            startNextTask();
            return;
        }
        FileInfo recordInfo = queryFileInfo(cloudInfo.getFileId());
        if (recordInfo == null) {
            DebugLog.d(TAG, "uploadFile() recordInfo is null, do nothing");
            updateCloudStatus(cloudInfo, 4);
            removeUploadWaitList(cloudInfo);
            notifyError(400002
                    , "recordInfo is null", cloudInfo.getMainId(), cloudInfo.getFileId());
            startNextTask();
            return;
        }
        // The uploaded path is rebuilt from the record's own path and this item's mime type rather
        // than read from the item's stored path.
        String filePath = recordInfo.getFilePath();
        String mimeType = cloudInfo.getMimeType();
        // cloudExtra1 holds the relative path type set in createCloudInfo, where 5 means the
        // subtitled video: /d/clip.m4a with mp4 is tried as /d/clip_with_srt.mp4 and then as
        // /d/.SrtVideo/clip_with_srt.mp4, the path createMainCloudInfo built.
        if ("5".equals(cloudInfo.getCloudExtra1())) {
            DebugLog.d(TAG,"find video file with srt start");
            //check if there is a video file with srt in same dir
            filePath = filePath.substring(0, filePath.lastIndexOf("."));
            filePath += "_with_srt." + mimeType;
            boolean isExit = new File(filePath).exists();
            DebugLog.d(TAG,"find video file with srt, filepath(without .SrtVideo):" + filePath + ", is exists:" + isExit);
            if (!isExit) {//check if there is a video file with srt in .SrtVideo dir
                String srtVideoName = new File(filePath).getName();
                srtVideoName = srtVideoName.substring(0,srtVideoName.lastIndexOf("."));
                filePath = filePath.substring(0,filePath.lastIndexOf("/")+1) + ".SrtVideo/" + srtVideoName + "." + mimeType;
                DebugLog.d(TAG,"find video file with srt, filepath(with .SrtVideo):" + filePath + ", is exists:" + new File(filePath).exists());
            }
        } else {
            // Any other item swaps the extension: /d/talk.wav with aac gives /d/talk.aac.
            filePath = filePath.substring(0, filePath.lastIndexOf("."));
            filePath += "." + mimeType;
        }

        DebugLog.d(TAG, "uploadFile() filePath = " + filePath);
        if (!TransferUtils.checkFile(filePath)) {
            DebugLog.d(TAG, "uploadFile() file does not exist, do nothing");
            updateCloudStatus(cloudInfo, 4);
            removeUploadWaitList(cloudInfo);
            notifyError(400002
                    , "file does not exist", cloudInfo.getMainId(), cloudInfo.getFileId());
            startNextTask();
            return;
        }
        // The record's duration goes with the task, and mUploadListener receives all of its
        // callbacks.
        CloudUploadTask task = new CloudUploadTask(filePath
                , recordInfo.getDuration(), cloudInfo, recordInfo, mUploadListener);
        UploadManager.getInstance().addUploadTask(task);
    }

    /**
     * Reads the transfer order row of the current user and copies its fields into a new FileInfo;
     * null when no row exists. Fields not copied here keep FileInfo's defaults.
     */
    private FileInfo queryFileInfo(String fileId) {
        TransferDbHelper transferDbHelper
                = TransferDbHelper.getInstance(mContext);
        TransferOrderInfo transferOrderInfo =
                transferDbHelper.queryOrderInfo(fileId, JZHelp.getInstance().getUserId());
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
     * Linear search by mainId, returning the first match, or null for an empty id or list. The
     * fail-list and fileId lookups below work the same way.
     */
    public CloudInfo getUploadWaitInfo(String mainId) {
        if (TextUtils.isEmpty(mainId)) {
            return null;
        }
        if (mUploadWaitList.isEmpty()) {
            return null;
        }
        for (CloudInfo info : mUploadWaitList) {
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
        for (CloudInfo info : mUploadWaitList) {
            if (info == null) {
                continue;
            }
            if (fileId.equals(info.getFileId())) {
                return info;
            }
        }
        return null;
    }

    public CloudInfo getUploadFailInfo(String mainId) {
        if (TextUtils.isEmpty(mainId)) {
            return null;
        }
        if (mUploadFailList.isEmpty()) {
            return null;
        }
        for (CloudInfo info : mUploadFailList) {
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
        for (CloudInfo info : mUploadFailList) {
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
     * Orders the full list by weight, highest first: status 1, then 0, then 2 and 3, then 4 to 6,
     * then 7. Collections.sort is stable, so items of equal weight keep their database order.
     */
    private void sortAllCloudInfoList(List<CloudInfo> cloudInfoList) {
        DebugLog.d(TAG, "sortAllCloudInfoList()");
        if (ListUtils.isEmpty(cloudInfoList)) {
            return ;
        }
        if (mAllSortStatusMap.isEmpty()) {
            //数值越大越靠前
            mAllSortStatusMap.put(1, 5);
            mAllSortStatusMap.put(0, 4);
            mAllSortStatusMap.put(2, 3);
            mAllSortStatusMap.put(3, 3);
            mAllSortStatusMap.put(4, 2);
            mAllSortStatusMap.put(5, 2);
            mAllSortStatusMap.put(6, 2);
            mAllSortStatusMap.put(7, 1);
        }
        Collections.sort(cloudInfoList, new Comparator<CloudInfo>() {
            @Override
            public int compare(CloudInfo o1, CloudInfo o2) {
                int status1 = o1.getStatus();
                int status2 = o2.getStatus();
                Integer int1 = mAllSortStatusMap.get(status1);
                Integer int2 = mAllSortStatusMap.get(status2);
                if (int1 == null || int2 == null) {
                    return 0;
                }
                return int2 - int1;
            }
        });
    }

    /**
     * Orders the loaded wait list by ascending weight: status 3 (weight 1) first, then 0 (weight
     * 2), then 1 (weight 3). Equal weights keep database order.
     */
    private void sortNeedUploadList(List<CloudInfo> cloudInfoList) {
        DebugLog.d(TAG, "sortNeedUploadList()");
        if (ListUtils.isEmpty(cloudInfoList)) {
            return ;
        }
        if (mSortStatusMap.isEmpty()) {
            //1表示最靠前
            mSortStatusMap.put(1, 3);
            mSortStatusMap.put(0, 2);
            mSortStatusMap.put(3, 1);
        }
        Collections.sort(cloudInfoList, new Comparator<CloudInfo>() {
            @Override
            public int compare(CloudInfo o1, CloudInfo o2) {
                int status1 = o1.getStatus();
                int status2 = o2.getStatus();
                Integer int1 = mSortStatusMap.get(status1);
                Integer int2 = mSortStatusMap.get(status2);
                if (int1 == null || int2 == null) {
                    return 0;
                }
                return int1 - int2;
            }
        });
    }


    /**
     * Null is refused, so a failed build counts as a failed insert.
     */
    public boolean insertCloudInfo(CloudInfo info) {
        DebugLog.d(TAG, "insertCloudInfo() info = " + info);
        if (info == null) {
            return false;
        }
        CloudDbHelper cloudDbHelper = CloudDbHelper.getInstance(mContext);
        return cloudDbHelper.insertCloudInfo(info);
    }

    /**
     * Sets the status in memory, posts a status change, then writes it to the database; the return
     * is the database result only, and the notice is posted even if that write fails.
     */
    private boolean updateCloudStatus(CloudInfo cloudInfo, int status) {
        DebugLog.d(TAG, "updateCloudStatus() status = " + status + ", info = " + cloudInfo);
        if (cloudInfo == null) {
            return false;
        }
        cloudInfo.setStatus(status);
        notifyStatusChange(cloudInfo);
        CloudDbHelper cloudDbHelper = CloudDbHelper.getInstance(mContext);
        return cloudDbHelper.updateCloudStatus(
                cloudInfo.getMainId(), cloudInfo.getUserId(), status);
    }

    /**
     * Progress is written without a notice; onUploadProgress posts that separately.
     */
    private boolean updateUploadProgress(CloudInfo info, int uploadProgress) {
        DebugLog.d(TAG, "updateUploadProgress() progress = " + uploadProgress
                + ", info = " + info);
        if (info == null) {
            return false;
        }
        info.setUploadProgress(uploadProgress);
        CloudDbHelper cloudDbHelper = CloudDbHelper.getInstance(mContext);
        return cloudDbHelper.updateUploadProgress(
                info.getMainId(), info.getUserId(), uploadProgress);
    }

    /**
     * Remove comes before add, so the item is never in both lists; it joins the tail of the fail
     * list.
     */
    private void changeUploadWaitToUploadFail(CloudInfo info) {
        DebugLog.d(TAG, "changeUploadWaitToUploadFail() info = " + info);
        if (info == null) {
            return;
        }
        mUploadWaitList.remove(info);
        mUploadFailList.add(info);
    }

    /**
     * Requeued items join the tail of the wait list, behind those already waiting.
     */
    private void changeUploadFailToUploadWait(CloudInfo info) {
        DebugLog.d(TAG, "changeUploadFailToUploadWait() info = " + info);
        if (info == null) {
            return;
        }
        mUploadFailList.remove(info);
        mUploadWaitList.add(info);
    }

    /**
     * Inserts the sub-items of a transcribed audio file, in order: each image named in the
     * transcript json, the json itself, the plain text and the role text. Returns their mainIds,
     * or null when the json is missing or any image, json or text item cannot be built or
     * inserted; role text failures are skipped.
     */
    public List<String> insertCloudInfoFromAudioJson(FileInfo fileInfo
            , int cloudAddrType, int uploadRelativePathType) {
        List<String> subUploadWaitList = new ArrayList<>();
        boolean isUploadFilter = isNeedUploadFilter(fileInfo);
        DebugLog.d(TAG, "insertCloudInfoFromAudioJson() isUploadFilter = " + isUploadFilter);
        String jsonPath = getTransferJsonPath(fileInfo, isUploadFilter);
        DebugLog.d(TAG, "insertCloudInfoFromAudioJson() jsonPath = " + jsonPath);
        if (TextUtils.isEmpty(jsonPath)) {
            DebugLog.d(TAG, "insertCloudInfoFromAudioJson() json path is empty!");
            return null;
        }
        String json = FileUtils.readString(jsonPath);
        TranscriptResult transcriptResult = null;
        try {
            // A json that cannot be parsed is only logged; no images are added but the json itself
            // is still uploaded.
            transcriptResult = new e_2().a(json, TranscriptResult.class);
        } catch (Exception e) {
            DebugLog.d(TAG, "insertCloudInfoFromAudioJson() Exception: ", e);
        }
        //处理图片
        List<Datalist> dataList = transcriptResult == null
                ? null
                : transcriptResult.getDatalist();
        if (!ListUtils.isEmpty(dataList)) {
            for (Datalist data : dataList) {
                String imgUrl = data.getImageUrl();
                if (StringUtil.isEmpty(imgUrl)) {
                    continue;
                }
                if (imgUrl.startsWith("file:///")) {
                    imgUrl = imgUrl.replace("file:///", "");
                }
                try {
                    imgUrl = URLDecoder.decode(imgUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    DebugLog.e(TAG, "insertCloudInfoFromAudioJson() imgUrl decode", e);
                }
                CloudInfo subCloudInfo = createCloudInfo(fileInfo, "jpg"
                        , imgUrl, cloudAddrType, uploadRelativePathType
                        , 1);
                if (subCloudInfo == null) {
                    return null;
                }
                boolean isJpgSuccess = insertCloudInfo(subCloudInfo);
                DebugLog.d(TAG, "insertCloudInfoFromAudioJson() insertCloudInfo JPG isSuccess = "
                        + isJpgSuccess);
                if (!isJpgSuccess) {
                    return null;
                }
                subUploadWaitList.add(subCloudInfo.getMainId());
            }
        }

        //上传json文件
        CloudInfo subCloudJsonInfo = createCloudInfo(fileInfo, "txt"
                , jsonPath, cloudAddrType, uploadRelativePathType
                , 1);
        if (subCloudJsonInfo == null) {
            return null;
        }
        boolean isJsonSuccess = insertCloudInfo(subCloudJsonInfo);
        DebugLog.d(TAG, "insertCloudInfoFromAudioJson() insertCloudInfo json isSuccess = "
                + isJsonSuccess);
        if (!isJsonSuccess) {
            return null;
        }
        subUploadWaitList.add(subCloudJsonInfo.getMainId());

        //上传txt文件
        String txtPath = getTransferTextPath(fileInfo, isUploadFilter);
        DebugLog.d(TAG, "insertCloudInfoFromAudioJson() txtPath = " + txtPath);
        if (!TextUtils.isEmpty(txtPath) && new File(txtPath).exists()) {
            CloudInfo cloudTxtInfo = createCloudInfo(fileInfo, "txt"
                    , txtPath, cloudAddrType, uploadRelativePathType
                    , 1);
            if (cloudTxtInfo == null) {
                return null;
            }
            boolean isTxtSuccess = insertCloudInfo(cloudTxtInfo);
            DebugLog.d(TAG, "insertCloudInfoFromAudioJson() insertCloudInfo txt isSuccess = "
                    + isTxtSuccess);
            if (!isTxtSuccess) {
                return null;
            }
            subUploadWaitList.add(cloudTxtInfo.getMainId());
        }

        //上传角色分离txt文件
        String rolePath = TransferUtils.getTransferRolePath(fileInfo.getFilePath());
        DebugLog.d(TAG, "insertCloudInfoFromAudioJson() rolePath = " + rolePath);
        // The role text is optional, so a failure to build or insert it is ignored.
        if (!TextUtils.isEmpty(rolePath) && new File(rolePath).exists()) {
            CloudInfo subCloudRoleInfo = createCloudInfo(fileInfo, "txt"
                    , rolePath, cloudAddrType, uploadRelativePathType
                    , 1);
            if (subCloudRoleInfo != null) {
                boolean isRoleSuccess = insertCloudInfo(subCloudRoleInfo);
                DebugLog.d(TAG, "insertCloudInfoFromAudioJson() insertCloudInfo roletxt isSuccess = "
                        + isRoleSuccess);
                if (isRoleSuccess) {
                    subUploadWaitList.add(subCloudRoleInfo.getMainId());
                }
            }
        }

        return subUploadWaitList;
    }

    /**
     * All three paths TransferUtils derives from the record path must exist; a missing one returns
     * null, and createMainCloudInfo then builds the main item without sub-items.
     */
    public List<String> insertCloudInfoFromTranslate(FileInfo fileInfo
            , int cloudAddrType, int uploadRelativePathType) {
        DebugLog.d(TAG, "insertCloudInfoFromTranslate uploadAddrType = " + cloudAddrType
                + ", shareType = " + uploadRelativePathType);

        if (fileInfo == null) {
            return null;
        }

        List<String> subUploadWaitList = new ArrayList<>();

        List<String> paths = new ArrayList<>();
        paths.add(TransferUtils.getTranslateOriginalPath(fileInfo.getFilePath()));
        paths.add(TransferUtils.getTranslateTransPath(fileInfo.getFilePath()));
        paths.add(TransferUtils.getTranslateTextPath(fileInfo.getFilePath()));
        for (String path : paths) {
            DebugLog.e(TAG, "insertCloudInfoFromTranslate() path = " + path);
            if (new File(path).exists()) {
                CloudInfo cloudTxtInfo = createCloudInfo(fileInfo, "txt"
                        , path, cloudAddrType, uploadRelativePathType
                        , 1);
                if (cloudTxtInfo == null) {
                    DebugLog.e(TAG, "insertCloudInfoFromTranslate() txt cloudInfo = null");
                    return null;
                }
                boolean isTxtSuccess = insertCloudInfo(cloudTxtInfo);
                DebugLog.d(TAG, "insertCloudInfoFromTranslate() insertCloudInfo txt isSuccess = "
                        + isTxtSuccess);
                if (!isTxtSuccess) {
                    DebugLog.e(TAG, "insertCloudInfoFromTranslate() insertCloudInfo txt failed!");
                    return null;
                }
                subUploadWaitList.add(cloudTxtInfo.getMainId());
            } else {
                DebugLog.e(TAG, "insertCloudInfoFromTranslate() file is not exist");
                return null;
            }
        }

        return subUploadWaitList;
    }

    /**
     * Inserts the sub-items of an OCR result: the text file beside the json, then each image in
     * its rich text data. Returns their mainIds, or null if the json is missing or the text or any
     * image cannot be built or inserted.
     */
    public List<String> insertCloudInfoFromOCRJson(FileInfo recordInfo
            , int cloudAddrType, int uploadRelativePathType) {
        List<String> subUploadWaitList = new ArrayList<>();
        String path = recordInfo.getFilePath();
        File file;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        file = new File(recordInfo.getFilePath());
        if (!file.exists()) {
            DebugLog.d(TAG, "insertCloudInfoFromOCRJson json file is not exist!");
            return null;
        }
        // String.replace swaps every .ocr in the path: /d/scan.ocr gives /d/scan.txt. A missing
        // text file is only logged here, but createCloudInfo then returns null, which ends the OCR
        // add.
        String txtPath = path.replace(".ocr", ".txt");
        DebugLog.d(TAG, "insertCloudInfoFromOCRJson txt path: " + txtPath);
        if (TextUtils.isEmpty(txtPath)) {
            DebugLog.e(TAG, "insertCloudInfoFromOCRJson txt path is null ");
            return null;
        }
        File txtFile = new File(txtPath);
        if (!txtFile.exists()) {
            DebugLog.e(TAG, "insertCloudInfoFromOCRJson() txtFile is not exist");
        }
        //upload ocr txt to cloud
        CloudInfo cloudTxtInfo = createCloudInfo(recordInfo, "txt"
                , txtPath, cloudAddrType, uploadRelativePathType
                , 1);
        if (cloudTxtInfo == null) {
            DebugLog.e(TAG, "insertCloudInfoFromOCRJson() txt cloudInfo == null");
            return null;
        }
        boolean isTxtSuccess = insertCloudInfo(cloudTxtInfo);
        DebugLog.d(TAG, "insertCloudInfoFromOCRJson() insertCloudInfo txt isSuccess = "
                + isTxtSuccess);
        if (!isTxtSuccess) {
            DebugLog.e(TAG, "insertCloudInfoFromOCRJson() insertCloudInfo txt failed!");
            return null;
        }
        subUploadWaitList.add(cloudTxtInfo.getMainId());
        //upload ocr imgs to cloud
        String jsonStr = FileUtils.readString(file.getAbsolutePath());
        List<BaseRichTextInfo> datalist = EditorUtils.parseRichTextData(jsonStr).getDataList();
        if (!ListUtils.isEmpty(datalist)) {
            // Images may be stored relative to the json's folder, which is passed to
            // getOcrImagePath as the base.
            String basePath = file.getAbsolutePath();
            basePath = basePath.substring(0, basePath.lastIndexOf("/"));
            DebugLog.d(TAG, "insertCloudInfoFromOCRJson basePath = " + basePath);
            for (BaseRichTextInfo info : datalist) {
                if (info instanceof ImageRichInfo) {
                    ImageRichInfo imageRichInfo = (ImageRichInfo) info;
                    String imgUrl = imageRichInfo.getImageUrl();
                    try {
                        imgUrl = URLDecoder.decode(imgUrl, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        DebugLog.e(TAG, "insertCloudInfoFromOCRJson() imgUrl decode", e);
                    }
                    if (StringUtil.isEmpty(imgUrl)) {
                        continue;
                    }

                    imgUrl = getOcrImagePath(basePath, imgUrl);
                    CloudInfo cloudInfo = createCloudInfo(recordInfo, "jpg"
                            , imgUrl, cloudAddrType, uploadRelativePathType
                            , 1);
                    if (cloudInfo == null) {
                        DebugLog.e(TAG, "insertCloudInfoFromOCRJson() cloudInfo == null");
                        return null;
                    }
                    boolean isJpgSuccess = insertCloudInfo(cloudInfo);
                    DebugLog.d(TAG, "insertCloudInfoFromOCRJson() insertCloudInfo JPG isSuccess = "
                            + isJpgSuccess);
                    if (isJpgSuccess) {
                        subUploadWaitList.add(cloudInfo.getMainId());
                    } else {
                        DebugLog.e(TAG, "insertCloudInfoFromOCRJson() insertCloudInfo failed!");
                        return null;
                    }
                }
            }
        }
        return subUploadWaitList;
    }

    /**
     * Tries the url as a path, then relative to basePath: with base /d and img/1.jpg not found on
     * its own, /d/img/1.jpg is returned if it exists. Otherwise the unresolved value is returned
     * and createCloudInfo rejects it.
     */
    private String getOcrImagePath(String basePath, String imgUrl) {
        if (imgUrl.startsWith("file:///")) {
            imgUrl = imgUrl.replace("file:///", "");
        }
        File jpgFile = new File(imgUrl); //绝对位置
        if (jpgFile.exists()) {
            return imgUrl;
        }
        //相对位置
        String relativeUrl = basePath + "/" + imgUrl;
        if (new File(relativeUrl).exists()) {
            return relativeUrl;
        }
        return imgUrl;
    }

    /**
     * Builds an item without writing it; uploadType is 0 for a main item and 1 for a sub-item.
     * Returns null for a null fileInfo or a missing or empty file. A relative path type other than
     * -1 is kept as text in cloudExtra1, so 5 becomes "5", which uploadFile reads back.
     */
    public CloudInfo createCloudInfo(FileInfo fileInfo, String mimeType
            , String filePath, int cloudAddrType, int uploadRelativePathType, int uploadType) {
        if (fileInfo == null) {
            DebugLog.d(TAG, "createCloudInfo() fileInfo is null, do nothing");
            return null;
        }

        CloudInfo info = new CloudInfo();
        // mainId is the creation time in milliseconds written as a decimal string, moved past the
        // last issued id when needed so ids stay distinct. It is the key for all later database
        // updates and list lookups of this item.
        info.setMainId(createMainId());
        info.setFileId(fileInfo.getFileId());
        info.setUserId(getUserid());
        info.setFileType(fileInfo.getFileType());
        info.setMimeType(mimeType);
        info.setUploadType(uploadType);
        info.setSource(getCloudSource());
        if (-1 != uploadRelativePathType) {
            info.setCloudExtra1(""+uploadRelativePathType);
        }

        File file = new File(filePath);
        if (!file.exists()) {
            DebugLog.d(TAG, "createCloudInfo() cloud file does not exist, path = " + filePath);
            return null;
        }
        long fileLength = file.length();
        DebugLog.d(TAG, "createCloudInfo() filePath = " + filePath);
        if (fileLength <= 0) {
            DebugLog.d(TAG, "createCloudInfo() fileLength <= 0, do nothing");
            return null;
        }

        // An earlier upload is matched by file id, file name, address type and upload type.
        CloudInfo exitCloudInfo = getExistCloudInfo(fileInfo.getFileId(), file.getName()
                , cloudAddrType, uploadType);
        if (exitCloudInfo != null) {
            info.setUploadId(exitCloudInfo.getUploadId());
            info.setCloudPath(exitCloudInfo.getCloudPath());
        }

        info.setCloudAddrType(cloudAddrType);
        info.setFilePath(filePath);
        info.setCloudName(file.getName());
        info.setFileSize(fileLength);
        DebugLog.d(TAG, "createCloudInfo() info = " + info);
        return info;
    }

    private static long sLastMainId;

    /**
     * The static lock makes ids distinct across all managers. If the clock reads 5000 twice, the
     * ids are 5000 and 5001; if it then reads 4990, the id is 5002.
     */
    private static synchronized String createMainId() {
        long id = System.currentTimeMillis();
        if (id <= sLastMainId) {
            id = sLastMainId + 1;
        }
        sLastMainId = id;
        return String.valueOf(id);
    }

    /**
     * Keeps the item and its row in step; an empty id is refused.
     */
    private boolean updateUploadId(CloudInfo info, String uploadId) {
        DebugLog.d(TAG, "updateUploadId() uploadId = " + uploadId + ", info = " + info);
        if (info == null || TextUtils.isEmpty(uploadId)) {
            return false;
        }
        info.setUploadId(uploadId);
        CloudDbHelper dbHelper = CloudDbHelper.getInstance(mContext);
        return dbHelper.updateUploadId(info.getMainId(), info.getUserId(), uploadId);
    }

    private boolean updateAudioPath(CloudInfo info, String audioPath) {
        DebugLog.d(TAG, "updateAudioPath() audioPath = " + audioPath + ", info = " + info);
        if (info == null || TextUtils.isEmpty(audioPath)) {
            return false;
        }
        info.setCloudPath(audioPath);
        CloudDbHelper dbHelper = CloudDbHelper.getInstance(mContext);
        return dbHelper.updateAudioId(info.getMainId(), info.getUserId(), audioPath);
    }

    private boolean updateTransTextPath(CloudInfo info, String transTextPath) {
        DebugLog.d(TAG, "updateTransTextPath() transTextPath = " + transTextPath
                + ", info = " + info);
        if (info == null || TextUtils.isEmpty(transTextPath)) {
            return false;
        }
        info.setTransTextPath(transTextPath);
        CloudDbHelper dbHelper = CloudDbHelper.getInstance(mContext);
        return dbHelper.updateTransTextPath(info.getMainId(), info.getUserId(), transTextPath);
    }

    /**
     * Prefers the online result path, then the offline one, each in its filtered form when
     * isUploadFilter is true; null if neither passes TransferUtils.checkFile.
     */
    private String getTransferJsonPath(FileInfo info, boolean isUploadFilter) {
        if (info == null) {
            return null;
        }
        String path;
        if (isUploadFilter) {
            path = TransferUtils.getTransferFilterResultPath(info.getFilePath());
        } else {
            path = TransferUtils.getTransferResultPath(info.getFilePath());
        }
        if (TransferUtils.checkFile(path)) {
            return path;
        }
        if (isUploadFilter) {
            path = TransferUtils.getOfflineFilterTransResultPath(info.getFilePath());
        } else {
            path = TransferUtils.getOfflineTransResultPath(info.getFilePath());
        }
        if (TransferUtils.checkFile(path)) {
            return path;
        }
        return null;
    }

    /**
     * Same fallback order as getTransferJsonPath, for the text result.
     */
    private String getTransferTextPath(FileInfo info, boolean isUploadFilter) {
        if (info == null) {
            return null;
        }
        String txtPath;
        if (isUploadFilter) {
            txtPath = TransferUtils.getTransferFilterTextPath(info.getFilePath());
        } else {
            txtPath = TransferUtils.getTransferTextPath(info.getFilePath());
        }
        if (TransferUtils.checkFile(txtPath)) {
            return txtPath;
        }
        if (isUploadFilter) {
            txtPath = TransferUtils.getOfflineFilterTransTextPath(info.getFilePath());
        } else {
            txtPath = TransferUtils.getOfflineTransTextPath(info.getFilePath());
        }
        if (TransferUtils.checkFile(txtPath)) {
            return txtPath;
        }
        return null;
    }

    /**
     * Cuts from the last dot: talk.v2.aac gives talk.v2, and a name with no dot is returned whole.
     */
    private String getNameNotSuffix(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        int index = name.lastIndexOf(".");
        if (index >= 0) {
            name = name.substring(0, index);
        }
        return name;
    }

    /**
     * Returns the input unchanged when it is empty or does not contain oldname.
     */
    private String replaceString(String responseString, String oldname, String name) {
        if (TextUtils.isEmpty(responseString)) {
            return responseString;
        }
        // Only the last occurrence is swapped. For example, "talk" to "memo" turns
        // "/d/talk/talk.aac" into "/d/talk/memo.aac".
        int index = responseString.lastIndexOf(oldname);
        if (index < 0) {
            return responseString;
        }
        responseString = responseString.substring(0, index) + name
                + responseString.substring(index + oldname.length());
        return responseString;
    }

    /**
     * Filtered results are used only when the AI switch json parses, the filtered result file
     * exists and isMds() is true.
     */
    private boolean isNeedUploadFilter(FileInfo fileInfo) {
        if (fileInfo == null) {
            return false;
        }
        boolean isUploadFilter = false;
        SupAISwitchBean supAISwitchBean =
                SupAISwitchBean.getAISwitchFromJson(fileInfo.getAudioAI());
        if (supAISwitchBean == null) {
            return false;
        }

        String filterPath = TransferUtils.getTransferFilterResultPath(fileInfo.getFilePath());
        if (TransferUtils.checkFile(filterPath) && supAISwitchBean.isMds()) {
            isUploadFilter = true;
        }
        return isUploadFilter;
    }

    /**
     * Static, so it holds no reference to the manager. Runs each posted message on its Looper's
     * thread and fans it out to the registered ICloudListeners, or, for add and common results, to
     * the single listener packed in the message.
     */
    public static class MyHandler extends Handler {
        public List<ICloudListener> mListeners = new CopyOnWriteArrayList<>();

        private void addListener(ICloudListener listener) {
            // Duplicates are ignored, so a listener added twice is called once per message.
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }

        private void removeListener(ICloudListener listener) {
            mListeners.remove(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_NOTIFY_INIT_SUCCESS: {
                    for (ICloudListener listener : mListeners) {
                        if (listener != null) {
                            listener.onInitSuccess();
                        }
                    }
                    break;
                }
                // Reads back the values packed by notifyUploadProgress; status changes below use
                // the same HandleMessage fields.
                case MSG_NOTIFY_UPLOAD_PROGRESS: {
                    HandleMessage handleMessage = (HandleMessage) msg.obj;
                    for (ICloudListener listener : mListeners) {
                        if (listener != null) {
                            listener.onUploadProgress(handleMessage.getStr1()
                                    , handleMessage.getStr2(), handleMessage.getArg1());
                        }
                    }
                    break;
                }
                case MSG_NOTIFY_STATUS_CHANGE: {
                    HandleMessage handleMessage = (HandleMessage) msg.obj;
                    for (ICloudListener listener : mListeners) {
                        if (listener != null) {
                            listener.onStatusChange(handleMessage.getStr1()
                                    , handleMessage.getStr2(), handleMessage.getArg1());
                        }
                    }
                    break;
                }
                // Reads back the fields packed by notifyError, in the order the listener's onError
                // takes them.
                case MSG_NOTIFY_ERROR: {
                    HandleMessage handleMessage = (HandleMessage) msg.obj;
                    for (ICloudListener listener : mListeners) {
                        if (listener != null) {
                            listener.onError(handleMessage.getStr2()
                                    , (String) handleMessage.getObj1()
                                    , handleMessage.getArg1(), handleMessage.getStr1());
                        }
                    }
                    break;
                }
                case MSG_NOTIFY_ADD_SUCCESS: {
                    HandleMessage handleMessage = (HandleMessage) msg.obj;
                    ICloudAddListener addListener = (ICloudAddListener) handleMessage.getObj1();
                    if (addListener != null) {
                        addListener.onResult((List) handleMessage.getObj2());
                    }
                    break;
                }
                case MSG_NOTIFY_ADD_ERROR: {
                    HandleMessage handleMessage = (HandleMessage) msg.obj;
                    ICloudAddListener addListener = (ICloudAddListener) handleMessage.getObj1();
                    if (addListener != null) {
                        addListener.onError((List) handleMessage.getObj2());
                    }
                    break;
                }
                // Reaches only the listener of the call that posted it, with the result object as
                // packed.
                case MSG_NOTIFY_COMMON_SUCCESS: {
                    HandleMessage handleMessage = (HandleMessage) msg.obj;
                    IResultListener resultListener = (IActionListener) handleMessage.getObj1();
                    if (resultListener != null) {
                        resultListener.onResult(handleMessage.getObj2());
                        DebugLog.d("BaseManager", "ifly_net_MSG_NOTIFY_ADD_SUCCESS");
                    }
                    break;
                }
                case MSG_NOTIFY_COMMON_ERROR: {
                    HandleMessage handleMessage = (HandleMessage) msg.obj;
                    IActionListener actionListener = (IActionListener) handleMessage.getObj1();
                    if (actionListener != null) {
                        actionListener.onError(handleMessage.getArg1(), handleMessage.getStr1());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
