/*
 * Drives the app's start path: the welcome screen's release check, the login form's local checks,
 * refusal and success, and the forced-update dialog. welcomeAfterCheck is the shared entry for the
 * welcome tests. Tests that log in first expect the assistant id, project id and session key in
 * preferences, and then the welcome path ends on MainActivity instead of LoginActivity.
 */
package com.belvitra.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.belvitra.assistant.AppTest;
import com.belvitra.assistant.utility.AppPref;
import com.example.haowu_assistant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stub.host.Host;

public class StartTest extends AppTest {

	private WelcomeActivity welcomeAfterCheck() {
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		// Waits until the release request has reached the backend and background work has settled,
		// so the check's answer is already handled before time is advanced.
		Host.waitFor(() -> stub.backend.Backend.hits("getReleaseInfo.do") > 0);
		Host.settle();
		// Advancing the main looper by one second lets the welcome screen's delayed hand-off run;
		// the last test depends on this same delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return welcome;
	}

	@Test
	public void withoutSessionStartReachesLogin() {
		follow(welcomeAfterCheck(), LoginActivity.class);
	}

	@Test
	public void loginStoresSessionAndWithItStartReachesMain() {
		logIn();
		assertEquals("A1001", AppPref.getAssistantId(getApplicationContext()));
		assertEquals("P1", AppPref.getProjectId(getApplicationContext()));
		// The stored key must be one the backend issued, which ties the saved session to this
		// login.
		assertTrue(backend.sessionKeys().contains(AppPref.getKey(getApplicationContext())));
		follow(welcomeAfterCheck(), MainActivity.class);
	}

	@Test
	public void loginGoesToMainWithRedDots() {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.login_account, "13800138000");
		// These credentials are accepted; the wrong-password test below changes only the password.
		type(login, R.id.login_password, "abc123");
		login.findViewById(R.id.login_button).performClick();
		Host.waitFor(login::isFinishing);
		MainActivity main = follow(login, MainActivity.class);
		// The red dots show after the main screen's requests return, so the first one is polled;
		// by then the second is expected to be shown as well.
		Host.waitFor(() -> main.findViewById(R.id.main_booking_red).isShown());
		assertTrue(main.findViewById(R.id.main_dealing_red).isShown());
	}

	@Test
	public void wrongPasswordShowsRefusalAndStays() {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.login_account, "13800138000");
		type(login, R.id.login_password, "wrong");
		login.findViewById(R.id.login_button).performClick();
		Host.waitFor(() -> toast() != null);
		assertEquals("账号或密码错误", toast());
		assertFalse(login.isFinishing());
		// A refused login leaves no session key in preferences.
		assertNull(AppPref.getKey(login));
	}

	@Test
	public void emptyFieldIsReportedAndNothingSent() {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.login_account, "13800138000");
		// With only the account typed, the click puts an error on the password field; clearing the
		// account then brings up the account error.
		login.findViewById(R.id.login_button).performClick();
		assertEquals("请输入密码", ((EditText) login.findViewById(R.id.login_password)).getError().toString());
		type(login, R.id.login_account, "");
		login.findViewById(R.id.login_button).performClick();
		assertEquals("请输入账号", ((EditText) login.findViewById(R.id.login_account)).getError().toString());
		// Neither click reached login.do, so both field checks run before any request is made.
		assertEquals(0, stub.backend.Backend.hits("login.do"));
	}

	@Test
	public void forcedReleaseShowsUpdateDialogAndExitCloses() {
		// Raising the lowest allowed release version to 16, with the update check set to report
		// version 16, turns the release into a forced one.
		backend.state.getJSONObject("release").put("lowestVersionCode", 16);
		System.setProperty("umeng.update.versionCode", "16");
		// 1572864 bytes is 1.5 × 1024 × 1024, which is why the welcome screen's sizeDouble field
		// is expected to hold 1.5.
		System.setProperty("umeng.update.size", "1572864");
		WelcomeActivity welcome = welcomeAfterCheck();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("新版本更新", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		assertEquals(1.5, (double) ReflectionHelpers.getField(welcome, "sizeDouble"), 0);
		// The negative button exits the app: the welcome screen finishes and no other screen is
		// started.
		dialog.findViewById(R.id.dialog_negative).performClick();
		assertTrue(welcome.isFinishing());
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void forcedReleaseAnsweredAfterTheDelayStillHoldsTheStart() {
		backend.state.getJSONObject("release").put("lowestVersionCode", 16);
		System.setProperty("umeng.update.versionCode", "16");
		WelcomeActivity welcome;
		// The stand-in answers under its own lock, so holding it keeps the answer back until the
		// one-second delay has run.
		synchronized (backend) {
			welcome = start(WelcomeActivity.class, null);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// The answer is released after the one-second delay has already fired; the dialog must
		// still appear and no next screen may have been started.
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	/**
	 * Robolectric's application context, used to read the stored preferences.
	 */
	private static android.content.Context getApplicationContext() {
		return org.robolectric.RuntimeEnvironment.getApplication();
	}
}
