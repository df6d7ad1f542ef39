/*
 * Shows the activity_black_finance layout and adds no behaviour of its own.
 */
package com.belvitra.assistant.activity.unBooking;

import android.app.Activity;
import android.os.Bundle;

import com.example.haowu_assistant.R;

public class BlackFinanceActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_black_finance);
	}
}
