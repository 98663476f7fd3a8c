/*
 * Process-wide access to file records in the health database. A lazily created singleton forwards
 * inserts and time-range queries to the file DAO and attaches observers to the database's
 * invalidation tracker.
 */
package com.iflytek.jzapp.ui.device.data.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iflytek.jzapp.ui.device.data.common.FileType;
import com.iflytek.jzapp.ui.device.data.dao.FileDao;
import com.iflytek.jzapp.ui.device.data.db.HealthDataBase;
import com.iflytek.jzapp.ui.device.data.entity.File;
import com.iflytek.jzapp.ui.device.data.observer.FileObserver;

import java.util.List;

public class FileManager extends BaseTableManager {

    private static FileManager INSTANCE;
    private final HealthDataBase dataBase;
    private final FileDao fileDao;

    private FileManager(@NonNull Context context) {
        super(context);
        this.dataBase = HealthDataBase.getInstance(getContext());
        this.fileDao = dataBase.getFileDao();
    }

    public static synchronized FileManager getInstance(@NonNull Context context) {
        if (INSTANCE == null)
            INSTANCE = new FileManager(context.getApplicationContext());

        return INSTANCE;
    }

    public void addFile(@NonNull File file) {
        fileDao.insert(file);
    }

    public List<File> getFiles(@NonNull String id, @NonNull Long starttime, @NonNull Long endtime) {
        return fileDao.queryBySnAndTimestamp(id, starttime, endtime);
    }

    /**
     * A null type means no filter. For example, getFiles(sn, 0L, 100L, null) returns the same rows
     * as the three-argument overload, while a non-null type narrows the query by its numeric type
     * code.
     */
    public List<File> getFiles(@NonNull String id, @NonNull Long starttime, @NonNull Long endtime, FileType type) {
        if (type == null) {
            return fileDao.queryBySnAndTimestamp(id, starttime, endtime);
        } else {
            return fileDao.queryBySnTimestampAndType(id, starttime, endtime, type.getType());
        }
    }

    /**
     * Register and unregister in pairs; the observer stays attached to the health database's
     * tracker until it is removed.
     */
    public void registerObserver(@NonNull final FileObserver observer) {
        dataBase.getInvalidationTracker().addObserver(observer);
    }

    public void unregisterObserver(@NonNull final FileObserver observer) {
        dataBase.getInvalidationTracker().removeObserver(observer);
    }
}
