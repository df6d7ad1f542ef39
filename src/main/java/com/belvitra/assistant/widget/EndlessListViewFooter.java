/*
 * Builds the footer row of an endless list in code: a small progress bar and the loading text,
 * centred.
 */
package com.belvitra.assistant.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "loading more" row at the end of an endless list.
 */
public class EndlessListViewFooter extends LinearLayout {

	public EndlessListViewFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView text = new TextView(context);
		text.setText("正在加载...");
		// Sets a 16 px gap to the left of the text, in raw pixels, so the gap does not scale with
		// screen density.
		text.setPadding(16, 0, 0, 0);
		addView(text);
	}

	public void setVisiableHeight(int height) {
		// Uses AbsListView params because the row is placed in a list; a height of 0 collapses it.
		setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}
}
