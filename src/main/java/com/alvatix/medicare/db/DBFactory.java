/*
 * Opens and closes the app database around one operation: construct with a Context, call
 * getDatabase, then closeDatabase.
 */
package com.alvatix.medicare.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 附加层
 */
public class DBFactory {

	/**
	 * Static, so each constructor call replaces the helper that every instance then uses.
	 */
	private static DBHelper databaseHelper;

	public DBFactory(Context context) {
		databaseHelper = new DBHelper(context);
	}

	public SQLiteDatabase getDatabase() {			
		return databaseHelper.getWritableDatabase();		
	}

	public void closeDatabase() {
		databaseHelper.close();
	}
}
