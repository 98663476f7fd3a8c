/*
 * Observer bound to the "PerMinStep" table: the constructor registers only that table, and
 * getTableName returns the same name, leaving update to subclasses.
 */
package com.iflytek.jzapp.ui.device.data.observer;

import androidx.annotation.NonNull;

public abstract class PerMinStepObserver extends BaseObserver {
    private final static String TABLE_NAME = "PerMinStep";

    public PerMinStepObserver() {
        this(new String[]{TABLE_NAME});
    }

    private PerMinStepObserver(@NonNull String[] tables) {
        super(tables);
    }

    public String getTableName() {
        return TABLE_NAME;
    }
}
