/*
 * Hosts a four-tab pager of booking-client lists and a search dialog for finding clients by
 * keyword. The tab host and view pager are kept in step through TabsAdapter. A count request made
 * at startup relabels the tabs when its response arrives. Typing in the search dialog is debounced
 * through a Handler before a search request is sent, and both requests report back to the same
 * onSuccess, which routes each response by comparing its URL with the stored count URL. Search
 * results are grouped into sections for a pinned-section list, and tapping a client opens its
 * detail screen.
 */
package com.belvitra.assistant.activity.unBooking;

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
import android.support.v4.view.ViewPager.OnPageChangeListener;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.unBooking.adapter.UnBookingKeyWordAdapter;
import com.belvitra.assistant.activity.unBooking.bean.ReqItemUnbooking;
import com.belvitra.assistant.activity.unBooking.bean.UnbookingNumberMode;
import com.belvitra.assistant.activity.unBooking.bean.UnbookingNumberMode.UnbookingNumberBean;
import com.belvitra.assistant.activity.unBooking.bean.UpBookingMode;
import com.belvitra.assistant.activity.unBooking.bean.UpBookingMode.ContentData;
import com.belvitra.assistant.activity.unBooking.bean.UpBookingMode.UnBookingClientItem;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.ConfirmationClient;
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

/**
 * Acts as its own click, network-response, list-item, list-scroll and page-change listener, so
 * callbacks from several sources meet in the methods below.
 */
public class UnBookingTabActivity extends FragmentActivity implements OnClickListener, ITextResponseListener, OnItemClickListener, OnScrollListener,
		OnPageChangeListener {

	private static final String TAG = "BookingTabActivity";

	private static final String tabId_1 = "TAB1";

	private static final String tabId_2 = "TAB2";

	private static final String tabId_3 = "TAB3";

	private static final String tabId_4 = "TAB4";

	// tabhost使用
	private TabHost mTabHost;
	private ViewPager mViewPager;
	private TabsAdapter mTabsAdapter;

	// viewpager下的指示器
	private UnderlinePageIndicator mHistoryIndicator;
	private TabWidget tabWidget;

	/**
	 * Its parent is the view slid up while the search dialog is open and slid back down when the
	 * dialog closes.
	 */
	private LinearLayout fill_linl;

	/**
	 * One response handler serves both the count request and the search requests, so onSuccess
	 * must tell their responses apart by URL.
	 */
	private BaseTextResponserHandle btrh;

	private String keyWordUrl = null;

	/**
	 * Kept so setTabNum can rewrite each tab's label once counts arrive; these are filled in
	 * onCreate before the count request is made.
	 */
	private View tabview1, tabview2, tabview3, tabview4;

	/**
	 * Updated by onTabChanged to the current tab index.
	 */
	private int positionTab = 0;

	/**
	 * Holds the URL returned when the count request is sent. Starts empty, so no response matches
	 * it until requestNumber has run.
	 */
	private String numberUrl = "";

	/**
	 * Starts at "0" and is replaced by the server value in setTabNum.
	 */
	public String moneyRate = "0";

	/**
	 * Last keyword delivered by the debounce handler, reused in onResume to refresh the results.
	 */
	private String tempKeyWord = null;

	/**
	 * Sets the title and shows the search button. Keeps fill_linl for the slide animation in
	 * showSearch.
	 */
	private void iniTopTitleBar() {
		((TextView) findViewById(R.id.title_textview)).setText("预售数钱宝");
		View backButton = findViewById(R.id.back_button);
		fill_linl = (LinearLayout) findViewById(R.id.fill_linl);
		backButton.setOnClickListener(this);

		ImageView search_btn = (ImageView) findViewById(R.id.search_btn);
		search_btn.setVisibility(View.VISIBLE);

		ImageButton right_imgview = (ImageButton) findViewById(R.id.right_imgview);
		right_imgview.setVisibility(View.GONE);
		right_imgview.setOnClickListener(this);

		search_btn.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fragment_basetab);

		iniTopTitleBar();

		// 实现tab和viewpager绑定
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabWidget = mTabHost.getTabWidget();
		mTabHost.setup();
		mViewPager = (ViewPager) findViewById(R.id.pager);

		mViewPager.setOnPageChangeListener(this);
		// Keeps one page on each side of the current page alive.
		mViewPager.setOffscreenPageLimit(1);
		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);

		// Tabs are added in the order TAB1 (type 2), TAB4 (type 4), TAB3 (type 3), TAB2 (type 1).
		// So index 0 is tabview1, 1 is tabview4, 2 is tabview3 and 3 is tabview2, and every page
		// is an UnBookingFragment that differs only by its "type" argument.
		Bundle args1 = new Bundle();
		args1.putInt("type", 2);
		tabview1 = createTabView(this.getApplicationContext(), "合伙人", "");
		mTabsAdapter.addTab(mTabHost.newTabSpec(tabId_1).setIndicator(tabview1), UnBookingFragment.class, args1);

		Bundle args4 = new Bundle();
		args4.putInt("type", 4);
		tabview4 = createTabView(this.getApplicationContext(), "C端", "");
		mTabsAdapter.addTab(mTabHost.newTabSpec(tabId_4).setIndicator(tabview4), UnBookingFragment.class, args4);

		Bundle args3 = new Bundle();
		args3.putInt("type", 3);
		tabview3 = createTabView(this.getApplicationContext(), "自然", "");
		mTabsAdapter.addTab(mTabHost.newTabSpec(tabId_3).setIndicator(tabview3), UnBookingFragment.class, args3);

		Bundle args2 = new Bundle();
		args2.putInt("type", 1);
		tabview2 = createTabView(this.getApplicationContext(), "其他", "");
		mTabsAdapter.addTab(mTabHost.newTabSpec(tabId_2).setIndicator(tabview2), UnBookingFragment.class, args2);

		mHistoryIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator_history);
		mHistoryIndicator.setViewPager(mViewPager, mTabHost);
		mHistoryIndicator.setFades(false);
		mHistoryIndicator.setSelectedColor(getResources().getColor(R.color.orange));
		// Restores the selected tab by its tag. This only works after all four tabs are added
		// above.
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}

		btrh = new BaseTextResponserHandle(this);

		clientObjData = new ArrayList<UpBookingMode.ContentData>();

		// Replacing the click listener of the first two tab views lets an analytics event be
		// logged before the tab is switched by hand. The last two tabs keep the default behaviour.
		mTabHost.getTabWidget().getChildAt(0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UnBookingTabActivity.this, "click_visit_agent_tab");
				mTabHost.setCurrentTab(0);
			}
		});

		mTabHost.getTabWidget().getChildAt(1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UnBookingTabActivity.this, "click_visit_social_tab");
				mTabHost.setCurrentTab(1);
			}
		});

		// Runs after btrh is created, because the request reports back through it.
		requestNumber();

	}

	/**
	 * Stores the URL returned by the client so that onSuccess can recognise the count response.
	 */
	private void requestNumber() {
		String projectId = AppPref.getProjectId(this);
		numberUrl = ConfirmationClient.getUnBookingListNumber(this, btrh, projectId);

	}

	/**
	 * Expects the four tab views to exist; if any is null it only logs and leaves the labels and
	 * moneyRate unchanged. Each count is shown in brackets unless it is exactly the string "0", so
	 * a partner count of "5" gives "合伙人(5)" while "0" gives plain "合伙人".
	 */
	public void setTabNum(UnbookingNumberMode.UnbookingNumberBean m) {
		if (tabview1 == null) {
			MyLog.d("tabview1  null");
		} else if (tabview2 == null) {
			MyLog.d("tabview2  null");
		} else if (tabview3 == null) {
			MyLog.d("tabview3  null");
		} else if (tabview4 == null) {
			MyLog.d("tabview4  null");
		} else {
			// 合伙人
			TextView tabWidget1 = (TextView) tabview1.findViewById(R.id.tab_widget_content);
			String partnerNum = m.getPartnerNum();
			if ("0".equals(partnerNum)) {
				tabWidget1.setText("合伙人");
			} else {
				tabWidget1.setText("合伙人" + "(" + partnerNum + ")");
			}

			// 其他

			TextView tabWidget2 = (TextView) tabview2.findViewById(R.id.tab_widget_content);
			String otherNum = m.getOtherNum();
			if ("0".equals(otherNum)) {
				tabWidget2.setText("其他");
			} else {
				tabWidget2.setText("其他" + "(" + otherNum + ")");
			}

			// 自然
			TextView tabWidget3 = (TextView) tabview3.findViewById(R.id.tab_widget_content);
			String natureNum = m.getNatureNum();
			if ("0".equals(natureNum)) {
				tabWidget3.setText("自然");
			} else {
				tabWidget3.setText("自然" + "(" + natureNum + ")");
			}
			// C端
			TextView tabWidget4 = (TextView) tabview4.findViewById(R.id.tab_widget_content);
			String socialNum = m.getSocialNum();
			if ("0".equals(socialNum)) {
				tabWidget4.setText("C端");
			} else {
				tabWidget4.setText("C端" + "(" + socialNum + ")");
			}

			moneyRate = m.getMoneyRate();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", mTabHost.getCurrentTabTag());
	}

	/**
	 * Keeps a TabHost and a ViewPager in step. Tab selection drives the pager in onTabChanged, and
	 * the pager builds each page from the class and arguments stored for its tab.
	 */
	public class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener {
		private final Context mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

		/**
		 * Holds the fragment class and arguments that getItem needs to build a page.
		 */
		final class TabInfo {
			private final Class<?> clss;
			private final Bundle args;

			TabInfo(String _tag, Class<?> _class, Bundle _args) {
				clss = _class;
				args = _args;
			}
		}

		/**
		 * The TabHost demands content for every tab, but the visible pages come from the
		 * ViewPager. Each tab therefore gets an empty view with zero minimum size.
		 */
		class DummyTabFactory implements TabHost.TabContentFactory {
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

		/**
		 * Registers itself as the tab-change listener and as the pager's adapter. This is why each
		 * addTab must call notifyDataSetChanged for the pager to see the new page.
		 */
		public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
			super(activity.getSupportFragmentManager());

			mContext = activity;
			mTabHost = tabHost;
			mViewPager = pager;

			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
		}

		/**
		 * Adds to mTabs and to the TabHost in the same call, so the list index and the tab index
		 * stay equal. getItem and onTabChanged both rely on that match.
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

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when the page has no existing fragment. Each
			// call makes a new fragment from the saved class name and arguments.
			TabInfo info = mTabs.get(position);
			Fragment fragment = Fragment.instantiate(mContext, info.clss.getName(), info.args);

			return fragment;
		}

		@Override
		public void onTabChanged(String tabId) {
			positionTab = mTabHost.getCurrentTab();
			mViewPager.setCurrentItem(positionTab);
			// 设置tab选中与未选中状态字体颜色
			tabWidget = mTabHost.getTabWidget();
			int count = tabWidget.getChildCount();
			for (int i = 0; i < count; i++) {
				TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(R.id.tab_widget_content);
				if (positionTab == i) {
					tv.setTextColor(getResources().getColorStateList(R.color.orange));
				} else {
					tv.setTextColor(getResources().getColorStateList(R.color.houselist_item_txt_color2));
				}

			}
		}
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

		default:
			break;
		}

	}

	/**
	 * The count argument is never read; the label holds only the given text until setTabNum adds
	 * the numbers.
	 */
	private View createTabView(final Context context, final String text, final String count) {
		View view = LayoutInflater.from(context).inflate(R.layout.activity_home_tab_view, null);
		TextView textview = (TextView) view.findViewById(R.id.tab_widget_content);
		textview.setText(text);
		return view;
	}

	private LinearLayout searchDialogLayout;

	private Dialog dialog;

	private EditText searchInDialog;

	private PinnedSectionListView listview01;

	private ArrayList<UpBookingMode.ContentData> clientObjData;
	private TextView tv_no_data;

	/**
	 * Slides the header up by one head-bar height. The search dialog is built and shown only after
	 * the slide ends, and all of its widgets are looked up at that point, so fields like
	 * listview01 and tv_no_data stay null until the first search is opened.
	 */
	private void showSearch() {
		final ViewPropertyAnimator animator = ViewPropertyAnimator.animate((LinearLayout) fill_linl.getParent()).translationY(-getResources().getDimension(R.dimen.head_bar));
		animator.setListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				searchDialogLayout = (LinearLayout) factory.inflate(R.layout.search_dialog, null);
				dialog = (Utils.showSearchDialog(UnBookingTabActivity.this, searchDialogLayout));
				searchInDialog = (EditText) searchDialogLayout.findViewById(R.id.search_edit);

				((TextView) searchDialogLayout.findViewById(R.id.text_title)).setText("预售数钱宝");
				tv_no_data = (TextView) searchDialogLayout.findViewById(R.id.tv_no_data);
				listview01 = (PinnedSectionListView) searchDialogLayout.findViewById(R.id.listview01);
				// Lets a touch-scroll on the results hide the keyboard.
				listview01.setOnScrollListener(UnBookingTabActivity.this);
				searchInDialog.addTextChangedListener(new GuestSearchTextWatcher(handler));
				Window window = dialog.getWindow();
				window.getAttributes();
				dialog.show();
				// 对话框显示后再弹出软键盘
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						Utils.ShowKeyboard(searchInDialog);
					}
				});

				// On dismiss the header slides back to zero and the keyboard is hidden.
				dialog.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

						// The listener is removed first because the return slide runs on the same
						// view's animator. If it stayed, the end of that slide would build and
						// show the search dialog again.
						animator.setListener(null);
						ViewPropertyAnimator.animate((LinearLayout) fill_linl.getParent()).translationY(0);
						Utils.hideKeyBoard(UnBookingTabActivity.this);
					}
				});

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
	}

	/**
	 * Receives the debounced text from GuestSearchTextWatcher. An empty keyword clears the list. A
	 * numeric keyword needs at least two characters before a search is sent, while other text is
	 * sent at any length: "1" sends nothing, "13" sends a search and "a" sends a search.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 过来的数据
			tempKeyWord = (String) msg.obj;
			if (!Utils.isEmpty(tempKeyWord)) {
				if (ApplicationUtils.isNumeric(tempKeyWord)) {
					if (tempKeyWord.length() >= 2) {
						httpForHint(tempKeyWord);
					}

				} else {
					httpForHint(tempKeyWord);
				}
			} else {
				listview01.setAdapter(null);
			}
		}
	};

	/**
	 * 根据关键字搜索等待下定客户
	 * 
	 * @param keyWord
	 **/
	private void httpForHint(String keyWord) {
		String projectId = AppPref.getProjectId(this);
		ConfirmationClient.getUnBookingListSearch(this, btrh, projectId, keyWord);
	}

	/**
	 * 处理更新界面数据
	 */
	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		MyLog.d(TAG, "根据关键字获取下定客户onSuccess");
		if (!TextUtils.isEmpty(responseString) && responseString.startsWith("{") && responseString.endsWith("}")) {
			if (numberUrl.equals(apiUrl)) {
				UnbookingNumberMode resp = com.alibaba.fastjson.JSONObject.parseObject(responseString, UnbookingNumberMode.class);

				if (resp != null&&resp.isOk()) {
						UnbookingNumberBean data = resp.getData();
						if (data != null) {
							setTabNum(data);
						}
				}

			} else {
				UpBookingMode resp = com.alibaba.fastjson.JSONObject.parseObject(responseString, UpBookingMode.class);

				if (resp != null) {
					if (resp.isOk()) {
						if (!TextUtils.isEmpty(resp.data)) {
							ArrayList<UpBookingMode.UnBookingClientItem> unBookingClientItems = resp.getData();
							if (unBookingClientItems != null && unBookingClientItems.size() > 0) {
								initData(unBookingClientItems);
							}else{
								tv_no_data.setVisibility(View.VISIBLE);
								listview01.setVisibility(View.GONE);
							}

						} else {
							tv_no_data.setVisibility(View.VISIBLE);
							listview01.setVisibility(View.GONE);
						}
					} else {
						ApplicationUtils.showToastShortError(this, resp.getDetail());
					}
				} else {
					ApplicationUtils.showToastShortError(this, null);
				}
			}

		} else {
			ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
		}
	}

	/**
	 * 获取等待下定列表数据进行初始化，按来源分组
	 * 
	 * @param unBookingClientItems
	 *            等待下定客户集合
	 */
	private void initData(ArrayList<UpBookingMode.UnBookingClientItem> unBookingClientItems) {

		// The same list is cleared and refilled on every search, and a new adapter is built over
		// it each time.
		if (clientObjData != null && clientObjData.size() > 0) {
			clientObjData.clear();
		}
		ContentData contentData = null;
		String temp = "";
		for (UnBookingClientItem unBookingClientItem : unBookingClientItems) {
			String time = unBookingClientItem.getSourceWayDesc();
			if (!"".equals(temp)) {
				if (time.equals(temp)) {
					contentData.getClients().add(unBookingClientItem);
				} else {
					contentData = new ContentData();
					contentData.setTime(time);
					contentData.setClients(new ArrayList<UpBookingMode.UnBookingClientItem>());
					contentData.getClients().add(unBookingClientItem);
					clientObjData.add(contentData);
					temp = time;
				}
			} else {
				contentData = new ContentData();
				contentData.setTime(time);
				contentData.setClients(new ArrayList<UpBookingMode.UnBookingClientItem>());
				contentData.getClients().add(unBookingClientItem);
				clientObjData.add(contentData);
				temp = time;
			}
		}
		
		 listview01.setVisibility(View.VISIBLE);
		 tv_no_data.setVisibility(View.GONE);
		
		UnBookingKeyWordAdapter adapter = new UnBookingKeyWordAdapter(this,clientObjData);
		MyLog.d(TAG, "根据关键字获取等待下定列表成功个数   " + clientObjData.size());
		listview01.setAdapter(adapter);
		listview01.setOnItemClickListener(this);
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		MyLog.d(TAG, "根据关键字获取报备列表失败" + responseString);
		ApplicationUtils.showToastNetWorkErrorShort();
	}

	/**
	 * Debounces typing. Each change cancels all pending messages on the handler and posts the
	 * trimmed text 500 ms later, so only a pause in typing triggers a search.
	 */
	class GuestSearchTextWatcher implements TextWatcher {
		Handler handler;

		public GuestSearchTextWatcher(Handler handler) {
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

		@Override
		public void afterTextChanged(Editable s) {
			handler.removeCallbacksAndMessages(null);
			Message message = handler.obtainMessage();
			message.obj = Utils.trim(s.toString());
			handler.sendMessageDelayed(message, 500);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,// 点击进入详情
			int position, long id) {
		MobclickAgent.onEvent(this, "click_search_book_result");
		Object object = parent.getAdapter().getItem(position);
		if (object != null && object instanceof ReqItemUnbooking) {
			ReqItemUnbooking reqItemConfirm = (ReqItemUnbooking) object;
			if (reqItemConfirm.getType() == 0) {
				UnBookingClientItem item = reqItemConfirm.getWaitClientItem();
				Intent intent = new Intent();
				String ifexpire = item.getIfexpire();
				intent.putExtra("name", item.getClientName());
				intent.putExtra("phone", item.getClientPhone());
				intent.putExtra("id", item.getFollowId());
				intent.putExtra("clientId", item.getClientId());
				intent.putExtra("ifexpire", ifexpire);
				intent.setClass(this, UnBookingDetailActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (tempKeyWord != null && !Utils.isEmpty(tempKeyWord)
				&& (!ApplicationUtils.isNumeric(tempKeyWord) || tempKeyWord.length() >= 2)) {
			httpForHint(tempKeyWord);

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		switch (arg0) {
		case 0:
			break;

		case 1:
			break;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (dialog != null) {
				// 滑动列表时隐藏键盘
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

}
