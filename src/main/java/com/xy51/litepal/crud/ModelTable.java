/*
 * Describes one model class by reflection and caches that description per class in TABLES. The
 * constructor walks the class and its superclasses up to LitePalSupport, keeping each field that
 * maps to an SQL type. create builds the table and adds missing columns once per instance;
 * toValues turns a model into ContentValues for insert or update; read builds a model from a
 * cursor row through its no-argument constructor. Table and column names are the simple class name
 * and the field names, lower-cased in the US locale.
 */
package com.xy51.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The table of a model class: one column per non-static, non-transient field of a simple type
 * (numbers, booleans, text), named after the field in lower case, plus the row id.
 */
public final class ModelTable {

    /**
     * Autoincrement primary key; read copies its value into LitePalSupport.baseObjId.
     */
    public static final String ID_COLUMN = "_lp_id";

    /**
     * Guarded by the synchronized of(); holds one instance per class for the life of the process.
     */
    private static final Map<Class<?>, ModelTable> TABLES = new HashMap<>();

    private final String name;
    private final List<Field> fields = new ArrayList<>();
    /**
     * Set once create has finished, so later calls skip the schema work.
     */
    private boolean created;

    private ModelTable(Class<?> modelClass) {
        name = modelClass.getSimpleName().toLowerCase(Locale.US);
        // Stops at LitePalSupport so its id field never becomes a column; the subclass's own
        // fields are listed before inherited ones.
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class;
             c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Skips static, transient and synthetic fields and any field whose type has no SQL
                // mapping.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isSynthetic() || sqlType(field.getType()) == null) {
                    continue;
                }
                // Made accessible once here so private fields can be read and set later.
                field.setAccessible(true);
                fields.add(field);
            }
        }
    }

    /**
     * Synchronized so two threads asking for the same class share one instance.
     */
    public static synchronized ModelTable of(Class<?> modelClass) {
        ModelTable table = TABLES.get(modelClass);
        if (table == null) {
            table = new ModelTable(modelClass);
            TABLES.put(modelClass, table);
        }
        return table;
    }

    public String getName() {
        return name;
    }

    /**
     * Makes the table, and adds the columns of fields it lacks, once per process.
     */
    public synchronized void create(SQLiteDatabase db) {
        if (created) {
            return;
        }
        // Example: a class Score with int groupid and String name gives "CREATE TABLE IF NOT
        // EXISTS score (_lp_id INTEGER PRIMARY KEY AUTOINCREMENT, groupid INTEGER, name TEXT)". IF
        // NOT EXISTS leaves an existing table untouched, so newer fields get their columns from
        // the ALTER step below.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (").append(ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", ").append(column(field)).append(' ').append(sqlType(field.getType()));
        }
        sql.append(')');
        db.execSQL(sql.toString());

        Set<String> existing = new HashSet<>();
        // table_info returns one row per column, and its "name" column gives the column names
        // already present.
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + name + ")", null);
        try {
            while (cursor.moveToNext()) {
                // Lower-cased so the check against the lower-cased field columns ignores case.
                existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase(Locale.US));
            }
        } finally {
            cursor.close();
        }
        for (Field field : fields) {
            if (!existing.contains(column(field))) {
                // Columns are only ever added: a column whose field was removed stays in the
                // table, and read ignores it.
                db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + column(field) + ' '
                        + sqlType(field.getType()));
            }
        }
        // Set only after every statement has succeeded, so after an exception the next call tries
        // again.
        created = true;
    }

    /**
     * Null fields become SQL NULL; strings, and anything else that reaches the last branch, are
     * stored as text.
     */
    ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                Object value = field.get(model);
                String column = column(field);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    // true is stored as 1 and false as 0 in the INTEGER column; read turns any
                    // non-zero value back into true.
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Character) {
                    values.put(column, String.valueOf(value));
                } else if (value instanceof Double || value instanceof Float) {
                    // Tested before the general Number branch, or 1.5f would be cut to 1 as a
                    // long.
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            // Fields were made accessible in the constructor; the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
        return values;
    }

    public <T extends LitePalSupport> T read(Cursor cursor, Class<T> modelClass) {
        try {
            // The model needs a no-argument constructor, which may be private; without one,
            // getDeclaredConstructor throws and the catch below wraps the exception.
            java.lang.reflect.Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            // The id is set first, so a later save of this model updates this same row.
            model.baseObjId = cursor.getLong(cursor.getColumnIndex(ID_COLUMN));
            for (Field field : fields) {
                int index = cursor.getColumnIndex(column(field));
                // A column absent from the cursor, or holding NULL, leaves the field at the value
                // the constructor gave it.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(model, cursor.getShort(index));
                } else if (type == byte.class || type == Byte.class) {
                    // Cursor has no byte getter, so the int is narrowed; values outside -128..127
                    // wrap, for example 200 reads as -56.
                    field.set(model, (byte) cursor.getInt(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (type == char.class || type == Character.class) {
                    String s = cursor.getString(index);
                    // An empty string leaves the char field unset; otherwise only the first
                    // character is used.
                    if (!s.isEmpty()) {
                        field.set(model, s.charAt(0));
                    }
                } else {
                    // Only String fields get here, since sqlType admits no other type.
                    field.set(model, cursor.getString(index));
                }
            }
            return model;
        } catch (Exception e) {
            // Any reflection or cursor failure comes out as one unchecked exception naming the
            // model class.
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        }
    }

    private static String column(Field field) {
        return field.getName().toLowerCase(Locale.US);
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        // null marks the type as unsupported, and the constructor then skips the field.
        return null;
    }
}
