/*
 * Success and failure callbacks, each taking the URL, the status and the body string.
 */
package com.belvitra.assistant.api;

public interface ITextResponseListener {
	public void onSuccess(String reqUrl, int statusCode, String jsonResult);
	public void onFailure(String reqUrl, int statusCode, String jsonResult);
}
