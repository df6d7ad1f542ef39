/*
 * Account requests covering login, logout, password change, and a three-step password recovery:
 * send a code to a mobile number, check that code, then set the new password. Login, logout and
 * password change use RequestParams with the inherited get or post. Recovery builds its query text
 * by hand through encodeQueryValue and passes null params. Each method starts the asynchronous
 * request, delivers the response only through responseHandler, and returns a URL string that
 * includes the query for some methods and not for others.
 */
package com.belvitra.assistant.reqclient;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.asyncloopj.http.AsyncHttpClient;
import com.asyncloopj.http.AsyncHttpResponseHandler;
import com.asyncloopj.http.RequestParams;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.api.ApiRequestClient;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.HttpUtil;
import com.belvitra.assistant.utility.MyLog;

public class UserClient extends ApiRequestClient {

	private static final String TAG = "UserClient";

	/**
	 * Percent-encodes one query value as UTF-8, so "a b&c" becomes "a+b%26c" and an "&" inside a
	 * value cannot split it. A null input becomes the text "null", and the raw text is returned
	 * only if UTF-8 is reported unsupported.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * Sends the credentials without the stored key. The returned URL is rebuilt with
	 * getUrlWithQueryString under the inherited client's URL-encoding setting.
	 */
	public static String login(Context context,
			AsyncHttpResponseHandler responseHandler, String account,
			String password) {
		RequestParams params = new RequestParams();
		params.put("username", account);
		params.put("password", password);
		get(context,
				new StringBuilder().append(HttpUtil.REMOTE_HOST)
						.append(HttpUtil.LOGIN_URL).toString(), params,
				responseHandler);
		MyLog.d(TAG, "登录" + HttpUtil.REMOTE_HOST + HttpUtil.LOGIN_URL);
		return AsyncHttpClient.getUrlWithQueryString(
				client.isUrlEncodingEnabled(), new StringBuilder()
						.append(HttpUtil.REMOTE_HOST)
						.append(HttpUtil.LOGIN_URL).toString(), params);
	}

	public static String logout(Context context,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		// Logout sends only the stored key.
		params.put("key", AppPref.getKey(MyApplication.getInstance()));
		get(context,
				new StringBuilder().append(HttpUtil.REMOTE_HOST)
						.append(HttpUtil.LOGOUT_URL).toString(), params,
				responseHandler);
		return AsyncHttpClient.getUrlWithQueryString(
				client.isUrlEncodingEnabled(), new StringBuilder()
						.append(HttpUtil.REMOTE_HOST)
						.append(HttpUtil.LOGOUT_URL).toString(), params);
	}

	public static String updatePsw(Context context,
			AsyncHttpResponseHandler responseHandler, String oldPsw,
			String newPsw) {
		RequestParams params = new RequestParams();
		// The username is the account stored in AppPref, not a parameter, so it must be saved
		// before a password change.
		params.put("username", AppPref.getAccount(MyApplication.getInstance()));
		MyLog.d("test",
				"修改密码接口账号" + AppPref.getAccount(MyApplication.getInstance()));
		params.put("oldPassword", oldPsw);
		params.put("newPassword", newPsw);
		params.put("key", AppPref.getKey(MyApplication.getInstance()));
		post(context,
				new StringBuilder().append(HttpUtil.REMOTE_HOST)
						.append(HttpUtil.UPDATE_PSW_URL).toString(), params,
				responseHandler);
		MyLog.d("test", "修改密码" + HttpUtil.REMOTE_HOST
				+ HttpUtil.UPDATE_PSW_URL);
		// Returns the bare endpoint; the posted parameters are not part of this string.
		return new StringBuilder().append(HttpUtil.REMOTE_HOST)
				.append(HttpUtil.UPDATE_PSW_URL).toString();
	}

	/**
	 * No "?" is added before "mobile=", so FIND_PSW_GETCODE_URL must itself end with the query
	 * separator. The returned string is exactly the URL requested.
	 */
	public static String findPswgetCode(Context context,
			AsyncHttpResponseHandler responseHandler, String mobile) {
		// query string is appended directly to the endpoint URL
		String params = new StringBuilder().append("mobile=")
				.append(encodeQueryValue(mobile)).toString();
		get(context,
				new StringBuilder().append(HttpUtil.REMOTE_HOST)
						.append(HttpUtil.FIND_PSW_GETCODE_URL).append(params)
						.toString(), null, responseHandler);
		MyLog.d("test", "修改密码" + HttpUtil.REMOTE_HOST
				+ HttpUtil.FIND_PSW_GETCODE_URL + params);
		MyLog.d("test", "修改密码内部返回" + HttpUtil.REMOTE_HOST
				+ HttpUtil.FIND_PSW_GETCODE_URL);
		return new StringBuilder().append(HttpUtil.REMOTE_HOST)
				.append(HttpUtil.FIND_PSW_GETCODE_URL).append(params)
				.toString();
	}

	public static String panDuanCode(Context context,
			AsyncHttpResponseHandler responseHandler, String mobile,
			String verify) {
		// Both values are encoded separately and joined by "&"; for example, mobile "a b" and
		// verify "12" give "mobile=a+b&verify=12".
		String params = new StringBuilder().append("mobile=")
				.append(encodeQueryValue(mobile)).append("&")
				.append("verify=").append(encodeQueryValue(verify))
				.toString();
		get(context,
				new StringBuilder().append(HttpUtil.REMOTE_HOST)
						.append(HttpUtil.FIND_PSW_JUDGE_CODE).append(params)
						.toString(), null, responseHandler);
		MyLog.d("test", "修改密码验证验证码" + HttpUtil.REMOTE_HOST
				+ HttpUtil.FIND_PSW_JUDGE_CODE + params);
		MyLog.d("test", "修改密码内部返回" + HttpUtil.REMOTE_HOST
				+ HttpUtil.FIND_PSW_JUDGE_CODE);
		return new StringBuilder().append(HttpUtil.REMOTE_HOST)
				.append(HttpUtil.FIND_PSW_JUDGE_CODE).append(params)
				.toString();
	}

	/**
	 * Final recovery step. The mobile number and the new password travel in the query string, and
	 * the returned URL includes them.
	 */
	public static String findPswConfirm(Context context,
			AsyncHttpResponseHandler responseHandler, String mobile,
			String password) {
		String params = new StringBuilder().append("mobile=")
				.append(encodeQueryValue(mobile)).append("&")
				.append("password=").append(encodeQueryValue(password))
				.toString();
		get(context,
				new StringBuilder().append(HttpUtil.REMOTE_HOST)
						.append(HttpUtil.FIND_PSW_CONFORM).append(params)
						.toString(), null, responseHandler);
		// Only the base URL is logged here, while the two earlier recovery steps also log the
		// query text.
		MyLog.d("test", "修改密码" + HttpUtil.REMOTE_HOST
				+ HttpUtil.FIND_PSW_CONFORM);
		return new StringBuilder().append(HttpUtil.REMOTE_HOST)
				.append(HttpUtil.FIND_PSW_CONFORM).append(params)
				.toString();
	}

}
