/*
 * Holds the raw JSON text of a subscription-detail response and turns it into a QuerySubscripBean
 * on first request. setData only stores the string in the inherited data field. getData parses it
 * with fastjson and caches the result. Because parsing happens only while the cached bean is null,
 * call setData before the first getData: once a bean exists, later setData calls do not change
 * what getData returns.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * 認購详情
 * 
 * 
 */
public class QuerySubscripMode extends BaseReqMode{

	/**
	 * Parsed form of data; stays null until getData runs with non-empty text, then holds that
	 * single parsed instance.
	 */
	private QuerySubscripBean querySubscripBean;

	/**
	 * Returns null when data is null or empty and nothing has been parsed yet. Otherwise fastjson
	 * maps the JSON object's keys onto the bean's setters, and the result is kept so repeated
	 * calls return the same object without parsing again.
	 */
	public QuerySubscripBean getData() {
		if(!TextUtils.isEmpty(this.data) && querySubscripBean == null){
			querySubscripBean = JSON.parseObject(this.data, QuerySubscripBean.class);
		}
		return querySubscripBean;
	}

	/**
	 * Only replaces the stored text and does no parsing, so the new text is seen only if no bean
	 * has been cached yet.
	 */
	public void setData(String object) {
		this.data = object;
	}
	
	/**
	 * Plain bean filled by fastjson through its setters, so a JSON key lands in a field only when
	 * a matching setter exists. Every scalar value, including bookedAmount and roomArea, is kept
	 * as text, and callers must convert it themselves. No getter substitutes a default, so any
	 * absent key reads back as null.
	 */
	public static class QuerySubscripBean {
		private String bookedId; // 认购ID
		private String bookedProtocol; // 协议号
		/**
		 * Holds the nested list under this key as HoseTypeMode.HouseType elements, null if the key
		 * is missing.
		 */
		private ArrayList<HoseTypeMode.HouseType> projectTypeList;// 房型列表
		private String clientInfoId;
		private String followId;
		private String groupBuyId;
		private String clientPhone;
		private String clientName; // 客户姓名
		private String projectTypeId;
		private String projectTypeName;
		private String brokerId; // 经纪人ID
		private String bookedTime; // 认购时间
		private String protocolId;
		/**
		 * Stays a string exactly as received; nothing here checks or parses it as a number.
		 */
		private String bookedAmount;
		private String buildNo; // 楼号
		private String roomNo; // 房号
		private String roomArea; // 面积
		private String roomType; // 房型
		private String houseNum;
		private String idcardNo;
		private String remark;
		private String basicStatus;

		public String getBookedId() {
			return bookedId;
		}

		public void setBookedId(String bookedId) {
			this.bookedId = bookedId;
		}

		public String getBookedProtocol() {
			return bookedProtocol;
		}

		public void setBookedProtocol(String bookedProtocol) {
			this.bookedProtocol = bookedProtocol;
		}

		public ArrayList<HoseTypeMode.HouseType> getProjectTypeList() {
			return projectTypeList;
		}

		public void setProjectTypeList(ArrayList<HoseTypeMode.HouseType> projectTypeList) {
			this.projectTypeList = projectTypeList;
		}


		public String getGroupBuyId() {
			return groupBuyId;
		}

		public void setGroupBuyId(String groupBuyId) {
			this.groupBuyId = groupBuyId;
		}


		public String getFollowId() {
			return followId;
		}

		public void setFollowId(String followId) {
			this.followId = followId;
		}

		public String getClientInfoId() {
			return clientInfoId;
		}

		public void setClientInfoId(String clientInfoId) {
			this.clientInfoId = clientInfoId;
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

		public String getProjectTypeId() {
			return projectTypeId;
		}

		public void setProjectTypeId(String projectTypeId) {
			this.projectTypeId = projectTypeId;
		}

		public String getProjectTypeName() {
			return projectTypeName;
		}

		public void setProjectTypeName(String projectTypeName) {
			this.projectTypeName = projectTypeName;
		}

		public String getBrokerId() {
			return brokerId;
		}

		public void setBrokerId(String brokerId) {
			this.brokerId = brokerId;
		}

		public String getBookedTime() {
			return bookedTime;
		}

		public void setBookedTime(String bookedTime) {
			this.bookedTime = bookedTime;
		}

		public String getProtocolId() {
			return protocolId;
		}

		public void setProtocolId(String protocolId) {
			this.protocolId = protocolId;
		}

		public String getBookedAmount() {
			return bookedAmount;
		}

		public void setBookedAmount(String bookedAmount) {
			this.bookedAmount = bookedAmount;
		}

		public String getBuildNo() {
			return buildNo;
		}

		public void setBuildNo(String buildNo) {
			this.buildNo = buildNo;
		}

		public String getRoomNo() {
			return roomNo;
		}

		public void setRoomNo(String roomNo) {
			this.roomNo = roomNo;
		}

		public String getRoomArea() {
			return roomArea;
		}

		public void setRoomArea(String roomArea) {
			this.roomArea = roomArea;
		}

		public String getRoomType() {
			return roomType;
		}

		public void setRoomType(String roomType) {
			this.roomType = roomType;
		}

		public String getIdcardNo() {
			return idcardNo;
		}

		public void setIdcardNo(String idcardNo) {
			this.idcardNo = idcardNo;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getHouseNum() {
			return houseNum;
		}

		public void setHouseNum(String houseNum) {
			this.houseNum = houseNum;
		}

		public String getBasicStatus() {
			return basicStatus;
		}

		public void setBasicStatus(String basicStatus) {
			this.basicStatus = basicStatus;
		}
		

	}
}
