/*
 * Adapts a list of visit-history entries to list rows, each showing a formatted visit time and the
 * visit code after a fixed label. The adapter keeps the caller's list itself, so its rows follow
 * later changes once the caller notifies the adapter.
 */
package com.belvitra.assistant.activity.visiting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.assistant.reqdatamode.VisitedHistoryMode;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.example.haowu_assistant.R;

import java.util.ArrayList;

/**
 * The client's earlier visits: when and with which code. Shows the caller's list as it changes.
 */
public class ComfirmVisitedAdapter extends BaseAdapter {
	/**
	 * Held by reference and not copied; a null list makes getCount() throw.
	 */
	private final ArrayList<VisitedHistoryMode.VisitedHistoryBean> history;
	private final LayoutInflater inflater;

	public ComfirmVisitedAdapter(ArrayList<VisitedHistoryMode.VisitedHistoryBean> history, Context context) {
		this.history = history;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return history.size();
	}

	@Override
	public VisitedHistoryMode.VisitedHistoryBean getItem(int position) {
		return history.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so an id changes whenever entries before it are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given. Otherwise it inflates a new row without
		// attaching it, because the list attaches rows itself.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.item_visited_history, parent, false);
		VisitedHistoryMode.VisitedHistoryBean item = getItem(position);
		((TextView) view.findViewById(R.id.history_time)).setText(ApplicationUtils.getLastModifiedFomatData(item.getVisitedTime()));
		((TextView) view.findViewById(R.id.history_code)).setText("验证码 " + item.getVisitedCode());
		return view;
	}
}
