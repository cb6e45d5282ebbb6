/*
 * Lazily creates one process-wide DbUtils handle for the named database at version 2 and returns
 * it to every caller. Transactions are re-enabled on each call. The upgrade listener only logs the
 * old and new version numbers.
 */
package org.elmenex.database;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.util.LogUtils;

public class DBHelper {

	private static DbUtils dbUtils;
	private static final String DB_NAME = "CNMOOCDB";
	// 数据库版本号 
    private static final int DB_VERSION = 2; 
    
	
	public static DbUtils getDB(Context mContext) {
		if (dbUtils == null) {
			dbUtils = DbUtils.create(mContext, DB_NAME, DB_VERSION, dbUpgradeListener);
		}
		dbUtils.configAllowTransaction(true);
		return dbUtils;
	}
	
	static DbUtils.DbUpgradeListener dbUpgradeListener = new DbUtils.DbUpgradeListener() {
		
		@Override
		public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
			LogUtils.i("oldVersion="+oldVersion);
			LogUtils.i("newVersion="+newVersion);
			// TODO 在数据库升级的时候用到
			
		}
	}; 

}
