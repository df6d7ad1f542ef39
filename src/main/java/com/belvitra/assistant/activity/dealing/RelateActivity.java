/*
 * Links a second person to an existing customer: the user picks a relationship from a drop-down
 * list, enters that person's name and phone, and uploads a proof image. The image can come from
 * the camera or the gallery. It flows through selectPicDialog, then onActivityResult, then
 * uploadImage, then UploadHandler, which stores the returned id and marks the image as uploaded.
 * The submit button validates the form and only then calls submit. The URL that submit gets back
 * is kept, so that onSuccess can recognise its own reply. The upload and the submit share one
 * loading dialog field, and each completion path dismisses it.
 */
package com.belvitra.assistant.activity.dealing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.BaseActivity;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.booking.SpecialBookingActivity;
import com.belvitra.assistant.activity.me.FindPswOneActivity;
import com.belvitra.assistant.activity.widget.GalleryPickImageActivity;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.reqdatamode.RepUpMode;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.HttpUtil;
import com.belvitra.assistant.utility.Utils;
import com.belvitra.assistant.widget.DialogManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RelateActivity extends BaseActivity implements OnItemClickListener,ITextResponseListener,OnFocusChangeListener{
	private String name;
	private String phone;
	private String id;
	private String customerId;
	/**
	 * Read from the "anim" extra; when true, finish() replaces the default exit animation with a
	 * slide to the right.
	 */
	private boolean isAnimFinish;
	private TextView titleTv;
	/**
	 * The two arrays are parallel: the popup shows RELATIONSHIPS, and onItemClick takes the same
	 * index from RELATIONSHIPS_VALUE as the value sent to the server, so both must keep the same
	 * length and order.
	 */
	static final  String[] RELATIONSHIPS= {"夫妻","子女","男女朋友","其他"};
	static final  String[] RELATIONSHIPS_VALUE = {"couple","child","boy_gril","other"};
	private RelativeLayout relationshipContainer;
	private  PopupWindow relationshipPop;
	private  PopupWindow pickImagePopupWindow;
	private  View mainContainer;
	private  ListView relationshipListview;
	private  String curRelationship;
	/**
	 * Set to true only by a successful upload response, and the submit button will not reach
	 * submit() until it is true.
	 */
	boolean isCurImageUploaded = false;
	private TextView relationshipTextView;
	private String curRelationshipValue;
	private EditText relateNameEt;
	private EditText relatePhoneEt;
	private RelativeLayout provesContainer;
	private Button submitButton;
	private TextView relateImgtv;
	private BaseTextResponserHandle btrh;
	/**
	 * Holds the URL returned by VisitedClient.relateClient; onSuccess compares the incoming apiUrl
	 * against it to pick out the reply to the relate request.
	 */
	private String relateClientUrl = null;
	private String relateName;
	private String relatePhone;
	/**
	 * Path the camera is told to write to; read back in onActivityResult and cleared once the
	 * upload handler has processed a result.
	 */
	private String curImagePath;
	/**
	 * One field serves both the upload and the submit dialogs, so the dialog dismissed is always
	 * the one shown most recently.
	 */
	private Dialog loadingDialog;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	static final int INTENT_TAKEPIC = 1;
	static final int INTENT_PICKPIC = 2;
	/**
	 * Server id of the uploaded proof image, taken from the upload response and sent with the
	 * relate request.
	 */
	private String idCardPicIds;
	private String imageId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relate);
		
		// The handler is given this activity as its listener, so network replies come back to
		// onSuccess and onFailure.
		btrh = new BaseTextResponserHandle(this);
		
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		id   = intent.getStringExtra("id");
		phone = intent.getStringExtra("phone");
		// customerId is used twice: once as the owner of the uploaded image and once as the
		// customer the new person is related to.
		customerId = intent.getStringExtra("customerId");
		isAnimFinish = intent.getBooleanExtra("anim", false);
		
		// findViews must run first, because initViews reads the views it assigns.
		findViews();
		initViews();
	}
	
	private void findViews(){
		
		((TextView)findViewById(R.id.title_textview)).setText("关联客户");
		View backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				finish();
			}
		});
		
		mainContainer = findViewById(R.id.relate_layout_container);
		titleTv = (TextView) findViewById(R.id.relate_name_tv);
		relationshipContainer = (RelativeLayout) findViewById(R.id.relate_relationship_container);
		relateNameEt = (EditText) findViewById(R.id. relate_relateName_et);
		// Both fields report focus changes to onFocusChange, which only logs analytics events.
		relateNameEt.setOnFocusChangeListener(this);
		relatePhoneEt = (EditText) findViewById(R.id. relate_relatePhone_et);
		relatePhoneEt.setOnFocusChangeListener(this);
		provesContainer = (RelativeLayout) findViewById(R.id.relate_proves_container);
		submitButton = (Button) findViewById(R.id.relate_submit_button);
		relationshipTextView = (TextView) findViewById(R.id. relate_relationshipShow_tv);
		relateImgtv = (TextView)findViewById(R.id.relate_proves_tv);
	}
	
	/**
	 * Builds a new popup on every tap. The popup is focusable and closes on an outside touch. Its
	 * list item clicks go to onItemClick, which records the choice and dismisses relationshipPop.
	 */
	private void showRelationshipPopup(View v) {
		View pop_view = View.inflate(this, R.layout.housetype_popwindow, null);
		relationshipPop = new PopupWindow(pop_view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		// An empty BitmapDrawable background is set so that the outside-touch setting can dismiss
		// the window.
		relationshipPop.setBackgroundDrawable(new BitmapDrawable());
		relationshipPop.setOutsideTouchable(true);
		relationshipPop.setFocusable(true);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.housetype_popwindow_item, R.id.tv_houseType_name, RELATIONSHIPS);
		relationshipListview = (ListView) pop_view.findViewById(R.id.tv_houseType);
		relationshipListview.setAdapter(adapter);
		relationshipListview.setOnItemClickListener(this);
		relationshipPop.showAsDropDown(v);
	}
	
	private void initViews(){
		titleTv.setText(name + " " + phone);
		
		relationshipContainer.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(RelateActivity.this, "click_choose_relation");
				showRelationshipPopup(v);
			}
		});
		
		provesContainer.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(RelateActivity.this, "upload_related_evidence");
				selectPicDialog(RelateActivity.this);
				Utils.hideSofeWord(RelateActivity.this);
			}
		});
		
		submitButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(RelateActivity.this, "finish_relate_customer");
				relateName = relateNameEt.getText().toString();
				relatePhone = relatePhoneEt.getText().toString();
				// The checks run in order and stop at the first failure, so each tap shows only
				// one error. Example: an empty name with no relationship chosen shows only the
				// relationship toast, and the name error appears on the next tap.
				if (Utils.isStringEmpty(curRelationship)) {
					Toast.makeText(RelateActivity.this, "请选择关联身份", Toast.LENGTH_SHORT).show();
				}else if (Utils.isStringEmpty(relateName)) {
					relateNameEt.setError("姓名不能为空");
				}else if (FindPswOneActivity.hasKongge(relateName)) {
					relateNameEt.setError("姓名不能有空格");
				}else if (Utils.isStringEmpty(relatePhone)) {
					relatePhoneEt.setError("电话号码不能为空");
				}else if (FindPswOneActivity.hasKongge(relatePhone)) {
					relatePhoneEt.setError("电话号码不能有空格");
				}else if (!SpecialBookingActivity.jugdePhone(relatePhone)) {
					// Focus is moved onto the phone field so that the error set on the next line
					// is visible there.
					relatePhoneEt.setFocusable(true);
					relatePhoneEt.setFocusableInTouchMode(true);
					relatePhoneEt.requestFocus();
					relatePhoneEt.setError("请输入正确的手机号");
				}else if (!isCurImageUploaded) {
					Toast.makeText(RelateActivity.this, "请上传相关证明图片", Toast.LENGTH_SHORT).show();
				}else {
					submit();
				}
			}
		});
	}
	
	/**
	 * Offers two choices: button_a opens the camera and button_b opens GalleryPickImageActivity.
	 * Both report back through onActivityResult, using the request codes INTENT_TAKEPIC and
	 * INTENT_PICKPIC.
	 */
	public  void selectPicDialog(Activity mActivity){
		final Dialog myDialog = new Dialog(mActivity, R.style.DefaultDialog);
		View exitView = View.inflate(mActivity, R.layout.common_dialog_select, null);
		Button btn1 = (Button) exitView.findViewById(R.id.button_a);
		Button btn2 = (Button) exitView.findViewById(R.id.button_b);
		
		
		btn1.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(RelateActivity.this, "click_take_pic");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Without external storage the tap does nothing and the dialog stays open.
				if(Utils.isExternalStorageExist()) {
					String rootDir = Environment.getExternalStorageDirectory().getPath();
					String subDir = "/photo/contract";
					File fileDir = new File(rootDir + subDir);
					if(!fileDir.exists()) {
						fileDir.mkdirs();
					}
					// The file name takes the form CONTRACT_<yyyyMMdd>_<HHmmss>_.jpg, so it is
					// unique only to the second.
					String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
					String imageFileName = "CONTRACT_" + timeStamp + "_" + ".jpg";
					File file = new File(fileDir, imageFileName);
					curImagePath = file.getPath();
					// The camera writes the full image to this file and returns no path, which is
					// why curImagePath is saved before launching.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					startActivityForResult(intent, INTENT_TAKEPIC);
					myDialog.dismiss();
				}
			}
		});
		btn2.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(RelateActivity.this, "click_local_pic");
				Intent intent = new Intent(RelateActivity.this, GalleryPickImageActivity.class);
				startActivityForResult(intent, INTENT_PICKPIC);
				myDialog.dismiss();
			}
		});
		
		myDialog.setContentView(exitView);
		myDialog.setCancelable(true);
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.show();
	}
	
	/**
	 * Assumes the submit button's checks have passed; idCardPicIds comes from the earlier upload.
	 * The reply arrives in onSuccess or onFailure.
	 */
	private void submit() {
		loadingDialog = DialogManager.showLoadingDialog(this, "正在提交");
		relateClientUrl = VisitedClient.relateClient(this, btrh, customerId, curRelationshipValue, relateName, relatePhone, idCardPicIds);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored without any message.
		if (resultCode == RESULT_OK) {
			String path = null;
			// type stays -1 for an unknown request code; together with the path check, that case
			// shows the failure toast instead of uploading.
			int type = -1;
			switch (requestCode) {
			case INTENT_TAKEPIC:
				path = curImagePath;
				type = 0;
				break;
			case INTENT_PICKPIC:
				// The gallery picker returns the chosen file under the "path" extra.
				path = data.getStringExtra("path");
				type = 0;
				break;
			}
			if (!Utils.isStringEmpty(path) && type != -1) {
				uploadImage(path, type);
			} else {
				Toast.makeText(RelateActivity.this, "选择图片失败，请重新选择", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private void uploadImage(String path, int type) {
		// The back button stays disabled until UploadHandler finishes handling the result, so the
		// screen cannot be left mid-upload.
		disableBackButton();
		loadingDialog = DialogManager.showLoadingDialog(this, "正在上传图片");
		String businessType = "3";
		// A new UploadHandler is created here, on the main thread, so its handleMessage runs there
		// and can touch views.
		HttpUtil.uploadFile(this, new UploadHandler(), customerId, type, path, businessType);
	}
	
	/**
	 * Receives the upload outcome. Message what 0 carries the response body in obj, and what 1
	 * signals a failed request.
	 */
	private class UploadHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			Object obj;
			switch (msg.what) {
				case 0:
					obj = msg.obj;
					if (obj == null) {
						ApplicationUtils.showToastShort(MyApplication.getInstance(), "上传失败");
					} else if(!obj.toString().trim().startsWith("{") && obj.toString().contains("413")) {
						ApplicationUtils.showToastShort(MyApplication.getInstance(), "图片太大，上传失败");
					} else {
						try {
							RepUpMode resp = JSONObject.parseObject(obj.toString(), RepUpMode.class);
							if (resp != null) {
								// Only an ok response marks the image as uploaded and stores its
								// id; a not-ok response leaves the earlier state as it was.
								if (resp.isOk()) {
									isCurImageUploaded = true;
									idCardPicIds = resp.getData();
									ApplicationUtils.showToastShort(MyApplication.getInstance(), "上传成功");
									relateImgtv.setText("上传相关证明图片成功");
								}
							} else {
								ApplicationUtils.showToastShortError(MyApplication.getInstance(), resp.getDetail());
							}
						} catch (Exception e) {
							ApplicationUtils.showToastShort(MyApplication.getInstance(), "上传失败");
						}
					}
					break;
				case 1: 
					ApplicationUtils.showToastShort(MyApplication.getInstance(), "上传失败，请重新提交");
					break;
			}
			// Runs for every message type, so the camera path is cleared, the back button restored
			// and the dialog closed whatever the outcome.
			curImagePath = null;
			enableBackButton();
			loadingDialog.dismiss();
			super.handleMessage(msg);
		}
	}
	
	
	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		// Only bodies shaped like a JSON object are parsed; any other body shows a generic error
		// toast.
		if (!TextUtils.isEmpty(responseString) && responseString.startsWith("{") && responseString.endsWith("}")) {
			// Only replies to the relate request are handled here.
			if (apiUrl.equals(relateClientUrl)) {
				loadingDialog.dismiss();
				BaseReqMode rbm = JSONObject.parseObject(responseString,BaseReqMode.class);
				if (rbm != null) {
					if (rbm.isOk()) {
						Toast.makeText(RelateActivity.this, "提交成功",Toast.LENGTH_SHORT).show();
						// Reports success to the caller, then opens DealingActivity and closes
						// this screen.
						RelateActivity.this.setResult(RESULT_OK);
						Intent intent = new Intent();
						intent.setClass(RelateActivity.this, DealingActivity.class);
						startActivity(intent);
						finish();
					} else {
						ApplicationUtils.showToastShortError(this,rbm.getDetail());
					}
				}else {
					ApplicationUtils.showToastShortError(this, "关联客户失败");
				}
			}
		} else {
			ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
		}
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		// Closes whichever loading dialog is current when any request fails at the network level.
		ApplicationUtils.showToastNetWorkErrorShort();
		loadingDialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long itemId) {
		// index comes from the adapter built on RELATIONSHIPS, so it is always in range for both
		// parallel arrays.
		curRelationship = RELATIONSHIPS[index];
		curRelationshipValue = RELATIONSHIPS_VALUE[index];
		relationshipTextView.setText(curRelationship);
		if ("夫妻".equals(curRelationship)) {
			MobclickAgent.onEvent(this, "choose_couple");
		}else if ("子女".equals(curRelationship)) {
			MobclickAgent.onEvent(this, "choose_child");
		}else if ("男女朋友".equals(curRelationship)) {
			MobclickAgent.onEvent(this, "choose_lover");
		}else if ("其他".equals(curRelationship)) {
			MobclickAgent.onEvent(this, "choose_other_relaiton");
		}
		// Checked for null because the popup field is only set once showRelationshipPopup has run.
		if(relationshipPop!=null){
			relationshipPop.dismiss();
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
	
	@Override
	public void finish() {
		super.finish();
		// The transition is set right after super.finish(), so it replaces the default close
		// animation.
		if(isAnimFinish){
			overridePendingTransition(R.anim.activity_close_enter_to_right, 
					R.anim.activity_close_to_right);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (v == relateNameEt) {
				MobclickAgent.onEvent(this, "input_related_name");
			} else if (v == relatePhoneEt) {
				MobclickAgent.onEvent(this, "input_related_phone");
			}
		}
	}
	
	private class PopupWindowItemOnClick implements OnClickListener {

		int type = 0;

		public PopupWindowItemOnClick(int type) {
			this.type = type;
			if (imageId != null && !imageId.equals("")) {
				if (imageId.contains(",")) {
					String[] split = imageId.split(",");
					
				}
			}
		}
		
		@Override
		public void onClick(View v) {
			
			 
		}
	}
	
	
}
