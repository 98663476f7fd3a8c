/*
 * Observer bound to the "Device" table: the constructor registers only that table, and
 * getTableName returns the same name, leaving update to subclasses.
 */
package com.iflytek.jzapp.ui.device.data.observer;

import androidx.annotation.NonNull;

public abstract class DeviceObserver extends BaseObserver {
    private final static String TABLE_NAME = "Device";

    public DeviceObserver() {
        this(new String[]{TABLE_NAME});
    }

    private DeviceObserver(@NonNull String[] tables) {
        super(tables);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
