/*
 * Shows a list of bank card types fetched from the server and returns the chosen name to the
 * caller. Creation wires the views and calls getList, which opens a loading dialog and sends the
 * request through VisitedClient with btrh as its handler. Results are handled in onSuccess and
 * onFailure: they close the dialog, then either fill the list through BankCardAdapter or show the
 * failure layout, and tapping that layout retries getList. Tapping a row records an analytics
 * event for certain names, then finishes with result code 20 and the name under "bankcard_name".
 */
package com.belvitra.assistant.activity.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.adapter.BankCardAdapter;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BankCardMode;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.widget.DialogManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Activity_MyBankCard_Type extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener,ITextResponseListener{
	private BaseTextResponserHandle btrh;
	private String getBankListUrl=null;
	private ListView listview;
	/**
	 * Rows behind the adapter; onItemClick indexes this list by the tapped position, so it must be
	 * the same list handed to BankCardAdapter.
	 */
	private ArrayList<BankCardMode.BankObj> arrayList;
	private BankCardAdapter adapter;
	private View failLayout;
	/**
	 * Loading dialog from the latest getList call; both response callbacks dismiss it when it is
	 * non-null.
	 */
	Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_bank);
		initView();
	}
	private void initView(){
		btrh = new BaseTextResponserHandle(this);
		failLayout=findViewById(R.id.failLayout);
		failLayout.setOnClickListener(this);
		
		((TextView)findViewById(R.id.title_textview)).setText("银行卡类型");
		View backBtn=findViewById(R.id.back_button);
		backBtn.setOnClickListener(this);
		listview=(ListView) findViewById(R.id.bankcard_type_listview);
		backBtn.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		getList();
	}
	
	
	
	public void getList (){
		// Each call, including a retry from failLayout, opens a new loading dialog and replaces
		// the reference held in dialog.
		dialog = DialogManager.showLoadingDialog(this, "正在加载中...");
		getBankListUrl = VisitedClient.getBankList(this,btrh);
	}

	/**
	 * showFail and closeFial keep exactly one of failLayout and listview visible.
	 */
	public void showFail(){
		failLayout.setVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
	}
	public void closeFial(){
		failLayout.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String bankcard_name = arrayList.get(position).getBankName();
		// Each listed bank name maps to its own analytics event id; any other name sends no event
		// but is still returned to the caller.
		if ("中国农业银行".equals(bankcard_name)) {
			MobclickAgent.onEvent(this, "choose_bank_abc");
		} else if ("交通银行".equals(bankcard_name)) {
			MobclickAgent.onEvent(this, "choose_bank_communications");
		} else if ("中国银行".equals(bankcard_name)) {
			MobclickAgent.onEvent(this, "choose_bank_china");
		} else if ("中国建设银行".equals(bankcard_name)) {
			MobclickAgent.onEvent(this, "choose_bank_construction");
		} else if ("招商银行".equals(bankcard_name)) {
			MobclickAgent.onEvent(this, "choose_bank_merchants");
		} else if ("中国民生银行".equals(bankcard_name)) {
			MobclickAgent.onEvent(this, "choose_bank_mingsheng");
		} else if ("中国工商银行".equals(bankcard_name)) {
			MobclickAgent.onEvent(this, "choose_bank_icbc");
		} else if ("中国平安银行".equals(bankcard_name)) {
			MobclickAgent.onEvent(this, "choose_bank_pingan");
		}
		Intent data = new Intent();
		data.putExtra("bankcard_name", bankcard_name);
		// Result code 20 is used instead of RESULT_OK, so the caller must check for 20 before
		// reading bankcard_name.
		this.setResult(20, data);
		this.finish();
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.failLayout:
			getList();
			break;
		case R.id.back_button:
			finish();
			break;
		}		
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		if(dialog!=null){
			dialog.dismiss();
		}
		// Only a non-empty body that starts with { and ends with } is parsed; any other body shows
		// a generic error toast and leaves the layout as it is.
		if(!TextUtils.isEmpty(responseString)&&responseString.startsWith("{")&&responseString.endsWith("}")){
			BankCardMode resp=JSONObject.parseObject(responseString,BankCardMode.class);
			if(resp!=null){
				// On success the failure layout is hidden first; an empty or null data list keeps
				// whatever adapter the list already had.
				if (resp.isOk()) {
					closeFial();
					arrayList = resp.getData();
					if (arrayList != null&&arrayList.size()>0) {
						adapter = new BankCardAdapter(arrayList, this);
						listview.setAdapter(adapter);
					}
				} else {
					// Server-reported errors switch to the failure layout and show the response's
					// detail text.
					showFail();
					ApplicationUtils.showToastShortError(this, resp.getDetail());
				}
			}else{
				showFail();
				ApplicationUtils.showToastShortError(this, null);
			}
		}else{
			ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
		}
		
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		if(dialog!=null){
			dialog.dismiss();
		}
		// A network failure also shows the failure layout, so a tap on it retries the request.
		showFail();
		ApplicationUtils.showToastNetWorkErrorShort();
	}
}
