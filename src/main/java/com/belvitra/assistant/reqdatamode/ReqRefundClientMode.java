/*
 * Parses the pending-refund list from the inherited data text on the first getData call that finds
 * text, and returns that cached object afterwards. The result nests three levels: content holds
 * groups, each with a time and its clients. Each client has a follow id, a name and phone, a time,
 * a pay type, a refund count and a list of refund-over entries. Each of those entries pairs a
 * follow id with a status.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 待退款客户列表返回: data = {"content":[{"time","clients":[{followId, clientName, clientPhone,
 * time, payType, refundCount, refundOverList:[{followId, refundOverStatus}]}]}]}
 */
public class ReqRefundClientMode extends BaseReqMode {
	/**
	 * Null until getData parses; it stays null for as long as data is empty.
	 */
	private RefundData refundData = null;

	public RefundData getData() {
		// The parse runs only when data has text and nothing is cached, so later calls get the
		// first parse's object rather than a new one.
		if (!TextUtils.isEmpty(data) && refundData == null) {
			refundData = JSONObject.parseObject(data, RefundData.class);
		}
		return refundData;
	}

	public static class RefundData {
		private ArrayList<RefundContentData> content;

		public ArrayList<RefundContentData> getContent() {
			return content;
		}

		public void setContent(ArrayList<RefundContentData> content) {
			this.content = content;
		}
	}

	public static class RefundContentData {
		private String time;
		private ArrayList<RefundClientItem> clients;

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public ArrayList<RefundClientItem> getClients() {
			return clients;
		}

		public void setClients(ArrayList<RefundClientItem> clients) {
			this.clients = clients;
		}
	}

	/**
	 * clientName, clientPhone and time are public fields; only the first two have getters, and
	 * fastjson fills the private fields through their setters.
	 */
	public static class RefundClientItem {
		public String clientName;
		public String clientPhone;
		public String time;
		private String followId;
		private String payType;
		/**
		 * Held as a String, so any count arithmetic needs a parse first.
		 */
		private String refundCount;
		private ArrayList<RefundOver> refundOverList;

		public String getFollowId() {
			return followId;
		}

		public void setFollowId(String followId) {
			this.followId = followId;
		}

		public String getClientName() {
			return clientName;
		}

		public String getClientPhone() {
			return clientPhone;
		}

		public String getPayType() {
			return payType;
		}

		public void setPayType(String payType) {
			this.payType = payType;
		}

		public String getRefundCount() {
			return refundCount;
		}

		public void setRefundCount(String refundCount) {
			this.refundCount = refundCount;
		}

		public ArrayList<RefundOver> getRefundOverList() {
			return refundOverList;
		}

		public void setRefundOverList(ArrayList<RefundOver> refundOverList) {
			this.refundOverList = refundOverList;
		}
	}

	/**
	 * Serializable, so entries of this type can be put into an Intent or Bundle.
	 */
	public static class RefundOver implements Serializable {
		private static final long serialVersionUID = 1L;
		private String followId;
		private String refundOverStatus;

		public String getFollowId() {
			return followId;
		}

		public void setFollowId(String followId) {
			this.followId = followId;
		}

		public String getRefundOverStatus() {
			return refundOverStatus;
		}

		public void setRefundOverStatus(String refundOverStatus) {
			this.refundOverStatus = refundOverStatus;
		}
	}
}
