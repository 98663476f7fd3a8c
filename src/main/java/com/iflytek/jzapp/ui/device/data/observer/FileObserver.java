/*
 * Observer bound to the "File" table: the constructor registers only that table, and getTableName
 * returns the same name, leaving update to subclasses.
 */
package com.iflytek.jzapp.ui.device.data.observer;

import androidx.annotation.NonNull;

public abstract class FileObserver extends BaseObserver {
    private final static String TABLE_NAME = "File";

    public FileObserver() {
        this(new String[]{TABLE_NAME});
    }

    private FileObserver(@NonNull String[] tables) {
        super(tables);
    }

    public String getTableName() {
        return TABLE_NAME;
    }
}
