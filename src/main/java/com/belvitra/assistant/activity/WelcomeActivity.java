/*
 * Launch screen that waits at least one second and then opens MainActivity, BlackFinanceActivity
 * or LoginActivity, depending on the stored login state. When the device is online it also waits
 * for the server's force-update check: the delayed runnable and onForceChecked share the flags
 * delayPassed, forceChecked and isForceFinish, so whichever finishes second does the navigation. A
 * "Y" force answer blocks navigation and hands over to the Umeng update flow, whose dialogs cannot
 * be cancelled and offer only download or exit. When offline, navigation happens after the delay
 * whatever the check returns.
 */
package com.belvitra.assistant.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.unBooking.BlackFinanceActivity;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.ForceUpdateObj;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.widget.DialogManager;
import com.belvitra.assistant.widget.IDialogClickCallback;
import com.belvitra.assistant.widget.ProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.text.DecimalFormat;

//启动Activity
public class WelcomeActivity extends Activity implements
		ITextResponseListener {
	/**
	 * Built with this activity as its listener and passed to VisitedClient, so request results
	 * reach onSuccess and onFailure.
	 */
	private BaseTextResponserHandle btrh;
	/**
	 * Set only when the server answers isforce "Y"; from then on neither the delayed runnable nor
	 * onForceChecked navigates away.
	 */
	private boolean isForceFinish = false;
	// 强制更新接口地址
	private String forceUrl = null;
	private String size = "0d";
	/**
	 * Update package size in megabytes rounded to two decimals, or 0 if target_size cannot be
	 * parsed; it is shown in the download progress dialog.
	 */
	private double sizeDouble = 0;
	// 延时是否已过
	private boolean delayPassed = false;
	// 强制更新请求是否已结束
	private boolean forceChecked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		btrh = new BaseTextResponserHandle(this);
		FrameLayout fl = (FrameLayout) findViewById(R.id.fl);
		// The check starts before the one-second delay so its answer can set isForceFinish in
		// time. An answer after the delay holds navigation until it arrives.
		forceUpdate();// 强制更新验证
		if (ApplicationUtils.isNetworkAvailable(this, true)) {
			MyLog.d("test", "有网络");
			if (fl == null) {
				fl = (FrameLayout) findViewById(R.id.fl);
			}
			if (fl == null) {
				MyLog.d("test", "为空");
			}
			fl.postDelayed(new Runnable() {

				@Override
				public void run() {
					MyLog.d("test", "线程1");
					// Set before the check, so that a response arriving later sees the delay has
					// passed and navigates by itself.
					delayPassed = true;
					// If the check is still pending, nothing happens here and onForceChecked
					// navigates once the answer arrives.
					if (!isForceFinish && forceChecked) {
						gotoMainView();
						MyLog.d("test", "检查完成1");
					} else {
						MyLog.d("test", "szdfdsfaefew");
					}
				}
			}, 1000);
		} else {
			MyLog.d("test", "没网络");
			if (fl == null) {
				fl = (FrameLayout) findViewById(R.id.fl);
			}
			if (fl == null) {
				MyLog.d("test", "为空");
			}
			// Offline path: delayPassed is never set here, so onForceChecked never navigates, and
			// this runnable always does.
			fl.postDelayed(new Runnable() {

				@Override
				public void run() {
					MyLog.d("test", "线程2");

					gotoMainView();
					MyLog.d("test", "检查完成2");
				}
			}, 1000);
		}

	}

	// 跳转
	public void gotoMainView() {
		// A non-null assistant id counts as logged in. Each branch calls finish so the welcome
		// screen is dropped from the back stack.
		if (AppPref.getAssistantId(this) != null) {// 已经登录
			if (AppPref.getIsnon_cooperative(this)) {// 非合作经纪人跳转
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			} else {// 合作经纪人跳转
				Intent intent = new Intent(this, BlackFinanceActivity.class);
				startActivity(intent);
				finish();
			}
		} else {// 未登录的跳转
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 请求调接口成功回调处理
	 * 
	 * @param apiUrl
	 *            接口地址
	 * @param statusCode
	 *            请求状态码
	 * @param responseString
	 *            响应结果
	 */
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		MyLog.d("test成功");
		// Only a body that starts with "{" and ends with "}" is parsed; anything else gives a
		// toast, but the check is still marked finished below.
		if (!TextUtils.isEmpty(responseString) && responseString.startsWith("{") && responseString.endsWith("}")) {

			// The URL returned by forceUpdate identifies this request among the callbacks.
			if (apiUrl.equals(forceUrl)) {
				MyLog.d("test强制更新请求结束成功");

				ForceUpdateObj cObj = JSONObject.parseObject(responseString,
						ForceUpdateObj.class);
				com.belvitra.assistant.reqdatamode.ForceUpdateObj.ForceUpdateData forceUpdateData = cObj.getData();
				if (cObj.isOk() && forceUpdateData != null) {
					String isforce = forceUpdateData.getIsforce();
					forceUpdateData.getNeeded();
					forceUpdateData.getUpdateMessage();
					forceUpdateData.getUri();
					forceUpdateData.getSize();
					MyLog.d("test强制更新返回结果" + forceUpdateData.toString());
					// Compared case-insensitively; any other value, including null, leaves
					// navigation allowed.
					if ("Y".equalsIgnoreCase(isforce)) {// 需要强制更新
						isForceFinish = true;
						forceDoUpdate();
					}
				}
			}

		} else {
			  ApplicationUtils.showToastShortError(this, "获取数据失败");
		}
		onForceChecked(apiUrl);
	}

	// 强制更新请求结束后，若延时已过且无需强制更新则跳转
	private void onForceChecked(String apiUrl) {
		// Responses for other URLs are ignored. If the delay has not passed yet, the delayed
		// runnable navigates instead.
		if (apiUrl != null && apiUrl.equals(forceUrl)) {
			forceChecked = true;
			if (delayPassed && !isForceFinish) {
				gotoMainView();
			}
		}
	}

	/**
	 * 请求调接口失败回调处理
	 * 
	 * @param apiUrl
	 *            接口地址
	 * @param statusCode
	 *            请求状态码
	 * @param responseString
	 *            响应结果
	 */
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		MyLog.d("test", "强制更新请求结束失败");
		ApplicationUtils.showToastNetWorkErrorShort();
		// A failed request counts as a finished check with no forced update, so startup is not
		// blocked.
		onForceChecked(apiUrl);
	}

	// ### 版本更新模块-STR

	// 强制更新单独获取，直接走主页面
	private void forceUpdate() {
		MyLog.d("test", "强制更新请求接口方法");
		// Sends the version code as a string; the returned URL is kept to match the callbacks.
		forceUrl = VisitedClient.forceUpdate(this, btrh, "projectAssistant",
				ApplicationUtils.getVersionCode(this) + "", "android");
	}

	// 更新包大小
	private void readSize(UpdateResponse response) {
		size = response.target_size;
		try {
			// Example: target_size "5242880" gives 5242880 / 1024 / 1024 = 5.0, which is formatted
			// to "5.00" and parsed back as 5.0; non-numeric input gives 0.
			sizeDouble = Double.parseDouble(size) / 1024 / 1024;
			DecimalFormat df = new DecimalFormat("#####0.00");// 保留两位
			String formatString = df.format(sizeDouble);
			sizeDouble = Double.parseDouble(formatString);
		} catch (NumberFormatException e) {
			sizeDouble = 0;
		}
	}

	// 直接强制更新代码
	private void forceDoUpdate() {
		MyLog.d("test", "友盟强制更新方法");
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.setUpdateCheckConfig(false);
		// Auto popup is off so that the listener below shows its own dialogs, and updating is not
		// limited to Wi-Fi.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					final UpdateResponse response) {
				MyLog.d("test", "强制更新" + updateStatus + "是否=0///1");
				// Only cases 0 (has update) and 2 (not on Wi-Fi) show dialogs; the other cases
				// just log, and the activity stays on the welcome screen because isForceFinish is
				// already true.
				switch (updateStatus) {
				case 0: // has update
					MyLog.d("test", "友盟更新yes");
					readSize(response);

					Dialog dialog = DialogManager.showCustomDialog(
							WelcomeActivity.this, "新版本更新",
							"抱歉,您必须升级才能正常使用应用", "继续更新", "退出应用",
							new IDialogClickCallback() {

								@Override
								public void onPositiveClick(Dialog dialog) {
									// Starts the download without a progress dialog; the screen
									// stays here afterwards.
									UmengUpdateAgent.startDownload(
											WelcomeActivity.this, response);
									dialog.dismiss();
								}

								@Override
								public void onNegativeClick(Dialog dialog) {
									dialog.dismiss();
									finish();
								}

							});

					// Not cancellable, so the back key cannot skip it; the user must download or
					// exit.
					dialog.setCancelable(false);

					break;
				case 1:
					MyLog.d("test", "没有更新");
					break;
				case 2: // none wifi
					MyLog.d("test", "友盟更新NoneWifi");
					readSize(response);

					Dialog dialog2 = DialogManager.showCustomDialog(
							WelcomeActivity.this, "提示",
							"您的当前网络为运营商流量,下载更新可能耗费较多", "继续更新", "退出应用",
							new IDialogClickCallback() {

								@Override
								public void onPositiveClick(Dialog dialog) {
									UmengUpdateAgent
											.setDownloadListener(new UmengDownloadListener() {

												// The progress dialog is created as the listener
												// object is built, that is on the positive click,
												// with a maximum of 100.
												ProgressDialog.Builder builder = DialogManager
														.showProgressDialog(
																WelcomeActivity.this,
																"下载", "取消下载",
																null, 100,
																sizeDouble,
																new IDialogClickCallback() {

																	@Override
																	public void onPositiveClick(
																			Dialog dialog) {
																		dialog.dismiss();

																	}

																	@Override
																	public void onNegativeClick(
																			Dialog dialog) {
																		dialog.dismiss();
																	}

																});

												@Override
												public void OnDownloadStart() {

												}

												@Override
												public void OnDownloadUpdate(
														int progress) {
													builder.setProgress(progress);

												}

												@Override
												public void OnDownloadEnd(
														int result, String file) {
													// Fills the bar to 100 whatever result is reported.
													builder.setProgress(100);

												}
											});
									// The download listener is registered before this call, so it
									// receives this download's progress.
									UmengUpdateAgent.startDownload(
											WelcomeActivity.this, response);
									dialog.dismiss();
								}

								@Override
								public void onNegativeClick(Dialog dialog) {
									dialog.dismiss();
									finish();
								}

							});
					dialog2.setCancelable(false);

					break;
				case 3:
					MyLog.d("test", "友盟更新timeout");
					break;
				default:
					break;
				}
			}
		});
	}

	// ### 版本更新模块-END

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
