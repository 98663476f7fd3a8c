/*
 * Keeps per-device notice settings as key and value rows in the settings database, behind one
 * lazily built instance. Writes use update-then-insert: the DAO update reports how many rows it
 * changed, and a zero count means the key is new, so the row is inserted instead. Every value
 * write marks the row as not synced, and updateSync later sets that flag. Bulk reads and writes
 * run inside Room transactions, and observers attach to the database's tracker.
 */
package com.iflytek.jzapp.ui.device.data.manager;

import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.iflytek.jzapp.ui.device.data.dao.NoticeAppDao;
import com.iflytek.jzapp.ui.device.data.db.SettingsDataBase;
import com.iflytek.jzapp.ui.device.data.entity.NoticeApp;
import com.iflytek.jzapp.ui.device.data.observer.NoticeAppObserver;

import java.util.List;
import java.util.Map;

public class NoticeAppManager extends BaseTableManager {

    private static NoticeAppManager INSTANCE;
    private final SettingsDataBase dataBase;
    private final NoticeAppDao noticeAppDao;

    private NoticeAppManager(@NonNull Context context) {
        super(context);
        this.dataBase = SettingsDataBase.getInstance(getContext());
        this.noticeAppDao = dataBase.getNoticeAppDao();
    }

    public static synchronized NoticeAppManager getInstance(@NonNull Context context) {
        if (INSTANCE == null)
            INSTANCE = new NoticeAppManager(context.getApplicationContext());

        return INSTANCE;
    }

    /**
     * For example, the first call for a key updates zero rows and so inserts the key. A second
     * call with a new value updates one row and skips the insert. Either way, hasSync is reset to
     * false.
     */
    public void updateNoticeAppSetting(@NonNull String sn, @NonNull String key, @NonNull String value) {
        if (noticeAppDao.update(new NoticeApp(sn, key, value, false)) == 0) {
            noticeAppDao.insert(new NoticeApp(sn, key, value, false));
        }
    }

    /**
     * Reads the stored row, sets only its hasSync flag and writes it back, so the value is
     * untouched; a missing key does nothing.
     */
    public void updateSync(@NonNull String sn, @NonNull String key, @NonNull Boolean sync) {
        NoticeApp noticeApp = getNoticeAppSetting(sn, key);
        if (noticeApp != null) {
            noticeApp.hasSync = sync;
            noticeAppDao.update(noticeApp);
        }
    }

    /**
     * An empty key list returns null rather than an empty map, so callers must check for both. The
     * lookups run in one transaction.
     */
    public Map<String, String> getNoticeAppSetting(@NonNull final String id, @NonNull final List<String> keys) {
        if (keys.size() == 0)
            return null;
        final Map<String, String> app = new ArrayMap<>();
        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                for (String key : keys) {
                    NoticeApp noticeApp = noticeAppDao.queryBySnAndKey(id, key);
                    // Keys without a stored setting are skipped
                    if (noticeApp != null) {
                        app.put(noticeApp.key, noticeApp.value);
                    }
                }
            }
        });
        return app;
    }

    public NoticeApp getNoticeAppSetting(@NonNull String sn, @NonNull String key) {
        return noticeAppDao.queryBySnAndKey(sn, key);
    }

    /**
     * Collects every stored key and value for the device into a map; if two rows share a key, the
     * later one replaces the earlier.
     */
    public Map<String, String> getNoticeAppSetting(@NonNull String sn) {
        Map<String, String> appSettings = new ArrayMap<>();
        List<NoticeApp> noticeAppList = noticeAppDao.queryBySn(sn);
        for (NoticeApp settings : noticeAppList) {
            appSettings.put(settings.key, settings.value);
        }
        return appSettings;
    }

    public void clearNoticeApps(@NonNull final String id) {
        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                List<NoticeApp> apps = noticeAppDao.queryBySn(id);
                if (apps != null && apps.size() > 0) {
                    for (NoticeApp noticeApp : apps) {
                        noticeAppDao.delete(noticeApp);
                    }
                }
            }
        });
    }

    /**
     * Applies each entry with the same update-then-insert rule as updateNoticeAppSetting, all
     * within one transaction.
     */
    public void updateSettings(@NonNull final String id, @NonNull final Map<String, String> schedule) {

        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, String> entry : schedule.entrySet()) {
                    if (noticeAppDao.update(new NoticeApp(id, entry.getKey(), entry.getValue(), false)) == 0) {
                        noticeAppDao.insert(new NoticeApp(id, entry.getKey(), entry.getValue(), false));
                    }
                }
            }
        });
    }

    public void registerObserver(@NonNull final NoticeAppObserver observer) {
        dataBase.getInvalidationTracker().addObserver(observer);
    }

    public void unregisterObserver(@NonNull final NoticeAppObserver observer) {
        dataBase.getInvalidationTracker().removeObserver(observer);
    }

}
