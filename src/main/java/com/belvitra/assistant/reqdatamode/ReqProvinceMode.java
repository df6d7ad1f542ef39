/*
 * Parses the province list from the inherited data text into a holder of rows, each a province
 * name and an id, and caches it so later calls return the same object.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * 省份列表返回: data = {"content":[{"id","provinceName"}]}
 */
public class ReqProvinceMode extends BaseReqMode {
	private ProvinceData provinceData = null;

	public ProvinceData getData() {
		// An empty data text returns null, and the parse is tried again on the next call; once
		// something is cached, data is not read again.
		if (!TextUtils.isEmpty(data) && provinceData == null) {
			provinceData = JSONObject.parseObject(data, ProvinceData.class);
		}
		return provinceData;
	}

	public static class ProvinceData {
		private ArrayList<ProvinceObj> content;

		public ArrayList<ProvinceObj> getContent() {
			return content;
		}

		public void setContent(ArrayList<ProvinceObj> content) {
			this.content = content;
		}
	}

	public static class ProvinceObj {
		public String provinceName;
		public String id;
	}
}
