/*
 * Stores one sleep stage's duration, status, start and end time for month data. All four are set
 * once by the constructor and have no setters.
 */
package com.iflytek.jzapp.ui.device.model;

/**
 * 睡眠月信息的structure，
 * 保存简要的日期和 分钟信息
 */

public class SleepMonthInfoBean {
    private long durationTime;
    private String status;
    private long startTime;
    private long endTime;

    public SleepMonthInfoBean(long durationTime, String status, long startTime, long endTime) {
        this.durationTime = durationTime;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // The text includes duration, status and start time, but not the end time.
        return "SleepMonthInfoBean{" +
                "durationTime=" + durationTime +
                ", status='" + status + '\'' +
                ", startTime=" + startTime +
                '}';
    }
}
