/*
 * Base for Room invalidation observers that each watch one table: onInvalidated gets the changed
 * table names and calls update for the name equal to getTableName.
 */
package com.iflytek.jzapp.ui.device.data.observer;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;

import java.util.Set;

public abstract class BaseObserver extends InvalidationTracker.Observer {
    public BaseObserver(@NonNull String firstTable, String... rest) {
        super(firstTable, rest);
    }

    public BaseObserver(@NonNull String[] tables) {
        super(tables);
    }

    @Override
    public void onInvalidated(@NonNull Set<String> tables) {
        if (tables.size() > 0) {
            for (String table : tables) {
                // The match is exact and case-sensitive, so getTableName must return the table
                // name exactly as registered.
                if (getTableName().equals(table)) {
                    update(table);
                }
            }
        }
    }

    public abstract String getTableName();

    public abstract void update(String table);
}
