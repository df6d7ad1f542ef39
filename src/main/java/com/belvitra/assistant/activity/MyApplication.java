package com.belvitra.assistant.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.belvitra.assistant.activity.booking.BookingFormTwoOtherActivity;
import com.belvitra.assistant.activity.unBooking.bean.PresellSqbDtoListMode;
import com.belvitra.assistant.activity.unBooking.bean.UpBookingMode;

import com.belvitra.assistant.db.OnlineDataBase2Help;
import com.belvitra.assistant.service.RecordCallService;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.DefaultDataHttpClient;
import com.belvitra.assistant.utility.GlobalData;
import com.belvitra.assistant.utility.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The process-wide state: the instance, the lookup database, a handler for work off the UI thread,
 * the session, and the flags that screens hand each other.
 */
public class MyApplication extends Application {
	private static MyApplication instance;

	/** Set by the product detail screen when the client detail must reload. */
	public static boolean refreshUnBookingClientDetail = false;
	/** Set when the 数钱宝 list must reload. */
	public static boolean refreshUnBooking = false;
	public static boolean refreshSubscrip = false;
	public static boolean hasUpdateFlag = false;
	/** The 数钱宝 client whose purchase is under way (project and house mode). */
	public static UpBookingMode.UnBookingClientItem unBookingClientItem;
	public static PresellSqbDtoListMode.PresellSqbDtoClientBean presellSqbDtoClientBean;
	/** The report chosen on SelectReportActivity, taken by the filing list. */
	public static String reportId;
	/** The POS number fields of the other-POS receipt form, kept while it is rebuilt. */
	public static Map<BookingFormTwoOtherActivity.EditTextPos, CheckBox> tempEMap = new HashMap<BookingFormTwoOtherActivity.EditTextPos, CheckBox>();

	private OnlineDataBase2Help dbBaseHelp;
	private Handler notUiHandler;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		GlobalData.account = AppPref.getAccount(this);
		// 测试页可指定调试服务器
		if (AppPref.getDeBugState(this)) {
			HttpUtil.REMOTE_HOST = AppPref.getCustomeIP(this);
		}
		// 崩溃日志留给测试页查看
		final Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				AppPref.saveLocalLog(android.util.Log.getStackTraceString(e));
				if (crashHandler != null) {
					crashHandler.uncaughtException(thread, e);
				}
			}
		});
		HandlerThread thread = new HandlerThread("notUi");
		thread.start();
		notUiHandler = new Handler(thread.getLooper());
		dbBaseHelp = new OnlineDataBase2Help(this);
		// 省份表供开户城市选择
		DefaultDataHttpClient.getProvinceToSave(this);
		// 通话录音: 各详情页拨号时广播Start_Record
		startService(new Intent(this, RecordCallService.class));
	}

	public OnlineDataBase2Help getDBBaseHelp() {
		return dbBaseHelp;
	}

	public Handler getNotUiHandler() {
		return notUiHandler;
	}

	/** Clears the session and opens the login screen on a new task. */
	public void logout() {
		PreferenceManager.getDefaultSharedPreferences(this).edit().clear().commit();
		GlobalData.account = null;
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}
}
