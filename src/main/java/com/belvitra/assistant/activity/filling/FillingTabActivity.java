/*
 * Shows filing records in three tabs: waiting, succeeded and failed. Each tab is a FillingFragment
 * created with a "type" argument of 0, 1 or 2, and TabsAdapter keeps the TabHost and the ViewPager
 * on the same position. The search button slides the header up and then opens a dialog. The
 * dialog's text box feeds a delayed Handler, which asks VisitedClient for matching records.
 * onSuccess fills a pinned-section list and sorts the returned groups into three per-status lists.
 * A clicked client is sent to FillingDetailActivity with an action that names its tab. onResume
 * repeats the last accepted keyword query.
 */
package com.belvitra.assistant.activity.filling;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.belvitra.assistant.activity.filling.adapter.fillKeyWordAdapter;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.RepFilingMode;
import com.belvitra.assistant.reqdatamode.ReqItem;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.utility.Utils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;
import com.widget.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

/**
 * @description  报备确认   报备中心
 */
public class FillingTabActivity extends FragmentActivity implements FillingFragment.FillingActivityListener,View.OnClickListener,ITextResponseListener,AbsListView.OnScrollListener{
	/**
	 * Log tag used by the request and response logging below.
	 */
	private static final String TAG  = "FillingTabActivity" ;
	private TabHost mTabHost;
	private TabsAdapter mTabsAdapter;
	private ViewPager  mViewPager;
	private TabWidget tabWidget;
	private LinearLayout fill_linl;

	private LinearLayout searchDialogLayout;
	private EditText searchInDialog;
	private Dialog dialog;
	/**
	 * Tag values stored by onSaveInstanceState under "tab" and restored by tag in onCreate.
	 */
	private static final String tabId_1 = "TAB1";
	private static final String tabId_2 = "TAB2";
	private static final String tabId_3 = "TAB3";
	SelectReportActivity selectReportActivity ;

	private UnderlinePageIndicator mHistoryIndicator;
	private String keyWordUrl = null ;/** 根据关键字获取客源列表的url*/
	/**
	 * Last trimmed keyword delivered by the handler, kept even when no request was sent, so
	 * onResume can run the query again.
	 */
	private String tempKeyWord = null ;
	private TextView tv_no_data;

	/**
	 * Sections of the latest successful keyword response, replaced on every success.
	 */
	private ArrayList<RepFilingMode.ClientObjData> clientObjData;// 数据
	/**
	 * The three status lists are replaced by the client list of the matching section of each
	 * response, and the item click handler tests membership against them.
	 */
	private ArrayList<RepFilingMode.ClientObj>        waitClientObjData     ;//待报备
	private ArrayList<RepFilingMode.ClientObj>        failClientObjData     ;//报备失败
	private ArrayList<RepFilingMode.ClientObj>        successClientObjData  ;//报备成功

	/**
	 * Tab indicator views; setTabNum writes counts into their tab_widget_content text.
	 */
	private View tabview1;
	private View tabview2;
	private View tabview3;

	private void iniTopTitleBar() {
		((TextView) findViewById(R.id.title_textview)).setText("报备确认");
		View backButton = findViewById(R.id.back_button);
		// Kept because showSearch animates the parent of this layout.
		fill_linl = (LinearLayout) findViewById(R.id.fill_linl);
		backButton.setOnClickListener(this);
		//显示搜索按钮
		ImageView search_btn = (ImageView) findViewById(R.id.search_btn);
		search_btn.setVisibility(View.VISIBLE);
		search_btn.setOnClickListener(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLog.d("test","调用oncreate");
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fragment_basetab);
		iniTopTitleBar();
		mTabHost = (TabHost)findViewById(android.R.id.tabhost);
		tabWidget = mTabHost.getTabWidget();
		// A TabHost found through findViewById needs setup() before any tab is added.
		mTabHost.setup();
		mViewPager = (ViewPager)findViewById(R.id.pager);
        // A limit of 4 covers all three pages, so every fragment stays attached, and
        // instantiateItem in refreshCenterFregment returns the live instance.
        mViewPager.setOffscreenPageLimit(4);
		//http请求处理类
		btrh =  new BaseTextResponserHandle(this);
		// The adapter's constructor registers itself as the tab-change listener and as the pager's
		// adapter, so tabs can be added straight away.
		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
		Bundle bundle1 = new Bundle();
		// The order of the addTab calls fixes positions 0, 1 and 2, which setTabNum, the tab click
		// listeners and refreshCenterFregment all assume.
		bundle1.putInt("type", 0); // type值0、1、2分别为三个状态值
		tabview1 = createTabView(getApplicationContext(),"等待报备", "");
		if(tabview1 != null){
			MyLog.d("tabview1 not null");
		}
		mTabsAdapter.addTab(mTabHost.newTabSpec(tabId_1).setIndicator(tabview1),
				FillingFragment.class, bundle1);
		Bundle bundle2 = new Bundle();
		bundle2.putInt("type", 1);
		tabview2 = createTabView(getApplicationContext(),"报备成功", "");
		if(tabview2 != null){
			MyLog.d("tabview2 not null");
		}
		mTabsAdapter.addTab(mTabHost.newTabSpec(tabId_2).setIndicator(tabview2),
				FillingFragment.class, bundle2);
		Bundle bundle3 = new Bundle();
		bundle3.putInt("type", 2);
		tabview3 = createTabView(getApplicationContext(),"报备失败", "");
		if(tabview3 != null){
			MyLog.d("tabview3 not null");
		}
		mTabsAdapter.addTab(mTabHost.newTabSpec(tabId_3).setIndicator(tabview3),
				FillingFragment.class, bundle3);

		//小精灵
		mHistoryIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator_history);
		mHistoryIndicator.setViewPager(mViewPager,mTabHost);
		mHistoryIndicator.setFades(false);
		mHistoryIndicator.setSelectedColor(getResources().getColor(R.color.orange));

		// This runs after the tabs exist. Selecting by tag fires onTabChanged, which also moves
		// the pager.
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}

		clientObjData            = new ArrayList<RepFilingMode.ClientObjData>         () ;//客源基本信息数据集合

		waitClientObjData     =  new ArrayList<RepFilingMode.ClientObj>        () ;//待报备
		failClientObjData     =  new ArrayList<RepFilingMode.ClientObj>        () ;//报备失败
		successClientObjData  =  new ArrayList<RepFilingMode.ClientObj>        () ;//报备成功


		//为各Tab设置监听器
		mTabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(FillingTabActivity.this, "click_wait_report-tab");
				mTabHost.setCurrentTab(0);
			}
		});

		mTabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(FillingTabActivity.this, "click_success_report_tab");
				mTabHost.setCurrentTab(1);
			}
		});
		mTabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(FillingTabActivity.this, "click_fail_report_tab");
				mTabHost.setCurrentTab(2);
			}
		});
	}

	/**
	 * tabTupe 0, 1 or 2 picks the tab label. An empty str leaves the label unchanged, "0" shows
	 * the plain label, and any other value is appended in parentheses: str "3" on tab 0 gives
	 * "等待报备(3)". If any tab view is null it only logs, and other tabTupe values do nothing.
	 */
	public void setTabNum(int tabTupe , String str) {
			if(tabview1 == null){
				MyLog.d("tabview1  null");
			}else if(tabview2 == null){
				MyLog.d("tabview2  null");
			}else if(tabview3 == null){
				MyLog.d("tabview3  null");
			}else{
				switch (tabTupe) {
				case 0:
					TextView  tabWidget = (TextView) tabview1.findViewById(R.id.tab_widget_content);
					if(!"".equals(str)){
						if("0".equals(str)){
							tabWidget.setText("等待报备");
						}else{
							tabWidget.setText("等待报备"+"("+str+")");
						}
					}
					break;
				case 1:
					 tabWidget = (TextView) tabview2.findViewById(R.id.tab_widget_content);
					if(!"".equals(str)){
						if("0".equals(str)){
							tabWidget.setText("报备成功");
						}else{
							tabWidget.setText("报备成功"+"("+str+")");
						}
					}
					break;	
				case 2:
					 tabWidget = (TextView) tabview3.findViewById(R.id.tab_widget_content);
					if(!"".equals(str)){
						if("0".equals(str)){
							tabWidget.setText("报备失败");
						}else{
							tabWidget.setText("报备失败"+"("+str+")");
						}
					}
					break;	
				default:
					break;
				}
			}
		}

	@Override
	public void refreshCenterFregment() {
		MyLog.d(TAG, "报备结果,成功回调");
	if (mTabsAdapter != null) {
		//刷新成功Fragment
		Fragment succeededFragment = (Fragment) mTabsAdapter.instantiateItem(mViewPager, 1);
		if (succeededFragment != null && succeededFragment instanceof FillingFragment) {
			MyLog.d("test", "刷新第二屏");
			FillingFragment fillingFragment = (FillingFragment) succeededFragment ;
			fillingFragment.reloadloadData(0);
		}
		//刷新失败Fragment
		Fragment failedFragment = (Fragment) mTabsAdapter.instantiateItem(mViewPager, 2);
		if (failedFragment != null && failedFragment instanceof FillingFragment) {
			MyLog.d("test", "刷新第三屏");
			FillingFragment fillingFragment = (FillingFragment) failedFragment ;
			fillingFragment.reloadloadData(0);
		}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the selected tab's tag for the restore in onCreate.
		outState.putString("tab", mTabHost.getCurrentTabTag());  
	}
	/** 
	 *  
	 * @param context 
	 * @param title 
	 *            标题 
	 */  
	private View createTabView(Context context,String title, String ifshow) {  
		// The layout is inflated without a parent, and only its title text is set here; setTabNum
		// changes that text later.
		View view = LayoutInflater.from(context).inflate(R.layout.activity_home_tab_view, null);
		TextView textview = (TextView) view                                             
				.findViewById(R.id.tab_widget_content);                                       
		textview.setText(title);                                       
		return view;  
	}

	@Override
	public void onClick(View v) {
		// Dispatches the title bar's back and search buttons.
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		//搜索
		case	R.id.search_btn:
			MobclickAgent.onEvent(this, "click_search_report");
			showSearch();
			break;
		}
	}

	private void showSearch(){
		// Slides the header's parent up by the head_bar height. The dialog is built only when that
		// slide ends. Each call inflates a fresh dialog layout and reassigns the dialog, edit
		// text, empty-state view and list fields, so later responses write into the newest dialog.
		final ViewPropertyAnimator animator=ViewPropertyAnimator.animate((LinearLayout)fill_linl.getParent()).translationY(-getResources().getDimension(R.dimen.head_bar));
		animator.setListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {

				LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    searchDialogLayout =(LinearLayout)inflater.inflate(R.layout.search_dialog,null);
				dialog = Utils.showSearchDialog(FillingTabActivity.this, searchDialogLayout);
				searchInDialog =(EditText) searchDialogLayout.findViewById(R.id.search_edit);
                ((TextView)searchDialogLayout.findViewById(R.id.text_title)).setText("报备");
				tv_no_data  = (TextView) searchDialogLayout.findViewById(R.id.tv_no_data);

				listview01  = (PinnedSectionListView) searchDialogLayout.findViewById(R.id.listview01);

				listview01.setOnScrollListener(FillingTabActivity.this);
				// Every edit goes through the watcher's 500 ms delay before reaching the handler.
				searchInDialog.addTextChangedListener(new GuestSearchTextWatcher(handler));
				Window dialogWindow = dialog.getWindow();
				dialogWindow.getAttributes();
				dialog.show();
				// Posting defers showing the keyboard to a later pass of the main loop, after
				// dialog.show() has run.
				new Handler().post(new Runnable() {//这里：弹出软键盘
         @Override
         public void run() {
			 Utils.ShowKeyboard(searchInDialog);
         }
      });
		//为dialog设置销毁反向动画 
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The slide back below starts another animation on the same view. Clearing the end
				// listener first keeps that second animation from running onAnimationEnd again and
				// opening a second dialog.
				animator.setListener(null);
                ViewPropertyAnimator.animate((LinearLayout)fill_linl.getParent()).translationY(0);;
                Utils.hideKeyBoard(FillingTabActivity.this);
			
				
			}
		});
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}

	/**
	 * Receives the trimmed keyword after typing pauses. A numeric keyword shorter than two
	 * characters, such as "5", sends nothing, while "58" or "a" is requested. An empty keyword
	 * clears the list's adapter.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			tempKeyWord = (String) msg.obj;

			if (!Utils.isEmpty(tempKeyWord)) {
				//判断是否为数字
				if(ApplicationUtils.isNumeric(tempKeyWord) && tempKeyWord.length() < 2){
				}else{
					httpForHint(tempKeyWord);
				}
			}else{
				listview01.setAdapter(null);
			}
			}
	};

	private BaseTextResponserHandle btrh;

	private void httpForHint(String keyWord){
		// Keeps the URL returned for this request; onSuccess handles only a response whose apiUrl
		// equals the latest stored value.
		getListStrforKeyword = VisitedClient.getFilingListForKeyword(this, btrh, AppPref.getProjectId(this), keyWord);
	}

	private String getListStrforKeyword           =  null ;
	private PinnedSectionListView  listview01;

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
	   // Only a non-empty body that starts with "{" and ends with "}" is parsed. Any other body
	   // shows a generic error, whatever apiUrl it came from.
	   if(!TextUtils.isEmpty(responseString) && responseString.startsWith("{") && responseString.endsWith("}")){
		   MyLog.d(TAG , "根据关键字获取报备列表成功"+ responseString);
		if(apiUrl.equals(getListStrforKeyword)){
			RepFilingMode  rfFilingMode = JSONObject.parseObject(responseString, RepFilingMode.class);
			if(rfFilingMode != null){
				if(rfFilingMode.isOk() == true){
				//成功
					clientObjData  = rfFilingMode.getData().getContent();
				
					if(clientObjData != null && clientObjData.size() > 0 ){

						//判断是否无数据
						int count = 0;
						int sectionsNumber = clientObjData.size();
						for (int i = 0; i < sectionsNumber; i++) {
							if(clientObjData.get(i).getClients() != null){
								int itemsNumber = clientObjData.get(i).getClients().size();
								if(itemsNumber == 0){
									count++;
								}
							}
						}
						//数据为空--- 显示 提示内容
						if(count == clientObjData.size()){
							tv_no_data.setVisibility(View.VISIBLE);
							listview01.setVisibility(View.GONE);
							return;
						}
							//每次请求要存入的数据
							listview01.setVisibility(View.VISIBLE);
							tv_no_data.setVisibility(View.GONE);

							//根据类型获取对应数据集合
							fillKeyWordAdapter keyWordAdapter = new fillKeyWordAdapter(this, clientObjData);

							MyLog.d(TAG , "根据关键字获取报备列表成功个数"+ clientObjData.size());

							listview01.setAdapter(keyWordAdapter);
							//设置各个状态下的报备列表数据
							for(RepFilingMode.ClientObjData  ObjData : clientObjData){
								if ("filing".equals(ObjData.getTime())) {
									waitClientObjData = ObjData.getClients();
								} else if ("filingSucceed".equals(ObjData.getTime())) {
									successClientObjData = ObjData.getClients();
								} else if ("filingFailed".equals(ObjData.getTime())) {
									failClientObjData = ObjData.getClients();
								}
							}

							// Set again on every response, so it always refers to the current
							// status lists.
							listview01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// 搜索点击事件
									MobclickAgent.onEvent(FillingTabActivity.this, "click_search_report_result");
									Object object = parent.getAdapter().getItem(position);

									if (object != null && object instanceof ReqItem) {
										ReqItem reqItem = (ReqItem) object;
										// Type 1 rows are section headers; type 0 rows carry a
										// client.
										if (reqItem.getType() == 1) {
											//如果是section类型,无响应
										} else if(reqItem.getType() == 0) {
											//如果是客源对象
											RepFilingMode.ClientObj checkObj = reqItem.getClientObj();
											Intent intent = new Intent();

											// The three checks run in order, and each uses
											// contains, which relies on ClientObj equality. A
											// client found in several lists gets the action of the
											// last match, and a client found in none gets no
											// action.
											if (waitClientObjData != null && waitClientObjData.size() > 0 && waitClientObjData.contains(checkObj)) {
												//等待报备———第一个fragement
												intent.setAction("FillingFragmentAdapter1");
											}

											if (successClientObjData != null && successClientObjData.size() > 0 && successClientObjData.contains(checkObj)) {
												//报备成功————第二个fragement
												intent.setAction("FillingFragmentAdapter2");
											}

											if (failClientObjData != null && failClientObjData.size() > 0 && failClientObjData.contains(checkObj)) {
												//报备失败————第三个fragement
												intent.setAction("FillingFragmentAdapter3");
											}

													Bundle bundle = new Bundle();
													bundle.putString("name", checkObj.getClientName());
													bundle.putString("phone", checkObj.getClientPhone());
													bundle.putString("id", checkObj.getFollowId());
													bundle.putString("fillingStatus", checkObj.getFillingStatus());
													bundle.putString("isButtJoint", checkObj.getIsButtJoint());
													intent.putExtras(bundle);

											// The explicit class picks the target screen; the
											// action only tells it which tab the client belongs
											// to.
											intent.setClass(FillingTabActivity.this, FillingDetailActivity.class);
										    startActivity(intent);
							}
						}
								}
							});
					}else{
						tv_no_data.setVisibility(View.VISIBLE);
						listview01.setVisibility(View.GONE);
						//数据为空---显示提示内容
						MyLog.d(TAG , "根据关键字获取报备列表成功个数为0=    "+ (clientObjData == null ? 0 : clientObjData.size()));
					}
				}else{
					//失败
					ApplicationUtils.showToastShortError(this, rfFilingMode.getDetail());
				}
				
			}else{
				//service error
				ApplicationUtils.showToastShortError(this, null);
			}
		}
	   }else{
		   // The application context is used here, unlike the activity used by the toasts above.
		   ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);


	   }
	}	
									
	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		MyLog.d(TAG , "根据关键字获取报备列表失败" + responseString);
		// Every request failure shows the same network error toast, whatever apiUrl it was for.
		ApplicationUtils.showToastNetWorkErrorShort();
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		// Uses the same rule as the handler. Coming back from the detail screen therefore
		// refreshes the open search results, while the first resume sends nothing because no
		// keyword exists yet.
		if(tempKeyWord !=null && !Utils.isEmpty(tempKeyWord)
				&& !(ApplicationUtils.isNumeric(tempKeyWord) && tempKeyWord.length() < 2)){
			MyLog.d("test","关键字刷新");
			httpForHint(tempKeyWord);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When the user starts dragging the result list, the keyboard is hidden through the dialog
		// window's token.
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				if (dialog != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				//惯性滑动后停止状态
				break;
			default:
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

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
				// Dropping pending messages makes the input wait for a pause: typing "abc" quickly
				// delivers only "abc", 500 ms after the last keystroke.
				handler.removeCallbacksAndMessages(null);
				Message msg = handler.obtainMessage();
				msg.obj = Utils.trim(s.toString());
				handler.sendMessageDelayed(msg, 500L);
		}
	}
	  /*   把 onTabChanged()、newTabSpec().setContent()、TabSpec.setIndicator()整合到了一起；
	    *     2、利用fragment的支持；
	    *     3、ViewPager* */
	public class TabsAdapter extends FragmentPagerAdapter
			implements TabHost.OnTabChangeListener {
		private final Context mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

		/**
		 * Holds the fragment class and arguments that getItem uses to build a page.
		 */
		final class TabInfo {
			private final Class<?> clss;
			private final Bundle args;

			TabInfo(String _tag, Class<?> _class, Bundle _args) {
				clss = _class;
				args = _args;
			}
		}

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
		public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
			super(activity.getSupportFragmentManager());
			mContext = activity;
			mTabHost = tabHost;
			mViewPager = pager;
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
		}
		/**
		 * Tabs must be added in position order, because mTabs indexes match pager positions and
		 * TabHost indexes.
		 */
		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
			tabSpec.setContent(new DummyTabFactory(mContext));
			String tag = tabSpec.getTag();
			TabInfo info = new TabInfo(tag, clss, args);
			mTabs.add(info);
			mTabHost.addTab(tabSpec);
			// Tells the pager the page count has changed, so the new page can be shown.
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return mTabs.size();
		}
		@Override
		public Fragment getItem(int position) {
			TabInfo info = mTabs.get(position);
			Fragment fragment = Fragment.instantiate(mContext, info.clss.getName(), info.args);
			return fragment;
		}
		@Override
		public void onTabChanged(String tabId) {
			// Reads the index from the TabHost rather than from tabId, because tabs were added in
			// position order.
			int position = mTabHost.getCurrentTab();
			mViewPager.setCurrentItem(position);
			
			tabWidget = mTabHost.getTabWidget();
			int count = tabWidget.getChildCount();    
			// Colours the selected tab's label orange and every other label with the item text
			// colour; a tab view without tab_widget_content would throw here.
			for (int i = 0; i < count; i++) {   
				int textViewId = R.id.tab_widget_content;
				TextView  tv = (TextView)tabWidget.getChildAt(i).findViewById(textViewId);
				if (position == i) {
					tv.setTextColor(getResources().getColorStateList(R.color.orange));
				}else{ 
					tv.setTextColor(getResources().getColorStateList(R.color.houselist_item_txt_color2));
				}
			}  
		}

	}
}
