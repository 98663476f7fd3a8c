/*
 * Adds to ITransferUploadListener one callback that carries a task id and a text path.
 */
package com.iflytek.base.engine_cloud.interfaces;

import com.iflytek.base.engine_transfer.interfaces.ITransferUploadListener;

public interface ICloudUploadListener extends ITransferUploadListener {
    void notifyUpdateTransTextPath(String taskId, String transPath);
}
