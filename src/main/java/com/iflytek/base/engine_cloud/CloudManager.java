package com.iflytek.base.engine_cloud;

import com.iflytek.base.engine_cloud.db.CloudDbHelper;
import com.iflytek.base.engine_cloud.db.bean.CloudInfo;
import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.Logger;

public class CloudManager extends BaseManager {
    private static final String TAG = "CloudManager";

    /**
     * volatile keeps other threads from seeing a partly built instance in the unlocked first
     * check.
     */
    private static volatile CloudManager mInstance = null;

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

    private CloudManager() {
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getCloudSource() {
        return 0;
    }

    @Override
    public int getExistUploadAddr(String createTime, String localPath) {
        return 0;
    }

    @Override
    public boolean getIsTaskUploading(String createTime, String localPath) {
        // Only createTime is used as the lookup key; localPath has no effect.
        CloudInfo info = getUploadWaitInfoByFileId(createTime);
        return null != info;
    }

    @Override
    public CloudInfo getExistCloudInfo(String createTime, String localPath, int uploadFlag, int uploadAddr) {
        Logger.d(TAG, "getExistCloudInfo() fileId = " + createTime
                + ", fileName = " + localPath
                + ", addrType = " + uploadFlag
                + ", uploadType = " + uploadAddr);
        // Any uploadAddr other than 0 returns null without touching the fail list or the database.
        if (uploadAddr != 0) {
            Logger.d(TAG, "getExistCloudInfo() is not main task, return null");
            return null;
        }

        CloudInfo cloudInfo = getUploadFailInfoByFileId(createTime);
        if (cloudInfo != null) {
            Logger.d(TAG, "getExistCloudInfo() remove, fileName: " + localPath);
            // A failed main record is removed from the fail list and deleted from the database
            // before being returned; null means none was found.
            removeUploadFailList(cloudInfo);

            CloudDbHelper.getInstance(BaseApplication.getInstance())
                    .deleteMainCloudInfo(cloudInfo.getMainId(), getUserid());
        }

        return cloudInfo;
    }
}
