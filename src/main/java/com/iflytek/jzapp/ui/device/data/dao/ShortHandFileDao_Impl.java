/*
 * Stores and reads ShortHandFile rows in a SQLite table through Room, mapping each of the thirteen
 * columns to and from the entity's nullable fields. The constructor builds every writer once:
 * three entity adapters (insert, delete, full update) and four shared statements that each change
 * one or two columns. Each write method checks the calling context, then runs its statement inside
 * its own transaction on the shared database. Each read binds its sn or name arguments into a
 * pooled query, walks the cursor, and rebuilds entities field by field, turning integer columns
 * back into Boolean. Rows are addressed by the pair of id and name, and every sn argument is
 * matched against the id column.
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

import com.iflytek.jzapp.ui.device.data.entity.ShortHandFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the abstract DAO against the ShortHandFile table. All state is fixed at construction,
 * so one instance can serve repeated calls; the database and the shared statements are reused on
 * every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ShortHandFileDao_Impl extends ShortHandFileDao {
  // The database every method runs against; it supplies the transactions for writes and the
  // cursors for reads.
  private final RoomDatabase __db;

  // Writes a whole entity as a new row; it is used only by insert.
  private final EntityInsertionAdapter<ShortHandFile> __insertionAdapterOfShortHandFile;

  // Removes the row whose id and name match the given entity; it is used only by delete.
  private final EntityDeletionOrUpdateAdapter<ShortHandFile> __deletionAdapterOfShortHandFile;

  // Rewrites every column of the row that matches the entity's id and name; it is used only by
  // update.
  private final EntityDeletionOrUpdateAdapter<ShortHandFile> __updateAdapterOfShortHandFile;

  // Sets only isTransferFinish. Like the next three holders it keeps one compiled statement that
  // is taken with acquire and must be handed back with release after each call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateTransferDone;

  // Sets length and offset together in one statement, so both values change in the same write.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLengthAndOffset;

  // Sets only syncDuration on the row matching a name and id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSyncDuration;

  // Sets only decodeOffset on the row matching a name and id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDecodeOffset;

  // Builds all seven writers up front. Each one only supplies its SQL text and, for the adapters,
  // a bind routine; no values are bound here, because binding happens per call inside the DAO
  // methods.
  public ShortHandFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShortHandFile = new EntityInsertionAdapter<ShortHandFile>(__db) {
      @Override
      public String createQuery() {
        // The thirteen placeholders follow the column list in order, so bind must use indices 1 to
        // 13 in exactly this sequence. OR ABORT makes a constraint conflict, such as a row that
        // already exists, throw instead of replacing or skipping it; the surrounding transaction
        // in insert is then rolled back.
        return "INSERT OR ABORT INTO `ShortHandFile` (`id`,`timestamp`,`name`,`offset`,`length`,`opsLength`,`wavLength`,`isTransferFinish`,`toDelete`,`transferResult`,`transferred`,`syncDuration`,`decodeOffset`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShortHandFile value) {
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
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.offset == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.offset);
        }
        if (value.length == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.length);
        }
        if (value.opsLength == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.opsLength);
        }
        if (value.wavLength == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.wavLength);
        }
        // Booleans have no SQL type here, so true becomes 1, false becomes 0 and null stays NULL.
        // The queries below read these back with the reverse rule.
        final Integer _tmp;
        if (value.isTransferFinish == null) {
          _tmp = null;
        } else {
          _tmp = value.isTransferFinish ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Integer _tmp_1;
        if (value.toDelete == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.toDelete ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        // Strings are bound as text; a null transferResult is stored as NULL rather than as an
        // empty string.
        if (value.transferResult == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.transferResult);
        }
        if (value.transferred == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.transferred);
        }
        if (value.syncDuration == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.syncDuration);
        }
        if (value.decodeOffset == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.decodeOffset);
        }
      }
    };
    // Only id and name are bound for the delete, so any other field values in the passed entity
    // have no effect on which row is removed.
    this.__deletionAdapterOfShortHandFile = new EntityDeletionOrUpdateAdapter<ShortHandFile>(__db) {
      @Override
      public String createQuery() {
        // With a null id or name the comparison `= NULL` is never true in SQL, so no row is
        // deleted and no error is raised.
        return "DELETE FROM `ShortHandFile` WHERE `id` = ? AND `name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShortHandFile value) {
        // Index 1 is id and index 2 is name, in the same order as the placeholders in the WHERE
        // clause.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
      }
    };
    // The full-row update rewrites every column, including the two key columns, from a single
    // entity.
    this.__updateAdapterOfShortHandFile = new EntityDeletionOrUpdateAdapter<ShortHandFile>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 13 set the new values and 14 to 15 select the row. The SET list
        // repeats the insert column order, so the same binding sequence applies to the first
        // thirteen indices.
        return "UPDATE OR ABORT `ShortHandFile` SET `id` = ?,`timestamp` = ?,`name` = ?,`offset` = ?,`length` = ?,`opsLength` = ?,`wavLength` = ?,`isTransferFinish` = ?,`toDelete` = ?,`transferResult` = ?,`transferred` = ?,`syncDuration` = ?,`decodeOffset` = ? WHERE `id` = ? AND `name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShortHandFile value) {
        // The first thirteen bindings mirror the insert adapter, index for index.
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
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.offset == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.offset);
        }
        if (value.length == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.length);
        }
        if (value.opsLength == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.opsLength);
        }
        if (value.wavLength == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.wavLength);
        }
        final Integer _tmp;
        if (value.isTransferFinish == null) {
          _tmp = null;
        } else {
          _tmp = value.isTransferFinish ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Integer _tmp_1;
        if (value.toDelete == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.toDelete ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        if (value.transferResult == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.transferResult);
        }
        if (value.transferred == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.transferred);
        }
        if (value.syncDuration == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.syncDuration);
        }
        if (value.decodeOffset == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.decodeOffset);
        }
        // The WHERE values come from the same entity as the SET values. If a caller changes name
        // on the object before calling update, the statement looks for a row with the new name, so
        // the stored row keeps its old name. For example, renaming "a" to "b" updates only an
        // existing row named "b", if there is one.
        if (value.id == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.name);
        }
      }
    };
    // The placeholder order is value, name, id. The DAO method takes its arguments as (id, name,
    // value), so it must bind them in reverse order to match.
    this.__preparedStmtOfUpdateTransferDone = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update ShortHandFile SET `isTransferFinish` = ? where `name` = ? and `id` = ?";
        return _query;
      }
    };
    // The length placeholder comes before the offset placeholder, followed by name and id, giving
    // four arguments in total.
    this.__preparedStmtOfUpdateLengthAndOffset = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update ShortHandFile SET `length` = ?,  `offset` = ? where `name` = ? and `id` = ?";
        return _query;
      }
    };
    // Uses the same WHERE clause as the other single-column updates; a null name or id matches
    // nothing.
    this.__preparedStmtOfUpdateSyncDuration = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update ShortHandFile SET `syncDuration` = ? where `name` = ? and `id` = ?";
        return _query;
      }
    };
    // The decodeOffset value is bound first, then name, then id.
    this.__preparedStmtOfUpdateDecodeOffset = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update ShortHandFile SET `decodeOffset` = ? where `name` = ? and `id` = ?";
        return _query;
      }
    };
  }

  // The transaction makes the delete all-or-nothing. setTransactionSuccessful runs only if handle
  // returns normally, so an exception ends the transaction without committing it. The number of
  // rows removed is not returned to the caller.
  @Override
  public void delete(final ShortHandFile file) {
    // Fails fast if the call is made while the database is inside a suspending transaction, before
    // any transaction is opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfShortHandFile.handle(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as delete. If the OR ABORT insert throws on a conflict,
  // endTransaction in the finally block rolls back and the exception reaches the caller.
  @Override
  public void insert(final ShortHandFile file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfShortHandFile.insert(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every row whose id equals sn, including rows with any toDelete value, sorted by name
  // in descending text order. For example, the names "b", "a10" and "a2" come back as "b", "a2",
  // "a10". A null sn binds NULL, which matches nothing, so the result is an empty list.
  @Override
  public List<ShortHandFile> queryAllBySn(final String sn) {
    final String _sql = "select * from ShortHandFile where `id` = ? order by `name` desc";
    // Takes a pooled query object sized for one argument; it must be returned with release, which
    // the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sn);
    }
    __db.assertNotSuspendingTransaction();
    // No transaction is opened for reads; the cursor is consumed and closed before the method
    // returns.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop. Each lookup throws if the column is
      // absent from the result, so a mismatch between the table and the entity fails before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfOpsLength = CursorUtil.getColumnIndexOrThrow(_cursor, "opsLength");
      final int _cursorIndexOfWavLength = CursorUtil.getColumnIndexOrThrow(_cursor, "wavLength");
      final int _cursorIndexOfIsTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isTransferFinish");
      final int _cursorIndexOfToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "toDelete");
      final int _cursorIndexOfTransferResult = CursorUtil.getColumnIndexOrThrow(_cursor, "transferResult");
      final int _cursorIndexOfTransferred = CursorUtil.getColumnIndexOrThrow(_cursor, "transferred");
      final int _cursorIndexOfSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDuration");
      final int _cursorIndexOfDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "decodeOffset");
      // getCount is used only as the starting capacity; the list still grows through add if
      // needed.
      final List<ShortHandFile> _result = new ArrayList<ShortHandFile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShortHandFile _item;
        _item = new ShortHandFile();
        // String columns need no null check, because getString returns null for a NULL cell.
        _item.id = _cursor.getString(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item.name = _cursor.getString(_cursorIndexOfName);
        if (_cursor.isNull(_cursorIndexOfOffset)) {
          _item.offset = null;
        } else {
          // Numeric columns are checked with isNull first, because getInt and getLong on a NULL
          // cell would give 0 and hide the difference between "unset" and zero.
          _item.offset = _cursor.getInt(_cursorIndexOfOffset);
        }
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _item.length = null;
        } else {
          _item.length = _cursor.getLong(_cursorIndexOfLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpsLength)) {
          _item.opsLength = null;
        } else {
          _item.opsLength = _cursor.getLong(_cursorIndexOfOpsLength);
        }
        if (_cursor.isNull(_cursorIndexOfWavLength)) {
          _item.wavLength = null;
        } else {
          _item.wavLength = _cursor.getLong(_cursorIndexOfWavLength);
        }
        // The reverse of the binding rule: NULL becomes null and any non-zero integer becomes
        // true, so a stored 2 would also read back as true.
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsTransferFinish)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsTransferFinish);
        }
        _item.isTransferFinish = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfToDelete)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
        }
        _item.toDelete = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.transferResult = _cursor.getString(_cursorIndexOfTransferResult);
        if (_cursor.isNull(_cursorIndexOfTransferred)) {
          _item.transferred = null;
        } else {
          _item.transferred = _cursor.getInt(_cursorIndexOfTransferred);
        }
        if (_cursor.isNull(_cursorIndexOfSyncDuration)) {
          _item.syncDuration = null;
        } else {
          _item.syncDuration = _cursor.getLong(_cursorIndexOfSyncDuration);
        }
        if (_cursor.isNull(_cursorIndexOfDecodeOffset)) {
          _item.decodeOffset = null;
        } else {
          _item.decodeOffset = _cursor.getInt(_cursorIndexOfDecodeOffset);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Like queryAllBySn, but `toDelete` = 0 drops rows marked 1. It also drops rows whose toDelete
  // is NULL, because NULL = 0 is not true in SQL, so an entity inserted with toDelete left null
  // never appears here.
  @Override
  public List<ShortHandFile> queryBySn(final String sn) {
    final String _sql = "select * from ShortHandFile where `id` = ? and `toDelete` = 0 order by `name` desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sn);
    }
    __db.assertNotSuspendingTransaction();
    // Uses the same cursor handling and column mapping as queryAllBySn; only the WHERE clause
    // differs.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfOpsLength = CursorUtil.getColumnIndexOrThrow(_cursor, "opsLength");
      final int _cursorIndexOfWavLength = CursorUtil.getColumnIndexOrThrow(_cursor, "wavLength");
      final int _cursorIndexOfIsTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isTransferFinish");
      final int _cursorIndexOfToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "toDelete");
      final int _cursorIndexOfTransferResult = CursorUtil.getColumnIndexOrThrow(_cursor, "transferResult");
      final int _cursorIndexOfTransferred = CursorUtil.getColumnIndexOrThrow(_cursor, "transferred");
      final int _cursorIndexOfSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDuration");
      final int _cursorIndexOfDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "decodeOffset");
      final List<ShortHandFile> _result = new ArrayList<ShortHandFile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShortHandFile _item;
        _item = new ShortHandFile();
        _item.id = _cursor.getString(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item.name = _cursor.getString(_cursorIndexOfName);
        if (_cursor.isNull(_cursorIndexOfOffset)) {
          _item.offset = null;
        } else {
          _item.offset = _cursor.getInt(_cursorIndexOfOffset);
        }
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _item.length = null;
        } else {
          _item.length = _cursor.getLong(_cursorIndexOfLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpsLength)) {
          _item.opsLength = null;
        } else {
          _item.opsLength = _cursor.getLong(_cursorIndexOfOpsLength);
        }
        if (_cursor.isNull(_cursorIndexOfWavLength)) {
          _item.wavLength = null;
        } else {
          _item.wavLength = _cursor.getLong(_cursorIndexOfWavLength);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsTransferFinish)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsTransferFinish);
        }
        _item.isTransferFinish = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfToDelete)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
        }
        _item.toDelete = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.transferResult = _cursor.getString(_cursorIndexOfTransferResult);
        if (_cursor.isNull(_cursorIndexOfTransferred)) {
          _item.transferred = null;
        } else {
          _item.transferred = _cursor.getInt(_cursorIndexOfTransferred);
        }
        if (_cursor.isNull(_cursorIndexOfSyncDuration)) {
          _item.syncDuration = null;
        } else {
          _item.syncDuration = _cursor.getLong(_cursorIndexOfSyncDuration);
        }
        if (_cursor.isNull(_cursorIndexOfDecodeOffset)) {
          _item.decodeOffset = null;
        } else {
          _item.decodeOffset = _cursor.getInt(_cursorIndexOfDecodeOffset);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Adds `isTransferFinish` = 1 to the queryBySn filter. A row stored with isTransferFinish NULL
  // or 0 is excluded, as is any row with toDelete other than 0.
  @Override
  public List<ShortHandFile> queryBySnAndIsTransferFinish(final String sn) {
    final String _sql = "select * from ShortHandFile where `id` = ? and `toDelete` = 0 and `isTransferFinish` = 1 order by `name` desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sn);
    }
    __db.assertNotSuspendingTransaction();
    // Rows come back sorted by name in descending order, the same as queryBySn.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfOpsLength = CursorUtil.getColumnIndexOrThrow(_cursor, "opsLength");
      final int _cursorIndexOfWavLength = CursorUtil.getColumnIndexOrThrow(_cursor, "wavLength");
      final int _cursorIndexOfIsTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isTransferFinish");
      final int _cursorIndexOfToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "toDelete");
      final int _cursorIndexOfTransferResult = CursorUtil.getColumnIndexOrThrow(_cursor, "transferResult");
      final int _cursorIndexOfTransferred = CursorUtil.getColumnIndexOrThrow(_cursor, "transferred");
      final int _cursorIndexOfSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDuration");
      final int _cursorIndexOfDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "decodeOffset");
      final List<ShortHandFile> _result = new ArrayList<ShortHandFile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShortHandFile _item;
        _item = new ShortHandFile();
        _item.id = _cursor.getString(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item.name = _cursor.getString(_cursorIndexOfName);
        if (_cursor.isNull(_cursorIndexOfOffset)) {
          _item.offset = null;
        } else {
          _item.offset = _cursor.getInt(_cursorIndexOfOffset);
        }
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _item.length = null;
        } else {
          _item.length = _cursor.getLong(_cursorIndexOfLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpsLength)) {
          _item.opsLength = null;
        } else {
          _item.opsLength = _cursor.getLong(_cursorIndexOfOpsLength);
        }
        if (_cursor.isNull(_cursorIndexOfWavLength)) {
          _item.wavLength = null;
        } else {
          _item.wavLength = _cursor.getLong(_cursorIndexOfWavLength);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsTransferFinish)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsTransferFinish);
        }
        _item.isTransferFinish = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfToDelete)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
        }
        _item.toDelete = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.transferResult = _cursor.getString(_cursorIndexOfTransferResult);
        if (_cursor.isNull(_cursorIndexOfTransferred)) {
          _item.transferred = null;
        } else {
          _item.transferred = _cursor.getInt(_cursorIndexOfTransferred);
        }
        if (_cursor.isNull(_cursorIndexOfSyncDuration)) {
          _item.syncDuration = null;
        } else {
          _item.syncDuration = _cursor.getLong(_cursorIndexOfSyncDuration);
        }
        if (_cursor.isNull(_cursorIndexOfDecodeOffset)) {
          _item.decodeOffset = null;
        } else {
          _item.decodeOffset = _cursor.getInt(_cursorIndexOfDecodeOffset);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a single row by name and id, returning null when nothing matches, including when
  // either argument is null.
  @Override
  public ShortHandFile queryBySnAndName(final String sn, final String name) {
    final String _sql = "select * from ShortHandFile where `name` = ? and `id` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The name is bound first because the SQL compares `name` before `id`, the reverse of the
    // parameter order (sn, name).
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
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
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfOpsLength = CursorUtil.getColumnIndexOrThrow(_cursor, "opsLength");
      final int _cursorIndexOfWavLength = CursorUtil.getColumnIndexOrThrow(_cursor, "wavLength");
      final int _cursorIndexOfIsTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isTransferFinish");
      final int _cursorIndexOfToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "toDelete");
      final int _cursorIndexOfTransferResult = CursorUtil.getColumnIndexOrThrow(_cursor, "transferResult");
      final int _cursorIndexOfTransferred = CursorUtil.getColumnIndexOrThrow(_cursor, "transferred");
      final int _cursorIndexOfSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDuration");
      final int _cursorIndexOfDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "decodeOffset");
      final ShortHandFile _result;
      // Only the first row is read; if several rows shared the same name and id, the rest would be
      // ignored.
      if(_cursor.moveToFirst()) {
        _result = new ShortHandFile();
        _result.id = _cursor.getString(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _result.timestamp = null;
        } else {
          _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _result.name = _cursor.getString(_cursorIndexOfName);
        if (_cursor.isNull(_cursorIndexOfOffset)) {
          _result.offset = null;
        } else {
          _result.offset = _cursor.getInt(_cursorIndexOfOffset);
        }
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _result.length = null;
        } else {
          _result.length = _cursor.getLong(_cursorIndexOfLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpsLength)) {
          _result.opsLength = null;
        } else {
          _result.opsLength = _cursor.getLong(_cursorIndexOfOpsLength);
        }
        if (_cursor.isNull(_cursorIndexOfWavLength)) {
          _result.wavLength = null;
        } else {
          _result.wavLength = _cursor.getLong(_cursorIndexOfWavLength);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsTransferFinish)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsTransferFinish);
        }
        _result.isTransferFinish = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfToDelete)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
        }
        _result.toDelete = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.transferResult = _cursor.getString(_cursorIndexOfTransferResult);
        if (_cursor.isNull(_cursorIndexOfTransferred)) {
          _result.transferred = null;
        } else {
          _result.transferred = _cursor.getInt(_cursorIndexOfTransferred);
        }
        if (_cursor.isNull(_cursorIndexOfSyncDuration)) {
          _result.syncDuration = null;
        } else {
          _result.syncDuration = _cursor.getLong(_cursorIndexOfSyncDuration);
        }
        if (_cursor.isNull(_cursorIndexOfDecodeOffset)) {
          _result.decodeOffset = null;
        } else {
          _result.decodeOffset = _cursor.getInt(_cursorIndexOfDecodeOffset);
        }
      } else {
        // An empty result gives null rather than an empty entity, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same filter as queryBySn, but sorted by timestamp with the newest value first. SQLite treats
  // NULL as smaller than any number, so rows with a null timestamp come last in descending order.
  @Override
  public List<ShortHandFile> queryBySnOrderByTimeStamp(final String sn) {
    final String _sql = "select * from ShortHandFile where `id` = ? and `toDelete` = 0 order by `timestamp` desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sn);
    }
    __db.assertNotSuspendingTransaction();
    // The row mapping below is the same as in the other list queries.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfOpsLength = CursorUtil.getColumnIndexOrThrow(_cursor, "opsLength");
      final int _cursorIndexOfWavLength = CursorUtil.getColumnIndexOrThrow(_cursor, "wavLength");
      final int _cursorIndexOfIsTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isTransferFinish");
      final int _cursorIndexOfToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "toDelete");
      final int _cursorIndexOfTransferResult = CursorUtil.getColumnIndexOrThrow(_cursor, "transferResult");
      final int _cursorIndexOfTransferred = CursorUtil.getColumnIndexOrThrow(_cursor, "transferred");
      final int _cursorIndexOfSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDuration");
      final int _cursorIndexOfDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "decodeOffset");
      final List<ShortHandFile> _result = new ArrayList<ShortHandFile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShortHandFile _item;
        _item = new ShortHandFile();
        _item.id = _cursor.getString(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item.name = _cursor.getString(_cursorIndexOfName);
        if (_cursor.isNull(_cursorIndexOfOffset)) {
          _item.offset = null;
        } else {
          _item.offset = _cursor.getInt(_cursorIndexOfOffset);
        }
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _item.length = null;
        } else {
          _item.length = _cursor.getLong(_cursorIndexOfLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpsLength)) {
          _item.opsLength = null;
        } else {
          _item.opsLength = _cursor.getLong(_cursorIndexOfOpsLength);
        }
        if (_cursor.isNull(_cursorIndexOfWavLength)) {
          _item.wavLength = null;
        } else {
          _item.wavLength = _cursor.getLong(_cursorIndexOfWavLength);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsTransferFinish)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsTransferFinish);
        }
        _item.isTransferFinish = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfToDelete)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
        }
        _item.toDelete = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.transferResult = _cursor.getString(_cursorIndexOfTransferResult);
        if (_cursor.isNull(_cursorIndexOfTransferred)) {
          _item.transferred = null;
        } else {
          _item.transferred = _cursor.getInt(_cursorIndexOfTransferred);
        }
        if (_cursor.isNull(_cursorIndexOfSyncDuration)) {
          _item.syncDuration = null;
        } else {
          _item.syncDuration = _cursor.getLong(_cursorIndexOfSyncDuration);
        }
        if (_cursor.isNull(_cursorIndexOfDecodeOffset)) {
          _item.decodeOffset = null;
        } else {
          _item.decodeOffset = _cursor.getInt(_cursorIndexOfDecodeOffset);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns only rows with toDelete equal to 1 for the given id. There is no ORDER BY, so callers
  // should not rely on the order of the list.
  @Override
  public List<ShortHandFile> queryDeleteFile(final String sn) {
    final String _sql = "select * from ShortHandFile where `id` = ? and `toDelete` = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sn);
    }
    __db.assertNotSuspendingTransaction();
    // A null sn again yields an empty list, because `id = NULL` matches no row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfOpsLength = CursorUtil.getColumnIndexOrThrow(_cursor, "opsLength");
      final int _cursorIndexOfWavLength = CursorUtil.getColumnIndexOrThrow(_cursor, "wavLength");
      final int _cursorIndexOfIsTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isTransferFinish");
      final int _cursorIndexOfToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "toDelete");
      final int _cursorIndexOfTransferResult = CursorUtil.getColumnIndexOrThrow(_cursor, "transferResult");
      final int _cursorIndexOfTransferred = CursorUtil.getColumnIndexOrThrow(_cursor, "transferred");
      final int _cursorIndexOfSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDuration");
      final int _cursorIndexOfDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "decodeOffset");
      final List<ShortHandFile> _result = new ArrayList<ShortHandFile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShortHandFile _item;
        _item = new ShortHandFile();
        _item.id = _cursor.getString(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item.name = _cursor.getString(_cursorIndexOfName);
        if (_cursor.isNull(_cursorIndexOfOffset)) {
          _item.offset = null;
        } else {
          _item.offset = _cursor.getInt(_cursorIndexOfOffset);
        }
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _item.length = null;
        } else {
          _item.length = _cursor.getLong(_cursorIndexOfLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpsLength)) {
          _item.opsLength = null;
        } else {
          _item.opsLength = _cursor.getLong(_cursorIndexOfOpsLength);
        }
        if (_cursor.isNull(_cursorIndexOfWavLength)) {
          _item.wavLength = null;
        } else {
          _item.wavLength = _cursor.getLong(_cursorIndexOfWavLength);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsTransferFinish)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsTransferFinish);
        }
        _item.isTransferFinish = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfToDelete)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
        }
        _item.toDelete = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.transferResult = _cursor.getString(_cursorIndexOfTransferResult);
        if (_cursor.isNull(_cursorIndexOfTransferred)) {
          _item.transferred = null;
        } else {
          _item.transferred = _cursor.getInt(_cursorIndexOfTransferred);
        }
        if (_cursor.isNull(_cursorIndexOfSyncDuration)) {
          _item.syncDuration = null;
        } else {
          _item.syncDuration = _cursor.getLong(_cursorIndexOfSyncDuration);
        }
        if (_cursor.isNull(_cursorIndexOfDecodeOffset)) {
          _item.decodeOffset = null;
        } else {
          _item.decodeOffset = _cursor.getInt(_cursorIndexOfDecodeOffset);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the full-row update in a transaction. A row that is not found changes nothing and raises
  // no error, since the number of affected rows is ignored.
  @Override
  public void update(final ShortHandFile file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfShortHandFile.handle(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Changes only decodeOffset for the row matching id and name, leaving every other column as
  // stored.
  @Override
  public void updateDecodeOffset(final String id, final String name, final Integer decodeOffset) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It must be released in the finally block, or the next
    // call would have to build a fresh one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDecodeOffset.acquire();
    // The arguments are bound as value (1), name (2), id (3) to match the SQL placeholders, not
    // the method's parameter order.
    int _argIndex = 1;
    if (decodeOffset == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, decodeOffset);
    }
    _argIndex = 2;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Binding happens before the transaction begins; only the execution is inside it, and it is
    // committed only if executeUpdateDelete returns normally.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to the holder after the transaction ends, whether or not the
      // update succeeded.
      __preparedStmtOfUpdateDecodeOffset.release(_stmt);
    }
  }

  // Writes length and offset in a single statement, so a reader never sees one changed without the
  // other.
  @Override
  public void updateLengthAndOffset(final String id, final String name, final Long length,
      final Integer offset) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLengthAndOffset.acquire();
    int _argIndex = 1;
    // Index 1 is length and index 2 is offset. A null for either stores NULL in that column rather
    // than leaving the old value in place.
    if (length == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, length);
    }
    _argIndex = 2;
    if (offset == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, offset);
    }
    _argIndex = 3;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    // id goes last, at index 4, matching the final placeholder.
    _argIndex = 4;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The transaction commits only after executeUpdateDelete returns; an exception skips
    // setTransactionSuccessful, so the change is rolled back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLengthAndOffset.release(_stmt);
    }
  }

  // Changes only syncDuration. A null duration clears the column to NULL, and a null id or name
  // matches no row.
  @Override
  public void updateSyncDuration(final String id, final String name, final Long duration) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncDuration.acquire();
    int _argIndex = 1;
    if (duration == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, duration);
    }
    _argIndex = 2;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The same transaction and release pattern as the other single-column updates.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSyncDuration.release(_stmt);
    }
  }

  // Sets only isTransferFinish on the row matching id and name.
  @Override
  public void updateTransferDone(final String id, final String name,
      final Boolean isTransferFinish) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTransferDone.acquire();
    int _argIndex = 1;
    // The Boolean goes through the same 1/0/NULL rule as the entity adapters. This keeps it
    // consistent with queryBySnAndIsTransferFinish, which matches only the stored value 1.
    final Integer _tmp;
    if (isTransferFinish == null) {
      _tmp = null;
    } else {
      _tmp = isTransferFinish ? 1 : 0;
    }
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    // Then name at index 2 and id at index 3, matching the placeholders in the SQL.
    _argIndex = 2;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The number of updated rows is discarded, so a missing row goes unnoticed by the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Ending the transaction before releasing the statement keeps the shared statement out of
      // use until this write has finished.
      __db.endTransaction();
      __preparedStmtOfUpdateTransferDone.release(_stmt);
    }
  }
}
