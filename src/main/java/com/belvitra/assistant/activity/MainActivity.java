/*
 * Home screen. Each id in ENTRIES opens one business screen. Each time the screen comes to the
 * front, it resets the title from the stored house name and asks VisitedClient for the index
 * counts. The answer to that request shows or hides the red dots on the booking and dealing
 * entries. Failed requests are ignored, so the dots keep whatever state they last had.
 */
package com.belvitra.assistant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.booking.BookingTabActivity;
import com.belvitra.assistant.activity.dealing.DealingActivity;
import com.belvitra.assistant.activity.filling.FillingTabActivity;
import com.belvitra.assistant.activity.me.PersonalSettingActivity;
import com.belvitra.assistant.activity.refunding.RefundingTabActivity;
import com.belvitra.assistant.activity.subscripting.SubscripTabActivity;
import com.belvitra.assistant.activity.unBooking.UnBookingTabActivity;
import com.belvitra.assistant.activity.visiting.VisitedTabActivity;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.ReqIndexNumMode;
import com.belvitra.assistant.utility.AppPref;
import com.umeng.analytics.MobclickAgent;

//首页: 各业务入口和红点
public class MainActivity extends Activity implements ITextResponseListener, View.OnClickListener {
	/**
	 * Each id here must exist in activity_main, or the listener loop in onCreate hits a null view.
	 * Each id also needs a case in onClick, or tapping it does nothing.
	 */
	private static final int[] ENTRIES = { R.id.main_filing, R.id.main_visiting, R.id.main_booking,
			R.id.main_subscrip, R.id.main_dealing, R.id.main_refunding, R.id.main_unbooking, R.id.main_setting };
	private BaseTextResponserHandle btrh;
	/**
	 * URL of the latest index request. It is replaced on each onResume, so an answer to an older
	 * request is dropped.
	 */
	private String indexUrl;
	private View bookingRed;
	private View dealingRed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		btrh = new BaseTextResponserHandle(this);
		bookingRed = findViewById(R.id.main_booking_red);
		dealingRed = findViewById(R.id.main_dealing_red);
		for (int id : ENTRIES) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		((TextView) findViewById(R.id.main_title)).setText(AppPref.getHouseName(this));
		// Done in onResume rather than onCreate, so the title and dots refresh whenever the user
		// returns from an entry screen.
		indexUrl = VisitedClient.getIndexNum(this, btrh, AppPref.getProjectId(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_filing:
			startActivity(new Intent(this, FillingTabActivity.class));
			break;
		case R.id.main_visiting:
			startActivity(new Intent(this, VisitedTabActivity.class));
			break;
		case R.id.main_booking:
			startActivity(new Intent(this, BookingTabActivity.class));
			break;
		case R.id.main_subscrip:
			startActivity(new Intent(this, SubscripTabActivity.class));
			break;
		case R.id.main_dealing:
			startActivity(new Intent(this, DealingActivity.class));
			break;
		case R.id.main_refunding:
			startActivity(new Intent(this, RefundingTabActivity.class));
			break;
		case R.id.main_unbooking:
			startActivity(new Intent(this, UnBookingTabActivity.class));
			break;
		case R.id.main_setting:
			startActivity(new Intent(this, PersonalSettingActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		// A stale URL or a body that does not look like a JSON object is dropped silently, leaving
		// the dots as they were.
		if (!apiUrl.equals(indexUrl) || TextUtils.isEmpty(responseString) || !responseString.startsWith("{")
				|| !responseString.endsWith("}")) {
			return;
		}
		ReqIndexNumMode mode = JSONObject.parseObject(responseString, ReqIndexNumMode.class);
		ReqIndexNumMode.IndexClient data = mode.getData();
		if (mode.isOk() && data != null) {
			bookingRed.setVisibility(isRed(data.getBookedRed()) ? View.VISIBLE : View.GONE);
			dealingRed.setVisibility(isRed(data.getDealRed()) ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The check is on strings, not numbers: a dot shows unless the count is null, empty or exactly
	 * "0". For example "3" shows it, "0" hides it, and "00" would still show it.
	 */
	private static boolean isRed(String count) {
		return !TextUtils.isEmpty(count) && !"0".equals(count);
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
	}
}
