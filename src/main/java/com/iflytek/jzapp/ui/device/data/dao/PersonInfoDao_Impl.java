/*
 * Implements PersonInfoDao over a Room database for the personInfo table, where each row holds
 * gender, age, height and weight under an id. insert runs a prepared INSERT OR REPLACE inside a
 * transaction, and delete reuses one shared DELETE statement. queryBySn maps at most one cursor
 * row back to a PersonInfo. Every nullable field is written as SQL NULL when absent and read back
 * as null, so a missing value survives a round trip instead of turning into 0.
 */
package com.iflytek.jzapp.ui.device.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.iflytek.jzapp.ui.device.data.entity.PersonInfo;

public final class PersonInfoDao_Impl extends PersonInfoDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<PersonInfo> __insertionAdapterOfPersonInfo;
    /**
     * The shared DELETE statement is taken with acquire and has to be handed back with release
     * after each use, which delete does in its finally block.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public PersonInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPersonInfo = new EntityInsertionAdapter<PersonInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `personInfo` (`id`,`gender`,`age`,`height`,`weight`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PersonInfo value) {
                // Placeholders 1 to 5 follow the column list: id, gender, age, height, weight. age
                // is a Long bound directly; height and weight are Integers widened to long by
                // bindLong.
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.id);
                }
                if (value.gender == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.gender);
                }
                if (value.age == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.age.longValue());
                }
                if (value.height == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.height.intValue());
                }
                if (value.weight == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, value.weight.intValue());
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from personInfo where `id` =?";
            }
        };
    }

    @Override
    public void insert(PersonInfo fp) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfPersonInfo.insert(fp);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(String sn) {
        this.__db.assertNotSuspendingTransaction();
        // The id is bound before the transaction starts. The statement is released in the finally
        // block after endTransaction, so it goes back even when the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDelete.acquire();
        if (sn == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, sn);
        }
        this.__db.beginTransaction();
        try {
            // Deletes every row whose id equals sn; a null sn compares as unknown in SQL and
            // deletes nothing.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public PersonInfo queryBySn(String sn) {
        PersonInfo _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from personInfo where `id` =?", 1);
        if (sn == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, sn);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
            int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
            // Only the first row is read, so any later rows with the same id are ignored. When no
            // row matches, the method returns null rather than throwing.
            if (_cursor.moveToFirst()) {
                _result = new PersonInfo();
                _result.id = _cursor.getString(_cursorIndexOfId);
                _result.gender = _cursor.getString(_cursorIndexOfGender);
                if (_cursor.isNull(_cursorIndexOfAge)) {
                    _result.age = null;
                } else {
                    _result.age = Long.valueOf(_cursor.getLong(_cursorIndexOfAge));
                }
                // height and weight are read back with getInt to match how they were written, with
                // NULL kept as null.
                if (_cursor.isNull(_cursorIndexOfHeight)) {
                    _result.height = null;
                } else {
                    _result.height = Integer.valueOf(_cursor.getInt(_cursorIndexOfHeight));
                }
                if (_cursor.isNull(_cursorIndexOfWeight)) {
                    _result.weight = null;
                } else {
                    _result.weight = Integer.valueOf(_cursor.getInt(_cursorIndexOfWeight));
                }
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
