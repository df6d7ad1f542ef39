/*
 * Feeds a pinned-section list of clients grouped by time and sends filing requests for the clients
 * the user ticks. initDatalist takes the server's groups, counts their clients and flattens them
 * into listItem0. There each non-empty group becomes a header entry of type 1 followed by client
 * rows of type 0, and getView and the pinning read only that list. Checkbox changes update the
 * selected follow ids held by the owning FillingFragment and show or hide its bottom buttons.
 * loadFiling and loadAgainFiling store the request key they get back. The response callbacks act
 * on replies with that key, then clear the fragment's queue, reload its data and refresh the empty
 * view.
 */
package com.belvitra.assistant.activity.filling.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListViewPinned;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.filling.FillingFragment;
import com.belvitra.assistant.activity.filling.FillingTabActivity;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.reqdatamode.RepFilingMode;
import com.belvitra.assistant.reqdatamode.ReqItem;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FillingFragmentAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter, ITextResponseListener {

	/**
	 * 储存接口返回数据
	 */
	private ArrayList<RepFilingMode.ClientObjData> contentData;
	/**
	 * Completed in onFailure when the failed reply's key equals getListStr.
	 */
	public PullToRefreshListViewPinned mPullRefreshListView;
	/** 待报备列表手指下拉刷新空view **/
	public PullToRefreshListView pullToRefreshListView;
	private String getListStr = null;
	/**
	 * Key of the latest filing request. A new loadFiling or loadAgainFiling call replaces it, so
	 * only the newest request's reply is acted on.
	 */
	private String filingActionStr = null;
	/**
	 * 0 keeps row checkboxes visible; any other value hides them when a row view is first
	 * inflated.
	 */
	private int sourceWay;
	private BaseTextResponserHandle btrh;
	private LayoutInflater mInflater;
	private FillingFragment fragment;
	private FillingTabActivity fillingActivity;
	/**
	 * 存储原始数据(未经组装的单纯的所有数据)
	 */
	private ArrayList<RepFilingMode.ClientObj> steadyData;
	/**
	 * Number of groups from the last initDatalist call; initListItem loops over this many entries
	 * of contentData.
	 */
	private int sectionsNumber = 0;
	/**
	 * Running counters for the positions stamped on each ReqItem in initListItem. They start at 0
	 * and are not reset between builds.
	 */
	private int sectionPosition = 0;
	private int listPosition = 0;
	/**
	 * Total clients across all groups, headers excluded; getNumber returns it.
	 */
	private int count=0;
	/**
	 * 重构数据源,提供给ListView加载数据
	 */
	private ArrayList<ReqItem> listItem0;
	/**
	 * Child 0 shows the list and child 1 the empty state; see showEmptyView.
	 */
	private ViewSwitcher mViewSwitcher = null;

	/***
	 * 构造函数 初始化
	 * 
	 * @param fragment
	 * @param sourceWay
	 *            0=待报备 ...
	 */
	public FillingFragmentAdapter(FillingFragment fragment, int sourceWay) {
		// The fragment must already be attached to its activity, which supplies the inflater and
		// is cast to FillingTabActivity.
		super();
		this.fragment = fragment;
		steadyData = new ArrayList<>();
		this.sourceWay = sourceWay;
		btrh = new BaseTextResponserHandle(this);
		mInflater = LayoutInflater.from(fragment.getActivity());
		fillingActivity = (FillingTabActivity) fragment.getActivity();
		listItem0 = new ArrayList<ReqItem>();

	}
	/**
	 * Counts clients only, while getCount also includes the header entries.
	 */
	public int getNumber(){
		return count;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cview = convertView;
		ViewHolder viewHolder;
		RepFilingMode.ClientObj item;
		ReqItem reqitem = getItem(position);
		item = reqitem.getClientObj();
		// A row view is inflated only when none is offered for reuse. The holder is kept as its
		// tag so reused views skip the lookups.
		if (convertView == null) {
			cview = mInflater.inflate(R.layout.view_filing_listview_item, null);
			viewHolder = new ViewHolder(cview);
			cview.setTag(viewHolder);
			// Done only at inflation, since sourceWay is set only in the constructor.
			if (sourceWay != 0) {
				viewHolder.checkBox.setVisibility(View.GONE);
			}
		} else {
			viewHolder = (ViewHolder) cview.getTag();
		}
		// Type 1 entries are group headers: only the title part is shown, holding the group's time
		// text.
		if (reqitem.type == 1) {
			viewHolder.titleText.setVisibility(View.VISIBLE);
			viewHolder.rtv1.setVisibility(View.GONE);
			viewHolder.titleText.setText(reqitem.getText());
		} else {
			viewHolder.titleText.setVisibility(View.GONE);
			viewHolder.rtv1.setVisibility(View.VISIBLE);
			String number = item.getClientPhone();
			StringBuilder sb = new StringBuilder();
			// Masks digits 4 to 7, so "13812345678" shows as "138****5678". A number of 7 or fewer
			// chars is shown as is, and a null number shows as empty text.
			if (number != null && number.length() > 7) {
				sb.append(number.substring(0, 3) + "****"
						+ number.subSequence(7, number.length()));
			} else if (number != null) {
				sb.append(number);
			}
			viewHolder.nameTextView.setText(item.getClientName());
			viewHolder.phoneNumberTextView.setText(sb.toString());
			// An empty or null time clears the date, so a reused view does not keep another
			// client's date.
			if (!TextUtils.isEmpty(item.getTime())) {
				String timeStr = item.getTime();
				String timeNoY = ApplicationUtils
						.getLastModifiedFomatNoY(timeStr);
				viewHolder.dateTextView.setText(timeNoY);
			} else {
				viewHolder.dateTextView.setText("");
			}
			// The tag is set before the listener so the listener reads this row's position.
			// Because the listener is already attached, the setChecked calls below also run it
			// whenever they change the box's state.
			viewHolder.checkBox.setTag(position);
			viewHolder.checkBox.setOnCheckedChangeListener(listener);
			// A follow id held by the fragment takes priority; otherwise the client's own checked
			// flag is used.
			if (fragment.getCheckIdlists().contains(item.getFollowId())) {
				viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setChecked(item.isChecked());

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
		private TextView tv_biaozhi;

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
			tv_biaozhi = (TextView) baseView.findViewById(R.id.tv_biaozhi);
		}
	}

	/**
	 * One listener shared by every row; it finds its row through the position stored in the
	 * checkbox tag.
	 */
	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			MobclickAgent.onEvent(fragment.getActivity(), "choose_customer");
			int position = (Integer) buttonView.getTag();
			ReqItem item=getItem(position);
			RepFilingMode.ClientObj checkObj=item.getClientObj();
			if (isChecked) {
				// Follow ids are stored as strings, both when added and when removed.
				fragment.addcheckIdlists(checkObj.getFollowId() + "");
			} else {
				fragment.getCheckIdlists().remove("" + checkObj.getFollowId());
			}
			// The bottom buttons show while at least one client is selected and hide when none is.
			if (fragment.getCheckIdlists().size() > 0) {
				fragment.setShowBottomBtns(true);
			} else {
				fragment.setShowBottomBtns(false);
			}
		}
	};

	@Override
	public int getViewTypeCount() {
		// Matches the two ReqItem types, 0 for client rows and 1 for headers, which
		// getItemViewType returns directly.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Header entries stick to the top while their group scrolls.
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
		// The position doubles as the id, so an entry's id shifts when listItem0 is rebuilt.
		return position;
	}

	public void setPullRefreshListView(
			PullToRefreshListViewPinned mPullRefreshListView) {
		this.mPullRefreshListView = mPullRefreshListView;
	}

	/**
	 * result is passed through to VisitedClient.filingAction unchanged (SelectReportActivity sends
	 * 1 for pass and 0 for fail). The returned key replaces any earlier one.
	 */
	public void loadFiling(int result, String ids) {
		filingActionStr = VisitedClient.filingAction(fragment.getActivity(),
				btrh, result, ids);
	}
	/**
	 * Shares filingActionStr with loadFiling, so its reply goes through the same branches of
	 * onSuccess and onFailure.
	 */
	public void loadAgainFiling(String ids) {
		filingActionStr = VisitedClient.againfilinAction(fragment.getActivity(),
				btrh, ids);
	}

	public void setPullToRefreshListView(
			PullToRefreshListView pullToRefreshListView) {
		this.pullToRefreshListView = pullToRefreshListView;
	}

	public void setEmptyView(ViewSwitcher mViewSwitcher) {
		this.mViewSwitcher = mViewSwitcher;
	}

	/**
	 * Does nothing until setEmptyView is called. For example, with no entries it shows child 1,
	 * and with any entry it shows child 0.
	 */
	public void showEmptyView() {
		if (mViewSwitcher != null) {
			if (getCount() == 0) {
				mViewSwitcher.setDisplayedChild(1);
			} else {
				mViewSwitcher.setDisplayedChild(0);
			}
		}
	}

	/**
	 * 待报备列表 处理结果
	 */
	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		// Only replies that look like a JSON object are parsed; anything else gets a toast and a
		// log line, whatever its key.
		if (!TextUtils.isEmpty(responseString)
				&& responseString.startsWith("{")
				&& responseString.endsWith("}")) {
			if (apiUrl.equals(this.filingActionStr)) {
				if (pullToRefreshListView != null) {
					pullToRefreshListView.onRefreshComplete();
				}
				// Cleanup runs before the reply is parsed, so the list is reloaded even when the
				// server reports a failure.
				fragment.filingQuene = null;
				fragment.reloadloadData(0);
				showEmptyView();
				BaseReqMode rbm = JSONObject.parseObject(responseString,
						BaseReqMode.class);
				if (rbm != null) {
					if (rbm.isOk()) {
						ApplicationUtils.showToastShortError(
								fragment.getActivity(), "报备完成");
						// On success the selection is emptied and the bottom buttons hidden, since
						// no client is left ticked.
						fragment.getCheckIdlists().clear();
						if (fragment != null) {
							fragment.setShowBottomBtns(false);
						}
					} else {
						ApplicationUtils.showToastShortError(
								fragment.getActivity(), rbm.getDetail());
					}
				} else {
					ApplicationUtils.showToastShortError(
							fragment.getActivity(), "报备未完成");
				}
				// Runs for every filing reply with a JSON body, whether the filing succeeded or
				// not.
				fragment.getFillingActivityListener().refreshCenterFregment();
			}
		} else {
			ApplicationUtils.showToastShortError(MyApplication.getInstance(),
					null);
			MyLog.d("test", "报备列表成功为空" + responseString);
		}
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		// The network error toast shows for every failed request, including ones neither branch
		// below matches.
		ApplicationUtils.showToastNetWorkErrorShort();
		if (apiUrl.equals(this.getListStr)) {
			if (mPullRefreshListView != null) {
				mPullRefreshListView.onRefreshComplete();
			}
			showEmptyView();
		} else if (apiUrl.equals(this.filingActionStr)) {
			if (pullToRefreshListView != null) {
				pullToRefreshListView.onRefreshComplete();
			}
			fragment.filingQuene = null;
			fragment.reloadloadData(0);
			showEmptyView();
		}
	}

	/**
	 * Empty hooks called while headers are built; a subclass can override them.
	 */
	protected void onSectionAdded(ReqItem section, int sectionPosition) {
	}

	protected void prepareSections(int sectionsNumber) {
		
	}

	/**
	 * 加载原固定数据源
	 * 
	 * @param contentData
	 */
	public void initDatalist(ArrayList<RepFilingMode.ClientObjData> contentData) {
		// contentData must not be null. It is kept so that initListItem can read the groups again.
		this.contentData = contentData;
		// steadyData is rebuilt from scratch, so count reflects only this call's groups; groups
		// with a null client list add nothing.
		if (steadyData.size() > 0) {
			steadyData.clear();
		}
		for (RepFilingMode.ClientObjData ContentData2 : contentData) {
			if (ContentData2.getClients() != null) {
				steadyData.addAll(ContentData2.getClients());
			}
		}
		this.count=steadyData.size();
		MyLog.d("liyong", "list="+count);
		// Counts every group, including empty ones and ones with a null list, which initListItem
		// then skips.
		sectionsNumber=contentData.size();
		prepareSections(sectionsNumber);
		// Example: groups with 2 and 3 clients give count 5 and listItem0 7 entries (2 headers and
		// 5 rows). If no group has clients, listItem0 is cleared.
		if (steadyData != null && steadyData.size() > 0) {
			initListItem();
		} else {
			listItem0.clear();
		}
		MyLog.d("shejian", "重构数据源list=" + listItem0.size());
		// Called after listItem0 is rebuilt so the list redraws from the new entries.
		notifyDataSetChanged();
	}

	/**
	 * 重新组装数据源
	 */
	public void initListItem() {
		// Clearing first keeps a rebuild from appending to the old entries.
		if(listItem0.size()>0){
			listItem0.clear();
		}
		// Each group with clients becomes one header followed by its rows. A group with an empty
		// list adds nothing but still uses up a sectionPosition and a listPosition. A null list
		// skips that group, and the groups after it still appear.
		for (int i = 0; i < sectionsNumber; i++) {
			// The header carries the group's time as its text, which getView shows as the title.
			ReqItem section = new ReqItem(1, contentData.get(i)
					.getTime());
			if(contentData.get(i).getClients() == null){
				continue;
			}
			int itemsNumber=contentData.get(i).getClients().size();

			// On the first build, groups of 2 and 3 clients give header listPositions 0 and 3 and
			// rows 1, 2, 4, 5 and 6. Their sectionPositions are 0 and 1.
			section.sectionPosition = sectionPosition;
			section.listPosition = listPosition++;
			onSectionAdded(section, sectionPosition);
			if(itemsNumber!=0){
			listItem0.add(section);
			for (int j = 0; j < itemsNumber; j++) {
				// The client object is cast to ClientObj as it goes into the row entry.
				ReqItem item = new ReqItem(0,(RepFilingMode.ClientObj) contentData.get(i).getClients().get(j));
				item.sectionPosition = sectionPosition;
				item.listPosition = listPosition++;
				listItem0.add(item);
			}
			}
			sectionPosition++;
		}
	}


}
