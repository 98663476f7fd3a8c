/*
 * Room entity for the `GpsInfo` table: one location sample per id, timestamp and type, with
 * coordinates, speed and accuracy kept as strings.
 */
package com.iflytek.jzapp.ui.device.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * Because type is part of the key, two samples with the same id and timestamp but different types
 * can both be stored.
 */
@Entity(tableName = "GpsInfo", primaryKeys = {"id", "timestamp", "type"})
public class GpsInfo {
    /**
     * id
     **/
    @NonNull
    public String id;
    /**
     * 时间戳
     **/
    @NonNull
    public Long timestamp;

    /**
     * 经度
     **/
    public String longitude;

    /**
     * 纬度
     **/
    public String latitude;
    /**
     * 速度
     **/
    public String speed;
    /**
     * 精度
     **/
    public String accuracy;

    /**
     * 类型
     **/
    @NonNull
    public String type;


    // Unlike the other entities here, this full constructor is not ignored while the empty one is,
    // so Room builds rows through it and matches its parameters to columns by name.
    public GpsInfo(@NonNull String id, @NonNull Long timestamp, String longitude, String latitude, String speed, String accuracy, @NonNull String type) {
        this.id = id;
        this.timestamp = timestamp;
        this.longitude = longitude;
        this.latitude = latitude;
        this.speed = speed;
        this.accuracy = accuracy;
        this.type = type;
    }

    // Leaves speed and accuracy null, for samples that carry only coordinates.
    @Ignore
    public GpsInfo(@NonNull String id, @NonNull Long timestamp, String longitude, String latitude, @NonNull String type) {
        this.id = id;
        this.timestamp = timestamp;
        this.longitude = longitude;
        this.latitude = latitude;
        this.type = type;
    }

    // Marked @Ignore, so Room never uses it; it exists for application code that fills the fields
    // itself.
    @Ignore
    public GpsInfo() {
    }


    @Override
    public String toString() {
        return "GpsInfo{" +
                "id='" + id + '\'' +
                ", timestamp=" + timestamp +
                ", type='" + type + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", speed='" + speed + '\'' +
                ", accuracy='" + accuracy + '\'' +
                '}';
    }
}
