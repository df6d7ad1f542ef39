/*
 * Shows one client's filing details. It reads the client's name, phone, follow id and status flags
 * from the launching intent, masks the phone, and picks which action buttons to show from the
 * intent action and flags. It then asks VisitedClient for the detail and keeps the returned URL in
 * detailUrl; the shared onSuccess callback compares each response URL against it to tell detail
 * responses from filing-action responses. Detail responses rebuild the recommender rows and
 * refresh the client header, while a successful filing action records followId in
 * MyApplication.reportId and closes the screen. Dial buttons place a call and broadcast a
 * start-record action.
 */
package com.belvitra.assistant.activity.filling;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.BaseActivity;
import com.belvitra.assistant.activity.LoginActivity;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.constant.BroadcastAction;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.reqdatamode.ReqClientDeatailMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FillingDetailActivity extends BaseActivity implements View.OnClickListener, ITextResponseListener {
    /**
     * 拨打电话回调Code
     */
    public static final int INTENT_REQCODE_CALL = 0;
    /**
     * Overlay shown while a filing request is pending; each filing click makes it visible, and
     * both onFailure and the filing branch of onSuccess hide it, while detail responses leave it
     * as it is.
     */
    private View selectpeport_notification_layout;
    private View ll_pass_filing;
    private View ll_again;

    private TextView nameTextView;
    private TextView phoneTextView;
    private LinearLayout tuijianrenRl;
    private LayoutInflater inflater;
    private String name = "";
    private String phone = "";
    /**
     * Action of the launching intent; it selects which buttons appear, the time label on each
     * recommender row and the analytics event sent when a broker is dialed.
     */
    private String type;
    /**
     * Status flags from the intent extras; only the pair "1"/"1" swaps the pass/fail buttons for
     * the re-file button. Extras lacking these keys overwrite the defaults with null, which still
     * fails the comparison.
     */
    private String fillingStatus = "0";
    private String isButtJoint = "0";
    /**
     * Follow id from extra "id"; it is sent with every detail and filing request and is stored as
     * MyApplication.reportId after a successful filing.
     */
    private String followId;
    private String filingActionStr = "";
    /**
     * URL returned by the last getDetail call; onSuccess routes a response to the detail branch
     * only when its URL equals this.
     */
    private String detailUrl;
    private BaseTextResponserHandle btrh;

    /**
     * Overwritten with each recommender's phone that is longer than seven characters, so after a
     * detail response it holds the last such phone in list order.
     */
    private String brokerPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filling_detail);
        String projectId = AppPref.getProjectId(this);
        // Without a stored project id the user is sent to LoginActivity, and the method returns
        // before initView, so no views or handler are set up.
        if (TextUtils.isEmpty(projectId)) {
            ApplicationUtils.showToastShort(this, "还未登陆，请登陆");
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
            finish();
            return;
        }
        initView();

    }

    private void initView() {
        // A single handler, passed to every VisitedClient request, routes all responses back to
        // this activity's onSuccess and onFailure.
        btrh = new BaseTextResponserHandle(this);
        inflater = LayoutInflater.from(this);
        ((TextView) findViewById(R.id.title_textview)).setText("客户详情");
        View backBtn = findViewById(R.id.back_button);
        backBtn.setOnClickListener(this);
        nameTextView = (TextView) findViewById(R.id.bookingForm_textView_identifer);
        phoneTextView = (TextView) findViewById(R.id.client_phone_text);
        tuijianrenRl = (LinearLayout) findViewById(R.id.tuijianrenRl);
        ImageButton callIcon1 = (ImageButton) findViewById(R.id.callIcon1);
        callIcon1.setOnClickListener(this);
        ll_pass_filing = findViewById(R.id.ll_pass_filing);
        ll_again = findViewById(R.id.ll_again);
        Button filing_fail_filing_button = (Button) findViewById(R.id.filing_fail_filing_button);
        filing_fail_filing_button.setOnClickListener(this);
        Button filing_pass_filing_button = (Button) findViewById(R.id.filing_pass_filing_button);
        filing_pass_filing_button.setOnClickListener(this);
        Button bt_filling = (Button) findViewById(R.id.bt_filling);
        bt_filling.setOnClickListener(this);
        selectpeport_notification_layout = findViewById(R.id.selectpeport_notification_layout);
        selectpeport_notification_layout.setVisibility(View.GONE);
        // initData must run after the views are bound because it writes into them.
        initData();
    }


    private void initData() {
        Intent myIntent = getIntent();
        if (myIntent != null) {
            // The intent action, not an extra, tells which list launched the screen.
            type = myIntent.getAction();
            Bundle bundle = myIntent.getExtras();
            if (bundle != null) {
                name = bundle.getString("name");
                phone = bundle.getString("phone");
                followId = bundle.getString("id");
                fillingStatus = bundle.getString("fillingStatus");
                isButtJoint = bundle.getString("isButtJoint");
                StringBuilder sb = new StringBuilder();
                String number = phone;
                // Masking keeps the first three characters, replaces indices 3 to 6 with four
                // asterisks and keeps the rest, so "13812345678" shows as "138****5678"; a null
                // phone or one of seven characters or fewer is shown unchanged.
                if (phone != null && phone.length() > 7) {
                    sb.append(phone.substring(0, 3)).append("****").append(phone.subSequence(7, phone.length()));
                    number = sb.toString();
                }
                nameTextView.setText(name);
                phoneTextView.setText(number);
                // Only the "FillingFragmentAdapter1" action shows an action row: re-file when both
                // flags are "1", otherwise pass/fail. Every other action hides both rows.
                if ("FillingFragmentAdapter1".equals(type)) {
                    if ("1".equals(fillingStatus) && "1".equals(isButtJoint)) {
                        ll_pass_filing.setVisibility(View.GONE);
                        ll_again.setVisibility(View.VISIBLE);

                    } else {
                        ll_pass_filing.setVisibility(View.VISIBLE);
                        ll_again.setVisibility(View.GONE);
                    }
                } else {
                    ll_pass_filing.setVisibility(View.GONE);
                    ll_again.setVisibility(View.GONE);
                }
            }
        }

        // Runs even when the intent or its extras are missing, in which case followId is still
        // null.
        getDetail("0");

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.callIcon1:
                // Dials the full client phone kept in the field, not the masked text on screen.
                initDialog(phone);
                break;
            case R.id.filing_fail_filing_button:
                selectpeport_notification_layout.setVisibility(View.VISIBLE);
                // Fail and pass share VisitedClient.filingAction and differ only in the int
                // argument, 0 here and 1 for the pass button. The returned URL goes into
                // filingActionStr, but onSuccess treats any URL other than detailUrl as a filing
                // response.
                filingActionStr = VisitedClient.filingAction(FillingDetailActivity.this, btrh, 0, followId);
                break;
            case R.id.filing_pass_filing_button:
                selectpeport_notification_layout.setVisibility(View.VISIBLE);
                filingActionStr = VisitedClient.filingAction(FillingDetailActivity.this, btrh, 1, followId);
                break;
            case R.id.bt_filling:
                selectpeport_notification_layout.setVisibility(View.VISIBLE);
                filingActionStr = VisitedClient.againfilinAction(FillingDetailActivity.this, btrh, followId);
                break;
            case R.id.back_button:
                finish();
                break;
        }

    }

    /**
     * Starts a detail request for followId and records its URL so the response can be recognized;
     * this activity calls it with "0".
     */
    public void getDetail(String fromWater) {
        detailUrl = VisitedClient.getClientDetail(this, btrh, followId, fromWater, null);
    }


    /**
     * Sends the re-file request without storing its URL, so its response falls into the filing
     * branch of onSuccess like the button-driven requests.
     */
    private void againFill() {
        VisitedClient.againfilinAction(FillingDetailActivity.this, btrh, followId);
    }


    @Override
    public void onSuccess(String apiUrl, int statusCode, String responseString) {
        // Only bodies that start with "{" and end with "}" are parsed; anything else gets an error
        // toast with a null message.
        if (!TextUtils.isEmpty(responseString)
                && responseString.startsWith("{")
                && responseString.endsWith("}")) {
            if (apiUrl.equals(detailUrl)) {
                ReqClientDeatailMode repClientDeatai = JSONObject.parseObject(responseString, ReqClientDeatailMode.class);
                if (repClientDeatai != null) {
                    if (repClientDeatai.isOk()) {
                        ReqClientDeatailMode.ClientDetail clientInfo = repClientDeatai.getData();
                        // Rows and header are refreshed only when the list has at least one entry;
                        // null data or an empty list falls through to the error toast showing the
                        // response detail.
                        if (clientInfo != null && clientInfo.getRecommenderList().size() > 0) {
                            // Clearing first keeps a repeated detail response from stacking
                            // duplicate rows.
                            tuijianrenRl.removeAllViews();
                            List<ReqClientDeatailMode.RecommenderList> recommenderList = clientInfo.getRecommenderList();
                            for (final ReqClientDeatailMode.RecommenderList recommender : recommenderList) {
                                View tView = inflater.inflate(R.layout.item_recommend, null);
                                tuijianrenRl.addView(tView);
                                TextView tuijian_time = (TextView) tView.findViewById(R.id.tuijian_time);
                                // The Adapter2 and Adapter3 actions get the first label text, and
                                // every other action gets the second.
                                if("FillingFragmentAdapter2".equals(type)||"FillingFragmentAdapter3".equals(type)){
                                	tuijian_time.setText("报备时间");
                                }else{
                                	tuijian_time.setText("推荐时间");
                                }
                                TextView time = ((TextView) tView.findViewById(R.id.tuijian_date));
                                TextView tv_head = (TextView) tView.findViewById(R.id.tv_head);
                                tv_head.setVisibility(View.GONE);
                                final TextView tv_phone = (TextView) tView.findViewById(R.id.refundForm_editText_receiptNum);
                                TextView name = (TextView) tView.findViewById(R.id.newCustomer_listview_textView_phone);
                                TextView store = (TextView) tView.findViewById(R.id.brokerStore_textView);
                                if (recommender.getCategoryName() != null &&
                                        !recommender.getCategoryName().equals("")) {
                                    store.setText(recommender.getCategoryName());
                                } else {
                                    store.setText("");
                                }
                                name.setText(recommender.getBrokerName());
                                if (!TextUtils.isEmpty(recommender.getTime())) {
                                    String timeStr = recommender.getTime();
                                    // Times are reformatted through
                                    // ApplicationUtils.getLastModifiedFomatNoY; a missing time
                                    // leaves the field blank.
                                    String timeNoY = ApplicationUtils.getLastModifiedFomatNoY(timeStr);
                                    time.setText(timeNoY);
                                } else {
                                    time.setText("");
                                }
                                StringBuilder sb = new StringBuilder();
                                String numberPhone ;
                                // Same masking as the client phone: the first three characters,
                                // four asterisks, then everything from index 7 on. Shorter or null
                                // phones are shown as they are.
                                if (recommender.getBrokerPhone() != null && recommender.getBrokerPhone().length() > 7) {
                                    brokerPhone = recommender.getBrokerPhone();
                                    sb.append(recommender.getBrokerPhone().substring(0, 3)).append("****")
                                            .append(recommender.getBrokerPhone().subSequence(7, recommender.getBrokerPhone().length()));
                                    numberPhone = sb.toString();
                                }else{
                                    numberPhone = recommender.getBrokerPhone();
                                }
                                tv_phone.setText(numberPhone);
                                View sendView = tView.findViewById(R.id.sendmsgview);
                                sendView.setVisibility(View.GONE);
                                ImageButton callIcon2 = (ImageButton) tView.findViewById(R.id.callIcon2);
                                // The dial button is hidden for an empty broker phone, but its
                                // listener is still attached below.
                                if (!TextUtils.isEmpty(recommender.getBrokerPhone())) {
                                    callIcon2.setVisibility(View.VISIBLE);
                                } else {
                                    callIcon2.setVisibility(View.GONE);
                                }
                                callIcon2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each of the three launching actions logs its own
                                        // MobclickAgent event before dialing; any other action
                                        // logs nothing.
                                        if("FillingFragmentAdapter1".equals(type)){
                                        	MobclickAgent.onEvent(FillingDetailActivity.this,"call_wait_report_broker");
                                        }else if("FillingFragmentAdapter2".equals(type)){
                                        	MobclickAgent.onEvent(FillingDetailActivity.this,"call_success_report_broker");
                                        }else if("FillingFragmentAdapter3".equals(type)){
                                        	MobclickAgent.onEvent(FillingDetailActivity.this,"call_fail_report_broker");
                                        }
                                        StringBuilder sb = new StringBuilder();
                                        String numberPhone;
                                        if (recommender.getBrokerPhone() != null && recommender.getBrokerPhone().length() > 7) {
                                            brokerPhone = recommender.getBrokerPhone();
                                            sb.append(recommender.getBrokerPhone().substring(0, 3)).append("****")
                                                    .append(recommender.getBrokerPhone().subSequence(7, recommender.getBrokerPhone().length()));
                                            numberPhone = sb.toString();
                                        }else{
                                            numberPhone = recommender.getBrokerPhone();
                                        }
                                        // The masked number is rebuilt and compared with the row's
                                        // displayed text; only a match dials the full broker phone
                                        // through initDialog.
                                        if(numberPhone.equals(tv_phone.getText()))
                                        {
                                            initDialog(recommender.getBrokerPhone());
                                        }
                                    }

                                });
                            }
                            // The server's name and phone replace the intent values, so later
                            // client dials and the recording file name use them.
                            this.name = clientInfo.getClientName();
                            phone = clientInfo.getClientPhone();
                            StringBuilder sbr = new StringBuilder();
                            String number = phone;
                            if (phone != null && phone.length() > 7) {
                                sbr.append(phone.substring(0, 3)).append("****").append(phone.subSequence(7, phone.length()));
                                number = sbr.toString();
                            }
                            nameTextView.setText(this.name);
                            phoneTextView.setText(number);
                        } else {
                            ApplicationUtils.showToastShortError(FillingDetailActivity.this, repClientDeatai.getDetail());
                        }
                    } else {
                        ApplicationUtils.showToastShortError(FillingDetailActivity.this, repClientDeatai.getDetail());
                    }
                } else {
                    ApplicationUtils.showToastShortError(FillingDetailActivity.this, repClientDeatai.getDetail());
                }

            } else {
                // Every response not matching detailUrl is handled as a filing-action result, and
                // the overlay is hidden whatever the outcome.
                selectpeport_notification_layout.setVisibility(View.GONE);
                BaseReqMode rbm = JSONObject.parseObject(responseString, BaseReqMode.class);
                if (rbm != null) {
                    if (rbm.isOk()) {
                        ApplicationUtils.showToastShortError(FillingDetailActivity.this, "报备完成");
                        // Publishes the filed follow id through a static field before the screen
                        // closes.
                        MyApplication.reportId = followId;
                        finish();
                    } else {
                        ApplicationUtils.showToastShortError(FillingDetailActivity.this, rbm.getDetail());
                    }
                } else {
                    ApplicationUtils.showToastShortError(FillingDetailActivity.this, "报备未完成");
                }

            }
        } else {
            ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
        }
    }

    @Override
    public void onFailure(String apiUrl, int statusCode, String responseString) {
        // No URL check is made here, so a failed detail request also hides the overlay and shows
        // the same network toast.
        ApplicationUtils.showToastNetWorkErrorShort();
        selectpeport_notification_layout.setVisibility(View.GONE);
    }


    /**
     * 打电话
     *
     * @param phone
     */
    public void initDialog(String phone) {
        // ACTION_CALL places the call directly instead of opening the dialer, and its result comes
        // back under request code INTENT_REQCODE_CALL.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivityForResult(intent, INTENT_REQCODE_CALL);
        // The recording broadcast goes out right after the call starts. Its file name is the
        // client name field, an underscore and the current epoch milliseconds, even when a
        // broker's number is dialed.
        String stamp = String.valueOf(System.currentTimeMillis());
        Intent bIntent = new Intent();
        bIntent.setAction(BroadcastAction.Start_Record.toString());
        bIntent.putExtra("file_name", name + "_" + stamp);
        sendBroadcast(bIntent);
    }


}
