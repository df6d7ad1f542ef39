/*
 * Shows a server-fed list of clients awaiting a visit confirmation, grouped under pinned section
 * headers. reloadData or loadData sends a request for the current project and sourceWay. The reply
 * comes back through onSuccess or onFailure. onSuccess parses the sections into visitingObjDatas,
 * flattens their clients into groupData and rebuilds listItems with initListItem. It then updates
 * the tab count on the host activity, ends the pull-to-refresh and switches the empty view.
 * getView draws each listItems entry as either a header row or a client row. The shared click
 * listener maps a row's button back to its client and either opens CaptureActivity or calls the
 * fragment's confirmVisited.
 */
package com.belvitra.assistant.activity.visiting.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.PullToRefreshListViewPinned;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.visiting.VisitedFragment;
import com.belvitra.assistant.activity.visiting.VisitedTabActivity;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.core.CaptureActivity;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.RepVisitingMode;
import com.belvitra.assistant.reqdatamode.ReqItemVisited;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ConfirmVisitedListAdapterNew extends BaseAdapter implements
		ITextResponseListener, PinnedSectionListView.PinnedSectionListAdapter {

	private LayoutInflater inflaterfactory;
	private VisitedFragment fragment;
	private int sourceWay;
	private LayoutInflater mInflater;
	private BaseTextResponserHandle responseHandle;
	ArrayList<RepVisitingMode.VisitingObjData> visitingObjDatas;
	private ArrayList<ReqItemVisited> listItems;
	private VisitedTabActivity visitedTabActivity;
	/**
	 * Running counters stamped onto each ReqItemVisited by initListItem: section index, and the
	 * row's index in the flattened list.
	 */
	private int sectionsNumber = 0;
	private int sectionPosition = 0;
	private int listPosition = 0;
	static final float PAGESIZE = 15;
	public PullToRefreshListViewPinned mPullRefreshListView;

	private ViewSwitcher mViewSwitcher = null;

	/**
	 * Optional: when set, showEmptyView shows child 1 when the list is empty and child 0
	 * otherwise.
	 */
	public void setEmptyView(ViewSwitcher viewSwitcher) {
		this.mViewSwitcher = viewSwitcher;

	}

	private void showEmptyView() {
		if (mViewSwitcher != null) {
			if (this.getCount() == 0) {
				mViewSwitcher.setDisplayedChild(1);
			} else {
				mViewSwitcher.setDisplayedChild(0);
			}
		}
	}

	/*
	 * 醒目时间
	 */
	private String schemeTime(int countDowmTime) {

		// Seconds in (0, 1800] become whole minutes (for example 1500 gives "25分"). Zero or
		// negative gives the fixed expired text, and anything above 1800 gives an empty string.
		String tempTime = "";
		if (countDowmTime <= 1800 && countDowmTime > 0) {
			tempTime = countDowmTime / 60 + "分";
		} else if (countDowmTime <= 0) {
			tempTime = "已过保鲜期";
		}
		return tempTime;
	}

	protected void onSectionAdded(ReqItemVisited section, int sectionPosition) {
	}

	protected void prepareSections(int sectionsNumber) {
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public ConfirmVisitedListAdapterNew(VisitedFragment fragment, int sourceWay) {
		inflaterfactory = LayoutInflater.from(fragment.getActivity());
		this.fragment = fragment;
		this.sourceWay = sourceWay;
		mInflater = LayoutInflater.from(fragment.getActivity());
		// This adapter is the response listener, so every request it sends ends in its own
		// onSuccess or onFailure.
		responseHandle = new BaseTextResponserHandle(this);
		visitingObjDatas = new ArrayList<RepVisitingMode.VisitingObjData>();
		listItems = new ArrayList<ReqItemVisited>();
		// The fragment must already be attached to a VisitedTabActivity, or the inflaters and this
		// cast fail.
		this.visitedTabActivity = (VisitedTabActivity) fragment.getActivity();
	}

	public ArrayList<RepVisitingMode.VisitingObj> groupData = new ArrayList<RepVisitingMode.VisitingObj>();

	public void reloadData() {
		// Only groupData is cleared here; getCount reads listItems, so the visible rows stay until
		// the reply rebuilds them.
		groupData.clear();
		notifyDataSetChanged();
		VisitedClient.getConfirmVisitList(MyApplication.getInstance(),
				responseHandle,
				(AppPref.getProjectId(MyApplication.getInstance())),
				sourceWay);
	}

	public void loadData() {
		int page = (int) Math.ceil(((float) groupData.size()) / PAGESIZE);

		VisitedClient.getConfirmVisitList(MyApplication.getInstance(),
				responseHandle,
				(AppPref.getProjectId(MyApplication.getInstance())),
				sourceWay);

	}

	public void setPullRefreshListView(
			PullToRefreshListViewPinned mPullRefreshListView) {
		this.mPullRefreshListView = mPullRefreshListView;
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, final String response) {

		showEmptyView();

		if (this.mPullRefreshListView != null) {
			this.mPullRefreshListView.onRefreshComplete();
		}

		// Anything that is not shaped like a JSON object is rejected with a generic error toast
		// before parsing is tried.
		if (TextUtils.isEmpty(response) || !response.startsWith("{")
				|| !response.endsWith("}")) {
			ApplicationUtils.showToastShortError(
					MyApplication.getInstance(), null);
			return;
		}

		if (fragment == null)
			return;

		// The tab count is reset first so the empty and error paths below leave it at 0. It is set
		// to the real count only after rows are built.
		visitedTabActivity.setTabNum(sourceWay, "0");

		RepVisitingMode rfVisitingMode = JSONObject.parseObject(response,
				RepVisitingMode.class);

		if (rfVisitingMode.isOk()) {
			visitingObjDatas = rfVisitingMode.getData().getContent();
			// A non-empty content list falls through to the rebuild below. An empty or null one
			// clears any shown rows and stops here.
			if (visitingObjDatas != null && visitingObjDatas.size() > 0) {
			} else {
				if (listItems.size() > 0) {
					listItems.clear();
					notifyDataSetChanged();
				}
				showEmptyView();
				return;
			}
		} else {
			ApplicationUtils.showToastShortError(
					MyApplication.getInstance(),
					rfVisitingMode.getDetail());
			return;
		}

		groupData.clear();
		// Flattens the clients of every section into groupData in order. Sections whose client
		// list is null add nothing.
		for (RepVisitingMode.VisitingObjData visitingObjData : visitingObjDatas) {
			if (visitingObjData.getClients() != null) {
				groupData.addAll(visitingObjData.getClients());
			}
		}

		// Counts every section, including those with null clients, because initListItem still
		// emits a header for each of them.
		sectionsNumber = visitingObjDatas.size();

		prepareSections(sectionsNumber);

		// If every section has no clients, nothing is rebuilt and the tab count stays at the 0 set
		// above.
		if (groupData == null || groupData.size() <= 0) {
			return;
		}

		MyLog.d("dev", "设置count=" + groupData.size() + "   sourceWay="
				+ sourceWay);
		visitedTabActivity.setTabNum(sourceWay, groupData.size() + "");

		// Must run after visitingObjDatas and sectionsNumber are set, since initListItem reads
		// both.
		initListItem();

		// Notifying before showEmptyView lets getCount see the rebuilt listItems when picking the
		// view to show.
		notifyDataSetChanged();

		showEmptyView();

		if (this.mPullRefreshListView != null) {
			this.mPullRefreshListView.onRefreshComplete();
		}

	}

	/**
	 * Network failures still end the refresh spinner and refresh the empty view, so the UI never
	 * stays in a loading state.
	 */
	@Override
	public void onFailure(String apiUrl, int statusCode, String response) {
		ApplicationUtils.showToastNetWorkErrorShort();
		if (this.mPullRefreshListView != null) {
			this.mPullRefreshListView.onRefreshComplete();
		}
		showEmptyView();
		return;

	}

	@Override
	public int getCount() {
		return this.listItems.size();
	}

	@Override
	public ReqItemVisited getItem(int position) {
		return this.listItems.get(position);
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
		Button confirmVisitedButton;

		private TextView titleText;
		private View rtv1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReqItemVisited reqItemVisited = getItem(position);
		RepVisitingMode.VisitingObj item = reqItemVisited.getClientObj();
		GroupViewHolder groupViewHolder = null;
		if (convertView == null) {
			convertView = inflaterfactory.inflate(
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
			groupViewHolder.confirmVisitedButton = (Button) convertView
					.findViewById(R.id.confirmVisitedLv_button_confirm);
			groupViewHolder.titleText = (TextView) convertView
					.findViewById(R.id.RelativeLayout0);
			groupViewHolder.rtv1 = (View) convertView
					.findViewById(R.id.RelativeLayout1);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}

		// Any type other than 1 is drawn as a client row. Type 1 is a section header that shows
		// only the title text.
		if (reqItemVisited.getType() != 1) {
			groupViewHolder.titleText.setVisibility(View.GONE);
			groupViewHolder.rtv1.setVisibility(View.VISIBLE);
			groupViewHolder.clientName.setText(item.getClientName());
			// Mask the middle digits of the phone number
			String number = item.getClientPhone();
			StringBuilder cutPhone = new StringBuilder();
			// Numbers longer than seven characters keep the first three and everything from index
			// 7 on, so "13812345678" becomes "138****5678". Shorter or null numbers are shown as
			// they are, with null shown as empty.
			if (number != null && number.length() > 7) {
				cutPhone.append(number.substring(0, 3)).append("****")
						.append(number.subSequence(7, number.length()));
			} else {
				cutPhone.append(number == null ? "" : number);
			}
			groupViewHolder.clientPhone.setText(cutPhone.toString());

			groupViewHolder.confirmVisitedButton
					.setBackgroundResource(R.drawable.common_button_selector);
			groupViewHolder.verifyCodeTime.setVisibility(View.VISIBLE);
			groupViewHolder.verifyCodeTime.setTextColor(fragment.getResources()
					.getColor(R.color.orange));

			// sourceWay 0 is the list of clients who have already visited, so the button offers a
			// repeat visit instead of a first confirmation.
			if (sourceWay == 0) {
				groupViewHolder.confirmVisitedButton.setText("再次到访");
			} else {
				groupViewHolder.confirmVisitedButton.setText("到访确认");
			}

			if (!TextUtils.isEmpty(item.getTime())) {
				// The time is parsed as epoch milliseconds whatever the sourceWay, so text that is
				// not a number throws NumberFormatException here. Only sourceWay 0 uses the parsed
				// value; other ways format the raw string.
				long time = Long.parseLong(item.getTime());
				String fomatData = ApplicationUtils.getTimeStr(time);
				if (sourceWay == 0) {
					groupViewHolder.createTime.setText("上次到访  " + fomatData);
				} else {
					if (!TextUtils.isEmpty(item.getTime())) {
						String time1 = item.getTime();
						String fomatData2 = ApplicationUtils
								.getLastModifiedFomatNoY(time1);
						groupViewHolder.createTime.setText(fomatData2);
					}

				}
			} else {
				if (sourceWay == 0)
					groupViewHolder.createTime.setText("上次到访  ");
				else
					groupViewHolder.createTime.setText("");

			}

			// One listener serves every row, so the row position is stored on the button and read
			// back in onClick to find the client.
			groupViewHolder.confirmVisitedButton.setTag(position);
			groupViewHolder.confirmVisitedButton
					.setOnClickListener(confirmOnClickListener);
		} else {
			groupViewHolder.titleText.setVisibility(View.VISIBLE);
			groupViewHolder.rtv1.setVisibility(View.GONE);
			groupViewHolder.titleText.setText(reqItemVisited.getText());
		}

		return convertView;
	}

	View.OnClickListener confirmOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(fragment.getActivity(),
					"click_visit_from_list");
			// Only client rows (type 0) act on a click. For project type "2" with sourceWay 0 or
			// 2, CaptureActivity is opened with the client object, its followId and the sourceWay.
			// Every other case calls confirmVisited on the fragment directly.
			if (getItem((Integer) v.getTag()).getType() == 0) {
				if ("2".equals(AppPref.getProjecttype(fragment.getActivity()))) {

					if (sourceWay == 2 || sourceWay == 0) {
						Intent intent = new Intent();

						intent.setClass(fragment.getActivity(),
								CaptureActivity.class);

						intent.putExtra("visitingObjTemp", getItem(
								(Integer) v.getTag()).getClientObj());

						intent.putExtra("followId", getItem(
								(Integer) v.getTag()).getClientObj()
								.getFollowId());

						intent.putExtra("sourceWay", sourceWay);

						fragment.getActivity().startActivity(intent);
					} else {
						fragment.confirmVisited(getItem((Integer) v.getTag())
								.getClientObj());
					}
				} else {
					fragment.confirmVisited(getItem((Integer) v.getTag())
							.getClientObj());
				}
			}

		}
	};

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Section headers (type 1) are the rows that stay pinned at the top while scrolling.
		return viewType == 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The returned type must be 0 or 1 to stay within the two view types declared above.
		return getItem(position).type;
	}

	public void initListItem() {
		if (this.listItems.size() > 0) {
			this.listItems.clear();
		}

		// Each section adds a type-1 header carrying its time text, then one type-0 row per
		// client. For two sections, the first with two clients and the second with null clients, a
		// fresh adapter gets header(list 0, section 0), client(1), client(2), header(3, section
		// 1).
		for (int i = 0; i < sectionsNumber; i++) {
			MyLog.d("时间2---" + visitingObjDatas.get(i).getTime());
			ReqItemVisited section_tempObj = new ReqItemVisited(
					1, visitingObjDatas.get(i).getTime());
			section_tempObj.sectionPosition = sectionPosition;
			section_tempObj.listPosition = listPosition++;

			onSectionAdded(section_tempObj, sectionPosition);

			listItems.add(section_tempObj);
			// A section with null clients keeps its header and gets no rows.
			if (visitingObjDatas.get(i).getClients() == null) {
				++sectionPosition;
				continue;
			}
			int itemsNumber = visitingObjDatas.get(i).getClients().size();
			for (int j = 0; j < itemsNumber; j++) {
				ReqItemVisited item = new ReqItemVisited(
						0, visitingObjDatas.get(i)
								.getClients().get(j));
				item.sectionPosition = sectionPosition;
				item.listPosition = listPosition++;
				listItems.add(item);
			}
			++sectionPosition;
		}
	}

}
