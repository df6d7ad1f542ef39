package com.belvitra.assistant.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.example.haowu_assistant.R;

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
}
