/*
 * Fills and reads the province, city, school and major tables of the shared DBHelper database.
 * Each add method reopens the handle if needed, writes its rows inside one transaction and then
 * closes the handle. Each get method reopens the handle and returns a Cursor over the table that
 * is left open for the caller.
 */
package com.belvitra.assistant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvitra.assistant.db.datamode.MajorMode;
import com.belvitra.assistant.db.datamode.SchoolMode;
import com.belvitra.assistant.reqdatamode.ReqCityMode;
import com.belvitra.assistant.reqdatamode.ReqProvinceMode;

import java.util.ArrayList;

public class OnlineDataBase2Help {
	private static final String table_school = "schoolinfo_tb";
	private static final String table_major = "major_tb";
	private static final String table_province = "province_tb";
	private static final String table_city = "city_tb";
	
	private Context mContext;
	private DBHelper database;
	/**
	 * The single handle every method uses; the constructor obtains it once and openDB replaces it
	 * after a close.
	 */
	private SQLiteDatabase db;
	
	public OnlineDataBase2Help(Context mContext) {
		super();
		this.mContext = mContext;
		database = DBHelper.getInstance(this.mContext);
		// getReadableDatabase returns the same writable handle as getWritableDatabase unless the
		// file can only be opened read-only, which is why the add methods can write through db.
		db = database.getReadableDatabase();
	}
	
	/**
	 * 添加所有省份信息
	 * @param provinceObjList
	 */
	public void addAllProvinceInfo(ArrayList<ReqProvinceMode.ProvinceObj> provinceObjList) {
		openDB();
		db.beginTransaction();	//手动设置开始事务	
		int conut = provinceObjList.size();
		// An empty list leaves the existing provinces in place; otherwise the old rows are deleted
		// first, inside the same transaction, so the table is swapped in one commit.
		if(conut>0)
			db.delete(table_province, null, null);	//清空该表
		for (int i = 0; i < conut; i++) {			
			String name = provinceObjList.get(i).provinceName;
			String pid = provinceObjList.get(i).id;
			ContentValues cv = new ContentValues();	//实例化一个ContentValues用来装载待插入的数据			
			cv.put(DBHelper.ProvinceInfo.PROVINCENAME, name);	//添加数据
			cv.put(DBHelper.ProvinceInfo.PID, pid);	//添加数据
			//insert到数据库中
			db.insert(table_province, null, cv);
		}
		db.setTransactionSuccessful();	// 设置事务处理成功，不设置会自动回滚不提交
		db.endTransaction(); // 处理完成
		closeDB();
	}
	
	/**
	 * 获取省份列表
	 * @return
	 */
	public Cursor getProvinceList(String selection) {
		openDB();
		// selection is placed in the WHERE clause as written, with no bound arguments; null
		// returns every province.
		Cursor cursor = db.query(table_province, null, selection, null, null, null, null);
		return cursor;
	}
	
	/**
	 * 添加所有城市信息
	 * @param cityObjList
	 */
	public void addAllCityInfo(ArrayList<ReqCityMode.CityObj> cityObjList, String pid) {
		openDB();
		db.beginTransaction();	//手动设置开始事务
		// Unlike the other add methods, nothing is deleted first, so calling this twice for the
		// same pid stores those cities twice; every row gets the pid passed in, not a value from
		// the list.
		int conut = cityObjList.size();
		for (int i = 0; i < conut; i++) {
			String name = cityObjList.get(i).getCityName();
			String cid = cityObjList.get(i).getId();
			String cityQuanpin = cityObjList.get(i).getCityQuanpin();
			ContentValues cv = new ContentValues();	//实例化一个ContentValues用来装载待插入的数据			
			cv.put(DBHelper.CityInfo.CID, cid);	//添加数据
			cv.put(DBHelper.CityInfo.PID, pid);	//添加数据
			cv.put(DBHelper.CityInfo.CITYNAME, name);	//添加数据
			cv.put(DBHelper.CityInfo.CITYQUANPIN, cityQuanpin);	//添加数据
			//insert到数据库中
			db.insert(table_city, null, cv);
		}
		db.setTransactionSuccessful();	// 设置事务处理成功，不设置会自动回滚不提交
		db.endTransaction(); // 处理完成
		closeDB();
	}
	
	public Cursor getCityListForPid(String pid) {
		openDB();
		// Selects the cities whose pid column equals the argument, which is bound as a parameter.
		String selection = DBHelper.CityInfo.PID+"=?";
		String[] selectionArgs = new String[]{pid};
		Cursor cursor = db.query(table_city, null, selection, selectionArgs, null, null, null);
		return cursor;
	}
	
	public Cursor getCityList(String selection, String[] selectionArgs) {
		openDB();
		// Passes both the selection and its arguments to query, so each ? in selection takes the
		// next array element; null for both returns all cities.
		Cursor cursor = db.query(table_city, null, selection, selectionArgs, null, null, null);
		return cursor;
	}
	
	/**
	 * 添加所有学校信息
	 * @param schoolList
	 */
	public void addAllSchoolInfo(ArrayList<SchoolMode.SchoolRows> schoolList) {
		openDB();
		db.beginTransaction();	//手动设置开始事务	
		int conut = schoolList.size();
		// School rows are replaced only when the new list is non-empty; an empty list keeps the
		// current rows.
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
		// Same rule for majors: the table is cleared only when at least one new major arrives.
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
		Cursor cursor = db.query(table_major, null, selection, null, null, null, null);
		return cursor;
	}
	
	/**
	 * 获取省份列表
	 * @return
	 */
	public Cursor getProvinceList() {
		openDB();
		Cursor cursor = db.query(table_province, null, null, null, null, null, null);/*查询所有*/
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
		// Reopens only a handle that exists and is closed, taking a fresh one from the shared
		// helper.
		if(db!=null && db.isOpen() == false){
			database = DBHelper.getInstance(mContext);
			db = database.getReadableDatabase();
		}
	}
	
	/**
	 * 关闭数据库
	 */
	public void closeDB(){
		// Called at the end of every add method; the get methods leave the handle open so their
		// Cursor stays usable.
		if(db!=null && db.isOpen()){
			db.close();
		}
	}
}
