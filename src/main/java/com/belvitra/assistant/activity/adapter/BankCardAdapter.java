/*
 * Adapts a list of bank objects to rows of way_adapter_common_item, each showing the bank's name.
 * The adapter keeps the list it was given, so changes the caller makes to that list appear after
 * notifyDataSetChanged.
 */
package com.belvitra.assistant.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.assistant.reqdatamode.BankCardMode;
import com.example.haowu_assistant.R;

import java.util.ArrayList;

/**
 * The banks to pick from, by name.
 */
public class BankCardAdapter extends BaseAdapter {
	private final ArrayList<BankCardMode.BankObj> banks;
	private final LayoutInflater inflater;

	public BankCardAdapter(ArrayList<BankCardMode.BankObj> banks, Context context) {
		this.banks = banks;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return banks.size();
	}

	@Override
	public BankCardMode.BankObj getItem(int position) {
		// Returns the typed bank object, so a click handler can take the chosen bank straight from
		// the adapter.
		return banks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused and only their text is reset. Inflating against the parent
		// without attaching it gives the row the list's layout parameters.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.way_adapter_common_item, parent, false);
		((TextView) view.findViewById(R.id.text1)).setText(getItem(position).getBankName());
		return view;
	}
}
