package com.belvitra.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the follow-up records screen.
 */
public class EndlessListview extends ListView {
	public EndlessListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
