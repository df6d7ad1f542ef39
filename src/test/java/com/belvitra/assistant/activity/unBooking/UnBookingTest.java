/*
 * Drives the not-yet-booked client screens through their UI under Robolectric, then reads the
 * backend's state back to check what the app submitted. The private helpers chain the navigation.
 * openTabs opens the tab screen and waits for its counts, list switches the pager and waits for
 * rows, and openDetail and openProduct go one and two screens deeper. buyFromList and
 * checkFromDetail lead into the real-name check. Rows are found by client name through NAME, or
 * HOUSE_NAME for the house account. Each maps only type-0 items to a name, so other list items
 * never match.
 */
package com.belvitra.assistant.activity.unBooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvitra.assistant.AppTest;
import com.belvitra.assistant.activity.booking.SpecialBookingActivity;
import com.belvitra.assistant.activity.me.Activity_MyBankCard_Type;
import com.belvitra.assistant.activity.refunding.EditBankCityActivity;
import com.belvitra.assistant.activity.unBooking.bean.ReqCollaboraItemUnbooking;
import com.belvitra.assistant.activity.unBooking.bean.ReqItemUnbooking;
import com.example.haowu_assistant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Function;

import stub.backend.Backend;
import stub.host.Host;

public class UnBookingTest extends AppTest {
	/**
	 * Items that are not ReqItemUnbooking, or whose type is not 0, map to null, so a name lookup
	 * can only land on a client row.
	 */
	private static final Function<Object, String> NAME = item -> item instanceof ReqItemUnbooking
			&& ((ReqItemUnbooking) item).getType() == 0 ? ((ReqItemUnbooking) item).getWaitClientItem().getClientName() : null;

	private UnBookingTabActivity openTabs() {
		UnBookingTabActivity tabs = fromHome(R.id.main_unbooking, UnBookingTabActivity.class);
		// A tab label gets its "(count)" suffix once counts arrive, so waiting for "(" on tab 0
		// keeps tests from reading a label before it is filled.
		Host.waitFor(() -> tabLabel(tabs, 0).contains("("));
		return tabs;
	}

	private static ListView list(UnBookingTabActivity tabs, int tab) {
		((android.support.v4.view.ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(tab);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = tabList(tabs, tab);
		// More than one item is required because the list also holds non-client items, such as the
		// rate header that the first test reads at position 1.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		return list;
	}

	/** Taps the row's 购买 button on the first tab: the real-name check runs first. */
	private UnBookingTabActivity buyFromList(String name) {
		UnBookingTabActivity tabs = openTabs();
		ListView list = list(tabs, 0);
		// getView builds a fresh row from the adapter, so clicking its button runs the row's
		// listener without the row having to be on screen.
		list.getAdapter().getView(rowOf(list, NAME, name), null, list).findViewById(R.id.confirmBooking_button_confirm)
				.performClick();
		return tabs;
	}

	private UnBookingDetailActivity openDetail(UnBookingTabActivity tabs, int tab, String name) {
		ListView list = list(tabs, tab);
		// Only the position matters here: the click passes a null view and an id of 0.
		list.performItemClick(null, rowOf(list, NAME, name), 0);
		UnBookingDetailActivity detail = follow(tabs, UnBookingDetailActivity.class);
		// The detail shows R.id.sl once its data has loaded, and the tests read the detail only
		// after that.
		Host.waitFor(() -> detail.findViewById(R.id.sl).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** Opens the client's first purchase from its detail. */
	private ProductDetailActivity openProduct(int tab, String name) {
		UnBookingDetailActivity detail = openDetail(openTabs(), tab, name);
		((LinearLayout) detail.findViewById(R.id.ll_contruct)).getChildAt(0).performClick();
		ProductDetailActivity product = follow(detail, ProductDetailActivity.class);
		Host.waitFor(() -> product.findViewById(R.id.sl_content).getVisibility() == View.VISIBLE);
		return product;
	}

	/** The prompt shown when the client's real name is not checked yet. */
	private static Dialog realNamePrompt() {
		// The wait is for a dialog that has tv_comfirm, not just any dialog, so the latest dialog
		// is known to be the prompt before its title is checked.
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm) != null);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("请先进行实名认证", ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
		return prompt;
	}

	/** 陈静's real-name check, opened from her detail's tv_pay, which asks for it first. */
	private AuthenticatActivity checkFromDetail() {
		// 陈静 is listed on tab 2, whose label the first test checks as 自然(1).
		UnBookingDetailActivity detail = openDetail(openTabs(), 2, "陈静");
		detail.findViewById(R.id.tv_pay).performClick();
		realNamePrompt().findViewById(R.id.tv_comfirm).performClick();
		return follow(detail, AuthenticatActivity.class);
	}

	private JSONObject sqb(String followId) {
		// Reads the "sqb" object of the client with this follow id from the backend state, where
		// the app's submitted orders and real-name data land.
		return client(followId).getJSONObject("sqb");
	}

	@Test
	public void tabsShowSourcesWithCountsRateAndSearch() {
		UnBookingTabActivity tabs = openTabs();
		// The labels carry per-source counts from the backend, one client each except the three
		// partner clients.
		assertEquals("合伙人(3)", tabLabel(tabs, 0));
		assertEquals("C端(1)", tabLabel(tabs, 1));
		assertEquals("自然(1)", tabLabel(tabs, 2));
		assertEquals("其他(1)", tabLabel(tabs, 3));
		ListView partners = list(tabs, 0);
		// Position 1 of the partner list is the header that shows the rate.
		View header = partners.getAdapter().getView(1, null, partners);
		assertEquals("6.50%", ((TextView) header.findViewById(R.id.tv_moneyRate)).getText().toString());
		// A client who already holds a purchase shows its count on the row.
		View bought = partners.getAdapter().getView(rowOf(partners, NAME, "张伟"), null, partners);
		assertEquals("已购买1套", ((TextView) bought.findViewById(R.id.confirmBooking_textView_count)).getText().toString());

		ListView results = search(tabs, "刘洋");
		results.performItemClick(null, rowOf(results, NAME, "刘洋"), 0);
		// Tapping a search result only starts the detail; the started intent is inspected rather
		// than run, and C103 is 刘洋's client id.
		Intent next = shadowOf(tabs).getNextStartedActivity();
		assertEquals(UnBookingDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("C103", next.getStringExtra("clientId"));
	}

	@Test
	public void detailListsPurchasesAndCallsClient() {
		UnBookingDetailActivity detail = openDetail(openTabs(), 0, "张伟");
		assertEquals("中国工商银行6222020000005678", text(detail, R.id.tv_bank));
		View purchase = ((LinearLayout) detail.findViewById(R.id.ll_contruct)).getChildAt(0);
		assertEquals("数钱宝90天", ((TextView) purchase.findViewById(R.id.tv_type)).getText().toString());
		// The status text is compared trimmed.
		assertEquals("计息中", ((TextView) purchase.findViewById(R.id.tv_time)).getText().toString().trim());
		detail.findViewById(R.id.callIcon1).performClick();
		assertEquals("tel:13911110001", shadowOf(detail).getNextStartedActivity().getDataString());
		// Dialling also sends a Start_Record broadcast, and its file name starts with the client's
		// name and an underscore.
		Intent record = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("Start_Record", record.getAction());
		assertTrue(record.getStringExtra("file_name").startsWith("张伟_"));
	}

	@Test
	public void realNameCheckThenBuyingIsOpen() {
		// 李娜 has no real-name check yet, so tapping buy shows the prompt instead of the buy
		// screen.
		UnBookingTabActivity tabs = buyFromList("李娜");
		realNamePrompt().findViewById(R.id.tv_comfirm).performClick();
		AuthenticatActivity check = follow(tabs, AuthenticatActivity.class);
		check.findViewById(R.id.bt_comfirm).performClick();
		// An empty form is rejected first on the certificate number.
		assertEquals("请输入证件号", toast());
		// the registry knows the certificate: its name is filled in when the field is left
		type(check, R.id.et_cardcode, "330106198505052345");
		// Focusing et_cardcode and then tv_bankhang produces the focus loss that starts the
		// certificate lookup.
		check.findViewById(R.id.et_cardcode).requestFocus();
		check.findViewById(R.id.tv_bankhang).requestFocus();
		// rl_name becomes disabled once the looked-up name is filled in, which locks the name
		// field.
		Host.waitFor(() -> !check.findViewById(R.id.rl_name).isEnabled());
		assertEquals("李娜", text(check, R.id.tv_name));
		check.findViewById(R.id.bt_comfirm).performClick();
		// With the name known, the next missing field reported is the bank.
		assertEquals("请选择开户银行", toast());
		check.findViewById(R.id.rl_bank).performClick();
		Activity_MyBankCard_Type banks = start(Activity_MyBankCard_Type.class,
				shadowOf(check).getNextStartedActivityForResult().intent);
		ListView bankList = (ListView) banks.findViewById(R.id.bankcard_type_listview);
		Host.waitFor(() -> bankList.getAdapter() != null);
		// Row 1 of the bank list is 中国建设银行, as the saved bankName shows below.
		bankList.performItemClick(null, 1, 0);
		// The bank screen's result intent is handed back to the check by hand, with request code
		// 20.
		shadowOf(check).receiveResult(new Intent(check, Activity_MyBankCard_Type.class), 20, shadowOf(banks).getResultIntent());
		check.findViewById(R.id.rl_city).performClick();
		shadowOf(check).receiveResult(shadowOf(check).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent("1101/杭州市"));
		type(check, R.id.tv_bankhang, "杭州西湖支行");
		type(check, R.id.et_backcode, "6217000000001234");
		check.findViewById(R.id.bt_comfirm).performClick();
		// A successful check finishes the screen and shows 认证成功.
		Host.waitFor(check::isFinishing);
		assertEquals("认证成功", toast());
		// F102 is 李娜's follow id; the backend now marks her authenticated with the chosen bank and
		// city.
		JSONObject sqb = sqb("F102");
		assertTrue(sqb.getBooleanValue("authenticated"));
		assertEquals("中国建设银行", sqb.getString("bankName"));
		assertEquals("1101", sqb.getString("cityId"));

		ListView list = list(tabs, 0);
		// With the check passed, the same buy button skips the prompt and starts BuySqbActivity
		// for C102.
		list.getAdapter().getView(rowOf(list, NAME, "李娜"), null, list).findViewById(R.id.confirmBooking_button_confirm)
				.performClick();
		assertEquals("C102", awaitStarted(tabs, BuySqbActivity.class).getStringExtra("clientId"));
	}

	@Test
	public void refusedRealNameShowsServerDetail() {
		AuthenticatActivity check = checkFromDetail();
		type(check, R.id.et_cardcode, "33010219900101123X");
		((TextView) check.findViewById(R.id.tv_bank)).setText("招商银行");
		((TextView) check.findViewById(R.id.tv_city)).setText("杭州市");
		type(check, R.id.tv_bankhang, "杭州分行");
		type(check, R.id.et_backcode, "62250000");
		check.findViewById(R.id.bt_comfirm).performClick();
		// The backend refuses this card number, and its message is shown as the toast.
		Host.waitFor(() -> "银行卡号有误".equals(toast()));
		// A refused check keeps the screen open and leaves the client unauthenticated.
		assertFalse(check.isFinishing());
		assertFalse(sqb("F104").getBooleanValue("authenticated"));
	}

	@Test
	public void certificateTypePickedFromItsRowIsChecked() {
		AuthenticatActivity check = checkFromDetail();
		check.findViewById(R.id.rl_card).performClick();
		// The certificate-type picker is a PopupWindow held in the field payTypePop, read by
		// reflection because no view leads to it.
		PopupWindow picker = ReflectionHelpers.getField(check, "payTypePop");
		assertTrue(picker.isShowing());
		// tv_xianggang selects 香港身份证, which is saved as certType "1" below.
		picker.getContentView().findViewById(R.id.tv_xianggang).performClick();
		assertEquals("香港身份证", text(check, R.id.tv_card));
		type(check, R.id.et_cardcode, "A1234567");
		((TextView) check.findViewById(R.id.tv_bank)).setText("招商银行");
		check.findViewById(R.id.rl_city).performClick();
		// The city pick is answered with the same "1101/杭州市" result as in the first real-name
		// test.
		shadowOf(check).receiveResult(shadowOf(check).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent("1101/杭州市"));
		type(check, R.id.tv_bankhang, "杭州分行");
		type(check, R.id.et_backcode, "6225000000001234");
		check.findViewById(R.id.bt_comfirm).performClick();
		Host.waitFor(check::isFinishing);
		assertEquals("1", sqb("F104").getString("certType"));
		assertEquals("A1234567", sqb("F104").getString("certNo"));
	}

	@Test
	public void buyOrdersChosenOfferWithProtocolAndPicture() throws Exception {
		UnBookingTabActivity tabs = buyFromList("黄磊");
		// 黄磊 (F106) is already authenticated, so the buy button starts BuySqbActivity directly.
		BuySqbActivity buy = start(BuySqbActivity.class, awaitStarted(tabs, BuySqbActivity.class));
		Host.waitFor(() -> buy.findViewById(R.id.sl_content).getVisibility() == View.VISIBLE);
		// The first offer is preselected when the form loads.
		assertEquals("数钱宝90天", text(buy, R.id.tv_select_procunt));
		buy.findViewById(R.id.btn_submit).performClick();
		// Submitting with no protocol number is stopped before anything else.
		assertEquals("请输入协议编号", toast());
		buy.findViewById(R.id.rl_select_product).performClick();
		// The offer list lives in the houseTypePop PopupWindow, reached by reflection.
		PopupWindow popup = ReflectionHelpers.getField(buy, "houseTypePop");
		Host.waitFor(popup::isShowing);
		ListView offers = (ListView) popup.getContentView().findViewById(R.id.tv_houseType);
		// Offer 1 is 数钱宝冻结版. Choosing it also relabels the end-date row as 冻结时间.
		offers.performItemClick(null, 1, 0);
		assertEquals("数钱宝冻结版", text(buy, R.id.tv_select_procunt));
		assertEquals("冻结时间", text(buy, R.id.text_endData));
		type(buy, R.id.et_sqbbh, "XY9001");
		buy.findViewById(R.id.btn_submit).performClick();
		assertEquals("请上传协议", toast());
		// No addBuySqbOrder.do request has been sent while the protocol picture is missing.
		int orders = Backend.hits("addBuySqbOrder.do");
		assertEquals(0, orders);
		buy.findViewById(R.id.img_add).performClick();
		pickPicture(buy);
		// The picture is uploaded as soon as it is picked, before any submit.
		Host.waitFor(() -> "上传成功".equals(toast()));
		buy.findViewById(R.id.btn_submit).performClick();
		Host.waitFor(buy::isFinishing);
		Intent pay = shadowOf(buy).getNextStartedActivity();
		assertEquals(BuySqbPayDetailActivity.class.getName(), pay.getComponent().getClassName());
		// The order opens BuySqbPayDetailActivity with its amount and the new order id, which
		// matches the order stored in the backend.
		assertEquals("100000", pay.getStringExtra("orderAmount"));
		JSONObject order = sqb("F106").getJSONArray("orders").getJSONObject(0);
		assertEquals("数钱宝冻结版", order.getString("sqbName"));
		assertEquals("XY9001", order.getString("agreenmentNo"));
		assertEquals(pay.getStringExtra("orderId"), order.getString("orderId"));
	}

	@Test
	public void payDetailListsCollectionsAndSubmitsPaidOrder() {
		// 刘洋 (F103) on tab 1 holds an unpaid purchase, so the product detail shows its pay and
		// cancel bar.
		ProductDetailActivity product = openProduct(1, "刘洋");
		assertEquals(View.VISIBLE, product.findViewById(R.id.ll_bottom).getVisibility());
		JSONArray collections = sqb("F103").getJSONArray("orders").getJSONObject(0).getJSONArray("collections");
		// Adding a collection to the backend state stands for a POS payment of 20000 on the order.
		collections.add(JSONObject.parseObject("{\"collectionAmount\":\"20000\",\"collectionNo\":\"P881\",\"collectionInfo\":\"快钱POS\"}"));
		product.findViewById(R.id.btn_pay).performClick();
		Host.waitFor(product::isFinishing);
		BuySqbPayDetailActivity pay = follow(product, BuySqbPayDetailActivity.class);
		// With 20000 collected, the pay screen shows 30,000.00 still due.
		assertEquals("应付金额：￥30,000.00(快钱POS机)", text(pay, R.id.tv_money));
		Host.waitFor(() -> pay.findViewById(R.id.relativieLayout_houseType).getVisibility() == View.VISIBLE);
		// the terminal takes the rest, and the order is submitted as paid
		collections.add(JSONObject.parseObject("{\"collectionAmount\":\"30000\",\"collectionNo\":\"P882\",\"collectionInfo\":\"快钱POS\"}"));
		pay.findViewById(R.id.bookingForm_button_submit).performClick();
		Host.waitFor(pay::isFinishing);
		assertEquals("提交成功", toast());
		// Once paid in full, the order's status becomes "make".
		assertEquals("make", sqb("F103").getJSONArray("orders").getJSONObject(0).getString("sqbStatus"));
	}

	@Test
	public void unpaidOrderSubmittedGoesBackToProductDetail() {
		ProductDetailActivity product = openProduct(1, "刘洋");
		sqb("F103").getJSONArray("orders").getJSONObject(0).getJSONArray("collections")
				.add(JSONObject.parseObject("{\"collectionAmount\":\"20000\",\"collectionNo\":\"P881\",\"collectionInfo\":\"快钱POS\"}"));
		product.findViewById(R.id.btn_pay).performClick();
		Host.waitFor(product::isFinishing);
		BuySqbPayDetailActivity pay = follow(product, BuySqbPayDetailActivity.class);
		Host.waitFor(() -> pay.findViewById(R.id.relativieLayout_houseType).getVisibility() == View.VISIBLE);
		pay.findViewById(R.id.bookingForm_button_submit).performClick();
		Host.waitFor(pay::isFinishing);
		assertEquals("还需支付30000元", toast());
		// An unpaid submit goes back to the product detail with payException set, and the order
		// stays "unmake".
		Intent back = shadowOf(pay).getNextStartedActivity();
		assertTrue(back.getBooleanExtra("payException", false));
		assertEquals("unmake", sqb("F103").getJSONArray("orders").getJSONObject(0).getString("sqbStatus"));
	}

	@Test
	public void productDetailCancelsOrderAfterConfirm() {
		ProductDetailActivity product = openProduct(1, "刘洋");
		product.findViewById(R.id.btn_cancel).performClick();
		Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.belvitra.assistant.widget.CustomDialog);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirm text names the refund account, which is the client's bound bank card.
		assertEquals("订单取消后，已付钱款将退回至绑定的退款账户中国工商银行(6222020000005678)中",
				((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
		// In this dialog the negative button is the one that confirms the cancel.
		confirm.findViewById(R.id.dialog_negative).performClick();
		Host.waitFor(product::isFinishing);
		assertEquals("取消成功", toast());
		assertEquals("cancel", sqb("F103").getJSONArray("orders").getJSONObject(0).getString("sqbStatus"));
	}

	@Test
	public void productDetailShowsProtocolAndRedeems() {
		// 张伟 (F101) holds a purchase that is earning interest, so its product detail offers
		// redemption on tv_pay.
		ProductDetailActivity product = openProduct(0, "张伟");
		assertEquals("计息中", text(product, R.id.tv_sqbStatus));
		// Tapping the protocol image opens it in ImageReadActivity.
		product.findViewById(R.id.img_agreementImg).performClick();
		assertEquals(ImageReadActivity.class.getName(), shadowOf(product).getNextStartedActivity().getComponent().getClassName());
		product.findViewById(R.id.tv_pay).performClick();
		FundRedemptionActivity redeem = start(FundRedemptionActivity.class,
				awaitStarted(product, FundRedemptionActivity.class));
		Host.waitFor(() -> redeem.findViewById(R.id.sl_content).getVisibility() == View.VISIBLE);
		// The redemption screen shows the amount bought, formatted with a yen sign and grouping.
		assertEquals("￥50,120.00", text(redeem, R.id.tv_buymoney));
		redeem.findViewById(R.id.bt_submit).performClick();
		Host.waitFor(redeem::isFinishing);
		assertEquals("提交成功", toast());
		// A submitted redemption moves the order to "atoning".
		assertEquals("atoning", sqb("F101").getJSONArray("orders").getJSONObject(0).getString("sqbStatus"));
	}

	/**
	 * Same as NAME, for the items of the house account's list.
	 */
	private static final Function<Object, String> HOUSE_NAME = item -> item instanceof ReqCollaboraItemUnbooking
			&& ((ReqCollaboraItemUnbooking) item).getType() == 0
					? ((ReqCollaboraItemUnbooking) item).getWaitClientItem().getClientName() : null;

	/** Logs the house account in: its root screen is the house's client list. */
	private CollaborationUnBookingActivity openHouse() {
		// Logging in with this account number opens the house client list as the root screen, not
		// the home screen.
		Intent root = logIn("13800138001");
		assertEquals(CollaborationUnBookingActivity.class.getName(), root.getComponent().getClassName());
		return start(CollaborationUnBookingActivity.class, root);
	}

	private static ListView houseList(CollaborationUnBookingActivity house) {
		// The house list is the refreshable ListView inside a pinned pull-to-refresh view.
		return ((com.handmark.pulltorefresh.library.PullToRefreshListViewPinned) house
				.findViewById(R.id.confirmBooking_endlessListview)).getRefreshableView();
	}

	private static java.util.List<String> houseNames(ListView list) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		// A null adapter gives an empty list, so the waits can poll before the data arrives.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Only type-0 items count as clients, so the size is the number of client rows.
			if (HOUSE_NAME.apply(list.getAdapter().getItem(i)) != null) {
				names.add(HOUSE_NAME.apply(list.getAdapter().getItem(i)));
			}
		}
		return names;
	}

	@Test
	public void houseModeListsHouseClientsAndRecordsOne() {
		CollaborationUnBookingActivity house = openHouse();
		ListView list = houseList(house);
		Host.waitFor(() -> houseNames(list).size() == 2);
		// The add button opens SpecialBookingActivity with the action "nounbooking".
		house.findViewById(R.id.img_rightview).performClick();
		Intent add = awaitStarted(house, SpecialBookingActivity.class);
		assertEquals("nounbooking", add.getAction());
		SpecialBookingActivity form = start(SpecialBookingActivity.class, add);
		type(form, R.id.specialBooking_name_et, "吴昊");
		type(form, R.id.specialBooking_phone_et, "13600000001");
		form.findViewById(R.id.specialBooking_submit).performClick();
		// A phone number already on file is refused, and the form stays open.
		Host.waitFor(() -> "该客户已存在".equals(toast()));
		type(form, R.id.specialBooking_phone_et, "13600000009");
		form.findViewById(R.id.specialBooking_submit).performClick();
		Host.waitFor(form::isFinishing);
		// The form's OK result is handed to the house screen by hand; the list then reloads and
		// includes 吴昊.
		shadowOf(house).receiveResult(add, Activity.RESULT_OK, null);
		Host.waitFor(() -> houseNames(list).contains("吴昊"));
	}

	@Test
	public void housePagesStopAtShortLastPage() {
		JSONArray clients = backend.state.getJSONArray("clients");
		for (int i = 0; i < 11; i++) {
			// Each copy goes through a JSON round trip, so setting its ids and name leaves F201
			// untouched.
			JSONObject client = JSONObject.parseObject(client("F201").toJSONString());
			client.put("followId", "F3" + i);
			client.put("clientId", "C3" + i);
			client.put("clientName", "客户" + i);
			clients.add(client);
		}
		ListView list = houseList(openHouse());
		// With 2 house clients and 11 copies there are 13. The first page shows 10 of them.
		Host.waitFor(() -> houseNames(list).size() == 10);
		// Building the view of the last row asks for the next page, which brings the last 3
		// clients.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		Host.waitFor(() -> houseNames(list).size() == 13);
		// the short page was the last: nothing more is asked for
		int asked = Backend.hits("getPresellSqb.do");
		// Reaching the end again after the short page leaves the getPresellSqb.do count unchanged.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		Host.settle();
		assertEquals(asked, Backend.hits("getPresellSqb.do"));
		// The 13 names are distinct, so no page was added twice.
		assertEquals(13, new java.util.HashSet<String>(houseNames(list)).size());
	}
}
