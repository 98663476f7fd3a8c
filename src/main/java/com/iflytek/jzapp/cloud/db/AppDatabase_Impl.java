/*
 * Concrete database behind AppDatabase. It supplies the open helper whose delegate creates, drops,
 * opens and checks the four tables, the invalidation tracker that watches them, and one cached DAO
 * per table group. Room calls createOpenHelper and createInvalidationTracker while the database is
 * built. On each open, the delegate stores the connection and starts the tracker before any
 * registered callback runs. Schema checks compare the expected columns of each table with what
 * SQLite reports and stop at the first mismatch; the DAO getters lock on this instance and return
 * the same object on every later call.
 */
package com.iflytek.jzapp.cloud.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.iflytek.jzapp.sr302.db.DeviceDao;
import com.iflytek.jzapp.sr302.db.DeviceDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database over four tables: Keyword, MediaInfo, SparkAIMD5 and BundedDevice. The same four
 * names appear in clearAllTables, createInvalidationTracker, createAllTables, dropAllTables and
 * onValidateSchema. Written by hand in the form Room generates (no annotation processor runs);
 * the identity hash is the MD5 of the four CREATE statements.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field stays null until its getter first runs; volatile lets the unlocked first read
  // in the getter see a DAO fully built by another thread.
  private volatile KeywordDao _keywordDao;

  private volatile MediaInfoDao _mediaInfoDao;

  private volatile SparkAIMD5Dao _sparkAIMD5Dao;

  private volatile DeviceDao _deviceDao;

  @Override
  public void clearAllTables() {
    // Rejects a main-thread call unless the builder allowed main-thread queries, which
    // AppDatabase.getInstance does, so here the call passes on any thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction: if any fails, setTransactionSuccessful is skipped
      // and endTransaction rolls every table back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Keyword`");
      _db.execSQL("DELETE FROM `MediaInfo`");
      _db.execSQL("DELETE FROM `SparkAIMD5`");
      _db.execSQL("DELETE FROM `BundedDevice`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, so the deletes are already committed; the FULL checkpoint
      // moves the write-ahead log into the main file before VACUUM rebuilds it, and the result
      // cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call was made while an
      // outer transaction was still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and the tracker watches
    // only the four table names below; a write to any of them notifies that table's observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Keyword","MediaInfo","SparkAIMD5","BundedDevice");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must match the version in the @Database annotation. Both hash arguments
    // after the delegate must equal the value createAllTables writes into room_master_table; when
    // an existing file is opened, Room compares them and refuses to open on a mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Keyword: one row per (keyword, user), so a repeated search only renews its time.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Keyword` (`name` TEXT NOT NULL, `time` INTEGER NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`name`, `userId`))");
        // One play position per file id; inserting the same id again with REPLACE overwrites it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaInfo` (`id` INTEGER NOT NULL, `playPosition` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // One row per id; every checksum column is nullable, so a row can hold just the checksums
        // already known.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SparkAIMD5` (`id` TEXT NOT NULL, `fullTextAbstractMd5` TEXT, `keywordListMd5` TEXT, `keynoteListMd5` TEXT, `meetingAgentListMd5` TEXT, `speakerInfoListMd5` TEXT, `regularityMd5` TEXT, PRIMARY KEY(`id`))");
        // BundedDevice is keyed by the Bluetooth address; DeviceDao deletes and looks up by it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BundedDevice` (`name` TEXT, `sn` TEXT, `address` TEXT NOT NULL, `bluetoothDevice` BLOB, PRIMARY KEY(`address`))");
        // room_master_table holds one row with id 42; INSERT OR REPLACE keeps it a single row,
        // whose hash Room reads back on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '069dc5d99c4e90ddc344c78864301a07')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs during a destructive migration: all four tables are dropped, then each registered
        // callback is told of it.
        _db.execSQL("DROP TABLE IF EXISTS `Keyword`");
        _db.execSQL("DROP TABLE IF EXISTS `MediaInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `SparkAIMD5`");
        _db.execSQL("DROP TABLE IF EXISTS `BundedDevice`");
        // mCallbacks is null when no callback was registered on the builder, hence the check
        // before looping; AppDatabase registers none.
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
        // The connection is stored and the invalidation tracker started first, so callbacks that
        // run next already see an open, tracked database.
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
        // Removes Room's FTS sync triggers before a migration; none of these four tables is
        // full-text.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes name, SQL type, not-null flag and primary-key position (0 when not in
        // the key). Here name is 1 and userId is 2, matching PRIMARY KEY(`name`, `userId`), and
        // time is 0.
        final HashMap<String, TableInfo.Column> _columnsKeyword = new HashMap<String, TableInfo.Column>(3);
        _columnsKeyword.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyword.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyword.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKeyword = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKeyword = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKeyword = new TableInfo("Keyword", _columnsKeyword, _foreignKeysKeyword, _indicesKeyword);
        // TableInfo.read builds the same description from the live file; equals compares columns,
        // foreign keys and indices.
        final TableInfo _existingKeyword = TableInfo.read(_db, "Keyword");
        // A mismatch returns false with the expected and found text; Room then fails the open with
        // this message, and the later tables are not checked.
        if (! _infoKeyword.equals(_existingKeyword)) {
          return new RoomOpenHelper.ValidationResult(false, "Keyword(com.iflytek.jzapp.cloud.entity.Keyword).\n"
                  + " Expected:\n" + _infoKeyword + "\n"
                  + " Found:\n" + _existingKeyword);
        }
        final HashMap<String, TableInfo.Column> _columnsMediaInfo = new HashMap<String, TableInfo.Column>(2);
        // id is key position 1 and NOT NULL; playPosition is a plain NOT NULL integer.
        _columnsMediaInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("playPosition", new TableInfo.Column("playPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaInfo = new TableInfo("MediaInfo", _columnsMediaInfo, _foreignKeysMediaInfo, _indicesMediaInfo);
        final TableInfo _existingMediaInfo = TableInfo.read(_db, "MediaInfo");
        if (! _infoMediaInfo.equals(_existingMediaInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "MediaInfo(com.iflytek.jzapp.cloud.entity.MediaInfo).\n"
                  + " Expected:\n" + _infoMediaInfo + "\n"
                  + " Found:\n" + _existingMediaInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsSparkAIMD5 = new HashMap<String, TableInfo.Column>(7);
        // Only id is NOT NULL; the six checksum columns pass false to match the nullable TEXT
        // columns created above.
        _columnsSparkAIMD5.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSparkAIMD5.put("fullTextAbstractMd5", new TableInfo.Column("fullTextAbstractMd5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSparkAIMD5.put("keywordListMd5", new TableInfo.Column("keywordListMd5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSparkAIMD5.put("keynoteListMd5", new TableInfo.Column("keynoteListMd5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSparkAIMD5.put("meetingAgentListMd5", new TableInfo.Column("meetingAgentListMd5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSparkAIMD5.put("speakerInfoListMd5", new TableInfo.Column("speakerInfoListMd5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSparkAIMD5.put("regularityMd5", new TableInfo.Column("regularityMd5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSparkAIMD5 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSparkAIMD5 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSparkAIMD5 = new TableInfo("SparkAIMD5", _columnsSparkAIMD5, _foreignKeysSparkAIMD5, _indicesSparkAIMD5);
        final TableInfo _existingSparkAIMD5 = TableInfo.read(_db, "SparkAIMD5");
        if (! _infoSparkAIMD5.equals(_existingSparkAIMD5)) {
          return new RoomOpenHelper.ValidationResult(false, "SparkAIMD5(com.iflytek.jzapp.cloud.entity.SparkAIMD5).\n"
                  + " Expected:\n" + _infoSparkAIMD5 + "\n"
                  + " Found:\n" + _existingSparkAIMD5);
        }
        final HashMap<String, TableInfo.Column> _columnsBundedDevice = new HashMap<String, TableInfo.Column>(4);
        _columnsBundedDevice.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBundedDevice.put("sn", new TableInfo.Column("sn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // address is the sole key column; name, sn and the bluetoothDevice blob may be null.
        _columnsBundedDevice.put("address", new TableInfo.Column("address", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBundedDevice.put("bluetoothDevice", new TableInfo.Column("bluetoothDevice", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBundedDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBundedDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBundedDevice = new TableInfo("BundedDevice", _columnsBundedDevice, _foreignKeysBundedDevice, _indicesBundedDevice);
        final TableInfo _existingBundedDevice = TableInfo.read(_db, "BundedDevice");
        if (! _infoBundedDevice.equals(_existingBundedDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "BundedDevice(com.iflytek.jzapp.sr302.entity.BundedDevice).\n"
                  + " Expected:\n" + _infoBundedDevice + "\n"
                  + " Found:\n" + _existingBundedDevice);
        }
        // Reached only when all four tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "069dc5d99c4e90ddc344c78864301a07", "069dc5d99c4e90ddc344c78864301a07");
    // Wraps the delegate callback in a SQLite helper config named after the file given to the
    // builder; the factory chosen by the builder then makes the helper that Room opens through.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public KeywordDao keywordDao() {
    // Fast path without locking once the DAO exists.
    if (_keywordDao != null) {
      return _keywordDao;
    } else {
      // Locks on the database and checks again, so two threads racing past the first check still
      // build only one KeywordDao_Impl.
      synchronized(this) {
        if(_keywordDao == null) {
          _keywordDao = new KeywordDao_Impl(this);
        }
        return _keywordDao;
      }
    }
  }

  @Override
  public MediaInfoDao mediaInfoDao() {
    if (_mediaInfoDao != null) {
      return _mediaInfoDao;
    } else {
      synchronized(this) {
        if(_mediaInfoDao == null) {
          _mediaInfoDao = new MediaInfoDao_Impl(this);
        }
        return _mediaInfoDao;
      }
    }
  }

  @Override
  public SparkAIMD5Dao sparkAIMD5Dao() {
    if (_sparkAIMD5Dao != null) {
      return _sparkAIMD5Dao;
    } else {
      synchronized(this) {
        if(_sparkAIMD5Dao == null) {
          _sparkAIMD5Dao = new SparkAIMD5Dao_Impl(this);
        }
        return _sparkAIMD5Dao;
      }
    }
  }

  @Override
  public DeviceDao deviceDao() {
    // Same pattern as the other getters; DeviceDao_Impl is built over this database, so it shares
    // its connection and transactions.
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
}
