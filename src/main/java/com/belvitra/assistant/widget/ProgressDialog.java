/*
 * Builds the download dialog from dialog_progress. The builder collects a title and the buttons,
 * then create() inflates the layout and keeps the progress bar and message view as fields. setMax,
 * setProgress and setTotalSize use those fields to change the dialog while it shows, so they need
 * create() first. Buttons go through CustomDialog.bindButton, so a null text hides a button and a
 * click does not dismiss the dialog.
 */
package com.belvitra.assistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.haowu_assistant.R;

/**
 * A download dialog: title, progress bar, size in MB and up to two buttons. The builder keeps
 * updating the dialog after create().
 */
public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context) {
		super(context, R.style.Dialog);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private ProgressDialog dialog;
		private ProgressBar progressBar;
		/**
		 * Holds the layout's message view, which here shows the size.
		 */
		private TextView sizeText;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Dialog get() {
			return dialog;
		}

		public ProgressDialog create() {
			dialog = new ProgressDialog(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			// Kept so the setters below reach the views of the dialog that create() made last.
			progressBar = (ProgressBar) layout.findViewById(R.id.dialog_progress);
			sizeText = (TextView) layout.findViewById(R.id.dialog_message);
			CustomDialog.bindButton((Button) layout.findViewById(R.id.dialog_positive), positiveText, positiveListener, dialog,
					DialogInterface.BUTTON_POSITIVE);
			CustomDialog.bindButton((Button) layout.findViewById(R.id.dialog_negative), negativeText, negativeListener, dialog,
					DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * The progress value uses the same units as max; with max 1000, a progress of 250 fills a
		 * quarter of the bar.
		 */
		public void setMax(int max) {
			progressBar.setMax(max);
		}

		public void setTotalSize(double totalSizeMB) {
			// The double is joined as it is, so 2.5 shows "2.5M" and 3.0 shows "3.0M"; round
			// before calling for fewer digits.
			sizeText.setText(totalSizeMB + "M");
		}

		public void setProgress(int progress) {
			progressBar.setProgress(progress);
		}

	}
}
