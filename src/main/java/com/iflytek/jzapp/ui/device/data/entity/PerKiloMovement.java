/*
 * Room entity for the `PerKiloMovement` table: a per-kilometre pace string and a type code, keyed
 * by device id and timestamp.
 */
package com.iflytek.jzapp.ui.device.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

@Entity(tableName = "PerKiloMovement", primaryKeys = {"id", "timestamp"})
public class PerKiloMovement {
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
     * 每公里配速
     **/
    @NonNull
    public String pace;
    /**
     * 类型
     **/
    @NonNull
    public int type;

    // For application code; Room reads rows through the empty constructor and sets the public
    // fields.
    @Ignore
    public PerKiloMovement(@NonNull String id, @NonNull Long timestamp, @NonNull String pace, int type) {
        this.id = id;
        this.timestamp = timestamp;
        this.pace = pace;
        this.type = type;
    }

    public PerKiloMovement() {

    }
}
