/*
 * Upload states, each carrying an int code from 0 to 4, with getDownloadStatus turning a stored
 * code back into a state.
 */
package com.iflytek.base.lib_app.net.upload;

public enum UploadStatus {

    /**
     * 空闲
     */
    IDLE(0),

    /**
     * 上传中
     */
    UPLOADING(1),

    /**
     * 上传暂停
     */
    STOP(2),

    /**
     * 上传失败
     */
    ERROR(3),

    /**
     * 上传完成
     */
    FINISH(4);

    /**
     * 0：空闲
     * 1：上传中
     * 2：暂停
     * 3：出错
     * 4 上传完成
     */
    private int value;


    private UploadStatus(int value) {
        this.value = value;
    }


    public int getValue() {
        return value;
    }

    /**
     * Changes the code on the shared constant, visible wherever that state is used, while
     * getDownloadStatus keeps mapping the fixed numbers 0 to 4.
     */
    public void setValue(int value) {
        this.value = value;
    }


    /**
     * Codes outside 0 to 4, for example 7 or -1, map to IDLE rather than failing.
     */
    public static UploadStatus getDownloadStatus(int value) {
        UploadStatus uploadStatus;
        switch (value) {
            case 0:
                uploadStatus = IDLE;
                break;
            case 1:
                uploadStatus = UPLOADING;
                break;
            case 2:
                uploadStatus = STOP;
                break;
            case 3:
                uploadStatus = ERROR;
                break;
            case 4:
                uploadStatus = FINISH;
                break;
            default:
                uploadStatus = IDLE;
                break;
        }
        return uploadStatus;
    }
}
