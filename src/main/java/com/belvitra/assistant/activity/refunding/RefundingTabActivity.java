/*
 * Shows the clients waiting for refund confirmation in a pull-to-refresh list with pinned section
 * headers, fed by RefundAdapter. The adapter reports the pending count back through setNum, which
 * updates the header and title. The search button slides the content up and opens a dialog whose
 * text field sends delayed keyword messages to the handler. The handler calls httpForHint, and the
 * reply arrives in onSuccess, which fills the dialog's list or shows a no-data label. Tapping a
 * type-0 row in either list opens RefundingDetailActivity, and the main list reloads on resume, on
 * pull and on OK results.
 */
package com.belvitra.assistant.activity.refunding;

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
import com.belvitra.assistant.activity.refunding.adapter.RefundAdapter;
import com.belvitra.assistant.activity.refunding.adapter.RefundkeyWordAdapter;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.ReqItemRefund;
import com.belvitra.assistant.reqdatamode.ReqRefundClientMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.utility.Utils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RefundingTabActivity extends BaseActivity implements RefundAdapter.IRefundingAdapter, View.OnClickListener, PullToRefreshBase.OnRefreshListener<PinnedSectionListView>, AdapterView.OnItemClickListener, ITextResponseListener, AbsListView.OnScrollListener {

    public static final String TAG = "DealingActivity";

    public static final int PAGE_COUNT = 25;

    private TextView textStatus;
    private RefundAdapter adapter;
    private TextView headerTextView;
    private View headerView;
    private PullToRefreshListViewPinned pullToRefreshListView;
    private PinnedSectionListView confirmDealingListview;
    private PinnedSectionListView listview01;
    private TextView titleTextView;
    private ViewSwitcher emptyvs;

    /* dialog----- */
    private Dialog dialog;
    private EditText searchInDialog;
    private LinearLayout searchDialogLayout;
    private TextView tv_no_data;
    private LinearLayout fill_linl;
    private String tempKeyWord = null;
    /**
     * Runs on the thread that built the activity and receives the trimmed keyword that
     * DealSearchTextWatcher posts 500 ms after the last edit. An empty keyword clears the dialog
     * list. A purely numeric keyword shorter than two characters is skipped: "5" is not searched,
     * while "58" and "a" are.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The keyword is stored even when it is not searched, so onResume can repeat the
            // search while the dialog is open.
            tempKeyWord = (String) msg.obj;
            if (!Utils.isEmpty(tempKeyWord)) {
                System.out.println("关键字" + tempKeyWord);
                if (ApplicationUtils.isNumeric(tempKeyWord) && tempKeyWord.length() < 2) {
                    System.out.println("不搜索");
                } else {
                    httpForHint(tempKeyWord);
                }
            } else {
                listview01.setAdapter(null);
            }
        }

    };
    /* dialog----- */

    private ArrayList<ReqRefundClientMode.RefundContentData> clientObjData;
    /**
     * Built with this activity as its ITextResponseListener, so keyword search replies come back
     * to onSuccess and onFailure here.
     */
    private BaseTextResponserHandle btrh;
    /* 关键字搜索数据 */
    private String getDealforKeyword = null;

    /**
     * A result with RESULT_OK under this request code makes onActivityResult reload the main list.
     */
    public static final int DealingReqCode = 196;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_dealing);
        initViews();
    }

    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.title_textview);
        titleTextView.setText("退款确认");
        View backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        ImageView search_btn = (ImageView) findViewById(R.id.search_btn);
        search_btn.setVisibility(View.VISIBLE);
        search_btn.setOnClickListener(this);

        clientObjData = new ArrayList<ReqRefundClientMode.RefundContentData>();
        btrh = new BaseTextResponserHandle(this);

        fill_linl = (LinearLayout) findViewById(R.id.fill_linl);

        emptyvs = (ViewSwitcher) findViewById(R.id.empty_view);

        pullToRefreshListView = (PullToRefreshListViewPinned) findViewById(R.id.confirmDealing_endlessListview);
        pullToRefreshListView.setOnRefreshListener(this);

        confirmDealingListview = pullToRefreshListView.getRefreshableView();

        confirmDealingListview.setOnItemClickListener(this);
        // The empty view is given both to the list and, below, to the adapter, which can switch it
        // while loading.
        confirmDealingListview.setEmptyView(emptyvs);
        headerView = View.inflate(this, R.layout.view_filing_listview_header_totalcount, null);
        headerTextView = (TextView) headerView.findViewById(R.id.textView_totalCount);
        adapter = new RefundAdapter(this);
        adapter.setEmptyView(emptyvs);
        adapter.setPullToRefreshListView(pullToRefreshListView);
        adapter.setIRefunding(this);
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        confirmDealingListview.addHeaderView(headerView);
        confirmDealingListview.setAdapter(adapter);

        // The status text sits inside the empty view, so it is what the user sees when the list
        // has no rows.
        textStatus = (TextView) emptyvs.findViewById(R.id.text_status);
        textStatus.setText("暂无客户退款");
        headerTextView.setText("暂无客户退款");
    }


    /**
     * 这里是根据返回的numStr记录显示提示信息的
     *
     * @param numStr
     */
    @Override
    public void setNum(String numStr) {

        // "0" only resets the status text and the title without a count; the header text keeps its
        // earlier value. A null or empty string changes nothing.
        if ("0".equals(numStr)) {
            textStatus.setText("暂无客户等待退款");
            titleTextView.setText("退款确认");
        }
        // Any other value is shown as a count, for example "3" gives the title 退款确认(3).
        if (numStr != null && !"".equals(numStr) && !"0".equals(numStr)) {
            headerTextView.setText("您还有" + numStr + "个客户需要退款确认");
            titleTextView.setText("退款确认" + "(" + numStr + ")");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:    //返回
                finish();
                break;

            case R.id.search_btn://查询
                showSearch();
                break;
            default:
                break;
        }
    }

    private void showSearch() {
        // Slides the parent of fill_linl up by the head_bar height. The dialog is only built when
        // that slide ends, so it opens over the moved content.
        final ViewPropertyAnimator animator = ViewPropertyAnimator.animate((LinearLayout) fill_linl.getParent()).translationY(-getResources().getDimension(R.dimen.head_bar));
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each search click inflates a new layout and dialog, replacing the dialog, field
                // and list references from the previous search.
                searchDialogLayout = (LinearLayout) inflater.inflate(R.layout.search_dialog, null);
                dialog = Utils.showSearchDialog(RefundingTabActivity.this, searchDialogLayout);
                searchInDialog = (EditText) searchDialogLayout.findViewById(R.id.search_edit);
                TextView textTitle = (TextView) searchDialogLayout.findViewById(R.id.text_title);
                textTitle.setText("退款确认");

                tv_no_data = (TextView) searchDialogLayout.findViewById(R.id.tv_no_data);
                listview01 = (PinnedSectionListView) searchDialogLayout.findViewById(R.id.listview01);
                listview01.setOnScrollListener(RefundingTabActivity.this);
                searchInDialog.addTextChangedListener(new DealSearchTextWatcher(handler));
                Window window = dialog.getWindow();
                window.getAttributes();
                dialog.show();
                // Posting the keyboard request lets dialog.show() finish first, so the text field
                // is attached when focus is requested.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.ShowKeyboard(searchInDialog);
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing the listener first keeps the slide-back animation from reaching
                        // onAnimationEnd and opening another dialog.
                        animator.setListener(null);
                        ViewPropertyAnimator.animate((LinearLayout) fill_linl.getParent()).translationY(0);
                        Utils.hideKeyBoard(RefundingTabActivity.this);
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
     * Debounces typing: each edit cancels the pending message and schedules a new one.
     */
    class DealSearchTextWatcher implements TextWatcher {
        Handler handler;

        public DealSearchTextWatcher(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This clears every pending message on the shared handler, so only the last edit
            // inside the window is sent. Typing "abc" quickly sends one message, "abc", 500 ms
            // after the last key.
            handler.removeCallbacksAndMessages(null);
            Message message = handler.obtainMessage();
            message.obj = Utils.trim(s.toString());
            handler.sendMessageDelayed(message, 500);
        }
    }

    /**
     * Results are not returned here; they arrive through btrh in onSuccess or onFailure.
     */
    public void httpForHint(String keyWord) {  //根据关键字查询退款列表
        VisitedClient.getfundList(MyApplication.getInstance(), btrh, AppPref.getProjectId(this), keyWord);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            MyLog.d("liyong", "onresume重新加载");
            // Reloads the main list every time the activity comes back, for example after the
            // detail screen closes.
            adapter.reloadloadData();
        }

        // Repeats the current search while the dialog is still open, so its results match the
        // reloaded data.
        if (!Utils.isEmpty(tempKeyWord) && dialog != null && dialog.isShowing()) {
            httpForHint(tempKeyWord);
        }
        // Paired with MobclickAgent.onPause in onPause for session tracking.
        MobclickAgent.onResume(this);
    }


    @Override
    public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
        // Builds the "last updated" label from the current time, with date and time both shown
        // abbreviated.
        String label = DateUtils.formatDateTime(MyApplication.getInstance(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        adapter.reloadloadData();
        // Switches the empty view back to its first child while the reload runs.
        emptyvs.setDisplayedChild(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: resultCode:" + resultCode + "/requestCode:" + requestCode);
        // Both request codes lead to the same reload; any other code, or a result that is not OK,
        // leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == DealingReqCode) {
            this.adapter.reloadloadData();
        }
        //接收详情Activity收回
        if (resultCode == Activity.RESULT_OK && requestCode == ConfirmDealingListAdapter.RELATEREQCODE) {
            this.adapter.reloadloadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a header view added, the list's adapter wraps RefundAdapter. The header row yields
        // null, and the null check skips it.
        Object object = parent.getAdapter().getItem(position);
        if (object != null && object instanceof ReqItemRefund) {
            ReqItemRefund reqItemConfirm = (ReqItemRefund) object;
            // Only rows of type 0 carry a client item; other rows, such as section headers, are
            // ignored.
            if (reqItemConfirm.getType() == 0) {
                ReqRefundClientMode.RefundClientItem item = reqItemConfirm.getWaitClientItem();
                Intent intent = new Intent();
                intent.putExtra("id", item.getFollowId());
                intent.putExtra("name", item.getClientName());
                intent.putExtra("phone", item.getClientPhone());
                intent.putExtra("payType", item.getPayType());
                intent.putExtra("buyOverList", item.getRefundOverList());
                intent.setClass(this, RefundingDetailActivity.class);
                startActivity(intent);
            }
        }
    }


    @Override
    public void onSuccess(String apiUrl, int statusCode, String responseString) {
        // Only a non-empty reply that begins with "{" and ends with "}" is parsed; anything else
        // shows a generic error toast.
        if (!TextUtils.isEmpty(responseString) && responseString.startsWith("{") && responseString.endsWith("}")) {
            MyLog.d(TAG, "根据关键字获取退款列表成功" + responseString);
            ReqRefundClientMode resp = JSONObject.parseObject(responseString, ReqRefundClientMode.class);
            if (resp != null) {
                if (resp.isOk()) {
                    // Replaces the stored sections with the search result; the main list's adapter
                    // is not touched.
                    clientObjData = resp.getData().getContent();
                    if (clientObjData != null && clientObjData.size() > 0) {
                        // 《用来标记二级列表里记录为空的返回数据》
                        int count = 0;
                        // Counts the sections with no clients. If every section is empty, the
                        // no-data label is shown. With client counts 0, 2, 0, count is 2 of 3, so
                        // the list is shown; with 0, 0, count is 2 of 2, so no data is shown.
                        int sectionsNumber = clientObjData.size();
                        for (int i = 0; i < sectionsNumber; i++) {
                            int itemsNumber = clientObjData.get(i).getClients().size();
                            if (itemsNumber == 0) {
                                count++;
                            }
                        }
                        if (count == clientObjData.size()) {
                            tv_no_data.setVisibility(View.VISIBLE);
                            listview01.setVisibility(View.GONE);
                            return;
                        }
                        listview01.setVisibility(View.VISIBLE);
                        tv_no_data.setVisibility(View.GONE);
                        // A new adapter is built for each reply instead of updating the old one.
                        RefundkeyWordAdapter keyWordAdapter = new RefundkeyWordAdapter(RefundingTabActivity.this, clientObjData);

                        MyLog.d(TAG, "根据关键字获取等待成交列表成功个数" + clientObjData.size());
                        listview01.setAdapter(keyWordAdapter);
                        // Search rows reuse onItemClick, so picking one opens the same detail
                        // screen as a main-list row.
                        listview01.setOnItemClickListener(RefundingTabActivity.this);
                    } else {
                        tv_no_data.setVisibility(View.VISIBLE);
                        listview01.setVisibility(View.GONE);
                    }
                } else {
                    // The server answered but reported an error, so its detail text is shown.
                    ApplicationUtils.showToastShortError(this, resp.getDetail());
                }
            } else {
                ApplicationUtils.showToastShortError(this, null);
            }
        } else {
            ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
        }

    }

    @Override
    public void onFailure(String apiUrl, int statusCode, String responseString) {

        // Every failed request shows the same network error toast, whatever the URL or status.
        ApplicationUtils.showToastNetWorkErrorShort();

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // As soon as the user drags the search results, the keyboard is hidden so more rows
            // are visible.
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                // The check covers the case where no search dialog has been created yet.
                if (dialog != null) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // Uses the dialog window's token because the keyboard belongs to the dialog's
                    // text field, not to the activity window.
                    imm.hideSoftInputFromWindow(
                            dialog.getWindow().getDecorView().getWindowToken(), 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Left empty; only changes in scroll state are acted on.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }
}
