/*
 * Gives the share upload source (value 1) one BaseManager instance that answers questions about
 * earlier uploads from CloudDbHelper rows, matched by file id, file name, user id and address
 * type. getExistCloudInfo decides whether a stored record can be reused. For a main task it also
 * removes that record from the inherited wait or fail list and deletes share rows.
 * getExistUploadAddr picks the address type, getIsTaskUploading checks whether the record heads
 * the running wait queue, and queryUploadIdsByMainId runs its lookup on ThreadPoolManager and
 * answers through a listener.
 */
package com.iflytek.base.engine_cloud;

import android.text.TextUtils;

import com.iflytek.base.engine_cloud.constant.CloudAddrType;
import com.iflytek.base.engine_cloud.constant.CloudMimeType;
import com.iflytek.base.engine_cloud.constant.CloudSourceType;
import com.iflytek.base.engine_cloud.constant.CloudUploadType;
import com.iflytek.base.engine_cloud.db.CloudDbHelper;
import com.iflytek.base.engine_cloud.db.bean.CloudInfo;
import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.interfaces.IActionListener;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.utils.string.StringUtil;
import com.iflytek.base.lib_app.utils.thread.ThreadPoolManager;

import java.util.Map;

public class ShareManager extends BaseManager {

    private static final String TAG = "ShareManager";
    /**
     * Volatile, so a thread that skips the lock in getInstance sees a fully built instance, as
     * double-checked locking requires.
     */
    private static volatile ShareManager mInstance;

    /**
     * The outer null check skips locking once the instance exists; the inner one stops two threads
     * that both passed it from each building an instance.
     */
    public static ShareManager getInstance() {
        if (mInstance == null) {
            synchronized (ShareManager.class) {
                if (mInstance == null) {
                    mInstance = new ShareManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the stored record to reuse, or null when no row exists, its mime type is txt or ocr,
     * or it is mp4 and fileName ends with _with_srt.mp4. For example, an mp4 row with fileName
     * a_with_srt.mp4 gives null, and with a.mp4 gives the row. List removal and the row delete run
     * before these checks, so they happen even when null is returned, and any returned object is
     * the one read before the delete.
     */
    @Override
    public CloudInfo getExistCloudInfo(String fileId, String fileName, int uploadAddrType, int uploadType) {
        Logger.d(TAG, "getExistCloudInfo() fileId = " + fileId + ", fileName = " + fileName + ", addrType = " + uploadAddrType + ", uploadType = " + uploadType);
        CloudInfo existCloudInfo = CloudDbHelper.getInstance(BaseApplication.getInstance()).queryCloudInfoByFileId(fileId, fileName, getUserid(), uploadAddrType);
        if (existCloudInfo != null) {
            Logger.d(TAG, "getExistCloudInfo() existCloudInfo not null:" + existCloudInfo);
        } else {
            Logger.d(TAG, "getExistCloudInfo() existCloudInfo is null");
        }
        if (existCloudInfo != null) {
            String uploadId = existCloudInfo.getUploadId();
            // Only one list is cleared, and the wait list is checked first.
            if (existCloudInfo.getUploadType() == CloudUploadType.UPLOAD_TASK_MAIN) {
                Logger.d(TAG, "getExistUploadId" + " fileName: " + fileName + ", uploadId: " + uploadId);
                if (getUploadWaitInfo(existCloudInfo.getMainId()) != null) {
                    removeUploadWaitList(existCloudInfo);
                } else if (getUploadFailInfo(existCloudInfo.getMainId()) != null) {
                    removeUploadFailList(existCloudInfo);
                }
                // The delete uses JZHelp's user id, not getUserid().
                if (existCloudInfo.getSource() == CloudSourceType.UPLOAD_SOURCE_SHARE) {
                    CloudDbHelper.getInstance(BaseApplication.getInstance()).deleteMainCloudInfo(existCloudInfo.getMainId(), JZHelp.getInstance().getUserId());
                }
            }
            if ("txt".equals(existCloudInfo.getMimeType()) || CloudMimeType.OCR.equals(existCloudInfo.getMimeType())) {
                Logger.d(TAG, "getExistCloudInfo mimeType = txt | ocr, return null");
                return null;
            }
            if ("mp4".equals(existCloudInfo.getMimeType()) && !TextUtils.isEmpty(fileName) && fileName.endsWith("_with_srt.mp4")) {
                Logger.d(TAG, "getExistCloudInfo mimeType = mp4 & ends with _with_srt.mp4, return null");
                return null;
            }
            return existCloudInfo;
        }
        Logger.d(TAG, "getExistUploadId" + " fileName: " + fileName + ", uploadId: " + null);
        return null;
    }

    /**
     * Defaults to public (1) and returns the stored address type only if a row exists with a
     * non-empty upload id, so a row with an empty upload id still gives 1. It queries with -1 as
     * the address type rather than a caller value.
     */
    @Override
    public int getExistUploadAddr(String fileId, String fileName) {
        CloudInfo existCloudInfo = CloudDbHelper.getInstance(BaseApplication.getInstance()).queryCloudInfoByFileId(fileId, fileName, getUserid(), -1);
        int addrType = CloudAddrType.UPLOAD_ADDR_PUBLIC;
        if (existCloudInfo != null && !StringUtil.isEmpty(existCloudInfo.getUploadId())) {
            addrType = existCloudInfo.getCloudAddrType();
        }
        Logger.d(TAG, "getUploadAddr fileName: " + fileName + ", addrType: " + addrType);
        return addrType;
    }

    /**
     * True only when each condition holds, checked left to right: a main-task row, its main id
     * found in the wait list, isWorking(), and the row equal to the first wait-list entry by
     * CloudInfo.equals.
     */
    @Override
    public boolean getIsTaskUploading(String fileId, String fileName) {
        CloudInfo existCloudInfo = CloudDbHelper.getInstance(BaseApplication.getInstance()).queryCloudInfoByFileId(fileId, fileName, getUserid(), -1);
        boolean isTaskUploading = false;
        if (existCloudInfo != null && existCloudInfo.getUploadType() == CloudUploadType.UPLOAD_TASK_MAIN && getUploadWaitInfo(existCloudInfo.getMainId()) != null
                && isWorking() && existCloudInfo.equals(mUploadWaitList.get(0))) {
            isTaskUploading = true;
        }
        Logger.d(TAG, "getExistUploadId" + " fileName: " + fileName + ", fileId: " + fileId + ", isTaskUploading: " + isTaskUploading);
        return isTaskUploading;
    }

    /**
     * Returns at once; the query uses JZHelp's user id, and listener.onResult runs on a pool
     * thread, so a caller that touches views must switch threads itself.
     */
    public void queryUploadIdsByMainId(final IActionListener<Map<String, String>> listener, final String mainId) {
        Logger.d(TAG, "queryAllCloudInfoList()");
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = CloudDbHelper.getInstance(BaseApplication.getInstance()).queryUploadIdsByMainId(mainId, JZHelp.getInstance().getUserId());
                listener.onResult(map);
            }
        });
    }

    /**
     * Private, so the single instance comes only from getInstance.
     */
    private ShareManager() {

    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getCloudSource() {
        return CloudSourceType.UPLOAD_SOURCE_SHARE;
    }

}
