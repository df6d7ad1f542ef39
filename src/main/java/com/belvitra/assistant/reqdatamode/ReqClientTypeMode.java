/*
 * Reads a report-status list from a response whose JSON object carries the entries under the key
 * "content". getDataList pulls that value out with org.json and parses it with fastjson into a
 * cached list of ClientTypeObj code and description pairs. setDataList fills the same cache
 * directly.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * request  报备状态
 * 
 * 
 */
public class ReqClientTypeMode extends BaseReqMode {

	/**
	 * Cached list; null until parsed or set, and once non-null it is returned without parsing
	 * again.
	 */
	private ArrayList<ClientTypeObj> dataList;

	/**
	 * With empty data it returns the cache unchanged. Otherwise it reads "content" on every call,
	 * even when cached, and parses it only when the cache is null. Example: data
	 * {"content":[{"typeCode":"1","typeDesc":"A"}]} gives a one-element list. A missing key prints
	 * the stack trace and leaves content_str as "".
	 */
	public ArrayList<ClientTypeObj> getDataList() {
		String content_str = "";
		if (TextUtils.isEmpty(data)) {
			return dataList;
		}
		try {
			JSONObject jsonObject = new JSONObject(data);
			content_str = jsonObject.getString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(!TextUtils.isEmpty(this.data) && dataList == null){
			dataList = (ArrayList<ClientTypeObj>) JSON.parseArray(content_str, ClientTypeObj.class);
		}
		return dataList;
	}

	/**
	 * A non-null list set here is what getDataList returns from then on, since parsing runs only
	 * while the cache is null.
	 */
	public void setDataList(ArrayList<ClientTypeObj> dataList) {
		this.dataList = dataList;
	}

	public static class ClientTypeObj {
		private String typeCode;
		private String typeDesc;

		public String getTypeCode() {
			return typeCode;
		}

		public void setTypeCode(String typeCode) {
			this.typeCode = typeCode;
		}

		public String getTypeDesc() {
			return typeDesc;
		}

		public void setTypeDesc(String typeDesc) {
			this.typeDesc = typeDesc;
		}
	}
}
