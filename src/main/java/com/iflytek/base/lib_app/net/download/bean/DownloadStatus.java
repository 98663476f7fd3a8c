/*
 * Lists the lifecycle states of a download and maps each one to the int stored in the status
 * column, with a lookup from the int back to the constant.
 */
package com.iflytek.base.lib_app.net.download.bean;

/**
 * 下载状态
 */
public enum DownloadStatus {
    IDLE(0),    // 空闲
    DOWNLOADING(1), // 下载中
    PAUSE(2),   // 暂停中
    ERROR(3),   // 错误中
    FINISH(4),  // 下载完成
    MD5DONE(5); // MD5校验完成

    private int value;

    DownloadStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Converts a stored int back to a constant; any value outside 0..5, such as 7 or -1, falls to
     * the default branch and yields IDLE, so unknown rows read as idle.
     */
    public static DownloadStatus getDownloadStatus(int value) {
        DownloadStatus downloadStatus;
        switch (value) {
            case 0:
                downloadStatus = IDLE;
                break;
            case 1:
                downloadStatus = DOWNLOADING;
                break;
            case 2:
                downloadStatus = PAUSE;
                break;
            case 3:
                downloadStatus = ERROR;
                break;
            case 4:
                downloadStatus = FINISH;
                break;
            case 5:
                downloadStatus = MD5DONE;
                break;
            default:
                downloadStatus = IDLE;
        }
        return downloadStatus;
    }
}
