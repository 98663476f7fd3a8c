package com.iflytek.base.engine_transfer.interfaces;

import com.iflytek.base.lib_app.net.upload.IUploadListener;

/**
 * Upload listener that can also replace a task's audio path or upload id, keyed by uuid.
 */
public interface ITransferUploadListener extends IUploadListener {

    /**
     * 更新audioPath
     * @param audioPath 新的地址
     */
    void notifyUpdateAudioPath(String uuid, String audioPath);
    /**
     * 更新uploadId
     * @param uploadId 新的uploadId
     */
    void notifyUpdateUploadId(String uuid, String uploadId);

}
