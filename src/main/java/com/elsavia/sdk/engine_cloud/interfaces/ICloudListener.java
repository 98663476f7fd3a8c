/*
 * Callback contract for orders in the cloud: one init notice, then status, error and
 * upload-progress events that each carry snId and taskNo.
 */
package com.elsavia.sdk.engine_cloud.interfaces;

/***
 * 云端中的订单的回调接口
 ***/
public interface ICloudListener {

    /***
     * 初始化回调
     ***/
    void onInitSuccess();

    /***
     * 订单处理状态改变回调
     **/
    void onStatusChange(String snId, String taskNo, int currentStatus);

    /***
     * 异常回调
     ***/
    void onError(String snId, String taskNo, int errorcode, String errorDes);

    void onUploadProgress(String snId, String taskNo, int progress);
}
