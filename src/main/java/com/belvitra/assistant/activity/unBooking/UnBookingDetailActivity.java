/*
 * Shows one client's detail screen by reading the name, phone and ids from the launching intent
 * and requesting the client detail through the shared response handler btrh. Both that request and
 * the identity check started from the pay button report back to onSuccess and onFailure. Those
 * callbacks tell the two apart by comparing apiUrl with identityCheckUrl, the address saved when
 * the check was sent. A detail reply fills the bank row, a single referrer block and one row per
 * purchased item, then swaps the loading layout for the scroll view. An identity reply either
 * prompts for real-name authentication or opens the purchase screen, and each call icon dials a
 * number and broadcasts a recording-start action.
 */
package com.belvitra.assistant.activity.unBooking;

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
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.unBooking.bean.CheckIdentityMode;
import com.belvitra.assistant.activity.unBooking.bean.SqbClientDetailMode;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.constant.BroadcastAction;
import com.belvitra.assistant.reqclient.ConfirmationClient;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.widget.DialogManager;

import java.util.List;

public class UnBookingDetailActivity extends BaseActivity implements OnClickListener,ITextResponseListener{

	/**
	 * followId and clientId come from the intent extras "id" and "clientId"; which one the detail
	 * request sends depends on the cooperative flag in AppPref.
	 */
	private String followId,clientId;
	private TextView nameTextView,phoneTextView;
	private String phone,name;
	/**
	 * Request code passed to startActivityForResult with the call intent in initDialog.
	 */
	public static final int INTENT_REQCODE_CALL = 0;
	private LayoutInflater inflater;
	private LinearLayout tuijianrenRl;
	private BaseTextResponserHandle btrh;
	private LinearLayout ll_contructl,ll_refund;
	private RelativeLayout bookingForm_notification_layout;
	private ScrollView sl;
	private TextView actionTextView;
	private String type;
	private TextView tv_ifexpire;
	/**
	 * Holds the "ifexpire" extra; only the exact value "yes" makes tv_ifexpire visible.
	 */
	private String guoqi;
	/**
	 * 身份验证地址 
	 * */
	private String identityCheckUrl = "";
	private String isFiling;
	/**
	 * Set by identityCheck and dismissed when the identity reply arrives or any request fails; it
	 * stays null until the pay button is first pressed.
	 */
	private Dialog loadingDialog;
	/**
	 * Kept in a field so the dialog's own button listeners can dismiss it; each call to
	 * selectPicDialog replaces it with a new dialog.
	 */
	private Dialog checkDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_detail);
		// initView calls initData at its end, so every view is looked up before the intent is read
		// and the first request is sent.
		initView();
	}
	
	private void initView()
	{
		TextView tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay.setVisibility(View.VISIBLE);
		tv_pay.setOnClickListener(this);
		ll_refund = (LinearLayout) findViewById(R.id.ll_refund);
		btrh = new BaseTextResponserHandle(this);
		inflater = LayoutInflater.from(this);
		tuijianrenRl = (LinearLayout)findViewById(R.id.tuijianrenRl);
		TextView title = (TextView) findViewById(R.id.title_textview);
		title.setText("客户详情");
		View backBtn  = findViewById(R.id.back_button);
		backBtn.setOnClickListener(this);
		
		tv_ifexpire =(TextView) findViewById(R.id.tv_ifexpire);
		// Hidden here and shown again only when initData sees the expiry flag.
		tv_ifexpire.setVisibility(View.GONE);
		
		bookingForm_notification_layout = (RelativeLayout) findViewById(R.id.bookingForm_notification_layout);
		sl = (ScrollView) findViewById(R.id.sl);
		
		// The loading layout stays visible and the content scroll view hidden until onSuccess or
		// onFailure swaps them.
		bookingForm_notification_layout.setVisibility(View.VISIBLE);
		sl.setVisibility(View.GONE);
		
		ImageButton callIcon1 = (ImageButton) findViewById(R.id.callIcon1);
		callIcon1.setOnClickListener(this);
		
		ll_contructl = (LinearLayout) findViewById(R.id.ll_contruct);
		TextView tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add.setVisibility(View.GONE);
		
		initData();
	}

	private void initData()
	{
		Intent myIntent = getIntent();
		type =  myIntent.getAction();
		if(myIntent != null)
		{
			name = myIntent.getStringExtra("name");
			phone = myIntent.getStringExtra("phone");
			followId = myIntent.getStringExtra("id");
			clientId = myIntent.getStringExtra("clientId");
			guoqi = myIntent.getStringExtra("ifexpire");
			
			String number = phone;
			
			StringBuilder sb = new StringBuilder();
			
			// Masks characters 3 to 6, e.g. "13812345678" becomes "138****5678"; a null phone or
			// one of 7 characters or fewer is shown unchanged.
			if(phone != null && phone.length() > 7)
			{
				sb.append(phone.substring(0, 3) + "****" + phone.subSequence(7, phone.length()));
				number = sb.toString();
			} 
				
			nameTextView = (TextView)findViewById(R.id.bookingForm_textView_identifer);
			phoneTextView = (TextView)findViewById(R.id.client_phone_text);
			nameTextView.setText(name);
			phoneTextView.setText(number);
			if ("yes".equals(guoqi)) {
				tv_ifexpire.setVisibility(View.VISIBLE);
			}else {
				tv_ifexpire.setVisibility(View.GONE);
			}
			
			getDetail();
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag lives in MyApplication and is cleared before reloading, so each time it is set
		// the detail is fetched once when this screen comes back to the foreground.
		if(MyApplication.refreshUnBookingClientDetail)
		{
			MyApplication.refreshUnBookingClientDetail = false;
			getDetail();
		}
	}
	
	
	/**
	 * When the non-cooperative flag is false it asks by clientId plus the "ngInsOfferMain" extra,
	 * otherwise by followId; both replies reach onSuccess with an apiUrl that the detail branch
	 * handles.
	 */
	public void getDetail()
	{
		
		if(!AppPref.getIsnon_cooperative(this))
		{
			VisitedClient.getNoSqblistDetail(this,btrh,clientId,getIntent().getStringExtra("ngInsOfferMain"));
		}else
		{
			VisitedClient.getSqblistDetail(this, btrh, followId);
		}
		
	}
	
	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		
		// Only a body that looks like a JSON object is parsed. Anything else shows a generic error
		// toast and ends the loading.
		if(!TextUtils.isEmpty(responseString) && responseString.startsWith("{") && responseString.endsWith("}"))
		{
			// identityCheckUrl starts empty and only identityCheck sets it, so a detail reply
			// falls to the else branch as long as its url differs from the saved one.
			if(identityCheckUrl.equals(apiUrl)){
				if(loadingDialog != null){
					loadingDialog.dismiss();
				}
				CheckIdentityMode resp = JSONObject.parseObject(responseString, CheckIdentityMode.class);
				if(resp != null){
					if(resp.isOk()){
						CheckIdentityMode.CheckIdentityBean bean = resp.getData();
						if(bean != null){
							// The value "0" shows the authentication prompt; any other value,
							// including null, opens BuySqbActivity with clientId and followId.
							if("0".equals(bean.getIsAuthentication())){
								selectPicDialog();
							}else{
								Intent intent = new Intent();
								intent.setClass(this, BuySqbActivity.class);
								intent.putExtra("clientId", clientId);
								intent.putExtra("followId", followId);
								startActivity(intent);
							}
						}else{
							ApplicationUtils.showToastShortError(this, resp.getDetail());
						}
					}else{
						ApplicationUtils.showToastShortError(this, resp.getDetail());
					}
				}else{
					ApplicationUtils.showToastShortError(this, "验证失败");
				}
			}else{
				SqbClientDetailMode repClientDeatai = JSONObject.parseObject(responseString, SqbClientDetailMode.class);
				if(repClientDeatai != null)
				{
					if(repClientDeatai.isOk() && repClientDeatai.getData() != null)
					{
						SqbClientDetailMode.SqbClientDetailBean clientInfo = repClientDeatai.getData();
						View ll_refund = findViewById(R.id.ll_refund);
						TextView tv_bank =  (TextView) findViewById(R.id.tv_bank);
						String bankNo = clientInfo.getBankNo();
						// The refund row appears only for a nonempty bank number and shows the
						// bank name followed directly by the number.
						if (!TextUtils.isEmpty(bankNo)) {
							ll_refund.setVisibility(View.VISIBLE);
							tv_bank.setText(clientInfo.getBankName()+clientInfo.getBankNo());
						}else {
							ll_refund.setVisibility(View.GONE);
						}
						// Clearing first keeps a reload triggered from onResume from stacking a
						// second referrer block.
						tuijianrenRl.removeAllViews();
						View tView = inflater.inflate(R.layout.item_recommend, null);
						tuijianrenRl.addView(tView);
						
						TextView tuijian_time = (TextView) tView.findViewById(R.id.tuijian_time);
						tuijian_time.setText("到访时间");
						TextView time = (TextView) tView.findViewById(R.id.tuijian_date);
						time.setText(clientInfo.getVisitTime());
						TextView name = (TextView) tView.findViewById(R.id.newCustomer_listview_textView_phone);
						name.setText(clientInfo.getBrokerName());
						TextView store = (TextView) tView.findViewById(R.id.brokerStore_textView);
						store.setText(clientInfo.getOrgName());
						TextView tv_phone= (TextView) tView.findViewById(R.id.refundForm_editText_receiptNum);
						final String brokerPhone =clientInfo.getBrokerPhone();
						StringBuilder sb = new StringBuilder();
						String numberPhone = brokerPhone;
						// The broker phone is masked by the same rule as the client phone; an
						// empty one hides the whole referrer container, not just the phone text.
						if (!TextUtils.isEmpty(brokerPhone)) {

							if(brokerPhone.length() > 7)
							{
								sb.append(brokerPhone.substring(0, 3) + "****"
										+ brokerPhone.subSequence(7, brokerPhone.length()));
								numberPhone = sb.toString();
							}
							tv_phone.setText(numberPhone);
						}else {
							tuijianrenRl.setVisibility(View.GONE);
						}	
						
						TextView actionTextView = (TextView) tView.findViewById(R.id.action_btn_2);
						actionTextView.setVisibility(View.GONE);

						ImageButton callIcon2 = (ImageButton) tView.findViewById(R.id.callIcon2);
						callIcon2.setVisibility(View.VISIBLE);
						View sendView = tView.findViewById(R.id.sendmsgview);
						sendView.setVisibility(View.GONE);
						// The listener captures the final brokerPhone, so the call goes to the
						// full number, not the masked text.
						callIcon2.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								initDialog(brokerPhone);
								
							}
						});
						
						// The container is cleared only when the new list is nonempty; an empty or
						// missing list leaves rows from an earlier load in place.
						if(clientInfo != null && clientInfo.getSqbList() != null && clientInfo.getSqbList().size() > 0)
						{
							ll_contructl.removeAllViews();
							List<SqbClientDetailMode.SqbDetailBean> groupBuyInfoList = clientInfo.getSqbList();
							getViewInvoiceNosList(groupBuyInfoList);
						}
						
						// Each parsed detail reply ends with this swap, whether it carried data or
						// an error, so the loading layout does not stay up after a detail
						// response.
						bookingForm_notification_layout.setVisibility(View.GONE);
						sl.setVisibility(View.VISIBLE);
						
					}else
					{
						ApplicationUtils.showToastShortError(this, repClientDeatai.getDetail());
						bookingForm_notification_layout.setVisibility(View.GONE);
						sl.setVisibility(View.VISIBLE);
					}
				}else
				{
					ApplicationUtils.showToastShortError(this, null);
					bookingForm_notification_layout.setVisibility(View.GONE);
					sl.setVisibility(View.VISIBLE);
				}
			}
		}else
		{
			// For a body that is not a JSON object, only the matching UI is reset: the loading
			// dialog for the identity check, the layouts for the detail request.
			if(identityCheckUrl.equals(apiUrl)){
				if(loadingDialog != null){
					loadingDialog.dismiss();
				}
			}else{
				bookingForm_notification_layout.setVisibility(View.GONE);
				sl.setVisibility(View.VISIBLE);
			}
			ApplicationUtils.showToastShortError(MyApplication.getInstance(),null);
		}
	}
	
	/**
	 * Inflates one item_book row per list element, in list order, and appends it to ll_contructl;
	 * the caller clears the container beforehand.
	 */
	private void getViewInvoiceNosList(List<SqbClientDetailMode.SqbDetailBean> list)
	{
		
		for (final SqbClientDetailMode.SqbDetailBean  groupBuyInfo: list) {
			View tView = inflater.inflate(R.layout.item_book, null);
			View view_bt = tView.findViewById(R.id.view_bt);
			view_bt.setVisibility(View.GONE);
			TextView text_type=(TextView) tView.findViewById(R.id.text_type);
			text_type.setText("已购产品：");
			TextView text_fang=(TextView) tView.findViewById(R.id.text_fang);
			text_fang.setText("购买时间：");
			TextView text_time=(TextView) tView.findViewById(R.id.text_time);
			text_time.setText("当前状态：");

			View ll_fang = tView.findViewById(R.id.ll_fang);
			ll_fang.setVisibility(View.VISIBLE);
			
			TextView tv_type = (TextView) tView.findViewById(R.id.tv_type);
			tv_type.setText(groupBuyInfo.getSqbName());
			TextView tv_fang = (TextView) tView.findViewById(R.id.tv_fang);
			tv_fang.setText(groupBuyInfo.getBuyTime());
			TextView tv_time = (TextView) tView.findViewById(R.id.tv_time);
			/**
			 * 状态（未计息、计息中、已下定、已认购、赎回中、已赎回、已取消）
			 * */
			String status = groupBuyInfo.getSqbStatus();
			String hasInterest = groupBuyInfo.getHasInterest();
			// Maps server status codes to display labels; "make" is split by hasInterest being
			// exactly "true", "unmake" and "cancel" hide the purchase-time row, and an unknown
			// code is shown raw.
			if("unmake".equals(status))
			{
				 status = "未计息";
				ll_fang.setVisibility(View.GONE);
				
			}else if("make".equals(status))
			{
				if("true".equals(hasInterest))
				{
					status = "计息中 ";
				}
				else
				{
					status = "未计息";
				}
			}else if("to_buy".equals(status))
			{
				 status = "已下定";
				
			}else if("to_book".equals(status))
			{
				 status = "已认购";
			}else if("atoning".equals(status))
			{
				 status = "赎回中";
			}else if("atoned".equals(status))
			{
				 status = "已赎回";
			}else if("cancel".equals(status))
			{
				 status = "已取消";
				 ll_fang.setVisibility(View.GONE);
			}
			
			tv_time.setText(status);
			
			
			TextView tv_button = (TextView) tView.findViewById(R.id.tv_button);
			tv_button.setVisibility(View.GONE);
			// A row click opens ProductDetailActivity with the client's name and phone fields,
			// this row's vasOrderId and followId.
			tView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(UnBookingDetailActivity.this, ProductDetailActivity.class);
					intent.putExtra("name", name);
					intent.putExtra("phone", phone);
					intent.putExtra("vasOrderId", groupBuyInfo.getVasOrderId());
					intent.putExtra("followId", followId);
					startActivity(intent);
					
				}
			});
			ll_contructl.addView(tView);
		}
		
		
	}
	
	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		// apiUrl is not checked here, so a failure of either request resets both the layouts and
		// the loading dialog.
		ApplicationUtils.showToastNetWorkErrorShort();
		bookingForm_notification_layout.setVisibility(View.GONE);
		sl.setVisibility(View.VISIBLE);
		if(loadingDialog != null){
			loadingDialog.dismiss();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.callIcon1:
			initDialog(phone);
			break;
		case R.id.back_button:
			finish();
			break;
		case R.id.tv_pay:
			identityCheck();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 实名认证
	 * */
	public void identityCheck(){
		// The returned url is saved so onSuccess can route the reply; the branches mirror
		// getDetail, sending "-1" for project and follow ids plus the house id when
		// non-cooperative, and the project id and followId with a "-1" house id otherwise.
		loadingDialog = DialogManager.showLoadingDialog(this, "正在验证");
		if(!AppPref.getIsnon_cooperative(this))
		{
			identityCheckUrl = ConfirmationClient.checkIdenty(this, btrh,"-1", "-1", clientId,AppPref.getNoCooperativeHouseId(this));
		}else
		{
			identityCheckUrl = ConfirmationClient.checkIdenty(this, btrh,AppPref.getProjectId(this), followId, clientId,"-1");
		}
		
	}
	
	public void initDialog(String phone)
	{
		Intent intent= new Intent();
		// ACTION_CALL places the call directly instead of opening the dialer, which needs the
		// CALL_PHONE permission.
		intent.setAction("android.intent.action.CALL");
		intent.setData(Uri.parse("tel:"+phone));
		startActivityForResult(intent, INTENT_REQCODE_CALL);
		
		
		// The recording broadcast goes out right after the call starts; its file name is the
		// client's name, an underscore and the current time in milliseconds, even when the broker
		// is dialed.
		String stamp = String.valueOf(System.currentTimeMillis());
		Intent bIntent = new Intent();
		bIntent.setAction(BroadcastAction.Start_Record.toString());
		bIntent.putExtra("file_name", name+"_"+stamp);
		sendBroadcast(bIntent);
	}
	
	/**
	 * 提示先进行实名认证的对话框
	 * */
	 public void selectPicDialog()
		{
		   // A new dialog is built on every call, and the field is overwritten so the listeners
		   // below dismiss this latest one.
		   checkDialog = new Dialog(this,R.style.DefaultDialog);
		    View exitView = View.inflate(this, R.layout.view_normol_dialog, null);
		    TextView tv_title  = (TextView)exitView.findViewById(R.id.tv_title);
		    tv_title.setText("请先进行实名认证");
		    TextView tv_content = (TextView)exitView.findViewById(R.id.tv_content);
		    tv_content.setText("实名认证通过后，才可购买数钱宝产品");
		    TextView tv_cancle  = (TextView)exitView.findViewById(R.id.tv_cancle);
		    tv_cancle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(checkDialog!=null){
						checkDialog.dismiss();
					}
					
				}
			});
		    TextView tv_comfirm = (TextView)exitView.findViewById(R.id.tv_comfirm);
		    // Confirm closes the prompt and opens AuthenticatActivity with the client's phone,
		    // followId, clientId and name.
		    tv_comfirm.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(checkDialog!=null){
						checkDialog.dismiss();
					}
					Intent intent = new Intent();
					intent.putExtra("phone", phone);
					intent.putExtra("followId", followId);
					intent.putExtra("clientId", clientId);
					intent.putExtra("name", name);
					intent.setClass(UnBookingDetailActivity.this, AuthenticatActivity.class);
					startActivity(intent);
				}
			});
		    checkDialog.setContentView(exitView);
		    // Besides the cancel button, the back key and a touch outside also close the prompt.
		    checkDialog.setCancelable(true);
		    checkDialog.setCanceledOnTouchOutside(true);
		    checkDialog.show();
		}
	

}
