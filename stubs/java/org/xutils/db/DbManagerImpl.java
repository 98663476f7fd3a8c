// Stand-in for xUtils3 (org.xutils.db.DbManagerImpl): the SQLite store behind x.getDb.
package org.xutils.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.ColumnEntity;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One open database per name. Tables are created on first use of their entity class.
 */
public final class DbManagerImpl implements DbManager {

    private static final HashMap<String, DbManagerImpl> DAO_MAP = new HashMap<>();

    private final DaoConfig daoConfig;
    private final SQLiteOpenHelper helper;
    private final Set<String> createdTables = ConcurrentHashMap.newKeySet();

    public static synchronized DbManager getInstance(DaoConfig daoConfig) throws DbException {
        if (daoConfig == null) {
            daoConfig = new DaoConfig();
        }
        DbManagerImpl dao = DAO_MAP.get(daoConfig.getDbName());
        if (dao == null) {
            dao = new DbManagerImpl(daoConfig);
            DAO_MAP.put(daoConfig.getDbName(), dao);
        }
        return dao;
    }

    private DbManagerImpl(DaoConfig config) throws DbException {
        this.daoConfig = config;
        try {
            this.helper = new SQLiteOpenHelper(x.app(), config.getDbName(), null, config.getDbVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @Override
    public DaoConfig getDaoConfig() {
        return daoConfig;
    }

    SQLiteDatabase open(TableEntity<?> table) throws DbException {
        try {
            SQLiteDatabase database = helper.getWritableDatabase();
            if (createdTables.add(table.getName())) {
                database.execSQL(table.createTableSql());
            }
            return database;
        } catch (RuntimeException e) {
            createdTables.remove(table.getName());
            throw new DbException(e);
        }
    }

    @Override
    public void saveOrUpdate(Object entity) throws DbException {
        if (entity == null) {
            throw new DbException("entity is null");
        }
        TableEntity<?> table = TableEntity.get(entity.getClass());
        SQLiteDatabase database = open(table);
        ContentValues values = table.toContentValues(entity);
        ColumnEntity id = table.getId();
        try {
            long rowId = database.insertWithOnConflict('"' + table.getName() + '"', null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId == -1) {
                throw new DbException("saveOrUpdate failed for table " + table.getName());
            }
            if (id != null && !values.containsKey(id.getName())) {
                id.setId(entity, rowId);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @Override
    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<>(this, TableEntity.get(entityType));
    }

    @Override
    public int update(Class<?> entityType, WhereBuilder whereBuilder, KeyValue... nameValuePairs) throws DbException {
        TableEntity<?> table = TableEntity.get(entityType);
        if (nameValuePairs == null || nameValuePairs.length == 0) {
            return 0;
        }
        ContentValues values = new ContentValues();
        for (KeyValue kv : nameValuePairs) {
            ColumnEntity.putValue(values, kv.key, kv.value);
        }
        SQLiteDatabase database = open(table);
        String where = whereBuilder == null || whereBuilder.getSql().isEmpty() ? null : whereBuilder.getSql();
        String[] args = where == null ? null : whereBuilder.getArgs();
        try {
            return database.update('"' + table.getName() + '"', values, where, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (DbManagerImpl.class) {
            DAO_MAP.remove(daoConfig.getDbName());
        }
        createdTables.clear();
        helper.close();
    }
}
