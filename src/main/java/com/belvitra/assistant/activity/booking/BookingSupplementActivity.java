/*
 * Android screen for confirming a booking ("下定") for one customer. It shows the name and phone
 * passed in the launching intent, lets the user photograph or pick a contract image and upload it,
 * checks the contract number, and then submits a confirmation request. When buyOver is anything
 * but "0", it first fetches the stored booking to prefill the project, contract number, amount,
 * time, receipts and coupon. Server replies come back through onSuccess/onFailure, which tell the
 * two requests apart by comparing apiUrl with getBookingInfoUrl. Uploads report through
 * UploadHandler, which stores the returned picture id in contractPicId. dataPreVerify requires
 * that id before any submission.
 */
package com.belvitra.assistant.activity.booking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.me.FindPswOneActivity;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.imageLoader.ImageDisplayer;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.reqdatamode.BookingInfoMode;
import com.belvitra.assistant.reqdatamode.ComfirmCommitMode;
import com.belvitra.assistant.reqdatamode.CouponMode;
import com.belvitra.assistant.reqdatamode.RepUpMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.HttpUtil;
import com.belvitra.assistant.utility.ImageUtil;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.utility.Utils;
import com.belvitra.assistant.widget.CircularImage;
import com.belvitra.assistant.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * btrh is built around this activity and passed to every VisitedClient call, so replies arrive in
 * onSuccess/onFailure. Clicks for the image, submit and back views all go to the one onClick.
 */
public class BookingSupplementActivity extends FragmentActivity implements
		View.OnClickListener, ITextResponseListener {
	private ImageButton back_button;
	private EditText contractNumEditText;
	private TextView nameNphoneTextView;
	private TextView textHint_houseType;
	private TextView tv_phonenumber;
	/**
	 * Stays null unless booking info or saved state sets it. It becomes the first argument of
	 * ComfirmCommitMode on submit.
	 */
	private String typeId = null;
	private Button bookingForm_button_submit;
	private BaseTextResponserHandle btrh;
	/**
	 * Only assigned. onSuccess treats any reply whose apiUrl differs from getBookingInfoUrl as a
	 * submit result.
	 */
	private String confirmBookingUrl = null;
	/**
	 * Holds the URL returned by VisitedClient.getBookingInfo, so onSuccess can recognise that
	 * reply.
	 */
	private String getBookingInfoUrl = "";
	public static final int INTENT_CONTRACT_TAKEPIC = 10;
	public static final int INTENT_CONTRACT_PICKPIC = 11;
	private String id;
	private String name;
	private String phone;
	private TextView accountsmoney_textview_contractNum;
	private TextView depositEditText;
	String contractNum = "";
	/**
	 * Empty or "0" means no contract image yet, and dataPreVerify rejects submission in both
	 * cases.
	 */
	private String contractPicId = "";
	/**
	 * Passed as the type argument to ImageUtil.doTakePhoto and doPickPhotoFromGallery when the
	 * image view is tapped.
	 */
	public static final int PICKIMAGETYPE_CONTRACT = 1;
	/**
	 * 合同图片路径
	 */
	String path_contract = "";
	private CircularImage iv_head;
	private String followId;
	private String buyTime = "";
	private String totalMoney = "";
	private String xiadingMoney = "";
	/**
	 * Shared by the submit and upload loading dialogs, so whichever was shown last is the one
	 * dismissed by onSuccess, onFailure or UploadHandler.
	 */
	private Dialog dialog;
	private String projectId;
	private TextView tv_voucher;
	/**
	 * Only ever holds "0" here and is passed unchanged to confirmBooking.
	 */
	private String isFixInfo = "0";
	/**
	 * Stays null unless the booking-info reply carries a coupon id. It is sent back with the
	 * confirmation.
	 */
	private String belvitraCouponId;// 营销优惠id

	/**
	 * initView runs before the restore so that the views exist. Restored texts then overwrite the
	 * intent values and the current time that initView set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_supplement);
		btrh = new BaseTextResponserHandle(this);
		initView();
		if (savedInstanceState != null) {
			nameNphoneTextView.setText(savedInstanceState.getString("name"));
			textHint_houseType.setText(savedInstanceState
					.getString("textHint_houseType"));
			contractNumEditText.setText(savedInstanceState
					.getString("contractNum"));
			depositEditText.setText(savedInstanceState
					.getString("depositEditText"));
			tv_time.setText(savedInstanceState.getString("tv_time"));
			typeId = savedInstanceState.getString("typeId");
			supplement = savedInstanceState.getString("supplement");
			buyOver = savedInstanceState.getString("buyOver");
			contractPicId = savedInstanceState.getString("contractPicId");
			// The contract image is only reloaded when an id was saved, so an upload made before
			// recreation still shows.
			if (!TextUtils.isEmpty(contractPicId)) {
				setHeadIcon();
			}
		}
	}

	/**
	 * Taken from the intent and passed unchanged to confirmBooking.
	 */
	private String supplement;

	/**
	 * Reads the intent extras, binds the views, and shows the current time while keeping a
	 * separately formatted copy in buyTime for submission. The receipt section stays hidden until
	 * initPosdetailist fills it.
	 */
	private void initView() {
		inflater=LayoutInflater.from(this);
		projectId = AppPref.getProjectId(this);
		Intent intent = getIntent();
		if (intent != null) {
			id = intent.getStringExtra("id");
			name = intent.getStringExtra("name");
			phone = intent.getStringExtra("phone");
			followId = intent.getStringExtra("followId");
			supplement = intent.getStringExtra("supplement");
			buyOver = intent.getStringExtra("buyOver");
		}
		((TextView) findViewById(R.id.title_textview)).setText("下定确认");
		iv_head = (CircularImage) findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);
		nameNphoneTextView = (TextView) findViewById(R.id.bookingForm_textView_identifer);
		nameNphoneTextView.setText(name);
		// 电话
		tv_phonenumber = (TextView) findViewById(R.id.tv_phone);
		tv_phonenumber.setText(phone);
		textHint_houseType = (TextView) findViewById(R.id.textHint_houseType);
		contractNumEditText = (EditText) findViewById(R.id.et_contractNum);
		bookingForm_button_submit = (Button) findViewById(R.id.bookingForm_button_submit);
		bookingForm_button_submit.setOnClickListener(this);
		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(this);
		ImageButton back_button = (ImageButton) findViewById(R.id.back_button);
		accountsmoney_textview_contractNum = (TextView) findViewById(R.id.accountsmoney_textview_contractNum);
		depositEditText = (TextView) findViewById(R.id.accountsmoney_editText_contractNum);
		back_button.setOnClickListener(this);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(Utils.nowTimeData());
		buyTime = Utils.nowTime();
		ll_qian_detail = (LinearLayout) findViewById(R.id.ll_qian_detail);
		ll_detailist = (LinearLayout) findViewById(R.id.ll_detailist);
		ll_qian_detail.setVisibility(View.GONE);
		tv_voucher = (TextView) findViewById(R.id.tv_voucher);
		// A null or non-"0" buyOver starts the booking-info fetch, whose reply prefills the form
		// in onSuccess.
		if (!"0".equals(buyOver)) {
			getBookingInfo();
		}
	}

	/**
	 * Saves the texts and ids that onCreate restores. followId, phone and id come back from the
	 * intent in initView. buyTime, totalMoney and belvitraCouponId are not saved, so after
	 * recreation buyTime is now again unless the booking-info fetch reruns.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("name", nameNphoneTextView.getText().toString());
		outState.putString("textHint_houseType", textHint_houseType.getText()
				.toString());
		outState.putString("depositEditText", depositEditText.getText()
				.toString());
		outState.putString("tv_time", tv_time.getText().toString());
		outState.putString("contractNum", contractNumEditText.getText()
				.toString());
		outState.putString("typeId", typeId);
		outState.putString("supplement", supplement);
		outState.putString("buyOver", buyOver);
		outState.putString("contractPicId", contractPicId);
	}

	/**
	 * 请求下定信息
	 */
	private void getBookingInfo() {
		// The returned URL is kept so the reply can be matched in onSuccess.
		getBookingInfoUrl = VisitedClient.getBookingInfo(this, btrh, followId);
	}

	private LinearLayout ll_qian_detail;
	private LinearLayout ll_detailist;
	private LayoutInflater inflater;

	// 数据预判断
	private boolean dataPreVerify() {
		boolean mark = false;
		String alertNotes = "";
		String contractPicAlert = "";

		// 合同图片
		if (TextUtils.isEmpty(contractPicId) || "0".equals(contractPicId)) {
			contractPicAlert += "合同图片,";
			// Without a picture, the contract number is not checked at all.
			ApplicationUtils.showToastShortError(this, "请上传团购合同图片");
		} else {
			// 合同号
			if (Utils.isStringEmpty(contractNumEditText.getText().toString())) {
				// 合同号为空
				alertNotes += "团购合同号,";
				contractNumEditText.requestFocus();
				contractNumEditText.setError("团购合同号为空");
				mark = false;
			} else if (!Utils.isStringEmpty(contractNumEditText.getText()
					.toString())) {
				if (FindPswOneActivity.hasKongge(contractNumEditText.getText()
						.toString())) {
					// 有空格
					contractNumEditText.setFocusableInTouchMode(true);
					contractNumEditText.setFocusable(true);
					contractNumEditText.requestFocus();
					MyLog.d("有空格");
					contractNumEditText.setError("填写的团购合同号有空格");
					mark = false;
				} else {
					if (contractNumEditText.getText().toString()
							.equalsIgnoreCase("null")) {
						MyLog.d("为null");
						contractNumEditText.setFocusable(true);
						contractNumEditText.setFocusableInTouchMode(true);
						contractNumEditText.requestFocus();
						contractNumEditText.setError("填写的团购合同号不能为null");
						mark = false;
					} else {
						mark = true;
					}
				}

			} else {
				mark = true;
			}
		}

		return mark;
	}

	private String buyOver;

	private TextView tv_time;

	// 下一步
	private void next() {
		// Submission goes straight through greate; next adds no checks of its own.
		greate();
	}

	// 提交
	private void greate() {
		// name is re-read from the display, but phone keeps the intent value.
		name = nameNphoneTextView.getText().toString();
		if (dataPreVerify()) {
			// The amount sent is whatever text the deposit view currently shows, including any
			// formatting that remindShu applied when prefilling.
			totalMoney = depositEditText.getText().toString();
			contractNum = contractNumEditText.getText().toString();
			ComfirmCommitMode mode = new ComfirmCommitMode(typeId, "3",
					totalMoney, contractNum);// 3是下定
			dialog = LoadingDialog.showLoadingDialog(this, null, "正在提交", false);
			// The two calls differ only in the thirteenth argument: "1" when buyOver is "0", and
			// null otherwise.
			if ("0".equals(buyOver)) {
				confirmBookingUrl = VisitedClient.confirmBooking(this, btrh,
						followId, name, phone, mode, contractPicId, buyTime,
						supplement, isFixInfo, couponBean, belvitraCouponId, "1",
						null);
			} else {
				confirmBookingUrl = VisitedClient.confirmBooking(this, btrh,
						followId, name, phone, mode, contractPicId, buyTime,
						supplement, isFixInfo, couponBean, belvitraCouponId, null,
						null);
			}
		}
	}

	/**
	 * A fresh bean that nothing here fills, sent as-is with every confirmation.
	 */
	private CouponMode.CouponBean couponBean = new CouponMode.CouponBean();

	// 加载图片
	private void setHeadIcon() {
		// Builds the picture URL from the host, GET_PIC and "?id=". For example, contractPicId
		// "57" gives REMOTE_HOST + GET_PIC + "?id=57".
		String url = HttpUtil.REMOTE_HOST + HttpUtil.GET_PIC + "?" + "id="
				+ contractPicId;
		ImageDisplayer img = new ImageDisplayer();
		img.normalLoad(this, iv_head, url, 360,
				R.color.channel_color);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head:
			// Logs an analytics event and hides the keyboard before the camera/gallery chooser
			// opens.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					"upload_book_contract");
			Utils.hideSofeWord(this);
			selectPicDialog(BookingSupplementActivity.this,
					PICKIMAGETYPE_CONTRACT);
			break;
		case R.id.bookingForm_button_submit:
			next();
			break;
		case R.id.back_button:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 上传图片
	 */
	private void uploadImage(String path, int status) {
		// The loading dialog goes into the shared dialog field, so UploadHandler can dismiss it.
		// item is always "1".
		dialog = LoadingDialog.showLoadingDialog(this, null, "正在上传", false);
		String item = "1";
		HttpUtil.uploadFile(BookingSupplementActivity.this,
				new UploadHandler(), followId, status, path, item);
	}

	/**
	 * Runs on the main thread's looper as created here. what 0 carries the server's reply text in
	 * obj, and what 1 means the upload failed.
	 */
	private class UploadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The "type" extra decides below whether the returned id becomes the contract picture.
			String type = msg.getData().getString("type");
			switch (msg.what) {
			case 0:
				if (dialog != null) {
					dialog.dismiss();
				}
				Object object = msg.obj;
				if (object == null) {
					Toast.makeText(BookingSupplementActivity.this, "上传失败", Toast.LENGTH_LONG)
							.show();
				} else {
					// A non-JSON response text containing "413" is reported as an oversized image
					// and is not parsed.
					if (!object.toString().trim().startsWith("{") && object.toString().contains("413")) {
						ApplicationUtils.showToastShort(
								BookingSupplementActivity.this, "图片太大，上传失败");
					} else {
						// Any other reply is parsed as RepUpMode JSON. An ok result returns the
						// new picture id in getData.
						RepUpMode resp = JSONObject.parseObject(
								object.toString(), RepUpMode.class);
						MyLog.d("LY", "上传成功" + object.toString());
						if (resp != null) {
							if (resp.isOk()) {
								// Only type "2" updates contractPicId and the image.
								// onActivityResult always uploads with status 2.
								if (type.equals("2")) {
									contractPicId = resp.getData();
									setHeadIcon();
								}
								Toast.makeText(BookingSupplementActivity.this,
										"上传成功", 1).show();
							} else {
								ApplicationUtils.showToastShortError(
										BookingSupplementActivity.this,
										resp.getDetail());
							}
						} else {
							ApplicationUtils.showToastShortError(
									BookingSupplementActivity.this, null);
						}
					}
				}
				break;
			case 1:
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(BookingSupplementActivity.this, "上传失败", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	protected void onActivityResult(int requestcode, int resultcode,
			Intent data) {
		super.onActivityResult(requestcode, resultcode, data);
		MyLog.d("liyong", "调用onActivityResult");
		if (resultcode == Activity.RESULT_OK) {

			if (requestcode == 168) {
				path_contract = ImageUtil.getNoCropPath(this, data);
				uploadImage(path_contract, 2);
			}
			if (requestcode == 169) {
				path_contract = ImageUtil.getNoCropPath(this, data);
				uploadImage(path_contract, 2);
			}
		}
	}

	/**
	 * 选择图片dialog
	 */
	public void selectPicDialog(Activity mActivity, final int type) {
		// The first button starts the camera and the second the gallery. Each dismisses the dialog
		// after launching, and the result returns through onActivityResult.
		final Dialog myDialog = new Dialog(mActivity, R.style.DefaultDialog);
		View exitView = View.inflate(mActivity, R.layout.common_dialog_select,
				null);
		Button btn1 = (Button) exitView.findViewById(R.id.button_a);
		Button btn2 = (Button) exitView.findViewById(R.id.button_b);
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageUtil.doTakePhoto(BookingSupplementActivity.this, type);
				myDialog.dismiss();
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageUtil
						.doPickPhotoFromGallery(BookingSupplementActivity.this,
								type);
				myDialog.dismiss();
			}
		});
		myDialog.setContentView(exitView);
		myDialog.setCancelable(true);
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.show();
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		// The loading dialog is closed before parsing, so it goes away even when the reply is
		// rejected.
		if (dialog != null) {
			dialog.dismiss();
		}
		// An empty body, or one not wrapped in braces, is not parsed; a generic error toast is
		// shown instead.
		if (!TextUtils.isEmpty(responseString) && responseString.startsWith("{")
				&& responseString.endsWith("}")) {
			// A booking-info reply prefills the form. Anything else is treated as the submit
			// result.
			if (apiUrl.equals(getBookingInfoUrl)) {
				MyLog.d("test", "下定详细信息返回" + responseString);
				BookingInfoMode resp = JSONObject.parseObject(responseString,
						BookingInfoMode.class);
				if (resp != null) {
					if (resp.isOk()) {
						com.belvitra.assistant.reqdatamode.BookingInfoMode.BookingInfoBean registerData = resp
								.getBookingInfoData();
						if (registerData != null) {
							// Taking the server's picture id lets dataPreVerify pass without a new
							// upload.
							contractPicId = registerData.getContractPicId();
							String url = HttpUtil.REMOTE_HOST
									+ HttpUtil.GET_PIC + "?" + "id="
									+ contractPicId;
							ImageDisplayer img = new ImageDisplayer();
							img.normalLoad(this, iv_head, url,
									360,
									R.drawable.pic_small);
							typeId = registerData.getProjectTypeId();
							textHint_houseType.setText(registerData
									.getProjectName());
							contractNum = registerData.getContractNo();// 合同号
							if (!TextUtils.isEmpty(contractNum)) {
								contractNumEditText.setText(contractNum);
							}
							totalMoney = registerData.getReceivedAmount();
							String _buyTime = registerData.getContractTime();

							if (!TextUtils.isEmpty(_buyTime)) {
								_buyTime = ApplicationUtils
										.getLastModifiedFomat2(_buyTime);
								tv_time.setText(_buyTime);
								// buyTime is formatted from the raw contract time with a different
								// formatter than the display, so submission uses the server's time
								// rather than now.
								buyTime = ApplicationUtils
										.getLastModifiedFomat3(registerData
												.getContractTime());
							}
							// Amounts in scientific notation are expanded first. For example,
							// "1.5E+4" becomes "15000" via BigDecimal.toPlainString.
							if (!TextUtils.isEmpty(totalMoney)
									&& totalMoney.contains("E")) {
								BigDecimal bd = new BigDecimal(totalMoney);
								totalMoney = bd.toPlainString();
							}
							MyLog.d("test", "总金额是" + totalMoney);
							depositEditText.setText(Utils
									.remindShu(totalMoney));// 总金额

							ArrayList<BookingInfoMode.PosDatailBean> receiptDetailResponses = registerData
									.getReceiptDetailResponses();
							// The receipt section only appears when at least one receipt exists.
							if (receiptDetailResponses != null
									&& receiptDetailResponses.size() > 0) {
								initPosdetailist(receiptDetailResponses);
							}

							// 优惠券（营销办劵）
							belvitraCouponId = registerData.getBelvitraCouponId();// 营销id
							// The coupon amount is shown only when both the coupon id and its
							// amount are non-empty.
							if (!TextUtils.isEmpty(belvitraCouponId)) {
								String belvitraCouponAccount = registerData
										.getBelvitraCouponAmount();
								if (!TextUtils.isEmpty(belvitraCouponAccount)) {
									tv_voucher.setText(Utils
											.remindShu(belvitraCouponAccount));
								}
							}

						} else {
							ApplicationUtils.showToastShortError(this,
									resp.getDetail());
						}
					} else {
						ApplicationUtils.showToastShortError(this,
								resp.getDetail());
					}
				} else {
					ApplicationUtils.showToastShortError(this, null);
				}
			} else {
				// A successful save shows a toast and closes the screen. A failure shows the
				// server's detail and keeps the form open.
				BaseReqMode resp = JSONObject.parseObject(responseString,
						BaseReqMode.class);
				if (resp != null) {
					if (resp.isOk()) {
						ApplicationUtils.showToastShortError(this, "保存成功");
						finish();
					} else {
						ApplicationUtils.showToastShortError(this,
								resp.getDetail());
					}
				}
				else {
					ApplicationUtils.showToastShortError(this, null);
				}
			}
		} else {
			ApplicationUtils.showToastShortError(this, null);
		}
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		// Any transport failure, for either request, shows the same network toast and closes the
		// loading dialog.
		ApplicationUtils.showToastNetWorkErrorShort();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Shows the receipt section and appends one inflated row per receipt with its amount and "流水号"
	 * number. ll_detailist is not cleared first, so each call adds rows.
	 */
	private void initPosdetailist(
			ArrayList<BookingInfoMode.PosDatailBean> receiptDetailResponses) {
		ll_qian_detail.setVisibility(View.VISIBLE);

		for (int i = 0; i < receiptDetailResponses.size(); i++) {
			BookingInfoMode.PosDatailBean posBean = receiptDetailResponses.get(i);
			View tView = inflater.inflate(R.layout.item_serial_number, null);
			TextView tv_money = (TextView) tView.findViewById(R.id.tv_money);
			TextView tv_hao = (TextView) tView.findViewById(R.id.tv_hao);
			View view_itemdetail = (View) tView
					.findViewById(R.id.view_itemdetail);
			// The divider is hidden on the last row, so 3 receipts give dividers under only the
			// first two.
			if (i == receiptDetailResponses.size() - 1) {
				view_itemdetail.setVisibility(View.GONE);
			} else {
				view_itemdetail.setVisibility(View.VISIBLE);
				view_itemdetail.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			tv_money.setText(Utils.remindShu(Utils.remindShu((posBean
					.getInvoiceAmount()))));
			tv_hao.setText("流水号" + posBean.getPosNo());
			ll_detailist.addView(tView);
		}
	}
}
