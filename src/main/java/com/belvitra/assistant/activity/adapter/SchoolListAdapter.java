/*
 * Shows province or city names in a list and re-queries them as the user types:
 * `runQueryOnBackgroundThread` builds a LIKE filter whose target depends on `currentSelect` (0
 * provinces, 1 cities), and `bindView` reads the matching name column. Callers switch modes with
 * `changeTo` and must supply a province id through `setCurrentPid` before city filtering returns
 * anything.
 */
package com.belvitra.assistant.activity.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.db.OnlineDataBase2Help;

public class SchoolListAdapter extends CursorAdapter {
	private LayoutInflater mInflater;
	private static final String TAG = "SchoolListAdapter";
	/**
	 * Filled once in the constructor from the initial cursor's column positions.
	 */
	private int index_id = -1;
	private int index_keyword = -1;
	String currentPid = null;
	/**
	 * 
	 * 搜索中用到此值 标示当前的在edittext变化是作为哪一个元素识别 0.省 1.市
	 */
	public int currentSelect = 0;
	// 数据库辅助类
	public OnlineDataBase2Help dataBaseHelp;

	public SchoolListAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		dataBaseHelp = MyApplication.getInstance().getDBBaseHelp();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The initial cursor must contain `pid` and `provinceName`, since `getColumnIndexOrThrow`
		// throws `IllegalArgumentException` when a column is absent.
		if (index_id == -1) {
			index_id = c
					.getColumnIndexOrThrow("pid");
			index_keyword = c
					.getColumnIndexOrThrow("provinceName");
		}
	}
	
	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		Cursor ccCursor = null;
		String selection;
		String[] selectioArgs;
		switch (currentSelect) {
		case 0:
			// 单引号转义，防止拼接进 SQL 的输入破坏语句
			selection = "provinceName"
					+ " LIKE '%" + String.valueOf(constraint).replace("'", "''") + "%'";
			ccCursor = dataBaseHelp.getProvinceList(selection);
			Log.d(TAG, "ccCursor:" + ccCursor.getCount());
			break;
		case 1:
			// Without a province id no city query runs and the method returns null.
			if (currentPid != null) {
				selection = "cityName"
						+ " LIKE ? And "
						+ "pid"
						+ "=?";
				// Here the wildcards travel inside the bound argument, e.g. constraint "an" with
				// pid "11" gives args {"%an%", "11"}.
				selectioArgs = new String[] { "%" + constraint + "%", currentPid };
				ccCursor = dataBaseHelp.getCityList(selection, selectioArgs);
				Log.d(TAG, "ccCursor:" + ccCursor.getCount());
			}
			break;
		default:
			break;
		}

		return ccCursor;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		final View view = mInflater.inflate(R.layout.way_adapter_common_item,
				parent, false);
		return view;
	}

	public void setCurrentPid(String pid) {
		currentPid = pid;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView title = (TextView) view.findViewById(R.id.text1);
		int index_name = -1;
		// The mode flag must match the cursor being bound, because each branch reads a column that
		// only that kind of query provides.
		if (currentSelect == 0) {
			int index_pid = cursor
					.getColumnIndexOrThrow("pid");
			String pid = cursor.getString(index_pid);
			Log.d(TAG, "pid+" + pid);

			index_name = cursor
					.getColumnIndexOrThrow("provinceName");
			title.setText(cursor.getString(index_name));
		} else {
			index_name = cursor
					.getColumnIndexOrThrow("cityName");
		}
		String name = cursor.getString(index_name);
		title.setText(name);
	}

	/**
	 * Only the flag changes; the cursor already bound stays in place until the next filter query
	 * replaces it.
	 */
	public void changeTo(int currentSelect) {
		this.currentSelect = currentSelect;
	}
}
