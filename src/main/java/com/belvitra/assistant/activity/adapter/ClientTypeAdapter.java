/*
 * Adapts partner-type objects to rows of the house-type popup layout, each showing the type's
 * description. The layout's tv_no view is hidden on every row, recycled ones included.
 */
package com.belvitra.assistant.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.assistant.reqdatamode.ReqClientTypeMode;
import com.example.haowu_assistant.R;

import java.util.ArrayList;

/**
 * The partner types to pick from, by their description, in the house-type popup's rows.
 */
public class ClientTypeAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final ArrayList<ReqClientTypeMode.ClientTypeObj> data;

	public ClientTypeAdapter(Context context, ArrayList<ReqClientTypeMode.ClientTypeObj> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ReqClientTypeMode.ClientTypeObj getItem(int position) {
		// Returns the typed object, so the caller can read the chosen type directly from the
		// adapter.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating with a null parent means the root's layout parameters from the XML are not
		// applied; recycled rows are reused as they are.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.housetype_popwindow_item, null);
		((TextView) view.findViewById(R.id.tv_houseType_name)).setText(getItem(position).getTypeDesc());
		// The number column of the shared popup layout has no use for partner types.
		view.findViewById(R.id.tv_no).setVisibility(View.GONE);
		return view;
	}
}
