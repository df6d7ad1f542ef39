/*
 * Holds one deal record parsed from a stored JSON reply. setData stores the text, and getData maps
 * the whole text onto QueryDealBean with fastjson on the first call with non-empty data, then
 * keeps returning that bean. The bean mixes client, contract, room and project fields, all text
 * except gender. It also holds a nested list of project types read with HoseTypeMode.HouseType as
 * the element type.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class QueryDealMode extends BaseReqMode {
	private QueryDealBean queryDealBean;
	
	/**
	 * Returns null while data is null or empty. A later setData does not reset the cached bean, so
	 * a new reply needs a new QueryDealMode.
	 */
	public QueryDealBean getData() {
		if ((!TextUtils.isEmpty(data)) && queryDealBean == null) {
			queryDealBean = JSON.parseObject(data, QueryDealBean.class);
		}
		return queryDealBean;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Fastjson fills this bean by matching reply keys to its property names.
	 */
	public static class QueryDealBean {
		private String clientName;
		private String clientInfoId;
		private String clientPhone;		
		private String contractNo;
		/**
		 * amount and dealArea are text, so callers parse them before any arithmetic. A blank or
		 * non-numeric value fails in the caller, not here.
		 */
		private String amount;
		private String buildingNo;
		private String roomNo;
		private String dealArea;
		private String idCardNo;
		private String comments;
		private String houseType;
		private String partnerType;
		private String channelType;
		
		private String projectTypeId;
		private String projectId;
		/**
		 * Each JSON array element becomes a HoseTypeMode.HouseType. The field is null when the
		 * reply has no such key.
		 */
		private List<HoseTypeMode.HouseType> projectTypeList;
		
		private String oldCustomerContractId;
		private String projectTypeName;
		
		

		
		/**
		 * Boxed Integer, so an absent or null gender stays null. Unboxing getGender() into an int
		 * without a check throws NullPointerException.
		 */
		private Integer gender;
		private String contractTime;
		/**
		 * A separate property from clientName with its own getter and setter. The two are read and
		 * returned independently, so the bean can hold two different name values.
		 */
		private String client_Name;
		/**
		 * Another phone value beside clientPhone; as with the names, nothing here reconciles the
		 * two.
		 */
		private String cstTel;
		public String getProjectTypeName() {
			return projectTypeName;
		}

		public void setProjectTypeName(String projectTypeName) {
			this.projectTypeName = projectTypeName;
		}

		public String getOldCustomerContractId() {
			return oldCustomerContractId;
		}

		public void setOldCustomerContractId(String oldCustomerContractId) {
			this.oldCustomerContractId = oldCustomerContractId;
		}

		public String getClientName() {
			return clientName;
		}

		public void setClientName(String clientName) {
			this.clientName = clientName;
		}

		public String getClientInfoId() {
			return clientInfoId;
		}

		public void setClientInfoId(String clientInfoId) {
			this.clientInfoId = clientInfoId;
		}

		public String getClientPhone() {
			return clientPhone;
		}

		public void setClientPhone(String clientPhone) {
			this.clientPhone = clientPhone;
		}

		public String getContractNo() {
			return contractNo;
		}

		public void setContractNo(String contractNo) {
			this.contractNo = contractNo;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getBuildingNo() {
			return buildingNo;
		}

		public void setBuildingNo(String buildingNo) {
			this.buildingNo = buildingNo;
		}

		public String getRoomNo() {
			return roomNo;
		}

		public void setRoomNo(String roomNo) {
			this.roomNo = roomNo;
		}

		public String getDealArea() {
			return dealArea;
		}

		public void setDealArea(String dealArea) {
			this.dealArea = dealArea;
		}

		public String getIdCardNo() {
			return idCardNo;
		}

		public void setIdCardNo(String idCardNo) {
			this.idCardNo = idCardNo;
		}

		public String getComments() {
			return comments;
		}

		public void setComments(String comments) {
			this.comments = comments;
		}

		public String getHouseType() {
			return houseType;
		}

		public void setHouseType(String houseType) {
			this.houseType = houseType;
		}

		public String getPartnerType() {
			return partnerType;
		}

		public void setPartnerType(String partnerType) {
			this.partnerType = partnerType;
		}

		public String getChannelType() {
			return channelType;
		}

		public void setChannelType(String channelType) {
			this.channelType = channelType;
		}

		public String getProjectTypeId() {
			return projectTypeId;
		}

		public void setProjectTypeId(String projectTypeId) {
			this.projectTypeId = projectTypeId;
		}

		public String getProjectId() {
			return projectId;
		}

		public void setProjectId(String projectId) {
			this.projectId = projectId;
		}

		public List<HoseTypeMode.HouseType> getProjectTypeList() {
			return projectTypeList;
		}

		public void setProjectTypeList(List<HoseTypeMode.HouseType> projectTypeList) {
			this.projectTypeList = projectTypeList;
		}

		public String getClient_Name() {
			return client_Name;
		}

		public void setClient_Name(String client_Name) {
			this.client_Name = client_Name;
		}

		public String getContractTime() {
			return contractTime;
		}

		public void setContractTime(String contractTime) {
			this.contractTime = contractTime;
		}

		public Integer getGender() {
			return gender;
		}

		public void setGender(Integer gender) {
			this.gender = gender;
		}

		public String getCstTel() {
			return cstTel;
		}

		public void setCstTel(String cstTel) {
			this.cstTel = cstTel;
		}
		
		
	}
}
