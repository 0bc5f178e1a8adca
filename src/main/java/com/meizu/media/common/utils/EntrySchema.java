package com.meizu.media.common.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The table of an {@link Entry} class, read from its Table and Column annotations: creates and
 * drops it and moves entries in and out of it. _id is the row id; a new entry (mId 0) gets one on
 * insert.
 */
public class EntrySchema {

    private static final int TYPE_STRING = 0;
    private static final int TYPE_BOOLEAN = 1;
    private static final int TYPE_SHORT = 2;
    private static final int TYPE_INT = 3;
    private static final int TYPE_LONG = 4;
    private static final int TYPE_FLOAT = 5;
    private static final int TYPE_DOUBLE = 6;
    private static final int TYPE_BLOB = 7;
    private static final String[] SQL_TYPES = {
        "TEXT", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "REAL", "REAL", "BLOB"
    };

    private static final class ColumnInfo {
        final String name;
        final int type;
        final Entry.Column column;
        final Field field;
        int projectionIndex;

        ColumnInfo(String name, int type, Entry.Column column, Field field) {
            this.name = name;
            this.type = type;
            this.column = column;
            this.field = field;
            field.setAccessible(true);
        }
    }

    private final String mTableName;
    private final ColumnInfo[] mColumns;
    private final String[] mProjection;

    public EntrySchema(Class<? extends Entry> clazz) {
        Entry.Table table = clazz.getAnnotation(Entry.Table.class);
        mTableName = table == null ? null : (table.value().length() > 0 ? table.value() : table.name());
        List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        loadColumns(clazz, columns);
        mColumns = columns.toArray(new ColumnInfo[columns.size()]);
        mProjection = new String[mColumns.length];
        for (int i = 0; i < mColumns.length; i++) {
            mProjection[i] = mColumns[i].name;
            mColumns[i].projectionIndex = i;
        }
    }

    /** Superclass columns first, so _id comes before the subclass's own. */
    private static void loadColumns(Class<?> clazz, List<ColumnInfo> out) {
        if (clazz == null || clazz == Object.class) {
            return;
        }
        loadColumns(clazz.getSuperclass(), out);
        for (Field field : clazz.getDeclaredFields()) {
            Entry.Column column = field.getAnnotation(Entry.Column.class);
            if (column == null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            String name = column.value().length() > 0 ? column.value() : column.name();
            out.add(new ColumnInfo(name, typeOf(field.getType()), column, field));
        }
    }

    private static int typeOf(Class<?> type) {
        if (type == String.class) return TYPE_STRING;
        if (type == boolean.class || type == Boolean.class) return TYPE_BOOLEAN;
        if (type == short.class || type == Short.class) return TYPE_SHORT;
        if (type == int.class || type == Integer.class) return TYPE_INT;
        if (type == long.class || type == Long.class) return TYPE_LONG;
        if (type == float.class || type == Float.class) return TYPE_FLOAT;
        if (type == double.class || type == Double.class) return TYPE_DOUBLE;
        if (type == byte[].class) return TYPE_BLOB;
        throw new IllegalArgumentException("unsupported column type " + type);
    }

    public String getTableName() {
        return mTableName;
    }

    public void createTables(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName).append(" (");
        sql.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        // The columns marked unique are unique together: one constraint over all of them.
        StringBuilder unique = new StringBuilder();
        for (ColumnInfo c : mColumns) {
            if (BaseColumns._ID.equals(c.name)) {
                continue;
            }
            sql.append(", ").append(c.name).append(' ').append(SQL_TYPES[c.type]);
            if (c.column.primaryKey()) sql.append(" PRIMARY KEY");
            if (c.column.notNull()) sql.append(" NOT NULL");
            if (c.column.unique()) unique.append(unique.length() > 0 ? "," : "").append(c.name);
            if (c.column.defaultValue().length() > 0) {
                sql.append(" DEFAULT ").append(c.column.defaultValue());
            }
        }
        if (unique.length() > 0) {
            sql.append(", UNIQUE(").append(unique).append(')');
        }
        sql.append(");");
        db.execSQL(sql.toString());
        for (ColumnInfo c : mColumns) {
            if (c.column.indexed() && !BaseColumns._ID.equals(c.name)) {
                db.execSQL("CREATE INDEX IF NOT EXISTS " + mTableName + "_index_" + c.name + " ON "
                        + mTableName + " (" + c.name + ");");
            }
        }
    }

    public void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + mTableName + ";");
    }

    /** Writes the entry, replacing the row with its id (or a unique value); returns the row id, -1 on failure. */
    public long insertOrReplace(SQLiteDatabase db, Entry entry) {
        ContentValues values = new ContentValues();
        objectToValues(entry, values);
        if (entry.mId == 0) {
            values.remove(BaseColumns._ID);
        }
        long id = db.replace(mTableName, null, values);
        if (id != -1) {
            entry.mId = id;
        }
        return id;
    }

    public void insertOrReplaceAll(SQLiteDatabase db, List<? extends Entry> entries, boolean useTransaction) {
        if (entries == null) {
            return;
        }
        if (useTransaction) {
            db.beginTransaction();
        }
        try {
            for (Entry entry : entries) {
                insertOrReplace(db, entry);
            }
            if (useTransaction) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (useTransaction) {
                db.endTransaction();
            }
        }
    }

    public boolean deleteWithId(SQLiteDatabase db, long id) {
        return db.delete(mTableName, BaseColumns._ID + "=?", new String[] { Long.toString(id) }) == 1;
    }

    public <T extends Entry> List<T> queryObjects(SQLiteDatabase db, Entry.EntryCreator<T> creator,
            String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        List<T> result = new ArrayList<T>();
        Cursor cursor = db.query(mTableName, mProjection, selection, selectionArgs, groupBy, having, orderBy);
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                T entry = creator.create();
                cursorToObject(cursor, entry);
                result.add(entry);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private void cursorToObject(Cursor cursor, Entry entry) {
        try {
            for (ColumnInfo c : mColumns) {
                int i = c.projectionIndex;
                Field f = c.field;
                boolean isNull = cursor.isNull(i);
                switch (c.type) {
                    case TYPE_STRING: f.set(entry, cursor.getString(i)); break;
                    case TYPE_BOOLEAN: f.set(entry, !isNull && cursor.getShort(i) == 1); break;
                    case TYPE_SHORT: f.set(entry, isNull ? (short) 0 : cursor.getShort(i)); break;
                    case TYPE_INT: f.set(entry, isNull ? 0 : cursor.getInt(i)); break;
                    case TYPE_LONG: f.set(entry, isNull ? 0L : cursor.getLong(i)); break;
                    case TYPE_FLOAT: f.set(entry, isNull ? 0f : cursor.getFloat(i)); break;
                    case TYPE_DOUBLE: f.set(entry, isNull ? 0d : cursor.getDouble(i)); break;
                    default: f.set(entry, cursor.getBlob(i)); break;
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void objectToValues(Entry entry, ContentValues values) {
        try {
            for (ColumnInfo c : mColumns) {
                Object v = c.field.get(entry);
                if (v == null) {
                    values.putNull(c.name);
                    continue;
                }
                switch (c.type) {
                    case TYPE_STRING: values.put(c.name, (String) v); break;
                    case TYPE_BOOLEAN: values.put(c.name, ((Boolean) v) ? 1 : 0); break;
                    case TYPE_SHORT: values.put(c.name, (Short) v); break;
                    case TYPE_INT: values.put(c.name, (Integer) v); break;
                    case TYPE_LONG: values.put(c.name, (Long) v); break;
                    case TYPE_FLOAT: values.put(c.name, (Float) v); break;
                    case TYPE_DOUBLE: values.put(c.name, (Double) v); break;
                    default: values.put(c.name, (byte[]) v); break;
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
