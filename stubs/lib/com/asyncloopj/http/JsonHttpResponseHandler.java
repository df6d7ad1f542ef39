// Stand-in for the app's fork of android-async-http (com.asyncloopj.http). The app only extends it
// and overrides nothing, so its callbacks do nothing.
package com.asyncloopj.http;

import org.apache.http.Header;

public class JsonHttpResponseHandler extends TextHttpResponseHandler {
	@Override
	public void onSuccess(String reqUrl, int statusCode, Header[] headers, String responseString) {
	}

	@Override
	public void onFailure(String reqUrl, int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
	}
}
