/*
 * Room entity for the `Movement` table: one workout record per device id and timestamp. It holds
 * the workout type, totals, pace and speed figures, average heart rate, the track path, timing,
 * data source and a local update time. Most measurements are kept as strings; times and codes are
 * numeric.
 */
package com.iflytek.jzapp.ui.device.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * Keyed by (id, timestamp), so saving a second workout with the same device id and timestamp
 * conflicts with the first.
 */
@Entity(tableName = "Movement", primaryKeys = {"id", "timestamp"})
public class Movement {
    /**
     * 设备id
     **/
    @NonNull
    public String id;
    /**
     * 时间戳
     **/
    @NonNull
    public Long timestamp;
    /**
     * 类型
     **/
    @NonNull
    public int type;
    /**
     * 距离
     **/
    @NonNull
    public String distance;
    /**
     * 步数
     **/
    @NonNull
    public String steps;
    /**
     * 卡路里
     **/
    @NonNull
    public String calories;
    /**
     * 配速
     **/
    @NonNull
    public String pace;
    /**
     * 平均配速
     **/
    @NonNull
    public String averagePace;
    /**
     * 最慢配速
     **/
    @NonNull
    public String slowestSpeed;
    /**
     * 最快配速
     **/
    @NonNull
    public String fastSpeed;
    /**
     * 平均心率
     **/
    @NonNull
    public String averageHeartRate;
    /**
     * 平均速度
     **/
    @NonNull
    public String averageVelocity;
    /**
     * 运动轨迹
     **/
    @NonNull
    public String path;
    /**
     * 本地数据更新时间
     **/
    public long updateDataTime;

    /**
     * 开始时间
     **/
    @NonNull
    public long startTime;
    /**
     * 结束时间
     **/
    @NonNull
    public long endTime;
    /**
     * 运动时长
     **/
    @NonNull
    public long movementTime;

    /**
     * 数据来源
     **/
    public int dataOrigin;


    // The parameter order differs from the field order. movementTime comes third, right after
    // timestamp, while startTime, endTime and dataOrigin come last. Room ignores this constructor
    // and fills the fields through the empty one.
    @Ignore
    public Movement(@NonNull String id, @NonNull Long timestamp, @NonNull Long movementTime, @NonNull int type, @NonNull String distance, @NonNull String steps, @NonNull String calories, @NonNull String pace, @NonNull String averagePace, @NonNull String slowestSpeed, @NonNull String fastSpeed, @NonNull String averageHeartRate, @NonNull String averageVelocity, @NonNull String path, @NonNull long startTime, @NonNull long endTime, int dataOrigin) {
        this.id = id;
        this.timestamp = timestamp;
        this.type = type;
        this.distance = distance;
        this.steps = steps;
        this.calories = calories;
        this.pace = pace;
        this.averagePace = averagePace;
        this.slowestSpeed = slowestSpeed;
        this.fastSpeed = fastSpeed;
        this.averageHeartRate = averageHeartRate;
        this.averageVelocity = averageVelocity;
        this.path = path;
        this.startTime = startTime;
        this.endTime = endTime;
        // movementTime is passed in separately rather than computed as endTime minus startTime, so
        // the two can disagree.
        this.movementTime = movementTime;
        // updateDataTime is not set here, so it stays 0 until setUpdateDataTime is called.
        this.dataOrigin = dataOrigin;
    }

    // Room's constructor for reading rows; every field is then set directly.
    public Movement() {

    }

    // updateDataTime is the only field with accessors; all others are read and written directly.
    public long getUpdateDataTime() {
        return updateDataTime;
    }

    public void setUpdateDataTime(long updateDataTime) {
        this.updateDataTime = updateDataTime;
    }

    @Override
    public String toString() {
        // Lists every field except dataOrigin.
        return "Movement{" +
                ", id='" + id + '\'' +
                ", timestamp=" + timestamp +
                ", type=" + type +
                ", distance='" + distance + '\'' +
                ", steps='" + steps + '\'' +
                ", calories='" + calories + '\'' +
                ", pace='" + pace + '\'' +
                ", averagePace='" + averagePace + '\'' +
                ", slowestSpeed='" + slowestSpeed + '\'' +
                ", fastSpeed='" + fastSpeed + '\'' +
                ", averageHeartRate='" + averageHeartRate + '\'' +
                ", averageVelocity='" + averageVelocity + '\'' +
                ", path='" + path + '\'' +
                ", endTime='" + endTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", movementTime=" + movementTime +
                ", updateDataTime=" + updateDataTime +
                '}';
    }
}
