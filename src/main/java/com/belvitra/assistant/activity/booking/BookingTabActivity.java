/*
 * Shows the group-purchase booking clients in four tabs, each page a BookingFragment given its
 * type from TYPES, plus a keyword search across all of them. The TabHost supplies only the tab bar
 * and the ViewPager the pages: TabsAdapter moves the pager when a tab changes, and
 * UnderlinePageIndicator is bound to both. setTabNum relabels a tab by its type. The search runs
 * in a dialog. handler debounces typing, onSuccess fills listview01 with the results, and a tapped
 * client opens BookingDetailActivity.
 */
package com.belvitra.assistant.activity.booking;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.booking.adapter.BookingKeyWordAdapter;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.ConfirmationClient;
import com.belvitra.assistant.reqdatamode.ReqItemConfirm;
import com.belvitra.assistant.reqdatamode.ReqWaitComfirmClientMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.Utils;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;
import com.widget.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

/**
 * BookingTabActivity-团购下定页: 合伙人, C端, 自然, 其他 and the keyword search over all of them.
 */
public class BookingTabActivity extends FragmentActivity implements View.OnClickListener, ITextResponseListener,
		AdapterView.OnItemClickListener {
	/** Tab position order; each is the BookingFragment "type" (its sourceWay). */
	private static final int[] TYPES = { 2, 4, 3, 1 };
	/**
	 * Parallel to TYPES: NAMES[i] labels the tab whose type is TYPES[i].
	 */
	private static final String[] NAMES = { "合伙人", "C端", "自然", "其他" };
	/**
	 * Filled in onCreate, one view per tab, and used by setTabNum and onTabChanged to relabel and
	 * recolor the tabs.
	 */
	private final View[] tabViews = new View[TYPES.length];
	private TabHost mTabHost;
	private ViewPager mViewPager;
	private LinearLayout fill_linl;
	private BaseTextResponserHandle btrh;
	private Dialog dialog;
	private PinnedSectionListView listview01;
	private TextView tv_no_data;
	/**
	 * The last debounced search text, kept so onResume can repeat the search; null before any
	 * search.
	 */
	private String tempKeyWord = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fragment_basetab);
		((TextView) findViewById(R.id.title_textview)).setText("团购下定");
		fill_linl = (LinearLayout) findViewById(R.id.fill_linl);
		findViewById(R.id.back_button).setOnClickListener(this);
		ImageView search_btn = (ImageView) findViewById(R.id.search_btn);
		search_btn.setVisibility(View.VISIBLE);
		search_btn.setOnClickListener(this);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// A limit of 4 is above the 3 neighbours four pages can have, so every fragment stays
		// alive while switching tabs.
		mViewPager.setOffscreenPageLimit(4);
		TabsAdapter tabsAdapter = new TabsAdapter();
		for (int i = 0; i < TYPES.length; i++) {
			tabViews[i] = LayoutInflater.from(this).inflate(R.layout.activity_home_tab_view, null);
			((TextView) tabViews[i].findViewById(R.id.tab_widget_content)).setText(NAMES[i]);
			// Tags are "TAB" plus the type, e.g. "TAB2" for 合伙人. Tabs must be added in TYPES
			// order, because TabsAdapter.getItem picks the type by position.
			tabsAdapter.addTab(mTabHost.newTabSpec("TAB" + TYPES[i]).setIndicator(tabViews[i]));
		}
		UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.indicator_history);
		indicator.setViewPager(mViewPager, mTabHost);
		indicator.setFades(false);
		indicator.setSelectedColor(getResources().getColor(R.color.orange));
		// Applied after all tabs exist, since setCurrentTabByTag can only find tabs that have
		// already been added.
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
		btrh = new BaseTextResponserHandle(this);
	}

	/**
	 * Sets a tab's count label by its type, e.g. type 2 with "3" gives "合伙人(3)"; "0" shows the
	 * bare name and "" leaves the label as it is.
	 */
	public void setTabNum(int tabType, String count) {
		// Linear scan by type; a type that is not in TYPES changes nothing.
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i] == tabType && !"".equals(count)) {
				((TextView) tabViews[i].findViewById(R.id.tab_widget_content))
						.setText("0".equals(count) ? NAMES[i] : NAMES[i] + "(" + count + ")");
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The tag is saved rather than the index, to match setCurrentTabByTag in onCreate.
		outState.putString("tab", mTabHost.getCurrentTabTag());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.search_btn:
			MobclickAgent.onEvent(this, "click_search_book");
			showSearch();
			break;
		}
	}

	/** Slides the header up by its height, then opens the search dialog in its place. */
	private void showSearch() {
		// Animates the parent of fill_linl, the whole header container, upward by the head_bar
		// dimension.
		final ViewPropertyAnimator animator = ViewPropertyAnimator.animate((LinearLayout) fill_linl.getParent())
				.translationY(-getResources().getDimension(R.dimen.head_bar));
		animator.setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				LinearLayout layout = (LinearLayout) LayoutInflater.from(BookingTabActivity.this)
						.inflate(R.layout.search_dialog, null);
				// The dialog and its views are built anew on each search tap, so listview01 and
				// tv_no_data always refer to the latest dialog.
				dialog = Utils.showSearchDialog(BookingTabActivity.this, layout);
				final EditText searchInDialog = (EditText) layout.findViewById(R.id.search_edit);
				((TextView) layout.findViewById(R.id.text_title)).setText("团购下定");
				tv_no_data = (TextView) layout.findViewById(R.id.tv_no_data);
				listview01 = (PinnedSectionListView) layout.findViewById(R.id.listview01);
				listview01.setOnItemClickListener(BookingTabActivity.this);
				searchInDialog.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// 500 ms after the last edit the trimmed text is searched
						handler.removeCallbacksAndMessages(null);
						// Clearing pending messages first means only text left unchanged for 500
						// ms is searched. Typing "a" then "ab" quickly cancels "a" and searches
						// "ab".
						handler.sendMessageDelayed(handler.obtainMessage(0, Utils.trim(s.toString())), 500);
					}
				});
				dialog.show();
				// Posting defers showing the keyboard until show() has returned and the current
				// message is done.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						Utils.ShowKeyboard(searchInDialog);
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						// The listener is cleared before the slide back. Otherwise, if the same
						// animator is returned for this view, the end of the slide back would open
						// a new dialog.
						animator.setListener(null);
						ViewPropertyAnimator.animate((LinearLayout) fill_linl.getParent()).translationY(0);
						Utils.hideKeyBoard(BookingTabActivity.this);
					}
				});
			}
		});
	}

	/** Empty text clears the results; a one-digit number is too short to search. */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			tempKeyWord = (String) msg.obj;
			if (Utils.isEmpty(tempKeyWord)) {
				listview01.setAdapter(null);
			} else if (!(ApplicationUtils.isNumeric(tempKeyWord) && tempKeyWord.length() < 2)) {
				httpForHint(tempKeyWord);
			}
		}
	};

	private void httpForHint(String keyword) {
		// This is the only request this screen sends, so onSuccess and onFailure do not check the
		// URL.
		ConfirmationClient.getConfirmBookingList(this, btrh, AppPref.getProjectId(this), null, keyword, -1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 从详情返回后重新搜索, 结果随之更新
		if (tempKeyWord != null && !Utils.isEmpty(tempKeyWord)
				&& !(ApplicationUtils.isNumeric(tempKeyWord) && tempKeyWord.length() < 2)) {
			httpForHint(tempKeyWord);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String content) {
		if (TextUtils.isEmpty(content) || !content.startsWith("{") || !content.endsWith("}")) {
			ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
			return;
		}
		ReqWaitComfirmClientMode mode = JSONObject.parseObject(content, ReqWaitComfirmClientMode.class);
		if (!mode.isOk()) {
			ApplicationUtils.showToastShortError(this, mode.getDetail());
			return;
		}
		// Counts clients across all sections; null data, null content or a null client list count
		// as zero. Sections with 2 and 0 clients give 2, so the list is shown.
		ArrayList<ReqWaitComfirmClientMode.ContentData> groups = mode.getData() == null ? null
				: mode.getData().getContent();
		int clients = 0;
		for (int i = 0; groups != null && i < groups.size(); i++) {
			clients += groups.get(i).getClients() == null ? 0 : groups.get(i).getClients().size();
		}
		tv_no_data.setVisibility(clients == 0 ? View.VISIBLE : View.GONE);
		listview01.setVisibility(clients == 0 ? View.GONE : View.VISIBLE);
		// With zero clients the previous adapter stays attached but hidden behind the no-data
		// text.
		if (clients > 0) {
			listview01.setAdapter(new BookingKeyWordAdapter(this, groups));
		}
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String content) {
		ApplicationUtils.showToastNetWorkErrorShort();
	}

	/** A client row opens its detail as the tab lists do; its section tells its source. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object object = parent.getAdapter().getItem(position);
		// Only rows of type 0 are client rows; every other row type is ignored.
		if (!(object instanceof ReqItemConfirm) || ((ReqItemConfirm) object).getType() != 0) {
			return;
		}
		ReqItemConfirm item = (ReqItemConfirm) object;
		ReqWaitComfirmClientMode.WaitClientItem client = item.getWaitClientItem();
		// Maps the category to a TYPES value: "org" gives 2, "social" 1, "nature" 3, and anything
		// else 4.
		int sourceWay = "org".equals(item.getCategory()) ? 2 : "social".equals(item.getCategory()) ? 1
				: "nature".equals(item.getCategory()) ? 3 : 4;
		Intent intent = new Intent(this, BookingDetailActivity.class);
		// The action suffix swaps 1 and 2: sourceWay 2 gives "ConfirmBookingListViewAdapter1", 1
		// gives "...Adapter2", and 3 and 4 keep their own number.
		intent.setAction("ConfirmBookingListViewAdapter" + (sourceWay == 2 ? 1 : sourceWay == 1 ? 2 : sourceWay));
		intent.putExtra("name", client.getClientName());
		intent.putExtra("phone", client.getClientPhone());
		intent.putExtra("id", client.getFollowId());
		intent.putExtra("isUseCoupon", client.getIsUseCoupon());
		intent.putExtra("buyOverList", client.getBuyOverList());
		String recommend = "1".equals(client.getHasOtherRecommend()) ? "yes" : "no";
		// Set only when ifexpire is "yes", otherwise "". For example, ifexpire "yes" with
		// hasOtherRecommend "1" sends "yes", and with any other value sends "no".
		intent.putExtra("hasOtherRecommend", "yes".equals(client.getIfexpire()) ? recommend : "");
		intent.putExtra("sourceWay", sourceWay);
		startActivity(intent);
	}

	/** The TabHost is the tab bar only; the ViewPager shows one BookingFragment per tab. */
	private class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener {
		/**
		 * Number of tabs added. It must not exceed TYPES.length, because getItem indexes TYPES by
		 * position.
		 */
		private int count = 0;

		TabsAdapter() {
			super(getSupportFragmentManager());
			// The adapter registers itself with both widgets, so it must be built after mTabHost
			// and mViewPager are assigned.
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
		}

		void addTab(TabHost.TabSpec tabSpec) {
			tabSpec.setContent(new TabHost.TabContentFactory() {
				@Override
				public View createTabContent(String tag) {
					// Empty placeholders, because the page content lives in the ViewPager.
					return new View(BookingTabActivity.this);
				}
			});
			count++;
			mTabHost.addTab(tabSpec);
			// Notifying after each tab lets the pager see its growing page count.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment exists yet for the position;
			// the "type" argument tells the fragment which source it lists.
			Bundle args = new Bundle();
			args.putInt("type", TYPES[position]);
			return Fragment.instantiate(BookingTabActivity.this, BookingFragment.class.getName(), args);
		}

		@Override
		public void onTabChanged(String tabId) {
			int position = mTabHost.getCurrentTab();
			// Keeps the pager on the same position as the tab bar.
			mViewPager.setCurrentItem(position);
			for (int i = 0; i < tabViews.length; i++) {
				// Adding the first tab can fire this callback before the later tabViews are
				// filled, so null entries are skipped.
				if (tabViews[i] != null) {
					((TextView) tabViews[i].findViewById(R.id.tab_widget_content)).setTextColor(getResources()
							.getColorStateList(position == i ? R.color.orange : R.color.houselist_item_txt_color2));
				}
			}
		}
	}
}
