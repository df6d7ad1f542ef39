/*
 * Maps the response data onto one FundRedemptionBean: the policy id, client name, product,
 * effective date, amounts and the bank account. getData parses on first use and caches, returning
 * null while data is empty. Every getter swaps a missing or empty value for a default, so screens
 * can bind fields without null checks.
 */
package com.belvitra.assistant.activity.unBooking.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvitra.assistant.reqdatamode.BaseReqMode;

public class FundRedemptionMode extends BaseReqMode{
	
	private FundRedemptionBean fundRedemptionBean = null;
	
	public FundRedemptionBean getData(){
		if(!TextUtils.isEmpty(data) && fundRedemptionBean == null){
			fundRedemptionBean = JSON.parseObject(data,FundRedemptionBean.class);
		}
		return fundRedemptionBean;
	}
	
	/**
	 * Amounts are kept as strings because, as the sample shows, increaseAmount can hold text such
	 * as 待定 rather than a number.
	 */
	public static class FundRedemptionBean{
		
//		"insOfferVasId": "0",     
//		"increaseAmount": "待定",
//		"redemptionMoney": "226398",     
//		"productName": "国寿保险"     
		
		private String insOfferVasId;//投保id
		private String custName;//名字
		private String productName;//产品名称
		private String instTime;//保单生效日期
		private String increaseAmount;//增值
		private String redemptionMoney;//返回或赎回款金额
		private String bankName;//开户银行
		private String bankNo;//银行卡号
		
		public String getInsOfferVasId() {
			return TextUtils.isEmpty(insOfferVasId)?"":insOfferVasId;
		}
		public void setInsOfferVasId(String insOfferVasId) {
			this.insOfferVasId = insOfferVasId;
		}
		public String getCustName() {
			return TextUtils.isEmpty(custName)?"":custName;
		}
		public void setCustName(String custName) {
			this.custName = custName;
		}
		public String getProductName() {
			return TextUtils.isEmpty(productName)?"":productName;
		}
		public void setProductName(String productName) {
			this.productName = productName;
		}
		public String getInstTime() {
			return TextUtils.isEmpty(instTime)?"":instTime;
		}
		public void setInstTime(String instTime) {
			this.instTime = instTime;
		}
		public String getIncreaseAmount() {
			return TextUtils.isEmpty(increaseAmount)?"":increaseAmount;
		}
		public void setIncreaseAmount(String increaseAmount) {
			this.increaseAmount = increaseAmount;
		}
		/**
		 * Unlike the other getters, this one defaults to 0 rather than an empty string, so a
		 * missing amount still reads as a number.
		 */
		public String getRedemptionMoney() {
			return TextUtils.isEmpty(redemptionMoney)?"0":redemptionMoney;
		}
		public void setRedemptionMoney(String redemptionMoney) {
			this.redemptionMoney = redemptionMoney;
		}
		public String getBankName() {
			return TextUtils.isEmpty(bankName)?"":bankName;
		}
		public void setBankName(String bankName) {
			this.bankName = bankName;
		}
		public String getBankNo() {
			return TextUtils.isEmpty(bankNo)?"":bankNo;
		}
		public void setBankNo(String bankNo) {
			this.bankNo = bankNo;
		}
	}

}
