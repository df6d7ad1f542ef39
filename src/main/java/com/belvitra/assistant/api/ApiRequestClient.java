/*
 * Sends GET and POST requests through one shared static AsyncHttpClient. Each method forwards the
 * context, URL, parameters and handler unchanged and returns the client's RequestHandle. Because
 * the client is shared, any setting changed on it applies to every request.
 */
package com.belvitra.assistant.api;

import android.content.Context;

import com.asyncloopj.http.AsyncHttpClient;
import com.asyncloopj.http.AsyncHttpResponseHandler;
import com.asyncloopj.http.RequestHandle;
import com.asyncloopj.http.RequestParams;

public class ApiRequestClient {
	private static final String TAG = "ApiRequestClient";
    /**
     * This field is public, so code outside this class can configure the client or send requests
     * through it directly.
     */
    public static final AsyncHttpClient client = new AsyncHttpClient();
    

    public static RequestHandle get(Context mContext,String httpUrl, RequestParams params,
                                    AsyncHttpResponseHandler responseHandler) {
        return client.get(mContext,httpUrl, params, responseHandler);
    }

    public static RequestHandle post(Context mContext,String httpUrl, RequestParams params,
                                     AsyncHttpResponseHandler responseHandler) {
        return client.post(mContext,httpUrl, params, responseHandler);
    }
    
}
