/*
 * Shows a list of house offers, each row with a status label, the house name and a marker image
 * that is visible only on the row whose offer id matches the current selection. The selection
 * starts as the offer id and house name stored in AppPref. Tapping a different row moves the
 * selection, reports through the ISetchangebt callback whether the new choice differs from the
 * stored one, and redraws the list so the marker follows. A callback must be registered with
 * setiOnCall before any row is tapped, because the click handler calls it directly.
 */
package com.belvitra.assistant.activity.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.me.bean.HouseListMode;
import com.belvitra.assistant.utility.AppPref;

import java.util.ArrayList;

public class MyWarrantAdapter extends BaseAdapter {
	private ArrayList<HouseListMode.HouseListBean> myWarrantList = new ArrayList<HouseListMode.HouseListBean>();
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Offer id of the selected row: every row is compared with it to show or hide the marker, and
	 * a row tap replaces it.
	 */
	private String currentNgUpOfferId = "";
	private String currentHouseName = "";
	/**
	 * Stays empty until a row is tapped; it then holds that row's id and is read by the caller
	 * through getCurrentId.
	 */
	private String currentId = "";
	private String state = "";

	ISetchangebt changebt;

	public MyWarrantAdapter(Context context,
			ArrayList<HouseListMode.HouseListBean> myWarrantList) {
		mInflater = LayoutInflater.from(context);
		this.myWarrantList = myWarrantList;
		this.context = context;
		currentNgUpOfferId = AppPref.getNgUpOfferId(context);
		currentHouseName = AppPref.getHouseName(context);
	}

	public String getCurrentNgUpOfferId() {
		return currentNgUpOfferId;
	}

	public String getCurrentHouseName() {
		return currentHouseName;
	}

	public String getCurrentId() {
		return currentId;
	}

	public String getState() {
		return state;
	}

	@Override
	public int getCount() {
		return myWarrantList.size();
	}

	@Override
	public HouseListMode.HouseListBean getItem(int position) {
		return myWarrantList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HouseListMode.HouseListBean myWarrantMode = getItem(position);
		final String ngUpOfferId = myWarrantMode.getNgUpOfferId();
		String state = myWarrantMode.getState();
		ViewHolder viewHolder;
		if (convertView == null) {
			// Rows are inflated once and reused; the ViewHolder stored in the tag saves repeated
			// findViewById calls on recycled views.
			convertView = mInflater.inflate(R.layout.item_project, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only states "0" to "3" set the status text. Any other value clears it, so a recycled row
		// does not keep the previous row's status.
		if ("0".equals(state)) {
			viewHolder.item_status.setText("未开始");
		} else if ("1".equals(state)) {
			viewHolder.item_status.setText("预售中");
		} else if ("2".equals(state)) {
			viewHolder.item_status.setText("已中止");
		} else if ("3".equals(state)) {
			viewHolder.item_status.setText("已到期");
		} else {
			viewHolder.item_status.setText("");
		}

		viewHolder.item_name.setText(myWarrantMode.getHouseName());

		// Both branches set visibility so a recycled row never keeps the marker of the row it
		// showed before.
		if (currentNgUpOfferId.equals(ngUpOfferId)) {
			viewHolder.item_img.setVisibility(View.VISIBLE);
		} else {
			viewHolder.item_img.setVisibility(View.GONE);
		}

		// A new listener is attached on every bind so it captures this row's bean and offer id
		// rather than those of a recycled row.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the row that is already selected changes nothing and does not call the
				// callback.
				if (!currentNgUpOfferId.equals(ngUpOfferId)) {
					currentNgUpOfferId = ngUpOfferId;
					currentHouseName = myWarrantMode.getHouseName();
					currentId = myWarrantMode.getId();
					// The comparison is against the stored id, not the previous selection: with
					// stored "A", tapping "B" passes true, and tapping "A" again passes false.
					if (AppPref.getNgUpOfferId(context).equals(
							currentNgUpOfferId)) {
						changebt.setchangebtVisible(false);
					} else {
						changebt.setchangebtVisible(true);
					}

					// Redraws every row so the marker leaves the old row and appears on the new
					// one.
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	public void setiOnCall(ISetchangebt ioc) {
		changebt = ioc;
	}

	public interface ISetchangebt {
		void setchangebtVisible(boolean isshow);
	}

	private static class ViewHolder {
		private TextView item_status;
		private TextView item_name;
		private ImageView item_img;

		public ViewHolder(View baseView) {
			item_status = (TextView) baseView.findViewById(R.id.item_status);
			item_name = (TextView) baseView.findViewById(R.id.item_name);
			item_img = (ImageView) baseView.findViewById(R.id.item_img);
		}
	}
}
