/*
 * Reads the house list out of the base response's raw data string on the first call to getData and
 * caches it. The "content" array is extracted with org.json and bound to HouseListBean objects by
 * fastjson.
 */
package com.belvitra.assistant.activity.me.bean;

import com.alibaba.fastjson.JSON;
import com.belvitra.assistant.reqdatamode.BaseReqMode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 楼盘列表返回: data = {"content":[HouseListBean]}
 */
public class HouseListMode extends BaseReqMode {
	private ArrayList<HouseListBean> houses = null;

	public ArrayList<HouseListBean> getData() {
		// Parsed at most once on success. A failure leaves houses null, so a later call tries
		// again; null data returns null.
		if (houses == null && data != null) {
			try {
				houses = (ArrayList<HouseListBean>) JSON.parseArray(new JSONObject(data).getString("content"),
						HouseListBean.class);
			} catch (JSONException e) {
				houses = null;
			}
		}
		return houses;
	}

	public static class HouseListBean {
		private String id;
		private String ngUpOfferId;
		private String houseName;
		private String state;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getNgUpOfferId() {
			return ngUpOfferId;
		}

		public void setNgUpOfferId(String ngUpOfferId) {
			this.ngUpOfferId = ngUpOfferId;
		}

		public String getHouseName() {
			return houseName;
		}

		public void setHouseName(String houseName) {
			this.houseName = houseName;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}
	}
}
