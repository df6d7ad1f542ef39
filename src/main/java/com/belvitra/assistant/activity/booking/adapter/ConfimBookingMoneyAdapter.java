/*
 * Binds a list of collection detail entries to rows showing the invoice amount, a POS number and a
 * checkbox for whether the entry is paid by oneself. The checkbox reads the entry's payOfSelf flag
 * when the row is bound and writes the flag back when clicked. The state therefore lives in the
 * entries, not the views, and survives view recycling.
 */
package com.belvitra.assistant.activity.booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.booking.BookingFormTwoActivity;
import com.belvitra.assistant.reqdatamode.CollectionDetailsMode;
import com.belvitra.assistant.utility.MyLog;

import java.util.ArrayList;

public class ConfimBookingMoneyAdapter extends BaseAdapter {

	public ArrayList<CollectionDetailsMode.CollectionDetailsBean> dataList = new ArrayList<CollectionDetailsMode.CollectionDetailsBean>();
	private Context context;
	private String followId;

	/**
	 * Uses the passed list directly, replacing the empty default, so changes to that list show
	 * after notifyDataSetChanged.
	 */
	public ConfimBookingMoneyAdapter(
			ArrayList<CollectionDetailsMode.CollectionDetailsBean> dataList2,
			BookingFormTwoActivity context, String followId) {
		super();
		this.dataList = dataList2;
		this.context = context;
		this.followId = followId;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public CollectionDetailsMode.CollectionDetailsBean getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CollectionDetailsMode.CollectionDetailsBean btb = dataList.get(position);
		ViewHolder holder;
		MyLog.d("test", "刷新" + btb.getPayOfSelf());
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_activity_booking_two, null);
			holder = new ViewHolder();
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_hao = (TextView) convertView.findViewById(R.id.tv_hao);
			holder.filingListView_item_checkBox = (CheckBox) convertView.findViewById(R.id.filingListView_item_checkBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_money.setText(btb.getInvoiceAmount());
		holder.tv_hao.setText(btb.getPosNo());
		// Only the string 1 checks the box; 0, null or any other value unchecks it.
		if ("1".equals(btb.getPayOfSelf())) {
			holder.filingListView_item_checkBox.setChecked(true);
		} else {
			holder.filingListView_item_checkBox.setChecked(false);
		}
		final ViewHolder modeHolder = holder;
		// A new listener is set on every bind so it writes to the entry now at this position, not
		// the one the recycled view showed before.
		holder.filingListView_item_checkBox
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String isPay = null;
						// A CheckBox toggles itself before onClick runs, so isChecked is already
						// the new state; it is stored as 1 or 0.
						if (modeHolder.filingListView_item_checkBox.isChecked()) {
							isPay = "1";
							MyLog.d("devtag", "勾选");
						} else {
							isPay = "0";
						}
						btb.setPayOfSelf(isPay);
					}
				});
		return convertView;
	}

	class ViewHolder {
		TextView tv_money;
		TextView tv_hao;
		CheckBox filingListView_item_checkBox;
	}
}
