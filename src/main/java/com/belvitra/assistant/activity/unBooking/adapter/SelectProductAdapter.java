/*
 * Adapts a list of 数钱宝 product offers to rows of the house-type popup layout, each showing the
 * offer name with tv_no hidden. The adapter keeps the caller's list itself, so the caller can
 * refill it and call notifyDataSetChanged, and getSqbProductBeans hands back that same list.
 */
package com.belvitra.assistant.activity.unBooking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.assistant.activity.unBooking.bean.SqbProductsMode;
import com.example.haowu_assistant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The 数钱宝 offers to pick from, by name; shows the caller's list as it is refilled.
 */
public class SelectProductAdapter extends BaseAdapter {
	private final ArrayList<SqbProductsMode.SqbProductBean> products;
	private final LayoutInflater inflater;

	public SelectProductAdapter(ArrayList<SqbProductsMode.SqbProductBean> products, Context context) {
		this.products = products;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the list held by the adapter rather than a copy, so changes made through it change
	 * the rows.
	 */
	public List<SqbProductsMode.SqbProductBean> getSqbProductBeans() {
		return products;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public SqbProductsMode.SqbProductBean getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; new rows are inflated without a parent.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.housetype_popwindow_item, null);
		((TextView) view.findViewById(R.id.tv_houseType_name)).setText(getItem(position).getOfferName());
		// Hidden on every call, since the shared popup layout's number column has no use for
		// offers.
		view.findViewById(R.id.tv_no).setVisibility(View.GONE);
		return view;
	}
}
