/*
 * Wraps a login response: the raw JSON text sits in the inherited data field and getData converts
 * it once into a UserInfo with fastjson, caching it. As in the other modes, setData only stores
 * text, so it must be called before the first getData to take effect.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * 登录返回
 * 
 */
public class RepLoginMode extends BaseReqMode{
	/**
	 * Cached parse result, package-visible, null until getData parses non-empty data.
	 */
	UserInfo userInfo = null;

	/**
	 * Parses only when data has text and nothing is cached, so a null or empty response yields
	 * null and later calls reuse the first result.
	 */
	public UserInfo getData() {
		if(!TextUtils.isEmpty(this.data) && userInfo == null){
			userInfo = JSONObject.parseObject(this.data, UserInfo.class);
		}
		return userInfo;
	}

	public void setData(String object) {
		this.data = object;
	}

	/**
	 * Account and project fields of the logged-in user, all kept as strings, including the count
	 * fields dealNum, groupBuyNum, visitNum and filingNum, which callers must convert.
	 */
	public static class UserInfo {
        private String ngUpOfferId;
		private String houseId;
		private String account;
		private String assistantId;
		private String houseName;
		private String username;
		private String projectId;
		private String isDisabled;
		private String saleType;
		private String whetherCollaboration;
		private String isButtJoint;
		private String dealNum;
		private String groupBuyNum;
		private String visitNum;
		private String filingNum;

		/**
		 * The only getter in this class that substitutes a default: null or empty comes back as ""
		 * so callers can use it without a null check.
		 */
		public String getNgUpOfferId() {
			return TextUtils.isEmpty(ngUpOfferId)? "":ngUpOfferId;
		}

		public void setNgUpOfferId(String ngUpOfferId) {
			this.ngUpOfferId = ngUpOfferId;
		}

		public String getHouseId() {
			return houseId;
		}

		public void setHouseId(String houseId) {
			this.houseId = houseId;
		}

		public String getWhetherCollaboration() {
			return whetherCollaboration;
		}

		public void setWhetherCollaboration(String whetherCollaboration) {
			this.whetherCollaboration = whetherCollaboration;
		}

		public String getIsButtJoint() {
			return isButtJoint;
		}

		public void setIsButtJoint(String isButtJoint) {
			this.isButtJoint = isButtJoint;
		}

		public String getAccount() {
			return account;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public String getFilingNum() {
			return filingNum;
		}

		public void setFilingNum(String filingNum) {
			this.filingNum = filingNum;
		}

		public String getVisitNum() {
			return visitNum;
		}

		public void setVisitNum(String visitNum) {
			this.visitNum = visitNum;
		}

		public String getGroupBuyNum() {
			return groupBuyNum;
		}

		public void setGroupBuyNum(String groupBuyNum) {
			this.groupBuyNum = groupBuyNum;
		}

		public String getDealNum() {
			return dealNum;
		}

		public void setDealNum(String dealNum) {
			this.dealNum = dealNum;
		}

		public String getHouseName() {
			return houseName;
		}

		public void setHouseName(String houseName) {
			this.houseName = houseName;
		}

		public String getAssistantId() {
			return assistantId;
		}

		public void setAssistantId(String assistantId) {
			this.assistantId = assistantId;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getProjectId() {
			return projectId;
		}

		public void setProjectId(String projectId) {
			this.projectId = projectId;
		}

		public String getIsDisabled() {
			return isDisabled;
		}

		public void setIsDisabled(String isDisabled) {
			this.isDisabled = isDisabled;
		}

		public String getSaleType() {
			return saleType;
		}

		public void setSaleType(String saleType) {
			this.saleType = saleType;
		}
	}
}
