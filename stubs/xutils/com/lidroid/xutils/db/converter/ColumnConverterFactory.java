// Stand-in for the xUtils library (no registry serves it), written from this app's calls.
package com.lidroid.xutils.db.converter;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Converters for field types other than String, int, long, boolean, double and float.
 */
public class ColumnConverterFactory {

	private static final ConcurrentHashMap<Class<?>, ColumnConverter<?>> converters = new ConcurrentHashMap<Class<?>, ColumnConverter<?>>();

	public static void registerColumnConverter(Class<?> columnType, ColumnConverter<?> columnConverter) {
		converters.put(columnType, columnConverter);
	}

	/**
	 * null when no converter is registered for the type.
	 */
	@SuppressWarnings("unchecked")
	public static ColumnConverter<Object> getColumnConverter(Class<?> columnType) {
		return (ColumnConverter<Object>) converters.get(columnType);
	}
}
