/*
 * Stores and reads reimbursement messages in the db_message table. Each static method builds a new
 * DBFactory, opens the writable database, runs one statement and closes it, so no connection
 * outlives a call. Rows are written with bound parameters and read back by column position, which
 * depends on the column order set in DBHelper. The read flag is kept as the text "0" or "1" and
 * toggled per jid.
 */
package com.alvatix.medicare.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvatix.medicare.entity.MyMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 报销消息数据库操作
 */
public class MessageDBFactory {

	private static final String not_read = "0";//未读
	private static final String read = "1";//已经读过

	/**
	 * 插入报销消息数据
	 * @param context
	 * @param dataList
	 */
	public static void addMessages(Context context, List<MyMessage> dataList) {
		DBFactory dbFactory = new DBFactory(context);
		SQLiteDatabase db = dbFactory.getDatabase();

		// id is left out so AUTOINCREMENT assigns it; the nine placeholders bind to the values
		// below in this same order.
		String sql = "insert into db_message (jid,userid,xm,zfy,ybbx,zf,jssj,read,cardnum) values(?,?,?,?,?,?,?,?,?)";
		// One statement per element with no enclosing transaction, so rows inserted before a
		// failure stay inserted; an empty list opens and closes the database and writes nothing.
		for (MyMessage myMessage : dataList) {
			db.execSQL(sql,new Object[] { myMessage.getJid(), myMessage.getUserid(),myMessage.getXm()
					,myMessage.getZfy(),myMessage.getYbbx(),myMessage.getZf(),myMessage.getJssj(),
					myMessage.getRead(),myMessage.getCardnum()});
		}
		dbFactory.closeDatabase();
	}

	/**
	 * 删除全部消息数据
	 * @param context
	 */
	public static void deleteMessageByUserid(Context context) {
		DBFactory dbFactory = new DBFactory(context);
		SQLiteDatabase db = dbFactory.getDatabase();

		// where 1 = 1 matches every row, so all users' messages are removed, not just those of one
		// userid.
		String sql = "delete from db_message where 1 = 1";
		db.execSQL(sql);
		dbFactory.closeDatabase();
	}

	/**
	 * 根据条件（页面和userid）查询消息数据
	 * @param context
	 * @param userid
	 * @param page
	 * @return
	 */
	public static List<MyMessage> getMessageByPageAndUserid(Context context,String userid,String page){
		
		// page is 1-based: "1" gives offset 0 and "3" gives offset 20, rows 21 to 30; a
		// non-numeric page throws NumberFormatException before the database is opened.
		int pageNum = Integer.parseInt(page)-1;
		int pageSize = 10;
		DBFactory dbFactory = new DBFactory(context);
		SQLiteDatabase db = dbFactory.getDatabase();
		List<MyMessage> myMessages = new ArrayList<MyMessage>();
	
		// jid is a varchar holding a number, so the descending sort casts it and "10" comes before "9".
		String sql = "select * from db_message where userid = ? order by cast(jid as integer) desc "
				+" Limit "+String.valueOf(pageSize) 
				+" offset "+String.valueOf(pageNum*pageSize); 
		// 空的userid匹配不到任何记录
		if (userid != null) {
			// Indexes start at 1 because 0 is the id column; they follow the CREATE TABLE order in
			// DBHelper.
			Cursor rec = db.rawQuery(sql, new String[] { userid });
			while (rec.moveToNext()) {
				MyMessage myMessage = new MyMessage();
				myMessage.setUserid(rec.getString(1));
				myMessage.setJid(rec.getString(2));
				myMessage.setXm(rec.getString(3));
				myMessage.setZfy(rec.getString(4));
				myMessage.setYbbx(rec.getString(5));
				myMessage.setZf(rec.getString(6));
				myMessage.setJssj(rec.getString(7));
				myMessage.setRead(rec.getString(8));
				myMessage.setCardnum(rec.getString(9));
				myMessages.add(myMessage);
			}
			rec.close();
		}
		dbFactory.closeDatabase();
		return myMessages;		
	}

	public static void updateReadByJid(Context context,String jid) {
		DBFactory dbFactory = new DBFactory(context);
		SQLiteDatabase db = dbFactory.getDatabase();
		// read is concatenated unquoted, so SQLite receives the number 1, which the column's text
		// affinity stores as "1"; every row with this jid changes, since jid is not unique.
		String sql = "update db_message set  read = "+read+" where jid = ?";
		db.execSQL(sql, new Object[] { jid });
		dbFactory.closeDatabase();
	}

	public static void resetReadByJid(Context context,String jid) {
		DBFactory dbFactory = new DBFactory(context);
		SQLiteDatabase db = dbFactory.getDatabase();
		// Same as updateReadByJid but writes "0", marking the message unread again.
		String sql = "update db_message set  read = "+not_read+" where jid = ?";
		db.execSQL(sql, new Object[] { jid });
		dbFactory.closeDatabase();
	}
	
	public static MyMessage getMessageByJid(Context context,String jid){
		// Returned as is when jid is null or nothing matches, so callers get an empty object
		// rather than null.
		MyMessage myMessage = new MyMessage();
		DBFactory dbFactory = new DBFactory(context);
		SQLiteDatabase db = dbFactory.getDatabase();
		String sql = "select * from db_message where jid = ?";
		// 空的jid匹配不到任何记录
		if (jid != null) {
			Cursor rec = db.rawQuery(sql, new String[] { jid });
			// if, not while: when several rows share the jid, only the first one returned is
			// copied.
			if(rec.moveToNext()){
				myMessage.setUserid(rec.getString(1));
				myMessage.setJid(rec.getString(2));
				myMessage.setXm(rec.getString(3));
				myMessage.setZfy(rec.getString(4));
				myMessage.setYbbx(rec.getString(5));
				myMessage.setZf(rec.getString(6));
				myMessage.setJssj(rec.getString(7));
				myMessage.setRead(rec.getString(8));
				myMessage.setCardnum(rec.getString(9));
			}
			rec.close();
		}
		dbFactory.closeDatabase();
		return myMessage;
	}
}
