/*
 * Adapts TextHttpResponseHandler callbacks to an ITextResponseListener. Success and failure each
 * forward the URL, status and body, while headers are dropped.
 */
package com.belvitra.assistant.api;

import com.asyncloopj.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class BaseTextResponserHandle extends TextHttpResponseHandler {
	private static final String TAG = "BaseResponserHandle";
	/**
	 * Must be non-null, since both callbacks call it without a check.
	 */
	ITextResponseListener baseResponseHandler;
	public BaseTextResponserHandle(ITextResponseListener baseResponseHandler) {
		this.baseResponseHandler=baseResponseHandler;
	}


	@Override
	public void onSuccess(String reqUrl, int statusCode, Header[] headers,String responseBody) {
		baseResponseHandler.onSuccess(reqUrl, statusCode, responseBody);
	}

	@Override
	public void onFailure(String reqUrl, int statusCode, Header[] headers,String responseBody, Throwable error) {
		// The Throwable is not passed on, so listeners can tell failures apart only by status and
		// body.
		baseResponseHandler.onFailure(reqUrl, statusCode, responseBody);
	}
}
