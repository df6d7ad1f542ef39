/*
 * Screen for submitting a refund for a client. The launching intent supplies the follow id, name,
 * phone and a serializable refund data object, which fill the form with the refundable amount and
 * the first online payment serial number. Submitting sends the amount, the typed reason and the
 * name, and shows a loading dialog until a response arrives. A successful reply sets RESULT_OK,
 * opens RefundingTabActivity and closes this screen; a refused reply shows the server's detail or
 * a generic message.
 */
package com.belvitra.assistant.activity.refunding;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.BaseActivity;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.reqdatamode.ReqClientRefundMode;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.Utils;
import com.belvitra.assistant.widget.LoadingDialog;

import java.util.ArrayList;

public class CRefundActivity extends BaseActivity implements View.OnClickListener,
		ITextResponseListener {

	/**
	 * Routes HTTP results back to this activity's onSuccess and onFailure.
	 */
	private BaseTextResponserHandle btrh;
	private TextView tv_hao, tv_phone;// 流水号 和客户电话
	private EditText et_reason;
	private TextView refundForm_editText_refundAmount;// 可退款金额
	/**
	 * amount comes from the refund data in the intent and is sent unchanged; the user cannot edit
	 * it here.
	 */
	private String followId, amount;
	private String name, phone;
	private EditText et_clientname;
	/**
	 * URL returned when the request is sent; onSuccess matches apiUrl against it before acting on
	 * a response.
	 */
	private String refundActionUrl;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c_refund);
		((TextView) findViewById(R.id.title_textview)).setText("申请退款");
		initView();
	}

	private void initView() {
		followId = getIntent().getStringExtra("followId");
		name = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("phone");
		et_clientname = (EditText) findViewById(R.id.et_clientname);
		et_clientname.setText(name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setText(phone);
		refundForm_editText_refundAmount = (TextView) findViewById(R.id.refundForm_editText_refundAmount);
		tv_hao = (TextView) findViewById(R.id.tv_hao);
		et_reason = (EditText) findViewById(R.id.et_reason);
		Button refundForm_button_submit = (Button) findViewById(R.id.refundForm_button_submit);
		refundForm_button_submit.setOnClickListener(this);
		btrh = new BaseTextResponserHandle(this);

		View backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The intent must carry "refundData", because initRefundInfo reads from it without a null
		// check.
		ReqClientRefundMode.ClientRefundData refundData = (ReqClientRefundMode.ClientRefundData) getIntent()
				.getSerializableExtra("refundData");
		initRefundInfo(refundData);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.refundForm_button_submit) {
			submit();
		}
	}

	private void submit() {
		// Kept in a field so that either callback can dismiss it.
		dialog = LoadingDialog.showLoadingDialog(this, null, "正在提交", false);
		// Only the follow id, the refundable amount, the typed reason and the intent's name are
		// passed; the other arguments are null.
		refundActionUrl = VisitedClient.refundAction(this, btrh, followId,
				amount, null, null, null, null, et_reason.getText().toString(),
				null, null, null, name);
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// A body that is empty or not wrapped in braces only shows an error.
		if (TextUtils.isEmpty(responseString)
				|| !(responseString.startsWith("{") && responseString
						.endsWith("}"))) {
			ApplicationUtils.showToastShortError(this, null);
			return;
		}
		// A response for any other URL has already dismissed the dialog and is otherwise ignored.
		if (apiUrl.equals(refundActionUrl)) {
			enableBackButton();
			BaseReqMode rbm = JSONObject.parseObject(responseString,
					BaseReqMode.class);
			if (rbm != null) {
				if (rbm.isOk()) {
					ApplicationUtils.showToastShort(
							MyApplication.getInstance(), "退款成功");
					// The result is set before finishing so the calling screen receives RESULT_OK.
					setResult(RESULT_OK);
					Intent intent = new Intent();
					intent.setClass(this, RefundingTabActivity.class);
					startActivity(intent);
					finish();
				} else {
					// An empty detail falls back to a fixed message asking the user to check the
					// entered data.
					if (TextUtils.isEmpty(rbm.getDetail())) {
						ApplicationUtils.showToastShort(
								MyApplication.getInstance(), "退款出错，请检查您填写的信息");
					} else {
						ApplicationUtils.showToastShort(
								MyApplication.getInstance(), rbm.getDetail()
										+ "");
					}

				}
			} else {
				ApplicationUtils.showToastShortError(this, null);
			}
		}
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		// Every failure shows the same network error, whichever request it belongs to.
		ApplicationUtils.showToastNetWorkErrorShort();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/** 初始化退款信息 */
	private void initRefundInfo(ReqClientRefundMode.ClientRefundData resp) {
		this.amount = resp.getAmount();
		refundForm_editText_refundAmount.setText(Utils.remindShu(this.amount));
		ArrayList<ReqClientRefundMode.PosBean> payOfSelfList = resp.getPayOfSelf();
		// Only the first payment's serial number is shown; a null or empty list leaves the field
		// as the layout sets it.
		if (payOfSelfList != null && payOfSelfList.size() > 0) {
			tv_hao.setText("在线支付流水号:" + payOfSelfList.get(0).getPosNo());
		}
	}
}
