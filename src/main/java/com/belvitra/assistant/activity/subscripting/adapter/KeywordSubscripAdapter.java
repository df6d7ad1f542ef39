/*
 * Turns a list of client groups into one flat list of section headers and client rows for a
 * pinned-section list view, and binds each entry to a row layout. The constructor records the
 * group count and calls initListItemData, which fills listItem0. getCount, getItem,
 * getItemViewType and getView all read that flat list. Each entry's type decides both what getView
 * draws and whether the row pins: type 1 entries are pinned headers and type 0 entries show one
 * client. Row text and controls also depend on the project type read from AppPref.
 */
package com.belvitra.assistant.activity.subscripting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.PullToRefreshListViewPinned;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.reqdatamode.ReqItemSubscrip;
import com.belvitra.assistant.reqdatamode.ReqSubscripClientMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;

import java.util.ArrayList;

public class KeywordSubscripAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Flat list built by initListItemData; an index into it is the adapter position.
     */
    private ArrayList<ReqItemSubscrip> listItem0;    
    private String keywordStr;//关键字
    
    /**
     * Group count taken once in the constructor; initListItemData loops over this many groups even
     * if contentData changes size later.
     */
    private int sectionsNumber = 0;
    /**
     * Running counters stamped on each entry; kept as fields, so each call to initListItemData
     * continues from the values the previous call left.
     */
    private int sectionPosition = 0, listPosition = 0;
    private Context context ;
    private ArrayList<ReqSubscripClientMode.SubscriptClientData> contentData ;  
  
    private PullToRefreshListViewPinned pullToRefreshListView ;
    
    /**
     * contentData must not be null because its size is read at once; the adapter keeps the passed
     * list itself.
     */
    public KeywordSubscripAdapter(Context ctx, ArrayList<ReqSubscripClientMode.SubscriptClientData> contentData)
    {
    	keywordStr = null;
    	
    	this.context = ctx;
    	this.contentData = contentData;
    	
    	listItem0 = new ArrayList<ReqItemSubscrip>();
    	
        sectionsNumber = contentData.size();

        prepareSections(sectionsNumber);
        initListItemData();
    }     
     
    
    @Override
	public int getCount() {
		return listItem0.size();
	}

	@Override
	public ReqItemSubscrip getItem(int position) {
		return listItem0.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

		final ReqItemSubscrip reqItemConfirm = getItem(position);		
		ReqSubscripClientMode.SubscriptItem item  = reqItemConfirm.getWaitClientItem();
		ViewHolder viewHolder;
        View view = convertView;
        // Holder pattern: the layout is inflated and its views looked up once, then reused for
        // recycled rows. Because the holder constructor applies the project-type setup, that setup
        // runs only when a row is inflated.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_confirm_booking_listview_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        
		// Header entry: four source codes map to display labels. Any other value leaves whatever
		// text the reused view already had.
		if(reqItemConfirm.getType() == 1){
			viewHolder.titleText.setVisibility(View.VISIBLE);
			viewHolder.rtv1.setVisibility(View.GONE);
			
			if("social".equals(reqItemConfirm.getText())){
				viewHolder.titleText.setText("社会");
			}else if("org".equals(reqItemConfirm.getText())){
				viewHolder.titleText.setText("合伙人");
			}else if("nature".equals(reqItemConfirm.getText())){
				viewHolder.titleText.setText("自然来访");
			}else if("clientDeal".equals(reqItemConfirm.getText())){
				viewHolder.titleText.setText("C端");
			}
		}else{
			viewHolder.titleText.setVisibility(View.GONE);
			viewHolder.rtv1.setVisibility(View.VISIBLE);

	        viewHolder.nameTextView.setText(item.clientName);
	        
	        // 隐藏手机号中间四位
	        String phone = item.clientPhone;
	        // Example: "13812345678" becomes "138****5678", and an 8-character value "12345678"
	        // becomes "123****8". Values of 7 characters or fewer, or null, are shown unmasked.
	        if(phone != null && phone.length() > 7)
	        {
	        	phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
	        }
	        
	        viewHolder.phoneNumberTextView.setText(phone);
	
	        if(!TextUtils.isEmpty(item.time)){
		        String timeStr = item.time ;
				String time = ApplicationUtils.getLastModifiedFomatNoY(timeStr);
		        viewHolder.dateTextView.setText(time);
	        }else{
	        	viewHolder.dateTextView.setText("");
	        }
	        String ifexpire = item.getIfexpire();
	        String hasOtherRecommend = item.getHasOtherRecommend();
	        // Reset before branching because the view may be recycled from an expired row.
	        viewHolder.tv_ifexpire.setVisibility(View.GONE);
	        // The button is disabled only when ifexpire is "yes" and hasOtherRecommend is "1";
	        // every other combination enables it.
	        if("yes".equals(ifexpire)){
	        	viewHolder.tv_ifexpire.setVisibility(View.VISIBLE);
	        	if("1".equals(hasOtherRecommend)){
		        	viewHolder.confirmButton.setEnabled(false);
	        	}else{
		        	viewHolder.confirmButton.setEnabled(true);
	        	}
	        }else{
	        	viewHolder.tv_ifexpire.setVisibility(View.GONE);
	        	viewHolder.confirmButton.setEnabled(true);
	        }
	        // Project type "2" shows the booked count in confirmBooking_textView_count. Other
	        // types show the waiting count in tv_waitsubscripFragment, matching the visibility set
	        // in ViewHolder.
	        if("2".equals(AppPref.getProjecttype(context))){
	        	viewHolder.confirmBooking_textView_count.setText("已认购" + item.getIsBookedCount() + "套");
	        }else{
	        	viewHolder.tv_waitsubscripFragment.setText("待认购" + item.getWaitBookedCount() + "套");
	        }
        // 认购确认 Button
	        viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
	        	@Override
	        	public void onClick(View v) {
	        	}
	        });

		}
		
        return view;
    }
    
	 /**
	  * Caches the child views of one row and applies the project-type labels and visibility once
	  * per inflated view.
	  */
	 private class ViewHolder {
		    private TextView titleText;
		    private View rtv1;
	        TextView nameTextView;
	
	        TextView phoneNumberTextView;
	
	        TextView dateTextView;
	
	        Button confirmButton;
	        
	        private TextView tv_ifexpire;
	        
	        private ImageView iv_red;
	        
	        private TextView confirmBooking_textView_count;
	        private TextView tv_waitsubscripFragment;
	
	        public ViewHolder(View baseView) {
	        	titleText = (TextView) baseView.findViewById(R.id.RelativeLayout0);
				rtv1 = (View) baseView.findViewById(R.id.RelativeLayout1);
	            nameTextView = (TextView) baseView.findViewById(R.id.confirmBooking_textView_name);
	
	            phoneNumberTextView = (TextView) baseView.findViewById(R.id.confirmBooking_textView_phoneNumber);
	
	            dateTextView = (TextView) baseView.findViewById(R.id.confirmBooking_textView_date);
	
	            confirmButton = (Button) baseView.findViewById(R.id.confirmBooking_button_confirm);
	            tv_ifexpire = (TextView) baseView.findViewById(R.id.tv_ifexpire);
	            confirmBooking_textView_count = (TextView) baseView.findViewById(R.id.confirmBooking_textView_count);
	            tv_waitsubscripFragment = (TextView) baseView.findViewById(R.id.tv_waitsubscripFragment);
	            
	            // For project type "2" the count label and confirm button stay visible with fixed
	            // starting text. Otherwise both are hidden and the waiting-count label is shown
	            // instead.
	            if("2".equals(AppPref.getProjecttype(context))){
	            confirmBooking_textView_count.setText("未认购");
	            confirmButton.setText("认购");
	            }else{
	            	confirmBooking_textView_count.setVisibility(View.INVISIBLE);
		            confirmButton.setVisibility(View.GONE);
		            tv_waitsubscripFragment.setVisibility(View.VISIBLE);
	            }
	            
	            iv_red = (ImageView) baseView.findViewById(R.id.iv_red);
	            iv_red.setVisibility(View.GONE);

	        }
	    }
	 
	 /**
	  * Returns the keyword stored by setKeywordStr, or null if it was never set.
	  */
	 public String getKeywordStr() {
		return keywordStr;
	}


	public void setKeywordStr(String keywordStr) {
		this.keywordStr = keywordStr;
	}

	public void setPullToRefreshListView(PullToRefreshListViewPinned pullToRefreshListView) {
		this.pullToRefreshListView = pullToRefreshListView;
	}
	
	/** This method are overriden for stub implementation */
	 protected void onSectionAdded(ReqItemSubscrip section, int sectionPosition)
	 {
		 /** not used **/
	 }

	 /** This method are overriden for stub implementation */
	 protected void prepareSections(int sectionsNumber)
	 {
		 /** not used **/
	 }
	 
	 // 将分组及其客户展开为一个列表，空分组不显示标题
	 public void initListItemData()
	{	
		// Cleared first so rebuilding does not duplicate entries.
		if(listItem0.size() > 0)
			listItem0.clear();
			
		ReqSubscripClientMode.SubscriptClientData cData = null;
		for (int i = 0; i < sectionsNumber; i++) {              
			cData = contentData.get(i);
			// Header entry of type 1, built from the group's getTime value.
			ReqItemSubscrip section = new ReqItemSubscrip(1, cData.getTime());
			
			ArrayList<ReqSubscripClientMode.SubscriptItem> arrayList = cData.getClients();
			// A null client list ends the whole loop, so this group and every later group are left
			// out. An empty list only skips this group.
			if(arrayList == null)
				break;
			
            int itemsNumber = arrayList.size();
            section.sectionPosition = sectionPosition;
            section.listPosition = listPosition++;
            onSectionAdded(section, sectionPosition);
            // The header is added only when the group has clients, but listPosition and
            // sectionPosition advance either way. Example: groups with 2, 0 and 1 clients give
            // five entries. Their listPosition values are 0, 1, 2, 4, 5 and their sectionPosition
            // values are 0, 0, 0, 2, 2.
            if(0 != itemsNumber) {
            listItem0.add(section);
            
            for (int j = 0; j < itemsNumber; j++) {            
                ReqItemSubscrip item = new ReqItemSubscrip(0, arrayList.get(j));
                item.sectionPosition = sectionPosition;
                item.listPosition = listPosition++;
                listItem0.add(item);
            }
            }
            sectionPosition++;
        }
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Type 1 marks header entries, so only headers pin.
		return viewType == 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns the entry's type field directly. It has to be 0 or 1 to fit the two view types
		// declared above.
		return getItem(position).type;
	}

}
