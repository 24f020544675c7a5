/* Stand-in for the outside toolkit (com.waychel.tools), which no registry serves: entity tables on SQLite. */
package com.waychel.tools.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.waychel.tools.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A table per entity class, named after the class. Its columns are the class's non-static, non-transient fields of
 * type String, boolean or Boolean (TEXT or INTEGER); the key is the field {@code id}, else the first
 * such field. Each method creates its table when missing, and values are bound as parameters.
 */
public class DbManager {
    public interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    private static final Map<String, DbManager> OPEN = new HashMap<String, DbManager>();
    private final SQLiteDatabase db;

    private DbManager(SQLiteDatabase db) {
        this.db = db;
    }

    /** One open manager a database file, shared by every create of it. */
    public static synchronized DbManager create(Context ctx, String dbName, int version, DbUpgradeListener listener) {
        String path = ctx.getDatabasePath(dbName).getPath();
        DbManager manager = OPEN.get(path);
        if (manager == null || !manager.db.isOpen()) {
            manager = new DbManager(ctx.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            OPEN.put(path, manager);
        }
        int old = manager.db.getVersion();
        if (old != version) {
            if (old != 0 && listener != null) listener.onUpgrade(manager, old, version);
            manager.db.setVersion(version);
        }
        return manager;
    }

    public void createTableIfNotExist(Class<?> cls) throws DbException {
        try {
            createTable(cls);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Every row, in insertion order. */
    public <T> List<T> findAll(Class<T> cls) throws DbException {
        List<T> out = new ArrayList<T>();
        try {
            List<Field> cols = createTable(cls);
            Cursor c = db.rawQuery("SELECT " + names(cols, ", ") + " FROM " + table(cls) + " ORDER BY rowid", null);
            try {
                Constructor<T> ctor = cls.getDeclaredConstructor();
                ctor.setAccessible(true);
                while (c.moveToNext()) {
                    T item = ctor.newInstance();
                    for (int i = 0; i < cols.size(); i++) read(c, i, cols.get(i), item);
                    out.add(item);
                }
            } finally {
                c.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return out;
    }

    /** Inserts the entity, or replaces the row with its key; a replaced row keeps its place in the order. */
    public void saveOrUpdate(Object entity) throws DbException {
        insertAll(Collections.singletonList(entity), "INSERT OR REPLACE");
    }

    /** Inserts the entity; a row with the same key is an error. */
    public void save(Object entity) throws DbException {
        insertAll(Collections.singletonList(entity), "INSERT");
    }

    /** Inserts all entities in one transaction: all or none. */
    public void saveAll(List<?> entities) throws DbException {
        insertAll(entities, "INSERT");
    }

    /** Writes the named columns to the row with the entity's key. */
    public void update(Object entity, String... columns) throws DbException {
        try {
            List<Field> cols = createTable(entity.getClass());
            List<Field> set = new ArrayList<Field>();
            for (Field f : cols) {
                for (String name : columns) if (name.equals(f.getName())) set.add(f);
            }
            Object[] args = new Object[set.size() + 1];
            for (int i = 0; i < set.size(); i++) args[i] = value(set.get(i), entity);
            args[set.size()] = value(key(cols), entity);
            db.execSQL("UPDATE " + table(entity.getClass()) + " SET " + names(set, " = ?, ") + " = ?" + whereKey(cols), args);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Deletes the row with the entity's key. */
    public void delete(Object entity) throws DbException {
        try {
            List<Field> cols = createTable(entity.getClass());
            db.execSQL("DELETE FROM " + table(entity.getClass()) + whereKey(cols), new Object[]{value(key(cols), entity)});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> cls) throws DbException {
        try {
            createTable(cls);
            db.execSQL("DELETE FROM " + table(cls));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Runs verb for each entity in one transaction; a row with the entity's key keeps its rowid. */
    private void insertAll(List<?> entities, String verb) throws DbException {
        try {
            db.beginTransaction();
            try {
                for (Object entity : entities) {
                    List<Field> cols = createTable(entity.getClass());
                    Object[] args = new Object[cols.size() + 1];
                    args[0] = value(key(cols), entity);
                    for (int i = 0; i < cols.size(); i++) args[i + 1] = value(cols.get(i), entity);
                    String t = table(entity.getClass());
                    db.execSQL(verb + " INTO " + t + " (rowid, " + names(cols, ", ") + ") VALUES ((SELECT rowid FROM " + t
                            + whereKey(cols) + ")" + new String(new char[cols.size()]).replace("\0", ", ?") + ")", args);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Creates the class's table when missing and returns its column fields. */
    private List<Field> createTable(Class<?> cls) {
        List<Field> cols = new ArrayList<Field>();
        for (Field f : cls.getDeclaredFields()) {
            int mod = f.getModifiers();
            Class<?> t = f.getType();
            boolean column = t == String.class || t == boolean.class || t == Boolean.class;
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || !column) continue;
            f.setAccessible(true);
            cols.add(f);
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(cls) + " (");
        for (Field f : cols) {
            sql.append('"').append(f.getName()).append(f.getType() == String.class ? "\" TEXT" : "\" INTEGER")
                    .append(f == key(cols) ? " UNIQUE, " : ", ");
        }
        db.execSQL(sql.substring(0, sql.length() - 2) + ")");
        return cols;
    }

    private static Field key(List<Field> cols) {
        for (Field f : cols) if (f.getName().equals("id")) return f;
        return cols.get(0);
    }

    private static String whereKey(List<Field> cols) {
        return " WHERE \"" + key(cols).getName() + "\" = ?";
    }

    private static String table(Class<?> cls) {
        return '"' + cls.getName().replace('.', '_') + '"';
    }

    private static String names(List<Field> cols, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Field f : cols) sb.append(sb.length() == 0 ? "" : separator).append('"').append(f.getName()).append('"');
        return sb.toString();
    }

    /** A field's value as bound to SQL: booleans as 1 or 0. */
    private static Object value(Field f, Object entity) throws IllegalAccessException {
        Object v = f.get(entity);
        return v instanceof Boolean ? ((Boolean) v ? 1L : 0L) : v;
    }

    private static void read(Cursor c, int i, Field f, Object item) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) f.set(item, null);
            return;
        }
        if (t == String.class) f.set(item, c.getString(i));
        else f.set(item, c.getInt(i) != 0);
    }
}
