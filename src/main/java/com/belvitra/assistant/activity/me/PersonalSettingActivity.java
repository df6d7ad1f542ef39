/*
 * Settings screen for the signed-in account: it shows the stored user name and associated house
 * name from AppPref. Taps are routed to a project or house picker, the password change screen,
 * feedback, an update check and logout. AppPref.getIsnon_cooperative chooses both the label text
 * and which picker opens. The picker is started for a result, and onActivityResult reloads the
 * house name when the picker reports RESULT_OK. Analytics session timing is reported in onResume
 * and onPause.
 */
package com.belvitra.assistant.activity.me;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.BaseActivity;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.UserClient;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class PersonalSettingActivity extends BaseActivity implements View.OnClickListener,
		ITextResponseListener {

	/**
	 * Request code shared by both pickers; onActivityResult does not compare it, so RESULT_OK from
	 * either picker refreshes the name.
	 */
	public static final int sCHANGE_PROJECT = 133;

	private BaseTextResponserHandle btrh;

	private Dialog dialog;

	// the cur account
	private TextView curAccountTextView;
	private TextView relatedHousesTextView;
	private TextView housestitle1;

	private Button logoutButton;
	private TextView updatepsw_txt;
	private TextView feedback_txt;

	private View relate;
	private View relayout1;
	private TextView versionupdate_text;
	private int updateStatus = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_setting);
		((TextView) findViewById(R.id.title_textview)).setText("设置");
		View backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(PersonalSettingActivity.this);

		logoutButton = (Button) findViewById(R.id.personalSetting_button_logout);
		logoutButton.setOnClickListener(PersonalSettingActivity.this);

		curAccountTextView = (TextView) findViewById(R.id.usertext2);
		relatedHousesTextView = (TextView) findViewById(R.id.housestitle2);
		housestitle1 = (TextView) findViewById(R.id.housestitle1);
		// The same flag decides the picker opened in onClick, so the label always matches the
		// screen the row leads to.
		if (AppPref.getIsnon_cooperative(this)) {
			housestitle1.setText("关联项目");
		} else {
			housestitle1.setText("关联楼盘");
		}
		curAccountTextView.setText(AppPref.getUsername(PersonalSettingActivity.this));
		String house = AppPref
				.getHouseName(PersonalSettingActivity.this);
		// Names longer than 10 characters are cut to their first 10 plus "...", so a 14-character
		// name shows as 10 characters and three dots; onActivityResult applies the same rule.
		if (house.length() > 10) {
			house = house.substring(0, 10) + "...";
		}
		relatedHousesTextView.setText(house);

		updatepsw_txt = (TextView) findViewById(R.id.updatepsw_txt);
		updatepsw_txt.setOnClickListener(PersonalSettingActivity.this);

		feedback_txt = (TextView) findViewById(R.id.feedback_txt);
		feedback_txt.setOnClickListener(PersonalSettingActivity.this);

		versionupdate_text = (TextView) findViewById(R.id.versionupdate_text);
		relayout1 = findViewById(R.id.relayout1);
		relayout1.setOnClickListener(PersonalSettingActivity.this);

		relate = findViewById(R.id.relate);
		relate.setOnClickListener(PersonalSettingActivity.this);
		// The handler routes the logout request's reply to onSuccess and onFailure, which are both
		// empty, so nothing on this screen depends on that reply.
		btrh = new BaseTextResponserHandle(this);
		// Shows the update state already held in MyApplication.hasUpdateFlag, without any network
		// request.
		updateVersion();
	}

	public void updateVersion() {
		if (MyApplication.hasUpdateFlag) {
			versionupdate_text.setText("有新版本");
		} else {
			versionupdate_text.setText("已是最新版本");
		}
	}

	/**
	 * 检查新版
	 */
	public void updateVersion2() {
		// Nothing happens when ApplicationUtils.isNetworkAvailable returns false.
		if (ApplicationUtils
				.isNetworkAvailable(PersonalSettingActivity.this, true)) {

			// Resets the update agent to its defaults and asks for an immediate check with
			// forceUpdate; the listener registered below handles the status codes it returns.
			UmengUpdateAgent.setDefault();
			UmengUpdateAgent.setUpdateCheckConfig(false);
			// 强制更新
			UmengUpdateAgent.forceUpdate(this);
			UmengUpdateAgent
					.setUpdateListener(new UmengUpdateListener() {
						@Override
						public void onUpdateReturned(
								int updateStatus,
								UpdateResponse updateInfo) {
							// Status 0 opens Umeng's update dialog with the returned info, and
							// status 3 shows a timeout toast; every other status is ignored
							// without feedback.
							switch (updateStatus) {
							case 0: // has update
								UmengUpdateAgent.showUpdateDialog(
										PersonalSettingActivity.this,
										updateInfo);
								break;
							case 3: // time out
								ApplicationUtils.showToastShort(
										PersonalSettingActivity.this,
										"检测新版超时!");
								break;
							default:
								break;
							}
						}
					});

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both branches start a picker for a result with sCHANGE_PROJECT; the cooperation flag
		// chooses Activity_change_project or Activity_house_list.
		case R.id.relate:
			if (AppPref
					.getIsnon_cooperative(PersonalSettingActivity.this)) {
				Intent intent1 = new Intent();
				intent1.setClass(PersonalSettingActivity.this,
						Activity_change_project.class);
				startActivityForResult(intent1, sCHANGE_PROJECT);
			} else {
				Intent intent1 = new Intent();
				intent1.setClass(PersonalSettingActivity.this,
						Activity_house_list.class);
				startActivityForResult(intent1, sCHANGE_PROJECT);
			}
			break;

		case R.id.updatepsw_txt:
			Intent intent = new Intent();
			intent.setClass(PersonalSettingActivity.this, UpdatePswAcitivty.class);
			startActivity(intent);
			break;
		case R.id.feedback_txt:
			// A new FeedbackAgent is built on each tap to open Umeng's feedback screen.
			FeedbackAgent agent = new FeedbackAgent(PersonalSettingActivity.this);
			agent.startFeedbackActivity();
			break;
		case R.id.relayout1:
			// 检查更新
			updateVersion2();
			break;
		case R.id.personalSetting_button_logout:
			// The logout request is sent, and the application's local logout runs right after it
			// without waiting for the server reply.
			UserClient.logout(this, btrh);
			((MyApplication) getApplication()).logout();
			break;
		case R.id.back_button:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a refresh; a cancelled picker leaves the shown name unchanged.
		if (resultCode == RESULT_OK) {
			// 关联项目返回

			String house = AppPref
					.getHouseName(PersonalSettingActivity.this);
			if (house.length() > 10) {
				house = house.substring(0, 10) + "...";
			}
			relatedHousesTextView.setText(house);
		}
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics SDK can time each visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {

	}

}
