/*
 * Static fields shared app-wide, null until some caller assigns them.
 */
package com.belvitra.assistant.utility;

public class GlobalData {
	public static String housesName;// 楼盘名
	public static String housesId;// 楼盘ID
	public static String account;
	public static String token;
	public static int[] num;
}
