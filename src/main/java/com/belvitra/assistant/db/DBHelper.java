/*
 * Creates the local SQLite file dyapp.db with four lookup tables for schools, majors, provinces
 * and cities. getInstance hands out one helper per process. The nested classes supply the column
 * names used both by the CREATE statements here and by the code that fills and queries these
 * tables. Every table gets an autoincrement _id key plus TEXT columns, and each city row carries a
 * pid value alongside its own cid.
 */
package com.belvitra.assistant.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	// 数据库的名称
	private static final String DATABASE_NAME = "dyapp.db";
	// 数据库版本
	private static final int DATABASE_VERSION = 1;
	// 数据库表的名称
	public static final String TABLE_SCHOOL = "schoolinfo_tb";
	public static final String TABLE_MAJOR = "major_tb";
	public static final String TABLE_PROVINCE = "province_tb";
	public static final String TABLE_CITY = "city_tb";
	// 操作数据库的对象
	private static DBHelper dbHelper = null;

	private DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized so that two threads calling at the same time cannot build two helpers; the
	 * Context from the first call is the one the helper keeps using.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (dbHelper == null) {
			dbHelper = new DBHelper(context);
		}
		return dbHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String schoolSql = "CREATE TABLE " + TABLE_SCHOOL + "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ SchoolInfo.NAME + " TEXT"
				+ ");";
		db.execSQL(schoolSql);

		String majorSql = "CREATE TABLE " + TABLE_MAJOR + "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ MajorInfo.NAME + " TEXT"
				+ ");";
		db.execSQL(majorSql);
		
		String provinceSql = "CREATE TABLE " + TABLE_PROVINCE + "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ ProvinceInfo.PID + " TEXT,"
				+ ProvinceInfo.PROVINCENAME + " TEXT"
				+ ");";
		db.execSQL(provinceSql);
		
		String citySql = "CREATE TABLE " + TABLE_CITY + "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ CityInfo.CID + " TEXT,"
				+ CityInfo.PID + " TEXT,"
				+ CityInfo.CITYNAME + " TEXT,"
				+ CityInfo.CITYQUANPIN + " TEXT"
				+ ");";
		db.execSQL(citySql);
	}

	/**
	 * Empty: while the version stays at 1 this is never reached, and raising the version would
	 * leave the existing tables and rows unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	interface CommonColumns {
		/** The unique ID for a row. */
		public static final String _ID = "_id";
	}

	/**
	 * 表定义
	 */
	public class SchoolInfo implements CommonColumns {
		public static final String NAME = "schoolname";
	}
	public class MajorInfo implements CommonColumns {
		public static final String NAME = "majorname";
	}
	public class ProvinceInfo implements CommonColumns {
		public static final String PID = "pid";
		public static final String PROVINCENAME = "provinceName";
	}
	public class CityInfo implements CommonColumns {
		public static final String CID = "cid";
		public static final String PID = "pid";
		public static final String CITYNAME = "cityName";
		public static final String CITYQUANPIN = "cityQuanpin";
	}

}
