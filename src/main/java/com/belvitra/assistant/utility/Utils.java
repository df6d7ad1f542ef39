package com.belvitra.assistant.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.example.haowu_assistant.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text, keyboard and dialog helpers shared by the screens.
 */
public class Utils {

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static boolean isStringEmpty(String text) {
		return text == null || text.length() == 0 || "null".equals(text);
	}

	public static String trim(String text) {
		return text == null ? "" : text.trim();
	}

	/** A full-screen dialog around the given content, not shown yet. */
	public static Dialog showSearchDialog(Activity activity, View content) {
		Dialog dialog = new Dialog(activity, R.style.NoTitleBarDialog);
		dialog.setContentView(content);
		Window window = dialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return dialog;
	}

	public static void ShowKeyboard(EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideKeyBoard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** An amount as plain money text with two decimals; empty or not a number gives "0.00". */
	public static String remindShu(String amount) {
		try {
			return new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (RuntimeException e) {
			return "0.00";
		}
	}

	/** Today as the forms show it, "yyyy年MM月dd日". */
	public static String nowTimeData() {
		return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
	}

	/** Today as the forms send it, "yyyy-MM-dd". */
	public static String nowTime() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	public static void hideSofeWord(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/** A time in milliseconds as "yyyy-MM-dd"; other text (such as "—") is shown as it is. */
	public static String getStrTime_long_year(String millis) {
		return ApplicationUtils.format(millis, "yyyy-MM-dd");
	}

	public static String getStrTime_long_year2(String millis) {
		return ApplicationUtils.format(millis, "yyyy年MM月dd日");
	}

	public static String getStrTime_long_year3(String millis) {
		return ApplicationUtils.format(millis, "yyyy-MM-dd HH:mm");
	}

	public static String getStrTime_long_year4(String millis) {
		return ApplicationUtils.format(millis, "yyyy-MM-dd");
	}

	/** A time in milliseconds as "yyyy-MM-dd HH:mm:ss"; other text is shown as it is. */
	public static String getFormatedDateAll(String millis) {
		return ApplicationUtils.format(millis, "yyyy-MM-dd HH:mm:ss");
	}

	/** Whether there is room to record into dir: free space on it, and the system not low on memory. */
	public static boolean freeMemory(java.io.File dir, android.app.ActivityManager activityManager) {
		android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memory);
		return !memory.lowMemory && dir.getUsableSpace() > 1024 * 1024;
	}

	public static boolean isExternalStorageExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** An amount as money text, "1,234.50"; empty or not a number gives "0.00". */
	public static String getMoney(String amount) {
		try {
			return new java.text.DecimalFormat("#,##0.00").format(new BigDecimal(amount.trim()));
		} catch (RuntimeException e) {
			return "0.00";
		}
	}
}
