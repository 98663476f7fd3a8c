/*
 * Stores and reads a saved playback position per media id in a Room-backed MediaInfo table.
 * Inserts and deletes go through prebuilt Room adapters, with one transaction per call. deleteAll
 * reuses a shared compiled statement, and getMediaInfo runs a pooled one-off query. Every method
 * first checks that it is not running inside a suspending transaction, then works synchronously on
 * the caller's thread.
 */
package com.iflytek.jzapp.cloud.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.iflytek.jzapp.cloud.entity.MediaInfo;

public final class MediaInfoDao_Impl implements MediaInfoDao {
    private final RoomDatabase db;
    private final EntityDeletionOrUpdateAdapter<MediaInfo> deletionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;
    private final EntityInsertionAdapter<MediaInfo> insertionAdapter;

    public MediaInfoDao_Impl(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        // Insert replaces on an id conflict, so saving id 7 with position 3000 after an earlier
        // row for id 7 leaves one row holding 3000; id binds to slot 1 and playPosition to slot 2.
        this.insertionAdapter = new EntityInsertionAdapter<MediaInfo>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, MediaInfo mediaInfo) {
                supportSQLiteStatement.bindLong(1, mediaInfo.getId());
                supportSQLiteStatement.bindLong(2, mediaInfo.getPlayPosition());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `MediaInfo` (`id`,`playPosition`) VALUES (?,?)";
            }
        };
        // Deletion matches on id alone, so the playPosition of the passed entity is ignored.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<MediaInfo>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, MediaInfo mediaInfo) {
                supportSQLiteStatement.bindLong(1, mediaInfo.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `MediaInfo` WHERE `id` = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM MediaInfo";
            }
        };
    }

    @Override
    public void delete(MediaInfo... mediaInfoArr) {
        this.db.assertNotSuspendingTransaction();
        // All given entities are deleted in one transaction: if any bind or execution throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
        this.db.beginTransaction();
        try {
            this.deletionAdapter.handleMultiple(mediaInfoArr);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        // The shared statement is taken before the transaction and handed back only after
        // endTransaction, so it is returned even when the delete fails.
        SupportSQLiteStatement acquire = this.deleteAllStatement.acquire();
        this.db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteAllStatement.release(acquire);
        }
    }

    @Override
    public long getMediaInfo(long j) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT playPosition FROM MediaInfo WHERE id=?", 1);
        acquire.bindLong(1, j);
        this.db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.db, acquire, false, null);
        try {
            // A missing row and a stored position of 0 both yield 0, so callers cannot tell them
            // apart; only the first row is read.
            return query.moveToFirst() ? query.getLong(0) : 0L;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public void insert(MediaInfo... mediaInfoArr) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertionAdapter.insert(mediaInfoArr);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }
}
