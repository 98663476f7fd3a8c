/*
 * Implements the SQLite-backed storage behind HealthDataBase: ten data tables of heart rate,
 * sleep, activity, workout, per-kilometre, per-minute, file, recorder, short-hand file and GPS
 * records. createOpenHelper wraps a schema delegate in a RoomOpenHelper at version 4. When the
 * file is opened, that helper creates, drops or migrates the tables and checks their shape. It
 * then calls onOpen, which stores the connection and starts the InvalidationTracker built by
 * createInvalidationTracker. Ten getters each lazily build one DAO implementation bound to this
 * database, all locking on this instance. clearAllTables empties the ten tables in one transaction
 * and then compacts the file; the same ten table names recur across all of these lists, so a
 * schema change has to touch them together.
 */
package com.iflytek.jzapp.ui.device.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.iflytek.jzapp.ui.device.data.dao.FileDao;
import com.iflytek.jzapp.ui.device.data.dao.FileDao_Impl;
import com.iflytek.jzapp.ui.device.data.dao.GpsDao;
import com.iflytek.jzapp.ui.device.data.dao.GpsDao_Impl;
import com.iflytek.jzapp.ui.device.data.dao.HeartRateDao;
import com.iflytek.jzapp.ui.device.data.dao.HeartRateDao_Impl;
import com.iflytek.jzapp.ui.device.data.dao.MovementDao;
import com.iflytek.jzapp.ui.device.data.dao.MovementDao_Impl;
import com.iflytek.jzapp.ui.device.data.dao.PerKiloMovementDao;
import com.iflytek.jzapp.ui.device.data.dao.PerKiloMovementDao_Impl;
import com.iflytek.jzapp.ui.device.data.dao.PerMinStepDao;
import com.iflytek.jzapp.ui.device.data.dao.PerMinStepDao_Impl;
import com.iflytek.jzapp.ui.device.data.dao.PhysicalActivityDao;
import com.iflytek.jzapp.ui.device.data.dao.PhysicalActivityDao_Impl;
import com.iflytek.jzapp.ui.device.data.dao.RecorderFileDao;
import com.iflytek.jzapp.ui.device.data.dao.RecorderFileDao_Impl;
import com.iflytek.jzapp.ui.device.data.dao.ShortHandFileDao;
import com.iflytek.jzapp.ui.device.data.dao.ShortHandFileDao_Impl;
import com.iflytek.jzapp.ui.device.data.dao.SleepDao;
import com.iflytek.jzapp.ui.device.data.dao.SleepDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Final subclass that supplies the storage mechanics for HealthDataBase. It implements the
 * abstract DAO accessors and uses the base class's transaction calls, main-thread check, builder
 * callback list mCallbacks and mDatabase field directly.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HealthDataBase_Impl extends HealthDataBase {
  // Cached DAO, null until getHeartRateDao first runs. It is volatile so a thread reading it
  // outside the lock sees a fully constructed object; the nine fields below follow the same
  // pattern, each with its own getter.
  private volatile HeartRateDao _heartRateDao;

  private volatile SleepDao _sleepDao;

  private volatile PhysicalActivityDao _physicalActivityDao;

  private volatile MovementDao _movementDao;

  private volatile FileDao _fileDao;

  private volatile RecorderFileDao _recorderFileDao;

  private volatile PerKiloMovementDao _perKiloMovementDao;

  private volatile PerMinStepDao _perMinStepDao;

  private volatile ShortHandFileDao _shortHandFileDao;

  private volatile GpsDao _gpsDao;

  // Deletes every row from the ten data tables but keeps their schema and room_master_table, so
  // the stored identity hash still matches on the next open.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed on the
    // builder; the ten deletes and the VACUUM below can block for a long time on large tables.
    super.assertNotMainThread();
    // Statements run on this writable connection, while begin, success and end go through super so
    // the base class can do its own bookkeeping around the transaction.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All ten deletes share one transaction. If any statement throws, setTransactionSuccessful
      // is skipped and endTransaction rolls every delete back, so no table is left half cleared.
      super.beginTransaction();
      // Delete order does not matter here because no table declares foreign keys; each validation
      // block below expects an empty foreign-key set.
      _db.execSQL("DELETE FROM `HeartRate`");
      _db.execSQL("DELETE FROM `Sleep`");
      _db.execSQL("DELETE FROM `PhysicalActivity`");
      _db.execSQL("DELETE FROM `Movement`");
      _db.execSQL("DELETE FROM `File`");
      _db.execSQL("DELETE FROM `RecorderFile`");
      _db.execSQL("DELETE FROM `PerKiloMovement`");
      _db.execSQL("DELETE FROM `PerMinStep`");
      _db.execSQL("DELETE FROM `ShortHandFile`");
      _db.execSQL("DELETE FROM `GpsInfo`");
      super.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, and ends the transaction before the checkpoint and
      // VACUUM, which have to run outside it.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so the pages changed by the deletes reach the
      // main database file before VACUUM rebuilds it. The cursor is closed at once because only
      // the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller already held an outer
      // transaction, endTransaction only closed the nested level and inTransaction stays true, so
      // compaction is skipped and the deletes commit or roll back with that outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Builds the tracker that notifies observers when any of the ten listed tables changes; changes
  // to a table left out of this list are not reported. Both maps are empty, with capacity 0,
  // because the schema has no FTS shadow tables and no views.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "HeartRate","Sleep","PhysicalActivity","Movement","File","RecorderFile","PerKiloMovement","PerMinStep","ShortHandFile","GpsInfo");
  }

  // Builds the open helper for the file named in the configuration. When the file is opened,
  // RoomOpenHelper calls the delegate below to create tables on a new file, run migrations or drop
  // tables on a version change, validate the schema, and finally run onOpen.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 4 is the schema version. The two hash strings passed after the delegate are the identity
    // hashes RoomOpenHelper compares with the value stored in room_master_table, and the first of
    // them has to equal the literal inserted in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HeartRate` (`id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `syncTime` INTEGER NOT NULL, `value` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`, `timestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Sleep` (`uuid` TEXT NOT NULL, `id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `status` TEXT NOT NULL, `durationTime` TEXT, PRIMARY KEY(`id`, `startTime`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PhysicalActivity` (`id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `syncTime` INTEGER NOT NULL, `currentSteps` TEXT NOT NULL, `currentCalories` TEXT NOT NULL, `currentDistances` TEXT NOT NULL, PRIMARY KEY(`id`, `timestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Movement` (`id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `type` INTEGER NOT NULL, `distance` TEXT NOT NULL, `steps` TEXT NOT NULL, `calories` TEXT NOT NULL, `pace` TEXT NOT NULL, `averagePace` TEXT NOT NULL, `slowestSpeed` TEXT NOT NULL, `fastSpeed` TEXT NOT NULL, `averageHeartRate` TEXT NOT NULL, `averageVelocity` TEXT NOT NULL, `path` TEXT NOT NULL, `endTime` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `movementTime` INTEGER NOT NULL, `updateDataTime` INTEGER NOT NULL, `dataOrigin` INTEGER NOT NULL, PRIMARY KEY(`id`, `timestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `File` (`id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `fileId` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`, `timestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecorderFile` (`id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `name` TEXT NOT NULL, `offset` INTEGER, `length` INTEGER NOT NULL, `opusLength` INTEGER NOT NULL, `opusOffset` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `isTransferFinish` INTEGER NOT NULL, `isOpusTransferFinish` INTEGER NOT NULL, `toDelete` INTEGER NOT NULL, `pcmSyncDuration` INTEGER NOT NULL, `opusSyncDuration` INTEGER NOT NULL, `opusDecodeOffset` INTEGER NOT NULL, `pcmDecodeOffset` INTEGER NOT NULL, `startUpload` INTEGER NOT NULL, `finishUpload` INTEGER NOT NULL, `transferSuccess` INTEGER NOT NULL, `remoteDelete` INTEGER NOT NULL, `reserve` TEXT, `estimateTime` TEXT, `reFileName` TEXT, `languageCode` TEXT, `industry` TEXT, `isReadUpload` INTEGER NOT NULL, PRIMARY KEY(`id`, `name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PerKiloMovement` (`id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `pace` TEXT NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`, `timestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PerMinStep` (`id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `sportCadence` INTEGER NOT NULL, `sportStride` INTEGER NOT NULL, PRIMARY KEY(`id`, `timestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ShortHandFile` (`id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `name` TEXT NOT NULL, `offset` INTEGER NOT NULL, `length` INTEGER NOT NULL, `opsLength` INTEGER NOT NULL, `wavLength` INTEGER NOT NULL, `isTransferFinish` INTEGER NOT NULL, `toDelete` INTEGER NOT NULL, `transferResult` TEXT NOT NULL, `transferred` INTEGER NOT NULL, `syncDuration` INTEGER NOT NULL, `decodeOffset` INTEGER NOT NULL, PRIMARY KEY(`id`, `name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GpsInfo` (`id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `type` TEXT NOT NULL, `longitude` TEXT, `latitude` TEXT, `speed` TEXT, `accuracy` TEXT, PRIMARY KEY(`id`, `timestamp`, `type`))");
        // Bookkeeping table that RoomOpenHelper reads on each open to check that the file's schema
        // matches the hash it was given.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one hash row. If this literal drifted from
        // the first hash argument to RoomOpenHelper, the next open would fail its integrity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a755eb659b04ea40f5aec4fa97848828')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `HeartRate`");
        _db.execSQL("DROP TABLE IF EXISTS `Sleep`");
        _db.execSQL("DROP TABLE IF EXISTS `PhysicalActivity`");
        _db.execSQL("DROP TABLE IF EXISTS `Movement`");
        _db.execSQL("DROP TABLE IF EXISTS `File`");
        _db.execSQL("DROP TABLE IF EXISTS `RecorderFile`");
        _db.execSQL("DROP TABLE IF EXISTS `PerKiloMovement`");
        _db.execSQL("DROP TABLE IF EXISTS `PerMinStep`");
        _db.execSQL("DROP TABLE IF EXISTS `ShortHandFile`");
        _db.execSQL("DROP TABLE IF EXISTS `GpsInfo`");
        // mCallbacks holds the callbacks added on the builder and may be null. Each callback is
        // told about the destructive migration only after all drops have run.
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
        // Stores the live connection in the base class first, so the tracker set-up and the
        // callbacks that follow can use it.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection before any user callback's onOpen
        // runs.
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
        // Column arguments are name, declared type, not-null flag, 1-based position in the primary
        // key (0 when not in it), default value and origin. For HeartRate, id is key position 1
        // and timestamp is 2, matching PRIMARY KEY(`id`, `timestamp`); the other three columns are
        // 0, and map capacity 5 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsHeartRate = new HashMap<String, TableInfo.Column>(5);
        _columnsHeartRate.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeartRate.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeartRate.put("syncTime", new TableInfo.Column("syncTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeartRate.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeartRate.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHeartRate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHeartRate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHeartRate = new TableInfo("HeartRate", _columnsHeartRate, _foreignKeysHeartRate, _indicesHeartRate);
        // TableInfo.read inspects the table as it exists in the file, and equals compares its
        // name, column map, foreign keys and indices with the expected description.
        final TableInfo _existingHeartRate = TableInfo.read(_db, "HeartRate");
        if (! _infoHeartRate.equals(_existingHeartRate)) {
          // The message names the table and its entity class and prints both descriptions, which
          // shows whether a migration left a column's type, nullability or key position wrong.
          return new RoomOpenHelper.ValidationResult(false, "HeartRate(com.iflytek.jzapp.ui.device.data.entity.HeartRate).\n"
                  + " Expected:\n" + _infoHeartRate + "\n"
                  + " Found:\n" + _existingHeartRate);
        }
        final HashMap<String, TableInfo.Column> _columnsSleep = new HashMap<String, TableInfo.Column>(7);
        // uuid is stored but is not part of the key. Because the key is (id, startTime), startTime
        // has position 2 and timestamp 0.
        _columnsSleep.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleep.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleep.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleep.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleep.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleep.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // durationTime is the only Sleep column with notNull false, matching the CREATE statement,
        // which gives it no NOT NULL.
        _columnsSleep.put("durationTime", new TableInfo.Column("durationTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSleep = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSleep = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSleep = new TableInfo("Sleep", _columnsSleep, _foreignKeysSleep, _indicesSleep);
        final TableInfo _existingSleep = TableInfo.read(_db, "Sleep");
        if (! _infoSleep.equals(_existingSleep)) {
          return new RoomOpenHelper.ValidationResult(false, "Sleep(com.iflytek.jzapp.ui.device.data.entity.Sleep).\n"
                  + " Expected:\n" + _infoSleep + "\n"
                  + " Found:\n" + _existingSleep);
        }
        // PhysicalActivity has the same (id, timestamp) key as HeartRate. Its step, calorie and
        // distance columns are TEXT, and the type named here has to agree with the CREATE
        // statement or validation fails.
        final HashMap<String, TableInfo.Column> _columnsPhysicalActivity = new HashMap<String, TableInfo.Column>(6);
        _columnsPhysicalActivity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhysicalActivity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhysicalActivity.put("syncTime", new TableInfo.Column("syncTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhysicalActivity.put("currentSteps", new TableInfo.Column("currentSteps", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhysicalActivity.put("currentCalories", new TableInfo.Column("currentCalories", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhysicalActivity.put("currentDistances", new TableInfo.Column("currentDistances", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhysicalActivity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhysicalActivity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhysicalActivity = new TableInfo("PhysicalActivity", _columnsPhysicalActivity, _foreignKeysPhysicalActivity, _indicesPhysicalActivity);
        final TableInfo _existingPhysicalActivity = TableInfo.read(_db, "PhysicalActivity");
        if (! _infoPhysicalActivity.equals(_existingPhysicalActivity)) {
          return new RoomOpenHelper.ValidationResult(false, "PhysicalActivity(com.iflytek.jzapp.ui.device.data.entity.PhysicalActivity).\n"
                  + " Expected:\n" + _infoPhysicalActivity + "\n"
                  + " Found:\n" + _existingPhysicalActivity);
        }
        // All 18 Movement columns are NOT NULL. Only id (1) and timestamp (2) form the key;
        // startTime, endTime and the other time columns are plain INTEGER values at position 0.
        final HashMap<String, TableInfo.Column> _columnsMovement = new HashMap<String, TableInfo.Column>(18);
        _columnsMovement.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovement.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // type is INTEGER in Movement and PerKiloMovement but TEXT in HeartRate, File and GpsInfo;
        // each block has to match its own table's CREATE statement.
        _columnsMovement.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovement.put("distance", new TableInfo.Column("distance", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovement.put("steps", new TableInfo.Column("steps", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovement.put("calories", new TableInfo.Column("calories", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovement.put("pace", new TableInfo.Column("pace", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovement.put("averagePace", new TableInfo.Column("averagePace", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovement.put("slowestSpeed", new TableInfo.Column("slowestSpeed", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovement.put("fastSpeed", new TableInfo.Column("fastSpeed", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovement.put("averageHeartRate", new TableInfo.Column("averageHeartRate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovement.put("averageVelocity", new TableInfo.Column("averageVelocity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovement.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovement.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovement.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovement.put("movementTime", new TableInfo.Column("movementTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovement.put("updateDataTime", new TableInfo.Column("updateDataTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovement.put("dataOrigin", new TableInfo.Column("dataOrigin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMovement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMovement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMovement = new TableInfo("Movement", _columnsMovement, _foreignKeysMovement, _indicesMovement);
        final TableInfo _existingMovement = TableInfo.read(_db, "Movement");
        if (! _infoMovement.equals(_existingMovement)) {
          return new RoomOpenHelper.ValidationResult(false, "Movement(com.iflytek.jzapp.ui.device.data.entity.Movement).\n"
                  + " Expected:\n" + _infoMovement + "\n"
                  + " Found:\n" + _existingMovement);
        }
        final HashMap<String, TableInfo.Column> _columnsFile = new HashMap<String, TableInfo.Column>(4);
        _columnsFile.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFile = new TableInfo("File", _columnsFile, _foreignKeysFile, _indicesFile);
        final TableInfo _existingFile = TableInfo.read(_db, "File");
        if (! _infoFile.equals(_existingFile)) {
          return new RoomOpenHelper.ValidationResult(false, "File(com.iflytek.jzapp.ui.device.data.entity.File).\n"
                  + " Expected:\n" + _infoFile + "\n"
                  + " Found:\n" + _existingFile);
        }
        // RecorderFile is keyed by (id, name), so name has position 2 and timestamp 0. Of its 25
        // columns, six are nullable: offset, reserve, estimateTime, reFileName, languageCode and
        // industry.
        final HashMap<String, TableInfo.Column> _columnsRecorderFile = new HashMap<String, TableInfo.Column>(25);
        _columnsRecorderFile.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("name", new TableInfo.Column("name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // offset is nullable in RecorderFile but NOT NULL in ShortHandFile. Copying one block's
        // flag into the other would make validation fail for that table.
        _columnsRecorderFile.put("offset", new TableInfo.Column("offset", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("opusLength", new TableInfo.Column("opusLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("opusOffset", new TableInfo.Column("opusOffset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("isTransferFinish", new TableInfo.Column("isTransferFinish", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("isOpusTransferFinish", new TableInfo.Column("isOpusTransferFinish", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("toDelete", new TableInfo.Column("toDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("pcmSyncDuration", new TableInfo.Column("pcmSyncDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("opusSyncDuration", new TableInfo.Column("opusSyncDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("opusDecodeOffset", new TableInfo.Column("opusDecodeOffset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("pcmDecodeOffset", new TableInfo.Column("pcmDecodeOffset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("startUpload", new TableInfo.Column("startUpload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("finishUpload", new TableInfo.Column("finishUpload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("transferSuccess", new TableInfo.Column("transferSuccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("remoteDelete", new TableInfo.Column("remoteDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("reserve", new TableInfo.Column("reserve", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("estimateTime", new TableInfo.Column("estimateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("reFileName", new TableInfo.Column("reFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("languageCode", new TableInfo.Column("languageCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("industry", new TableInfo.Column("industry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecorderFile.put("isReadUpload", new TableInfo.Column("isReadUpload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecorderFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecorderFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecorderFile = new TableInfo("RecorderFile", _columnsRecorderFile, _foreignKeysRecorderFile, _indicesRecorderFile);
        final TableInfo _existingRecorderFile = TableInfo.read(_db, "RecorderFile");
        if (! _infoRecorderFile.equals(_existingRecorderFile)) {
          return new RoomOpenHelper.ValidationResult(false, "RecorderFile(com.iflytek.jzapp.ui.device.data.entity.RecorderFile).\n"
                  + " Expected:\n" + _infoRecorderFile + "\n"
                  + " Found:\n" + _existingRecorderFile);
        }
        // PerKiloMovement is keyed by (id, timestamp) and has four NOT NULL columns; pace is TEXT
        // while type is INTEGER.
        final HashMap<String, TableInfo.Column> _columnsPerKiloMovement = new HashMap<String, TableInfo.Column>(4);
        _columnsPerKiloMovement.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerKiloMovement.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerKiloMovement.put("pace", new TableInfo.Column("pace", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerKiloMovement.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPerKiloMovement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPerKiloMovement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPerKiloMovement = new TableInfo("PerKiloMovement", _columnsPerKiloMovement, _foreignKeysPerKiloMovement, _indicesPerKiloMovement);
        final TableInfo _existingPerKiloMovement = TableInfo.read(_db, "PerKiloMovement");
        if (! _infoPerKiloMovement.equals(_existingPerKiloMovement)) {
          return new RoomOpenHelper.ValidationResult(false, "PerKiloMovement(com.iflytek.jzapp.ui.device.data.entity.PerKiloMovement).\n"
                  + " Expected:\n" + _infoPerKiloMovement + "\n"
                  + " Found:\n" + _existingPerKiloMovement);
        }
        // PerMinStep is keyed by (id, timestamp), with two INTEGER value columns at position 0,
        // and all four columns are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsPerMinStep = new HashMap<String, TableInfo.Column>(4);
        _columnsPerMinStep.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerMinStep.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerMinStep.put("sportCadence", new TableInfo.Column("sportCadence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerMinStep.put("sportStride", new TableInfo.Column("sportStride", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPerMinStep = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPerMinStep = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPerMinStep = new TableInfo("PerMinStep", _columnsPerMinStep, _foreignKeysPerMinStep, _indicesPerMinStep);
        final TableInfo _existingPerMinStep = TableInfo.read(_db, "PerMinStep");
        if (! _infoPerMinStep.equals(_existingPerMinStep)) {
          return new RoomOpenHelper.ValidationResult(false, "PerMinStep(com.iflytek.jzapp.ui.device.data.entity.PerMinStep).\n"
                  + " Expected:\n" + _infoPerMinStep + "\n"
                  + " Found:\n" + _existingPerMinStep);
        }
        // ShortHandFile is keyed like RecorderFile on (id, name). All 13 columns are NOT NULL,
        // including offset and transferResult.
        final HashMap<String, TableInfo.Column> _columnsShortHandFile = new HashMap<String, TableInfo.Column>(13);
        _columnsShortHandFile.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShortHandFile.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShortHandFile.put("name", new TableInfo.Column("name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShortHandFile.put("offset", new TableInfo.Column("offset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShortHandFile.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShortHandFile.put("opsLength", new TableInfo.Column("opsLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShortHandFile.put("wavLength", new TableInfo.Column("wavLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShortHandFile.put("isTransferFinish", new TableInfo.Column("isTransferFinish", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShortHandFile.put("toDelete", new TableInfo.Column("toDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShortHandFile.put("transferResult", new TableInfo.Column("transferResult", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShortHandFile.put("transferred", new TableInfo.Column("transferred", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShortHandFile.put("syncDuration", new TableInfo.Column("syncDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShortHandFile.put("decodeOffset", new TableInfo.Column("decodeOffset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShortHandFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShortHandFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShortHandFile = new TableInfo("ShortHandFile", _columnsShortHandFile, _foreignKeysShortHandFile, _indicesShortHandFile);
        final TableInfo _existingShortHandFile = TableInfo.read(_db, "ShortHandFile");
        if (! _infoShortHandFile.equals(_existingShortHandFile)) {
          return new RoomOpenHelper.ValidationResult(false, "ShortHandFile(com.iflytek.jzapp.ui.device.data.entity.ShortHandFile).\n"
                  + " Expected:\n" + _infoShortHandFile + "\n"
                  + " Found:\n" + _existingShortHandFile);
        }
        // GpsInfo has the only three-part key in the schema: id 1, timestamp 2 and type 3.
        final HashMap<String, TableInfo.Column> _columnsGpsInfo = new HashMap<String, TableInfo.Column>(7);
        _columnsGpsInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGpsInfo.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGpsInfo.put("type", new TableInfo.Column("type", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        // longitude, latitude, speed and accuracy are nullable TEXT, so a GpsInfo row can exist
        // with no position values at all.
        _columnsGpsInfo.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGpsInfo.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGpsInfo.put("speed", new TableInfo.Column("speed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGpsInfo.put("accuracy", new TableInfo.Column("accuracy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGpsInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGpsInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGpsInfo = new TableInfo("GpsInfo", _columnsGpsInfo, _foreignKeysGpsInfo, _indicesGpsInfo);
        final TableInfo _existingGpsInfo = TableInfo.read(_db, "GpsInfo");
        if (! _infoGpsInfo.equals(_existingGpsInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "GpsInfo(com.iflytek.jzapp.ui.device.data.entity.GpsInfo).\n"
                  + " Expected:\n" + _infoGpsInfo + "\n"
                  + " Found:\n" + _existingGpsInfo);
        }
        // Reached only after all ten tables have matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a755eb659b04ea40f5aec4fa97848828", "1a35aecd888f09cc5799f84df3f2259a");
    // The helper configuration carries the app context, the database name from the builder and the
    // RoomOpenHelper callback that drives create, migrate and validate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen on the builder supplies the concrete helper that the base class later
    // uses for every connection.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Double-checked lazy creation. The unlocked read serves every call after the first, and the
  // second null check inside the lock stops two threads that both saw null from each building an
  // instance.
  @Override
  public HeartRateDao getHeartRateDao() {
    if (_heartRateDao != null) {
      return _heartRateDao;
    } else {
      // All ten getters lock on this same object, so first-time creation of different DAOs is
      // serialized, but later calls take no lock.
      synchronized(this) {
        if(_heartRateDao == null) {
          // The DAO receives this database so its statements run through this instance's open
          // helper, transactions and invalidation tracker.
          _heartRateDao = new HeartRateDao_Impl(this);
        }
        return _heartRateDao;
      }
    }
  }

  // Same lazy single-instance pattern as getHeartRateDao, for the DAO built on SleepDao_Impl.
  @Override
  public SleepDao getSleepDao() {
    if (_sleepDao != null) {
      return _sleepDao;
    } else {
      synchronized(this) {
        if(_sleepDao == null) {
          _sleepDao = new SleepDao_Impl(this);
        }
        return _sleepDao;
      }
    }
  }

  // Same lazy single-instance pattern, for the DAO built on PhysicalActivityDao_Impl.
  @Override
  public PhysicalActivityDao getPhysicalActivityDao() {
    if (_physicalActivityDao != null) {
      return _physicalActivityDao;
    } else {
      synchronized(this) {
        if(_physicalActivityDao == null) {
          _physicalActivityDao = new PhysicalActivityDao_Impl(this);
        }
        return _physicalActivityDao;
      }
    }
  }

  // Same lazy single-instance pattern, for the DAO built on MovementDao_Impl.
  @Override
  public MovementDao getMovementDao() {
    if (_movementDao != null) {
      return _movementDao;
    } else {
      synchronized(this) {
        if(_movementDao == null) {
          _movementDao = new MovementDao_Impl(this);
        }
        return _movementDao;
      }
    }
  }

  // Same lazy single-instance pattern, for the DAO built on FileDao_Impl.
  @Override
  public FileDao getFileDao() {
    if (_fileDao != null) {
      return _fileDao;
    } else {
      synchronized(this) {
        if(_fileDao == null) {
          _fileDao = new FileDao_Impl(this);
        }
        return _fileDao;
      }
    }
  }

  // Same lazy single-instance pattern, for the DAO built on RecorderFileDao_Impl.
  @Override
  public RecorderFileDao getRecorderFileDao() {
    if (_recorderFileDao != null) {
      return _recorderFileDao;
    } else {
      synchronized(this) {
        if(_recorderFileDao == null) {
          _recorderFileDao = new RecorderFileDao_Impl(this);
        }
        return _recorderFileDao;
      }
    }
  }

  // Same lazy single-instance pattern, for the DAO built on PerKiloMovementDao_Impl.
  @Override
  public PerKiloMovementDao getPerKiloMovementDao() {
    if (_perKiloMovementDao != null) {
      return _perKiloMovementDao;
    } else {
      synchronized(this) {
        if(_perKiloMovementDao == null) {
          _perKiloMovementDao = new PerKiloMovementDao_Impl(this);
        }
        return _perKiloMovementDao;
      }
    }
  }

  // Same lazy single-instance pattern, for the DAO built on PerMinStepDao_Impl.
  @Override
  public PerMinStepDao getPerMinStepDao() {
    if (_perMinStepDao != null) {
      return _perMinStepDao;
    } else {
      synchronized(this) {
        if(_perMinStepDao == null) {
          _perMinStepDao = new PerMinStepDao_Impl(this);
        }
        return _perMinStepDao;
      }
    }
  }

  // Same lazy single-instance pattern, for the DAO built on ShortHandFileDao_Impl.
  @Override
  public ShortHandFileDao getShortHandFileDao() {
    if (_shortHandFileDao != null) {
      return _shortHandFileDao;
    } else {
      synchronized(this) {
        if(_shortHandFileDao == null) {
          _shortHandFileDao = new ShortHandFileDao_Impl(this);
        }
        return _shortHandFileDao;
      }
    }
  }

  // Same lazy single-instance pattern, for the DAO built on GpsDao_Impl; as with the others, one
  // instance serves the database's whole lifetime.
  @Override
  public GpsDao getGpsDao() {
    if (_gpsDao != null) {
      return _gpsDao;
    } else {
      synchronized(this) {
        if(_gpsDao == null) {
          _gpsDao = new GpsDao_Impl(this);
        }
        return _gpsDao;
      }
    }
  }
}
