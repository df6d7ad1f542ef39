/*
 * Runs a deal-confirmation form for one client follow-up: it fetches the agent-type list, the
 * purchase-type list and any existing deal detail, lets the user fill in contract fields, pick a
 * date and upload images, then validates and submits everything in one request. Each request
 * method returns its URL, which is kept in a field so onSuccess can tell the shared callback's
 * responses apart. Image uploads go through selectPicDialog, onActivityResult and uploadImage into
 * UploadHandler, which stores the returned picture ids that submit later sends. A successful
 * submit opens DealingActivity and closes this screen.
 */
package com.belvitra.assistant.activity.dealing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.adapter.ClientTypeAdapter;
import com.belvitra.assistant.activity.booking.adapter.HouseTypeAdapter;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.imageLoader.ImageDisplayer;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.reqdatamode.HoseTypeMode;
import com.belvitra.assistant.reqdatamode.QueryDealMode;
import com.belvitra.assistant.reqdatamode.RepUpMode;
import com.belvitra.assistant.reqdatamode.ReqClientTypeMode;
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

import java.io.File;
import java.util.ArrayList;

import net.simonvt.numberpicker.NumberPicker;

public class DealFormActivity extends Activity implements View.OnClickListener,ITextResponseListener,View.OnFocusChangeListener {
	/**
	 * URL returned by the submit request; onSuccess and onFailure compare against it to recognise
	 * the submit response and hide the progress overlay.
	 */
	private String dealActionUrl = null;
	private Button submitButton;
	private RelativeLayout notificationLayout;
	private EditText identiferTextView;
	private TextView textHint_houseType;
	private EditText contractNumEditText;// 合同编号
	private EditText moneyAmountEditText;// 合同金额
	private EditText blockEditText;// 幢号
	private EditText apartmentEditText;// 房号
	private EditText chinapidedit;// 证件id
	private EditText spaceEditText;// 房间面积
	private EditText apartmentConstructionEditText;// 户型
	private EditText notesEditText;// 备注
	private TextView notificationTextView;
	/**
	 * One response handler built with this activity as listener, shared by every text request
	 * here, so all results land in onSuccess or onFailure.
	 */
	private BaseTextResponserHandle btrh;// 基本的handle;
	private String followId;// 客户的followId;
	private String name; // 名字
	private String phone; // 电话
	private boolean isAnimFinish; // 动画
	private TextView et_phone;
	private View rl_confirmation;
	private View rl_juese;
	private View rl_time;
	/**
	 * Date string sent on submit; initViews fills it from Utils.nowTime, and getnexttime or
	 * initData can replace it.
	 */
	private String buyTime = "";
	private CircularImage iv_confirmation;
	private String sourceWay;
	private View rl_old;
	private View rl_old_image;
	/**
	 * Local path of the most recently picked or captured image; set in onActivityResult and read
	 * again by setHeadIcon.
	 */
	private String path_contract = "";// 所选图片路径
	/**
	 * Server id of the uploaded old-owner contract picture; dataPreVerify requires it only while
	 * rl_old_image is visible.
	 */
	private String contractPicId = "";
	/**
	 * Server id of the uploaded deal confirmation sheet; dataPreVerify requires it only while
	 * rl_confirmation is visible.
	 */
	private String confirmationId = "";
	/**
	 * Picture slot chosen in selectPicDialog (2 or 7); it is kept across the camera or gallery
	 * round trip and saved in instance state, so onActivityResult knows which upload type to use.
	 */
	private int currentImage = 0;
	private Dialog dialog;
	private RelativeLayout houseTypeLayout;
	private ListView tv_houseType;
	private ListView tv_jingjiType; // 经纪人
	private PopupWindow houseTypePop;
	private PopupWindow jingjiPop; // 经纪人
	private HouseTypeAdapter adapter2;
	private LayoutInflater inflater;
	private ArrayList<HoseTypeMode.HouseType> houseTypeData;
	private ClientTypeAdapter adapter; // 经纪人
	/**
	 * Agent-type options; replaced wholesale by the list from the getClientTypeUrl response and
	 * used as the popup adapter's data.
	 */
	ArrayList<ReqClientTypeMode.ClientTypeObj> jingjiTypeData;
	private String houseTypeId; // 购房类型
	private String typeName; // 购房类型
	/**
	 * Intent flag that chooses the deal-detail query in getDetail: "0" sends "2", "1" sends "1",
	 * anything else sends no query.
	 */
	private String buyOver = "";
	private TextView tv_client_type;
	/**
	 * Selected agent type code; "1" makes the old-owner rows visible and therefore required by
	 * dataPreVerify.
	 */
	private String typeId; // 经纪人
	private String clientTypeName; // 经纪人
	// 恢复数据
	private String contractText = "";
	private String moneyText = "";
	private String zhuangText = "";
	private String haoText = "";
	private String areaText = "";
	private String hutypeText = "";
	private String personText = "";
	private String markText = "";
	private EditText et_old;
	private CircularImage iv_head;
	/**
	 * URL key for the purchase-type request, matched in onSuccess.
	 */
	private String getHouseTypeUrl; // 获取购房类型
	private TextView tv_time;
	PopupWindow popWindow;
	private TimePicker tp_set;
	private Button ok;

	/**
	 * URL key for the agent-type request; it stays null when initJingjiPop is not called.
	 */
	private String getClientTypeUrl; // 获取经纪人类型
	/**
	 * Starts empty so no response URL matches it until getDetail issues a query.
	 */
	private String getDetailUrl = "";

	/**
	 * Reads the follow-up id, client name, phone, animation flag, source channel and deal state
	 * from the launching intent before initViews, because initViews and the requests it fires use
	 * these values.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_form);
		btrh = new BaseTextResponserHandle(this);
		Intent intent = getIntent();
		if (intent != null) {
			followId = intent.getStringExtra("followId");
			name = intent.getStringExtra("name");
			phone = intent.getStringExtra("phone");
			isAnimFinish = intent.getBooleanExtra("anim", false);
			sourceWay = intent.getStringExtra("sourceWay");
			buyOver = intent.getStringExtra("buyOver");

		}
		initViews();
	}

	/**
	 * Issues the deal-detail query only for the two known buyOver values; with any other value
	 * getDetailUrl stays empty and initData never runs.
	 */
	private void getDetail() {
		if ("0".equals(buyOver)) {
			getDetailUrl = VisitedClient.getDealdetail(this, btrh, followId, "2");
		} else if ("1".equals(buyOver)) {
			getDetailUrl = VisitedClient.getDealdetail(this, btrh, followId, "1");
		}

	}

	/**
	 * Fills the form from an existing deal record and then locks most fields so only the remaining
	 * ones can be edited. The purchase-type popup is disabled, and the building, room, area,
	 * layout and ID fields stop taking focus. The amount field is locked only when the record
	 * supplied a non-empty amount.
	 */
	private void initData(QueryDealMode.QueryDealBean queryDealBean) {

		name = queryDealBean.getClientName();
		identiferTextView.setText(name);

		// The returned list is not stored; only the selected type's id and name are kept.
		queryDealBean.getProjectTypeList();
		houseTypeId = queryDealBean.getProjectTypeId();
		typeName = queryDealBean.getProjectTypeName();
		textHint_houseType.setText(typeName);

		if (!TextUtils.isEmpty(queryDealBean.getContractTime())) {
			buyTime = queryDealBean.getContractTime();
			tv_time.setText(buyTime);
		}

		if (!TextUtils.isEmpty(queryDealBean.getContractNo())) {
			contractText = queryDealBean.getContractNo();
			contractNumEditText.setText(contractText);
		}

		if (!TextUtils.isEmpty(queryDealBean.getAmount())) {
			moneyText = queryDealBean.getAmount();
			moneyAmountEditText.setText(moneyText);
		}

		zhuangText = queryDealBean.getBuildingNo();
		// Strips a trailing building suffix so the field holds the number alone, e.g. "5幢" becomes
		// "5"; null or empty values pass through unchanged.
		if (!TextUtils.isEmpty(zhuangText) && zhuangText.endsWith("幢")) {
			zhuangText = zhuangText.substring(0, zhuangText.length() - 1);
		}
		blockEditText.setText(zhuangText);

		haoText = queryDealBean.getRoomNo();
		apartmentEditText.setText(haoText);

		areaText = queryDealBean.getDealArea();
		spaceEditText.setText(areaText);

		hutypeText = queryDealBean.getHouseType();
		apartmentConstructionEditText.setText(hutypeText);

		personText = queryDealBean.getIdCardNo();
		chinapidedit.setText(personText);

		if (!TextUtils.isEmpty(queryDealBean.getComments())) {
			markText = queryDealBean.getComments();
			notesEditText.setText(markText);
		}

		// Disabling the layout stops its clicks, so the purchase-type popup can no longer open.
		houseTypeLayout.setEnabled(false);

		apartmentEditText.setFocusable(false);
		blockEditText.setFocusable(false);
		spaceEditText.setFocusable(false);
		apartmentConstructionEditText.setFocusable(false);
		chinapidedit.setFocusable(false);
		if (!TextUtils.isEmpty(moneyAmountEditText.getText().toString())) {
			moneyAmountEditText.setFocusable(false);
		}
	}

	/**
	 * Saves the ids, selections and current text of every edit field so a recreated activity, for
	 * example after the camera app takes over, can restore the form.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("followId", followId);
		outState.putString("name", name);
		outState.putString("phone", phone);

		outState.putString("sourceWay", sourceWay);
		outState.putString("contractPicId", contractPicId);
		outState.putString("confirmationId", confirmationId);
		outState.putString("typeId", typeId);
		outState.putString("clientTypeName", clientTypeName);
		// 保存数据
		outState.putString("contractText", contractNumEditText.getText().toString());
		outState.putString("moneyText", moneyAmountEditText.getText().toString());
		MyLog.d("test", "钱1  " + moneyAmountEditText.getText().toString());
		// The block and apartment values are saved here under these key names, and
		// onRestoreInstanceState reads the same keys back.
		outState.putString("zhuangText", apartmentEditText.getText().toString());
		outState.putString("haoText", blockEditText.getText().toString());
		outState.putString("areaText", spaceEditText.getText().toString());
		outState.putString("hutypeText", apartmentConstructionEditText.getText().toString());
		outState.putString("personText", chinapidedit.getText().toString());
		outState.putString("markText", notesEditText.getText().toString());

		outState.putString("contractPicId", contractPicId);
		outState.putString("confirmationId", confirmationId);
		outState.putInt("currentImage", currentImage);
		outState.putString("typeName", typeName);
		outState.putString("houseTypeId", houseTypeId);
		outState.putString("buyTime", buyTime);

	}

	/**
	 * Restores the saved values and writes them back into the views that initViews has already
	 * created in onCreate. A text field is overwritten only when its saved string is non-empty, so
	 * restored blanks keep whatever the view already holds.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		followId = savedInstanceState.getString("followId");
		name = savedInstanceState.getString("name");
		phone = savedInstanceState.getString("phone");

		sourceWay = savedInstanceState.getString("sourceWay");
		contractPicId = savedInstanceState.getString("contractPicId");
		confirmationId = savedInstanceState.getString("confirmationId");
		typeId = savedInstanceState.getString("typeId");
		clientTypeName = savedInstanceState.getString("clientTypeName");
		currentImage = savedInstanceState.getInt("currentImage");
		contractText = savedInstanceState.getString("contractText");
		moneyText = savedInstanceState.getString("moneyText");
		MyLog.d("test", "钱2  " + moneyText);
		zhuangText = savedInstanceState.getString("zhuangText");
		haoText = savedInstanceState.getString("haoText");
		areaText = savedInstanceState.getString("areaText");
		hutypeText = savedInstanceState.getString("hutypeText");
		personText = savedInstanceState.getString("personText");
		markText = savedInstanceState.getString("markText");
		contractPicId = savedInstanceState.getString("contractPicId");
		confirmationId = savedInstanceState.getString("confirmationId");
		typeName = savedInstanceState.getString("typeName");
		houseTypeId = savedInstanceState.getString("houseTypeId");
		buyTime = savedInstanceState.getString("buyTime");

		// Uploaded pictures are shown again by loading them from the server by id, not from the
		// local file.
		ImageDisplayer img = new ImageDisplayer();
		if (!TextUtils.isEmpty(contractPicId)) {
			String imgUrl_1 = HttpUtil.REMOTE_HOST + HttpUtil.GET_PIC + "?" + "id=" + contractPicId;
			img.normalLoad(this, iv_head, imgUrl_1, 360, R.color.channel_color);
		}
		if (!TextUtils.isEmpty(confirmationId)) {
			String imgUrl_2 = HttpUtil.REMOTE_HOST + HttpUtil.GET_PIC + "?" + "id=" + confirmationId;
			img.normalLoad(this, iv_confirmation, imgUrl_2, 360, R.color.channel_color);
		}
		// Repeats the agent-type rule from the agent popup, so the old-owner rows keep the
		// visibility that matches the restored type code.
		if ("1".equals(typeId)) {
			rl_old_image.setVisibility(View.VISIBLE);
			rl_old.setVisibility(View.VISIBLE);
		} else {
			rl_old_image.setVisibility(View.GONE);
			rl_old.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(clientTypeName)) {
			tv_client_type.setText(clientTypeName);
		}
		if (!TextUtils.isEmpty(typeName)) {
			textHint_houseType.setText(typeName);
		}
		if (!TextUtils.isEmpty(contractText)) {
			contractNumEditText.setText(contractText);
		}
		MyLog.d("test", "钱2  " + moneyText);
		if (!TextUtils.isEmpty(moneyText)) {
			moneyAmountEditText.setText(moneyText);
		}

		if (!TextUtils.isEmpty(zhuangText)) {
			apartmentEditText.setText(zhuangText);
		}
		if (!TextUtils.isEmpty(haoText)) {
			blockEditText.setText(haoText);
		}

		if (!TextUtils.isEmpty(areaText)) {
			spaceEditText.setText(areaText);
		}

		if (!TextUtils.isEmpty(hutypeText)) {
			apartmentConstructionEditText.setText(hutypeText);
		}
		if (!TextUtils.isEmpty(personText)) {
			chinapidedit.setText(personText);
		}
		if (!TextUtils.isEmpty(markText)) {
			notesEditText.setText(markText);
		}

	}

	/**
	 * Binds the views and wiring, then starts the network requests: the agent types (only for some
	 * sources), the purchase types and last the deal detail. getDetail comes last because its
	 * response fills views that must already be bound.
	 */
	private void initViews() {

		((TextView) findViewById(R.id.title_textview)).setText("成交确认");
		View backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		notificationLayout = (RelativeLayout) findViewById(R.id.dealForm_notification_layout);
		notificationTextView = (TextView) findViewById(R.id.dealForm_notification_textView);

		identiferTextView = (EditText) findViewById(R.id.dealForm_textView_identifer);
		et_phone = (TextView) findViewById(R.id.et_phone);
		// Phone and name come straight from the intent; the name may later be replaced by the deal
		// record in initData.
		et_phone.setText(phone);
		identiferTextView.setText(name);

		contractNumEditText = (EditText) findViewById(R.id.dealForm_editText_contractNum);
		contractNumEditText.setOnFocusChangeListener(this);
		moneyAmountEditText = (EditText) findViewById(R.id.dealForm_edittext_moneyAmount);
		moneyAmountEditText.setOnFocusChangeListener(this);
		blockEditText = (EditText) findViewById(R.id.refundForm_editText_notes);
		blockEditText.setOnFocusChangeListener(this);
		apartmentEditText = (EditText) findViewById(R.id.dealForm_editText_apartment);
		apartmentEditText.setOnFocusChangeListener(this);
		chinapidedit = (EditText) findViewById(R.id.chinapidedit);
		chinapidedit.setOnFocusChangeListener(this);
		spaceEditText = (EditText) findViewById(R.id.dealForm_editText_space);
		spaceEditText.setOnFocusChangeListener(this);
		apartmentConstructionEditText = (EditText) findViewById(R.id.dealForm_editText_apartmentConstruction);
		apartmentConstructionEditText.setOnFocusChangeListener(this);
		notesEditText = (EditText) findViewById(R.id.dealForm_editText_notes);
		notesEditText.setOnFocusChangeListener(this);
		submitButton = (Button) findViewById(R.id.dealForm_button_submit);
		submitButton.setOnClickListener(this);
		jingjiTypeData = new ArrayList<ReqClientTypeMode.ClientTypeObj>();// 经纪人类型
		rl_juese = findViewById(R.id.rl_juese);
		rl_juese.setOnClickListener(this);

		rl_time = findViewById(R.id.rl_time);
		rl_time.setOnClickListener(this);
		tv_time = (TextView) findViewById(R.id.tv_time);
		// Display text and submitted value come from two separate Utils calls, so the shown date
		// and buyTime can use different formats.
		tv_time.setText(Utils.nowTimeData());
		buyTime = Utils.nowTime();
		tv_client_type = (TextView) findViewById(R.id.tv_client_type);// 经纪人
		houseTypeLayout = (RelativeLayout) findViewById(R.id.relativieLayout_houseType);
		rl_confirmation = findViewById(R.id.rl_confirmation);
		// Sources "3" and "4" hide the confirmation-sheet row, which also drops the
		// confirmation-image check in dataPreVerify.
		if ("3".equals(sourceWay) || "4".equals(sourceWay)) {
			rl_confirmation.setVisibility(View.GONE);
		} else {
			rl_confirmation.setVisibility(View.VISIBLE);
		}
		iv_confirmation = (CircularImage) findViewById(R.id.iv_confirmation); // 确认图
		iv_confirmation.setOnClickListener(this);

		houseTypeLayout.setVisibility(View.VISIBLE);
		houseTypeLayout.setOnClickListener(this);
		textHint_houseType = (TextView) findViewById(R.id.textHint_houseType);
		// 经纪人

		if ("1".equals(sourceWay) || "".equals(sourceWay)) {
			initJingjiPop();
			rl_juese.setVisibility(View.VISIBLE);
		} else {
			rl_juese.setVisibility(View.GONE);
		}

		iv_head = (CircularImage) findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);
		et_old = (EditText) findViewById(R.id.et_old);
		rl_old = findViewById(R.id.rl_old);
		rl_old_image = findViewById(R.id.rl_old_image);
		initHousePop();

		getDetail();
	}

	/**
	 * 经纪人
	 */
	private void initJingjiPop() {
		// Builds the agent-type dropdown with a plain background drawable and outside-touch
		// dismissal, leaving its list empty; the adapter is set on each click. The agent-type
		// request is sent right away, and its response fills jingjiTypeData.
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View pop_view = inflater.inflate(R.layout.housetype_popwindow, null);
		jingjiPop = new PopupWindow(pop_view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		jingjiPop.setBackgroundDrawable(new BitmapDrawable());
		jingjiPop.setOutsideTouchable(true);
		jingjiPop.setFocusable(true);
		tv_jingjiType = (ListView) pop_view.findViewById(R.id.tv_houseType);
		jingjiTypeData = new ArrayList<ReqClientTypeMode.ClientTypeObj>();// 经纪人类型
		getClientTypeUrl = VisitedClient.getClientType(this, btrh, followId);

	}

	private void initHousePop() {
		// Same popup setup as initJingjiPop but for purchase types. The request is scoped to the
		// project id stored in AppPref and to this follow-up.
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View pop_view = inflater.inflate(R.layout.housetype_popwindow, null);
		houseTypePop = new PopupWindow(pop_view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		houseTypePop.setBackgroundDrawable(new BitmapDrawable());
		houseTypePop.setOutsideTouchable(true);
		houseTypePop.setFocusable(true);
		tv_houseType = (ListView) pop_view.findViewById(R.id.tv_houseType);
		houseTypeData = new ArrayList<HoseTypeMode.HouseType>();
		getHouseTypeUrl = VisitedClient.getHouseType(this, btrh,
				AppPref.getProjectId(this), null, followId);

	}

	/**
	 * Collects the field values, strips trailing unit characters and sends the deal request. For
	 * example, a block of "5幢" is sent as "5" and an apartment of "1201室" as "1201". A clickable
	 * overlay then covers the form until onSuccess or onFailure hides it, so the form cannot be
	 * tapped while the request is pending.
	 */
	private void submit() {

		String contractNum = contractNumEditText.getText().toString().trim();
		String amount = moneyAmountEditText.getText().toString();
		String bolck = blockEditText.getText().toString();
		if (bolck.endsWith("幢")) {
			bolck = bolck.substring(0, bolck.length() - 1);
		}
		String apartment = apartmentEditText.getText().toString();
		if (apartment.endsWith("室")) {
			apartment = apartment.substring(0, apartment.length() - 1);
		}
		String space = spaceEditText.getText().toString();
		String construction = apartmentConstructionEditText.getText()
				.toString();
		String note = notesEditText.getText().toString();
		String chinapid = chinapidedit.getText().toString();
		String oldCustomerNo = et_old.getText().toString();

		notificationLayout.setClickable(true);
		notificationLayout.setFocusable(true);
		notificationLayout.setVisibility(View.VISIBLE);
		notificationTextView.setText("正在提交表单");

		dealActionUrl = VisitedClient.dealAction(this, btrh, followId,
				identiferTextView.getText().toString(), phone, contractNum,
				amount, bolck, apartment, space, construction, note, chinapid,
				typeId, houseTypeId, buyTime, oldCustomerNo, contractPicId,
				confirmationId);

	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure, so only one error is
	 * shown at a time. Conditional checks apply only while their row is visible. For the ID field,
	 * any length other than 15 or 18 fails, e.g. 17 characters sets "身份证长度有误". Missing pictures
	 * are reported by a toast, because there is no text field to mark.
	 */
	private boolean dataPreVerify() {
		boolean isCanSubmitDate = false;

		if (Utils.isStringEmpty(identiferTextView.getText().toString())) {
			identiferTextView.requestFocus();
			identiferTextView.setError("姓名为空");
		} else if (rl_juese.getVisibility() == View.VISIBLE
				&& Utils.isStringEmpty(tv_client_type.getText().toString())) {

			// Plain TextViews cannot take focus by default, so they are made focusable in touch
			// mode before the second requestFocus, letting the error icon appear where the user
			// looks.
			tv_client_type.requestFocus();
			tv_client_type.setFocusableInTouchMode(true);
			tv_client_type.setFocusable(true);
			tv_client_type.requestFocus();
			tv_client_type.setError("经纪人类型为空");
		} else if (houseTypeLayout.getVisibility() == View.VISIBLE
				&& Utils.isStringEmpty(textHint_houseType.getText().toString())) {

			textHint_houseType.requestFocus();
			textHint_houseType.setFocusableInTouchMode(true);
			textHint_houseType.setFocusable(true);
			textHint_houseType.requestFocus();
			textHint_houseType.setError("购房类型为空");

		} else if (rl_old.getVisibility() == View.VISIBLE
				&& Utils.isStringEmpty(et_old.getText().toString())) {
			et_old.requestFocus();
			et_old.setFocusableInTouchMode(true);
			et_old.setFocusable(true);
			et_old.requestFocus();
			et_old.setError("老业主合同号为空");
		} else if (rl_old_image.getVisibility() == View.VISIBLE
				&& Utils.isStringEmpty(contractPicId)) {
			ApplicationUtils.showToastShort(MyApplication.getInstance(),
					"请上传老业主合同图片");
		} else if (Utils.isStringEmpty(moneyAmountEditText.getText().toString())) {
			moneyAmountEditText.requestFocus();
			moneyAmountEditText.setError("合同金额为空");

		} else if (Utils.isStringEmpty(blockEditText.getText().toString())) {
			blockEditText.requestFocus();
			blockEditText.setError("幢号为空");

		} else if (Utils.isStringEmpty(apartmentEditText.getText().toString())) {
			apartmentEditText.requestFocus();
			apartmentEditText.setError("房号为空");

		} else if (Utils.isStringEmpty(chinapidedit.getText().toString())) {
			chinapidedit.requestFocus();
			chinapidedit.setError("身份证为空");

		} else if (15 != (chinapidedit.getText().length()) && 18 != (chinapidedit.getText().length())) {
			chinapidedit.setError("身份证长度有误");
		} else if (rl_confirmation.getVisibility() == View.VISIBLE
				&& Utils.isStringEmpty(confirmationId)) {

			ApplicationUtils.showToastShort(MyApplication.getInstance(),
					"请上传成交确认单");

		} else {
			isCanSubmitDate = true;
		}

		return isCanSubmitDate;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The old-owner contract photo uses picture slot 2.
		case R.id.iv_head:
			Utils.hideSofeWord(this);
			selectPicDialog(this, 2);
			break;
		case R.id.rl_time:
			showPopWindow(tv_time);
			break;
		case R.id.relativieLayout_houseType:

			// The popup opens only after the purchase-type response has filled houseTypeData;
			// until then, or if loading failed, a failure toast is shown. A new adapter and click
			// listener are attached on every open.
			if (houseTypeData.size() > 0) {
				houseTypePop.showAsDropDown(v, 200, 0);
				adapter2 = new HouseTypeAdapter(this, houseTypeData);
				tv_houseType.setAdapter(adapter2);
				tv_houseType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						MobclickAgent.onEvent(MyApplication.getInstance(), "choose_purchase_type");
						// Stores both the display name and the id; submit sends the id, while
						// dataPreVerify checks the displayed name.
						typeName = houseTypeData.get(position).getProjectName();
						houseTypeId = houseTypeData.get(position).getProjectTypeId();
						if (houseTypePop.isShowing()) {
							houseTypePop.dismiss();
						}
						textHint_houseType.setText(typeName);
						textHint_houseType.setError(null);

					}
				});

			} else {
				ApplicationUtils.showToastShort(MyApplication.getInstance(), "获取购房类型失败");
			}
			break;
		case R.id.rl_juese:

			// Opens only once the agent-type response has supplied entries. When initJingjiPop was
			// never called the row is hidden, so this branch cannot run.
			if (jingjiTypeData.size() > 0) {
				jingjiPop.showAsDropDown(v, 200, 0);
				adapter = new ClientTypeAdapter(this, jingjiTypeData);
				tv_jingjiType.setAdapter(adapter);
				tv_jingjiType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						clientTypeName = jingjiTypeData.get(position).getTypeDesc();
						typeId = jingjiTypeData.get(position).getTypeCode();
						if (jingjiPop.isShowing()) {
							jingjiPop.dismiss();
						}
						tv_client_type.setText(clientTypeName);
						tv_client_type.setError(null);
						// Choosing type code "1" shows the old-owner number and contract-picture
						// rows, which dataPreVerify then requires; any other code hides them and
						// removes those checks.
						if ("1".equals(typeId)) {
							rl_old_image.setVisibility(View.VISIBLE);
							rl_old.setVisibility(View.VISIBLE);
						} else {
							rl_old_image.setVisibility(View.GONE);
							rl_old.setVisibility(View.GONE);
						}

					}
				});
			} else {
				ApplicationUtils.showToastShort(MyApplication.getInstance(), "获取经纪人类型失败");
			}
			break;

		// The confirmation sheet uses picture slot 7.
		case R.id.iv_confirmation:
			Utils.hideSofeWord(this);
			selectPicDialog(this, 7);
			break;
		case R.id.dealForm_button_submit:
			MobclickAgent.onEvent(this, "finish_deal");
			if (dataPreVerify()) {
				submit();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Offers camera (left button) or gallery (right button) for the given picture slot and records
	 * the slot in currentImage before the dialog shows, so onActivityResult can route the result
	 * to the right upload.
	 */
	public void selectPicDialog(Activity mActivity, final int mtype) {

		final Dialog myDialog = new Dialog(mActivity, R.style.DefaultDialog);
		View exitView = View
				.inflate(mActivity, R.layout.common_dialog_select, null);

		Button btn_left = (Button) exitView.findViewById(R.id.button_a);
		Button btn_right = (Button) exitView.findViewById(R.id.button_b);

		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageUtil.doTakePhoto(DealFormActivity.this, mtype);
				myDialog.dismiss();
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageUtil.doPickPhotoFromGallery(DealFormActivity.this, mtype);
				myDialog.dismiss();
			}
		});
		currentImage = mtype;

		myDialog.setContentView(exitView);
		myDialog.setCancelable(true);
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.show();

	}

	/**
	 * Dispatches every text response by comparing apiUrl with the stored request URLs. A body that
	 * is empty or not wrapped in braces gets a generic error toast, and if it answered the submit,
	 * the progress overlay is hidden first.
	 */
	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		if (TextUtils.isEmpty(responseString)
				|| !responseString.startsWith("{")
				|| !responseString.endsWith("}")) {
			if (apiUrl.equals(dealActionUrl)) {
				notificationLayout.setClickable(false);
				notificationLayout.setFocusable(false);
				notificationLayout.setVisibility(View.GONE);
			}
			ApplicationUtils.showToastShortError(
					MyApplication.getInstance(), null);
		} else if (apiUrl.equals(dealActionUrl)) {

			notificationLayout.setClickable(false);
			notificationLayout.setFocusable(false);
			notificationLayout.setVisibility(View.GONE);

			BaseReqMode resp = JSONObject.parseObject(responseString, BaseReqMode.class);
			if (null != resp) {
				if (resp.isOk()) {
					ApplicationUtils.showToastShort(this, "提交成功");

					// After a successful submit, the result is set for the caller, DealingActivity
					// is started and this screen is finished.
					setResult(RESULT_OK);
					Intent intent = new Intent();
					intent.setClass(this, DealingActivity.class);
					startActivity(intent);
					finish();

				} else {
					// 错误，异常
					ApplicationUtils.showToastShortError(this, resp.getDetail());
				}
			} else {
				// 解析异常，数据为空
				ApplicationUtils.showToastShortError(this, "成交失败");
			}
		} else if (apiUrl.equals(getClientTypeUrl)) {
			ReqClientTypeMode resp = JSONObject.parseObject(responseString, ReqClientTypeMode.class);
			if (null != resp) {
				if (resp.isOk()) {
					if (resp.getDataList() != null
							&& resp.getDataList().size() > 0) {

						jingjiTypeData = resp.getDataList();
						// Preselects the entry whose description is "社会经纪人". If several entries
						// match, the last one wins; if none match, nothing is preselected.
						for (ReqClientTypeMode.ClientTypeObj clientTypeObj : jingjiTypeData) {

							if ("社会经纪人".equals(clientTypeObj.getTypeDesc())) {
								typeId = clientTypeObj.getTypeCode();
								clientTypeName = clientTypeObj.getTypeDesc();
								tv_client_type.setText(clientTypeName);
								tv_client_type.setError(null);
							}
						}

					} else {
						// 没有经纪人类型数据

						tv_client_type.setText("无经纪人角色");
						rl_juese.setEnabled(false);
					}

				} else {
					ApplicationUtils.showToastShortError(this, resp.getDetail());
				}
			} else {
				// 解析异常，数据为空
				ApplicationUtils.showToastShortError(this, null);
			}
		} else if (apiUrl.equals(getHouseTypeUrl)) {
			HoseTypeMode resp = JSONObject.parseObject(responseString, HoseTypeMode.class);
			if (null != resp) {
				if (resp.isOk()) {
					// 有数据，获取数据
					if (resp.getContent() != null && resp.getContent().size() > 0) {
						// Replacing the list here is what enables the purchase-type popup in
						// onClick.
						houseTypeData = resp.getContent();
						MyLog.d("获取购房类型" + houseTypeData.size());
					} else {

						// With no purchase types, the hint shows a placeholder and the layout is
						// disabled. Because the hint is then non-empty, dataPreVerify's
						// purchase-type check passes.
						textHint_houseType.setText("暂无购房类型");
						houseTypeLayout.setEnabled(false);
					}

				} else {
					ApplicationUtils.showToastShortError(this, resp.getDetail());
				}
			} else {
				// 解析异常，数据为空
				ApplicationUtils.showToastShortError(this, null);
			}
		} else if (apiUrl.equals(getDetailUrl)) {

			QueryDealMode resp = JSONObject.parseObject(responseString, QueryDealMode.class);

			if (null != resp) {
				if (resp.isOk()) {

					// 有数据，获取数据
					QueryDealMode.QueryDealBean queryDealBean = resp.getData();

					if (queryDealBean != null) {
						// A null data object is skipped silently, leaving the form in its blank
						// state.
						initData(queryDealBean);
					}

				} else {
					ApplicationUtils.showToastShortError(this, resp.getDetail());
				}
			} else {
				// 解析异常，数据为空
				ApplicationUtils.showToastShortError(this, null);
			}
		}

	}

	/**
	 * Any network failure shows a toast. The submit overlay is hidden only when the failure
	 * belongs to the submit, so other failures leave it as it was.
	 */
	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		ApplicationUtils.showToastNetWorkErrorShort();
		if (apiUrl.equals(dealActionUrl)) {
			notificationLayout.setClickable(false);
			notificationLayout.setFocusable(false);
			notificationLayout.setVisibility(View.GONE);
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

	/**
	 * The slide-out transition replaces the default one only when the launching intent set the
	 * "anim" flag.
	 */
	@Override
	public void finish() {
		super.finish();

		if (isAnimFinish) {
			overridePendingTransition(R.anim.activity_close_enter_to_right,
					R.anim.activity_close_to_right);
		}

	}

	/**
	 * Records an analytics event the first time each form field gains focus in a visit; losing
	 * focus records nothing.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus){
			if (v == contractNumEditText){
				MobclickAgent.onEvent(this,"input_contract_number");
			} else if (v == moneyAmountEditText){
				MobclickAgent.onEvent(this, "input_contract_amount");
			} else if (v == blockEditText) {
				MobclickAgent.onEvent(this, "input_building_number");
			} else if (v == apartmentEditText) {
				MobclickAgent.onEvent(this, "input_room_number");
			} else if (v == chinapidedit) {
				MobclickAgent.onEvent(this, "input_id_card");
			} else if (v == spaceEditText) {
				MobclickAgent.onEvent(this, "input_deal_size");
			} else if (v == apartmentConstructionEditText) {
				MobclickAgent.onEvent(this, "input_housetype");
			} else if (v == notesEditText) {
				MobclickAgent.onEvent(this, "input_deal_remarks");
			}
		}
	}

	/**
	 * Opens a full-screen date picker popup anchored to the bottom of the root layout. getnexttime
	 * runs once immediately and then on every picker change, so textView and buyTime always follow
	 * the picker, and the OK button only has to close the popup.
	 */
	public void showPopWindow(final TextView textView) {
		Utils.hideKeyBoard(DealFormActivity.this);
		finishPopWindow();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopWindow = inflater.inflate(R.layout.pop_schedule_main, null, false);
		tp_set = (TimePicker) vPopWindow.findViewById(R.id.tp_set);
		NumberPicker dateSpinner = tp_set.getDateSpinner();
		if (dateSpinner != null) {
			dateSpinner.setWrapSelectorWheel(false);
		}
		NumberPicker minuteSpinner = tp_set.getMinuteSpinner();
		if (minuteSpinner != null) {
			// Caps the minute wheel at 59 and lets it wrap, while the date wheel does not wrap
			// past its first or last entry.
			minuteSpinner.setMaxValue(59);
			minuteSpinner.setWrapSelectorWheel(true);
		}
		ok = (Button) vPopWindow.findViewById(R.id.ok);
		getnexttime(tp_set, textView);
		final PopupWindow popWindow = new PopupWindow(vPopWindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
		popWindow.setBackgroundDrawable(getResources().getDrawable(R.color.popup_main_background));
		popWindow.showAtLocation((View) findViewById(R.id.rl_all), Gravity.BOTTOM, 0, 0);

		tp_set.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, String day, int hourOfDay, int minute) {

				getnexttime(tp_set, textView);
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyLog.d("DEVTEST", tv_time.getText() + "==" + Utils.nowTime());
				popWindow.dismiss();

			}
		});

	}

	/**
	 * Dismisses whatever popup the popWindow field holds, if it is showing.
	 */
	public void finishPopWindow() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	/**
	 * 把选中的日期显示到 textView 上，并转换后存入 buyTime
	 */
	public void getnexttime(TimePicker tp_set, TextView textView) {

		// Only the day string reaches the output; textView and buyTime are both derived from
		// currentDay.
		String currentDay = tp_set.getCurrentDay();
		int currentHour = tp_set.getCurrentHour();
		String currentMinute = tp_set.getCurrentMinute().toString();
		boolean currentIsAM = tp_set.getCurrentIsAM();
		if (currentIsAM) {
			if (currentHour == 0) {
				currentHour = 12;
			}
		} else {
			if (currentHour == 0) {
				currentHour = 0;
			} else {
				currentHour += 12;
			}

		}
		String cCurrentHour = "";
		if (currentHour <= 9) {
			cCurrentHour = "0" + currentHour;
		} else {
			cCurrentHour = currentHour + "";
		}
		if (currentMinute.length() <= 1) {
			currentMinute = "0" + currentMinute;
		}

		// Day strings longer than eight characters are cut at the first space, dropping whatever
		// follows it.
		if (currentDay.length() > 8) {
			currentDay = currentDay.substring(0, currentDay.indexOf(" "));
		}
		MyLog.d("DEVTEST", "当前日期" + currentDay);
		textView.setText(currentDay);
		// Turns the display format into a dash-separated value, e.g. "Y年M月D日" becomes "Y-M-D".
		buyTime = currentDay.replace("月", "-").replace("日", "").replace("年", "-");
	}

	/**
	 * Handles returns from the camera or gallery. Both request codes 168 and 169 resolve the
	 * picked image path the same way and upload it under the slot saved in currentImage. Cancelled
	 * results do nothing.
	 */
	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		super.onActivityResult(requestcode, resultcode, data);
		if (data != null) {
			MyLog.d("devuser", data.getDataString() + "&&&&" + resultcode);
		}
		if (resultcode == RESULT_OK) {
			if (requestcode == 168) {
				this.path_contract = ImageUtil.getNoCropPath(this, data);
				uploadImage(path_contract, currentImage);
			}
			if (requestcode == 169) {
				this.path_contract = ImageUtil.getNoCropPath(this, data);
				uploadImage(path_contract, currentImage);
			}
		}
	}

	/**
	 * Shows a blocking loading dialog that UploadHandler dismisses. The slot becomes the server
	 * business type: 2 sends "4", 7 sends "deal_list", and any other value sends an empty string.
	 */
	private void uploadImage(String path, int type) {
		dialog = LoadingDialog.showLoadingDialog(this, null, "正在上传", false);
		String businessType = "";
		if (type == 2) {
			businessType = "4";
		} else if (type == 7) {
			businessType = "deal_list";
		}
		HttpUtil.uploadFile(this, new UploadHandler(), followId, type, path,
				businessType);
	}

	/**
	 * Shows the uploaded picture in its slot by loading it from the server URL built from the
	 * stored id, so it must run after the id field has been set.
	 */
	private void setHeadIcon(int type) {
		// Sets a static file reference held by ImageUtil, which other code using ImageUtil can
		// also read.
		ImageUtil.protraitFile = new File(path_contract);
		Uri.fromFile(ImageUtil.protraitFile);
		ImageDisplayer img = new ImageDisplayer();
		if (type == 2) {
			String imgUrl = HttpUtil.REMOTE_HOST + HttpUtil.GET_PIC + "?"
					+ "id=" + contractPicId;
			img.normalLoad(this, iv_head, imgUrl, 360, R.color.channel_color);
		} else if (type == 7) {
			String imgUrl = HttpUtil.REMOTE_HOST + HttpUtil.GET_PIC + "?"
					+ "id=" + confirmationId;
			MyLog.d("devuser", "确认单路径" + imgUrl);
			img.normalLoad(this, iv_confirmation, imgUrl, 360,
					R.color.channel_color);
		}
	}

	/**
	 * Receives upload results on the thread that created it. uploadImage creates it on the UI
	 * thread, so the views can be touched directly. what 0 carries the response in obj, and what 1
	 * means the upload failed. Both cases dismiss the loading dialog.
	 */
	private class UploadHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			String type = msg.getData().getString("type");
			switch (msg.what) {
			case 0:

				if (dialog != null) {
					dialog.dismiss();
				}
				Object object = msg.obj;
				if (object == null) {
					Toast.makeText(DealFormActivity.this, "上传失败", Toast.LENGTH_LONG)
							.show();
					return;
				}
				// Any non-JSON result text containing "413" is reported as an oversized image and
				// is not parsed.
				if (!object.toString().trim().startsWith("{") && object.toString().contains("413")) {
					ApplicationUtils.showToastShort(DealFormActivity.this, "图片太大，上传失败");

					break;
				}
				RepUpMode resp = JSONObject.parseObject(object.toString(), RepUpMode.class);

				if (null != resp) {
					if (resp.isOk()) {
						// The "type" string from the message data decides which id is stored. "2"
						// fills contractPicId and "deal_list" fills confirmationId. Any other
						// value stores nothing but still shows the success toast.
						if ("2".equals(type)) {

							contractPicId = resp.getData();
							setHeadIcon(2);
						}
						if ("deal_list".equals(type)) {
							confirmationId = resp.getData();
							setHeadIcon(7);
						}
                        Toast.makeText(DealFormActivity.this, "上传成功", Toast.LENGTH_LONG).show();

					}else{
                        ApplicationUtils.showToastShortError(DealFormActivity.this,resp.getDetail());
                    }


				}else{
                    ApplicationUtils.showToastShortError(DealFormActivity.this,null);
                }

				break;
			// A failed upload leaves the previous picture id unchanged, so an earlier successful
			// upload still counts in dataPreVerify.
			case 1:
				if (dialog != null) {
					dialog.dismiss();
				}

				Toast.makeText(DealFormActivity.this, "上传失败", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}

	}

}
