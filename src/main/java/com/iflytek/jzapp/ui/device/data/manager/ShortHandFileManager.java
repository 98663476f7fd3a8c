/*
 * Manages short-hand recording files per device serial in the shared health database through a
 * lazily created singleton. Inserts, deletes and transfer-progress updates (decode offset, length,
 * sync duration, done flag) are forwarded to the DAO, keyed by serial and file name or path.
 * Clearing a device's files loads and deletes every row inside one Room transaction. Reads return
 * the DAO's lists as they come, including files marked for deletion and those whose transfer
 * finished. Observers attach to the database's invalidation tracker.
 */
package com.iflytek.jzapp.ui.device.data.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iflytek.jzapp.ui.device.data.dao.ShortHandFileDao;
import com.iflytek.jzapp.ui.device.data.db.HealthDataBase;
import com.iflytek.jzapp.ui.device.data.entity.ShortHandFile;
import com.iflytek.jzapp.ui.device.data.observer.ShortHandFileObserver;

import java.util.List;

public class ShortHandFileManager extends BaseTableManager {
    private static ShortHandFileManager INSTANCE = null;

    private final HealthDataBase dataBase;
    private final ShortHandFileDao shortHandFileDao;

    private ShortHandFileManager(@NonNull Context context) {
        super(context);
        dataBase = HealthDataBase.getInstance(getContext());
        shortHandFileDao = dataBase.getShortHandFileDao();
    }

    public static synchronized ShortHandFileManager getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            // The first call fixes the context, kept as the application context; contexts passed
            // later are ignored.
            INSTANCE = new ShortHandFileManager(context.getApplicationContext());
        }

        return INSTANCE;
    }

    public void addShortHandFile(ShortHandFile file) {
        shortHandFileDao.insert(file);
    }

    public void clearShortHandFiles(@NonNull String sn) {
        // Reading and deleting in one transaction means a failed delete rolls back every delete
        // made before it.
        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                List<ShortHandFile> shortHandFiles = shortHandFileDao.queryAllBySn(sn);
                if (shortHandFiles != null && shortHandFiles.size() > 0) {
                    for (ShortHandFile shortHandFile : shortHandFiles) {
                        shortHandFileDao.delete(shortHandFile);
                    }
                }
            }
        });
    }

    public void deleteShorthandFile(ShortHandFile shortHandFile) {
        shortHandFileDao.delete(shortHandFile);
    }

    public void finishTransfer(String sn, String fileName) {
        // The done flag is always passed as true; no method in this class sets it back.
        shortHandFileDao.updateTransferDone(sn, fileName, true);
    }

    public List<ShortHandFile> getShortHandFile(@NonNull String snNumber) {
        return shortHandFileDao.queryBySn(snNumber);
    }

    public ShortHandFile getShortHandFileByName(@NonNull String sn, @NonNull String fileName) {
        return shortHandFileDao.queryBySnAndName(sn, fileName);
    }

    public List<ShortHandFile> getShortHandFileOrderByTimeStamp(@NonNull String sn) {
        return shortHandFileDao.queryBySnOrderByTimeStamp(sn);
    }

    public List<ShortHandFile> getSyncedShortHandFile(@NonNull String snNumber) {
        return  shortHandFileDao.queryBySnAndIsTransferFinish(snNumber);
    }

    public boolean isFileExist(String sn, String fileName) {
        ShortHandFile file = shortHandFileDao.queryBySnAndName(sn, fileName);
        // Existence is a lookup by serial and name, and a null row means false.
        return file != null;
    }

    public void registerObserver(@NonNull ShortHandFileObserver observer) {
        dataBase.getInvalidationTracker().addObserver(observer);
    }

    public void unregisterObserver(@NonNull ShortHandFileObserver observer) {
        dataBase.getInvalidationTracker().removeObserver(observer);
    }

    public void updateDecodeOffset(String sn, String filePath, Integer offset) {
        // Offsets here are Integer, while the length passed to updateLengthAndOffset is a Long.
        shortHandFileDao.updateDecodeOffset(sn, filePath, offset);
    }

    public void updateLengthAndOffset(String sn, String filePath, Long length, Integer offset) {
        shortHandFileDao.updateLengthAndOffset(sn, filePath, length, offset);
    }

    public void updateShortHandFile(ShortHandFile data) {
        shortHandFileDao.update(data);
    }

    public void updateSyncDuration(String sn, String filePath, Long duration) {
        shortHandFileDao.updateSyncDuration(sn, filePath, duration);
    }
    public List<ShortHandFile> getToDeleteFile(String deviceSN) {
        return shortHandFileDao.queryDeleteFile(deviceSN);
    }
}
