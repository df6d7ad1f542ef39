/*
 * Maps NewCustomerRecord objects to rows of the new_customer_record table through DBOpenHelper.
 * Every method takes the shared static lock, opens a database handle, does its work and closes the
 * handle before returning. The field-to-column mapping is written out separately in each insert,
 * update and read, so a new column must be added in all of them.
 */
package com.belvitra.assistant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class NewCustomerRecordDao {

	private DBOpenHelper helper = null;

	/**
	 * Static, so it serializes database access across all DAO instances, not just within one.
	 */
	private static Object OSSLock = new Object();

	public NewCustomerRecordDao(Context context) {
		helper = new DBOpenHelper(context);
	}

	/**
	 * 添加一条记录
	 * 
	 * @param c
	 * @return
	 */
	public long insert(NewCustomerRecord c) {
		synchronized (OSSLock) {
			// Returns the new row id, or -1 when SQLite rejects the insert, since db.insert
			// reports failure through its return value rather than an exception.
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("item_id", c.itemId);
			values.put("customer_id", c.customerId);
			values.put("recommend_time", c.recommendTime);
			values.put("visti_customer_time", c.vistiCustomerTime);
			values.put("customer_phone_time", c.customerPhoneTime);
			values.put("phone_flag", c.phoneFlag);
			values.put("remark", c.remark);
			// 插入数据
			long id = db.insert(DBOpenHelper.TABLE_NEW_CUSTOMER_RECORD, null,
					values);
			db.close();
			return id;
		}
	}

	/**
	 * 同时插入多条数据
	 */
	public boolean insert(List<NewCustomerRecord> list) {
		synchronized (OSSLock) {
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				// One transaction covers the whole list: the rows commit together at
				// endTransaction only when the loop finishes. If an exception escapes, none of the
				// rows are kept and the method returns false. An empty list commits nothing and
				// returns true.
				db.beginTransaction();
				ContentValues values;
				for (NewCustomerRecord c : list) {
					values = new ContentValues();
					values.put("item_id", c.itemId);
					values.put("customer_id", c.customerId);
					values.put("recommend_time", c.recommendTime);
					values.put("visti_customer_time", c.vistiCustomerTime);
					values.put("customer_phone_time", c.customerPhoneTime);
					values.put("phone_flag", c.phoneFlag);
					values.put("remark", c.remark);
					// 插入数据
					db.insert(DBOpenHelper.TABLE_NEW_CUSTOMER_RECORD, null,
							values);
				}

				// A row that db.insert rejects comes back as -1 without throwing, so it is skipped
				// and the result is still true.
				db.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				return false;
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * 编辑一条记录
	 * 
	 * @param c
	 * @return
	 */
	public int update(NewCustomerRecord c) {
		synchronized (OSSLock) {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("item_id", c.itemId);
			values.put("customer_id", c.customerId);
			values.put("recommend_time", c.recommendTime);
			values.put("visti_customer_time", c.vistiCustomerTime);
			values.put("customer_phone_time", c.customerPhoneTime);
			values.put("phone_flag", c.phoneFlag);
			values.put("remark", c.remark);
			// Matches on id only. A record whose id was never set keeps 0, which no autoincrement
			// row holds, so 0 rows change. Returns the number of rows updated.
			int rows = db.update(DBOpenHelper.TABLE_NEW_CUSTOMER_RECORD, values,
					"id=?", new String[] { c.id + "" });
			db.close();
			return rows;
		}
	}

	/**
	 * 查询客户的一条记录
	 * 
	 * @param customerId
	 * @return
	 */
	public NewCustomerRecord query(String customerId) {
		NewCustomerRecord ncr = null;
		synchronized (OSSLock) {
			SQLiteDatabase db = helper.getReadableDatabase();
			// No order is given, so when a customer has several rows the one returned is whichever
			// SQLite yields first; the method returns null when none match.
			Cursor cursor = db.query(DBOpenHelper.TABLE_NEW_CUSTOMER_RECORD,
					null, "customer_id=?", new String[] { customerId }, null,
					null, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					ncr = new NewCustomerRecord();
					// Each column is located by name, so the read does not depend on the column
					// order in the table.
					ncr.id = cursor.getInt(cursor.getColumnIndex("id"));
					ncr.itemId = cursor.getString(cursor
							.getColumnIndex("item_id"));
					ncr.customerId = cursor.getString(cursor
							.getColumnIndex("customer_id"));
					ncr.recommendTime = cursor.getString(cursor
							.getColumnIndex("recommend_time"));
					ncr.vistiCustomerTime = cursor.getString(cursor
							.getColumnIndex("visti_customer_time"));
					ncr.customerPhoneTime = cursor.getString(cursor
							.getColumnIndex("customer_phone_time"));
					ncr.phoneFlag = cursor.getString(cursor
							.getColumnIndex("phone_flag"));
					ncr.remark = cursor.getString(cursor
							.getColumnIndex("remark"));
				}
				cursor.close();
				db.close();
			} else {
				cursor.close();
				db.close();
				return null;
			}
			return ncr;
		}
	}

	/**
	 * 查询客户的所有记录
	 * 
	 * @return
	 */
	public List<NewCustomerRecord> queryAll(String customerId) {
		List<NewCustomerRecord> ncrList = null;
		synchronized (OSSLock) {
			SQLiteDatabase db = helper.getReadableDatabase();
			// Sorted by id DESC, so the most recently inserted record comes first; with no match
			// the method returns null, not an empty list.
			Cursor cursor = db.query(DBOpenHelper.TABLE_NEW_CUSTOMER_RECORD,
					null, "customer_id=?", new String[] { customerId }, null,
					null, "id DESC");
			if (cursor != null && cursor.getCount() > 0) {
				ncrList = new ArrayList<NewCustomerRecord>();
				while (cursor.moveToNext()) {
					NewCustomerRecord ncr = new NewCustomerRecord();
					ncr.id = cursor.getInt(cursor.getColumnIndex("id"));
					ncr.itemId = cursor.getString(cursor
							.getColumnIndex("item_id"));
					ncr.customerId = cursor.getString(cursor
							.getColumnIndex("customer_id"));
					ncr.recommendTime = cursor.getString(cursor
							.getColumnIndex("recommend_time"));
					ncr.vistiCustomerTime = cursor.getString(cursor
							.getColumnIndex("visti_customer_time"));
					ncr.customerPhoneTime = cursor.getString(cursor
							.getColumnIndex("customer_phone_time"));
					ncr.phoneFlag = cursor.getString(cursor
							.getColumnIndex("phone_flag"));
					ncr.remark = cursor.getString(cursor
							.getColumnIndex("remark"));
					ncrList.add(ncr);
				}
				cursor.close();
				db.close();
			} else {
				cursor.close();
				db.close();
				return ncrList;
			}
		}
		return ncrList;
	}

	/**
	 * 删除所有记录
	 * 
	 * @return
	 */
	public int deleteAll() {
		synchronized (OSSLock) {
			SQLiteDatabase db = helper.getWritableDatabase();
			// A null where clause removes every row in the table, for every customer.
			int rows = db.delete(DBOpenHelper.TABLE_NEW_CUSTOMER_RECORD, null,
					null);
			db.close();
			return rows;
		}
	}
}
