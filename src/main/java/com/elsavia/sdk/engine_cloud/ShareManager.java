/*
 * Share-cloud manager (cloud source 1), kept as a lazily created singleton on top of BaseManager.
 * Each lookup reads the cloud database for the current user by file id or file name. From the
 * record it finds, it works out an existing record, the upload address type, or whether the task
 * is uploading now. getExistCloudInfo also changes shared state: it takes a private task out of
 * BaseManager's wait or fail list and may delete its main record. queryUploadIdsByMainId runs its
 * query on a thread-pool thread and reports the result through the listener on that thread.
 */
package com.elsavia.sdk.engine_cloud;

import android.text.TextUtils;

import com.elsavia.sdk.engine_cloud.constant.CloudAddrType;
import com.elsavia.sdk.engine_cloud.constant.CloudMimeType;
import com.elsavia.sdk.engine_cloud.db.CloudDbHelper;
import com.elsavia.sdk.lib_app.databases.bean.CloudInfo;
import com.elsavia.sdk.lib_app.jzapp.JZHelp;
import com.elsavia.sdk.lib_common.BaseApplication;
import com.elsavia.sdk.lib_common.interfaces.IActionListener;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.elsavia.sdk.lib_common.utils.string.StringUtil;
import com.elsavia.sdk.lib_common.utils.thread.ThreadPoolManager;

import java.util.Map;

/**
 * @ModuleName 分享云管理类
 * @ModuleDescription
 */
public class ShareManager extends BaseManager {
    public static final String TAG = "ShareManager";
    /**
     * volatile is needed so a thread that reads a non-null instance outside the lock also sees it
     * fully constructed.
     */
    public static volatile ShareManager mInstance = null;

    public ShareManager() {
    }

    public static ShareManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (mInstance == null) {
            synchronized (ShareManager.class) {
                if (mInstance == null) {
                    mInstance = new ShareManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public int getCloudSource() {
        // The same value getExistCloudInfo compares with a record's source before deleting its
        // main record.
        return 1;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * 由文件ID或名称查找cloudinfo(包含uploadid)
     */
    @Override
    public CloudInfo getExistCloudInfo(String fileId, String fileName, int addrType, int uploadType) {
        DebugLog.d(TAG, "getExistCloudInfo() fileId = " + fileId + ", fileName = " + fileName + ", addrType = " + addrType + ", uploadType = " + uploadType);
        // addrType is passed through to the query; the other lookups in this class pass -1
        // instead.
        CloudInfo existCloudInfo = CloudDbHelper.getInstance(BaseApplication.getInstance()).queryCloudInfoByFileId(fileId, fileName, getUserid(), addrType);
        if (existCloudInfo != null) {
            DebugLog.d(TAG, "getExistCloudInfo() existCloudInfo not null:" + existCloudInfo);
        } else {
            DebugLog.d(TAG, "getExistCloudInfo() existCloudInfo is null");
        }
        // uploadId is only used in log output.
        String uploadId = existCloudInfo != null ? existCloudInfo.getUploadId() : null;
        // The removal and deletion below happen before the mime-type checks, so they take effect
        // even when this method then returns null.
        if (existCloudInfo != null) {
            // 本地任务: 从等待列表或失败列表中移除
            if (existCloudInfo.getUploadType() == CloudAddrType.UPLOAD_TASK_PRIVATE) {
                DebugLog.d(TAG, "getExistUploadId fileName: " + fileName + ", uploadId: " + uploadId);
                // A record found in the wait list is removed only from that list; the fail list is
                // checked only when the wait-list lookup returns null.
                if (getUploadWaitInfo(existCloudInfo.getMainId()) != null) {
                    removeUploadWaitList(existCloudInfo);
                } else if (getUploadFailInfo(existCloudInfo.getMainId()) != null) {
                    removeUploadFailList(existCloudInfo);
                }
                // 来源为1时删除当前主记录
                if (existCloudInfo.getSource() == 1) {
                    CloudDbHelper.getInstance(BaseApplication.getInstance()).deleteMainCloudInfo(existCloudInfo.getMainId(), JZHelp.getInstance().getUserId());
                }
            }
            // Text and OCR records are reported as not existing, so the caller does not reuse
            // them.
            if (CloudMimeType.TXT.equals(existCloudInfo.getMimeType()) || CloudMimeType.OCR.equals(existCloudInfo.getMimeType())) {
                DebugLog.d(TAG, "getExistCloudInfo mimeType = txt | ocr, return null");
                return null;
            }
            // For an mp4 record, fileName "meeting_with_srt.mp4" returns null but "meeting.mp4"
            // returns the record; the empty check keeps endsWith off a null name.
            if (CloudMimeType.MP4.equals(existCloudInfo.getMimeType()) && !TextUtils.isEmpty(fileName) && fileName.endsWith("_with_srt.mp4")) {
                DebugLog.d(TAG, "getExistCloudInfo mimeType = mp4 & ends with _with_srt.mp4, return null");
                return null;
            }
        } else {
            DebugLog.d(TAG, "getExistUploadId fileName: " + fileName + ", uploadId: " + uploadId);
        }
        return existCloudInfo;
    }

    @Override
    public int getExistUploadAddr(String fileId, String fileName) {
        CloudInfo existCloudInfo = CloudDbHelper.getInstance(BaseApplication.getInstance()).queryCloudInfoByFileId(fileId, fileName, getUserid(), -1);
        // Public is the default and is replaced only by a record with a non-empty upload id, so a
        // record with an empty upload id still yields public.
        int addrType = CloudAddrType.UPLOAD_ADDR_PUBLIC;
        if (existCloudInfo != null && !StringUtil.isEmpty(existCloudInfo.getUploadId())) {
            addrType = existCloudInfo.getCloudAddrType();
        }
        DebugLog.d(TAG, "getUploadAddr fileName: " + fileName + ", addrType: " + addrType);
        return addrType;
    }

    /**
     * 是否正在上传
     */
    @Override
    public boolean getIsTaskUploading(String fileId, String fileName) {
        CloudInfo existCloudInfo = CloudDbHelper.getInstance(BaseApplication.getInstance()).queryCloudInfoByFileId(fileId, fileName, getUserid(), -1);
        // 检查是否上传 (uploadType==0为本地任务消息，并且正在上传中)
        boolean isTaskUploading = false;
        // Only private tasks can count as uploading; any other record, or none, gives false.
        if (existCloudInfo != null && existCloudInfo.getUploadType() == CloudAddrType.UPLOAD_TASK_PRIVATE) {
            // 获取云任务等待列表中的消息
            CloudInfo waitInfo = getUploadWaitInfo(existCloudInfo.getMainId());
            // Short-circuit order matters: get(0) is read only after the task is found in the wait
            // list and the manager is working, and the task counts only if it is at the head of
            // that list.
            isTaskUploading = waitInfo != null && isWorking() && existCloudInfo.equals(mUploadWaitList.get(0));
        }
        DebugLog.d(TAG, "getExistUploadId fileName: " + fileName + ", fileId: " + fileId + ", isTaskUploading: " + isTaskUploading);
        return isTaskUploading;
    }

    public void queryUploadIdsByMainId(IActionListener<Map<String, String>> listener, String mainId) {
        DebugLog.d(TAG, "queryAllCloudInfoList()");
        // The caller is not blocked, and the listener runs on the pool thread, so UI work in it
        // must be moved to the main thread.
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // The user id here comes from JZHelp, not from getUserid() as in the lookups
                // above.
                Map<String, String> shareUploadIdMap = CloudDbHelper.getInstance(BaseApplication.getInstance()).queryUploadIdsByMainId(mainId, JZHelp.getInstance().getUserId());
                listener.onResult(shareUploadIdMap);
            }
        });
    }
}
