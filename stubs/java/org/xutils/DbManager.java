// Stand-in for xUtils3 (org.xutils.DbManager): an entity store over SQLite, with the members the app calls.
package org.xutils;

import org.xutils.common.util.KeyValue;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stores objects of classes annotated with @Table, one column per @Column field.
 */
public interface DbManager extends Closeable {

    DaoConfig getDaoConfig();

    /** Inserts the entity, or replaces the row with the same id when the id is set. */
    void saveOrUpdate(Object entity) throws DbException;

    <T> Selector<T> selector(Class<T> entityType) throws DbException;

    /** Sets the given columns on every row that matches; returns the number of rows changed. */
    int update(Class<?> entityType, WhereBuilder whereBuilder, KeyValue... nameValuePairs) throws DbException;

    @Override
    void close() throws IOException;

    class DaoConfig {
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig() {
        }

        public DaoConfig setDbName(String dbName) {
            if (dbName != null && dbName.length() > 0) {
                this.dbName = dbName;
            }
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof DaoConfig && dbName.equals(((DaoConfig) o).dbName);
        }

        @Override
        public int hashCode() {
            return dbName.hashCode();
        }
    }
}
