/*
 * Exercises the booking flow against the backend state. It covers the tabbed source list with its
 * counts, the booking detail and its contract rows, and the deposit form with house type, coupon,
 * payment kind and contract picture. It also covers both POS receipt steps, supplements, fund
 * conversion and walk-in clients. Helpers open the list from the home screen, wait for adapters to
 * fill, and find rows by client name through NAME. Tests then read the JSON stored by the backend
 * through client and groupBuy to confirm what each submit sent. Steps that wait on network answers
 * are polled with Host.waitFor rather than asserted at once.
 */
package com.belvitra.assistant.activity.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvitra.assistant.AppTest;
import com.belvitra.assistant.activity.HideTestActivity;
import com.belvitra.assistant.reqdatamode.ReqItemConfirm;
import com.belvitra.assistant.utility.HttpUtil;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

import stub.backend.Backend;
import stub.host.Host;

public class BookingTest extends AppTest {
	/**
	 * Yields the client name only for ReqItemConfirm items of type 0; any other item gives null,
	 * so it can never match a name.
	 */
	private static final Function<Object, String> NAME = item -> item instanceof ReqItemConfirm
			&& ((ReqItemConfirm) item).getType() == 0 ? ((ReqItemConfirm) item).getWaitClientItem().getClientName() : null;

	private BookingTabActivity openList() {
		BookingTabActivity tabs = fromHome(R.id.main_booking, BookingTabActivity.class);
		// A tab's label gains a count in parentheses once that source has loaded; only the first
		// and last tabs are awaited here, so tests that read tabs 1 and 2 wait for those
		// themselves.
		Host.waitFor(() -> tabLabel(tabs, 0).contains("(") && tabLabel(tabs, 3).contains("("));
		return tabs;
	}

	private static ListView list(BookingTabActivity tabs, int tab) {
		ListView list = tabList(tabs, tab);
		// Polls until the adapter holds more than one item, so rows are not looked up in a list
		// that is still loading.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		return list;
	}

	/** Taps the row's button (下定确认 / 团购宝下定). */
	private static void rowButton(ListView list, String name) {
		// The row view is built from the adapter rather than found on screen, so the click works
		// without a layout pass.
		View row = list.getAdapter().getView(rowOf(list, NAME, name), null, list);
		row.findViewById(R.id.confirmBooking_button_confirm).performClick();
	}

	private BookingDetailActivity openDetail(BookingTabActivity tabs, String name) {
		ListView list = list(tabs, 0);
		// Clicks through the list's item listener with a null view and id 0, passing the position
		// found by name.
		list.performItemClick(null, rowOf(list, NAME, name), 0);
		BookingDetailActivity detail = follow(tabs, BookingDetailActivity.class);
		// Contract rows are added to ll_contruct after the detail loads; contractRow then clicks
		// the tv_button inside a row chosen by index.
		Host.waitFor(() -> ((LinearLayout) detail.findViewById(R.id.ll_contruct)).getChildCount() > 0);
		return detail;
	}

	private static void contractRow(BookingDetailActivity detail, int row) {
		((LinearLayout) detail.findViewById(R.id.ll_contruct)).getChildAt(row).findViewById(R.id.tv_button).performClick();
	}

	private JSONObject groupBuy(String followId, int i) {
		// Reads a client's booking entry from the backend state, so assertions see exactly what
		// the app submitted.
		return client(followId).getJSONObject("booking").getJSONArray("groupBuys").getJSONObject(i);
	}

	@Test
	public void listShowsSourcesWithCountsAndBookedClients() {
		BookingTabActivity tabs = openList();
		assertEquals("合伙人(4)", tabLabel(tabs, 0));
		Host.waitFor(() -> tabLabel(tabs, 1).contains("(") && tabLabel(tabs, 2).contains("("));
		assertEquals("C端(1)", tabLabel(tabs, 1));
		assertEquals("自然(1)", tabLabel(tabs, 2));
		assertEquals("其他(1)", tabLabel(tabs, 3));
		ListView list = list(tabs, 0);
		View booked = list.getAdapter().getView(rowOf(list, NAME, "陈静"), null, list);
		// 陈静 has one booking, and her row reports it as 已下定1套.
		assertEquals("已下定1套", ((TextView) booked.findViewById(R.id.tv_waitsubscripFragment)).getText());
		// 吴敏's row in the fourth tab shows its confirm button disabled.
		View expired = list(tabs, 3).getAdapter().getView(rowOf(list(tabs, 3), NAME, "吴敏"), null, list);
		assertTrue(!expired.findViewById(R.id.confirmBooking_button_confirm).isEnabled());
	}

	@Test
	public void bookingDetailFetchesTheBookingAndGeneratesNoReceipt() {
		logIn();
		// Calls the request directly with an empty listener, because only the endpoints hit are
		// checked.
		com.belvitra.assistant.reqclient.VisitedClient.getBookingDetail(org.robolectric.RuntimeEnvironment.getApplication(),
				new com.belvitra.assistant.api.BaseTextResponserHandle(new com.belvitra.assistant.api.ITextResponseListener() {
					public void onSuccess(String reqUrl, int statusCode, String jsonResult) {
					}

					public void onFailure(String reqUrl, int statusCode, String jsonResult) {
					}
				}), "F101", "陈静", "13900000004");
		Host.waitFor(() -> Backend.hits("getGroupBuyInfo.do") == 1);
		// Loading the detail fetches the group-buy info once and must never generate a receipt.
		assertEquals(0, Backend.hits("generateReceipt.do"));
	}

	@Test
	public void presalePeriodBlocksBooking() {
		// With the first project in presale, the row button only shows a toast and starts nothing.
		backend.state.getJSONArray("projects").getJSONObject(0).put("presale", true);
		BookingTabActivity tabs = openList();
		rowButton(list(tabs, 1), "杨帆");
		assertEquals("本项目处于预售期内，暂无法下定", toast());
		assertNull(shadowOf(tabs).getNextStartedActivity());
	}

	@Test
	public void detailContractRowsOpenTheirScreens() {
		BookingDetailActivity detail = openDetail(openList(), "陈静");
		assertEquals("赵强", ((TextView) detail.findViewById(R.id.newCustomer_listview_textView_phone)).getText());
		contractRow(detail, 0);
		// 陈静's first contract row targets BookDetailActivity; the test starts it with the captured
		// intent to read the deposit amount.
		Intent view = shadowOf(detail).getNextStartedActivity();
		assertEquals(BookDetailActivity.class.getName(), view.getComponent().getClassName());
		BookDetailActivity deposit = start(BookDetailActivity.class, view);
		TextView amount = (TextView) deposit.findViewById(R.id.tv_accountsmoney);
		Host.waitFor(() -> amount.getText().length() > 0);
		// The currency sign and unit are stripped, so only the number is compared.
		assertEquals("20000.00", amount.getText().toString().replace("￥", "").replace("元", ""));
		// 徐鹏's first contract row opens the deposit form instead, so the same row leads to
		// different screens for different clients.
		BookingDetailActivity other = openDetail(openList(), "徐鹏");
		contractRow(other, 0);
		assertEquals(BookingFormActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void depositFormWithCouponPictureAndKuaiqianPos() throws Exception {
		BookingTabActivity tabs = openList();
		rowButton(list(tabs, 1), "杨帆");
		BookingFormActivity form = follow(tabs, BookingFormActivity.class);
		// checks come first: no house type, then no payment kind
		form.findViewById(R.id.bookingForm_button_submit).performClick();
		assertEquals("购房类型为空", ((TextView) form.findViewById(R.id.textHint_houseType)).getError());
		form.findViewById(R.id.relativieLayout_houseType).performClick();
		// The house-type list is a private field read by reflection; its adapter fills once the
		// project's two house types load.
		ListView houseTypes = ReflectionHelpers.getField(form, "tv_houseType");
		Host.waitFor(() -> houseTypes.getAdapter() != null && houseTypes.getAdapter().getCount() == 2);
		// Picking the first house type fills its name and sets the amount to 20000.00.
		houseTypes.performItemClick(null, 0, 0);
		assertEquals("翠湖天地三房", text(form, R.id.textHint_houseType));
		assertEquals("20000.00", ((TextView) form.findViewById(R.id.accountsmoney_editText_contractNum)).getText().toString());
		form.findViewById(R.id.coupon_layout).performClick();
		// The coupon screen is started for a result; the test starts it itself and later hands its
		// result back to the form.
		org.robolectric.shadows.ShadowActivity.IntentForResult couponIntent = shadowOf(form).getNextStartedActivityForResult();
		CouponActivity coupon = start(CouponActivity.class, couponIntent.intent);
		type(coupon, R.id.et_coupon, "NOPE");
		coupon.findViewById(R.id.bt_submit).performClick();
		// An unknown code is refused with a toast, and the coupon screen stays open.
		Host.waitFor(() -> "优惠券无效或已使用".equals(toast()));
		type(coupon, R.id.et_coupon, "YH2026");
		coupon.findViewById(R.id.bt_submit).performClick();
		Host.waitFor(coupon::isFinishing);
		// Delivering the coupon screen's result is what lowers the amount: with YH2026 applied,
		// 20000.00 becomes 18000.00.
		shadowOf(form).receiveResult(couponIntent.intent, Activity.RESULT_OK, shadowOf(coupon).getResultIntent());
		assertEquals("18000.00", ((TextView) form.findViewById(R.id.accountsmoney_editText_contractNum)).getText().toString());
		form.findViewById(R.id.bookingForm_button_submit).performClick();
		assertEquals("请选择付款方式", ((TextView) form.findViewById(R.id.bookingForm_textView_cardHolderName)).getError());
		form.findViewById(R.id.bookingForm_layout_payment).performClick();
		PopupWindow payment = ReflectionHelpers.getField(form, "payTypePop");
		// The multipos button in the payment popup chooses the payment kind whose submit leads to
		// BookingFormTwoActivity.
		payment.getContentView().findViewById(R.id.dialog_paymentPick_button_multipos).performClick();
		form.findViewById(R.id.iv_head).performClick();
		pickPicture(form);
		// The upload's success toast is awaited before submit, because the picture id is set only
		// when the upload returns.
		Host.waitFor(() -> "上传成功".equals(toast()));
		// The uploaded picture's id is held on the form and must reach the backend unchanged.
		String picture = ReflectionHelpers.getField(form, "contractPicId");
		assertNotNull(picture);
		form.findViewById(R.id.bookingForm_button_submit).performClick();
		Host.waitFor(form::isFinishing);
		BookingFormTwoActivity pos = follow(form, BookingFormTwoActivity.class);
		// F105 is 杨帆's entry; its first deposit must carry the discounted amount, the coupon code
		// and the picture id, and its invoice number is passed to the POS step.
		JSONObject deposit = groupBuy("F105", 0);
		assertEquals("18000.00", deposit.getString("receivedAmount"));
		assertEquals("YH2026", deposit.getString("couponNum"));
		assertEquals(picture, deposit.getString("contractPicId"));
		assertEquals(deposit.getString("invoiceNo"), pos.getIntent().getStringExtra("invoiceNo"));
		// once the step has found no record, the POS records a card payment; a pull lists it
		Host.waitFor(() -> ((android.widget.ViewSwitcher) pos.findViewById(R.id.empty_view)).getDisplayedChild() == 1);
		// Passing true keeps the JSON keys in insertion order; the receipt starts with payOfSelf
		// 0, and the submit below must change that to 1.
		JSONObject paid = new JSONObject(true);
		paid.put("recordId", "R9");
		paid.put("posNo", "P889999");
		paid.put("invoiceAmount", "18000");
		paid.put("payOfSelf", "0");
		deposit.getJSONArray("receipts").add(paid);
		PullToRefreshListView pull = (PullToRefreshListView) pos.findViewById(R.id.mListView);
		((PullToRefreshBase.OnRefreshListener<ListView>) ReflectionHelpers.getField(pull, "mOnRefreshListener")).onRefresh(pull);
		ListView records = pull.getRefreshableView();
		// the list holds the refresh header and footer around the one record
		Host.waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 3);
		// Position 1 is the single record between the header and the footer; ticking its checkbox
		// selects it for submit.
		records.getAdapter().getView(1, null, records).findViewById(R.id.filingListView_item_checkBox).performClick();
		pos.findViewById(R.id.bookingForm_button_submit).performClick();
		Host.waitFor(pos::isFinishing);
		// Submit marks the chosen receipt with payOfSelf 1 and sets the deposit's buyOver to 3.
		assertEquals("1", deposit.getJSONArray("receipts").getJSONObject(0).getString("payOfSelf"));
		assertEquals("3", deposit.getString("buyOver"));
		// The POS step returns the user to the booking list.
		follow(pos, BookingTabActivity.class);
	}

	/** A deposit for 杨帆 of the house type at the given row, paid by other POS: its receipt step opens. */
	private BookingFormTwoOtherActivity otherPosDeposit(int houseType) throws Exception {
		BookingTabActivity tabs = openList();
		rowButton(list(tabs, 1), "杨帆");
		BookingFormActivity form = follow(tabs, BookingFormActivity.class);
		form.findViewById(R.id.relativieLayout_houseType).performClick();
		ListView houseTypes = ReflectionHelpers.getField(form, "tv_houseType");
		Host.waitFor(() -> houseTypes.getAdapter() != null && houseTypes.getAdapter().getCount() == 2);
		// The position chooses the house type; row 1 carries the voucher B1 that the next test
		// checks.
		houseTypes.performItemClick(null, houseType, 0);
		form.findViewById(R.id.bookingForm_layout_payment).performClick();
		((PopupWindow) ReflectionHelpers.getField(form, "payTypePop")).getContentView()
				.findViewById(R.id.dialog_paymentPick_button_posAndCash).performClick();
		form.findViewById(R.id.iv_head).performClick();
		pickPicture(form);
		Host.waitFor(() -> "上传成功".equals(toast()));
		form.findViewById(R.id.bookingForm_button_submit).performClick();
		Host.waitFor(form::isFinishing);
		return follow(form, BookingFormTwoOtherActivity.class);
	}

	@Test
	public void houseTypeVoucherIsSentWithTheDeposit() throws Exception {
		// Choosing house type 1 sends its belvitraCouponId, B1, with the deposit.
		otherPosDeposit(1);
		assertEquals("B1", groupBuy("F105", 0).getString("belvitraCouponId"));
	}

	@Test
	public void otherPosRefusesDuplicatesAndSubmitsEveryFilledNumber() throws Exception {
		BookingFormTwoOtherActivity pos = otherPosDeposit(0);
		// The first number goes in the fixed field, and the rows added below follow it.
		type(pos, R.id.one_bookingForm_pos_editText, "71001");
		LinearLayout rows = (LinearLayout) pos.findViewById(R.id.bookingForm_layout_extraRowsContainer);
		// blank rows between the numbers are left out, wherever the rows' map puts them
		for (String number : new String[] { "71001", "", "71002", "", "71003", "" }) {
			// Each tap adds a row; the newest row is the last child, and the number is typed
			// there.
			pos.findViewById(R.id.ib_posadd).performClick();
			((EditText) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.bookingForm_pos_editText)).setText(number);
		}
		pos.findViewById(R.id.iv_head).performClick();
		pickPicture(pos);
		Host.waitFor(() -> "上传成功".equals(toast()));
		pos.findViewById(R.id.bookingForm_button_submit).performClick();
		// 71001 is in both the fixed field and the first added row, so submit is refused with a
		// toast before anything is sent.
		assertEquals("存在重复的pos参考号", toast());
		((EditText) rows.getChildAt(0).findViewById(R.id.bookingForm_pos_editText)).setText("");
		pos.findViewById(R.id.bookingForm_button_submit).performClick();
		Host.waitFor(pos::isFinishing);
		// A TreeSet sorts and drops repeats, so the check does not depend on the order in which
		// receipts were stored.
		Set<String> sent = new TreeSet<>();
		for (Object receipt : groupBuy("F105", 0).getJSONArray("receipts")) {
			sent.add(((JSONObject) receipt).getString("posNo"));
		}
		assertEquals("[71001, 71002, 71003]", sent.toString());
		assertNotNull(groupBuy("F105", 0).getString("otherPayPosPicId"));
	}

	@Test
	public void supplementAddsContractToOnlinePayment() throws Exception {
		// 马丽's first contract row opens the supplement screen for her online payment.
		BookingDetailActivity detail = openDetail(openList(), "马丽");
		contractRow(detail, 0);
		BookingSupplementActivity supplement = follow(detail, BookingSupplementActivity.class);
		Host.waitFor(() -> ((TextView) supplement.findViewById(R.id.textHint_houseType)).getText().length() > 0);
		supplement.findViewById(R.id.bookingForm_button_submit).performClick();
		// Submitting before a contract picture is uploaded is refused with a toast.
		assertEquals("请上传团购合同图片", toast());
		supplement.findViewById(R.id.iv_head).performClick();
		pickPicture(supplement);
		Host.waitFor(() -> "上传成功".equals(toast()));
		type(supplement, R.id.et_contractNum, "HT7788");
		supplement.findViewById(R.id.bookingForm_button_submit).performClick();
		Host.waitFor(supplement::isFinishing);
		// F109's booking gets the typed contract number and buyOver 3.
		assertEquals("HT7788", groupBuy("F109", 0).getString("contractNo"));
		assertEquals("3", groupBuy("F109", 0).getString("buyOver"));
	}

	@Test
	public void fundTurnsIntoDeposit() {
		BookingDetailActivity detail = openDetail(openList(), "刘洋");
		contractRow(detail, 0);
		// The form's intent is awaited from the detail screen and then used to start the form
		// directly.
		ToBookingFormActivity form = start(ToBookingFormActivity.class, awaitStarted(detail, ToBookingFormActivity.class));
		Host.waitFor(() -> ((TextView) form.findViewById(R.id.textHint_houseType)).getText().length() > 0);
		assertTrue(((TextView) form.findViewById(R.id.tv_bank)).getText().toString().startsWith("工商银行"));
		form.findViewById(R.id.bookingForm_button_submit).performClick();
		Host.waitFor(form::isFinishing);
		// The form finishes with RESULT_OK; F103's first fund is marked converted, and its booking
		// shows buyOver 3.
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertTrue(client("F103").getJSONObject("booking").getJSONArray("funds").getJSONObject(0).getBooleanValue("converted"));
		assertEquals("3", groupBuy("F103", 0).getString("buyOver"));
	}

	@Test
	public void walkInClientIsCheckedRecordedAndListed() {
		BookingTabActivity tabs = openList();
		Host.waitFor(() -> tabLabel(tabs, 2).contains("("));
		// The walk-in button sits in the third tab's fragment, which is reached through the pager
		// adapter's instantiateItem.
		android.support.v4.app.Fragment nature = (android.support.v4.app.Fragment) ((android.support.v4.app.FragmentPagerAdapter) ((android.support.v4.view.ViewPager) tabs
				.findViewById(R.id.pager)).getAdapter()).instantiateItem((android.view.ViewGroup) tabs.findViewById(R.id.pager), 2);
		nature.getView().findViewById(R.id.img_rightview).performClick();
		SpecialBookingActivity walkIn = follow(tabs, SpecialBookingActivity.class);
		// The walk-in screen is opened with the action "booking".
		assertEquals("booking", walkIn.getIntent().getAction());
		type(walkIn, R.id.specialBooking_name_et, "周丽");
		type(walkIn, R.id.specialBooking_phone_et, "1234");
		walkIn.findViewById(R.id.specialBooking_submit).performClick();
		// A four-digit number fails the phone check locally, with an error on the field.
		assertEquals("请输入正确的手机号", ((EditText) walkIn.findViewById(R.id.specialBooking_phone_et)).getError());
		type(walkIn, R.id.specialBooking_phone_et, "13911110002");
		walkIn.findViewById(R.id.specialBooking_submit).performClick();
		// 13911110002 is refused by the server with a toast saying the client already exists.
		Host.waitFor(() -> "该客户已存在".equals(toast()));
		type(walkIn, R.id.specialBooking_phone_et, "13699990000");
		walkIn.findViewById(R.id.specialBooking_submit).performClick();
		Host.waitFor(walkIn::isFinishing);
		// A new client leads straight to the deposit form with the name filled in.
		BookingFormActivity form = follow(walkIn, BookingFormActivity.class);
		assertEquals("周丽", ((TextView) form.findViewById(R.id.bookingForm_textView_identifer)).getText().toString());
		shadowOf(tabs).getNextStartedActivity();
		BookingTabActivity again = start(BookingTabActivity.class, null);
		// A freshly started list shows the walk-in count as 2, counting the new client.
		Host.waitFor(() -> "自然(2)".equals(tabLabel(again, 2)));
	}

	@Test
	public void hiddenTestPageSetsDebugServer() {
		logIn();
		SpecialBookingActivity walkIn = start(SpecialBookingActivity.class, new Intent("booking"));
		// Tapping the title on the walk-in screen opens HideTestActivity with the action "log".
		walkIn.findViewById(R.id.title_textview).performClick();
		HideTestActivity hide = follow(walkIn, HideTestActivity.class);
		assertEquals("log", hide.getIntent().getAction());
		type(hide, R.id.hide_server, "http://service.example:85");
		((android.widget.CheckBox) hide.findViewById(R.id.hide_debug)).setChecked(true);
		hide.findViewById(R.id.hide_save).performClick();
		// Saving with debug checked sets the static REMOTE_HOST; it is reset here because the
		// static value would otherwise carry into later tests in the same process.
		assertEquals("http://service.example:85", HttpUtil.REMOTE_HOST);
		HttpUtil.REMOTE_HOST = HttpUtil.DEFAULT_HOST;
	}
}
