/*
 * Room entity for the `PerMinStep` table: the cadence and stride for one minute, keyed by device
 * id and timestamp.
 */
package com.iflytek.jzapp.ui.device.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * A second sample with the same id and timestamp collides on the key, so each minute's sample
 * needs its own timestamp.
 */
@Entity(tableName = "PerMinStep", primaryKeys = {"id", "timestamp"})
public class PerMinStep {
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
     * 每分钟步频
     **/
    @NonNull
    public int sportCadence;

    /**
     * 每分钟步幅
     **/
    @NonNull
    public int sportStride;

    // Room ignores this constructor and fills the fields through the empty one.
    @Ignore
    public PerMinStep(@NonNull String id, @NonNull Long timestamp, @NonNull int sportCadence, @NonNull int sportStride) {
        this.id = id;
        this.timestamp = timestamp;
        this.sportCadence = sportCadence;
        this.sportStride = sportStride;
    }

    public PerMinStep() {

    }

    // Prints all four fields.
    @Override
    public String toString() {
        return "PerMinStep{" +
                "id='" + id + '\'' +
                ", timestamp=" + timestamp +
                ", sportCadence=" + sportCadence +
                ", sportStride=" + sportStride +
                '}';
    }
}
