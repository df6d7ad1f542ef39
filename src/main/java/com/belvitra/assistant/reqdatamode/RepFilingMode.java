/*
 * Holds the filing-list reply and, on the first getData() call with non-empty data, maps it with
 * fastjson into a FillingData that is kept for later calls. FillingData holds the total count as
 * text and a list of ClientObjData groups, each a time label with its ClientObj clients. A
 * ClientObj carries the follow-up id, name, phone, time, filing status and isButtJoint values from
 * the reply, plus a checked flag.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * 报备客户列表返回: data = {"totalElements":"N","content":[{"time","clients":[ClientObj]}]}
 */
public class RepFilingMode extends BaseReqMode {
	/**
	 * Cache of the parsed object; it stays null while data is empty.
	 */
	private FillingData fillingData = null;

	public FillingData getData() {
		// Null or empty data skips parsing and returns the cache. Once an object is parsed, later
		// setData() calls do not change what getData() returns.
		if (!TextUtils.isEmpty(data) && fillingData == null) {
			// fastjson throws on malformed text, and nothing here catches it, so the exception
			// reaches the caller.
			fillingData = JSONObject.parseObject(data, FillingData.class);
		}
		return fillingData;
	}

	public static class FillingData {
		/**
		 * A count string such as "35", separate from the size of content; it must be converted
		 * before any arithmetic.
		 */
		private String totalElements;
		private ArrayList<ClientObjData> content;

		public String getTotalElements() {
			return totalElements;
		}

		public void setTotalElements(String totalElements) {
			this.totalElements = totalElements;
		}

		public ArrayList<ClientObjData> getContent() {
			return content;
		}

		public void setContent(ArrayList<ClientObjData> content) {
			this.content = content;
		}
	}

	public static class ClientObjData {
		private String time;
		private ArrayList<ClientObj> clients;

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public ArrayList<ClientObj> getClients() {
			return clients;
		}

		public void setClients(ArrayList<ClientObj> clients) {
			this.clients = clients;
		}
	}

	public static class ClientObj {
		private String followId;
		private String clientName;
		private String clientPhone;
		private String time;
		private String fillingStatus;
		private String isButtJoint;
		/**
		 * Defaults to false; setChecked() changes it after parsing.
		 */
		private boolean checked;

		public String getFollowId() {
			return followId;
		}

		public void setFollowId(String followId) {
			this.followId = followId;
		}

		public String getClientName() {
			return clientName;
		}

		public void setClientName(String clientName) {
			this.clientName = clientName;
		}

		public String getClientPhone() {
			return clientPhone;
		}

		public void setClientPhone(String clientPhone) {
			this.clientPhone = clientPhone;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getFillingStatus() {
			return fillingStatus;
		}

		public void setFillingStatus(String fillingStatus) {
			this.fillingStatus = fillingStatus;
		}

		public String getIsButtJoint() {
			return isButtJoint;
		}

		public void setIsButtJoint(String isButtJoint) {
			this.isButtJoint = isButtJoint;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}
	}
}
