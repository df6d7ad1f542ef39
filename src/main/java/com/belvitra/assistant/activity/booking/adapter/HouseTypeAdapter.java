/*
 * Adapts HoseTypeMode.HouseType items to the same housetype_popwindow_item row layout as
 * GoupHouseTypeAdapter, showing a name and an optional contract number per row.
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
import com.belvitra.assistant.reqdatamode.HoseTypeMode;

import java.util.List;

public class HouseTypeAdapter extends BaseAdapter
{
	private Context context;
	private List<HoseTypeMode.HouseType> data;
	private LayoutInflater inflater;

	public HouseTypeAdapter(Context context, List<HoseTypeMode.HouseType> data)
	{
		this.context = context;
		// The list is held by reference and must not be null, since getCount reads its size.
		this.data = data;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public HoseTypeMode.HouseType getItem(int position)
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
		ViewHolder viewHolder;
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.housetype_popwindow_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else
			viewHolder = (ViewHolder)convertView.getTag();

		HoseTypeMode.HouseType houseType = getItem(position);
		// Falls back to the project type name when the project name is empty, e.g. an empty
		// project name with a type name set shows the type name.
		if (TextUtils.isEmpty(houseType.getProjectName())) {
			viewHolder.tv_houseType_name.setText(houseType.getProjectTypeName());
		}else{
			viewHolder.tv_houseType_name.setText(houseType.getProjectName());
		}
		// Visibility is set on every bind, so a recycled row whose item has no contract number
		// hides the previous one.
		if(!TextUtils.isEmpty(houseType.getContractNo()))
		{
			viewHolder.tv_no.setVisibility(View.VISIBLE);
			viewHolder.tv_no.setText(houseType.getContractNo());
		}
		else
		{
			viewHolder.tv_no.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Views are found once per inflated row and reused through the view tag.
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
