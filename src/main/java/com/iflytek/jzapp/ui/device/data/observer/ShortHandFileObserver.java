/*
 * Observer bound to the "ShortHandFile" table: the constructor registers only that table, and
 * getTableName returns the same name, leaving update to subclasses.
 */
package com.iflytek.jzapp.ui.device.data.observer;

import androidx.annotation.NonNull;

public abstract class ShortHandFileObserver extends BaseObserver {
    private final static String TABLE_NAME = "ShortHandFile";

    public ShortHandFileObserver() {
        this(new String[]{TABLE_NAME});
    }

    private ShortHandFileObserver(@NonNull String[] tables) {
        super(tables);
    }

    public String getTableName() {
        return TABLE_NAME;
    }
}
