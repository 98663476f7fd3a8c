/*
 * Tracks a byte budget for log content: each setConsumedVolume call lowers the remaining amount
 * and adds to a consumed counter, which getConsumedVolumeSinceLastGet hands back and then clears.
 */
package com.iflytek.crash.idata.crashupload.storage.operate;

/**
 * 类功能介绍 日志内容相关参数类
 */
public class LogDataVolume {

    public LogDataVolume(long remainVolume) {
        this.remainVolume = remainVolume;
        this.consumedVolume = 0;
    }

    public long getConsumedVolumeSinceLastGet() {
        long tmp = consumedVolume;
        consumedVolume = 0;
        return tmp;
    }

    public void setConsumedVolume(long consumedVolume) {
        // No lower bound is kept, so remainVolume can go negative once more than the budget is
        // recorded.
        this.remainVolume -= consumedVolume;
        this.consumedVolume += consumedVolume;
    }

    public static LogDataVolume getMaxVolume() {
        return new LogDataVolume(Long.MAX_VALUE);
    }

    /**
     * 剩余日志内容量，单位为Byte
     */
    private long remainVolume;

    /**
     * 已经使用的量
     */
    private long consumedVolume;

    public long getRemainVolume() {
        return remainVolume;
    }


    public void setRemainVolume(long remainVolume) {
        this.remainVolume = remainVolume;
    }
}
