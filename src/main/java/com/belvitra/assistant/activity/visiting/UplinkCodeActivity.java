/*
 * Shows the client an uplink verification code to send by SMS, and the number to send it to.
 * onCreate reads the followid, clientphone and anim extras, then getCode starts two requests
 * together; onSuccess tells their responses apart by the URLs getCode stored and fills the code
 * view or the phone hint. If either extra is empty, no request is sent and only a toast appears.
 */
package com.belvitra.assistant.activity.visiting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.reqdatamode.ReqIdentifyCodePhoneMode;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.umeng.analytics.MobclickAgent;

/**
 * 上行验证码
 * 
 *
 */
public class UplinkCodeActivity extends Activity implements ITextResponseListener,View.OnClickListener {
	private static final String TAG = "UplinkCodeActivity";
	/**
	 * From the "anim" extra; finish uses it to apply the slide-right close transition.
	 */
	private boolean isAnimFinish;
	/**
	 * URL of the code request, compared with equals in onSuccess.
	 */
	private String reqUrl;
	/**
	 * URL of the phone-number request, compared with equals in onSuccess.
	 */
	private String reqCodePhoneUrl;
	private TextView uplinkCodeTextView;
	private TextView phonestrView;
	private BaseTextResponserHandle btrh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uplink_code);
		Intent intent = getIntent();
		String followId = intent.getStringExtra("followid");
		String clientphone = intent.getStringExtra("clientphone");
		isAnimFinish = intent.getBooleanExtra("anim", false);
		MyLog.d("电话:" + clientphone);
		btrh = new BaseTextResponserHandle(this);
		TextView titleTextView = (TextView) findViewById(R.id.title_textview);
		titleTextView.setText("上行验证码");
		View backBtn = findViewById(R.id.back_button);
		phonestrView=(TextView)findViewById(R.id.phonestr_view);
		backBtn.setOnClickListener(this);
		uplinkCodeTextView = (TextView) this.findViewById(R.id.uplinkCode);
		// Both requests start as soon as the screen is created; nothing retries them later.
		getCode(followId,clientphone);

	}
	@Override
	public void finish() {
		super.finish();
		if (isAnimFinish) {
			overridePendingTransition(R.anim.activity_close_enter_to_right, R.anim.activity_close_to_right);
		}
	}


	public void getCode(String followId,String clientPhone) {
		// Both ids must be non-empty, or neither request is sent.
		if(!TextUtils.isEmpty(followId)&&!TextUtils.isEmpty(clientPhone)){
			reqUrl = VisitedClient.getClientIdentifyCode(this, btrh, followId, clientPhone);
			reqCodePhoneUrl=VisitedClient.getIdentifyCodePhone(this,btrh,clientPhone);
			MyLog.d(TAG, "请求code电话："+reqCodePhoneUrl);
		}else {
			ApplicationUtils.showToastShort(this, "数据异常");
		}

	}

	@Override
	public void onSuccess(String api, int arg1, String response) {
		MyLog.d(TAG, "onSuccess:" + response);
			// Only a non-empty, brace-wrapped body is parsed; anything else shows a generic data
			// error toast.
			if(!TextUtils.isEmpty(response) && response.startsWith("{") && response.endsWith("}")) {
				if (api.equals(reqUrl)) {
					BaseReqMode baseReqMode = JSONObject.parseObject(response, BaseReqMode.class);
					// An empty data string means no code was issued, so the server's detail text
					// is toasted instead.
					if (!TextUtils.isEmpty(baseReqMode.data)) {
						uplinkCodeTextView.setText(baseReqMode.data);
					} else {
						MyLog.d("test","获取上行验证码网络不给力");
						ApplicationUtils.showToastShort(this, baseReqMode.detail);
					}
				}
				// A separate if rather than else-if, so each response is checked against both
				// stored URLs.
				if(api.equals(reqCodePhoneUrl)){
					ReqIdentifyCodePhoneMode baseReqMode = JSONObject.parseObject(response, ReqIdentifyCodePhoneMode.class);
					if(baseReqMode != null){
						ReqIdentifyCodePhoneMode.IdentifyInfo identifyInfo = baseReqMode.getData();
						// Without number info the server's detail text is shown as an error toast,
						// and the hint keeps its layout text.
						if(identifyInfo != null) {
							String phoneNum=identifyInfo.getNumber();
							    phonestrView.setText("客户发送此验证码至"+phoneNum+"，即可确认到访。");
						}else {
							MyLog.d("test","获取电话号码网络不给力");
							ApplicationUtils.showToastShortError(this, baseReqMode.getDetail());}
					}
				}
			}else {
				ApplicationUtils.showToastShort(this, "数据异常");
			}

	}

	@Override
	public void onFailure(String api, int arg1, String response) {
		// Failures only toast and log; the views keep whatever text they already had.
		ApplicationUtils.showToastNetWorkErrorShort();
		MyLog.d(TAG, "onFailure:" + response);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here.
		switch(v.getId()){
		case R.id.back_button:
			finish();
			break;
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
