/*
 * Covers deal confirmation: the list titled with its pending count, supplement rows, search, the
 * detail's call button, and the deal form's checks and submit. Helpers open the list from the home
 * screen, find rows by client name through NAME, and open a detail and its first contract row.
 * They also read the first stored deal of a follow-up from the backend state. Form tests fill
 * fields in the order the form checks them, asserting the error or toast for each missing piece
 * before supplying it.
 */
package com.belvitra.assistant.activity.dealing;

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
import com.belvitra.assistant.reqdatamode.ReqItemDeal;
import com.example.haowu_assistant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Function;

import stub.host.Host;

public class DealingTest extends AppTest {
	/**
	 * Yields a client name only for ReqItemDeal items of type 0; other items give null and never
	 * match.
	 */
	private static final Function<Object, String> NAME = item -> item instanceof ReqItemDeal
			&& ((ReqItemDeal) item).getType() == 0 ? ((ReqItemDeal) item).getClientObj().getClientName() : null;

	private DealingActivity openList() {
		DealingActivity list = fromHome(R.id.main_dealing, DealingActivity.class);
		// The title gains the count in parentheses once the list has loaded.
		Host.waitFor(() -> ((TextView) list.findViewById(R.id.title_textview)).getText().toString().contains("("));
		return list;
	}

	private static ListView rows(DealingActivity list) {
		// Rows are read from the refreshable view inside the pinned pull-to-refresh list.
		return ((com.handmark.pulltorefresh.library.PullToRefreshListViewPinned) list
				.findViewById(R.id.confirmDealing_endlessListview)).getRefreshableView();
	}

	private DealingDetailActivity openDetail(String name) {
		DealingActivity list = openList();
		rows(list).performItemClick(null, rowOf(rows(list), NAME, name), 0);
		DealingDetailActivity detail = follow(list, DealingDetailActivity.class);
		Host.waitFor(() -> ((LinearLayout) detail.findViewById(R.id.ll_contruct)).getChildCount() > 0);
		return detail;
	}

	private DealFormActivity openForm(DealingDetailActivity detail) {
		((LinearLayout) detail.findViewById(R.id.ll_contruct)).getChildAt(0).findViewById(R.id.tv_button).performClick();
		DealFormActivity form = follow(detail, DealFormActivity.class);
		Host.waitFor(() -> ((TextView) form.findViewById(R.id.textHint_houseType)).getText().length() > 0);
		return form;
	}

	private JSONObject deal(String followId) {
		// The first deal under the follow-up's deal data, as the backend stored it after submit.
		return client(followId).getJSONObject("deal").getJSONArray("deals").getJSONObject(0);
	}

	@Test
	public void listShowsCountSupplementRowsAndSearch() {
		DealingActivity list = openList();
		assertEquals("成交确认(2)", ((TextView) list.findViewById(R.id.title_textview)).getText().toString());
		ListView rows = rows(list);
		View supplement = rows.getAdapter().getView(rowOf(rows, NAME, "朱军"), null, rows);
		// 朱军's row is a supplement: it shows the red mark and sorts above 陈静's.
		assertEquals(View.VISIBLE, supplement.findViewById(R.id.iv_red).getVisibility());
		assertTrue(rowOf(rows, NAME, "朱军") < rowOf(rows, NAME, "陈静"));
		ListView results = search(list, "陈静");
		results.performItemClick(null, rowOf(results, NAME, "陈静"), 0);
		// Clicking a search result starts the detail with 陈静's follow-up id, F104.
		assertEquals("F104", shadowOf(list).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void rowButtonOpensTheDealForm() {
		DealingActivity list = openList();
		ListView rows = rows(list);
		// The row's confirm button skips the detail and starts the deal form with the same id.
		rows.getAdapter().getView(rowOf(rows, NAME, "陈静"), null, rows).findViewById(R.id.confirmDealing_button_confirm)
				.performClick();
		Intent form = shadowOf(list).getNextStartedActivity();
		assertEquals(DealFormActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("F104", form.getStringExtra("id"));
	}

	@Test
	public void detailCallsClient() {
		DealingDetailActivity detail = openDetail("陈静");
		detail.findViewById(R.id.callIcon1).performClick();
		// The call icon dials the client's number, and the first broadcast sent has the action
		// Start_Record.
		assertEquals("tel:13911110004", shadowOf(detail).getNextStartedActivity().getDataString());
		assertEquals("Start_Record", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void dealFormChecksOldOwnerFieldsAndMakesDeal() throws Exception {
		DealFormActivity form = openForm(openDetail("陈静"));
		// the room and the buyer come from her subscription, locked
		EditText room = (EditText) form.findViewById(R.id.dealForm_editText_apartment);
		Host.waitFor(() -> "502".equals(room.getText().toString()));
		// The room field is not focusable, so it cannot be edited.
		assertTrue(!room.isFocusable());
		TextView brokerType = (TextView) form.findViewById(R.id.tv_client_type);
		// The broker type loads as 社会经纪人; picking the first type in the list then shows the
		// old-owner row.
		Host.waitFor(() -> "社会经纪人".equals(brokerType.getText().toString()));
		form.findViewById(R.id.rl_juese).performClick();
		ListView types = ReflectionHelpers.getField(form, "tv_jingjiType");
		types.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, form.findViewById(R.id.rl_old).getVisibility());
		form.findViewById(R.id.dealForm_button_submit).performClick();
		// Once the old-owner row is visible, its contract number is required first and its picture
		// second.
		assertEquals("老业主合同号为空", ((EditText) form.findViewById(R.id.et_old)).getError());
		type(form, R.id.et_old, "LY0001");
		form.findViewById(R.id.dealForm_button_submit).performClick();
		assertEquals("请上传老业主合同图片", toast());
		form.findViewById(R.id.iv_head).performClick();
		pickPicture(form);
		Host.waitFor(() -> "上传成功".equals(toast()));
		type(form, R.id.dealForm_editText_contractNum, "HT0104");
		type(form, R.id.dealForm_edittext_moneyAmount, "2300000");
		form.findViewById(R.id.dealForm_button_submit).performClick();
		// The confirmation sheet is the last thing checked before submit.
		assertEquals("请上传成交确认单", toast());
		form.findViewById(R.id.iv_confirmation).performClick();
		pickPicture(form);
		// Both the toast and the confirmationId field are polled, because the 上传成功 toast could
		// still be left over from the earlier upload.
		Host.waitFor(() -> "上传成功".equals(toast()) && ReflectionHelpers.getField(form, "confirmationId") != null);
		form.findViewById(R.id.dealForm_button_submit).performClick();
		Host.waitFor(form::isFinishing);
		DealingActivity list = follow(form, DealingActivity.class);
		// The stored deal has dealOver 2, the old-owner number and partnerType 1 for the chosen
		// type; its building number and ID card come from her subscription.
		assertEquals("2", deal("F104").getString("dealOver"));
		assertEquals("LY0001", deal("F104").getString("oldCustomerNo"));
		assertEquals("1", deal("F104").getString("partnerType"));
		assertEquals("5", deal("F104").getString("buildingNo"));
		assertEquals("330102199001011111", deal("F104").getString("idCardNo"));
		// The pending count in the title drops from 2 to 1.
		Host.waitFor(() -> "成交确认(1)".equals(((TextView) list.findViewById(R.id.title_textview)).getText().toString()));
	}

	@Test
	public void supplementAddsPapersToDeal() throws Exception {
		DealFormActivity form = openForm(openDetail("朱军"));
		// 朱军's form loads with HT0110 already filled in, so only the confirmation picture has to
		// be added.
		Host.waitFor(() -> "HT0110".equals(((EditText) form.findViewById(R.id.dealForm_editText_contractNum)).getText().toString()));
		Host.waitFor(() -> ((TextView) form.findViewById(R.id.tv_client_type)).getText().length() > 0);
		form.findViewById(R.id.iv_confirmation).performClick();
		pickPicture(form);
		Host.waitFor(() -> "上传成功".equals(toast()));
		form.findViewById(R.id.dealForm_button_submit).performClick();
		Host.waitFor(form::isFinishing);
		assertEquals("2", deal("F110").getString("dealOver"));
	}

	@Test
	public void refusedCommitShowsServerDetail() throws Exception {
		DealFormActivity form = openForm(openDetail("朱军"));
		Host.waitFor(() -> ((TextView) form.findViewById(R.id.tv_client_type)).getText().length() > 0);
		form.findViewById(R.id.iv_confirmation).performClick();
		pickPicture(form);
		Host.waitFor(() -> "上传成功".equals(toast()));
		// Marking F110's deal as done before submit makes the commit come back refused; the
		// server's message shows as a toast, and the form stays open.
		deal("F110").put("dealOver", "2");
		form.findViewById(R.id.dealForm_button_submit).performClick();
		Host.waitFor(() -> "该客户已成交".equals(toast()));
		assertTrue(!form.isFinishing());
	}
}
