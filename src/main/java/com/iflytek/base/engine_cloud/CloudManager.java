/*
 * Singleton upload manager that answers BaseManager's hooks for the cloud upload source. Source
 * and address type are fixed values that ignore the arguments. The uploading state comes from a
 * wait-list lookup by file id. getExistCloudInfo, for main tasks only, looks up a failed entry by
 * file id, drops it from the fail list and deletes its main database row for the current user,
 * then returns it.
 */
package com.iflytek.base.engine_cloud;

import com.iflytek.base.engine_cloud.constant.CloudAddrType;
import com.iflytek.base.engine_cloud.constant.CloudSourceType;
import com.iflytek.base.engine_cloud.constant.CloudUploadType;
import com.iflytek.base.engine_cloud.db.CloudDbHelper;
import com.iflytek.base.engine_cloud.db.bean.CloudInfo;
import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.Logger;

public class CloudManager extends BaseManager {
    private static final String TAG = "CloudManager";

    /**
     * volatile makes the double-checked locking below publish a fully constructed instance to
     * other threads.
     */
    private static volatile CloudManager mInstance = null;

    public static CloudManager getInstance() {
        if (mInstance == null) {

            synchronized (CloudManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (mInstance == null) {

                    mInstance = new CloudManager();
                }
            }
        }
        return mInstance;
    }

    private CloudManager() {
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getCloudSource() {
        return CloudSourceType.UPLOAD_SOURCE_CLOUD;
    }

    @Override
    public int getExistUploadAddr(String fileId, String fileName) {
        // Both arguments are ignored; every file reports the private address type.
        return CloudAddrType.UPLOAD_TASK_PRIVATE;
    }

    @Override
    public boolean getIsTaskUploading(String fileId, String fileName) {
        // Only fileId is used as the lookup key; fileName has no effect.
        CloudInfo info = getUploadWaitInfoByFileId(fileId);
        // true exactly when a wait-list entry exists for this id.
        return null != info;
    }

    @Override
    public CloudInfo getExistCloudInfo(String fileId, String fileName, int uploadAddrType, int uploadType) {
        Logger.d(TAG, "getExistCloudInfo() fileId = " + fileId
                + ", fileName = " + fileName
                + ", addrType = " + uploadAddrType
                + ", uploadType = " + uploadType);
        // Any uploadType other than 0 returns null without touching the fail list or the database.
        if (uploadType != CloudUploadType.UPLOAD_TASK_MAIN) {
            Logger.d(TAG, "getExistCloudInfo() is not main task, return null");
            return null;
        }

        CloudInfo cloudInfo = getUploadFailInfoByFileId(fileId);
        if (cloudInfo != null) {
            Logger.d(TAG, "getExistCloudInfo() remove, fileName: " + fileName);
            // The entry leaves the fail list and its main row is deleted before it is returned, so
            // the caller receives the object just removed.
            removeUploadFailList(cloudInfo);

            CloudDbHelper.getInstance(BaseApplication.getInstance())
                    .deleteMainCloudInfo(cloudInfo.getMainId(), getUserid());
        }

        // null when no failed entry matches fileId.
        return cloudInfo;
    }
}
