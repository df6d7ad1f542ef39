/*
 * Shows a pull-to-refresh, pinned-section list of clients waiting for deal confirmation, plus a
 * keyword search dialog over the same data. ConfirmDealingListAdapter loads the main list. The
 * activity asks it to reload on resume, on pull-down, and when a child screen returns RESULT_OK.
 * The search button slides the content up, then builds the dialog. Typing is debounced through
 * `handler` into `httpForHint`, whose response arrives in `onSuccess`/`onFailure` and fills
 * `listview01`. The dialog views (`listview01`, `tv_no_data`, `searchInDialog`) are assigned only
 * when that slide ends, so the search callbacks rely on `showSearch` having run first. Taps in
 * either list open DealingDetailActivity with the client's fields as extras.
 */
package com.belvitra.assistant.activity.dealing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListViewPinned;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.activity.BaseActivity;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.dealing.adapter.ConfirmDealingListAdapter;
import com.belvitra.assistant.activity.dealing.adapter.DealKeyWordAdapter;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.ReqDealingClientsMode;
import com.belvitra.assistant.reqdatamode.ReqItemDeal;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.utility.Utils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class DealingActivity extends BaseActivity implements 
					ConfirmDealingListAdapter.IDealingAdapter,
					View.OnClickListener, 
					PullToRefreshBase.OnRefreshListener<PinnedSectionListView>,
					AdapterView.OnItemClickListener,ITextResponseListener,AbsListView.OnScrollListener {
	public static final String TAG = "DealingActivity";
	private TextView titleTextView;//头部标题
	private PullToRefreshListViewPinned pullToRefreshListView;
	private ConfirmDealingListAdapter adapter;
	private PinnedSectionListView confirmDealingListview;
	private TextView textStatus;
	private ViewSwitcher emptyvs;
	private LinearLayout fill_linl;
	/**
	 * Replaced by each successful keyword search; every entry is a section whose own client list
	 * may be empty.
	 */
	private ArrayList<ReqDealingClientsMode.PageData> clientObjData;
	private TextView headerTextView;
	private View headerView;

	/**
	 * onActivityResult compares against this code; RESULT_OK with it reloads the main list.
	 */
	public static final int DealingReqCode = 196;
	public static final int PAGE_COUNT = 25;
	private LinearLayout searchDialogLayout;
	private Dialog dialog;
	private EditText searchInDialog;
	private PinnedSectionListView listview01;
	private BaseTextResponserHandle btrh;
	private TextView tv_no_data;
	/**
	 * Last debounced, trimmed keyword; onResume repeats the search with it while the dialog is
	 * still showing.
	 */
	private String tempKeyWord = null;	//暂存关键字
	/**
	 * Receives the keyword posted by DealSearchTextWatcher. Keywords that
	 * ApplicationUtils.isNumeric accepts and that are one character long send no request, so "7"
	 * is skipped while "78" or "a" is searched. An empty keyword clears the result list instead.
	 */
	Handler handler = new Handler() {    //搜索框的TextWatch的暂存点
		public void handleMessage(android.os.Message msg) {
			tempKeyWord = (String) msg.obj;
			if(!Utils.isEmpty(tempKeyWord)){
				System.out.println("关键字"+tempKeyWord );
				if(ApplicationUtils.isNumeric(tempKeyWord)&&tempKeyWord.length()<2){
					System.out.println("不搜索");
				}else{
					httpForHint(tempKeyWord);
				}
			}else{
				listview01.setAdapter(null);
			}
		}
	};

	/**
	 * Holds whatever VisitedClient.getConfirmDealingList returned for the latest keyword request.
	 */
	private String getDealforKeyword = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_dealing);
		initViews();
	}
	/**
	 * Binds the title, back and search buttons, and the pull-to-refresh list. The adapter is
	 * handed the empty view, the refresh list and this activity as its IDealing callback.
	 */
	private void initViews() {
		titleTextView = (TextView) findViewById(R.id.title_textview);
		titleTextView.setText("成交确认");
		View backButton = findViewById(R.id.back_button);		//后退键
		backButton.setOnClickListener(this);
		ImageView search_btn = (ImageView) findViewById(R.id.search_btn);
		search_btn.setVisibility(View.VISIBLE);
		search_btn.setOnClickListener(this);
		clientObjData = new ArrayList<ReqDealingClientsMode.PageData>();
		btrh = new BaseTextResponserHandle(this);
		fill_linl = (LinearLayout) findViewById(R.id.fill_linl);
		emptyvs = (ViewSwitcher) findViewById(R.id.empty_view);
		pullToRefreshListView = (PullToRefreshListViewPinned) findViewById(R.id.confirmDealing_endlessListview);
		pullToRefreshListView.setOnRefreshListener(this);
		confirmDealingListview = pullToRefreshListView.getRefreshableView();
		confirmDealingListview.setOnItemClickListener(this);
		confirmDealingListview.setEmptyView(emptyvs);
		headerView = View.inflate(this, R.layout.view_filing_listview_header_totalcount, null);
		headerTextView = (TextView) headerView.findViewById(R.id.textView_totalCount);
		adapter = new ConfirmDealingListAdapter(this);
		adapter.setEmptyView(emptyvs);
		adapter.setPullToRefreshListView(pullToRefreshListView);
		adapter.setIDealing(this);
		// The header is added before setAdapter, which older ListView versions require.
		confirmDealingListview.addHeaderView(headerView);
		confirmDealingListview.setAdapter(adapter);
		textStatus = (TextView) emptyvs.findViewById(R.id.text_status);
		textStatus.setText("暂无客户等待成交");
		headerTextView.setText("暂无客户等待成交");
	}
	@Override
	public void setNum(String numStr) {
		if("0".equals(numStr)){
			textStatus.setText("暂无客户等待成交");
			titleTextView.setText("成交确认");
		}

		if(numStr!=null&&!"".equals(numStr)&&!"0".equals(numStr)){
			headerTextView.setText("您还有"+numStr+"个客户需要成交确认");
			titleTextView.setText("成交确认"+"("+numStr+")");
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_button:
			finish();
			break;
		case R.id.search_btn:
			MobclickAgent.onEvent(DealingActivity.this, "click_search_deal");
			showSearch();
			break;
		default:
			break;

		}
	}
	/**
	 * Slides the parent of fill_linl up by the head_bar dimension. Only when that animation ends
	 * is the search dialog inflated and shown, so each opening creates fresh dialog views.
	 */
	private void showSearch(){
		final ViewPropertyAnimator animator= com.nineoldandroids.view.ViewPropertyAnimator
				.animate((LinearLayout)fill_linl.getParent())
				.translationY(-getResources().getDimension(R.dimen.head_bar));//位移动画
		animator.setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				searchDialogLayout = (LinearLayout) inflater.inflate(
						R.layout.search_dialog, null);
				dialog = Utils.showSearchDialog(DealingActivity.this,
						searchDialogLayout);
				searchInDialog = (EditText) searchDialogLayout
						.findViewById(R.id.search_edit);
				TextView title=(TextView) searchDialogLayout.findViewById(R.id.text_title);
				title.setText("成交确认");
				tv_no_data = (TextView) searchDialogLayout.findViewById(R.id.tv_no_data);
				listview01 = (PinnedSectionListView) searchDialogLayout.findViewById(R.id.listview01);
				// Lets onScrollStateChanged hide the keyboard when the results are dragged.
				listview01.setOnScrollListener(DealingActivity.this);
				// Each dialog gets a new watcher, but all of them post to the activity's single
				// handler.
				searchInDialog.addTextChangedListener(new DealSearchTextWatcher(handler));
				Window window = dialog.getWindow();
				window.getAttributes();
				dialog.show();
				// Posting defers showing the keyboard until after dialog.show() has been handled.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						Utils.ShowKeyboard(searchInDialog);
					}
				});

				// On dismiss, the listener is cleared, the content slides back to 0, and the
				// keyboard is hidden.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						animator.setListener(null);
						com.nineoldandroids.view.ViewPropertyAnimator
						.animate((LinearLayout)fill_linl.getParent()).translationY(0);
						Utils.hideKeyBoard(DealingActivity.this);

					}
				});

			}
			@Override
			public void onAnimationCancel(Animator animation) {

			}
			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}
	/**
	 * Debounces typing: each edit drops every pending message and posts the trimmed text 500 ms
	 * later. Typing "abc" quickly therefore delivers one message, "abc", after half a second of
	 * quiet.
	 */
	class DealSearchTextWatcher implements TextWatcher{

		Handler handler;
		public DealSearchTextWatcher(Handler handler) {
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
			// Clears everything queued on the shared handler, not only earlier keywords.
			handler.removeCallbacksAndMessages(null);
			Message message = handler.obtainMessage();
			message.obj = Utils.trim(s.toString());
			handler.sendMessageDelayed(message, 500);
		}

	}

	/**
	 * Requests the waiting-deal list for this keyword and the project id stored in AppPref. The
	 * handler btrh was built with this activity, and results come back through onSuccess or
	 * onFailure.
	 */
	public void httpForHint(String s) {
		getDealforKeyword = VisitedClient.getConfirmDealingList(DealingActivity.this, btrh, AppPref.getProjectId(this), s);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(adapter!=null){
			MyLog.d("devuser", "onresume重新加载");
			adapter.reloadData();
		}
		if(!Utils.isEmpty(tempKeyWord) && dialog!=null && dialog.isShowing()){//应用跳出，返回的时候输入的关键字可能保留，如果不为null就执行从网上取数据
			httpForHint(tempKeyWord);
		}
		MobclickAgent.onResume(DealingActivity.this);
	}

	@Override
	public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
		String label = DateUtils.formatDateTime(
				MyApplication.getInstance(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy()
		.setLastUpdatedLabel(label);
		adapter.reloadData();
		emptyvs.setDisplayedChild(0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//成交后返回
		Log.d(TAG, "onActivityResult: resultCode:"+resultCode+"/requestCode:"+requestCode);
		if(resultCode == Activity.RESULT_OK && requestCode == DealingReqCode) {
			//对列表进行刷新操作
			adapter.reloadData();
		}

		if(resultCode==Activity.RESULT_OK&&requestCode==ConfirmDealingListAdapter.RELATEREQCODE){
			//重新加载列表
			adapter.reloadData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(DealingActivity.this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (listview01 == parent) {
			MobclickAgent.onEvent(this, "click_search_deal_result");
		}else{
			MobclickAgent.onEvent(this, "click_deal_customer");
		}
		// The item comes from the parent's adapter, which accounts for the header row in the main
		// list. Only ReqItemDeal items of type 0 open the detail screen; anything else is ignored.
		Object object = parent.getAdapter().getItem(position);
		if (object != null && object instanceof ReqItemDeal) {
			ReqItemDeal item = (ReqItemDeal) object;
			if(item.getType()==0){
				ReqDealingClientsMode.DealingClientsData info=item.getClientObj();
				Intent intent = new Intent();
				intent.setAction("ConfirmDealingListAdapter");
				intent.putExtra("name", info.getClientName());
				intent.putExtra("phone",info.getClientPhone());
				intent.putExtra("id", info.getFollowId());
				String linkName=info.getLinkName();
				intent.putExtra("linkName", linkName);
				intent.putExtra("sourceWay", info.getSourceWay());
				intent.putExtra("payType", info.getPayType());
				// hasOtherRecommend becomes "yes" or "no" only when ifexpire is "yes" ("1" maps to
				// "yes", any other value to "no"). Otherwise it is sent as "".
				String ifexpire= info.getIfexpire();
				String hasOtherRecommend=info.getHasOtherRecommend();
				if("yes".equals(ifexpire)){
					if("1".equals(hasOtherRecommend)){
						intent.putExtra("hasOtherRecommend", "yes");
					}else{
						intent.putExtra("hasOtherRecommend", "no");
					}
				}else{
					intent.putExtra("hasOtherRecommend", "");
				}
				intent.putExtra("dealStatus", info.getIsAddInformation());
				intent.putExtra("buyOverList", info.getDealOverList());
				intent.setClass(this, DealingDetailActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		ReqDealingClientsMode md = null;
		if(!TextUtils.isEmpty(responseString)&&responseString.startsWith("{")&&responseString.endsWith("}")){
			MyLog.d(TAG,"根据关键字获取等待成交列表成功"+responseString);
			md = JSONObject.parseObject(responseString, ReqDealingClientsMode.class);
			if(md!=null){
				if(md.isOk()){
					// Empty sections are counted. When every section is empty, for example three
					// sections with zero clients each so count equals size, the no-data text is
					// shown instead of the list.
					clientObjData =md.getData().getClients();
					if(clientObjData!=null && clientObjData.size()>0){
						int count = 0;
						int sectionsNumber = clientObjData.size();
						for (int i = 0; i < sectionsNumber; i++) {
							int itemsNumber=clientObjData.get(i).getClients().size();
							if(itemsNumber==0) {
								count++;
							}
						}
						// 所有分组都没有客户时显示无数据
						if(count==clientObjData.size()){
							tv_no_data.setVisibility(View.VISIBLE);
							listview01.setVisibility(View.GONE);
						}else{
							listview01.setVisibility(View.VISIBLE);
							tv_no_data.setVisibility(View.GONE);
							// A new DealKeyWordAdapter is built for each response, and this
							// activity handles its item taps.
							DealKeyWordAdapter adapter=new DealKeyWordAdapter(this, clientObjData);
							MyLog.d(TAG, "根据关键字获取等待成交列表成功个数"+clientObjData.size());
							listview01.setAdapter(adapter);
							listview01.setOnItemClickListener(this);
						}
					}else{
						tv_no_data.setVisibility(View.VISIBLE);
						listview01.setVisibility(View.GONE);
						MyLog.d(TAG, "根据关键字获取等待成交列表成功个数为0=    "+(clientObjData == null ? 0 : clientObjData.size()));
					}
				}else{
					// A parsed but not-ok response shows its detail message as an error toast.
					ApplicationUtils.showToastShortError(DealingActivity.this, md.getDetail());
				}
			}else{
				ApplicationUtils.showToastShortError(DealingActivity.this, null);
			}
		}else{
			ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
		}

	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		ApplicationUtils.showToastNetWorkErrorShort();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_TOUCH_SCROLL:
			if (dialog != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
			}
			break;
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
