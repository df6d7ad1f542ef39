/*
 * Two-level picker for the city of a bank account: it first lists provinces from the local
 * database, and tapping one switches the same adapter to that province's cities. Tapping a city
 * returns "cityId/provinceName+cityName" as the result intent's action and closes the screen. If
 * no cities are stored for the chosen province, they are downloaded and saved, and ReqCityHandler
 * reloads the list once a message arrives. Text typed in the search field filters whichever list
 * is showing, and Back at the city level returns to provinces instead of closing.
 */
package com.belvitra.assistant.activity.refunding;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.adapter.SchoolListAdapter;
import com.belvitra.assistant.db.OnlineDataBase2Help;
import com.belvitra.assistant.utility.DefaultDataHttpClient;
import com.umeng.analytics.MobclickAgent;

public class EditBankCityActivity extends Activity implements TextView.OnEditorActionListener, View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnFocusChangeListener {
	
	private static final String TAG = "UserLogin";
	private TextView citytext;
	public static final int LOGIN_ACT = 55;
	public static final int REG_ATC = 56;
	private ListView schoollistview;
	private ViewSwitcher emptyView;
	private SchoolListAdapter schoolListAdapter;
	private OnlineDataBase2Help onlineDataBaseHelp;
	private Cursor cursor1;
	private Cursor cursor2;
	private EditText editText;

	/**
	 * Stays "-1" until a province is tapped; the handler reloads cities for whatever value it
	 * holds when the download finishes.
	 */
	private String currentPid = "-1";
	/**
	 * Prefixed to the chosen city's name in the result.
	 */
	private String currentProvince;
	private Filter filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_useredit);
		
		((TextView) findViewById(R.id.title_textview)).setText("开户城市");
		
		View backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		editText = (EditText) findViewById(R.id.schoolnameview);
		editText.addTextChangedListener(textWatcher);
		editText.setOnFocusChangeListener(this);

		onlineDataBaseHelp = MyApplication.getInstance().getDBBaseHelp();
		cursor1 = onlineDataBaseHelp.getProvinceList();

		schoolListAdapter = new SchoolListAdapter(this, cursor1, true);
		// The filter is taken once from the adapter and applies to whichever cursor the adapter
		// currently holds.
		filter = schoolListAdapter.getFilter();
		citytext = (TextView) findViewById(R.id.title_textview);
		citytext.setText("开户城市");

		schoollistview = (ListView) findViewById(R.id.schoollistview);
		emptyView = (ViewSwitcher) findViewById(R.id.empty_view);
		schoollistview.setEmptyView(emptyView);
		schoollistview.setAdapter(schoolListAdapter);
		schoollistview.setOnItemClickListener(this);

	}

	
	public boolean onQueryTextChange(CharSequence newText) {
		if (TextUtils.isEmpty(newText)) {
			schoollistview.clearTextFilter();
		} else {
			schoollistview
					.setFilterText(newText.toString());
		}
		return true;
	}

	
	public boolean onQueryTextSubmit(String query) {
		return false;
	}


	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// currentSelect is 1 while cities are listed; any other value means provinces are listed.
		if (schoolListAdapter.currentSelect == 1) {
			MobclickAgent.onEvent(this, "choose_city");
			Cursor cursor = (Cursor) parent.getItemAtPosition(position);
			int indexCid = cursor.getColumnIndexOrThrow("cid");
			int indexCityName = cursor.getColumnIndexOrThrow("cityName");
			String cityId = cursor.getString(indexCid);
			String cityName = cursor.getString(indexCityName);
			Intent reIntent = new Intent();
			// Example: province "A", city "B" with cid "101" gives the action "101/AB".
			cityName = currentProvince + cityName;
			reIntent.setAction(cityId + "/" + cityName);
			setResult(RESULT_OK, reIntent);
			finish();
		} else {
			MobclickAgent.onEvent(this, "choose_province");
			Cursor cursor = (Cursor) parent.getItemAtPosition(position);
			int index_pid = cursor.getColumnIndexOrThrow("pid");
			int indexProvinceName = cursor.getColumnIndexOrThrow("provinceName");

			currentPid = cursor.getString(index_pid);
			currentProvince = cursor.getString(indexProvinceName);
                
			// A new cursor of the province's cities, possibly empty if none are stored yet.
			cursor2 = onlineDataBaseHelp.getCityListForPid(currentPid);
			emptyView.setDisplayedChild(0);
			schoolListAdapter.notifyDataSetChanged();
			// Swaps the cursor first, then switches the adapter to city mode and gives it the
			// province id.
			schoolListAdapter.changeCursor(cursor2);
			schoolListAdapter.notifyDataSetChanged();
			schoolListAdapter.changeTo(1);
			schoolListAdapter.setCurrentPid(currentPid);
			editText.setHint("输入关键字选择城市");
			// no cities cached locally for this province: fetch and store them
			if (cursor2.getCount() < 1) {
				DefaultDataHttpClient.getCityToSave(this, currentPid,new ReqCityHandler(this));
			}

		}
	}

	
	/**
	 * Receives the signal that the city download finished, then re-queries the database for the
	 * activity's current province id and switches the adapter to city mode with the new cursor.
	 */
	public static class ReqCityHandler extends Handler{
		
		EditBankCityActivity editUserActivity;
		ReqCityHandler(EditBankCityActivity editUserActivity){
			this.editUserActivity=editUserActivity;
		}
		@Override
		public void handleMessage(Message msg) {
			if (editUserActivity != null) {
				// Reads currentPid at message time, so if another province was chosen meanwhile,
				// its cities are the ones loaded.
				editUserActivity.cursor2 = editUserActivity.onlineDataBaseHelp.getCityListForPid(editUserActivity.currentPid);
				editUserActivity.schoolListAdapter.changeCursor(editUserActivity.cursor2);
				editUserActivity.schoolListAdapter.notifyDataSetChanged();
				editUserActivity.schoolListAdapter.changeTo(1);
			} else {
				editUserActivity.emptyView.setDisplayedChild(1);
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public void onBackPressed() {
		// At the city level, Back restores the province cursor and mode instead of leaving the
		// screen.
		if (schoolListAdapter.currentSelect == 1) {
			schoolListAdapter.changeTo(0);
			editText.setHint("输入关键字选择省");
			cursor1 = onlineDataBaseHelp.getProvinceList();
			schoolListAdapter.changeCursor(cursor1);
			schoolListAdapter.notifyDataSetChanged();
			// Clearing the text fires the watcher, which filters with an empty string and so shows
			// the full province list.
			editText.setText("");
		} else {
			super.onBackPressed();
		}
	}

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each change reruns the filter on the trimmed text.
			filter.filter(s.toString().trim());
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking; each onResume call is paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Detaches the current cursor from the adapter before the activity is destroyed.
		schoolListAdapter.changeCursor(null);
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus && v == editText){
			// Logs an analytics event each time the search field gains focus.
			MobclickAgent.onEvent(this, "input_search_city");
		}
	}

}
