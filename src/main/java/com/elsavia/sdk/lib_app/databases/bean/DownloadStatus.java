/*
 * Enumerates download task states, each carrying the int used as its stored value, and converts
 * stored ints back to constants.
 */
package com.elsavia.sdk.lib_app.databases.bean;

/**
 * 下载的状态，包括IDLE、DOWNLOADING、PAUSE、ERROR、FINISH、MD5DONE
 */

public enum DownloadStatus {
    IDLE(0),    //空闲
    DOWNLOADING(1), //下载中
    PAUSE(2), //下载暂停
    ERROR(3), //下载错误
    FINISH(4), //下载完成
    MD5DONE(5); //md5校验成功

    /**
     * Holds the number given to the constructor; getDownloadStatus matches stored ints against
     * these numbers.
     */
    public int value;

    DownloadStatus(int s) {
        this.value = s;
    }

    /**
     * 获取int值对应的枚举，未知值返回IDLE
     *
     * @param index 状态值
     */
    public static DownloadStatus getDownloadStatus(int index) {
        DownloadStatus status;
        // Maps 0 through 5 to the constant with the matching value; any other int, such as -1 or
        // 6, falls back to IDLE.
        switch (index) {
            case 0:
                status = IDLE;
                break;
            case 1:
                status = DOWNLOADING;
                break;
            case 2:
                status = PAUSE;
                break;
            case 3:
                status = ERROR;
                break;
            case 4:
                status = FINISH;
                break;
            case 5:
                status = MD5DONE;
                break;
            default:
                status = IDLE;
                break;
        }
        return status;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
