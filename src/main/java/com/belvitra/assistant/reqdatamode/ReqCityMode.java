/*
 * Holds the city-list reply. On the first getData() call with non-empty data it maps data with
 * fastjson into a CityData, whose content lists CityObj entries of id, cityName and cityQuanpin
 * text. The parsed object is kept for later calls.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * 城市列表返回: data = {"content":[{"id","cityName","cityQuanpin"}]}
 */
public class ReqCityMode extends BaseReqMode {
	private CityData cityData = null;

	public CityData getData() {
		// Null or empty data returns null without parsing. Once cached, the object is returned
		// even if data later changes.
		if (!TextUtils.isEmpty(data) && cityData == null) {
			// Malformed text makes fastjson throw, and the exception reaches the caller.
			cityData = JSONObject.parseObject(data, CityData.class);
		}
		return cityData;
	}

	public static class CityData {
		private ArrayList<CityObj> content;

		public ArrayList<CityObj> getContent() {
			return content;
		}

		public void setContent(ArrayList<CityObj> content) {
			this.content = content;
		}
	}

	public static class CityObj {
		private String id;
		private String cityName;
		private String cityQuanpin;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public String getCityQuanpin() {
			return cityQuanpin;
		}

		public void setCityQuanpin(String cityQuanpin) {
			this.cityQuanpin = cityQuanpin;
		}
	}
}
