/*
 * Shows one tab of filing clients in a pull-to-refresh list with pinned sections, where the "type"
 * argument (0, 1 or 2) sets sourceWay, which picks the server filter and the texts shown.
 * reloadloadData requests a page through VisitedClient with this fragment as the response
 * listener. onSuccess parses the JSON, merges the page into contentDatalist via initData, hands
 * the whole list to FillingFragmentAdapter, and updates the header and the host's tab count.
 * Ticked client ids are collected in checkIdlists, a bottom bar offers batch buttons, and onClick
 * confirms a batch before passing the comma-joined ids to the adapter. The endless adapter asks
 * for further pages through endlessLoadNextPage.
 */
package com.belvitra.assistant.activity.filling;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListViewPinned;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.filling.adapter.FillingFragmentAdapter;
import com.belvitra.assistant.activity.widget.adapter.CommonFillingEndlessAdapter;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.RepFilingMode;
import com.belvitra.assistant.reqdatamode.RepFilingMode.ClientObj;
import com.belvitra.assistant.reqdatamode.RepFilingMode.ClientObjData;
import com.belvitra.assistant.reqdatamode.RepFilingMode.FillingData;
import com.belvitra.assistant.reqdatamode.ReqItem;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class FillingFragment extends Fragment implements OnClickListener,
		OnRefreshListener<PinnedSectionListView>, OnItemClickListener,  ITextResponseListener, com.belvitra.assistant.activity.widget.adapter.CommonFillingEndlessAdapter.ILoadNextListener {
	public static final String TAG = "FillingActivity";
	private BaseTextResponserHandle btrh;// 请求接口的回调
	private View layoutBottom;
	private PullToRefreshListViewPinned mPullRefreshListView;
	private PinnedSectionListView listView;
	private CommonFillingEndlessAdapter commonEndlessAdapter;
	private FillingFragmentAdapter adapter;
	private ViewSwitcher emptyvs;
	private Button passFilingButton;
	private Button failFilingButton;
	private View headerView;
	public TextView headerTextView;
	public HashMap<String, String> filingQuene;

	private Context context;

	/**
	 * Tab chosen in onCreateView, 0, 1 or 2. It is sent as the list filter and also selects the
	 * header texts, the empty texts and the detail intent action.
	 */
	private int sourceWay = 0;

	/**
	 * Zero-based page last requested. onSuccess and initData treat page 0 as replacing the whole
	 * list and any other page as an append.
	 */
	private int pageIndex = 0;

	/**
	 * Value returned by the last list request, kept so onFailure can tell a failed list request
	 * apart from failures of other calls.
	 */
	private String getListStr = "";

	private LinearLayout ll_bottom;
	/**
	 * Client id taken from MyApplication.reportId in onResume and used there to drop that client
	 * from a one-item selection.
	 */
	private String reportedId = "";
	/**
	 * Ids of ticked clients, read by onClick for batch actions and by onResume to decide the
	 * bottom bar. Being a set, an id added twice counts once in the dialog title.
	 */
	private HashSet<String> checkIdlists = new HashSet<String>();

	/**
	 * Every section loaded so far across pages, in server order. After each successful page the
	 * adapter is given this list.
	 */
	private ArrayList<ClientObjData> contentDatalist = new ArrayList<ClientObjData>();

	/**
	 * Activity用来中转事件的接口
	 */
	public interface FillingActivityListener {

		/**
		 * 刷新第一页的数据
		 */
		public void refreshCenterFregment();
	}

	/**
	 * 中转事件的监听器
	 */
	FillingActivityListener fillingActivityListener;

	/**
	 * 获得当前用于中转事件的监听器对象
	 */
	public FillingActivityListener getFillingActivityListener() {
		return fillingActivityListener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The listener stays null when the host does not implement the interface, so callers of
		// getFillingActivityListener must check for null.
		if (activity instanceof FillingActivityListener) {
			fillingActivityListener = (FillingActivityListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments must be non-null here. Any "type" other than 0, 1 or 2 leaves sourceWay at
		// its default 0.
		context = getActivity();
		Bundle bundle = getArguments();
		MyLog.d(TAG,
				"选择的是哪个Tab:"
						+ bundle.getInt("type"));

		int typeSwitch = bundle
				.getInt("type");

		switch (typeSwitch) {
		case 0:
			sourceWay = 0;
			// 0 待报备
			break;
		case 1:
			sourceWay = 1;
			// 1 报备成功
			break;
		case 2:
			sourceWay = 2;
			break;
		default:
			break;
		}

		View confirmView = inflater
				.inflate(R.layout.activity_filing, null);
		// initViews must run here, before onResume, because reloadloadData uses the btrh and
		// emptyvs it creates.
		initViews(confirmView);
		return confirmView;
	}

	public void reloadloadData(int pageNo) {
		// pageIndex is set before sending because onSuccess reads it to know whether the reply is
		// the first page.
		pageIndex = pageNo;
		// Child 0 of emptyvs is shown while a request runs. Child 1, the "no clients" text, is
		// switched to by onSuccess and onFailure.
		emptyvs.setDisplayedChild(0);
		MyLog.d("liyong", "请求pageNo="+pageNo);
		// The returned string is stored for the comparison in onFailure.
		getListStr = VisitedClient.getFilingList(context, btrh,
				AppPref.getProjectId(context), sourceWay+"", pageNo);
	}

	private void initViews(View confirmView) {
		// Replies to requests made with this handler come back to onSuccess and onFailure.
		btrh = new BaseTextResponserHandle(this);
		layoutBottom = confirmView.findViewById(R.id.layout_bottom);
		// The batch bar stays hidden until setShowBottomBtns shows it.
		layoutBottom.setVisibility(View.GONE);
		emptyvs = (ViewSwitcher) confirmView.findViewById(R.id.empty_view);
		failFilingButton = (Button) confirmView
				.findViewById(R.id.filing_fail_filing_button);
		passFilingButton = (Button) confirmView
				.findViewById(R.id.filing_pass_filing_button);
		headerView = View.inflate(getActivity(),
				R.layout.view_filing_listview_header_totalcount, null);

		headerTextView = (TextView) headerView
				.findViewById(R.id.textView_totalCount);
		headerTextView.setVisibility(View.GONE);
		TextView textStatus = (TextView) emptyvs.findViewById(R.id.text_status);

		// The empty text and the header both start with the tab's "no clients" message. onSuccess
		// replaces the header with a count once clients arrive.
		if (sourceWay == 2) {
			textStatus.setText("暂无客户报备失败");
			headerTextView.setText("暂无客户报备失败");
		} else if (sourceWay == 0) {
			textStatus.setText("暂无客户需要报备");
			headerTextView.setText("暂无客户需要报备");
		} else if (sourceWay == 1) {
			textStatus.setText("暂无客户报备成功");
			headerTextView.setText("暂无客户报备成功");
		}
		adapter = new FillingFragmentAdapter(this, sourceWay);
		// The endless adapter wraps the tab adapter and calls endlessLoadNextPage when the next
		// page is wanted.
		commonEndlessAdapter = new CommonFillingEndlessAdapter(getActivity(),
				adapter, this);
		mPullRefreshListView = (PullToRefreshListViewPinned) confirmView
				.findViewById(R.id.listView);
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		listView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(this);

		listView.setEmptyView(emptyvs);
		adapter.setEmptyView(emptyvs);
		// The header is added before any adapter is set, so the adapter set in onSuccess is
		// wrapped in a HeaderViewListAdapter, which the cast there relies on.
		listView.addHeaderView(headerView);
		listView.setOnItemClickListener(this);

		adapter.setPullRefreshListView(mPullRefreshListView);
		passFilingButton.setOnClickListener(this);
		failFilingButton.setOnClickListener(this);

		ll_bottom = (LinearLayout) confirmView.findViewById(R.id.ll_bottom);

		Button bt_filling = (Button) confirmView.findViewById(R.id.bt_filling);
		bt_filling.setOnClickListener(this);
	}

	/**
	 * AppPref.getAutoProject picks the bar: when false, layoutBottom with the pass and fail
	 * buttons; when true, ll_bottom with bt_filling. Showing animates only if the bar is not yet
	 * visible, so repeated calls do not restart the slide-in, while hiding always plays the
	 * slide-out.
	 */
	public void setShowBottomBtns(boolean isShow) {
		if (!AppPref.getAutoProject(getActivity())) {
			if (isShow) {
				if (layoutBottom.getVisibility() != View.VISIBLE) {
					Animation inAnimation = AnimationUtils.loadAnimation(
							getActivity(), R.anim.push_bottom_in);
					layoutBottom.startAnimation(inAnimation);
					layoutBottom.setVisibility(View.VISIBLE);
				}
			} else {
				Animation outAnimation = AnimationUtils.loadAnimation(
						getActivity(), R.anim.push_bottom_out);
				layoutBottom.startAnimation(outAnimation);
				layoutBottom.setVisibility(View.GONE);
			}
		} else {
			if (isShow) {
				if (ll_bottom.getVisibility() != View.VISIBLE) {
					Animation inAnimation = AnimationUtils.loadAnimation(
							getActivity(), R.anim.push_bottom_in);
					ll_bottom.startAnimation(inAnimation);
					ll_bottom.setVisibility(View.VISIBLE);
				}
			} else {
				Animation outAnimation = AnimationUtils.loadAnimation(
						getActivity(), R.anim.push_bottom_out);
				ll_bottom.startAnimation(outAnimation);
				ll_bottom.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(final View v) {
		// The pass button and bt_filling share one confirmation dialog. Which one was tapped
		// decides the call made on confirm.
		if (v.getId() == R.id.filing_pass_filing_button
				|| v.getId() == R.id.bt_filling) {
			// 批量报备
			MobclickAgent.onEvent(context, "click_list_success_report");
			if (checkIdlists.size() > 0) {
				AlertDialog dialog = new AlertDialog.Builder(context)
						.setTitle(
								"是否将选择的 " + checkIdlists.size() + "个"
										+ "客户确认为报备通过？")
						.setPositiveButton("报备通过",
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog, int which) {
										MobclickAgent.onEvent(context,
												"finish_report");
										// Joins the selected ids with commas and then cuts the
										// trailing comma, so {"a","b"} becomes "a,b," and then
										// "a,b". The order follows HashSet iteration, not the
										// order of ticking.
										String ids = "";
										for (String clientId : checkIdlists) {
											ids += clientId + ",";
										}
										// ids is empty only when the selection was emptied while
										// the dialog was open. In that case a toast is shown and
										// page 0 is reloaded.
										if (ids.length() > 0) {
											ids = ids
													.substring(
															0,
															ids.length()
																	- ","
																	.length());
											// bt_filling re-files the clients, while the pass
											// button sends status 1 to loadFiling.
											if (v.getId() == R.id.bt_filling) {
												// 批量再报备
												adapter.loadAgainFiling(ids);

											} else {
												// 批量报备通过
												adapter.loadFiling(1, ids);

											}

										} else {
											Toast.makeText(context,
													"至少选择一个报备对象",
													Toast.LENGTH_SHORT).show();
											reloadloadData(0);
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog, int which) {
									}
								}).create();
				dialog.show();
			} else {
				Toast.makeText(context, "至少选择一个报备对象", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (v.getId() == R.id.filing_fail_filing_button) {
			// 批量报备失败
			MobclickAgent.onEvent(context, "click_list_fail_report");
			if (checkIdlists.size() > 0) {
				AlertDialog dialog = new AlertDialog.Builder(context)
						.setTitle("是否将选择的 " + checkIdlists.size() + "个"
								+ "用户确认为报备失败？")
						.setPositiveButton("报备失败",
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog, int which) {
										// Same joining as in the pass dialog. An empty result here
										// only shows the toast, without a reload.
										String ids = "";
										for (String clientId : checkIdlists) {
											ids += clientId + ",";
										}
										if (ids.length() > 0) {
											ids = ids
													.substring(
															0,
															ids.length()
																	- ","
																	.length());
											// Under an automatic project the fail button re-files
											// the clients like bt_filling does. Otherwise
											// loadFiling gets status 0.
											if (AppPref
													.getAutoProject(getActivity())) {
												adapter.loadAgainFiling(ids);
											} else {
												adapter.loadFiling(0, ids);
											}

										} else {
											Toast.makeText(context,
													"至少选择一个报备对象",
													Toast.LENGTH_SHORT).show();

										}

									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog, int which) {
									}
								}).create();
				dialog.show();
			} else {
				Toast.makeText(context, "至少选择一个报备对象", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
		// Pull-down refresh stamps the current time as the last-updated label and reloads from
		// page 0, which replaces the whole list in onSuccess.
		String label = DateUtils.formatDateTime(
				MyApplication.getInstance(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// 更新上次刷新时间的标签
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		reloadloadData(0);
	}

	@Override
	public void onResume() {
		// MyApplication.reportId is read and cleared at once, so one reported client is handled by
		// only one resume.
		reportedId = MyApplication.reportId;
		MyApplication.reportId = null;
		MyLog.d("RENJIE", "报备过的2  " + reportedId);
		Iterator<String> i = getCheckIdlists().iterator();
		if (getCheckIdlists() != null) {
			// When exactly one client is ticked and it was just reported, it is dropped and the
			// bar hidden. A single unreported selection leaves the bar as it is. No selection
			// hides the bar, and two or more show it.
			if (getCheckIdlists().size() == 1) {
				if (reportedId != null && reportedId.equals(i.next())) {
					getCheckIdlists().remove(reportedId);
					setShowBottomBtns(false);
				}
			} else if (getCheckIdlists().size() == 0) {
				setShowBottomBtns(false);
			} else {
				setShowBottomBtns(true);
			}
		} else {
			setShowBottomBtns(false);
		}
		// Every resume reloads page 0, replacing whatever pages were loaded before.
		reloadloadData(0);
		super.onResume();
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	public HashSet<String> getCheckIdlists() {
		return this.checkIdlists;
	}

	/**
	 * Adds a client id to the batch selection. An id already present is ignored by the set.
	 */
	public void addcheckIdlists(String str) {
		checkIdlists.add(str);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// parent.getAdapter() is the header-wrapping adapter, so position counts the header row
		// and getItem resolves it directly.
		Adapter adapter = parent.getAdapter();
		Object object = adapter.getItem(position);
		MyLog.d("test", "onitem事件");

		// Only ReqItem rows of type 0 open the detail screen. The header row's item is not a
		// ReqItem, and other types are ignored.
		if (object != null && object instanceof ReqItem) {
			ReqItem reqItem = (ReqItem) object;
			int type = reqItem.getType();
			if (type == 0) {
				ClientObj checkObj = reqItem.getClientObj();// 获取实体
				Intent intent = new Intent();
				if (sourceWay == 0) {
					MobclickAgent.onEvent(getActivity(),
							"click_wait_report_customer");
					// The action string marks which tab opened the detail screen. setClass below
					// fixes the target activity.
					intent.setAction("FillingFragmentAdapter1");
				} else if (sourceWay == 1) {
					MobclickAgent.onEvent(getActivity(),
							"click_success_report_customer");
					intent.setAction("FillingFragmentAdapter2");
				} else if (sourceWay == 2) {
					MobclickAgent.onEvent(getActivity(),
							"click_fail_report_customer");
					intent.setAction("FillingFragmentAdapter3");
				}
				Bundle bundle = new Bundle();
				bundle.putString("name", checkObj.getClientName());
				bundle.putString("phone", checkObj.getClientPhone());
				bundle.putString("id", checkObj.getFollowId());
				bundle.putString("fillingStatus", checkObj.getFillingStatus());
				bundle.putString("isButtJoint", checkObj.getIsButtJoint());
				intent.putExtras(bundle);
				intent.setClass(getActivity(), FillingDetailActivity.class);
				getActivity().startActivity(intent);

			}

		}
	}

	/**
	 * Merges one page of sections into contentDatalist. Page 0 replaces the list. On a later page,
	 * if the first new section has the same time as the last held section, its clients are
	 * appended to that section and the remaining new sections follow. For example, held [T1, T2]
	 * plus page [T2, T3] gives [T1, T2 with the clients of both, T3]. The page must be non-empty,
	 * and for later pages contentDatalist must already hold a section.
	 */
	private void initData(ArrayList<ClientObjData> unBookingClientItems) {
		if (contentDatalist != null) {
			if (pageIndex == 0) {
				contentDatalist.clear();
				contentDatalist.addAll(unBookingClientItems);
			} else {
				String unbookingTime = unBookingClientItems.get(0).getTime();
				String listTime = contentDatalist.get(
						contentDatalist.size() - 1).getTime();
				if (unbookingTime.equals(listTime)) {
					contentDatalist.get(contentDatalist.size() - 1)
							.getClients()
							.addAll(unBookingClientItems.get(0).getClients());

					if (unBookingClientItems.size() > 1) {
						// Removing the merged section also changes the caller's list, which is the
						// same object.
						unBookingClientItems.remove(0);
						contentDatalist.addAll(unBookingClientItems);
					}

				} else {
					contentDatalist.addAll(unBookingClientItems);
				}
			}
		}
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		// The refresh spinner is stopped for every reply, before the body is checked.
		adapter.showEmptyView();
		if (mPullRefreshListView != null)
			mPullRefreshListView.onRefreshComplete();
		// Only a body that starts with "{" and ends with "}" is parsed. Any other body shows a
		// generic error toast.
		if (!TextUtils.isEmpty(responseString)
				&& responseString.startsWith("{")
				&& responseString.endsWith("}")) {

			RepFilingMode rfFilingMode = JSONObject.parseObject(responseString,
					RepFilingMode.class);

			if (rfFilingMode != null) {
				if (rfFilingMode.isOk()) {
					FillingData fillingData = rfFilingMode.getData();
					if (fillingData != null) {
						ArrayList<ClientObjData> clientObjData = fillingData
								.getContent();
						if (clientObjData != null && clientObjData.size() > 0) {
							// Counts clients across all sections of the page. Fewer than 10 passes
							// false to appendDataEnd, and 10 or more passes true. For example,
							// sections holding 4 and 3 clients give 7, and so false.
							ArrayList<ClientObj> steadyData = new ArrayList<RepFilingMode.ClientObj>();
							for (ClientObjData contentData : clientObjData) {
								steadyData.addAll(contentData.getClients());
							}
							if (steadyData.size() < 10) {
								commonEndlessAdapter.appendDataEnd(false);
							} else {
								commonEndlessAdapter.appendDataEnd(true);
							}
							if (pageIndex == 0) {
								// The adapter is set on the first non-empty page 0. It is removed
								// again when page 0 comes back empty (the list then wraps null
								// behind its headers), so the next non-empty result sets it again.
								if (listView.getAdapter() == null || ((android.widget.HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() == null) {
									listView.setAdapter(commonEndlessAdapter);
								} else {
									adapter.notifyDataSetChanged();
								}
								// initDatalist always receives the whole merged list, not just the
								// new page.
								initData(clientObjData);
								adapter.initDatalist(contentDatalist);
							} else {
								initData(clientObjData);
								adapter.initDatalist(contentDatalist);
							}
							String totalElements = fillingData
									.getTotalElements();
							// A missing total or the literal text "null" is shown as 0.
							if (TextUtils.isEmpty(totalElements)
									|| "null".equals(totalElements)) {
								totalElements = "0";
							}
							if (sourceWay == 0) {
								headerTextView.setText("您还有" + totalElements
										+ "个客户未报备");
								// The host must be a FillingTabActivity to receive the tab count.
								// The getActivity check skips the update once the fragment is
								// detached.
								if (getActivity() != null)
									((FillingTabActivity) getActivity()).setTabNum(
											0, totalElements + "");
							} else if (sourceWay == 1) {
								headerTextView.setText("您有" + totalElements
										+ "个客户报备成功");
								if (getActivity() != null)
									((FillingTabActivity) getActivity()).setTabNum(
											1, totalElements + "");
							} else {
								headerTextView.setText("您有" + totalElements
										+ "个客户报备失败");
								if (getActivity() != null)
									((FillingTabActivity) getActivity()).setTabNum(
											2, totalElements + "");
							}
						} else {
							// An empty page ends endless loading. On page 0 it also switches to
							// the "no clients" child and detaches the list's adapter.
							commonEndlessAdapter.appendDataEnd(false);
							if (pageIndex == 0 && emptyvs != null) {
								emptyvs.setDisplayedChild(1);
								listView.setAdapter(null);
							}
						}
					} else {
						ApplicationUtils.showToastShortError(getActivity(),
								rfFilingMode.getDetail());
					}
				} else {
					ApplicationUtils.showToastShortError(getActivity(),
							rfFilingMode.getDetail());
				}
			} else {
				ApplicationUtils.showToastShortError(getActivity(), null);
			}
		} else {
			ApplicationUtils.showToastShortError(MyApplication.getInstance(),
					null);
		}
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		// The network error toast appears for every failed request. Only a failure of the latest
		// list request also stops the refresh and shows the "no clients" child.
		ApplicationUtils.showToastNetWorkErrorShort();
		if (apiUrl.equals(getListStr)) {
			if (mPullRefreshListView != null)
				mPullRefreshListView.onRefreshComplete();
			emptyvs.setDisplayedChild(1);

		}
	}

	@Override
	public void endlessLoadNextPage() {
		// Works out the next zero-based page from the count adapter.getNumber() reports, at 10 per
		// page. With 20 loaded, 20 / 10 gives page 2, which follows pages 0 and 1.
		pageIndex = (int) Math.ceil(adapter.getNumber() / 10 * 1.0);
		MyLog.d("liyong", "number="+adapter.getNumber()+"   pageIndex="+pageIndex);
		reloadloadData(pageIndex);
	}

}
