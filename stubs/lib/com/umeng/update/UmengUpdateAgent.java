// Stand-in for the Umeng update SDK (an outside app-update service, not rebuilt). It holds the
// release published on the service: its version code and size in bytes, from the system
// properties umeng.update.versionCode and umeng.update.size; unset, the published release is the
// app's own version. A check compares that version code with the app's and answers the listener
// set at that time, on the main looper: 0 with the release when it is newer, 1 otherwise.
// Downloading and installing the release are the service's and the device's work: startDownload
// does nothing.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	public static final int NO_UPDATE = 1;
	private static UmengUpdateListener updateListener;

	public static void setDefault() {
		updateListener = null;
	}

	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
	}

	/** The version code of the app installed on this device. */
	private static int ownVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private static int publishedVersion(Context context) {
		return Integer.getInteger("umeng.update.versionCode", ownVersion(context));
	}

	public static void update(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (updateListener == null) {
					return;
				}
				if (publishedVersion(context) > ownVersion(context)) {
					UpdateResponse response = new UpdateResponse();
					response.target_size = System.getProperty("umeng.update.size", "0");
					updateListener.onUpdateReturned(0, response);
				} else {
					updateListener.onUpdateReturned(NO_UPDATE, null);
				}
			}
		});
	}

	public static void forceUpdate(Context context) {
		update(context);
	}

	public static void startDownload(Context context, UpdateResponse response) {
	}

	public static void showUpdateDialog(final Context context, final UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage("版本 " + publishedVersion(context) + "，大小 " + response.target_size + " 字节")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startDownload(context, response);
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
