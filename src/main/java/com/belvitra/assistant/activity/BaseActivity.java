package com.belvitra.assistant.activity;

import android.app.Activity;

/**
 * Base of the app's screens. While the back button is disabled (an upload or a submit is under
 * way) the hardware back key is ignored.
 */
public class BaseActivity extends Activity {
	private boolean backEnabled = true;

	protected void disableBackButton() {
		backEnabled = false;
	}

	protected void enableBackButton() {
		backEnabled = true;
	}

	@Override
	public void onBackPressed() {
		if (backEnabled) {
			super.onBackPressed();
		}
	}
}
