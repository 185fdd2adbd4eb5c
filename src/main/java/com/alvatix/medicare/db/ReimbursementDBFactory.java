/*
 * Stores and reads reimbursement records in db_reimbursement, mirroring the message store: each
 * static method opens a fresh DBFactory, runs one statement and closes it. Lists are paged ten at
 * a time by userid, highest fid first, and single records are fetched or flagged read or unread by
 * fid. Columns are read by position, tied to the table order in DBHelper.
 */
package com.alvatix.medicare.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvatix.medicare.entity.Reimbursement;

import java.util.ArrayList;
import java.util.List;

/**
 * 报销记录数据库操作
 */
public class ReimbursementDBFactory {

	private static final String not_read = "0";// 未读
	private static final String read = "1";// 已经读过

	/**
	 * 数据导入
	 * 
	 * @param context
	 * @param reimbursements
	 */
	public static void insertReimbursement(Context context,
			List<Reimbursement> reimbursements) {

		DBFactory dbFactory = new DBFactory(context);
		SQLiteDatabase db = dbFactory.getDatabase();

		// cardnum is not in the column list, so inserted rows get NULL there; the nine values bind
		// in this order, and id comes from AUTOINCREMENT.
		String sql = "insert into db_reimbursement" +
				" (userid,fid,hzname,rylb,bxjd,bxze,bxje,read,szrq)" +
				" values(?,?,?,?,?,?,?,?,?)";
		for (Reimbursement reimbursement : reimbursements) {
			db.execSQL(sql,new Object[]{reimbursement.getUserid(),reimbursement.getFid(),reimbursement.getHzname(),reimbursement.getRylb()
			,reimbursement.getBxjd(),reimbursement.getBxze(),reimbursement.getBxje(),reimbursement.getRead(),reimbursement.getSZRQ()});
		}
		dbFactory.closeDatabase();
	}

	public static List<Reimbursement> getReimbursements(Context context,String userid,String page){
		// Same paging as the message list: page "2" gives offset 10, rows 11 to 20; a non-numeric
		// page throws NumberFormatException.
		int pageNum = Integer.parseInt(page)-1;
		int pageSize = 10;
		DBFactory dbFactory = new DBFactory(context);
		List<Reimbursement> reimbursements = new ArrayList<Reimbursement>();
		SQLiteDatabase db = dbFactory.getDatabase();
		// fid is a varchar holding a number, so the descending order casts it and "10" ranks above "9".
		String sql = "select * from db_reimbursement where userid = ? order by cast(fid as integer) desc" +
				"  Limit "+String.valueOf(pageSize) +" offset "+String.valueOf(pageNum*pageSize);
		// 空的userid匹配不到任何记录
		if (userid != null) {
			// Index 1 is userid and 9 is szrq; index 0 is the id and is not read.
			Cursor rec = db.rawQuery(sql, new String[] { userid });
			while(rec.moveToNext()){
				Reimbursement reimbursement = new Reimbursement();
				reimbursement.setUserid(rec.getString(1));
				reimbursement.setFid(rec.getString(2));
				reimbursement.setHzname(rec.getString(3));
				reimbursement.setRylb(rec.getString(4));
				reimbursement.setBxjd(rec.getString(5));
				reimbursement.setBxze(rec.getString(6));
				reimbursement.setBxje(rec.getString(7));
				reimbursement.setRead(rec.getString(8));
				reimbursement.setSZRQ(rec.getString(9));
				reimbursements.add(reimbursement);
			}
			rec.close();
		}
		dbFactory.closeDatabase();
		return reimbursements;
	}

	public static void deleteReimbursementByUserid(Context context){
		// Clears the whole table for every userid.
		String sql = "delete from db_reimbursement where 1 = 1";
		DBFactory dbFactory = new DBFactory(context);
		SQLiteDatabase db = dbFactory.getDatabase();
		db.execSQL(sql);
		dbFactory.closeDatabase();
	}
	public static void updateReimbursementByFID(Context context,String fid){
		// read goes in unquoted as 1 and is stored as text by the column's affinity; all rows
		// sharing this fid are updated.
		String sql = "update db_reimbursement set read = "+ read +" where fid = ?";
		DBFactory dbFactory = new DBFactory(context);
		SQLiteDatabase db = dbFactory.getDatabase();
		db.execSQL(sql, new Object[] { fid });
		dbFactory.closeDatabase();
	}
	public static void resetReimbursementByFID(Context context,String fid){
		// Writes "0" to every row with this fid, marking it unread.
		String sql = "update db_reimbursement set read = "+ not_read +" where fid = ?";
		DBFactory dbFactory = new DBFactory(context);
		SQLiteDatabase db = dbFactory.getDatabase();
		db.execSQL(sql, new Object[] { fid });
		dbFactory.closeDatabase();
	}
	
	public static Reimbursement getReimbursementByFid(Context context,String fid){
		DBFactory dbFactory = new DBFactory(context);
		SQLiteDatabase db = dbFactory.getDatabase();
		String sql = "select * from db_reimbursement where fid = ?";
		// Stays empty when fid is null or no row matches; callers receive it rather than null.
		Reimbursement reimbursement = new Reimbursement();
		// 空的fid匹配不到任何记录
		if (fid != null) {
			Cursor rec = db.rawQuery(sql, new String[] { fid });
			if(rec.moveToNext()){
				// Copying starts at index 2, so the returned object's userid stays unset; only the
				// first matching row is used.
				reimbursement.setFid(rec.getString(2));
				reimbursement.setHzname(rec.getString(3));
				reimbursement.setRylb(rec.getString(4));
				reimbursement.setBxjd(rec.getString(5));
				reimbursement.setBxze(rec.getString(6));
				reimbursement.setBxje(rec.getString(7));
				reimbursement.setRead(rec.getString(8));
				reimbursement.setSZRQ(rec.getString(9));
			}
			rec.close();
		}
		dbFactory.closeDatabase();
		return reimbursement;
	}
	
}
