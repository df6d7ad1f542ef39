/*
 * Shows a list of deal clients fetched from the server, grouped under pinned section headers.
 * reloadData or searchReloadData clears the collected clients and sends a request through
 * VisitedClient. The URL that request returns is kept, so onSuccess and onFailure act only on that
 * request's reply. onSuccess parses the JSON into pages and puts any supplement clients first as a
 * flagged page. It then collects every client into data, reports the count through
 * IDealingAdapter, and calls initListItem to flatten the pages into listItem0, which backs
 * getCount, getItem and getView. The pull-to-refresh view and the ViewSwitcher are optional and
 * are updated only when set.
 */
package com.belvitra.assistant.activity.dealing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.PullToRefreshListViewPinned;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.dealing.DealFormActivity;
import com.belvitra.assistant.activity.dealing.DealingActivity;
import com.belvitra.assistant.activity.dealing.RelateActivity;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.ReqDealingClientsMode;
import com.belvitra.assistant.reqdatamode.ReqItemDeal;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ConfirmDealingListAdapter extends BaseAdapter implements
		ITextResponseListener,PinnedSectionListView.PinnedSectionListAdapter {
	private LayoutInflater mInflater;
	/**
	 * Receives the client count after a successful reply; onSuccess calls it without a null check,
	 * so it must be set before any reply arrives.
	 */
	public IDealingAdapter iDealing;
	
	public  PullToRefreshListViewPinned pullToRefreshListView;
	
	/**
	 * All clients gathered from the latest reply's pages; only the reload methods clear it, and
	 * onSuccess appends to whatever it still holds.
	 */
	private ArrayList<ReqDealingClientsMode.DealingClientsData> data;
	/**
	 * URL returned when the list request was sent; replies carrying any other URL are ignored by
	 * onSuccess and onFailure.
	 */
	private String getConfirmDealingListUrl;
	private BaseTextResponserHandle btrh;
	private String projectId;
	/**
	 * Page count of mClientsMode, set in onSuccess just before initListItem, which loops over
	 * exactly that many pages.
	 */
	private int sectionsNumber = 0;
    /**
     * Counters that initListItem stamps onto each row; they are not reset there, so each rebuild
     * continues from the previous values.
     */
    private int sectionPosition = 0, listPosition = 0;
    
    public  String keywordStr = null;
	private Activity context;
	
    /**
     * Flat rows the list shows: a type 1 header followed by that section's type 0 client rows.
     */
    private ArrayList<ReqItemDeal> listItem0;

	/**
	 * The project id is read once here, so every later request uses the project that was current
	 * at construction; btrh routes replies back to onSuccess and onFailure.
	 */
	public ConfirmDealingListAdapter(final Activity context) {
		this.context = context;
		btrh = new BaseTextResponserHandle(this);
		this.projectId = AppPref.getProjectId(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data = new ArrayList<ReqDealingClientsMode.DealingClientsData>();
		
		listItem0 = new ArrayList<ReqItemDeal>();
		
		mClientsMode = new ArrayList<ReqDealingClientsMode.PageData>();
		redClientList = new ArrayList<ReqDealingClientsMode.DealingClientsData>();
	}

	/**
	 * 
	 * 处理完逻辑后的回调接口
	 */
	public interface IDealingAdapter {

		public void setNum(String num);

	}
	public void setIDealing(IDealingAdapter iAdapter) {
		this.iDealing = iAdapter;
	}
	

	public int getCount() {
		return listItem0.size(); 
	}

	public ReqItemDeal getItem(int position) {
		return listItem0.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Views of the single item layout used for both headers and client rows; getView toggles
	 * titleText and rtv1 to choose which part shows.
	 */
	private static class ViewHolder {
	    private TextView titleText;                  
		private View rtv1; 
		private TextView nameTextView;
		private TextView phoneNumberTextView;
		private TextView dateTextView;
		private TextView confirmButton;
		private TextView relateButton;
		private TextView tv_ifexpire;
		private ImageView  iv_red;
		
		
		
		public ViewHolder(View baseView) {
		titleText = (TextView)baseView.findViewById(R.id.RelativeLayout0);
		rtv1 = (View)baseView.findViewById(R.id.RelativeLayout1);	
		nameTextView = ((TextView) baseView.findViewById(R.id.confirmDealing_textView_name));
		phoneNumberTextView = ((TextView) baseView.findViewById(R.id.confirmDealing_textView_phoneNumber));
		dateTextView = ((TextView) baseView.findViewById(R.id.confirmDealing_textView_date));
		confirmButton = ((TextView) baseView.findViewById(R.id.confirmDealing_button_confirm));
		relateButton = ((TextView) baseView.findViewById(R.id.confirmDealing_button_relate));
		tv_ifexpire = (TextView) baseView.findViewById(R.id.tv_ifexpire);
		iv_red = (ImageView) baseView.findViewById(R.id.iv_red);
		}
		}
	
	public String getKeywordStr() {
		return keywordStr;
	}

	public void setKeywordStr(String keywordStr) {
		this.keywordStr = keywordStr;
	}
	/**
	 * Returns 0 or 1 from the row, which must stay below getViewTypeCount's 2 for the list to
	 * recycle views by type.
	 */
	public int getItemViewType(int position) {
		return getItem(position).type;
	}
	public int getViewTypeCount() {
		return 2; // 两种ItemView， 一种是分段条目，一种是普通的条目
	}
	
	/**
	 * The view may be recycled from either kind of row, so each visibility or enabled state set in
	 * one branch is reset at the top or in the other branch.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ReqItemDeal t = getItem(position);
		
		
		ReqDealingClientsMode.DealingClientsData data = t.getClientObj();
		View view; 
		final ViewHolder holder;
        if (convertView == null) {
        	view = mInflater.inflate(R.layout.view_confirm_dealing_listview_item, null);
        	holder = new ViewHolder(view);
            view.setTag(holder);
           
        } else {
        	view = convertView;
        	holder = (ViewHolder) view.getTag();
       
        }
        // Reset first because a recycled view may still show the flag from a supplement client.
        holder.iv_red.setVisibility(View.GONE);
        if (t.getType() == 1) {
        	holder.titleText.setVisibility(View.VISIBLE);
            holder.rtv1.setVisibility(View.GONE);
            holder.titleText.setText(t.getText());
            // The supplement page's header is hidden, so its clients appear without a title and
            // are marked only by the red flag.
            if("补充资料".equals(t.getText())){
            	 holder.titleText.setVisibility(View.GONE);
            }
        } else {
        	if(data.isRed){
				holder.iv_red.setVisibility(View.VISIBLE);
			}else{
				holder.iv_red.setVisibility(View.GONE);
			}
        	holder.titleText.setVisibility(View.GONE);
            holder.rtv1.setVisibility(View.VISIBLE);
        	holder.nameTextView.setText(data.getClientName());
        	String phoneNumberText = data.getClientPhone();
    		StringBuilder sb = new StringBuilder();
    		// Masks the middle digits: characters 3 to 6 become four stars, so "12345678901" gives
    		// "123****8901"; 7 characters or fewer are shown whole, and null shows empty.
    		if(phoneNumberText!=null&&phoneNumberText.length()>7){
    			sb.append(phoneNumberText.substring(0, 3) + "****"+phoneNumberText.subSequence(7,phoneNumberText.length()));
    		}else if(phoneNumberText!=null){
    			sb.append(phoneNumberText);
    		}
        	holder.phoneNumberTextView.setText(sb.toString());
        	if (!TextUtils.isEmpty(data.getTime())) {
				String timeStr = data.getTime ();

				ApplicationUtils.getLastModifiedFomatData(timeStr);
				timeStr = ApplicationUtils.getLastModifiedFomatNoY(timeStr);
				holder.dateTextView.setText(timeStr );
			} else {
				holder.dateTextView.setText("");
			}

            // Text and enabled state follow whether a link name exists, although the button is
            // hidden further down.
            if (TextUtils.isEmpty(data.getLinkName())) {
				holder.relateButton.setText("关联");
				holder.relateButton.setEnabled(true);
					
			} else {
				holder.relateButton.setText("已关联");
				MyLog.d("已经关联");
				holder.relateButton.setEnabled(false);
			}
           
            String canRefund = data.getCanRefund();
            MyLog.d("test", "//////"+canRefund);
            	
            	// Reset before the project-type check so a recycled view starts with the tag
            	// hidden and confirm enabled.
            	holder.tv_ifexpire.setVisibility(View.GONE);
            	holder.confirmButton.setEnabled(true);
            	// Only project type "2" shows the expiry tag; an expired client who also has
            	// another recommendation ("1") cannot be confirmed.
            	if("2".equals(AppPref.getProjecttype(context))){
            		String ifexpire = data.getIfexpire();
            		String hasOtherRecommend = data.getHasOtherRecommend();
    				if ("yes".equals(ifexpire)) {
    					holder.tv_ifexpire.setVisibility(View.VISIBLE);
    					if("1".equals(hasOtherRecommend)){
    						holder.confirmButton.setEnabled(false);
    					}else{
    						holder.confirmButton.setEnabled(true);
    					}
    				}else{
    					holder.tv_ifexpire.setVisibility(View.GONE);
    				}
    			}
            	

            	holder.confirmButton.setText("待成交"+data.getWaitDealCount()+"套");
            // The tag holds the list position so the shared listener can find the row.
            holder.confirmButton.setTag(position);
            holder.confirmButton.setOnClickListener(onBtnClickListener);
            
			holder.relateButton.setTag(position);
			holder.relateButton.setOnClickListener(onBtnClickListener);
            holder.relateButton.setVisibility(View.GONE);
        }
        return view;
	}
	
	/**
	 * Shared by the confirm and relate buttons. It reads the position from the tag and ignores
	 * header rows. It passes the client's follow id (as both "id" and "customerId"), name, phone
	 * and source way to the chosen screen.
	 */
	View.OnClickListener onBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null&&getItem((Integer) v.getTag()).getType() == 0) {
				ReqDealingClientsMode.DealingClientsData data = getItem((Integer) v.getTag()).getClientObj();
				Intent intent = new Intent();
				intent.putExtra("id", data.getFollowId());
				intent.putExtra("name", data.getClientName());
				intent.putExtra("phone", data.getClientPhone());
				intent.putExtra("customerId", data.getFollowId());
				intent.putExtra("sourceWay", data.getSourceWay());
				switch (v.getId()) {
				case R.id.confirmDealing_button_confirm:
					MobclickAgent.onEvent(context,"click_deal_from_list");
					// The result comes back under DealingActivity.DealingReqCode; the cast
					// requires the adapter's context to be a DealingActivity.
					intent.setClass(context, DealFormActivity.class);
					((DealingActivity)context).startActivityForResult(intent, DealingActivity.DealingReqCode);
					break;
				case R.id.confirmDealing_button_relate:
					MobclickAgent.onEvent(context,"click_relate_from_list");
					intent.setClass(context, RelateActivity.class);
					context.startActivityForResult(intent,
							ConfirmDealingListAdapter.RELATEREQCODE);
					break;
				}
			}
		}
	};

	/**
	 * Request code for RelateActivity, whose result the hosting activity receives.
	 */
	public static int RELATEREQCODE = 190;
	
	/**
	 * 保存关键字并重新加载列表
	 * @param keyWordStr
	 */
	public void searchReloadData(String keyWordStr) {
		// Rows in listItem0 stay until the reply rebuilds them; the new URL replaces the old one,
		// so a reply to an earlier request is ignored.
		setKeywordStr(keyWordStr);
		data.clear();
		notifyDataSetChanged();
		getConfirmDealingListUrl = VisitedClient.getConfirmDealingList(
				MyApplication.getInstance(), btrh, projectId, keyWordStr);
	}
	
	public void reloadData() {
		// Same as searchReloadData, but with no keyword.
		setKeywordStr(null);
		data.clear();
		notifyDataSetChanged();
		getConfirmDealingListUrl = VisitedClient.getConfirmDealingList(
				MyApplication.getInstance(), btrh, projectId, null);
	}
	public void setPullToRefreshListView(PullToRefreshListViewPinned pullToRefreshListView) {
		this.pullToRefreshListView = pullToRefreshListView;
	}

	private ViewSwitcher mViewSwitcher = null;

	public void setEmptyView(ViewSwitcher viewSwitcher) {
		mViewSwitcher = viewSwitcher;
	}

	/**
	 * 没数据的view 显示控制
	 */
	private void showEmptyView() {
		// Child 1 is the empty state and child 0 the list; nothing happens if no switcher was set.
		if (mViewSwitcher != null) {
			if (getCount() == 0){
				mViewSwitcher.setDisplayedChild(1);
			}else{
				mViewSwitcher.setDisplayedChild(0);
			}	
		}
	}

	ArrayList<ReqDealingClientsMode.PageData> mClientsMode = new ArrayList<ReqDealingClientsMode.PageData>();


	private ArrayList<ReqDealingClientsMode.DealingClientsData> redClientList;
	
	/**
	 * No-op hooks for a subclass: prepareSections gets the page count before rows are built, and
	 * onSectionAdded gets each section as it is placed.
	 */
	protected void prepareSections(int sectionsNumber)
	{
		
	}
	
	protected void onSectionAdded(ReqItemDeal section, int sectionPosition)
	{
		
	}

	public void onSuccess(String url, int statusCode, String responseString) {
		// A reply not wrapped in braces is treated as failed or unparsable; it raises a toast and
		// ends the refresh indicator.
		if (TextUtils.isEmpty(responseString) || !responseString.startsWith("{")
				|| !responseString.endsWith("}")) {
			ApplicationUtils.showToastShortError(MyApplication.getInstance(),
					null);//http请求未请求到数据或者解析失败
			if (url.equals(getConfirmDealingListUrl) && pullToRefreshListView != null) {
				pullToRefreshListView.onRefreshComplete();
			}
			return;
		}
		if (url.equals(getConfirmDealingListUrl)) {
			if (pullToRefreshListView != null) {
				pullToRefreshListView.onRefreshComplete();//关闭刷新
			}
			MyLog.d("liyong", "成交列表onsuccess");
			// Runs once here with the old row count and again after the rows are rebuilt.
			showEmptyView();
			ReqDealingClientsMode mode = JSONObject.parseObject(
					responseString, ReqDealingClientsMode.class);
			if (mode != null) {
				if (mode.isOk()) {
					mClientsMode = mode.getData().getClients();
				
					//补充资料
					
					redClientList = mode.getData().getSupplementClients();
					// Supplement clients are flagged red and inserted as page 0 titled "补充资料", a
					// title getView hides.
					if(redClientList!=null&&redClientList.size()>0){
						for (ReqDealingClientsMode.DealingClientsData clientBean : redClientList) {
							clientBean.setRed(true);
						}
						ReqDealingClientsMode.PageData temp = new ReqDealingClientsMode.PageData();
						temp.setTime("补充资料");
						temp.setClients(redClientList);
						if (mClientsMode == null) {
							mClientsMode = new ArrayList<ReqDealingClientsMode.PageData>();
						}
						mClientsMode.add(0, temp);
					}
					
					
						// For example, a supplement page of 1 client and two pages of 2 clients
						// each give data.size() of 5, a count of "5" and 3 sections.
						if (mClientsMode != null && mClientsMode.size()>0) {
							for (ReqDealingClientsMode.PageData pageData : mClientsMode) {
								if (pageData.getClients() != null) {
									data.addAll(pageData.getClients());
								}
							}
						
						sectionsNumber = mClientsMode.size();
				        prepareSections(sectionsNumber);
						iDealing.setNum(data.size() + "");
						
						initListItem();
						
						notifyDataSetChanged();
						showEmptyView();
						return;
				        
						} else if(listItem0.size()>0){
							listItem0.clear();
							notifyDataSetChanged();
						}
					
							MyLog.d("liyong", "成交列表onsuccess/////0");
							iDealing.setNum(0 + "");
							showEmptyView();
					
				} else {
					ApplicationUtils.showToastShortError(
							MyApplication.getInstance(), mode.getDetail());
				}
			} else {
				ApplicationUtils.showToastShortError(
						MyApplication.getInstance(), null);
			}
		}
	}
	
	/**
	 * A page with null clients is skipped and uses no positions. With pages of 2, 0 and 1 clients
	 * and counters at 0, the rows are header (list 0), two clients (1, 2) and header (4) with one
	 * client (5). The empty page takes list position 3 and section position 1 but adds no header.
	 */
	public void initListItem() {
		if (listItem0.size() > 0) {
			listItem0.clear();
		}
		for (int i = 0; i < sectionsNumber; i++) {
			MyLog.d("时间2---"+mClientsMode.get(i).getTime());
			ReqItemDeal  section = new ReqItemDeal(1, mClientsMode.get(i).getTime());
			if(mClientsMode.get(i).getClients()==null){
				continue;
			}
			int itemsNumber = mClientsMode.get(i).getClients().size();
			
			// 	让子类添加的Section
			section.sectionPosition = sectionPosition;
	        // listPosition advances before the item count is checked, so an empty section still
	        // consumes a number.
	        section.listPosition = listPosition++;
	        onSectionAdded(section, sectionPosition);
	        
	        if (itemsNumber != 0) {
	        listItem0.add(section );
			for (int j = 0; j < itemsNumber; j++) {
				ReqItemDeal item = new ReqItemDeal(0, mClientsMode.get(i).getClients().get(j));
	        	
	            item.sectionPosition = sectionPosition;
	            item.listPosition = listPosition++;
	            
	            listItem0.add(item);
			}
	        }
			sectionPosition++;
		}
	}

	/**
	 * Any failed request shows a network toast, but the refresh and empty view are updated only
	 * for the list request.
	 */
	public void onFailure(String url, int statusCode, String responseString) {
		ApplicationUtils.showToastNetWorkErrorShort();
		MyLog.d("liyong", "成交列表onfail");
		if (url.equals(getConfirmDealingListUrl)) {
			if (pullToRefreshListView != null) {
				pullToRefreshListView.onRefreshComplete();
			}
			showEmptyView();
		}
	}

	/**
	 * Only section headers (type 1) stay pinned at the top while scrolling.
	 */
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}
}
