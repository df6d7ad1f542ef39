/*
 * Loads and shows the detail of one subscription order, and lets the user cancel it, pay for it or
 * open redemption. initView reads vasOrderId from the launching intent and starts the detail
 * request. Every network reply returns through onSuccess or onFailure, which tell requests apart
 * by comparing apiUrl with the URL strings stored when each request was sent. The parsed detail is
 * kept in productBean and drawn by setData, where the order status decides which panels and
 * whether the bottom button bar appear. Cancelling takes two requests: the bound refund account is
 * fetched first, and the cancel itself is sent from a dialog.
 */
package com.belvitra.assistant.activity.unBooking;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.BaseActivity;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.unBooking.bean.ProductMode;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.imageLoader.ImageDisplayer;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.HttpUtil;
import com.belvitra.assistant.utility.Utils;
import com.belvitra.assistant.widget.DialogManager;
import com.belvitra.assistant.widget.IDialogClickCallback;
import com.belvitra.assistant.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * 未认购客户产品详情
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, ITextResponseListener {

    /**
     * Shared response handler passed to every VisitedClient call; it is built with this activity,
     * so replies arrive in onSuccess and onFailure.
     */
    private BaseTextResponserHandle btrh;
    /**
     * Each URL field holds the value returned when its request was sent; onSuccess matches apiUrl
     * against them with equals, so a field still null never matches.
     */
    private String productDetailUrl;//详情Url
    private String bindBackInfoUrl;//绑定的退款账户(取消订单用)
    private String cancleSqbBuyUrl;//取消资金购买订单
    private String payUrl;//支付资金购买订单

    private View sl_content;
    private View ll_bottom;
    private View rl_accIncome;
    private View lly_public_view;//退款信息，赎回信息View
    private View rl_buytime;

    private LinearLayout lly_payList;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_idCard;
    private TextView tv_buyed_product;
    private TextView tv_agreenmentNo;
    private TextView tv_buyTime;
    private TextView tv_proIncome;
    private TextView tv_accIncome;
    private TextView tv_sqbStatus;
    private ImageView img_agreementImg;
    private TextView tv_orderId;//认购单号
    /**
     * Built in setData; it stays null until the detail has loaded, so tapping the image earlier
     * passes a null extra.
     */
    private String imgUrl;
    private TextView tv_endDate;//到期时间

    private TextView tv_public_title;// 退款/赎回信息
    private TextView tv_public_money;
    private TextView tv_public_time;
    private TextView tv_public_status;
    private TextView tv_public_account;
    private TextView tv_public_money_title;
    private TextView tv_public_time_title;
    private TextView tv_public_status_title;
    private TextView tv_public_account_title;

    private TextView bookingForm_notification_textView;
    private ProgressBar bookingForm_notification__progressBar;
    private View bookingForm_notification_layout;

    /**
     * Taken from the launching intent and used for the detail request, the cancel request and the
     * redemption screen.
     */
    private String vasOrderId;
    private TextView tv_pay;//赎回

    /**
     * Starts as an empty bean rather than null, so the cancel and pay handlers can call its
     * getters before the detail arrives; onSuccess replaces it with the loaded data.
     */
    private ProductMode.ProductBean productBean = new ProductMode.ProductBean();

    /**
     * The most recent loading dialog; both callbacks dismiss it on any reply, including the detail
     * reply, for which none is shown.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // 设置标题
        ((TextView) this.findViewById(R.id.title_textview)).setText("产品详情");
        // Must exist before initView runs, because getDetail at the end of initView passes btrh to
        // the request.
        btrh = new BaseTextResponserHandle(this);
        initView();
    }

    /**
     * 加载中显示状态
     */
    private void loading() {
        // Hides the content and bottom bar and shows only the spinner while the detail request is
        // in flight.
        bookingForm_notification_layout.setVisibility(View.VISIBLE);
        sl_content.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        bookingForm_notification__progressBar.setVisibility(View.VISIBLE);
        bookingForm_notification_textView.setVisibility(View.GONE);
    }

    /**
     * 加载完成后显示状态
     */
    private void loadOnsuccess() {
        // Leaves ll_bottom alone, so the bottom bar keeps whatever visibility setData gave it.
        bookingForm_notification_layout.setVisibility(View.GONE);
        sl_content.setVisibility(View.VISIBLE);
        bookingForm_notification__progressBar.setVisibility(View.GONE);
        bookingForm_notification_textView.setVisibility(View.GONE);
    }

    /**
     * 加载失败显示状态
     */
    private void loadOnFail() {
        // Shows the message text instead of the spinner; content and buttons stay hidden.
        bookingForm_notification_layout.setVisibility(View.VISIBLE);
        sl_content.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        bookingForm_notification__progressBar.setVisibility(View.GONE);
        bookingForm_notification_textView.setVisibility(View.VISIBLE);
    }

    private void initView() {
        this.findViewById(R.id.back_button).setOnClickListener(this);
        this.findViewById(R.id.btn_cancel).setOnClickListener(this);
        this.findViewById(R.id.btn_pay).setOnClickListener(this);

        //客户信息
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // Read before getDetail runs at the end of this method, which sends it as the order key.
        vasOrderId = getIntent().getStringExtra("vasOrderId");
        String name = getIntent().getStringExtra("name");
        String phone = getIntent().getStringExtra("phone");

        //如果无法支付，支付按钮不能点击
        if (getIntent().getBooleanExtra("payException", false)) {
            findViewById(R.id.btn_pay).setEnabled(false);
        } else {
            findViewById(R.id.btn_pay).setEnabled(true);
        }

        // Missing or empty extras show blank text instead of whatever the layout held.
        if (!TextUtils.isEmpty(name)) {
            tv_name.setText(name);
        } else {
            tv_name.setText("");
        }

        if (!TextUtils.isEmpty(phone)) {
            tv_phone.setText(phone);
        } else {
            tv_phone.setText("");
        }

        tv_idCard = (TextView) findViewById(R.id.tv_idCard);
        tv_buyed_product = (TextView) findViewById(R.id.tv_buyed_product);
        tv_agreenmentNo = (TextView) findViewById(R.id.tv_agreenmentNo);
        tv_buyTime = (TextView) findViewById(R.id.tv_buyTime);
        tv_proIncome = (TextView) findViewById(R.id.tv_proIncome);
        tv_accIncome = (TextView) findViewById(R.id.tv_accIncome);
        tv_sqbStatus = (TextView) findViewById(R.id.tv_sqbStatus);
        img_agreementImg = (ImageView) findViewById(R.id.img_agreementImg);
        lly_payList = (LinearLayout) findViewById(R.id.lly_payList);
        tv_orderId = (TextView) findViewById(R.id.tv_orderId);

        tv_public_title = (TextView) findViewById(R.id.tv_public_title);
        tv_public_money = (TextView) findViewById(R.id.tv_public_money);
        tv_public_time = (TextView) findViewById(R.id.tv_public_time);
        tv_public_status = (TextView) findViewById(R.id.tv_public_status);
        tv_public_account = (TextView) findViewById(R.id.tv_public_account);
        tv_public_money_title = (TextView) findViewById(R.id.tv_public_money_title);
        tv_public_time_title = (TextView) findViewById(R.id.tv_public_time_title);
        tv_public_status_title = (TextView) findViewById(R.id.tv_public_status_title);
        tv_public_account_title = (TextView) findViewById(R.id.tv_public_account_title);
        tv_endDate = (TextView) findViewById(R.id.tv_endDate);
        lly_public_view = findViewById(R.id.lly_public_view);
        ll_bottom = findViewById(R.id.ll_bottom);
        bookingForm_notification_layout = findViewById(R.id.bookingForm_notification_layout);
        bookingForm_notification__progressBar = (ProgressBar) findViewById(R.id.bookingForm_notification__progressBar);
        bookingForm_notification_textView = (TextView) findViewById(R.id.bookingForm_notification_textView);
        sl_content = findViewById(R.id.sl_content);
        rl_buytime = findViewById(R.id.rl_buytime);

        img_agreementImg.setOnClickListener(this);

        tv_pay = (TextView) findViewById(R.id.tv_pay);
        // The redeem entry starts hidden; setData shows it only for the "make" status.
        tv_pay.setText("赎回");
        tv_pay.setVisibility(View.GONE);
        tv_pay.setOnClickListener(this);
        rl_accIncome = findViewById(R.id.rl_accIncome);
        // Called last so that every view used by loading() and setData has already been looked up.
        getDetail();
    }

    public void getDetail() {
        loading();
        // The returned URL is stored so onSuccess and onFailure can recognise the detail reply.
        productDetailUrl = VisitedClient.getProductDetail(this, btrh, vasOrderId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            // 取消订单
            case R.id.btn_cancel:
                loadingDialog = LoadingDialog.showLoadingDialog(ProductDetailActivity.this, null, "正在取消",
                        false);
                // Cancelling starts by fetching the refund account bound to the loaded user; the
                // cancel request itself is sent only from the dialog built in onSuccess.
                bindBackInfoUrl = VisitedClient.getBindBackInfo(ProductDetailActivity.this, btrh,
                        productBean.getUserId());
                break;
            // 支付
            case R.id.btn_pay:
                loadingDialog = LoadingDialog.showLoadingDialog(ProductDetailActivity.this, null, "正在提交",
                        false);
                // Uses the order id from the loaded detail; the reply is handled in the payUrl
                // branch of onSuccess.
                payUrl = VisitedClient.productPay(ProductDetailActivity.this, btrh, productBean.getOrderId());
                break;
            // 查看大图
            case R.id.img_agreementImg:
                Intent intent = new Intent(ProductDetailActivity.this, ImageReadActivity.class).putExtra("imgUrl",
                        imgUrl);
                startActivity(intent);
                break;
            // 赎回
            case R.id.tv_pay:
                Intent intentTwo = new Intent();
                intentTwo.setClass(this, FundRedemptionActivity.class);
                intentTwo.putExtra("insOfferVasId", vasOrderId);
                // Request code 100 is the one onActivityResult checks for.
                startActivityForResult(intentTwo, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100 acts: it sets the shared refresh flag and closes this
        // screen; other results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    MyApplication.refreshUnBookingClientDetail = true;
                    finish();
                    break;
            }
        }
    }

    /**
     * 支付列表
     */
    private void addPayListView(ArrayList<ProductMode.PayListBean> list) {
        // A null list leaves any rows already shown, while an empty list clears them.
        if (list == null)
            return;
        // Clearing first keeps a repeated detail load from adding the rows twice.
        lly_payList.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(ProductDetailActivity.this).inflate(R.layout.item_paylist, null);
            ProductMode.PayListBean bean = list.get(i);
            TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
            TextView tv_poseNo = (TextView) view.findViewById(R.id.tv_poseNo);
            // The amount is formatted by Utils.getMoney and prefixed with the yuan sign.
            tv_money.setText("￥" + Utils.getMoney(bean.getMoney()));
            tv_poseNo.setText(bean.getPoseNo());
            lly_payList.addView(view);
        }
    }

    /**
     * 设置数据
     *
     * @param data
     */
    private void setData(ProductMode.ProductBean data) {
        String sqbStatus = data.getSqbStatus();

        tv_idCard.setText(data.getIdCard());
        tv_buyed_product.setText(data.getSqbName());
        tv_agreenmentNo.setText(data.getAgreenmentNo());
        tv_orderId.setText(data.getOrderId());
        addPayListView(data.getPayList());
        //图片
        imgUrl = HttpUtil.REMOTE_HOST + HttpUtil.GET_PIC + "?" + "id=" + data.getAgreementImgId();
        ImageDisplayer img = new ImageDisplayer();
        img.normalLoad(ProductDetailActivity.this, img_agreementImg, imgUrl, 0, R.drawable.ic_rectangle_loading);
        tv_buyTime.setText(data.getBuyTime());
        //到期时间或冻结时间
        if (!TextUtils.isEmpty(data.getEndDate())) {
            findViewById(R.id.rl_endData).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_endDate)).setText("到期时间");
            String remain = data.getRemainDay();
            if ("-1".equals(remain) || "0".equals(remain)) {
                remain = "已到期";
            } else {
                remain = "剩余" + remain + "天";
            }
            tv_endDate.setText(data.getEndDate() + "(" + remain + ")");
        } else if (!TextUtils.isEmpty(data.getFrozenDate())) {
            findViewById(R.id.rl_endData).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_endDate)).setText("冻结时间");
            tv_endDate.setText(data.getFrozenDate());
        } else {
            findViewById(R.id.rl_endData).setVisibility(View.GONE);
        }
        //产品收益
        if (!TextUtils.isEmpty(data.getProIncome())) {
            findViewById(R.id.rl_proIncome).setVisibility(View.VISIBLE);
            tv_proIncome.setText("￥" + data.getProIncome());
        } else {
            findViewById(R.id.rl_proIncome).setVisibility(View.GONE);
        }
        //累计收益
        tv_accIncome.setText("￥" + data.getAccIncome());
        // Accumulated income is shown by default; the cancel branch below hides it again.
        rl_accIncome.setVisibility(View.VISIBLE);

        // The status string picks the layout. After a detail load, "unmake" is the only status
        // that leaves the bottom cancel and pay bar visible; any status not listed keeps the state
        // set above and by loading().
        if ("unmake".equals(sqbStatus)) {
            //未支付
            lly_public_view.setVisibility(View.GONE);
            rl_buytime.setVisibility(View.GONE);
            findViewById(R.id.lly_wjx).setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);

        } else if ("cancel".equals(sqbStatus)) {
            //取消订单
            rl_buytime.setVisibility(View.GONE);
            rl_accIncome.setVisibility(View.GONE);
            tv_sqbStatus.setText("已取消");
            findViewById(R.id.lly_canceled).setVisibility(View.GONE);
            findViewById(R.id.rl_tkzh).setVisibility(View.GONE);
            findViewById(R.id.line_tkzh).setVisibility(View.GONE);
            // The panel is shared by refund and redemption, so its titles are relabelled here, and
            // it appears only when a total amount exists.
            if (TextUtils.isEmpty(data.getTotalMoney())) {
                lly_public_view.setVisibility(View.GONE);
            } else {
                lly_public_view.setVisibility(View.VISIBLE);
                tv_public_title.setText("退款信息");
                tv_public_money_title.setText("退款金额");
                tv_public_time_title.setText("退款时间");
                tv_public_status_title.setText("退款账户");
                tv_public_money.setText("￥" + Utils.getMoney(data.getTotalMoney()));
                tv_public_time.setText(data.getBackTime());
                tv_public_status.setText(data.getBankIno());
                ll_bottom.setVisibility(View.GONE);
            }

        } else if ("make".equals(sqbStatus)) {
            //已支付
            tv_pay.setVisibility(View.VISIBLE);
            //计息后
            if ("true".equals(data.getHasInterest())) {
                // hasInterest is compared as the string "true", so a missing value counts as not
                // yet earning interest.
                tv_sqbStatus.setText("计息中");
            } else {

                //未计息状态
                tv_sqbStatus.setText("未计息");
                ll_bottom.setVisibility(View.VISIBLE);
            }

            // Paid orders end with the refund panel and bottom bar hidden in both interest states;
            // redemption goes through tv_pay instead.
            lly_public_view.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
        } else if ("atoning".equals(sqbStatus) || "atoned".equals(sqbStatus)) {
            //atoning:赎回中,atoned:已赎回
            if ("atoning".equals(sqbStatus)) {
                tv_sqbStatus.setText("赎回中");
            } else {
                tv_sqbStatus.setText("已赎回");
            }
            // Redemption states hide the refund-account row and its divider, and the panel below
            // is relabelled for redemption.
            findViewById(R.id.rl_tkzh).setVisibility(View.GONE);
            findViewById(R.id.line_tkzh).setVisibility(View.GONE);
            findViewById(R.id.line_endData).setVisibility(View.GONE);
            if (TextUtils.isEmpty(data.getTotalMoney())) {
                lly_public_view.setVisibility(View.GONE);
            } else {
                lly_public_view.setVisibility(View.VISIBLE);
                tv_public_title.setText("赎回信息");
                tv_public_money_title.setText("赎回金额");
                tv_public_time_title.setText("赎回时间");
                tv_public_status_title.setText("赎回账户");
                tv_public_money.setText(Utils.getMoney(data.getTotalMoney()));
                tv_public_time.setText(data.getBackTime());
                tv_public_status.setText(data.getBankIno());
                ll_bottom.setVisibility(View.GONE);
            }

        } else if ("to_buy".equals(sqbStatus) || "to_book".equals(sqbStatus)) {
            //已下定或已认购
            if ("to_buy".equals(sqbStatus)) {
                tv_sqbStatus.setText("已下定");
            } else {
                tv_sqbStatus.setText("已认购");
            }
            // Orders in these states hide the bottom bar and the date row whatever setData decided
            // earlier.
            ll_bottom.setVisibility(View.GONE);
            findViewById(R.id.rl_endData).setVisibility(View.GONE);
            //退款信息
            if (TextUtils.isEmpty(data.getTotalMoney())) {
                lly_public_view.setVisibility(View.GONE);
            } else {
                lly_public_view.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.getCouponMoney())) {
                    // With a coupon, the amount shows income plus coupon, e.g. income "100" and
                    // coupon "5" give "￥100 + ￥5".
                    tv_public_money.setText("￥" + data.getIncome() + " + ￥" + data.getCouponMoney());
                } else {
                    tv_public_money.setText("￥" + data.getIncome());
                }
                tv_public_time.setText(data.getBackTime());
                // Known refund codes map to readable labels; any other code is shown as received.
                String status = data.getBackStatus();
                if ("paying".equals(status)) {
                    status = "支付中";
                } else if ("success".equals(status)) {
                    status = "回款成功";
                } else if ("failure".equals(status)) {
                    status = "回款失败";
                } else if ("refund_refund_1".equals(status)) {
                    status = "已线下退款";
                } else if ("unrefund".equals(status)) {
                    status = "未退款";
                }
                tv_public_status.setText(status);
                tv_public_account.setText(data.getBankIno());
            }
        }
    }

    @Override
    public void onSuccess(String apiUrl, int statusCode, String responseString) {
        // Dismissed first, so every reply, good or bad, ends the blocking dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A rough check that the body looks like a JSON object; anything else shows a generic
        // error toast and stops, leaving the page as it is.
        if (TextUtils.isEmpty(responseString) || !responseString.startsWith("{") || !responseString.endsWith("}")) {
            ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
            return;
        }
        //产品详情
        if (apiUrl.equals(productDetailUrl)) {
            ProductMode productMode = JSON.parseObject(responseString, ProductMode.class);
            // Any missing piece (null model, not-OK result, null data) falls through to the
            // failure state.
            if (productMode != null && productMode.isOk()) {
                ProductMode.ProductBean data = productMode.getData();
                if (data != null) {
                    // Stored before setData so the cancel and pay handlers use the ids of the
                    // loaded order.
                    productBean = data;
                    setData(data);
                    loadOnsuccess();
                    return;
                }
            }
            loadOnFail();
            //绑定的退款账户
        } else if (apiUrl.equals(bindBackInfoUrl)) {
            BaseReqMode base = JSON.parseObject(responseString, BaseReqMode.class);
            if (base.isOk()) {
                JSONObject object = JSON.parseObject(base.data);
                if (object != null) {
                    // Builds the account label as bank name followed by the card in brackets, e.g.
                    // a bank "B" and card "1234" give "B(1234)".
                    String bank = object.getString("bankName") + "(" + object.getString("bankCard") + ")";
                    DialogManager.showCustomDialog(ProductDetailActivity.this, "取消订单",
                            "订单取消后，已付钱款将退回至绑定的退款账户" + bank + "中", "取消", "确认", new IDialogClickCallback() {

                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    // The positive callback only closes the dialog; the negative
                                    // one is the path that sends the cancel request.
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }

                                }

                                //提交取消订单
                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();

                                        // A new loading dialog is needed because the earlier one
                                        // was dismissed at the top of onSuccess.
                                        loadingDialog = LoadingDialog.showLoadingDialog(ProductDetailActivity.this, null,
                                                "正在取消", false);

                                        // The cancel request uses vasOrderId from the intent, not
                                        // the order id from the detail.
                                        cancleSqbBuyUrl = VisitedClient.getCancleSqbBuy(ProductDetailActivity.this,
                                                btrh, vasOrderId);
                                    }
                                }
                            });
                } else {
                    ApplicationUtils.showToastShort(ProductDetailActivity.this, "数据解析失败");
                }
            } else {
                ApplicationUtils.showToastShort(ProductDetailActivity.this, base.getDetail());
            }
            //取消订单
        } else if (apiUrl.equals(cancleSqbBuyUrl)) {
            BaseReqMode base = JSON.parseObject(responseString, BaseReqMode.class);
            if (base.isOk()) {
                ApplicationUtils.showToastShort(ProductDetailActivity.this, "取消成功");
                // The refresh flag is set before finishing so it is already in place when this
                // screen closes.
                MyApplication.refreshUnBookingClientDetail = true;
                finish();
            } else {
                ApplicationUtils.showToastShort(ProductDetailActivity.this, base.getDetail());
            }
            //提交支付，跳转支付界面
        } else if (apiUrl.equals(payUrl)) {
            BaseReqMode base = JSON.parseObject(responseString, BaseReqMode.class);
            if (base != null) {
                if (base.isOk()) {
                    // The reply's data carries the amount passed on as orderAmount.
                    String money = base.data;
                    Intent intent = new Intent();
                    intent.setClass(this, BuySqbPayDetailActivity.class);
                    intent.putExtra("orderAmount", money);
                    // Forwards the caller's own extras and adds the order id from the loaded
                    // detail.
                    intent.putExtra("followId", getIntent().getStringExtra("followId"));
                    intent.putExtra("orderId", productBean.getOrderId());
                    intent.putExtra("name", getIntent().getStringExtra("name"));
                    intent.putExtra("phone", getIntent().getStringExtra("phone"));
                    intent.putExtra("vasOrderId", getIntent().getStringExtra("vasOrderId"));
                    MyApplication.refreshUnBookingClientDetail = true;
                    startActivity(intent);
                    finish();
                } else {
                    ApplicationUtils.showToastShort(this, base.getDetail());
                }
            } else {
                ApplicationUtils.showToastNetWorkErrorShort();
            }
        }
    }

    @Override
    public void onFailure(String apiUrl, int statusCode, String responseString) {
        // Every failed request shows the network toast, but only a failed detail load switches the
        // page to its failure state.
        ApplicationUtils.showToastNetWorkErrorShort();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (apiUrl.equals(productDetailUrl)) {
            loadOnFail();
        }
    }
}
