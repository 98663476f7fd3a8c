/*
 * Implements SparkAIMD5Dao with Room adapters that map a SparkAIMD5 to a seven-column row keyed by
 * a string id. insert and delete each wrap their adapter in one transaction per call. getItem runs
 * a pooled query and rebuilds at most one entity from the cursor, looking columns up by name.
 * Every method guards against being called within a suspending transaction and runs synchronously
 * on the caller's thread.
 */
package com.iflytek.jzapp.cloud.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.iflytek.jzapp.cloud.entity.SparkAIMD5;

public final class SparkAIMD5Dao_Impl implements SparkAIMD5Dao {
    private final RoomDatabase db;
    private final EntityDeletionOrUpdateAdapter<SparkAIMD5> deletionAdapter;
    private final EntityInsertionAdapter<SparkAIMD5> insertionAdapter;

    public SparkAIMD5Dao_Impl(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<SparkAIMD5>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SparkAIMD5 sparkAIMD5) {
                // Each nullable string field binds as SQL NULL when absent, rather than passing
                // null to bindString; slots 1 to 7 follow the column order in createQuery.
                if (sparkAIMD5.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, sparkAIMD5.getId());
                }
                if (sparkAIMD5.getFullTextAbstractMd5() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, sparkAIMD5.getFullTextAbstractMd5());
                }
                if (sparkAIMD5.getKeywordListMd5() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, sparkAIMD5.getKeywordListMd5());
                }
                if (sparkAIMD5.getKeynoteListMd5() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, sparkAIMD5.getKeynoteListMd5());
                }
                if (sparkAIMD5.getMeetingAgentListMd5() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, sparkAIMD5.getMeetingAgentListMd5());
                }
                if (sparkAIMD5.getSpeakerInfoListMd5() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, sparkAIMD5.getSpeakerInfoListMd5());
                }
                if (sparkAIMD5.getRegularityMd5() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, sparkAIMD5.getRegularityMd5());
                }
            }

            @Override
            public String createQuery() {
                // INSERT OR REPLACE means writing an entity whose id already exists overwrites all
                // six hash columns of that row. A stored hash is replaced with NULL when the new
                // entity's field is null.
                return "INSERT OR REPLACE INTO `SparkAIMD5` (`id`,`fullTextAbstractMd5`,`keywordListMd5`,`keynoteListMd5`,`meetingAgentListMd5`,`speakerInfoListMd5`,`regularityMd5`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        // Deletion matches on id alone, so the hash fields of the passed entity play no part; a
        // null id binds NULL, and `id = NULL` matches no row.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<SparkAIMD5>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SparkAIMD5 sparkAIMD5) {
                if (sparkAIMD5.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, sparkAIMD5.getId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `SparkAIMD5` WHERE `id` = ?";
            }
        };
    }

    @Override
    public void delete(SparkAIMD5... sparkAIMD5Arr) {
        this.db.assertNotSuspendingTransaction();
        // One transaction covers the whole array: a failure on any element skips
        // setTransactionSuccessful, so endTransaction rolls back the earlier deletes too.
        this.db.beginTransaction();
        try {
            this.deletionAdapter.handleMultiple(sparkAIMD5Arr);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public SparkAIMD5 getItem(String str) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from SparkAIMD5 where id = ?", 1);
        // A null argument binds SQL NULL, and since `id = NULL` is never true, getItem(null) finds
        // nothing and returns null.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.db, acquire, false, null);
        try {
            // Columns are looked up by name rather than position, and a missing column throws
            // instead of reading the wrong field.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "fullTextAbstractMd5");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "keywordListMd5");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "keynoteListMd5");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "meetingAgentListMd5");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "speakerInfoListMd5");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "regularityMd5");
            SparkAIMD5 sparkAIMD5 = null;
            // Null is returned when no row matches; otherwise only the first row is mapped into a
            // fresh entity, with any NULL column read back as null.
            if (query.moveToFirst()) {
                sparkAIMD5 = new SparkAIMD5();
                sparkAIMD5.setId(query.getString(columnIndexOrThrow));
                sparkAIMD5.setFullTextAbstractMd5(query.getString(columnIndexOrThrow2));
                sparkAIMD5.setKeywordListMd5(query.getString(columnIndexOrThrow3));
                sparkAIMD5.setKeynoteListMd5(query.getString(columnIndexOrThrow4));
                sparkAIMD5.setMeetingAgentListMd5(query.getString(columnIndexOrThrow5));
                sparkAIMD5.setSpeakerInfoListMd5(query.getString(columnIndexOrThrow6));
                sparkAIMD5.setRegularityMd5(query.getString(columnIndexOrThrow7));
            }
            return sparkAIMD5;
        } finally {
            // Closing the cursor and releasing the query back to Room's pool happen in finally, so
            // both occur even when a column lookup throws.
            query.close();
            acquire.release();
        }
    }

    @Override
    public void insert(SparkAIMD5... sparkAIMD5Arr) {
        this.db.assertNotSuspendingTransaction();
        // All entities are written within one transaction, so a failure partway through leaves
        // none of this call's rows written.
        this.db.beginTransaction();
        try {
            this.insertionAdapter.insert(sparkAIMD5Arr);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }
}
