/*
 * Loads the details of one fund redemption, identified by the "insOfferVasId" intent extra, and
 * lets the user submit that redemption. Both the detail request and the submit request report
 * through one handler into onSuccess and onFailure. Those callbacks tell the two apart by
 * comparing apiUrl with the key saved from the detail request. Detail results switch the page
 * between a loading state, the content and a failure notice. A successful submit returns RESULT_OK
 * and closes the page.
 */
package com.belvitra.assistant.activity.unBooking;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.BaseActivity;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.unBooking.bean.FundRedemptionMode;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.Utils;
import com.belvitra.assistant.widget.LoadingDialog;

/**
 * 基金赎回页面
 */
public class FundRedemptionActivity extends BaseActivity implements View.OnClickListener, ITextResponseListener {

	/**
	 * Passed to both VisitedClient calls so that their responses come back to this activity's
	 * onSuccess or onFailure.
	 */
	private BaseTextResponserHandle		btrh;

	private TextView					tv_buyedproduct;
	private TextView					tv_buytime;
	private TextView					tv_buyprofit;
	private TextView					tv_buymoney;
	private TextView					tv_buybank;
	private Button						bt_submit;
	private String						insOfferVasId;
	/**
	 * Key returned by the detail request; any callback whose apiUrl differs from it is treated as
	 * the submit response.
	 */
	private String						getFundRedemptionDeatilUrl;
	/**
	 * Assigned only in commit(), so it is null until the first submit; that is why every dismiss
	 * call checks for null.
	 */
	private Dialog						loadingDialog;
	private View						sl_content;
	private View						bookingForm_notification_layout;				// included布局標記
	private ProgressBar					bookingForm_notification__progressBar;		// 數據請求標記ProgressBar
	private TextView					bookingForm_notification_textView;				// 數據請求標記TextView

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_redemption);
		((TextView) findViewById(R.id.title_textview)).setText("基金赎回");

		// Must exist before initView(), because initView() starts the detail request with it.
		btrh = new BaseTextResponserHandle(this);
		initView();
	}

	private void initView() {
		// Used by both requests; setData() may later replace it with the id from the detail
		// response.
		insOfferVasId = getIntent().getStringExtra("insOfferVasId");
		tv_buyedproduct = (TextView) findViewById(R.id.tv_buyedproduct);
		tv_buytime = (TextView) findViewById(R.id.tv_buytime);
		tv_buyprofit = (TextView) findViewById(R.id.tv_buyprofit);
		tv_buymoney = (TextView) findViewById(R.id.tv_buymoney);
		tv_buybank = (TextView) findViewById(R.id.tv_buybank);

		bookingForm_notification_layout = findViewById(R.id.bookingForm_notification_layout);
		sl_content = findViewById(R.id.sl_content);

		findViewById(R.id.back_button).setOnClickListener(this);
		bookingForm_notification__progressBar = (ProgressBar) findViewById(R.id.bookingForm_notification__progressBar);
		bookingForm_notification_textView = (TextView) findViewById(R.id.bookingForm_notification_textView);

		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);

		// Fetching starts as soon as the views are bound, so the page opens in the loading state.
		getFundRedemptionDeatil();
	}

	/**
	 * 加载中
	 */
	private void loading() {
		// The three state methods work together: the notification layout shows either the spinner
		// or the text, and the content view is visible only after a successful load.
		bookingForm_notification_layout.setVisibility(View.VISIBLE);
		sl_content.setVisibility(View.GONE);
		bookingForm_notification__progressBar.setVisibility(View.VISIBLE);
		bookingForm_notification_textView.setVisibility(View.GONE);
	}

	/**
	 * 成功
	 */
	private void loadOnsuccess() {
		bookingForm_notification_layout.setVisibility(View.GONE);
		sl_content.setVisibility(View.VISIBLE);
		bookingForm_notification__progressBar.setVisibility(View.GONE);
		bookingForm_notification_textView.setVisibility(View.GONE);
	}

	/**
	 * 失败
	 */
	private void loadOnFail() {
		bookingForm_notification_layout.setVisibility(View.VISIBLE);
		sl_content.setVisibility(View.GONE);
		bookingForm_notification__progressBar.setVisibility(View.GONE);
		bookingForm_notification_textView.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取基金赎回详情
	 */
	private void getFundRedemptionDeatil() {
		loading();
		// The returned key is stored so that responses can be routed to the right branch.
		getFundRedemptionDeatilUrl = VisitedClient.getFundRedemptionDeatil(this, btrh, insOfferVasId);
	}

	/**
	 * 提交基金赎回
	 */
	private void commit() {
		loadingDialog = LoadingDialog.showLoadingDialog(this, null, "正在提交", false);
		VisitedClient.commitFundRedemption(this, btrh, insOfferVasId);
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		// Only a body that starts with "{" and ends with "}" is parsed; an empty or other body
		// goes to the error branch.
		if (!TextUtils.isEmpty(responseString) && responseString.startsWith("{") && responseString.endsWith("}")) {
			if (null != loadingDialog) {
				loadingDialog.dismiss();
			}
			if (apiUrl.equals(getFundRedemptionDeatilUrl)) {
				// 获取基金赎回详情
				FundRedemptionMode bt = JSON.parseObject(responseString, FundRedemptionMode.class);
				if (null != bt) {
					FundRedemptionMode.FundRedemptionBean commodityBean = bt.getData();
					if (null != commodityBean) {
						loadOnsuccess();
						setData(commodityBean);
					} else {
						loadOnFail();
						ApplicationUtils.showToastShort(this, bt.getDetail());
					}
				} else {
					loadOnFail();
				}
			} else {
				// 基金赎回
				BaseReqMode bt = JSON.parseObject(responseString, BaseReqMode.class);
				if (null != bt) {
					if (bt.isOk()) {
						ApplicationUtils.showToastShort(this, "提交成功");
						// Reports success to the activity that started this one before closing.
						setResult(RESULT_OK);
						finish();
					} else {
						ApplicationUtils.showToastShort(this, bt.getDetail());
					}
				} else {
					ApplicationUtils.showToastShortError(this, null);
				}
			}
		} else {
			if (null != loadingDialog) {
				loadingDialog.dismiss();
			}
			if (apiUrl.equals(getFundRedemptionDeatilUrl)) {
				loadOnFail();
			}
			// An unusable body shows an error toast for either request, but only the detail
			// request switches the page to the failure notice.
			ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
		}
	}

	private void setData(FundRedemptionMode.FundRedemptionBean bean) {
		// Keeps the intent id when the response carries no id.
		if (!TextUtils.isEmpty(bean.getInsOfferVasId())) {
			this.insOfferVasId = bean.getInsOfferVasId();
		}
		tv_buyedproduct.setText(bean.getProductName());
		tv_buytime.setText(bean.getInstTime());
		tv_buyprofit.setText("￥" + Utils.getMoney(bean.getIncreaseAmount()));
		tv_buymoney.setText("￥" + Utils.getMoney(bean.getRedemptionMoney()));
		String bankno = bean.getBankNo() == null ? "" : bean.getBankNo();
		if (bankno.length() > 4) {
			// Only the last four digits are shown, so "6222020012345678" becomes "5678". A number
			// of four or fewer digits is shown whole, and a null number becomes "". With bank name
			// "X", the label reads "X(5678)".
			bankno = bankno.substring(bankno.length() - 4, bankno.length());
		}
		tv_buybank.setText(bean.getBankName() + "(" + bankno + ")");
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		// No toast here; a failed submit only dismisses the dialog and leaves the button available
		// to try again.
		if (apiUrl.equals(getFundRedemptionDeatilUrl)) {
			loadOnFail();
		}
		if (null != loadingDialog) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.bt_submit:
			commit();
			break;
		default:
			break;
		}
	}
}
