/*
 * Opens a per-account SQLite file holding one table of new-customer records, which
 * NewCustomerRecordDao reads and writes. The file name comes from GlobalData.account. The table is
 * created inside a transaction, and an upgrade drops it and then recreates it.
 */
package com.belvitra.assistant.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belvitra.assistant.utility.GlobalData;

public class DBOpenHelper extends SQLiteOpenHelper {

	/**
	 * Evaluated once when the class loads, so a later change to GlobalData.account does not switch
	 * files; an empty account gives 1000.db and an account of abc gives abc.db.
	 */
	public static final String DATABASE_NAME = ("".equals(GlobalData.account)
			? "1000" : GlobalData.account)
			+ ".db";

	public static final String TABLE_NEW_CUSTOMER_RECORD = "new_customer_record";
	public static final int DATABASE_VERSION = 1;

	private String TAG = getClass().getSimpleName();

	public DBOpenHelper(Context context) {
		/**
		 *参数说明 context: 上下文环境. name: 数据库名字. factory:游标工厂，默认为null,即使用默认值.
		 * version: 数据库版本号，一定要大于等于1，
		 **/
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/*
	 * (non-Javadoc)此执行在数据库第一个创建时执行
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
	 * .SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String citySQL = "CREATE TABLE " + TABLE_NEW_CUSTOMER_RECORD + "("
				+ "id INTEGER primary key autoincrement ," + "item_id"
				+ " VARCHAR(" + 10 + ")," + "customer_id" + " VARCHAR(" + 20
				+ ")," + "recommend_time" + " VARCHAR," + "visti_customer_time"
				+ " VARCHAR," + "customer_phone_time" + " VARCHAR,"
				+ "phone_flag" + " VARCHAR(" + 10 + ")," + "remark"
				+ " VARCHAR(" + 10 + "));";

		// If execSQL throws, the error is logged and endTransaction rolls back, because
		// setTransactionSuccessful was never reached; onCreate itself then returns normally.
		db.beginTransaction();
		try {
			db.execSQL(citySQL);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e(TAG, ":insert fail" + e.getMessage());
		} finally {
			db.endTransaction();
		}

	}

	/*
	 * (non-Javadoc)此函数在数据库后续变更中进行更新所用
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite
	 * .SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops every stored record before onCreate rebuilds the table.
		db.execSQL("drop table if exists " + TABLE_NEW_CUSTOMER_RECORD);
		onCreate(db);
	}

	/**
	 * 关闭连接
	 */
	public void closeDatabase() {
		try {
			close();
		} catch (Exception e) {
			Log.e(TAG, "closeDatabase close fail-->>" + e.getMessage());
		}
	}

	/**
	 * 关闭连接
	 * 
	 * @param db
	 */
	public void close(SQLiteDatabase db) {
		// Skips null or already closed handles, and logs instead of throwing if closing fails.
		try {
			if (db != null && db.isOpen()) {
				db.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "close fail--->>" + e.getMessage());
		}
	}
}
