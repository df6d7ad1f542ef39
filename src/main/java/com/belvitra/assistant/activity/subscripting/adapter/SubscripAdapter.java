/*
 * Feeds a pinned-section list of subscription clients for one source type, given as sourceWay.
 * reloadloadData, searchReloadData and nextPageLoad send a request through ConfirmationClient with
 * btrh, and its result comes back to onSuccess or onFailure on this adapter. onSuccess parses the
 * JSON into groups in contentData and puts any supplement clients first as a marked group. It then
 * flattens all clients into steadyData to count them for the host tab. initListItemData turns the
 * groups into header rows (type 1) and client rows (type 0) in listItem0, which getCount, getItem
 * and getView read.
 */
package com.belvitra.assistant.activity.subscripting.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.PullToRefreshListViewPinned;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.subscripting.SubscripFragment;
import com.belvitra.assistant.activity.subscripting.SubscripFromActivity;
import com.belvitra.assistant.activity.subscripting.SubscripTabActivity;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.ConfirmationClient;
import com.belvitra.assistant.reqdatamode.ReqItemSubscrip;
import com.belvitra.assistant.reqdatamode.ReqSubscripClientMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;

import java.util.ArrayList;

/**
 * Row types follow ReqItemSubscrip.type: 1 is a group header and is pinned, 0 is a client row. The
 * fragment's activity must be a SubscripTabActivity, because responses cast it to set tab counts.
 */
public class SubscripAdapter extends BaseAdapter implements ITextResponseListener, PinnedSectionListView.PinnedSectionListAdapter{
	
	private static final String TAG = "ConfirmBookingListViewAdapterNew";
	/**
	 * All clients of the last good response, flattened across all groups including the supplement
	 * group; its size is the count shown on the tab.
	 */
	private ArrayList<ReqSubscripClientMode.SubscriptItem> steadyData;
	private BaseTextResponserHandle btrh;
	private Context context;
	/**
	 * Groups of the last good response, each with a time used as header text and a client list;
	 * each response replaces it rather than merging into it.
	 */
	private ArrayList<ReqSubscripClientMode.SubscriptClientData> contentData;
	private String keywordStr = null;
	/**
	 * Rows actually shown, headers and clients in display order, rebuilt by initListItemData;
	 * getCount, getItem and getItemViewType all read it.
	 */
	private ArrayList<ReqItemSubscrip> listItem0;
	/**
	 * Number of groups in contentData, including the supplement group; it bounds the loop in
	 * initListItemData.
	 */
	private int sectionsNumber = 0;
	private ViewSwitcher mViewSwitcher = null;
	private static final float PAGE_SIZE = 15f;
	private PullToRefreshListViewPinned pullToRefreshListView;
	/**
	 * Counters stamped onto rows in initListItemData: sectionPosition counts groups, listPosition
	 * counts rows.
	 */
	private int sectionPosition = 0, listPosition = 0;
	private FragmentActivity bookingTabActivity;
	private ArrayList<ReqSubscripClientMode.SubscriptItem> redClientList;//存放的添加的红点数据
	private SubscripFragment fragment;
	private int sourceWay;//合伙人客户（2） 社会客户（1） 自然来访客户（3） 其他为c端客户

	public SubscripAdapter(SubscripFragment fragment, int sourceWay) {
		super();
		this.fragment = fragment;
		this.sourceWay = sourceWay;
		this.steadyData = new ArrayList<ReqSubscripClientMode.SubscriptItem>();
		// Responses to every request this adapter sends come back to onSuccess or onFailure
		// through this handler.
		this.btrh = new BaseTextResponserHandle(this);
		// context and bookingTabActivity both take the fragment's activity at construction, so the
		// fragment must already be attached; getActivity returns null otherwise.
		this.context = fragment.getActivity();
		this.contentData = new ArrayList<ReqSubscripClientMode.SubscriptClientData>();
		this.bookingTabActivity = fragment.getActivity();
		listItem0 = new ArrayList<ReqItemSubscrip>();
		redClientList = new ArrayList<ReqSubscripClientMode.SubscriptItem>();
	}

	public void setEmptyView(ViewSwitcher vs) {
		mViewSwitcher = vs;
	}

	/**
	 * Child 1 of the switcher is the empty view and child 0 the list; with no switcher set,
	 * nothing changes.
	 */
	private void showEmptyView() {
		if (mViewSwitcher != null) {
			if (getCount() == 0) {
				mViewSwitcher.setDisplayedChild(1);
			} else {
				mViewSwitcher.setDisplayedChild(0);
			}
		}
	}
	@Override
	public int getCount() {
		return listItem0.size();
	}
	@Override
	public ReqItemSubscrip getItem(int position) {
		return listItem0.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ReqItemSubscrip reqItemConfirm = getItem(position);
		final ReqSubscripClientMode.SubscriptItem item = reqItemConfirm.getWaitClientItem();
		ViewHolder vHolder;
		// A view is inflated only when none is recycled, and its child lookups are cached in a
		// ViewHolder tag. A recycled row keeps the visibility and enabled state of the row it last
		// showed, so each state below is set on every path.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.view_confirm_booking_listview_item, null);
			vHolder = new ViewHolder(view);
			view.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) view.getTag();
		}

		//设置默认不显示红点
		vHolder.iv_red.setVisibility(View.GONE);

		// Type 1 is a group header and shows only the title; the supplement group's header is
		// hidden, so its clients appear without a title.
		if (reqItemConfirm.getType() == 1) {
			vHolder.titleText.setVisibility(View.VISIBLE);
			vHolder.rtv1.setVisibility(View.GONE);
			vHolder.titleText.setText(reqItemConfirm.getText());
			//如果是补充资料的title就不显示
			if("补充资料".equals(reqItemConfirm.getText())){
				vHolder.titleText.setVisibility(View.GONE);
			}
		} else {
			//判断重点状态
			if(item.isRed){
				vHolder.iv_red.setVisibility(View.VISIBLE);

			}else{
				vHolder.iv_red.setVisibility(View.GONE);
			}

			vHolder.titleText.setVisibility(View.GONE);
			vHolder.rtv1.setVisibility(View.VISIBLE);
			vHolder.nameTextView.setText(item.clientName);
			String phone = item.clientPhone;
			// Masks the middle of numbers longer than 7 characters: indices 0 to 2 are kept, 3 to
			// 6 become four stars and the rest is kept. For example, 12345678901 becomes
			// 123****8901; shorter or null values are shown as they are.
			if (phone!=null && phone.length() > 7) {
				phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
			}
			vHolder.phoneNumberTextView.setText(phone);

			// An empty or null time clears any date left from a recycled row.
			if (!TextUtils.isEmpty(item.time)) {
				String timeStr = item.time;
				String timeNoY = ApplicationUtils.getLastModifiedFomatNoY(timeStr);
				vHolder.dateTextView.setText(timeNoY);
			} else {
				vHolder.dateTextView.setText("");
			}

			String ifexpire = item.getIfexpire();
			String hasOtherRecommend = item.getHasOtherRecommend();
			vHolder.tv_ifexpire.setVisibility(View.GONE);
			// Expired rows show the expired label, and the button is disabled when another
			// recommendation also exists (hasOtherRecommend "1").
			if("yes".equals(ifexpire)){
				vHolder.tv_ifexpire.setVisibility(View.VISIBLE);
				if("1".equals(hasOtherRecommend)){
					vHolder.confirmButton.setEnabled(false);
				}else{
					vHolder.confirmButton.setEnabled(true);
				}
			}else{
				vHolder.tv_ifexpire.setVisibility(View.GONE);
			}

			// hasOtherBooked "1" disables the button in every case. Otherwise the button is
			// enabled again unless the expired-and-recommended case has already disabled it.
			// Example: ifexpire "yes", hasOtherRecommend "0", hasOtherBooked "0" gives an enabled
			// button.
			if("1".equals(item.getHasOtherBooked())){
				vHolder.confirmButton.setEnabled(false);
			}else if(!("yes".equals(ifexpire) && "1".equals(hasOtherRecommend))){
				vHolder.confirmButton.setEnabled(true);
			}

			//当 projectType 为 2时显示认购操作
			if("2".equals(AppPref.getProjecttype(context))){
				//getIsBookedCount==0显示认购按钮
				if("0".equals(item.getIsBookedCount())){
					vHolder.tv_waitsubscripFragment.setVisibility(View.GONE);
					vHolder.confirmButton.setVisibility(View.VISIBLE);
					vHolder.confirmButton.setText("认购");
					vHolder.confirmBooking_textView_count.setVisibility(View.INVISIBLE);
				}else{
					// A booked count other than "0" replaces the button with the booked text; a
					// count of "2" gives 已认购2套.
					vHolder.tv_waitsubscripFragment.setText("已认购"+item.getIsBookedCount()+"套");
					vHolder.tv_waitsubscripFragment.setVisibility(View.VISIBLE);
					vHolder.confirmButton.setVisibility(View.GONE);
					vHolder.confirmBooking_textView_count.setVisibility(View.INVISIBLE);
				}
			}else{
				// Outside project type 2 the waiting count is shown, and the block below hides the
				// button and shows this text.
				vHolder.tv_waitsubscripFragment.setText("待认购"+item.getWaitBookedCount()+"套");
			}

			if("2".equals(AppPref.getProjecttype(context))){
				// For project type 2, a row that is joined (isButtJoint "1"), auto-filling
				// ("true") and linked or linking_exception gets no button, even when isBookedCount
				// is "0".
				if("1".equals(item.getIsButtJoint()) && "true".equals(item.getAutoFilling())&&("linking_exception".equals(item.getFillingStatus())||"linked".equals(item.getFillingStatus()))){
					vHolder.confirmButton.setVisibility(View.GONE);
				}
			}else{
				vHolder.confirmBooking_textView_count.setVisibility(View.INVISIBLE);
				vHolder.confirmButton.setVisibility(View.GONE);
				vHolder.tv_waitsubscripFragment.setVisibility(View.VISIBLE);
			}
			// The listener is set again on each bind so that it captures this row's item; the
			// extras carry the client's identity and booking state to SubscripFromActivity with
			// status "0".
			vHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context,SubscripFromActivity.class);
					intent.putExtra("name", item.getClientName());
					intent.putExtra("phone", item.getClientPhone());
					intent.putExtra("followId", item.getFollowId());
					intent.putExtra("status","0");
					intent.putExtra("isFillingSuccess", item.getIsFillingSuccess());
					intent.putExtra("isBookedCount",item.getIsBookedCount());
					intent.putExtra("clientId", item.getClientId());
					context.startActivity(intent);
				}
			});
		}
		return view;
	}
	private class ViewHolder {
		private TextView titleText;
		private View rtv1;
		private TextView nameTextView;
		private TextView phoneNumberTextView;
		private TextView dateTextView;
		private Button confirmButton;
		private TextView tv_ifexpire;
		private TextView confirmBooking_textView_count;
		private TextView tv_waitsubscripFragment;
		private ImageView iv_red;

		public ViewHolder(View baseView) {
			titleText = (TextView) baseView.findViewById(R.id.RelativeLayout0);
			rtv1 = baseView.findViewById(R.id.RelativeLayout1);
			nameTextView = (TextView) baseView.findViewById(R.id.confirmBooking_textView_name);
			phoneNumberTextView = (TextView) baseView.findViewById(R.id.confirmBooking_textView_phoneNumber);
			dateTextView = (TextView) baseView.findViewById(R.id.confirmBooking_textView_date);
			confirmButton = (Button) baseView.findViewById(R.id.confirmBooking_button_confirm);
			tv_ifexpire = (TextView) baseView.findViewById(R.id.tv_ifexpire);
			confirmBooking_textView_count = (TextView) baseView.findViewById(R.id.confirmBooking_textView_count);
			tv_waitsubscripFragment = (TextView) baseView.findViewById(R.id.tv_waitsubscripFragment);
			iv_red = (ImageView) baseView.findViewById(R.id.iv_red);

		}
	}

	public String getKeywordStr() {
		return keywordStr;
	}

	public void setKeywordStr(String keywordStr) {
		this.keywordStr = keywordStr;
	}

	/**
	 * Keyword search for the project, sent without sourceWay. steadyData is emptied at once, but
	 * listItem0, and so the rows on screen, stays until the response rebuilds it.
	 */
	public void searchReloadData(String keyWordStr) {
		this.setKeywordStr(keyWordStr);
		this.steadyData.clear();
		notifyDataSetChanged();
		ConfirmationClient.getSubscripListKeyword(MyApplication.getInstance(), btrh, AppPref.getProjectId(context), keyWordStr);
	}

	/****
	 * 初始化数据
	 */
	public void reloadloadData() {
		// Clearing the keyword marks the list as unfiltered before all clients of this sourceWay
		// are requested for the project.
		this.setKeywordStr(null);
		this.steadyData.clear();
		notifyDataSetChanged();
		ConfirmationClient.getSubscripList(context, btrh, AppPref.getProjectId(context), sourceWay+"");
	}

	public void nextPageLoad() {
		//下一页
		int pageIndex = (int) Math.ceil(getCount() / PAGE_SIZE);
		// The response is handled by onSuccess like any other, replacing contentData and
		// listItem0.
		ConfirmationClient.getSubscripList(MyApplication.getInstance(), btrh, AppPref.getProjectId(context), sourceWay+"");
	}

	public void setPullToRefreshListView(PullToRefreshListViewPinned pullToRefreshListView) {
		this.pullToRefreshListView = pullToRefreshListView;
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {

		MyLog.d2c(responseString);

		MyLog.d("test", "重新刷新成功");

		// Called before the response is parsed, so it reflects the previous rows; the branches
		// below call it again after rebuilding, but the error branches do not.
		showEmptyView();

		if (pullToRefreshListView != null) {
			// Stops the pull-to-refresh spinner for good and bad responses alike.
			pullToRefreshListView.onRefreshComplete();
		}

		if (!TextUtils.isEmpty(responseString) && responseString.startsWith("{") && responseString.endsWith("}")) { //判断数据格式是否正确

			MyLog.d(TAG, apiUrl);
			MyLog.d(TAG, responseString);
			// fastjson maps the body onto ReqSubscripClientMode; when isOk is false, its detail is
			// shown as a toast and the list is left as it was.
			ReqSubscripClientMode resp = JSONObject.parseObject(responseString, ReqSubscripClientMode.class);
			if (resp != null) {
				if (resp.isOk()) {
					if (contentData != null && contentData.size() > 0) {
						contentData.clear();
					}
					// The server's group list, which may be null, replaces contentData; the
					// supplement clients are then added as the first group.
					contentData = resp.getData().getClients();
					//获取服务端返回的补充资料数据
					redClientList = resp.getData().getSupplementClients();
					//把补充资料数据放在contentData的第一个
					if(redClientList!=null && redClientList.size()>0) {
						//给数据源标记为重点
						for (ReqSubscripClientMode.SubscriptItem subscriptItem : redClientList) {
							// Marking each supplement client red makes getView show the red dot on
							// its row.
							subscriptItem.setRed(true);
						}
	
						//以补充资料为标题添加一个分组
						ReqSubscripClientMode.SubscriptClientData temp = new ReqSubscripClientMode.SubscriptClientData();
						// The group's time serves as the header text, and getView hides a header
						// with exactly this text.
						temp.setTime("补充资料");
						temp.setClients(redClientList);
						// Needed when the server sends supplement clients together with a null
						// clients list.
						if (contentData == null) {
							contentData = new ArrayList<ReqSubscripClientMode.SubscriptClientData>();
						}
						//添加数据源
						contentData.add(0,temp);
					}

					if (contentData != null && contentData.size() > 0) {
						if (steadyData.size() > 0) {
							steadyData.clear();
						}
						// Groups with a null client list add nothing. Example: a supplement group
						// of 2 plus groups of 3 and 4 gives a steadyData of 9, which becomes the
						// tab count.
						for (ReqSubscripClientMode.SubscriptClientData clientData : contentData) {
							if (clientData.getClients() != null) {
								steadyData.addAll(clientData.getClients());
							}
						}
						MyLog.d(TAG, "数据" + steadyData.size());
						sectionsNumber = contentData.size();
						prepareSections(sectionsNumber);
						if (steadyData != null && steadyData.size() > 0){
							MyLog.d("test", "客户" + steadyData.size());
							//设置tab的判断
							if(sourceWay ==2){
								MyLog.d("test", "合伙人客户" + steadyData.size());
								((SubscripTabActivity) bookingTabActivity).setTabNum(2,steadyData.size()+"");
							}else if(sourceWay ==1){
								MyLog.d("test", "社会客户" + steadyData.size());
								((SubscripTabActivity) bookingTabActivity).setTabNum(1,steadyData.size()+"");
							}else if(sourceWay ==3){
								MyLog.d("test", "自然来访客户" + steadyData.size());
								((SubscripTabActivity) bookingTabActivity).setTabNum(3,steadyData.size()+"");
							}else{
								MyLog.d("test", "c端客户" + steadyData.size());
								((SubscripTabActivity) bookingTabActivity).setTabNum(4,steadyData.size()+"");
							}
							initListItemData();
							notifyDataSetChanged();
						}else {
							// Groups exist but none has clients, so the rows are dropped and the
							// tab shows 0.
							MyLog.d("test", "客户1" + steadyData.size());
							if (steadyData.size() > 0) {
								steadyData.clear();
							}
							listItem0.clear();
							((SubscripTabActivity) bookingTabActivity).setTabNum((sourceWay == 1 || sourceWay == 2 || sourceWay == 3) ? sourceWay : 4, "0");
							notifyDataSetChanged();
						}
						showEmptyView();
					} else {
						// No groups and no supplement clients, so any rows are dropped and this
						// sourceWay's tab shows 0.
						MyLog.d("test", "客户2" + steadyData.size());
						if (listItem0.size() > 0) {
							listItem0.clear();
							notifyDataSetChanged();
						}
						if(sourceWay ==2){
							((SubscripTabActivity) bookingTabActivity).setTabNum(2,"0");
						}else if(sourceWay ==1){
							((SubscripTabActivity) bookingTabActivity).setTabNum(1,"0");
						}else if(sourceWay ==3){
							((SubscripTabActivity) bookingTabActivity).setTabNum(3,"0");
						}else{
							((SubscripTabActivity) bookingTabActivity).setTabNum(4,"0");
						}
						showEmptyView();
					}
				} else {
					ApplicationUtils.showToastShortError(context, resp.getDetail());
				}
			} else {
				// A null parse result shows the generic error toast.
				ApplicationUtils.showToastShortError(context, null);
			}
		}else {
			ApplicationUtils.showToastShortError(context, "数据错误");
		}
	}

	/**
	 * Builds rows group by group: a type 1 header with the group's time, then one type 0 row per
	 * client. A group with an empty list adds no header but still advances both counters. A null
	 * list stops the loop, so later groups are not shown.
	 */
	public void initListItemData() {
		if (listItem0.size() > 0) {
			listItem0.clear();
		}


		for (int i = 0; i < sectionsNumber; i++) {
			ReqSubscripClientMode.SubscriptClientData cData = contentData.get(i);

			MyLog.d(TAG, "时间2---" + cData.getTime());
			//类型 1 为分组标题
			ReqItemSubscrip section = new ReqItemSubscrip(1, cData.getTime());
			ArrayList<ReqSubscripClientMode.SubscriptItem> arrayList = cData.getClients();
			if (arrayList == null) {
				break;
			}
			int itemsNumber = arrayList.size();
			section.sectionPosition = sectionPosition;
			section.listPosition = listPosition++;
			onSectionAdded(section, sectionPosition);
			if (itemsNumber != 0) {
				listItem0.add(section);
				for (int j = 0; j < itemsNumber; j++) {
					//类型 0 为客户条目
					ReqItemSubscrip item = new ReqItemSubscrip(0, arrayList.get(j));
					item.sectionPosition = sectionPosition;
					item.listPosition = listPosition++;
					listItem0.add(item);
				}
			}
			sectionPosition++;
		}
	}
	/**
	 * Hook called with the group count before the rows are rebuilt; it is empty here, and a
	 * subclass may override it.
	 */
	protected void prepareSections(int sectionsNumber) {
	}

	/**
	 * Hook called once per group with its header row, whether or not that header is added; it is
	 * empty here.
	 */
	protected void onSectionAdded(ReqItemSubscrip section, int sectionPosition) {}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		// On a failed request the current rows stay, the spinner stops and a network-error toast
		// is shown.
		MyLog.d2c(statusCode + "/" + responseString);

		showEmptyView();

		if (pullToRefreshListView != null) {
			pullToRefreshListView.onRefreshComplete();
		}
		ApplicationUtils.showToastNetWorkErrorShort();
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Headers (type 1) stay pinned at the top while their clients scroll.
		return viewType == 1;
	}

	@Override
	public int getViewTypeCount() {

		// Two types, 0 and 1, matching the ReqItemSubscrip.type values that getItemViewType
		// returns.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}
}
