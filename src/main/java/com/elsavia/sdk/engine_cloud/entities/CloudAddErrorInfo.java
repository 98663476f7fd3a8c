/*
 * Holds one error from adding files to the cloud: an integer code, a description and the id of the
 * file concerned, with getters, setters and a readable toString.
 */
package com.elsavia.sdk.engine_cloud.entities;

public class CloudAddErrorInfo {
    public int errorCode;
    public String errorDes;
    /**
     * ICloudAddListener.onError receives a list of these objects.
     */
    public String fileId;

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
        // The two string fields are wrapped in single quotes, so a null prints as 'null'.
        return "CloudAddErrorInfo{" +
                "errorCode=" + errorCode +
                ", errorDes='" + errorDes + '\'' +
                ", fileId='" + fileId + '\'' +
                '}';
    }
}
