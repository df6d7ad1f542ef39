/*
 * Feeds the house type choice list in the dialog built by
 * ConfirmBookingListViewAdapter.selectPicDialog. It makes one row per GropHouseTypeBean, showing
 * its offer name and an optional time.
 */
package com.belvitra.assistant.activity.booking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.haowu_assistant.R;
import com.belvitra.assistant.reqdatamode.GropHouseTypeMode;
import com.belvitra.assistant.utility.Utils;

import java.util.List;

public class GoupHouseTypeAdapter extends BaseAdapter
{
	private Context context;
	private List<GropHouseTypeMode.GropHouseTypeBean> data;
	private LayoutInflater inflater;
	/**
	 * Keeps the caller's list as given; it must not be null, since getCount reads its size.
	 */
	public GoupHouseTypeAdapter(Context context, List<GropHouseTypeMode.GropHouseTypeBean> data)
	{
		this.context = context;
		this.data = data;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public GropHouseTypeMode.GropHouseTypeBean getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Rows are recycled through the tag holder, so both branches below set text and visibility
		// to wipe the previous bean's values.
		ViewHolder viewHolder;
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.housetype_popwindow_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else
			viewHolder = (ViewHolder)convertView.getTag();
		GropHouseTypeMode.GropHouseTypeBean houseType = getItem(position);
		// The name is written when it is non-empty, otherwise cleared.
		if (!TextUtils.isEmpty(houseType.getOfferName())) {
			viewHolder.tv_houseType_name.setText(houseType.getOfferName());
		} else {
			viewHolder.tv_houseType_name.setText("");
		}
		// The time is formatted by Utils.getStrTime_long_year4. Without a time, tv_no is
		// cleared and hidden.
		if(!TextUtils.isEmpty(houseType.getTgbBuyTime()))
		{
			viewHolder.tv_no.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(houseType.getTgbBuyTime()))
				viewHolder.tv_no.setText(Utils.getStrTime_long_year4(houseType.getTgbBuyTime()));
			else
				viewHolder.tv_no.setText("");
		}
		else
		{
			viewHolder.tv_no.setText("");
			viewHolder.tv_no.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Holds the name and time views, found once per inflated row.
	 */
	private class ViewHolder
	{
		public  TextView tv_houseType_name,tv_no;

		ViewHolder(View baseView)
		{
			tv_houseType_name = (TextView) baseView.findViewById(R.id.tv_houseType_name);
			tv_no = (TextView) baseView.findViewById(R.id.tv_no);
		}
	}
}
