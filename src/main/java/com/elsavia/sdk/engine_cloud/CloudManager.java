/*
 * Singleton cloud manager that supplies the source-specific answers its BaseManager base asks for.
 * Its main logic reclaims a failed upload for a main task. It takes the failed record that matches
 * the file id off the fail list, deletes that record's stored main row for the current user, and
 * returns the record to the caller. Upload address and cloud source are both fixed at 0.
 */
package com.elsavia.sdk.engine_cloud;

import com.elsavia.sdk.engine_cloud.db.CloudDbHelper;
import com.elsavia.sdk.lib_app.databases.bean.CloudInfo;
import com.elsavia.sdk.lib_common.BaseApplication;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

public class CloudManager extends BaseManager {

    public final static String TAG = "CloudManager";

    /**
     * Created lazily by getInstance with double-checked locking, and volatile lets other threads
     * see the fully built instance.
     */
    public volatile static CloudManager mInstance;

    public static CloudManager getInstance() {
        if (mInstance == null) {
            synchronized (CloudManager.class) {
                if (mInstance == null) {
                    mInstance = new CloudManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public CloudInfo getExistCloudInfo(String fileId, String fileName, int addrType, int uploadType) {
        DebugLog.d(TAG, "getExistCloudInfo() fileId = " + fileId + ", fileName = " + fileName + ", addrType = " + addrType + ", uploadType = " + uploadType);
        // Only upload type 0 is treated as a main task. Any other type returns null without
        // touching the fail list or the database.
        if (uploadType != 0) {
            DebugLog.d(TAG, "getExistCloudInfo() is not main task, return null");
            return null;
        }
        CloudInfo cloudInfo = getUploadFailInfoByFileId(fileId);
        if (cloudInfo != null) {
            DebugLog.d(TAG, "getExistCloudInfo() remove, fileName: " + fileName);
            // Both the in-memory fail list entry and the stored main row are removed, yet the
            // object itself is still returned.
            removeUploadFailList(cloudInfo);
            CloudDbHelper.getInstance(BaseApplication.getInstance()).deleteMainCloudInfo(cloudInfo.getMainId(), getUserid());
        }
        return cloudInfo;
    }

    /**
     * 根据文件id判断转写上传任务是否在等待上传列表中
     */
    @Override
    public boolean getIsTaskUploading(String recordId, String _id) {
        // A task counts as uploading while it is still found in the wait list. Only recordId is
        // used, and _id is ignored.
        return getUploadWaitInfoByFileId(recordId) != null;
    }

    @Override
    public int getExistUploadAddr(String fileId, String fileName) {
        return 0;
    }

    @Override
    public int getCloudSource() {
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
