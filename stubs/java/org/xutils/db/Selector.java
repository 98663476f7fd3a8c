// Stand-in for xUtils3 (org.xutils.db.Selector): a query on one entity table.
package org.xutils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

public final class Selector<T> {

    private final DbManagerImpl db;
    private final TableEntity<T> table;
    private WhereBuilder whereBuilder;

    Selector(DbManagerImpl db, TableEntity<T> table) {
        this.db = db;
        this.table = table;
    }

    public Selector<T> where(String columnName, String op, Object value) {
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector<T> and(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.and(columnName, op, value);
        return this;
    }

    /** The first matching row (in id order), or null when none matches. */
    public T findFirst() throws DbException {
        SQLiteDatabase database = db.open(table);
        String where = whereBuilder == null ? null : whereBuilder.getSql();
        String[] args = whereBuilder == null ? null : whereBuilder.getArgs();
        try (Cursor cursor = database.query('"' + table.getName() + '"', null, where, args,
                null, null, table.getOrderBy(), "1")) {
            if (cursor.moveToFirst()) {
                return table.fromCursor(cursor);
            }
            return null;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }
}
