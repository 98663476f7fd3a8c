package com.elsavia.sdk.engine_transfer.interfaces;

/**
 * All callbacks except onInitSuccess identify the task by its local id, not by a server-side id.
 */
public interface ITransferListener {
    /**
     * 上传进度反馈
     *
     * @param transferId 本地任务id
     * @param percent   上传进度百分比
     */
    void onUploadProgress(String transferId, int percent);

    /**
     * 实时返回服务端状态
     *
     * @param transferId 本地任务id
     * @param state     任务状态类型
     */
    void onStatusChange(String transferId, int state);

    /**
     * 私有云回调接口
     *
     * @param transferId 本地任务id
     * @param status     状态
     */
    void onUploadCompletePrivateType(String transferId, int status);

    /**
     * 请求失败反馈
     *
     * @param transferId 本地任务id
     * @param errorCode error code
     * @param errorMsg   errorMsg
     */
    void onError(String transferId, int errorCode, String errorMsg);

    /**
     * 置顶成功回调
     *
     * @param transferId 本地任务id
     */
    void onTopSuccess(String transferId);

    /**
     * 返回本地转写状态
     *
     * @param transferId 本地任务id
     * @param state 转写状态
     */
    void onResultFast(String transferId, int state);

    /**
     * 初始化完成
     */
    void onInitSuccess();
}
