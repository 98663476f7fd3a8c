/*
 * Maps Device objects to and from the `Device` table through one RoomDatabase held for the
 * object's lifetime. The constructor builds three reusable statement adapters, each pairing a SQL
 * string with a binder that writes Device fields into numbered placeholders. Insert, update and
 * delete each wrap one adapter call in a transaction that commits only if the call returned. The
 * four query methods instead take a pooled RoomSQLiteQuery, bind their one argument, walk a cursor
 * and copy each row into a new Device column by column, then close the cursor and hand the
 * statement back in a finally block. Nullable fields become SQL NULL on the way in and null again
 * on the way out.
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

import com.iflytek.jzapp.ui.device.data.entity.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DeviceDao against __db. Every method runs synchronously on the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDao_Impl extends DeviceDao {
  // Database every method runs against; the three adapters below are tied to it in the
  // constructor, so writes and reads share its transaction state.
  private final RoomDatabase __db;

  // Writes one Device with INSERT OR REPLACE; used only by insert.
  private final EntityInsertionAdapter<Device> __insertionAdapterOfDevice;

  // Deletes by `id` alone; used only by delete.
  private final EntityDeletionOrUpdateAdapter<Device> __deletionAdapterOfDevice;

  // Rewrites all twelve columns of the row whose `id` matches; used only by update, which returns
  // its row count.
  private final EntityDeletionOrUpdateAdapter<Device> __updateAdapterOfDevice;

  // Only stores the database and creates the adapters; no SQL runs here, because each adapter
  // prepares its statement when it is first used.
  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDevice = new EntityInsertionAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        // The twelve placeholders follow the column list, and bind must fill positions 1 to 12 in
        // that same order, so adding a column means changing the list and every binder. On a
        // conflict, OR REPLACE deletes the existing row before inserting, so none of the old row's
        // values survive.
        return "INSERT OR REPLACE INTO `Device` (`id`,`name`,`status`,`chargeStatus`,`quantityElectricity`,`sn`,`storageSpace`,`hw_version`,`ota_version`,`version`,`bluetooth`,`value`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        // Each field is tested for null first: unboxing a null Integer for bindLong would throw,
        // so a null field is written as SQL NULL instead. Integer fields widen to long, e.g.
        // status 2 binds as 2L.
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
        if (value.status == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.status);
        }
        if (value.chargeStatus == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.chargeStatus);
        }
        if (value.quantityElectricity == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.quantityElectricity);
        }
        if (value.sn == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.sn);
        }
        if (value.storageSpace == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.storageSpace);
        }
        if (value.hw_version == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.hw_version);
        }
        if (value.ota_version == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.ota_version);
        }
        if (value.version == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.version);
        }
        if (value.bluetooth == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.bluetooth);
        }
        if (value.value == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.value);
        }
      }
    };
    this.__deletionAdapterOfDevice = new EntityDeletionOrUpdateAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        // Only `id` picks the row, so every other field of the passed Device is ignored; a Device
        // whose id is null binds NULL, and since `id` = NULL is never true in SQL, it deletes
        // nothing.
        return "DELETE FROM `Device` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOfDevice = new EntityDeletionOrUpdateAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement with an exception rather than
        // replacing rows; placeholders 1 to 12 set the columns and placeholder 13 selects the row.
        return "UPDATE OR ABORT `Device` SET `id` = ?,`name` = ?,`status` = ?,`chargeStatus` = ?,`quantityElectricity` = ?,`sn` = ?,`storageSpace` = ?,`hw_version` = ?,`ota_version` = ?,`version` = ?,`bluetooth` = ?,`value` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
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
        if (value.status == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.status);
        }
        if (value.chargeStatus == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.chargeStatus);
        }
        if (value.quantityElectricity == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.quantityElectricity);
        }
        if (value.sn == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.sn);
        }
        if (value.storageSpace == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.storageSpace);
        }
        if (value.hw_version == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.hw_version);
        }
        if (value.ota_version == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.ota_version);
        }
        if (value.version == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.version);
        }
        if (value.bluetooth == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.bluetooth);
        }
        if (value.value == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.value);
        }
        // Position 13 feeds the WHERE clause with the same id written to position 1, so the row is
        // found by the object's current id and its id stays the same; for id "A" this runs SET
        // `id`='A', ... WHERE `id`='A', touching the row for "A" if one exists and no row
        // otherwise.
        if (value.id == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.id);
        }
      }
    };
  }

  // Runs the single insert inside its own transaction; when the caller already holds a
  // transaction, this one nests inside it and its write is committed only when the outer one ends
  // successfully.
  @Override
  public void insert(final Device entity) {
    // Throws when the thread is inside a suspending Room transaction, which these blocking calls
    // must not join; every method below does the same check before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDevice.insert(entity);
      // Reached only after the insert returned; if it threw, this line is skipped and
      // endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction on both paths, committing or rolling back, so a failed insert does
      // not leave the transaction open.
      __db.endTransaction();
    }
  }

  // Returns the count of rows whose `id` matched the Device's id: 0 when no row matched, and 0 as
  // well for a null id, since NULL equals nothing in SQL.
  @Override
  public int update(final Device entity) {
    __db.assertNotSuspendingTransaction();
    // _total starts at 0 and takes the adapter's count; if handle throws, the return and
    // setTransactionSuccessful are both skipped, so the change is rolled back and no count is
    // returned.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfDevice.handle(entity);
      __db.setTransactionSuccessful();
      // The count is captured here, then finally commits through endTransaction before the caller
      // receives it.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row with the Device's id; the count from handle is discarded, so a caller cannot
  // tell whether any row existed.
  @Override
  public void delete(final Device entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds only the id, so a Device loaded earlier and one built with just the same id
      // delete the same row.
      __deletionAdapterOfDevice.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the row whose `id` equals the argument, or null when there is none; a null argument
  // binds NULL, which matches no row, so it also yields null.
  @Override
  public Device queryDeviceById(final String id) {
    final String _sql = "select * from Device where `id` = ?";
    // Takes a statement with one argument slot from Room's shared pool; it is handed back by
    // release in the finally block, only after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for no in-memory copy of the cursor and null supplies no cancellation signal, so
    // the cursor reads straight from the database and must be closed here.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before any row is read; a missing column
      // throws IllegalArgumentException instead of reading the wrong field, so these names must
      // match the table's columns exactly.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfChargeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "chargeStatus");
      final int _cursorIndexOfQuantityElectricity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantityElectricity");
      final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
      final int _cursorIndexOfStorageSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "storageSpace");
      final int _cursorIndexOfHwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hw_version");
      final int _cursorIndexOfOtaVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ota_version");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final Device _result;
      // moveToFirst is false on an empty result, which leads to the null branch; if several rows
      // matched, only the first would be read.
      if(_cursor.moveToFirst()) {
        final Device _item;
        _item = new Device();
        // getInt and getString return plain values and cannot report NULL, so each column is
        // tested with isNull first to keep a NULL cell as a null field rather than a number or
        // text.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getInt(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfChargeStatus)) {
          _item.chargeStatus = null;
        } else {
          _item.chargeStatus = _cursor.getInt(_cursorIndexOfChargeStatus);
        }
        if (_cursor.isNull(_cursorIndexOfQuantityElectricity)) {
          _item.quantityElectricity = null;
        } else {
          _item.quantityElectricity = _cursor.getInt(_cursorIndexOfQuantityElectricity);
        }
        if (_cursor.isNull(_cursorIndexOfSn)) {
          _item.sn = null;
        } else {
          _item.sn = _cursor.getString(_cursorIndexOfSn);
        }
        if (_cursor.isNull(_cursorIndexOfStorageSpace)) {
          _item.storageSpace = null;
        } else {
          _item.storageSpace = _cursor.getInt(_cursorIndexOfStorageSpace);
        }
        if (_cursor.isNull(_cursorIndexOfHwVersion)) {
          _item.hw_version = null;
        } else {
          _item.hw_version = _cursor.getString(_cursorIndexOfHwVersion);
        }
        if (_cursor.isNull(_cursorIndexOfOtaVersion)) {
          _item.ota_version = null;
        } else {
          _item.ota_version = _cursor.getString(_cursorIndexOfOtaVersion);
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _item.version = null;
        } else {
          _item.version = _cursor.getString(_cursorIndexOfVersion);
        }
        if (_cursor.isNull(_cursorIndexOfBluetooth)) {
          _item.bluetooth = null;
        } else {
          _item.bluetooth = _cursor.getString(_cursorIndexOfBluetooth);
        }
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _item.value = null;
        } else {
          _item.value = _cursor.getString(_cursorIndexOfValue);
        }
        _result = _item;
      } else {
        // No matching row gives null, so callers must check the result before using the Device.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor before releasing the statement, on the normal and the exception path
      // alike, so the pooled statement is not reused while its cursor is still open.
      _cursor.close();
      _statement.release();
    }
  }

  // Reads every row of the table into a new list in cursor order; an empty table gives an empty
  // list, not null.
  @Override
  public List<Device> queryAllDevices() {
    final String _sql = "select * from Device";
    // Zero argument slots, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfChargeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "chargeStatus");
      final int _cursorIndexOfQuantityElectricity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantityElectricity");
      final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
      final int _cursorIndexOfStorageSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "storageSpace");
      final int _cursorIndexOfHwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hw_version");
      final int _cursorIndexOfOtaVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ota_version");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      // The list is presized to the cursor's row count, e.g. 3 rows give capacity 3, so adding the
      // items does not resize it.
      final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, first to last,
      // and ends the loop after the last one.
      while(_cursor.moveToNext()) {
        final Device _item;
        _item = new Device();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getInt(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfChargeStatus)) {
          _item.chargeStatus = null;
        } else {
          _item.chargeStatus = _cursor.getInt(_cursorIndexOfChargeStatus);
        }
        if (_cursor.isNull(_cursorIndexOfQuantityElectricity)) {
          _item.quantityElectricity = null;
        } else {
          _item.quantityElectricity = _cursor.getInt(_cursorIndexOfQuantityElectricity);
        }
        if (_cursor.isNull(_cursorIndexOfSn)) {
          _item.sn = null;
        } else {
          _item.sn = _cursor.getString(_cursorIndexOfSn);
        }
        if (_cursor.isNull(_cursorIndexOfStorageSpace)) {
          _item.storageSpace = null;
        } else {
          _item.storageSpace = _cursor.getInt(_cursorIndexOfStorageSpace);
        }
        if (_cursor.isNull(_cursorIndexOfHwVersion)) {
          _item.hw_version = null;
        } else {
          _item.hw_version = _cursor.getString(_cursorIndexOfHwVersion);
        }
        if (_cursor.isNull(_cursorIndexOfOtaVersion)) {
          _item.ota_version = null;
        } else {
          _item.ota_version = _cursor.getString(_cursorIndexOfOtaVersion);
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _item.version = null;
        } else {
          _item.version = _cursor.getString(_cursorIndexOfVersion);
        }
        if (_cursor.isNull(_cursorIndexOfBluetooth)) {
          _item.bluetooth = null;
        } else {
          _item.bluetooth = _cursor.getString(_cursorIndexOfBluetooth);
        }
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _item.value = null;
        } else {
          _item.value = _cursor.getString(_cursorIndexOfValue);
        }
        // Each row adds its own freshly built Device, so changing one list item does not affect
        // another.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists every row whose `status` equals the argument, e.g. status 1 returns all devices stored
  // with status 1, and an empty list when none match; a null argument binds NULL, which equals
  // nothing, so it also returns an empty list rather than the rows whose status is NULL.
  @Override
  public List<Device> queryDevicesByStatus(final Integer status) {
    final String _sql = "select * from Device where `status` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The Integer unboxes and widens to long, the same way insert and update bind status, so
      // stored and queried values compare equal.
      _statement.bindLong(_argIndex, status);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfChargeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "chargeStatus");
      final int _cursorIndexOfQuantityElectricity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantityElectricity");
      final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
      final int _cursorIndexOfStorageSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "storageSpace");
      final int _cursorIndexOfHwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hw_version");
      final int _cursorIndexOfOtaVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ota_version");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
      // Same row-to-Device copying as queryAllDevices; only the WHERE filter differs.
      while(_cursor.moveToNext()) {
        final Device _item;
        _item = new Device();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getInt(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfChargeStatus)) {
          _item.chargeStatus = null;
        } else {
          _item.chargeStatus = _cursor.getInt(_cursorIndexOfChargeStatus);
        }
        if (_cursor.isNull(_cursorIndexOfQuantityElectricity)) {
          _item.quantityElectricity = null;
        } else {
          _item.quantityElectricity = _cursor.getInt(_cursorIndexOfQuantityElectricity);
        }
        if (_cursor.isNull(_cursorIndexOfSn)) {
          _item.sn = null;
        } else {
          _item.sn = _cursor.getString(_cursorIndexOfSn);
        }
        if (_cursor.isNull(_cursorIndexOfStorageSpace)) {
          _item.storageSpace = null;
        } else {
          _item.storageSpace = _cursor.getInt(_cursorIndexOfStorageSpace);
        }
        if (_cursor.isNull(_cursorIndexOfHwVersion)) {
          _item.hw_version = null;
        } else {
          _item.hw_version = _cursor.getString(_cursorIndexOfHwVersion);
        }
        if (_cursor.isNull(_cursorIndexOfOtaVersion)) {
          _item.ota_version = null;
        } else {
          _item.ota_version = _cursor.getString(_cursorIndexOfOtaVersion);
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _item.version = null;
        } else {
          _item.version = _cursor.getString(_cursorIndexOfVersion);
        }
        if (_cursor.isNull(_cursorIndexOfBluetooth)) {
          _item.bluetooth = null;
        } else {
          _item.bluetooth = _cursor.getString(_cursorIndexOfBluetooth);
        }
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _item.value = null;
        } else {
          _item.value = _cursor.getString(_cursorIndexOfValue);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same release order as the other queries: cursor first, then the pooled statement.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one row whose `status` equals the argument, or null if none does; when several match,
  // the query does not define which one comes back.
  @Override
  public Device queryDeviceByStatus(final Integer status) {
    // limit 1 lets the database stop after the first match, so the cursor holds at most one row.
    final String _sql = "select * from Device where `status` = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, status);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfChargeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "chargeStatus");
      final int _cursorIndexOfQuantityElectricity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantityElectricity");
      final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
      final int _cursorIndexOfStorageSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "storageSpace");
      final int _cursorIndexOfHwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hw_version");
      final int _cursorIndexOfOtaVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ota_version");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final Device _result;
      // False when no row has this status, including for a null argument, which gives the null
      // result below.
      if(_cursor.moveToFirst()) {
        final Device _item;
        _item = new Device();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getInt(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfChargeStatus)) {
          _item.chargeStatus = null;
        } else {
          _item.chargeStatus = _cursor.getInt(_cursorIndexOfChargeStatus);
        }
        if (_cursor.isNull(_cursorIndexOfQuantityElectricity)) {
          _item.quantityElectricity = null;
        } else {
          _item.quantityElectricity = _cursor.getInt(_cursorIndexOfQuantityElectricity);
        }
        if (_cursor.isNull(_cursorIndexOfSn)) {
          _item.sn = null;
        } else {
          _item.sn = _cursor.getString(_cursorIndexOfSn);
        }
        if (_cursor.isNull(_cursorIndexOfStorageSpace)) {
          _item.storageSpace = null;
        } else {
          _item.storageSpace = _cursor.getInt(_cursorIndexOfStorageSpace);
        }
        if (_cursor.isNull(_cursorIndexOfHwVersion)) {
          _item.hw_version = null;
        } else {
          _item.hw_version = _cursor.getString(_cursorIndexOfHwVersion);
        }
        if (_cursor.isNull(_cursorIndexOfOtaVersion)) {
          _item.ota_version = null;
        } else {
          _item.ota_version = _cursor.getString(_cursorIndexOfOtaVersion);
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _item.version = null;
        } else {
          _item.version = _cursor.getString(_cursorIndexOfVersion);
        }
        if (_cursor.isNull(_cursorIndexOfBluetooth)) {
          _item.bluetooth = null;
        } else {
          _item.bluetooth = _cursor.getString(_cursorIndexOfBluetooth);
        }
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _item.value = null;
        } else {
          _item.value = _cursor.getString(_cursorIndexOfValue);
        }
        _result = _item;
      } else {
        // No match gives null, as in queryDeviceById.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor, then returns the statement to the pool, even if reading a column threw.
      _cursor.close();
      _statement.release();
    }
  }
}
