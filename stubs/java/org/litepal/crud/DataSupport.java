// Stand-in for LitePal (not served by any registry): base class of the stored models, one table per class.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.litepal.LitePal;

/**
 * Columns: "id integer primary key autoincrement" plus one per non-static, non-transient field of a
 * simple type. Conditions: the first string is the WHERE clause, the rest are its bound arguments.
 */
public abstract class DataSupport {

    /**
     * Only these field types become columns, so java.util.Date fields, which LitePal does store,
     * are neither saved nor loaded in this stub.
     */
    private static final List<Class<?>> COLUMN_TYPES = Arrays.<Class<?>>asList(int.class, Integer.class,
            long.class, Long.class, short.class, Short.class, boolean.class, Boolean.class,
            float.class, Float.class, double.class, Double.class, String.class);

    // transient: not a column, and skipped by Gson
    private transient long baseObjId;

    /** Inserts the object, or updates its row when it was already saved. */
    public boolean save() {
        if (isSaved()) {
            return update(baseObjId) > 0;
        }
        long id = database(getClass()).insert(table(getClass()), null, toValues());
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Writes this object's fields into the row with the given id; returns the rows changed. */
    public int update(long id) {
        // Every column field is written here, nulls and zeros included, unlike LitePal's update,
        // which leaves fields holding default values unchanged unless setToDefault names them.
        return database(getClass()).update(table(getClass()), toValues(), "id = ?",
                new String[]{String.valueOf(id)});
    }

    /** Deletes this object's row (0 if it was never saved). */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = database(getClass()).delete(table(getClass()), "id = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public static <T> void saveAll(Collection<T> collection) {
        // Each model is saved on its own and a failed save is passed over silently, with no
        // transaction, whereas LitePal's saveAll runs the whole batch in one transaction.
        for (T model : collection) {
            ((DataSupport) model).save();
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).delete(table(modelClass), whereClause(conditions), whereArgs(conditions));
    }

    /** All rows, or only those with the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return query(modelClass);
        }
        String[] conditions = new String[ids.length + 1];
        StringBuilder where = new StringBuilder("id in (");
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = where.append(")").toString();
        return query(modelClass, conditions);
    }

    public static int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(database(modelClass), table(modelClass));
    }

    static <T> List<T> query(Class<T> modelClass, String... conditions) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = database(modelClass).query(table(modelClass), null, whereClause(conditions),
                whereArgs(conditions), null, null, null);
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : columns(modelClass)) {
                    read(cursor, field, model);
                }
                ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String whereClause(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The database, with the model's table created if it does not exist yet. */
    private static SQLiteDatabase database(Class<?> modelClass) {
        // Each call runs CREATE TABLE IF NOT EXISTS for the model, so no litepal.xml mapping is
        // read; LitePal instead creates and upgrades tables from the classes listed in
        // litepal.xml.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(modelClass))
                .append(" (id integer primary key autoincrement");
        for (Field field : columns(modelClass)) {
            Class<?> type = field.getType();
            String columnType = type == String.class ? "text"
                    : (type == float.class || type == Float.class || type == double.class || type == Double.class)
                    ? "real" : "integer";
            sql.append(", ").append(field.getName()).append(' ').append(columnType);
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.append(")").toString());
        return db;
    }

    /** The stored fields of the class and its superclasses up to DataSupport. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && COLUMN_TYPES.contains(field.getType())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private ContentValues toValues() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                String name = field.getName();
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static void read(Cursor cursor, Field field, Object model) throws IllegalAccessException {
        int index = cursor.getColumnIndex(field.getName());
        if (cursor.isNull(index)) {
            return;
        }
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(model, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(model, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(model, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(model, cursor.getShort(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(model, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(model, cursor.getFloat(index));
        } else {
            field.set(model, cursor.getDouble(index));
        }
    }
}
