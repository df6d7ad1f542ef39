/*
 * Shows one client's visit detail for a follow-up record and lets the user call the client or a
 * recommender, or move on to confirming the visit. The launching intent supplies the action (kept
 * in type), the client name and phone, the follow-up id, the source way and an optional
 * VisitingObj. onCreate either sends the user to login or, through initView and initData, fills
 * the header from the intent and requests the detail with status "1". onSuccess parses the JSON
 * reply, rebuilds one row per recommender and replaces the client name and phone with the server's
 * values. Each call starts a phone call and broadcasts a start-record action named after the
 * client.
 */
package com.belvitra.assistant.activity.visiting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.BaseActivity;
import com.belvitra.assistant.activity.LoginActivity;
import com.belvitra.assistant.activity.MainActivity;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.constant.BroadcastAction;
import com.belvitra.assistant.core.CaptureActivity;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.RepVisitingMode;
import com.belvitra.assistant.reqdatamode.ReqClientDeatailMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

/**
 * 确认到访详情页。
 */
public class VisitlingDetailActivity extends BaseActivity implements
		View.OnClickListener, ITextResponseListener {
	/**
	 * Built in initView with this activity as its listener, so replies to getDetail come back to
	 * onSuccess or onFailure.
	 */
	private BaseTextResponserHandle btrh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visiting_detail);
		// finish() only schedules the close, so onCreate returns here before initView once the
		// login screen is started.
		if(TextUtils.isEmpty(AppPref.getProjectId(VisitlingDetailActivity.this))){
			ApplicationUtils.showToastShort(VisitlingDetailActivity.this,"还未登陆，请登陆");
			Intent loginIntent = new Intent(VisitlingDetailActivity.this,
					LoginActivity.class);
			startActivity(loginIntent);
			finish();
			return;
		}
		// Views are only looked up here, so a redirected instance never touches them.
		initView();
	}

	private LayoutInflater inflater;
	private LinearLayout tuijianrenRl;
	private ImageButton CallIcon;
	private TextView nameTextView;
	private TextView phoneTextView;
	/**
	 * Taken from the "id" extra; stays null when the intent has no extras.
	 */
	private String followId;
	private String name = "";
	private String phone = "";
	/**
	 * The intent action; the checks below compare it with the VisitedFragment names to pick
	 * analytics events and visible buttons.
	 */
	private String type;
	/**
	 * Decides in onClick which screen the filling row opens; 2 when the extra is absent.
	 */
	private int sourceWay;
	private TextView tv_visited_time;

	private void initView() {
		btrh = new BaseTextResponserHandle(this);
		this.inflater = LayoutInflater.from(this);

		TextView titleTextView = (TextView) findViewById(R.id.title_textview);
		titleTextView.setText("客户详情");
		final View backBtn = findViewById(R.id.back_button);
		backBtn.setOnClickListener(this);

		nameTextView = (TextView) findViewById(R.id.bookingForm_textView_identifer);
		phoneTextView = (TextView) findViewById(R.id.client_phone_text);

		rl_filling = findViewById(R.id.rl_filling);
		rl_filling.setOnClickListener(this);

		tuijianrenRl = (LinearLayout) findViewById(R.id.tuijianrenRl);
		CallIcon = (ImageButton) findViewById(R.id.callIcon1);
		CallIcon.setOnClickListener(this);

		// Must be found before initData runs, because initData may write the visit time into it.
		tv_visited_time = (TextView) findViewById(R.id.tv_visited_time);

		// initData sets followId, so it has to run before getDetail sends the request.
		initData();
		getDetail("1");
	}

	public void getDetail(String status) {
		// Sends the stored followId with the given status; the reply arrives in onSuccess.
		VisitedClient.getClientDetail(this, btrh, followId, status, null);

	}

	/**
	 * 跳转过来的intent参数
	 */
	private RepVisitingMode.VisitingObj visitingObj = null;

	private void initData() {
		Intent myIntent = getIntent();
		type = myIntent.getAction();
		Bundle bundle = myIntent.getExtras();
		// Read before the extras check so finish can route back to MainActivity even when there
		// are no extras.
		isNotif = myIntent.getBooleanExtra("notif", false);
		if (bundle != null) {
			name = bundle.getString("name");
			phone = bundle.getString("phone");
			MyLog.d("test", "电话号码           "+phone);
			StringBuilder sb = new StringBuilder();
			String p = phone;
			String phoneStr = phone;
			// Masks the middle digits, for example "13812345678" becomes "138" + "****" + "5678" =
			// "138****5678"; numbers of 7 characters or fewer are shown unchanged.
			if(phone!=null&&phone.length()>7){
				sb.append(phoneStr.substring(0, 3)+"****"+phone.subSequence(7, phone.length())) ;
				p = sb.toString();
			}
			nameTextView = (TextView) findViewById(R.id.bookingForm_textView_identifer);
			phoneTextView = (TextView) findViewById(R.id.client_phone_text);
			nameTextView.setText(name);
			phoneTextView.setText(p);

			followId = bundle.getString("id");
			sourceWay = bundle.getInt("sourceWay", 2);
			Serializable obj = bundle.getSerializable("item");
			if (obj != null) {
				visitingObj = (RepVisitingMode.VisitingObj) obj;
				// The visit time is shown without the year, and only when the action is
				// "VisitedFragment3".
				if(!TextUtils.isEmpty(visitingObj.getTime())&&"VisitedFragment3".equals(type)){
					tv_visited_time.setText(getTime(visitingObj.getTime()));
				}
			} else if (isNotif) {
				visitingObj = new RepVisitingMode.VisitingObj();
				visitingObj.setFollowId(followId);
				visitingObj.setVerifyCodeRemainTime(1);
			}
		}

	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {

		// Only a body that starts with "{" and ends with "}" is parsed; anything else shows the
		// generic error toast.
		if (!TextUtils.isEmpty(responseString)
				&& responseString.startsWith("{")
				&& responseString.endsWith("}")) {
			MyLog.d("qa_user", "responseString:" + responseString);
			ReqClientDeatailMode repClientDeatai = JSONObject.parseObject(
					responseString, ReqClientDeatailMode.class);
			if (repClientDeatai != null) {
				if (repClientDeatai.isOk()) {
					final ReqClientDeatailMode.ClientDetail clientInfo = repClientDeatai
							.getData();
					if (clientInfo != null) {
						ReqClientDeatailMode.ClientDetail clientDtail = clientInfo;
						String  clientType = clientDtail.getClientType();
						// Client type "3" hides the recommender area; nothing in this method sets
						// it visible again, so the rows added below stay hidden.
						if("3".equals(clientType)){
							tuijianrenRl.removeAllViews();
							tuijianrenRl.setVisibility(View.GONE);
						}
					}

					if (clientInfo != null) {
						// Clears the rows from any earlier reply so repeated calls do not add
						// duplicates.
						tuijianrenRl.removeAllViews();
						List<ReqClientDeatailMode.RecommenderList> recommenderList = clientInfo
								.getRecommenderList();
						for (final ReqClientDeatailMode.RecommenderList recommenderList2 : recommenderList) {
							final View tView = inflater.inflate(
									R.layout.item_recommend, null);
							tuijianrenRl.addView(tView);

							TextView tuijian_time = (TextView) tView
									.findViewById(R.id.tuijian_time);
							tuijian_time.setText("推荐时间");

							TextView time = (TextView) tView
									.findViewById(R.id.tuijian_date);

							final TextView tv_phone = (TextView) tView
									.findViewById(R.id.refundForm_editText_receiptNum);
							TextView name = (TextView) tView
									.findViewById(R.id.newCustomer_listview_textView_phone);
							TextView store = (TextView) tView
									.findViewById(R.id.brokerStore_textView);

							if (recommenderList2.getCategoryName() != null
									&& !recommenderList2.getCategoryName()
											.equals("")) {
								store.setText(recommenderList2.getCategoryName());
							} else {
								store.setText("");
							}

							name.setText(recommenderList2.getBrokerName());
							if (!TextUtils.isEmpty(recommenderList2.getTime())) {
								String timeStr = recommenderList2.getTime();
								ApplicationUtils
										.getLastModifiedFomatData(timeStr);
								String timeStr3 = ApplicationUtils
										.getLastModifiedFomatNoY(timeStr);
								time.setText(timeStr3);
							} else {
								time.setText("");
							}

							String p = null;
							StringBuilder sb = new StringBuilder();
							// A recommender with no phone hides the whole recommender area, not
							// just this row.
							if(recommenderList2.getBrokerPhone()!=null){
								if(recommenderList2.getBrokerPhone().length()>7){
									brokerPhone = recommenderList2.getBrokerPhone();
									String phoneStr = recommenderList2.getBrokerPhone();
									sb.append(phoneStr.substring(0, 3)+"****"+recommenderList2.getBrokerPhone().subSequence(7, recommenderList2.getBrokerPhone().length())) ;
									p = sb.toString();
								} else {
									p = recommenderList2.getBrokerPhone();
								}
							} else {
								tuijianrenRl.setVisibility(View.GONE);
							}

							tv_phone.setText(p);
							TextView actionTextView2 = (TextView) tView
									.findViewById(R.id.action_btn_2);
							// Project type "2" hides the code button on every row.
							if("2".equals(AppPref.getProjecttype(this))){
								actionTextView2.setVisibility(View.GONE);
							} else {
								actionTextView2.setVisibility(View.VISIBLE);
							}
							actionTextView2
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// The button only acts for the five VisitedFragment
											// actions; for any other action the click does
											// nothing.
											if("VisitedFragment1".equals(type)||"VisitedFragment2"
										     .equals(type)||"VisitedFragment".equals(type)||"VisitedFragment3".equals(type)||"VisitedFragment4".equals(type)){
										    MobclickAgent.onEvent(VisitlingDetailActivity.this, "click_up_captcha");
										    MyLog.d("test", "当前推荐人的号码"+recommenderList2.getBrokerPhone());
											Intent intent = new Intent();
											intent.setClass(
													VisitlingDetailActivity.this,
													UplinkCodeActivity.class);
											intent.putExtra("followid", recommenderList2.getFollowId());
											// Passes the phone field as it is at click time, which
											// after this reply is the server's full unmasked
											// number.
											intent.putExtra("clientphone", phone);
											MyLog.d("test","电话号码2             "+phone);
											intent.putExtra("anim", true);
											startActivity(intent);
											overridePendingTransition(
													R.anim.activity_open_enter_from_right,
													R.anim.activity_open_enter_to_left);
											}
										}
									});

							final ImageButton CallIcon2 = (ImageButton) tView
									.findViewById(R.id.callIcon2);
							CallIcon2.setVisibility(View.VISIBLE);
							View sendView = tView.findViewById(R.id.sendmsgview);
							if ("VisitedFragment1".equals(type)
									|| "VisitedFragment2".equals(type)
									|| "VisitedFragment".equals(type)
									|| "VisitedFragment3".equals(type)|| "VisitedFragment4".equals(type)) {
								sendView.setVisibility(View.VISIBLE);
							} else {
								sendView.setVisibility(View.GONE);
							}
							CallIcon2.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if("VisitedFragment1".equals(type)){
										MobclickAgent.onEvent(VisitlingDetailActivity.this, "call_visit_agent_borker");
									}else if("VisitedFragment2".equals(type)){
										MobclickAgent.onEvent(VisitlingDetailActivity.this, "call_visit_social_borker");
									}
									StringBuilder sb = new StringBuilder();
									String p = null;
									// Rebuilds the masked text the same way as when the row was
									// filled, so it can be compared with what the row shows.
									if(recommenderList2.getBrokerPhone()!=null&&recommenderList2.getBrokerPhone().length()>7){
										brokerPhone = recommenderList2.getBrokerPhone();
										String phoneStr = recommenderList2.getBrokerPhone();
										sb.append(phoneStr.substring(0, 3)+"****"+recommenderList2.getBrokerPhone().subSequence(7, recommenderList2.getBrokerPhone().length())) ;
										p = sb.toString();
									} else {
										p = recommenderList2.getBrokerPhone();
									}
									// 仅当显示的号码与当前推荐人一致时才拨打
									if(p.equals(tv_phone.getText())){
										initDialog(recommenderList2.getBrokerPhone());
									}


								}
							});

						}
						// Overwrites the values from the intent, so later calls to the client and
						// record file names use the server's data.
						name = clientInfo.getClientName();
						phone = clientInfo.getClientPhone();
						StringBuilder sb = new StringBuilder();
						String p = phone;
						String phoneStr = phone;
						if(phone!=null&&phone.length()>7){
							sb.append(phoneStr
									.substring(0, 3)
									+ "****"
									+ phone.subSequence(
											7, phone.length()));
							p = sb.toString();

						}
						nameTextView.setText(name);

						phoneTextView.setText(p);
						// Keeps the object passed to the next screens in step with the server's
						// name and phone.
						if (visitingObj != null) {
							visitingObj.setClientName(name);
							visitingObj.setClientPhone(phone);
						}

					} else {
						// A reply that is OK but has no data still shows the server's detail
						// message.
						ApplicationUtils.showToastShortError(
								VisitlingDetailActivity.this,
								repClientDeatai.getDetail());
					}

				} else {
					ApplicationUtils.showToastShortError(
							VisitlingDetailActivity.this,
							repClientDeatai.getDetail());
				}
			} else {
				ApplicationUtils.showToastShortError(
						VisitlingDetailActivity.this, null);
			}
		} else {
			// The application context is used here, while the parse error above uses the activity.
			ApplicationUtils
					.showToastShortError(MyApplication.getInstance(), null);
		}


	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		ApplicationUtils.showToastNetWorkErrorShort();
	}

	private View rl_filling;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.callIcon1:

			// Dials the full client phone held in the field, not the masked text on screen.
			initDialog(phone);
			break;
		case R.id.rl_filling:

			// Project type "2" with source way 2 or 0 opens the capture screen; every other
			// combination opens the confirm screen with the item, action and source way.
			if ("2".equals(AppPref.getProjecttype(VisitlingDetailActivity.this))) {
				if (sourceWay == 2 || sourceWay == 0) {
					Intent intent = new Intent();

					intent.setClass(this, CaptureActivity.class);
					intent.putExtra("visitingObjTemp", visitingObj);
					intent.putExtra("followId", followId);
					intent.putExtra("sourceWay", sourceWay);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this,
							ConfirmVisitedActivity.class);
					intent.putExtra("item", visitingObj);
					intent.putExtra("anim", true);
					intent.putExtra("type", type);
					intent.putExtra("sourceWay", sourceWay);
					startActivity(intent);
					overridePendingTransition(
							R.anim.activity_open_enter_from_right,
							R.anim.activity_open_enter_to_left);
				}
			} else {
				Intent intent = new Intent(this, ConfirmVisitedActivity.class);
				intent.putExtra("item", visitingObj);
				intent.putExtra("anim", true);
				intent.putExtra("type", type);
				intent.putExtra("sourceWay", sourceWay);
				startActivity(intent);
				overridePendingTransition(
						R.anim.activity_open_enter_from_right,
						R.anim.activity_open_enter_to_left);
			}
			break;
		case R.id.back_button :
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Request code for the call started in initDialog; the activity has no result handler here.
	 */
	public static final int INTENT_REQCODE_CALL = 0;
	private String brokerPhone;

	/**
	 * Starts the call at once with the CALL action, with no confirmation dialog, then broadcasts
	 * the record start; the file name is the client name, "_", then the current time in
	 * milliseconds, so a client "Li" gives "Li_" followed by that number.
	 */
	public void initDialog(String phone) {

		Intent intent = new Intent();
		intent.setAction("android.intent.action.CALL");

		intent.setData(Uri.parse("tel:" + phone));
		startActivityForResult(intent, INTENT_REQCODE_CALL);
		String stamp = String.valueOf(System.currentTimeMillis());
		Intent bIntent = new Intent();
		bIntent.setAction(BroadcastAction.Start_Record.toString());
		bIntent.putExtra("file_name", name+"_"+stamp);
		sendBroadcast(bIntent);
	}

	
	// 返回不带年份的时间
		private String getTime(String time){
			String timeStr = "";
			if(TextUtils.isEmpty(time)){
				timeStr="";
			}else {
				String timeStr1 = time;
				ApplicationUtils
						.getLastModifiedFomatData(timeStr1);
				timeStr = ApplicationUtils
						.getLastModifiedFomatNoY(timeStr1);
			}
			return timeStr;
		}
		

		/**
		 * Set from the "notif" extra in initData; stays false when onCreate redirects to login,
		 * because initData never runs then.
		 */
		boolean isNotif = false;
		
		@Override
		public void finish() {
			if(isNotif){
				Intent intent = new Intent(VisitlingDetailActivity.this, MainActivity.class);
				startActivity(intent);
			}
			super.finish();
		}
}
