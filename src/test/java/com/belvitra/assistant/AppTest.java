package com.belvitra.assistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belvitra.assistant.utility.AppPref;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Backend;
import stub.host.Host;

/** Runs the app's screens under Robolectric against the backend stand-in, from a fresh state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
		// the update service publishes the app's own version unless a test publishes a newer one
		System.clearProperty("umeng.update.versionCode");
		System.clearProperty("umeng.update.size");
	}

	/** Logs the seed account in through the login screen, so the session is the app's own. */
	protected void logIn() {
		logIn("13800138000");
	}

	/** Logs a seed account in; gives the screen the login opens. */
	protected Intent logIn(String account) {
		com.belvitra.assistant.activity.LoginActivity login = start(
				com.belvitra.assistant.activity.LoginActivity.class, null);
		type(login, com.example.haowu_assistant.R.id.login_account, account);
		type(login, com.example.haowu_assistant.R.id.login_password, "abc123");
		login.findViewById(com.example.haowu_assistant.R.id.login_button).performClick();
		Host.waitFor(login::isFinishing);
		return shadowOf(login).getNextStartedActivity();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Starts the activity that this one started last, as the app would. */
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertNotNull("no screen was started", next);
		org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
		return start(type, next);
	}

	/** Waits until the app starts an activity of the type (for a result or not), skipping others. */
	protected static Intent awaitStarted(Activity from, Class<? extends Activity> type) {
		Intent[] found = new Intent[1];
		Host.waitFor(() -> {
			org.robolectric.shadows.ShadowActivity.IntentForResult next;
			while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
				if (type.getName().equals(next.intent.getComponent().getClassName())) {
					found[0] = next.intent;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	protected static void type(Activity activity, int id, String text) {
		((android.widget.EditText) activity.findViewById(id)).setText(text);
	}

	/** Logs in, opens the home screen and taps one of its entries; gives the screen it opens. */
	protected <T extends Activity> T fromHome(int entry, Class<T> type) {
		logIn();
		com.belvitra.assistant.activity.MainActivity main = start(com.belvitra.assistant.activity.MainActivity.class,
				null);
		main.findViewById(entry).performClick();
		return follow(main, type);
	}

	/** Clicks the button of the latest dialog (an AlertDialog's BUTTON_POSITIVE or NEGATIVE). */
	protected static void clickDialog(int which) {
		android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The client record of the stand-in's state. */
	protected com.alibaba.fastjson.JSONObject client(String followId) {
		for (Object o : backend.state.getJSONArray("clients")) {
			com.alibaba.fastjson.JSONObject client = (com.alibaba.fastjson.JSONObject) o;
			if (followId.equals(client.getString("followId"))) {
				return client;
			}
		}
		return null;
	}

	/** The message of the latest AlertDialog. */
	protected static String dialogMessage() {
		android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	/** The label of a tab of a TabHost screen. */
	protected static String tabLabel(Activity tabs, int tab) {
		android.view.View indicator = ((android.widget.TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget()
				.getChildAt(tab);
		return ((android.widget.TextView) indicator.findViewById(com.example.haowu_assistant.R.id.tab_widget_content))
				.getText().toString();
	}

	/** The list of a tab's fragment page, found as the app's own refresh of tabs finds it. */
	protected static android.widget.ListView tabList(Activity tabs, int tab) {
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) tabs
				.findViewById(com.example.haowu_assistant.R.id.pager);
		android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) ((android.support.v4.app.FragmentPagerAdapter) pager
				.getAdapter()).instantiateItem(pager, tab);
		return (android.widget.ListView) fragment.getView().findViewById(android.R.id.list);
	}

	/** The position of the first row whose item's text (through toString of its client) holds the text. */
	protected static int rowOf(android.widget.ListView list, java.util.function.Function<Object, String> name, String text) {
		android.widget.ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (text.equals(name.apply(adapter.getItem(i)))) {
				return i;
			}
		}
		throw new AssertionError(text + " is not in the list");
	}

	/**
	 * Answers the picture dialog the screen shows with a gallery pick of a small picture, as the
	 * gallery would return it.
	 */
	protected static void pickPicture(Activity screen) throws java.io.IOException {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		dialog.findViewById(com.example.haowu_assistant.R.id.button_b).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		java.io.File file = new java.io.File(screen.getCacheDir(), "gallery.png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.fromFile(file)));
	}

	/** Opens the screen's search dialog and types the keyword; gives the result list once it is set. */
	protected static android.widget.ListView search(Activity screen, String keyword) {
		screen.findViewById(com.example.haowu_assistant.R.id.search_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.widget.TextView) dialog.findViewById(com.example.haowu_assistant.R.id.search_edit)).setText(keyword);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		android.widget.ListView results = (android.widget.ListView) dialog.findViewById(com.example.haowu_assistant.R.id.listview01);
		Host.waitFor(() -> results.getAdapter() != null);
		return results;
	}

	/** The text a screen's view shows. */
	protected static String text(Activity screen, int id) {
		return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}
}
