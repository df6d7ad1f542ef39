/*
 * Holds a reply whose data carries one number string, mapped once into an IdentifyInfo that is
 * kept for later calls.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * 上行验证码接收号码返回: data = {"number"}
 */
public class ReqIdentifyCodePhoneMode extends BaseReqMode {
	private IdentifyInfo parsed = null;

	/**
	 * Returns null while data is null or empty.
	 */
	public IdentifyInfo getData() {
		if (!TextUtils.isEmpty(data) && parsed == null) {
			parsed = JSONObject.parseObject(data, IdentifyInfo.class);
		}
		return parsed;
	}

	public static class IdentifyInfo {
		private String number;

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}
	}
}
