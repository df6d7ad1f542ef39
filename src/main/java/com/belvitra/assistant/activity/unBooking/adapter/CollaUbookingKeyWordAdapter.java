/*
 * Flattens a list of time-grouped presale entries into one row list of section headers and client
 * rows for a pinned-section list view. The constructor reads the group count, runs the
 * prepareSections hook, then initListItem builds listItem0, which every count, item and view query
 * reads afterwards. Header rows carry type 1 and stay pinned, client rows carry type 0, and
 * getView fills one shared layout by switching parts of it on or off.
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
import com.belvitra.assistant.activity.unBooking.bean.PresellSqbDtoListMode;
import com.belvitra.assistant.activity.unBooking.bean.ReqCollaboraItemUnbooking;
import com.belvitra.assistant.utility.ApplicationUtils;

import java.util.ArrayList;

public class CollaUbookingKeyWordAdapter extends BaseAdapter implements

		PinnedSectionListView.PinnedSectionListAdapter

{

	private Context context;

	/**
	 * Rows served by the adapter in display order, each group header directly followed by its
	 * client rows.
	 */
	private ArrayList<ReqCollaboraItemUnbooking> listItem0;

	private ArrayList<PresellSqbDtoListMode.PresellSqbDtoBean> data;

	/**
	 * Taken from data.size() at construction, so data must be non-null then; initListItem walks
	 * only this many entries.
	 */
	private int sectionsNumber = 0;

	/**
	 * Running counters stamped onto each row; initListItem never resets them, so calling it again
	 * continues numbering from where it stopped.
	 */
	private int sectionPosition = 0, listPosition = 0;

	private String TAG = "BookingKeyWordAdapter";

	public CollaUbookingKeyWordAdapter(Context context, ArrayList<PresellSqbDtoListMode.PresellSqbDtoBean> data) {
		this.context = context;
		this.data = data;
	
		listItem0 = new ArrayList<ReqCollaboraItemUnbooking>();
		sectionsNumber = data.size();
		prepareSections(sectionsNumber);
		initListItem();
	}

	/**
	 * Example: groups with 2, 0 and 1 clients give header (list 0, section 0) and clients 1 and 2;
	 * the empty group uses list position 3 and section 1 without adding a row; then header (4,
	 * section 2) and client 5, so getCount is 5. Existing rows are cleared first so a rebuild does
	 * not duplicate them.
	 */
	public void initListItem() {
		if (listItem0.size() > 0) {
			listItem0.clear();
		}
		for (int i = 0; i < sectionsNumber; i++) {
			ReqCollaboraItemUnbooking section = new ReqCollaboraItemUnbooking(1,data.get(i).getTime());
			// A section with null clients is skipped, and the later sections still appear.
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
					ReqCollaboraItemUnbooking item = new ReqCollaboraItemUnbooking(0,data.get(i).getClients().get(j));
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
	 * Empty hook for subclasses, called once for each group whose clients list is non-null,
	 * including empty groups.
	 */
	protected void onSectionAdded(ReqCollaboraItemUnbooking section,
			int sectionPosition) {
	}

	/**
	 * Empty hook for subclasses, run once before any rows are built.
	 */
	protected void prepareSections(int sectionsNumber) {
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
		// The client item is read only in the client branch; a header row supplies its text
		// through getText.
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
		// Rate views belong to the shared layout and are hidden on every bind, since a recycled
		// view may come from any row; this adapter never shows them.
		viewHolder.text_moneyRate.setVisibility(View.GONE);
		viewHolder.tv_moneyRate.setVisibility(View.GONE);

		// Both branches set rl_time and rtv1, so a recycled view shows only the header part or
		// only the client part.
		if (reqItemConfirm.getType() == 1) {
			viewHolder.rl_time.setVisibility(View.VISIBLE);
			viewHolder.rtv1.setVisibility(View.GONE);
			viewHolder.tv_time.setText(reqItemConfirm.getText());
						
		} else {
			viewHolder.rl_time.setVisibility(View.GONE);
			viewHolder.rtv1.setVisibility(View.VISIBLE);
			viewHolder.nameTextView.setText(item.getClientName());

			String phone = item.getClientPhone();
			StringBuilder sb = new StringBuilder();
			// A phone longer than seven characters keeps its first three characters and everything
			// from index 7 on, with four stars between: "13812345678" becomes "138****5678".
			// Shorter values show unchanged and null shows as empty text.
			if (phone != null && phone.length() > 7) {
				sb.append(phone.substring(0, 3) + "****"
						+ phone.substring(7, phone.length()));
			} else {
				sb.append(phone != null ? phone : "");
			}
			viewHolder.phoneNumberTextView.setText(sb
					.toString());


			// TextUtils.isEmpty catches both null and empty, which leave the date blank; otherwise
			// ApplicationUtils.getLastModifiedFomatNoY formats it.
			if (!TextUtils.isEmpty(item.getTime())) {
				String preDate = item.getTime();
				@SuppressWarnings("unused")
				String fullDate = ApplicationUtils.getLastModifiedFomatData(preDate);
				String appdate = ApplicationUtils
						.getLastModifiedFomatNoY(preDate);

				viewHolder.dateTextView.setText(appdate);
			} else {
				viewHolder.dateTextView.setText("");
			}
					
			 // The confirm button, count and expiry views are hidden on every client row.
			 viewHolder.confirmButton.setVisibility(View.GONE);
			 viewHolder.confirmBooking_textView_count.setVisibility(View.GONE);
			 viewHolder.tv_ifexpire.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Keeps one inflated row's child views on its tag so recycled views skip the lookups; iv_red
	 * is hidden here and nothing shows it later.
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

	/**
	 * Two view types match the 0 and 1 stored in each row's type field, so the list recycles
	 * headers and clients separately.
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
	 * Only header rows (type 1) are kept pinned at the top of the list.
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

}
