// Stand-in for the app's fork of android-async-http (com.asyncloopj.http): sends through the served
// com.loopj.android.http.AsyncHttpClient and reports each reply with its request URL, which is the
// url as given for a POST and url + "?" + params for a GET.
package com.asyncloopj.http;

import android.content.Context;

public class AsyncHttpClient {
	private final com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient() {
		// Each request keeps its connection in a context of its own: loopj's one shared context
		// lets parallel requests read each other's (released) connection.
		@Override
		protected com.loopj.android.http.AsyncHttpRequest newAsyncHttpRequest(
				cz.msebera.android.httpclient.impl.client.DefaultHttpClient client,
				cz.msebera.android.httpclient.protocol.HttpContext httpContext,
				cz.msebera.android.httpclient.client.methods.HttpUriRequest uriRequest, String contentType,
				com.loopj.android.http.ResponseHandlerInterface responseHandler, Context context) {
			return super.newAsyncHttpRequest(client, new cz.msebera.android.httpclient.protocol.BasicHttpContext(httpContext),
					uriRequest, contentType, responseHandler, context);
		}
	};

	public RequestHandle get(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		String reqUrl = getUrlWithQueryString(isUrlEncodingEnabled(), url, params);
		return new RequestHandle(client.get(context, url, params == null ? null : params.toLoopj(),
				responseHandler.forUrl(reqUrl)));
	}

	public RequestHandle get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		return get(null, url, params, responseHandler);
	}

	public RequestHandle post(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		return new RequestHandle(client.post(context, url, params == null ? null : params.toLoopj(),
				responseHandler.forUrl(url)));
	}

	public RequestHandle post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		return post(null, url, params, responseHandler);
	}

	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		client.cancelRequests(context, mayInterruptIfRunning);
	}

	public boolean isUrlEncodingEnabled() {
		return client.isUrlEncodingEnabled();
	}

	/** The request URL that replies are reported with: url, or url + "?" + the unencoded params. */
	public static String getUrlWithQueryString(boolean shouldEncodeUrl, String url, RequestParams params) {
		return params == null ? url : url + "?" + params;
	}
}
