/*
 * Stores, removes and reads `Movement` rows in a SQLite table through Room. The constructor builds
 * three reusable write statements on one `RoomDatabase`: an insert-or-replace over all eighteen
 * columns, a delete keyed on `id` and `timestamp`, and a delete keyed on `id` and `startTime`.
 * Each write runs in its own transaction on that database. Each read borrows a pooled query, binds
 * its arguments by position and maps every cursor row into a new `Movement`. It then closes the
 * cursor and releases the query in a finally block. All nine methods are synchronous and first
 * call `assertNotSuspendingTransaction`.
 */
package com.iflytek.jzapp.ui.device.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.iflytek.jzapp.ui.device.data.entity.Movement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MovementDao_Impl extends MovementDao {
  // The database that every statement and query in this class is bound to; its beginTransaction,
  // setTransactionSuccessful and endTransaction calls wrap each of the three writes.
  private final RoomDatabase __db;

  // Reusable insert used by `insert()`. Because of the OR REPLACE clause, a row whose key
  // conflicts with an existing row replaces it instead of failing, so inserting the same record
  // twice leaves one row holding the later values.
  private final EntityInsertionAdapter<Movement> __insertionAdapterOfMovement;

  // Delete adapter used by `delete()`. It matches rows on `id` and `timestamp` only, so every
  // other field of the `Movement` passed in is ignored when choosing what to remove.
  private final EntityDeletionOrUpdateAdapter<Movement> __deletionAdapterOfMovement;

  // Shared statement behind `deleteTargetSportRecord`. `acquire` hands out the cached compiled
  // statement, and each use must be followed by `release` so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTargetSportRecord;

  public MovementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter pairs `createQuery`, which supplies the SQL, with `bind`, which fills its
    // placeholders from one `Movement` each time `insert` is called.
    this.__insertionAdapterOfMovement = new EntityInsertionAdapter<Movement>(__db) {
      @Override
      public String createQuery() {
        // The eighteen placeholders are filled by `bind` below in the same order as this column
        // list. A new column has to be added both here and in `bind`, or every later position
        // shifts onto the wrong column.
        return "INSERT OR REPLACE INTO `Movement` (`id`,`timestamp`,`type`,`distance`,`steps`,`calories`,`pace`,`averagePace`,`slowestSpeed`,`fastSpeed`,`averageHeartRate`,`averageVelocity`,`path`,`endTime`,`startTime`,`movementTime`,`updateDataTime`,`dataOrigin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Movement value) {
        // String and boxed fields are checked for null and bound as SQL NULL, because `bindString`
        // and `bindLong` cannot take a null value. Positions 1 to 13 all follow this pattern.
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
        // `type` is a primitive int, so it always has a value and is bound as a long with no null
        // check.
        stmt.bindLong(3, value.type);
        // `distance`, `steps`, `calories`, `pace` and the speed and heart-rate values are stored
        // as text, exactly as the entity holds them; nothing is parsed or formatted on the way in.
        if (value.distance == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.distance);
        }
        if (value.steps == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.steps);
        }
        if (value.calories == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.calories);
        }
        if (value.pace == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.pace);
        }
        if (value.averagePace == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.averagePace);
        }
        if (value.slowestSpeed == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.slowestSpeed);
        }
        if (value.fastSpeed == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.fastSpeed);
        }
        if (value.averageHeartRate == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.averageHeartRate);
        }
        if (value.averageVelocity == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.averageVelocity);
        }
        if (value.path == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.path);
        }
        // The last five fields are primitives, so positions 14 to 18 never receive NULL. A value
        // the caller never set is stored as the Java default 0.
        stmt.bindLong(14, value.endTime);
        stmt.bindLong(15, value.startTime);
        stmt.bindLong(16, value.movementTime);
        stmt.bindLong(17, value.updateDataTime);
        stmt.bindLong(18, value.dataOrigin);
      }
    };
    // This adapter type can serve deletes or updates; here `createQuery` gives it a DELETE
    // statement only.
    this.__deletionAdapterOfMovement = new EntityDeletionOrUpdateAdapter<Movement>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause compares with =, so a `Movement` whose `id` or `timestamp` is null
        // matches no row, since NULL = NULL is not true in SQL. In that case the delete removes
        // nothing and raises no error.
        return "DELETE FROM `Movement` WHERE `id` = ? AND `timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Movement value) {
        // Positions 1 and 2 must line up with the two placeholders above: `id` first, then
        // `timestamp`.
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
    // Unlike the two entity adapters, this statement has no `bind` method;
    // `deleteTargetSportRecord` binds its own arguments after acquiring it.
    this.__preparedStmtOfDeleteTargetSportRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The key here is `startTime`, not `timestamp`, so this statement can remove rows when the
        // caller knows only the start time of a record and not its `timestamp`.
        final String _query = "delete from Movement where `id` = ? and `startTime` = ?";
        return _query;
      }
    };
  }

  @Override
  public void delete(final Movement entity) {
    // Throws if called while a suspending transaction is active. Every method in this class makes
    // this check before opening a transaction or cursor.
    __db.assertNotSuspendingTransaction();
    // The delete runs between begin and end. If `handle` throws, `setTransactionSuccessful` is
    // skipped and `endTransaction` rolls the change back.
    __db.beginTransaction();
    try {
      // `handle` binds the entity's `id` and `timestamp` and runs the delete. The count of
      // affected rows is dropped because this method returns void.
      __deletionAdapterOfMovement.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every row whose `id` equals `sn` and whose `startTime` equals the given value,
  // whatever its `timestamp`. Example: `sn` "A" with `startTime` 1000 removes rows (A, start 1000,
  // ts 5) and (A, start 1000, ts 9). A null `sn` binds NULL and removes nothing.
  @Override
  public void deleteTargetSportRecord(final String sn, final long startTime) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound to the acquired statement before `beginTransaction`; only
    // `executeUpdateDelete` reaches the table, and it does so inside the transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTargetSportRecord.acquire();
    int _argIndex = 1;
    if (sn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sn);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, startTime);
    __db.beginTransaction();
    try {
      // `executeUpdateDelete` returns the number of rows removed, which is not passed back to the
      // caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // `release` sits in the finally block so the shared statement is handed back even when the
      // delete throws. Otherwise later calls would find it still in use and compile a fresh
      // statement each time.
      __preparedStmtOfDeleteTargetSportRecord.release(_stmt);
    }
  }

  // Writes one `Movement` inside a transaction. Because of the OR REPLACE clause, a row with the
  // same key is overwritten, so calling this for an existing record updates it in place.
  @Override
  public void insert(final Movement entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its statement, fills all eighteen positions through `bind` above,
      // executes the insert and releases the statement.
      __insertionAdapterOfMovement.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the rows whose `id` matches and whose `dataOrigin` is 0, newest `timestamp` first.
  // Example: rows (A, ts 100, origin 0), (A, ts 300, origin 0) and (A, ts 200, origin 1) give
  // [300, 100]. The origin-1 row is left out, while `queryBySn` would return all three.
  @Override
  public List<Movement> queryByBracelet(final String id) {
    final String _sql = "select * from Movement where `id` = ? and `dataOrigin` = 0 order by `timestamp` desc";
    // The pooled query is sized for one argument. It must be released in the finally block below
    // so the pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument asks for no copy of the cursor, and null passes no cancellation signal,
    // so rows are read straight from the database cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before the loop, so the mapping does not
      // depend on the order in which SELECT * returns columns. A missing column throws
      // `IllegalArgumentException` before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfPace = CursorUtil.getColumnIndexOrThrow(_cursor, "pace");
      final int _cursorIndexOfAveragePace = CursorUtil.getColumnIndexOrThrow(_cursor, "averagePace");
      final int _cursorIndexOfSlowestSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "slowestSpeed");
      final int _cursorIndexOfFastSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "fastSpeed");
      final int _cursorIndexOfAverageHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "averageHeartRate");
      final int _cursorIndexOfAverageVelocity = CursorUtil.getColumnIndexOrThrow(_cursor, "averageVelocity");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfMovementTime = CursorUtil.getColumnIndexOrThrow(_cursor, "movementTime");
      final int _cursorIndexOfUpdateDataTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDataTime");
      final int _cursorIndexOfDataOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "dataOrigin");
      // The list is presized to the cursor's row count. An `id` with no rows gives an empty list,
      // never null.
      final List<Movement> _result = new ArrayList<Movement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Movement _item;
        _item = new Movement();
        // `id` and the text columns are read with `getString`, which yields null for an SQL NULL,
        // matching how `bind` stores null fields.
        _item.id = _cursor.getString(_cursorIndexOfId);
        // `timestamp` is a boxed Long, so an SQL NULL is detected with `isNull` and kept as null
        // rather than read as a number. The other long columns go into primitive fields and get no
        // such check.
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.distance = _cursor.getString(_cursorIndexOfDistance);
        _item.steps = _cursor.getString(_cursorIndexOfSteps);
        _item.calories = _cursor.getString(_cursorIndexOfCalories);
        _item.pace = _cursor.getString(_cursorIndexOfPace);
        _item.averagePace = _cursor.getString(_cursorIndexOfAveragePace);
        _item.slowestSpeed = _cursor.getString(_cursorIndexOfSlowestSpeed);
        _item.fastSpeed = _cursor.getString(_cursorIndexOfFastSpeed);
        _item.averageHeartRate = _cursor.getString(_cursorIndexOfAverageHeartRate);
        _item.averageVelocity = _cursor.getString(_cursorIndexOfAverageVelocity);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.movementTime = _cursor.getLong(_cursorIndexOfMovementTime);
        _item.updateDataTime = _cursor.getLong(_cursorIndexOfUpdateDataTime);
        _item.dataOrigin = _cursor.getInt(_cursorIndexOfDataOrigin);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in the finally block returns both even when a
      // column lookup or a row read throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row for the `id`, of any `dataOrigin`, newest `timestamp` first. A null `id`
  // binds NULL, which the = comparison never matches, so the list comes back empty.
  @Override
  public List<Movement> queryBySn(final String id) {
    final String _sql = "select * from Movement where `id` =? order by `timestamp` desc";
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
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfPace = CursorUtil.getColumnIndexOrThrow(_cursor, "pace");
      final int _cursorIndexOfAveragePace = CursorUtil.getColumnIndexOrThrow(_cursor, "averagePace");
      final int _cursorIndexOfSlowestSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "slowestSpeed");
      final int _cursorIndexOfFastSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "fastSpeed");
      final int _cursorIndexOfAverageHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "averageHeartRate");
      final int _cursorIndexOfAverageVelocity = CursorUtil.getColumnIndexOrThrow(_cursor, "averageVelocity");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfMovementTime = CursorUtil.getColumnIndexOrThrow(_cursor, "movementTime");
      final int _cursorIndexOfUpdateDataTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDataTime");
      final int _cursorIndexOfDataOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "dataOrigin");
      final List<Movement> _result = new ArrayList<Movement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Movement _item;
        _item = new Movement();
        _item.id = _cursor.getString(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.distance = _cursor.getString(_cursorIndexOfDistance);
        _item.steps = _cursor.getString(_cursorIndexOfSteps);
        _item.calories = _cursor.getString(_cursorIndexOfCalories);
        _item.pace = _cursor.getString(_cursorIndexOfPace);
        _item.averagePace = _cursor.getString(_cursorIndexOfAveragePace);
        _item.slowestSpeed = _cursor.getString(_cursorIndexOfSlowestSpeed);
        _item.fastSpeed = _cursor.getString(_cursorIndexOfFastSpeed);
        _item.averageHeartRate = _cursor.getString(_cursorIndexOfAverageHeartRate);
        _item.averageVelocity = _cursor.getString(_cursorIndexOfAverageVelocity);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.movementTime = _cursor.getLong(_cursorIndexOfMovementTime);
        _item.updateDataTime = _cursor.getLong(_cursorIndexOfUpdateDataTime);
        _item.dataOrigin = _cursor.getInt(_cursorIndexOfDataOrigin);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the `id`'s rows whose `timestamp` lies in the closed range `startTime` to `endTime`,
  // oldest first. Example: timestamps 100, 200 and 300 with the range 100 to 200 give [100, 200],
  // since both bounds are included. If either bound is null, NULL is bound, the comparison is
  // unknown for every row, and the list is empty.
  @Override
  public List<Movement> queryBySnAndTimestamp(final String sn, final Long startTime,
      final Long endTime) {
    // This query sorts ascending, unlike the descending order of `queryBySn` and
    // `queryByBracelet`.
    final String _sql = "select * from Movement where `timestamp` >= ? and `timestamp` <= ? and `id` = ? order by `timestamp`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Arguments are bound in the order of the placeholders in the SQL (start, end, then `sn`), not
    // in the order of the method parameters, where `sn` comes first.
    int _argIndex = 1;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, startTime);
    }
    _argIndex = 2;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, endTime);
    }
    _argIndex = 3;
    if (sn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sn);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfPace = CursorUtil.getColumnIndexOrThrow(_cursor, "pace");
      final int _cursorIndexOfAveragePace = CursorUtil.getColumnIndexOrThrow(_cursor, "averagePace");
      final int _cursorIndexOfSlowestSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "slowestSpeed");
      final int _cursorIndexOfFastSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "fastSpeed");
      final int _cursorIndexOfAverageHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "averageHeartRate");
      final int _cursorIndexOfAverageVelocity = CursorUtil.getColumnIndexOrThrow(_cursor, "averageVelocity");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfMovementTime = CursorUtil.getColumnIndexOrThrow(_cursor, "movementTime");
      final int _cursorIndexOfUpdateDataTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDataTime");
      final int _cursorIndexOfDataOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "dataOrigin");
      final List<Movement> _result = new ArrayList<Movement>(_cursor.getCount());
      // The cursor starts before the first row, so `moveToNext` visits each row exactly once and
      // returns false after the last one, which ends the loop.
      while(_cursor.moveToNext()) {
        final Movement _item;
        _item = new Movement();
        _item.id = _cursor.getString(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.distance = _cursor.getString(_cursorIndexOfDistance);
        _item.steps = _cursor.getString(_cursorIndexOfSteps);
        _item.calories = _cursor.getString(_cursorIndexOfCalories);
        _item.pace = _cursor.getString(_cursorIndexOfPace);
        _item.averagePace = _cursor.getString(_cursorIndexOfAveragePace);
        _item.slowestSpeed = _cursor.getString(_cursorIndexOfSlowestSpeed);
        _item.fastSpeed = _cursor.getString(_cursorIndexOfFastSpeed);
        _item.averageHeartRate = _cursor.getString(_cursorIndexOfAverageHeartRate);
        _item.averageVelocity = _cursor.getString(_cursorIndexOfAverageVelocity);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.movementTime = _cursor.getLong(_cursorIndexOfMovementTime);
        _item.updateDataTime = _cursor.getLong(_cursorIndexOfUpdateDataTime);
        _item.dataOrigin = _cursor.getInt(_cursorIndexOfDataOrigin);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the `id`'s rows with exactly the given `type`, newest `timestamp` first. For example,
  // `type` 2 skips rows of `type` 1 and 3 for the same `id`.
  @Override
  public List<Movement> queryBySnAndType(final String sn, final int type) {
    final String _sql = "select * from Movement where `id` =? and `type` = ? order by `timestamp` desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sn);
    }
    _argIndex = 2;
    // `type` is a primitive int here, so there is no null branch and it is bound as a long.
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfPace = CursorUtil.getColumnIndexOrThrow(_cursor, "pace");
      final int _cursorIndexOfAveragePace = CursorUtil.getColumnIndexOrThrow(_cursor, "averagePace");
      final int _cursorIndexOfSlowestSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "slowestSpeed");
      final int _cursorIndexOfFastSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "fastSpeed");
      final int _cursorIndexOfAverageHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "averageHeartRate");
      final int _cursorIndexOfAverageVelocity = CursorUtil.getColumnIndexOrThrow(_cursor, "averageVelocity");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfMovementTime = CursorUtil.getColumnIndexOrThrow(_cursor, "movementTime");
      final int _cursorIndexOfUpdateDataTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDataTime");
      final int _cursorIndexOfDataOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "dataOrigin");
      final List<Movement> _result = new ArrayList<Movement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Movement _item;
        _item = new Movement();
        _item.id = _cursor.getString(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.distance = _cursor.getString(_cursorIndexOfDistance);
        _item.steps = _cursor.getString(_cursorIndexOfSteps);
        _item.calories = _cursor.getString(_cursorIndexOfCalories);
        _item.pace = _cursor.getString(_cursorIndexOfPace);
        _item.averagePace = _cursor.getString(_cursorIndexOfAveragePace);
        _item.slowestSpeed = _cursor.getString(_cursorIndexOfSlowestSpeed);
        _item.fastSpeed = _cursor.getString(_cursorIndexOfFastSpeed);
        _item.averageHeartRate = _cursor.getString(_cursorIndexOfAverageHeartRate);
        _item.averageVelocity = _cursor.getString(_cursorIndexOfAverageVelocity);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.movementTime = _cursor.getLong(_cursorIndexOfMovementTime);
        _item.updateDataTime = _cursor.getLong(_cursorIndexOfUpdateDataTime);
        _item.dataOrigin = _cursor.getInt(_cursorIndexOfDataOrigin);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Combines the inclusive `timestamp` range of `queryBySnAndTimestamp` with a `type` filter,
  // oldest first. Here `type` arrives as a String and is bound as text, whereas `queryBySnAndType`
  // binds it as a long and `insert` stores it with `bindLong`.
  @Override
  public List<Movement> queryBySnTimestampAndType(final String sn, final Long startTime,
      final Long endTime, final String type) {
    final String _sql = "select * from Movement where `timestamp` >= ? and `timestamp` <= ? and `id` = ? and `type` = ? order by `timestamp`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, startTime);
    }
    _argIndex = 2;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, endTime);
    }
    _argIndex = 3;
    if (sn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sn);
    }
    // Fourth placeholder. A null `type` binds NULL, so no row matches and the result is empty.
    _argIndex = 4;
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
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfPace = CursorUtil.getColumnIndexOrThrow(_cursor, "pace");
      final int _cursorIndexOfAveragePace = CursorUtil.getColumnIndexOrThrow(_cursor, "averagePace");
      final int _cursorIndexOfSlowestSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "slowestSpeed");
      final int _cursorIndexOfFastSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "fastSpeed");
      final int _cursorIndexOfAverageHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "averageHeartRate");
      final int _cursorIndexOfAverageVelocity = CursorUtil.getColumnIndexOrThrow(_cursor, "averageVelocity");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfMovementTime = CursorUtil.getColumnIndexOrThrow(_cursor, "movementTime");
      final int _cursorIndexOfUpdateDataTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDataTime");
      final int _cursorIndexOfDataOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "dataOrigin");
      final List<Movement> _result = new ArrayList<Movement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Movement _item;
        _item = new Movement();
        _item.id = _cursor.getString(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.distance = _cursor.getString(_cursorIndexOfDistance);
        _item.steps = _cursor.getString(_cursorIndexOfSteps);
        _item.calories = _cursor.getString(_cursorIndexOfCalories);
        _item.pace = _cursor.getString(_cursorIndexOfPace);
        _item.averagePace = _cursor.getString(_cursorIndexOfAveragePace);
        _item.slowestSpeed = _cursor.getString(_cursorIndexOfSlowestSpeed);
        _item.fastSpeed = _cursor.getString(_cursorIndexOfFastSpeed);
        _item.averageHeartRate = _cursor.getString(_cursorIndexOfAverageHeartRate);
        _item.averageVelocity = _cursor.getString(_cursorIndexOfAverageVelocity);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.movementTime = _cursor.getLong(_cursorIndexOfMovementTime);
        _item.updateDataTime = _cursor.getLong(_cursorIndexOfUpdateDataTime);
        _item.dataOrigin = _cursor.getInt(_cursorIndexOfDataOrigin);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Filters on the `startTime` column rather than `timestamp`, still including both ends, but
  // orders the result by `timestamp` ascending. Example: rows with `startTime` 50 and 150 and
  // timestamps 900 and 100, queried with the range 0 to 200, come back with the 150 row first
  // because its `timestamp` is lower.
  @Override
  public List<Movement> queryByStartTime(final String sn, final long startTime, final long endTime) {
    final String _sql = "select * from Movement where `startTime` >= ? and `startTime` <= ? and `id` = ? order by `timestamp`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Both bounds are primitives, so unlike the Long-bounded queries they can never bind NULL;
    // only `sn` can.
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 3;
    if (sn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sn);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfPace = CursorUtil.getColumnIndexOrThrow(_cursor, "pace");
      final int _cursorIndexOfAveragePace = CursorUtil.getColumnIndexOrThrow(_cursor, "averagePace");
      final int _cursorIndexOfSlowestSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "slowestSpeed");
      final int _cursorIndexOfFastSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "fastSpeed");
      final int _cursorIndexOfAverageHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "averageHeartRate");
      final int _cursorIndexOfAverageVelocity = CursorUtil.getColumnIndexOrThrow(_cursor, "averageVelocity");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfMovementTime = CursorUtil.getColumnIndexOrThrow(_cursor, "movementTime");
      final int _cursorIndexOfUpdateDataTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDataTime");
      final int _cursorIndexOfDataOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "dataOrigin");
      final List<Movement> _result = new ArrayList<Movement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Movement _item;
        _item = new Movement();
        _item.id = _cursor.getString(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.distance = _cursor.getString(_cursorIndexOfDistance);
        _item.steps = _cursor.getString(_cursorIndexOfSteps);
        _item.calories = _cursor.getString(_cursorIndexOfCalories);
        _item.pace = _cursor.getString(_cursorIndexOfPace);
        _item.averagePace = _cursor.getString(_cursorIndexOfAveragePace);
        _item.slowestSpeed = _cursor.getString(_cursorIndexOfSlowestSpeed);
        _item.fastSpeed = _cursor.getString(_cursorIndexOfFastSpeed);
        _item.averageHeartRate = _cursor.getString(_cursorIndexOfAverageHeartRate);
        _item.averageVelocity = _cursor.getString(_cursorIndexOfAverageVelocity);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.movementTime = _cursor.getLong(_cursorIndexOfMovementTime);
        _item.updateDataTime = _cursor.getLong(_cursorIndexOfUpdateDataTime);
        _item.dataOrigin = _cursor.getInt(_cursorIndexOfDataOrigin);
        _result.add(_item);
      }
      // The list is built completely before the finally block closes the cursor. The returned
      // `Movement` objects are plain field copies and hold no reference to the cursor or query.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
