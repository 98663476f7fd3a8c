/*
 * Implements PersonInfoDataBase for Room: it describes the personInfo table, checks an existing
 * file against that description, clears the table on request and lazily creates the DAO. Room's
 * open helper drives the delegate built in createOpenHelper. It calls createAllTables and onCreate
 * for a new file, the migration hooks and onValidateSchema when the stored version differs, and
 * onOpen on every open. The CREATE statement, the column list in onValidateSchema and the identity
 * hash must all describe the same schema, or opening fails.
 */
package com.iflytek.jzapp.ui.device.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.iflytek.jzapp.ui.device.data.dao.PersonInfoDao;
import com.iflytek.jzapp.ui.device.data.dao.PersonInfoDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database over the single personInfo table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PersonInfoDataBase_Impl extends PersonInfoDataBase {
  // Cached DAO; volatile so the unlocked read in getPersonInfoDao sees an instance built by
  // another thread.
  private volatile PersonInfoDao _personInfoDao;

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `personInfo`");
      super.setTransactionSuccessful();
    } finally {
      // Cleanup sits in finally so it runs even if the delete throws. A FULL checkpoint copies the
      // write-ahead log into the main file. VACUUM, which SQLite refuses inside a transaction,
      // runs only when no outer transaction is still open, and it shrinks the file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the table has no FTS shadow tables and no views depend on it, so
    // the tracker watches personInfo alone.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "personInfo");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is a TEXT primary key, so rows are unique by id. All five columns are NOT NULL, and
        // this statement must stay in step with the columns checked in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `personInfo` (`id` TEXT NOT NULL, `gender` TEXT NOT NULL, `age` INTEGER NOT NULL, `height` INTEGER NOT NULL, `weight` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 of room_master_table carries the schema's identity hash; on later opens Room
        // compares it with the hash passed to RoomOpenHelper below and fails on a mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd34f8e425884b71da77d460f4fc214d3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `personInfo`");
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
        // Stores the open database and sets up invalidation tracking on it before user callbacks
        // run, so their queries are already tracked.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, affinity, NOT NULL flag and primary-key position (1 for id, 0
        // for the rest), with no default value.
        final HashMap<String, TableInfo.Column> _columnsPersonInfo = new HashMap<String, TableInfo.Column>(5);
        _columnsPersonInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonInfo.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonInfo.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonInfo.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonInfo.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPersonInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPersonInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPersonInfo = new TableInfo("personInfo", _columnsPersonInfo, _foreignKeysPersonInfo, _indicesPersonInfo);
        // TableInfo.read inspects the table actually in the file. Any difference in columns, keys
        // or indices yields a failed result whose message shows both shapes.
        final TableInfo _existingPersonInfo = TableInfo.read(_db, "personInfo");
        if (! _infoPersonInfo.equals(_existingPersonInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "personInfo(com.iflytek.jzapp.ui.device.data.entity.PersonInfo).\n"
                  + " Expected:\n" + _infoPersonInfo + "\n"
                  + " Found:\n" + _existingPersonInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d34f8e425884b71da77d460f4fc214d3", "e317cfd45705c55464d9402ec397b51c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public PersonInfoDao getPersonInfoDao() {
    // Creates the DAO lazily under the database's own lock. The second null check keeps one DAO
    // even when two threads race past the first.
    if (_personInfoDao != null) {
      return _personInfoDao;
    } else {
      synchronized(this) {
        if(_personInfoDao == null) {
          _personInfoDao = new PersonInfoDao_Impl(this);
        }
        return _personInfoDao;
      }
    }
  }
}
