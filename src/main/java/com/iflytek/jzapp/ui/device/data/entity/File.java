/*
 * Room entity for the `File` table, linking an id and a timestamp to a file id and a type string.
 */
package com.iflytek.jzapp.ui.device.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.iflytek.jzapp.ui.device.data.common.FileType;

/**
 * With the key (id, timestamp), an id holds one row per timestamp, and a second insert with the
 * same pair conflicts.
 */
@Entity(tableName = "File", primaryKeys = {"id", "timestamp"})
public class File {
    /**
     * 文件id
     **/
    @NonNull
    public String id;
    /**
     * 时间戳
     **/
    @NonNull
    public Long timestamp;
    /**
     * 文件Id
     **/
    @NonNull
    public String fileId;
    /*
    文件类型
     */
    @NonNull
    public String type;

    // Stores the FileType as its getType() string; Room itself uses the empty constructor.
    @Ignore
    public File(@NonNull String id, @NonNull Long timestamp, @NonNull String fileId, @NonNull FileType fileType) {
        this.id = id;
        this.timestamp = timestamp;
        this.fileId = fileId;
        this.type = fileType.getType();
    }

    public File() {

    }
}
