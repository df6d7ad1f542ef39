/*
 * Stores the agent's session and settings as key-value pairs with a static save and get method per
 * key. Every method except getValueInImportDataPreferences goes through getSharedPreferences,
 * which ignores its context and opens the application's default preferences through MyApplication,
 * so that instance must exist before any call. Saves use commit, which writes to disk on the
 * calling thread; its success result is discarded. Getters fall back to defaults when nothing was
 * saved: null for most strings and false for most booleans, with exceptions noted below.
 */
package com.belvitra.assistant.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belvitra.assistant.activity.MyApplication;

public class AppPref {
	public static final String NGUPOFFERID = "ngUpOfferId";
	/**
	 * Name of a separate private preferences file, read only by getValueInImportDataPreferences
	 * and kept apart from the default file that holds the other keys.
	 */
	public static final String IMPORTANT_DATA_SHAREPREFERRENCE = "IMPORT_DATA_SHAREPREFERRENCE";
	private static final String ASSISTANTID = "assistantId";//经纪人编号
	private static final String USERNAME = "username";//经纪人用户名
	private static final String ACCOUNTID = "accountId";//经纪人手机号
	private static final String ISDISABLED = "isDisabled";//经纪人是否被禁用
	private static final String KEY = "key";//经纪人token
	private static final String PROJECTID = "projectId";//经纪人当前项目
	private static final String ISAUTOPROJECT = "isAutoProject";//项目是否是自动切换的
	private static final String PASSWORD = "password";//经纪人密码
	private static final String HOUSENAME = "houseName";//房源的名称
	private static final String FIRST_OPEN = "First";// 第一次打开软件
	public static final String LOCALLOG = "LocalLog";// 本地日志
	public static final String ISCHANGE = "isChange";
	public static final String PROJECTTYPE = "projectType";
	public static final String ISNON_COOPERATIVE = "non_cooperative";
	public static final String PROJECT_STATE = "project_state";
	public static final String NO_COOPERATIVE_HOUSEID = "no_cooperative_houseId";//非合作楼盘Id
	public static final String FINANCIAL_PROJECT = "financialproject";//是否为管家楼盘
	
	private static final String CUSTOMEIP = "customeip";// 用户自定义服务器
	private static final String DEBUG =  "debug";
	/**
	 * Passing null to putString removes the key, so getProjectId returns null again afterwards;
	 * the same holds for the other string setters.
	 */
	public static void saveProjectId(Context mContext,String id){
		SharedPreferences sharedPre = getSharedPreferences(mContext);
		sharedPre.edit().putString(PROJECTID, id).commit();
	}
	public static String getProjectId(Context mContext){
		return getSharedPreferences(mContext).getString(PROJECTID, null);	
	}
	
	public static void saveAutoProject(Context mContext,boolean id){
		SharedPreferences sharedPre = getSharedPreferences(mContext);
		sharedPre.edit().putBoolean(ISAUTOPROJECT, id).commit();
	}
	
	/**
	 * Returns a boxed Boolean built from the primitive getter, so it is never null.
	 */
	public static Boolean getAutoProject(Context mContext){
		return getSharedPreferences(mContext).getBoolean(ISAUTOPROJECT, false);	
	}
	
	public static void saveAssistantId(Context mContext,String id){
		SharedPreferences sharedPre = getSharedPreferences(mContext);
		sharedPre.edit().putString(ASSISTANTID, id).commit();
	}
	public static String getAssistantId(Context mContext){
		return getSharedPreferences(mContext).getString(ASSISTANTID, null);	
	}
	
	public static void saveAccount(Context mContext,String id){
		SharedPreferences sharedPre = getSharedPreferences(mContext);
		sharedPre.edit().putString(ACCOUNTID, id).commit();
	}
	public static String getAccount(Context mContext){
		return getSharedPreferences(mContext).getString(ACCOUNTID, null);	
	}
	
	public static void saveUsername(Context mContext,String nameStr) {
		SharedPreferences sharedPre = getSharedPreferences(mContext);
		sharedPre.edit().putString(USERNAME, nameStr).commit();
	}
	
	public static String getUsername(Context mContext) {
		return getSharedPreferences(mContext).getString(USERNAME, null);
	}
	
	/**
	 * Stored as a String rather than a boolean. Each key must be read with the getter of the type
	 * it was written with, or SharedPreferences throws ClassCastException.
	 */
	public static void saveIsDisabled(Context mContext,String nameStr){
		SharedPreferences sharedPre = getSharedPreferences(mContext);
		sharedPre.edit().putString(ISDISABLED, nameStr).commit();
	}
	
	public static String getIsDisabled(Context mContext){
		return getSharedPreferences(mContext).getString(ISDISABLED, null);
	}
	
	public static void saveKey(Context mContext,String id){
		SharedPreferences sharedPre = getSharedPreferences(mContext);
		sharedPre.edit().putString(KEY, id).commit();
		
	}
	public static String getKey(Context mContext){
		return getSharedPreferences(mContext).getString(KEY, null);	
	}
	
	public static void saveHouseName(Context mContext,String id){
		SharedPreferences sharedPre = getSharedPreferences(mContext);
		sharedPre.edit().putString(HOUSENAME, id).commit();
		
	}
	public static String getHouseName(Context mContext){
		return getSharedPreferences(mContext).getString(HOUSENAME, null);	
	}
	
	public static void savePassword(Context mContext,String id){
		SharedPreferences sharedPre = getSharedPreferences(mContext);
		sharedPre.edit().putString(PASSWORD, id).commit();
		
	}
	public static String getPassword(Context mContext){
		return getSharedPreferences(mContext).getString(PASSWORD, null);	
	}

	/**
	 * mContext is never read, so callers may pass any context, even null; saveLocalLog and
	 * saveIsChange pass the application instance themselves.
	 */
	private static SharedPreferences getSharedPreferences(Context mContext){
		return PreferenceManager.getDefaultSharedPreferences(
                MyApplication.getInstance().getApplicationContext());
	}
	
	
	
	/**
	 * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException;
	 * saveDeBugState behaves the same way.
	 */
	public static void savefirstopen(Context mContext,Boolean nameStr) {
		SharedPreferences sharedPre = getSharedPreferences(mContext);
		sharedPre.edit().putBoolean(FIRST_OPEN, nameStr).commit();
	}
	
	/**
	 * Defaults to true, so a fresh install reads as a first open until false is saved.
	 */
	public static Boolean getfirstopen(Context mContext) {
		return getSharedPreferences(mContext).getBoolean(FIRST_OPEN, true);
	}
	
	public static void saveCustomeIP(Context mContext,String ipStr){
		SharedPreferences sharedPre = getSharedPreferences(mContext);
		sharedPre.edit().putString(CUSTOMEIP, ipStr).commit();
	}
	
	/**
	 * Returns a built-in default server address when no custom one has been saved.
	 */
	public static String getCustomeIP(Context mContext){
		return getSharedPreferences(mContext).getString(CUSTOMEIP, "http://service.example:85");
	}
	//debug
	public static void saveDeBugState(Context mContext,Boolean ipStr){
		SharedPreferences sharedPre = getSharedPreferences(mContext);
		sharedPre.edit().putBoolean(DEBUG, ipStr).commit();
	}
	
	public static Boolean getDeBugState(Context mContext){
		return getSharedPreferences(mContext).getBoolean(DEBUG, false);
	}
	/**
	 * Replaces the whole stored log instead of appending; getLocalLog returns a fixed placeholder
	 * message until this has been called.
	 */
	public static void saveLocalLog(String value){
		SharedPreferences sharedPre = getSharedPreferences(MyApplication.getInstance());
		sharedPre.edit().putString(LOCALLOG, value).commit();
	}
	
	public static String getLocalLog(Context mContext){
		return getSharedPreferences(mContext).getString(LOCALLOG, "没有Log");
	}
	
		
	/**
	 * 存储验证码录入时间
	 * @param mContext
	 * @param kid
	 * @param resendSecond 时间戳
	 */
	public static void saveVerifyTime(Context mContext,String kid,long resendSecond){
		SharedPreferences sharedPre = getSharedPreferences(mContext);
		sharedPre.edit().putLong(kid, resendSecond).commit();
	}
	/**
	 * 获取验证码录入的时间
	 * @param mContext
	 * @param kid
	 * @return
	 */
	public static long getVerifyTime(Context mContext,String kid){
		return getSharedPreferences(mContext).getLong(kid, -1);
	}
	
	/**
	 * Writes the same kid slot as saveVerifyTime. For example, saveVerifyTime(c, "k", 60) followed
	 * by saveVerifyCurrentTime(c, "k", 1000) makes both getters return 1000.
	 */
	public static void saveVerifyCurrentTime(Context mContext,String kid,long cuurentTime){
		SharedPreferences sharedPre = getSharedPreferences(mContext);
		sharedPre.edit().putLong(kid, cuurentTime).commit();
	}
	/**
	 * 获取验证码录入的时间
	 * @param mContext
	 * @param kid
	 * @return
	 */
	public static long getVerifyCurrentTime(Context mContext,String kid){
		return getSharedPreferences(mContext).getLong(kid, -1);
	}
	/**
	 * Unlike the other getters, this one uses the passed context, which must be non-null. It opens
	 * the separate file in MODE_PRIVATE and returns an empty string for an absent key.
	 */
	public static String getValueInImportDataPreferences(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(IMPORTANT_DATA_SHAREPREFERRENCE, Context.MODE_PRIVATE);
		return preferences.getString(key, "");
	}
	
	public static void saveIsChange(boolean value) {
		SharedPreferences sharedPre = getSharedPreferences(MyApplication.getInstance());
		sharedPre.edit().putBoolean(ISCHANGE, value).commit();
	}
	
	public static boolean getIsChange(Context mContext) {
		return getSharedPreferences(mContext).getBoolean(ISCHANGE, false);
	}
	
	public static void saveProjecttype(Context mContext,String id){
		SharedPreferences sharedPre = getSharedPreferences(mContext);
		sharedPre.edit().putString(PROJECTTYPE, id).commit();
	}
	public static String getProjecttype(Context mContext){
		return getSharedPreferences(mContext).getString(PROJECTTYPE, null);	
	}
	
	public static void saveIsnon_cooperative(Context mContext,boolean id){
		SharedPreferences sharedPre = getSharedPreferences(mContext);
		sharedPre.edit().putBoolean(ISNON_COOPERATIVE, id).commit();
	}
	
	/**
	 * Defaults to true, unlike the other boolean getters here.
	 */
	public static boolean getIsnon_cooperative(Context mContext){
		return getSharedPreferences(mContext).getBoolean(ISNON_COOPERATIVE, true);	
	}
	
	public static void saveNoCooperativeHouseId(Context mContext,String id){
		SharedPreferences sharedPre = getSharedPreferences(mContext);
		sharedPre.edit().putString(NO_COOPERATIVE_HOUSEID, id).commit();
	}
	public static String getNoCooperativeHouseId(Context mContext){
		return getSharedPreferences(mContext).getString(NO_COOPERATIVE_HOUSEID, null);	
	}

	public static void saveNgUpOfferId(Context mContext,String id){
		SharedPreferences sharedPre = getSharedPreferences(mContext);
		sharedPre.edit().putString(NGUPOFFERID, id).commit();
	}
	public static String getNgUpOfferId(Context mContext){
		return getSharedPreferences(mContext).getString(NGUPOFFERID, null);	
	}
	
	public static void saveFinancialproject(Context mContext,boolean id){
		SharedPreferences sharedPre = getSharedPreferences(mContext);
		sharedPre.edit().putBoolean(FINANCIAL_PROJECT, id).commit();
	}
	
	public static boolean getFinancialproject(Context mContext){
		return getSharedPreferences(mContext).getBoolean(FINANCIAL_PROJECT, false);	
	}
	public static void saveProjectState(Context mContext,String id){
		SharedPreferences sharedPre = getSharedPreferences(mContext);
		sharedPre.edit().putString(PROJECT_STATE, id).commit();
	}
	
	public static String getProjectState(Context mContext){
		return getSharedPreferences(mContext).getString(PROJECT_STATE, null);	
	}
}
