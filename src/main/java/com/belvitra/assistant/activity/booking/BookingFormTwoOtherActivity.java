/*
 * Runs the deposit confirmation screen, where the user lists POS reference numbers, each with a
 * self-pay checkbox, attaches a receipt photo and submits them. initView reads the intent extras
 * and binds the widgets. init keeps the receipt records that carry a POS number, and initPos adds
 * one row per extra record by clicking the add button. The maps eMap, viewMap and tempEMap track
 * the rows, and tempEMap is mirrored in MyApplication so that blank user-added rows survive
 * recreation. The photo flows from the picker dialog through onActivityResult and uploadImage to
 * UploadHandler, which stores posPicId. submit validates with dateCheck or dateCheckIsNeed, and
 * submitPos sends the JSON list, whose reply arrives in onSuccess or onFailure.
 */
package com.belvitra.assistant.activity.booking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.imageLoader.ImageDisplayer;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.reqdatamode.CollectionDetailsMode;
import com.belvitra.assistant.reqdatamode.CollectionDetailsMode.CollectionDetailsBean;
import com.belvitra.assistant.reqdatamode.RepUpMode;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.HttpUtil;
import com.belvitra.assistant.utility.ImageUtil;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.utility.Utils;
import com.belvitra.assistant.widget.CircularImage;
import com.belvitra.assistant.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 预约确认界面
 * 
 */
public class BookingFormTwoOtherActivity extends Activity implements  OnClickListener,ITextResponseListener{
	/**关注id*/
	private String followId;
	/**定金收据流水号*/
	private String invoiceNo;
	/**定金收据图*/
	private String posPicId = "";
	/**补充说明*/
	private String supplement;
	/**返回*/
	private ImageButton back_button;
	private TextView textHint_cankao;
	private RelativeLayout notificationLayout;
	private LinearLayout bookingFormExtraRowsContainerLayout;
	private CircularImage iv_head;
	/**
	 * Holds one entry per POS row, the fixed first row included, from the row key to its self-pay
	 * checkbox. EditTextPos does not override equals or hashCode, so keys match by identity.
	 * Submission iterates this map, and a HashMap does not keep insertion order, so rows may be
	 * sent in any order.
	 */
	private Map<EditTextPos,CheckBox> eMap = new HashMap<BookingFormTwoOtherActivity.EditTextPos, CheckBox>();
	/**
	 * Lets the remove handler find the inflated row view from the clicked remove button.
	 */
	private Map<ImageButton,View> viewMap = new HashMap<ImageButton, View>();
	private BaseTextResponserHandle btrh;
	private EditText one_bookingForm_pos_editText;
	private CheckBox one_filingListView_item_checkBox;
	private ImageButton ib_posadd;
	public static final int PICKIMAGETYPE_CONTRACT = 1;
	/**请求地址*/
	private String url;
	/**总收齐*/
	private String totalMoney;
	/**
	 * Counts the rows added since creation and doubles as the dataList index for the next added
	 * row, because index 0 fills the fixed row. Example: with 3 records, initPos clicks twice, j
	 * becomes 1 and then 2, and each click fills a row from dataList.get(j).
	 */
	private int j = 0;
	private String commitUrl = "";
	/**是否需要上传POS机信息*/
	private boolean isNeed;
	/** 收齐详情列表 */
	private ArrayList<CollectionDetailsMode.CollectionDetailsBean> dataList = new ArrayList<CollectionDetailsMode.CollectionDetailsBean>();
	private ArrayList<CollectionDetailsMode.CollectionDetailsBean> tempCollectionDetailsBeanList = new ArrayList<CollectionDetailsMode.CollectionDetailsBean>();
	private String path_pos="";
	/**
	 * Holds only blank rows the user added, not rows filled from records. It is shared with
	 * MyApplication.tempEMap so that setAddView can rebuild them after the activity is recreated.
	 */
	private Map<EditTextPos, CheckBox> tempEMap = new HashMap<BookingFormTwoOtherActivity.EditTextPos, CheckBox>() ;
	private ArrayList<MyposBean> tempMyposBeanList;
	private Dialog dialog;
	/**
	 * Set by dateCheckIsNeed and read by submit: whether the fixed POS field has text, and whether
	 * a receipt photo id exists.
	 */
	private boolean isPos = false;
	private boolean isPospic = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_two_onter);
		initView();
		// The restore path takes the saved posPicId, which may be a newer upload than the one in
		// the intent, and then rebuilds the record rows before the user-added rows.
		if (savedInstanceState != null) {
			followId = savedInstanceState.getString("followId");
			invoiceNo = savedInstanceState.getString("invoiceNo");
			posPicId = savedInstanceState.getString("posPicId");
			if (!TextUtils.isEmpty(posPicId)) {
				setHeadIcon();
			}
			supplement = savedInstanceState.getString("supplement");
			totalMoney = savedInstanceState.getString("totalMoney");
			isNeed = savedInstanceState.getBoolean("isNeed");
			
			// Takes the shared static map, whose keys still point at the previous instance's
			// widgets. setAddView reads their text and checked state.
			tempEMap = MyApplication.tempEMap;
			bookingFormExtraRowsContainerLayout.removeAllViews();				
			init();
			initPos();
			if (tempEMap != null && tempEMap.size() >0) {
				setAddView(tempEMap);
			}
			
		}else{
			// On a fresh start, the shared map is emptied so that rows from an earlier visit are
			// not restored.
			MyApplication.tempEMap.clear();
			bookingFormExtraRowsContainerLayout.removeAllViews();
			init();
			initPos();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("followId", followId);
		outState.putString("invoiceNo", invoiceNo);
		outState.putString("posPicId", posPicId);
		outState.putString("supplement", supplement);
		outState.putString("totalMoney", totalMoney);
		outState.putBoolean("isNeed", isNeed);
		
	}
	/**
	 * 
	 * 初始化
	 */
	private void initView(){
		//请求
		btrh = new BaseTextResponserHandle(this);
		followId = getIntent().getStringExtra("followId");
		invoiceNo = getIntent().getStringExtra("invoiceNo");
		posPicId = getIntent().getStringExtra("posPicId");
		supplement = getIntent().getStringExtra("supplement");
		// isNeed is still false at this point, so a missing extra means POS details are mandatory
		// and dateCheck is used.
		isNeed = getIntent().getBooleanExtra("isNeed", isNeed);
		totalMoney = getIntent().getStringExtra("totalMoney");
		TextView tv_money = (TextView)findViewById(R.id.tv_money);
		tv_money.setText("下定金额:  ￥"+Utils.remindShu(totalMoney)+"(其他POS机)");
		TextView tv_title = (TextView) findViewById(R.id.title_textview);
		tv_title.setText("下定确认");
		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(this);
		bookingFormExtraRowsContainerLayout = (LinearLayout) findViewById(R.id.bookingForm_layout_extraRowsContainer);
		ib_posadd = (ImageButton) findViewById(R.id.ib_posadd);
		ib_posadd.setOnClickListener(this);
		textHint_cankao= (TextView) findViewById(R.id.textHint_cankao);
		iv_head = (CircularImage) findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);
		if (!TextUtils.isEmpty(posPicId)) {
			
			// The picture URL is the remote host plus the picture path, followed by "?id=" and the
			// uploaded picture id.
			String imgUrl = new StringBuilder(HttpUtil.REMOTE_HOST).append(HttpUtil.GET_PIC)
					.append("?").append("id=").append(posPicId).toString();
			ImageDisplayer img = new ImageDisplayer();
			img.normalLoad(this, iv_head, imgUrl, 360,
					R.drawable.pic_small);
		}
		
		notificationLayout = (RelativeLayout) findViewById(R.id.bookingForm_notification_layout);
		
		TextView tv_shoucode = (TextView) findViewById(R.id.tv_shoucode);
		tv_shoucode.setText(invoiceNo);
		one_bookingForm_pos_editText = (EditText) findViewById(R.id.one_bookingForm_pos_editText);
		one_filingListView_item_checkBox = (CheckBox) findViewById(R.id.one_filingListView_item_checkBox);
		ImageDisplayer img = new ImageDisplayer();
		Button bookingForm_button_submit = (Button)findViewById(R.id.bookingForm_button_submit);
		bookingForm_button_submit.setOnClickListener(this);
		//初始化传入的pos列表
		tempCollectionDetailsBeanList = (ArrayList<CollectionDetailsMode.CollectionDetailsBean>) getIntent().getSerializableExtra("receiptDetailResponses");
	}
	
	
	
	/**
	 * 初始化
	 */
	private void init(){
		// init must run after initView, because it needs the fixed POS field and the records that
		// initView loads.
		bookingFormExtraRowsContainerLayout.removeAllViews();
		EditTextPos editTextPos = new EditTextPos();
		editTextPos.setEditText(one_bookingForm_pos_editText);
		
		// Keeps only records with a usable POS number, skipping null, the literal "null" and blank
		// values. Example: ["123", "null", " "] leaves only the "123" record.
		if(tempCollectionDetailsBeanList != null && tempCollectionDetailsBeanList.size() > 0){
			for (CollectionDetailsBean collectionDetailsBean : tempCollectionDetailsBeanList) {
				if (!(collectionDetailsBean.getPosNo() == null || "null".equals(collectionDetailsBean.getPosNo()) || "".equals(collectionDetailsBean.getPosNo().trim()))) {
					dataList.add(collectionDetailsBean);
				}
			}
		}
		
		// The first kept record fills the fixed row. Its record id is stored on the key so that
		// submission sends it back, and payOfSelf "1" checks the box.
		if (dataList.size() > 0) {
			CollectionDetailsBean bean = dataList.get(0);
			one_bookingForm_pos_editText.setText(bean.getPosNo());
			String one_id = bean.getRecordId();
			editTextPos.setId(one_id);
			String payOfSelf_one = bean.getPayOfSelf();
			if ("1".equals(payOfSelf_one)) {
				one_filingListView_item_checkBox.setChecked(true);
			}else {
			
				one_filingListView_item_checkBox.setChecked(false);
			}
		}
		// The fixed row is always registered, even when empty, so both checks can iterate it.
		eMap.put(editTextPos, one_filingListView_item_checkBox);
		
	}
	/**
	 * Recreates each saved blank row as a new row, copying its text and checkbox state. The new
	 * keys carry no record id, and their remove buttons stay visible.
	 */
	private void setAddView(Map<EditTextPos, CheckBox> meMap) {
		Iterator<EditTextPos> iter = meMap.keySet().iterator();
		Map<EditTextPos, CheckBox> newEMap = new HashMap<BookingFormTwoOtherActivity.EditTextPos, CheckBox>();
		while (iter.hasNext()) {
			EditTextPos next = iter.next();
			MobclickAgent.onEvent(MyApplication.getInstance(), "choose_pos");
			LayoutInflater inflater = (LayoutInflater) BookingFormTwoOtherActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view3 = inflater.inflate(
					R.layout.view_confirmingbooking_item_posnum,null);
			j++;
			EditText eText3 = (EditText) view3
					.findViewById(R.id.bookingForm_pos_editText);
			CheckBox mCheckBox = (CheckBox) view3
					.findViewById(R.id.filingListView_item_checkBox);
			eText3.setText(next.getEditText().getText().toString());
			mCheckBox.setChecked(meMap.get(next).isChecked());
			MyLog.d("test", "9 2------"+mCheckBox.isChecked());
			mCheckBox.setOnClickListener(this);
			ImageButton removeButton3 = (ImageButton) view3
					.findViewById(R.id.bookForm_remove_pos_button);
			EditTextPos editTextPos = new EditTextPos();
			editTextPos.setEditText(eText3);
			removeButton3.setTag(editTextPos);
			removeButton3.setOnClickListener(this);
			viewMap.put(removeButton3, view3);
			bookingFormExtraRowsContainerLayout.addView(view3);
			eMap.put(editTextPos, mCheckBox);
			newEMap.put(editTextPos, mCheckBox);
		}
		// Replaces the shared map's old keys with the new ones, so that later removals, which look
		// up by button tag, find a match.
		tempEMap.clear();
		tempEMap.putAll(newEMap);
		MyApplication.tempEMap.clear();
		MyApplication.tempEMap.putAll(newEMap);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_head://点击图片
		        Utils.hideSofeWord(this);
				RelativeLayout layout_container = (RelativeLayout) findViewById(R.id.bookingForm_layout_container);
				selectPicDialog(this, PICKIMAGETYPE_CONTRACT);
				break;
			case R.id.bookingForm_button_submit:	
				submit();
				break;
			case R.id.iv_code://点击图片
				Intent intent = new Intent();
				intent.setClass(this, BigImageActivity.class);
				startActivity(intent);
				break;
			// Adds a row and prefills it when dataList has a record at index j. Otherwise it adds
			// a blank, removable row.
			case R.id.ib_posadd://给上加一行 view_confirmingbooking_item_posnum
				MobclickAgent.onEvent(MyApplication.getInstance(), "choose_pos");
				LayoutInflater inflater = (LayoutInflater) BookingFormTwoOtherActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view2 = inflater.inflate(
				R.layout.view_confirmingbooking_item_posnum,
				null);
				j++;
				EditText eText2 = (EditText) view2
						.findViewById(R.id.bookingForm_pos_editText);
				CheckBox mCheckBox = (CheckBox) view2
						.findViewById(R.id.filingListView_item_checkBox);
				boolean isVisible = true;
				EditTextPos editTextPos = new EditTextPos();
				// Equivalent to dataList.size() >= j + 1. Example: with 3 records, j = 2 fills
				// from record 2, and j = 3 gives a blank row.
				if ( (dataList.size() > (j+1)) || (dataList.size() == (j+1)) ) {
					isVisible = false;
					CollectionDetailsBean bean = dataList.get(j);
					editTextPos.setId(bean.getRecordId());
					eText2.setText(bean.getPosNo());
					String payOfSelf2 = bean.getPayOfSelf();
					if ("1".equals(payOfSelf2)) {
						mCheckBox.setChecked(true);
					} else {
						mCheckBox.setChecked(false);
					}
				}
				mCheckBox.setOnClickListener(this);
				ImageButton removeButton2 = (ImageButton) view2
						.findViewById(R.id.bookForm_remove_pos_button);
				// Rows prefilled from existing records get no visible remove button, so the user
				// cannot delete them.
				if (!isVisible) {
					removeButton2.setVisibility(View.GONE);
				}
				viewMap.put(removeButton2, view2);
				removeButton2.setOnClickListener(this);
				bookingFormExtraRowsContainerLayout.addView(view2);
				editTextPos.setEditText(eText2);
				removeButton2.setTag(editTextPos);
				eMap.put(editTextPos, mCheckBox);
				// Only blank user rows are remembered for restoration, because record rows are
				// rebuilt from the intent by initPos.
				if (isVisible) {
					MyLog.d("test", "tostring1------"+editTextPos.getEditText().getText().toString());
					tempEMap.put(editTextPos, mCheckBox);
					MyApplication.tempEMap = tempEMap;
				}
				MyLog.d("test", "添加后多少个" +eMap.size());
				break;
			case R.id.back_button:
				this.finish();
				break;
			// The button's tag is the same key object stored in both maps, so an identity lookup
			// removes exactly this row.
			case R.id.bookForm_remove_pos_button://删除一行 
				View vv = viewMap.get(v);
				bookingFormExtraRowsContainerLayout.removeView(vv);
				eMap.remove(v.getTag());
				tempEMap.remove(v.getTag());
				MyApplication.tempEMap = tempEMap;
				MyLog.d("test", "删除后多少个"+eMap.size());
				break;
		}
		
	}
	

	 /**
	   * 为已有的其余pos记录各加一行
	   */
	 private void initPos(){
			// Runs the add handler synchronously once for every record after the first, which
			// relies on dataList being filled by init beforehand.
			if(dataList.size()>1){
				for (int i = 1; i < dataList.size(); i++) {
					ib_posadd.performClick();
				}
			}else{
				return;
			}
		}
	
	/**
	 * 选择合同的弹窗
	 */
	 public void selectPicDialog(Activity mActivity, final int type){
		 // Offers two buttons, one for ImageUtil.doTakePhoto and one for
		 // ImageUtil.doPickPhotoFromGallery. Each is passed the caller's type, and the dialog
		 // closes after a choice.
		 final Dialog myDialog = new Dialog(mActivity, R.style.DefaultDialog);
		 View exitView = View.inflate(mActivity, R.layout.common_dialog_select, null);
		 Button btn1 = (Button) exitView.findViewById(R.id.button_a);
		 Button btn2 = (Button) exitView.findViewById(R.id.button_b);
		 
		 btn1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageUtil.doTakePhoto(BookingFormTwoOtherActivity.this, type);
				myDialog.dismiss();
			}
		});
		 
		btn2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageUtil.doPickPhotoFromGallery(BookingFormTwoOtherActivity.this, type);
				myDialog.dismiss();
			}
		});
		 myDialog.setContentView(exitView);
		 myDialog.setCancelable(true);
		 myDialog.setCanceledOnTouchOutside(true);
		 myDialog.show();
	 }
	 
	 
	 @Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		 super.onActivityResult(requestcode, resultcode, data);
			// Both request codes are handled in the same way: the picked image path is resolved
			// and uploaded right away. Cancelled results are ignored.
			if (resultcode == RESULT_OK) {
				if (requestcode == 168){
					path_pos = ImageUtil.getNoCropPath(this, data);
					uploadImage(path_pos,2);
					
				}
				if (requestcode == 169) {
					path_pos = ImageUtil.getNoCropPath(this, data);
					uploadImage(path_pos,2);
				}
			}
	}
	 
	/**
	   * 更改头像显示
	   */
	private void setHeadIcon(){
			// Builds the same picture URL as initView from the current posPicId, so a fresh upload
			// replaces the displayed image.
			String imgUrl = new StringBuilder(HttpUtil.REMOTE_HOST)
					.append(HttpUtil.GET_PIC)
					.append("?")
					.append("id=")
					.append(posPicId)
					.toString();
			ImageDisplayer img = new ImageDisplayer();
		
			img.normalLoad(this, iv_head, imgUrl, 360,
					R.color.channel_color);
	}
	
	/**
	 * Shows the progress banner and a non-cancelable loading dialog, then uploads the file under
	 * followId with code 12 and business type "1". UploadHandler receives the result.
	 */
	private void uploadImage(String path,int type){
		notificationLayout.setVisibility(View.VISIBLE);
		String businessType = "1";
		dialog = LoadingDialog.showLoadingDialog(this, null, "正在上传", false);
		HttpUtil.uploadFile(this, new UploadHandler(),
				followId, 12, path, businessType);//12下拍图片上传
	}
	
	
	 /**
	  * Message what 0 carries the server reply in obj, and what 1 means the upload failed. Both
	  * hide the banner and dismiss the loading dialog.
	  */
	 private class UploadHandler extends Handler {

			@Override
			public void handleMessage(Message msg) {
				notificationLayout.setVisibility(View.GONE);
				String type = msg.getData().getString("type");
				switch (msg.what) {
				case 0:
					if (dialog != null) {
						dialog.dismiss();
					}
					Object object = msg.obj;
					// A null reply is a failure. A reply that does not start with "{" and mentions
					// 413 is reported as an image that is too large.
					if (object == null) {
						Toast.makeText(BookingFormTwoOtherActivity.this, "上传失败",
								Toast.LENGTH_LONG).show();
						return;
					} else if (!object.toString().trim().startsWith("{") && object.toString().contains("413")) {
						
						ApplicationUtils.showToastShort(BookingFormTwoOtherActivity.this, "图片太大，上传失败");
						break;
					}

					RepUpMode resp = JSONObject.parseObject(object.toString(),
							RepUpMode.class);
					if (resp == null) {
						ApplicationUtils.showToastShortError(BookingFormTwoOtherActivity.this, null);
					} else if (resp.isOk()) {
						// posPicId is only updated when the message type is "12", the same number
						// that uploadImage passes to uploadFile.
						if (type.equals(12+"")) {
							posPicId = resp.getData();
							setHeadIcon();
						}
						Toast.makeText(BookingFormTwoOtherActivity.this, "上传成功", Toast.LENGTH_LONG)
								.show();
					} else {
						ApplicationUtils.showToastShortError(BookingFormTwoOtherActivity.this, resp.getDetail());
					}
					break;
				case 1:
					if (dialog != null) {
						dialog.dismiss();
					}
					Toast.makeText(BookingFormTwoOtherActivity.this, "上传失败,请重试",
							Toast.LENGTH_LONG).show();
					break;
				}

				super.handleMessage(msg);
			}

		}
	 
	 /**
	    * 点提交
	    */
	 private boolean dateCheck(){
		 // Validation used when isNeed is false, so POS details are mandatory. The fixed field
		 // must be filled, blank extra rows are skipped after taking focus, and a receipt photo is
		 // required. It fills tempMyposBeanList for submitPos.
		 ArrayList<MyposBean> myposBeanList = new ArrayList<MyposBean>();
		 Iterator<EditTextPos> iter = eMap.keySet().iterator();
		 MyLog.d("test", "提交时"+eMap.size());
		 if (TextUtils.isEmpty(one_bookingForm_pos_editText.getText().toString())) {
				one_bookingForm_pos_editText.setFocusableInTouchMode(true);
				one_bookingForm_pos_editText.setFocusable(true);  
				one_bookingForm_pos_editText.requestFocus();
				one_bookingForm_pos_editText.setError("请输入POS参考号");
				return false;
		 }else {
			 while (iter.hasNext()) {
					MyposBean myposBean = new MyposBean();
					String payOfSelf;
					EditTextPos key = (EditTextPos) iter.next();
					
					if (eMap.get(key).isChecked()) {
						payOfSelf = "1";
					} else {
						payOfSelf = "0";
					}
					String posStr = key.getEditText().getText().toString().trim();
					if (TextUtils.isEmpty(posStr)) {
						key.getEditText().setFocusableInTouchMode(true);
						key.getEditText().setFocusable(true);  
						key.getEditText().requestFocus();
						continue;
					}
					 
					myposBean.setPosNo(posStr);
					myposBean.setPayOfSelf(payOfSelf);
					myposBean.setId(key.getId());
					myposBeanList.add(myposBean);
				}
				tempMyposBeanList = new ArrayList<MyposBean>();
				tempMyposBeanList.addAll(myposBeanList);
				for (MyposBean myposBean : myposBeanList) {
					if (TextUtils.isEmpty(myposBean.getPosNo())) {
						tempMyposBeanList.remove(myposBean);
					}
				}
							
				// The photo check comes after the list is built, so tempMyposBeanList is already
				// replaced even when this returns false.
				if (TextUtils.isEmpty(posPicId)) {
					ApplicationUtils.showToastShort(this, "请上传pos小票");
					return false;
				}
				boolean isHave = false;
				
				// Compares every pair of entries by POS number. Example: ["11", "22", "11"]
				// matches at i = 0, j = 2, so the result is false.
				for(int i = 0; i<tempMyposBeanList.size(); i++){
                    for(int j=0;j<tempMyposBeanList.size();j++){
                             if(tempMyposBeanList.get(i).getPosNo().equals(tempMyposBeanList.get(j).getPosNo()) && i != j ){
                                //存在重复
                            	  ApplicationUtils.showToastShort(this, "存在重复的pos参考号");
                            	  isHave = true;
                            	  break;
                             }
                    }
                 }
				if (isHave) {
					return false;
				}else{
					return true;
				}
		 }
		 
	 }
	 
	 
	 /**
	    * 点提交
	    */
	 private boolean dateCheckIsNeed(){
		 // Validation used when isNeed is true, so POS details are optional. It records in isPos
		 // whether the fixed field has text and in isPospic whether a photo exists, builds
		 // tempMyposBeanList from the non-blank rows, and rejects duplicates the same way
		 // dateCheck does.
		 ArrayList<MyposBean> myposBeanList = new ArrayList<MyposBean>();
		 Iterator<EditTextPos> iter = eMap.keySet().iterator();
		 
		 if (TextUtils.isEmpty(one_bookingForm_pos_editText.getText().toString())) {
				isPos = false;
		 } else {
			isPos = true;
		 }
			 
		 while (iter.hasNext()) {
			MyposBean myposBean = new MyposBean();
			String payOfSelf;
			EditTextPos key =  iter.next();
			
			if (eMap.get(key).isChecked()) {
				payOfSelf = "1";
			} else {
				payOfSelf = "0";
			}
			String posStr = key.getEditText().getText().toString().trim();
			if (TextUtils.isEmpty(posStr)) {
				continue;
			}
			 
			myposBean.setPosNo(posStr);
			myposBean.setPayOfSelf(payOfSelf);
			myposBean.setId(key.getId());
			myposBeanList.add(myposBean);
			
			}
		tempMyposBeanList = new ArrayList<MyposBean>();
		tempMyposBeanList.addAll(myposBeanList);
		for (MyposBean myposBean : myposBeanList) {
			if (TextUtils.isEmpty(myposBean.getPosNo())) {
				tempMyposBeanList.remove(myposBean);
			}
		}
		if (TextUtils.isEmpty(posPicId)) {
			isPospic = false;
		}else {
			isPospic = true;
		}
			
					
		boolean isHave = false;
		
		for(int i = 0; i<tempMyposBeanList.size(); i++){
            for(int j=0;j<tempMyposBeanList.size();j++){
                     if(tempMyposBeanList.get(i).getPosNo().equals(tempMyposBeanList.get(j).getPosNo()) && i != j ){
                        //存在重复
                    	  ApplicationUtils.showToastShort(this, "存在重复的pos参考号");
                    	  isHave = true;
                    	  break;
                     }
            }
         }
		if (isHave) {
			return false;
		}else{
			// When only one of the POS number or the photo is given, this fails. When both or
			// neither are given, it returns true, and submit handles the "neither" case
			// separately.
			if (isPos && !isPospic) {
				ApplicationUtils.showToastShort(this, "请上传pos小票");
				return false;
			}else if (isPospic && !isPos) {
				one_bookingForm_pos_editText.setFocusableInTouchMode(true);
				one_bookingForm_pos_editText.setFocusable(true);  
				one_bookingForm_pos_editText.requestFocus();
				one_bookingForm_pos_editText.setError("请输入POS参考号");
				return false;
			}else{
				return true;
			}
		}
		
		
		
		 
	 }
	 /**
	  * Serves as the row key. It pairs the row's text field with the record id, which stays null
	  * for rows the user added.
	  */
	 public static class EditTextPos {
		 EditText editText;
		 String id;
		 
		public EditText getEditText() {
			return editText;
		}

		public void setEditText(EditText editText) {
			this.editText = editText;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
		 
	}
	 /**
	  * One submitted POS entry; fastjson turns it into the posInfos JSON through its getters.
	  */
	 public static class MyposBean{
		 private String id;
		 private String posNo;
		 private String payOfSelf;
		 
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getPosNo() {
			return posNo;
		}
		public void setPosNo(String posNo) {
			this.posNo = posNo;
		}
		public String getPayOfSelf() {
			return payOfSelf;
		}
		public void setPayOfSelf(String payOfSelf) {
			this.payOfSelf = payOfSelf;
		}
		 
	}
	  
	  private void submit(){
		  // dateCheckIsNeed runs first so that isPos and isPospic are current. If neither is set,
		  // the server call is skipped and the user goes straight to the booking tabs.
		  if (isNeed) {
			  boolean isTrue = dateCheckIsNeed();
			  if (isPos == false && isPospic == false) {
				  setResult(RESULT_OK);
				  Intent intent = new Intent();
				  intent.setClass(this, BookingTabActivity.class);
				  startActivity(intent);
				  finish();
			  }else {
				  if (isTrue) {
					  submitPos();
				  }
			  }
		  }else {
			boolean isTrue = dateCheck();
			if (isTrue) {
				submitPos();
			}
		}
	  }
	  private void submitPos(){
		  // Sends the list built by the preceding check together with the follow id, the receipt
		  // picture id and the supplement. The reply arrives in onSuccess or onFailure through
		  // btrh.
		  String posInfos = JSONObject.toJSONString(tempMyposBeanList);
		  dialog = LoadingDialog.showLoadingDialog(this, null, "正在提交", false);
		  commitUrl = VisitedClient.submitReceiptInfo(this, btrh, followId, posInfos,posPicId,
					supplement);
	  }
	  
	 
		@Override
		public void onSuccess(String apiUrl, int statusCode,
				String responseString) {
			if (dialog != null) {
				dialog.dismiss();
			}
			// Only a reply shaped like a JSON object is parsed. Anything else shows a generic
			// error and leaves the screen open for another try.
			if (TextUtils.isEmpty(responseString)
					|| (!(responseString.startsWith("{") && responseString
							.endsWith("}")))) {
				ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
				return;
			}
			BaseReqMode rbm = JSONObject.parseObject(responseString, BaseReqMode.class);

			if (rbm != null) {
				// On success, the screen reports RESULT_OK, opens the booking tabs and closes
				// itself. A server error shows its detail text.
				if (rbm.isOk()) {
					ApplicationUtils.showToastShortError(this, "提交成功");
					setResult(RESULT_OK);
					Intent intent = new Intent();
					intent.setClass(this, BookingTabActivity.class);
					startActivity(intent);
					finish();
				} else {
					ApplicationUtils.showToastShortError(this, rbm.getDetail());
				}
			} else {
				ApplicationUtils.showToastShortError(this, "提交失败");
			}
		}

		@Override
		public void onFailure(String apiUrl, int statusCode, String responseString) {
			// Closes the loading dialog so that the user can submit again after a network failure.
			ApplicationUtils.showToastNetWorkErrorShort();
			if (dialog != null) {
				dialog.dismiss();
			}
		}
}
