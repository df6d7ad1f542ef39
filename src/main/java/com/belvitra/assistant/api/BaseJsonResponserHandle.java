/*
 * Extends JsonHttpResponseHandler and keeps the ITextResponseListener passed to its constructor in
 * a package-private field.
 */
package com.belvitra.assistant.api;

import com.asyncloopj.http.JsonHttpResponseHandler;

public class BaseJsonResponserHandle extends JsonHttpResponseHandler {
	private static final String TAG = "BaseResponserHandle";
	ITextResponseListener baseResponseHandler;
	public BaseJsonResponserHandle(ITextResponseListener baseResponseHandler) {
		this.baseResponseHandler=baseResponseHandler;
	}



	
}
