/*
 * Static request builders for project customer lists and identity checks. Each method fills a
 * fresh RequestParams with the caller's ids and the key read from AppPref through the application
 * instance. It then passes the endpoint URL (REMOTE_HOST plus a HttpUtil path) to the inherited
 * get or post. The result reaches the caller only through the supplied responseHandler. No state
 * is kept between calls, but getNonCollaborationSqbList reads a house id and an offer id that must
 * already be stored in AppPref. Paged requests use pages of ten, and each endpoint receives its
 * version tag under either "version" or "versionCode".
 */
package com.belvitra.assistant.reqclient;

import android.content.Context;
import android.text.TextUtils;

import com.asyncloopj.http.AsyncHttpResponseHandler;
import com.asyncloopj.http.RequestParams;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.api.ApiRequestClient;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.HttpUtil;
import com.belvitra.assistant.utility.MyLog;

public class ConfirmationClient extends ApiRequestClient {

	/**
	 * Builds the booking list query for one project. Keyword and status pass through unchanged,
	 * and the page number is sent as text, so page 3 becomes "3" alongside size "10".
	 */
	public static void getConfirmBookingList(Context context,
			AsyncHttpResponseHandler responseHandler, String id, String status,
			String keyword, int page) {
		RequestParams params = new RequestParams();
		params.put("projectId", id);
		params.put("key", AppPref.getKey(MyApplication.getInstance()));
		params.put("status", status);
		params.put("version", "1.5");
		params.put("keyword", keyword);
		// page == -1 requests the list without paging
		if (page != -1) {
			params.put("size", "10");
			params.put("page", new StringBuilder().append(page).toString());
		}
		// Logs the request URL with the params' string form after "?". The request itself passes
		// the bare URL and the params separately.
		MyLog.d("test", "获取下定客户列表" + HttpUtil.REMOTE_HOST
				+ HttpUtil.GET_CONFIRM_BOOKING_LIST_URL + "?" + params);
		get(context,
				new StringBuilder().append(HttpUtil.REMOTE_HOST)
						.append(HttpUtil.GET_CONFIRM_BOOKING_LIST_URL)
						.toString(), params, responseHandler);
	}

	/**
	 * Shares SUBSCRIP_LIST_URL with getSubscripListKeyword. This variant filters by status and the
	 * other by keyword; neither sends paging fields.
	 */
	public static void getSubscripList(Context context,
			AsyncHttpResponseHandler responseHandler, String id, String status) {
		RequestParams params = new RequestParams();
		params.put("projectId", id);
		params.put("key", AppPref.getKey(MyApplication.getInstance()));
		params.put("status", status);
		params.put("version", "1.5");
		MyLog.d("test", "获取认购客户列表" + HttpUtil.REMOTE_HOST
				+ HttpUtil.SUBSCRIP_LIST_URL + "?" + params);
		get(context,
				new StringBuilder().append(HttpUtil.REMOTE_HOST)
						.append(HttpUtil.SUBSCRIP_LIST_URL).toString(), params,
				responseHandler);
	}

	public static void getSubscripListKeyword(Context context,
			AsyncHttpResponseHandler responseHandler, String id, String keyword) {
		RequestParams params = new RequestParams();
		params.put("projectId", id);
		params.put("key", AppPref.getKey(MyApplication.getInstance()));
		params.put("keyword", keyword);
		params.put("version", "1.5");
		MyLog.d("test", "根据关键字获取客户列表" + HttpUtil.REMOTE_HOST
				+ HttpUtil.SUBSCRIP_LIST_URL + "?" + params);
		get(context,
				new StringBuilder().append(HttpUtil.REMOTE_HOST)
						.append(HttpUtil.SUBSCRIP_LIST_URL).toString(), params,
				responseHandler);
	}

	/**
	 * Paged list whose endpoint depends on type; for example, type 0 or 4 falls through to
	 * UNBOOKING_LIST_C. The version goes under "versionCode" rather than "version".
	 */
	public static void getUnBookingList(Context context,
			AsyncHttpResponseHandler responseHandler, String id, int type,
			int page) {
		RequestParams params = new RequestParams();
		String url = HttpUtil.UNBOOKING_LIST_PARTNER;
		// type selects the list endpoint: 2 partner, 1 other, 3 nature, else C
		if (type == 2) {
			url = HttpUtil.UNBOOKING_LIST_PARTNER;
		} else if (type == 1) {
			url = HttpUtil.UNBOOKING_LIST_OTHER;
		} else if (type == 3) {
			url = HttpUtil.UNBOOKING_LIST_NATURE;
		} else {
			url = HttpUtil.UNBOOKING_LIST_C;
		}
		params.put("projectId", id);
		params.put("key", AppPref.getKey(MyApplication.getInstance()));
		params.put("versionCode", "1.5");
		// Page is always sent here; there is no -1 value that turns paging off, as there is in
		// getConfirmBookingList.
		params.put("page", new StringBuilder(String.valueOf(page)).toString());
		params.put("size", "10");
		MyLog.d("test", "获取预售数钱宝客户列表" + HttpUtil.REMOTE_HOST + url
				+ "?" + params);
		get(context,
				new StringBuilder().append(HttpUtil.REMOTE_HOST).append(url)
						.toString(), params, responseHandler);
	}

	/**
	 * Search counterpart of getUnBookingList. The text goes in "searchVal" to GETSQBPRODUCTSEARCH,
	 * with no type choice and no paging.
	 */
	public static void getUnBookingListSearch(Context context,
			AsyncHttpResponseHandler responseHandler, String id, String content) {
		RequestParams params = new RequestParams();
		params.put("projectId", id);
		params.put("key", AppPref.getKey(MyApplication.getInstance()));
		params.put("searchVal", content);
		params.put("versionCode", "1.5");
		get(context,
				new StringBuilder().append(HttpUtil.REMOTE_HOST)
						.append(HttpUtil.GETSQBPRODUCTSEARCH).toString(),
				params, responseHandler);
	}

	/**
	 * Starts the count request and returns the same URL with the params appended after "?". The
	 * count itself arrives only through responseHandler, not through this string.
	 */
	public static String getUnBookingListNumber(Context context,
			AsyncHttpResponseHandler responseHandler, String id) {
		RequestParams params = new RequestParams();
		params.put("projectId", id);
		params.put("key", AppPref.getKey(MyApplication.getInstance()));
		params.put("versionCode", "1.5");
		get(context,
				new StringBuilder().append(HttpUtil.REMOTE_HOST)
						.append(HttpUtil.GETSQBPRODUCTNUMBER).toString(),
				params, responseHandler);
		return new StringBuilder().append(HttpUtil.REMOTE_HOST)
				.append(HttpUtil.GETSQBPRODUCTNUMBER).append("?").append(params)
				.toString();
	}

	/**
	 * Sends the four ids by post. The returned string is the bare endpoint without parameters,
	 * unlike the one from getUnBookingListNumber.
	 */
	public static String checkIdenty(Context context,
			AsyncHttpResponseHandler responseHandler, String projectId,
			String followId, String clientId, String houseId) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("projectId", projectId);
		requestParams.put("followId", followId);
		requestParams.put("clientId", clientId);
		requestParams.put("houseId", houseId);
		requestParams.put("key", AppPref.getKey(MyApplication.getInstance()));
		requestParams.put("versionCode", "1.5");
		post(context, HttpUtil.REMOTE_HOST + HttpUtil.CHECKIDENTITY,
				requestParams, responseHandler);
		return new StringBuilder().append(HttpUtil.REMOTE_HOST)
				.append(HttpUtil.CHECKIDENTITY).toString();
	}

	/**
	 * House id and offer id come from AppPref through the given context, so they must be saved
	 * before this is called.
	 */
	public static void getNonCollaborationSqbList(Context context,
			AsyncHttpResponseHandler responseHandler, int page, String kw) {
		RequestParams params = new RequestParams();
		params.put("key", AppPref.getKey(MyApplication.getInstance()));
		params.put("version", "1.5");
		params.put("houseId", AppPref.getNoCooperativeHouseId(context));
		params.put("ngUpOfferId", AppPref.getNgUpOfferId(context));
		// keyword searches are not paged
		if (!TextUtils.isEmpty(kw)) {
			params.put("keyword", kw);
		} else {
			// An empty keyword is still sent as a field. For example, kw null or "" with page 2
			// sends keyword "", size "10" and page "2", while kw "abc" sends no size or page at
			// all.
			params.put("keyword", "");
			params.put("size", "10");
			params.put("page", new StringBuilder().append(page).toString());
		}
		get(context,
				new StringBuilder().append(HttpUtil.REMOTE_HOST)
						.append(HttpUtil.GETPRESELLSQB).toString(), params,
				responseHandler);
	}

	/**
	 * Lists houses without a projectId, sending only the key, the version and a page of ten.
	 */
	public static void getNonCollaborationHouse(Context context,
			AsyncHttpResponseHandler responseHandler, int page) {
		RequestParams params = new RequestParams();
		params.put("key", AppPref.getKey(MyApplication.getInstance()));
		params.put("version", "1.5");
		params.put("page", new StringBuilder().append(page).toString());
		params.put("size", "10");
		get(context,
				new StringBuilder().append(HttpUtil.REMOTE_HOST)
						.append(HttpUtil.GETHOUSELIST).toString(), params,
				responseHandler);
	}

}
