/*
 * Shows and submits a subscription confirmation form for one client. On creation it reads client
 * and record identifiers from the launching intent, builds the views, and locks fields according
 * to the status extra. It then requests either the record details or a house type list. Replies to
 * the detail, house type and submit requests arrive in onSuccess or onFailure, which route each
 * one by comparing its URL with the URL stored when that request was sent; the replies fill the
 * form and the shared subscripBean. Tapping the round image opens a camera-or-gallery chooser, and
 * the chosen file is uploaded through UploadHandler, whose returned id becomes the protocol
 * picture shown in that image. Submitting validates the fields in a fixed order, copies them into
 * subscripBean, and on a successful reply opens the subscription tab screen and closes this one.
 */
package com.belvitra.assistant.activity.subscripting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.belvitra.assistant.reqdatamode.QuerySubscripMode;
import com.belvitra.assistant.reqdatamode.RepUpMode;
import com.belvitra.assistant.reqdatamode.ReqClientTypeMode;
import com.belvitra.assistant.reqdatamode.SubscripBean;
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

import java.util.ArrayList;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Serves as its own click listener for the picture, time row, house type row and submit button. It
 * is also the text response listener given to BaseTextResponserHandle, so every VisitedClient
 * reply lands in this instance.
 */
public class SubscripFromActivity extends Activity implements OnClickListener,ITextResponseListener {
	
	/**
	 * Passed as the type argument to the picture chooser and to the upload call, and stored in
	 * currentImage; the value is sent unchanged.
	 */
	private final static int MAX_IMAGE = 8;
	private Button submitButton;
	private EditText contractNumEditText;
	private EditText moneyAmountEditText;
	private EditText blockEditText;
	private EditText apartmentEditText;
	private EditText chinapidedit;
	private EditText spaceEditText;
	private EditText apartmentConstructionEditText;
	private EditText notesEditText;
	private View rl_time;
	private TextView tv_time, tv_client_type;
	private Button ok;
	
	
    //项目类型dialog
	private LayoutInflater inflater;
    private PopupWindow houseTypePop;
    private ListView tv_houseType;
    private  ClientTypeAdapter adapter;
    private  HouseTypeAdapter adapter2;
    private PopupWindow jingjiPop;
	private ListView tv_jingjiType;
	ArrayList<ReqClientTypeMode.ClientTypeObj> jingjiTypeData;
	private RelativeLayout houseTypeLayout;
	private TextView textHint_houseType, et_phone;
	private CircularImage iv_head;
	
	/**
	 * Created once in onCreate with this activity as listener, and handed to every VisitedClient
	 * request made here.
	 */
	private BaseTextResponserHandle btrh;
	
	/**
	 * Intent extra; only the value "1" switches AutoOrFill to 2, which makes initStatus lock the
	 * room fields as well when status is "1".
	 */
	private String isDockDeveloper;
	
	private RelativeLayout notificationLayout;
	private TextView notificationTextView;
	private Dialog dialog;
	/**
	 * Each request call returns a URL that is kept in one of these fields, so onSuccess and
	 * onFailure can tell which request a reply belongs to; a well-formed reply matching none of
	 * them is ignored.
	 */
	private String dealActionUrl=null;
	private String getHouseTypeUrl;
	private String followId,clientId,name,phone;
	private EditText identiferTextView;
	/**
	 * House types offered in the popup. Filled from the detail reply when the project type is not
	 * "2" and from the house type reply when it is; the popup opens only while this list is
	 * non-empty.
	 */
	private ArrayList<HoseTypeMode.HouseType> houseTypeData = new ArrayList<HoseTypeMode.HouseType>();
	
	private int currentImage = 0;

	private String contractImgUrl="" ;
	private String confirmationImgUrl="";
	/**
	 * Request body for the submit call. Detail replies, popup choices and uploads set some of its
	 * values early, and setSubscripBean overwrites the form-backed ones right before submitting.
	 */
	private SubscripBean subscripBean = new SubscripBean();
	/**
	 * Intent extra "anim"; when true, finish plays the close-to-right transition.
	 */
	private boolean isAnimFinish;

	private int AutoOrFill = 0;//0 表示手动录入 2表示联动
	/**
	 * Project type id sent with the detail request and with the submit; set from the intent, the
	 * detail reply, an automatic single-type pick or a popup choice.
	 */
	private String houseTypeId;
	/**
	 * Intent extra that decides which fields initStatus locks, whether the detail request carries
	 * a followId, and is passed through to the submit call.
	 */
	private String status;
	private String typeName;
	private String  isBookedCount = "0";
	private String path_contract = "";
	private String contractPicId ="";
	
	/**
	 * Text copies of the form values; initData fills them from the detail reply, and
	 * onRestoreInstanceState fills them from the saved bundle before writing them back into the
	 * views.
	 */
	private String contractTime = "";
	private String contractText = "";
	private String moneyText = "";
	private String zhuangText = "";
	private String haoText = "";
	private String areaText = "";
	private String hutypeText = "";
	private String personText = "";
	private String markText = "";
	private String getDetailUrl = "";
	private String bookedId;
	
	
	/**
	 * Reads the extras before initViews because initViews shows name and phone, locks fields by
	 * status and starts requests that use followId, clientId, bookedId and houseTypeId. An extra
	 * that is missing leaves its field null; a null status falls through to the last branch of
	 * initStatus.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscript);
		btrh = new BaseTextResponserHandle(this);
		Intent intent = getIntent();
		if(intent!=null){
			followId = intent.getStringExtra("followId");
			clientId = intent.getStringExtra("clientId");
			subscripBean.setFollowId(followId);
			name =  intent.getStringExtra("name");
			phone = intent.getStringExtra("phone");
			isAnimFinish = intent.getBooleanExtra("anim", false);
			isBookedCount = intent.getStringExtra("isBookedCount");
			status = intent.getStringExtra("status");
			houseTypeId = intent.getStringExtra("projectTypeId");
			bookedId = intent.getStringExtra("bookedId");
			isDockDeveloper = intent.getStringExtra("isDockDeveloper");
			// Any value other than the exact string "1", including null, gives mode 0.
			if("1".equals(isDockDeveloper)) {AutoOrFill = 2;}else {AutoOrFill = 0;}
		}
		
		initViews();
		if(savedInstanceState != null){
    		if(!TextUtils.isEmpty(contractText)){
    			contractNumEditText.setText(contractText);
    		}
    		if(!TextUtils.isEmpty(moneyText)){
    			moneyAmountEditText.setText(moneyText);
    		}
    		if(!TextUtils.isEmpty(zhuangText)){
    			apartmentEditText.setText(zhuangText);
    		}
    		if(!TextUtils.isEmpty(haoText)){
    			blockEditText.setText(haoText);
    		}
    		if(!TextUtils.isEmpty(areaText)){
    			spaceEditText.setText(areaText);
    		}
    		if(!TextUtils.isEmpty(hutypeText)){
    			apartmentConstructionEditText.setText(hutypeText);
    		}
    		if(!TextUtils.isEmpty(personText)){
    			chinapidedit.setText(personText);
    		}
    		if(!TextUtils.isEmpty(markText)){
    			notesEditText.setText(markText);
    		}
    		}
	}
	
	/**
	 * Requests the record details and remembers the URL for routing. With status "2" followId is
	 * sent as null, and in every case the project id comes from AppPref.
	 */
	private void getDetail(){
		if("2".equals(status)){
			getDetailUrl = VisitedClient.getSubscripDetail(this, btrh,null,houseTypeId, clientId,  AppPref.getProjectId(this),bookedId);
		}else{
			getDetailUrl = VisitedClient.getSubscripDetail(this, btrh,followId,houseTypeId, clientId, AppPref.getProjectId(this),bookedId);
		}
	}
	
	/**
	 * Fills the form and the saved text copies from a detail reply; onSuccess calls it after any
	 * automatic house type choice has been made. Name, phone, picture, house type, time and amount
	 * overwrite the form only when the reply has a value, while protocol number, build, room,
	 * area, room type and remark are written even when empty, replacing what was typed.
	 */
	private void initData(QuerySubscripMode.QuerySubscripBean queryDealBean){
			
		// An id passed in the intent wins; the reply's bookedId is used only when none was given.
		if(TextUtils.isEmpty(bookedId) && !TextUtils.isEmpty(queryDealBean.getBookedId())) {bookedId = queryDealBean.getBookedId();}
		subscripBean.setGroupBuyId(queryDealBean.getGroupBuyId());
		subscripBean.setClientInfoId(queryDealBean.getClientInfoId());
		subscripBean.setBrokerId(queryDealBean.getBrokerId());
		// onSuccess set the reply's followId to the current followId before calling here, possibly
		// replaced by a single house type's followId.
		followId = queryDealBean.getFollowId();
		if(!TextUtils.isEmpty(queryDealBean.getBookedProtocol())){
			contractPicId = queryDealBean.getBookedProtocol();
			subscripBean.setBookedProtocol(contractPicId);
			
			// The picture is fetched by id from the same endpoint setHeadIcon uses, with pic_small
			// as the placeholder.
			String imgUrl =(HttpUtil.REMOTE_HOST + HttpUtil.GET_PIC + "?" +"id="+contractPicId );
			ImageDisplayer img = new ImageDisplayer();
			img.normalLoad(this, iv_head, imgUrl, 360, R.drawable.pic_small);
		}
		if(!TextUtils.isEmpty(queryDealBean.getClientName())){
			name = queryDealBean.getClientName();
			identiferTextView.setText(name);
			
		}
		if(!TextUtils.isEmpty(queryDealBean.getClientPhone())){
			phone = queryDealBean.getClientPhone();
			et_phone.setText(phone);
		}
		if(!TextUtils.isEmpty(queryDealBean.getProjectTypeId())){
			houseTypeId = queryDealBean.getProjectTypeId();
		}
		
		if(!TextUtils.isEmpty(queryDealBean.getProjectTypeName())){
			
			typeName = queryDealBean.getProjectTypeName();
			textHint_houseType.setText(typeName);
			textHint_houseType.setError(null);
		}
		String tempcontractTime = queryDealBean.getBookedTime();
		if(!TextUtils.isEmpty(tempcontractTime)){
			// The raw booked time is reformatted by Utils before display; an empty value keeps the
			// current time set in initViews.
			tv_time.setText(Utils.getStrTime_long_year2(tempcontractTime));
		}
		contractText = queryDealBean.getProtocolId();
		contractNumEditText.setText(contractText);
		
		if(!TextUtils.isEmpty(queryDealBean.getBookedAmount()))
		{
			moneyText = Utils.remindShu(queryDealBean.getBookedAmount());
			moneyAmountEditText.setText(moneyText);
		}
		
		zhuangText = queryDealBean.getBuildNo();
		// A trailing 幢 is removed so only the number is edited, e.g. "12幢" becomes "12"; values
		// without it pass through unchanged.
		if( !TextUtils.isEmpty(zhuangText) && zhuangText.endsWith("幢")){
			zhuangText = zhuangText.substring(0,zhuangText.length()-1);
		}
		blockEditText.setText(zhuangText);
		
		haoText = queryDealBean.getRoomNo();
		apartmentEditText.setText(haoText);
		
		
		areaText = queryDealBean.getRoomArea();
		spaceEditText.setText(areaText);
		
		hutypeText = queryDealBean.getRoomType();
		apartmentConstructionEditText.setText(hutypeText);
		
		personText = queryDealBean.getIdcardNo();
		if(!TextUtils.isEmpty(personText)){
			chinapidedit.setText(personText);
			// With status "0", an ID number already on record can no longer be focused for
			// editing.
			if("0".equals(status))
			{
				chinapidedit.setFocusable(false);
			}
		}
		markText = queryDealBean.getRemark();
		notesEditText.setText(markText);
		
	}
	/**
	 * Copies the on-screen form into subscripBean just before submit, so earlier values for these
	 * keys are replaced. The booked protocol comes from contractPicId and the project id from
	 * AppPref.
	 */
	private void setSubscripBean(){
		subscripBean.setFollowId(followId);
		subscripBean.setBookedAmount(moneyAmountEditText.getText().toString());
		subscripBean.setBookedProtocol(contractPicId);
		String time = tv_time.getText().toString();
		// Drops the last character of the shown time and turns 年 and 月 into hyphens, so text
		// shaped like Y年M月D日 becomes Y-M-D.
		time = time.substring(0, time.length()-1).replace("年", "-").replace("月", "-");
		subscripBean.setBookedTime(time);
		subscripBean.setBuildNo(blockEditText.getText().toString());
		subscripBean.setIdcardNo(chinapidedit.getText().toString());
		subscripBean.setProjectId(AppPref.getProjectId(this));
		subscripBean.setProjectTypeId(houseTypeId);
		subscripBean.setProtocolId(contractNumEditText.getText().toString());
		subscripBean.setRemark(notesEditText.getText().toString());
		subscripBean.setRoomArea(spaceEditText.getText().toString());
		subscripBean.setRoomNo(apartmentEditText.getText().toString());
		subscripBean.setRoomType(apartmentConstructionEditText.getText().toString());
	}
	
	
	/**
	 * Saves identifiers, form text, picture ids, the chosen house type and the whole subscripBean
	 * as a Serializable, under the keys that onRestoreInstanceState reads back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
    	outState.putString("followId", followId);
    	outState.putString("clientId" , clientId);
    	outState.putString("name", name);
    	outState.putString("phone", phone);
    	outState.putString("contractImgUrl", contractImgUrl);
    	outState.putString("confirmationImgUrl", confirmationImgUrl);
    	
    	outState.putString("contractText", contractNumEditText.getText().toString());
    	outState.putString("moneyText", moneyAmountEditText.getText().toString());
    	outState.putString("zhuangText", apartmentEditText.getText().toString());
    	outState.putString("haoText", blockEditText.getText().toString());
    	outState.putString("areaText", spaceEditText.getText().toString());
    	outState.putString("hutypeText", apartmentConstructionEditText.getText().toString());
    	outState.putString("personText", chinapidedit.getText().toString());
    	outState.putString("markText", notesEditText.getText().toString());
    	
    	outState.putInt("currentImage", currentImage);
    	outState.putString("typeName", typeName);
    	outState.putString("houseTypeId", houseTypeId);
    	outState.putSerializable("subscripBean", subscripBean);
    	
    	outState.putString("bookedId", bookedId);
    	outState.putString("contractPicId", contractPicId);
    
    	 // The displayed time text is saved as is and later written back into tv_time unchanged.
    	 outState.putString("contractTime", tv_time.getText().toString());
	}
	/**
	 * Runs after onCreate, so it overwrites what the intent and initViews set and rewrites every
	 * form view from the bundle. subscripBean is replaced by the saved instance.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		   followId = savedInstanceState.getString("followId");
		   clientId = savedInstanceState.getString("clientId");
		   name = savedInstanceState.getString("name");
		   phone = savedInstanceState.getString("phone");
		   contractImgUrl = savedInstanceState.getString("contractImgUrl");
		   confirmationImgUrl = savedInstanceState.getString("confirmationImgUrl");
		   currentImage = savedInstanceState.getInt("currentImage");
		   contractText = savedInstanceState.getString("contractText");
	        moneyText = savedInstanceState.getString("moneyText");
	        zhuangText = savedInstanceState.getString("zhuangText");
	        haoText = savedInstanceState.getString("haoText");
	        areaText = savedInstanceState.getString("areaText");
	        hutypeText = savedInstanceState.getString("hutypeText");
	        personText = savedInstanceState.getString("personText");
	        markText = savedInstanceState.getString("markText");
	        typeName = savedInstanceState.getString("typeName");
	        textHint_houseType.setText(typeName);
	        houseTypeId = savedInstanceState.getString("houseTypeId");
	        bookedId = savedInstanceState.getString("bookedId");
	        contractPicId = savedInstanceState.getString("contractPicId");
	        contractTime  = savedInstanceState.getString("contractTime");
	        subscripBean = (SubscripBean) savedInstanceState.getSerializable("subscripBean");
	        
	        identiferTextView.setText(name);
	    	et_phone.setText(phone);
	        tv_time.setText(contractTime );
	        contractNumEditText.setText(contractText);
	        moneyAmountEditText.setText(moneyText);
	        apartmentEditText.setText(zhuangText);
	        blockEditText.setText(haoText);
	        spaceEditText.setText(areaText);
	        apartmentConstructionEditText.setText(hutypeText);
	        chinapidedit.setText(personText);
	        notesEditText.setText(markText);
	}

	
			/**
			 * Locks fields by status before any data arrives, using setFocusable(false) for inputs
			 * and setEnabled(false) for rows. "1" freezes phone and the house type row, and in
			 * mode 2 also area, room type, room and build; "2" freezes only those four room
			 * fields; "3" freezes almost every input, disables the time row and picture tap, and
			 * hides submit. Other values leave the form editable, except the house type row when
			 * status is "0" and the project type is not "2".
			 */
			private void initStatus(){
				
				if("1".equals(status)){
					if(AutoOrFill == 0){
						et_phone.setFocusable(false);
						houseTypeLayout.setEnabled(false);
					}else if(AutoOrFill == 2){
						et_phone.setFocusable(false);
						houseTypeLayout.setEnabled(false);
						spaceEditText.setFocusable(false);
						apartmentConstructionEditText.setFocusable(false);
						apartmentEditText.setFocusable(false);
						blockEditText.setFocusable(false);
					}
					
				}else if("2".equals(status)){
									
					apartmentConstructionEditText.setFocusable(false);
					spaceEditText.setFocusable(false);
					apartmentEditText.setFocusable(false);
					blockEditText.setFocusable(false);
				}else if ("3".equals(status)){
						houseTypeLayout.setEnabled(false);
						spaceEditText.setFocusable(false);
						apartmentConstructionEditText.setFocusable(false);
						apartmentEditText.setFocusable(false);
						blockEditText.setFocusable(false);
						rl_time.setEnabled(false);
						contractNumEditText.setFocusable(false);
						moneyAmountEditText.setFocusable(false);
						chinapidedit.setFocusable(false);
						notesEditText.setFocusable(false);
						
						identiferTextView.setFocusable(false);
						
						iv_head.setClickable(false);
						submitButton.setVisibility(View.GONE);
				}else {
						if("0".equals(status) && !"2".equals(AppPref.getProjecttype(this)) ){
							houseTypeLayout.setEnabled(false);
						}
				}
				
			}
			
			/**
			 * Binds the views and relabels a shared form layout for the subscription case.
			 * initStatus needs the bound views and initHousePop must exist before a row tap, so
			 * both run before any request. For project type "2" the house type list is fetched,
			 * plus details unless status is "0"; for other types only details are fetched, and the
			 * house type list comes from them.
			 */
			private void initViews() {
				TextView title = (TextView) findViewById(R.id.title_textview);
				title.setText("认购确认");
				View backButton = findViewById(R.id.back_button);
				backButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
				
				notificationLayout = (RelativeLayout) findViewById(R.id.dealForm_notification_layout);
		        notificationTextView = (TextView) findViewById(R.id.dealForm_notification_textView);

				identiferTextView = (EditText) findViewById(R.id.dealForm_textView_identifer);
				
				et_phone = (TextView) findViewById(R.id.et_phone);
				et_phone.setText(phone);

				identiferTextView.setText(name);
				
				
				contractNumEditText = (EditText) findViewById(R.id.dealForm_editText_contractNum);
				moneyAmountEditText = (EditText) findViewById(R.id.dealForm_edittext_moneyAmount);
				blockEditText = (EditText) findViewById(R.id.refundForm_editText_notes);
				apartmentEditText = (EditText) findViewById(R.id.dealForm_editText_apartment);

				chinapidedit = (EditText) findViewById(R.id.chinapidedit);
				spaceEditText = (EditText) findViewById(R.id.dealForm_editText_space);
				apartmentConstructionEditText = (EditText) findViewById(R.id.dealForm_editText_apartmentConstruction);
				
				notesEditText = (EditText) findViewById(R.id.dealForm_editText_notes);
		        submitButton = (Button) findViewById(R.id.dealForm_button_submit);
				submitButton.setOnClickListener(this);

				TextView text_time = (TextView) findViewById(R.id.text_time);
				text_time.setText("认购时间:");
				TextView editT_TV = (TextView) findViewById(R.id.dealForm_textview_contractNum);
				editT_TV.setText("认购协议编号:");
				contractNumEditText.setHint("请输入认购协议编号");
				TextView moneyT_TV = (TextView) findViewById(R.id.TextView01);
				
				moneyT_TV.setText("认购金额:");
				moneyAmountEditText.setHint("请输入认购金额");
				jingjiTypeData = new ArrayList<ReqClientTypeMode.ClientTypeObj>();
				rl_time = findViewById(R.id.rl_time);
				rl_time.setOnClickListener(this);
				tv_time = (TextView) findViewById(R.id.tv_time);
				// Starts with the current time from Utils until the picker writes a new day.
				tv_time.setText(Utils.nowTimeData());
				tv_client_type = (TextView) findViewById(R.id.tv_client_type);
				houseTypeLayout = (RelativeLayout) findViewById(R.id.relativieLayout_houseType);
				// Made visible here, which turns on the house type check in dataPreVerify.
				houseTypeLayout.setVisibility(View.VISIBLE);
				houseTypeLayout.setOnClickListener(this);
				textHint_houseType = (TextView) findViewById(R.id.textHint_houseType);
				iv_head = (CircularImage)findViewById(R.id.iv_head);
				iv_head.setOnClickListener(this);
				initStatus();
				initHousePop();		

				if(!"2".equals(AppPref.getProjecttype(this))){
					
					getDetail(); 
				}else{
					getHouseTypeUrl = VisitedClient.getHouseType(SubscripFromActivity.this, btrh, AppPref.getProjectId(this), null,followId);
					if(!"0".equals(status)){
						getDetail();
					}
				}  
			}
			/**
			 * Builds the house type popup once, focusable and closable by an outside touch; a
			 * background drawable is set so outside touches can dismiss it. Its adapter is
			 * attached later, on each open.
			 */
			private void initHousePop(){
				inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View pop_view = inflater.inflate(R.layout.housetype_popwindow, null);
				houseTypePop=new PopupWindow(pop_view,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT,false); 
				houseTypePop.setBackgroundDrawable(new BitmapDrawable());  
				houseTypePop.setOutsideTouchable(true);  
				houseTypePop.setFocusable(true);
				tv_houseType = (ListView) pop_view.findViewById(R.id.tv_houseType);
		}
			
			
			/**
			 * Fills subscripBean, shows the notification overlay as a clickable, focusable layer
			 * over the form, and sends the request. onSuccess or onFailure hides the overlay when
			 * the reply URL matches dealActionUrl.
			 */
			private void submit(){
				setSubscripBean();
				notificationLayout.setClickable(true);
				notificationLayout.setFocusable(true);
				notificationLayout.setVisibility(View.VISIBLE);
				
		        notificationTextView.setText("正在提交表单");
		        dealActionUrl = VisitedClient.subscripAction(this, btrh, status, subscripBean, followId,isBookedCount,bookedId);
				
			}
			
			/**
			 * Checks fields in screen order and stops at the first empty one, focusing it and
			 * setting its error, so at most one error appears per tap. The ID number must then be
			 * 15 or 18 characters long: with 17 the length error is set and false is returned,
			 * with 18 the result is true. Only the length is checked.
			 */
			private boolean dataPreVerify() {

				boolean result = false;
				if (Utils.isStringEmpty(identiferTextView.getText().toString())) {
					identiferTextView.requestFocus();
					identiferTextView.setError("姓名为空");
				} else if (houseTypeLayout.getVisibility() == View.VISIBLE &&Utils.isStringEmpty(textHint_houseType.getText().toString())) {
					textHint_houseType.requestFocus();
					// The hint text view is made focusable in touch mode so the repeated
					// requestFocus can land on it and its error is shown.
					textHint_houseType.setFocusableInTouchMode(true);
					textHint_houseType.setFocusable(true);
					textHint_houseType.requestFocus();
					textHint_houseType.setError("购房类型为空");
				} 
				else if (Utils.isStringEmpty(contractNumEditText.getText().toString())) {
					contractNumEditText.requestFocus();
					contractNumEditText.setError("认购协议编号为空");
				} 
				else if (Utils.isStringEmpty(moneyAmountEditText.getText().toString())) {
					moneyAmountEditText.requestFocus();
					moneyAmountEditText.setError("认购金额为空");
				} 
				else if (Utils.isStringEmpty(blockEditText.getText().toString())) {
					blockEditText.requestFocus();
					blockEditText.setError("幢号为空");
				} else if (Utils.isStringEmpty(apartmentEditText.getText()
						.toString())) {
					apartmentEditText.requestFocus();
					apartmentEditText.setError("室号为空");
				} else if (Utils.isStringEmpty(spaceEditText.getText()
						.toString())) {
					spaceEditText.requestFocus();
					spaceEditText.setError("成交面积为空");
				} else if (Utils.isStringEmpty(apartmentConstructionEditText.getText()
						.toString())) {
					apartmentConstructionEditText.requestFocus();
					apartmentConstructionEditText.setError("户型为空");
				} else if (Utils.isStringEmpty(chinapidedit.getText()
						.toString())) {
					chinapidedit.requestFocus();
					chinapidedit.setError("身份证为空");
				}  
				else {

					int textlength = chinapidedit.getText().length();

					if (textlength != 15 && textlength != 18) {
						chinapidedit.setError("身份证长度有误");
					} else {
						result = true;
					}

				}
				return result;

			}

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.iv_head:
					MobclickAgent.onEvent(MyApplication.getInstance(), "upload_book_contract");
					Utils.hideSofeWord(this);
					// Records MAX_IMAGE in currentImage and offers camera or gallery; the result
					// comes back through onActivityResult.
					selectPicDialog(this, MAX_IMAGE);
					break;
				case R.id.rl_time:
					showPopWindow(tv_time);
					break;
					
				case R.id.relativieLayout_houseType:
					
					
					// The popup opens only after a list has arrived. The adapter and item listener
					// are rebuilt on every open from the current houseTypeData, shifted 200 pixels
					// right of the row.
					if( houseTypeData != null && houseTypeData.size() > 0){
						houseTypePop.showAsDropDown(v,200,0); 
						adapter2 = new HouseTypeAdapter(this,houseTypeData);
				    	tv_houseType.setAdapter(adapter2);
				    	tv_houseType.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								MobclickAgent.onEvent(MyApplication.getInstance(), "choose_purchase_type");
								// For project types other than "2", a choice also puts its
								// group-buy id into subscripBean and may replace followId; for
								// type "2" the label is the project name instead.
								if(!"2".equals(AppPref.getProjecttype(SubscripFromActivity.this))){
									typeName = houseTypeData.get(position).getProjectTypeName();
									subscripBean.setGroupBuyId(houseTypeData.get(position).getGroupBuyId());
									if(!TextUtils.isEmpty(houseTypeData.get(position).getFollowId())){
										followId = houseTypeData.get(position).getFollowId();
									}
								}else{
									typeName = houseTypeData.get(position).getProjectName();
								}
								houseTypeId = houseTypeData.get(position).getProjectTypeId();
								if(houseTypePop.isShowing()){
									houseTypePop.dismiss();
								}
								textHint_houseType.setText(typeName);
								textHint_houseType.setError(null);
							}
				    		
				    	});
					}else{
						ApplicationUtils.showToastShort(MyApplication.getInstance(), "暂无产品类型");
					}
					
					break;         
				case R.id.dealForm_button_submit:
					MobclickAgent.onEvent(this, "finish_deal");
					// Nothing is sent unless every check passes.
					if (dataPreVerify()) {

						submit();

					}
					

					break;

				default:
					break;
				}

			}

			/**
			 * Request codes 168 and 169 are handled alike: the picked file path is read without
			 * cropping and uploaded. Results other than RESULT_OK are ignored.
			 */
			@Override
			protected void onActivityResult(int requestcode, int resultcode,
					Intent data) {
				super.onActivityResult(requestcode, resultcode, data);
				if (resultcode == RESULT_OK) {
					
				 if(requestcode == 168 ) {

					path_contract = ImageUtil.getNoCropPath(this, data);
					
					uploadImage(path_contract,MAX_IMAGE);
				}if(requestcode == 169 ){

					path_contract = ImageUtil.getNoCropPath(this, data);
					
					uploadImage(path_contract,MAX_IMAGE);
				}
					
				}
				}
			
			/**
			 * Shows a loading dialog, then uploads under followId when set, otherwise under
			 * bookedId. With neither, it closes the dialog and shows a toast. After a send,
			 * UploadHandler closes the dialog.
			 */
			private void uploadImage(String path,int type){
				dialog = LoadingDialog.showLoadingDialog(this, null,
						"正在上传", false);
				String businessType = "5";
				MyLog.d("test","bookedId====" + bookedId);
				if(!TextUtils.isEmpty(followId))
					HttpUtil.uploadFile(this,new UploadHandler(),followId,type,path,businessType);
				else if(!TextUtils.isEmpty(bookedId)) {
					HttpUtil.uploadFile(this,new UploadHandler(),bookedId,type,path,businessType);
				}else{
					dialog.dismiss();
					Toast.makeText(this, "不能上传图片", Toast.LENGTH_LONG).show();
				}
			}
			/**
			 * Loads the picture whose id is contractPicId into the round image; id abc gives
			 * REMOTE_HOST + GET_PIC + "?id=abc".
			 */
			private void setHeadIcon() {
				String imgUrl =(HttpUtil.REMOTE_HOST + HttpUtil.GET_PIC + "?" +"id="+contractPicId );
				ImageDisplayer img = new ImageDisplayer();
				img.normalLoad(this, iv_head, imgUrl, 360, R.color.channel_color);
			}

			/**
			 * Shows a cancelable two-button dialog: the first button starts the camera, the second
			 * the gallery, both passing mtype to ImageUtil and closing the dialog afterwards.
			 */
			public void  selectPicDialog(Activity mActivity,int mtype) {
				final Dialog myDialog = new Dialog(mActivity, R.style.DefaultDialog);
				View exitView = View.inflate(mActivity, R.layout.common_dialog_select, null);
				Button btn1 = (Button) exitView.findViewById(R.id.button_a);

				Button btn2 = (Button) exitView.findViewById(R.id.button_b);
				
				final int mytype = mtype;
				btn1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					ImageUtil.doTakePhoto(SubscripFromActivity.this, mytype);
							myDialog.dismiss();

					
					}
				});
				btn2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					ImageUtil.doPickPhotoFromGallery(SubscripFromActivity.this, mytype);
						myDialog.dismiss();

					}
				});
				this.currentImage=mtype;
				myDialog.setContentView(exitView);

				myDialog.setCancelable(true);
				myDialog.setCanceledOnTouchOutside(true);

				myDialog.show();

			}
	
		
		/**
		 * Created in uploadImage on the main thread, so results are handled there. what 0 carries
		 * the response text in obj, and what 1 signals a failed upload.
		 */
		private class UploadHandler extends Handler {

			@Override
			public void handleMessage(Message msg) {

				String bookedFileName;
				msg.getData().getString("type");
			    // The file name comes from the message data and is kept in subscripBean only after
			    // a successful reply.
			    bookedFileName = msg.getData().getString("bookedFileName");
				switch (msg.what) {
				case 0:
					if(dialog!=null)
						dialog.dismiss();
					Object object = msg.obj;
					
					if (object == null) {
						Toast.makeText(SubscripFromActivity.this, "上传失败", Toast.LENGTH_LONG)
								.show();
						return;
					}
					// A non-JSON response text containing "413" is reported as an oversized
					// picture and is not parsed.
					if (!object.toString().startsWith("{") && object.toString().contains("413")) {
						ApplicationUtils.showToastShort(SubscripFromActivity.this, "图片太大，上传失败");
						break;
					}
					
					
					// Parsed with fastjson; in an ok reply the data field is the stored picture's
					// id.
					RepUpMode resp = JSONObject.parseObject(object.toString(),
					RepUpMode.class);
					MyLog.d("LY", "上传成功"+ object.toString());
					if (resp != null) {
						if (resp.isOk()) {
							// The id is saved as the protocol picture and, for now, as
							// subscripBean's protocol id. setSubscripBean later replaces the
							// protocol id with the typed number and sets the booked protocol from
							// contractPicId.
							contractPicId = resp.getData();
							subscripBean.setProtocolId(contractPicId);
							subscripBean.setBookedFileName(bookedFileName);
							setHeadIcon();	
							Toast.makeText(SubscripFromActivity.this, "上传成功", Toast.LENGTH_LONG)
							.show();
						} else {
							ApplicationUtils.showToastShortError(SubscripFromActivity.this,
									resp.getDetail());
						}
					} else {
						ApplicationUtils.showToastShortError(SubscripFromActivity.this, null);
					}

					
					break;
					
				case 1:
					if(dialog!=null)
						dialog.dismiss();
					Toast.makeText(SubscripFromActivity.this, "上传失败", Toast.LENGTH_LONG)
							.show();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		}

			
			/**
			 * Accepts only a body that starts with { and ends with }. Anything else shows a
			 * generic error and, for the submit request, hides the overlay. Well-formed replies
			 * are routed by URL.
			 */
			@Override
			public void onSuccess(String apiUrl, int statusCode, String responseString) {
				
				if (!TextUtils.isEmpty(responseString) && responseString.startsWith("{") && responseString.endsWith("}")) {

					if(apiUrl.equals(dealActionUrl)){
						notificationLayout.setClickable(false);
						notificationLayout.setFocusable(false);
				        notificationLayout.setVisibility(View.GONE);
						BaseReqMode resp = JSONObject.parseObject(responseString,BaseReqMode.class);
						if (resp != null){
							if (resp.isOk()){
								ApplicationUtils.showToastShort(this, "提交成功");
								// Sets RESULT_OK for the caller, raises
								// MyApplication.refreshSubscrip, opens SubscripTabActivity and
								// finishes.
								setResult(RESULT_OK);
								Intent intent = new Intent();
								intent.setClass(SubscripFromActivity.this,SubscripTabActivity.class);
								MyApplication.refreshSubscrip = true;
								startActivity(intent);
								finish();
							}else{
								ApplicationUtils.showToastShortError(this, resp.getDetail());
							}
						}else{
							ApplicationUtils.showToastShortError(this, "成交失败");
						}
						
					}else if(apiUrl.equals(getHouseTypeUrl)){
						
						HoseTypeMode resp = JSONObject.parseObject(responseString,HoseTypeMode.class);
						if(resp != null){
							if(resp.isOk()){
								if(resp.getContent() != null && resp.getContent().size() > 0){
									// The list is stored only for project type "2"; other types
									// take it from the detail reply. An empty list disables the
									// row and shows a placeholder text.
									if("2".equals(AppPref.getProjecttype(this))) {houseTypeData = resp.getContent();}
									MyLog.d("获取购房类型"+houseTypeData.size());
								}else{
									textHint_houseType.setText("暂无购房类型");
									houseTypeLayout.setEnabled(false);
								}
							}else{
								ApplicationUtils.showToastShortError(this, resp.getDetail());
							}
						}else{
							ApplicationUtils.showToastShortError(this, null);
						}
					}else if(apiUrl.equals(getDetailUrl)){
						
						QuerySubscripMode  resp = JSONObject.parseObject(responseString,QuerySubscripMode.class);
						if(resp != null){
							if(resp.isOk()){
								 // This local bean shadows the field: it is the reply, not the
								 // request body.
								 QuerySubscripMode.QuerySubscripBean  subscripBean = resp.getData();
								if(subscripBean != null){
									// The current followId is put into the reply so that initData
									// keeps it.
									subscripBean.setFollowId(followId);
									if(!"2".equals(AppPref.getProjecttype(this))) {
										typeName = subscripBean.getProjectTypeName();
										houseTypeId = subscripBean.getProjectTypeId();
										textHint_houseType.setText(typeName);
										textHint_houseType.setError(null);
									}
									// The field list is replaced only for types other than "2";
									// the local list below is used only for the automatic pick.
									if(!"2".equals(AppPref.getProjecttype(this))) houseTypeData = subscripBean.getProjectTypeList();
									ArrayList<HoseTypeMode.HouseType> houseTypeData = subscripBean.getProjectTypeList();
									// With exactly one house type and none chosen yet, it is
									// selected automatically, as a popup tap would do, including
									// its group-buy id and any followId.
									if(houseTypeData != null && houseTypeData.size() == 1 && TextUtils.isEmpty(houseTypeId)){
										typeName = houseTypeData.get(0).getProjectTypeName();
										subscripBean.setGroupBuyId(houseTypeData.get(0).getGroupBuyId());
										houseTypeId = houseTypeData.get(0).getProjectTypeId();
										if(!TextUtils.isEmpty(houseTypeData.get(0).getFollowId())){
											followId = houseTypeData.get(0).getFollowId();
											subscripBean.setFollowId(followId);
										}
										textHint_houseType.setText(typeName);
										textHint_houseType.setError(null);
									}
									initData(subscripBean);
								}
							}else{
								ApplicationUtils.showToastShortError(this, resp.getDetail());
							}
						}else{
							ApplicationUtils.showToastShortError(this,null);
						}
					}
				}else{
					if(apiUrl.equals(dealActionUrl)){
						notificationLayout.setClickable(false);
						notificationLayout.setFocusable(false);
				        notificationLayout.setVisibility(View.GONE);
					}
					// Shown on the application context for any reply that is not a JSON object.
					ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
				}
					
			}

			/**
			 * Shows a network error for any failed request; only a failed submit also hides the
			 * overlay.
			 */
			@Override
			public void onFailure(String apiUrl, int statusCode,String responseString) {
				ApplicationUtils.showToastNetWorkErrorShort();
				if(apiUrl.equals(dealActionUrl)){
					notificationLayout.setClickable(false);
					notificationLayout.setFocusable(false);
			        notificationLayout.setVisibility(View.GONE);
				}
				if(apiUrl.equals(getHouseTypeUrl)){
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
			 * The transition must follow super.finish to replace the default close animation.
			 */
			@Override
			public void finish() {
				super.finish();				
				if(isAnimFinish){
					overridePendingTransition(R.anim.activity_close_enter_to_right,
							R.anim.activity_close_to_right);
				}
			}
			
		
			
			private TimePicker tp_set;
		 

	        /**
	         * Hides the keyboard and opens a full-screen picker at the bottom of rl_all. The text
	         * view is written once before showing and again on every picker change, so OK only
	         * needs to close the popup.
	         */
	        public void showPopWindow(final TextView textView) {

	            Utils.hideKeyBoard(this);
	            finishPopWindow();
	            // 获取一个实例
	            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	            // 装载布局文件
	            final View vPopWindow = inflater.inflate(R.layout.pop_schedule_main,
	                    null, false);

	            tp_set = (TimePicker) vPopWindow.findViewById(R.id.tp_set);
	            NumberPicker dateSpinner = tp_set.getDateSpinner();
	            if (dateSpinner != null) {
	                dateSpinner.setWrapSelectorWheel(false);
	            }
	            // Minutes run from the spinner's lower bound up to 59 and wrap around; days do not
	            // wrap.
	            NumberPicker minuteSpinner = tp_set.getMinuteSpinner();
	            if (minuteSpinner != null) {
	                minuteSpinner.setMaxValue(59);
	                minuteSpinner.setWrapSelectorWheel(true);
	            }
	            ok = (Button) vPopWindow.findViewById(R.id.ok);
	            getnexttime(tp_set, textView);
	            // 获取一个PopupWindow的实例,要求参数：
	            // contentView – 视图
	            // w – 宽
	            // h – 高
	            final PopupWindow popWindow = new PopupWindow(vPopWindow,
	                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
	            popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

	            popWindow.setBackgroundDrawable(getResources().getDrawable(
	                    R.color.popup_main_background));

	            // parent , 父容器 gravity 对齐方式 x y 相对对其的偏移量
	            popWindow.showAtLocation((View) findViewById(R.id.rl_all), Gravity.BOTTOM, 0, 0);

	            tp_set.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

	                @Override
	                public void onTimeChanged(TimePicker view, String day,
	                                          int hourOfDay, int minute) {
	                    getnexttime(tp_set, textView);
	                }
	            });
	            ok.setOnClickListener(new OnClickListener() {

	                @Override
	                public void onClick(View v) {
	                    MyLog.d("RENJIE", tv_time.getText() +"=="+ Utils.nowTime());
	                    popWindow.dismiss();
	                }
	            });
	        }

	        /**
	         * Dismisses whatever the popWindow field holds, if it is showing.
	         */
	        public void finishPopWindow() {
	            if (popWindow != null && popWindow.isShowing()) {
	                popWindow.dismiss();
	            }
	        }

	        PopupWindow popWindow = null;

	      
	        /**
	         * Reads the picker and writes only the day part into textView. A day string longer
	         * than eight characters is cut at its first space, so a value shaped like "<day>
	         * <weekday>" keeps only "<day>".
	         */
	        public void getnexttime(TimePicker tp_set, TextView textView) {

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
	                    currentHour = currentHour + 12;
	                }
	            }
	            String make_hour = "";
	            if (currentHour <= 9) {
	                make_hour = "0" + currentHour;
	            } else {
	                make_hour = currentHour + "";
	            }
	            if (currentMinute.length() <= 1) {
	                currentMinute = "0" + currentMinute;
	            }
	            if (currentDay.length() > 8) {
	                currentDay = currentDay.substring(0, currentDay.indexOf(" "));
	            }
	            MyLog.d("RENJIE", "当前日期" + currentDay);

	            String make_time = currentDay + " " + make_hour + ":" + currentMinute;
	            currentDay.replace("-", "");
	            textView.setText(currentDay);
	        }

}
