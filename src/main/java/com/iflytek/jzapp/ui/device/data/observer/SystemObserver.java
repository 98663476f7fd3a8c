/*
 * Observer bound to the lowercase "system" table, which BaseObserver matches exactly; subclasses
 * supply only update.
 */
package com.iflytek.jzapp.ui.device.data.observer;

import androidx.annotation.NonNull;

public abstract class SystemObserver extends BaseObserver {
    private final static String TABLE_NAME = "system";

    public SystemObserver() {
        this(new String[]{TABLE_NAME});
    }

    private SystemObserver(@NonNull String[] tables) {
        super(tables);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

}
