/*
 * Shows one client's subscription records. onCreate sends the user to login when no project id is
 * stored. Otherwise initView sets up the views in their loading state, and initData reads the
 * intent extras and calls getDetail to request the client's details. The activity is the
 * ITextResponseListener, so the reply reaches onSuccess or onFailure. Every reply path hides the
 * loading layout and shows the scroll view. A successful reply also adds one row per record, and
 * each row opens SubscripFromActivity. Dialling the client also broadcasts a start-record action.
 */
package com.belvitra.assistant.activity.subscripting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.constant.BroadcastAction;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.ReqClientDeatailMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.Utils;

import java.util.List;

/**
 * @Description  客户详情
 */
public class SubscripDetailActivity extends BaseActivity implements View.OnClickListener,ITextResponseListener{

	
	private TextView nameTextView;
    private TextView phoneTextView;
    private TextView actionTextView;
    /**
     * Request code passed to startActivityForResult when the dialler is launched in initDialog.
     */
    public static final int INTENT_REQCODE_CALL = 0;
    /**
     * Built in initView with this activity as its argument and passed to the detail request in
     * getDetail.
     */
    private BaseTextResponserHandle btrh;
    private ScrollView sl;
    private LinearLayout ll_contructl;
    private TextView tv_add;
	/**
	 * Loading layout; it swaps visibility with the scroll view sl, and only one of the two is
	 * shown at a time.
	 */
	private RelativeLayout bookingForm_notification_layout;
	/**
	 * Filled from the "id" extra. It is sent with the detail request, with a new subscription, and
	 * with rows whose status is "2".
	 */
	private String followId;
	private String clientId;
	private String name;
	private String phone;
	private String type;
	private TextView tv_ifexpire;
	private String hasOtherRecommend="";
	/**
	 * The default is replaced in initData by the "isBookedCount" extra, so it becomes null when
	 * the caller leaves that extra out.
	 */
	private String isBookedCount="0";//新增认购时传递，默认是0
	private String flag;
	private String isFillingSuccess;//报备是否成功
	private String hasOtherBooked;
	/**
	 * Replaced by the "fillingStatus" extra. SubscripFragment only puts that extra in some cases,
	 * so it can be null; the "1".equals checks treat null as "not 1".
	 */
	private String fillingStatus="0";
	private LinearLayout tuijianrenRl;//推荐人Rl
	private LayoutInflater inflater;//用来手动添加新的结点
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_detail);
		// With no project id the activity shows a toast, opens LoginActivity and finishes. The
		// return keeps initView from running on the finishing activity.
		if (TextUtils.isEmpty(AppPref.getProjectId(this))) {
			ApplicationUtils.showToastShort(this, "还未登陆，请登陆");
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
			finish();
			return;
		}
		initView();

	}

	private void initView(){
		btrh=new BaseTextResponserHandle(this);
		inflater = LayoutInflater.from(this);
		((TextView) findViewById(R.id.title_textview)).setText("客户详情");
		View backBtn = findViewById(R.id.back_button);
		backBtn.setOnClickListener(this);

		bookingForm_notification_layout=(RelativeLayout) findViewById(R.id.bookingForm_notification_layout);
		sl=(ScrollView) findViewById(R.id.sl);
		// The loading state stays until onSuccess or onFailure swaps it for the content.
		bookingForm_notification_layout.setVisibility(View.VISIBLE);
		sl.setVisibility(View.GONE);

		ImageButton callIcon1 = (ImageButton) findViewById(R.id.callIcon1);
		callIcon1.setOnClickListener(this);
		ll_contructl=(LinearLayout) findViewById(R.id.ll_contruct);
		tv_add = (TextView) findViewById(R.id.tv_add);  // 新增认购
		tv_add.setText("新增认购");
		// The add-subscription button exists only for project type "2". initData can still hide it
		// after this.
		if("2".equals(AppPref.getProjecttype(this))){
			tv_add.setVisibility(View.VISIBLE);
			tv_add.setOnClickListener(this);
		}else{
			tv_add.setVisibility(View.GONE);
		}
		tuijianrenRl=(LinearLayout) findViewById(R.id.tuijianrenRl);
		tv_ifexpire = (TextView) findViewById(R.id.tv_ifexpire);
		tv_ifexpire.setVisibility(View.GONE);

		initData();
	}

	private void initData() {// 根据客户id查询
		Intent myIntent = getIntent();
		type = myIntent.getAction();// 用来判断是从哪进来的
       if (myIntent != null) {
			//客户姓名
			name = myIntent.getStringExtra("name");
			//手机号码
			phone = myIntent.getStringExtra("phone");
			StringBuilder sb = new StringBuilder();
			String number=phone;
			// Numbers longer than 7 characters are masked, e.g. "13812345678" becomes "138" +
			// "****" + "5678". Shorter numbers are shown as they are.
			if(phone != null && phone.length() > 7){
				sb.append(phone.substring(0,3)+"****"+phone.subSequence(7, phone.length()));
				number = sb.toString();
			}
			nameTextView = (TextView) findViewById(R.id.bookingForm_textView_identifer);
			phoneTextView = (TextView) findViewById(R.id.client_phone_text);
			nameTextView.setText(name);
			phoneTextView.setText(number);
			followId = myIntent.getStringExtra("id");
			clientId=myIntent.getStringExtra("clientId");
			hasOtherRecommend=myIntent.getStringExtra("hasOtherRecommend");// 是否过期跨盘
			flag=myIntent.getStringExtra("flag");
			isFillingSuccess=myIntent.getStringExtra("isFillingSuccess");
			isBookedCount=myIntent.getStringExtra("isBookedCount");
			fillingStatus=myIntent.getStringExtra("fillingStatus");
			hasOtherBooked=myIntent.getStringExtra("hasOtherBooked");
			// Either check alone hides the add button: another booking exists, or fillingStatus is
			// "1".
			if ("1".equals(hasOtherBooked)){ //不能新增认购   关闭新增认购服务
				tv_add.setVisibility(View.GONE);
			}

			if("1".equals(fillingStatus)){ //不能新增认购   关闭新增认购服务
				tv_add.setVisibility(View.GONE);
			}

			// The expiry notice appears only for project type "2" with a non-empty
			// hasOtherRecommend. SubscripFragment sends "" for clients that have not expired,
			// which keeps the notice hidden.
			if("2".equals(AppPref.getProjecttype(this))){
				if(!TextUtils.isEmpty(hasOtherRecommend)){
					tv_ifexpire.setVisibility(View.VISIBLE);
				}else{
					tv_ifexpire.setVisibility(View.GONE);
				}
			}
			getDetail();
		}
	}
	/**
	 * @Description:请求客户的详情数据
	 *
	 */
	public void getDetail(){
		// Only the followId and flag extras and the literal "4" go into the request.
		VisitedClient.getSubscripClientDetail(this, btrh, followId, "4",flag);

	}


	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		// Only a body wrapped in braces is parsed. Anything else shows the generic error toast,
		// switches from the loading view to the content and returns.
		if(TextUtils.isEmpty(responseString)|| !responseString.startsWith("{") || !responseString.endsWith("}")){
			ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
			bookingForm_notification_layout.setVisibility(View.GONE);
			sl.setVisibility(View.VISIBLE);
			return;
		}
		// fastjson maps the whole body onto ReqClientDeatailMode. A null result falls into the
		// error branch below.
		ReqClientDeatailMode repClientDeatai = JSONObject.parseObject(responseString, ReqClientDeatailMode.class);
		if(repClientDeatai == null){
			ApplicationUtils.showToastShortError(this, null);
			bookingForm_notification_layout.setVisibility(View.GONE);
			sl.setVisibility(View.VISIBLE);
		}else{
			if(repClientDeatai.isOk()){
				ReqClientDeatailMode.ClientDetail clientInfo = repClientDeatai.getData();

				if(clientInfo != null){
					// The server values replace the name and phone taken from the intent. The call
					// action and the extras passed on to SubscripFromActivity use these fields
					// from now on. An empty server value leaves the intent's text on screen, but
					// the field is still overwritten.
					name = clientInfo.getClientName();
					phone=clientInfo.getClientPhone();
					StringBuilder sbr = new StringBuilder();
					String number=phone;
					if(phone != null && phone.length() > 7){
						sbr.append(phone.substring(0,3)+"****"+phone.subSequence(7, phone.length()));
						number = sbr.toString();
					}
					if(!TextUtils.isEmpty(name)){
						nameTextView.setText(name);
					}
					if(!TextUtils.isEmpty(number)){
						phoneTextView.setText(number);
					}

					// Removing the old rows before adding new ones keeps repeated replies from
					// adding the same rows twice.
					if(clientInfo != null && clientInfo.getDetailInfoList().size()>0) {
						//展示slist的数据
						ll_contructl.removeAllViews();
						List<ReqClientDeatailMode.GroupBuyInfo> groupBuyInfoList=clientInfo.getDetailInfoList();
						getViewInvoiceNosList(groupBuyInfoList);
					}

					String clientType = clientInfo.getClientType();
					if ("3".equals(clientType)){//受访客户 不展示推荐人信息
						tuijianrenRl.removeAllViews();
						tuijianrenRl.setVisibility(View.GONE);
					}
					bookingForm_notification_layout.setVisibility(View.GONE);
					sl.setVisibility(View.VISIBLE);

				}else{
					// The reply is ok but has no data: the server's detail text is shown as the
					// error.
					ApplicationUtils.showToastShortError(this, repClientDeatai.getDetail());
					bookingForm_notification_layout.setVisibility(View.GONE);
					sl.setVisibility(View.VISIBLE);
				}
			}else{//失败
				ApplicationUtils.showToastShortError(this, repClientDeatai.getDetail());
				bookingForm_notification_layout.setVisibility(View.GONE);
				sl.setVisibility(View.VISIBLE);
			}
		}
	}

	//将数据添加到布局中
	private void getViewInvoiceNosList(List<ReqClientDeatailMode.GroupBuyInfo> list) {

		//动态添加布局
		for (final ReqClientDeatailMode.GroupBuyInfo groupBuyInfo:list){

			//取得xml上的实例
			View tView = inflater.inflate(R.layout.item_book,null);

			// Each record inflates item_book with no parent, fills in its fields and is added to
			// ll_contructl at the end of the loop.
			TextView tv_button=(TextView) tView.findViewById(R.id.tv_button) ; // 认购状态
			TextView tv_type=(TextView) tView.findViewById(R.id.tv_type) ;// 项目名称
			tv_type.setText(groupBuyInfo.getProjectTypeName());

			TextView tv_time=(TextView) tView.findViewById(R.id.tv_time) ; // 认购时间
			String time=groupBuyInfo.getBookedTime();
			if(!TextUtils.isEmpty(time)){
				 tv_time.setText(Utils.getStrTime_long_year(time));
			}

			LinearLayout ll_fang=(LinearLayout) tView.findViewById(R.id.ll_fang);
			ll_fang.setVisibility(View.VISIBLE);
			TextView text_fang=(TextView) tView.findViewById(R.id.text_fang) ;
			text_fang.setText("房号：");
			TextView tv_fang=(TextView) tView.findViewById(R.id.tv_fang) ;
			tv_fang.setText(groupBuyInfo.getHouseNum());

			TextView text_time=(TextView) tView.findViewById(R.id.text_time) ;
			text_time.setText("认购时间：");

			// Maps the status to the button label: "1" edit, "2" add materials, "3" view, "0"
			// subscribe. Any other value keeps the layout's default text. The variable is final so
			// the click listener can capture it.
			final String buyOver =groupBuyInfo.getBookedOver();
			if("1".equals(buyOver)){
				tv_button.setText("修改");
			}else if("2".equals(buyOver)){
				tv_button.setText("补充资料");
			}else if("3".equals(buyOver)){
				tv_button.setText("查看");
			}else if("0".equals(buyOver)){
				tv_button.setText("认购");
			}

			// For status "2" the screen-level followId is sent instead of the row's own followId.
			// Every other status sends the row's followId together with its project type and
			// booking ids.
			tv_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mainfollowId = groupBuyInfo.getFollowId();
					String isDockDeveloper = groupBuyInfo.getIsDockDeveloper();

					Intent intent = new Intent();
					intent.setClass(SubscripDetailActivity.this,SubscripFromActivity.class);
					intent.putExtra("name", name);
					intent.putExtra("phone", phone);
					//2补充资料时用不同的followId
					if ("2".equals(buyOver)){
						intent.putExtra("followId", followId);
					}else{
						intent.putExtra("followId", mainfollowId);
					}
					intent.putExtra("status", buyOver);  //传递认购状态
					intent.putExtra("projectTypeId", groupBuyInfo.getProjectTypeId());
					intent.putExtra("isFillingSuccess", isFillingSuccess); // 是否报备成功
					intent.putExtra("clientId", clientId);  //clientId 客户id
					intent.putExtra("bookedId", groupBuyInfo.getBookedId());
					intent.putExtra("isDockDeveloper", isDockDeveloper);
					startActivity(intent);
				}
			});
			ll_contructl.addView(tView);
		}

	}

	/**
	 * Network failure: the generic network toast is shown and the content view replaces the
	 * loading layout.
	 */
	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		ApplicationUtils.showToastNetWorkErrorShort();
		bookingForm_notification_layout.setVisibility(View.GONE);
		sl.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.callIcon1:
			// Dials the current phone field, which holds the server's unmasked number after a
			// successful reply.
			initDialog(phone);
			break;
		// A new subscription is sent with status "0" and isBookedCount, and without projectTypeId
		// or bookedId.
		case R.id.tv_add:  //新增认购
			intent = new Intent();
			intent.setClass(this,SubscripFromActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("phone", phone);
			intent.putExtra("followId", followId);
			intent.putExtra("status", "0");  //0-新增认购
			intent.putExtra("isFillingSuccess", isFillingSuccess); // 是否报备成功
			intent.putExtra("isBookedCount", isBookedCount); // 传给下个页面的标识
			intent.putExtra("clientId", clientId);  //clientId
			startActivity(intent);
			break;
		}
	}
	/**
	 * ACTION_CALL places the call directly, which Android allows only with the CALL_PHONE
	 * permission. After the call starts, a Start_Record broadcast is sent with a file name built
	 * from the client name, an underscore and the current epoch milliseconds.
	 */
	public void initDialog(String phone) {
		Intent intent = new Intent();
		// 系统默认的action，用来打开默认的电话界面
		intent.setAction(Intent.ACTION_CALL);
		// 需要拨打的号码
		intent.setData(Uri.parse("tel:" + phone));
		// 传一个返回码
		startActivityForResult(intent, INTENT_REQCODE_CALL);


		String stamp = String.valueOf(System.currentTimeMillis());

		Intent bIntent = new Intent();
		bIntent.setAction(BroadcastAction.Start_Record.toString());
		bIntent.putExtra("file_name", name+"_"+stamp);
		sendBroadcast(bIntent);
	}
	
}
