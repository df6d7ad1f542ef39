/*
 * Shows one client's refund details and lets the user start a refund for a single contract. The
 * client data comes from the launching intent, and the contract list comes from a detail request
 * sent with status "6". Both the detail request and the refund-info request answer through the
 * same onSuccess and onFailure callbacks; getRefundInfoUrl tells the two kinds of response apart.
 * Tapping an enabled row button stores that row's child follow id and pay type, then asks for
 * refund info. A successful refund-info answer opens CRefundActivity when the pay type is "3", or
 * RefundFormActivity for any other pay type. The call icon dials the client and broadcasts a
 * start-record action.
 */
package com.belvitra.assistant.activity.refunding;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.belvitra.assistant.reqdatamode.ReqClientRefundMode;
import com.belvitra.assistant.reqdatamode.ReqRefundClientMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.Utils;
import com.belvitra.assistant.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener and as the text-response listener for every request it sends
 * through btrh.
 */
public class RefundingDetailActivity extends BaseActivity implements
        View.OnClickListener, ITextResponseListener{

    /**
     * Shown as the loading view until a response or failure arrives, then swapped for the scroll
     * view sl.
     */
    private RelativeLayout bookingForm_notification_layout;
    private TextView nameTextView;
    private TextView phoneTextView;
    private TextView actionTextView;

    private BaseTextResponserHandle btrh;
    private String name;
    private String phone;
    private String followId;
    /**
     * Request code passed to startActivityForResult when dialing.
     */
    public static final int INTENT_REQCODE_CALL = 0;
    private String brokerPhone;
    private String isFiling;

    private String type;
    private LayoutInflater inflater;
    private LinearLayout ll_contructl;
    private String hasOtherRecommend="";
    private int sourceWay=0;

    /**
     * Passed unchanged into the detail request; the intent extra replaces the empty list created
     * in initView.
     */
    private ArrayList<ReqRefundClientMode.RefundOver> buyOverList;
    private Dialog dialog;
    private ScrollView sl;
    /**
     * Written by a row button tap and read when the refund-info response arrives, so they describe
     * the last row tapped.
     */
    private String mainfollowId="";
    private String payType="";
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_detail);
		// Without a stored project id the user is sent to log in and this screen finishes
		// before initView.
		if (TextUtils.isEmpty(AppPref.getProjectId(RefundingDetailActivity.this))) {
			ApplicationUtils.showToastShort(RefundingDetailActivity.this, "还未登陆，请登陆");
			Intent loginIntent = new Intent(RefundingDetailActivity.this,
					LoginActivity.class);
			startActivity(loginIntent);
			finish();
			return;
		}
		initView();
	}

    private void initView(){
    	btrh = new BaseTextResponserHandle(RefundingDetailActivity.this);
    	inflater = LayoutInflater.from(this);
    	buyOverList = new ArrayList<ReqRefundClientMode.RefundOver>();
        ((TextView) findViewById(R.id.title_textview)).setText("客户详情");
        View backBtn = findViewById(R.id.back_button);
        backBtn.setOnClickListener(RefundingDetailActivity.this);
        bookingForm_notification_layout = (RelativeLayout)findViewById(R.id.bookingForm_notification_layout);
        sl = ((ScrollView)findViewById(R.id.sl));
        bookingForm_notification_layout.setVisibility(View.VISIBLE);
        sl.setVisibility(View.GONE);

        ImageButton callIcon1 = (ImageButton)findViewById(R.id.callIcon1);
        callIcon1.setOnClickListener(this);
        ll_contructl = (LinearLayout) findViewById(R.id.ll_contruct);

        TextView tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setVisibility(View.GONE);
        TextView tv_ifexpire = (TextView) findViewById(R.id.tv_ifexpire);
        tv_ifexpire.setVisibility(View.GONE);
        initData();
    }
    private void initData(){
        Intent myIntent = getIntent();
        type = myIntent.getAction();
        if(myIntent != null){
            name = myIntent.getStringExtra("name");
            phone = myIntent.getStringExtra("phone");
            StringBuilder sb = new StringBuilder();
            String number;
            // Mask the middle digits of the phone number for display
            if (phone != null && phone.length() > 7) {
                // Keeps the first three characters and everything from index 7, so "13812345678"
                // becomes "138****5678". A number of seven characters or fewer is shown unmasked.
                sb.append(phone.substring(0, 3) + "****"+ phone.subSequence(7, phone.length()));
                number = sb.toString();
            } else {
                number = phone;
            }

            nameTextView = (TextView)findViewById(R.id.bookingForm_textView_identifer);
            phoneTextView = (TextView)findViewById(R.id.client_phone_text);
            nameTextView.setText(name);
            phoneTextView.setText(number);

            followId = myIntent.getStringExtra("id");
            hasOtherRecommend = myIntent.getStringExtra("hasOtherRecommend");
            sourceWay=myIntent.getIntExtra("sourceWay", 0);
            // Unchecked cast; getSerializableExtra returns null when the extra is absent, so
            // buyOverList can become null here.
            buyOverList=(ArrayList<ReqRefundClientMode.RefundOver>) myIntent.getSerializableExtra("buyOverList");
            getDetail("6");
        }
    }
    /**
     * Results come back asynchronously through onSuccess or onFailure via btrh, not as a return
     * value.
     */
    public void getDetail(String status){
		VisitedClient.getRefundClientDetail(RefundingDetailActivity.this, btrh,followId, status,buyOverList);
    }
    
    /**
     * Holds the URL returned by the last getRefundInfo call; onSuccess routes any response whose
     * URL matches it to the refund branch and every other response to the client-detail branch.
     */
    private String getRefundInfoUrl="";
    
    @Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		// Only bodies wrapped in braces are treated as JSON objects; anything else shows a generic
		// error, dismisses the loading dialog, shows the content and returns.
		if (TextUtils.isEmpty(responseString)|| !(responseString.startsWith("{") && responseString.endsWith("}"))) {
			ApplicationUtils.showToastShortError(
					MyApplication.getInstance(), null);
			if (dialog != null) {
				dialog.dismiss();
			}
			bookingForm_notification_layout.setVisibility(View.GONE);
			sl.setVisibility(View.VISIBLE);
			return;
		}else{
			if (dialog != null) {
				dialog.dismiss();
			}
		}
		// Refund-info response: its data field is itself a JSON string that must be parsed a
		// second time into ClientRefundData.
		if(apiUrl.equals(getRefundInfoUrl)){
			BaseReqMode baseMode = JSONObject.parseObject(responseString,
					BaseReqMode.class);
			if (baseMode != null) {
				if (baseMode.isOk()) {
					if(!TextUtils.isEmpty(baseMode.data)){
						ReqClientRefundMode.ClientRefundData refundData=JSONObject.parseObject(baseMode.data, ReqClientRefundMode.ClientRefundData.class);
						if(refundData != null){
							Intent intent=new Intent();
							//跳转分期退款页(类型：3、分期)
							if("3".equals(payType)){
								intent.setClass(this, CRefundActivity.class);
							}else{
								intent.setClass(this, RefundFormActivity.class);
							}
							
							intent.putExtra("name", name);
							intent.putExtra("phone", phone);
							// Sends the tapped row's child follow id, not the followId this screen
							// was opened with.
							intent.putExtra("followId", mainfollowId);
							intent.putExtra("refundData", refundData);
							startActivity(intent);
						}else{
							Toast.makeText(this, baseMode.detail, Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(this, baseMode.detail, Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(this, baseMode.detail, Toast.LENGTH_LONG).show();
				}
			}else{
				ApplicationUtils.showToastShortError(
						RefundingDetailActivity.this, null);
			}
		}else{
	        // Client-detail response; the name, phone and contract rows all come from it.
	        ReqClientDeatailMode repClientDeatai = JSONObject.parseObject(responseString, ReqClientDeatailMode.class);
	        if(repClientDeatai != null){
	            if(repClientDeatai.isOk()){
	                ReqClientDeatailMode.ClientDetail clientInfo = repClientDeatai.getData();
	                if (clientInfo != null) {
	                    name = clientInfo.getClientName();
	                    phone = clientInfo.getClientPhone();
	                    StringBuilder sbr = new StringBuilder();
	                    String number;
	                    // Same masking as in initData, applied to the phone number returned by the
	                    // server.
	                    if (phone != null && phone.length() > 7) {
	                        sbr.append(phone.substring(0, 3) + "****"+ phone.subSequence(7, phone.length()));
	                        number = sbr.toString();
	                    } else {
	                        number = phone;
	                    }
	                    // Text is overwritten only when the server value is non-empty, so the
	                    // values from the intent stay on screen otherwise.
	                    if (!TextUtils.isEmpty(name)) {
	                        nameTextView.setText(name);
	                    }
	                    if (!TextUtils.isEmpty(number)) {
	                        phoneTextView.setText(number);
	                    }
	                    //楼盘列表
	                    if(clientInfo != null &&clientInfo.getDetailInfoList().size()>0){
	                    	// Clearing first keeps rows from doubling when a detail response is
	                    	// handled more than once.
	                    	ll_contructl.removeAllViews();
	                    	List<ReqClientDeatailMode.GroupBuyInfo> groupBuyInfoList = clientInfo.getDetailInfoList();
	                        getViewInvoiceNosList(groupBuyInfoList);
	                    }
	                    // The scroll view is revealed whether or not the contract list was empty.
	                    bookingForm_notification_layout.setVisibility(View.GONE);
	                    sl.setVisibility(View.VISIBLE);
	                }else{
	                	ApplicationUtils.showToastShortError(RefundingDetailActivity.this, repClientDeatai.getDetail());
	                	bookingForm_notification_layout.setVisibility(View.GONE);
	                    sl.setVisibility(View.VISIBLE);
	                }
	            }else{
	                ApplicationUtils.showToastShortError(RefundingDetailActivity.this, repClientDeatai.getDetail());
	                bookingForm_notification_layout.setVisibility(View.GONE);
	                sl.setVisibility(View.VISIBLE);
	            }
	        }else{
	        	ApplicationUtils.showToastShortError(RefundingDetailActivity.this, repClientDeatai.getDetail());
	            bookingForm_notification_layout.setVisibility(View.GONE);
	            sl.setVisibility(View.VISIBLE);
	        }
		}
	}

    @Override
    public void onFailure(String apiUrl, int statusCode, String responseString) {
        // Any failure dismisses a refund loading dialog if one exists and still reveals the
        // content, so the screen never stays on the loading layout.
        if (dialog != null) {
            dialog.dismiss();
        }
        ApplicationUtils.showToastNetWorkErrorShort();
        bookingForm_notification_layout.setVisibility(View.GONE);
        sl.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates one item_book row per contract with its project type, formatted contract time and
     * contract number, and wires its button to the refund-info request.
     */
    private void getViewInvoiceNosList(List<ReqClientDeatailMode.GroupBuyInfo> list) {
        for (final ReqClientDeatailMode.GroupBuyInfo  groupBuyInfo: list) {
            View tView = inflater.inflate(R.layout.item_book, null);
            final TextView tv_button = (TextView) tView.findViewById(R.id.tv_button);
            TextView tv_type = (TextView) tView.findViewById(R.id.tv_type);
            tv_type.setText(groupBuyInfo.getProjectTypeName());
            TextView text_time = (TextView) tView.findViewById(R.id.text_time);
            text_time.setText("下定时间：");
            TextView tv_time = (TextView) tView.findViewById(R.id.tv_time);
            tv_time.setText(Utils.getStrTime_long_year(groupBuyInfo.getContractTime()));
            //添加合同编号
            LinearLayout ll_fang = (LinearLayout) tView.findViewById(R.id.ll_fang);
            ll_fang.setVisibility(View.VISIBLE);
            TextView tv_fang = (TextView) tView.findViewById(R.id.tv_fang);
            tv_fang.setText(groupBuyInfo.getContractNo());
            String buyOver=groupBuyInfo.getRefundOver();
            // Only status "0" leaves the button enabled in red. Statuses "1" to "4" disable it and
            // grey it out; "3" keeps the "退款" label but is disabled. Any other value leaves the
            // button's text and state as inflated.
            if("0".equals(buyOver)){
            	tv_button.setText("退款");
				tv_button.setEnabled(true);
				tv_button.setTextColor(getResources().getColor(R.color.red));
            }else if("1".equals(buyOver)){
            	tv_button.setText("退款中");
				tv_button.setEnabled(false);
				tv_button.setTextColor(getResources().getColor(R.color.text_edittext_hint));
            }else if("2".equals(buyOver)){
            	tv_button.setText("已退款");
				tv_button.setEnabled(false);
				tv_button.setTextColor(getResources().getColor(R.color.text_edittext_hint));
            }else if("3".equals(buyOver)){
            	tv_button.setText("退款");
				tv_button.setEnabled(false);
				tv_button.setTextColor(getResources().getColor(R.color.text_edittext_hint));
            }else if("4".equals(buyOver)){
            	tv_button.setText("退款失败");
				tv_button.setEnabled(false);
				tv_button.setTextColor(getResources().getColor(R.color.text_edittext_hint));
            }
            
            // The listener captures this row's groupBuyInfo. It is attached to every row, but only
            // enabled buttons deliver the click.
            tv_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	mainfollowId=groupBuyInfo.getChildFollowId();
                	payType=groupBuyInfo.getPayType();
                	getRefundInfo();
                }
            });
            ll_contructl.addView(tView);
        }
    }
    /**
     * Shows a loading dialog that onSuccess or onFailure dismisses. It then records the request
     * URL so that onSuccess can recognise the reply.
     */
    private void getRefundInfo() {
		dialog = LoadingDialog.showLoadingDialog(RefundingDetailActivity.this,
				null, "正在加载", false);
		// Must be assigned before the response can be matched in onSuccess; an earlier value is
		// overwritten by each new request.
		getRefundInfoUrl=VisitedClient.getRefundInfo(this,btrh,mainfollowId);
	}
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.callIcon1:
                initDialog(phone);
                break;
            case R.id.back_button:
                finish();
                break;
        }
    }


    /**
     * Dials with ACTION_CALL, which needs the call-phone permission. It uses the full phone field,
     * not the masked text. It then broadcasts Start_Record with a file name of the client name, an
     * underscore and the current epoch milliseconds.
     */
    public void initDialog(final String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivityForResult(intent, INTENT_REQCODE_CALL);
        // The millisecond timestamp makes each recording name distinct even for repeated calls to
        // the same client.
        String stamp = String.valueOf(System.currentTimeMillis());
        final Intent bIntent = new Intent();
        bIntent.setAction(BroadcastAction.Start_Record.toString());
        bIntent.putExtra("file_name", name + "_" + stamp);

        RefundingDetailActivity.this.sendBroadcast(bIntent);
    }
}
