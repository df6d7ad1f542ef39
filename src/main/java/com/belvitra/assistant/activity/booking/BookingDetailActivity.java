/*
 * Shows one client's detail screen. After a login check it reads the client's name, masked phone
 * and flags from the launching intent, then requests the detail through VisitedClient, with this
 * activity as listener. onSuccess sends each response down one of two paths by URL: a response to
 * the URL held in getBookUrl opens the order form, and any other response is parsed as client
 * detail that fills the recommender rows and contract rows. A loading panel stays visible until a
 * response or failure arrives, and then the scroll view takes its place. Calls go through
 * initDialog, which dials and broadcasts a recording request named after the client.
 */
package com.belvitra.assistant.activity.booking;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.BaseActivity;
import com.belvitra.assistant.activity.LoginActivity;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.unBooking.bean.ToBookDetailMode;
import com.belvitra.assistant.activity.unBooking.bean.ToBookDetailMode.ToBookDetailBean;
import com.belvitra.assistant.activity.visiting.UplinkCodeActivity;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.constant.BroadcastAction;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.ReqClientDeatailMode;
import com.belvitra.assistant.reqdatamode.ReqClientDeatailMode.ClientDetail;
import com.belvitra.assistant.reqdatamode.ReqClientDeatailMode.GroupBuyInfo;
import com.belvitra.assistant.reqdatamode.ReqClientDeatailMode.RecommenderList;
import com.belvitra.assistant.reqdatamode.ReqWaitComfirmClientMode;
import com.belvitra.assistant.reqdatamode.ReqWaitComfirmClientMode.BuyOverBean;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.utility.Utils;
import com.belvitra.assistant.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives its own click events and the network callbacks; BaseTextResponserHandle forwards
 * responses to onSuccess and onFailure.
 */
public class BookingDetailActivity extends BaseActivity implements
		OnClickListener, ITextResponseListener {

	private TextView nameTextView, phoneTextView;
	private TextView tv_add;
	private TextView actionTextView;
	private RelativeLayout bookingForm_notification_layout;
	private ScrollView sl;

	private TextView tv_ifexpire;// 有无过期推荐

	private String name, phone; // 客户姓名、电话
	private String followId; // 客户id
	private String brokerPhone;
	/**
	 * Holds the launching intent's action, used as a caller tag to choose the time label and
	 * whether the uplink-code part of each recommender row is shown.
	 */
	private String type;
	private String supplement;
	/**
	 * Defaults to true when the extra is absent; false blocks both new-order paths (tv_add and
	 * buyOver "4") with a presale toast.
	 */
	private boolean canBooking;
	/**
	 * "yes" hides the add button, any other non-empty value shows it, and null or empty hides the
	 * expiry notice.
	 */
	private String hasOtherRecommend = "";

	private BaseTextResponserHandle btrh;
	/**
	 * Stays empty until getrefundDetailUrl stores the URL of the order lookup; onSuccess compares
	 * each response URL with it to tell the two request kinds apart.
	 */
	private String getBookUrl = "";
	/**
	 * Replaced by the tapped contract row before any action, so getrefundDetailUrl and the
	 * order-form branch of onSuccess read that row's values.
	 */
	private GroupBuyInfo groupBuyInfoBean = new GroupBuyInfo();
	/**
	 * Replaced in initData by the "buyOverList" extra and passed unchanged with every detail
	 * request.
	 */
	private ArrayList<BuyOverBean> buyOverList;
	private String isUseCoupon;

	/**
	 * Created only by getrefundDetailUrl; both callbacks dismiss it when it is non-null.
	 */
	private Dialog dialog;
	// 推荐人父层
	private LinearLayout tuijianrenRl, ll_contructl;

	/**
	 * Defaults to 0 and is sent as a string with the detail request.
	 */
	private int sourceWay;

	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_detail);
		// An empty project id is treated as not logged in: open the login screen and finish,
		// returning so initView never runs.
		if (TextUtils.isEmpty(AppPref.getProjectId(BookingDetailActivity.this))) {
			ApplicationUtils.showToastShort(this, "还未登陆，请登陆");
			Intent loginIntent = new Intent(BookingDetailActivity.this,
					LoginActivity.class);
			startActivity(loginIntent);
			finish();
			return;
		}
		initView();
	}

	private void initView() {

		btrh = new BaseTextResponserHandle(this);
		inflater = LayoutInflater.from(BookingDetailActivity.this);
		buyOverList = new ArrayList<ReqWaitComfirmClientMode.BuyOverBean>();

		tuijianrenRl = (LinearLayout) findViewById(R.id.tuijianrenRl);

		((TextView) findViewById(R.id.title_textview)).setText("客户详情");
		View backBtn = (View) findViewById(R.id.back_button);
		backBtn.setOnClickListener(this);

		tv_ifexpire = (TextView) findViewById(R.id.tv_ifexpire);
		tv_ifexpire.setVisibility(View.GONE);
		bookingForm_notification_layout = (RelativeLayout) findViewById(R.id.bookingForm_notification_layout);
		sl = (ScrollView) findViewById(R.id.sl);

		// Loading panel shown and content hidden until onSuccess or onFailure swaps them.
		bookingForm_notification_layout.setVisibility(View.VISIBLE);
		sl.setVisibility(View.GONE);

		ImageButton callIcon1 = (ImageButton) findViewById(R.id.callIcon1);
		callIcon1.setOnClickListener(this);

		ll_contructl = (LinearLayout) findViewById(R.id.ll_contruct);

		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add.setOnClickListener(this);

		// Runs after the views are found, because initData changes the visibility of tv_ifexpire
		// and tv_add.
		initData();

	}

	private void initData() {

		Intent myIntent = getIntent();
		type = myIntent.getAction();
		if (myIntent != null) {
			name = myIntent.getStringExtra("name");
			phone = myIntent.getStringExtra("phone");
			supplement = myIntent.getStringExtra("supplement");
			canBooking = myIntent.getBooleanExtra("canBooking", true);

			// 显示时隐藏号码中间四位
			StringBuilder sb = new StringBuilder();
			String number;
			// Masks characters 3 to 6: "13812345678" becomes "138****5678". Numbers of 7
			// characters or fewer, and null, are shown as they are.
			if (phone != null && phone.length() > 7) {
				sb.append(phone.substring(0, 3)).append("****").append(phone.subSequence(7, phone.length()));
				number = sb.toString();
			} else {
				number = phone;
			}

			nameTextView = (TextView) findViewById(R.id.bookingForm_textView_identifer);
			phoneTextView = (TextView) findViewById(R.id.client_phone_text);
			nameTextView.setText(name);
			phoneTextView.setText(number);

			followId = myIntent.getStringExtra("id");
			hasOtherRecommend = myIntent.getStringExtra("hasOtherRecommend");
			sourceWay = myIntent.getIntExtra("sourceWay", 0);
			isUseCoupon = myIntent.getStringExtra("isUseCoupon");
			buyOverList = (ArrayList<BuyOverBean>) myIntent
					.getSerializableExtra("buyOverList");

			// The recommend flag controls both the expiry notice and whether a new order may be
			// added here.
			if (!TextUtils.isEmpty(hasOtherRecommend)) {

				tv_ifexpire.setVisibility(View.VISIBLE);

				if ("yes".equals(hasOtherRecommend)) {
					tv_add.setVisibility(View.GONE);
				} else {
					tv_add.setVisibility(View.VISIBLE);
				}

			} else {

				tv_ifexpire.setVisibility(View.GONE);
			}

			// Source "2" is the same value used again for the reload after the order form returns.
			getDetail("2");
		}
	}

	/**
	 * Sends followId, buyOverList and sourceWay; the answer arrives in onSuccess or onFailure with
	 * the detail request's URL.
	 */
	public void getDetail(String source) {
		VisitedClient.getBookingClientDetail(this, btrh, followId, source,
				buyOverList, sourceWay + "");
	}

	@Override
	public void onSuccess(String url, int status, String responseString) {
		// The loading dialog exists only if an order lookup was started; detail requests run
		// behind the loading panel instead.
		if (dialog != null) {
			dialog.dismiss();
		}
		if (!TextUtils.isEmpty(responseString)) {

			// Only text wrapped in braces is parsed as a JSON object; anything else shows a
			// generic error and reveals the content area.
			if (!responseString.startsWith("{") || !responseString.endsWith("}")) {

				ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
				bookingForm_notification_layout.setVisibility(View.GONE);
				sl.setVisibility(View.VISIBLE);
				return;
			}

			// A URL match means this is the order lookup started from a contract row, not the
			// detail request.
			if (url.equals(getBookUrl)) {// 去下定界面

				ToBookDetailMode toBookDetailMode = JSONObject.parseObject(
						responseString, ToBookDetailMode.class);
				if (toBookDetailMode != null) {
					if (toBookDetailMode.isOk()) {
						ToBookDetailBean toBookDetailBean = toBookDetailMode
								.getData();

						// Passes the selected row's fields with the parsed bean; request code 413
						// makes onActivityResult reload the detail when the form returns OK.
						Intent intent = new Intent();
						intent.setClass(this, ToBookingFormActivity.class);
						intent.putExtra("clientName", name);
						intent.putExtra("clientPhone", phone);
						intent.putExtra("insOfferVasId",
								groupBuyInfoBean.getInsOfferVasId());
						intent.putExtra("followId", followId);
						intent.putExtra("typeName",
								groupBuyInfoBean.getOfferName());
						intent.putExtra("projectTypeId",
								groupBuyInfoBean.getProjectTypeId());
						intent.putExtra("buyOver",
								groupBuyInfoBean.getBuyOver());
						intent.putExtra("payType",
								groupBuyInfoBean.getPayType());
						intent.putExtra("toBookDetailBean", toBookDetailBean);

						startActivityForResult(intent, 413);
					} else {
						ApplicationUtils.showToastShortError(this, toBookDetailMode.getDetail());
					}
				} else {
					ApplicationUtils.showToastNetWorkErrorShort();
				}
			} else {// 预约请求

				ReqClientDeatailMode repClientDeatai = JSONObject.parseObject(
						responseString, ReqClientDeatailMode.class);
				if (repClientDeatai != null) {
					if (repClientDeatai.isOk()) {

						ClientDetail clientInfo = repClientDeatai.getData();
						if (clientInfo != null) {
							String clientType = clientInfo.getClientType();
							// Client type "3" clears and hides the recommender area; nothing here
							// sets it visible again, so rows added later in this pass stay hidden.
							if ("3".equals(clientType)) {
								tuijianrenRl.removeAllViews();
								tuijianrenRl.setVisibility(View.GONE);
							}
						}

						if (clientInfo != null
								&& clientInfo.getRecommenderList().size() > 0) {

							// Clearing first keeps a reload (after code 413) from duplicating
							// rows.
							tuijianrenRl.removeAllViews();
							List<RecommenderList> recommenderList = clientInfo
									.getRecommenderList();
							for (final RecommenderList recommender : recommenderList) {

								View tView = inflater.inflate(
										R.layout.item_recommend, null);
								tuijianrenRl.addView(tView);
								TextView tuijian_time = (TextView) tView.findViewById(R.id.tuijian_time);
								// Callers tagged as the confirm-booking adapters show a visit-time
								// label; every other caller shows a recommend-time label.
								if ("ConfirmBookingListViewAdapter1".equals(type) || "ConfirmBookingListViewAdapter2".equals(type)) {

									tuijian_time.setText("到访时间");

								} else {

									tuijian_time.setText("推荐时间");
								}
								TextView time = (TextView) tView
										.findViewById(R.id.tuijian_date);
								final TextView tv_phone = (TextView) tView
										.findViewById(R.id.refundForm_editText_receiptNum);
								TextView name = (TextView) tView
										.findViewById(R.id.newCustomer_listview_textView_phone);
								TextView store = (TextView) tView
										.findViewById(R.id.brokerStore_textView);

								if (recommender.getCategoryName() != null && !recommender.getCategoryName().equals("")) {
									store.setText(recommender.getCategoryName());
								} else {
									store.setText("");
								}

								name.setText(recommender.getBrokerName());
								// The shown time is the year-less format from
								// getLastModifiedFomatNoY; an empty time leaves the field blank.
								if (!TextUtils.isEmpty(recommender.getTime())) {
									String timeStr = recommender.getTime();
									ApplicationUtils.getLastModifiedFomatData(timeStr);
									String timeNoY = ApplicationUtils.getLastModifiedFomatNoY(timeStr);
									time.setText(timeNoY);
								} else {
									time.setText("");
								}

								StringBuilder sb = new StringBuilder();
								String numberPhone = null;
								// The broker phone is masked the same way as the client phone. A
								// null phone hides the whole recommender area and leaves this
								// row's number blank.
								if (recommender.getBrokerPhone() != null) {

									if (recommender.getBrokerPhone().length() > 7) {
										brokerPhone = recommender.getBrokerPhone();
										sb.append(recommender.getBrokerPhone().substring(0, 3)).append("****").append(recommender.getBrokerPhone().subSequence(7, recommender.getBrokerPhone().length()));
										numberPhone = sb.toString();
									} else {
										numberPhone = recommender.getBrokerPhone();
									}
								} else {

									tuijianrenRl.setVisibility(View.GONE);
								}
								tv_phone.setText(numberPhone);

								TextView action = (TextView) tView.findViewById(R.id.action_btn_2);

								// Acts only for the VisitedFragment caller tags: logs an analytics
								// event and opens UplinkCodeActivity with this recommender's
								// followId and the client phone.
								action.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {

										if ("VisitedFragment1".equals(type)
												|| "VisitedFragment2".equals(type)
												|| "VisitedFragment"
														.equals(type)
												|| "VisitedFragment3"
														.equals(type)
												|| "VisitedFragment4"
														.equals(type)) {// 待确认到访客户里的
										//统计分析-现场-上行码标签点击事件
										MobclickAgent.onEvent(BookingDetailActivity.this, "click_up_captcha");

											MyLog.d("test", "当前推荐人的号码"
													+ recommender.getBrokerPhone());

											Intent intent_document = new Intent();
											intent_document.setClass(BookingDetailActivity.this,UplinkCodeActivity.class);
											intent_document.putExtra(
														"followid",
														recommender.getFollowId());
											intent_document.putExtra(
														"clientphone", phone);
											MyLog.d("test", "电话号码2             "+ phone);
											intent_document.putExtra("anim",true);
											startActivity(intent_document);
											overridePendingTransition(
														R.anim.activity_open_enter_from_right,
														R.anim.activity_open_enter_to_left);
										}
									}
								});

								final ImageButton callIcon2 = (ImageButton) tView.findViewById(R.id.callIcon2);
								callIcon2.setVisibility(View.VISIBLE);
								// 通过发信息来判断 隐藏上下码按钮
								View sendView = tView.findViewById(R.id.sendmsgview);
								// Uses the same set of caller tags as the uplink click above, so
								// the two lists must change together.
								if ("VisitedFragment1".equals(type)
										|| "VisitedFragment2".equals(type)
										|| "VisitedFragment".equals(type)
										|| "VisitedFragment3".equals(type)
										|| "VisitedFragment4".equals(type)) {// 待确认到访客户里的

									sendView.setVisibility(View.VISIBLE);
								} else {

									sendView.setVisibility(View.GONE);
								}

								// Rebuilds the masked number and dials the real broker phone only
								// when it equals the number shown in this row.
								callIcon2.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										MobclickAgent.onEvent(BookingDetailActivity.this, "call_book_social_borker");//统计分析-现场-带看-招待名片

										MyLog.d("test", "当前打电话的号码"+ recommender.getBrokerPhone());
										StringBuilder sb = new StringBuilder();
										String numberPhone;
										if (recommender.getBrokerPhone() != null && recommender.getBrokerPhone().length() > 7) {
											brokerPhone = recommender.getBrokerPhone();
											sb.append(recommender.getBrokerPhone().substring(0, 3)).append("****").append(recommender.getBrokerPhone().subSequence(7, recommender.getBrokerPhone().length()));
											numberPhone = sb.toString();
										} else {
											numberPhone = recommender.getBrokerPhone();
										}

										if (numberPhone.equals(tv_phone.getText())) {

											initDialog(recommender.getBrokerPhone());

										}
									}
								});
							}
							// Server values replace the intent's name and phone, so later intents
							// and the recording file name use them.
							name = clientInfo.getClientName();
							phone = clientInfo.getClientPhone();

							StringBuilder sbr = new StringBuilder();
							String number;
							if (phone != null && phone.length() > 7) {
								sbr.append(phone.substring(0, 3)).append("****").append(
										phone.subSequence(7, phone.length()));
								number = sbr.toString();
							} else {
								number = phone;
							}

							nameTextView.setText(name);
							phoneTextView.setText(number);

							// Contract rows are rebuilt from the detail list after clearing the
							// container.
							if (clientInfo != null
									&& clientInfo.getDetailInfoList().size() > 0) {

								ll_contructl.removeAllViews();
								List<GroupBuyInfo> groupBuyInfoList = clientInfo
										.getDetailInfoList();

								getViewInvoiceNosList(groupBuyInfoList);

							}
						} else if (clientInfo != null && clientInfo.getDetailInfoList() != null) {
							// A client without recommenders (a walk-in) still has its contract rows.
							ll_contructl.removeAllViews();
							getViewInvoiceNosList(clientInfo.getDetailInfoList());
						} else {

							// Reached when there is no client data, or no recommenders and no
							// detail list; the server's message is shown.
							ApplicationUtils.showToastShortError(this, repClientDeatai.getDetail());

						}
						// The content is revealed whichever branch ran above.
						bookingForm_notification_layout.setVisibility(View.GONE);
						sl.setVisibility(View.VISIBLE);
					} else {

						ApplicationUtils.showToastShortError(this, repClientDeatai.getDetail());
						bookingForm_notification_layout.setVisibility(View.GONE);
						sl.setVisibility(View.VISIBLE);
					}
				} else {

					ApplicationUtils.showToastShortError(this, repClientDeatai.getDetail());
					bookingForm_notification_layout.setVisibility(View.GONE);
					sl.setVisibility(View.VISIBLE);
				}

			}
		} else {

			ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
			bookingForm_notification_layout.setVisibility(View.GONE);
			sl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handles failure of either request: dismisses any loading dialog, shows a network error and
	 * reveals the content.
	 */
	@Override
	public void onFailure(String url, int status, String errorMessage) {
		if (dialog != null) {
			dialog.dismiss();
		}
		ApplicationUtils.showToastNetWorkErrorShort();

		bookingForm_notification_layout.setVisibility(View.GONE);
		sl.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the order form started with code 413 triggers a reload; the call started with code
		// 0 is ignored.
		if (resultCode == RESULT_OK && requestCode == 413) {

			getDetail("2");

		}
	}

	/**
	 * Builds one item_book row per GroupBuyInfo and appends it to ll_contructl; callers clear the
	 * container first.
	 */
	private void getViewInvoiceNosList(List<GroupBuyInfo> list) {

		for (final GroupBuyInfo groupBuyInfo : list) {

			View tView = inflater.inflate(R.layout.item_book,null);

			final TextView tv_button = (TextView) tView.findViewById(R.id.tv_button);
			TextView tv_type =(TextView) tView.findViewById(R.id.tv_type);
			TextView tv_time=(TextView) tView.findViewById(R.id.tv_time);
			TextView text_type=(TextView) tView.findViewById(R.id.text_type);
			TextView text_time=(TextView) tView.findViewById(R.id.text_time);

			// A non-empty insOfferVasId marks a group-buy record, labelled with offer name and
			// purchase time; otherwise the row shows product type and order time, each formatted
			// by its own Utils method.
			if(!TextUtils.isEmpty(groupBuyInfo.getInsOfferVasId())){

				tv_type.setText(groupBuyInfo.getOfferName());
				tv_time.setText(Utils.getStrTime_long_year3(groupBuyInfo.getTgbBuyTime()));
				text_type.setText("团购宝类型：");
				text_time.setText("购买时间：");

			}else{

				tv_type.setText(groupBuyInfo.getProjectTypeName());
				tv_time.setText(Utils.getStrTime_long_year(groupBuyInfo.getContractTime()));
				text_type.setText("产品类型：");
				text_time.setText("下定时间：");
			}

			final String buyOver = groupBuyInfo.getBuyOver();

			final String payType = groupBuyInfo.getPayType();

			// Chooses the button label from buyOver codes "1" to "4"; any other value leaves the
			// layout's default text.
			if ("1".equals(buyOver)) {

				tv_button.setText("修改");
			} else if ("2".equals(buyOver)) {

				tv_button.setText("补充资料");
			} else if ("3".equals(buyOver)) {

				tv_button.setText("查看");
			} else if ("4".equals(buyOver)) {

				tv_button.setText("团购宝转下定");

			}

			tv_button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Stores the row before branching, so the lookup in getrefundDetailUrl uses
					// this row's offer and type ids.
					groupBuyInfoBean = groupBuyInfo;
					if ("3".equals(buyOver)) {

						Intent intent = new Intent();
						intent.setClass(BookingDetailActivity.this,
								BookDetailActivity.class);
						intent.putExtra("clientName", name);
						intent.putExtra("clientPhone", phone);
						intent.putExtra("followId",
								groupBuyInfoBean.getChildFollowId());
						startActivity(intent);
					} else if ("4".equals(buyOver)) {

						// Code "4" starts an order lookup, but only when booking is allowed.
						if (canBooking) {

							getrefundDetailUrl();
						} else {

							ApplicationUtils.showToastShort(
									MyApplication.getInstance(),
									"本项目处于预售期内，暂无法下定");
						}

					} else {

						Intent intent = new Intent();
						// Pay type "3" opens the supplement screen; any other pay type opens the
						// booking form, with the row's child follow id.
						if ("3".equals(payType)) {
							intent.setClass(BookingDetailActivity.this,
									BookingSupplementActivity.class);
						} else {
							intent.setClass(BookingDetailActivity.this,
									BookingFormActivity.class);
						}
						intent.putExtra("name", name);
						intent.putExtra("phone", phone);
						intent.putExtra("followId",
								groupBuyInfoBean.getChildFollowId());
						intent.putExtra("buyOver", buyOver);
						intent.putExtra("isUseCoupon", isUseCoupon);
						intent.putExtra("payType", groupBuyInfo.getPayType());

						startActivity(intent);
					}
				}
			});

			ll_contructl.addView(tView);

		}
	}

	/**
	 * Shows the loading dialog and keeps the returned request URL, so onSuccess can recognise this
	 * response by it.
	 */
	private void getrefundDetailUrl() {
		dialog = LoadingDialog.showLoadingDialog(BookingDetailActivity.this,
				null, "正在加载", false);
		getBookUrl = VisitedClient.getRefundDetail(
				BookingDetailActivity.this, btrh,
				groupBuyInfoBean.getInsOfferVasId(),
				groupBuyInfoBean.getProjectTypeId());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.callIcon1:
	
				// Dials the stored unmasked client phone, not the masked text on screen.
				initDialog(phone);
	
				break;
	
			case R.id.tv_add:
	
				if(canBooking){
	
					Intent intent_add = new Intent(this, BookingFormActivity.class);
					intent_add.putExtra("followId", followId);
					intent_add.putExtra("name", name);
					intent_add.putExtra("phone", phone);
					// buyOver "0" starts a new order, unlike the "1" to "4" codes sent from
					// contract rows.
					intent_add.putExtra("buyOver", "0");
					startActivity(intent_add);
					overridePendingTransition(R.anim.activity_open_enter_from_right,R.anim.activity_open_enter_to_left);
				}else{
					ApplicationUtils.showToastShort(MyApplication.getInstance(),"本项目处于预售期内，暂无法下定");
				}
	
				break;
			case R.id.back_button:
	
				this.finish();
	
				break;
		}
	}

	/**
	 * Request code for the phone call; onActivityResult reacts only to 413, so results for this
	 * code are ignored.
	 */
	public static final int INTENT_REQCODE_CALL = 0;

	/**
	 * Dials at once with ACTION_CALL (which needs the call permission), then broadcasts
	 * Start_Record with a file name of client name, underscore and current millis, such as
	 * "Li_12345".
	 */
	public void initDialog(String phone) {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phone));
		startActivityForResult(intent, INTENT_REQCODE_CALL);

		String stamp = String.valueOf(System.currentTimeMillis());
		Intent bIntent = new Intent();
		bIntent.setAction(BroadcastAction.Start_Record.toString());
		bIntent.putExtra("file_name", name + "_" + stamp);
		sendBroadcast(bIntent);
	}
}
