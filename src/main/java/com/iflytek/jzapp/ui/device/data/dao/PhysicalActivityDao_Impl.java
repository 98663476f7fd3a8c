/*
 * Implements PhysicalActivityDao over a Room database for the PhysicalActivity table, whose rows
 * carry an id, a timestamp, a sync time, and step, calorie and distance values kept as text. The
 * constructor builds an insertion adapter and a deletion adapter, and insert and delete each run
 * one adapter call in a transaction that rolls back if the call throws. The three queries follow
 * one pattern: acquire a pooled RoomSQLiteQuery, bind arguments by placeholder position, run it,
 * look up columns by name, map each row to a new PhysicalActivity, and close the cursor and
 * release the statement in a finally block. None returns null; no match gives an empty list.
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

import com.iflytek.jzapp.ui.device.data.entity.PhysicalActivity;

import java.util.ArrayList;
import java.util.List;

public final class PhysicalActivityDao_Impl extends PhysicalActivityDao {
    /**
     * All statements and transactions run on this database; both adapters are created against it
     * in the constructor.
     */
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<PhysicalActivity> __deletionAdapterOfPhysicalActivity;
    private final EntityInsertionAdapter<PhysicalActivity> __insertionAdapterOfPhysicalActivity;

    public PhysicalActivityDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPhysicalActivity = new EntityInsertionAdapter<PhysicalActivity>(__db) {
            @Override
            public String createQuery() {
                // The six placeholders are bound by position in the order of this column list. A
                // row clashing on a unique or primary key is replaced, not rejected, so inserting
                // an entity with the same key values again leaves one row holding the later
                // values.
                return "INSERT OR REPLACE INTO `PhysicalActivity` (`id`,`timestamp`,`syncTime`,`currentSteps`,`currentCalories`,`currentDistances`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PhysicalActivity value) {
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
                // syncTime is a nullable Long like timestamp and is written as SQL NULL when
                // absent.
                if (value.syncTime == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.syncTime.longValue());
                }
                // Steps, calories and distances are stored as strings exactly as given, with a
                // null value becoming SQL NULL.
                if (value.currentSteps == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.currentSteps);
                }
                if (value.currentCalories == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.currentCalories);
                }
                if (value.currentDistances == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.currentDistances);
                }
            }
        };
        this.__deletionAdapterOfPhysicalActivity = new EntityDeletionOrUpdateAdapter<PhysicalActivity>(__db) {
            @Override
            public String createQuery() {
                // Deletion matches on id and timestamp only, and the other four fields of the
                // passed entity are ignored. A null in either key field matches nothing, because
                // NULL = NULL is not true in SQL.
                return "DELETE FROM `PhysicalActivity` WHERE `id` = ? AND `timestamp` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PhysicalActivity value) {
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
    public void insert(PhysicalActivity fp) {
        // The assertion guards against use from within a suspending transaction. If the adapter
        // then throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
        // back.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfPhysicalActivity.insert(fp);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(PhysicalActivity fp) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle binds id and timestamp and runs the DELETE; zero matched rows is not an
            // error.
            this.__deletionAdapterOfPhysicalActivity.handle(fp);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<PhysicalActivity> queryBySn(String sn) {
        // Rows come back newest first: timestamps 100, 300 and 200 for one id return as 300, 200,
        // 100. A null sn binds NULL and yields an empty list.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from PhysicalActivity where `id` =? order by `timestamp` desc", 1);
        if (sn == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, sn);
        }
        this.__db.assertNotSuspendingTransaction();
        // false means the cursor is used directly rather than copied, and null means no
        // cancellation signal is attached.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Positions are resolved by column name once, before the loop. A missing column throws
            // IllegalArgumentException before any row is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
            int _cursorIndexOfCurrentSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSteps");
            int _cursorIndexOfCurrentCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "currentCalories");
            int _cursorIndexOfCurrentDistances = CursorUtil.getColumnIndexOrThrow(_cursor, "currentDistances");
            List<PhysicalActivity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                PhysicalActivity _item = new PhysicalActivity();
                _item.id = _cursor.getString(_cursorIndexOfId);
                // The nullable Long columns need an isNull check, since getLong cannot return null
                // and would lose the difference between NULL and a number.
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _item.timestamp = null;
                } else {
                    _item.timestamp = Long.valueOf(_cursor.getLong(_cursorIndexOfTimestamp));
                }
                if (_cursor.isNull(_cursorIndexOfSyncTime)) {
                    _item.syncTime = null;
                } else {
                    _item.syncTime = Long.valueOf(_cursor.getLong(_cursorIndexOfSyncTime));
                }
                _item.currentSteps = _cursor.getString(_cursorIndexOfCurrentSteps);
                _item.currentCalories = _cursor.getString(_cursorIndexOfCurrentCalories);
                _item.currentDistances = _cursor.getString(_cursorIndexOfCurrentDistances);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, because release returns the
            // query object to a shared pool where a later call may rebind it.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PhysicalActivity> queryByTimestamp(String sn, Long timestamp) {
        // Placeholder 1 is the timestamp and 2 the id, the reverse of the argument order, because
        // binding follows the position of each ? in the SQL. Every row returned has the same
        // timestamp, so the ascending sort leaves their order among themselves unfixed.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from PhysicalActivity where `timestamp` == ? and `id` = ? order by `timestamp`", 2);
        if (timestamp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, timestamp.longValue());
        }
        if (sn == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, sn);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
            int _cursorIndexOfCurrentSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSteps");
            int _cursorIndexOfCurrentCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "currentCalories");
            int _cursorIndexOfCurrentDistances = CursorUtil.getColumnIndexOrThrow(_cursor, "currentDistances");
            List<PhysicalActivity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                PhysicalActivity _item = new PhysicalActivity();
                _item.id = _cursor.getString(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _item.timestamp = null;
                } else {
                    _item.timestamp = Long.valueOf(_cursor.getLong(_cursorIndexOfTimestamp));
                }
                if (_cursor.isNull(_cursorIndexOfSyncTime)) {
                    _item.syncTime = null;
                } else {
                    _item.syncTime = Long.valueOf(_cursor.getLong(_cursorIndexOfSyncTime));
                }
                _item.currentSteps = _cursor.getString(_cursorIndexOfCurrentSteps);
                _item.currentCalories = _cursor.getString(_cursorIndexOfCurrentCalories);
                _item.currentDistances = _cursor.getString(_cursorIndexOfCurrentDistances);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PhysicalActivity> queryBySnAndTimestamp(String sn, Long start, Long end) {
        // The range is inclusive and ascending: start 100 and end 300 over rows at 50, 100, 200,
        // 300 and 400 return 100, 200, 300. A start greater than end matches no row, and a null
        // bound also gives an empty list.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from PhysicalActivity where `timestamp` >= ? and `timestamp` <= ? and `id` = ? order by `timestamp`", 3);
        // Binding order is start, end, then sn, matching the ? positions in the SQL rather than
        // the parameter list, where sn comes first.
        if (start == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, start.longValue());
        }
        if (end == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindLong(2, end.longValue());
        }
        if (sn == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, sn);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
            int _cursorIndexOfCurrentSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSteps");
            int _cursorIndexOfCurrentCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "currentCalories");
            int _cursorIndexOfCurrentDistances = CursorUtil.getColumnIndexOrThrow(_cursor, "currentDistances");
            // The list is sized from getCount and filled in cursor order, so it keeps the
            // ascending order from the SQL.
            List<PhysicalActivity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                PhysicalActivity _item = new PhysicalActivity();
                _item.id = _cursor.getString(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _item.timestamp = null;
                } else {
                    _item.timestamp = Long.valueOf(_cursor.getLong(_cursorIndexOfTimestamp));
                }
                if (_cursor.isNull(_cursorIndexOfSyncTime)) {
                    _item.syncTime = null;
                } else {
                    _item.syncTime = Long.valueOf(_cursor.getLong(_cursorIndexOfSyncTime));
                }
                _item.currentSteps = _cursor.getString(_cursorIndexOfCurrentSteps);
                _item.currentCalories = _cursor.getString(_cursorIndexOfCurrentCalories);
                _item.currentDistances = _cursor.getString(_cursorIndexOfCurrentDistances);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
