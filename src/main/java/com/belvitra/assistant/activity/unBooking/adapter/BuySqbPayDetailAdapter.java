/*
 * Shows one row per POS collection of a 数钱宝 order: the amount formatted by Utils.getMoney and the
 * collection info in one view, and the collection number in another. The adapter keeps the list it
 * was given.
 */
package com.belvitra.assistant.activity.unBooking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.assistant.activity.unBooking.bean.BuySqbPayDetailMode;
import com.belvitra.assistant.utility.Utils;
import com.example.haowu_assistant.R;

import java.util.ArrayList;

/**
 * The POS collections of a 数钱宝 order: amount, subject and number.
 */
public class BuySqbPayDetailAdapter extends BaseAdapter {
	private final ArrayList<BuySqbPayDetailMode.BuySqbPayDetailBean> collections;
	private final LayoutInflater inflater;

	public BuySqbPayDetailAdapter(ArrayList<BuySqbPayDetailMode.BuySqbPayDetailBean> collections, Context context) {
		this.collections = collections;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return collections.size();
	}

	@Override
	public BuySqbPayDetailMode.BuySqbPayDetailBean getItem(int position) {
		// Returns the typed collection bean for the row at that position.
		return collections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; new ones are inflated with a null parent, so the XML root's
		// layout parameters are not applied.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.item_serial_number, null);
		BuySqbPayDetailMode.BuySqbPayDetailBean item = getItem(position);
		((TextView) view.findViewById(R.id.tv_money)).setText("￥" + Utils.getMoney(item.getCollectionAmount()) + "  "
				+ item.getCollectionInfo());
		((TextView) view.findViewById(R.id.tv_hao)).setText(item.getCollectionNo());
		return view;
	}
}
