/*
 * Drives the visit-confirmation screens through their UI under Robolectric and checks the backend
 * state they change. openList opens the tab list and waits for counts, openDetail opens a client's
 * detail, and openConfirm opens the code-entry screen from it. The tests cover tab counts, search,
 * calling with recording, and confirming a visit by a typed code, an uplink code or a scanned QR
 * code. NAME maps type-0 ReqItemVisited rows to the client's name and all other items to null, so
 * name lookups only land on client rows.
 */
package com.belvitra.assistant.activity.visiting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitra.assistant.AppTest;
import com.belvitra.assistant.core.CaptureActivity;
import com.belvitra.assistant.reqdatamode.ReqItemVisited;
import com.example.haowu_assistant.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Function;

import stub.backend.Backend;
import stub.host.Host;

public class VisitingTest extends AppTest {
	private static final Function<Object, String> NAME = item -> item instanceof ReqItemVisited
			&& ((ReqItemVisited) item).getType() == 0 ? ((ReqItemVisited) item).getClientObj().getClientName() : null;

	private VisitedTabActivity openList() {
		VisitedTabActivity tabs = fromHome(R.id.main_visiting, VisitedTabActivity.class);
		// Both tab 0 and tab 3 must show their counts before the list is used.
		Host.waitFor(() -> tabLabel(tabs, 3).contains("(") && tabLabel(tabs, 0).contains("("));
		return tabs;
	}

	/** Opens a client of a tab's list, as a tap on its row does. */
	private VisitlingDetailActivity openDetail(VisitedTabActivity tabs, int tab, String name) {
		ListView list = tabList(tabs, tab);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		list.performItemClick(null, rowOf(list, NAME, name), 0);
		VisitlingDetailActivity detail = follow(tabs, VisitlingDetailActivity.class);
		// The detail adds one child to tuijianrenRl once its data has loaded.
		Host.waitFor(() -> ((LinearLayout) detail.findViewById(R.id.tuijianrenRl)).getChildCount() == 1);
		return detail;
	}

	private ConfirmVisitedActivity openConfirm(VisitlingDetailActivity detail) {
		detail.findViewById(R.id.rl_filling).performClick();
		return follow(detail, ConfirmVisitedActivity.class);
	}

	@Test
	public void listShowsFourSourcesWithCounts() {
		VisitedTabActivity tabs = openList();
		assertEquals("合伙人(3)", tabLabel(tabs, 0));
		// Tabs 1 and 2 fill their counts separately, so they are waited for before being read.
		Host.waitFor(() -> tabLabel(tabs, 1).contains("(") && tabLabel(tabs, 2).contains("("));
		assertEquals("C端(2)", tabLabel(tabs, 1));
		assertEquals("社会(3)", tabLabel(tabs, 2));
		assertEquals("已到访(2)", tabLabel(tabs, 3));
	}

	@Test
	public void searchFindsClientAndOpensDetail() {
		VisitedTabActivity tabs = openList();
		ListView results = search(tabs, "杨帆");
		results.performItemClick(null, rowOf(results, NAME, "杨帆"), 0);
		Intent next = shadowOf(tabs).getNextStartedActivity();
		assertEquals(VisitlingDetailActivity.class.getName(), next.getComponent().getClassName());
		// The detail is started with the follow id, F105 for 杨帆, as the "id" extra.
		assertEquals("F105", next.getStringExtra("id"));
	}

	@Test
	public void detailCallsClientAndRecords() {
		VisitlingDetailActivity detail = openDetail(openList(), 0, "陈静");
		// Once the detail has loaded, this view holds 赵强.
		assertEquals("赵强", ((TextView) detail.findViewById(R.id.newCustomer_listview_textView_phone)).getText());
		detail.findViewById(R.id.callIcon1).performClick();
		assertEquals("tel:13911110004", shadowOf(detail).getNextStartedActivity().getDataString());
		Intent record = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("Start_Record", record.getAction());
		assertTrue(record.getStringExtra("file_name").startsWith("陈静_"));
	}

	@Test
	public void rightCodeConfirmsVisitAndClientLeavesWaitingList() {
		VisitedTabActivity tabs = openList();
		ConfirmVisitedActivity confirm = openConfirm(openDetail(tabs, 0, "陈静"));
		// The correct code is read from the client's visit record in the backend.
		type(confirm, R.id.verificationCodeDialog_editText, client("F104").getJSONObject("visit").getString("verifyCode"));
		confirm.findViewById(R.id.dialog_paymentPick_button_posonce).performClick();
		Host.waitFor(() -> dialogMessage() != null);
		// The success message masks the middle four digits of the phone number.
		assertEquals("已成功提交，陈静 (139****0004) 已进入到访保护,保护期15天", dialogMessage());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		// Accepting the dialog returns to a new VisitedTabActivity.
		VisitedTabActivity again = follow(confirm, VisitedTabActivity.class);
		assertTrue(client("F104").getJSONObject("visit").getBooleanValue("visited"));
		// The confirmed client leaves the partner tab (3 to 2) and joins the visited tab (2 to 3).
		Host.waitFor(() -> "合伙人(2)".equals(tabLabel(again, 0)) && "已到访(3)".equals(tabLabel(again, 3)));
	}

	@Test
	public void wrongCodeIsRefusedAndEmptyCodeIsCaught() {
		ConfirmVisitedActivity confirm = openConfirm(openDetail(openList(), 0, "陈静"));
		int before = Backend.hits("checkVisitingClientVerifyCode.do");
		confirm.findViewById(R.id.dialog_paymentPick_button_posonce).performClick();
		// An empty code only sets an error on the field.
		assertEquals("请输入验证码", ((EditText) confirm.findViewById(R.id.verificationCodeDialog_editText)).getError());
		Host.settle();
		// No code check was sent for the empty entry.
		assertEquals(before, Backend.hits("checkVisitingClientVerifyCode.do"));
		type(confirm, R.id.verificationCodeDialog_editText, "000000");
		confirm.findViewById(R.id.dialog_paymentPick_button_posonce).performClick();
		Host.waitFor(() -> dialogMessage() != null);
		// A wrong code gets the refusal message, and the visit stays unconfirmed.
		assertEquals("您输入的验证码有误,请重新输入", dialogMessage());
		assertFalse(client("F104").getJSONObject("visit").getBooleanValue("visited"));
	}

	@Test
	public void visitedClientShowsItsHistory() {
		// Tab 3 lists visited clients, and 张伟 (F101) is one of them.
		ConfirmVisitedActivity confirm = openConfirm(openDetail(openList(), 3, "张伟"));
		TextView title = (TextView) confirm.findViewById(R.id.text_history);
		Host.waitFor(() -> title.getVisibility() == android.view.View.VISIBLE);
		ListView history = ((com.handmark.pulltorefresh.library.PullToRefreshListView) confirm.findViewById(R.id.pull_history))
				.getRefreshableView();
		// The history row at position 1 carries the code that confirmed 张伟's visit.
		assertEquals(client("F101").getJSONObject("visit").getString("verifyCode"), ((com.belvitra.assistant.reqdatamode.VisitedHistoryMode.VisitedHistoryBean) history
				.getAdapter().getItem(1)).getVisitedCode());
	}

	@Test
	public void uplinkCodeShowsCodeAndNumber() {
		VisitlingDetailActivity detail = openDetail(openList(), 0, "陈静");
		detail.findViewById(R.id.action_btn_2).performClick();
		UplinkCodeActivity uplink = follow(detail, UplinkCodeActivity.class);
		TextView number = (TextView) uplink.findViewById(R.id.phonestr_view);
		TextView code = (TextView) uplink.findViewById(R.id.uplinkCode);
		Host.waitFor(() -> number.getText().length() > 0 && code.getText().length() > 0);
		// The uplink code shown matches the client's visit record.
		assertEquals(client("F104").getJSONObject("visit").getString("uplinkCode"), code.getText().toString());
		assertEquals("客户发送此验证码至10690000000，即可确认到访。", number.getText().toString());
	}

	@Test
	public void scannedCodeConfirmsVisitInScanMode() throws Exception {
		// Setting the first project's saleType to "2" makes rl_filling open the QR scanner instead
		// of the code-entry screen.
		backend.state.getJSONArray("projects").getJSONObject(0).put("saleType", "2");
		VisitlingDetailActivity detail = openDetail(openList(), 0, "陈静");
		detail.findViewById(R.id.rl_filling).performClick();
		CaptureActivity capture = follow(detail, CaptureActivity.class);
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		SurfaceHolder holder = preview.getHolder();
		// Calling surfaceCreated on each registered callback by hand lets CaptureActivity open its
		// camera.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		String code = client("F104").getJSONObject("visit").getString("verifyCode");
		// The frame is built at the camera's preview size, so the decoder reads it as a real
		// preview frame.
		shadowOf(camera).invokePreviewCallback(frame(code, size.width, size.height));
		Host.waitFor(() -> dialogMessage() != null);
		assertTrue(dialogMessage().endsWith("保护期15天"));
		assertTrue(client("F104").getJSONObject("visit").getBooleanValue("visited"));
	}

	/** A camera frame (NV21) that shows the QR code of the text. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// QRCodeWriter scales the code to fill width by height, so the matrix can be copied pixel
		// for pixel.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
		// NV21 holds a full-size luma plane followed by a chroma plane half that size. For
		// example, 640x480 gives 307200 luma bytes plus 153600 chroma bytes, 460800 in all.
		byte[] frame = new byte[width * height * 3 / 2];
		// A value of 128 is neutral chroma, so the frame is greyscale; the luma bytes are
		// overwritten below.
		java.util.Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Dark modules become luma 0 and light ones 255, which gives full contrast for
				// decoding.
				frame[y * width + x] = matrix.get(x, y) ? 0 : (byte) 255;
			}
		}
		return frame;
	}
}
