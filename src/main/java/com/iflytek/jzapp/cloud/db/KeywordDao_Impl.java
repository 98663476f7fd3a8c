/*
 * Backs KeywordDao with fixed SQL. insert binds each Keyword into a compiled INSERT OR REPLACE,
 * deleteAll reuses one shared DELETE statement, and getAll runs a pooled parameterised query and
 * maps each cursor row to a new Keyword. Both writes run inside a transaction on the database
 * passed in. Every acquired statement or query is released in a finally block, so a failing call
 * still returns it to its pool.
 */
package com.iflytek.jzapp.cloud.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.iflytek.jzapp.cloud.entity.Keyword;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to the Keyword table, the per-user search history.
 */
public final class KeywordDao_Impl implements KeywordDao {
    private final RoomDatabase __db;
    /**
     * Compiles the insert once and rebinds it for each entity; REPLACE means a row with the same
     * name and userId is overwritten.
     */
    private final EntityInsertionAdapter<Keyword> __insertionAdapterOfKeyword;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public KeywordDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfKeyword = new EntityInsertionAdapter<Keyword>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Keyword` (`name`,`time`,`userId`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Keyword value) {
                // A null name or userId is bound as NULL, which the NOT NULL columns reject, so
                // the insert throws and the transaction rolls back the whole batch.
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getName());
                }
                stmt.bindLong(2, value.getTime());
                if (value.getUserId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserId());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM Keyword";
            }
        };
    }

    @Override
    public void insert(final Keyword... keywords) {
        // One transaction for all keywords, so either every one is stored or none is. Example:
        // inserting ("report", 200, "u1") over an existing ("report", 100, "u1") leaves one row
        // with time 200.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfKeyword.insert(keywords);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // There is no userId filter, so this removes the history of every user.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<Keyword> getAll(final String userId) {
        final String _sql = "SELECT * FROM Keyword WHERE userId = ? ORDER BY time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null userId binds NULL, and `userId = NULL` is never true in SQL, so the result is an
        // empty list.
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Throws if the table lacks any of these columns.
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            // Sized to the row count; an empty table gives an empty list, never null. Rows arrive
            // newest first from ORDER BY.
            final List<Keyword> _result = new ArrayList<Keyword>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Keyword _item = new Keyword();
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed first, then release returns the query object to Room's pool for
            // reuse.
            _cursor.close();
            _statement.release();
        }
    }
}
