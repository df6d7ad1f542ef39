/*
 * Shows four pages of the same visit-list fragment, each given a different integer "type"
 * argument, under a tab bar that is kept in step with a swipeable pager. A search button slides
 * the page content up, then opens a dialog with a text box. Typing in the box is debounced through
 * a Handler into a keyword request. The matching response fills a sectioned list in the dialog,
 * and tapping a client row opens the visit detail screen. Tab labels can be given counts from
 * outside through setTabNum.
 */
package com.belvitra.assistant.activity.visiting;

import static com.nineoldandroids.view.ViewPropertyAnimator.animate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.visiting.adapter.VisitKeyWordAdapter;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.RepVisitingMode;
import com.belvitra.assistant.reqdatamode.RepVisitingMode.VisitingObj;
import com.belvitra.assistant.reqdatamode.RepVisitingMode.VisitingObjData;
import com.belvitra.assistant.reqdatamode.ReqItemVisited;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.utility.Utils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;
import com.widget.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

public class VisitedTabActivity extends FragmentActivity implements
		OnClickListener, ITextResponseListener, OnItemClickListener,
		OnScrollListener {

	private static final String TAG = "HistoryAndFavoriteActivity";

	private TabHost mTabHost;
	private ViewPager mViewPager;
	private TabsAdapter mTabsAdapter;
	private BaseTextResponserHandle btrh;
	private UnderlinePageIndicator mHistoryIndicator;
	private LinearLayout fill_linl;
	private static final String tabId_1 = "BOOKMARK";
	private static final String tabId_2 = "HISTORY";
	private static final String tabId_3 = "VISITED";
	private static final String tabId_4 = "CDUAN";
	private View tabview1, tabview2, tabview3, tabview4;
	private TabWidget tabWidget;
	private LinearLayout searchDialogLayout;
	private EditText searchInDialog;
	private PinnedSectionListView listview01;
	private TextView tv_no_data;
	private Dialog dialog;
	private ArrayList<VisitingObjData> visitingObjData;
	private String tempKeyWord = null;
	/**
	 * Receives the trimmed search text, delayed by the text watcher, and stores it in tempKeyWord
	 * so onResume can repeat the request. A lone digit such as "5" (numeric, length 1) sends
	 * nothing, while "58" or any non-numeric text such as "a" does. Empty text instead removes the
	 * list adapter, clearing old results.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			tempKeyWord = (String) msg.obj;
			if (!Utils.isEmpty(tempKeyWord)) {
				if (!ApplicationUtils.isNumeric(tempKeyWord)
						|| (tempKeyWord.length()) >= 2) {
					httpForHint(tempKeyWord);
				}
			} else {
				listview01.setAdapter(null);
			}

		};
	};

	/**
	 * 初始化
	 */
	private void iniTopTitleBar() {
		((TextView) findViewById(R.id.title_textview)).setText("到访确认");
		View backButton = (View) findViewById(R.id.back_button);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        ImageView search_btn=(ImageView)findViewById(R.id.search_btn);
        search_btn.setVisibility(View.VISIBLE);
        search_btn.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fragment_basetab);
		iniTopTitleBar();
		fill_linl = (LinearLayout) findViewById(R.id.fill_linl);
		// One response handler is shared by every request, so onSuccess and onFailure receive all
		// replies and must tell them apart by URL.
		btrh = new BaseTextResponserHandle((ITextResponseListener) this);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabWidget = mTabHost.getTabWidget();
		mTabHost.setup();

		mViewPager = (ViewPager) findViewById(R.id.pager);
		// The adapter registers itself on both the TabHost and the ViewPager in its constructor,
		// so tabs must be added through it and not straight onto mTabHost.
		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);

		// Tabs are created in this order: partner (type 0), C-end (type 4), social (type 1),
		// visited (type 2), so their tab and page indices are 0 to 3 in that order.
		Bundle bundlePartner = new Bundle();
		bundlePartner.putInt("type", 0);
		tabview1 = createTabView(this.getApplicationContext(), "合伙人", "");
		mTabsAdapter
				.addTab(
						mTabHost.newTabSpec(tabId_1).setIndicator(tabview1),
						VisitedFragment.class, bundlePartner);

		Bundle bundleCDuan= new Bundle();
		bundleCDuan.putInt("type", 4);
		tabview4 = createTabView(this.getApplicationContext(), "C端", "");
		mTabsAdapter
				.addTab(
						mTabHost.newTabSpec(tabId_4).setIndicator(tabview4),
						VisitedFragment.class, bundleCDuan);

		Bundle bundleHistory = new Bundle();
		bundleHistory.putInt("type", 1);
		tabview2 = createTabView(this.getApplicationContext(), "社会", "");
		mTabsAdapter
				.addTab(
						mTabHost.newTabSpec(tabId_2).setIndicator(tabview2),
						VisitedFragment.class, bundleHistory);

		Bundle bundleVisited = new Bundle();
		bundleVisited.putInt("type", 2);
		tabview3 = createTabView(this.getApplicationContext(), "已到访", "");
		mTabsAdapter
				.addTab(
						mTabHost.newTabSpec(tabId_3).setIndicator(tabview3),
						VisitedFragment.class, bundleVisited);
		

		// With four pages, a limit of 4 keeps every fragment alive, so switching tabs does not
		// rebuild them.
		mViewPager.setOffscreenPageLimit(4);
		mHistoryIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator_history);
		mHistoryIndicator.setViewPager(mViewPager, mTabHost);
		mHistoryIndicator.setFades(false);
		mHistoryIndicator.setSelectedColor(getResources().getColor(
				R.color.orange));
		// Restores the tab tag saved in onSaveInstanceState after all four tabs exist, since the
		// tag must already be registered to be found.
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
		visitingObjData = new ArrayList<VisitingObjData>();
		// Replacing the click listener on the tab at index 0 (partner) and index 2 (social) lets
		// an analytics event be logged before switching. The other two tabs keep the TabHost's
		// default click handling.
		mTabHost.getTabWidget().getChildAt(0)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(VisitedTabActivity.this, "click_visit_agent_tab");
						mTabHost.setCurrentTab(0);
					}
				});
		mTabHost.getTabWidget().getChildAt(2)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(VisitedTabActivity.this, "click_visit_social_tab");
						mTabHost.setCurrentTab(2);
					}
				});
	}

	/**
	 * Maps the caller's type code to a label view: 2 updates tabview1 (partner), 1 updates
	 * tabview2 (social), 0 updates tabview3 (visited), and 4 updates tabview4 (C-end). An empty
	 * count leaves the label as it is, "0" resets it to the bare name, and any other value is
	 * appended, so type 1 with "3" shows the social name followed by "(3)". Any other type code is
	 * ignored. Calls made before onCreate has built all four views return early.
	 */
	public void setTabNum(int tabTupe, String tabNum) {
		if (tabview1 == null || tabview2 == null || tabview3 == null
				|| tabview4 == null)
			return;
		String adapetNum = tabNum;
		if (tabTupe == 2) {
			TextView tabWidget = (TextView) tabview1
					.findViewById(R.id.tab_widget_content);
			if (!"".equals(adapetNum)) {
				if ("0".equals(adapetNum)) {
					tabWidget.setText("合伙人");
				} else {
					tabWidget.setText("合伙人" + "(" + adapetNum + ")");
				}
			}
		} else if (tabTupe == 1) {
			TextView tabWidget = (TextView) tabview2
					.findViewById(R.id.tab_widget_content);
			if (!"".equals(adapetNum)) {
				if ("0".equals(adapetNum)) {
					tabWidget.setText("社会");
				} else {
					tabWidget.setText("社会" + "(" + adapetNum + ")");
				}
			}
		} else if (tabTupe == 0) {
			TextView tabWidget = (TextView) tabview3
					.findViewById(R.id.tab_widget_content);
			if (!"".equals(adapetNum)) {
				if ("0".equals(adapetNum)) {
					tabWidget.setText("已到访");
				} else {
					tabWidget.setText("已到访" + "(" + adapetNum + ")");
				}
			}
		} else if (tabTupe == 4) {
			TextView tabWidget = (TextView) tabview4
					.findViewById(R.id.tab_widget_content);
			if (!"".equals(adapetNum)) {
				if ("0".equals(adapetNum)) {
					tabWidget.setText("C端");
				} else {
					tabWidget.setText("C端" + "(" + adapetNum + ")");
				}
			}
		}

	}

	/**
	 * The num argument is not used. Only the text is put into the inflated tab layout.
	 */
	private View createTabView(final Context context, final String text,
			String num) {

		View mTabView = LayoutInflater.from(context).inflate(
				R.layout.activity_home_tab_view, null);
		TextView cotent = (TextView) mTabView
				.findViewById(R.id.tab_widget_content);
		cotent.setText(text);
		return mTabView;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", mTabHost.getCurrentTabTag());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (tempKeyWord != null && dialog != null && dialog.isShowing()
				&& !Utils.isEmpty(tempKeyWord)
				&& (!ApplicationUtils.isNumeric(tempKeyWord)
						|| tempKeyWord.length() >= 2)) {
			httpForHint(tempKeyWord);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
    
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(this, "click_search_visit");
		showSearch();

	}

	private void showSearch() {
		// Slides the parent of fill_linl up by the head-bar height. Only when that slide ends is
		// the search dialog built and shown, so the dialog appears over the moved content.
		final ViewPropertyAnimator animator = animate(
				(LinearLayout) fill_linl.getParent()).translationY(
				-getResources().getDimension(R.dimen.head_bar));
		animator.setListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				LayoutInflater inflater = (LayoutInflater) VisitedTabActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				searchDialogLayout = (LinearLayout) inflater.inflate(
						R.layout.search_dialog, null);
				dialog = Utils
						.showSearchDialog(VisitedTabActivity.this,
								searchDialogLayout);
				searchInDialog = (EditText) searchDialogLayout
						.findViewById(R.id.search_edit);

				TextView text_title = (TextView) searchDialogLayout
						.findViewById(R.id.text_title);
				text_title.setText("到访确认");
				tv_no_data = (TextView) searchDialogLayout
						.findViewById(R.id.tv_no_data);
				listview01 = (PinnedSectionListView) searchDialogLayout
						.findViewById(R.id.listview01);
				listview01.setOnScrollListener(VisitedTabActivity.this);
				searchInDialog
						.addTextChangedListener(new VisitedSearchTextWatcher(
								handler));
				Window dialogWindow = dialog.getWindow();
				dialogWindow.getAttributes();
				dialog.show();
				// Posting defers opening the keyboard until after the show call has been
				// processed, when the edit field is on screen.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						Utils.ShowKeyboard(searchInDialog);
					}
				});
				// On dismiss the listener is cleared first because animate() on the same view
				// returns the same animator. Otherwise the slide-back ending would call
				// onAnimationEnd again and open a second dialog. The content then returns to its
				// original offset and the keyboard is hidden.
				dialog.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						animator.setListener(null);
						animate((LinearLayout) fill_linl.getParent())
								.translationY(0);
						Utils.hideKeyBoard(VisitedTabActivity.this);
					}
				});
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
	}

	/**
	 * Holds the URL of the latest keyword request, so onSuccess handles only a reply to that URL
	 * and ignores replies from earlier keywords.
	 */
	private String getListStrForKeyword = null;

	private void httpForHint(String keyWord) {
		getListStrForKeyword = VisitedClient.getConfirmVisitListForKeyword(
				this, btrh, AppPref.getProjectId(this), keyWord);
	}

	@Override
	public void onSuccess(String url, int statusCode, String responseStr) {
		// A body that is empty, or does not both start with "{" and end with "}", is treated as an
		// error and shown as a toast before any URL check.
		if ((TextUtils.isEmpty(responseStr) || !responseStr.startsWith("{") || !responseStr
				.endsWith("}"))) {
			ApplicationUtils.showToastShortError(MyApplication.getInstance(),
					null);
			return;
		}
		MyLog.d("HttpUtil", "根据关键字获取到访列表成功" + responseStr);
		if (url.equals(getListStrForKeyword)) {
			RepVisitingMode visitingObjMode = JSONObject.parseObject(
					responseStr, RepVisitingMode.class);
			// A reply whose model is null or not OK is dropped without any message, leaving the
			// previous list on screen.
			if (visitingObjMode != null && visitingObjMode.isOk()) {
				visitingObjData = visitingObjMode.getData().getContent();
				if (visitingObjData != null && visitingObjData.size() > 0) {
					// 如果为空
					int count = 0;
					int sectionsNumber = visitingObjData.size();
					for (int i = 0; i < sectionsNumber; i++) {
						int itemsNumber = visitingObjData.get(i).getClients()
								.size();
						if (itemsNumber == 0) {
							count++;
						}
					}
					if (count == visitingObjData.size()) {
						tv_no_data.setVisibility(View.VISIBLE);
						listview01.setVisibility(View.GONE);
						return;
					}

					listview01.setVisibility(View.VISIBLE);
					tv_no_data.setVisibility(View.GONE);
					VisitKeyWordAdapter keyWordAdapter = new VisitKeyWordAdapter(
							this, visitingObjData);
					// A new adapter is built for each reply, so the list always reflects only the
					// latest keyword's data.
					listview01.setAdapter(keyWordAdapter);
					listview01.setOnItemClickListener(this);

				} else {
					tv_no_data.setVisibility(View.VISIBLE);
					listview01.setVisibility(View.GONE);
					MyLog.d("FillingTabActivity",
							"根据关键字获取到访列表成功个数为0=    "
									+ (visitingObjData == null ? 0 : visitingObjData.size()));
				}
			}
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String responseStr) {
		// Shown for any failed request, whatever its URL.
		ApplicationUtils.showToastNetWorkErrorShort();
	}

	/**
	 * Links the TabHost and the ViewPager. The tab bar gets empty placeholder content, and the
	 * real pages are fragments served by index from mTabs, whose order matches the order in which
	 * tabs were added.
	 */
	public class TabsAdapter extends FragmentPagerAdapter implements
			TabHost.OnTabChangeListener {

		final class TabInfo {
			private final Class<?> clss;
			private final Bundle args;

			/**
			 * The tag is accepted but not stored, because pages are looked up by position only.
			 */
			TabInfo(String _tag, Class<?> _class, Bundle _args) {
				clss = _class;
				args = _args;
			}
		}

		/**
		 * Gives the TabHost an empty, zero-size view for each tab, since the visible content lives
		 * in the ViewPager.
		 */
		final class DummyTabFactory implements TabHost.TabContentFactory {
			private final Context mContext;

			public DummyTabFactory(Context context) {
				mContext = context;
			}

			@Override
			public View createTabContent(String tag) {
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		}

		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
		private final Context mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;

		public TabsAdapter(FragmentActivity activity, TabHost tabHost,
				ViewPager pager) {
			super(activity.getSupportFragmentManager());
			mContext = activity;
			mTabHost = tabHost;
			mViewPager = pager;
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
		}

		/**
		 * Adds to mTabs and to the TabHost together so that list position i and tab index i refer
		 * to the same page. notifyDataSetChanged lets the pager see the new count.
		 */
		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
			tabSpec.setContent(new DummyTabFactory(mContext));
			String tag = tabSpec.getTag();
			TabInfo info = new TabInfo(tag, clss, args);
			mTabs.add(info);
			mTabHost.addTab(tabSpec);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		/**
		 * Each call creates a fresh fragment from the stored class and arguments.
		 * FragmentPagerAdapter calls it only when no fragment exists yet for that position.
		 */
		@Override
		public Fragment getItem(int position) {
			TabInfo info = mTabs.get(position);
			Fragment fragment = Fragment.instantiate(mContext,
					info.clss.getName(), info.args);
			return fragment;
		}

		/**
		 * Moves the pager to the selected tab's index, then recolors every label: orange for the
		 * selected tab and the normal text color for the rest. The selected label's count suffix,
		 * if any, is kept.
		 */
		@Override
		public void onTabChanged(String tabId) {
			int position = mTabHost.getCurrentTab();
			mViewPager.setCurrentItem(position);
			tabWidget = mTabHost.getTabWidget();
			int count = tabWidget.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = tabWidget.getChildAt(i);
				TextView tv = (TextView) child
						.findViewById(R.id.tab_widget_content);
				if (position == i) {
					tv.setTextColor(getResources().getColorStateList(
							R.color.orange));
				} else {
					tv.setTextColor(getResources().getColorStateList(
							R.color.houselist_item_txt_color2));
				}
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only items that are ReqItemVisited with type 0 open the detail screen. Any other row
		// does nothing apart from logging the analytics event.
		MobclickAgent.onEvent(this, "click_search_visit_result");
		Object object = parent.getAdapter().getItem(position);
		if (object != null && object instanceof ReqItemVisited) {
			ReqItemVisited item = (ReqItemVisited) object;
			if (item.getType() == 0) {
				VisitingObj checkObj = item.getClientObj();
				// The detail screen receives the whole client object plus its name, phone and
				// follow id as separate extras, with an action string that marks this entry route.
				Intent myiIntent = new Intent(this,
						VisitlingDetailActivity.class);
				myiIntent.setAction("VisitedFragment");
				myiIntent.putExtra("item", checkObj);
				myiIntent.putExtra("name",checkObj.getClientName());
				myiIntent.putExtra("phone",checkObj.getClientPhone());
				myiIntent.putExtra("id", checkObj.getFollowId());
				startActivity(myiIntent);
			}
		}
	}

	class VisitedSearchTextWatcher implements TextWatcher {
		Handler handler;

		public VisitedSearchTextWatcher(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/**
		 * Debounces typing by clearing every pending message on the handler and queuing the new
		 * text 500 ms later. Typing "a" then "b" quickly cancels the "a" message, so only "ab"
		 * reaches handleMessage.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			handler.removeCallbacksAndMessages(null);
			Message message = handler.obtainMessage();
			message.obj = Utils.trim(s.toString());
			handler.sendMessageDelayed(message, 500);

		}
	}

	/**
	 * When the user starts dragging the result list, the keyboard is hidden using the dialog
	 * window's token, so the results are not covered. Before the dialog exists, nothing happens.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (dialog != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView()
						.getWindowToken(), 0);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
