/*
 * Builds a pinned-section list from data handed in at construction; it makes no requests of its
 * own. The constructor flattens each section into a header row followed by its client rows, and
 * getView draws them from listItems. Headers show a label picked from the section text. Client
 * rows show the name, a masked phone number, the remaining verify-code minutes when 30 or fewer,
 * and a formatted time.
 */
package com.belvitra.assistant.activity.visiting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.reqdatamode.RepVisitingMode;
import com.belvitra.assistant.reqdatamode.ReqItemVisited;
import com.belvitra.assistant.utility.ApplicationUtils;

import java.util.ArrayList;

public class VisitKeyWordAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {

	private ArrayList<RepVisitingMode.VisitingObjData> data;
	private LayoutInflater mInflater;
	private ArrayList<ReqItemVisited> listItems;
	private int sectionsNumber = 0;
	private int sectionPosition = 0;
	private int listPosition = 0;
	private Context context;

	public VisitKeyWordAdapter(Context context,
			ArrayList<RepVisitingMode.VisitingObjData> listDatas) {
		this.context = context;
		this.data = listDatas;
		mInflater = LayoutInflater.from(context);
		listItems = new ArrayList<ReqItemVisited>();
		// listDatas must not be null; its size fixes the section count and the rows are built
		// once, right here.
		sectionsNumber = listDatas.size();
		prepareSections(sectionsNumber);
		initListItem();
	}

	public void initListItem() {
		if (this.listItems.size() > 0) {
			this.listItems.clear();
		}

		// Sections A with two clients, B with an empty list and C with one client give header
		// A(list 0, section 0), rows 1 and 2, then header C(list 4, section 2) and row 5. B adds
		// no rows but still uses up list index 3 and section 1.
		for (int i = 0; i < sectionsNumber; i++) {
			ReqItemVisited section_tempObj = new ReqItemVisited(
					1, data.get(i).getTime());

			// A section with null clients is left out, and later sections still appear.
			if (data.get(i).getClients() == null) {
				// Skipping happens before the counters move, so a null-client section uses no list
				// or section index.
				continue;
			}
			int itemsNumber = data.get(i).getClients().size();

			section_tempObj.sectionPosition = sectionPosition;
			section_tempObj.listPosition = listPosition++;
			onSectionAdded(section_tempObj, sectionPosition);
			// Empty sections get no header row
			if (itemsNumber != 0) {
				listItems.add(section_tempObj);
				for (int j = 0; j < itemsNumber; j++) {
					ReqItemVisited item = new ReqItemVisited(
							0, data.get(i).getClients()
									.get(j));
					item.sectionPosition = sectionPosition;
					item.listPosition = listPosition++;
					listItems.add(item);
				}
			}
			++sectionPosition;

		}
	}

	protected void onSectionAdded(ReqItemVisited section, int sectionPosition) {
	}

	protected void prepareSections(int sectionsNumber) {
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public ReqItemVisited getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class GroupViewHolder {
		TextView clientName;
		TextView clientPhone;
		TextView verifyCodeTime;
		TextView createTime;
		View confirmVisitedButton;
		private TextView titleText;
		private View rtv1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReqItemVisited reqItemVisited = getItem(position);
		RepVisitingMode.VisitingObj item = reqItemVisited.getClientObj();
		GroupViewHolder groupViewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.view_confirm_visited_listview_item, null);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.clientName = (TextView) convertView
					.findViewById(R.id.confirmVisitedListView_textView_name);
			groupViewHolder.clientPhone = (TextView) convertView
					.findViewById(R.id.confirmVisitedLisview_textView_phoneNumber);
			groupViewHolder.verifyCodeTime = (TextView) convertView
					.findViewById(R.id.confirmVisitedListView_textView_time);
			groupViewHolder.createTime = (TextView) convertView
					.findViewById(R.id.confirmVisitedListview_textView_date);
			groupViewHolder.confirmVisitedButton = (View) convertView
					.findViewById(R.id.confirmVisitedLv_button_confirm);

			groupViewHolder.titleText = (TextView) convertView
					.findViewById(R.id.RelativeLayout0);
			groupViewHolder.rtv1 = (View) convertView
					.findViewById(R.id.RelativeLayout1);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}

		if (reqItemVisited.getType() == 1) {
			groupViewHolder.titleText.setVisibility(View.VISIBLE);
			groupViewHolder.rtv1.setVisibility(View.GONE);
			// Header text is a key rather than a display string. The three known keys map to fixed
			// labels, and any other value, null included, gets the default label.
			if ("org".equals(reqItemVisited.getText()))
				groupViewHolder.titleText.setText("合伙人");
			else if ("social".equals(reqItemVisited.getText()))
				groupViewHolder.titleText.setText("社会");
			else if ("clientDeal".equals(reqItemVisited.getText()))
				groupViewHolder.titleText.setText("C端");
			else
				groupViewHolder.titleText.setText("已到访");

		} else {
			groupViewHolder.titleText.setVisibility(View.GONE);
			groupViewHolder.rtv1.setVisibility(View.VISIBLE);
			groupViewHolder.clientName.setText(item.getClientName());
			// Mask the middle digits of the phone number
			String number = item.getClientPhone();
			StringBuilder cutPhone = new StringBuilder();
			// Same masking as the confirm list: "13812345678" is shown as "138****5678", and short
			// or null numbers are shown unmasked.
			if (number != null && number.length() > 7) {
				cutPhone.append(number.substring(0, 3)).append("****")
						.append(number.subSequence(7, number.length()));
			} else {
				cutPhone.append(number == null ? "" : number);
			}
			groupViewHolder.clientPhone.setText(cutPhone.toString());
			int verifyCodeRemainTime = item.getVerifyCodeRemainTime();
			// A positive remaining time gives the button its normal background; zero or less gives
			// the disabled one. The minutes are shown in orange only from 1 to 30, so 45 hides the
			// label and 12 shows "12分钟".
			if (verifyCodeRemainTime > 0) {
				groupViewHolder.confirmVisitedButton
						.setBackgroundResource(R.drawable.common_button_selector);
				if (verifyCodeRemainTime <= 30) {
					groupViewHolder.verifyCodeTime.setVisibility(View.VISIBLE);
					groupViewHolder.verifyCodeTime
							.setText(verifyCodeRemainTime + "分钟");
					groupViewHolder.verifyCodeTime.setTextColor(context
							.getResources().getColor(R.color.orange));
				} else {
					groupViewHolder.verifyCodeTime.setVisibility(View.INVISIBLE);
				}
			} else {
				groupViewHolder.verifyCodeTime.setVisibility(View.INVISIBLE);
				groupViewHolder.confirmVisitedButton
						.setBackgroundResource(R.drawable.common_button_disabled);
			}

			// Rows in this list never show the confirm button, and no click listener is attached
			// to it.
			groupViewHolder.confirmVisitedButton.setVisibility(View.GONE);

			// The raw time string goes straight to the formatter without parsing. An empty or null
			// time clears the field, so a recycled row does not keep the previous text.
			if (!TextUtils.isEmpty(item.getTime())) {
				String time1 = item.getTime();
				String fomatData = ApplicationUtils
						.getLastModifiedFomatData(time1);
				String fomatData2 = ApplicationUtils
						.getLastModifiedFomatNoY(time1);
				groupViewHolder.createTime.setText(fomatData2);
			} else {
				groupViewHolder.createTime.setText("");

			}

		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types, client rows (0) and headers (1), so each recycled convertView matches
		// the row kind it is reused for.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only header rows (type 1) stay pinned while the list scrolls.
		return viewType == 1;
	}
}
