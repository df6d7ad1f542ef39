/*
 * Collects and submits a customer refund request. onCreate reads the customer name, phone, follow
 * id and a serialized refund record from the launching intent, fills the form through
 * initRefundInfo, and then reapplies saved picture URLs and bank fields after a recreation.
 * Tapping one of three picture slots records its type in currentImage and offers a camera or
 * gallery pick; onActivityResult uploads the chosen file through HttpUtil, and UploadHandler
 * stores the returned picture id and shows the image. The submit button runs dataPreVerify, then
 * submit sends every field and picture id through VisitedClient, and onSuccess tells the refund
 * reply apart by comparing its URL with refundActionUrl.
 */
package com.belvitra.assistant.activity.refunding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.BaseActivity;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.me.Activity_MyBankCard_Type;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.imageLoader.ImageDisplayer;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.reqdatamode.RepUpMode;
import com.belvitra.assistant.reqdatamode.ReqClientRefundMode;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.HttpUtil;
import com.belvitra.assistant.utility.ImageUtil;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.utility.Utils;
import com.belvitra.assistant.widget.CircularImage;
import com.belvitra.assistant.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * 退款表
 */

@SuppressLint("NewApi")
public class RefundFormActivity  extends BaseActivity implements View.OnClickListener,ITextResponseListener,View.OnFocusChangeListener{
	
	public static final String TAG = "RefundFormActivity";
	
	/**
	 * The three picture slots are both tap targets that open the picker and the views where
	 * setHeadIcon loads the uploaded image.
	 */
	private CircularImage statmentLayout,bankCardPicLayout,personalIDLayout;//三张图片
	private EditText cardHolderNameEditText,bankCardNumEditText,noteEditText;//持卡人姓名，银行卡号，备注
	private TextView citynametextview;//开户行城市
	private TextView issueBankEditText,paymentEditText,receiptNumEditText;//开户行，付款方式，发票编号
	private View refundFormCitylayout;
	private View refundForm_statment_layout;//手写声明
	private Button submitButton;
	private EditText et_clientname;//客户姓名
	private TextView tv_phone;//客户号码
	/**
	 * Shows the total produced by Utils.remindShu; submit sends the raw amount from
	 * clientRefundInfo, not this text.
	 */
	TextView refundAmountEditText;
	/**
	 * Its visibility decides whether dataPreVerify checks the bank fields and pictures at all;
	 * initRefundInfo hides it when the formatted total is "0.00".
	 */
	private RelativeLayout bankCardInfoLayout;
	
	/**
	 * Set once in initRefundInfo and read by submit for the amount, so submit depends on
	 * initRefundInfo having run with a non-null record.
	 */
	private ReqClientRefundMode.ClientRefundData clientRefundInfo;//退款表相关信息
	/**
	 * Holds the URL returned by VisitedClient.refundAction; onSuccess and onFailure compare each
	 * reply's apiUrl with it to pick out the refund reply. It stays null until the first submit.
	 */
	private String refundActionUrl = null;//退款的url
	private String clientName;//客户姓名
	private String note;//备注
	private String cardHolderName;//持卡人姓名
	private String bankCardNum;//银行卡号
	private String followId;//客户follow Id
	private String phone;
	private BaseTextResponserHandle btrh;
	/**
	 * One loading dialog shared by uploads and submit; each new showLoadingDialog call replaces
	 * the reference, so only the latest dialog is tracked.
	 */
	Dialog dialog;
	
	/**
	 * Written by selectPicDialog before the picker opens and read by onActivityResult to tag the
	 * upload. It is also kept in the instance state so the type survives a recreation while the
	 * picker is in front.
	 */
	private int currentImage = 0;//当前选择图片的类型，3-手写声明，4-身份证，5-银行卡
	private static final int INTENT_GETBANKNAME = 100;//进入银行卡名称选择界面请求码
	public static final int CITY_EDI = 191;//进入修改开户城市界面请求码
	
	/**
	 * These temporaries are what onSaveInstanceState writes out. The bank name and city come from
	 * the picker results, and the three image URLs come from setHeadIcon.
	 */
	private String bankNameText  = "";//临时保存界面中“银行名称”
	private String bankCityText = "";//临时保存银行城市          
	private String cityIdext = "";//临时保存城市码
	private String bankCardText = "";//临时保存银行卡号
	private String bankClientNameText = "";//临时保存客户姓名             
	private String markText = "";//临时保存备注    
	private String bankcardImgUrl = "";//临时保存银行图片Url
	private String personalidImgUrl = "";//临时保存身份证图片Url
	private String statementImgUrl = "";//临时保存声明书Url           
	
	/**
	 * Ids returned by a successful upload. dataPreVerify requires all three while the statement
	 * section is visible, and submit passes them to refundAction.
	 */
	private String bankCardPicId;//银行卡图片Id
	private String idCardPicId ;//身份证图片Id
	private String handWritePicId ;//手写声明图片Id 
	
	private View rl_payOfSelf,rl_payOfOther;//本店柜台布局，他店柜台布局
	private TextView tv_payOfSelfInAmount,tv_payOfOtherInAmount;//本店柜台收款金额，他店柜台收款金额
	private LinearLayout ll_payOfSelfdetail,ll_payOfOtherdetail;//本店柜台详细，他店柜台详细
	
	private LayoutInflater inflater;
	
	/**
	 * Taken from the "anim" extra; finish() plays the slide-to-right transition only when it is
	 * true.
	 */
	private boolean isAnimFinish;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_refund_form_new);
		btrh = new BaseTextResponserHandle(this);
		((TextView)findViewById(R.id.title_textview)).setText("申请退款");
		View backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RefundFormActivity.this.finish();
			}
		});
		
		// The extras are read before initView because initView writes phone and clientName into
		// their views.
		final Intent intent = this.getIntent();
		clientName = intent.getStringExtra("name");
		phone = intent.getStringExtra("phone");
		followId = intent.getStringExtra("followId");
		isAnimFinish = intent.getBooleanExtra("anim", false);
		
		// initView must run first: initClick and initRefundInfo both use the views it looks up.
		initView();
		initClick();
		
		// initRefundInfo dereferences this record directly, so the launcher must supply the
		// "refundData" extra, or a NullPointerException follows.
		ReqClientRefundMode.ClientRefundData refundData = (ReqClientRefundMode.ClientRefundData) intent.getSerializableExtra("refundData");
		initRefundInfo(refundData);
		
		// This block runs after initRefundInfo, so any non-empty saved value overrides what the
		// refund record filled in. Each saved image URL is reloaded into its slot at size 360,
		// with the channel colour as placeholder.
		if(savedInstanceState != null){
			ImageDisplayer img = new ImageDisplayer();
			bankcardImgUrl = savedInstanceState.getString("bankcardImgUrl");
			if(!TextUtils.isEmpty(bankcardImgUrl)){
				img.normalLoad(RefundFormActivity.this, bankCardPicLayout, bankcardImgUrl, 360, R.color.channel_color);
			}
			personalidImgUrl = savedInstanceState.getString("personalidImgUrl");
			if(!TextUtils.isEmpty(personalidImgUrl)){
				img.normalLoad(RefundFormActivity.this, personalIDLayout, personalidImgUrl, 360, R.color.channel_color);
			}
			statementImgUrl = savedInstanceState.getString("statementImgUrl");
			if(!TextUtils.isEmpty(statementImgUrl)){
				img.normalLoad(RefundFormActivity.this, statmentLayout, statementImgUrl, 360, R.color.channel_color);
			}
			if(!TextUtils.isEmpty(savedInstanceState.getString("bankNameText"))){
				issueBankEditText.setText(savedInstanceState.getString("bankNameText"));
			}
			if(!TextUtils.isEmpty(savedInstanceState.getString("bankCityText"))){
				citynametextview.setText(savedInstanceState.getString("bankCityText"));
			}
			cityIdext = savedInstanceState.getString("cityIdext");
			if(!TextUtils.isEmpty(bankCardText)){
				bankCardNumEditText.setText(bankCardText);
			}
			if(!TextUtils.isEmpty(bankClientNameText)){
				cardHolderNameEditText.setText(bankClientNameText);
			}
			if(!TextUtils.isEmpty(markText)){
				noteEditText.setText(markText);
			}
		}
	}
	
	
	/**
	 * Besides the ids and image URLs, this saves the live text of the three editable fields, so
	 * input typed but never submitted is kept.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("name", clientName);
		outState.putString("phone", phone);
		outState.putString("followId", followId);
		outState.putString("bankcardImgUrl", bankcardImgUrl);
		outState.putString("personalidImgUrl", personalidImgUrl);
		outState.putString("statementImgUrl", statementImgUrl);
		outState.putString("bankNameText", bankNameText);
		outState.putString("bankCityText", bankCityText);
		outState.putString("cityIdext", cityIdext);
		outState.putString("bankCardText", bankCardNumEditText.getText().toString());
		outState.putString("bankClientNameText", cardHolderNameEditText.getText().toString());
		outState.putString("markText", noteEditText.getText().toString());
		
		outState.putString("bankCardPicId", bankCardPicId);
		outState.putString("idCardPicId",idCardPicId);
		outState.putString("handWritePicId", handWritePicId);
		outState.putInt("currentImage", currentImage);
	}


	/**
	 * Runs after onCreate and reassigns the fields from the bundle. The restored picture ids let
	 * dataPreVerify pass without uploading again.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		clientName = savedInstanceState.getString("name");
		phone = savedInstanceState.getString("phone");
		followId = savedInstanceState.getString("followId");
		bankcardImgUrl = savedInstanceState.getString("bankcardImgUrl");
		personalidImgUrl = savedInstanceState.getString("personalidImgUrl");
		statementImgUrl = savedInstanceState.getString("statementImgUrl");
		bankNameText = savedInstanceState.getString("bankNameText");
		bankCityText = savedInstanceState.getString("bankCityText");
		bankCardText = savedInstanceState.getString("bankCardText");
		bankClientNameText = savedInstanceState.getString("bankClientNameText");
		markText = savedInstanceState.getString("markText");
		bankCardPicId = savedInstanceState.getString("bankCardPicId");
		idCardPicId = savedInstanceState.getString("idCardPicId");
		handWritePicId = savedInstanceState.getString("handWritePicId");
		currentImage = savedInstanceState.getInt("currentImage");
	}


	private void initView() {
		inflater = LayoutInflater.from(this);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setText(phone);
		et_clientname = (EditText) findViewById(R.id.et_clientname);
		et_clientname.setText(clientName);
		
		bankCardInfoLayout = (RelativeLayout) findViewById(R.id.refundForm_bankInfo_layout);//银行卡信息
		refundFormCitylayout = findViewById(R.id.refundForm_city_start_layout);//开户行城市
		paymentEditText = (TextView)findViewById(R.id.refundForm_editText_payment);//收款方式
		refundAmountEditText = (TextView)findViewById(R.id.refundForm_editText_refundAmount);//退款总金额
		issueBankEditText = (TextView) findViewById(R.id.refundForm_textView_cardBankName);//开户行
		bankCardNumEditText = (EditText) findViewById(R.id.refundForm_textView_bankCardNum);//银行卡卡号
		// The focus listeners on the card number, holder name and note fields only log analytics
		// events (see onFocusChange).
		bankCardNumEditText.setOnFocusChangeListener(this);
		cardHolderNameEditText = (EditText) findViewById(R.id.refundForm_textView_cardHolderName);//持卡人姓名
		cardHolderNameEditText.setOnFocusChangeListener(this);
		receiptNumEditText = (TextView) findViewById(R.id.refundForm_editText_receiptNum);//小票编号
		
		statmentLayout = (CircularImage) findViewById(R.id.iv_refundForm_statment);
		statmentLayout.setOnClickListener(this);
		bankCardPicLayout = (CircularImage) findViewById(R.id.iv_refundForm_bank_card_pic);
		bankCardPicLayout.setOnClickListener(this);
		personalIDLayout = (CircularImage) findViewById(R.id.iv_refundForm_identifer);
		personalIDLayout.setOnClickListener(this);
		noteEditText = (EditText) findViewById(R.id.refundForm_editText_notes);
		noteEditText.setOnFocusChangeListener(this);
		submitButton = (Button) findViewById(R.id.refundForm_button_submit);
		citynametextview = (TextView) findViewById(R.id.refundForm_textView_cityname);//城市名称
		View refundForm_bank_start_layout = findViewById(R.id.refundForm_bank_start_layout);//银行条
		refundForm_bank_start_layout.setOnClickListener(this);
		
		rl_payOfSelf = findViewById(R.id.rl_payOfSelf);
		tv_payOfSelfInAmount = (TextView) findViewById(R.id.tv_payOfSelfInAmount);
		ll_payOfSelfdetail = (LinearLayout) findViewById(R.id.ll_payOfSelfdetail);
		// Both payment sections start hidden; initRefundInfo shows each one only when its list has
		// at least one entry.
		rl_payOfSelf.setVisibility(View.GONE);
		
		rl_payOfOther = findViewById(R.id.rl_payOfOther);
		tv_payOfOtherInAmount = (TextView) findViewById(R.id.tv_payOfOtherInAmount);
		ll_payOfOtherdetail = (LinearLayout) findViewById(R.id.ll_payOfOtherdetail);
		rl_payOfOther.setVisibility(View.GONE);
		
		refundForm_statment_layout = findViewById(R.id.refundForm_statment_layout);
	}
	
	/**
	 * Wires the city row and the submit button; the bank row is wired in initView.
	 */
	private void initClick() {		
		statmentLayout.setOnClickListener(this);
		bankCardPicLayout.setOnClickListener(this);
		personalIDLayout.setOnClickListener(this);
		refundFormCitylayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The soft keyboard is hidden before any action, so it doesn't cover the picker dialog or
		// the error marks.
		Utils.hideSofeWord(this);
		switch (v.getId()) {
		case R.id.refundForm_button_submit://确认退款
			MobclickAgent.onEvent(this, "fininsh_refund");
			// Submission happens only when validation passes; dataPreVerify has already shown its
			// own error or toast otherwise.
			boolean verifySuccess = dataPreVerify();			
			if (verifySuccess) {				
				submit();				
			}
			break;
		case R.id.refundForm_bank_start_layout://跳到选择银行界面			
			MobclickAgent.onEvent(this, "click_bank");
			Intent intent = new Intent();
			intent.setClass(RefundFormActivity.this, Activity_MyBankCard_Type.class);
			// The bank picker's answer is handled in onActivityResult by its result code of 20,
			// not by this request code.
			startActivityForResult(intent, INTENT_GETBANKNAME);
			break;
		case R.id.refundForm_city_start_layout://修改城市界面
			MobclickAgent.onEvent(this, "click_bank_city");
			Intent cityIntent = new Intent(this, EditBankCityActivity.class);
			startActivityForResult(cityIntent,CITY_EDI);
			break;
		case R.id.iv_refundForm_statment://手写声明
			MobclickAgent.onEvent(this, "click_written_state");
			// The slot type (3 handwritten statement, 5 bank card, 4 ID card) travels through the
			// picker and upload and comes back to UploadHandler.
			selectPicDialog(this, 3);
			break;
		case R.id.iv_refundForm_bank_card_pic://银行图片
			MobclickAgent.onEvent(this, "click_card_picture");
			selectPicDialog(this, 5);
			break;
		case R.id.iv_refundForm_identifer://身份证
			MobclickAgent.onEvent(this, "click_id_picture");
			selectPicDialog(this, 4);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 上传图片的时候接收命令，3是手写声明，4是身份证，5是银行卡
	 * 将结果元素放到一个dialog中
	 */
	public void selectPicDialog(Activity mActivity,final int type) {
		// Button a takes a photo and button b picks from the gallery. Both pass the slot type on
		// and close the dialog.
		final Dialog myDialog = new Dialog(mActivity, R.style.DefaultDialog);
		View exitView = View.inflate(mActivity, R.layout.common_dialog_select,
				null);
		Button btn1,btn2;
		btn1 = (Button) exitView.findViewById(R.id.button_a);
		btn2 = (Button) exitView.findViewById(R.id.button_b);

		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageUtil.doTakePhoto(RefundFormActivity.this, type);
				myDialog.dismiss();
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageUtil.doPickPhotoFromGallery(RefundFormActivity.this, type);
				myDialog.dismiss();
			}
		});
		// currentImage changes as soon as the dialog is shown, even if the user then cancels it.
		currentImage = type;
		myDialog.setContentView(exitView);
		myDialog.setCancelable(true);
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.show();
	}

	/**
	 * 选择返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			// Request codes 168 and 169 are handled the same way: the file path is stored in the
			// static ImageUtil.protraitPath, which setHeadIcon reads later, and then uploaded
			// under currentImage.
			if (requestCode == 168) {
				ImageUtil.protraitPath = ImageUtil.getNoCropPath(
						RefundFormActivity.this, data);
				uploadImage(ImageUtil.protraitPath,currentImage);
			}
			if (requestCode == 169) {
				ImageUtil.protraitPath = ImageUtil.getNoCropPath(
						RefundFormActivity.this, data);
				uploadImage(ImageUtil.protraitPath,currentImage);
			}
			/**
			 * 城市选择返回数据
			 */
			if (requestCode == CITY_EDI ) {
				// The city picker packs its answer into the intent action as "id/name". For
				// example, "110/Shanghai" gives cityIdext "110" and the label "Shanghai". The
				// action must contain a slash.
				String[] result = data.getAction().split("/");
				final String idStr = result[0];
				bankCityText = result[1];
				citynametextview.setText(result[1]);
				cityIdext = idStr;
				// Clears the error mark that dataPreVerify may have left on the city field.
				citynametextview.setError(null);
			}
		}else if (resultCode == 20) {
			/**
			 * 银行卡选择返回信息
			 */
			String bankName = data.getStringExtra("bankcard_name");
			// This branch checks only the result code, so any child activity that returns 20 lands
			// here and must supply "bankcard_name".
			bankNameText = bankName;
			issueBankEditText.setText(bankName);
			issueBankEditText.setError(null);
		}
	}
	
	
	
	private void uploadImage(String path,int type) {
		// The loading dialog is not cancelable, so it stays up until UploadHandler dismisses it.
		dialog = LoadingDialog.showLoadingDialog(this, null, "正在上传", false);
		String businessType = "2";
		MyLog.d("test", "上传图片" +type);
		// The upload is sent with businessType "2", the follow id and the slot type. Its outcome
		// arrives as a Message on UploadHandler.
		HttpUtil.uploadFile(this, new UploadHandler(), followId, type, path, businessType);
	}
	
	/**
	 * It is created on the main thread in uploadImage, so handleMessage runs there and may update
	 * views directly.
	 */
	private class UploadHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 0x00 carries the response text in obj; 0x01 means the upload itself failed.
			case 0x00:
				if (dialog != null) {
					dialog.dismiss();
				}
				Object object = msg.obj;
				if (object == null) {
					ApplicationUtils.showToastShort(MyApplication.getInstance(),
							"上传失败");
					break;
				}
				// Any response text that is not a JSON object and contains "413" is treated as an
				// oversized picture. This check runs before JSON parsing.
				if(!object.toString().trim().startsWith("{") && object.toString().contains("413")){
					ApplicationUtils.showToastShort(MyApplication.getInstance(),
							"图片太大，上传失败");
					break;
				}
				RepUpMode resp = JSONObject.parseObject(object.toString(),
						RepUpMode.class);
				if (resp.isOk()) {
					// The slot type is read from the message data rather than from currentImage.
					// For example, "4" stores the returned id in idCardPicId and reloads
					// personalIDLayout.
					String typeStr = msg.getData().getString("type");
					MyLog.d("test", "上传图片成功"+typeStr);
					if(!TextUtils.isEmpty(typeStr)){
						switch (Integer.parseInt(typeStr)) {
						case 3://手写声明
							handWritePicId = resp.getData();
							setHeadIcon(3);
							break;
						case 4://身份证
							idCardPicId = resp.getData();
							setHeadIcon(4);
							break;
						case 5://银行卡图片
							bankCardPicId = resp.getData();
							setHeadIcon(5);
							break;
						default:
							break;
						}
					}
					ApplicationUtils.showToastShort(
							MyApplication.getInstance(), "上传成功");
				} else {
					ApplicationUtils.showToastShort(MyApplication.getInstance(),
							"上传失败，请稍后再试");
				}
				break;
			case 0x01:
				if (dialog != null) {
					dialog.dismiss();
				}
				ApplicationUtils.showToastShort(MyApplication.getInstance(),
						"上传失败");
				msg.getData().getString("type");
				break;
			default:
				break;
			}
			// Whatever the message, the dialog is dismissed and the back button is enabled again
			// afterwards.
			dialog.dismiss();
			enableBackButton();
			super.handleMessage(msg);
		}
	}

	/**
	 * 提交退款信息
	 */
	private void submit() {
		
		// The live text is copied into fields first, because the request parameters below are
		// built from those fields.
		this.bankCardNum = bankCardNumEditText.getText().toString();
		this.cardHolderName = cardHolderNameEditText.getText().toString();
		this.note = noteEditText.getText().toString();
		
		clientRefundInfo.getPosType();
		String amount = clientRefundInfo.getAmount();
		String bankName = issueBankEditText.getText().toString();
		// cityIdext may come from the refund record, the saved state or the city picker, whichever
		// wrote it last.
		String cityId = cityIdext;
		String bankCardNo = bankCardNum +"";
		String name = cardHolderName;
		String comments = note;
		
		// The trimmed, possibly edited customer name is sent, not the one from the intent.
		clientName = et_clientname.getText().toString().trim();
		
		dialog = LoadingDialog.showLoadingDialog(this, null, "正在提交", false);
		// Back is disabled while the request is in flight; onSuccess and onFailure enable it again
		// for the refund URL.
		disableBackButton();
		// The returned URL is kept so the reply can be matched in onSuccess and onFailure.
		refundActionUrl = VisitedClient.refundAction(RefundFormActivity.this,btrh,followId, amount, bankName, cityId, bankCardNo, name, comments, bankCardPicId,idCardPicId, handWritePicId,clientName);
	}
	
	/**
	 * 填写数据验证
	 * @return
	 */
	private boolean dataPreVerify() {
		
		// A blank name or the literal text "null" in any case is rejected; focus moves to the
		// field and an error mark is shown.
		if (Utils.isStringEmpty(et_clientname.getText().toString().trim())) {
			this.et_clientname.setFocusable(true);
			this.et_clientname.setFocusableInTouchMode(true);
			et_clientname.requestFocus();
			et_clientname.setError("姓名为空");
			return  false;
		}else if(et_clientname.getText().toString().trim().equalsIgnoreCase("null")){
			this.et_clientname.setFocusable(true);
			this.et_clientname.setFocusableInTouchMode(true);
			et_clientname.requestFocus();
			et_clientname.setError("填写的姓名不能为null");
			return  false;
		}else {
			//判断为0，就是不隐藏状体
			if(bankCardInfoLayout.getVisibility()==View.VISIBLE){
				// Each failed bank-field check shows an error mark and falls through to the final
				// return false.
				if (Utils.isStringEmpty(issueBankEditText.getText().toString())) {
					this.issueBankEditText.setFocusableInTouchMode(true);
					this.issueBankEditText.setFocusable(true);
					issueBankEditText.requestFocus();
					issueBankEditText.setError("开户行为空");
				} else if (Utils.isStringEmpty(citynametextview.getText().toString())) {
					this.citynametextview.setFocusableInTouchMode(true);
					this.citynametextview.setFocusable(true);
					citynametextview.requestFocus();
					citynametextview.setError("开户城市为空");
				} else {
					citynametextview.setError(null);
					if (Utils.isStringEmpty(bankCardNumEditText.getText().toString())) {
						this.bankCardNumEditText.requestFocus();
						bankCardNumEditText.setError("银行卡号为空");
					}else if(Utils.isStringEmpty(cardHolderNameEditText.getText().toString())){
						this.cardHolderNameEditText.requestFocus();
						cardHolderNameEditText.setError("账户姓名为空");
					}else{
						// Pictures are required only while the statement section is visible. They
						// are checked in the order handwritten statement, bank card, ID card, and
						// only the first missing one is reported.
						if(refundForm_statment_layout.getVisibility()==View.VISIBLE){
							if(TextUtils.isEmpty(handWritePicId)){
								ApplicationUtils.showToastShort(MyApplication.getInstance(),
										"手写声明图片为空");
								return false;
							}
							if(TextUtils.isEmpty(bankCardPicId)){
								ApplicationUtils.showToastShort(MyApplication.getInstance(),
										"银行卡图片为空");
								return false;
							}
							if(TextUtils.isEmpty(idCardPicId)){
								ApplicationUtils.showToastShort(MyApplication.getInstance(),
										"身份证图片为空");
								return false;
							}
						}
						return true;
					}
				}
			}else{
				return true;
			}
		}
		// Reached only when one of the bank-field checks above failed.
		return false;

	}
	
	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		MyLog.d("apiUrl" + "=====" + apiUrl);
		// A reply counts as JSON only if it is non-empty and starts with "{" and ends with "}";
		// anything else gets the generic error toast.
		if ((!TextUtils.isEmpty(responseString))
				&& responseString.startsWith("{")
				&& responseString.endsWith("}")) {
			if (dialog != null) {
				dialog.dismiss();
			}
			
			/**
			 * 退款
			 */
			if (apiUrl.equals(refundActionUrl)) {
				enableBackButton();
				BaseReqMode rbm = JSONObject.parseObject(responseString,
						BaseReqMode.class);
				if (rbm != null) {
					if (rbm.isOk()) {
						ApplicationUtils.showToastShort(MyApplication.getInstance(),
								"退款成功");
						// On success the caller gets RESULT_OK, the refund list screen opens and
						// this form closes.
						setResult(Activity.RESULT_OK);
						
						Intent intent= new Intent();
						intent.setClass(RefundFormActivity.this, RefundingTabActivity.class);
						startActivity(intent);
						finish();
					} else{
						// The server's detail text is shown when present, otherwise a generic
						// "check your input" message.
						if(TextUtils.isEmpty(rbm.getDetail())){
							ApplicationUtils.showToastShort(MyApplication.getInstance(),
									"退款出错，请检查您填写的信息");
						}else{
							ApplicationUtils.showToastShort(MyApplication.getInstance(),
									rbm.getDetail()+"");
						}
					}
				} else {
					ApplicationUtils.showToastShortError(this, null);
				}
			}
		} else {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (apiUrl.equals(refundActionUrl)) {
				enableBackButton();
			}
			ApplicationUtils.showToastShortError(MyApplication.getInstance(),
					null);
		}
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		// Any network failure shows a toast and dismisses the dialog. Back is re-enabled only for
		// the refund request.
		ApplicationUtils.showToastNetWorkErrorShort();
		if (dialog != null) {
			dialog.dismiss();
		}
		if (apiUrl.equals(refundActionUrl)) {
			enableBackButton();
			MyLog.d("test", "退款网络失败");
		}
		
	}

	/**
	 * 初始化表单
	 * @param resp
	 */
	private void initRefundInfo(ReqClientRefundMode.ClientRefundData resp) {
		// The record is kept for submit, and its bank, city, card and holder values prefill the
		// form. The city id is taken only when non-empty.
		this.clientRefundInfo = resp;
		String payment = resp.getPosType();//订单支付方式 0/2-其他pos机 1-快钱 4-数钱宝
		String payWay =resp.getPayWay();
		String refundAmount = resp.getAmount();
		issueBankEditText.setText(resp.getBankName());
		citynametextview.setText(resp.getCityName());
		if(!TextUtils.isEmpty(resp.getCityId())){
			cityIdext = resp.getCityId();
		}
		
		bankCardNumEditText.setText(resp.getBankCardNo());
		cardHolderNameEditText.setText(resp.getName());
		String receiptNum = resp.getInvoiceNo();//发票编号
		String totalMoney = Utils.remindShu(refundAmount);
		refundAmountEditText.setText(totalMoney);
		// With a total of "0.00", the bank and statement sections are hidden, so dataPreVerify
		// checks only the name.
		if("0.00".equals(totalMoney)){//如果退款金额是0，隐藏银行卡信息
			bankCardInfoLayout.setVisibility(View.GONE);
			refundForm_statment_layout.setVisibility(View.GONE);
		}else{
			bankCardInfoLayout.setVisibility(View.VISIBLE);
			refundForm_statment_layout.setVisibility(View.VISIBLE);
		}
		receiptNumEditText.setText(receiptNum);
		String payOfSelfInAmount =resp.getPayOfSelfInAmount();
		ArrayList<ReqClientRefundMode.PosBean> payOfSelfList = resp.getPayOfSelf();
		// The own-counter section and its rows appear only for a non-empty list, with its subtotal
		// formatted the same way.
		if(payOfSelfList!=null&&payOfSelfList.size()>0){
			tv_payOfSelfInAmount.setText("￥"+Utils.remindShu(payOfSelfInAmount));
			rl_payOfSelf.setVisibility(View.VISIBLE);
			addPayOfSelf(payOfSelfList,payWay);
		}
		// Code 4 locks the bank row, the city row and both inputs, and hides the statement section
		// so no pictures are required. A non-null code other than 0, 1, 2 or 4 leaves the payment
		// text unchanged.
		if(payment!=null){
			if("1".equals(payment)){//快钱
				paymentEditText.setText("快钱POS机");
			}else if("2".equals(payment)||"0".equals(payment)){//其他
				paymentEditText.setText("其他POS机");
			}else if("4".equals(payment)){//数钱宝
				paymentEditText.setText("数钱宝");
				findViewById(R.id.refundForm_bank_start_layout).setClickable(false);
				refundFormCitylayout.setClickable(false);
				bankCardNumEditText.setFocusable(false);
				cardHolderNameEditText.setFocusable(false);
				refundForm_statment_layout.setVisibility(View.GONE);//手写声明部分应该不显示
			}
		}else{
			paymentEditText.setText("未知");
		}
		String payOfOtherInAmount =resp.getPayOfOtherInAmount();
		ArrayList<ReqClientRefundMode.PosBean> payOfOtherList = resp.getPayOfOther();
		if(payOfOtherList!=null&&payOfOtherList.size()>0){
			rl_payOfOther.setVisibility(View.VISIBLE);
			addPayOfOther(payOfOtherList,payWay);
			tv_payOfOtherInAmount.setText("￥"+Utils.remindShu(payOfOtherInAmount));
		}else if(payOfSelfList!=null&&payOfSelfList.size()>0&&"1".equals(payment)){		
			if(payOfOtherList==null||payOfOtherList.size()==0){
				bankCardInfoLayout.setVisibility(View.GONE);
				refundForm_statment_layout.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * 本店柜台
	 * @param payOfSelfList
	 * @param payWay
	 */
	private void addPayOfSelf(ArrayList<ReqClientRefundMode.PosBean> payOfSelfList,String payWay) {
		// One row from item_refund_detail is added per entry; the divider view is hidden on the
		// last row only.
		for (int i = 0; i < payOfSelfList.size(); i++) {
			ReqClientRefundMode.PosBean posBean = payOfSelfList.get(i);
			View tView = inflater.inflate(R.layout.item_refund_detail, null);
			TextView tv_money = (TextView) tView.findViewById(R.id.tv_money);
			TextView tv_hao = (TextView) tView.findViewById(R.id.tv_hao);
			
			View view_itemdetail = tView.findViewById(R.id.view_itemdetail);
			if (i == payOfSelfList.size() - 1) {
				view_itemdetail.setVisibility(View.GONE);
			} else {
				view_itemdetail.setVisibility(View.VISIBLE);
				view_itemdetail.setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 使用软件绘制
			}
			tv_money.setText(Utils.remindShu(Utils.remindShu(posBean.getPosAmount())));
			
			// An empty POS number with payWay "cash" or "poswithcash" labels the row as cash;
			// otherwise the number is shown as it is.
			if(TextUtils.isEmpty(posBean.getPosNo())){
				if("cash".equals(payWay)||"poswithcash".equals(payWay)){
					TextView text = (TextView) tView.findViewById(R.id.text);
					text.setText("现金");
				}else{
					tv_hao.setText(posBean.getPosNo());
				}
				
			}else{
				tv_hao.setText(posBean.getPosNo());
			}
			ll_payOfSelfdetail.addView(tView);
		}
	}
	
	/**
	 * 他店柜台
	 * @param payOfOtherList
	 * @param payWay
	 */
	private void addPayOfOther(ArrayList<ReqClientRefundMode.PosBean> payOfOtherList,String payWay) {
		// Builds the other-counter rows the same way as addPayOfSelf, but appends them to the
		// other-counter container.
		for (int i = 0; i < payOfOtherList.size(); i++) {
			ReqClientRefundMode.PosBean posBean = payOfOtherList.get(i);
			View tView = inflater.inflate(R.layout.item_refund_detail, null);
			TextView tv_money = (TextView) tView.findViewById(R.id.tv_money);
			TextView tv_hao = (TextView) tView.findViewById(R.id.tv_hao);
			View view_itemdetail = tView.findViewById(R.id.view_itemdetail);
			if (i == payOfOtherList.size() - 1) {
				view_itemdetail.setVisibility(View.GONE);
			} else {
				view_itemdetail.setVisibility(View.VISIBLE);
				view_itemdetail.setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 使用软件绘制
			}
			tv_money.setText(Utils.remindShu(posBean.getPosAmount()));
			
			if(TextUtils.isEmpty(posBean.getPosNo())){
				if("cash".equals(payWay)||"poswithcash".equals(payWay)){
					TextView text = (TextView) tView.findViewById(R.id.text);
					text.setText("现金");
				}else{
					tv_hao.setText(posBean.getPosNo());
				}
				
			}else{
				tv_hao.setText(posBean.getPosNo());
			}
			ll_payOfOtherdetail.addView(tView);
		}
	}
	
	
	/**
	 * 界面统计
	 */
	@Override
	protected void onResume() {
		// Pairs with the onPause call so the analytics library can time this screen.
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void finish() {
		super.finish();
		// The transition is set after super.finish so it applies to this closing activity, and
		// only when it was launched with "anim" true.
		if (isAnimFinish) {
			overridePendingTransition(R.anim.activity_close_enter_to_right,
					R.anim.activity_close_to_right);
		}
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each field logs its event only on gaining focus, not on losing it.
		if (hasFocus) {
			if (v == bankCardNumEditText) {
				MobclickAgent.onEvent(this, "input_bank_number");
			} else if (v == cardHolderNameEditText) {
				MobclickAgent.onEvent(this, "input_bank_name");
			} else if (v == noteEditText) {
				MobclickAgent.onEvent(this, "input_refund_remarks");
			}
		}
	}
	
	private void setHeadIcon(int type) {
		MyLog.d("test", "路径" + ImageUtil.protraitPath);
		// The shared ImageUtil.protraitPath set in onActivityResult is turned into the static
		// protraitFile.
		ImageUtil.protraitFile = new File(ImageUtil.protraitPath);
		String imgUrl = null;
		ImageDisplayer img = new ImageDisplayer();
		switch (type) {
		case 3://手写声明图
			// The image URL is REMOTE_HOST + GET_PIC + "?id=" + picture id. It is kept in
			// statementImgUrl so onSaveInstanceState can save it and onCreate can reload it.
			imgUrl = HttpUtil.REMOTE_HOST + HttpUtil.GET_PIC+"?"+"id="+ handWritePicId;
			statementImgUrl = imgUrl;
			img.normalLoad(this, statmentLayout, imgUrl, 360,
					R.color.channel_color);
			break;
		case 4://身份证图
			imgUrl = HttpUtil.REMOTE_HOST + HttpUtil.GET_PIC+"?"+"id="+ idCardPicId;
			personalidImgUrl = imgUrl;
			img.normalLoad(this, personalIDLayout, imgUrl, 360,
					R.color.channel_color);
			break;
		case 5://银行卡图
			imgUrl = HttpUtil.REMOTE_HOST + HttpUtil.GET_PIC+"?"+"id="+ bankCardPicId;
			bankcardImgUrl = imgUrl;
			img.normalLoad(this, bankCardPicLayout, imgUrl, 360,
					R.color.channel_color);
			break;
		default:
			break;
		}
	}
}
