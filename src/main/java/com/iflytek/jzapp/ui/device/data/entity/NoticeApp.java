/*
 * Room entity for the `NoticeApp` table: a string key-value pair per id, with a flag for whether
 * it has been synced.
 */
package com.iflytek.jzapp.ui.device.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * The key (id, key) lets each id hold one value per key string.
 */
@Entity(tableName = "NoticeApp", primaryKeys = {"id", "key"})
public class NoticeApp {
    /**
     * id
     **/
    @NonNull
    public String id;

    /**
     * key
     **/
    @NonNull
    public String key;

    /**
     * value
     **/
    @NonNull
    public String value;


    /**
     * 是否已经同步
     **/
    @NonNull
    public boolean hasSync;

    // hasSync maps to the INTEGER hasSync column, which Room stores as 0 or 1.
    @Ignore
    public NoticeApp(@NonNull String id, @NonNull String key, @NonNull String value, @NonNull boolean hasSync) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.hasSync = hasSync;
    }

    public NoticeApp() {

    }
}
