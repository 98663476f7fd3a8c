/*
 * Download states with integer codes 0 to 5, stored in DownloadInfo.status. The codes are ordered,
 * so DownloadTask treats any status of at least FINISH (4) as done.
 */
package com.iflytek.utils.download.bean;

public enum DownloadStatus {
    IDLE(0),
    DOWNLOADING(1),
    PAUSE(2),
    ERROR(3),
    FINISH(4),
    MD5DONE(5);

    public int value;

    DownloadStatus(int value) {
        this.value = value;
    }

    /**
     * Codes outside 0 to 5, negative or larger, reach the default case shared with 0 and map to
     * IDLE.
     */
    public static DownloadStatus getDownloadStatus(int type) {
        switch (type) {
        case 0:
        default:
            return IDLE;

        case 1:
            return DOWNLOADING;

        case 2:
            return PAUSE;

        case 3:
            return ERROR;

        case 4:
            return FINISH;

        case 5:
            return MD5DONE;
        }
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
