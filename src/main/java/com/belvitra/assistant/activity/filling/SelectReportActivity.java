/*
 * Shows a screen where one report, named by the reportId intent extra, is marked as passed or
 * failed. Each button logs an analytics event, shows a progress notice and sends
 * VisitedClient.filingAction with 1 or 0, keeping the string it returns. onSuccess acts only on
 * the reply whose apiUrl matches that string. On an ok reply it stores the id in
 * MyApplication.reportId, opens FillingTabActivity and closes itself; otherwise it shows the
 * server detail or a not-completed toast. Every close, from the back button or after success, goes
 * through the overridden finish and its slide-right animation.
 */
package com.belvitra.assistant.activity.filling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.umeng.analytics.MobclickAgent;

public class SelectReportActivity extends Activity implements View.OnClickListener, ITextResponseListener {
	private String filingActionStr;
	private BaseTextResponserHandle btrh;
	private View notification_layout;
	private TextView notification_textView;
	private Intent intent;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_report);
		intent=getIntent();
		// Null when the extra is missing; the value goes as is to filingAction.
		id=intent.getStringExtra("reportId");
		btrh = new BaseTextResponserHandle(this);
		TextView pass = (TextView) findViewById(R.id.pass);
		pass.setOnClickListener(this);
		TextView fail = (TextView) findViewById(R.id.fail);
		fail.setOnClickListener(this);
		TextView title_textview=(TextView) findViewById(R.id.title_textview);
		title_textview.setText("报备客户");
		View backBtn=findViewById(R.id.back_button);
		backBtn.setOnClickListener(this);
		
		// Made visible while a request is pending and hidden again in onSuccess and onFailure.
		notification_layout = findViewById(R.id.selectpeport_notification_layout);
		notification_textView = (TextView) findViewById(R.id.selectpeport_notification_textView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pass:
			MobclickAgent.onEvent(SelectReportActivity.this
					, "click_detail_success_report");
			notification_layout.setVisibility(View.VISIBLE);
			String followIds = id;
			// 1 is sent for the pass button and 0 for the fail button. The returned string is the
			// key that onSuccess compares apiUrl against.
			filingActionStr = VisitedClient.filingAction(this, btrh, 1,
					followIds);
			
			break;
		case R.id.fail:
			MobclickAgent.onEvent(SelectReportActivity.this
					, "click_detail_fail_report");
			notification_layout.setVisibility(View.VISIBLE);
			String followIds1 =id;
			filingActionStr = VisitedClient.filingAction(this, btrh, 0,
					followIds1);
			
			break;
		case R.id.back_button:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		// Replies to any other request are ignored, and the progress notice stays visible for
		// them.
		if (apiUrl.equals(this.filingActionStr)) {
			notification_layout.setVisibility(View.GONE);
			BaseReqMode brm = JSONObject.parseObject(responseString, BaseReqMode.class);
			if (brm != null) {
				if (brm.isOk()) {
					ApplicationUtils.showToastShortError(this, "报备完成");
					Intent intent=new Intent();
					// Set before FillingTabActivity starts, so the id is already in place when
					// that screen is created.
					MyApplication.reportId=id;
					intent.setClass(this, FillingTabActivity.class);
					startActivity(intent);
					// Closing removes this screen from the back stack, so Back from the tab screen
					// does not return here.
					finish();
				} else {
					ApplicationUtils.showToastShortError(SelectReportActivity.this,
							brm.getDetail());
				}
			} else {
				ApplicationUtils.showToastShortError(this, "报备未完成");
			}
		}
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		// Unlike onSuccess, this does not check apiUrl, so any failed request hides the notice.
		notification_layout.setVisibility(View.GONE);
		ApplicationUtils.showToastNetWorkErrorShort();
		
	}




	
	@Override
	public void finish() {
		super.finish();
		// Applied on every finish, so callers never set the closing animation themselves.
		overridePendingTransition(R.anim.activity_close_enter_to_right,
				R.anim.activity_close_to_right);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics session covers only the time this screen is in
		// front.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}
	public interface IFillingTab {
		void refresh();

	}

}
