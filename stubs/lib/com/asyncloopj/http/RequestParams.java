// Stand-in for the app's fork of android-async-http (com.asyncloopj.http), which no registry serves.
// Keeps the params in insertion order; the request itself is sent by the served com.loopj.android.http.
package com.asyncloopj.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	/** A null key or value is left out, as the library does. */
	public void put(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	com.loopj.android.http.RequestParams toLoopj() {
		return new com.loopj.android.http.RequestParams(params);
	}

	/** The unencoded "k=v&k=v" text that the request URLs are compared with. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}
