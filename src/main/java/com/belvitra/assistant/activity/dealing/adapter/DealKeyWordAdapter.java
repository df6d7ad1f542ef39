/*
 * Shows an already-fetched set of deal client pages as a list with pinned section headers and
 * display-only client rows. The constructor keeps the given page list and flattens it at once
 * through initListItem into listItem0, which backs getCount, getItem and getView. Nothing here
 * loads data. If the page list changes, initListItem and then notifyDataSetChanged must be called
 * for the list to follow.
 */
package com.belvitra.assistant.activity.dealing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.reqdatamode.ReqDealingClientsMode;
import com.belvitra.assistant.reqdatamode.ReqItemDeal;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;

import java.util.ArrayList;

public class DealKeyWordAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{
	/**
	 * datas
	 */
	private ArrayList<ReqDealingClientsMode.PageData> data;
	/**
	 * context
	 */
	private Context context;
	/**
	 * adapter mInflater
	 */
	private LayoutInflater mInflater;
	
	private int sectionsNumber = 0;
    private int sectionPosition = 0, listPosition = 0;
    private String TAG = "DealKeyWordAdapter";
	/**
	 * data must not be null, since its size is read immediately; the list is kept by reference,
	 * not copied.
	 */
	public DealKeyWordAdapter(Context context, ArrayList<ReqDealingClientsMode.PageData> data) {
		this.data = data;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		
		listItem0 = new ArrayList<ReqItemDeal>();
		sectionsNumber = data.size();
		prepareSections(sectionsNumber);
		
        initListItem();
	}
	
	private ArrayList<ReqItemDeal> listItem0;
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
	 * Counters restart at zero on every call, so a rebuild gives the same positions. For example,
	 * pages of 2 and 1 clients give a header, 2 rows, a header and 1 row, with list positions 0 to
	 * 4 and section positions 0 and 1.
	 */
	public void initListItem() {
		if (listItem0.size() > 0) {
			listItem0.clear();
		}
		sectionsNumber = data.size();
		sectionPosition = 0;
		listPosition = 0;
		// A section with a null client list is left out; later sections still appear. An empty section adds no rows but still uses up a position.
		for (int i = 0; i < sectionsNumber; i++) {
			ReqItemDeal  section = new ReqItemDeal(1, data.get(i).getTime());
			if(data.get(i).getClients()==null){
				continue;
			}
			int itemsNumber = data.get(i).getClients().size();
			
			// 	让子类添加的Section
			section.sectionPosition = sectionPosition;
	        // Taken before the item count is checked, so a section with zero clients still skips a
	        // list position.
	        section.listPosition = listPosition++;
	        onSectionAdded(section, sectionPosition);
	        
	        if (itemsNumber != 0) {
	        listItem0.add(section);
			for (int j = 0; j < itemsNumber; j++) {
				ReqItemDeal item = new ReqItemDeal(0, data.get(i).getClients().get(j));
	        	
	            item.sectionPosition = sectionPosition;
	            item.listPosition = listPosition++;
	            
	            listItem0.add(item);
			}
	        }
			sectionPosition++;
		}
	}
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
		// The flag is hidden once, when the holder is made; getView here never shows it.
		iv_red.setVisibility(View.GONE);
		}
		}
	
	/**
	 * Header rows show only the page's time text, while client rows show name, masked phone and
	 * formatted date.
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
        if (t.getType() == 1) {
        	holder.titleText.setVisibility(View.VISIBLE);
            holder.rtv1.setVisibility(View.GONE);
            holder.titleText.setText(t.getText());
        } else {
        
        	holder.titleText.setVisibility(View.GONE);
            holder.rtv1.setVisibility(View.VISIBLE);
        	holder.nameTextView.setText(data.getClientName());
        	String phoneNumberText = data.getClientPhone();
    		StringBuilder sb = new StringBuilder();
    		// Characters 3 to 6 become four stars, so "12345678901" gives "123****8901"; 7
    		// characters or fewer are shown unchanged, and null shows empty.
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
            if (TextUtils.isEmpty(data.getLinkName())) {
				holder.relateButton.setText("关联");
				holder.relateButton.setEnabled(true);	
					
			} else {
				holder.relateButton.setText("已关联");
				MyLog.d("已经关联");
				holder.relateButton.setEnabled(false);
			}
            	
            	// Both action buttons are hidden, so rows are display-only; the expiry tag still
            	// follows project type "2" and the client's ifexpire value.
            	holder.confirmButton.setVisibility(View.GONE);
            	holder.relateButton.setVisibility(View.GONE);
				
            	holder.tv_ifexpire.setVisibility(View.GONE);
            	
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
        }
        return view;
	}

	
	public int getViewTypeCount() {
		return 2; // 两种ItemView， 一种是分段条目，一种是普通的条目
	}
	/**
	 * Returns the row's type, 0 or 1, which stays below the 2 types declared above.
	 */
	public int getItemViewType(int position) {
		return getItem(position).type ;
	}
	/**
	 * Only section headers (type 1) stay pinned while scrolling.
	 */
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}
	/**
	 * No-op hooks for a subclass; the constructor calls prepareSections with the page count, and
	 * initListItem calls onSectionAdded for each non-null section.
	 */
	protected void onSectionAdded(ReqItemDeal section, int sectionPosition)
	{
		
	}
	protected void prepareSections(int sectionsNumber)
	{
		
	}

}
