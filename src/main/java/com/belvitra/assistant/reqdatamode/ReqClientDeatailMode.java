/*
 * Wraps a client-detail response: getData parses the inherited data text once with fastjson into a
 * ClientDetail and caches it, and setData only stores new text. ClientDetail carries the client's
 * name, phone and type plus three nested lists, whose element types RecommenderList, GroupBuyInfo
 * and InvoiceNosList are defined alongside it. Several GroupBuyInfo getters replace an empty value
 * with "—", so those values can be shown directly.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * request 客户详情
 * 
 * 
 */
public class ReqClientDeatailMode extends BaseReqMode  {

	/**
	 * Cached parse result; null until getData sees non-empty data, and never cleared afterwards.
	 */
	private ClientDetail detailData = null;

	/**
	 * Returns null for null or empty data when nothing is cached. Otherwise fastjson builds a
	 * ClientDetail through its no-argument constructor and setters, and that object is returned on
	 * every later call.
	 */
	public ClientDetail getData() {
		if(!TextUtils.isEmpty(this.data) && detailData == null){
			detailData = JSON.parseObject(this.data, ClientDetail.class);
		}
		return detailData;
	}

	public void setData(String object) {
		this.data = object;
	}

	public static class ClientDetail {
		private String clientName;
		private String clientPhone;
		private String clientType;
		//本报备中的推荐人列表
		private List<RecommenderList> recommenderList;
		//本报备中的团购列表
		private List<GroupBuyInfo> detailInfoList;
		//本报备可以开单的编号
		private List<InvoiceNosList> invoiceNos;

		/**
		 * Starts every list empty, so a list whose key is absent from the JSON stays an empty list
		 * rather than null. A key that is present replaces the list through its setter.
		 */
		public ClientDetail(){
			recommenderList = new ArrayList<RecommenderList>();
			detailInfoList = new ArrayList<GroupBuyInfo>();
			invoiceNos = new ArrayList<InvoiceNosList>();
		}

		public List<InvoiceNosList> getInvoiceNos() {
			return invoiceNos;
		}

		public void setInvoiceNos(List<InvoiceNosList> invoiceNos) {
			this.invoiceNos = invoiceNos;
		}

		public List<RecommenderList> getRecommenderList() {
			return recommenderList;
		}

		public void setRecommenderList(List<RecommenderList> recommenderList) {
			this.recommenderList = recommenderList;
		}

		public String getClientName() {
			return clientName;
		}

		public List<GroupBuyInfo> getDetailInfoList() {
			return detailInfoList;
		}

		public void setDetailInfoList(List<GroupBuyInfo> detailInfoList) {
			this.detailInfoList = detailInfoList;
		}

		public String getClientType() {
			return clientType;
		}

		public void setClientType(String clientType) {
			this.clientType = clientType;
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

	}

	/**
	 * One recommender row with follow id, broker name and phone, category name and time, all
	 * strings without defaults.
	 */
	public static class RecommenderList {
		private String followId;
		private String brokerName;
		private String brokerPhone;
        private String categoryName;

		public String getFollowId() {
			return followId;
		}

		public void setFollowId(String followId) {
			this.followId = followId;
		}

		public String getBrokerName() {
			return brokerName;
		}

		public void setBrokerName(String brokerName) {
			this.brokerName = brokerName;
		}

		public String getBrokerPhone() {
			return brokerPhone;
		}

		public void setBrokerPhone(String brokerPhone) {
			this.brokerPhone = brokerPhone;
		}

		/**
		 * Reads the time field declared at the end of the class; it behaves like the other
		 * properties despite its position.
		 */
		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        private String time;
	}

	/**
	 * One group-buy row. Getters for offerName, tgbBuyTime, houseNum, projectTypeName and
	 * contractTime return "—" when the value is null or empty, for example an absent contractTime
	 * reads as "—". getInsOfferVasId returns "" instead. The remaining getters return the raw
	 * value, possibly null.
	 */
	public static class GroupBuyInfo {
		private String IsDockDeveloper;
		private String ContractNo;
		private String bookedId;
		private String followId;
		private String projectTypeId;
		private String projectTypeName;
		private String offerName;
		private String tgbBuyTime;
		private String houseNum;
		private String bookedTime;
		private String bookedOver;
		private String dealOver;
		private String buyOver;
		private String refundOver;
		private String contractTime;
		private String payType;
		private String childFollowId;
		private String insOfferVasId;

		/**
		 * Returns "" rather than "—" when empty, unlike the display fields below.
		 */
		public String getInsOfferVasId() {
			return TextUtils.isEmpty(insOfferVasId)? "":insOfferVasId;
		}

		public void setInsOfferVasId(String insOfferVasId) {
			this.insOfferVasId = insOfferVasId;
		}

		public String getOfferName() {
			return TextUtils.isEmpty(offerName)? "—":offerName;
		}

		public void setOfferName(String offerName) {
			this.offerName = offerName;
		}

		public String getTgbBuyTime() {
			return TextUtils.isEmpty(tgbBuyTime)? "—":tgbBuyTime;
		}

		public void setTgbBuyTime(String tgbBuyTime) {
			this.tgbBuyTime = tgbBuyTime;
		}

		/**
		 * Backing field name starts with a capital letter, unlike the other fields; the getter and
		 * setter keep that name as it stands.
		 */
		public String getIsDockDeveloper() {
			return IsDockDeveloper;
		}

		public void setIsDockDeveloper(String IsDockDeveloper) {
			this.IsDockDeveloper = IsDockDeveloper;
		}

		public String getPayType() {
			return payType;
		}

		public void setPayType(String payType) {
			this.payType = payType;
		}

		public String getContractNo() {
			return ContractNo;
		}

		public void setContractNo(String ContractNo) {
			this.ContractNo = ContractNo;
		}

		public String getBookedId() {
			return bookedId;
		}

		public void setBookedId(String bookedId) {
			this.bookedId = bookedId;
		}

		public String getBookedTime() {
			return bookedTime;
		}

		public void setBookedTime(String bookedTime) {
			this.bookedTime = bookedTime;
		}

		public String getProjectTypeId() {
			return projectTypeId;
		}

		public void setProjectTypeId(String projectTypeId) {
			this.projectTypeId = projectTypeId;
		}

		public String getFollowId() {
			return followId;
		}

		public void setFollowId(String followId) {
			this.followId = followId;
		}

		public String getBookedOver() {
			return bookedOver;
		}

		public void setBookedOver(String bookedOver) {
			this.bookedOver = bookedOver;
		}

		public String getHouseNum() {
			return TextUtils.isEmpty(houseNum)? "—":houseNum;
		}

		public void setHouseNum(String houseNum) {
			this.houseNum = houseNum;
		}

		public String getDealOver() {
			return dealOver;
		}

		public void setDealOver(String dealOver) {
			this.dealOver = dealOver;
		}

		public String getRefundOver() {
			return refundOver;
		}

		public void setRefundOver(String refundOver) {
			this.refundOver = refundOver;
		}

		public String getProjectTypeName() {
			return TextUtils.isEmpty(projectTypeName)? "—":projectTypeName;
		}

		public void setProjectTypeName(String projectTypeName) {
			this.projectTypeName = projectTypeName;
		}

		public String getContractTime() {
			return TextUtils.isEmpty(contractTime)? "—":contractTime;
		}

		public void setContractTime(String contractTime) {
			this.contractTime = contractTime;
		}

		public String getChildFollowId() {
			return childFollowId;
		}

		public void setChildFollowId(String childFollowId) {
			this.childFollowId = childFollowId;
		}

		public String getBuyOver() {
			return buyOver;
		}

		public void setBuyOver(String buyOver) {
			this.buyOver = buyOver;
		}
	}

	/**
	 * One invoice-number entry tying an invoice number to a follow id and group-buy id, all plain
	 * strings.
	 */
	public static class InvoiceNosList {
		private String followId;
		private String groupbuyId;
		private String invoiceNo;

		public String getFollowId() {
			return followId;
		}

		public void setFollowId(String followId) {
			this.followId = followId;
		}

		public String getGroupbuyId() {
			return groupbuyId;
		}

		public void setGroupbuyId(String groupbuyId) {
			this.groupbuyId = groupbuyId;
		}

		public String getInvoiceNo() {
			return invoiceNo;
		}

		public void setInvoiceNo(String invoiceNo) {
			this.invoiceNo = invoiceNo;
		}
	}
}
