/*
 * Turns a stored JSON reply into a list of bank entries. getData takes the text under the
 * "content" key with org.json, then fastjson maps that array onto BankObj items, and the list is
 * kept for later calls. setData stores the raw reply that getData reads.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONObject;

public class BankCardMode extends BaseReqMode {

	private ArrayList<BankObj> contentData = null;
	
	public ArrayList<BankObj> getData() {
		String content_str = "";
		try {
			JSONObject json = new JSONObject(data);
			content_str = json.getString("content");
		} catch (Exception e) {
		}
		
		// Parsing runs only while no list is cached, so a setData after a successful parse does
		// not change what later calls return.
		if ((!TextUtils.isEmpty(data)) && contentData == null) {
			contentData = (ArrayList<BankObj>) JSON.parseArray(content_str, BankObj.class);
		}
		return contentData;
	}

	public void setData(String data) {
		this.data = data;
	}	
	
	public static class BankObj {
		private String bankName;
		private String bankIcon;
		private String bankShortCode;
		private String bankFullCode;
		
		public String getBankName() {
			return bankName;
		}
		public void setBankName(String bankName) {
			this.bankName = bankName;
		}
		public String getBankIcon() {
			return bankIcon;
		}
		public void setBankIcon(String bankIcon) {
			this.bankIcon = bankIcon;
		}
		public String getBankShortCode() {
			return bankShortCode;
		}
		public void setBankShortCode(String bankShortCode) {
			this.bankShortCode = bankShortCode;
		}

		public String getBankFullCode() {
			return bankFullCode;
		}

		public void setBankFullCode(String bankFullCode) {
			this.bankFullCode = bankFullCode;
		}
	}
}
