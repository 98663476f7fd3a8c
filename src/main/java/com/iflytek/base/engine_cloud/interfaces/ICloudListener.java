/*
 * Callbacks for cloud task events; every callback except onInitSuccess names the file by id and
 * name.
 */
package com.iflytek.base.engine_cloud.interfaces;

public interface ICloudListener {

    void onInitSuccess();

    void onStatusChange(String fileId, String fileName, int status);

    void onError(String fileId, String fileName, int errorCode, String errorDes);

    void onUploadProgress(String fileId, String fileName, int progress);

}
