/*
 * Seeds the follow-up record database with three rows for two customers, then opens
 * NewCustomerRecordActivity with an intent whose "item" extra is a NewCustomer built for customer
 * C101. It checks the name header and that only C101's two rows are listed, with the later row at
 * position 0. It also checks that the back button finishes the screen.
 */
package com.belvitra.assistant.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitra.assistant.AppTest;
import com.belvitra.assistant.db.NewCustomerRecord;
import com.belvitra.assistant.db.NewCustomerRecordDao;
import com.belvitra.assistant.httpbean.Customer;
import com.belvitra.assistant.uibean.NewCustomer;
import com.example.haowu_assistant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Nothing in the app opens the follow-up records; they are opened here as a caller would, with the customer. */
public class NewCustomerRecordTest extends AppTest {
	/**
	 * Sets only the customer id, the two time strings and the remark, using the field names as the
	 * entity declares them; every other field keeps its default.
	 */
	private static NewCustomerRecord record(String customerId, String visit, String call, String remark) {
		NewCustomerRecord record = new NewCustomerRecord();
		record.customerId = customerId;
		record.vistiCustomerTime = visit;
		record.customerPhoneTime = call;
		record.remark = remark;
		return record;
	}

	@Test
	public void showsTheCustomersRecordsNewestFirst() {
		NewCustomerRecordDao dao = new NewCustomerRecordDao(RuntimeEnvironment.getApplication());
		dao.insert(record("C101", "12-01 10:00", "12-01 09:00", "首次到访"));
		// A row for another customer, C102, so the count of two below shows that the list is
		// filtered by customer id.
		dao.insert(record("C102", "12-02 10:00", "12-02 09:00", "别的客户"));
		// Inserted last and with the latest times, so finding its remark at position 0 is what
		// shows the newest-first order.
		dao.insert(record("C101", "12-03 15:00", "12-03 14:00", "二次到访"));
		// The customer id is the last constructor argument, and it must equal the seeded "C101"
		// for those rows to match.
		Intent open = new Intent().putExtra("item",
				new NewCustomer(new Customer("1", "张伟", "13911110001", "2026-12-01", "C101")));
		NewCustomerRecordActivity records = start(NewCustomerRecordActivity.class, open);
		assertEquals("张伟", ((TextView) records.findViewById(R.id.newCustomerRecord_name_textView)).getText().toString());
		ListView list = (ListView) records.findViewById(R.id.newCustomer_record_listview);
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("二次到访", ((TextView) newest.findViewById(R.id.newCustomer_listview_textView_remark)).getText().toString());
		records.findViewById(R.id.newCustomerRecord_back_button).performClick();
		assertEquals(true, records.isFinishing());
	}
}
