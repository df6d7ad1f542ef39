/*
 * Lists clients waiting to subscribe for one tab. The tab's "type" argument sets sourceWay, which
 * is handed to SubscripAdapter, and the adapter loads the rows. Data is reloaded on resume, on
 * pull-to-refresh, on result code 215 with RESULT_OK, and through reloadData. Tapping a row turns
 * its item into extras for SubscripDetailActivity.
 */
package com.belvitra.assistant.activity.subscripting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListViewPinned;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.booking.SpecialBookingActivity;
import com.belvitra.assistant.activity.subscripting.adapter.SubscripAdapter;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.reqdatamode.ReqItemSubscrip;
import com.belvitra.assistant.reqdatamode.ReqSubscripClientMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.MyLog;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description  待认购客户列表
 */
public class SubscripFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<PinnedSectionListView>,View.OnFocusChangeListener, AdapterView.OnItemClickListener{

	/**
	 * The hosting activity, captured in onCreateView and used for analytics calls, preferences and
	 * intents.
	 */
	private Context context;
	private PullToRefreshListViewPinned pullToRefreshListView;
	private PinnedSectionListView confirmBookingListview;
	private SubscripAdapter adapter;
	private BaseTextResponserHandle btrh;
	private static final String TAG = "BookingActivity";
	private ViewSwitcher emptyvs;
	/**
	 * Copied from the tab type when that type is 1 to 4; any other type leaves 0.
	 */
	private int sourceWay = 0;
	private ImageButton right_imgview;
	private String getProjectUrl = "";
	private int typeSwitch;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		Bundle bundle = getArguments();
		// The fragment must have arguments, or this line throws. A missing "type" key reads as 0.
		MyLog.d(TAG, "选择的是哪个Tab:" + bundle.getInt("type"));
		typeSwitch = bundle.getInt("type");
		switch (typeSwitch) {
			case 1:
				sourceWay = 1;
				break;
			case 2:
				sourceWay = 2;
				break;
			case 3:
				sourceWay =3;
				break;
			case 4:
				sourceWay = 4;
				break;
			default:
				break;
		}

		// Inflated with no parent and returned as the fragment's root view.
		View confirmView = inflater.inflate(R.layout.activity_confirm_booking_new, null);
		initViews(confirmView);
		return confirmView;
	}

	private void initViews(View confirmView){
		emptyvs = (ViewSwitcher) confirmView.findViewById(R.id.empty_view);
		pullToRefreshListView = (PullToRefreshListViewPinned) confirmView.findViewById(R.id.confirmBooking_endlessListview);
		// The inner pinned list receives item clicks and the empty view, while the outer wrapper
		// handles pull-to-refresh.
		confirmBookingListview = pullToRefreshListView.getRefreshableView();
		confirmBookingListview.setOnItemClickListener(this);
		pullToRefreshListView.setOnRefreshListener(this);
		confirmBookingListview.setEmptyView(emptyvs);
		confirmView.findViewById(R.id.img_rightview).setVisibility(View.GONE);
		switch (typeSwitch) {
			case 1:
				sourceWay = 1;
				break;
			case 2:
				sourceWay = 2;
				break;
			case 3:
				sourceWay =3;
				break;
			case 4:
				sourceWay = 4;
				break;
			default:
				break;
		}
		// The adapter gets the fragment, the source filter, the empty switcher and the pull view,
		// which lets it refresh and toggle them itself.
		adapter = new SubscripAdapter(this, sourceWay);
		adapter.setEmptyView(emptyvs);
		confirmBookingListview.setAdapter(adapter);
		adapter.setPullToRefreshListView(pullToRefreshListView);
		TextView emptyTextView = (TextView) emptyvs.findViewById(R.id.text_status);
		emptyTextView.setText("暂无客户等待认购");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 215 with RESULT_OK triggers a reload here; onResume reloads as well.
		if(requestCode == 215 && resultCode==Activity.RESULT_OK){
			MyLog.d("test", "requestCode/"+requestCode+"resultCode/"+resultCode+"刷新");
			adapter.reloadloadData();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		// Skips the reload when the views, and with them the adapter, have not been created.
		if(adapter != null) {
			adapter.reloadloadData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}


	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object object = parent.getAdapter().getItem(position);
		// Null items and items that are not ReqItemSubscrip are ignored, and among the rest only
		// type 0 items open details.
		if(object == null || (!(object instanceof ReqItemSubscrip)))
			return;
		ReqItemSubscrip reqItemConfirm = (ReqItemSubscrip) object;
		if(reqItemConfirm.getType() == 0){
			ReqSubscripClientMode.SubscriptItem item = reqItemConfirm.getWaitClientItem();
			String waitBookedCount = item.getWaitBookedCount();
			// Opens details for project type "2" or when waitBookedCount is not "0". For example,
			// type "1" with count "0" does nothing, while a null count opens the details.
			if("2".equals(AppPref.getProjecttype(context)) || !"0".equals(waitBookedCount)){
			Intent intent = new Intent();
			String ifexpire = item.getIfexpire();//判断是否过期跨盘的客户
			String hasOtherRecommend = item.getHasOtherRecommend(); //是否跨盘，1为有
			intent.putExtra("name", item.getClientName());
			intent.putExtra("phone", item.getClientPhone());
			// Sent as "id"; the detail screen stores it as followId.
			intent.putExtra("id", item.getFollowId());
			intent.putExtra("isBookedCount", item.getIsBookedCount());
			// Expired with "1" gives "yes", expired otherwise gives "no", and not expired gives
			// "", which the detail screen treats as empty and keeps the expiry notice hidden.
			if("yes".equals(ifexpire)) {
				if ("1".equals(hasOtherRecommend)) {
					intent.putExtra("hasOtherRecommend", "yes");
				} else {
					intent.putExtra("hasOtherRecommend", "no");
				}
			}else{
				intent.putExtra("hasOtherRecommend", "");
			}
			intent.putExtra("flag", item.getFlag());
			intent.putExtra("isFillingSuccess", item.getIsFillingSuccess());
			intent.putExtra("clientId", item.getClientId());  //clientId
			intent.putExtra("isButtJoint", item.getIsButtJoint());
			intent.putExtra("hasOtherBooked", item.getHasOtherBooked());
			// fillingStatus "1" is sent only when isButtJoint is "1", autoFilling is "true" and
			// the filling status is linking_exception or linked. The detail screen then hides its
			// add button. In every other case the extra is missing.
			if("1".equals(item.getIsButtJoint()) && "true".equals(item.getAutoFilling())
					&&("linking_exception".equals(item.getFillingStatus())
					||"linked".equals(item.getFillingStatus()))){
				intent.putExtra("fillingStatus", "1");
			}
			intent.setClass(context, SubscripDetailActivity.class);
			startActivity(intent);
			}
		}
	}
	
    /**
     * 更新数据
     */
	@Override
	public void onRefresh(
			PullToRefreshBase<PinnedSectionListView> refreshView) {
		// Stamps the current date and time as the last-updated label, reloads, and resets the
		// empty switcher to its first child.
		String label = DateUtils.formatDateTime(MyApplication.getInstance(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		adapter.reloadloadData();
		emptyvs.setDisplayedChild(0);
	}

	/**
	 * @description 外部调用，重新加载数据
	 */
	public void reloadData(){
		if(adapter != null) adapter.reloadloadData();
	}

	@Override
	public void onClick(View v) {
		// Opens SpecialBookingActivity for the right image button; other views are ignored.
		switch (v.getId()) {
		case R.id.right_imgview:
			Intent intent = new Intent(context,SpecialBookingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	

}
