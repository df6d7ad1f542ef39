/*
 * Lists the user's projects from the server, lets one be picked, and saves it as the current
 * project after a short undo window. initView sends the request and builds the undo popup.
 * onSuccess passes the data list to getView, which inflates one row per project, checks the row
 * matching the project id saved in AppPref, and wires taps to move the check and update
 * currentName, currentProjectId, projectType and whetherCollaboration. The change button sets
 * isChange and shows the popup, and handler dismisses it one second later. The dismiss listener
 * then saves the selection to AppPref and finishes with RESULT_OK, unless the undo button cleared
 * isChange first.
 */
package com.belvitra.assistant.activity.me;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.me.bean.ChangeProjectMode;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;

import java.util.ArrayList;

/**
 * 切换项目
 */
public class Activity_change_project extends Activity implements ITextResponseListener{

	/**
	 * Container that receives one inflated row per project from getView.
	 */
	private LinearLayout projectView ;
	private BaseTextResponserHandle btrh ;
	private LayoutInflater inflater ;
	
	private TextView fail_text ;
	private ProgressBar progressBar_load ;
	private ScrollView scroll ;
	/**
	 * Reassigned for every row in getView, so after the loop they refer to the last row's views.
	 */
	private TextView item_status ,item_name ;
	/**
	 * Row whose check image is visible; its name, id, sale type and collaboration flag are copied
	 * into the fields below and saved on confirm.
	 */
	private View currentView;
	private String currentName,currentProjectId;
	private ImageButton back_button;
	private Button change_project_button;
	private String projectType;
	private ImageView mUndoButton;
	PopupWindow mUndoPopup;

	private String whetherCollaboration=null;//检验是否是金融项目
	
	/**
	 * Decides whether dismissing the popup commits the selection; the change button sets it true
	 * and the undo button sets it false.
	 */
	private boolean isChange=true;
	
	/** 密度密度 */
	private float mDensity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_project);
		
		initView() ;
		
	}

	@Override
	protected void onDestroy() {
		// Removing pending messages stops the delayed dismiss from running after the activity is
		// gone; a dismiss here still runs the dismiss listener, so with isChange true the
		// selection is saved.
		handler.removeCallbacksAndMessages(null);
		if (mUndoPopup != null && mUndoPopup.isShowing()) {
			mUndoPopup.dismiss();
		}
		super.onDestroy();
	}
	public void initView(){
		progressBar_load = (ProgressBar) findViewById(R.id.progressBar_load);
		progressBar_load.setVisibility(View.VISIBLE);
		
		fail_text = (TextView) findViewById(R.id.fail_text);
		scroll = (ScrollView) findViewById(R.id.scroll);
		projectView = (LinearLayout) findViewById(R.id.projectView);
		btrh = new BaseTextResponserHandle(this);
		inflater = LayoutInflater.from(this);
		((TextView)findViewById(R.id.title_textview)).setText("关联项目");
		back_button=(ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		change_project_button = (Button) findViewById(R.id.change_project_button);
		change_project_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChange=true;
				showPopupWin();
			}
		});
		// Rows appear only when onSuccess calls getView; initPopupWin builds the popup that the
		// change button shows later.
		VisitedClient.getProject(this,btrh);
		initPopupWin();
	}
	/**
	 * 动态生成view 
	 */
	public void getView(ArrayList<ChangeProjectMode.ChangeProjectObj> list){
		// Rows are appended to projectView without clearing it first, so each call adds to the
		// rows already there.
		for(final ChangeProjectMode.ChangeProjectObj cityObj : list){
			MyLog.d("test", "对象" + cityObj.toString());
			
			final View tView = inflater.inflate(R.layout.item_project, null);
			item_status = (TextView) tView.findViewById(R.id.item_status);
			item_name = (TextView) tView.findViewById(R.id.item_name);
			final ImageView item_img = (ImageView) tView.findViewById(R.id.item_img);
			item_img.setVisibility(View.GONE);
			
			/*判断当前的行为*/
			if(AppPref.getProjectId(this).equals(cityObj.getProjectId())){
				item_img.setVisibility(View.VISIBLE);
				currentView = tView;
				currentName=cityObj.getProjectName();
				currentProjectId=cityObj.getProjectId();
				projectType=cityObj.getSaleType();
				whetherCollaboration=cityObj.getWhetherCollaboration();
				
				MyLog.d("liyong","whetherCollaboration="+whetherCollaboration);
			}
			View item_lin = tView.findViewById(R.id.item_lin);
			item_lin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the row that is already checked does nothing; otherwise the check
					// moves from the previous row to this one.
					if(currentView == null || item_img != currentView.findViewById(R.id.item_img)){
						item_img.setVisibility(View.VISIBLE);
						if(currentView != null){
							currentView.findViewById(R.id.item_img).setVisibility(View.GONE);
						}
						currentView = tView;
						currentName = cityObj.getProjectName();
						currentProjectId = cityObj.getProjectId();
						projectType=cityObj.getSaleType();
						MyLog.d("shejian", "projectType=" + projectType);
						whetherCollaboration=cityObj.getWhetherCollaboration();
						// The change button is disabled when the picked project is the one already
						// saved, and enabled otherwise.
						if(currentProjectId.equals(AppPref.getProjectId(Activity_change_project.this))){
							change_project_button.setEnabled(false);
						}else{
							change_project_button.setEnabled(true);
						}
					}
				}
			});
			item_status.setText(cityObj.getProjectStatus() + ": ");
			String project = cityObj.getProjectName();
			// Names over 10 characters are cut to the first 10 plus "..." (a 12-character name
			// shows 10 characters and the ellipsis); the full name is still what gets saved.
			if(project.length() > 10){
				project = project.substring(0, 10) + "...";
			}
			item_name.setText(project);
			projectView.addView(tView);
			scroll.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		// Any response that reaches onSuccess hides the spinner and the error text before the body
		// is checked.
		fail_text.setVisibility(View.GONE);
		progressBar_load.setVisibility(View.GONE);
		scroll.setVisibility(View.VISIBLE);
		// Only a non-empty body wrapped in braces is parsed; any other body shows a fixed
		// data-error toast.
		if(!TextUtils.isEmpty(responseString)&&responseString.startsWith("{")&&responseString.endsWith("}")){
			ChangeProjectMode obj = JSONObject.parseObject(responseString, ChangeProjectMode.class);
			if(obj != null){
				if(obj.isOk()){
					ArrayList<ChangeProjectMode.ChangeProjectObj> cityObjList = obj.getData();
					if(cityObjList != null && cityObjList.size() > 0){
						getView(cityObjList);
					}
					
				} else {
					ApplicationUtils.showToastShortError(this, obj.getDetail());
				}
			} else {
				ApplicationUtils.showToastShortError(this, null);
			}
		} else {
			ApplicationUtils.showToastShortError(this, "数据错误");
		}
	
	}
	

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		ApplicationUtils.showToastNetWorkErrorShort();
		fail_text.setVisibility(View.VISIBLE);
		progressBar_load.setVisibility(View.GONE);
		// On network failure the list is hidden and the failure text is shown in its place.
		scroll.setVisibility(View.GONE);
	}
	
	
	
	
	
	
	
	
	/**
	 * 撤销动作处理器
	 */
	private class UndoHandler implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Clearing isChange before dismissing makes the dismiss listener skip saving, so the
			// activity stays open and the saved project is unchanged.
			isChange=false;
			if (mUndoPopup != null && mUndoPopup.isShowing()) {
				handler.removeCallbacksAndMessages(null);
				mUndoPopup.dismiss();
			}
		}
	}

	/**
	 * 初始Popup
	 */
	private void initPopupWin() {
		View v = inflater.inflate(R.layout.undo_popup, null);
		mUndoButton = (ImageView) v.findViewById(R.id.undo);
		mUndoButton.setOnClickListener(new UndoHandler());

		mDensity = MyApplication.getInstance().getResources().getDisplayMetrics().density;
		mUndoPopup = new PopupWindow(v);
		// Every dismissal, whether from the one-second timer, the undo button or onDestroy, runs
		// this listener; it saves and finishes only while isChange is still true.
		mUndoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if(isChange){
					setResult(RESULT_OK);
					AppPref.saveProjectId(Activity_change_project.this, currentProjectId);
					AppPref.saveHouseName(Activity_change_project.this, currentName);
					AppPref.saveIsChange(true);
					AppPref.saveProjecttype(Activity_change_project.this, projectType);
					MyLog.d("shejian", "projectType2=" + projectType);
					// Only "yes" stores true; "no" and any other value, including null, store
					// false.
					if("yes".equals(whetherCollaboration)){
						AppPref.saveFinancialproject(Activity_change_project.this, true);
					}else if("no".equals(whetherCollaboration)){
						AppPref.saveFinancialproject(Activity_change_project.this, false);
					}else {
						AppPref.saveFinancialproject(Activity_change_project.this, false);
						MyLog.d("liyong", "保存金融="+AppPref.getFinancialproject(Activity_change_project.this));
					}
					finish();
				}
				
			}
		});
		mUndoPopup.setAnimationStyle(R.style.fade_animation);
		// The screen width in dp picks the popup width. For example, 1080 px at density 3 gives
		// 360 dp, which falls in the under-500 band, so the width is 330 dp, or 990 px; the height
		// is always 56 dp, or 168 px at density 3.
		int xdensity = (int) (MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels / mDensity);			
		if (xdensity < 300) {
			mUndoPopup.setWidth((int) ( 280 * mDensity));
		}else if (xdensity < 350) {
			mUndoPopup.setWidth((int) ( 300 * mDensity));
		}else if (xdensity < 500) {
			mUndoPopup.setWidth((int) ( 330 * mDensity));
		}else {
			mUndoPopup.setWidth((int) ( 450 * mDensity));
		}
		mUndoPopup.setHeight((int) ( 56 * mDensity));
	}
	
	/** 显示撤销 */
	private void showPopupWin() {
		projectView = (LinearLayout) findViewById(R.id.projectView);
		mUndoPopup.showAtLocation(projectView,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,  (int) (25 * mDensity));
		if(mUndoPopup.isShowing()) {
			// The dismiss is scheduled only if the popup actually showed; message 1 arrives after
			// 1000 ms, which gives the user one second to undo.
			handler.sendEmptyMessageDelayed(1, 1000); 
		}		
	}
	/**
	 * Any message dismisses the popup if it is showing, because the message's what value is never
	 * checked.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (mUndoPopup != null && mUndoPopup.isShowing()) {
				mUndoPopup.dismiss();
			}
		};
	};
}
