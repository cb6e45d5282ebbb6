// Stand-in for the xUtils library (no registry serves it), written from this app's calls.
package com.lidroid.xutils.db.sqlite;

public enum ColumnDbType {
	INTEGER, REAL, TEXT, BLOB
}
