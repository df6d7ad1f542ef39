// Stand-in for the app's fork of android-async-http (com.asyncloopj.http): hands each reply of the
// served com.loopj.android.http.TextHttpResponseHandler on with the request URL first.
package com.asyncloopj.http;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {

	public abstract void onSuccess(String reqUrl, int statusCode, Header[] headers, String responseString);

	public abstract void onFailure(String reqUrl, int statusCode, Header[] headers, String responseString,
			Throwable throwable);

	@Override
	com.loopj.android.http.ResponseHandlerInterface forUrl(final String reqUrl) {
		return new com.loopj.android.http.TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String body) {
				TextHttpResponseHandler.this.onSuccess(reqUrl, statusCode, convert(headers), body);
			}

			@Override
			public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String body,
					Throwable throwable) {
				TextHttpResponseHandler.this.onFailure(reqUrl, statusCode, convert(headers), body, throwable);
			}
		};
	}

	private static Header[] convert(cz.msebera.android.httpclient.Header[] headers) {
		if (headers == null) {
			return null;
		}
		Header[] result = new Header[headers.length];
		for (int i = 0; i < headers.length; i++) {
			result[i] = new BasicHeader(headers[i].getName(), headers[i].getValue());
		}
		return result;
	}
}
