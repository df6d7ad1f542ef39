/*
 * Logs an assistant in. The form is checked locally, and UserClient.login sends the request and
 * returns its URL. The answer arrives through onSuccess or onFailure of the
 * BaseTextResponserHandle, and both ignore any URL other than the one kept in loginUrl. A good
 * answer is stored into AppPref as the session, and the stored mode flag then picks the next
 * screen before this one finishes. A loading dialog covers the time from sending to a matching
 * answer.
 */
package com.belvitra.assistant.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.me.FindPswOneActivity;
import com.belvitra.assistant.activity.unBooking.CollaborationUnBookingActivity;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.UserClient;
import com.belvitra.assistant.reqdatamode.RepLoginMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.GlobalData;
import com.belvitra.assistant.widget.DialogManager;
import com.umeng.analytics.MobclickAgent;

//登录
public class LoginActivity extends Activity implements ITextResponseListener, View.OnClickListener {
	private BaseTextResponserHandle btrh;
	private EditText accountEdit;
	private EditText passwordEdit;
	/**
	 * URL of the pending login request, compared with each callback's apiUrl; null until the first
	 * send.
	 */
	private String loginUrl;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		btrh = new BaseTextResponserHandle(this);
		accountEdit = (EditText) findViewById(R.id.login_account);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		// 找回密码后带回的手机号
		String account = getIntent().getStringExtra("tologinumber");
		// A number handed back by password recovery takes precedence over the last saved account.
		accountEdit.setText(account != null ? account : AppPref.getAccount(this));
		findViewById(R.id.login_button).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			login();
			break;
		case R.id.login_forget:
			startActivity(new Intent(this, FindPswOneActivity.class));
			break;
		default:
			break;
		}
	}

	private void login() {
		String account = accountEdit.getText().toString().trim();
		// Unlike the account, the password is not trimmed, so leading and trailing spaces are kept
		// as part of it.
		String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(account)) {
			accountEdit.setError("请输入账号");
			accountEdit.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			passwordEdit.setError("请输入密码");
			passwordEdit.requestFocus();
			return;
		}
		loadingDialog = DialogManager.showLoadingDialog(this, "正在登录...");
		// The returned URL is what onSuccess and onFailure compare against to recognise this
		// request's answer.
		loginUrl = UserClient.login(this, btrh, account, password);
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		if (!apiUrl.equals(loginUrl)) {
			return;
		}
		loadingDialog.dismiss();
		// Anything that does not look like a JSON object, including an empty body, is reported as
		// a failed fetch before any parsing is tried.
		if (TextUtils.isEmpty(responseString) || !responseString.startsWith("{") || !responseString.endsWith("}")) {
			ApplicationUtils.showToastShortError(this, "获取数据失败");
			return;
		}
		RepLoginMode mode = JSONObject.parseObject(responseString, RepLoginMode.class);
		RepLoginMode.UserInfo info = mode.getData();
		// The server's detail text is shown both when the call is not ok and when it is ok but
		// carries no user data.
		if (!mode.isOk() || info == null) {
			ApplicationUtils.showToastShortError(this, mode.getDetail());
			return;
		}
		// The session key is read from the raw data JSON string, not from the parsed UserInfo.
		saveSession(info, JSONObject.parseObject(mode.data).getString("key"));
		// 项目模式进首页, 楼盘模式进数钱宝客户列表
		if (AppPref.getIsnon_cooperative(this)) {
			startActivity(new Intent(this, MainActivity.class));
		} else {
			startActivity(new Intent(this, CollaborationUnBookingActivity.class));
		}
		// Finishing here removes the login screen, so back from the next screen does not return to
		// it.
		finish();
	}

	/**
	 * Writes the session into AppPref, key first. The password is taken from the field as typed,
	 * with no trimming.
	 */
	private void saveSession(RepLoginMode.UserInfo info, String key) {
		AppPref.saveKey(this, key);
		AppPref.saveAssistantId(this, info.getAssistantId());
		AppPref.saveUsername(this, info.getUsername());
		AppPref.saveAccount(this, info.getAccount());
		AppPref.savePassword(this, passwordEdit.getText().toString());
		AppPref.saveProjectId(this, info.getProjectId());
		AppPref.saveHouseName(this, info.getHouseName());
		AppPref.saveNoCooperativeHouseId(this, info.getHouseId());
		AppPref.saveNgUpOfferId(this, info.getNgUpOfferId());
		AppPref.saveIsDisabled(this, info.getIsDisabled());
		AppPref.saveProjecttype(this, info.getSaleType());
		// True only for the exact lowercase string "yes"; null or any other value stores false.
		AppPref.saveFinancialproject(this, "yes".equals(info.getWhetherCollaboration()));
		// 有楼盘编号的账号按楼盘工作(非项目模式)
		AppPref.saveIsnon_cooperative(this, TextUtils.isEmpty(info.getHouseId()));
		// Keeps GlobalData.account in step with the stored account, as MyApplication does at start
		// and undoes on logout.
		GlobalData.account = info.getAccount();
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		// Only the login request closes the dialog and shows the network error; failures of any
		// other URL are ignored.
		if (apiUrl.equals(loginUrl)) {
			loadingDialog.dismiss();
			ApplicationUtils.showToastNetWorkErrorShort();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
