/*
 * Shows the last stored crash log and lets a tester set a debug server address and a debug flag.
 * Saving writes both to preferences and also switches HttpUtil.REMOTE_HOST at once: requests made
 * after saving go to the custom address when the box is ticked, or to DEFAULT_HOST when it is not.
 * Any click, whether save or back, closes the page.
 */
package com.belvitra.assistant.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.HttpUtil;
import com.example.haowu_assistant.R;

/**
 * Hidden test page (action "log"): the last crash log, and the server to use while debugging.
 */
public class HideTestActivity extends Activity implements View.OnClickListener {
	private EditText serverEdit;
	private CheckBox debugCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hide_test);
		((TextView) findViewById(R.id.title_textview)).setText("测试");
		findViewById(R.id.back_button).setOnClickListener(this);
		((TextView) findViewById(R.id.hide_log)).setText(AppPref.getLocalLog(this));
		serverEdit = (EditText) findViewById(R.id.hide_server);
		serverEdit.setText(AppPref.getCustomeIP(this));
		debugCheck = (CheckBox) findViewById(R.id.hide_debug);
		debugCheck.setChecked(AppPref.getDeBugState(this));
		findViewById(R.id.hide_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.hide_save) {
			AppPref.saveCustomeIP(this, serverEdit.getText().toString().trim());
			AppPref.saveDeBugState(this, debugCheck.isChecked());
			// The host is switched here as well as stored because MyApplication reads the debug
			// flag only in its onCreate. Reading the address back from AppPref gives the trimmed
			// value that was just saved.
			HttpUtil.REMOTE_HOST = debugCheck.isChecked() ? AppPref.getCustomeIP(this) : HttpUtil.DEFAULT_HOST;
			ApplicationUtils.showToastShort(this, "已保存");
		}
		// Reached by the back button too, so pressing back leaves the page without saving
		// anything.
		finish();
	}
}
