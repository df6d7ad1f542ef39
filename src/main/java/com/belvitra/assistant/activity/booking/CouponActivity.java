/*
 * Lets the user enter a coupon code, checks it with the server, and returns the coupon to the
 * calling screen when the check succeeds. initView reads the follow, type, buyOver and payType
 * extras from the launching Intent, and getcoupon sends them with the trimmed code through
 * VisitedClient. The reply comes back through btrh to onSuccess or onFailure. The submit button is
 * enabled only while the field holds text, disabled while a request is running, and enabled again
 * by either callback, which also close the loading dialog.
 */
package com.belvitra.assistant.activity.booking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.CouponMode;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.widget.LoadingDialog;

/**
 * 优惠券填写界面
 *
 */
public class CouponActivity extends FragmentActivity implements
		View.OnClickListener, ITextResponseListener, TextWatcher {
	private String followId = "";
	private EditText et_coupon;
	private BaseTextResponserHandle btrh;
	private ProgressDialog showLoadingDialog;
	private Button bt_submit;
	private String typeId = "";
	private String buyOver;
	private String payType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		// The handler is bound to this activity as its listener, so every useCoupon reply arrives
		// in onSuccess or onFailure below.
		btrh = new BaseTextResponserHandle(this);
		initView();
	}

	private void initView() {
		TextView tv = (TextView) findViewById(R.id.title_textview);
		tv.setText("优惠券");
		ImageButton back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(this);
		et_coupon = (EditText) findViewById(R.id.et_coupon);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
		// Starts disabled; afterTextChanged enables it once the field holds at least one
		// character.
		bt_submit.setEnabled(false);
		et_coupon.addTextChangedListener(this);

		// 获取意向id, 咨询id
		Intent intent = getIntent();
		if (intent != null) {
			// getStringExtra returns null for a missing key, so these fields can end up null
			// instead of their empty defaults and are passed to useCoupon that way.
			followId = intent.getStringExtra("followId");
			typeId = intent.getStringExtra("typeId");
			buyOver = intent.getStringExtra("buyOver");
			payType = intent.getStringExtra("payType");
		}
	}

	private void getcoupon() {
		// Disabled before sending so a second tap cannot start another request; both callbacks
		// turn it back on.
		bt_submit.setEnabled(false);
		showLoadingDialog = LoadingDialog.showLoadingDialog(this, null,
				"优惠券验证", false);
		// When buyOver is exactly "0" the last argument is "1"; for any other value, including
		// null, it is null.
		if ("0".equals(buyOver)) {
			VisitedClient.useCoupon(this, btrh, et_coupon.getText().toString()
					.trim(), followId, typeId, payType, "1");
		} else {
			VisitedClient.useCoupon(this, btrh, et_coupon.getText().toString()
					.trim(), followId, typeId, payType, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.bt_submit:
			getcoupon();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		// Re-enabling and closing the dialog first means every return path below leaves the screen
		// usable again.
		bt_submit.setEnabled(true);
		if (showLoadingDialog != null && showLoadingDialog.isShowing()) {
			showLoadingDialog.dismiss();
		}
		// A reply that is empty or not wrapped in braces is dropped without any message, so the
		// user only sees the dialog close.
		if (TextUtils.isEmpty(responseString)
				|| !responseString.startsWith("{")
				|| !responseString.endsWith("}")) {
			return;
		}
		CouponMode couponMode = JSONObject.parseObject(responseString,
				CouponMode.class);
		CouponMode.CouponBean couponBean;
		if (couponMode != null) {
			if (couponMode.isOk()) {
				// A coupon is returned only when isOk is true and data is present; it goes back as
				// the "couponBean" extra with RESULT_OK, and this screen then closes.
				if ((couponBean = couponMode.getData()) != null) {
					Intent mIntent = new Intent();
					mIntent.putExtra("couponBean", couponBean);
					setResult(RESULT_OK, mIntent);
					finish();
				} else {
					ApplicationUtils
							.showToastShortError(this, couponMode.getDetail());
				}
			} else {
				ApplicationUtils.showToastShortError(this,
						couponMode.getDetail());
			}
		} else {
			// A parse that yields no object shows the error toast with no detail text.
			ApplicationUtils.showToastShortError(this, null);
		}
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		bt_submit.setEnabled(true);
		if (showLoadingDialog != null && showLoadingDialog.isShowing()) {
			showLoadingDialog.dismiss();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Counts raw characters, so a field holding only spaces enables submit even though
		// getcoupon trims it to an empty code.
		if (s.length() > 0){
			bt_submit.setEnabled(true);
		} else {
			bt_submit.setEnabled(false);
		}
	}
}
