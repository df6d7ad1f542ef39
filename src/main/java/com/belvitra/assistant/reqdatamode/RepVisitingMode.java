/*
 * Holds the visiting-list reply and maps its data text with fastjson into a VisitingData once,
 * keeping it for later calls. VisitingData is a list of VisitingObjData groups, each a time label
 * with its VisitingObj clients. VisitingObj is Serializable so that one client can travel as an
 * intent extra; the scanning screen reads it under "visitingObjTemp".
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 到访客户列表返回: data = {"content":[{"time","clients":[VisitingObj]}]}
 */
public class RepVisitingMode extends BaseReqMode {
	/**
	 * Null until non-empty data is parsed. After that, later changes to data are not seen.
	 */
	private VisitingData parsed = null;

	public VisitingData getData() {
		// Parsing is skipped for null or empty data, and null is returned while nothing is cached.
		if (!TextUtils.isEmpty(data) && parsed == null) {
			// Malformed text makes fastjson throw, and nothing here catches the exception.
			parsed = JSONObject.parseObject(data, VisitingData.class);
		}
		return parsed;
	}

	public static class VisitingData {
		private ArrayList<VisitingObjData> content;

		public ArrayList<VisitingObjData> getContent() {
			return content;
		}

		public void setContent(ArrayList<VisitingObjData> content) {
			this.content = content;
		}
	}

	public static class VisitingObjData {
		private String time;
		private ArrayList<VisitingObj> clients;

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public ArrayList<VisitingObj> getClients() {
			return clients;
		}

		public void setClients(ArrayList<VisitingObj> clients) {
			this.clients = clients;
		}
	}

	public static class VisitingObj implements Serializable {
		/**
		 * A fixed serialization id. Changing it makes forms serialized with the old id fail to
		 * read back.
		 */
		private static final long serialVersionUID = 1L;
		private String followId;
		private String clientId;
		private String clientName;
		private String clientPhone;
		private String brokerPhone;
		private String time;
		/**
		 * Defaults to 0 when the reply lacks this key.
		 */
		private int verifyCodeRemainTime;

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

		public String getBrokerPhone() {
			return brokerPhone;
		}

		public void setBrokerPhone(String brokerPhone) {
			this.brokerPhone = brokerPhone;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public int getVerifyCodeRemainTime() {
			return verifyCodeRemainTime;
		}

		public void setVerifyCodeRemainTime(int verifyCodeRemainTime) {
			this.verifyCodeRemainTime = verifyCodeRemainTime;
		}
	}
}
