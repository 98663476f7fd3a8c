/*
 * Implements PerKiloMovementDao on a RoomDatabase with one insert adapter and one delete adapter,
 * both created in the constructor. Each write runs in its own transaction. Both queries bind the
 * id, and for the range query the two bounds, to a pooled statement, then map each cursor row to a
 * new PerKiloMovement in newest-first order. The nullable fields id, timestamp and pace pass
 * through as SQL NULL in both directions, while type is a primitive int written and read directly.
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

import com.iflytek.jzapp.ui.device.data.entity.PerKiloMovement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PerKiloMovementDao_Impl extends PerKiloMovementDao {
    // Database that supplies the transactions and cursors for every method.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PerKiloMovement> __insertionAdapterOfPerKiloMovement;

    private final EntityDeletionOrUpdateAdapter<PerKiloMovement> __deletionAdapterOfPerKiloMovement;

    public PerKiloMovementDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPerKiloMovement = new EntityInsertionAdapter<PerKiloMovement>(__db) {
            @Override
            public String createQuery() {
                // bind fills these four columns in order; REPLACE means a clash on a unique
                // constraint deletes the old row before this one is written.
                return "INSERT OR REPLACE INTO `PerKiloMovement` (`id`,`timestamp`,`pace`,`type`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PerKiloMovement value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                // timestamp is a Long object, so a null one is stored as NULL instead of failing
                // when unboxed for bindLong.
                if (value.timestamp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.timestamp);
                }
                if (value.pace == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.pace);
                }
                // type is a primitive int and so is always bound, never NULL.
                stmt.bindLong(4, value.type);
            }
        };
        this.__deletionAdapterOfPerKiloMovement = new EntityDeletionOrUpdateAdapter<PerKiloMovement>(__db) {
            @Override
            public String createQuery() {
                // Rows are selected only by id and timestamp, so pace and type on the passed
                // object do not affect which row goes.
                return "DELETE FROM `PerKiloMovement` WHERE `id` = ? AND `timestamp` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PerKiloMovement value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.timestamp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.timestamp);
                }
            }
        };
    }

    @Override
    public void insert(final PerKiloMovement movement) {
        // Rejects calls made inside a suspending transaction; the write commits only if
        // setTransactionSuccessful runs before endTransaction, otherwise it is rolled back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPerKiloMovement.insert(movement);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final PerKiloMovement movement) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The count of deleted rows is discarded, so a delete that matches nothing passes
            // silently.
            __deletionAdapterOfPerKiloMovement.handle(movement);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<PerKiloMovement> queryBySn(final String id) {
        final String _sql = "select * from PerKiloMovement where `id` =? order by `timestamp` desc";
        // Pooled statement sized for one argument, released in the finally block after the cursor
        // is closed.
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
            // Columns are found by name once before the loop and throw if missing.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfPace = CursorUtil.getColumnIndexOrThrow(_cursor, "pace");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // Presized from the row count; the list is empty, never null, when no row matches.
            final List<PerKiloMovement> _result = new ArrayList<PerKiloMovement>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PerKiloMovement _item;
                _item = new PerKiloMovement();
                _item.id = _cursor.getString(_cursorIndexOfId);
                // Checking isNull first keeps a NULL timestamp as null instead of reading it as a
                // number.
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _item.timestamp = null;
                } else {
                    _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                _item.pace = _cursor.getString(_cursorIndexOfPace);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PerKiloMovement> queryBySnAndTimestamp(final String id, final Long startTime,
            final Long endTime) {
        final String _sql = "select * from PerKiloMovement where `id` =? and `timestamp` >= ? and `timestamp` <= ? order by `timestamp` desc";
        // Three arguments: position 1 is id, 2 the lower bound and 3 the upper bound, matching the
        // order of the placeholders in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        _argIndex = 2;
        // A null bound is bound as NULL, and a comparison with NULL never holds in SQL, so either
        // null bound yields an empty list.
        if (startTime == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, startTime);
        }
        _argIndex = 3;
        if (endTime == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, endTime);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfPace = CursorUtil.getColumnIndexOrThrow(_cursor, "pace");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final List<PerKiloMovement> _result = new ArrayList<PerKiloMovement>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PerKiloMovement _item;
                _item = new PerKiloMovement();
                _item.id = _cursor.getString(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _item.timestamp = null;
                } else {
                    _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                _item.pace = _cursor.getString(_cursorIndexOfPace);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                _result.add(_item);
            }
            // Rows come back newest first, for example timestamps 300, 200, 100.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
