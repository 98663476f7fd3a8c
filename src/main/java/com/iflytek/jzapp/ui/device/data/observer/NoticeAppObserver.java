/*
 * Observer bound to the "NoticeApp" table: the constructor registers only that table, and
 * getTableName returns the same name, leaving update to subclasses.
 */
package com.iflytek.jzapp.ui.device.data.observer;

import androidx.annotation.NonNull;

public abstract class NoticeAppObserver extends BaseObserver {
    private final static String TABLE_NAME = "NoticeApp";

    public NoticeAppObserver() {
        this(new String[]{TABLE_NAME});
    }

    private NoticeAppObserver(@NonNull String[] tables) {
        super(tables);
    }

    public String getTableName() {
        return TABLE_NAME;
    }
}
