/*
 * Room entity storing one string value per id and numeric key, with a hasSync flag; the
 * constructor turns a Key into its Long through getKeyValue(). Inside this package, the name
 * System hides java.lang.System unless it is fully qualified.
 */
package com.iflytek.jzapp.ui.device.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.iflytek.jzapp.ui.device.data.common.Key;

/**
 * table_columns (id, key, value, hasSync)
 */
@Entity(tableName = "system", primaryKeys = {"id", "key"})
public class System {
    @NonNull public String id;
    @NonNull public Long key;
    @NonNull public String value;
    @NonNull public boolean hasSync;

    @Ignore
    public System(@NonNull String id, @NonNull Key key, @NonNull String value, @NonNull boolean hasSync) {
        this.id = id;
        this.key = key.getKeyValue();
        this.value = value;
        this.hasSync = hasSync;
    }

    public System() {
    }
}
