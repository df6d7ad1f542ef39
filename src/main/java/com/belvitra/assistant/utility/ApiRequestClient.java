/*
 * Sends GET and POST requests through one shared static AsyncHttpClient, so every caller shares
 * its configuration. Each method forwards the context, URL, parameters and handler unchanged, and
 * results arrive through the handler rather than a return value.
 */
package com.belvitra.assistant.utility;

import android.content.Context;

import com.asyncloopj.http.AsyncHttpClient;
import com.asyncloopj.http.AsyncHttpResponseHandler;
import com.asyncloopj.http.RequestParams;

public class ApiRequestClient {
	static final String TAG = "ApiRequestClient";
	
	public static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(Context mContext, String httpUrl, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.get(mContext, httpUrl,params, responseHandler);
	}

	public static void post(Context mContext, String httpUrl, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(mContext, httpUrl,params, responseHandler);
	}
}
