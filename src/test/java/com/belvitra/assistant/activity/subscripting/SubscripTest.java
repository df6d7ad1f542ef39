/*
 * Robolectric tests cover the subscription screens across three source tabs. clientDetail opens a
 * client's detail from a tab. openDetail also waits for its subscription rows, and openForm opens
 * a row's form once its house type hint is filled. Submits are checked on the client's booked
 * records in backend.state. Some steps read private form fields through ReflectionHelpers, so
 * those field names must stay as used here.
 */
package com.belvitra.assistant.activity.subscripting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.assistant.AppTest;
import com.belvitra.assistant.activity.subscripting.adapter.SubscripAdapter;
import com.belvitra.assistant.reqdatamode.ReqItemSubscrip;
import com.example.haowu_assistant.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Function;

import stub.backend.Backend;
import stub.host.Host;

public class SubscripTest extends AppTest {
	/**
	 * Maps client rows (type 0) to their names and every other item to null, for the shared rowOf
	 * helper.
	 */
	private static final Function<Object, String> NAME = item -> item instanceof ReqItemSubscrip
			&& ((ReqItemSubscrip) item).getType() == 0 ? ((ReqItemSubscrip) item).getWaitClientItem().getClientName() : null;

	private SubscripTabActivity openList() {
		SubscripTabActivity tabs = fromHome(R.id.main_subscrip, SubscripTabActivity.class);
		Host.waitFor(() -> tabLabel(tabs, 0).contains("(") && tabLabel(tabs, 1).contains("(") && tabLabel(tabs, 2).contains("("));
		return tabs;
	}

	private SubscripDetailActivity clientDetail(int tab, String name) {
		SubscripTabActivity tabs = openList();
		ListView list = tabList(tabs, tab);
		// Waits for more than one item, not just for an adapter, before looking for rows.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		list.performItemClick(null, rowOf(list, NAME, name), 0);
		return follow(tabs, SubscripDetailActivity.class);
	}

	/** The client's detail once its subscription rows are listed. */
	private SubscripDetailActivity openDetail(int tab, String name) {
		// clientDetail returns as soon as the detail starts; the caller that adds a subscription
		// uses it directly because it needs no rows.
		SubscripDetailActivity detail = clientDetail(tab, name);
		Host.waitFor(() -> ((LinearLayout) detail.findViewById(R.id.ll_contruct)).getChildCount() > 0);
		return detail;
	}

	private SubscripFromActivity openForm(SubscripDetailActivity detail, int row) {
		((LinearLayout) detail.findViewById(R.id.ll_contruct)).getChildAt(row).findViewById(R.id.tv_button).performClick();
		SubscripFromActivity form = follow(detail, SubscripFromActivity.class);
		// A non-empty house type hint shows the form has loaded its data.
		Host.waitFor(() -> ((TextView) form.findViewById(R.id.textHint_houseType)).getText().length() > 0);
		return form;
	}

	private JSONObject booked(String followId, int i) {
		return client(followId).getJSONObject("subscrip").getJSONArray("bookeds").getJSONObject(i);
	}

	@Test
	public void listShowsSourcesCountsAndSupplementRows() {
		SubscripTabActivity tabs = openList();
		assertEquals("合伙人(2)", tabLabel(tabs, 0));
		assertEquals("C端(1)", tabLabel(tabs, 1));
		assertEquals("自然(1)", tabLabel(tabs, 2));
		ListView supplement = tabList(tabs, 1);
		Host.waitFor(() -> supplement.getAdapter() != null && supplement.getAdapter().getCount() > 1);
		// A client on the supplement tab has its red mark shown.
		View row = supplement.getAdapter().getView(rowOf(supplement, NAME, "胡涛"), null, supplement);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_red).getVisibility());
	}

	@Test
	public void searchFindsClientByKeyword() {
		SubscripTabActivity tabs = openList();
		ListView results = search(tabs, "朱军");
		results.performItemClick(null, rowOf(results, NAME, "朱军"), 0);
		Intent next = shadowOf(tabs).getNextStartedActivity();
		assertEquals(SubscripDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("F110", next.getStringExtra("id"));
	}

	@Test
	public void tabSearchSendsTheKeyword() {
		ListView list = tabList(openList(), 0);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		// Checked first so that the later absence is caused by the keyword search.
		rowOf(list, NAME, "陈静");
		int loads = Backend.hits("getBookedClients.do");
		((SubscripAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).searchReloadData("朱军");
		Host.waitFor(() -> Backend.hits("getBookedClients.do") > loads);
		// Settling lets the reloaded rows arrive before the lookups.
		Host.settle();
		rowOf(list, NAME, "朱军");
		org.junit.Assert.assertThrows(AssertionError.class, () -> rowOf(list, NAME, "陈静"));
	}

	@Test
	public void createSubscriptionChecksFormAndSaves() {
		// Row 1 is a new subscription; it is stored as the client's second booked record.
		SubscripFromActivity form = openForm(openDetail(0, "朱军"), 1);
		assertEquals("三房", text(form, R.id.textHint_houseType));
		form.findViewById(R.id.dealForm_button_submit).performClick();
		assertEquals("认购协议编号为空", ((EditText) form.findViewById(R.id.dealForm_editText_contractNum)).getError());
		type(form, R.id.dealForm_editText_contractNum, "RG0112");
		type(form, R.id.refundForm_editText_notes, "5");
		type(form, R.id.dealForm_editText_apartment, "503");
		type(form, R.id.dealForm_editText_space, "96");
		type(form, R.id.dealForm_editText_apartmentConstruction, "三室一厅");
		type(form, R.id.chinapidedit, "33010219900101");
		form.findViewById(R.id.dealForm_button_submit).performClick();
		// A 14-digit id is refused for its length; the 18-digit one after it passes.
		assertEquals("身份证长度有误", ((EditText) form.findViewById(R.id.chinapidedit)).getError());
		type(form, R.id.chinapidedit, "330102199001011234");
		form.findViewById(R.id.dealForm_button_submit).performClick();
		Host.waitFor(form::isFinishing);
		follow(form, SubscripTabActivity.class);
		assertEquals("1", booked("F110", 1).getString("bookedOver"));
		assertEquals("RG0112", booked("F110", 1).getString("protocolId"));
		assertEquals("503", booked("F110", 1).getString("roomNo"));
	}

	@Test
	public void addedSubscriptionOnProjectOfSaleTypeTwoIsCreated() {
		// saleType "2" is set before the list opens so that the form loads its house type list.
		backend.state.getJSONArray("projects").getJSONObject(0).put("saleType", "2");
		SubscripDetailActivity detail = clientDetail(2, "何平");
		detail.findViewById(R.id.tv_add).performClick();
		SubscripFromActivity form = follow(detail, SubscripFromActivity.class);
		// houseTypeData and tv_houseType are private fields read by reflection, so renaming them
		// breaks this test.
		Host.waitFor(() -> !((java.util.List<?>) ReflectionHelpers.getField(form, "houseTypeData")).isEmpty());
		form.findViewById(R.id.relativieLayout_houseType).performClick();
		((ListView) ReflectionHelpers.getField(form, "tv_houseType")).performItemClick(null, 1, 0);
		assertEquals("翠湖天地四房", text(form, R.id.textHint_houseType));
		type(form, R.id.dealForm_editText_contractNum, "RG0113");
		type(form, R.id.dealForm_edittext_moneyAmount, "30000");
		type(form, R.id.refundForm_editText_notes, "7");
		type(form, R.id.dealForm_editText_apartment, "702");
		type(form, R.id.dealForm_editText_space, "128");
		type(form, R.id.dealForm_editText_apartmentConstruction, "四室两厅");
		type(form, R.id.chinapidedit, "330102199001013333");
		form.findViewById(R.id.dealForm_button_submit).performClick();
		Host.waitFor(form::isFinishing);
		// The saved type name is "四房", while the hint showed it prefixed with the project name.
		assertEquals("四房", booked("F113", 0).getString("projectTypeName"));
		assertEquals("1", booked("F113", 0).getString("bookedOver"));
	}

	@Test
	public void updateKeepsTheDayAndSupplyCompletesWithPickedType() {
		SubscripFromActivity update = openForm(openDetail(0, "朱军"), 0);
		Host.waitFor(() -> "RG0110".equals(text(update, R.id.dealForm_editText_contractNum)));
		// The date is read before the update so it can be compared after reopening.
		String day = text(update, R.id.tv_time);
		type(update, R.id.dealForm_editText_notes, "改为按揭");
		update.findViewById(R.id.dealForm_button_submit).performClick();
		Host.waitFor(update::isFinishing);
		assertEquals("改为按揭", booked("F110", 0).getString("remark"));
		SubscripFromActivity reopened = openForm(openDetail(0, "朱军"), 0);
		Host.waitFor(() -> "改为按揭".equals(text(reopened, R.id.dealForm_editText_notes)));
		assertEquals(day, text(reopened, R.id.tv_time));

		SubscripFromActivity supply = openForm(openDetail(1, "胡涛"), 0);
		Host.waitFor(() -> "801".equals(text(supply, R.id.dealForm_editText_apartment)));
		supply.findViewById(R.id.relativieLayout_houseType).performClick();
		((ListView) ReflectionHelpers.getField(supply, "tv_houseType")).performItemClick(null, 1, 0);
		type(supply, R.id.chinapidedit, "330102199001012222");
		supply.findViewById(R.id.dealForm_button_submit).performClick();
		Host.waitFor(supply::isFinishing);
		// Completing a supplement stores bookedOver as "3", unlike "1" for a new subscription.
		assertEquals("3", booked("F111", 0).getString("bookedOver"));
		assertEquals("四房", booked("F111", 0).getString("projectTypeName"));
	}

	@Test
	public void refusedSubmitShowsServerDetail() {
		SubscripFromActivity form = openForm(openDetail(0, "朱军"), 0);
		// The record changes after the form opened, so the server refuses the submit and the form
		// stays open.
		booked("F110", 0).put("bookedOver", "3");
		type(form, R.id.chinapidedit, "330102199001011234");
		form.findViewById(R.id.dealForm_button_submit).performClick();
		Host.waitFor(() -> "认购状态已变更，请刷新".equals(toast()));
		assertTrue(!form.isFinishing());
	}
}
