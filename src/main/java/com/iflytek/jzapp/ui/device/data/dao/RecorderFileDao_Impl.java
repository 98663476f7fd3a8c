/*
 * Stores and reads RecorderFile rows in the RecorderFile table of a Room database, implementing
 * the abstract RecorderFileDao. Whole-row writes go through three Room adapters built once in the
 * constructor: insert binds all 25 columns, update overwrites all 25 columns of the row whose id
 * and name match the entity, and delete removes by that same id-and-name pair. Narrower writes use
 * eleven shared statements that each set one or two columns for a given sn and file name, and
 * every write runs inside its own transaction on the shared database. Reads bind their arguments
 * into a pooled query, map each cursor row to a new RecorderFile column by column, and always
 * close the cursor and release the query before returning. The id column receives the value
 * callers pass as sn, so one sn can own many rows that differ only by name.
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

import com.iflytek.jzapp.ui.device.data.entity.RecorderFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Every write here finds its row by the pair of its id column and its name column. Delete and
 * update match on both, and each single-column update filters on both with the id placeholder
 * filled from the method's sn argument. Reads filter on id, on the id-and-name pair, or on
 * reFileName alone.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecorderFileDao_Impl extends RecorderFileDao {
  // Database that every adapter, shared statement and query in this class is bound to; each write
  // opens its transaction on it and each read runs its cursor against it.
  private final RoomDatabase __db;

  // Writes a whole RecorderFile as a new row. Its statement text and its bind order are both
  // defined in the constructor and must stay in step, position for position.
  private final EntityInsertionAdapter<RecorderFile> __insertionAdapterOfRecorderFile;

  // Removes the row whose id and name equal those of the given entity; no other field of the
  // entity is read, so the rest of the object may be stale without affecting the delete.
  private final EntityDeletionOrUpdateAdapter<RecorderFile> __deletionAdapterOfRecorderFile;

  // Overwrites every column of the row whose id and name equal the entity's. The WHERE clause
  // takes id and name from the same entity that supplies the new values, so this adapter cannot
  // move a row to a new id or name.
  private final EntityDeletionOrUpdateAdapter<RecorderFile> __updateAdapterOfRecorderFile;

  // Sets isTransferFinish for one name and id pair; acquired only by updatePcmTransferDone.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePcmTransferDone;

  // Sets isOpusTransferFinish for one name and id pair; the value it writes decides whether the
  // row can appear in queryUnOpsTransferFinish, which requires exactly 0.
  private final SharedSQLiteStatement __preparedStmtOfUpdateOpusTransferDone;

  // Sets length and offset together in a single statement, so both columns change in one step.
  // Writing a length of 0 hides the row from queryBySn and queryBySnOrderByTimestamp.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePcmLengthAndOffset;

  // Sets opusLength and opusOffset together; an opusOffset above 0 is one of the two conditions
  // queryUnOpsTransferFinish selects on.
  private final SharedSQLiteStatement __preparedStmtOfUpdateOpusLengthAndOffset;

  // Sets pcmSyncDuration for one name and id pair; acquired only by updatePcmSyncDuration.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePcmSyncDuration;

  // Sets opusSyncDuration for one name and id pair; acquired only by updateOpusSyncDuration.
  private final SharedSQLiteStatement __preparedStmtOfUpdateOpusSyncDuration;

  // Sets opusDecodeOffset, a column the binders and readers treat as nullable, for one name and id
  // pair.
  private final SharedSQLiteStatement __preparedStmtOfUpdateOpusDecodeOffset;

  // Sets pcmDecodeOffset, a column the binders and readers treat as nullable, for one name and id
  // pair.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePcmDecodeOffset;

  // Sets startUpload for one name and id pair; a null argument clears the column to NULL.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFileUploadStartTime;

  // Sets finishUpload for one name and id pair; acquired only by updateFileUploadFinishTime.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFileUploadFinishTime;

  // Sets transferSuccess for one name and id pair; acquired only by updateFileTransferSuccessTime.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFileTransferSuccessTime;

  // Builds every adapter and shared statement against the given database. Each anonymous class
  // only supplies its SQL text through createQuery and, for the entity adapters, how an entity's
  // fields are bound; no statement is executed while constructing, so the work happens on the
  // first call of each method.
  public RecorderFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecorderFile = new EntityInsertionAdapter<RecorderFile>(__db) {
      @Override
      public String createQuery() {
        // Column list and placeholders line up by position: the nth column name receives bind
        // index n in bind below, 25 in all. OR ABORT makes a constraint conflict abort this
        // statement and throw, which leaves insert's transaction unmarked so it rolls back. Adding
        // a column means changing this list, the placeholder count and bind together.
        return "INSERT OR ABORT INTO `RecorderFile` (`id`,`timestamp`,`name`,`offset`,`length`,`opusLength`,`opusOffset`,`isNew`,`isTransferFinish`,`isOpusTransferFinish`,`toDelete`,`pcmSyncDuration`,`opusSyncDuration`,`opusDecodeOffset`,`pcmDecodeOffset`,`startUpload`,`finishUpload`,`transferSuccess`,`remoteDelete`,`reserve`,`estimateTime`,`reFileName`,`languageCode`,`industry`,`isReadUpload`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecorderFile value) {
        // Index 1 is id, the same column the narrower methods fill from their sn argument.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          // id is bound as text, so every later comparison on id is a text comparison.
          stmt.bindString(1, value.id);
        }
        // timestamp, offset, length, opusLength and opusOffset at indexes 2 to 7 are bound as
        // 64-bit integers when present and as NULL otherwise.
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
          // length at index 5 is the column queryBySn and queryBySnOrderByTimestamp require to be
          // non-zero; a null length stored here also keeps the row out of both.
          stmt.bindLong(5, value.length);
        }
        if (value.opusLength == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.opusLength);
        }
        if (value.opusOffset == null) {
          stmt.bindNull(7);
        } else {
          // opusOffset at index 7 feeds the opusOffset > 0 test in queryUnOpsTransferFinish; a
          // NULL here never passes that test.
          stmt.bindLong(7, value.opusOffset);
        }
        // Nullable booleans pass through an Integer first: true becomes 1, false 0, and null stays
        // null and is bound as NULL, giving three distinct stored states. The queries below
        // compare these columns with = 0 or = 1, so a NULL stored here matches neither.
        final Integer _tmp;
        if (value.isNew == null) {
          _tmp = null;
        } else {
          _tmp = value.isNew ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Integer _tmp_1;
        if (value.isTransferFinish == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isTransferFinish ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        final Integer _tmp_2;
        // isOpusTransferFinish at index 10 must be stored as 0, not NULL, for the row to be found
        // by queryUnOpsTransferFinish.
        if (value.isOpusTransferFinish == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isOpusTransferFinish ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
        // toDelete at index 11: queryDeleteFile selects rows holding 1 and the two filtered list
        // queries select rows holding 0, so a null toDelete hides the row from all three.
        final Integer _tmp_3;
        if (value.toDelete == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.toDelete ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_3);
        }
        // pcmSyncDuration and opusSyncDuration have no null branch, so this path always stores a
        // number in these two columns and never NULL.
        stmt.bindLong(12, value.pcmSyncDuration);
        stmt.bindLong(13, value.opusSyncDuration);
        // opusDecodeOffset and pcmDecodeOffset keep NULL for a null field, so a stored row
        // distinguishes a null field from an offset of 0.
        if (value.opusDecodeOffset == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.opusDecodeOffset);
        }
        if (value.pcmDecodeOffset == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.pcmDecodeOffset);
        }
        // startUpload, finishUpload and transferSuccess at indexes 16 to 18 are nullable longs
        // bound the same way; the three single-column update methods later overwrite each of them
        // on its own.
        if (value.startUpload == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.startUpload);
        }
        if (value.finishUpload == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.finishUpload);
        }
        if (value.transferSuccess == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.transferSuccess);
        }
        // remoteDelete at index 19 uses the same three-state encoding as isNew: 1, 0 or NULL.
        final Integer _tmp_4;
        if (value.remoteDelete == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.remoteDelete ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_4);
        }
        // The five text fields at indexes 20 to 24 are bound as strings or as NULL.
        if (value.reserve == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.reserve);
        }
        if (value.estimateTime == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.estimateTime);
        }
        if (value.reFileName == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.reFileName);
        }
        if (value.languageCode == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.languageCode);
        }
        if (value.industry == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.industry);
        }
        // isReadUpload is turned straight into 1 or 0 with no null branch, so insert never writes
        // NULL into this column.
        final int _tmp_5;
        _tmp_5 = value.isReadUpload ? 1 : 0;
        stmt.bindLong(25, _tmp_5);
      }
    };
    // The delete adapter's SQL and its bind must agree on exactly two placeholders, id first and
    // name second.
    this.__deletionAdapterOfRecorderFile = new EntityDeletionOrUpdateAdapter<RecorderFile>(__db) {
      @Override
      public String createQuery() {
        // Matches on both id and name; under SQL rules a comparison with NULL is never true, so an
        // entity whose id or name is null deletes nothing.
        return "DELETE FROM `RecorderFile` WHERE `id` = ? AND `name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecorderFile value) {
        // Only the two key fields are bound, in the same order as the WHERE clause.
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
    this.__updateAdapterOfRecorderFile = new EntityDeletionOrUpdateAdapter<RecorderFile>(__db) {
      @Override
      public String createQuery() {
        // SET lists the same 25 columns in the same order as the insert, then the WHERE clause
        // adds two more placeholders for id and name, 27 in all. OR ABORT throws on a constraint
        // conflict so update's transaction rolls back. When no row matches, the statement changes
        // nothing and raises no error.
        return "UPDATE OR ABORT `RecorderFile` SET `id` = ?,`timestamp` = ?,`name` = ?,`offset` = ?,`length` = ?,`opusLength` = ?,`opusOffset` = ?,`isNew` = ?,`isTransferFinish` = ?,`isOpusTransferFinish` = ?,`toDelete` = ?,`pcmSyncDuration` = ?,`opusSyncDuration` = ?,`opusDecodeOffset` = ?,`pcmDecodeOffset` = ?,`startUpload` = ?,`finishUpload` = ?,`transferSuccess` = ?,`remoteDelete` = ?,`reserve` = ?,`estimateTime` = ?,`reFileName` = ?,`languageCode` = ?,`industry` = ?,`isReadUpload` = ? WHERE `id` = ? AND `name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecorderFile value) {
        // Indexes 1 to 25 follow the insert binding exactly, so both binders must be edited
        // together whenever a field is added, removed or reordered.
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
        if (value.opusLength == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.opusLength);
        }
        if (value.opusOffset == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.opusOffset);
        }
        final Integer _tmp;
        if (value.isNew == null) {
          _tmp = null;
        } else {
          _tmp = value.isNew ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Integer _tmp_1;
        if (value.isTransferFinish == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isTransferFinish ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.isOpusTransferFinish == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isOpusTransferFinish ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.toDelete == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.toDelete ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_3);
        }
        stmt.bindLong(12, value.pcmSyncDuration);
        stmt.bindLong(13, value.opusSyncDuration);
        if (value.opusDecodeOffset == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.opusDecodeOffset);
        }
        if (value.pcmDecodeOffset == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.pcmDecodeOffset);
        }
        if (value.startUpload == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.startUpload);
        }
        if (value.finishUpload == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.finishUpload);
        }
        if (value.transferSuccess == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.transferSuccess);
        }
        final Integer _tmp_4;
        if (value.remoteDelete == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.remoteDelete ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_4);
        }
        if (value.reserve == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.reserve);
        }
        if (value.estimateTime == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.estimateTime);
        }
        if (value.reFileName == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.reFileName);
        }
        if (value.languageCode == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.languageCode);
        }
        if (value.industry == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.industry);
        }
        final int _tmp_5;
        _tmp_5 = value.isReadUpload ? 1 : 0;
        stmt.bindLong(25, _tmp_5);
        // Indexes 26 and 27 fill the WHERE clause from the entity's own id and name, the same
        // values written to SET indexes 1 and 3, so the row is found and rewritten under identical
        // keys. Example: an entity with id A and name f1 rewrites only the row whose id is A and
        // name is f1.
        if (value.id == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.name);
        }
      }
    };
    // Each shared statement below holds one fixed SQL string; its arguments are bound per call by
    // the matching update method.
    this.__preparedStmtOfUpdatePcmTransferDone = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders run value, name, id; the method that binds this statement must follow that
        // order, not its own parameter order of sn then fileName.
        final String _query = "update RecorderFile SET `isTransferFinish` = ? where `name` = ? and `id` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOpusTransferDone = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same shape as the isTransferFinish statement but writes isOpusTransferFinish; writing 1
        // here takes the row out of queryUnOpsTransferFinish.
        final String _query = "update RecorderFile SET `isOpusTransferFinish` = ? where `name` = ? and `id` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePcmLengthAndOffset = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Four placeholders: length, offset, name, id. Both values change in the one matched row
        // or in none.
        final String _query = "update RecorderFile SET `length` = ?,  `offset` = ? where `name` = ? and `id` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOpusLengthAndOffset = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Four placeholders: opusLength, opusOffset, name, id.
        final String _query = "update RecorderFile SET `opusLength` = ?,  `opusOffset` = ? where `name` = ? and `id` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePcmSyncDuration = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Three placeholders: the new pcmSyncDuration, then name, then id.
        final String _query = "update RecorderFile SET `pcmSyncDuration` = ? where `name` = ? and `id` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOpusSyncDuration = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update RecorderFile SET `opusSyncDuration` = ? where `name` = ? and `id` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOpusDecodeOffset = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Three placeholders: the new opusDecodeOffset, name, id.
        final String _query = "update RecorderFile SET `opusDecodeOffset` = ? where `name` = ? and `id` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePcmDecodeOffset = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update RecorderFile SET `pcmDecodeOffset` = ? where `name` = ? and `id` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFileUploadStartTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Three placeholders: the new startUpload, name, id.
        final String _query = "update RecorderFile SET `startUpload` = ? where `name` = ? and `id` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFileUploadFinishTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update RecorderFile SET `finishUpload` = ? where `name` = ? and `id` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFileTransferSuccessTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Three placeholders: the new transferSuccess, name, id.
        final String _query = "update RecorderFile SET `transferSuccess` = ? where `name` = ? and `id` = ?";
        return _query;
      }
    };
  }

  // Deletes the row matching the entity's id and name inside a transaction; if the adapter throws,
  // the finally block ends the transaction without it being marked successful, so nothing is
  // committed.
  @Override
  public void delete(final RecorderFile file) {
    // Room's check run before each blocking operation; it throws rather than letting the operation
    // start when the call comes from a suspending-transaction context where a blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is discarded; callers cannot tell whether
      // any row matched.
      __deletionAdapterOfRecorderFile.handle(file);
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing only if setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  // Adds one row inside a transaction; a constraint conflict throws from the adapter because of OR
  // ABORT, and the transaction is then rolled back and the exception passes to the caller.
  @Override
  public void insert(final RecorderFile file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecorderFile.insert(file);
      // Reached only when the insert did not throw; marks the transaction for commit.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every row whose id equals sn, with no filter on toDelete or length, ordered by name
  // descending as text. Example: names REC_2 and REC_10 come back as REC_2 then REC_10, because
  // text compares character by character and 2 sorts after 1. An empty list, not null, comes back
  // when nothing matches.
  @Override
  public List<RecorderFile> queryAllBySn(final String sn) {
    final String _sql = "select * from RecorderFile where `id` = ? order by `name` desc";
    // Takes a pooled query object sized for one argument; it must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sn is bound as NULL, and id = NULL is never true in SQL, so a null sn returns an
    // empty list rather than rows with a null id.
    if (sn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sn);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor into memory and without a cancellation signal;
    // rows are read from the live cursor below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query, so the order in which select *
      // returns columns does not matter; a missing column throws IllegalArgumentException instead
      // of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfOpusLength = CursorUtil.getColumnIndexOrThrow(_cursor, "opusLength");
      final int _cursorIndexOfOpusOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "opusOffset");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
      final int _cursorIndexOfIsTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isTransferFinish");
      final int _cursorIndexOfIsOpusTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpusTransferFinish");
      final int _cursorIndexOfToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "toDelete");
      final int _cursorIndexOfPcmSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "pcmSyncDuration");
      final int _cursorIndexOfOpusSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "opusSyncDuration");
      final int _cursorIndexOfOpusDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "opusDecodeOffset");
      final int _cursorIndexOfPcmDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "pcmDecodeOffset");
      final int _cursorIndexOfStartUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "startUpload");
      final int _cursorIndexOfFinishUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "finishUpload");
      final int _cursorIndexOfTransferSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "transferSuccess");
      final int _cursorIndexOfRemoteDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDelete");
      final int _cursorIndexOfReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve");
      final int _cursorIndexOfEstimateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimateTime");
      final int _cursorIndexOfReFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "reFileName");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfIndustry = CursorUtil.getColumnIndexOrThrow(_cursor, "industry");
      final int _cursorIndexOfIsReadUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadUpload");
      // Pre-sizes the list to the cursor's row count so adding rows never has to grow it.
      final List<RecorderFile> _result = new ArrayList<RecorderFile>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop stops after the last row.
      while (_cursor.moveToNext()) {
        final RecorderFile _item;
        _item = new RecorderFile();
        // Each nullable column is checked with isNull first, so a NULL stays a null field rather
        // than being read as a number.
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
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfOffset)) {
          _item.offset = null;
        } else {
          _item.offset = _cursor.getLong(_cursorIndexOfOffset);
        }
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _item.length = null;
        } else {
          _item.length = _cursor.getLong(_cursorIndexOfLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpusLength)) {
          _item.opusLength = null;
        } else {
          _item.opusLength = _cursor.getLong(_cursorIndexOfOpusLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpusOffset)) {
          _item.opusOffset = null;
        } else {
          _item.opusOffset = _cursor.getLong(_cursorIndexOfOpusOffset);
        }
        // Reads the flag as an Integer so NULL can be kept: NULL becomes null, 0 becomes false,
        // and any other number, such as 1 or 2, becomes true.
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsNew)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsNew);
        }
        _item.isNew = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsTransferFinish)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsTransferFinish);
        }
        _item.isTransferFinish = _tmp_1 == null ? null : _tmp_1 != 0;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsOpusTransferFinish)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsOpusTransferFinish);
        }
        _item.isOpusTransferFinish = _tmp_2 == null ? null : _tmp_2 != 0;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfToDelete)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfToDelete);
        }
        _item.toDelete = _tmp_3 == null ? null : _tmp_3 != 0;
        // The two duration columns are read with getLong and no null check, the mirror of how the
        // binders write them.
        _item.pcmSyncDuration = _cursor.getLong(_cursorIndexOfPcmSyncDuration);
        _item.opusSyncDuration = _cursor.getLong(_cursorIndexOfOpusSyncDuration);
        if (_cursor.isNull(_cursorIndexOfOpusDecodeOffset)) {
          _item.opusDecodeOffset = null;
        } else {
          _item.opusDecodeOffset = _cursor.getLong(_cursorIndexOfOpusDecodeOffset);
        }
        if (_cursor.isNull(_cursorIndexOfPcmDecodeOffset)) {
          _item.pcmDecodeOffset = null;
        } else {
          _item.pcmDecodeOffset = _cursor.getLong(_cursorIndexOfPcmDecodeOffset);
        }
        if (_cursor.isNull(_cursorIndexOfStartUpload)) {
          _item.startUpload = null;
        } else {
          _item.startUpload = _cursor.getLong(_cursorIndexOfStartUpload);
        }
        if (_cursor.isNull(_cursorIndexOfFinishUpload)) {
          _item.finishUpload = null;
        } else {
          _item.finishUpload = _cursor.getLong(_cursorIndexOfFinishUpload);
        }
        if (_cursor.isNull(_cursorIndexOfTransferSuccess)) {
          _item.transferSuccess = null;
        } else {
          _item.transferSuccess = _cursor.getLong(_cursorIndexOfTransferSuccess);
        }
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfRemoteDelete)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfRemoteDelete);
        }
        _item.remoteDelete = _tmp_4 == null ? null : _tmp_4 != 0;
        // Text columns are read with getString directly, with no separate isNull branch.
        _item.reserve = _cursor.getString(_cursorIndexOfReserve);
        _item.estimateTime = _cursor.getString(_cursorIndexOfEstimateTime);
        _item.reFileName = _cursor.getString(_cursorIndexOfReFileName);
        _item.languageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        _item.industry = _cursor.getString(_cursorIndexOfIndustry);
        final boolean _tmp_5;
        // isReadUpload maps 0 to false and any other stored number to true; this field has no null
        // state.
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsReadUpload) != 0;
        _item.isReadUpload = _tmp_5;
        // Items are appended in cursor order, so the list keeps the descending name order of the
        // SQL.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor before releasing the pooled query, on both normal return and exception.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up the single row for sn and fileName. The SQL puts name first, so fileName is bound at
  // index 1 and sn at index 2, the reverse of the parameter order. Returns null when no row
  // matches; if several match, only the first one the cursor yields is mapped.
  @Override
  public RecorderFile queryByName(final String sn, final String fileName) {
    // Same SQL text as queryBySnAndName, so both methods give the same answer for the same
    // arguments.
    final String _sql = "select * from RecorderFile where `name` = ? and `id` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (fileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileName);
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
      final int _cursorIndexOfOpusLength = CursorUtil.getColumnIndexOrThrow(_cursor, "opusLength");
      final int _cursorIndexOfOpusOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "opusOffset");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
      final int _cursorIndexOfIsTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isTransferFinish");
      final int _cursorIndexOfIsOpusTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpusTransferFinish");
      final int _cursorIndexOfToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "toDelete");
      final int _cursorIndexOfPcmSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "pcmSyncDuration");
      final int _cursorIndexOfOpusSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "opusSyncDuration");
      final int _cursorIndexOfOpusDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "opusDecodeOffset");
      final int _cursorIndexOfPcmDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "pcmDecodeOffset");
      final int _cursorIndexOfStartUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "startUpload");
      final int _cursorIndexOfFinishUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "finishUpload");
      final int _cursorIndexOfTransferSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "transferSuccess");
      final int _cursorIndexOfRemoteDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDelete");
      final int _cursorIndexOfReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve");
      final int _cursorIndexOfEstimateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimateTime");
      final int _cursorIndexOfReFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "reFileName");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfIndustry = CursorUtil.getColumnIndexOrThrow(_cursor, "industry");
      final int _cursorIndexOfIsReadUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadUpload");
      final RecorderFile _result;
      // moveToFirst is false on an empty result, which selects the null branch below; on success
      // only this first row is read.
      if (_cursor.moveToFirst()) {
        _result = new RecorderFile();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _result.timestamp = null;
        } else {
          _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfOffset)) {
          _result.offset = null;
        } else {
          _result.offset = _cursor.getLong(_cursorIndexOfOffset);
        }
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _result.length = null;
        } else {
          _result.length = _cursor.getLong(_cursorIndexOfLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpusLength)) {
          _result.opusLength = null;
        } else {
          _result.opusLength = _cursor.getLong(_cursorIndexOfOpusLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpusOffset)) {
          _result.opusOffset = null;
        } else {
          _result.opusOffset = _cursor.getLong(_cursorIndexOfOpusOffset);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsNew)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsNew);
        }
        _result.isNew = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsTransferFinish)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsTransferFinish);
        }
        _result.isTransferFinish = _tmp_1 == null ? null : _tmp_1 != 0;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsOpusTransferFinish)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsOpusTransferFinish);
        }
        _result.isOpusTransferFinish = _tmp_2 == null ? null : _tmp_2 != 0;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfToDelete)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfToDelete);
        }
        _result.toDelete = _tmp_3 == null ? null : _tmp_3 != 0;
        _result.pcmSyncDuration = _cursor.getLong(_cursorIndexOfPcmSyncDuration);
        _result.opusSyncDuration = _cursor.getLong(_cursorIndexOfOpusSyncDuration);
        if (_cursor.isNull(_cursorIndexOfOpusDecodeOffset)) {
          _result.opusDecodeOffset = null;
        } else {
          _result.opusDecodeOffset = _cursor.getLong(_cursorIndexOfOpusDecodeOffset);
        }
        if (_cursor.isNull(_cursorIndexOfPcmDecodeOffset)) {
          _result.pcmDecodeOffset = null;
        } else {
          _result.pcmDecodeOffset = _cursor.getLong(_cursorIndexOfPcmDecodeOffset);
        }
        if (_cursor.isNull(_cursorIndexOfStartUpload)) {
          _result.startUpload = null;
        } else {
          _result.startUpload = _cursor.getLong(_cursorIndexOfStartUpload);
        }
        if (_cursor.isNull(_cursorIndexOfFinishUpload)) {
          _result.finishUpload = null;
        } else {
          _result.finishUpload = _cursor.getLong(_cursorIndexOfFinishUpload);
        }
        if (_cursor.isNull(_cursorIndexOfTransferSuccess)) {
          _result.transferSuccess = null;
        } else {
          _result.transferSuccess = _cursor.getLong(_cursorIndexOfTransferSuccess);
        }
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfRemoteDelete)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfRemoteDelete);
        }
        _result.remoteDelete = _tmp_4 == null ? null : _tmp_4 != 0;
        _result.reserve = _cursor.getString(_cursorIndexOfReserve);
        _result.estimateTime = _cursor.getString(_cursorIndexOfEstimateTime);
        _result.reFileName = _cursor.getString(_cursorIndexOfReFileName);
        _result.languageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        _result.industry = _cursor.getString(_cursorIndexOfIndustry);
        _result.isReadUpload = _cursor.getInt(_cursorIndexOfIsReadUpload) != 0;
      } else {
        _result = null;
      }
      // null here means no row has both this name and this id, or an argument was null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds a row by reFileName alone, ignoring id. The query has no ORDER BY, so when several rows
  // share a reFileName, which one comes first is left to SQLite. A null argument matches nothing
  // and yields null.
  @Override
  public RecorderFile queryByReFileName(final String reFileName) {
    // reFileName is compared as text; rows whose reFileName is NULL never match.
    final String _sql = "select * from RecorderFile where `reFileName` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (reFileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reFileName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfOpusLength = CursorUtil.getColumnIndexOrThrow(_cursor, "opusLength");
      final int _cursorIndexOfOpusOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "opusOffset");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
      final int _cursorIndexOfIsTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isTransferFinish");
      final int _cursorIndexOfIsOpusTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpusTransferFinish");
      final int _cursorIndexOfToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "toDelete");
      final int _cursorIndexOfPcmSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "pcmSyncDuration");
      final int _cursorIndexOfOpusSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "opusSyncDuration");
      final int _cursorIndexOfOpusDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "opusDecodeOffset");
      final int _cursorIndexOfPcmDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "pcmDecodeOffset");
      final int _cursorIndexOfStartUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "startUpload");
      final int _cursorIndexOfFinishUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "finishUpload");
      final int _cursorIndexOfTransferSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "transferSuccess");
      final int _cursorIndexOfRemoteDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDelete");
      final int _cursorIndexOfReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve");
      final int _cursorIndexOfEstimateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimateTime");
      final int _cursorIndexOfReFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "reFileName");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfIndustry = CursorUtil.getColumnIndexOrThrow(_cursor, "industry");
      final int _cursorIndexOfIsReadUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadUpload");
      final RecorderFile _result;
      // Only the first row is mapped; any further matches are ignored.
      if (_cursor.moveToFirst()) {
        _result = new RecorderFile();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _result.timestamp = null;
        } else {
          _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfOffset)) {
          _result.offset = null;
        } else {
          _result.offset = _cursor.getLong(_cursorIndexOfOffset);
        }
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _result.length = null;
        } else {
          _result.length = _cursor.getLong(_cursorIndexOfLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpusLength)) {
          _result.opusLength = null;
        } else {
          _result.opusLength = _cursor.getLong(_cursorIndexOfOpusLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpusOffset)) {
          _result.opusOffset = null;
        } else {
          _result.opusOffset = _cursor.getLong(_cursorIndexOfOpusOffset);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsNew)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsNew);
        }
        _result.isNew = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsTransferFinish)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsTransferFinish);
        }
        _result.isTransferFinish = _tmp_1 == null ? null : _tmp_1 != 0;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsOpusTransferFinish)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsOpusTransferFinish);
        }
        _result.isOpusTransferFinish = _tmp_2 == null ? null : _tmp_2 != 0;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfToDelete)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfToDelete);
        }
        _result.toDelete = _tmp_3 == null ? null : _tmp_3 != 0;
        _result.pcmSyncDuration = _cursor.getLong(_cursorIndexOfPcmSyncDuration);
        _result.opusSyncDuration = _cursor.getLong(_cursorIndexOfOpusSyncDuration);
        if (_cursor.isNull(_cursorIndexOfOpusDecodeOffset)) {
          _result.opusDecodeOffset = null;
        } else {
          _result.opusDecodeOffset = _cursor.getLong(_cursorIndexOfOpusDecodeOffset);
        }
        if (_cursor.isNull(_cursorIndexOfPcmDecodeOffset)) {
          _result.pcmDecodeOffset = null;
        } else {
          _result.pcmDecodeOffset = _cursor.getLong(_cursorIndexOfPcmDecodeOffset);
        }
        if (_cursor.isNull(_cursorIndexOfStartUpload)) {
          _result.startUpload = null;
        } else {
          _result.startUpload = _cursor.getLong(_cursorIndexOfStartUpload);
        }
        if (_cursor.isNull(_cursorIndexOfFinishUpload)) {
          _result.finishUpload = null;
        } else {
          _result.finishUpload = _cursor.getLong(_cursorIndexOfFinishUpload);
        }
        if (_cursor.isNull(_cursorIndexOfTransferSuccess)) {
          _result.transferSuccess = null;
        } else {
          _result.transferSuccess = _cursor.getLong(_cursorIndexOfTransferSuccess);
        }
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfRemoteDelete)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfRemoteDelete);
        }
        _result.remoteDelete = _tmp_4 == null ? null : _tmp_4 != 0;
        _result.reserve = _cursor.getString(_cursorIndexOfReserve);
        _result.estimateTime = _cursor.getString(_cursorIndexOfEstimateTime);
        _result.reFileName = _cursor.getString(_cursorIndexOfReFileName);
        _result.languageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        _result.industry = _cursor.getString(_cursorIndexOfIndustry);
        _result.isReadUpload = _cursor.getInt(_cursorIndexOfIsReadUpload) != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists rows for sn that are not flagged toDelete and have a non-zero length, ordered by name
  // descending like queryAllBySn. A row whose toDelete or length is NULL is excluded too, since
  // NULL = 0 and NULL <> 0 are both not true.
  @Override
  public List<RecorderFile> queryBySn(final String sn) {
    // Example: with rows (toDelete 0, length 500), (toDelete 1, length 500) and (toDelete 0,
    // length 0) for this sn, only the first is returned.
    final String _sql = "select * from RecorderFile where `id` = ? and `toDelete` = 0 and `length` <> 0 order by `name` desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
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
      final int _cursorIndexOfOpusLength = CursorUtil.getColumnIndexOrThrow(_cursor, "opusLength");
      final int _cursorIndexOfOpusOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "opusOffset");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
      final int _cursorIndexOfIsTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isTransferFinish");
      final int _cursorIndexOfIsOpusTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpusTransferFinish");
      final int _cursorIndexOfToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "toDelete");
      final int _cursorIndexOfPcmSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "pcmSyncDuration");
      final int _cursorIndexOfOpusSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "opusSyncDuration");
      final int _cursorIndexOfOpusDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "opusDecodeOffset");
      final int _cursorIndexOfPcmDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "pcmDecodeOffset");
      final int _cursorIndexOfStartUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "startUpload");
      final int _cursorIndexOfFinishUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "finishUpload");
      final int _cursorIndexOfTransferSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "transferSuccess");
      final int _cursorIndexOfRemoteDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDelete");
      final int _cursorIndexOfReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve");
      final int _cursorIndexOfEstimateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimateTime");
      final int _cursorIndexOfReFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "reFileName");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfIndustry = CursorUtil.getColumnIndexOrThrow(_cursor, "industry");
      final int _cursorIndexOfIsReadUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadUpload");
      final List<RecorderFile> _result = new ArrayList<RecorderFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecorderFile _item;
        _item = new RecorderFile();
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
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfOffset)) {
          _item.offset = null;
        } else {
          _item.offset = _cursor.getLong(_cursorIndexOfOffset);
        }
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _item.length = null;
        } else {
          // length is never 0 or null in this result, because the length <> 0 filter removes such
          // rows.
          _item.length = _cursor.getLong(_cursorIndexOfLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpusLength)) {
          _item.opusLength = null;
        } else {
          _item.opusLength = _cursor.getLong(_cursorIndexOfOpusLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpusOffset)) {
          _item.opusOffset = null;
        } else {
          _item.opusOffset = _cursor.getLong(_cursorIndexOfOpusOffset);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsNew)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsNew);
        }
        _item.isNew = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsTransferFinish)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsTransferFinish);
        }
        _item.isTransferFinish = _tmp_1 == null ? null : _tmp_1 != 0;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsOpusTransferFinish)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsOpusTransferFinish);
        }
        _item.isOpusTransferFinish = _tmp_2 == null ? null : _tmp_2 != 0;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfToDelete)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfToDelete);
        }
        // toDelete is still mapped although the filter fixes it at 0, so every returned item
        // carries false here.
        _item.toDelete = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.pcmSyncDuration = _cursor.getLong(_cursorIndexOfPcmSyncDuration);
        _item.opusSyncDuration = _cursor.getLong(_cursorIndexOfOpusSyncDuration);
        if (_cursor.isNull(_cursorIndexOfOpusDecodeOffset)) {
          _item.opusDecodeOffset = null;
        } else {
          _item.opusDecodeOffset = _cursor.getLong(_cursorIndexOfOpusDecodeOffset);
        }
        if (_cursor.isNull(_cursorIndexOfPcmDecodeOffset)) {
          _item.pcmDecodeOffset = null;
        } else {
          _item.pcmDecodeOffset = _cursor.getLong(_cursorIndexOfPcmDecodeOffset);
        }
        if (_cursor.isNull(_cursorIndexOfStartUpload)) {
          _item.startUpload = null;
        } else {
          _item.startUpload = _cursor.getLong(_cursorIndexOfStartUpload);
        }
        if (_cursor.isNull(_cursorIndexOfFinishUpload)) {
          _item.finishUpload = null;
        } else {
          _item.finishUpload = _cursor.getLong(_cursorIndexOfFinishUpload);
        }
        if (_cursor.isNull(_cursorIndexOfTransferSuccess)) {
          _item.transferSuccess = null;
        } else {
          _item.transferSuccess = _cursor.getLong(_cursorIndexOfTransferSuccess);
        }
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfRemoteDelete)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfRemoteDelete);
        }
        _item.remoteDelete = _tmp_4 == null ? null : _tmp_4 != 0;
        _item.reserve = _cursor.getString(_cursorIndexOfReserve);
        _item.estimateTime = _cursor.getString(_cursorIndexOfEstimateTime);
        _item.reFileName = _cursor.getString(_cursorIndexOfReFileName);
        _item.languageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        _item.industry = _cursor.getString(_cursorIndexOfIndustry);
        final boolean _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsReadUpload) != 0;
        _item.isReadUpload = _tmp_5;
        _result.add(_item);
      }
      // Empty when the sn has no row passing both filters; the list is never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same SQL and argument order as queryByName, so both return the same row for the same sn and
  // fileName.
  @Override
  public RecorderFile queryBySnAndName(final String sn, final String fileName) {
    final String _sql = "select * from RecorderFile where `name` = ? and `id` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // fileName fills the name placeholder at index 1; sn fills the id placeholder at index 2.
    if (fileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileName);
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
      final int _cursorIndexOfOpusLength = CursorUtil.getColumnIndexOrThrow(_cursor, "opusLength");
      final int _cursorIndexOfOpusOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "opusOffset");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
      final int _cursorIndexOfIsTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isTransferFinish");
      final int _cursorIndexOfIsOpusTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpusTransferFinish");
      final int _cursorIndexOfToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "toDelete");
      final int _cursorIndexOfPcmSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "pcmSyncDuration");
      final int _cursorIndexOfOpusSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "opusSyncDuration");
      final int _cursorIndexOfOpusDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "opusDecodeOffset");
      final int _cursorIndexOfPcmDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "pcmDecodeOffset");
      final int _cursorIndexOfStartUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "startUpload");
      final int _cursorIndexOfFinishUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "finishUpload");
      final int _cursorIndexOfTransferSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "transferSuccess");
      final int _cursorIndexOfRemoteDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDelete");
      final int _cursorIndexOfReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve");
      final int _cursorIndexOfEstimateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimateTime");
      final int _cursorIndexOfReFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "reFileName");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfIndustry = CursorUtil.getColumnIndexOrThrow(_cursor, "industry");
      final int _cursorIndexOfIsReadUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadUpload");
      final RecorderFile _result;
      // Only the first matching row is mapped; no match gives null.
      if (_cursor.moveToFirst()) {
        _result = new RecorderFile();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _result.timestamp = null;
        } else {
          _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfOffset)) {
          _result.offset = null;
        } else {
          _result.offset = _cursor.getLong(_cursorIndexOfOffset);
        }
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _result.length = null;
        } else {
          _result.length = _cursor.getLong(_cursorIndexOfLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpusLength)) {
          _result.opusLength = null;
        } else {
          _result.opusLength = _cursor.getLong(_cursorIndexOfOpusLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpusOffset)) {
          _result.opusOffset = null;
        } else {
          _result.opusOffset = _cursor.getLong(_cursorIndexOfOpusOffset);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsNew)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsNew);
        }
        _result.isNew = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsTransferFinish)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsTransferFinish);
        }
        _result.isTransferFinish = _tmp_1 == null ? null : _tmp_1 != 0;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsOpusTransferFinish)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsOpusTransferFinish);
        }
        _result.isOpusTransferFinish = _tmp_2 == null ? null : _tmp_2 != 0;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfToDelete)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfToDelete);
        }
        _result.toDelete = _tmp_3 == null ? null : _tmp_3 != 0;
        _result.pcmSyncDuration = _cursor.getLong(_cursorIndexOfPcmSyncDuration);
        _result.opusSyncDuration = _cursor.getLong(_cursorIndexOfOpusSyncDuration);
        if (_cursor.isNull(_cursorIndexOfOpusDecodeOffset)) {
          _result.opusDecodeOffset = null;
        } else {
          _result.opusDecodeOffset = _cursor.getLong(_cursorIndexOfOpusDecodeOffset);
        }
        if (_cursor.isNull(_cursorIndexOfPcmDecodeOffset)) {
          _result.pcmDecodeOffset = null;
        } else {
          _result.pcmDecodeOffset = _cursor.getLong(_cursorIndexOfPcmDecodeOffset);
        }
        if (_cursor.isNull(_cursorIndexOfStartUpload)) {
          _result.startUpload = null;
        } else {
          _result.startUpload = _cursor.getLong(_cursorIndexOfStartUpload);
        }
        if (_cursor.isNull(_cursorIndexOfFinishUpload)) {
          _result.finishUpload = null;
        } else {
          _result.finishUpload = _cursor.getLong(_cursorIndexOfFinishUpload);
        }
        if (_cursor.isNull(_cursorIndexOfTransferSuccess)) {
          _result.transferSuccess = null;
        } else {
          _result.transferSuccess = _cursor.getLong(_cursorIndexOfTransferSuccess);
        }
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfRemoteDelete)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfRemoteDelete);
        }
        _result.remoteDelete = _tmp_4 == null ? null : _tmp_4 != 0;
        _result.reserve = _cursor.getString(_cursorIndexOfReserve);
        _result.estimateTime = _cursor.getString(_cursorIndexOfEstimateTime);
        _result.reFileName = _cursor.getString(_cursorIndexOfReFileName);
        _result.languageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        _result.industry = _cursor.getString(_cursorIndexOfIndustry);
        _result.isReadUpload = _cursor.getInt(_cursorIndexOfIsReadUpload) != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same filter as queryBySn but ordered by timestamp descending, largest value first. SQLite
  // treats NULL as smaller than any number, so rows with a NULL timestamp come last; rows with
  // equal timestamps have no fixed relative order.
  @Override
  public List<RecorderFile> queryBySnOrderByTimestamp(final String sn) {
    // Example: qualifying rows with timestamps 300, NULL and 100 come back as 300, 100, then the
    // NULL row.
    final String _sql = "select * from RecorderFile where `id` = ? and `toDelete` = 0 and `length` <> 0 order by `timestamp` desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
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
      final int _cursorIndexOfOpusLength = CursorUtil.getColumnIndexOrThrow(_cursor, "opusLength");
      final int _cursorIndexOfOpusOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "opusOffset");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
      final int _cursorIndexOfIsTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isTransferFinish");
      final int _cursorIndexOfIsOpusTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpusTransferFinish");
      final int _cursorIndexOfToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "toDelete");
      final int _cursorIndexOfPcmSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "pcmSyncDuration");
      final int _cursorIndexOfOpusSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "opusSyncDuration");
      final int _cursorIndexOfOpusDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "opusDecodeOffset");
      final int _cursorIndexOfPcmDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "pcmDecodeOffset");
      final int _cursorIndexOfStartUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "startUpload");
      final int _cursorIndexOfFinishUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "finishUpload");
      final int _cursorIndexOfTransferSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "transferSuccess");
      final int _cursorIndexOfRemoteDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDelete");
      final int _cursorIndexOfReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve");
      final int _cursorIndexOfEstimateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimateTime");
      final int _cursorIndexOfReFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "reFileName");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfIndustry = CursorUtil.getColumnIndexOrThrow(_cursor, "industry");
      final int _cursorIndexOfIsReadUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadUpload");
      final List<RecorderFile> _result = new ArrayList<RecorderFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecorderFile _item;
        _item = new RecorderFile();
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
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfOffset)) {
          _item.offset = null;
        } else {
          _item.offset = _cursor.getLong(_cursorIndexOfOffset);
        }
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _item.length = null;
        } else {
          _item.length = _cursor.getLong(_cursorIndexOfLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpusLength)) {
          _item.opusLength = null;
        } else {
          _item.opusLength = _cursor.getLong(_cursorIndexOfOpusLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpusOffset)) {
          _item.opusOffset = null;
        } else {
          _item.opusOffset = _cursor.getLong(_cursorIndexOfOpusOffset);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsNew)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsNew);
        }
        _item.isNew = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsTransferFinish)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsTransferFinish);
        }
        _item.isTransferFinish = _tmp_1 == null ? null : _tmp_1 != 0;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsOpusTransferFinish)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsOpusTransferFinish);
        }
        _item.isOpusTransferFinish = _tmp_2 == null ? null : _tmp_2 != 0;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfToDelete)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfToDelete);
        }
        _item.toDelete = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.pcmSyncDuration = _cursor.getLong(_cursorIndexOfPcmSyncDuration);
        _item.opusSyncDuration = _cursor.getLong(_cursorIndexOfOpusSyncDuration);
        if (_cursor.isNull(_cursorIndexOfOpusDecodeOffset)) {
          _item.opusDecodeOffset = null;
        } else {
          _item.opusDecodeOffset = _cursor.getLong(_cursorIndexOfOpusDecodeOffset);
        }
        if (_cursor.isNull(_cursorIndexOfPcmDecodeOffset)) {
          _item.pcmDecodeOffset = null;
        } else {
          _item.pcmDecodeOffset = _cursor.getLong(_cursorIndexOfPcmDecodeOffset);
        }
        if (_cursor.isNull(_cursorIndexOfStartUpload)) {
          _item.startUpload = null;
        } else {
          _item.startUpload = _cursor.getLong(_cursorIndexOfStartUpload);
        }
        if (_cursor.isNull(_cursorIndexOfFinishUpload)) {
          _item.finishUpload = null;
        } else {
          _item.finishUpload = _cursor.getLong(_cursorIndexOfFinishUpload);
        }
        if (_cursor.isNull(_cursorIndexOfTransferSuccess)) {
          _item.transferSuccess = null;
        } else {
          _item.transferSuccess = _cursor.getLong(_cursorIndexOfTransferSuccess);
        }
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfRemoteDelete)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfRemoteDelete);
        }
        _item.remoteDelete = _tmp_4 == null ? null : _tmp_4 != 0;
        _item.reserve = _cursor.getString(_cursorIndexOfReserve);
        _item.estimateTime = _cursor.getString(_cursorIndexOfEstimateTime);
        _item.reFileName = _cursor.getString(_cursorIndexOfReFileName);
        _item.languageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        _item.industry = _cursor.getString(_cursorIndexOfIndustry);
        final boolean _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsReadUpload) != 0;
        _item.isReadUpload = _tmp_5;
        _result.add(_item);
      }
      // The list order is the timestamp order of the SQL, not the name order used by queryBySn.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists rows for sn whose toDelete is 1, with no length filter and no ORDER BY, so the order is
  // whatever SQLite returns.
  @Override
  public List<RecorderFile> queryDeleteFile(final String sn) {
    // Only the stored value 1 matches; since the binders write toDelete as 1, 0 or NULL, rows
    // holding false or NULL are excluded.
    final String _sql = "select * from RecorderFile where `id` = ? and `toDelete` = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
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
      final int _cursorIndexOfOpusLength = CursorUtil.getColumnIndexOrThrow(_cursor, "opusLength");
      final int _cursorIndexOfOpusOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "opusOffset");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
      final int _cursorIndexOfIsTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isTransferFinish");
      final int _cursorIndexOfIsOpusTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpusTransferFinish");
      final int _cursorIndexOfToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "toDelete");
      final int _cursorIndexOfPcmSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "pcmSyncDuration");
      final int _cursorIndexOfOpusSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "opusSyncDuration");
      final int _cursorIndexOfOpusDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "opusDecodeOffset");
      final int _cursorIndexOfPcmDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "pcmDecodeOffset");
      final int _cursorIndexOfStartUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "startUpload");
      final int _cursorIndexOfFinishUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "finishUpload");
      final int _cursorIndexOfTransferSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "transferSuccess");
      final int _cursorIndexOfRemoteDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDelete");
      final int _cursorIndexOfReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve");
      final int _cursorIndexOfEstimateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimateTime");
      final int _cursorIndexOfReFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "reFileName");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfIndustry = CursorUtil.getColumnIndexOrThrow(_cursor, "industry");
      final int _cursorIndexOfIsReadUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadUpload");
      final List<RecorderFile> _result = new ArrayList<RecorderFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecorderFile _item;
        _item = new RecorderFile();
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
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfOffset)) {
          _item.offset = null;
        } else {
          _item.offset = _cursor.getLong(_cursorIndexOfOffset);
        }
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _item.length = null;
        } else {
          _item.length = _cursor.getLong(_cursorIndexOfLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpusLength)) {
          _item.opusLength = null;
        } else {
          _item.opusLength = _cursor.getLong(_cursorIndexOfOpusLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpusOffset)) {
          _item.opusOffset = null;
        } else {
          _item.opusOffset = _cursor.getLong(_cursorIndexOfOpusOffset);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsNew)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsNew);
        }
        _item.isNew = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsTransferFinish)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsTransferFinish);
        }
        _item.isTransferFinish = _tmp_1 == null ? null : _tmp_1 != 0;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsOpusTransferFinish)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsOpusTransferFinish);
        }
        _item.isOpusTransferFinish = _tmp_2 == null ? null : _tmp_2 != 0;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfToDelete)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfToDelete);
        }
        // Every item here maps toDelete to true, because the filter admits only 1.
        _item.toDelete = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.pcmSyncDuration = _cursor.getLong(_cursorIndexOfPcmSyncDuration);
        _item.opusSyncDuration = _cursor.getLong(_cursorIndexOfOpusSyncDuration);
        if (_cursor.isNull(_cursorIndexOfOpusDecodeOffset)) {
          _item.opusDecodeOffset = null;
        } else {
          _item.opusDecodeOffset = _cursor.getLong(_cursorIndexOfOpusDecodeOffset);
        }
        if (_cursor.isNull(_cursorIndexOfPcmDecodeOffset)) {
          _item.pcmDecodeOffset = null;
        } else {
          _item.pcmDecodeOffset = _cursor.getLong(_cursorIndexOfPcmDecodeOffset);
        }
        if (_cursor.isNull(_cursorIndexOfStartUpload)) {
          _item.startUpload = null;
        } else {
          _item.startUpload = _cursor.getLong(_cursorIndexOfStartUpload);
        }
        if (_cursor.isNull(_cursorIndexOfFinishUpload)) {
          _item.finishUpload = null;
        } else {
          _item.finishUpload = _cursor.getLong(_cursorIndexOfFinishUpload);
        }
        if (_cursor.isNull(_cursorIndexOfTransferSuccess)) {
          _item.transferSuccess = null;
        } else {
          _item.transferSuccess = _cursor.getLong(_cursorIndexOfTransferSuccess);
        }
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfRemoteDelete)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfRemoteDelete);
        }
        _item.remoteDelete = _tmp_4 == null ? null : _tmp_4 != 0;
        _item.reserve = _cursor.getString(_cursorIndexOfReserve);
        _item.estimateTime = _cursor.getString(_cursorIndexOfEstimateTime);
        _item.reFileName = _cursor.getString(_cursorIndexOfReFileName);
        _item.languageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        _item.industry = _cursor.getString(_cursorIndexOfIndustry);
        final boolean _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsReadUpload) != 0;
        _item.isReadUpload = _tmp_5;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists rows for sn whose isOpusTransferFinish is 0 and whose opusOffset is greater than 0,
  // unordered. A NULL flag or a NULL opusOffset excludes the row.
  @Override
  public List<RecorderFile> queryUnOpsTransferFinish(final String sn) {
    // Example: opusOffset 4096 with the flag at 0 is returned; opusOffset 0 with the flag at 0, or
    // opusOffset 4096 with the flag at 1, is not. updateOpusLengthAndOffset and
    // updateOpusTransferDone change these two columns.
    final String _sql = "select * from RecorderFile where `id` = ? and `isOpusTransferFinish` = 0 and `opusOffset` > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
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
      final int _cursorIndexOfOpusLength = CursorUtil.getColumnIndexOrThrow(_cursor, "opusLength");
      final int _cursorIndexOfOpusOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "opusOffset");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
      final int _cursorIndexOfIsTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isTransferFinish");
      final int _cursorIndexOfIsOpusTransferFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpusTransferFinish");
      final int _cursorIndexOfToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "toDelete");
      final int _cursorIndexOfPcmSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "pcmSyncDuration");
      final int _cursorIndexOfOpusSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "opusSyncDuration");
      final int _cursorIndexOfOpusDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "opusDecodeOffset");
      final int _cursorIndexOfPcmDecodeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "pcmDecodeOffset");
      final int _cursorIndexOfStartUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "startUpload");
      final int _cursorIndexOfFinishUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "finishUpload");
      final int _cursorIndexOfTransferSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "transferSuccess");
      final int _cursorIndexOfRemoteDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDelete");
      final int _cursorIndexOfReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve");
      final int _cursorIndexOfEstimateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimateTime");
      final int _cursorIndexOfReFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "reFileName");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfIndustry = CursorUtil.getColumnIndexOrThrow(_cursor, "industry");
      final int _cursorIndexOfIsReadUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadUpload");
      final List<RecorderFile> _result = new ArrayList<RecorderFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecorderFile _item;
        _item = new RecorderFile();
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
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfOffset)) {
          _item.offset = null;
        } else {
          _item.offset = _cursor.getLong(_cursorIndexOfOffset);
        }
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _item.length = null;
        } else {
          _item.length = _cursor.getLong(_cursorIndexOfLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpusLength)) {
          _item.opusLength = null;
        } else {
          _item.opusLength = _cursor.getLong(_cursorIndexOfOpusLength);
        }
        if (_cursor.isNull(_cursorIndexOfOpusOffset)) {
          _item.opusOffset = null;
        } else {
          _item.opusOffset = _cursor.getLong(_cursorIndexOfOpusOffset);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsNew)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsNew);
        }
        _item.isNew = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsTransferFinish)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsTransferFinish);
        }
        _item.isTransferFinish = _tmp_1 == null ? null : _tmp_1 != 0;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsOpusTransferFinish)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsOpusTransferFinish);
        }
        // The flag is 0 for every row the filter admits, so each item here maps it to false.
        _item.isOpusTransferFinish = _tmp_2 == null ? null : _tmp_2 != 0;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfToDelete)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfToDelete);
        }
        _item.toDelete = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.pcmSyncDuration = _cursor.getLong(_cursorIndexOfPcmSyncDuration);
        _item.opusSyncDuration = _cursor.getLong(_cursorIndexOfOpusSyncDuration);
        if (_cursor.isNull(_cursorIndexOfOpusDecodeOffset)) {
          _item.opusDecodeOffset = null;
        } else {
          _item.opusDecodeOffset = _cursor.getLong(_cursorIndexOfOpusDecodeOffset);
        }
        if (_cursor.isNull(_cursorIndexOfPcmDecodeOffset)) {
          _item.pcmDecodeOffset = null;
        } else {
          _item.pcmDecodeOffset = _cursor.getLong(_cursorIndexOfPcmDecodeOffset);
        }
        if (_cursor.isNull(_cursorIndexOfStartUpload)) {
          _item.startUpload = null;
        } else {
          _item.startUpload = _cursor.getLong(_cursorIndexOfStartUpload);
        }
        if (_cursor.isNull(_cursorIndexOfFinishUpload)) {
          _item.finishUpload = null;
        } else {
          _item.finishUpload = _cursor.getLong(_cursorIndexOfFinishUpload);
        }
        if (_cursor.isNull(_cursorIndexOfTransferSuccess)) {
          _item.transferSuccess = null;
        } else {
          _item.transferSuccess = _cursor.getLong(_cursorIndexOfTransferSuccess);
        }
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfRemoteDelete)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfRemoteDelete);
        }
        _item.remoteDelete = _tmp_4 == null ? null : _tmp_4 != 0;
        _item.reserve = _cursor.getString(_cursorIndexOfReserve);
        _item.estimateTime = _cursor.getString(_cursorIndexOfEstimateTime);
        _item.reFileName = _cursor.getString(_cursorIndexOfReFileName);
        _item.languageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        _item.industry = _cursor.getString(_cursorIndexOfIndustry);
        final boolean _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsReadUpload) != 0;
        _item.isReadUpload = _tmp_5;
        _result.add(_item);
      }
      // Empty when no row of this sn meets both conditions.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Rewrites every column of the row whose id and name match the entity, inside a transaction; if
  // no row matches nothing is written and no error is raised, and the affected-row count from
  // handle is discarded.
  @Override
  public void update(final RecorderFile file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRecorderFile.handle(file);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only when handle returned normally; an exception rolls the update back.
      __db.endTransaction();
    }
  }

  // Sets transferSuccess on the row matching sn and fileName; a null transferSuccess writes NULL.
  // Like the other single-column updates, a pair that matches no row changes nothing without any
  // error.
  @Override
  public void updateFileTransferSuccessTime(final String sn, final String fileName,
      final Long transferSuccess) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; it must be handed back with release, which the
    // finally block does after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileTransferSuccessTime.acquire();
    int _argIndex = 1;
    // Binding follows the SQL, value then name then id: transferSuccess at 1, fileName at 2, sn at
    // 3.
    if (transferSuccess == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, transferSuccess);
    }
    _argIndex = 2;
    if (fileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileName);
    }
    _argIndex = 3;
    if (sn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sn);
    }
    // The transaction opens only after binding; a throw from executeUpdateDelete leaves it
    // unmarked and it rolls back.
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, which is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is returned even when the update
      // threw.
      __preparedStmtOfUpdateFileTransferSuccessTime.release(_stmt);
    }
  }

  // Sets finishUpload for the sn and fileName row, binding finishUpload, fileName and sn in that
  // order; a null argument clears the column.
  @Override
  public void updateFileUploadFinishTime(final String sn, final String fileName,
      final Long finishUpload) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileUploadFinishTime.acquire();
    int _argIndex = 1;
    if (finishUpload == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, finishUpload);
    }
    _argIndex = 2;
    if (fileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileName);
    }
    _argIndex = 3;
    if (sn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sn);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFileUploadFinishTime.release(_stmt);
    }
  }

  // Sets startUpload for the sn and fileName row with the same three-argument pattern, startUpload
  // bound first.
  @Override
  public void updateFileUploadStartTime(final String sn, final String fileName,
      final Long startUpload) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileUploadStartTime.acquire();
    int _argIndex = 1;
    if (startUpload == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, startUpload);
    }
    _argIndex = 2;
    if (fileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileName);
    }
    _argIndex = 3;
    if (sn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sn);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFileUploadStartTime.release(_stmt);
    }
  }

  // Sets opusDecodeOffset for the sn and fileName row; a null argument stores NULL, which the
  // queries read back as a null field.
  @Override
  public void updateOpusDecodeOffset(final String sn, final String fileName,
      final Long opusDecodeOffset) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOpusDecodeOffset.acquire();
    int _argIndex = 1;
    if (opusDecodeOffset == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, opusDecodeOffset);
    }
    _argIndex = 2;
    if (fileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileName);
    }
    _argIndex = 3;
    if (sn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sn);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOpusDecodeOffset.release(_stmt);
    }
  }

  // Writes opusLength and opusOffset in one statement for the sn and fileName row: opusLength at
  // 1, opusOffset at 2, fileName at 3, sn at 4. Setting opusOffset above 0 while
  // isOpusTransferFinish is 0 makes the row appear in queryUnOpsTransferFinish; a null or 0
  // opusOffset removes it.
  @Override
  public void updateOpusLengthAndOffset(final String sn, final String fileName,
      final Long opusLength, final Long opusOffset) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOpusLengthAndOffset.acquire();
    int _argIndex = 1;
    if (opusLength == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, opusLength);
    }
    _argIndex = 2;
    if (opusOffset == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, opusOffset);
    }
    _argIndex = 3;
    if (fileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileName);
    }
    // sn moves to index 4 here because two values come before the key pair.
    _argIndex = 4;
    if (sn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sn);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOpusLengthAndOffset.release(_stmt);
    }
  }

  // Sets opusSyncDuration for the sn and fileName row; the argument is a nullable Long, and null
  // is bound as NULL.
  @Override
  public void updateOpusSyncDuration(final String sn, final String fileName,
      final Long opusSyncDuration) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOpusSyncDuration.acquire();
    int _argIndex = 1;
    if (opusSyncDuration == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, opusSyncDuration);
    }
    _argIndex = 2;
    if (fileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileName);
    }
    _argIndex = 3;
    if (sn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sn);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOpusSyncDuration.release(_stmt);
    }
  }

  // Writes the isOpusTransferFinish column, whatever the parameter name suggests, for the sn and
  // fileName row: true stores 1, false 0, null NULL. Storing 1 or NULL removes the row from
  // queryUnOpsTransferFinish, which needs exactly 0.
  @Override
  public void updateOpusTransferDone(final String sn, final String fileName,
      final Boolean isTransferFinish) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOpusTransferDone.acquire();
    int _argIndex = 1;
    // Same boolean-to-Integer step the entity binders use, so the column keeps its three states.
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
    _argIndex = 2;
    if (fileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileName);
    }
    _argIndex = 3;
    if (sn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sn);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOpusTransferDone.release(_stmt);
    }
  }

  // Sets pcmDecodeOffset for the sn and fileName row, binding pcmDecodeOffset, fileName and sn in
  // that order.
  @Override
  public void updatePcmDecodeOffset(final String sn, final String fileName,
      final Long pcmDecodeOffset) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePcmDecodeOffset.acquire();
    int _argIndex = 1;
    if (pcmDecodeOffset == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, pcmDecodeOffset);
    }
    _argIndex = 2;
    if (fileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileName);
    }
    _argIndex = 3;
    if (sn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sn);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePcmDecodeOffset.release(_stmt);
    }
  }

  // Writes length and offset together for the sn and fileName row. A pcmLength of 0 or null hides
  // the row from queryBySn and queryBySnOrderByTimestamp, which require length <> 0; queryAllBySn
  // still returns it.
  @Override
  public void updatePcmLengthAndOffset(final String sn, final String fileName,
      final Long pcmLength, final Long pcmOffset) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePcmLengthAndOffset.acquire();
    int _argIndex = 1;
    if (pcmLength == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, pcmLength);
    }
    _argIndex = 2;
    if (pcmOffset == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, pcmOffset);
    }
    _argIndex = 3;
    if (fileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileName);
    }
    // sn sits at index 4, after the two values and fileName.
    _argIndex = 4;
    if (sn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sn);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePcmLengthAndOffset.release(_stmt);
    }
  }

  // Sets pcmSyncDuration for the sn and fileName row; a null argument is bound as NULL.
  @Override
  public void updatePcmSyncDuration(final String sn, final String fileName,
      final Long pcmSyncDuration) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePcmSyncDuration.acquire();
    int _argIndex = 1;
    if (pcmSyncDuration == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, pcmSyncDuration);
    }
    _argIndex = 2;
    if (fileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileName);
    }
    _argIndex = 3;
    if (sn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sn);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePcmSyncDuration.release(_stmt);
    }
  }

  // Sets isTransferFinish for the sn and fileName row from a nullable Boolean: true stores 1,
  // false 0, null NULL.
  @Override
  public void updatePcmTransferDone(final String sn, final String fileName,
      final Boolean isTransfer) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePcmTransferDone.acquire();
    int _argIndex = 1;
    final Integer _tmp;
    if (isTransfer == null) {
      _tmp = null;
    } else {
      _tmp = isTransfer ? 1 : 0;
    }
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (fileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileName);
    }
    _argIndex = 3;
    if (sn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sn);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Handing the statement back in finally lets the next call reuse it even after a failed
      // update.
      __preparedStmtOfUpdatePcmTransferDone.release(_stmt);
    }
  }
}
