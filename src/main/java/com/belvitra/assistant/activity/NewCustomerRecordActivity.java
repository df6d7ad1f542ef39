/*
 * Shows one customer, passed in the launching intent under the key "item", together with that
 * customer's follow-up records. onCreate reads the extra before initView, so initView can use the
 * customer id to load records from NewCustomerRecordDao into the endless list. onResume fills in
 * the name, phone and date text, and it runs after onCreate each time the screen comes to the
 * front. onResume and onPause also open and close the MobclickAgent analytics session.
 */
package com.belvitra.assistant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.haowu_assistant.R;
import com.belvitra.assistant.db.NewCustomerRecord;
import com.belvitra.assistant.db.NewCustomerRecordDao;
import com.belvitra.assistant.uibean.NewCustomer;
import com.belvitra.assistant.widget.EndlessListview;
import com.belvitra.assistant.widget.NewCustomerRecordListViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 新客跟进记录
 */
public class NewCustomerRecordActivity extends BaseActivity {

	private TextView customerNameTextView;
	private TextView customerPhoneTextView;
	private TextView customerTimeTextView;
	private EndlessListview newCustomerRecordListView;
	private NewCustomerRecordListViewAdapter adapter;
	/**
	 * Null when the intent carries no "item" extra; initView and onResume check for that before
	 * using it.
	 */
	private NewCustomer nc = null;
	private Button backButton = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_customer_record);
		nc = (NewCustomer) getIntent().getSerializableExtra("item");
		initView();
	}
	private void initView() {
		backButton = (Button) findViewById(R.id.newCustomerRecord_back_button);
		customerNameTextView = (TextView)findViewById(R.id.newCustomerRecord_name_textView);
		customerPhoneTextView = (TextView) findViewById(R.id.newCustomer_phone_textView);
		customerTimeTextView = (TextView) findViewById(R.id.newCustomer_time_textView);
		newCustomerRecordListView = (EndlessListview) findViewById(R.id.newCustomer_record_listview);
		// The back button only closes this screen; nothing is returned to the caller.
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		NewCustomerRecordDao ncrDao = new NewCustomerRecordDao(this);
		
		// Records are loaded only for a non-null, non-empty customer id; otherwise the list view
		// is left without an adapter and shows nothing.
		if(nc != null && nc.customer!= null && (nc.customer.customerId != null && !"".equals(nc.customer.customerId))) {
			
			List<NewCustomerRecord> data = ncrDao.queryAll(nc.customer.customerId);
			// A null result from queryAll also leaves the list without an adapter, while an empty
			// list still gets one.
			if(data != null) {
				adapter = new NewCustomerRecordListViewAdapter(this, data);
				newCustomerRecordListView.setAdapter(adapter);
			} 
		}
		
	}
	
	protected void onResume() {
		
		// Set here rather than in onCreate so the header is rewritten on every return to this
		// screen; it depends on nc having been read in onCreate.
		if(nc != null){
			customerNameTextView.setText(nc.customer.name);
			customerPhoneTextView.setText(nc.customer.phone);
			customerTimeTextView.setText(nc.customer.date);
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
}
