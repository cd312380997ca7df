// Stand-in for LitePal's DataSupport: stores a model's own non-static fields in SQLite, one table per class
// (simple name, lower case) created on first use; database name and version come from assets/litepal.xml.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {
    private static SQLiteOpenHelper helper;
    private static Context helperContext;
    private static final Set<String> tables = new HashSet<>();

    private transient long baseObjId;

    public boolean save() {
        synchronized (DataSupport.class) {
            return insertOrUpdate();
        }
    }

    private boolean insertOrUpdate() {
        try {
            ContentValues values = new ContentValues();
            for (Field f : fields(getClass())) {
                Object v = f.get(this);
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Float || v instanceof Double) values.put(f.getName(), ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
                else values.put(f.getName(), v.toString());
            }
            SQLiteDatabase db = db(getClass());
            if (baseObjId > 0) {
                return db.update(table(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            baseObjId = db.insert(table(getClass()), null, values);
            return baseObjId > 0;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized <T> T findFirst(Class<T> modelClass) {
        try (Cursor c = db(modelClass).query(table(modelClass), null, null, null, null, null, "id", "1")) {
            if (!c.moveToFirst()) return null;
            java.lang.reflect.Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            T model = ctor.newInstance();
            for (Field f : fields(modelClass)) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0 || c.isNull(i)) continue;
                Class<?> t = f.getType();
                if (t == String.class) f.set(model, c.getString(i));
                else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
                else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
                else if (t == short.class || t == Short.class) f.set(model, c.getShort(i));
                else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
                else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
                else f.set(model, c.getDouble(i));
            }
            ((DataSupport) model).baseObjId = c.getLong(c.getColumnIndex("id"));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** conditions: a where clause with ? placeholders, then its arguments, as in deleteAll(X.class, "name = ?", "a"). */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return db(modelClass).delete(table(modelClass), where, args);
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = modelClass; k != DataSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || column(f.getType()) == null) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    /**
     * A java.util.Date field gets no column here, so it is neither saved nor read back, though
     * LitePal stores Date fields.
     */
    private static String column(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t.isPrimitive() && t != char.class || t == Integer.class || t == Long.class || t == Short.class || t == Boolean.class) return "INTEGER";
        return null;
    }

    private static SQLiteDatabase db(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            String name = "litepal";
            int version = 1;
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser p = Xml.newPullParser();
                p.setInput(in, "UTF-8");
                for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    if ("dbname".equals(p.getName())) name = p.getAttributeValue(null, "value");
                    else if ("version".equals(p.getName())) version = Integer.parseInt(p.getAttributeValue(null, "value"));
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read assets/litepal.xml", e);
            }
            helper = new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, version) {
                @Override public void onCreate(SQLiteDatabase db) { }
                // A version raised in litepal.xml changes no table here, and CREATE TABLE IF NOT
                // EXISTS leaves an existing table's columns as they were; LitePal itself alters
                // the tables on upgrade to match the mapped classes.
                @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
            };
            helperContext = context;
            tables.clear();
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(modelClass);
        // Any model class gets its table on its first use here, while LitePal creates tables only
        // for the classes listed under mapping in litepal.xml.
        if (tables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(modelClass)) sql.append(", ").append(f.getName()).append(' ').append(column(f.getType()));
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }
}
