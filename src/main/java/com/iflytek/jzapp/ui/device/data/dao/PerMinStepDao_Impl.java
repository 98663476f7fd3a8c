/*
 * Stores and reads per-minute step rows (cadence and stride under an id and a timestamp) in the
 * PerMinStep table of the Room database passed to the constructor. The constructor builds one
 * insertion adapter and one deletion adapter that bind an entity's fields to SQL placeholders.
 * insert and delete each run one adapter call inside a transaction. The two queries bind their
 * arguments into a pooled RoomSQLiteQuery, map each cursor row to a new PerMinStep, then close the
 * cursor and release the statement in a finally block.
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

import com.iflytek.jzapp.ui.device.data.entity.PerMinStep;

import java.util.ArrayList;
import java.util.List;

public final class PerMinStepDao_Impl extends PerMinStepDao {
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<PerMinStep> __deletionAdapterOfPerMinStep;
    private final EntityInsertionAdapter<PerMinStep> __insertionAdapterOfPerMinStep;

    public PerMinStepDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPerMinStep = new EntityInsertionAdapter<PerMinStep>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that clashes with an existing one on a unique or primary
                // key deletes the old row and writes the new one. A duplicate key therefore
                // overwrites instead of failing.
                return "INSERT OR REPLACE INTO `PerMinStep` (`id`,`timestamp`,`sportCadence`,`sportStride`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PerMinStep value) {
                // Placeholders follow the column list: 1 id, 2 timestamp, 3 sportCadence, 4
                // sportStride. A null id or timestamp is written as SQL NULL, while cadence and
                // stride are always bound as numbers.
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.id);
                }
                if (value.timestamp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.timestamp.longValue());
                }
                statement.bindLong(3, value.sportCadence);
                statement.bindLong(4, value.sportStride);
            }
        };
        this.__deletionAdapterOfPerMinStep = new EntityDeletionOrUpdateAdapter<PerMinStep>(__db) {
            @Override
            public String createQuery() {
                // Only id and timestamp pick the row to delete; the entity's cadence and stride
                // play no part. If either key field is null, the comparison with NULL is never
                // true in SQL, so nothing is deleted.
                return "DELETE FROM `PerMinStep` WHERE `id` = ? AND `timestamp` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PerMinStep value) {
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.id);
                }
                if (value.timestamp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.timestamp.longValue());
                }
            }
        };
    }

    @Override
    public void insert(PerMinStep fp) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls the insert back instead of committing it.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfPerMinStep.insert(fp);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(PerMinStep fp) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle binds the entity through the deletion adapter and runs the DELETE; a row that
            // is not there just affects zero rows.
            this.__deletionAdapterOfPerMinStep.handle(fp);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<PerMinStep> queryBySn(String sn) {
        // Rows come back newest first: timestamps 1000, 3000 and 2000 under one id return as 3000,
        // 2000, 1000. A null sn is bound as NULL, which matches no row, so the list is empty.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from PerMinStep where `id` =? order by `timestamp` desc", 1);
        if (sn == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, sn);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfSportCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "sportCadence");
            int _cursorIndexOfSportStride = CursorUtil.getColumnIndexOrThrow(_cursor, "sportStride");
            // getCount sizes the list up front. With no matching row the loop never runs, and an
            // empty list, not null, is returned.
            List<PerMinStep> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                PerMinStep _item = new PerMinStep();
                _item.id = _cursor.getString(_cursorIndexOfId);
                // timestamp is a nullable Long, so NULL is checked explicitly because getLong
                // cannot return null. Cadence and stride are read straight with getInt.
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _item.timestamp = null;
                } else {
                    _item.timestamp = Long.valueOf(_cursor.getLong(_cursorIndexOfTimestamp));
                }
                _item.sportCadence = _cursor.getInt(_cursorIndexOfSportCadence);
                _item.sportStride = _cursor.getInt(_cursorIndexOfSportStride);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PerMinStep> queryBySnAndTimestamp(String sn, Long timestampStart, Long timestampEnd) {
        // Both bounds are inclusive: start 1000 and end 2000 return rows at 1000, 1500 and 2000 as
        // 2000, 1500, 1000. A null bound makes its comparison unknown, so every row fails and the
        // list is empty.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from PerMinStep where `id` =? and `timestamp` >= ? and `timestamp` <= ? order by `timestamp` desc", 3);
        if (sn == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, sn);
        }
        if (timestampStart == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindLong(2, timestampStart.longValue());
        }
        if (timestampEnd == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindLong(3, timestampEnd.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfSportCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "sportCadence");
            int _cursorIndexOfSportStride = CursorUtil.getColumnIndexOrThrow(_cursor, "sportStride");
            List<PerMinStep> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                PerMinStep _item = new PerMinStep();
                _item.id = _cursor.getString(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _item.timestamp = null;
                } else {
                    _item.timestamp = Long.valueOf(_cursor.getLong(_cursorIndexOfTimestamp));
                }
                _item.sportCadence = _cursor.getInt(_cursorIndexOfSportCadence);
                _item.sportStride = _cursor.getInt(_cursorIndexOfSportStride);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
