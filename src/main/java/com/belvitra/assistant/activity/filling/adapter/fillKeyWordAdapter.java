/*
 * Shows keyword search results as a read-only pinned-section list of clients grouped under status
 * keys. The constructor flattens the given groups into listItem0 at once, as header entries of
 * type 1 followed by client rows of type 0, so the data must be ready when the adapter is made.
 * Headers turn the keys filing, filingSucceed and filingFailed into fixed Chinese labels. Rows
 * show a client's name, masked phone and date, with the checkbox always hidden. Nothing here sends
 * requests or tracks a selection.
 */
package com.belvitra.assistant.activity.filling.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.reqdatamode.RepFilingMode;
import com.belvitra.assistant.reqdatamode.ReqItem;
import com.belvitra.assistant.utility.ApplicationUtils;

import java.util.ArrayList;

public class fillKeyWordAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Kept by reference; initListItem reads it again each time it runs.
	 */
	private ArrayList<RepFilingMode.ClientObjData> data;

	/**
	 * Backing list for getCount, getItem and the view types.
	 */
	private ArrayList<ReqItem> listItem0;
	private int sectionsNumber = 0;
	/**
	 * Counters stamped on each ReqItem. They start at 0 and keep their values between builds.
	 */
	private int sectionPosition = 0;
	private int listPosition = 0;
	private String TAG = "fillKeyWordAdapter";

	/**
	 * data must not be null, since its size is read at once.
	 */
	public fillKeyWordAdapter(Context context, ArrayList<RepFilingMode.ClientObjData> data) {
		super();
		this.context = context;
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
		listItem0 = new ArrayList<ReqItem>();
		// Taken once here; later initListItem calls use this same count.
		sectionsNumber = data.size();
		prepareSections(sectionsNumber);
		initListItem();
	}

	/**
	 * 重新组装数据源
	 */
	public void initListItem() {
		if (listItem0.size() > 0) {
			listItem0.clear();
		}
		// Same layout rule as FillingFragmentAdapter. Empty groups get no header, and a null
		// client list skips only that group.
		for (int i = 0; i < sectionsNumber; i++) {
			// The header's text is the group's getTime value, which getView matches against the
			// status keys.
			ReqItem section = new ReqItem(1, data.get(i).getTime());
			if (data.get(i).getClients() == null) {
				continue;
			}
			int itemsNumber = data.get(i).getClients().size();

			section.sectionPosition = sectionPosition;
			// On the first build, groups of 1 and 2 clients give header listPositions 0 and 2 and
			// rows 1, 3 and 4.
			section.listPosition = listPosition++;
			onSectionAdded(section, sectionPosition);
			if (itemsNumber != 0) {
				listItem0.add(section);
				for (int j = 0; j < itemsNumber; j++) {
					ReqItem item = new ReqItem(0, (RepFilingMode.ClientObj) data.get(i)
							.getClients().get(j));
					item.sectionPosition = sectionPosition;
					item.listPosition = listPosition++;
					listItem0.add(item);
				}
			}
			sectionPosition++;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Two types that match ReqItem.type: 0 for client rows and 1 for headers.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Headers stay pinned at the top while their group scrolls.
		return viewType == 1;
	}

	@Override
	public int getCount() {
		return listItem0.size();
	}

	@Override
	public ReqItem getItem(int position) {
		return listItem0.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cview = convertView;
		ViewHolder viewHolder;
		RepFilingMode.ClientObj item;
		ReqItem reqitem = getItem(position);
		item = reqitem.getClientObj();
		if (convertView == null) {
			cview = mInflater.inflate(R.layout.view_filing_listview_item, null);
			viewHolder = new ViewHolder(cview);
			cview.setTag(viewHolder);
			// Hidden once at inflation. Every reused view was inflated here, so its checkbox stays
			// hidden too.
			viewHolder.checkBox.setVisibility(View.GONE);

		} else {
			viewHolder = (ViewHolder) cview.getTag();
		}
		// Type 1 entries are headers: only the title part is shown.
		if (reqitem.type == 1) {
			viewHolder.titleText.setVisibility(View.VISIBLE);
			viewHolder.rtv1.setVisibility(View.GONE);
			// Any other key leaves the title text as it was, from the layout or from the view's
			// earlier use.
			if ("filing".equals(reqitem.getText())) {
				viewHolder.titleText.setText("等待报备");
			} else if ("filingSucceed".equals(reqitem.getText())) {
				viewHolder.titleText.setText("报备成功");
			} else if ("filingFailed".equals(reqitem.getText())) {
				viewHolder.titleText.setText("报备失败");
			}
		} else {
			viewHolder.titleText.setVisibility(View.GONE);
			viewHolder.rtv1.setVisibility(View.VISIBLE);
			String number = item.getClientPhone();
			StringBuilder sb = new StringBuilder();
			// Same masking, "13812345678" → "138****5678". Short numbers are shown as is, and a
			// null number appears as empty text.
			if (number != null && number.length() > 7) {
				sb.append(number.substring(0, 3) + "****"
						+ number.subSequence(7, number.length()));
			} else if (number != null) {
				sb.append(number);
			}
			viewHolder.nameTextView.setText(item.getClientName());
			viewHolder.phoneNumberTextView.setText(sb.toString());
			// An empty or null time clears the date, so a reused view shows no leftover date.
			if (!TextUtils.isEmpty(item.getTime())) {
				String timeStr = item.getTime();
				ApplicationUtils
						.getLastModifiedFomatData(timeStr);
				String timeNoY = ApplicationUtils
						.getLastModifiedFomatNoY(timeStr);
				viewHolder.dateTextView.setText(timeNoY);
			} else {
				viewHolder.dateTextView.setText("");
			}

		}
		return cview;
	}

	private class ViewHolder {
		private TextView titleText;
		private View rtv1;
		private TextView nameTextView;
		private TextView phoneNumberTextView;
		private TextView dateTextView;
		private CheckBox checkBox;

		public ViewHolder(View baseView) {
			titleText = (TextView) baseView.findViewById(R.id.RelativeLayout0);
			rtv1 = baseView.findViewById(R.id.RelativeLayout1);
			nameTextView = (TextView) baseView
					.findViewById(R.id.filingListView_item_name);
			phoneNumberTextView = (TextView) baseView
					.findViewById(R.id.filingListView_item_phoneNumber);
			dateTextView = (TextView) baseView
					.findViewById(R.id.filingListView_item_date);
			checkBox = (CheckBox) baseView
					.findViewById(R.id.filingListView_item_checkBox);
		}
	}

	private class ViewHolder2 {
		private TextView nameTv;

		public ViewHolder2(View baseView) {
			nameTv = (TextView) baseView.findViewById(R.id.title_text);
		}
	}

	/**
	 * Empty hooks called while headers are built; a subclass can override them.
	 */
	protected void onSectionAdded(ReqItem section, int sectionPosition) {
	}

	protected void prepareSections(int sectionsNumber) {

	}
}
