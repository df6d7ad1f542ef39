/*
 * Wraps a client refund response. getData parses the inherited data text once with fastjson into a
 * ClientRefundData and caches it. Unlike the other modes, setData takes an already built
 * ClientRefundData and stores it straight into that cache, bypassing the JSON text. The class and
 * its nested beans implement Serializable, so a parsed result can be carried wherever Java
 * serialization is used.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * request 客户退款列表
 * 
 * 
 */
public class ReqClientRefundMode extends BaseReqMode implements Serializable{

	/**
	 * Cache shared by getData and setData; whichever fills it first decides what later getData
	 * calls return.
	 */
	private ClientRefundData RefundData;

	/**
	 * Parses only when data has text and the cache is still null, so after setData with a non-null
	 * object the stored text is ignored.
	 */
	public ClientRefundData getData() {
		if(!TextUtils.isEmpty(this.data) && RefundData == null){
			RefundData = JSONObject.parseObject(this.data, ClientRefundData.class);
		}
		return RefundData;
	}

	/**
	 * Setting null clears the cache, so the next getData parses data again if it has text.
	 */
	public void setData(ClientRefundData data) {
		RefundData = data;
	}

	/**
	 * Refund details. Almost every string getter turns null or empty into "", so callers get
	 * non-null text. getAmount is the exception and returns "0". The two PosBean lists have no
	 * default and stay null when their keys are missing.
	 */
	public static class ClientRefundData implements Serializable{
		private static final long serialVersionUID = 1L;
		
		private String amount;
        private String payWay;
		private String bankName;
		private String cityId;
		private String cityName;
		private String name;
		private String bankCardNo;
		private String clientName;
		private String invoiceNo;
		private String clientPhone;
		private String payOfSelfInAmount;
		private String payOfOtherInAmount;
		/**
		 * Public field, so it can also be read or set directly, bypassing the "" default that
		 * getPosType applies.
		 */
		public String posType;
		
		private ArrayList<PosBean> payOfSelf;

		private ArrayList<PosBean> payOfOther;

		public String getPayWay() {
			return TextUtils.isEmpty(payWay)? "" :payWay;
		}

		public String getBankName() {
			return TextUtils.isEmpty(bankName)? "" :bankName;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

		public String getCityId() {
			return TextUtils.isEmpty(cityId)? "" :cityId;
		}

		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public String getCityName() {
			return TextUtils.isEmpty(cityName)? "" :cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public String getName() {
			return TextUtils.isEmpty(name)? "" :name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getBankCardNo() {
			return TextUtils.isEmpty(bankCardNo)? "" :bankCardNo;
		}

		public void setBankCardNo(String bankCardNo) {
			this.bankCardNo = bankCardNo;
		}

		public void setPayWay(String payWay) {
			this.payWay = payWay;
		}

		public String getPayOfSelfInAmount() {
			return TextUtils.isEmpty(payOfSelfInAmount)? "" :payOfSelfInAmount;
		}

		public void setPayOfSelfInAmount(String payOfSelfInAmount) {
			this.payOfSelfInAmount = payOfSelfInAmount;
		}

		public String getPayOfOtherInAmount() {
			return TextUtils.isEmpty(payOfOtherInAmount)? "" :payOfOtherInAmount;
		}

		public void setPayOfOtherInAmount(String payOfOtherInAmount) {
			this.payOfOtherInAmount = payOfOtherInAmount;
		}


		public ArrayList<PosBean> getPayOfSelf() {
			return payOfSelf;
		}

		public void setPayOfSelf(ArrayList<PosBean> payOfSelf) {
			this.payOfSelf = payOfSelf;
		}

		public ArrayList<PosBean> getPayOfOther() {
			return payOfOther;
		}

		public void setPayOfOther(ArrayList<PosBean> payOfOther) {
			this.payOfOther = payOfOther;
		}

		public String getClientName() {
			return TextUtils.isEmpty(clientName)? "" :clientName;
		}

		public void setClientName(String clientName) {
			this.clientName = clientName;
		}
		public String getClientPhone() {
			return TextUtils.isEmpty(clientPhone)? "" :clientPhone;
		}

		public void setClientPhone(String clientPhone) {
			this.clientPhone = clientPhone;
		}
		public String getPosType() {
			return TextUtils.isEmpty(posType)? "" :posType;
		}
		
		public void setPosType(String posType) {
			this.posType = posType;
		}

		public String getInvoiceNo() {
			return TextUtils.isEmpty(invoiceNo)? "" :invoiceNo;
		}

		public void setInvoiceNo(String invoiceNo) {
			this.invoiceNo = invoiceNo;
		}

		/**
		 * Defaults to "0" rather than "", so an absent amount still reads as a numeric string,
		 * e.g. a missing key gives "0".
		 */
		public String getAmount() {
			return TextUtils.isEmpty(amount)? "0" :amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}
	}
	
	/**
	 * One POS record of number and amount; both getters return "" for null or empty values,
	 * including the amount.
	 */
	public static class PosBean implements Serializable{
		private String posNo;
		private String posAmount;
		public String getPosNo() {
			return TextUtils.isEmpty(posNo)? "" :posNo;
		}
		public void setPosNo(String posNo) {
			this.posNo = posNo;
		}
		public String getPosAmount() {
			return TextUtils.isEmpty(posAmount)? "" :posAmount;
		}
		public void setPosAmount(String posAmount) {
			this.posAmount = posAmount;
		}
		
	}
}
