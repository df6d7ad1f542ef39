/*
 * Shows a paged list fetched from ConfirmationClient.getNonCollaborationHouse and lets the user
 * confirm the entry picked in MyWarrantAdapter. Replies arrive in onSuccess or onFailure through
 * btrh. Page 0 replaces myWarrantList and later pages append to it, while the endless adapter is
 * told whether more pages may follow. The change button opens a popup that the handler closes
 * after one second. When that popup closes with isChange still true, the adapter's current
 * selection is saved to AppPref, RESULT_OK is set and the activity finishes. Tapping the undo icon
 * clears isChange first, so nothing is saved.
 */
package com.belvitra.assistant.activity.me;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.me.adapter.MyWarrantAdapter;
import com.belvitra.assistant.activity.me.adapter.MyWarrantAdapter.ISetchangebt;
import com.belvitra.assistant.activity.me.bean.HouseListMode;
import com.belvitra.assistant.activity.me.bean.HouseListMode.HouseListBean;
import com.belvitra.assistant.activity.widget.adapter.CommonUnbookingEndlessAdapter;
import com.belvitra.assistant.activity.widget.adapter.CommonUnbookingEndlessAdapter.ILoadNextListener;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.ConfirmationClient;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;

import java.util.ArrayList;

public class Activity_house_list extends Activity implements View.OnClickListener,OnRefreshListener<ListView>,ILoadNextListener, ITextResponseListener ,ISetchangebt{

	/**
	 * Set as the list's empty view: child 0 is shown while a request runs, and child 1 after an
	 * empty first page or an error.
	 */
	private ViewSwitcher emptySwit;
	private PullToRefreshListView pullPinnedListView;
	private ListView pListView;
	private ArrayList<HouseListBean>	 myWarrantList = new ArrayList<HouseListBean>();
	private CommonUnbookingEndlessAdapter commonEndlessAdapter;
	private MyWarrantAdapter  todoAdapter;
	private TextView textStatus;
	private BaseTextResponserHandle btrh;
	/**
	 * onSuccess reads this to choose between replacing the list (0) and appending to it, so it
	 * must be set before reloadData is called.
	 */
	private int  pageIndex=0;
	private Button bt_change;
	/**
	 * A new popup is built on every click of the change button.
	 */
	PopupWindow mUndoPopup;
	/**
	 * Set in initPopupWin, which must run before showPopupWin uses it for the offset.
	 */
	private float mDensity;
	/**
	 * Read by the popup's dismiss listener: true saves the selection and finishes, false only
	 * closes the popup.
	 */
	private boolean isChange=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_houselist);
		iniview();
	}

	private void iniview() {
		TextView titleTextView=(TextView)findViewById(R.id.title_textview);
		titleTextView.setText("切换楼盘");
	
		View backButton = findViewById(R.id.back_button); 
	    backButton.setOnClickListener(this);
	    
		btrh = new BaseTextResponserHandle(this);
		pullPinnedListView = (PullToRefreshListView) findViewById(R.id.pullto_listview);
		emptySwit = (ViewSwitcher) findViewById(R.id.empty_view);
		pullPinnedListView.setEmptyView(emptySwit);
		textStatus = (TextView) emptySwit.findViewById(R.id.text_status);
		textStatus.setOnClickListener(this);
		pullPinnedListView.setOnRefreshListener(this);
		pListView=pullPinnedListView.getRefreshableView();
		
		// The adapter shares myWarrantList, so every change to that list is followed by
		// notifyDataSetChanged.
		todoAdapter = new MyWarrantAdapter(Activity_house_list.this, myWarrantList);
		todoAdapter.setiOnCall(this);
		commonEndlessAdapter = new CommonUnbookingEndlessAdapter(Activity_house_list.this,todoAdapter,this);
		bt_change=(Button)findViewById(R.id.change_project_button);
		bt_change.setOnClickListener(this);
		
		reloadData(pageIndex);
	}
	private void reloadData( int pageNo) {
		emptySwit.setDisplayedChild(0);
		ConfirmationClient.getNonCollaborationHouse(Activity_house_list.this, btrh,  pageNo);   
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_status:
			pageIndex=0;
			reloadData(pageIndex);
			break;
		case R.id.change_project_button://切换楼盘
			// Ignores the click while a popup is still showing, so a second popup is never stacked
			// over the first.
			if (mUndoPopup != null && mUndoPopup.isShowing()) {
				break;
			}
			// Reset because an earlier undo may have left it false.
			isChange=true;
			initPopupWin();
			showPopupWin();
			break;
		case R.id.back_button: // 返回
			// Drops a pending timed dismiss so that it cannot fire after finish.
			handler.removeCallbacksAndMessages(null);
			if (mUndoPopup != null && mUndoPopup.isShowing()) {
				mUndoPopup.dismiss();
			}
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the undo popup
	 */
	private void showPopupWin() {

		// The offset is 25 dp above the bottom; at density 2 that is 50 px.
		mUndoPopup.showAtLocation(bt_change, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, (int) (25 * mDensity));
		
		 // 1秒消失
		if (mUndoPopup.isShowing()) {
			
				// The handler ignores msg.what, so any message dismisses the popup, and that runs
				// the dismiss listener.
				handler.sendEmptyMessageDelayed(1, 1000);
			
		}
	}
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			
		    if (mUndoPopup != null && mUndoPopup.isShowing()) {
				
			    	mUndoPopup.dismiss();
			    }
		};
	};
	private void initPopupWin() {
		Context context = Activity_house_list.this;
		View v = LayoutInflater.from(context).inflate(R.layout.undo_popup, null);
		ImageView mUndoButton = (ImageView) v.findViewById(R.id.undo);
		mUndoButton.setOnClickListener(new UndoHandler());
		
		// Creates the undo popup

		mDensity = MyApplication.getInstance().getResources().getDisplayMetrics().density;
		mUndoPopup = new PopupWindow(v);
		// 弹框消失后保存所选楼盘并关闭界面
		mUndoPopup.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// False only after the undo icon was tapped.
				if(isChange){
					setResult(Activity.RESULT_OK);
					AppPref.saveNoCooperativeHouseId(Activity_house_list.this,todoAdapter.getCurrentId());
					AppPref.saveNgUpOfferId(Activity_house_list.this,
							todoAdapter.getCurrentNgUpOfferId());
					AppPref.saveHouseName(Activity_house_list.this,todoAdapter.getCurrentHouseName());
					AppPref.saveProjectState(Activity_house_list.this, todoAdapter.getState());
					AppPref.saveIsChange(true);
					MyApplication.refreshUnBooking=true;
					finish();
				}
				
			}
		});
		
		// 动画效果
		mUndoPopup.setAnimationStyle(R.style.fade_animation);
		
		// 获取屏幕宽度
		DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();
		// Screen width in dp picks the popup width. For example, 1080 px at density 3 gives 360
		// dp, which lands in the under-500 band, so the width is 330 dp, or 990 px.
		int width = (int) (dm.widthPixels / mDensity);
		if(width < 300) {
			mUndoPopup.setWidth((int) (280*mDensity));
		} else if(width < 350) {
			mUndoPopup.setWidth((int) (300*mDensity));
		} else if(width < 500){
			mUndoPopup.setWidth((int) (330*mDensity));
		} else {
			mUndoPopup.setWidth((int) (450*mDensity));
		}

		mUndoPopup.setHeight((int) (56*mDensity));
	}
	/**
	 * Handles Undo button click
	 */
	private class UndoHandler implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Must be cleared before dismiss, because dismiss synchronously runs the listener that
			// checks it. Removing messages stops the timed dismiss from firing again.
			isChange=false;
			if (mUndoPopup != null && mUndoPopup.isShowing()) {
				handler.removeCallbacksAndMessages(null);
		    	mUndoPopup.dismiss();
		    }
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		final String label = DateUtils.formatDateTime(
				getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);
		pageIndex=0;
		reloadData(pageIndex);
		
	}
	@Override
	public void endlessLoadNextPage() {
		// Next page index from the wrapped adapter's count, using integer division. For example,
		// 25 gives 25/10 = 2, then 2.0, and ceil leaves 2.
		pageIndex=(int)Math.ceil(todoAdapter.getCount()/10*1.0);
		reloadData(pageIndex);
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		// Only a body that starts with "{" and ends with "}" is parsed. Anything else shows the
		// empty view and an error toast.
		if(!TextUtils.isEmpty(responseString) && responseString.startsWith("{") && responseString.endsWith("}")){
			pullPinnedListView.onRefreshComplete();
			HouseListMode obj = JSONObject.parseObject(responseString,HouseListMode.class);
			   if(obj==null){
					emptySwit.setDisplayedChild(1);
					// An unparseable body also passes false to appendDataEnd.
					commonEndlessAdapter.appendDataEnd(false);
					ApplicationUtils.showToastNetWorkErrorShort();
				}else{
					if(obj.isOk()){
					ArrayList<HouseListBean>  tempList = obj.getData();

				    if(tempList != null&&tempList.size() > 0){
					   // On the first page the adapter is attached to the list on first use. After
					   // that, the shared list is refreshed in place.
					   if(pageIndex==0){
						   myWarrantList.clear();
						   myWarrantList.addAll(tempList);
						   if(pListView.getAdapter()==null){
							   pListView.setAdapter(commonEndlessAdapter);
						   }else{
							   todoAdapter.notifyDataSetChanged();
						   } 
					     
					   }else{
						   myWarrantList.addAll(tempList);
						   todoAdapter.notifyDataSetChanged();
					   }
					   // A page with fewer than 10 items passes false to appendDataEnd. A full
					   // page of 10 passes true, which allows another endlessLoadNextPage.
					   if(tempList.size() < 10){
						   commonEndlessAdapter.appendDataEnd(false);
						}else{
						   commonEndlessAdapter.appendDataEnd(true);
						}
		
					}else{
					     // An empty page shows child 1 only on the first page. On later pages the
					     // loaded rows stay visible.
					     if(pageIndex==0&&emptySwit!=null){
							 emptySwit.setDisplayedChild(1);
					     }
					     commonEndlessAdapter.appendDataEnd(false);
					 }
				  }else{
					  // A not-ok reply only shows its detail text. The switcher and the endless
					  // adapter are left as they were.
					  ApplicationUtils.showToastShortError(this,  obj.getDetail());
					}
			    }
			  }else{
			     pullPinnedListView.onRefreshComplete();
			     emptySwit.setDisplayedChild(1);
			     ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
			   }
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		pullPinnedListView.onRefreshComplete();
		emptySwit.setDisplayedChild(1);
		commonEndlessAdapter.appendDataEnd(false);
		ApplicationUtils.showToastNetWorkErrorShort();
	}

	@Override
	public void setchangebtVisible( boolean IsOk) {
		// Called by the adapter to enable the change button only while its selection is usable.
		if(IsOk){
			bt_change.setEnabled(true);
		}else{
			bt_change.setEnabled(false);
		}
		
	}
}
