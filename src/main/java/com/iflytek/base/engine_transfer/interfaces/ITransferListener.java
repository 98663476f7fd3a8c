package com.iflytek.base.engine_transfer.interfaces;

/**
 * Callbacks for one transfer task; every callback except onInitSuccess names its task by a uuid or
 * fileId string.
 */
public interface ITransferListener {
    void onInitSuccess();

    /**
     * 上传进度回调
     *
     * @param uuid     唯一id
     * @param progress 进度
     */
    void onUploadProgress(String uuid, int progress);

    /**
     * 转写预估完成时间回调
     *
     * @param uuid      唯一id
     * @param timeCost 预计转写完成时间
     */
    void onFinishTime(String uuid, String timeCost);


    /**
     * 快转回调
     *
     * @param fileId 唯一id
     * @param status 返回的status
     */
    void onResultFast(String fileId,int status);

    /**
     * 转写进度状态回调
     *
     * @param uuid    唯一id
     * @param status 返回的status
     */
    void onStatusChange(String uuid, int status);

    /**
     * 置顶成功回调
     *
     * @param fileId uuid
     */
    void onTopSuccess(String fileId);


    /**
     * 上传完成
     *
     * @param fileId      唯一id
     * @param privateType 私有云类型
     */
    void onUploadCompletePrivateType(String fileId, int privateType);


    /**
     * Reports a failure for the task given by fileId, with a numeric code and a readable reason.
     */
    void onError(String fileId, int errorCode, String errorReason);

}
