package com.belvitra.assistant.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.belvitra.assistant.activity.MyApplication;

/**
 * Toasts and device facts shared by the screens.
 */
public class ApplicationUtils {

	public static void showToastShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** A null or empty message shows the generic error. */
	public static void showToastShortError(Context context, String msg) {
		showToastShort(context, TextUtils.isEmpty(msg) ? "操作失败，请稍后再试" : msg);
	}

	public static void showToastLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showToastNetWorkErrorShort() {
		showToastShort(MyApplication.getInstance(), "网络连接失败，请检查网络");
	}

	public static boolean isNetworkAvailable(Context context, boolean showToast) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		boolean available = info != null && info.isConnected();
		if (!available && showToast) {
			showToastNetWorkErrorShort();
		}
		return available;
	}

	/**
	 * True when the password is too simple: one character repeated, or a run such as "123456" or
	 * "fedcba".
	 */
	public static boolean verifyPwdFormat(String password) {
		boolean same = true;
		boolean up = true;
		boolean down = true;
		for (int i = 1; i < password.length(); i++) {
			int step = password.charAt(i) - password.charAt(i - 1);
			same &= step == 0;
			up &= step == 1;
			down &= step == -1;
		}
		return same || up || down;
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static boolean isNumeric(String text) {
		return text != null && text.matches("[0-9]+");
	}

	/** A time in milliseconds as "MM-dd HH:mm"; any other text is shown as it is. */
	public static String getLastModifiedFomatNoY(String millis) {
		return format(millis, "MM-dd HH:mm");
	}

	/** A time in milliseconds as "yyyy-MM-dd HH:mm"; any other text is shown as it is. */
	public static String getLastModifiedFomatData(String millis) {
		return format(millis, "yyyy-MM-dd HH:mm");
	}

	/** A time in milliseconds as the date shown on forms, "yyyy年MM月dd日". */
	public static String getLastModifiedFomat2(String millis) {
		return format(millis, "yyyy年MM月dd日");
	}

	/** A time in milliseconds as the date sent with forms, "yyyy-MM-dd". */
	public static String getLastModifiedFomat3(String millis) {
		return format(millis, "yyyy-MM-dd");
	}

	public static String getTimeStr(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}

	static String format(String millis, String pattern) {
		if (!isNumeric(millis)) {
			return millis;
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(millis)));
	}
}
