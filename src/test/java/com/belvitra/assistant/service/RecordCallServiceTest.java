/*
 * Checks the call-recording service across a whole call. The app's launch has already asked for
 * RecordCallService, and the test builds it from that intent. A call placed from a deal's detail
 * then sends the recording file name. Switching the phone's call state to off-hook starts a
 * recorder that writes under RECORD_DIR, and switching back to idle releases it.
 */
package com.belvitra.assistant.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitra.assistant.AppTest;
import com.belvitra.assistant.activity.dealing.DealingActivity;
import com.belvitra.assistant.reqdatamode.ReqItemDeal;
import com.example.haowu_assistant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import stub.host.Host;

public class RecordCallServiceTest extends AppTest {
	@Test
	public void callFromDetailIsRecordedUntilHangUp() {
		// The service was requested at app start, so it is the next started service; the test
		// builds and creates it itself.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(RecordCallService.class.getName(), started.getComponent().getClassName());
		RecordCallService service = Robolectric.buildService(RecordCallService.class, started).create().get();

		DealingActivity list = fromHome(R.id.main_dealing, DealingActivity.class);
		Host.waitFor(() -> ((TextView) list.findViewById(R.id.title_textview)).getText().toString().contains("("));
		ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListViewPinned) list
				.findViewById(R.id.confirmDealing_endlessListview)).getRefreshableView();
		// Finds 陈静's row by name, counting only type-0 ReqItemDeal items.
		rows.performItemClick(null, rowOf(rows, item -> item instanceof ReqItemDeal && ((ReqItemDeal) item).getType() == 0
				? ((ReqItemDeal) item).getClientObj().getClientName() : null, "陈静"), 0);
		android.app.Activity detail = start(com.belvitra.assistant.activity.dealing.DealingDetailActivity.class,
				shadowOf(list).getNextStartedActivity());
		detail.findViewById(R.id.callIcon1).performClick();
		// Idling the main looper lets the Start_Record broadcast go out before its file name is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		String fileName = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getStringExtra("file_name");

		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// Going off-hook is what makes the service start recording.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		ShadowMediaRecorder recorder = shadowOf(service.mediaRecorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		// The output path is RECORD_DIR, then the 13800138000 folder, then the broadcast file name
		// with ".amr".
		assertTrue(recorder.getOutputPath().endsWith(RecordCallService.RECORD_DIR + "13800138000/" + fileName + ".amr"));
		assertTrue(service.file.getParentFile().isDirectory());
		assertEquals("开始录音", toast());

		// Returning to idle stops the recording.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// The service drops its recorder reference once the recorder is released.
		assertNull(service.mediaRecorder);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertEquals("录音停止", toast());
	}
}
