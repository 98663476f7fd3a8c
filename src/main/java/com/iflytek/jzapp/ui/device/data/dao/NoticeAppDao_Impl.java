/*
 * Implements NoticeAppDao over a RoomDatabase. The constructor builds three statement adapters,
 * each holding insert, delete or update SQL plus the code that binds a NoticeApp's fields to it,
 * and each write method runs its adapter inside its own transaction. The two queries bind their
 * arguments to a pooled RoomSQLiteQuery and read columns by name from the cursor into new
 * NoticeApp objects. They close the cursor and release the statement in a finally block. The
 * hasSync boolean is stored as integer 1 or 0 and read back as true for any nonzero value.
 */
package com.iflytek.jzapp.ui.device.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.iflytek.jzapp.ui.device.data.entity.NoticeApp;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NoticeAppDao_Impl extends NoticeAppDao {
    // Database that owns the transactions and cursors used by every method.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<NoticeApp> __insertionAdapterOfNoticeApp;

    private final EntityDeletionOrUpdateAdapter<NoticeApp> __deletionAdapterOfNoticeApp;

    private final EntityDeletionOrUpdateAdapter<NoticeApp> __updateAdapterOfNoticeApp;

    public NoticeAppDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNoticeApp = new EntityInsertionAdapter<NoticeApp>(__db) {
            @Override
            public String createQuery() {
                // Columns are listed in the order bind fills positions 1 to 4; with REPLACE, a row
                // that clashes on a unique constraint is removed and this one is written in its
                // place.
                return "INSERT OR REPLACE INTO `NoticeApp` (`id`,`key`,`value`,`hasSync`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NoticeApp value) {
                // Null strings are bound as SQL NULL rather than skipped, so every position is
                // filled.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.key == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.key);
                }
                if (value.value == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.value);
                }
                final int _tmp;
                // The boolean becomes 1 for true and 0 for false, the form the queries later
                // decode.
                _tmp = value.hasSync ? 1 : 0;
                stmt.bindLong(4, _tmp);
            }
        };
        this.__deletionAdapterOfNoticeApp = new EntityDeletionOrUpdateAdapter<NoticeApp>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched only by id and key, so value and hasSync of the passed object
                // are ignored; with a null id or key the SQL equality never holds and nothing is
                // deleted.
                return "DELETE FROM `NoticeApp` WHERE `id` = ? AND `key` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NoticeApp value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.key == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.key);
                }
            }
        };
        this.__updateAdapterOfNoticeApp = new EntityDeletionOrUpdateAdapter<NoticeApp>(__db) {
            @Override
            public String createQuery() {
                // id and key are set from the same object that selects the row, so in effect only
                // value and hasSync change; OR ABORT stops the statement if a constraint fails.
                return "UPDATE OR ABORT `NoticeApp` SET `id` = ?,`key` = ?,`value` = ?,`hasSync` = ? WHERE `id` = ? AND `key` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NoticeApp value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.key == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.key);
                }
                if (value.value == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.value);
                }
                final int _tmp;
                _tmp = value.hasSync ? 1 : 0;
                stmt.bindLong(4, _tmp);
                // Positions 5 and 6 fill the WHERE clause and repeat the values bound at 1 and 2;
                // for id "A" and key "k", only the row with id "A" and key "k" is updated.
                if (value.id == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.id);
                }
                if (value.key == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.key);
                }
            }
        };
    }

    @Override
    public void insert(final NoticeApp noticeApp) {
        // Rejects calls made inside a suspending transaction, then opens a regular transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfNoticeApp.insert(noticeApp);
            // Marking success before endTransaction is what commits; if insert throws, this is
            // skipped and endTransaction rolls the write back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final NoticeApp noticeApp) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfNoticeApp.handle(noticeApp);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final NoticeApp noticeApp) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            // handle returns the number of rows changed, so the result is 0 when no row has this
            // id and key.
            _total += __updateAdapterOfNoticeApp.handle(noticeApp);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public NoticeApp queryBySnAndKey(final String id, final String key) {
        final String _sql = "select * from NoticeApp where `id` = ? and `key` = ?";
        // Takes a pooled statement sized for two arguments; it is released in the finally block so
        // it can be reused.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        _argIndex = 2;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read, and throw if
            // the result lacks a column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final int _cursorIndexOfHasSync = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSync");
            final NoticeApp _result;
            // Only the first matching row is used; with none, the method returns null.
            if (_cursor.moveToFirst()) {
                _result = new NoticeApp();
                _result.id = _cursor.getString(_cursorIndexOfId);
                _result.key = _cursor.getString(_cursorIndexOfKey);
                _result.value = _cursor.getString(_cursorIndexOfValue);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHasSync);
                _result.hasSync = _tmp != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and then releasing the statement in finally returns both even
            // when reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<NoticeApp> queryBySn(final String id) {
        final String _sql = "select * from NoticeApp where `id` = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final int _cursorIndexOfHasSync = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSync");
            // The list is sized from the row count and stays empty, not null, when no row matches;
            // the SQL has no ORDER BY, so row order is whatever SQLite returns.
            final List<NoticeApp> _result = new ArrayList<NoticeApp>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NoticeApp _item;
                _item = new NoticeApp();
                _item.id = _cursor.getString(_cursorIndexOfId);
                _item.key = _cursor.getString(_cursorIndexOfKey);
                _item.value = _cursor.getString(_cursorIndexOfValue);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHasSync);
                _item.hasSync = _tmp != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
