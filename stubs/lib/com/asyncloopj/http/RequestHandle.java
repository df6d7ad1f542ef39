// Stand-in for the app's fork of android-async-http (com.asyncloopj.http): wraps the served library's handle.
package com.asyncloopj.http;

public class RequestHandle {
	final com.loopj.android.http.RequestHandle handle;

	RequestHandle(com.loopj.android.http.RequestHandle handle) {
		this.handle = handle;
	}
}
