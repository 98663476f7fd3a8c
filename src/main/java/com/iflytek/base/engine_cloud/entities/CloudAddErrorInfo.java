/*
 * Mutable holder for one failed cloud record add: an error code, its description and the file id
 * it concerns. ICloudAddListener.onError receives a list of these.
 */
package com.iflytek.base.engine_cloud.entities;

public class CloudAddErrorInfo {

    private int errorCode;
    private String errorDes;
    private String fileId;

    /**
     * @param errorDes  添加云记录失败，记录附带的错误
     */
    public CloudAddErrorInfo(int errorCode, String errorDes, String fileId) {
        this.errorCode = errorCode;
        this.errorDes = errorDes;
        this.fileId = fileId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDes() {
        return errorDes;
    }

    public String getFileId() {
        return fileId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDes(String errorDes) {
        this.errorDes = errorDes;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    @Override
    public String toString() {
        return "CloudAddErrorInfo{" +
                "errorCode=" + errorCode +
                ", errorDes='" + errorDes + '\'' +
                ", fileId='" + fileId + '\'' +
                '}';
    }
}
