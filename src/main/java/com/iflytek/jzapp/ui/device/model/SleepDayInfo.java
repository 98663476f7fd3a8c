/*
 * Records one stage of a day's sleep: its start and end times, status, duration and an update
 * time, plus an optional display text for the start. The constructor sets only duration, start,
 * end and status. updateTime stays 0 and startText stays null until their setters are called.
 */
package com.iflytek.jzapp.ui.device.model;

/**
 * 日数据 每个阶段数据
 * 睡眠开始时间、结束时间、睡眠状态、持续时间
 */
public class SleepDayInfo {
    private long startTime;
    private long endTime;
    private String status;
    private long durationTime;
    private long updateTime;
    //睡眠开始时间的文本
    private String startText;

    public SleepDayInfo(long durationTime, long startTime, long endTime, String status) {
        this.durationTime = durationTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getStartText() {
        return startText;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setStartText(String startText) {
        this.startText = startText;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
