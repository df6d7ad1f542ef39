/*
 * Downloads the province list and per-province city lists over HTTP through the inherited get call
 * and stores them in the local database. Each method builds an anonymous TextHttpResponseHandler.
 * Its onSuccess parses the non-empty body with fastjson into a response model, then posts the
 * database write to the application's non-UI handler. Failures are silent: onFailure is empty and
 * exceptions thrown while parsing or posting are caught and dropped. The three-argument city
 * variant also messages a caller-supplied Handler once the write is done.
 */
package com.belvitra.assistant.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.asyncloopj.http.TextHttpResponseHandler;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.db.OnlineDataBase2Help;
import com.belvitra.assistant.reqdatamode.ReqCityMode;
import com.belvitra.assistant.reqdatamode.ReqProvinceMode;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 封装不同的接口请求
 */
public class DefaultDataHttpClient extends ApiRequestClient
{
	public static final String TAG = "DefaultDataHttpClient";
	public static final String PROVINCE_URL = "http://service.example:83/hoss-society/app4/account/province.do";
	/**
	 * Ends in '?', so the city methods append "province_id=" plus the pid directly to form the
	 * query.
	 */
	public static final String CITY_URL = "http://service.example:83/hoss-society/app4/account/citybyprovince.do?";
	public static final String BASE_HOST = "http://service.example:83";

	public static void getProvinceToSave(Context mContext)
	{
		TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler()
		{

			@Override
			public void onFailure(String reqUrl, int statusCode, Header[] headers,
					String responseString, Throwable throwable)
			{

			}

			@Override
			public void onSuccess(String reqUrl, int statusCode, Header[] headers,
					String responseString)
			{
				if(!TextUtils.isEmpty(responseString))
				{
					try
					{
						final ReqProvinceMode provinceMode = JSONObject.parseObject(responseString,ReqProvinceMode.class);
						// A response without a data object saves nothing; a null parse result
						// throws here and is swallowed by the catch below.
						if(provinceMode.getData() == null)
						{
							return;
						}

						// 在非UI线程中保存省份数据
						MyApplication.getInstance().getNotUiHandler().post(new Runnable() {

							@Override
							public void run() {
								// Runs later on the non-UI handler's thread, which is why
								// provinceMode is final and captured rather than used only inside
								// onSuccess.
								ArrayList<ReqProvinceMode.ProvinceObj> provinceList = provinceMode.getData().getContent();
								OnlineDataBase2Help onlineDataBaseHelp = MyApplication.getInstance().getDBBaseHelp();
								onlineDataBaseHelp.addAllProvinceInfo(provinceList);
							}
						});


					}catch (Exception e) {
					}
				}

			}

		};

		get(mContext, PROVINCE_URL, null, textHttpResponseHandler);

		return;
	}

	/**
	 * Same flow as getProvinceToSave, but the downloaded cities are stored together with pid, so
	 * they are linked to the province that was asked for.
	 */
	public static void getCityToSave(Context mContext, final String pid)
	{

		TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler()
		{

			@Override
			public void onFailure(String reqUrl, int statusCode, Header[] headers,
					String responseString, Throwable throwable)
			{

			}

			@Override
			public void onSuccess(String reqUrl, int statusCode, Header[] headers,
					String responseString)
			{
				// Logs the whole raw body at debug level before any parsing.
				Log.d(TAG,"responseString:"+responseString);
				if(!TextUtils.isEmpty(responseString))
				{
					try
					{
						final ReqCityMode cityMode = JSONObject.parseObject(responseString,ReqCityMode.class);
						if(cityMode.getData() == null)
						{
							return;
						}
						MyApplication.getInstance().getNotUiHandler().post(new Runnable() {

							@Override
							public void run() {

								ArrayList<ReqCityMode.CityObj> cityObjList = cityMode.getData().getContent();

								OnlineDataBase2Help onlineDataBaseHelp = MyApplication.getInstance().getDBBaseHelp();
								onlineDataBaseHelp.addAllCityInfo(cityObjList,pid);

							}
						});


					}catch (Exception e) {
					}
				}

			}

		};

		// For example, pid "12" gives CITY_URL followed by "province_id=12"; pid is appended as
		// is, without URL encoding.
		String getCityUrl = CITY_URL + "province_id=" + pid;
		get(mContext, getCityUrl, null, textHttpResponseHandler);

	}

	/**
	 * Unlike the two-argument overload, this one gates on isOk() instead of getData() and shows
	 * the server's detail text as a toast when the response is not ok. mhHandler gets a message
	 * only after a successful save, never on HTTP failure, empty body, a not-ok result or an
	 * exception, so a caller must not wait on it unconditionally.
	 */
	public static void getCityToSave(Context mContext, final String pid,final Handler mhHandler)
	{

		TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler()
		{

			@Override
			public void onFailure(String reqUrl, int statusCode, Header[] headers,
					String responseString, Throwable throwable)
			{

			}

			@Override
			public void onSuccess(String reqUrl, int statusCode, Header[] headers,
					String responseString)
			{
				if(!TextUtils.isEmpty(responseString))
				{
					try
					{
						final ReqCityMode cityMode = JSONObject.parseObject(responseString,ReqCityMode.class);
						if(!cityMode.isOk())
						{
							Toast.makeText(MyApplication.getInstance(),cityMode.detail,Toast.LENGTH_SHORT).show();
							return;
						}
						MyApplication.getInstance().getNotUiHandler().post(new Runnable() {

							@Override
							public void run() {

								ArrayList<ReqCityMode.CityObj> cityObjList = cityMode.getData().getContent();
								OnlineDataBase2Help onlineDataBaseHelp = MyApplication.getInstance().getDBBaseHelp();
								onlineDataBaseHelp.addAllCityInfo(cityObjList, pid);
								// 保存完成后通知调用方
								Message msg = mhHandler.obtainMessage();
								mhHandler.sendMessage(msg);

							}
						});


					}catch (Exception e) {
					}
				}


			}

		};

		String getCityUrl = CITY_URL + "province_id=" + pid;
		get(mContext, getCityUrl, null, textHttpResponseHandler);

		return;
	}

}
