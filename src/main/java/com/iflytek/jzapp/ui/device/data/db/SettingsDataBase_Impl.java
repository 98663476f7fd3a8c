/*
 * Backs the Room database holding the `system`, `Device` and `NoticeApp` tables. It builds the
 * SQLite open helper, whose callback creates, checks and drops those tables, sets up change
 * tracking over them, and empties them on request. It also hands out one lazily built DAO per
 * table group. When a file is opened, the callback first checks the stored schema against the
 * column lists in onValidateSchema. It then stores the connection and starts the invalidation
 * tracker before any registered callbacks run. The three DAO fields are shared across threads, and
 * each is assigned at most once.
 */
package com.iflytek.jzapp.ui.device.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.iflytek.jzapp.ui.device.data.dao.DeviceDao;
import com.iflytek.jzapp.ui.device.data.dao.DeviceDao_Impl;
import com.iflytek.jzapp.ui.device.data.dao.NoticeAppDao;
import com.iflytek.jzapp.ui.device.data.dao.NoticeAppDao_Impl;
import com.iflytek.jzapp.ui.device.data.dao.SettingsDao;
import com.iflytek.jzapp.ui.device.data.dao.SettingsDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingsDataBase_Impl extends SettingsDataBase {
  // Cached DAO, volatile so a thread that reads it without the lock sees a fully built object once
  // another thread has assigned it; the two fields below work the same way.
  private volatile SettingsDao _settingsDao;

  private volatile DeviceDao _deviceDao;

  private volatile NoticeAppDao _noticeAppDao;

  @Override
  public void clearAllTables() {
    // Deleting every row blocks on disk work, so the call fails at once when made from the main
    // thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so a failure part way leaves every table as it
      // was; the validation below declares no foreign keys, so their order does not matter.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `system`");
      _db.execSQL("DELETE FROM `Device`");
      _db.execSQL("DELETE FROM `NoticeApp`");
      super.setTransactionSuccessful();
    } finally {
      // Commits only if setTransactionSuccessful was reached; otherwise the deletes are rolled
      // back.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps are empty. The tracker watches just
    // the three named tables, and those names must match the CREATE TABLE statements for change
    // notifications to fire.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "system","Device","NoticeApp");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets the schema version. The two strings at the end of this call are the
    // identity hash written into room_master_table and a second accepted hash; RoomOpenHelper
    // compares them with the stored value to decide whether the file matches this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite primary key (id, key) allows each id at most one row per integer key, so
        // inserting the same pair again is a conflict.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `system` (`id` TEXT NOT NULL, `key` INTEGER NOT NULL, `value` TEXT NOT NULL, `hasSync` INTEGER NOT NULL, PRIMARY KEY(`id`, `key`))");
        // Only id, name, status, bluetooth and value are NOT NULL; the other columns mirror
        // nullable fields of Device.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Device` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `status` INTEGER NOT NULL, `chargeStatus` INTEGER, `quantityElectricity` INTEGER, `sn` TEXT, `storageSpace` INTEGER, `hw_version` TEXT, `ota_version` TEXT, `version` TEXT, `bluetooth` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Same shape as `system`, except that key is TEXT here rather than INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NoticeApp` (`id` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL, `hasSync` INTEGER NOT NULL, PRIMARY KEY(`id`, `key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to RoomOpenHelper below; INSERT OR REPLACE
        // keeps a single row in the table.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fae44e328ae7378e751d100bfbca2d32')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped here; createAllTables later rewrites its row with
        // INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `system`");
        _db.execSQL("DROP TABLE IF EXISTS `Device`");
        _db.execSQL("DROP TABLE IF EXISTS `NoticeApp`");
        // mCallbacks may be null, so it is checked before each registered callback is told that
        // the tables and their data were dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before internalInitInvalidationTracker sets up tracking on it.
        // Both happen before the onOpen callbacks, so those callbacks can already query and
        // observe.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes the triggers that keep full-text tables in sync before a migration changes the
        // schema.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // For each table, builds the expected layout and compares it with TableInfo.read on the open
      // file. The first mismatch returns a failed result whose message shows both layouts;
      // RoomOpenHelper treats a false result as an error.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSystem = new HashMap<String, TableInfo.Column>(4);
        // The fourth argument is the column's position in the primary key, with 0 meaning it is
        // not part of it, so id=1 and key=2 encode PRIMARY KEY(`id`, `key`).
        _columnsSystem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystem.put("key", new TableInfo.Column("key", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystem.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystem.put("hasSync", new TableInfo.Column("hasSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSystem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSystem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSystem = new TableInfo("system", _columnsSystem, _foreignKeysSystem, _indicesSystem);
        final TableInfo _existingSystem = TableInfo.read(_db, "system");
        if (! _infoSystem.equals(_existingSystem)) {
          return new RoomOpenHelper.ValidationResult(false, "system(com.iflytek.jzapp.ui.device.data.entity.System).\n"
                  + " Expected:\n" + _infoSystem + "\n"
                  + " Found:\n" + _existingSystem);
        }
        final HashMap<String, TableInfo.Column> _columnsDevice = new HashMap<String, TableInfo.Column>(12);
        _columnsDevice.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The third argument false marks a nullable column; it must agree with the CREATE TABLE
        // text, where chargeStatus has no NOT NULL.
        _columnsDevice.put("chargeStatus", new TableInfo.Column("chargeStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("quantityElectricity", new TableInfo.Column("quantityElectricity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("sn", new TableInfo.Column("sn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("storageSpace", new TableInfo.Column("storageSpace", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("hw_version", new TableInfo.Column("hw_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("ota_version", new TableInfo.Column("ota_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("bluetooth", new TableInfo.Column("bluetooth", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevice = new TableInfo("Device", _columnsDevice, _foreignKeysDevice, _indicesDevice);
        final TableInfo _existingDevice = TableInfo.read(_db, "Device");
        if (! _infoDevice.equals(_existingDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "Device(com.iflytek.jzapp.ui.device.data.entity.Device).\n"
                  + " Expected:\n" + _infoDevice + "\n"
                  + " Found:\n" + _existingDevice);
        }
        final HashMap<String, TableInfo.Column> _columnsNoticeApp = new HashMap<String, TableInfo.Column>(4);
        _columnsNoticeApp.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeApp.put("key", new TableInfo.Column("key", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeApp.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeApp.put("hasSync", new TableInfo.Column("hasSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNoticeApp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNoticeApp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNoticeApp = new TableInfo("NoticeApp", _columnsNoticeApp, _foreignKeysNoticeApp, _indicesNoticeApp);
        final TableInfo _existingNoticeApp = TableInfo.read(_db, "NoticeApp");
        if (! _infoNoticeApp.equals(_existingNoticeApp)) {
          return new RoomOpenHelper.ValidationResult(false, "NoticeApp(com.iflytek.jzapp.ui.device.data.entity.NoticeApp).\n"
                  + " Expected:\n" + _infoNoticeApp + "\n"
                  + " Found:\n" + _existingNoticeApp);
        }
        // Reached only when all three tables match their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fae44e328ae7378e751d100bfbca2d32", "59981f443c33ca740c892a4246eed8c8");
    // The configuration name picks the database file, and the configured factory builds the helper
    // that opens it; _openCallback runs creation, migration and validation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public SettingsDao getSettingsDao() {
    // Double-checked locking. The unlocked read serves the common case, and the second null check
    // inside the lock stops two threads that both saw null from building two DAOs. It relies on
    // the field being volatile.
    if (_settingsDao != null) {
      return _settingsDao;
    } else {
      synchronized(this) {
        if(_settingsDao == null) {
          _settingsDao = new SettingsDao_Impl(this);
        }
        return _settingsDao;
      }
    }
  }

  @Override
  public DeviceDao getDeviceDao() {
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  @Override
  public NoticeAppDao getNoticeAppDao() {
    if (_noticeAppDao != null) {
      return _noticeAppDao;
    } else {
      synchronized(this) {
        if(_noticeAppDao == null) {
          _noticeAppDao = new NoticeAppDao_Impl(this);
        }
        return _noticeAppDao;
      }
    }
  }
}
