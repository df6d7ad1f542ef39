/*
 * Turns visit-time groups of clients into a single row list for a pinned-section list view, one
 * header row per non-empty group followed by its client rows. Construction reads the group count,
 * runs the prepareSections hook and builds listItem0 through initListItem; count, item, type and
 * view queries all read that list. getView fills one shared row layout, showing either the header
 * time or the client's name, masked phone, visit date and expiry mark.
 */
package com.belvitra.assistant.activity.unBooking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.activity.unBooking.bean.ReqItemUnbooking;
import com.belvitra.assistant.activity.unBooking.bean.UpBookingMode;
import com.belvitra.assistant.utility.ApplicationUtils;

import java.util.ArrayList;

public class UnBookingKeyWordAdapter extends BaseAdapter implements

		PinnedSectionListView.PinnedSectionListAdapter

{

	private Context context;

	/**
	 * Display-order rows: a header (type 1) followed by the client rows (type 0) of its group.
	 */
	private ArrayList<ReqItemUnbooking> listItem0;

	private ArrayList<UpBookingMode.ContentData> data;

	/**
	 * Fixed from data.size() in the constructor, so data must be non-null when the adapter is
	 * built.
	 */
	private int sectionsNumber = 0;

	/**
	 * Advanced for every group and client reached; initListItem leaves them at their last values
	 * instead of resetting them.
	 */
	private int sectionPosition = 0, listPosition = 0;

	private String TAG = "BookingKeyWordAdapter";

	public UnBookingKeyWordAdapter(Context context, ArrayList<UpBookingMode.ContentData> data) {
		this.context = context;
		this.data = data;
	
		listItem0 = new ArrayList<ReqItemUnbooking>();
		sectionsNumber = data.size();
		prepareSections(sectionsNumber);
		initListItem();
	}

	/**
	 * Clears earlier rows first. Example: groups with 1, 0 and 2 clients give header (list 0,
	 * section 0) and client 1; the empty group uses list 2 and section 1 without a row; then
	 * header (3, section 2) with clients 4 and 5, five rows in all.
	 */
	public void initListItem() {
		if (listItem0.size() > 0) {
			listItem0.clear();
		}
		for (int i = 0; i < sectionsNumber; i++) {
			ReqItemUnbooking section = new ReqItemUnbooking(1,data.get(i).getTime());
			// A null clients list skips this section, and the following sections still appear.
			if (data.get(i).getClients()==null) {
				continue;
			}
			int itemsNumber = data.get(i).getClients().size();
			section.sectionPosition = sectionPosition;
			section.listPosition = listPosition++;
			onSectionAdded(section, sectionPosition);
			// A header is added only when at least one client follows it.
			if (itemsNumber != 0) {
				listItem0.add(section);
				for (int j = 0; j < itemsNumber; j++) {
					ReqItemUnbooking item = new ReqItemUnbooking(0,data.get(i).getClients().get(j));
					item.setCategory(data.get(i).getTime());
					item.sectionPosition = sectionPosition;
					item.listPosition = listPosition++;
					listItem0.add(item);
				}
			}
			sectionPosition++;
		}
	}

	/**
	 * Empty hook for subclasses, called once per group with a non-null clients list, empty groups
	 * included.
	 */
	protected void onSectionAdded(ReqItemUnbooking section,
			int sectionPosition) {
	}

	/**
	 * Empty hook for subclasses, run once from the constructor before rows are built.
	 */
	protected void prepareSections(int sectionsNumber) {
	}

	@Override
	public int getCount() {
		return listItem0.size();
	}

	@Override
	public ReqItemUnbooking getItem(int position) {
		return listItem0.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The client item is read only in the client branch; header rows use getText.
		ReqItemUnbooking reqItemConfirm = getItem(position);
		final UpBookingMode.UnBookingClientItem item = reqItemConfirm.getWaitClientItem();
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
		// Rate views in the shared layout are hidden on each bind, since this adapter never shows
		// them and a recycled view could carry any state.
		viewHolder.text_moneyRate.setVisibility(View.GONE);
		viewHolder.tv_moneyRate.setVisibility(View.GONE);

		// Setting both rl_time and rtv1 in each branch keeps a recycled view from showing header
		// and client parts together.
		if (reqItemConfirm.getType() == 1) {
			viewHolder.rl_time.setVisibility(View.VISIBLE);
			viewHolder.rtv1.setVisibility(View.GONE);
			viewHolder.tv_time.setText(reqItemConfirm.getText());
						
		} else {
			viewHolder.rl_time.setVisibility(View.GONE);
			viewHolder.rtv1.setVisibility(View.VISIBLE);
			viewHolder.nameTextView.setText(item.clientName);

			String phone = item.clientPhone;
			StringBuilder sb = new StringBuilder();
			// Masking needs more than seven characters: "13812345678" becomes "138****5678"; seven
			// or fewer show in full, and null leaves the builder empty.
			if (phone != null && phone.length() > 7) {
				sb.append(phone.substring(0, 3) + "****"
						+ phone.substring(7, phone.length()));
			} else if (phone != null) {
				sb.append(phone);
			}
			viewHolder.phoneNumberTextView.setText(sb
					.toString());


			// A null or empty visit time blanks the date; otherwise
			// ApplicationUtils.getLastModifiedFomatNoY formats it.
			if (!TextUtils.isEmpty(item.getVisitTime())) {
				String preDate = item.getVisitTime();
				@SuppressWarnings("unused")
				String fullDate = ApplicationUtils.getLastModifiedFomatData(preDate);
				String appdate = ApplicationUtils
						.getLastModifiedFomatNoY(preDate);

				viewHolder.dateTextView.setText(appdate);
			} else {
				viewHolder.dateTextView.setText("");
			}
					
			 viewHolder.confirmButton.setVisibility(View.GONE);
			 viewHolder.confirmBooking_textView_count.setVisibility(View.GONE);
			 // The expiry view appears only when the flag equals "yes" exactly; any other value,
			 // null included, hides it.
			 String activeFlag = item.getIfexpire();
					viewHolder.tv_ifexpire.setVisibility(View.GONE);
					if ("yes".equals(activeFlag)) {
						viewHolder.tv_ifexpire.setVisibility(View.VISIBLE);
					}else{
						viewHolder.tv_ifexpire.setVisibility(View.GONE);
					}						

		}

		return view;
	}

	/**
	 * Holds one inflated row's child views on its tag so recycled rows skip the lookups; iv_red is
	 * hidden here and never shown.
	 */
	private class ViewHolder {
		private RelativeLayout rl_time;
		private TextView tv_time, tv_moneyRate, text_moneyRate;
		private View rtv1;
		private TextView nameTextView;
		private ImageView iv_red;
		private TextView phoneNumberTextView;
		private TextView dateTextView;
		private TextView confirmButton;
		private TextView tv_ifexpire;
		private TextView confirmBooking_textView_count;

		public ViewHolder(View baseView) {
			rl_time = (RelativeLayout) baseView.findViewById(R.id.rl_time);
			rtv1 = baseView.findViewById(R.id.RelativeLayout1);
			nameTextView = (TextView) baseView
					.findViewById(R.id.confirmBooking_textView_name);
			phoneNumberTextView = (TextView) baseView
					.findViewById(R.id.confirmBooking_textView_phoneNumber);
			dateTextView = (TextView) baseView
					.findViewById(R.id.confirmBooking_textView_date);
			confirmButton = (TextView) baseView
					.findViewById(R.id.confirmBooking_button_confirm);
			tv_ifexpire = (TextView) baseView.findViewById(R.id.tv_ifexpire);
			confirmBooking_textView_count = (TextView) baseView.findViewById(R.id.confirmBooking_textView_count);

			iv_red = (ImageView) baseView.findViewById(R.id.iv_red);
			iv_red.setVisibility(View.GONE);
			tv_time = (TextView) baseView.findViewById(R.id.tv_time);
			tv_moneyRate = (TextView) baseView.findViewById(R.id.tv_moneyRate);
			text_moneyRate = (TextView) baseView
					.findViewById(R.id.text_moneyRate);

		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Returns each row's type field, matching the two view types so headers and clients are
	 * recycled apart.
	 */
	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}

	/**
	 * Only header rows (type 1) are pinned.
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

}
