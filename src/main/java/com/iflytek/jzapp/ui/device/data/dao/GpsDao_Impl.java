/*
 * Backs GpsDao with prepared SQLite statements over the supplied RoomDatabase. An insert binds a
 * GpsInfo's seven fields into an INSERT OR REPLACE inside its own transaction. The range query
 * binds four arguments into a pooled statement and reads every column of each row into locals,
 * which it hands to a GpsInfo constructor. The cursor and statement are freed in finally whether
 * the read succeeds or throws.
 */
package com.iflytek.jzapp.ui.device.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.iflytek.jzapp.ui.device.data.entity.GpsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements GpsDao against __db. Rows are built through the GpsInfo constructor Room reads with.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GpsDao_Impl extends GpsDao {
  private final RoomDatabase __db;

  // Created once in the constructor and reused by every insert call.
  private final EntityInsertionAdapter<GpsInfo> __insertionAdapterOfGpsInfo;

  public GpsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGpsInfo = new EntityInsertionAdapter<GpsInfo>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the bind indices: type is index 3, and longitude, latitude, speed
        // and accuracy take indices 4 to 7, all bound as text.
        return "INSERT OR REPLACE INTO `GpsInfo` (`id`,`timestamp`,`type`,`longitude`,`latitude`,`speed`,`accuracy`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GpsInfo value) {
        // Null fields become SQL NULL, because bindString rejects null and bindLong would have to
        // unbox a null timestamp.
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
        if (value.type == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.type);
        }
        if (value.longitude == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.longitude);
        }
        if (value.latitude == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.latitude);
        }
        if (value.speed == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.speed);
        }
        if (value.accuracy == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.accuracy);
        }
      }
    };
  }

  @Override
  public void insert(final GpsInfo entity) {
    // Room's guard that throws when this blocking call is made from within a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGpsInfo.insert(entity);
      // This is skipped if the insert throws, and endTransaction then rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GpsInfo> queryCurrentGpsInfo(final String id, final long startTime, final long endTime, final String type) {
    final String _sql = "select * from GpsInfo where `id` = ? and `timestamp` >= ? and `timestamp` <= ? and `type` = ? order by `timestamp`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null id or type is bound as NULL, which never equals a stored value in SQLite, so the
    // query then returns an empty list.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    // startTime and endTime are primitives, so they need no null branch and are bound directly as
    // integers.
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 4;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    // false returns the live cursor without copying it into memory, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All seven indexes are resolved once; a column absent from the result throws before any row
      // is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final List<GpsInfo> _result = new ArrayList<GpsInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GpsInfo _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final Long _tmpTimestamp;
        // NULL is tested before getLong, which would otherwise report 0 for a missing timestamp.
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        }
        final String _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        }
        final String _tmpSpeed;
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _tmpSpeed = null;
        } else {
          _tmpSpeed = _cursor.getString(_cursorIndexOfSpeed);
        }
        final String _tmpAccuracy;
        if (_cursor.isNull(_cursorIndexOfAccuracy)) {
          _tmpAccuracy = null;
        } else {
          _tmpAccuracy = _cursor.getString(_cursorIndexOfAccuracy);
        }
        // The constructor takes type last, after accuracy, unlike the column order, so a change on
        // either side must keep each local in its matching parameter slot.
        _item = new GpsInfo(_tmpId, _tmpTimestamp, _tmpLongitude, _tmpLatitude, _tmpSpeed, _tmpAccuracy, _tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // These run even when mapping a row throws, so the cursor always closes and the statement
      // goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
