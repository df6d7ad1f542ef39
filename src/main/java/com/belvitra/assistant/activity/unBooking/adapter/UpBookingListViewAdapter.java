/*
 * Feeds a pinned-section list of bookings. initDatalist takes the server's sections, each a time
 * label with a list of clients, and flattens them into listItem0, where a header row of type 1
 * comes before that section's client rows of type 0. getCount, getItem and getItemViewType all
 * read that one list, so the list view and its pinned headers follow whatever the last
 * initDatalist call built. getView fills one shared row layout, showing the time block for headers
 * and the client block for clients, and passes a tapped row's client to the owning fragment's
 * identityCheck.
 */
package com.belvitra.assistant.activity.unBooking.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.PullToRefreshListViewPinned;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.activity.unBooking.UnBookingFragment;
import com.belvitra.assistant.activity.unBooking.UnBookingTabActivity;
import com.belvitra.assistant.activity.unBooking.bean.ReqItemUnbooking;
import com.belvitra.assistant.activity.unBooking.bean.UpBookingMode;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class UpBookingListViewAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{

	private FragmentActivity bookingTabActivity;
	private ViewSwitcher mViewSwitcher = null;
	/**
	 * Flattened rows in display order, with headers and clients together; it starts empty, so the
	 * list shows nothing until initDatalist runs.
	 */
	private ArrayList<ReqItemUnbooking> listItem0;
	/**
	 * Section count of the last contentData, set by initDatalist and used as the loop bound in
	 * initListItemData.
	 */
	private int sectionsNumber = 0;
	/**
	 * Running counters stamped onto each row: sectionPosition counts sections, and listPosition
	 * counts every header and client row handed out.
	 */
	private int sectionPosition = 0, listPosition = 0;
	private PullToRefreshListViewPinned pullToRefreshListView;
	private UnBookingFragment fragment;
	private int sourceWay;
	private ArrayList<UpBookingMode.ContentData> contentData;
	/**
	 * All clients of every section in one list; in this class it only decides whether there is
	 * anything to flatten.
	 */
	private ArrayList<UpBookingMode.UnBookingClientItem> steadyData;
	private static final String TAG = "ConfirmBookingListViewAdapterNew";
	private Context context;
	
	/**
	 * context and bookingTabActivity both come from fragment.getActivity(), so the fragment must
	 * already be attached; the given contentData is only stored, and no rows exist until
	 * initDatalist is called.
	 */
	public UpBookingListViewAdapter(UnBookingFragment fragment,int sourceWay,
			ArrayList<UpBookingMode.ContentData> contentData) {
		this.fragment = fragment;
		this.sourceWay = sourceWay;
		this.contentData = contentData;
		steadyData = new ArrayList<UpBookingMode.UnBookingClientItem>();
		context = fragment.getActivity();
		this.bookingTabActivity = fragment.getActivity();
		listItem0 = new ArrayList<ReqItemUnbooking>();
	}

	/**
	 * Child 0 of the switcher should hold the list and child 1 the empty state, because
	 * showEmptyView picks between them by those indexes.
	 */
	public void setEmptyView(final ViewSwitcher mViewSwitcher_input) {
		mViewSwitcher = mViewSwitcher_input;
	}


	/**
	 * Does nothing until setEmptyView has supplied a switcher, and reads getCount only when
	 * called, so call it again after each data change.
	 */
	public void showEmptyView() {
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
	public ReqItemUnbooking getItem(int position) {
		return listItem0.get(position);
	}

	/**
	 * Ids are plain positions, so an id does not stay with a row when initDatalist rebuilds the
	 * list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Recycled views keep their earlier state, so every view that differs between header and
	 * client rows is set in both branches below.
	 */
	@SuppressWarnings("unused")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ReqItemUnbooking reqItemConfirm = getItem(position);
		final UpBookingMode.UnBookingClientItem item = reqItemConfirm.getWaitClientItem();
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_unbooking_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Only a header in the first row shows the rate; every other row hides both rate views so
		// a recycled first-row view does not carry them along.
		if(position==0 && reqItemConfirm.getType()==1){
			viewHolder.text_moneyRate.setVisibility(View.VISIBLE);
			viewHolder.tv_moneyRate.setVisibility(View.VISIBLE);
			// The cast requires the fragment to be hosted by UnBookingTabActivity.
			String money = ((UnBookingTabActivity) fragment.getActivity()).moneyRate;
			if(!TextUtils.isEmpty(money)){
				
				// A trailing percent sign is dropped before Utils.remindShu and one is appended
				// afterwards, so a rate stored with or without the sign gets the same treatment.
				if(money.endsWith("%")){
					money = money.substring(0,money.length()-1);
				}
				money = Utils.remindShu(money);
				viewHolder.tv_moneyRate.setText(money+"%");
				
			}
		}else{
			viewHolder.text_moneyRate.setVisibility(View.GONE);
			viewHolder.tv_moneyRate.setVisibility(View.GONE);
		}

		// Headers show only the time block with the section label; client rows hide it and show
		// the client block instead.
		if(reqItemConfirm.getType()==1){
			
			viewHolder.rl_time.setVisibility(View.VISIBLE);
			viewHolder.rtv1.setVisibility(View.GONE);
			viewHolder.tv_time.setText(reqItemConfirm.getText());
			
		}else{
			
			viewHolder.rl_time.setVisibility(View.GONE);
			viewHolder.rtv1.setVisibility(View.VISIBLE);
			
			viewHolder.nameTextView.setText(item.clientName);
			
			// Numbers longer than seven characters keep the first three and everything from index
			// 7 on, with the middle four replaced, so 13812345678 becomes 138****5678; shorter or
			// null values pass through unchanged.
			String phone = item.clientPhone;
			if(null!=phone&& phone.length()>7)
				phone = phone.substring(0, 3) + "****"
						+ phone.substring(7, phone.length());
			viewHolder.phoneNumberTextView.setText(phone);
			
			// An empty visit time clears the text, so a recycled row does not keep a previous
			// client's date.
			if (!TextUtils.isEmpty(item.visitTime)) {
				String timeStr = item.visitTime;
				String timeNoY = ApplicationUtils.getLastModifiedFomatNoY(timeStr);
				viewHolder.dateTextView.setText(timeNoY);
			} else {
				viewHolder.dateTextView.setText("");
			}
			
			//是否过期,yes表示已过期，no未过期
			String ifexpire = item.getIfexpire();
			// Only the exact string yes shows the expired badge; any other value, including null,
			// hides it.
			viewHolder.tv_ifexpire.setVisibility(View.GONE);
			if("yes".equals(ifexpire)){
				viewHolder.tv_ifexpire.setVisibility(View.VISIBLE);
			}else{
				viewHolder.tv_ifexpire.setVisibility(View.GONE);
			}
			
			//已购买的数量,若为0，则未购买
			String isGroupBuyCount = item.getBuyNumber();
			// Any value other than the exact string 0 is shown as a bought count, so 2 gives
			// 已购买2套.
			if(!"0".equals(isGroupBuyCount)){
				viewHolder.confirmBooking_textView_count.setText("已购买"+isGroupBuyCount+"套");
			}else{
				viewHolder.confirmBooking_textView_count.setText("未购买");
			}
			
			// The listener is replaced on every bind, so a recycled button always acts on this
			// row's client; it records an analytics event before calling identityCheck.
			viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//友盟
					MobclickAgent.onEvent(fragment.getActivity(), "click_book_from_list");
					
					fragment.identityCheck(item);
				}
			});
		
		}
				
		return convertView;
	}

	public void setPullToRefreshListView(PullToRefreshListViewPinned pullToRefreshListView) {
		this.pullToRefreshListView = pullToRefreshListView;
	}

	/**
	 * Empty hook, called from initListItemData once per section with a non-null client list,
	 * including sections with no clients; a subclass can override it.
	 */
	protected void onSectionAdded(ReqItemUnbooking section, int sectionPosition) {
	}

	/**
	 * Empty hook, called from initDatalist with the section count before any rows are built; a
	 * subclass can override it.
	 */
	protected void prepareSections(int sectionsNumber) {
	}
	
	
	
	/**
	 * contentData must not be null. steadyData is rebuilt from every section's clients. If no
	 * section has clients, listItem0 is cleared.
	 */
	public void initDatalist(ArrayList<UpBookingMode.ContentData> contentData){
		
		this.contentData = contentData;
		if(steadyData.size() > 0){
			steadyData.clear();
		}
		
		for(UpBookingMode.ContentData contentDataItem : contentData){
			if(null!=contentDataItem.getClients()){
				steadyData.addAll(contentDataItem.getClients());
			}
		}
		sectionsNumber = contentData.size();
        prepareSections(sectionsNumber);
		if((null!=steadyData)&&steadyData.size() > 0){
			initListItemData();
		}else{
			listItem0.clear();
		}
		
		// Runs in both branches, so the list and its pinned header redraw from the new listItem0
		// even when it is now empty.
		notifyDataSetChanged();
		
	}
	
	/**
	 * Builds listItem0 from contentData, which must be the list that sectionsNumber was taken
	 * from. On a first build with sections A holding 2 clients, B holding none and C holding 1,
	 * the rows are header A, a1, a2, header C, c1, five in all. B adds no row but still uses up
	 * section 1 and list position 3, so C's header gets section 2 and list position 4.
	 */
	public void initListItemData(){
		
		if(listItem0.size() > 0){
			listItem0.clear();
		}
		
		for(int i=0;i<sectionsNumber;i++){
			
			UpBookingMode.ContentData cData = contentData.get(i);
			// type 1: section header, type 0: client item
			ReqItemUnbooking section = new ReqItemUnbooking(1, cData.getTime());
			
			ArrayList<UpBookingMode.UnBookingClientItem> arrayList = cData.getClients();
			
			// A null client list ends the loop, so that section and every later one add no rows.
			if(null==arrayList){
				break;
			}
			int itemsNumber = arrayList.size();
			
			section.sectionPosition = sectionPosition;
			// The header takes its list position before the empty check, so a section with no
			// clients still advances the counter.
			section.listPosition = listPosition++;
			onSectionAdded(section, sectionPosition);
			if(itemsNumber != 0){	
				listItem0.add(section);
				for (int j = 0; j < itemsNumber; j++) {
					ReqItemUnbooking item = new ReqItemUnbooking(0, arrayList.get(j));
					item.sectionPosition = sectionPosition;
					item.listPosition = listPosition++;
					listItem0.add(item);
				}
			}
			sectionPosition++;
		}
	
	}
	/**
	 * Header rows, type 1, stay pinned at the top while their section scrolls past.
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	/**
	 * Must cover every type value a row can carry, 0 for clients and 1 for headers, since
	 * getItemViewType returns the row's type directly.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}
	
	 /**
	  * Holds a row's child views, looked up once per inflated layout and reused through the view's
	  * tag.
	  */
	 private class ViewHolder {
		 
		private RelativeLayout rl_time;
		private TextView tv_time;
		private TextView tv_moneyRate;//金额利率
		private TextView text_moneyRate;//金额利率
		private View rtv1;
		TextView nameTextView;
		TextView phoneNumberTextView;
		TextView dateTextView;
		Button confirmButton;
		private TextView tv_ifexpire;//是否过期
		private TextView confirmBooking_textView_count;//购买的数量
		
		private ImageView iv_red;//小红点

		public ViewHolder(View baseView){
			
			rl_time = (RelativeLayout) baseView.findViewById(R.id.rl_time);
			tv_time = (TextView) baseView.findViewById(R.id.tv_time);
			tv_moneyRate = (TextView) baseView.findViewById(R.id.tv_moneyRate);
			text_moneyRate = (TextView) baseView.findViewById(R.id.text_moneyRate);
			
			rtv1 = baseView.findViewById(R.id.RelativeLayout1);
			nameTextView = (TextView) baseView.findViewById(R.id.confirmBooking_textView_name);
			phoneNumberTextView = (TextView) baseView.findViewById(R.id.confirmBooking_textView_phoneNumber);
			dateTextView = (TextView) baseView.findViewById(R.id.confirmBooking_textView_date);
			confirmButton = (Button) baseView.findViewById(R.id.confirmBooking_button_confirm);
			tv_ifexpire = (TextView) baseView.findViewById(R.id.tv_ifexpire);
			confirmBooking_textView_count = (TextView) baseView.findViewById(R.id.confirmBooking_textView_count);
			
			// The red dot is hidden when a row is created, and nothing in this adapter shows it
			// again.
			iv_red = (ImageView) baseView.findViewById(R.id.iv_red);
			iv_red.setVisibility(View.GONE);

		}
		
	}
	
	
}
