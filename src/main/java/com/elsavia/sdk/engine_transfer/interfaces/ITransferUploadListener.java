package com.elsavia.sdk.engine_transfer.interfaces;

import com.elsavia.sdk.lib_app.net.upload.IUploadListener;

/**
 * Adds two id-keyed notifications: the server uploadId once it is known, and a new audio path when
 * a task resumes.
 */
public interface ITransferUploadListener extends IUploadListener {
    /**
     * 上传任务获取到uploadId
     *
     * @param transferId 本地任务id
     * @param uploadId  上传任务id
     */
    void notifyUpdateUploadId(String transferId, String uploadId);

    /**
     * 恢复运行时使用任务id，更新上传音频文件路径
     *
     * @param transferId    本地任务id
     * @param uploadFilePath 上传音频文件路径
     */
    void notifyUpdateAudioPath(String transferId, String uploadFilePath);
}
