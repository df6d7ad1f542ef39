/*
 * Lets the user enter a verification code to confirm a client's visit, and can list that client's
 * earlier visit records below the form. onCreate reads the visiting item, source and animation
 * flag from the Intent, wires the views and, for one launch type, starts the history request,
 * while the confirm button sends the code. Both requests report back through onSuccess/onFailure,
 * which tell them apart by comparing the api string with the URL each VisitedClient call returned
 * and this class stored. A successful confirmation opens VisitedTabActivity and closes this
 * screen, either at once or after a dialog is dismissed.
 */
package com.belvitra.assistant.activity.visiting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvitra.assistant.activity.visiting.adapter.ComfirmVisitedAdapter;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.ConfirmVisitedMode;
import com.belvitra.assistant.reqdatamode.RepVisitingMode;
import com.belvitra.assistant.reqdatamode.VisitedHistoryMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 确认到访
 * 
 */
public class ConfirmVisitedActivity extends Activity implements ITextResponseListener, View.OnFocusChangeListener {

	private static final String TAG = null;
	/**
	 * Set from the value confirmVisited returns; onSuccess matches the incoming api against it
	 * with equals.
	 */
	private String confirmVisitedUrl;// 接口请求中的url
	private Button verifyButton;// 确认按钮
	private EditText verifyEditText;// 输入验证码输入框
	private BaseTextResponserHandle btrh;
	/**
	 * Read from the Intent with a default of 0; the value 4 makes a successful confirmation skip
	 * the result dialog.
	 */
	private int sourceWay;
	/**
	 * Stays empty until getHistory runs; onSuccess matches history responses against it with
	 * contains rather than equals.
	 */
	private String historyUrl = "";
	private PullToRefreshListView pull_history;
	private ListView listView_history;
	private TextView text_history;
	/**
	 * Backing list handed to the adapter; it is refreshed in place with clear and addAll, so the
	 * adapter keeps the same reference.
	 */
	private ArrayList<VisitedHistoryMode.VisitedHistoryBean> visitedHistoryBeanList = new ArrayList<VisitedHistoryMode.VisitedHistoryBean>();
	private ComfirmVisitedAdapter adapter;
	/**
	 * Client record passed as the "item" extra; getHistory and the confirm click both read its
	 * ids.
	 */
	private RepVisitingMode.VisitingObj visitingObj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm);
		TextView titleTextView = (TextView) findViewById(R.id.title_textview);
		titleTextView.setText("验证码");

		View backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent=getIntent();
		visitingObj=(RepVisitingMode.VisitingObj)intent.getSerializableExtra("item");
		// Read here into the field declared further down; finish uses it to pick the closing
		// animation.
		isAnimFinish = intent.getBooleanExtra("anim", false);
		String type=intent.getStringExtra("type");
		sourceWay=intent.getIntExtra("sourceWay",0);
		btrh=new BaseTextResponserHandle(this);
		verifyEditText = (EditText) findViewById(R.id.verificationCodeDialog_editText);
		verifyEditText.setOnFocusChangeListener(this);//设置焦点移动事件 监听 埋点用
		verifyButton = (Button) findViewById(R.id.dialog_paymentPick_button_posonce);
		verifyButton.setOnClickListener(onClickListener);
		pull_history = (PullToRefreshListView) findViewById(R.id.pull_history);
		listView_history = pull_history.getRefreshableView();
		pull_history.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// On each pull, the last-updated label is set to the current date and time before
				// history is requested again.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getHistory();
			}
		});
		// The list and its heading stay hidden until a history response with at least one entry
		// arrives.
		pull_history.setVisibility(View.GONE);
		adapter = new ComfirmVisitedAdapter(visitedHistoryBeanList,ConfirmVisitedActivity.this);
		pull_history.setAdapter(adapter);
		text_history=(TextView)findViewById(R.id.text_history);
		text_history.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
		// Only a launch with type "VisitedFragment3" requests history from onCreate.
		if("VisitedFragment3".equals(type)){
			getHistory();
		}
	}

	private void getHistory() {
		// The returned URL is kept so onSuccess can recognise this response.
		historyUrl=VisitedClient.historyConfirmVisited(this, btrh,visitingObj.getClientId(), AppPref.getProjectId(this));
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The pause here and the resume below form the analytics page-session pair.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	private View.OnClickListener onClickListener=new  View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(ConfirmVisitedActivity.this, "finish_visit_confirm_page");
			String verifyCode=verifyEditText.getText().toString();
			// An empty code sends no request; the field takes focus and shows an inline error.
			if(TextUtils.isEmpty(verifyCode)){
				verifyEditText.setFocusable(true);
				verifyEditText.setFocusableInTouchMode(true);
				verifyEditText.requestFocus();
				verifyEditText.setError("请输入验证码");//出获得焦点时显示错误信息
			}else{
				// Without a follow id no request is sent and a toast is shown instead.
				if(visitingObj.getFollowId()!= null){
					// The button stays disabled while the request is pending; onSuccess and
					// onFailure turn it back on.
					verifyButton.setEnabled(false);
					confirmVisitedUrl=VisitedClient.confirmVisited(ConfirmVisitedActivity.this, btrh, visitingObj
							.getFollowId(), verifyCode);
				}else ApplicationUtils.showToastShort(ConfirmVisitedActivity.this,"用户数据异常,无法确认");

			}
		}
	};
	@Override
	public void onSuccess(String api, int arg1, String response) {
		// A response counts as JSON only when it is non-empty and wrapped in braces; otherwise the
		// else branch re-enables the button, ends any refresh and shows an error toast.
		if(!TextUtils.isEmpty(response) && response.startsWith("{") &&response.endsWith("}")){
			if(api.equals(confirmVisitedUrl)) {

				if(verifyButton!=null){
					verifyButton.setEnabled(true);
				}
				//接口请求成功
				MyLog.d(TAG, "保护期:"+confirmVisitedUrl);
				if (visitingObj != null) {
					MyLog.d(TAG, "onSuccess:"+response);
					ConfirmVisitedMode reqBaseMode = JSONObject.parseObject(response,ConfirmVisitedMode.class);
					if(reqBaseMode != null){
						ConfirmVisitedMode.ConfirmVisitedData confirmData= reqBaseMode.getData();
						if(confirmData != null) {
							// isOk decides between the success path and the wrong-code dialog; a
							// missing data object is handled in the outer else instead.
							if (reqBaseMode.isOk()) {
								final String number = visitingObj.getClientPhone();
								StringBuilder stringBuilder = new StringBuilder();
								// Masks the middle digits, for example "13812345678" becomes
								// "138****5678" (first three characters, four stars, then
								// everything from index 7); shorter or null numbers are appended
								// unchanged.
								if(number != null && number.length() > 7){
									stringBuilder.append(number.substring(0, 3)+"****"+number.subSequence(7, number.length()));
								}else {
									stringBuilder.append(number);
								}
								// With sourceWay 4 the user goes straight to the tab screen
								// without seeing the protection-period message.
								if(sourceWay==4){
									Intent intent=new Intent(this, VisitedTabActivity.class);
									startActivity(intent);
									finish();
								}else {
									String message="已成功提交，" + visitingObj.getClientName() + " (" + stringBuilder.toString() + ") 已进入到访保护,保护期"
											+ confirmData.getVisitedProtectDays() + "天";
									AlertDialog  dialog = new AlertDialog.Builder(ConfirmVisitedActivity.this).setMessage(message)
											.setPositiveButton("知道了", null).create();
									dialog.show();
									// Navigation happens whenever the dialog is dismissed, whether
									// by its button or otherwise.
									dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(DialogInterface dialog) {
											Intent intent=new Intent(ConfirmVisitedActivity.this, VisitedTabActivity.class);
											startActivity(intent);
											ConfirmVisitedActivity.this.finish();

										}
									});
								}

							}else{
								// The user stays on this screen and can correct the code and try
								// again.
								AlertDialog   dialog = new AlertDialog.Builder(this).setMessage("您输入的验证码有误,请重新输入")
										.setPositiveButton("知道了", null).create();
								dialog.show();
							}

						}else {
							// With no data object, the server's detail text is shown as the field
							// error.
							verifyEditText.setFocusable(true);
							verifyEditText.setFocusableInTouchMode(true);
							verifyEditText.requestFocus();
							verifyEditText.setError(reqBaseMode.getDetail());//出获得焦点时显示错误信息
						}
					}else ApplicationUtils.showToastShortError(ConfirmVisitedActivity.this,null);
				}
			}else if(api.contains(historyUrl)){
				// The refresh indicator is stopped before parsing, so it ends even when the
				// response is unusable.
				pull_history.onRefreshComplete();
				VisitedHistoryMode visitedHisotyMode=JSONObject.parseObject(response,VisitedHistoryMode.class);
				if(visitedHisotyMode!=null) {
					if(visitedHisotyMode.isOk()){
						ArrayList<VisitedHistoryMode.VisitedHistoryBean>visitedHisotyBeanList=new ArrayList<>();
						visitedHisotyBeanList=visitedHisotyMode.getDataList();
						// A non-empty list shows the heading and list and replaces the old
						// entries; an empty one hides both, and a response where isOk is false
						// changes nothing.
						if(visitedHisotyBeanList.size()>0){
							text_history.setVisibility(View.VISIBLE);
							pull_history.setVisibility(View.VISIBLE);
							visitedHistoryBeanList.clear();
							visitedHistoryBeanList.addAll(visitedHisotyBeanList);
							adapter.notifyDataSetChanged();
						}else {
							text_history.setVisibility(View.GONE);
							pull_history.setVisibility(View.GONE);
						}
					}
				}else ApplicationUtils.showToastShortError(ConfirmVisitedActivity.this,null);
			}
		}else {
			if(verifyButton!=null){
				verifyButton.setEnabled(true);
			}
			// Called for either request kind, since the bad response may belong to the confirm
			// call or the history call.
			pull_history.onRefreshComplete();
			ApplicationUtils.showToastShortError(ConfirmVisitedActivity.this, null);
		}
	}

	@Override
	public void onFailure(String api, int arg1, String response) {
		// Whichever request failed, the button and the refresh indicator are both reset.
		ApplicationUtils.showToastNetWorkErrorShort();
		if(verifyButton!=null){
			verifyButton.setEnabled(true);
		}
		pull_history.onRefreshComplete();
	}
	private boolean isAnimFinish=false;
	@Override
	public void finish() {
		super.finish();
		// The slide-right close transition is applied only when the "anim" extra was true.
		if (isAnimFinish) {
			overridePendingTransition(R.anim.activity_close_enter_to_right, R.anim.activity_close_to_right);
		}
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// An analytics event is logged each time the code field gains focus.
		if(hasFocus ){
			if(v== verifyEditText){
				MobclickAgent.onEvent(this, "input_visit_captcha_page");
			}
		}
	}
}
