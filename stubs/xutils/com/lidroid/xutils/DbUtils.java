// Stand-in for the xUtils library (no registry serves it), written from this app's calls.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One table per @Table class, created on first use: a column per non-static, non-@Transient
 * field, named after the field, with the @Id field as primary key. String is TEXT,
 * int/long/boolean INTEGER, double/float REAL; other types go through ColumnConverterFactory.
 */
public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private final SQLiteDatabase database;
	private boolean allowTransaction;
	private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * The listener is told when the stored version is older; a new database (version 0) just
	 * takes the given version.
	 */
	public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
		DbUtils db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
		int oldVersion = db.database.getVersion();
		// Only an older stored version reaches the listener here. xUtils acts on any different
		// stored version, and with no listener it drops the existing tables, while this stub then
		// only sets the new version.
		if (oldVersion < dbVersion) {
			if (oldVersion != 0 && listener != null) {
				listener.onUpgrade(db, oldVersion, dbVersion);
			}
			db.database.setVersion(dbVersion);
		}
		return db;
	}

	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	public void save(Object entity) throws DbException {
		write("INSERT", entity);
	}

	public void saveOrUpdate(Object entity) throws DbException {
		write("INSERT OR REPLACE", entity);
	}

	public void saveOrUpdateAll(List<?> entities) throws DbException {
		if (allowTransaction) {
			database.beginTransaction();
		}
		try {
			for (Object entity : entities) {
				write("INSERT OR REPLACE", entity);
			}
			if (allowTransaction) {
				database.setTransactionSuccessful();
			}
		} finally {
			if (allowTransaction) {
				database.endTransaction();
			}
		}
	}

	public void delete(Object entity) throws DbException {
		try {
			Class<?> type = entity.getClass();
			Field id = idField(type);
			database.execSQL("DELETE FROM \"" + tableName(type) + "\" WHERE \"" + id.getName() + "\" = ?",
					new Object[] { columnValue(id, entity) });
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		List<T> result = new ArrayList<T>();
		try {
			Class<?> type = selector.getEntityType();
			Cursor cursor = database.rawQuery(selector.toSql(tableName(type)), selector.getArgs());
			try {
				while (cursor.moveToNext()) {
					result.add((T) toEntity(type, cursor));
				}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return result;
	}

	public <T> T findById(Class<T> type, Object idValue) throws DbException {
		try {
			Cursor cursor = database.rawQuery("SELECT * FROM \"" + tableName(type) + "\" WHERE \""
					+ idField(type).getName() + "\" = ? LIMIT 1", new String[] { String.valueOf(idValue) });
			try {
				return cursor.moveToNext() ? toEntity(type, cursor) : null;
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public List<DbModel> findDbModelAll(Selector selector) throws DbException {
		List<DbModel> result = new ArrayList<DbModel>();
		try {
			Cursor cursor = database.rawQuery(selector.toSql(tableName(selector.getEntityType())),
					selector.getArgs());
			try {
				while (cursor.moveToNext()) {
					DbModel model = new DbModel();
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						model.add(cursor.getColumnName(i), cursor.getString(i));
					}
					result.add(model);
				}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return result;
	}

	private void write(String verb, Object entity) throws DbException {
		try {
			Class<?> type = entity.getClass();
			String table = tableName(type);
			List<Field> fields = columns(type);
			StringBuilder names = new StringBuilder();
			StringBuilder marks = new StringBuilder();
			Object[] args = new Object[fields.size()];
			for (int i = 0; i < args.length; i++) {
				names.append(i == 0 ? "\"" : ",\"").append(fields.get(i).getName()).append('"');
				marks.append(i == 0 ? "?" : ",?");
				args[i] = columnValue(fields.get(i), entity);
			}
			database.execSQL(verb + " INTO \"" + table + "\" (" + names + ") VALUES (" + marks + ")", args);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/**
	 * The table name, creating the table first if this handle has not yet done so.
	 */
	private String tableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		// Without @Table this stub uses the simple class name. xUtils instead uses the full class
		// name with dots replaced by underscores, and also does so when the annotation's name is
		// empty.
		String name = table == null ? type.getSimpleName() : table.name();
		if (!createdTables.contains(type)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (");
			List<Field> fields = columns(type);
			for (int i = 0; i < fields.size(); i++) {
				Field f = fields.get(i);
				sql.append(i == 0 ? "\"" : ", \"").append(f.getName()).append("\" ").append(columnType(f.getType()));
				if (f.isAnnotationPresent(Id.class)) {
					sql.append(" PRIMARY KEY");
				}
			}
			database.execSQL(sql.append(")").toString());
			createdTables.add(type);
		}
		return name;
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && !f.isAnnotationPresent(Transient.class)) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private static Field idField(Class<?> type) {
		for (Field f : columns(type)) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
		}
		// A class with no @Id field fails here, while xUtils falls back to a field named id or _id
		// as the key.
		throw new IllegalArgumentException("no @Id field in " + type.getName());
	}

	private static String columnType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		} else if (type == int.class || type == long.class || type == boolean.class) {
			return "INTEGER";
		} else if (type == double.class || type == float.class) {
			return "REAL";
		}
		ColumnConverter<Object> converter = ColumnConverterFactory.getColumnConverter(type);
		if (converter == null) {
			throw new IllegalArgumentException("no column converter for " + type.getName());
		}
		return converter.getColumnDbType().name();
	}

	private static Object columnValue(Field f, Object entity) throws IllegalAccessException {
		Object value = f.get(entity);
		if (value == null || f.getType() == String.class || f.getType().isPrimitive()) {
			return value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : value;
		}
		return ColumnConverterFactory.getColumnConverter(f.getType()).fieldValue2ColumnValue(value);
	}

	private static <T> T toEntity(Class<T> type, Cursor cursor) throws Exception {
		Constructor<T> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		T entity = constructor.newInstance();
		for (Field f : columns(type)) {
			int index = cursor.getColumnIndex(f.getName());
			Class<?> t = f.getType();
			if (index < 0 || (cursor.isNull(index) && t.isPrimitive())) {
				continue;
			}
			Object value;
			if (cursor.isNull(index)) {
				value = null;
			} else if (t == String.class) {
				value = cursor.getString(index);
			} else if (t == int.class) {
				value = cursor.getInt(index);
			} else if (t == long.class) {
				value = cursor.getLong(index);
			} else if (t == boolean.class) {
				value = cursor.getInt(index) != 0;
			} else if (t == double.class) {
				value = cursor.getDouble(index);
			} else if (t == float.class) {
				value = cursor.getFloat(index);
			} else {
				value = ColumnConverterFactory.getColumnConverter(t).getFieldValue(cursor, index);
			}
			f.set(entity, value);
		}
		return entity;
	}
}
