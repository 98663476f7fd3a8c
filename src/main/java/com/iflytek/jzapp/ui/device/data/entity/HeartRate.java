/*
 * Room entity for the `HeartRate` table: one reading per device id and timestamp, with a sync
 * time, the value as a string and a type string taken from HeartRateType.
 */
package com.iflytek.jzapp.ui.device.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.iflytek.jzapp.ui.device.data.common.HeartRateType;

@Entity(tableName = "HeartRate", primaryKeys = {"id", "timestamp"})
public class HeartRate {
    /**
     * 设备id
     **/
    @NonNull
    public String id;
    /**
     * 同步时间戳
     **/
    @NonNull
    public Long syncTime;
    /**
     * 时间戳
     **/
    @NonNull
    public Long timestamp;
    /**
     * 心率数值
     **/
    @NonNull
    public String value;
    /**
     * 类型
     **/
    @NonNull
    public String type;


    // Note the argument order: timestamp comes before syncTime, although the fields are declared
    // the other way round.
    @Ignore
    public HeartRate(@NonNull String id, @NonNull Long timestamp, @NonNull Long syncTime, @NonNull String value, @NonNull HeartRateType type) {
        this.id = id;
        this.syncTime = syncTime;
        this.timestamp = timestamp;
        this.value = value;
        this.type = type.getType();
    }

    @Ignore
    public HeartRate(@NonNull String id, @NonNull Long timestamp, @NonNull String value, @NonNull HeartRateType type) {
        this.id = id;
        // Readings built without a sync time get 0 rather than null, because syncTime is NonNull.
        this.syncTime = 0l;
        this.timestamp = timestamp;
        this.value = value;
        this.type = type.getType();
    }

    public HeartRate() {

    }
}
