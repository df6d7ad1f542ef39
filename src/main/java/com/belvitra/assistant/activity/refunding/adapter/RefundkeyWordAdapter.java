/*
 * Shows a given list of refund sections as the same pinned list of date headers and masked client
 * rows, without loading anything itself. The constructor stores the sections and their count and
 * builds the row list at once, so the rows stay fixed unless initListItemData runs again. The
 * sections must not be null, because their size is read immediately. getView and the view-type
 * methods read only the built row list.
 */
package com.belvitra.assistant.activity.refunding.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.activity.refunding.RefundingTabActivity;
import com.belvitra.assistant.reqdatamode.ReqItemRefund;
import com.belvitra.assistant.reqdatamode.ReqRefundClientMode;
import com.belvitra.assistant.utility.ApplicationUtils;

import java.util.ArrayList;

public class RefundkeyWordAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

	private static final String TAG = "ConfirmBookingListViewAdapterNew";

	private static final float PAGE_SIZE = 15;
	private RefundingTabActivity context;
    private ArrayList<ReqRefundClientMode.RefundContentData> contentData;
    private String keywordStr = null;
	private int sectionsNumber = 0;
	private int sectionPosition = 0,listPosition = 0;
	private ArrayList<ReqItemRefund> listItem0;

	public RefundkeyWordAdapter(RefundingTabActivity context, ArrayList<ReqRefundClientMode.RefundContentData> contentData) {

		this.contentData = contentData;
		this.context = context;
		listItem0 = new ArrayList<>();
		sectionsNumber = contentData.size();
		prepareSections(sectionsNumber);
		initListItemData();
	}
	@Override
	public int getCount() {

		return listItem0.size();
	}

	@Override
	public ReqItemRefund getItem(int position) {

		return listItem0.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Same rendering as the network adapter: a header shows only its text, and a client row shows
	 * the name, masked phone, formatted date and refund count.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ReqItemRefund reqItemConfirm = getItem(position);
		final ReqRefundClientMode.RefundClientItem item = reqItemConfirm.getWaitClientItem();
		View view = convertView;
		final ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.view_confirm_refund_listview_item, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// One shared layout serves both kinds, so both visibilities are set every time to undo
		// whatever a recycled view last showed.
		if (reqItemConfirm.getType() == 1) {//标题
			viewHolder.titleText.setVisibility(View.VISIBLE);
			viewHolder.rtv1.setVisibility(View.GONE);
			viewHolder.titleText.setText(reqItemConfirm.getText());
		}else{
			viewHolder.titleText.setVisibility(View.GONE);
			viewHolder.rtv1.setVisibility(View.VISIBLE);
			viewHolder.nameTextView.setText(item.clientName);
			String phone = item.clientPhone;
			// For example, 12345678 becomes 123****8, while numbers of seven characters or fewer
			// are shown unmasked.
			if (phone!=null && phone.length()>7) {
				phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
			}
			viewHolder.phoneNumberTextView.setText(phone);
			// Clearing the date on an empty time stops a recycled row from keeping an older value.
			if (!TextUtils.isEmpty(item.time)) {

				final String timeStr = item.time;
				final String lastTimeString = ApplicationUtils.getLastModifiedFomatNoY(timeStr);
				viewHolder.dateTextView.setText(lastTimeString);
			}else{

				viewHolder.dateTextView.setText("");
			}
			String refundCount = item.getRefundCount();
			viewHolder.tv_refund.setText("已退款"+refundCount+"套");

		}

		return view;
	}


	public String getKeywordStr() {
		return keywordStr;
	}

	public void setKeywordStr(String keywordStr) {
		this.keywordStr = keywordStr;
	}

	private class ViewHolder {

		TextView nameTextView;
		TextView phoneNumberTextView;
		TextView dateTextView;

	    private TextView titleText;
	    private View rtv1;
	    private TextView tv_refund;
		public ViewHolder(View baseView) {
			titleText = (TextView)baseView.findViewById(R.id.RelativeLayout0);
			rtv1 = (View) baseView.findViewById(R.id.RelativeLayout1);
			nameTextView = (TextView) baseView.findViewById(R.id.confirmBooking_textView_name);
			phoneNumberTextView = (TextView) baseView.findViewById(R.id.confirmBooking_textView_phoneNumber);
			dateTextView = (TextView) baseView.findViewById(R.id.confirmBooking_textView_date);
			tv_refund = (TextView) baseView.findViewById(R.id.tv_refund);
		}
	}

	protected void onSectionAdded(ReqItemRefund section, int sectionPosition) {
	}
	protected void prepareSections(int sectionsNumber) {
	}

	/**
	 * Flattens the sections into rows in order: each section with clients adds its header, then
	 * one row per client. listPosition advances for every header created, even one that is not
	 * added, so sections of 1, 0 and 2 clients give rows at positions 0, 1, 3, 4, 5.
	 */
	public void initListItemData(){
		if (listItem0.size()>0) {
			listItem0.clear();
		}
		for(int i=0;i<sectionsNumber;i++){
			
			ReqRefundClientMode.RefundContentData cData =  contentData.get(i);
			final ReqItemRefund section = new ReqItemRefund(1, cData.getTime());
			ArrayList<ReqRefundClientMode.RefundClientItem> arrayList = cData.getClients();
			// A null client list skips only this section.
			if (arrayList==null) {
				continue;
			}
			int itemsNumber = arrayList.size();
			section.sectionPosition = sectionPosition;
			section.listPosition = listPosition++;
			onSectionAdded(section, sectionPosition);
			if (itemsNumber!=0) {//排除空的要素
				listItem0.add(section);
				for (int j = 0; j < itemsNumber; j++) {
					final ReqItemRefund item = new ReqItemRefund(0, arrayList.get(j));
					item.sectionPosition = sectionPosition;
					item.listPosition = listPosition++;
					listItem0.add(item);

				}
			}
    	   // Only sections with a non-null client list advance sectionPosition, because continue
    	   // skips this line.
    	   sectionPosition++;
		}
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
	    // type 1 marks a section header
	    return viewType == 1;
	}


	/**
	 * Headers and clients are recycled as separate kinds, so getItemViewType must return only 0 or
	 * 1.
	 */
	@Override
	public int getViewTypeCount() {

		return 2;
	}


	/**
	 * The row's type, 1 for a header and 0 for a client, is used directly as the view type.
	 */
	@Override
	public int getItemViewType(int position) {

		ReqItemRefund item = getItem(position);
		return item.type;
	}
}
