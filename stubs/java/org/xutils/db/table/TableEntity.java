// Stand-in for xUtils3 (org.xutils.db.table.TableEntity): the table of an entity class, read from its annotations.
package org.xutils.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps an @Table class to SQLite: every non-static field with @Column (its superclasses
 * included) is one column; the @Column(isId = true) field is the key.
 */
public final class TableEntity<T> {

    private static final Map<Class<?>, TableEntity<?>> CACHE = new ConcurrentHashMap<>();

    private final Class<T> type;
    private final String name;
    private final List<ColumnEntity> columns;
    private final ColumnEntity id;

    @SuppressWarnings("unchecked")
    public static <T> TableEntity<T> get(Class<T> type) throws DbException {
        TableEntity<?> table = CACHE.get(type);
        if (table == null) {
            table = new TableEntity<>(type);
            CACHE.put(type, table);
        }
        return (TableEntity<T>) table;
    }

    private TableEntity(Class<T> type) throws DbException {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new DbException(type.getName() + " has no @Table");
        }
        this.type = type;
        this.name = table.name();
        List<ColumnEntity> list = new ArrayList<>();
        ColumnEntity idColumn = null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                ColumnEntity entity = new ColumnEntity(field, column);
                list.add(entity);
                if (column.isId()) {
                    idColumn = entity;
                }
            }
        }
        this.columns = Collections.unmodifiableList(list);
        this.id = idColumn;
    }

    public String getName() {
        return name;
    }

    public ColumnEntity getId() {
        return id;
    }

    public List<ColumnEntity> getColumns() {
        return columns;
    }

    public String getOrderBy() {
        return id == null ? null : '"' + id.getName() + '"';
    }

    public String createTableSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        boolean first = true;
        for (ColumnEntity column : columns) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append('"').append(column.getName()).append("\" ").append(column.getSqlType());
            if (column == id) {
                sb.append(" PRIMARY KEY");
                if (column.isAutoId()) {
                    sb.append(" AUTOINCREMENT");
                }
            }
        }
        return sb.append(')').toString();
    }

    /** Column values of the entity; an unset (0) generated id is left out so SQLite assigns one. */
    public ContentValues toContentValues(Object entity) throws DbException {
        ContentValues values = new ContentValues();
        for (ColumnEntity column : columns) {
            if (column == id && column.isAutoId() && column.isUnsetId(entity)) {
                continue;
            }
            ColumnEntity.putValue(values, column.getName(), column.getValue(entity));
        }
        return values;
    }

    public T fromCursor(Cursor cursor) throws DbException {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (ColumnEntity column : columns) {
                int index = cursor.getColumnIndex(column.getName());
                if (index >= 0) {
                    column.setFromCursor(entity, cursor, index);
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException("cannot create " + type.getName(), e);
        }
    }
}
