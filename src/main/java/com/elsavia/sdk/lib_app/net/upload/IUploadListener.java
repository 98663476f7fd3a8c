/*
 * Callback contract for an upload's lifecycle, keyed by task id: start, byte progress, completion
 * with a result URL, stop and error; another completion variant passes a private type instead of
 * an id.
 */
package com.elsavia.sdk.lib_app.net.upload;

public interface IUploadListener {
  // 开始上传
  void onUploadStart(String taskId);

  // 上传进度
  void onUploadProgress(long currentBytes, long totalBytes, String taskId);

  // 上传完成
  void onUploadComplete(String resultUrl, String taskId);

  // 结束上传
  void onUploadStop(String taskId);

  // 上传出错
  void onUploadError(int errorCode,String taskId, Throwable e, String msg);

  // 上传完成
  void onUploadCompleteAndPrivateType(String resultUrl, int privateType);
}
