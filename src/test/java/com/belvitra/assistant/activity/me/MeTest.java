/*
 * Robolectric tests cover settings, login and account flows: version check, feedback and logout,
 * password change and reset, and switching project or house. Screens are opened with AppTest
 * helpers. Backend state such as passwords or reset codes is changed between steps. Results are
 * confirmed through toasts, AppPref values, backend hit counts and by logging in again. tryLogIn
 * opens a fresh login screen and reports the failure toast, or null on success. letUndoTimeOut
 * advances the main looper past the undo bar so that a switch choice is saved.
 */
package com.belvitra.assistant.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.assistant.AppTest;
import com.belvitra.assistant.activity.LoginActivity;
import com.belvitra.assistant.activity.MainActivity;
import com.belvitra.assistant.activity.unBooking.CollaborationUnBookingActivity;
import com.belvitra.assistant.utility.AppPref;
import com.example.haowu_assistant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stub.backend.Backend;
import stub.host.Host;

public class MeTest extends AppTest {
	/**
	 * Finds the account in backend.state by its account field. Null means no match, and the
	 * callers' put or getString then throws.
	 */
	private JSONObject account(String account) {
		for (Object o : backend.state.getJSONArray("accounts")) {
			if (account.equals(((JSONObject) o).getString("account"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** Tries the password on the login screen; gives the toast, or null when it logged in. */
	private static String tryLogIn(String account, String password) {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.login_account, account);
		type(login, R.id.login_password, password);
		// Toasts are cleared first so that a toast from an earlier step cannot pass as this
		// login's result.
		org.robolectric.shadows.ShadowToast.reset();
		login.findViewById(R.id.login_button).performClick();
		// Either outcome ends the wait: a finishing screen means the login worked, a toast means
		// it was refused.
		Host.waitFor(() -> login.isFinishing() || toast() != null);
		return login.isFinishing() ? null : toast();
	}

	/** Lets the undo bar of a switch time out, which saves the choice. */
	private static void letUndoTimeOut() {
		// 1100 ms has to exceed the undo bar's timeout; if that timeout grows, the switch tests
		// find nothing saved.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	@Test
	public void settingsChecksUpdateGivesFeedbackAndLogsOut() {
		PersonalSettingActivity settings = fromHome(R.id.main_setting, PersonalSettingActivity.class);
		assertEquals("王晓明", text(settings, R.id.usertext2));
		assertEquals("翠湖天地", text(settings, R.id.housestitle2));
		settings.findViewById(R.id.relayout1).performClick();
		// Idling the main looper runs the posted work of the update check before its result text
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已是最新版本", text(settings, R.id.versionupdate_text));
		// An up-to-date check changes only the version text and shows no toast.
		assertNull(toast());
		settings.findViewById(R.id.feedback_txt).performClick();
		settings.findViewById(R.id.personalSetting_button_logout).performClick();
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The key is already cleared when the click returns, while the logout request is only
		// awaited after it.
		assertNull(AppPref.getKey(settings));
		Host.waitFor(() -> Backend.hits("logout.do") == 1);
	}

	@Test
	public void newerReleaseFoundFromSettingsShowsUpdateDialog() {
		// Setting this property is what makes the check below find a newer release.
		System.setProperty("umeng.update.versionCode", "16");
		PersonalSettingActivity settings = fromHome(R.id.main_setting, PersonalSettingActivity.class);
		settings.findViewById(R.id.relayout1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void changePasswordChecksOldThenOnlyNewLogsIn() {
		PersonalSettingActivity settings = fromHome(R.id.main_setting, PersonalSettingActivity.class);
		settings.findViewById(R.id.updatepsw_txt).performClick();
		UpdatePswAcitivty change = follow(settings, UpdatePswAcitivty.class);
		type(change, R.id.oldPsw, "abc999");
		type(change, R.id.newPsw, "pw2468");
		change.findViewById(R.id.comfirm).performClick();
		// The wrong old password is shown as a field error; like the weak-password case after it,
		// it sends nothing, as the zero hit count checked afterwards shows.
		assertEquals("输入的旧密码错误", ((android.widget.EditText) change.findViewById(R.id.oldPsw)).getError());
		type(change, R.id.oldPsw, "abc123");
		type(change, R.id.newPsw, "123456");
		change.findViewById(R.id.comfirm).performClick();
		assertEquals("密码过于简单，请重新输入", toast());
		assertEquals(0, Backend.hits("modifyPassword.do"));
		type(change, R.id.newPsw, "pw2468");
		change.findViewById(R.id.comfirm).performClick();
		Host.waitFor(change::isFinishing);
		assertEquals("修改密码成功", toast());
		assertEquals("", Backend.query("modifyPassword.do"));
		// After the change the old password is refused and only the new one logs in.
		assertEquals("账号或密码错误", tryLogIn("13800138000", "abc123"));
		assertNull(tryLogIn("13800138000", "pw2468"));
	}

	@Test
	public void refusedPasswordChangeShowsServerDetail() {
		PersonalSettingActivity settings = fromHome(R.id.main_setting, PersonalSettingActivity.class);
		settings.findViewById(R.id.updatepsw_txt).performClick();
		UpdatePswAcitivty change = follow(settings, UpdatePswAcitivty.class);
		// The password changes after the form opens, so the entered old password is accepted on
		// the screen but refused by the server, whose message is then shown.
		account("13800138000").put("password", "changed1");
		type(change, R.id.oldPsw, "abc123");
		type(change, R.id.newPsw, "pw2468");
		change.findViewById(R.id.comfirm).performClick();
		Host.waitFor(() -> "旧密码错误".equals(toast()));
		assertFalse(change.isFinishing());
	}

	@Test
	public void forgotPasswordSetsNewOneByCode() {
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.login_forget).performClick();
		FindPswOneActivity one = follow(login, FindPswOneActivity.class);
		// A ten-digit number is refused as a phone number.
		type(one, R.id.et_phone_number, "1380013800");
		one.findViewById(R.id.tv_get_code).performClick();
		assertEquals("请输入正确的手机号", toast());
		type(one, R.id.et_phone_number, "13800138000");
		one.findViewById(R.id.tv_get_code).performClick();
		Host.waitFor(() -> "获取验证码成功".equals(toast()));
		// The code is read from backend state only after the request has stored it.
		String code = account("13800138000").getString("resetCode");
		// Picks a code sure to differ from the real one, so this attempt must fail.
		type(one, R.id.et_code, code.equals("000000") ? "000001" : "000000");
		one.findViewById(R.id.bt_next_step).performClick();
		Host.waitFor(() -> "验证码错误，请重新输入".equals(toast()));
		type(one, R.id.et_code, code);
		one.findViewById(R.id.bt_next_step).performClick();
		// The next screen is only asked for here, then started by hand with the same intent and
		// its phone extra.
		Intent next = awaitStarted(one, FindPswTwoActivity.class);
		assertEquals("13800138000", next.getStringExtra("tologinumber"));
		FindPswTwoActivity two = start(FindPswTwoActivity.class, next);
		type(two, R.id.et_psw, "new8642");
		two.findViewById(R.id.bt_setpsw).performClick();
		Host.waitFor(two::isFinishing);
		assertEquals("修改密码成功", toast());
		LoginActivity back = follow(two, LoginActivity.class);
		assertEquals("13800138000", text(back, R.id.login_account));
		assertNull(tryLogIn("13800138000", "new8642"));
	}

	@Test
	public void switchProjectIsSavedAndUsedByHome() {
		PersonalSettingActivity settings = fromHome(R.id.main_setting, PersonalSettingActivity.class);
		settings.findViewById(R.id.relate).performClick();
		// The picker is started for a result, and this same intent is used to hand the result back
		// to settings further down.
		Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
		Activity_change_project projects = start(Activity_change_project.class, open);
		LinearLayout rows = (LinearLayout) projects.findViewById(R.id.projectView);
		Host.waitFor(() -> rows.getChildCount() == 2);
		View other = rows.getChildAt(1);
		assertEquals("滨江花园", ((TextView) other.findViewById(R.id.item_name)).getText().toString());
		other.findViewById(R.id.item_lin).performClick();
		// Picking a row is what the enabled switch button is checked after.
		assertTrue(projects.findViewById(R.id.change_project_button).isEnabled());
		projects.findViewById(R.id.change_project_button).performClick();
		letUndoTimeOut();
		assertTrue(projects.isFinishing());
		assertEquals("P2", AppPref.getProjectId(projects));
		assertFalse(AppPref.getFinancialproject(projects));
		// The result is delivered by hand because the picker was started on its own and cannot
		// return to settings.
		shadowOf(settings).receiveResult(open, Activity.RESULT_OK, null);
		assertEquals("滨江花园", text(settings, R.id.housestitle2));
		MainActivity home = start(MainActivity.class, null);
		assertEquals("滨江花园", text(home, R.id.main_title));
	}

	@Test
	public void switchHousePagesAndIsSavedForTheHouseList() {
		// This account opens on the house's client list and not the home screen, and its settings
		// label reads 关联楼盘.
		Intent root = logIn("13800138001");
		org.robolectric.android.controller.ActivityController<CollaborationUnBookingActivity> controller = org.robolectric.Robolectric
				.buildActivity(CollaborationUnBookingActivity.class, root).setup();
		CollaborationUnBookingActivity house = controller.get();
		ListView clients = ((com.handmark.pulltorefresh.library.PullToRefreshListViewPinned) house
				.findViewById(R.id.confirmBooking_endlessListview)).getRefreshableView();
		// A non-null wrapped adapter means the client list has loaded.
		Host.waitFor(() -> clients.getAdapter() != null && ((android.widget.HeaderViewListAdapter) clients.getAdapter()).getWrappedAdapter() != null);
		house.findViewById(R.id.right_imgview).performClick();
		PersonalSettingActivity settings = follow(house, PersonalSettingActivity.class);
		assertEquals("关联楼盘", text(settings, R.id.housestitle1));
		settings.findViewById(R.id.relate).performClick();
		Activity_house_list houses = start(Activity_house_list.class,
				shadowOf(settings).getNextStartedActivityForResult().intent);
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) houses
				.findViewById(R.id.pullto_listview)).getRefreshableView();
		Host.waitFor(() -> list.getAdapter() != null);
		android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Position 10 is the last of the 11 rows, and showing it fetches the last page, giving 12.
		assertEquals(11, rows.getCount());
		// showing the pending row at the end asks for the next page, the last one
		rows.getView(10, null, list);
		Host.waitFor(() -> rows.getCount() == 12);
		rows.getView(1, null, list).performClick();
		houses.findViewById(R.id.change_project_button).performClick();
		letUndoTimeOut();
		assertTrue(houses.isFinishing());
		assertEquals("H2", AppPref.getNoCooperativeHouseId(houses));
		assertEquals("N2", AppPref.getNgUpOfferId(houses));
		// back on the house's list: it now lists the chosen house's clients (none yet)
		controller.pause().resume();
		// No wrapped adapter means the chosen house has no clients, and the empty view then shows
		// its second child.
		Host.waitFor(() -> ((android.widget.HeaderViewListAdapter) clients.getAdapter()).getWrappedAdapter() == null);
		assertEquals(1, ((android.widget.ViewSwitcher) house.findViewById(R.id.empty_view)).getDisplayedChild());
		assertEquals("锦绣园", AppPref.getHouseName(houses));
	}
}
