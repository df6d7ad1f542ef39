/*
 * Holds one booking record read from a stored JSON reply. getBookingInfoData maps the whole reply
 * text straight onto BookingInfoBean with fastjson, with no "content" unwrapping, and caches the
 * bean. Nested receipt entries come back as PosDatailBean items inside it. Every amount, id and
 * time in these beans is kept as text, so any arithmetic or date handling happens in the callers.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class BookingInfoMode extends BaseReqMode {
	private BookingInfoBean BookingInfoData = null;

	public BookingInfoBean getBookingInfoData() {
		// The bean is built on the first call that finds data non-empty. While data is null or
		// empty the method returns null and tries again on the next call. Once a bean exists, a
		// change to data is not picked up.
		if ((!TextUtils.isEmpty(data)) && BookingInfoData == null) {
			BookingInfoData = JSONObject.parseObject(data,
					BookingInfoBean.class);
		}
		return BookingInfoData;
	}

	/**
	 * Plain bean whose property names fastjson matches against the reply's keys. Renaming a getter
	 * and setter pair changes which key fills that value.
	 */
	public static class BookingInfoBean {

		private String clientName;

		private String clientPhone;

		private String projectTypeId;

		private String contractNo;

		private String receivedAmount;

		private String payType;

		private String projectName;

		private String couponId;

		private String couponNum;

		private String couponMoney;

		private String couponTitle;

		private String contractTime;

		private String payTypeUpdate;

		private String contractPicId;

		/**
		 * The bean carries two separate coupon groups, the couponId, couponNum, couponMoney and
		 * couponTitle group and this belvitraCouponId and belvitraCouponAmount pair, each read
		 * from its own key.
		 */
		private String belvitraCouponId;

		private String belvitraCouponAmount;
		
		/**
		 * Filled from a JSON array of receipt objects. It stays null when the reply has no such
		 * key, so callers must check it before iterating.
		 */
		private ArrayList<PosDatailBean> receiptDetailResponses;

		public String getContractTime() {
			return contractTime;
		}

		public void setContractTime(String contractTime) {
			this.contractTime = contractTime;
		}

		public String getPayTypeUpdate() {
			return payTypeUpdate;
		}

		public void setPayTypeUpdate(String payTypeUpdate) {
			this.payTypeUpdate = payTypeUpdate;
		}

		public String getContractPicId() {
			return contractPicId;
		}

		public void setContractPicId(String contractPicId) {
			this.contractPicId = contractPicId;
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

		public String getContractNo() {
			return contractNo;
		}

		public void setContractNo(String contractNo) {
			this.contractNo = contractNo;
		}

		public String getReceivedAmount() {
			return receivedAmount;
		}

		public void setReceivedAmount(String receivedAmount) {
			this.receivedAmount = receivedAmount;
		}

		public String getPayType() {
			return payType;
		}

		public void setPayType(String payType) {
			this.payType = payType;
		}

		public String getProjectName() {
			return projectName;
		}

		public void setProjectName(String projectName) {
			this.projectName = projectName;
		}

		public String getCouponId() {
			return couponId;
		}

		public void setCouponId(String couponId) {
			this.couponId = couponId;
		}

		public String getCouponNum() {
			return couponNum;
		}

		public void setCouponNum(String couponNum) {
			this.couponNum = couponNum;
		}

		public String getCouponMoney() {
			return couponMoney;
		}

		public void setCouponMoney(String couponMoney) {
			this.couponMoney = couponMoney;
		}

		public String getCouponTitle() {
			return couponTitle;
		}

		public void setCouponTitle(String couponTitle) {
			this.couponTitle = couponTitle;
		}

		public ArrayList<PosDatailBean> getReceiptDetailResponses() {
			return receiptDetailResponses;
		}

		public void setReceiptDetailResponses(
				ArrayList<PosDatailBean> receiptDetailResponses) {
			this.receiptDetailResponses = receiptDetailResponses;
		}

		public String getBelvitraCouponId() {
			return belvitraCouponId;
		}

		public void setBelvitraCouponId(String belvitraCouponId) {
			this.belvitraCouponId = belvitraCouponId;
		}

		public String getBelvitraCouponAmount() {
			return belvitraCouponAmount;
		}

		public void setBelvitraCouponAmount(String belvitraCouponAmount) {
			this.belvitraCouponAmount = belvitraCouponAmount;
		}


		
	}
	/**
	 * One receipt entry of a booking. Like the outer bean it is static, so fastjson can create it
	 * without an enclosing BookingInfoMode instance.
	 */
	public static class PosDatailBean 
	{
		private String posNo;//POS机发票流水号
		private String recordId;
		private String invoiceAmount;//发票金额
		private String payOfSelf;//自付金额	
		public String getPosNo() {
			return posNo;
		}
		public void setPosNo(String posNo) {
			this.posNo = posNo;
		}
		public String getRecordId() {
			return recordId;
		}
		public void setRecordId(String recordId) {
			this.recordId = recordId;
		}
		public String getInvoiceAmount() {
			return invoiceAmount;
		}
		public void setInvoiceAmount(String invoiceAmount) {
			this.invoiceAmount = invoiceAmount;
		}
		public String getPayOfSelf() {
			return payOfSelf;
		}
		public void setPayOfSelf(String payOfSelf) {
			this.payOfSelf = payOfSelf;
		}
		
		
		 
	}
	
}
