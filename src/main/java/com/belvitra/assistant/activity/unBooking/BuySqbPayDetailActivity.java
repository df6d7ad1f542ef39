/*
 * Shows the payment screen for one order paid by POS terminal. It shows the amount and a barcode
 * image for the order id, loads the order's POS payment records into a pull-to-refresh list, and
 * lets the user submit. The detail load and the submit both go through VisitedClient with the
 * shared handler btrh, which is built with this activity as its listener. onSuccess and onFailure
 * route each reply by comparing its URL with posUrl, which initData stores; any other URL is
 * handled as the submit result. A two-second CountDownTimer shows a title hint briefly on entry.
 */
package com.belvitra.assistant.activity.unBooking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.booking.BigImageActivity;
import com.belvitra.assistant.activity.unBooking.adapter.BuySqbPayDetailAdapter;
import com.belvitra.assistant.activity.unBooking.bean.BuySqbPayDetailMode;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.imageLoader.ImageDisplayer;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.HttpUtil;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.utility.Utils;
import com.belvitra.assistant.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * 功能描述：购买数钱宝详细界面
 */
public class BuySqbPayDetailActivity extends Activity implements View.OnClickListener,ITextResponseListener {

    /**
     * Child 0 is shown while a detail load runs. Child 1 is shown after a load returns no rows or
     * a business error.
     */
    private ViewSwitcher emptyView;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    /**
     * Holds the URL returned by the latest refreshPaySqbDetail call, and onSuccess/onFailure match
     * replies against it. It starts empty, so before the first load no reply is routed as a detail
     * reply.
     */
    private String posUrl = "";
    private BaseTextResponserHandle btrh;
    private BuySqbPayDetailAdapter adapter;
    /**
     * Read from the intent and sent only when the non-cooperative preference is set; otherwise -1
     * is sent instead.
     */
    private String followId = "";
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced. commit decides by its size whether to call the server.
     */
    private ArrayList<BuySqbPayDetailMode.BuySqbPayDetailBean> dataList = new ArrayList<>();
    /**
     * Kept as a field so the tap handler can pass the exact barcode URL to the full-screen viewer.
     */
    private String url;
    /**
     * Only assigned by commit, so it is null until the first submit; the reply handlers check for
     * null before dismissing.
     */
    private Dialog dialog;
    private TextView tv_title_content;
    private View relativieLayout_houseType;
    private ImageView iv_code;
    private String orderId;//订单号
    private MyCount mc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_two);
        initView();
    }

    private void initView() {
        btrh = new BaseTextResponserHandle(this);
        iv_code = (ImageView) findViewById(R.id.iv_code);

        // getStringExtra yields null for a missing extra, and that null flows into the barcode URL
        // and the requests.
        followId = getIntent().getStringExtra("followId");
        orderId = getIntent().getStringExtra("orderId");
        String totalMoney = getIntent().getStringExtra("orderAmount");

        TextView tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money.setText("应付金额：￥" + Utils.getMoney(totalMoney) + "(快钱POS机)");

        ((TextView) findViewById(R.id.title_textview)).setText("购买数钱宝");

        relativieLayout_houseType = findViewById(R.id.relativieLayout_houseType);
        // Hidden until a detail load returns at least one row.
        relativieLayout_houseType.setVisibility(View.GONE);

        ImageButton back_button = (ImageButton) findViewById(R.id.back_button);
        back_button.setOnClickListener(this);

        // 加载订单条码图片
        ImageDisplayer img = new ImageDisplayer();
        // With orderId "A1" the result is REMOTE_HOST + GET_BAR_CODE_URL + "?barCode=A1".
        url = new StringBuilder(HttpUtil.REMOTE_HOST).append(HttpUtil.GET_BAR_CODE_URL).append("?")
                .append("barCode=").append(orderId).toString();
        img.normalLoad(this,iv_code, url,12,R.drawable.ic_rectangle_loading);

        // Looks up the same view the iv_code field already holds, then registers the tap listener
        // that opens the large image.
        ImageView iv_code = (ImageView) findViewById(R.id.iv_code);
        iv_code.setOnClickListener(this);

        Button bookingForm_button_submit = (Button) findViewById(R.id.bookingForm_button_submit);
        bookingForm_button_submit.setOnClickListener(this);

        tv_title_content = (TextView) findViewById(R.id.tv_title_content);

        emptyView = (ViewSwitcher) findViewById(R.id.empty_view);
        emptyView.setOnClickListener(this);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mListView);
        mListView = mPullToRefreshListView.getRefreshableView();
        // Lets the ListView swap in the ViewSwitcher on its own whenever the adapter reports no
        // rows.
        mListView.setEmptyView(emptyView);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Formats the current time with date and time, abbreviated, as the pull header's
                // last-updated text before reloading.
                String label = DateUtils
                .formatDateTime(
                        BuySqbPayDetailActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Each refresh issues a new request and overwrites posUrl, so only the reply for
                // the newest URL is treated as detail data.
                initData();
                MyLog.d("test","刷新数据");
            }
        });

        adapter = new BuySqbPayDetailAdapter(dataList,this);
        mListView.setAdapter(adapter);
        if (dataList.size() > 0) {
            adapter.notifyDataSetChanged();
        }

        initMc();

        initData();
    }

    private void initMc() {
        // Runs 2000 ms with 1000 ms ticks: onTick makes the hint visible near 2000 and 1000 ms
        // remaining, and onFinish hides it after about two seconds.
        mc = new MyCount(2000, 1000);
        mc.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mc != null) {
            // Calls the hide step directly so the hint is gone once the screen loses focus; this
            // is a plain method call on the timer object.
            mc.onFinish();
        }
    }

    private void initData() {
        if (emptyView != null) {
            emptyView.setDisplayedChild(0);
        }
        // The preference picks the request form: the real followId and project id, or -1 for both.
        if (AppPref.getIsnon_cooperative(this)) {
            posUrl = VisitedClient.refreshPaySqbDetail(this,btrh,followId,orderId, AppPref.getProjectId(this));
        } else {
            posUrl = VisitedClient.refreshPaySqbDetail(this,btrh,"-1",orderId,"-1");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookingForm_button_submit:
                commit();
                break;
            case R.id.iv_code:
                // 显示大图
                Intent intent = new Intent();
                intent.setClass(this, BigImageActivity.class);
                // Opens the viewer on the same URL used for the thumbnail.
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
        // Dismisses any submit dialog and ends the pull animation for every reply, whichever
        // request it belongs to.
        if (dialog != null) {
            dialog.dismiss();
        }

        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
        }

        // Only bodies wrapped in braces are parsed. Anything else, including an empty body, shows
        // a generic error and returns.
        if (TextUtils.isEmpty(responseString) || !responseString.startsWith("{")
        || !responseString.endsWith("}")) {
            ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
            return;
        }

        // Replies whose URL equals posUrl are detail loads; all others are handled below as submit
        // results.
        if (apiUrl.equals(posUrl)) {
            BuySqbPayDetailMode collectionDetailsMode = JSONObject.parseObject(responseString,BuySqbPayDetailMode.class);
            if (collectionDetailsMode != null) {
                if (collectionDetailsMode.isOk()) {
                    if (dataList != null) {
                        // Old rows are dropped before the new ones are added, so a refresh never
                        // duplicates entries.
                        dataList.clear();
                    }
                    ArrayList<BuySqbPayDetailMode.BuySqbPayDetailBean> tempList = collectionDetailsMode.getData();
                    //先显示服务器请求出来的相关的POS数据
                    if (tempList != null && tempList.size() > 0) {
                        // Shows the section only when rows arrived; empty data falls to the else
                        // branch and switches the empty view to child 1.
                        relativieLayout_houseType.setVisibility(View.VISIBLE);
                        MyLog.d("test","pos详情有数据");
                        dataList.addAll(tempList);
                        adapter.notifyDataSetChanged();
                    } else {
                        relativieLayout_houseType.setVisibility(View.GONE);
                        if (emptyView != null) {
                            emptyView.setDisplayedChild(1);
                        }
                    }
                } else {
                    //提示错误信息
                    ApplicationUtils.showToastShortError(BuySqbPayDetailActivity.this,collectionDetailsMode.getDetail());
                    relativieLayout_houseType.setVisibility(View.GONE);
                    if (emptyView != null) {
                        emptyView.setDisplayedChild(1);
                    }
                }
            } else {
                ApplicationUtils.showToastShortError(BuySqbPayDetailActivity.this,null);
                relativieLayout_houseType.setVisibility(View.GONE);
                if (emptyView != null) {
                    emptyView.setDisplayedChild(1);
                }
            }
        }else {//提交申请付费的数钱宝
            BaseReqMode rbm = JSONObject.parseObject(responseString, BaseReqMode.class);
            if (rbm != null) {
                if (rbm.isOk()) {
                    //判断是否交易成功
                    JSONObject parseObject = JSON.parseObject(rbm.data);
                    String flag  = "";
                    String message  = "";
                    if (parseObject != null) {
                        flag = parseObject.getString("flag");
                        message = parseObject.getString("message");
                    }
                    if ("0".equals(flag)) {
                            ApplicationUtils.showToastShortError(BuySqbPayDetailActivity.this, message);
                            Intent intent = new Intent();
                            intent.setClass(this, ProductDetailActivity.class);
                            // Forwards name, phone and vasOrderId from this screen's own intent,
                            // plus payException true.
                            intent.putExtra("name", getIntent().getStringExtra("name"));
                            intent.putExtra("phone", getIntent().getStringExtra("phone"));
                            intent.putExtra("vasOrderId", getIntent().getStringExtra("vasOrderId"));
                            intent.putExtra("payException", true);
                           startActivity(intent);
                            finish();
                    } else {
                        ApplicationUtils.showToastShortError(BuySqbPayDetailActivity.this, "提交成功");
                        // Sets both static refresh flags on MyApplication and returns RESULT_OK to
                        // the caller, then closes.
                        MyApplication.refreshUnBooking = true;
                        MyApplication.refreshUnBookingClientDetail = true;
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } else {
                    ApplicationUtils.showToastShortError(BuySqbPayDetailActivity.this, rbm.getDetail());
                }
            } else {
                ApplicationUtils.showToastShortError(BuySqbPayDetailActivity.this, "提交失败");
            }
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
        // Only a failed detail load hides the section; a failed submit just shows the network
        // toast, and the list stays as it was.
        if (apiUrl.equals(posUrl)) {
            relativieLayout_houseType.setVisibility(View.GONE);
        }
    }

    /**
     * 费用申请提交等信息
     */
    public void commit() {
        // With no loaded rows there is nothing to submit, so the screen sets the same refresh
        // flags and result as a successful submit and closes without a request.
        if (dataList.size() > 0) {
            // The dialog handle is stored so whichever reply arrives can dismiss it.
            dialog = LoadingDialog.showLoadingDialog(this, null, "正在提交", false);
            if (AppPref.getIsnon_cooperative(this)) {
                VisitedClient.commitPaySqbDetail(this,btrh,followId, AppPref.getProjectId(this),orderId);
            } else {
                VisitedClient.commitPaySqbDetail(this,btrh,"-1","-1",orderId);
            }
        } else {
            MyApplication.refreshUnBooking = true;
            MyApplication.refreshUnBookingClientDetail = true;
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * 定义一个倒计时的内部类
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Hides the hint when the countdown ends, or when onPause calls this directly.
            tv_title_content.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the hint visible until the countdown ends.
            tv_title_content.setVisibility(View.VISIBLE);
        }

    }
}
