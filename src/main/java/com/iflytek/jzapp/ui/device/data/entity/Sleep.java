/*
 * Room entity for one sleep segment with a status, stored by id and start time, so each id has at
 * most one segment starting at a given moment. Status is kept as the string from
 * SleepStatus.getStatus(); the constructors convert it, while setStatus takes the raw string. Room
 * ignores the six-argument constructor. The four-argument constructor fills only the times, status
 * and duration, leaving id, uuid and timestamp to the setters.
 */
package com.iflytek.jzapp.ui.device.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.iflytek.jzapp.ui.device.data.common.SleepStatus;

@Entity(tableName = "Sleep", primaryKeys = {"id", "startTime"})
public class Sleep {
    @NonNull public Long timestamp;
    @NonNull public String id;
    @NonNull public long startTime;    // 睡眠状态开始时间
    @NonNull public long endTime;      // 睡眠状态结束时间
    @NonNull public String status;
    // This string is stored as given; nothing in this class derives it from endTime minus
    // startTime.
    public String durationTime;
    @NonNull public String uuid;

    @Ignore
    public Sleep(@NonNull String id, @NonNull long startTime, @NonNull long endTime, @NonNull SleepStatus status, String durationTime, String uuid) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status.getStatus();
        this.durationTime = durationTime;
        this.uuid = uuid;
    }

    public Sleep() {
    }

    public Sleep(long startTime, long endTime, SleepStatus status, String durationTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status.getStatus();
        this.durationTime = durationTime;
    }

    public String getDurationTime() {
        return durationTime;
    }

    @NonNull
    public long getEndTime() {
        return endTime;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public long getStartTime() {
        return startTime;
    }

    @NonNull
    public String getStatus() {
        return status;
    }

    @NonNull
    public Long getTimestamp() {
        return timestamp;
    }

    public String getUuid() {
        return uuid;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }

    public void setEndTime(@NonNull long endTime) {
        this.endTime = endTime;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setStartTime(@NonNull long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(@NonNull String status) {
        this.status = status;
    }

    public void setTimestamp(@NonNull Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
