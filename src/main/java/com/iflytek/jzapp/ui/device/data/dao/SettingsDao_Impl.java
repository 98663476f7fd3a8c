/*
 * Room implementation of SettingsDao over the system table, where rows are matched by the id and
 * key columns together. The constructor builds three statement adapters that bind a System
 * object's fields to SQL placeholders. Insert, delete and update each run their adapter inside a
 * transaction of their own, and the two queries map cursor columns back onto new System objects. A
 * null id or key is bound as SQL NULL, and hasSync is stored as 1 or 0.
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

import com.iflytek.jzapp.ui.device.data.entity.System;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingsDao_Impl extends SettingsDao {
  // Shared by every adapter and query in this class; all statements run against this database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<System> __insertionAdapterOfSystem;

  private final EntityDeletionOrUpdateAdapter<System> __deletionAdapterOfSystem;

  private final EntityDeletionOrUpdateAdapter<System> __updateAdapterOfSystem;

  public SettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSystem = new EntityInsertionAdapter<System>(__db) {
      @Override
      public String createQuery() {
        // Binding order must match the column list: id at 1, key at 2, value at 3, hasSync at 4.
        return "INSERT OR REPLACE INTO `system` (`id`,`key`,`value`,`hasSync`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, System value) {
        // A null check comes before each bind, because unboxing a null Long for bindLong would
        // throw; a null key is therefore stored as NULL, not 0.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.key == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.key);
        }
        if (value.value == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.value);
        }
        final int _tmp;
        // hasSync is a primitive boolean, so it needs no null check and is always stored as 1 or
        // 0.
        _tmp = value.hasSync ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    this.__deletionAdapterOfSystem = new EntityDeletionOrUpdateAdapter<System>(__db) {
      @Override
      public String createQuery() {
        // Deletion uses only id and key, so a System whose value or hasSync differ from the stored
        // row still deletes it. With a null id or key, `= NULL` is never true in SQL, and nothing
        // is deleted.
        return "DELETE FROM `system` WHERE `id` = ? AND `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, System value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.key == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.key);
        }
      }
    };
    this.__updateAdapterOfSystem = new EntityDeletionOrUpdateAdapter<System>(__db) {
      @Override
      public String createQuery() {
        // Both SET and WHERE use id and key. The bind method fills positions 5 and 6 with the same
        // id and key as positions 1 and 2, so the matched row keeps its identity and only value
        // and hasSync change. OR ABORT stops the statement on a constraint violation.
        return "UPDATE OR ABORT `system` SET `id` = ?,`key` = ?,`value` = ?,`hasSync` = ? WHERE `id` = ? AND `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, System value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.key == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.key);
        }
        if (value.value == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.value);
        }
        final int _tmp;
        _tmp = value.hasSync ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.id);
        }
        if (value.key == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.key);
        }
      }
    };
  }

  @Override
  public void insert(final System system) {
    // Room check that this blocking method is not called while a suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSystem.insert(system);
      // Without setTransactionSuccessful, endTransaction in finally rolls the write back, so an
      // exception from the adapter leaves the table unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final System item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSystem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final System system) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows the UPDATE changed: 1 when a row with the same id and
      // key exists, 0 otherwise. The total is returned from inside try, after the transaction is
      // marked successful and before finally ends it.
      int _result = __updateAdapterOfSystem.handle(system);
      _total +=_result;
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<System> queryBySn(final String sn) {
    final String _sql = "select * from system where `id` = ?";
    // The statement comes from Room's shared pool; finally returns it with release and closes the
    // cursor, even when mapping throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sn);
    }
    __db.assertNotSuspendingTransaction();
    // Passing false and null turns off cursor copying and cancellation for this read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // rather than reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfHasSync = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSync");
      // The list is sized to the row count, so an id with no rows gives an empty list, never null.
      final List<System> _result = new ArrayList<System>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final System _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final Long _tmpKey;
        // getLong reads NULL as 0, so isNull is checked first to keep a stored NULL key as null.
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getLong(_cursorIndexOfKey);
        }
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final boolean _tmpHasSync;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasSync);
        // Any nonzero value reads as true: 1 gives true, 0 gives false.
        _tmpHasSync = _tmp != 0;
        _item = new System();
        _item.id = _tmpId;
        _item.key = _tmpKey;
        _item.value = _tmpValue;
        _item.hasSync = _tmpHasSync;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public System queryBySnAndKey(final String sn, final Long key) {
    final String _sql = "select * from system where `id` = ? and `key` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sn);
    }
    _argIndex = 2;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfHasSync = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSync");
      final System _result;
      // Only the first row is read; with no match the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new System();
        _result.id = _cursor.getString(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _result.key = null;
        } else {
          _result.key = _cursor.getLong(_cursorIndexOfKey);
        }
        _result.value = _cursor.getString(_cursorIndexOfValue);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasSync);
        _result.hasSync = _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
