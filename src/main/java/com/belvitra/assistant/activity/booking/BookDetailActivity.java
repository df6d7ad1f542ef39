/*
 * Displays a booking record for one client: the name and phone come from the intent, and the
 * remaining fields come from a server request keyed by `followId`. `initData` issues the request
 * through `VisitedClient` with `btrh`, and the response returns to this activity's
 * `onSuccess`/`onFailure` as the `ITextResponseListener`. `onSuccess` parses the JSON into
 * `BookingInfoMode`, fills the text fields, toggles the coupon sections and builds one row per
 * card-swipe record via `getView`. Optional sections start hidden and are shown only when the
 * response carries their data.
 */
package com.belvitra.assistant.activity.booking;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.imageLoader.ImageDisplayer;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BookingInfoMode;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.HttpUtil;
import com.belvitra.assistant.utility.Utils;
import com.belvitra.assistant.widget.CircularImage;

import java.math.BigDecimal;
import java.util.ArrayList;

public class BookDetailActivity extends Activity implements
		ITextResponseListener {

	// 联系人
	private TextView bookingForm_textView_identifer;
	// 联系人电话
	private TextView tv_phone;
	// 项目类型
	private TextView textHint_houseType;
	// 合同编号
	private TextView refundForm_editText_receiptNum;
	// 会签单编号
	private TextView coupon_editText_contractNum;
	// 优惠金额
	private TextView discount_editText_contractNum;
	// 优惠主题
	private TextView tv_theme;
	// 实收金额
	private TextView tv_accountsmoney;
	// 合同照片
	private CircularImage iv_head;
	// 签约时间
	private TextView tv_time;
	// 刷卡流水
	private LinearLayout bookingForm_layout_extraRowsContainer;
	// 付款方式
	private TextView bookingForm_textView_cardHolderName;

	// 优惠券相关
	private RelativeLayout coupon_layout, discount_layout, theme_layout;

	// 好屋券相关
	private RelativeLayout rl_haowuquan;
	private TextView tv_haowuquan;

	private RelativeLayout rl_text;

	private String clientName;
	private String clientPhone;
	private String followId;
	private String getBookingInfoUrl;
	private BaseTextResponserHandle btrh;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_detail);
		// `btrh` has to exist before `initView`, because `initView` ends in `initData`, which
		// hands this handler to the request.
		btrh = new BaseTextResponserHandle(this);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_textview)).setText("下定详情");
		View backBtn = findViewById(R.id.back_button);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 联系人
		bookingForm_textView_identifer = (TextView) findViewById(R.id.bookingForm_textView_identifer);
		// 联系人电话
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		// 项目类型
		textHint_houseType = (TextView) findViewById(R.id.textHint_houseType);
		// 合同编号
		refundForm_editText_receiptNum = (TextView) findViewById(R.id.refundForm_editText_receiptNum);
		// 会签单编号
		coupon_editText_contractNum = (TextView) findViewById(R.id.coupon_editText_contractNum);
		// 优惠金额
		discount_editText_contractNum = (TextView) findViewById(R.id.discount_editText_contractNum);
		// 优惠主题
		tv_theme = (TextView) findViewById(R.id.tv_theme);
		// 实收金额
		tv_accountsmoney = (TextView) findViewById(R.id.tv_accountsmoney);
		// 合同照片
		iv_head = (CircularImage) findViewById(R.id.iv_head);
		// 签约时间
		tv_time = (TextView) findViewById(R.id.tv_time);

		// 付款方式
		bookingForm_textView_cardHolderName = (TextView) findViewById(R.id.bookingForm_textView_cardHolderName);

		rl_text = (RelativeLayout) findViewById(R.id.rl_text);
		// The card-swipe title stays hidden unless the response contains at least one POS detail.
		rl_text.setVisibility(View.GONE);
		// 刷卡流水
		bookingForm_layout_extraRowsContainer = (LinearLayout) findViewById(R.id.bookingForm_layout_extraRowsContainer);

		// 优惠券相关
		coupon_layout = (RelativeLayout) findViewById(R.id.coupon_layout);
		discount_layout = (RelativeLayout) findViewById(R.id.discount_layout);
		theme_layout = (RelativeLayout) findViewById(R.id.theme_layout);

		// 好屋券相关
		rl_haowuquan = (RelativeLayout) findViewById(R.id.rl_haowuquan);
		tv_haowuquan = (TextView) findViewById(R.id.tv_haowuquan);

		// Optional rows are hidden up front so they stay hidden if the request fails or returns no
		// booking bean.
		goneCoupon();
		goneHaouquan();

		initData();

	}

	private void visibleCoupon() {
		coupon_layout.setVisibility(View.VISIBLE);
		discount_layout.setVisibility(View.VISIBLE);
		theme_layout.setVisibility(View.VISIBLE);
	}

	private void goneCoupon() {
		coupon_layout.setVisibility(View.GONE);
		discount_layout.setVisibility(View.GONE);
		theme_layout.setVisibility(View.GONE);
	}

	private void visibleHaowuquan() {
		rl_haowuquan.setVisibility(View.VISIBLE);
	}

	private void goneHaouquan() {
		rl_haowuquan.setVisibility(View.GONE);
	}

	private void initData() {
		// 姓名
		clientName = getIntent().getStringExtra("clientName");
		// 电话
		clientPhone = getIntent().getStringExtra("clientPhone");
		followId = getIntent().getStringExtra("followId");

		bookingForm_textView_identifer.setText(clientName);
		tv_phone.setText(clientPhone);
		// The returned URL is kept so `onSuccess` can tell this request's response apart from
		// others delivered to the same listener.
		getBookingInfoUrl = VisitedClient.getBookingInfo(this, btrh, followId);

	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		// A response for any other URL falls through to a generic error toast.
		if (apiUrl.equals(getBookingInfoUrl)) {
			// If parsing yields null, the outer else branch shows a generic error toast instead of
			// reading fields.
			BookingInfoMode mode = JSONObject.parseObject(responseString,
					BookingInfoMode.class);
			if (mode != null) {
				if (mode.isOk()) {
					BookingInfoMode.BookingInfoBean bean = mode.getBookingInfoData();
					if (bean != null) {
						String id = bean.getContractPicId();
						// 图片
						String url = HttpUtil.REMOTE_HOST + HttpUtil.GET_PIC
								+ "?" + "id=" + id;
						ImageDisplayer imager = new ImageDisplayer();
						imager.normalLoad(this, iv_head, url, 360,
								R.drawable.pic_small);
						// 项目类型
						bean.getProjectTypeId();
						// 项目名称
						textHint_houseType.setText(bean.getProjectName());
						// 合同编号
						String contractNum = bean.getContractNo();
						refundForm_editText_receiptNum.setText(contractNum);
						// 定金
						String totalMoney = bean.getReceivedAmount();
						// 签约时间
						String time = bean.getContractTime();
						// 好屋券ID
						String hid = bean.getBelvitraCouponId();
						// The Belvitra coupon row is shown only for a non-empty coupon id.
						if (!TextUtils.isEmpty(hid)) {
							visibleHaowuquan();
							String amout = bean.getBelvitraCouponAmount();
							amout = Utils.remindShu(amout);
							tv_haowuquan.setText(amout);
						} else {
							goneHaouquan();
						}
						// 优惠券ID
						String id2 = bean.getCouponId();
						// 优惠金额
						String discount = bean.getCouponMoney();
						// 会签单
						String codeNum = bean.getCouponNum();
						// 优惠主题
						String gift = bean.getCouponTitle();
						// The three coupon rows are shown or hidden as a group by the coupon id.
						// Each field is written only when non-empty, otherwise the view keeps its
						// layout text.
						if (!TextUtils.isEmpty(id2)) {
							visibleCoupon();
							// 优惠金额
							if (!TextUtils.isEmpty(discount)) {
								discount_editText_contractNum.setText(discount);
							}
							// 优惠主题
							if (!TextUtils.isEmpty(gift)) {
								tv_theme.setText(gift);
							}
							// 会签单
							if (!TextUtils.isEmpty(codeNum)) {
								coupon_editText_contractNum.setText(codeNum);
							}
						} else {
							goneCoupon();
						}
						// 签约时间
						if (!TextUtils.isEmpty(time)) {
							// An empty contract time leaves `tv_time` untouched.
							time = ApplicationUtils.getLastModifiedFomat2(time);
							tv_time.setText(time);
						}
						// 实收金额
						if (!TextUtils.isEmpty(totalMoney)) {
							// Amounts may arrive in scientific notation, e.g. "1.5E4";
							// `BigDecimal.toPlainString` turns that into "15000" before display.
							if (totalMoney.contains("E")) {
								BigDecimal bd = new BigDecimal(totalMoney);
								totalMoney = bd.toPlainString();
							}
						}
						// Runs whether or not `totalMoney` was empty, the same way the coupon
						// amount is handled before display.
						totalMoney = Utils.remindShu(totalMoney);
						tv_accountsmoney.setText(totalMoney);

						// 付款方式
						// 1:快钱POS机，0/2:其他POS机，3:在线支付，4:数钱宝
						String payment = bean.getPayType();
						// Comparing from the literal side avoids a `NullPointerException` when the
						// pay type is null. Any unlisted value leaves the payment text unchanged.
						if ("1".equals(payment)) {
							bookingForm_textView_cardHolderName
									.setText("快钱POS机");
						} else if ("2".equals(payment) || "0".equals(payment)) {
							bookingForm_textView_cardHolderName
									.setText("其他POS机");
						} else if ("3".equals(payment)) {
							bookingForm_textView_cardHolderName
									.setText("在线支付");
						} else if ("4".equals(payment)) {
							bookingForm_textView_cardHolderName
									.setText("数钱宝");
						}

					} else {
						// A successful response without a booking bean shows the server's detail
						// message.
						ApplicationUtils.showToastShortError(this,
								mode.getDetail());
					}
					// 刷卡流水
					ArrayList<BookingInfoMode.PosDatailBean> posDetails = bean != null ? bean
							.getReceiptDetailResponses() : null;
					// An empty or missing list leaves both the title and the container hidden.
					if (posDetails != null && posDetails.size() > 0) {
						rl_text.setVisibility(View.VISIBLE);
						getView(posDetails);
					}
				} else {
					ApplicationUtils.showToastShortError(this,
							mode.getDetail());
				}
			} else {
				ApplicationUtils.showToastShortError(this, null);
			}
		} else {
			ApplicationUtils.showToastShortError(this, null);
		}
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		// Every failure, whatever the URL or status, shows the same network error toast.
		ApplicationUtils.showToastNetWorkErrorShort();
	}

	private void getView(ArrayList<BookingInfoMode.PosDatailBean> posDetails) {
		// Clearing first keeps a repeated call from appending duplicate rows.
		bookingForm_layout_extraRowsContainer.removeAllViews();
		for (BookingInfoMode.PosDatailBean collectionDetailsBean : posDetails) {
			// Inflating with a null parent means the item root's layout parameters are not applied
			// when the row is added.
			View tView = LayoutInflater.from(this).inflate(
					R.layout.item_book_detail, null);
			TextView tv_money = (TextView) tView.findViewById(R.id.tv_money);
			TextView tv_hao = (TextView) tView.findViewById(R.id.tv_hao);
			tv_money.setText(collectionDetailsBean.getInvoiceAmount());
			tv_hao.setText(collectionDetailsBean.getPosNo());
			TextView text_dai = (TextView) tView.findViewById(R.id.text_dai);
			text_dai.setVisibility(View.GONE);
			// The extra label is shown only when `getPayOfSelf` is exactly "1"; null or any other
			// value keeps it hidden.
			if ("1".equals(collectionDetailsBean.getPayOfSelf())) {
				text_dai.setVisibility(View.VISIBLE);
			} else {
				text_dai.setVisibility(View.GONE);
			}
			bookingForm_layout_extraRowsContainer.addView(tView);
		}

	}
}
