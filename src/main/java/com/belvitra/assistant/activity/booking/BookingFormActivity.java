/*
 * Collects a booking deposit for one follow-up record and submits it to get a receipt number. The
 * form holds the customer name, product type, group-buy contract number, deposit amount, payment
 * method, time and coupon. initView reads the intent extras, and when buyOver is neither null nor
 * "0" it requests the saved booking info to prefill the form. Each request goes through
 * VisitedClient with the shared btrh handler, and onSuccess routes a response by comparing its
 * apiUrl with the URL fields stored when the requests were sent. Contract photos travel a separate
 * upload path through UploadHandler, which stores the returned picture id in a static field that
 * finish clears.
 */
package com.belvitra.assistant.activity.booking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.booking.adapter.HouseTypeAdapter;
import com.belvitra.assistant.activity.me.FindPswOneActivity;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.imageLoader.ImageDisplayer;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.reqdatamode.BookingInfoMode;
import com.belvitra.assistant.reqdatamode.CollectionDetailsMode;
import com.belvitra.assistant.reqdatamode.ComfirmCommitMode;
import com.belvitra.assistant.reqdatamode.CouponMode;
import com.belvitra.assistant.reqdatamode.HoseTypeMode;
import com.belvitra.assistant.reqdatamode.RepUpMode;
import com.belvitra.assistant.reqdatamode.ReqinvoiceNoMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.HttpUtil;
import com.belvitra.assistant.utility.ImageUtil;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.utility.Utils;
import com.belvitra.assistant.widget.CircularImage;
import com.belvitra.assistant.widget.LoadingDialog;
import com.belvitra.assistant.widget.TimePicker;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.simonvt.numberpicker.NumberPicker;

/**
 * The activity is its own click, text and focus listener, so a single onClick switch on view ids
 * serves every registered view, including the buttons inside the payment popup. The deposit
 * field's watcher and focus handler also live here.
 */
@SuppressWarnings("deprecation")
public class BookingFormActivity extends FragmentActivity implements
		View.OnClickListener, TextWatcher, ITextResponseListener,
		View.OnFocusChangeListener {
	/**
	 * Shown in the product type row when the server returns no types; dataPreVerify treats this
	 * text the same as an empty selection.
	 */
	private static final String NO_HOUSETYPE = "暂无购房类型";
	private RelativeLayout houseTypeLayout, paymentLayout;
	private TextView textHint_houseType;
	private PopupWindow houseTypePop;
	private LayoutInflater inflater;
	private EditText nameNphoneTextView, contractNumEditText, depositEditText;
	private TextView bookingForm_textView_cardHolderName;// 付款方式
	private Button bookingForm_button_submit, ok;
	private TimePicker tp_set;
	private ImageButton back_button;
	private CircularImage iv_head;
	private ListView tv_houseType;
	private TextView tv_phonenumber;
	private ArrayList<HoseTypeMode.HouseType> houseTypeData;
	private PopupWindow payTypePop;
	private TextView accountsmoney_textview_contractNum,
			discount_textview_contractNum, theme_textview_contractNum,
			coupon_editText_contractNum;
	private View theme_layout, discount_layout, coupon_layout;
	private Dialog dialog;
	public static final int INTENT_CONTRACT_TAKEPIC = 10;
	public static final int INTENT_CONTRACT_PICKPIC = 11;
	public static final int PICKIMAGETYPE_CONTRACT = 1;
	private HouseTypeAdapter adapter;
	/**
	 * Product type id sent with the form and passed to CouponActivity. It is set by picking an
	 * item from the type list or from loaded booking info, and it survives recreation through the
	 * saved state.
	 */
	private String typeId = null;
	/**
	 * Together with the other URL fields, this holds the key that VisitedClient returned for a
	 * request. onSuccess compares the incoming apiUrl against these keys to decide how to parse
	 * the body.
	 */
	private String getHouseTypeUrl = null;
	private String confirmBookingUrl = null;
	// 前一页带过u来的参数
	private String name, phone, followId, payType, isUseCoupon,
			payment, belvitraCouponId, belvitraCouponAmount;
	private String projectId;// 用户录入项目的Id
	private int sourceWay;// 购房/购房+

	private boolean isAnimFinish;
	private TextView tv_time;// 收款时间
	private boolean isSupplement = false;// 判断要不要走补充合同那条件线
	private String getBookingInfoUrl = "";// 获取下定详细信息url
	String contractNum = "";// 团购合同编号
	/**
	 * Static, so every instance of this activity shares it. A successful contract upload or the
	 * loaded booking info sets it, and finish resets it to empty.
	 */
	private static String contractPicId = "";// 补充合同成功后返回的图片ID
	private String posPicId = "";// 刷卡凭条图片ID
	private String fastUrl = "";// 快速生成收据号的URl
	private ScrollView scrollView;
	String path_contract = "";// 合同的本地路径
	private String buyTime = "";// 付款时间
	/**
	 * True only when buyOver is null or "0"; it is forwarded unchanged as the "isNeed" extra to
	 * the next screen.
	 */
	private boolean isNeed = false;// 是否是第一次录入收款详细信息
	/**
	 * Deposit amount forwarded to the next screen. greate sets it from the deposit field, and it
	 * is also set from loaded booking info or from a chosen coupon's received amount. Values in
	 * scientific notation are expanded before it is sent.
	 */
	private String totalMoney = "";// 总的收款金额
	private String xiadingMoney = "";// 下定金额
	/**
	 * Starts as an empty bean, so getCouponId can be called on it before any coupon is chosen, as
	 * the product type request does.
	 */
	private CouponMode.CouponBean couponBean = new CouponMode.CouponBean();;// 优惠券
	/**
	 * Becomes "1" when loaded booking info already carries a coupon id. It is sent with every
	 * confirmBooking call.
	 */
	private String isFixInfo = "0";// 购房，购房+下定信息修复时，该值为1
	private TextView tv_haowuquan;
	/**
	 * "0" makes confirmBooking and useCoupon pass "1" as their extra argument. "2" turns on
	 * isSupplement, and any value other than null or "0" triggers the booking info load.
	 */
	private String buyOver = "0";// 判断是购房0还是购房+1还是补充合同2.
	private String canUseCouponUrl = "";// 是否可以使用优惠券URL
	/**
	 * One response handler shared by every VisitedClient call; it reports back through onSuccess
	 * and onFailure with the request's URL.
	 */
	private BaseTextResponserHandle btrh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_form);
		// Created before initView because initView may call getBookingInfo, and that call passes
		// btrh.
		btrh = new BaseTextResponserHandle(this);
		initView();
	}

	@Override
	public void finish() {
		super.finish();
		// Cleared after the activity finishes so the next form instance does not inherit this
		// one's contract picture id. A supplement must then upload a new picture before
		// dataPreVerify passes.
		contractPicId = "";
		MyLog.d("liyong", "调用finish");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate, so these values overwrite what initView set from the intent and the
		// current time. The keys must match those written in onSaveInstanceState. contractPicId is
		// not restored here because it is static.
		nameNphoneTextView.setText(savedInstanceState.getString("name"));
		textHint_houseType.setText(savedInstanceState
				.getString("textHint_houseType"));
		contractNumEditText.setText(savedInstanceState
				.getString("contractNum"));
		depositEditText.setText(savedInstanceState.getString("depositEditText"));
		tv_time.setText(savedInstanceState.getString("tv_time"));
		bookingForm_textView_cardHolderName.setText(savedInstanceState
				.getString("bookingForm_textView_cardHolderName"));
		payment = savedInstanceState.getString("payment");
		isFixInfo = savedInstanceState.getString("isFixInfo");
		typeId = savedInstanceState.getString("typeId");
		belvitraCouponId = savedInstanceState.getString("belvitraCouponId");
		belvitraCouponAmount = savedInstanceState.getString("belvitraCouponAmount");
		isUseCoupon = savedInstanceState.getString("isUseCoupon");
		buyOver = savedInstanceState.getString("buyOver");
		sourceWay = savedInstanceState.getInt("sourceWay");
		// couponBean is replaced first, so setCouponData then copies the restored bean onto
		// itself. Its visible effect is to show the coupon rows and replace the deposit with the
		// bean's received amount, but only when a coupon id is present.
		couponBean = (CouponMode.CouponBean) savedInstanceState
				.getSerializable("couponBean");
		setCouponData(couponBean);
	}

	// 是否允许修改产品类型 不使用优惠券的时候允许修改，使用时不让其修改
	private void checkIsUseCoupon() {
		// The product type row is locked only when sourceWay is 4 or 1 and isUseCoupon is exactly
		// "yes". Every other combination, including a null isUseCoupon, leaves it enabled.
		if (sourceWay == 4 || sourceWay == 1) {
			if ("yes".equals(isUseCoupon)) {
				houseTypeLayout.setEnabled(false);
			} else {
				houseTypeLayout.setEnabled(true);
			}
		} else {
			houseTypeLayout.setEnabled(true);
		}
	}

	private void initView() {
		// Missing extras leave name, phone, followId and buyOver null and sourceWay at 0. Those
		// nulls feed the buyOver branch at the end of this method.
		projectId = AppPref.getProjectId(this);
		Intent intent = getIntent();
		if (intent != null) {
			name = intent.getStringExtra("name");
			phone = intent.getStringExtra("phone");
			followId = intent.getStringExtra("followId");
			isAnimFinish = intent.getBooleanExtra("anim", false);
			isUseCoupon = intent.getStringExtra("isUseCoupon");
			sourceWay = intent.getIntExtra("sourceWay", 0);
			buyOver = intent.getStringExtra("buyOver");
			payType = intent.getStringExtra("payType");
		}
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		TextView title_textview = (TextView) findViewById(R.id.title_textview);
		title_textview.setText("下定确认");

		iv_head = (CircularImage) findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);

		nameNphoneTextView = (EditText) findViewById(R.id.bookingForm_textView_identifer);// 姓名
		nameNphoneTextView.setText(name);
		tv_phonenumber = (TextView) findViewById(R.id.tv_phone);// 电话
		tv_phonenumber.setText(phone);
		houseTypeLayout = (RelativeLayout) findViewById(R.id.relativieLayout_houseType);
		houseTypeLayout.setOnClickListener(this);
		// This first call runs before the payType check below; for payType "4" that branch
		// disables the row again whatever this call decided.
		checkIsUseCoupon();
		textHint_houseType = (TextView) findViewById(R.id.textHint_houseType);
		contractNumEditText = (EditText) findViewById(R.id.et_contractNum);// 团购号

		bookingForm_button_submit = (Button) findViewById(R.id.bookingForm_button_submit);
		bookingForm_button_submit.setOnClickListener(this);

		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(this);

		paymentLayout = (RelativeLayout) findViewById(R.id.bookingForm_layout_payment);
		paymentLayout.setOnClickListener(this);
		// 判断是否需要删除支付方式item
		if ("4".equals(payType)) {
			paymentLayout.setVisibility(View.GONE);
			houseTypeLayout.setEnabled(false);
			nameNphoneTextView.setFocusable(false);
			nameNphoneTextView.setCompoundDrawables(null, null, null, null);
		} else {
			paymentLayout.setVisibility(View.VISIBLE);
			checkIsUseCoupon();
			nameNphoneTextView.setFocusable(true);
			// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
			// set from the drawable's minimum size first.
			Drawable nav_up = getResources().getDrawable(
					R.drawable.edit_shape);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up
					.getMinimumHeight());
			nameNphoneTextView
					.setCompoundDrawables(null, null, nav_up, null);
		}
		bookingForm_textView_cardHolderName = (TextView) findViewById(R.id.bookingForm_textView_cardHolderName);
		ImageButton back_button = (ImageButton) findViewById(R.id.back_button);
		coupon_editText_contractNum = (TextView) findViewById(R.id.coupon_editText_contractNum);
		accountsmoney_textview_contractNum = (TextView) findViewById(R.id.accountsmoney_textview_contractNum);
		depositEditText = (EditText) findViewById(R.id.accountsmoney_editText_contractNum);// 下定金额
		// Only the deposit field gets these listeners; afterTextChanged and onFocusChange act on
		// depositEditText directly.
		depositEditText.setOnFocusChangeListener(this);
		depositEditText.addTextChangedListener(this);
		discount_textview_contractNum = (TextView) findViewById(R.id.discount_editText_contractNum);
		theme_textview_contractNum = (TextView) findViewById(R.id.theme_editText_contractNum);

		coupon_layout = findViewById(R.id.coupon_layout);
		coupon_layout.setOnClickListener(this);
		discount_layout = findViewById(R.id.discount_layout);
		// The discount and theme rows stay hidden until a coupon with an id arrives, either
		// through setCouponData or through the loaded booking info.
		discount_layout.setVisibility(View.GONE);
		theme_layout = findViewById(R.id.theme_layout);
		theme_layout.setVisibility(View.GONE);

		TextView tv_fast = (TextView) findViewById(R.id.tv_fast);
		tv_fast.setOnClickListener(this);
		tv_fast.setVisibility(View.GONE);// 去除快速签单
		// 显示上定日期
		back_button.setOnClickListener(this);
		tv_time = (TextView) findViewById(R.id.tv_time);
		// The row shows the current time, and buyTime is filled separately from Utils.nowTime. The
		// time picker later rewrites both of them.
		tv_time.setText(Utils.nowTimeData());

		buyTime = Utils.nowTime();

		tv_haowuquan = (TextView) findViewById(R.id.tv_haowuquan);
		// 初始化houstypePopwindow

		initPopwindow();
		// 选择时间
		View rl_time = findViewById(R.id.rl_time);
		rl_time.setOnClickListener(this);

		// A null or "0" buyOver starts a new entry. Any other value loads the existing booking to
		// prefill the form, and "2" additionally requires a contract picture and number. Both
		// button labels lead to next().
		if (buyOver == null || "0".equals(buyOver)) {
			isNeed = true;
			bookingForm_button_submit.setText("生成收据号");
		} else {
			if ("2".equals(buyOver)) {
				isSupplement = true;
			}
			getBookingInfo();
			bookingForm_button_submit.setText("下一步");
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("name", nameNphoneTextView.getText().toString());
		outState.putString("textHint_houseType", textHint_houseType.getText()
				.toString());
		outState.putString("depositEditText", depositEditText.getText()
				.toString());
		outState.putString("tv_time", tv_time.getText().toString());
		outState.putString("payment", payment);
		outState.putString("bookingForm_textView_cardHolderName",
				bookingForm_textView_cardHolderName.getText().toString());
		outState.putString("isFixInfo", isFixInfo);
		outState.putString("contractNum", contractNumEditText.getText()
				.toString());
		outState.putString("typeId", typeId);
		outState.putString("belvitraCouponId", belvitraCouponId);
		outState.putString("belvitraCouponAmount", belvitraCouponAmount);
		outState.putString("isUseCoupon", isUseCoupon);
		outState.putInt("sourceWay", sourceWay);
		outState.putSerializable("couponBean", couponBean);
		outState.putString("buyOver", buyOver);

	}

	/**
	 * 获取下定详细信息接口
	 */
	private void getBookingInfo() {
		// The returned URL is kept so onSuccess can recognise the booking info response.
		getBookingInfoUrl = VisitedClient.getBookingInfo(this, btrh, followId);

	}

	/** 快速生成收据 */
	private boolean dataFastPreVerify() {
		// Checks the name, then the deposit, stopping at the first failure and putting the error
		// on that field. A name spelled "null" in any case is rejected. It is called only from the
		// tv_fast click, and that view is hidden in initView.
		boolean result = false;
		String errorInfo = "";
		if (Utils.isStringEmpty(name)) {
			errorInfo += "姓名,";
			nameNphoneTextView.requestFocus();
			nameNphoneTextView.setError("姓名为空");
		} else if (name.equalsIgnoreCase("null")) {
			MyLog.d("为null");
			nameNphoneTextView.setFocusable(true);
			nameNphoneTextView.setFocusableInTouchMode(true);
			nameNphoneTextView.requestFocus();
			nameNphoneTextView.setError("填写的姓名不能为null");
		} else if (Utils.isStringEmpty(depositEditText.getText().toString())) {
			errorInfo += "下定金额,";
			depositEditText.requestFocus();
			depositEditText.setError("下定金额为空");
		} else {
			result = true;
		}
		return result;
	}

	/** 验证数据 */
	private boolean dataPreVerify() {
		// Checks run in a fixed order and stop at the first failure: contract picture (supplements
		// only), name, product type, contract number (supplements only), deposit, and finally
		// payment method. Returns true only when every applicable check passes.
		boolean result = false;
		String errorInfo = "";
		// A contract picture id of "0" is treated the same as no upload.
		if (isSupplement
				&& (TextUtils.isEmpty(contractPicId) || "0"
						.equals(contractPicId))) {
			errorInfo += "合同图片,";
			ApplicationUtils.showToastShortError(BookingFormActivity.this,
					"请上传团购合同图片");
		} else if (Utils.isStringEmpty(name)) {
			errorInfo += "姓名,";
			nameNphoneTextView.requestFocus();
			nameNphoneTextView.setError("姓名为空");
		} else if (name.equalsIgnoreCase("null")) {
			MyLog.d("为null");
			nameNphoneTextView.setFocusable(true);
			nameNphoneTextView.setFocusableInTouchMode(true);
			nameNphoneTextView.requestFocus();
			nameNphoneTextView.setError("填写的姓名不能为null");
		} else if (Utils.isStringEmpty(textHint_houseType.getText().toString())
				|| NO_HOUSETYPE.equals(textHint_houseType.getText())) {
			errorInfo += "购房类型,";
			textHint_houseType.setFocusableInTouchMode(true);
			textHint_houseType.setFocusable(true);
			textHint_houseType.requestFocus();
			textHint_houseType.setError("购房类型为空");
		} else {
			// Clears a product-type error left over from an earlier failed attempt once the check
			// passes.
			textHint_houseType.setError(null);

			if (isSupplement) {
				if (Utils.isStringEmpty(contractNumEditText.getText()
						.toString())) {
					errorInfo += "团购合同号,";
					contractNumEditText.requestFocus();
					contractNumEditText.setError("团购合同号为空");
					// Returns false right away, so the deposit and payment checks are not reached
					// until the contract number is fixed.
					return result;

				} else if (!Utils.isStringEmpty(contractNumEditText.getText()
						.toString())) {
					// The number is rejected when FindPswOneActivity.hasKongge returns true for
					// it; the error shown says it contains spaces.
					if (FindPswOneActivity.hasKongge(contractNumEditText
							.getText().toString())) {
						contractNumEditText.setFocusableInTouchMode(true);
						contractNumEditText.setFocusable(true);
						contractNumEditText.requestFocus();
						MyLog.d("有空格");
						contractNumEditText.setError("填写的团购合同号有空格");
						return result;
					} else if (contractNumEditText
							.getText()
							.toString()
							.equalsIgnoreCase(
									"null")) {
						MyLog.d("为null");
						contractNumEditText.setFocusable(true);
						contractNumEditText.setFocusableInTouchMode(true);
						contractNumEditText.requestFocus();
						contractNumEditText.setError("填写的团购合同号不能为null");
						return result;
					}
				}
			}

			if (Utils.isStringEmpty(depositEditText.getText().toString())) {
				errorInfo += "下定金额,";
				depositEditText.requestFocus();
				depositEditText.setError("下定金额为空");

			} else if (paymentLayout.getVisibility() == View.VISIBLE
					&& Utils.isStringEmpty(bookingForm_textView_cardHolderName
							.getText().toString())) {
				bookingForm_textView_cardHolderName.setFocusable(true);
				bookingForm_textView_cardHolderName.setFocusableInTouchMode(true);
				bookingForm_textView_cardHolderName.requestFocus();
				bookingForm_textView_cardHolderName.setError("请选择付款方式");

			} else {
				result = true;
			}
		}
		return result;
	}

	/** 下一步 */
	private void next() {
		// Both button labels route here, and the submission itself happens in greate.
		greate();
	}

	/**
	 * 生成收据
	 */
	private void greate() {
		// The name is read again from the field because the user may have edited it since
		// initView.
		name = nameNphoneTextView.getText().toString();
		if (dataPreVerify()) {
			String deposit = depositEditText.getText().toString();
			// The deposit is submitted exactly as typed; afterTextChanged and onFocusChange are
			// what keep it to at most two decimals.
			totalMoney = deposit;
			contractNum = contractNumEditText.getText().toString();
			ComfirmCommitMode form = new ComfirmCommitMode(typeId, payment,
					totalMoney, contractNum);

			// Dismissed by onSuccess or onFailure when the confirmBooking response arrives.
			dialog = LoadingDialog.showLoadingDialog(this, null, "正在提交", false);

			// A buyOver of "0" sends "1" as the extra argument. Any other value, including the
			// null that initView treats as a new entry, sends null.
			if ("0".equals(buyOver)) {
				confirmBookingUrl = VisitedClient.confirmBooking(this, btrh,
						followId, name, phone, form, contractPicId, buyTime,
						buyOver, isFixInfo, couponBean, belvitraCouponId, "1",
						null);
			} else {
				confirmBookingUrl = VisitedClient.confirmBooking(this, btrh,
						followId, name, phone, form, contractPicId, buyTime,
						buyOver, isFixInfo, couponBean, belvitraCouponId, null,
						null);

			}
		}
	}

	/**
	 * Builds the product type popup once; the list adapter is attached later, when types arrive in
	 * onSuccess. A background drawable is set so that outside touches can dismiss the popup.
	 */
	private void initPopwindow() {
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pop_view = inflater.inflate(R.layout.housetype_popwindow, null);
		houseTypePop = new PopupWindow(pop_view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		houseTypePop.setBackgroundDrawable(new BitmapDrawable());// 非空
		houseTypePop.setOutsideTouchable(true);
		houseTypePop.setFocusable(true);
		tv_houseType = (ListView) pop_view.findViewById(R.id.tv_houseType);
		houseTypeData = new ArrayList<HoseTypeMode.HouseType>();
	}

	/**
	 * A new popup is built on each tap and anchored below the tapped row. Its two buttons report
	 * to this activity's onClick, which sets payment and dismisses the popup through payTypePop.
	 */
	private void showPickpayPopWin(View v) {
		View pickpayPopView = View.inflate(this,
				R.layout.view_dialog_pickpayment_new, null);
		Button kuaiButton = (Button) pickpayPopView
				.findViewById(R.id.dialog_paymentPick_button_multipos);
		Button otherButton = (Button) pickpayPopView
				.findViewById(R.id.dialog_paymentPick_button_posAndCash);
		kuaiButton.setOnClickListener(this);
		otherButton.setOnClickListener(this);
		payTypePop = new PopupWindow(pickpayPopView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		payTypePop.setBackgroundDrawable(new BitmapDrawable());
		payTypePop.setOutsideTouchable(true);
		payTypePop.setFocusable(true);
		payTypePop.showAsDropDown(v);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Keeps the deposit to a plain money format. Calling setText or delete here starts the watcher
	 * again on the new text.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// 控制第一个数不能是0
		String text = s.toString();
		// A leading zero followed by more characters collapses the field to "0"; for example,
		// typing "7" after "0" leaves "0".
		if (text.length() > 1) {
			String first = (String) text.subSequence(0, 1);
			if ("0".equals(first)) {
				depositEditText.setText("0");
			}
		}
		// A lone "." as the first character is cleared.
		if (text.length() == 1) {
			MyLog.d("test", "输入第一个字符");
			if (".".equals(text)) {
				depositEditText.setText("");
			}
		}
		String content = s == null ? null : s.toString();
		if (s != null && s.length() != 0) {
			int size = content.length();
			if (!content.endsWith(".")) {
				//根据编辑内容是否含有“.”判断，小数超过2位就删除多余字符
				if (content.substring(0, size-1).contains(".")) {
						MyLog.d("test",content.length() + "------------" + content.indexOf("."));
						if (content.length() - content.indexOf(".") > 3) {
							s.delete(size - 1, size);
						}
				}

			} else {//末尾为.时，判断editText内除了最后那个字符，其余是否存在"."，存在就把最后一个字符删除！！
				// A second dot typed at the end is removed, so "1.2." becomes "1.2".
				if (content.substring(0, size-1).contains(".")) {
					s.delete(size - 1, size);
				}

			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// When the deposit field loses focus, a trailing dot is dropped: "12." becomes "12", and a
		// lone "." becomes empty.
		if (!hasFocus) {
			MyLog.d("test", "失去焦点");
			if (v == depositEditText) {
				String content = depositEditText.getText().toString();
				if(!TextUtils.isEmpty(content)){
				int size = content.length();
				if (size > 0 && content.endsWith(".")) {
					MyLog.d("test", "小数点结尾");
					if (size == 1) {	
						depositEditText.setText("");
						return;
					} else {
						MyLog.d("test", "去掉最后小数点");
						depositEditText.setText(content.substring(0, size - 1));
					}
				}
			}
			}

		}
	}

	private void setHeadIcon() {
		// Builds the picture URL from contractPicId and loads it into the round head image. It is
		// called after a contract upload succeeds and after booking info loads.
		String imgUrl = HttpUtil.REMOTE_HOST + HttpUtil.GET_PIC + "?"
				+ "id=" + contractPicId;
		ImageDisplayer disp = new ImageDisplayer();
		disp.normalLoad(this, iv_head, imgUrl, 360, R.drawable.pic_small);
		MyLog.d("shejian", "最后上传的图片" + imgUrl);
	}

	/** 查询是否可以使用优惠券 */
	private void canUseCoupon() {
		// Uses the same "1"/null rule on buyOver as greate. onSuccess shows an error toast only
		// when the server refuses the coupon.
		if ("0".equals(buyOver)) {
			canUseCouponUrl = VisitedClient.useCoupon(this, btrh, null,
					followId, typeId, getIntent().getStringExtra("payType"),
					"1");
		} else {
			canUseCouponUrl = VisitedClient.useCoupon(this, btrh, null,
					followId, typeId, getIntent().getStringExtra("payType"),
					null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head:
			MobclickAgent.onEvent(MyApplication.getInstance(), "upload_book_contract");
			Utils.hideSofeWord(this);
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.bookingForm_layout_container);
			// The chosen image comes back through onActivityResult, which uploads it.
			selectPicDialog(this, PICKIMAGETYPE_CONTRACT);
			break;

		case R.id.rl_time:// 选择时间
			showPopWindow(tv_time);
			break;

		case R.id.relativieLayout_houseType:
			MobclickAgent.onEvent(MyApplication.getInstance(), "click_purchase_type");
			// The type list is fetched again on every tap and passes the current coupon id. The
			// loading dialog is closed by onSuccess or onFailure.
			dialog = LoadingDialog.showLoadingDialog(this, null, "", false);
			getHouseTypeUrl = VisitedClient.getHouseType(this, btrh,
					AppPref.getProjectId(this),
					couponBean.getCouponId(), followId);
			break;

		case R.id.coupon_layout:
			// For payType "4" the server is only asked whether the coupon can be used. Otherwise
			// CouponActivity opens with request code 544, and its result is applied in
			// onActivityResult.
			if ("4".equals(payType)) {
				canUseCoupon();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, CouponActivity.class);
				intent.putExtra("followId", followId);
				intent.putExtra("typeId", typeId);
				intent.putExtra("payType", getIntent().getStringExtra("payType"));
				intent.putExtra("buyOver", buyOver);
				startActivityForResult(intent, 544);
			}

			break;

		case R.id.bookingForm_layout_payment:// 选择付款方式
			// Posting puts the scroll on the main thread's queue, so it runs after this click
			// handler returns.
			Handler mHandler = new Handler();// 自动滚到底部的handler
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
			showPickpayPopWin(v);

			MobclickAgent.onEvent(MyApplication.getInstance(), "click_pay_mode");
			break;

		case R.id.bookingForm_button_submit:// 下一步
			next();
			break;

		// The quick path checks only the name and deposit before calling fastConfirmBooking. Its
		// response is recognised in onSuccess through fastUrl.
		case R.id.tv_fast:// 快速生成收据号
			name = nameNphoneTextView.getText().toString();
			if (dataFastPreVerify()) {
				String deposit = depositEditText.getText().toString();
				totalMoney = deposit;
				contractNum = contractNumEditText.getText().toString();
				ComfirmCommitMode form = new ComfirmCommitMode(typeId, payment,
						totalMoney, contractNum);

				dialog = LoadingDialog.showLoadingDialog(this, null, "正在提交",
						false);
				fastUrl = VisitedClient.fastConfirmBooking(this, btrh,
						followId, name, phone, form, contractPicId, buyTime);
				MyLog.d("test", "快速生成收据号");
			}
			break;

		case R.id.back_button:
			finish();
			break;

		// 支付方式
		case R.id.dialog_paymentPick_button_multipos:
			// Payment codes "1" and "2" decide which follow-up activity opens after submission; a
			// "0" from loaded info is handled like "2".
			payment = "1";
			bookingForm_textView_cardHolderName.setText("快钱POS机");
			payTypePop.dismiss();
			bookingForm_textView_cardHolderName.setError(null);
			break;

		case R.id.dialog_paymentPick_button_posAndCash:
			payment = "2";
			bookingForm_textView_cardHolderName.setText("其他POS机");
			payTypePop.dismiss();
			bookingForm_textView_cardHolderName.setError(null);
			break;
		default:
			break;
		}
	}

	/**
	 * The handler is created on the main thread, so UploadHandler.handleMessage runs there and may
	 * touch views. The loading dialog is closed by that handler.
	 */
	private void uploadImage(String path, int type) {
		dialog = LoadingDialog.showLoadingDialog(this, null, "正在上传", false);
		String businessType = "1";
		HttpUtil.uploadFile(this, new UploadHandler(), followId, type, path,
				businessType);
	}

	/** 上传的图片 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyLog.d("liyong", "调用onActivityResult");
		// Request codes 168 and 169 both upload the returned image as type 2, which UploadHandler
		// recognises as the contract picture. Code 544 carries the coupon chosen in
		// CouponActivity, and its intent must contain a "couponBean" extra.
		if (resultCode == RESULT_OK) {
			if (requestCode == 168) {
				path_contract = ImageUtil.getNoCropPath(this, data);
				uploadImage(path_contract, 2);
			}
			if (requestCode == 169) {
				path_contract = ImageUtil.getNoCropPath(this, data);
				uploadImage(path_contract, 2);
			}
			if(requestCode==544){
				 couponBean=(CouponMode.CouponBean) data.getSerializableExtra("couponBean");
				 setCouponData(couponBean);
			}
		}
	}

	/** 选择照片列表弹出框 */
	public void selectPicDialog(Activity mActivity, final int type) {
		// The first button takes a photo and the second picks from the gallery. Both pass type
		// through unchanged and close the dialog.
		final Dialog myDialog = new Dialog(mActivity, R.style.DefaultDialog);

		View exitView = View.inflate(mActivity, R.layout.common_dialog_select,
				null);
		Button btn1 = (Button) exitView.findViewById(R.id.button_a);
		Button btn2 = (Button) exitView.findViewById(R.id.button_b);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageUtil.doTakePhoto(BookingFormActivity.this, type);
				myDialog.dismiss();
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageUtil.doPickPhotoFromGallery(BookingFormActivity.this, type);
				myDialog.dismiss();
			}
		});

		myDialog.setContentView(exitView);
		myDialog.setCancelable(true);
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.show();

	}

	/**
	 * msg.what is 0 for a finished upload, with the body in obj, and 1 for a failure. The upload
	 * type arrives in the data bundle, and only type "2" updates contractPicId and the head image.
	 */
	private class UploadHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			String type = msg.getData().getString("type");
			switch (msg.what) {
			case 0:// 成功
				if (dialog != null) {
					dialog.dismiss();
				}
				Object object;
				RepUpMode resp;

				object = msg.obj;
				if (object != null) {
					// A non-JSON body containing "413" is treated as an oversized image, and the
					// upload is reported as failed without parsing.
					if (!object.toString().startsWith("{")
							&& object.toString().contains("413")) {
						ApplicationUtils.showToastShort(
								BookingFormActivity.this, "图片太大，上传失败");
						break;
					}
					resp = JSONObject.parseObject(object.toString(),
							RepUpMode.class);
					MyLog.d("LY", "上传成功" + object.toString());
					if (resp != null) {
						if (resp.isOk()) {
							// Only the contract upload type "2" stores the returned id and
							// refreshes the picture; any other type just shows the success toast.
							if (type.equals("2")) {
								contractPicId = resp.getData();
								setHeadIcon();
							}

							Toast.makeText(BookingFormActivity.this, "上传成功",
									Toast.LENGTH_LONG).show();
						} else {
							ApplicationUtils.showToastShortError(
									BookingFormActivity.this, resp.getDetail());
						}
					} else {
						ApplicationUtils.showToastShortError(
								BookingFormActivity.this, null);
					}
				} else {
					Toast.makeText(BookingFormActivity.this, "上传失败",
							Toast.LENGTH_LONG).show();
					// Returns before super.handleMessage, unlike every other path through this
					// method.
					return;
				}
				break;

			case 1:// 失败
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(BookingFormActivity.this, "上传失败",
						Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}

	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		// Only bodies that start with "{" and end with "}" are parsed. Anything else returns here,
		// after the loading dialog is dismissed.
		if (dialog != null) {
			dialog.dismiss();
		}
		if (TextUtils.isEmpty(responseString)
				|| !responseString.startsWith("{")
				|| !responseString.endsWith("}")) {
			return;
		}
		// A response whose URL matches none of the stored fields falls through to the last branch
		// and is parsed as the confirmBooking result.
		if (apiUrl.equals(getBookingInfoUrl)) {
			MyLog.d("test", "下定详细信息返回" + responseString);
			BookingInfoMode bookingInfoMode = JSONObject.parseObject(
					responseString, BookingInfoMode.class);
			if (bookingInfoMode != null) {
				if (bookingInfoMode.isOk()) {
					BookingInfoMode.BookingInfoBean bookingInfoData = bookingInfoMode
							.getBookingInfoData();
					if (bookingInfoData != null) {
						// A contract picture uploaded in this session is kept in place of the one
						// saved on the server.
						if (TextUtils.isEmpty(contractPicId)) {
							contractPicId = bookingInfoData.getContractPicId();
						}
						setHeadIcon();
						// 产品类型id(用于下定)
						typeId = bookingInfoData.getProjectTypeId();
						textHint_houseType.setText(bookingInfoData
								.getProjectName());
						contractNum = bookingInfoData.getContractNo();
						if (!TextUtils.isEmpty(contractNum)) {
							contractNumEditText.setText(contractNum);

						}
						totalMoney = bookingInfoData.getReceivedAmount();

						// 添加优惠券数据
						if (TextUtils.isEmpty(couponBean.getCouponId())) {
							couponBean.setCouponId(bookingInfoData
									.getCouponId());
							couponBean.setCouponMoney(bookingInfoData
									.getCouponMoney());
							couponBean.setCouponNum(bookingInfoData
									.getCouponNum());
							couponBean.setCouponTitle(bookingInfoData
									.getCouponTitle());
							if (!TextUtils.isEmpty(couponBean.getCouponId())) {
								isFixInfo = "1";
								discount_layout.setVisibility(View.VISIBLE);
								theme_layout.setVisibility(View.VISIBLE);
								coupon_layout.setEnabled(false);
								theme_textview_contractNum.setText(couponBean
										.getCouponTitle());
								discount_textview_contractNum
										.setText(couponBean.getCouponMoney());
								coupon_editText_contractNum
										.setText(couponBean.getCouponNum());
							} else {
								discount_layout.setVisibility(View.GONE);
								theme_layout.setVisibility(View.GONE);
							}
						}

						String time = bookingInfoData.getContractTime();
						if (!TextUtils.isEmpty(time)) {
							time = ApplicationUtils
									.getLastModifiedFomat2(time);
							tv_time.setText(time);
							// buyTime is formatted with a different helper than the displayed
							// time, because it is what confirmBooking sends.
							buyTime = ApplicationUtils
									.getLastModifiedFomat3(bookingInfoData
											.getContractTime());
						}

						// 科学计数法格式的金额转为普通格式
						if (!TextUtils.isEmpty(totalMoney)) {
							// A server amount such as "1.5E4" becomes "15000" through
							// BigDecimal.toPlainString before it is shown and forwarded.
							if (totalMoney.contains("E")) {
								BigDecimal bd = new BigDecimal(totalMoney);
								totalMoney = bd.toPlainString();
							}
						}
						MyLog.d("test", "总金额是" + totalMoney);
						depositEditText.setText(Utils.remindShu(totalMoney));
						payment = bookingInfoData.getPayType();
						// 支付方式	
						if ("1".equals(payment)) {
							bookingForm_textView_cardHolderName
									.setText("快钱POS机");
						} else if ("2".equals(payment) || "0".equals(payment)) {
							bookingForm_textView_cardHolderName
									.setText("其他POS机");
						}
						// 判断是否可以选择支付方式
						String payTypeUpdate = bookingInfoData
								.getPayTypeUpdate();
						// "0" makes the payment row unclickable and "1" makes it clickable; any
						// other value leaves the row as it is.
						if ("0".equals(payTypeUpdate)) {
							paymentLayout.setClickable(false);
						} else if ("1".equals(payTypeUpdate)) {
							paymentLayout.setClickable(true);
						}

						// 好屋券
						belvitraCouponId = bookingInfoData.getBelvitraCouponId();
						if (!TextUtils.isEmpty(belvitraCouponId)) {
							String belvitraCouponAmount = bookingInfoData
									.getBelvitraCouponAmount();
							if (!TextUtils.isEmpty(belvitraCouponAmount)) {
								tv_haowuquan.setText(Utils
										.remindShu(belvitraCouponAmount));
							}
						}
					} else {
						ApplicationUtils.showToastShortError(
								BookingFormActivity.this,
								bookingInfoMode.getDetail());
					}
				} else {
					ApplicationUtils.showToastShortError(
							BookingFormActivity.this, bookingInfoMode
									.getDetail());
				}
			} else {
				ApplicationUtils.showToastShortError(BookingFormActivity.this,
						null);
			}
		} else if (apiUrl.equals(getHouseTypeUrl)) {// 获取购房类型

			HoseTypeMode resp = JSONObject.parseObject(responseString,
					HoseTypeMode.class);

			if (resp != null) {
				if (resp.isOk()) {
					// A non-empty list opens the popup 200 pixels to the right of the row. An
					// empty or missing list shows the placeholder and disables the row.
					if (resp.getContent() != null && resp.getContent().size() > 0) {
						houseTypeData = resp.getContent();
						if (houseTypeData.size() > 0) {
							houseTypePop.showAsDropDown(houseTypeLayout, 200,
									0);
							adapter = new HouseTypeAdapter(
									BookingFormActivity.this, houseTypeData);
							tv_houseType.setAdapter(adapter);

							// Picking a type records its id and name, closes the popup, fills the
							// deposit with the type's group amount, and replaces the coupon id and
							// amount fields with the type's values.
							tv_houseType
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											MobclickAgent.onEvent(MyApplication.getInstance(), "choose_purchase_type");
											String typeName = houseTypeData
													.get(position)
													.getProjectName();
											typeId = houseTypeData
													.get(position)
													.getProjectTypeId();

											if (houseTypePop.isShowing()) {
												houseTypePop.dismiss();
											}
											String money = houseTypeData.get(
													position).getGroupAmount();
											depositEditText.setText(Utils
													.remindShu(money));

											xiadingMoney = Utils
													.remindShu(money);
											textHint_houseType.setText(typeName);
											textHint_houseType.setError(null);

											belvitraCouponId = houseTypeData
													.get(position)
													.getBelvitraCouponId();
											belvitraCouponAmount = houseTypeData
													.get(position)
													.getBelvitraCouponAmount();

											MyLog.d("test", "好屋券"
													+ belvitraCouponId + "----"
													+ belvitraCouponAmount);

											// Cleared first so that an earlier type's amount does
											// not stay on screen when the new type has no coupon.
											tv_haowuquan.setText("");

											if (!TextUtils
													.isEmpty(belvitraCouponId)
													&& !TextUtils
															.isEmpty(belvitraCouponAmount)) {
												tv_haowuquan
														.setText(Utils
																.remindShu(belvitraCouponAmount));
											}
										}
									});

						} else {
							ApplicationUtils.showToastShort(
									MyApplication.getInstance(), "暂无产品类型");
						}
						MyLog.d("获取购房类型" + houseTypeData.size());
					} else {
						textHint_houseType.setText(NO_HOUSETYPE);
						houseTypeLayout.setEnabled(false);
					}

				} else {
					ApplicationUtils.showToastShortError(
							BookingFormActivity.this, resp.getDetail());
				}
			} else {
				ApplicationUtils.showToastShortError(BookingFormActivity.this,
						"获取购房类型失败");
			}
		} else if (apiUrl.equals(fastUrl)) {// 快速生成收据号
			MyLog.d("test", "快速生成收据号的结果" + responseString);
			BaseReqMode reqinvoiceNoMode = JSONObject.parseObject(
					responseString, BaseReqMode.class);
			if (reqinvoiceNoMode != null) {
				if (reqinvoiceNoMode.isOk()) {
					// The returned receipt number is appended to the barcode endpoint URL, which
					// FastImageActivity displays with a slide-in animation.
					String invoice = reqinvoiceNoMode.data;
					if (!TextUtils.isEmpty(invoice)) {
						Intent intent = new Intent();
						intent.setClass(BookingFormActivity.this,
								FastImageActivity.class);
						// 这个地方是拼接快速生成收据号的url(生成条形码)
						String url = HttpUtil.REMOTE_HOST
								+ HttpUtil.GET_BAR_CODE_URL + "?"
								+ "barCode=" + invoice;
						intent.putExtra("url", url);
						startActivity(intent);
						overridePendingTransition(
								R.anim.activity_open_to_bottom, 0);

					} else {
						ApplicationUtils.showToastShortError(
								BookingFormActivity.this, "生成数据号失败");
					}
				} else {
					ApplicationUtils.showToastShortError(
							BookingFormActivity.this,
							reqinvoiceNoMode.getDetail());
				}
			} else {
				ApplicationUtils.showToastShortError(BookingFormActivity.this,
						null);
			}
		} else if (apiUrl.equals(canUseCouponUrl)) {// 优惠券相关信息返回
			BaseReqMode baseMode = JSONObject.parseObject(responseString,
					BaseReqMode.class);
			if (baseMode != null) {
				// A success here changes nothing on screen; only a refusal or an unparsable body
				// shows a toast.
				if (baseMode.isOk()) {

				} else {
					ApplicationUtils.showToastShortError(
							BookingFormActivity.this, baseMode.getDetail());
				}
			} else {
				ApplicationUtils.showToastShortError(BookingFormActivity.this,
						null);
			}
		} else {// 生成收据号
			// Handles the confirmBooking response from greate, because its URL matched none of the
			// earlier fields.
			ReqinvoiceNoMode reqinvoiceNoMode = JSONObject.parseObject(
					responseString, ReqinvoiceNoMode.class);
			MyLog.d("test", "提交表单的结果" + responseString);
			if (reqinvoiceNoMode != null) {
				if (reqinvoiceNoMode.isOk()) {
					ReqinvoiceNoMode.ReqinvoiceNoBean reqinvoiceNoBean = reqinvoiceNoMode
							.getData();
					if (reqinvoiceNoBean != null) {
						String invoice = reqinvoiceNoBean.getInvoiceNo();// 收据号
						reqinvoiceNoBean.getGroupbuyAmount();
						String mfollowId = reqinvoiceNoBean.getFollowId();
						posPicId = reqinvoiceNoBean.getOtherPayPosPicId();
						ArrayList<CollectionDetailsMode.CollectionDetailsBean> receiptDetailResponses = reqinvoiceNoBean
								.getReceiptDetailResponses();
						int listSize = 0;
						if (receiptDetailResponses != null) {
							listSize = receiptDetailResponses.size();
						}
						if (!TextUtils.isEmpty(totalMoney)) {
							if (totalMoney.contains("E")) {
								BigDecimal bd = new BigDecimal(totalMoney);
								totalMoney = bd.toPlainString();
							}
						}
						if (!TextUtils.isEmpty(invoice)) {
							MyLog.d("test", "收据号" + invoice + "付款方式"
									+ payment);
							Intent intent = new Intent();
							intent.putExtra("supplement",
									reqinvoiceNoBean.getSupplement());
							intent.putExtra("totalMoney", totalMoney);
							intent.putExtra("invoiceNo", invoice);
							// The server's followId is preferred, and the one received in the
							// intent is used only when the response has none.
							if (!TextUtils.isEmpty(mfollowId)) {
								intent.putExtra("followId", mfollowId);
							} else {
								intent.putExtra("followId", followId);
							}
							intent.putExtra("isNeed", isNeed);
							intent.putExtra("receiptDetailResponses",
									receiptDetailResponses);

							// Payment "1" opens BookingFormTwoActivity, and "2" or "0" opens
							// BookingFormTwoOtherActivity with the POS picture id. With any other
							// value nothing opens, but this activity still finishes.
							if ("1".equals(payment)) {// 快钱
								intent.setClass(BookingFormActivity.this,
										BookingFormTwoActivity.class);
								startActivity(intent);
							} else if ("2".equals(payment)
									|| "0".equals(payment)) {// 非快钱
								intent.setClass(BookingFormActivity.this,
										BookingFormTwoOtherActivity.class);
								intent.putExtra("posPicId", posPicId);
								startActivity(intent);
							}
							// finish also clears the static contractPicId.
							BookingFormActivity.this.finish();
						} else {
							ApplicationUtils.showToastShortError(
									BookingFormActivity.this, "生成数据号失败");
						}
					}
				} else {
					ApplicationUtils.showToastShortError(
							BookingFormActivity.this,
							reqinvoiceNoMode.getDetail());
				}
			} else {
				ApplicationUtils.showToastShortError(BookingFormActivity.this,
						null);
			}
		}
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		// Any failed request shows the same network error toast; the stored URL fields are left as
		// they are.
		ApplicationUtils.showToastNetWorkErrorShort();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * @param couponBean1
	 *            操作之后重新赋值
	 */
	private void setCouponData(CouponMode.CouponBean couponBean1) {
		// Does nothing for a null bean or one without a coupon id, so earlier coupon values stay
		// in place. Otherwise it copies the values into the existing couponBean and replaces the
		// deposit with the bean's received amount.
		if (couponBean1 != null
				&& !TextUtils
						.isEmpty(couponBean1.getCouponId())) {
			discount_layout.setVisibility(View.VISIBLE);
			theme_layout.setVisibility(View.VISIBLE);
			couponBean
					.setCouponId(couponBean1.getCouponId());

			couponBean.setCouponMoney(couponBean1
					.getCouponMoney());
			couponBean.setCouponNum(couponBean1
					.getCouponNum());
			couponBean.setCouponTitle(couponBean1
					.getCouponTitle());
			couponBean
					.setCouponMoneyValue(couponBean1
							.getCouponMoneyValue());

			totalMoney = couponBean1.getReceivedAmount();
			MyLog.d("liyong", "下定金额totalMoney="+totalMoney);

				depositEditText.setText(Utils
						.remindShu(totalMoney));

			discount_textview_contractNum
					.setText(couponBean.getCouponMoney());
			theme_textview_contractNum
					.setText(couponBean.getCouponTitle());
			coupon_editText_contractNum
					.setText(couponBean.getCouponNum());
		}
	}

	/**
	 * Dismisses the time popup held in the popWindow field, if it is showing.
	 */
	public void finishPopWindow() {

		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}

	}

	private PopupWindow popWindow;

	/**
	 * Shows a full-screen time picker at the bottom of FrameLayout1. The date wheel does not wrap,
	 * while the minute wheel wraps through 0 to 59. getnexttime runs once straight away so the row
	 * matches the picker's first position, then again on every change, so OK only has to close the
	 * popup.
	 */
	public void showPopWindow(final TextView textView) {
		Utils.hideKeyBoard(this);
		finishPopWindow();

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(this.LAYOUT_INFLATER_SERVICE);
		View vPopWindow = inflater.inflate(R.layout.pop_schedule_main, null,
				false);
		tp_set = (TimePicker) vPopWindow.findViewById(R.id.tp_set);
		NumberPicker dateSpinner = tp_set.getDateSpinner();
		if (dateSpinner != null) {
			dateSpinner.setWrapSelectorWheel(false);
		}

		NumberPicker minuteSpinner = tp_set.getMinuteSpinner();

		if (minuteSpinner != null) {
			minuteSpinner.setMaxValue(59);
			minuteSpinner.setWrapSelectorWheel(true);
		}
		ok = (Button) vPopWindow.findViewById(R.id.ok);
		// 进来就让它走一次 否则如果只拉一次 时间没在联动
		getnexttime(tp_set, textView);

		final PopupWindow popWindow = new PopupWindow(vPopWindow,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
		popWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.popup_main_background));
		popWindow.showAtLocation(
				(View) BookingFormActivity.this
						.findViewById(R.id.FrameLayout1),
				Gravity.BOTTOM, 0, 0);

		tp_set.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, String day,
					int hourOfDay, int minute) {
				BookingFormActivity.this
						.getnexttime(BookingFormActivity.this.tp_set, textView);
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyLog.d("RENJIE", tv_time.getText() + "=="
						+ Utils.nowTime());
				popWindow.dismiss();
			}
		});

	}

	/**
	 * Reads the picker and writes the day to textView and to buyTime. The hour is moved to 24-hour
	 * form: AM hour 0 becomes 12, PM hour 0 stays 0, and PM 3 becomes 15. Hours and minutes are
	 * zero-padded, so minute "5" becomes "05".
	 */
	public void getnexttime(TimePicker tp_set, TextView textView) {
		String day = tp_set.getCurrentDay();
		int hour = tp_set.getCurrentHour();
		String minute = tp_set.getCurrentMinute().toString();
		boolean isAm = tp_set.getCurrentIsAM();
		String hours = "";
		String currentTime = "";
		if (isAm) {
			if (hour == 0) {
				hour = 12;
			}
		} else {
			if (hour == 0) {
				hour = 0;
			} else {
				hour = hour + 12;
			}
		}
		if (hour <= 9) {
			hours = "0" + hour;
		} else {
			hours = hour + "";
		}
		if (minute.length() <= 1) {
			minute = "0" + minute;
		}
		// A day string longer than 8 characters keeps only the text before its first space.
		if (day.length() > 8) {
			String subdata = day.substring(0, day.indexOf(" "));
			day = subdata;
		}
		MyLog.d("RENJIE", "当前日期" + day);
		currentTime = day + " " + hours + ":" + minute;
		day.replace("-", "");
		textView.setText(day);
		// buyTime keeps only the date: "年" and "月" become "-" and "日" is removed, so "Y年M月D日"
		// becomes "Y-M-D".
		buyTime = day.replace("月", "-").replace("日", "").replace("年", "-");
	}
}
