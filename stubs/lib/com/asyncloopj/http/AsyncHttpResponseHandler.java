// Stand-in for the app's fork of android-async-http (com.asyncloopj.http): its callbacks carry the
// request URL first, so one handler can serve many requests at once.
package com.asyncloopj.http;

public abstract class AsyncHttpResponseHandler {
	/** A served-library handler that reports the reply of the request made to reqUrl. */
	abstract com.loopj.android.http.ResponseHandlerInterface forUrl(String reqUrl);
}
