/*
 * Shows a booking confirmation screen with the deposit total, a barcode image built from the
 * invoice number, and a pull-to-refresh list of POS collection details fetched by follow id. The
 * list fetch and the submit share one response handler, and onSuccess and onFailure tell them
 * apart by comparing the callback URL with posUrl. Submitting serializes the adapter's list to
 * JSON and sends it with the follow id and supplement. After a successful submit, or when there is
 * nothing to submit, it opens BookingTabActivity and finishes.
 */
package com.belvitra.assistant.activity.booking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.booking.adapter.ConfimBookingMoneyAdapter;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.imageLoader.ImageDisplayer;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.reqdatamode.CollectionDetailsMode;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.HttpUtil;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.utility.Utils;
import com.belvitra.assistant.widget.LoadingDialog;

import java.util.ArrayList;

public class BookingFormTwoActivity extends Activity implements
		View.OnClickListener, ITextResponseListener {
	/**
	 * Created with this activity as its listener, so both the list request and the submit report
	 * back to onSuccess and onFailure.
	 */
	private BaseTextResponserHandle btrh;
	/**
	 * Only set by commit; both callbacks dismiss it when it is non-null.
	 */
	private Dialog dialog;
	/**
	 * Replaced in initView by the intent extra; onSuccess clears and refills it in place, then
	 * notifies the adapter built from it.
	 */
	private ArrayList<CollectionDetailsMode.CollectionDetailsBean> dataList = new ArrayList<CollectionDetailsMode.CollectionDetailsBean>();
	private ListView mListView;
	private ViewSwitcher emptyView;
	private PullToRefreshListView mPullToRefreshListView;
	private View relativieLayout_houseType;
	private ConfimBookingMoneyAdapter adapter;
	/**
	 * Holds the URL returned by the latest refresh request; a callback whose URL differs is
	 * handled as the submit response.
	 */
	private String posUrl = "";
	private String commitUrl = "";
	private String invoiceNo;
	private String followId = "";
	private boolean isNeed;
	private ImageView iv_code;
	private String supplement;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_two);
		initView();
	}

	private void initView() {
		btrh = new BaseTextResponserHandle(this);
		iv_code = (ImageView) findViewById(R.id.iv_code);
		
		invoiceNo = getIntent().getStringExtra("invoiceNo");
		followId = getIntent().getStringExtra("followId");
		supplement = getIntent().getStringExtra("supplement");
		// The fallback is the field's current value, which is still false at this point.
		isNeed  = getIntent().getBooleanExtra("isNeed", isNeed);
		
		// The extra is null when the caller did not supply it, so an empty list is substituted and
		// later size() calls stay valid.
		dataList = (ArrayList<CollectionDetailsMode.CollectionDetailsBean>) this.getIntent().getSerializableExtra("receiptDetailResponses");
		if (dataList==null) {
			dataList = new ArrayList<CollectionDetailsMode.CollectionDetailsBean>();
		}
		
		String totalMoney = getIntent().getStringExtra("totalMoney");
		TextView tv_money = (TextView) findViewById(R.id.tv_money);
		tv_money.setText("下定金额：￥"+Utils.remindShu(totalMoney)+"(快钱POS机)");
		
		TextView title_textview = (TextView) findViewById(R.id.title_textview);
		title_textview.setText("下定确认");

		relativieLayout_houseType = findViewById(R.id.relativieLayout_houseType);
		// The header row stays hidden until a refresh returns at least one item.
		relativieLayout_houseType.setVisibility(View.GONE);

		ImageButton back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(this);
		
		ImageDisplayer img = new ImageDisplayer();
		// Kept in a field so that tapping the barcode can pass the same address to
		// BigImageActivity.
		url = HttpUtil.REMOTE_HOST + HttpUtil.GET_BAR_CODE_URL + "?"+"barCode="+invoiceNo;
		img.normalLoad(this, iv_code, url, 12,R.drawable.ic_rectangle_loading);
		
		// This local shadows the field but finds the same view id, so the click listener lands on
		// the image loaded above.
		ImageView iv_code = (ImageView) findViewById(R.id.iv_code);
		iv_code.setOnClickListener(this);
		Button bookingForm_button_submit = (Button) findViewById(R.id.bookingForm_button_submit);
		bookingForm_button_submit.setOnClickListener(this);
		
		/** 初始化空数据的页面显示  */
		emptyView = (ViewSwitcher) findViewById(R.id.empty_view);
		emptyView.setOnClickListener(this);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mListView);
		mListView = mPullToRefreshListView.getRefreshableView();
		// The empty view shows whenever the adapter has no rows: child 0 while loading, child 1
		// when the server returns no content.
		mListView.setEmptyView(emptyView);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								BookingFormTwoActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// Each callback calls onRefreshComplete, which ends the pull gesture
						// started here.
						initData();
						MyLog.d("test", "刷新数据");
					}
				});
		adapter = new ConfimBookingMoneyAdapter(dataList, this,followId);
		mListView.setAdapter(adapter);
		// Rows passed in the intent show at once; initData then requests server data, which
		// replaces them on success.
		if (dataList.size()>0) {
			adapter.notifyDataSetChanged();
		}
		initData();
	}

	private void initData() {
		if (emptyView != null) {
			emptyView.setDisplayedChild(0);
		}
		// The returned URL is stored so the response can be matched to this request.
		posUrl = VisitedClient.getRefresh(this, btrh,followId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bookingForm_button_submit://提交
				commit();
				break;
			case R.id.iv_code://跳转到查看大图
				Intent intent = new Intent();
				intent.setClass(this, BigImageActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				break;
			case R.id.back_button:
				finish();
				break;

			default:
				break;
		}
	}


	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.onRefreshComplete();
		}
		// Only a body that starts with { and ends with } is parsed; anything else gets a generic
		// error toast.
		if (!TextUtils.isEmpty(responseString) && responseString.startsWith("{")&& responseString.endsWith("}")) {
			if (apiUrl.equals(posUrl)) {
				CollectionDetailsMode collectionDetailsMode = JSONObject.parseObject(responseString, CollectionDetailsMode.class);
				if (collectionDetailsMode != null) {
					if (collectionDetailsMode.isOk()) {
						if (dataList != null) {
							dataList.clear();
						}
						ArrayList<CollectionDetailsMode.CollectionDetailsBean> tempList = collectionDetailsMode.getCollectionDetailsBean().getContent();
						if (tempList != null && tempList.size() > 0) {
							// The header becomes visible only when rows exist, and child 1 of the
							// empty view marks a finished load with no data.
							relativieLayout_houseType.setVisibility(View.VISIBLE);
							MyLog.d("test", "pos详情有数据");
							dataList.addAll(tempList);
							adapter.notifyDataSetChanged();
						} else {
							relativieLayout_houseType.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
							if (emptyView != null) {
								emptyView.setDisplayedChild(1);
							}
						}
					} else {
						ApplicationUtils.showToastShortError(this,collectionDetailsMode.getDetail());
					}
				} else {
					ApplicationUtils.showToastShortError(this, null);
				}
			} else {
				// Any URL other than posUrl is handled as the submit result.
				BaseReqMode rbm = JSONObject.parseObject(responseString, BaseReqMode.class);
				if (rbm != null) {
					if (rbm.isOk()) {
						ApplicationUtils.showToastShortError(this, "提交成功");
						// Same exit as the empty-list branch of commit: RESULT_OK, open the tab
						// screen, finish.
						setResult(RESULT_OK);
						Intent intent = new Intent();
						intent.setClass(this,BookingTabActivity.class);
						startActivity(intent);
						finish();
					} else {
						ApplicationUtils.showToastShortError(this,rbm.getDetail());
					}
				} else {
					ApplicationUtils.showToastShortError(this, "提交失败");
				}
			}
		} else {
			ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
		}
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.onRefreshComplete();
		}
		ApplicationUtils.showToastNetWorkErrorShort();
		// Only a failed list fetch hides the header; a failed submit leaves the screen as it is.
		if (apiUrl.equals(posUrl)) {
			relativieLayout_houseType.setVisibility(View.GONE);
		}
	}

	public void commit() {
		// Reads the adapter's own list rather than this.dataList, so the rows as the adapter holds
		// them are what gets submitted.
		if (adapter.dataList.size() > 0) {
			String posInfos = JSONObject.toJSONString(adapter.dataList);
			MyLog.d("dev", "提交时的信息" + posInfos);
			// The loading dialog stays up until onSuccess or onFailure dismisses it.
			dialog = LoadingDialog.showLoadingDialog(this, null, "正在提交", false);
			VisitedClient.updateReceiptDetail(this, btrh, followId, posInfos,supplement);
		}else {
			setResult(RESULT_OK);
			Intent intent = new Intent();
			intent.setClass(this,BookingTabActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	

	/**
	 * Set in initView and read by onClick when opening the large barcode view.
	 */
	private String url;

}
