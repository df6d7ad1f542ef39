/*
 * Builds a dialog from the dialog_custom layout. The Builder collects a title, a message and each
 * button's text and listener, then create() inflates the layout, fills it and wires the buttons
 * through bindButton. A button whose text was never set is hidden. A click only calls the listener
 * with the dialog and the button's code, so the dialog stays open unless the listener closes it.
 * ProgressDialog wires its buttons through the same bindButton.
 */
package com.belvitra.assistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.haowu_assistant.R;

/**
 * A dialog with a title, a message and up to two buttons. The buttons do not close it; their
 * listeners do.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.Dialog);
	}

	/**
	 * Only a null text hides the button; an empty string still shows a blank button.
	 */
	static void bindButton(Button button, String text, final DialogInterface.OnClickListener listener,
			final Dialog dialog, final int which) {
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A button that has text but no listener does nothing when clicked.
				if (listener != null) {
					listener.onClick(dialog, which);
				}
			}
		});
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * Set by create(), so get() returns null before create() and the latest dialog after it.
		 */
		private CustomDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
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

		/**
		 * Each call makes a new dialog from the values set so far; setter calls made afterwards do
		 * not reach a dialog already built.
		 */
		public Dialog create() {
			dialog = new CustomDialog(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
			bindButton((Button) layout.findViewById(R.id.dialog_positive), positiveText, positiveListener, dialog,
					DialogInterface.BUTTON_POSITIVE);
			bindButton((Button) layout.findViewById(R.id.dialog_negative), negativeText, negativeListener, dialog,
					DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

	}
}
