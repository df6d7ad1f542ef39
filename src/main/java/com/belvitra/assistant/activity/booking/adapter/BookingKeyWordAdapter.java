/*
 * Flattens a list of grouped client records into one row list for a PinnedSectionListView: each
 * group becomes a type-1 header row followed by type-0 client rows, and the header type stays
 * pinned while scrolling. The constructor builds the flat list once through initListItem, and
 * getCount, getItem, getItemViewType and getView all read it by position. Header rows show a label
 * chosen from the group key. Client rows show the name, a masked phone number, a formatted time
 * and an expiry marker.
 */
package com.belvitra.assistant.activity.booking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.reqdatamode.ReqItemConfirm;
import com.belvitra.assistant.reqdatamode.ReqWaitComfirmClientMode;
import com.belvitra.assistant.utility.ApplicationUtils;

import java.util.ArrayList;

public class BookingKeyWordAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

	/**
	 * Flat row list built by initListItem; its indices are the adapter positions the list view
	 * asks for.
	 */
	private ArrayList<ReqItemConfirm> listItem0;
	private int sectionsNumber = 0;
	/**
	 * Running counters stamped onto rows as initListItem walks the groups: sectionPosition counts
	 * groups, listPosition counts rows.
	 */
	private int sectionPosition = 0;
	private int listPosition = 0;
	private String TAG = "BookingKeyWordAdapter";
	private Context context;
	private ArrayList<ReqWaitComfirmClientMode.ContentData> data;

	/**
	 * Keeps the caller's list reference and builds the rows at once, so data must be non-null and
	 * already filled; a null list throws at data.size().
	 */
	public BookingKeyWordAdapter(Context context, ArrayList<ReqWaitComfirmClientMode.ContentData> data) {
		this.context = context;
		this.data = data;
		listItem0 = new ArrayList<ReqItemConfirm>();
		sectionsNumber = data.size();
		prepareSections(sectionsNumber);
		initListItem();
	}

	/**
	 * Clears and rebuilds the flat list from data. Example: group A with 2 clients and group B
	 * with 1 give rows [A header, A1, A2, B header, B1] at positions 0 to 4, with sectionPosition
	 * 0, 0, 0, 1, 1.
	 */
	public void initListItem() {
		if (listItem0.size() > 0) {
			listItem0.clear();
		}
		for (int i = 0; i < sectionsNumber; i++) {

			// type 1 = section header
			ReqItemConfirm tmp = new ReqItemConfirm(1, data
					.get(i).getTime());
			// A null client list skips this section: it gets no rows, later sections still do.
			if (data.get(i).getClients() == null) {
				continue;
			}
			int itemsNumber = data.get(i).getClients().size();
			tmp.sectionPosition = sectionPosition;
			tmp.listPosition = listPosition++;

			// Subclasses get every header here before its rows are added, including headers of
			// groups whose client list is empty.
			onSectionAdded(tmp, sectionPosition);

			// A group with an empty client list adds no rows, not even its header, yet
			// sectionPosition still advances below.
			if (itemsNumber != 0) {
				listItem0.add(tmp);

				for (int j = 0; j < itemsNumber; j++) {
					// type 0 = client item
					tmp = new ReqItemConfirm(0,
							(ReqWaitComfirmClientMode.WaitClientItem) data.get(i).getClients()
									.get(j));
					// Each client row carries its group key as its category, linking it back to
					// its header.
					tmp.setCategory(data.get(i).getTime());
					tmp.sectionPosition = sectionPosition;
					tmp.listPosition = listPosition++;
					listItem0.add(tmp);

				}
			}
			sectionPosition++;

		}
	}

	protected void onSectionAdded(ReqItemConfirm section, int sectionPosition) {
	}

	protected void prepareSections(int sectionsNumber) {
	}

	@Override
	public int getCount() {
		return listItem0.size();
	}

	@Override
	public ReqItemConfirm getItem(int position) {
		return listItem0.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Header rows have no client item to read; item is used only in the client branch.
		ReqItemConfirm selectionItem = getItem(position);
		ReqWaitComfirmClientMode.WaitClientItem item = selectionItem.getWaitClientItem();
		ViewHolder viewHolder;
		// Both row types inflate the same layout and differ only in which part is visible.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_confirm_booking_listview_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (selectionItem.getType() == 1) {
			viewHolder.titleText.setVisibility(View.VISIBLE);
			viewHolder.relativeLayout1.setVisibility(View.GONE);
			// Known group keys map to fixed labels; any other key leaves the title text as the
			// recycled view had it.
			if ("social".equals(selectionItem.getText())) {
				viewHolder.titleText.setText("其他");
			} else if ("org".equals(selectionItem.getText())) {
				viewHolder.titleText.setText("合伙人");
			} else if ("nature".equals(selectionItem.getText())) {
				viewHolder.titleText.setText("自然来访");
			} else if ("clientDeal".equals(selectionItem.getText())) {
				viewHolder.titleText.setText("C端");
			}

		} else {

			viewHolder.titleText.setVisibility(View.GONE);
			viewHolder.relativeLayout1.setVisibility(View.VISIBLE);

			viewHolder.nameTextView.setText(item.clientName);
			String phone = item.clientPhone;
			StringBuilder sb = new StringBuilder();
			// Mask the middle digits of the phone number
			if (phone != null && phone.length() > 7) {
				sb.append(phone.substring(0, 3))
						.append("****")
						.append(phone.subSequence(7, phone.length()));
			} else if (phone != null) {
				sb.append(phone);
			}

			viewHolder.phoneNumberTextView.setText(sb.toString());

			// An empty or null time clears the field, so a recycled view does not keep an earlier
			// row's date.
			if (!TextUtils.isEmpty(item.time)) {
				String timeNoY = "";
				String timeStr = item.time;
				ApplicationUtils.getLastModifiedFomatData(timeStr);
				timeStr = ApplicationUtils.getLastModifiedFomatNoY(timeStr);
				timeNoY = timeStr;
				viewHolder.dateTextView.setText(timeNoY);
			} else {
				viewHolder.dateTextView.setText("");
			}

			// The confirm button and count stay hidden on every client row; the enabled state set
			// below applies to the hidden button.
			viewHolder.confirmButton.setVisibility(View.GONE);
			viewHolder.confirmBooking_textView_count.setVisibility(View.GONE);
			String ifexpire = item.getIfexpire();
			String hasOtherRecommend = item.getHasOtherRecommend();
			viewHolder.tv_ifexpire.setVisibility(View.GONE);
			// Only the exact string yes shows the expiry marker; then the button is disabled when
			// hasOtherRecommend is 1 and enabled otherwise.
			if ("yes".equals(ifexpire)) {
				viewHolder.tv_ifexpire.setVisibility(View.VISIBLE);
				if ("1".equals(hasOtherRecommend)) {
					viewHolder.confirmButton.setEnabled(false);
				} else {
					viewHolder.confirmButton.setEnabled(true);
				}
			} else {
				viewHolder.tv_ifexpire.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Must match the two type values, 0 and 1, that getItemViewType returns, because the list view
	 * recycles views per type.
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
	 * Header rows (type 1) stick to the top while their section scrolls.
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	private class ViewHolder {

		private TextView confirmButton,
				confirmBooking_textView_count, nameTextView,
				phoneNumberTextView, dateTextView, tv_ifexpire, titleText;
		private View relativeLayout1;

        private ImageView iv_red;

		/**
		 * Looks up each child view once per inflated row; the red marker is hidden at creation and
		 * never shown by this adapter.
		 */
		public ViewHolder(View baseView) {

			titleText = (TextView)baseView.findViewById(R.id.RelativeLayout0);
			relativeLayout1 = (View)baseView.findViewById(R.id.RelativeLayout1);
			nameTextView = (TextView)baseView.findViewById(R.id.confirmBooking_textView_name);
			phoneNumberTextView = (TextView)baseView.findViewById(R.id.confirmBooking_textView_phoneNumber);
			dateTextView = (TextView)baseView.findViewById(R.id.confirmBooking_textView_date);
			confirmButton = (TextView)baseView.findViewById(R.id.confirmBooking_button_confirm);
			tv_ifexpire = (TextView)baseView.findViewById(R.id.tv_ifexpire);
			confirmBooking_textView_count = (TextView)baseView.findViewById(R.id.confirmBooking_textView_count);
            iv_red = (ImageView) baseView.findViewById(R.id.iv_red);
            iv_red.setVisibility(View.GONE);
		}

	}

}
