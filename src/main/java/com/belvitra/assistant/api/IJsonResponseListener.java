/*
 * Callback pair that receives the request URL, the HTTP status and the response text.
 */
package com.belvitra.assistant.api;

public interface IJsonResponseListener {
	public void onSuccess(String reqUrl, int statusCode, String jsonResult);
	public void onFailure(String reqUrl, int statusCode, String jsonResult);
}
