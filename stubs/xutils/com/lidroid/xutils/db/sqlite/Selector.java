// Stand-in for the xUtils library (no registry serves it), written from this app's calls.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a SELECT on the entity's table; values are bound as ? parameters.
 */
public class Selector {

	private final Class<?> entityType;
	private String columns = "*";
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();
	private String groupBy;
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		return add(" WHERE ", columnName, op, value);
	}

	public Selector and(String columnName, String op, Object value) {
		return add(" AND ", columnName, op, value);
	}

	private Selector add(String joiner, String columnName, String op, Object value) {
		where.append(joiner).append(columnName).append(' ').append(op).append(" ?");
		// Each value is bound as its String.valueOf text to a ? parameter in this stub, whereas
		// the xUtils library writes the value into the SQL text itself.
		args.add(String.valueOf(value));
		return this;
	}

	public Selector groupBy(String columnName) {
		groupBy = columnName;
		return this;
	}

	public Selector select(String... columnNames) {
		StringBuilder sb = new StringBuilder();
		for (String c : columnNames) {
			sb.append(sb.length() == 0 ? "" : ",").append(c);
		}
		columns = sb.toString();
		return this;
	}

	public Selector orderBy(String columnName) {
		orderBy = columnName;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String toSql(String tableName) {
		return "SELECT " + columns + " FROM \"" + tableName + "\"" + where
				+ (groupBy == null ? "" : " GROUP BY " + groupBy)
				+ (orderBy == null ? "" : " ORDER BY " + orderBy);
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
