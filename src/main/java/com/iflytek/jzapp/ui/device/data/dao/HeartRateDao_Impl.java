/*
 * Backs HeartRateDao with prepared SQLite statements over the RoomDatabase it is given. The
 * constructor builds two write adapters, each run inside its own transaction. One binds all five
 * HeartRate fields into an INSERT OR REPLACE, and the other binds id and timestamp into a DELETE.
 * The four reads share one pattern: bind the arguments into a pooled RoomSQLiteQuery, resolve the
 * five column indexes, copy each row into a new HeartRate, and free the cursor and statement in
 * finally. They differ only in their WHERE clause and sort direction.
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

import com.iflytek.jzapp.ui.device.data.entity.HeartRate;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HeartRateDao against __db. Every method runs synchronously on the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HeartRateDao_Impl extends HeartRateDao {
  // The single database handle that every write transaction and every read goes through.
  private final RoomDatabase __db;

  // Built once and reused for every insert call.
  private final EntityInsertionAdapter<HeartRate> __insertionAdapterOfHeartRate;

  // Built once and reused for every delete call; its handle method runs the DELETE for one entity.
  private final EntityDeletionOrUpdateAdapter<HeartRate> __deletionAdapterOfHeartRate;

  public HeartRateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHeartRate = new EntityInsertionAdapter<HeartRate>(__db) {
      @Override
      public String createQuery() {
        // Placeholders bind in this order: 1 id, 2 timestamp, 3 syncTime, 4 value, 5 type. Both
        // time fields bind as integers and value binds as text.
        return "INSERT OR REPLACE INTO `HeartRate` (`id`,`timestamp`,`syncTime`,`value`,`type`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HeartRate value) {
        // Null fields go in as SQL NULL, because bindString rejects null and bindLong would have
        // to unbox a null Long.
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
        if (value.syncTime == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.syncTime);
        }
        if (value.value == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.value);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
      }
    };
    this.__deletionAdapterOfHeartRate = new EntityDeletionOrUpdateAdapter<HeartRate>(__db) {
      @Override
      public String createQuery() {
        // Matches on id and timestamp alone, so a HeartRate whose syncTime, value or type differ
        // from the stored row still deletes that row.
        return "DELETE FROM `HeartRate` WHERE `id` = ? AND `timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HeartRate value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        // A null id or timestamp binds NULL, and NULL never equals a stored value, so the delete
        // then removes nothing.
        if (value.timestamp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.timestamp);
        }
      }
    };
  }

  @Override
  public void insert(final HeartRate entity) {
    // Room's guard that throws when this blocking call is made from within a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHeartRate.insert(entity);
      // This is skipped if the insert throws, and endTransaction then rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final HeartRate entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE for this one entity; if no row matches, nothing is removed and no error is
      // raised.
      __deletionAdapterOfHeartRate.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HeartRate> queryBySn(final String id) {
    // Descending order puts the newest timestamp first; a null id binds NULL and yields an empty
    // list.
    final String _sql = "select * from HeartRate where `id` = ? order by `timestamp` desc";
    // A pooled statement sized for one argument; the finally block below hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // false returns the live cursor rather than an in-memory copy, and null gives no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once; a column missing from the result throws before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // Presized to the row count; with no match the loop never runs and an empty list, not null,
      // comes back.
      final List<HeartRate> _result = new ArrayList<HeartRate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HeartRate _item;
        _item = new HeartRate();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        // isNull comes first because getLong reads NULL as 0, which would pass for a real time.
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        if (_cursor.isNull(_cursorIndexOfSyncTime)) {
          _item.syncTime = null;
        } else {
          _item.syncTime = _cursor.getLong(_cursorIndexOfSyncTime);
        }
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _item.value = null;
        } else {
          _item.value = _cursor.getString(_cursorIndexOfValue);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether mapping succeeds or throws, so the cursor always closes and the statement
      // always returns to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HeartRate> queryBySnAndType(final String id, final String type) {
    // Both id and type must match exactly: for one id with rows of type "a" and "b", passing "a"
    // returns only the "a" rows, newest first.
    final String _sql = "select * from HeartRate where `id` = ? and `type` = ? order by `timestamp` desc";
    // Two placeholders need two slots; this count must track the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<HeartRate> _result = new ArrayList<HeartRate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HeartRate _item;
        // Each row gets a new HeartRate, so no two list entries share an object.
        _item = new HeartRate();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        if (_cursor.isNull(_cursorIndexOfSyncTime)) {
          _item.syncTime = null;
        } else {
          _item.syncTime = _cursor.getLong(_cursorIndexOfSyncTime);
        }
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _item.value = null;
        } else {
          _item.value = _cursor.getString(_cursorIndexOfValue);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HeartRate> queryBySnAndTimestamp(final String id, final Long start, final Long end) {
    // The window is inclusive at both ends and ordered oldest first. Start 1000 and end 2000 keep
    // rows at 1000 and 2000, while a start greater than the end returns nothing.
    final String _sql = "select * from HeartRate where `id` = ? and `timestamp` >= ? and `timestamp` <= ? order by `timestamp`";
    // Three argument slots, one per placeholder, reclaimed by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    // A null bound is bound as NULL, so the comparison is never true and the result is empty
    // rather than unbounded on that side.
    if (start == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, start);
    }
    _argIndex = 3;
    if (end == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, end);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<HeartRate> _result = new ArrayList<HeartRate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HeartRate _item;
        _item = new HeartRate();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        if (_cursor.isNull(_cursorIndexOfSyncTime)) {
          _item.syncTime = null;
        } else {
          _item.syncTime = _cursor.getLong(_cursorIndexOfSyncTime);
        }
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _item.value = null;
        } else {
          _item.value = _cursor.getString(_cursorIndexOfValue);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HeartRate> queryBySnTimestampAndType(final String id, final Long start, final Long end, final String type) {
    // Adds an exact type match to the inclusive window; if any of the four arguments is null, the
    // list comes back empty.
    final String _sql = "select * from HeartRate where `id` = ? and `timestamp` >= ? and `timestamp` <= ? and `type` = ? order by `timestamp`";
    // Four placeholders need four slots; this count must change if the WHERE clause does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (start == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, start);
    }
    _argIndex = 3;
    if (end == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, end);
    }
    _argIndex = 4;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    // Same cursor handling as the other reads: a live cursor, no cancellation, and freed in
    // finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<HeartRate> _result = new ArrayList<HeartRate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HeartRate _item;
        _item = new HeartRate();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          // Only reached for a non-NULL column, so 0 here means a real stored 0.
          _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        if (_cursor.isNull(_cursorIndexOfSyncTime)) {
          _item.syncTime = null;
        } else {
          _item.syncTime = _cursor.getLong(_cursorIndexOfSyncTime);
        }
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _item.value = null;
        } else {
          _item.value = _cursor.getString(_cursorIndexOfValue);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the statement even when a row fails to map.
      _cursor.close();
      _statement.release();
    }
  }
}
