/*
 * Shows one tab of a booking list: the "type" argument picks a source value from 1 to 4, and each
 * load sends the current project id, that source and a page number through ConfirmationClient,
 * with replies coming back to onSuccess or onFailure through the response handle. Pull-to-refresh,
 * resume and an OK result for request code 215 reload page 0, while the endless adapter asks for
 * later pages. A page 0 reply replaces the date-grouped list and later pages are merged onto its
 * end; the shared pageIndex, set before each request, tells the reply which case applies. Tapping
 * an item opens BookingDetailActivity, and each reply's total updates the tab count on the host
 * BookingTabActivity.
 */
package com.belvitra.assistant.activity.booking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListViewPinned;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.booking.adapter.ConfirmBookingListViewAdapter;
import com.belvitra.assistant.activity.me.bean.ChangeProjectMode;
import com.belvitra.assistant.activity.me.bean.ChangeProjectMode.ChangeProjectObj;
import com.belvitra.assistant.activity.widget.adapter.CommonBookingEndlessAdapter;
import com.belvitra.assistant.activity.widget.adapter.CommonBookingEndlessAdapter.ILoadNextListener;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.ConfirmationClient;
import com.belvitra.assistant.reqdatamode.ReqItemConfirm;
import com.belvitra.assistant.reqdatamode.ReqWaitComfirmClientMode;
import com.belvitra.assistant.reqdatamode.ReqWaitComfirmClientMode.ContentData;
import com.belvitra.assistant.reqdatamode.ReqWaitComfirmClientMode.WaitClientItem;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BookingFragment extends Fragment implements OnClickListener,OnRefreshListener<PinnedSectionListView>, OnItemClickListener, ITextResponseListener,ILoadNextListener{
	private static final String TAG = "BookingActivity";
	private BaseTextResponserHandle btrh;
	//页面显示
	private ArrayList<WaitClientItem> data;
	//请求原始数据
	private ArrayList<WaitClientItem> originalData;
	/**
	 * Grouped-row adapter; it is wrapped by commonEndlessAdapter, and only the wrapper is ever set
	 * on the list.
	 */
	private ConfirmBookingListViewAdapter adapter;
	private CommonBookingEndlessAdapter commonEndlessAdapter;
	private PinnedSectionListView  confirmBookingListview;
	private PullToRefreshListViewPinned pullToRefreshListView;
	//切换视图
	private ViewSwitcher emptyvs;
	private ImageButton right_imgview;
	/**
	 * Copied from the "type" argument when it is 1 to 4; any other value leaves it at 0. It is
	 * sent as a string with each request and also picks the intent action and the tab whose count
	 * is updated.
	 */
	private int sourceWay;
	private Context context;
	//获取楼盘列表
	private String getProjectUrl="";
	//必备数据
	private int typeSwitch;
	/**
	 * Zero-based page of the request in flight; onSuccess and initData read it to choose between
	 * replacing and appending.
	 */
	private int pageIndex=0;
	//存放请求回来除去分组id数据
	private ArrayList<ContentData> contentDatalist = new ArrayList<ContentData>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The context is kept for requests, preferences and intents; a type with no matching case
		// leaves sourceWay at 0.
		context = getActivity();
		Bundle bundle = getArguments();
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
			sourceWay = 3;
			break;
		case 4:
			sourceWay = 4;
			break;
		}
		 // Inflated without a parent so the fragment manager can attach it; initViews needs
		 // typeSwitch, so the switch above has to run first.
		 View confirmView =inflater.inflate(R.layout.activity_confirm_booking_new, null);
		 initViews(confirmView);
		 return confirmView;
	}
	/**
	 * 重新加载网络数据
	 * @param pageNo 页码数
	 */
	public void reloadloadData(int pageNo) {
		// pageIndex must be set before the request, because the reply reads it to decide whether
		// to clear or append. Showing child 0 of the switcher hides the empty-state text while
		// loading.
		pageIndex = pageNo;
		emptyvs.setDisplayedChild(0);
		ConfirmationClient.getConfirmBookingList(context, btrh, AppPref.getProjectId(context),
				sourceWay+"", null,pageNo);
	}
	private void initViews(View confirmView) {
		// Replies for every request made with this handle come back to this fragment's onSuccess
		// and onFailure.
		btrh = new BaseTextResponserHandle(this);
		emptyvs = (ViewSwitcher)confirmView.findViewById(R.id.empty_view);
		pullToRefreshListView = (PullToRefreshListViewPinned) confirmView.findViewById(R.id.confirmBooking_endlessListview);

		confirmBookingListview=pullToRefreshListView.getRefreshableView();
		confirmBookingListview.setOnItemClickListener(this);
		pullToRefreshListView.setOnRefreshListener(this);
		confirmBookingListview.setEmptyView(emptyvs);
		View rightImgview = confirmView.findViewById(R.id.img_rightview);
		rightImgview.setOnClickListener(this);
		// Only type 3 shows the top-right button, which opens SpecialBookingActivity.
		switch (typeSwitch) {
		case 1:
			sourceWay = 1;
			rightImgview.setVisibility(View.GONE);
			break;
		case 2:
			sourceWay = 2;
			rightImgview.setVisibility(View.GONE);
			break;
		case 3:
			sourceWay = 3;
			rightImgview.setVisibility(View.VISIBLE);
			break;
		case 4:
			sourceWay = 4;
			rightImgview.setVisibility(View.GONE);
			break;
		}
		data = new ArrayList<WaitClientItem>();
		adapter = new ConfirmBookingListViewAdapter(this, sourceWay);
		// The list has no adapter yet; it is attached when the first non-empty page 0 reply
		// arrives.
		commonEndlessAdapter=new CommonBookingEndlessAdapter(getActivity(), adapter,this);
		adapter.setEmptyView(emptyvs);
		adapter.setPullToRefreshListView(pullToRefreshListView);
		((TextView)emptyvs.findViewById(R.id.text_status)).setText("暂无客户等待下定");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code or a cancelled result leaves the list as it is.
		if (requestCode == 215&& resultCode == Activity.RESULT_OK) {
			MyLog.d("test", "requestCode/" + requestCode + "resultCode/" + resultCode+ "刷新");
			reloadloadData(0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		// adapter is null until onCreateView has run, so the list reloads from page 0 on each
		// resume that follows view creation.
		if (adapter != null) {
			reloadloadData(0);
		}
		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Source 2 logs one analytics event and every other source logs the other.
		if(2==sourceWay){
			MobclickAgent.onEvent(MyApplication.getInstance(), "click_visit_agent_tab");
		}else{
			MobclickAgent.onEvent(MyApplication.getInstance(), "click_visit_social_tab");
		}
		Adapter listAdapter = parent.getAdapter();	
		Object object = listAdapter.getItem(position);
		if(object!=null && object instanceof ReqItemConfirm){
			ReqItemConfirm item = ((ReqItemConfirm) object);
			// Only rows whose type is 0 open the details; rows of any other type do nothing.
			if(item.getType()==0){
			ReqWaitComfirmClientMode.WaitClientItem i=((ReqItemConfirm) object).getWaitClientItem();
			Intent intent = new Intent();
			if(sourceWay==2){
				intent.setAction("ConfirmBookingListViewAdapter1");
			}else if(sourceWay==1){
				intent.setAction("ConfirmBookingListViewAdapter2");
			}else if(sourceWay==3){
				intent.setAction("ConfirmBookingListViewAdapter3");
			}else if(sourceWay==4){
				intent.setAction("ConfirmBookingListViewAdapter4");
			}
			String ifexpire=i.getIfexpire();
			String hasOtherRecommend = i.getHasOtherRecommend();
			//把客户信息传给详情
			intent.putExtra("name", i.getClientName());
			intent.putExtra("phone", i.getClientPhone());
			intent.putExtra("id", i.getFollowId());
			intent.putExtra("isUseCoupon", i.getIsUseCoupon());
			intent.putExtra("buyOverList", i.getBuyOverList());
			// hasOtherRecommend is "yes" or "no" only when the item has expired and "1" marks
			// another recommender; otherwise it is sent as an empty string.
			if("yes".equals(ifexpire)){
				//有第一家推荐人 且 第一家超过时间
				if("1".equals(hasOtherRecommend)){
					intent.putExtra("hasOtherRecommend", "yes");
				}else{
					intent.putExtra("hasOtherRecommend", "no");
				}
			}else{
				intent.putExtra("hasOtherRecommend", "");
			}
			intent.putExtra("sourceWay", sourceWay);
			// canBooking is the status flag from the most recent successful reply, not a per-item
			// value.
			intent.putExtra("canBooking", adapter.getCanBooking());
			intent.setClass(context, BookingDetailActivity.class);
			startActivity(intent);
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(MyApplication.getInstance(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Page 0 clears and rebuilds the grouped list when its reply arrives.
		reloadloadData(0);
		emptyvs.setDisplayedChild(0);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_rightview:
			Intent intent = new Intent(context,SpecialBookingActivity.class);
			intent.setAction("booking");
			startActivity(intent);
			break;
		}
	}

	//========================网络请求
	@Override
	public void onSuccess(String apiUrl, int satusCode, String responseMsg) {
		// Only a non-empty body that starts with "{" and ends with "}" is parsed; anything else
		// shows an error, stops the refresh spinner and stops further paging.
		if(TextUtils.isEmpty(responseMsg) || !(responseMsg.startsWith("{")&&responseMsg.endsWith("}"))){
			//数据异常
			ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
			MyLog.d("HttpUtil", "报备列表成功为空"+responseMsg);
			if (pullToRefreshListView != null) {
				pullToRefreshListView.onRefreshComplete();
			}
			commonEndlessAdapter.appendDataEnd(false);
		} else if (getProjectUrl.equals(apiUrl)) {
			System.out.println("获取楼盘列表");
			ChangeProjectMode obj = JSONObject.parseObject(responseMsg, ChangeProjectMode.class);
			if (obj != null) {
				if (obj.isOk()) {
					ArrayList<ChangeProjectObj> cityObjList = obj.getData();
					if (cityObjList != null && cityObjList.size() > 0)
					{					
						for (ChangeProjectObj changeProjectObj : cityObjList) 
						{
							// The inner if/else has no braces of its own, so it runs only for the
							// project whose id matches the stored one. A closed project asks for
							// confirmation first; any other status opens SpecialBookingActivity
							// straight away.
							if (AppPref.getProjectId(getActivity()).equals(changeProjectObj.getProjectId())) // 如果当前项目
								if("项目结案".equals(changeProjectObj.getProjectStatus())) //该项目已结案，弹出alertdialog提示是否替换项目
								{
									AlertDialog dialog=new AlertDialog.Builder(getActivity())
									.setTitle("友情提醒").setMessage("本项目已结案").setPositiveButton("继续", new DialogInterface.OnClickListener() 
									{											
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();					
											MobclickAgent.onEvent(getActivity(), "click_add_book_customer");
											Intent intent = new Intent(getActivity(),SpecialBookingActivity.class);
											startActivity(intent);
										}
									}).setNegativeButton("取消", new DialogInterface.OnClickListener() 
									{									
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).create();
									dialog.show();
								}else{
									Intent intent = new Intent(getActivity(),SpecialBookingActivity.class);
									startActivity(intent);
								}
						}
					} 
				} else {
					ApplicationUtils.showToastShortError(
							getActivity(), obj.getDetail());
				}
			} else {
				ApplicationUtils.showToastShortError(
						getActivity(), null);
			}		
		}else{
			if (pullToRefreshListView != null) {
				pullToRefreshListView.onRefreshComplete();
			}
			// Any other URL is treated as a booking list page.
			ReqWaitComfirmClientMode rfFilingMode = JSONObject.parseObject(responseMsg,ReqWaitComfirmClientMode.class);
			if(rfFilingMode!=null){
				if (rfFilingMode.isOk()) {
					ReqWaitComfirmClientMode.WaitComfirmClientData	fillingData= rfFilingMode.getData();
					if(fillingData!=null){
					// The status flag stored here is later passed on as canBooking when an item is
					// opened.
					adapter.setCanBooking(fillingData.isStatus());
					ArrayList<ContentData> clientObjData = fillingData.getContent();
					if(clientObjData!=null&&clientObjData.size()>0){
						//用于判断此页数据是否满载
						ArrayList<ReqWaitComfirmClientMode.WaitClientItem> steadyData =new ArrayList<ReqWaitComfirmClientMode.WaitClientItem>();
						for(ContentData contentData: clientObjData){
							steadyData.addAll(contentData.getClients());
						}
						if (steadyData.size() < 10) {
							commonEndlessAdapter.appendDataEnd(false);
						} else {
							commonEndlessAdapter.appendDataEnd(true);
						}
						if (pageIndex == 0) {
							// An empty page 0 set the adapter to null (the list then wraps null
							// behind its header), so the next non-empty page sets it again.
							if (confirmBookingListview.getAdapter() == null || ((android.widget.HeaderViewListAdapter) confirmBookingListview.getAdapter()).getWrappedAdapter() == null) {
								confirmBookingListview.setAdapter(commonEndlessAdapter);
							} else {
								adapter.notifyDataSetChanged();
							}
							initData(clientObjData);
							//设置数据
							adapter.initDatalist(contentDatalist);
						} else {
							initData(clientObjData);
							adapter.initDatalist(contentDatalist);
						}
						// A missing total or the text "null" is shown as 0.
						String totalElements =fillingData.getTotalElements();
						if(TextUtils.isEmpty(totalElements)||"null".equals(totalElements)){
							totalElements="0";
						}
						// The reply can arrive after the fragment has been detached, so the tab
						// count is skipped in that case.
						if(getActivity()==null){
							MyLog.d(TAG, "页面已关闭，不更新标签数");
						}else if(sourceWay==2){
							((BookingTabActivity) getActivity()).setTabNum(2, totalElements);
						}else if(sourceWay==1) {
							((BookingTabActivity) getActivity()).setTabNum(1, totalElements);
						}else if(sourceWay==3) {
							((BookingTabActivity) getActivity()).setTabNum(3, totalElements);
						}else{
							((BookingTabActivity) getActivity()).setTabNum(4, totalElements);
						}
					}else{
						// An empty page ends paging. On page 0 it also clears the stored groups,
						// sets the tab count to "0", shows the empty view and removes the adapter.
						commonEndlessAdapter.appendDataEnd(false);
						if (pageIndex == 0) {
							contentDatalist.clear();
							if (getActivity() != null) {
								((BookingTabActivity) getActivity()).setTabNum(sourceWay >= 1 && sourceWay <= 3 ? sourceWay : 4, "0");
							}
							if(emptyvs!=null){
							emptyvs.setDisplayedChild(1);
							confirmBookingListview.setAdapter(null);
							}
						}
					}
				}else{
					// Reached when the reply is OK but carries no data object; a reply that is not
					// OK shows its detail in the branch below.
					ApplicationUtils.showToastShortError(getActivity(), rfFilingMode.getDetail());
				}
				} else {
					ApplicationUtils.showToastShortError(
							getActivity(), rfFilingMode.getDetail());
				}
			} else {
				ApplicationUtils.showToastShortError(getActivity(), null);
			}
		}
	}
	/**
	 * 初始化数据
	 */
	private void initData(ArrayList<ContentData> waitlist) {
		// For page 0 the stored groups are replaced. For a later page whose first group has the
		// same time as the last stored group, that group's clients are merged in and the remaining
		// groups are appended. Example: stored [day1, day2] plus page [day2, day3] gives [day1,
		// day2 with both sets of clients, day3].
		if (contentDatalist != null) {
			if (pageIndex == 0) {
				contentDatalist.clear();
				contentDatalist.addAll(waitlist);
			}else{
				//页码接上次页码日期相同
				if(waitlist.get(0).getTime().equals(contentDatalist.get(contentDatalist.size() - 1).getTime())){
					contentDatalist.get(contentDatalist.size() - 1).getClients().addAll(waitlist.get(0).getClients());
					if (waitlist.size() > 1) {
							// This removes the merged group from the caller's list itself, so
							// clientObjData loses its first group as well.
							waitlist.remove(0);
						contentDatalist.addAll(waitlist);
					}
				}else{
					//追加
					contentDatalist.addAll(waitlist);
				}
			}
		}
	}	
	@Override
	public void onFailure(String apiUrl, int satusCode, String responseMsg) {
		// Stops the refresh spinner and stops paging, so a failed page is not asked for again
		// until the next reload.
		ApplicationUtils.showToastNetWorkErrorShort();
		if (pullToRefreshListView != null) {
			pullToRefreshListView.onRefreshComplete();
		}
		commonEndlessAdapter.appendDataEnd(false);
	}


	@Override
	public void endlessLoadNextPage() {
			// The count is divided as integers before the ceiling is taken. Example: 20 loaded
			// gives 20/10 = 2, so page 2 is requested; 25 also gives 2.
			pageIndex = (int) Math.ceil(adapter.getNumber()/10 * 1.0);
			MyLog.d("liyong", "number=" + adapter.getNumber()
					+ "   pageIndex=" + pageIndex);
			reloadloadData(pageIndex);
	}
	
}
