/*
 * Pairs a time value with a sleep status key, ordered so that sorting puts the largest time first.
 */
package com.iflytek.jzapp.ui.device.model;

/**
 * 每个阶段的睡眠信息
 */
public class SleepInfo implements Comparable<SleepInfo> {
    private String sleepStatus;
    private long time;

    public SleepInfo(Long time, String sleepStatus) {
        this.time = time;
        this.sleepStatus = sleepStatus;
    }

    // 按时间降序排列
    @Override
    public int compareTo(SleepInfo sleepInfo) {
        // Returns 1 when this time is smaller, so Collections.sort yields descending order, e.g.
        // 5, 3, 1.
        if (time == sleepInfo.getTime())
            return 0;
        else if (time < sleepInfo.getTime())
            return 1;
        else
            return -1;
    }

    public String getSleepStatus() {
        return sleepStatus;
    }

    public long getTime() {
        return time;
    }
}
