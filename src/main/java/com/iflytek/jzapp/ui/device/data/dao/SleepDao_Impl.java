/*
 * Maps Sleep objects to and from the Sleep table of the Room database passed to the constructor,
 * which every method shares as __db. Writes go through two adapters built once in the constructor:
 * the insertion adapter binds all seven columns into an insert-or-replace statement, and the
 * deletion adapter binds only id and startTime. Each read method acquires a pooled
 * RoomSQLiteQuery, binds its arguments in placeholder order, runs it through DBUtil.query, and
 * copies each cursor row into a new Sleep field by field. It then closes the cursor and releases
 * the statement in a finally block. Reads either collect every matching row into a list or map
 * only the first row, returning null when there is none.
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

import com.iflytek.jzapp.ui.device.data.entity.Sleep;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SleepDao against __db. Every method runs synchronously on the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SleepDao_Impl extends SleepDao {
  // Shared by both adapters and every query; it is stored before the adapters are built, and they
  // also receive it.
  private final RoomDatabase __db;

  // Built once and reused for every insert; the adapter prepares its statement from createQuery
  // and calls bind for each entity it writes.
  private final EntityInsertionAdapter<Sleep> __insertionAdapterOfSleep;

  // Deletes by the id and startTime values of the given Sleep; no other field of the entity
  // affects which rows are removed.
  private final EntityDeletionOrUpdateAdapter<Sleep> __deletionAdapterOfSleep;

  // Both adapters are created here rather than on first use, so every method can run as soon as
  // the constructor returns.
  public SleepDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSleep = new EntityInsertionAdapter<Sleep>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing row on a unique or primary key
        // replace that row instead of failing. The seven placeholders are filled by bind below in
        // exactly this column order.
        return "INSERT OR REPLACE INTO `Sleep` (`uuid`,`id`,`timestamp`,`startTime`,`endTime`,`status`,`durationTime`) VALUES (?,?,?,?,?,?,?)";
      }

      // Placeholder indexes are 1-based and must match the column list in createQuery: uuid 1, id
      // 2, timestamp 3, startTime 4, endTime 5, status 6, durationTime 7.
      @Override
      public void bind(SupportSQLiteStatement stmt, Sleep value) {
        // Null references are written as SQL NULL rather than passed to bindString, so a Sleep
        // with no uuid is still stored.
        if (value.uuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuid);
        }
        if (value.id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.id);
        }
        // The readers check timestamp with isNull, so a NULL written here comes back as a null
        // field.
        if (value.timestamp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.timestamp);
        }
        // startTime and endTime have no null branch, so every insert writes them as integers. The
        // readers below likewise copy them without an isNull check.
        stmt.bindLong(4, value.startTime);
        stmt.bindLong(5, value.endTime);
        if (value.status == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.status);
        }
        if (value.durationTime == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.durationTime);
        }
      }
    };
    // handle binds these values for one entity. The WHERE clause needs both values to match, so
    // two rows with the same id but different startTime values are deleted separately.
    this.__deletionAdapterOfSleep = new EntityDeletionOrUpdateAdapter<Sleep>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Sleep` WHERE `id` = ? AND `startTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sleep value) {
        // A null id binds NULL, and `id` = NULL is never true in SQL, so deleting a Sleep whose id
        // is null removes no row.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        stmt.bindLong(2, value.startTime);
      }
    };
  }

  // Writes one row inside its own transaction. If the adapter throws, setTransactionSuccessful is
  // skipped and endTransaction rolls the write back.
  @Override
  public void insert(final Sleep entity) {
    // Throws before any work when called from a coroutine context inherited from a suspending Room
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the prepared INSERT OR REPLACE with this entity's values bound by bind above.
      __insertionAdapterOfSleep.insert(entity);
      // Must come after the write succeeds and before endTransaction; without it, endTransaction
      // would roll the insert back.
      __db.setTransactionSuccessful();
    } finally {
      // Placed in finally so the transaction ends even when insert throws, and the connection is
      // not left inside an open transaction.
      __db.endTransaction();
    }
  }

  // Uses the same transaction pattern as insert. Deleting a Sleep that matches no row is not an
  // error and leaves the table unchanged.
  @Override
  public void delete(final Sleep entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds id and startTime through the deletion adapter and runs the DELETE once for this
      // entity.
      __deletionAdapterOfSleep.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every row for one id, newest timestamp first. The result is an empty list, never null,
  // when nothing matches.
  @Override
  public List<Sleep> queryBySn(final String id) {
    // SQLite sorts NULL below every value, so rows with a NULL timestamp come last in this
    // descending order.
    final String _sql = "select * from Sleep where `id` =? order by `timestamp` desc";
    // The second argument is the number of placeholders in _sql. The statement comes from a shared
    // pool and must be released once the cursor is done with it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and `id` = NULL matches no row, so queryBySn(null) returns an empty
    // list rather than the rows whose id is NULL.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // false skips copying the result into memory up front, and null passes no cancellation signal,
    // so the query runs to completion on this thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column is looked up by name once, before the loop. getColumnIndexOrThrow throws if
      // the result set lacks that column, so a mismatch between the table and this mapping fails
      // loudly instead of reading the wrong column.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durationTime");
      // Presized to the row count so the list does not grow while rows are added.
      final List<Sleep> _result = new ArrayList<Sleep>(_cursor.getCount());
      // The cursor starts before the first row, so the loop visits each row once and does nothing
      // for an empty result.
      while(_cursor.moveToNext()) {
        final Sleep _item;
        _item = new Sleep();
        // Each nullable column is checked with isNull before reading, so a stored NULL becomes a
        // null field rather than a value read from the cursor.
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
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
        // startTime and endTime have no isNull check, which matches the insert side, where they
        // are always written.
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfDurationTime)) {
          _item.durationTime = null;
        } else {
          _item.durationTime = _cursor.getString(_cursorIndexOfDurationTime);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, so the statement goes back
      // only after nothing reads from it. Both steps run even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns rows whose whole interval lies inside [start, end], ordered by startTime ascending.
  // The filter uses the startTime and endTime columns, not timestamp. For start 100 and end 500, a
  // row spanning 120–480 is included, while rows spanning 90–200 and 400–600 are not.
  @Override
  public List<Sleep> queryBySnAndTimestamp(final String id, final Long start, final Long end) {
    // Both bounds are inclusive, so a row whose startTime equals start and whose endTime equals
    // end is returned.
    final String _sql = "select * from Sleep where `startTime` >= ? and `endTime` <= ? and `id` = ? order by `startTime`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null start or end binds NULL, and a comparison with NULL is never true, so if either bound
    // is null the result is an empty list.
    if (start == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, start);
    }
    // Indexes follow the placeholder order in _sql, which is start, end, id, not the parameter
    // order id, start, end.
    _argIndex = 2;
    if (end == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, end);
    }
    _argIndex = 3;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durationTime");
      // The row mapping is the same as in queryBySn; only the filter and the order differ.
      final List<Sleep> _result = new ArrayList<Sleep>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sleep _item;
        _item = new Sleep();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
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
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfDurationTime)) {
          _item.durationTime = null;
        } else {
          _item.durationTime = _cursor.getString(_cursorIndexOfDurationTime);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the single row for this id with the largest startTime, or null when the id has no
  // rows. endTime plays no part in choosing it.
  @Override
  public Sleep lastSleepEndTime(final String id) {
    // Limit 1 with a descending order keeps only the latest start. If several rows share that
    // startTime, SQLite decides which one comes first.
    final String _sql = "select * from Sleep where `id` = ? order by `startTime` desc limit 1";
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
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durationTime");
      final Sleep _result;
      // moveToFirst returns false for an empty result, which leads to the null return below, so
      // callers must handle null.
      if(_cursor.moveToFirst()) {
        final Sleep _item;
        _item = new Sleep();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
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
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfDurationTime)) {
          _item.durationTime = null;
        } else {
          _item.durationTime = _cursor.getString(_cursorIndexOfDurationTime);
        }
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds the rows for this id that ended at or before endTime and returns the one with the latest
  // startTime. For rows spanning 100–300 and 250–600 and an endTime of 500, only the first
  // qualifies, so it is returned. The result is null when no row qualifies or endTime is null.
  @Override
  public Sleep queryByEndTime(final String id, final Long endTime) {
    // endTime filters while startTime orders, so the result is the row that started last among
    // those already ended, which need not be the row that ended last.
    final String _sql = "select * from Sleep where `id` = ? and `endTime` <= ? order by `startTime` desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, endTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durationTime");
      final Sleep _result;
      // Only the first row is mapped; limit 1 means the query produces no other row.
      if(_cursor.moveToFirst()) {
        final Sleep _item;
        _item = new Sleep();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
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
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfDurationTime)) {
          _item.durationTime = null;
        } else {
          _item.durationTime = _cursor.getString(_cursorIndexOfDurationTime);
        }
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Among rows for this id that start at or before dayStartTime, returns the one with the greatest
  // timestamp. The result is null when no row matches or dayStartTime is null.
  @Override
  public Sleep queryByStartTime(final String id, final Long dayStartTime) {
    // Ordering is by timestamp, not startTime. For rows (startTime 100, timestamp 900) and
    // (startTime 200, timestamp 800) with a dayStartTime of 300, the first row wins. Rows with a
    // NULL timestamp sort last, so they are chosen only when no other row qualifies.
    final String _sql = "select * from Sleep where `id` = ? and `startTime` <= ? order by `timestamp` desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (dayStartTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, dayStartTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durationTime");
      final Sleep _result;
      if(_cursor.moveToFirst()) {
        final Sleep _item;
        _item = new Sleep();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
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
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfDurationTime)) {
          _item.durationTime = null;
        } else {
          _item.durationTime = _cursor.getString(_cursorIndexOfDurationTime);
        }
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the latest-starting row for this id whose status equals status and whose startTime is
  // strictly before startTime. The result is null when no row matches, and a null status matches
  // nothing.
  @Override
  public Sleep queryByWorkStatueAndTimeStamp(final String id, final long startTime, final String status) {
    // The strict < excludes a row that starts exactly at the given time. With rows starting at 100
    // and 200 and a startTime of 200, the row starting at 100 is returned.
    final String _sql = "select * from Sleep where `id` = ? and `startTime` < ? and `status` = ? order by `startTime` desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    // startTime is a primitive long, so it is always bound as an integer and has no null branch.
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 3;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durationTime");
      final Sleep _result;
      if(_cursor.moveToFirst()) {
        final Sleep _item;
        _item = new Sleep();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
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
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfDurationTime)) {
          _item.durationTime = null;
        } else {
          _item.durationTime = _cursor.getString(_cursorIndexOfDurationTime);
        }
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same search as queryByWorkStatueAndTimeStamp, except that the endTime argument is
  // compared against the startTime column with <=, so a row starting exactly at that value
  // qualifies.
  @Override
  public Sleep queryByWorkStatusAndEndTime(final String id, final long endTime, final String status) {
    // With rows starting at 100 and 200 and an argument of 200, this returns the row starting at
    // 200, where the strict variant returns the row starting at 100.
    final String _sql = "select * from Sleep where `id` = ? and `startTime` <= ? and `status` = ? order by `startTime` desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    // The second placeholder is the startTime bound in _sql, and it takes its value from the
    // endTime parameter.
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 3;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durationTime");
      final Sleep _result;
      if(_cursor.moveToFirst()) {
        final Sleep _item;
        _item = new Sleep();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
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
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfDurationTime)) {
          _item.durationTime = null;
        } else {
          _item.durationTime = _cursor.getString(_cursorIndexOfDurationTime);
        }
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns rows for one id and status whose timestamp lies in [start, end], oldest first. Unlike
  // queryBySnAndTimestamp, the range applies to timestamp, not to startTime and endTime.
  @Override
  public List<Sleep> queryBySnTimeStampAndSleepStatus(final String id, final Long start, final Long end, final String status) {
    // Rows with a NULL timestamp fail both comparisons, so they are never returned here. A null
    // start, end, id or status likewise yields an empty list.
    final String _sql = "select * from Sleep where `timestamp` >= ? and `timestamp` <= ? and `id` = ? and `status` = ? order by `timestamp`";
    // There are four placeholders, bound below in this order: lower timestamp bound, upper
    // timestamp bound, id, status.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (start == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, start);
    }
    _argIndex = 2;
    if (end == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, end);
    }
    _argIndex = 3;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 4;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durationTime");
      final List<Sleep> _result = new ArrayList<Sleep>(_cursor.getCount());
      // Rows arrive in ascending timestamp order, and adding them one by one keeps that order in
      // the list.
      while(_cursor.moveToNext()) {
        final Sleep _item;
        _item = new Sleep();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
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
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfDurationTime)) {
          _item.durationTime = null;
        } else {
          _item.durationTime = _cursor.getString(_cursorIndexOfDurationTime);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row for this id in ascending timestamp order, the reverse of queryBySn. The
  // result is an empty list when the id has no rows or is null.
  @Override
  public List<Sleep> queryAllData(final String id) {
    // Ascending order puts rows with a NULL timestamp first, because SQLite sorts NULL below every
    // value.
    final String _sql = "select * from Sleep where `id` = ? order by `timestamp`";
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
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durationTime");
      final List<Sleep> _result = new ArrayList<Sleep>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sleep _item;
        _item = new Sleep();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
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
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfDurationTime)) {
          _item.durationTime = null;
        } else {
          _item.durationTime = _cursor.getString(_cursorIndexOfDurationTime);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping a row throws, so the cursor is not leaked and the pooled statement
      // returns to the pool for reuse.
      _cursor.close();
      _statement.release();
    }
  }
}
