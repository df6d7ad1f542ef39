/*
 * Shows a time-grouped list of presale clients with pinned group headers inside the owning
 * activity. The activity passes groups to initDatalist, which gathers all clients into steadyData
 * to count them, then initListItemData builds listItem0 of header rows (type 1) and client rows
 * (type 0) before notifyDataSetChanged redraws. getView fills one shared layout per row, reads the
 * interest rate from the activity for a header in the first position, and routes the confirm
 * button to the activity's identityCheck. showEmptyView swaps a ViewSwitcher between the list and
 * its empty child and is called separately from initDatalist.
 */
package com.belvitra.assistant.activity.unBooking.adapter;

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
import com.belvitra.assistant.activity.unBooking.CollaborationUnBookingActivity;
import com.belvitra.assistant.activity.unBooking.bean.PresellSqbDtoListMode;
import com.belvitra.assistant.activity.unBooking.bean.ReqCollaboraItemUnbooking;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.Utils;

import java.util.ArrayList;

public class CollaborationUpBookingListViewAdapter extends BaseAdapter implements

		PinnedSectionListView.PinnedSectionListAdapter

{
	private static final String TAG = "ConfirmBookingListViewAdapterNew";
	/**
	 * Stays null until setEmptyView is called; showEmptyView does nothing while it is null.
	 */
	private ViewSwitcher mViewSwitcher = null;
	private CollaborationUnBookingActivity context;
	private ArrayList<ReqCollaboraItemUnbooking> listItem0;
	private PullToRefreshListViewPinned pullToRefreshListView;

	public CollaborationUpBookingListViewAdapter(
			CollaborationUnBookingActivity context) {
		this.context = context;
		listItem0 = new ArrayList<ReqCollaboraItemUnbooking>();
	}

	public void setEmptyView(ViewSwitcher viewSwitcher) {
		this.mViewSwitcher = viewSwitcher;
	}

	/**
	 * Client total from the last initDatalist, without header rows: groups of 3 and 2 clients give
	 * 5 here but 7 from getCount.
	 */
	public int getNumber() {
		return count;
	}

	/**
	 * Shows child 1 of the switcher when there are no rows and child 0 otherwise; initDatalist
	 * does not call this, so the caller must after loading data.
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
	public ReqCollaboraItemUnbooking getItem(int position) {
		return listItem0.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReqCollaboraItemUnbooking reqItemConfirm = getItem(position);
		final PresellSqbDtoListMode.PresellSqbDtoClientBean item = reqItemConfirm.getWaitClientItem();
		View view = convertView;
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.view_unbooking_item, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}


		// Only a header in the very first position shows the rate views; every other row hides
		// them, which also resets a recycled view that had shown them.
		if (position == 0 && reqItemConfirm.getType() == 1) {
			viewHolder.text_moneyRate.setVisibility(View.VISIBLE);
			viewHolder.tv_moneyRate.setVisibility(View.VISIBLE);
			String money = context.getInterestRate();
			if (!TextUtils.isEmpty(money)) {

				// A trailing percent sign is removed before Utils.remindShu and one is appended
				// afterwards, so "5.5%" and "5.5" both reach remindShu as "5.5".
				if (money.endsWith("%")) {
					money = money.substring(0, money.length() - 1);
				}
				money = Utils.remindShu(money);
				viewHolder.tv_moneyRate.setText(money + "%");
			} else {
				viewHolder.tv_moneyRate.setText("");
			}
		} else {
			viewHolder.text_moneyRate.setVisibility(View.GONE);
			viewHolder.tv_moneyRate.setVisibility(View.GONE);
		}
			
		// Header and client parts share one layout; each branch sets both rl_time and rtv1 so a
		// recycled view shows only one part.
		if (reqItemConfirm.getType() == 1) {
			
			viewHolder.rl_time.setVisibility(View.VISIBLE);
			viewHolder.rtv1.setVisibility(View.GONE);
			viewHolder.tv_time.setText(reqItemConfirm.getText());

		} else {
			viewHolder.rl_time.setVisibility(View.GONE);
			viewHolder.rtv1.setVisibility(View.VISIBLE);
			viewHolder.nameTextView.setText(item.getClientName());

			String phone = item.getClientPhone();
			// With more than seven characters the phone keeps three characters, four stars, then
			// everything from index 7: "13812345678" shows "138****5678". Shorter or null values
			// go to setText unchanged.
			if (phone != null && phone.length() > 7) {
				phone = new StringBuilder().append(phone.substring(0, 3))
						.append("****")
						.append(phone.substring(7, phone.length())).toString();
			}
			viewHolder.phoneNumberTextView.setText(phone);

			// A null or empty time leaves the date blank; otherwise ApplicationUtils formats it.
			if (!TextUtils.isEmpty(item.getTime())) {
				String preDate = item.getTime();
				String appdate = ApplicationUtils.getLastModifiedFomatNoY(preDate);
				viewHolder.dateTextView.setText(appdate);
			} else {
				viewHolder.dateTextView.setText("");
			}
			viewHolder.tv_ifexpire.setVisibility(View.GONE);
			
			// Any value other than exactly "0", null included, takes the purchased-count text with
			// the value placed between its fixed words.
			String isGroupBuyCount = item.getOfferCount();
			if(!"0".equals(isGroupBuyCount)){
				viewHolder.confirmBooking_textView_count.setText("已购买"+isGroupBuyCount+"支");
			}else{
				viewHolder.confirmBooking_textView_count.setText("未购买");
			}

			// A new listener on every bind makes a recycled button act on the client of its
			// current row rather than the row it was first bound to.
			viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.identityCheck(item);
				}
			});

		}

		return view;
	}

	public void setPullToRefreshListView(
			PullToRefreshListViewPinned pullToRefreshListView) {
		this.pullToRefreshListView = pullToRefreshListView;
	}

	/**
	 * Empty hook for subclasses, called once per group reached in initListItemData, including
	 * groups with no clients.
	 */
	protected void onSectionAdded(ReqCollaboraItemUnbooking section,
			int sectionPosition) {
	}

	/**
	 * Empty hook for subclasses, run once per initDatalist before rows are rebuilt.
	 */
	protected void prepareSections(int sectionsNumber) {

	}

	/**
	 * Caches one row's child views on the inflated view's tag; iv_red is hidden here and nothing
	 * shows it later.
	 */
	private class ViewHolder {
		private RelativeLayout rl_time;
		private TextView tv_time, tv_moneyRate, text_moneyRate;
		private View rtv1;
		TextView nameTextView;
		TextView phoneNumberTextView;
		TextView dateTextView;
		Button confirmButton;
		private TextView tv_ifexpire;
		private TextView confirmBooking_textView_count;
		private ImageView iv_red;

		public ViewHolder(View baseView) {
			rl_time = (RelativeLayout) baseView.findViewById(R.id.rl_time);
			tv_time = (TextView) baseView.findViewById(R.id.tv_time);
			tv_moneyRate = (TextView) baseView.findViewById(R.id.tv_moneyRate);
			text_moneyRate = (TextView) baseView
					.findViewById(R.id.text_moneyRate);
			rtv1 = baseView.findViewById(R.id.RelativeLayout1);
			nameTextView = (TextView) baseView
					.findViewById(R.id.confirmBooking_textView_name);
			phoneNumberTextView = (TextView) baseView
					.findViewById(R.id.confirmBooking_textView_phoneNumber);
			dateTextView = (TextView) baseView
					.findViewById(R.id.confirmBooking_textView_date);
			confirmButton = (Button) baseView
					.findViewById(R.id.confirmBooking_button_confirm);
			tv_ifexpire = (TextView) baseView.findViewById(R.id.tv_ifexpire);
			confirmBooking_textView_count = (TextView) baseView.findViewById(R.id.confirmBooking_textView_count);
			iv_red = (ImageView) baseView.findViewById(R.id.iv_red);
			iv_red.setVisibility(View.GONE);
		}
	}

	/**
	 * Written by initDatalist: contentData is the last group list and steadyData holds every
	 * client of every group in order.
	 */
	private ArrayList<PresellSqbDtoListMode.PresellSqbDtoBean> contentData;
	private int sectionsNumber = 0;
	/**
	 * count is the total client number; sectionPosition and listPosition are never reset, so each
	 * rebuild continues numbering from the previous one.
	 */
	private int sectionPosition = 0, listPosition = 0, count = 0;
	private ArrayList<PresellSqbDtoListMode.PresellSqbDtoClientBean> steadyData = new ArrayList<PresellSqbDtoListMode.PresellSqbDtoClientBean>();

	/**
	 * Every group's clients list must be non-null here, since getClients is passed straight to
	 * addAll, which throws on null.
	 */
	public void initDatalist(ArrayList<PresellSqbDtoListMode.PresellSqbDtoBean> contentData) {
		this.contentData = contentData;
		if (steadyData.size() > 0) {
			steadyData.clear();
		}
		for (PresellSqbDtoListMode.PresellSqbDtoBean ContentData : contentData) {
			steadyData.addAll(ContentData.getClients());
			count = steadyData.size();
		}
		count = steadyData.size();
		sectionsNumber = contentData.size();
		prepareSections(sectionsNumber);
		// When there are no clients at all, the rows are not rebuilt, and listItem0 is cleared
		// instead.
		if ( steadyData != null && steadyData.size() > 0) {
			initListItemData();
		} else {
			listItem0.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Needs initDatalist first, since it reads contentData and sectionsNumber. A null clients list
	 * stops the loop, dropping that group and all later ones; an empty list adds no header yet
	 * still advances both counters. Example: groups of 2 and 1 clients give header, two clients,
	 * header, client: five rows.
	 */
	public void initListItemData() {

		if (listItem0.size() > 0) {
			
			listItem0.clear();
		}
		for (int i = 0; i < sectionsNumber; i++) {
			PresellSqbDtoListMode.PresellSqbDtoBean cData = contentData.get(i);
			ReqCollaboraItemUnbooking section = new ReqCollaboraItemUnbooking(
					1, cData.getTime());
			ArrayList<PresellSqbDtoListMode.PresellSqbDtoClientBean> arrayList = cData
					.getClients();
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
					ReqCollaboraItemUnbooking item = new ReqCollaboraItemUnbooking(
							0, arrayList.get(j));
					item.sectionPosition = sectionPosition;
					item.listPosition = listPosition++;
					listItem0.add(item);
				}
			}
			sectionPosition++;
		}
}

	/**
	 * Header rows (type 1) are the ones the pinned-section list keeps at the top.
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Returns each row's type field; with two view types the list recycles headers and clients
	 * separately.
	 */
	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}

}
