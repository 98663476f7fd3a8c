/*
 * Observer bound to the "PhysicalActivity" table: the constructor registers only that table, and
 * getTableName returns the same name, so subclasses supply only update.
 */
package com.iflytek.jzapp.ui.device.data.observer;

import androidx.annotation.NonNull;

public abstract class PhysicalActivityObserver extends BaseObserver {
    private final static String TABLE_NAME = "PhysicalActivity";

    public PhysicalActivityObserver() {
        this(new String[]{TABLE_NAME});
    }

    private PhysicalActivityObserver(@NonNull String[] tables) {
        super(tables);
    }

    public String getTableName() {
        return TABLE_NAME;
    }
}
