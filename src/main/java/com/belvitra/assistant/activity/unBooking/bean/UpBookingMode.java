/*
 * Holds the client-list reply and turns its data text into a list of UnBookingClientItem on the
 * first successful getData() call, keeping that list for later calls. ContentData pairs a time
 * label with a client list for grouped display. UnBookingClientItem carries one client: three
 * public fields with getters only, and six private fields with getters and setters.
 */
package com.belvitra.assistant.activity.unBooking.bean;

import com.alibaba.fastjson.JSON;
import com.belvitra.assistant.reqdatamode.BaseReqMode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 数钱宝客户列表返回: data = {"content":[UnBookingClientItem]}; the screens group the clients into
 * ContentData sections themselves.
 */
public class UpBookingMode extends BaseReqMode {
	/**
	 * Cache of the parsed list. It stays null until a parse succeeds, so a failed or skipped parse
	 * is tried again on the next getData() call.
	 */
	private ArrayList<UnBookingClientItem> clients = null;

	public ArrayList<UnBookingClientItem> getData() {
		// Parses only when nothing is cached and data is present. With null data the method
		// returns the cache, which is null unless an earlier parse succeeded.
		if (clients == null && data != null) {
			try {
				// org.json reads data as an object and takes its "content" member as text, then
				// fastjson maps that array text to items by property name.
				clients = (ArrayList<UnBookingClientItem>) JSON.parseArray(new JSONObject(data).getString("content"),
						UnBookingClientItem.class);
			} catch (JSONException e) {
				// Only org.json's JSONException is caught, thrown for malformed data or a missing
				// "content" key; getData() then returns null.
				clients = null;
			}
		}
		return clients;
	}

	public static class ContentData {
		private String time;
		private ArrayList<UnBookingClientItem> clients;

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public ArrayList<UnBookingClientItem> getClients() {
			return clients;
		}

		public void setClients(ArrayList<UnBookingClientItem> clients) {
			this.clients = clients;
		}
	}

	/**
	 * One client from the content array. fastjson fills the public fields directly and the private
	 * ones through their setters.
	 */
	public static class UnBookingClientItem {
		public String clientName;
		public String clientPhone;
		public String visitTime;
		private String followId;
		private String clientId;
		private String ifexpire;
		private String sourceWayDesc;
		private String yearMonth;
		private String buyNumber;

		public String getFollowId() {
			return followId;
		}

		public void setFollowId(String followId) {
			this.followId = followId;
		}

		public String getClientId() {
			return clientId;
		}

		public void setClientId(String clientId) {
			this.clientId = clientId;
		}

		public String getIfexpire() {
			return ifexpire;
		}

		public void setIfexpire(String ifexpire) {
			this.ifexpire = ifexpire;
		}

		public String getSourceWayDesc() {
			return sourceWayDesc;
		}

		public void setSourceWayDesc(String sourceWayDesc) {
			this.sourceWayDesc = sourceWayDesc;
		}

		public String getYearMonth() {
			return yearMonth;
		}

		public void setYearMonth(String yearMonth) {
			this.yearMonth = yearMonth;
		}

		public String getBuyNumber() {
			return buyNumber;
		}

		public void setBuyNumber(String buyNumber) {
			this.buyNumber = buyNumber;
		}
	
		public String getClientName() {
			return clientName;
		}

		public String getClientPhone() {
			return clientPhone;
		}

		public String getVisitTime() {
			return visitTime;
		}
	}
}
