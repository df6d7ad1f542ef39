/*
 * Replaces and queries the school and major lookup tables in the shared DBHelper database. The add
 * methods reopen the handle if needed, swap the table contents in one transaction and then close
 * the handle. The get methods return an open Cursor over the table for the caller to read and
 * close.
 */
package com.belvitra.assistant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvitra.assistant.db.datamode.MajorMode;
import com.belvitra.assistant.db.datamode.SchoolMode;

import java.util.ArrayList;

public class OnlineDataBaseHelp {
	private static final String table_school = "schoolinfo_tb";
	private static final String table_major = "major_tb";
	
	private Context mContext;
	private DBHelper database;
	private SQLiteDatabase db;
	
	public OnlineDataBaseHelp(Context mContext) {
		super();
		this.mContext = mContext;
		database = DBHelper.getInstance(this.mContext);
		// Opened eagerly so openDB has a handle to test, since openDB only reopens a non-null
		// handle.
		db = database.getReadableDatabase();
	}

	/**
	 * 添加所有学校信息
	 * @param schoolList
	 */
	public void addAllSchoolInfo(ArrayList<SchoolMode.SchoolRows> schoolList) {
		openDB();
		db.beginTransaction();	//手动设置开始事务	
		int conut = schoolList.size();
		// An empty school list leaves the table unchanged; a non-empty one has its old rows
		// deleted and the new ones inserted in a single commit.
		if(conut>0)
			db.delete(table_school, null, null);	//清空该表
		for (int i = 0; i < conut; i++) {			
			String name = schoolList.get(i).school;
			ContentValues cv = new ContentValues();	//实例化一个ContentValues用来装载待插入的数据			
			cv.put(DBHelper.SchoolInfo.NAME, name);	//添加数据
			//insert到数据库中
			db.insert(table_school, null, cv);
		}
		db.setTransactionSuccessful();	// 设置事务处理成功，不设置会自动回滚不提交
		db.endTransaction(); // 处理完成
		closeDB();
	}
	/**
	 * 添加所有专业信息
	 * @param majors
	 */
	public void addAllMajorInfo(ArrayList<MajorMode.MajorRows> majors) {
		openDB();
		db.beginTransaction();	//手动设置开始事务	
		int conut = majors.size();
		// Same rule for majors; duplicates in the list are stored as separate rows, since
		// majorname has no unique constraint.
		if(conut>0)
			db.delete(table_major, null, null);	//清空该表
		for (int i = 0; i < conut; i++) {			
			String name = majors.get(i).major;
			ContentValues cv = new ContentValues();	//实例化一个ContentValues用来装载待插入的数据			
			cv.put(DBHelper.MajorInfo.NAME, name);	//添加数据
			//insert到数据库中
			db.insert(table_major, null, cv);
		}
		db.setTransactionSuccessful();	// 设置事务处理成功，不设置会自动回滚不提交
		db.endTransaction(); // 处理完成
		closeDB();
	}

	/**
	 * 获取专业列表
	 * @return
	 */
	public Cursor getMajorList() {
		openDB();
		Cursor cursor = db.query(table_major, null, null, null, null, null, null);/*查询所有*/
		return cursor;
	}
	
	/**
	 * 获取专业列表
	 * @return
	 */
	public Cursor getMajorList(String selection) {
		openDB();
		// selection is placed in the WHERE clause as written, with no bound arguments; null
		// returns all majors.
		Cursor cursor = db.query(table_major, null, selection, null, null, null, null);
		return cursor;
	}

	/**
	 * 获取学校列表
	 * @return
	 */
	public Cursor getSchoolList() {
		openDB();
		Cursor cursor = db.query(table_school, null, null, null, null, null, null);/*查询所有*/
		return cursor;
	}
	
	/**
	 * 获取学校列表
	 * @return
	 */
	public Cursor getSchoolList(String selection) {
		openDB();
		Cursor cursor = db.query(table_school, null, selection, null, null, null, null);
		return cursor;
	}

	/**
	 * 打开数据库
	 */
	public void openDB(){
		// Reopens a handle that closeDB closed, so each get or add call after an add can use it
		// again.
		if(db!=null && db.isOpen() == false){
			database = DBHelper.getInstance(mContext);
			db = database.getReadableDatabase();
		}
	}
	
	/**
	 * 关闭数据库
	 */
	public void closeDB(){
		if(db!=null && db.isOpen()){
			db.close();
		}
	}
}
