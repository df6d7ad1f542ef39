/*
 * Robolectric tests cover the refund screens. A client is opened from the list, and openRefund
 * taps the first contract row's button and returns the intent that tap starts: either the
 * bank-card form or the instalment refund. Pickers for bank and city are started with the form's
 * own intent, and their results are handed back with receiveResult. Outcomes are checked on the
 * first refund record of the client in backend.state. refusedRefundShowsServerDetail edits that
 * record after the screen opens, so only the submit meets the change.
 */
package com.belvitra.assistant.activity.refunding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.assistant.AppTest;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.me.Activity_MyBankCard_Type;
import com.belvitra.assistant.reqdatamode.ReqItemRefund;
import com.example.haowu_assistant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Function;

import stub.host.Host;

public class RefundTest extends AppTest {
	/**
	 * Maps client rows (type 0) to their names and every other item to null, for the shared rowOf
	 * helper.
	 */
	private static final Function<Object, String> NAME = item -> item instanceof ReqItemRefund
			&& ((ReqItemRefund) item).getType() == 0 ? ((ReqItemRefund) item).getWaitClientItem().getClientName() : null;

	private RefundingTabActivity openList() {
		RefundingTabActivity list = fromHome(R.id.main_refunding, RefundingTabActivity.class);
		// The title gains its "(" only once the count has loaded.
		Host.waitFor(() -> ((TextView) list.findViewById(R.id.title_textview)).getText().toString().contains("("));
		return list;
	}

	/**
	 * The pull-to-refresh wrapper holds the real ListView; rows and clicks go through it.
	 */
	private static ListView rows(Activity list) {
		return ((com.handmark.pulltorefresh.library.PullToRefreshListViewPinned) list
				.findViewById(R.id.confirmDealing_endlessListview)).getRefreshableView();
	}

	/** Opens the client's detail from the list and taps its refund row's 退款. */
	private Intent openRefund(String name) {
		RefundingTabActivity list = openList();
		rows(list).performItemClick(null, rowOf(rows(list), NAME, name), 0);
		RefundingDetailActivity detail = follow(list, RefundingDetailActivity.class);
		// Contract rows arrive after the detail opens, so the first row's button is tapped only
		// after this wait.
		Host.waitFor(() -> ((LinearLayout) detail.findViewById(R.id.ll_contruct)).getChildCount() > 0);
		((LinearLayout) detail.findViewById(R.id.ll_contruct)).getChildAt(0).findViewById(R.id.tv_button).performClick();
		// The one-slot array lets the lambda keep the intent it reads; each getNextStartedActivity
		// call takes one intent off the queue, so the found one must be kept here.
		Intent[] next = new Intent[1];
		Host.waitFor(() -> (next[0] = shadowOf(detail).getNextStartedActivity()) != null);
		return next[0];
	}

	private JSONObject refund(String followId) {
		// Always the client's first refund record; client comes from AppTest.
		return client(followId).getJSONObject("refund").getJSONArray("refunds").getJSONObject(0);
	}

	/** Starts the picker the form asked for, and gives its result back to the form. */
	private static <T extends Activity> T picker(Activity form, int opener, Class<T> type) {
		form.findViewById(opener).performClick();
		// Only the request is taken here. The caller must pass the picker's result back to the
		// form itself.
		ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
		return start(type, asked.intent);
	}

	@Test
	public void listShowsCountAndSearchFindsClient() {
		RefundingTabActivity list = openList();
		assertEquals("退款确认(2)", ((TextView) list.findViewById(R.id.title_textview)).getText().toString());
		ListView results = search(list, "吴敏");
		results.performItemClick(null, rowOf(results, NAME, "吴敏"), 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals("F107", next.getStringExtra("id"));
		// The started detail carries both the client's id and its payType.
		assertEquals("3", next.getStringExtra("payType"));
	}

	@Test
	public void refundFormWithBankCityCardAndPictures() throws Exception {
		Intent open = openRefund("黄磊");
		assertEquals(RefundFormActivity.class.getName(), open.getComponent().getClassName());
		RefundFormActivity form = start(RefundFormActivity.class, open);
		assertEquals("其他POS机", ((TextView) form.findViewById(R.id.refundForm_editText_payment)).getText().toString());
		form.findViewById(R.id.refundForm_button_submit).performClick();
		// Submitting with no bank chosen shows the error on the bank field, which blocks the
		// submit.
		assertEquals("开户行为空", ((TextView) form.findViewById(R.id.refundForm_textView_cardBankName)).getError());
		// bank from the bank picker
		Activity_MyBankCard_Type banks = picker(form, R.id.refundForm_bank_start_layout, Activity_MyBankCard_Type.class);
		ListView bankList = (ListView) banks.findViewById(R.id.bankcard_type_listview);
		Host.waitFor(() -> bankList.getAdapter() != null);
		bankList.performItemClick(null, 2, 0);
		// Request code 20 has to be the one the form uses for the bank picker, or the result is
		// not applied.
		shadowOf(form).receiveResult(new Intent(form, Activity_MyBankCard_Type.class), 20, shadowOf(banks).getResultIntent());
		assertEquals("招商银行", ((TextView) form.findViewById(R.id.refundForm_textView_cardBankName)).getText().toString());
		// city: provinces from the local table (filled at the app's start), cities fetched and kept
		Host.waitFor(() -> MyApplication.getInstance().getDBBaseHelp().getProvinceList().getCount() == 2);
		EditBankCityActivity city = picker(form, R.id.refundForm_city_start_layout, EditBankCityActivity.class);
		ListView places = (ListView) city.findViewById(R.id.schoollistview);
		// Choosing a province fetches its cities, two of them.
		places.performItemClick(null, 0, 0);
		Host.waitFor(() -> places.getAdapter().getCount() == 2);
		// Typing narrows the shown cities to one.
		type(city, R.id.schoolnameview, "宁");
		Host.waitFor(() -> places.getAdapter().getCount() == 1);
		// The row's view is passed because the click handler reads the chosen city from it.
		places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
		assertTrue(city.isFinishing());
		shadowOf(form).receiveResult(new Intent(form, EditBankCityActivity.class), Activity.RESULT_OK, shadowOf(city).getResultIntent());
		assertEquals("浙江省宁波市", ((TextView) form.findViewById(R.id.refundForm_textView_cityname)).getText().toString());
		// Fetched cities are kept in the local table under province id "11".
		assertEquals(2, MyApplication.getInstance().getDBBaseHelp().getCityListForPid("11").getCount());
		type(form, R.id.refundForm_textView_bankCardNum, "6225880000001234");
		type(form, R.id.refundForm_textView_cardHolderName, "黄磊");
		form.findViewById(R.id.refundForm_button_submit).performClick();
		// Pictures are checked only after the text fields pass, the handwritten statement first.
		assertEquals("手写声明图片为空", toast());
		for (int picture : new int[] { R.id.iv_refundForm_statment, R.id.iv_refundForm_bank_card_pic, R.id.iv_refundForm_identifer }) {
			form.findViewById(picture).performClick();
			pickPicture(form);
			Host.waitFor(() -> "上传成功".equals(toast()));
			// Toasts are cleared so that each upload's wait needs a new success toast.
			org.robolectric.shadows.ShadowToast.reset();
		}
		form.findViewById(R.id.refundForm_button_submit).performClick();
		Host.waitFor(form::isFinishing);
		follow(form, RefundingTabActivity.class);
		JSONObject refund = refund("F106");
		// A submitted refund leaves refundOver at "2", which is also the value that makes a second
		// refund be refused below.
		assertEquals("2", refund.getString("refundOver"));
		assertEquals("招商银行", refund.getString("bankName"));
		assertEquals("1102", refund.getString("cityId"));
		assertTrue(refund.getString("handWritePicId") != null && refund.getString("idCardPicId") != null);
	}

	@Test
	public void instalmentRefundWithReason() {
		Intent open = openRefund("吴敏");
		assertEquals(CRefundActivity.class.getName(), open.getComponent().getClassName());
		CRefundActivity refund = start(CRefundActivity.class, open);
		type(refund, R.id.et_reason, "客户放弃购房");
		refund.findViewById(R.id.refundForm_button_submit).performClick();
		Host.waitFor(refund::isFinishing);
		assertEquals("退款成功", toast());
		assertEquals("客户放弃购房", refund("F107").getString("comments"));
		assertEquals("2", refund("F107").getString("refundOver"));
	}

	@Test
	public void refusedRefundShowsServerDetail() {
		CRefundActivity refund = start(CRefundActivity.class, openRefund("吴敏"));
		refund("F107").put("refundOver", "2");
		refund.findViewById(R.id.refundForm_button_submit).performClick();
		Host.waitFor(() -> "该笔已申请退款".equals(toast()));
		assertTrue(!refund.isFinishing());
	}
}
