/*
 * Defines the local SQLite file and creates its two tables, one for messages and one for
 * reimbursement records, when the file is first made.
 */
package com.alvatix.medicare.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据库
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "mySQLite.db";
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 创建数据库信息表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet, so edits to either create method
		// reach fresh installs only; existing files go through onUpgrade once DATABASE_VERSION
		// rises.
		createMessageTable(db);
		createReimbursementTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	private void createMessageTable(SQLiteDatabase db) {
		// Readers use select * and fetch columns by position, so this order (id at 0, then userid,
		// jid and so on) fixes the indexes 1 to 9 they read.
		String sql = "CREATE TABLE db_message"
				+ "(id integer PRIMARY KEY AUTOINCREMENT, userid varchar(20),jid varchar(20) ,xm varchar (20) ,"
				+ "zfy varchar(20) ,ybbx varchar(20) ,zf varchar(20) ,jssj varchar(20) ,read varchar(1),cardnum varchar(20))";
		db.execSQL(sql);
	}
	
	private void createReimbursementTable(SQLiteDatabase db){		
		// Same positional contract: userid is index 1, fid 2, read 8 and szrq 9.
		String sql = "CREATE TABLE db_reimbursement"
				+ "(id integer PRIMARY KEY AUTOINCREMENT,userid varchar(20),fid varchar(20),hzname varchar(20),rylb varchar(20)," +
				"bxjd varchar(35),bxze varchar(20),bxje varchar(20),read varchar(1),szrq varchar(20),cardnum varchar(20))";
		db.execSQL(sql);
	}
}
