/*
 * Parses the stored reply into a one-field bean that holds the visit protection days as text, and
 * caches it once data is non-empty.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class ConfirmVisitedMode extends BaseReqMode {

	/**
	 * Package-private. It stays null until getData first sees non-empty data, and a later setData
	 * does not reset it.
	 */
	ConfirmVisitedData confirmVisitedData = null;
	
	public ConfirmVisitedData getData() {
		if (confirmVisitedData == null && (!TextUtils.isEmpty(data))) {
			confirmVisitedData = JSONObject.parseObject(data, ConfirmVisitedData.class);
		}
		return confirmVisitedData ;
	}

	public void setData(String data) {
		this.data = data;
	}
	

	
	public static class ConfirmVisitedData {
		String visitedProtectDays;

		public String getVisitedProtectDays() {
			return visitedProtectDays;
		}

		public void setVisitedProtectDays(String visitedProtectDays) {
			this.visitedProtectDays = visitedProtectDays;
		}
	}
}
