/*
 * Callbacks for one upload task's lifecycle, each carrying the task id: start, progress,
 * completion, stop and error.
 */
package com.iflytek.base.lib_app.net.upload;

public interface IUploadListener {

    void onUploadStart(String taskId);

    void onUploadProgress(long current, long total, String taskId);

    void onUploadComplete(String taskId, String object);

    void onUploadCompleteAndPrivateType(String taskId, int privateType);

    void onUploadStop(String taskId);

    void onUploadError(int code, String msg, Throwable throwable, String taskId);

}
