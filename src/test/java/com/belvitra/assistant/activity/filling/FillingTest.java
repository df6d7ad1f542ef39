/*
 * Robolectric tests drive the filing screens from the home screen against the test backend, then
 * check the backend's stored state, toasts or the next started intent. openList waits until all
 * three tab labels carry a count. names and rowOf read only ReqItem rows of type 0 from a list's
 * adapter, and tabOf reads a client's filing tab straight from backend.state. Tests that edit
 * backend.state do so after the screen has loaded, so that only the request sent afterwards meets
 * the changed data.
 */
package com.belvitra.assistant.activity.filling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.assistant.AppTest;
import com.belvitra.assistant.reqdatamode.ReqItem;
import com.example.haowu_assistant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import stub.backend.Backend;
import stub.host.Host;

public class FillingTest extends AppTest {

	/**
	 * Every later assertion on labels or rows depends on the counts having loaded, and each label
	 * gains its "(" only then; waiting on just one tab would race the other two.
	 */
	private FillingTabActivity openList() {
		FillingTabActivity tabs = fromHome(R.id.main_filing, FillingTabActivity.class);
		Host.waitFor(() -> tabLabel(tabs, 0).contains("(") && tabLabel(tabs, 1).contains("(") && tabLabel(tabs, 2).contains("("));
		return tabs;
	}

	/** The client rows a tab's list shows, by name. */
	private static java.util.List<String> names(ListView list) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// The null check lets names return an empty list before the adapter exists. rowOf has no
		// such check and throws if called that early.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Only type 0 items are client rows; other items, such as the date text read at
			// position 2 in the first test, are skipped. So a name's place in names is not its
			// adapter position, which is why clicks use rowOf.
			if (item instanceof ReqItem && ((ReqItem) item).getType() == 0) {
				names.add(((ReqItem) item).getClientObj().getClientName());
			}
		}
		return names;
	}

	private static int rowOf(ListView list, String name) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof ReqItem && ((ReqItem) item).getType() == 0
					&& name.equals(((ReqItem) item).getClientObj().getClientName())) {
				return i;
			}
		}
		// An AssertionError carrying the name makes a missing client fail the test with a readable
		// message instead of a bad click.
		throw new AssertionError(name + " is not in the list");
	}

	/**
	 * Returns null when no client has that followId, so an assertEquals against a tab value fails
	 * rather than throwing.
	 */
	private String tabOf(String followId) {
		for (Object o : backend.state.getJSONArray("clients")) {
			JSONObject client = (JSONObject) o;
			if (followId.equals(client.getString("followId"))) {
				return client.getJSONObject("filing").getString("tab");
			}
		}
		return null;
	}

	@Test
	public void listShowsCountsGroupsAndPagesOnScroll() {
		FillingTabActivity tabs = openList();
		assertEquals("等待报备(12)", tabLabel(tabs, 0));
		assertEquals("报备成功(2)", tabLabel(tabs, 1));
		assertEquals("报备失败(1)", tabLabel(tabs, 2));
		ListView waiting = tabList(tabs, 0);
		// The first page holds 10 client rows although the label counts 12; the other two come
		// only after paging.
		assertEquals(10, names(waiting).size());
		assertEquals("2026-12-04", ((ReqItem) waiting.getAdapter().getItem(2)).getText());
		// showing the pending row at the end asks for the next page
		ListAdapter adapter = waiting.getAdapter();
		// getView is called directly because the test does no real scrolling; once the next page
		// arrives, the 12 names match the tab's count.
		adapter.getView(adapter.getCount() - 1, null, waiting);
		Host.waitFor(() -> names(waiting).size() == 12);
		assertTrue(names(waiting).contains("张伟"));
	}

	@Test
	public void passSeveralAtOnceMovesThemToSucceeded() {
		FillingTabActivity tabs = openList();
		ListView waiting = tabList(tabs, 0);
		for (String name : new String[] { "郭敏", "胡涛" }) {
			// Each checkbox is ticked on a freshly built row view. The pass button therefore has
			// to see selection state kept beyond these views, or it would find nothing selected.
			View row = waiting.getAdapter().getView(rowOf(waiting, name), null, waiting);
			((CheckBox) row.findViewById(R.id.filingListView_item_checkBox)).setChecked(true);
		}
		View pass = tabs.findViewById(R.id.filing_pass_filing_button);
		assertTrue(pass.isShown());
		pass.performClick();
		// Passing goes through a confirmation dialog; without the positive click no request is
		// sent.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		Host.waitFor(() -> "报备完成".equals(toast()));
		assertEquals("1", tabOf("F111"));
		assertEquals("1", tabOf("F112"));
		// The succeeded count rises from 2 to 4, one for each passed client.
		Host.waitFor(() -> "报备成功(4)".equals(tabLabel(tabs, 1)) && names(tabList(tabs, 1)).contains("郭敏"));
	}

	@Test
	public void rejectFromDetailMovesClientToFailed() {
		FillingTabActivity tabs = openList();
		ListView waiting = tabList(tabs, 0);
		waiting.performItemClick(null, rowOf(waiting, "朱军"), 0);
		FillingDetailActivity detail = follow(tabs, FillingDetailActivity.class);
		// The detail is told apart by its intent action, the same action the search result opens
		// below.
		assertEquals("FillingFragmentAdapter1", detail.getIntent().getAction());
		Host.waitFor(() -> ((android.widget.LinearLayout) detail.findViewById(R.id.tuijianrenRl)).getChildCount() == 1);
		assertEquals("赵强", ((TextView) detail.findViewById(R.id.newCustomer_listview_textView_phone)).getText());
		detail.findViewById(R.id.filing_fail_filing_button).performClick();
		Host.waitFor(detail::isFinishing);
		assertEquals("2", tabOf("F110"));
		// Rejecting also leaves the client's followId in MyApplication.reportId.
		assertEquals("F110", com.belvitra.assistant.activity.MyApplication.reportId);
	}

	@Test
	public void refileFromDetailWhenDockedFilingFailed() {
		FillingTabActivity tabs = openList();
		ListView waiting = tabList(tabs, 0);
		waiting.performItemClick(null, rowOf(waiting, "郭敏"), 0);
		FillingDetailActivity detail = follow(tabs, FillingDetailActivity.class);
		// For this client the detail offers the refile layout and hides the pass layout.
		assertTrue(detail.findViewById(R.id.ll_again).getVisibility() == View.VISIBLE);
		assertTrue(detail.findViewById(R.id.ll_pass_filing).getVisibility() == View.GONE);
		detail.findViewById(R.id.bt_filling).performClick();
		Host.waitFor(detail::isFinishing);
		assertEquals("1", tabOf("F112"));
	}

	@Test
	public void searchGroupsByTabAndOpensDetail() {
		FillingTabActivity tabs = openList();
		ListView results = search(tabs, "张伟");
		// Search results are grouped: position 0 holds the group's text and the client sits at
		// position 1, hence the click on 1.
		assertEquals("filing", ((ReqItem) results.getAdapter().getItem(0)).getText());
		results.performItemClick(null, 1, 0);
		Intent next = shadowOf(tabs).getNextStartedActivity();
		assertEquals("FillingFragmentAdapter1", next.getAction());
		assertEquals("F101", next.getStringExtra("id"));
	}

	@Test
	public void callFromDetailStartsCallAndRecording() {
		FillingTabActivity tabs = openList();
		ListView waiting = tabList(tabs, 0);
		waiting.performItemClick(null, rowOf(waiting, "朱军"), 0);
		FillingDetailActivity detail = follow(tabs, FillingDetailActivity.class);
		// The call icon exists only after the detail has filled in, so it is looked up only after
		// this wait.
		Host.waitFor(() -> detail.findViewById(R.id.callIcon2) != null);
		detail.findViewById(R.id.callIcon2).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000001", call.getDataString());
		// The recording request is the first broadcast the app sends. Its file name begins with
		// the client's name and an underscore.
		Intent record = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("Start_Record", record.getAction());
		assertTrue(record.getStringExtra("file_name").startsWith("朱军_"));
	}

	@Test
	public void nothingSelectedSendsNothing() {
		FillingTabActivity tabs = openList();
		// The hit count is read before the click and again after Host.settle, so a request sent
		// late would still be caught.
		int before = Backend.hits("commitFilingClients.do");
		tabs.findViewById(R.id.filing_pass_filing_button).performClick();
		assertEquals("至少选择一个报备对象", toast());
		Host.settle();
		assertEquals(before, Backend.hits("commitFilingClients.do"));
	}

	@Test
	public void refusedCommitShowsServerDetail() {
		FillingTabActivity tabs = openList();
		ListView waiting = tabList(tabs, 0);
		waiting.performItemClick(null, rowOf(waiting, "朱军"), 0);
		FillingDetailActivity detail = follow(tabs, FillingDetailActivity.class);
		// another assistant has rejected this client meanwhile
		backend.state.getJSONArray("clients").getJSONObject(9).getJSONObject("filing").put("tab", "2");
		detail.findViewById(R.id.filing_pass_filing_button).performClick();
		Host.waitFor(() -> "朱军已处理过报备".equals(toast()));
		assertNotNull(detail);
		// A refused commit leaves the detail open so the server's message can be read.
		assertTrue(!detail.isFinishing());
	}
}
