/*
 * Backs a pinned-section list of clients. initDatalist takes server sections, counts their clients
 * and rebuilds listItems as one header row per non-empty section followed by one row per client.
 * getView binds header rows (type 1, pinned) and client rows (type 0). Each client's button either
 * opens BookingFormActivity for a result or, for group-buy clients, requests the group house
 * types. That reply reaches onSuccess, which matches it by the stored URL and uses tempItem, the
 * client last clicked, to open ToBookingFormActivity directly or after a choice in a dialog.
 * Failures end the pull-to-refresh and update the empty-view switcher.
 */
package com.belvitra.assistant.activity.booking.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.PullToRefreshListViewPinned;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.booking.BookingFormActivity;
import com.belvitra.assistant.activity.booking.BookingFragment;
import com.belvitra.assistant.activity.booking.BookingTabActivity;
import com.belvitra.assistant.activity.booking.ToBookingFormActivity;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.GropHouseTypeMode;
import com.belvitra.assistant.reqdatamode.ReqItemConfirm;
import com.belvitra.assistant.reqdatamode.ReqWaitComfirmClientMode;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;

import java.util.ArrayList;

/**
 * Implements ITextResponseListener itself, so responseHandler, built with this, routes every
 * network reply back to onSuccess or onFailure here.
 */
public class ConfirmBookingListViewAdapter extends BaseAdapter implements ITextResponseListener, PinnedSectionListView.PinnedSectionListAdapter
{
	private final static String TAG = "ConfirmBookingListViewAdapterNew";
	private Context context;
	private BookingFragment fragment;
	private ArrayList<ReqItemConfirm> listItems ;
	private int sourceWay;
	private PullToRefreshListViewPinned pullToRefreshListView;

	private boolean canBooking;//true：可以带客下定；false：不可以

	private ViewSwitcher mViewSwitcher = null;
	private BaseTextResponserHandle responseHandler;
	/**
	 * URL returned by the last group house type request; onSuccess ignores replies for any other
	 * URL.
	 */
	private String getHouseTypeUrl = "";

	/**
	 * Every client from every section, flattened; only its size is read, into count.
	 */
	private ArrayList<ReqWaitComfirmClientMode.WaitClientItem> steadyData;

	/**
	 * Total client count from the last initDatalist call, returned by getNumber.
	 */
	private int count = 0;
	/**
	 * The fragment must already have an activity, since context and bookingTabActivity are read
	 * from getActivity() once here and kept.
	 */
	public ConfirmBookingListViewAdapter(BookingFragment fragment, int sourceWay)
	{
		this.fragment = fragment;
		this.sourceWay = sourceWay;
		steadyData = new ArrayList<ReqWaitComfirmClientMode.WaitClientItem>();
		this.responseHandler = new BaseTextResponserHandle(this);

		context = this.fragment.getActivity();
		contentData = new ArrayList<ReqWaitComfirmClientMode.ContentData>();
		bookingTabActivity = (FragmentActivity) this.fragment.getActivity();

		listItems = new ArrayList<ReqItemConfirm>();
	}

	public void setEmptyView(ViewSwitcher mViewSwitcher) {
		this.mViewSwitcher = mViewSwitcher;
	}

	public boolean getCanBooking() {
		return canBooking;
	}

	public void setCanBooking(boolean canBooking) {
		this.canBooking = canBooking;
	}

	public int getNumber()
	{
		return count;
	}

	/**
	 * Shows switcher child 1 when there are no rows and child 0 otherwise; does nothing until
	 * setEmptyView(ViewSwitcher) has been called.
	 */
	private void showEmptyView()
	{
		if (mViewSwitcher != null) {
			if(getCount() == 0)
				mViewSwitcher.setDisplayedChild(1);
			else
				mViewSwitcher.setDisplayedChild(0);
		}
	}
	@Override
	public int getCount()
	{
		return listItems.size();
	}

	@Override
	public ReqItemConfirm getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ReqItemConfirm reqItemConfirm = getItem(position);
		final ReqWaitComfirmClientMode.WaitClientItem item = reqItemConfirm.getWaitClientItem();
		ViewHolder viewHolder = null;
		// Rows are recycled: a row is inflated and its holder stored in the tag only once, so
		// every branch below must set each text and visibility it depends on.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.view_confirm_booking_listview_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Type 1 is a section header showing its own text, the section time; any other type is a
		// client row.
		if(reqItemConfirm.getType() == 1){
			viewHolder.titleText.setVisibility(View.VISIBLE);
			viewHolder.rtv1.setVisibility(View.GONE);
			viewHolder.titleText.setText(reqItemConfirm.getText());
		}
		else
		{
			viewHolder.titleText.setVisibility(View.GONE);
			viewHolder.rtv1.setVisibility(View.VISIBLE);
			viewHolder.nameTextView.setText(item.clientName);
			// Example: 13812345678 becomes 138****5678, keeping the first three characters and
			// everything from index 7; numbers of seven characters or fewer are shown unchanged.
			String phone = item.clientPhone;
			// 手机号中间四位以星号隐藏
			if(phone != null && phone.length() > 7)
				phone = phone.substring(0, 3)  + "****" + phone.substring(7, phone.length());
			viewHolder.phoneNumberTextView.setText(phone);
			// An empty time clears the date, so a recycled row never shows the previous client's
			// date.
			if(!TextUtils.isEmpty(item.time)){
				String time = item.time;
				String time_last = ApplicationUtils.getLastModifiedFomatNoY(time);
				viewHolder.dateTextView.setText(time_last);
			}else{
				viewHolder.dateTextView.setText("");
			}
			item.getBuyOver();
			String ifexpire = item.getIfexpire();
			String hasOtherRecommend = item.getHasOtherRecommend();//是否有解冻的客户

			// The button is enabled unless the client is expired ("yes") and hasOtherRecommend is
			// "1"; the expiry label shows only for expired clients.
			viewHolder.tv_ifexpire.setVisibility(View.GONE);
			if("yes".equals(ifexpire)){//如果客户过期，判断是否解冻
				viewHolder.tv_ifexpire.setVisibility(View.VISIBLE);
				if("1".equals(hasOtherRecommend)){//有解冻，下定按钮不可用
					viewHolder.confirmButton.setEnabled(false);
				}else{//无解冻
					viewHolder.confirmButton.setEnabled(true);
				}
			}else{//客户有效，下定按钮可以点击
				viewHolder.confirmButton.setEnabled(true);
				viewHolder.tv_ifexpire.setVisibility(View.GONE);
			}


			/** 
			 * 团购宝下定区域：已交定次数
			 */
			final String isGroupBuyCount = item.getIsGroupBuyCount();
			// Any group-buy count other than "0" replaces the button with the count label, e.g.
			// "2" shows the label with 2 and hides the button.
			if(!"0".equals(isGroupBuyCount)){
				viewHolder.tv_waitsubscripFragment.setText("已下定"+isGroupBuyCount+"套");
				viewHolder.tv_waitsubscripFragment.setVisibility(View.VISIBLE);
				viewHolder.confirmButton.setVisibility(View.GONE);
			}else{//无下定，显示下定按钮
				viewHolder.tv_waitsubscripFragment.setVisibility(View.GONE);
				viewHolder.confirmButton.setVisibility(View.VISIBLE);
			}
			/**
			 * 团购宝下定确认逻辑
			 */
			if("yes".equals(item.getHasTgb()))
				viewHolder.confirmButton.setText("团购宝下定");
			else
				viewHolder.confirmButton.setText("下定确认");

			// A new listener is attached on every bind, capturing this row's item, so a recycled
			// button acts on the client now shown.
			viewHolder.confirmButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if("yes".equals(item.getHasTgb()))
					{

						// tempItem must be set before the request, because onSuccess reads it to
						// fill the booking extras once the house types arrive.
						if(canBooking){
							tempItem = item;
							getHouseTypeUrl = VisitedClient.getGroupHouseType(context, responseHandler, item.followId);
						}else{
							ApplicationUtils.showToastShort(MyApplication.getInstance(), "本项目处于预售期内，暂无法下定");
						}
					}
					else
					{
						if(canBooking)
						{
							Intent intent = new Intent();
							intent.putExtra("followId", item.followId);
							intent.putExtra("name", item.clientName);
							intent.putExtra("phone", item.clientPhone);
							// buyOver is fixed to "0" on this path, while the group-buy path
							// forwards the client's own buyOver.
							intent.putExtra("buyOver", "0");
							intent.setClass(fragment.getActivity(), BookingFormActivity.class);
							// Started from the fragment with request code 215, so the result is
							// delivered to the fragment's onActivityResult rather than the
							// activity's.
							fragment.startActivityForResult(intent, 215);
						}
						else
						{
							ApplicationUtils.showToastShort(MyApplication.getInstance(), "本项目处于预售期内，暂无法下定");
						}


					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Client whose group-buy button was pressed last; each press overwrites it, so a reply is
	 * always paired with the latest press.
	 */
	private ReqWaitComfirmClientMode.WaitClientItem tempItem;

	/**
	 * Caches a row's views; the count label and red icon are hidden once at creation and nothing
	 * in getView shows them again.
	 */
	private class ViewHolder
	{
		private TextView titleText;
		private View rtv1;
		private TextView nameTextView;
		private TextView phoneNumberTextView;
		private TextView dateTextView;
		private Button confirmButton;
		private TextView tv_ifexpire;
		private TextView confirmBooking_textView_count;

		private ImageView iv_red;

		/* 团购宝下定区域 */
		private TextView tv_waitsubscripFragment;
		public ViewHolder(View baseView)
		{
			titleText = (TextView) baseView.findViewById(R.id.RelativeLayout0);
			rtv1 =  baseView.findViewById(R.id.RelativeLayout1);
			nameTextView = (TextView) baseView.findViewById(R.id.confirmBooking_textView_name);
			phoneNumberTextView = (TextView) baseView.findViewById(R.id.confirmBooking_textView_phoneNumber);
			dateTextView = (TextView) baseView.findViewById(R.id.confirmBooking_textView_date);
			confirmButton = (Button) baseView.findViewById(R.id.confirmBooking_button_confirm);
			tv_ifexpire= (TextView) baseView.findViewById(R.id.tv_ifexpire);
			confirmBooking_textView_count= (TextView) baseView.findViewById(R.id.confirmBooking_textView_count);
			confirmBooking_textView_count.setVisibility(View.INVISIBLE);

			iv_red = (ImageView)baseView.findViewById(R.id.iv_red);
			iv_red.setVisibility(View.GONE);
			tv_waitsubscripFragment = (TextView)baseView.findViewById(R.id.tv_waitsubscripFragment);

		}
	}

	/**
	 * 下拉刷新view
	 * @param pullToRefreshListView
	 */
	public void setPullToRefreshListView(PullToRefreshListViewPinned pullToRefreshListView)
	{
		this.pullToRefreshListView = pullToRefreshListView;
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		// Only the reply to the latest house type request is handled here.
		if (apiUrl.equals(getHouseTypeUrl)) {
			GropHouseTypeMode resp = JSONObject.parseObject(responseString, GropHouseTypeMode.class);
			if (resp != null) {
				if (resp.isOk()) {
					ArrayList<GropHouseTypeMode.GropHouseTypeBean> data = resp.getGropHouseTypeBeanList();
					if(data != null && data.size() > 0){
						// Exactly one house type opens ToBookingFormActivity at once with it, two
						// or more open selectPicDialog, and an empty or null list shows a toast.
						if(data.size() == 1)
						{
							GropHouseTypeMode.GropHouseTypeBean curHouseType = data.get(0);
							Intent intent = new Intent();
							intent.setClass(fragment.getActivity(), ToBookingFormActivity.class);
							intent.putExtra("clientName", tempItem.getClientName());
							intent.putExtra("clientPhone", tempItem.getClientPhone());

							intent.putExtra("insOfferVasId", curHouseType.getInsOfferVasId());
							intent.putExtra("followId", tempItem.getFollowId());
							intent.putExtra("typeName", curHouseType.getOfferName());
							intent.putExtra("projectTypeId", curHouseType.getProjectTypeId());
							intent.putExtra("buyOver", tempItem.getBuyOver());
							intent.putExtra("payType", tempItem.getPayType());
							fragment.getActivity().startActivity(intent);
						}else{
							selectPicDialog(data);
						}
					}
					else
						ApplicationUtils.showToastShort(MyApplication.getInstance(), "暂无相关产品");
				} else {
					// A parsed reply that is not ok shows the server's detail; an unparsable reply
					// (null) shows a fixed error instead.
					ApplicationUtils.showToastShortError(context,
							resp.getDetail());
				}
			} else {
				ApplicationUtils.showToastShortError(context, "获取购房类型失败");
			}
		}
	}

	/**
	 * Clears the rows and sets the matching tab count to "0": sourceWay 2 maps to tab 2, 1 to tab
	 * 1, and any other value to tab 3. The cast requires the host activity to be a
	 * BookingTabActivity.
	 */
	private void setEmptyView() {
		if (listItems.size() > 0) {
			listItems.clear();
			notifyDataSetChanged();
		}
		if(sourceWay==2){
			((BookingTabActivity)bookingTabActivity).setTabNum(2,"0");
		}else if(sourceWay==1){
			((BookingTabActivity)bookingTabActivity).setTabNum(1,"0");
		}else{
			((BookingTabActivity)bookingTabActivity).setTabNum(3,"0");
		}
		showEmptyView();
	}


	/**
	 * Host activity kept from the constructor, cast to BookingTabActivity when tab counts are set.
	 */
	FragmentActivity bookingTabActivity;
	/**
	 * Section count of the current data, set by initDatalist and used as the loop bound in
	 * initListItemData.
	 */
	protected int sectionsNumber = 0;
	/**
	 * Running counters stamped on each ReqItemConfirm as its sectionPosition and listPosition;
	 * initListItemData advances them.
	 */
	protected int sectionPosition = 0, listPosition = 0;
	/**
	 * Shows a cancelable dialog listing the house types; picking one dismisses it and opens
	 * ToBookingFormActivity with the same extras as the single-type case, taking the client fields
	 * from tempItem.
	 */
	public void selectPicDialog(ArrayList<GropHouseTypeMode.GropHouseTypeBean> data) {
		final Dialog houseTypeDialog = new Dialog(context,
				R.style.DefaultDialog);
		View exitView = View.inflate(context,
				R.layout.view_housetype_dialog, null);
		ListView lv_housetype=(ListView)exitView.findViewById(R.id.lv_housetype);
		GoupHouseTypeAdapter adapter=new GoupHouseTypeAdapter(context, data);
		lv_housetype.setAdapter(adapter);
		lv_housetype.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(houseTypeDialog != null)
					houseTypeDialog.dismiss();
				GropHouseTypeMode.GropHouseTypeBean curHouseType = data.get(position);
				Intent intent = new Intent();
				intent.setClass(fragment.getActivity(), ToBookingFormActivity.class);
				intent.putExtra("clientName", tempItem.getClientName());
				intent.putExtra("clientPhone", tempItem.getClientPhone());

				intent.putExtra("insOfferVasId", curHouseType.getInsOfferVasId());
				intent.putExtra("followId", tempItem.getFollowId());
				intent.putExtra("typeName", curHouseType.getOfferName());
				intent.putExtra("projectTypeId", curHouseType.getProjectTypeId());
				intent.putExtra("buyOver", tempItem.getBuyOver());
				intent.putExtra("payType", tempItem.getPayType());
				fragment.getActivity().startActivity(intent);
			}
		});
		TextView tv_cancle = (TextView) exitView.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(houseTypeDialog != null)
					houseTypeDialog.dismiss();
			}
		});
		houseTypeDialog.setContentView(exitView);
		houseTypeDialog.setCancelable(true);
		houseTypeDialog.setCanceledOnTouchOutside(true);
		houseTypeDialog.show();

	}

	private ArrayList<ReqWaitComfirmClientMode.ContentData> contentData;

	/**
	 * Flattens every section's clients into steadyData to get the count. The row list is rebuilt
	 * when at least one client exists and cleared otherwise.
	 */
	public void initDatalist(ArrayList<ReqWaitComfirmClientMode.ContentData> contentData) {
		this.contentData = contentData;

		if(steadyData.size() > 0)
			steadyData.clear();
		// A null contentData throws here; sections with a null client list are skipped. Example:
		// sections of 2, 0 and 3 clients give count 5.
		for(ReqWaitComfirmClientMode.ContentData params : contentData){
			if(params.getClients() != null)
				steadyData.addAll(params.getClients());
		}
		count = steadyData.size();

		MyLog.d("dev_one", "list=" + count);

		sectionsNumber = contentData.size();
		prepareSections(sectionsNumber);

		if(steadyData != null && steadyData.size() > 0)
			initListItemData();
		else
			listItems.clear();

		MyLog.d("dev_two", "重构数据源list=" + listItems.size());

		notifyDataSetChanged();
	}

	/* 重构listItemData */
	public void initListItemData()
	{
		// Rebuilds from contentData and sectionsNumber, so initDatalist must set both first.
		// Continuing the 2, 0, 3 example: the rows are header, 2 clients, header, 3 clients, 7 in
		// all; the empty section gets no header but still advances sectionPosition and uses up one
		// listPosition.
		if (listItems.size() > 0) {
			listItems.clear();
		}
		for (int i = 0; i < sectionsNumber; i++)
		{
			ReqWaitComfirmClientMode.ContentData cData = contentData.get(i);
			ReqItemConfirm section = new ReqItemConfirm(1, cData.getTime());
			ArrayList<ReqWaitComfirmClientMode.WaitClientItem> arrayList = cData.getClients();

			// A null client list ends the rebuild at this section; later sections get no rows.
			if(arrayList == null){
				break;
			}
			int itemsNumber = arrayList.size();

			section.sectionPosition = sectionPosition;
			section.listPosition = listPosition++;
			onSectionAdded(section, sectionPosition);
			if(itemsNumber == 0){

			}else{
				listItems.add(section);

				for (int j = 0; j < itemsNumber; j++) {
					ReqItemConfirm item = new ReqItemConfirm(0 , arrayList.get(j));
					item.sectionPosition = sectionPosition;
					item.listPosition = listPosition++;
					listItems.add(item);
				}
			}
			sectionPosition++;
		}
	}

	/**
	 * Empty in this class; protected so a subclass can prepare per-section state before rows are
	 * built, with onSectionAdded below as the matching per-header hook.
	 */
	protected void prepareSections(int sectionsNumber) {

	}

	protected void onSectionAdded(ReqItemConfirm section, int sectionPosition) {

	}

	/**
	 * Any failed request, including the house type request, updates the empty view, stops the
	 * pull-to-refresh spinner if one was set, and shows a network error toast.
	 */
	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		MyLog.d2c(statusCode + "/" + responseString);
		showEmptyView();
		if (pullToRefreshListView != null) {
			pullToRefreshListView.onRefreshComplete();
		}
		ApplicationUtils.showToastNetWorkErrorShort();


	}

	/**
	 * Header rows (type 1) stay pinned at the top while their section scrolls.
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}
}
