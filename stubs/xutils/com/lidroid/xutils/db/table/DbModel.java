// Stand-in for the xUtils library (no registry serves it), written from this app's calls.
package com.lidroid.xutils.db.table;

import java.util.HashMap;

/**
 * One result row, column name to the column's text.
 */
public class DbModel {

	private HashMap<String, String> dataMap = new HashMap<String, String>();

	public void add(String columnName, String value) {
		dataMap.put(columnName, value);
	}

	public String getString(String columnName) {
		return dataMap.get(columnName);
	}

	/**
	 * A null column reads as 0.
	 */
	public int getInt(String columnName) {
		String value = dataMap.get(columnName);
		return value == null ? 0 : Integer.parseInt(value);
	}
}
