/*
 * Observer bound to the "RecorderFile" table: the constructor registers only that table, and
 * getTableName returns the same name, leaving update to subclasses.
 */
package com.iflytek.jzapp.ui.device.data.observer;

import androidx.annotation.NonNull;

public abstract class RegisterFileObserver extends BaseObserver {
    private final static String TABLE_NAME = "RecorderFile";

    public RegisterFileObserver() {
        this(new String[]{TABLE_NAME});
    }

    private RegisterFileObserver(@NonNull String[] tables) {
        super(tables);
    }

    public String getTableName() {
        return TABLE_NAME;
    }
}
