/*
 * Takes a customer's name and phone number, checks them, and submits them to the server. The
 * Intent action, kept in type, picks the title, the request sent on submit, and what happens after
 * a good reply. Submit checks in order that the name is not empty and has no spaces, then that the
 * phone is not empty and passes jugdePhone. It stops at the first failure with an error on that
 * field, and only when every check passes does it show the loading dialog and send the request.
 * Replies come to onSuccess or onFailure through btrh. Analytics events are sent on submit, on
 * field focus and on resume and pause.
 */
package com.belvitra.assistant.activity.booking;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.BaseActivity;
import com.belvitra.assistant.activity.HideTestActivity;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.me.FindPswOneActivity;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.utility.Utils;
import com.belvitra.assistant.widget.DialogManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 *         功能： 登记界面
 * 
 */
public class SpecialBookingActivity extends BaseActivity implements
		ITextResponseListener, View.OnFocusChangeListener {
	private EditText nameEditText, phoneEditText;// 客户姓名,手机号输入框
	private Button submitButton;
	// 客户名字和手机号
	private String nameString, phoneString;
	private BaseTextResponserHandle btrh;
	/**
	 * Holds the Intent action and may be null; every comparison puts the literal first, so a null
	 * action simply matches nothing.
	 */
	private String type = "";// 标记是提交自然来访还是正常来访预约

	private static final String TAG = "SpecialBookingActivity";
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_booking);
		btrh = new BaseTextResponserHandle(this);
		findViews();
		initViews();
	}

	private void findViews() {
		// 初始化View
		TextView titleTextView = (TextView) findViewById(R.id.title_textview);
		type = getIntent().getAction();
		// Only "nounbooking" gets the first title; every other action, including "booking",
		// "unbooking" and null, gets the second one.
		if ("nounbooking".equals(type)) {
			titleTextView.setText("录入客户");
		} else {
			titleTextView.setText("录入自然来访");
		}
		titleTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the title opens HideTestActivity with the action "log".
				Intent debugIntent = new Intent (SpecialBookingActivity.this,HideTestActivity.class);
				debugIntent.setAction("log");
				startActivity(debugIntent);
			}
		});
		View backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		submitButton = (Button) findViewById(R.id.specialBooking_submit);
		nameEditText = (EditText) findViewById(R.id.specialBooking_name_et);
		nameEditText.setOnFocusChangeListener(this);
		phoneEditText = (EditText) findViewById(R.id.specialBooking_phone_et);
		phoneEditText.setOnFocusChangeListener(this);
	}

	private void initViews() {
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(SpecialBookingActivity.this,
						"finish_add_book_customer");
				// 判断电话号码是否符合规范
				nameString = nameEditText.getText().toString();
				phoneString = phoneEditText.getText().toString();

				if (Utils.isStringEmpty(nameString)) {
					nameEditText.setError("名字不能为空");
				} else if (FindPswOneActivity.hasKongge(nameString)) {
					MyLog.d("有空格");
					nameEditText.setFocusable(true);
					nameEditText.setFocusableInTouchMode(true);
					nameEditText.requestFocus();
					nameEditText.setError("名字有空格");
				} else if (Utils.isStringEmpty(phoneString)) {
					phoneEditText.setFocusable(true);
					phoneEditText.setFocusableInTouchMode(true);
					phoneEditText.requestFocus();
					phoneEditText.setError("手机号不能为空");
				} else if (!jugdePhone(phoneString)) {
					phoneEditText.setFocusable(true);
					phoneEditText.setFocusableInTouchMode(true);
					phoneEditText.requestFocus();
					phoneEditText.setError("请输入正确的手机号");
					MyLog.d(TAG, "手机号不正确");
				} else {
					// The dialog is kept in a field so both callbacks can dismiss it.
					loadingDialog = DialogManager.showLoadingDialog(
							SpecialBookingActivity.this, "正在提交");
					// "nounbooking" sends the stored house and offer ids with getPresellSqb; any
					// other action goes through recordClient with the stored project id.
					if ("nounbooking".equals(type)) {
						VisitedClient.getPresellSqb(getApplicationContext(),
								btrh, nameString, phoneString,
								AppPref.getNoCooperativeHouseId(SpecialBookingActivity.this),
								AppPref.getNgUpOfferId(SpecialBookingActivity.this));
					} else {// 正常预约
						VisitedClient.recordClient(getApplicationContext(),
								btrh, nameString, phoneString,
								AppPref.getProjectId(MyApplication
										.getInstance()));
					}
				}
			}
		});
	}

	// 手机号判读
	public static boolean jugdePhone(String str) {
		// Accepts exactly 11 digits starting with 13, 14, 15, 17 or 18: "13812345678" passes,
		// while "16812345678" (prefix 16) and "1381234567" (10 digits) fail. An empty string also
		// fails, because the length check comes before the prefix check.
		boolean msg = false;
		if (TextUtils.isDigitsOnly(str)) {
			if (str.length() == 11) {
				String temp = str.substring(0, 2);
				if (temp.equals("13") || temp.equals("14") || temp.equals("15")
						|| temp.equals("17") || temp.equals("18")) {
					msg = true;
				}
			}

		}
		return msg;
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

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// 获取登记服务器请求返回的mode
		BaseReqMode reqBaseMode;
		// A JSON parse error is handled like a null result: the generic failure toast is shown and
		// the screen stays open.
		try {
			reqBaseMode = JSONObject.parseObject(responseString,
					BaseReqMode.class);
		} catch (JSONException e) {
			reqBaseMode = null;
		}
		if (reqBaseMode == null) {
			ApplicationUtils.showToastShort(this, "提交失败，请稍后再试");
			return;
		}
		// When the server rejects the submission, its detail text is shown and the screen stays
		// open so the user can correct the fields.
		if (!reqBaseMode.isOk()) {
			ApplicationUtils.showToastShort(this, reqBaseMode.getDetail());
			return;
		}

		// "unbooking" and "nounbooking" only report RESULT_OK to the caller; any action not listed
		// here sets no result. Every accepted reply still reaches finish below.
		if ("unbooking".equals(type)) {
			setResult(RESULT_OK);

		} else if ("booking".equals(type)) {
			// 正常预约
			String followId = reqBaseMode.data;
			MyLog.d(TAG, "客户id" + followId);
			ApplicationUtils.showToastShort(this, "提交成功");
			Intent intent = new Intent();
			intent.setClass(this, BookingFormActivity.class);
			intent.putExtra("name", nameString);
			intent.putExtra("phone", phoneString);
			// 跟进 id
			intent.putExtra("id", followId);
			// 意向 id
			intent.putExtra("followId", followId);
			intent.putExtra("buyOver", "0");
			
			intent.putExtra("anim", false);/*标示现在的界面显示是不是有动画  true为有  false为没有*/
			
			startActivity(intent);
		}else if("nounbooking".equals(type)){
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		// Failure logs the status and body, closes the dialog, and keeps the screen open with the
		// entered values so the user can submit again.
		MyLog.d2c(statusCode + "/" + responseString);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		ApplicationUtils.showToastShort(this, "提交失败，请稍后再试");
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each focus gain sends one analytics event for that field; losing focus sends none.
		if (hasFocus) {
			if (v == nameEditText) {
				MobclickAgent.onEvent(this, "input_book_customer_name");
			} else if (v == phoneEditText) {
				MobclickAgent.onEvent(this, "input_book_customer_phone");
			}
		}

	}

}
