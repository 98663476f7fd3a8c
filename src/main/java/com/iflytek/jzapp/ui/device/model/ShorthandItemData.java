/*
 * Holds the state of one note in a list: its time text, transcribed text, audio file path and
 * length, and the progress and status of its transfer. A new item starts out waiting for transfer,
 * with zero progress, not playing and visible. Callers then update these fields through the
 * setters as transfer and playback move on.
 */
package com.iflytek.jzapp.ui.device.model;

/**
 * 便签recycleview的Item的实体类
 */

public class ShorthandItemData {

    /**
     * Transfer states kept in mTransferStatus; setTransferStatus does not check that a value is
     * one of these four.
     */
    public static final int TRANSFER_ERROR = 0;
    public static final int TRANSFER_SYNCING = 1;
    public static final int TRANSFER_COMPLETED = 2;
    public static final int TRANSFER_WAITING = 3;

    //时间
    private String mTime;
    //便签转写文本内容
    private String mDescription;
    //item是否可见
    private boolean isItemVisible;
    //便签文件音频路径
    private String mFilePath;
    // 传输进度
    private int mProgress;
    // 传输的状态
    private int mTransferStatus;
    //是否在播放
    private boolean isPlay;
    //文件长度
    private Long mFileTime;

    /**
     * Only time, path, length and text come from the caller, and fileTime is a boxed Long that
     * getFileTime hands back exactly as it was passed.
     */
    public ShorthandItemData(String time, String path, Long fileTime, String description) {
        mTime = time;
        mFilePath = path;
        mFileTime = fileTime;
        isPlay = false;
        mProgress = 0;
        mDescription = description;
        mTransferStatus = TRANSFER_WAITING;
        isItemVisible = true;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public Long getFileTime() {
        return mFileTime;
    }

    public boolean getPlaying() {
        return isPlay;
    }

    public int getProgress() {
        return mProgress;
    }

    public String getTime() {
        return mTime;
    }

    public int getTransferStatus() {
        return mTransferStatus;
    }

    public boolean isItemVisible() {
        return isItemVisible;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public void setFileTime(Long fileTime) {
        mFileTime = fileTime;
    }

    public void setItemVisible(boolean itemVisible) {
        isItemVisible = itemVisible;
    }

    public void setPlaying(boolean playing) {
        isPlay = playing;
    }

    /**
     * Stored as given; no range is enforced here.
     */
    public void setProgress(int progress) {
        mProgress = progress;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public void setTransferStatus(int transferStatus) {
        this.mTransferStatus = transferStatus;
    }
}
