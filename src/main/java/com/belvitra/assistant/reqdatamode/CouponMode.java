/*
 * Maps a stored JSON reply onto a coupon bean with fastjson and caches it. The bean's getters turn
 * null or empty values into "" (or a placeholder title), so callers can show or send them without
 * null checks.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 抵用券Bean类
 */
public class CouponMode extends BaseReqMode {
	private CouponBean couponBean = null;
	
	public CouponBean getData() {
		if ((!TextUtils.isEmpty(data)) && couponBean == null) {
			couponBean = JSONObject.parseObject(data, CouponBean.class);
		}
		return couponBean;
	}
	
	public static class CouponBean implements Serializable {

		//是否从抵金券中抵扣，true 可抵扣，false 不可以，不填默认为false
		private String isDeductionPrice = "false";
		//抵用券的使用标识
		private String couponMoneyValue;
		
		private String couponId;
		private String couponNum;
		private String couponMoney;
		private String couponTitle;
		private String receivedAmount;
		
		/**
		 * Declaring the five-argument constructor removes Java's implicit no-argument one, so this
		 * explicit constructor keeps a no-argument form available.
		 */
		public CouponBean() {}
		
		/**
		 * Leaves isDeductionPrice at its default "false" and couponMoneyValue null, so
		 * getCouponMoneyValue returns "" for beans built this way.
		 */
		public CouponBean(String couponId, String couponNum, String couponMoney, String couponTitle,
				String receivedAmount) {
			this.couponId = couponId;
			this.couponNum = couponNum;
			this.couponMoney = couponMoney;
			this.couponTitle = couponTitle;
			this.receivedAmount = receivedAmount;
		}

		public String getIsDeductionPrice() {
			// Only an explicit null or empty value reaches the "" branch, and it yields "" rather
			// than the "false" default. For example, after setIsDeductionPrice(null) this getter
			// returns "".
			return TextUtils.isEmpty(isDeductionPrice) ? "" : isDeductionPrice;
		}

		public void setIsDeductionPrice(String isDeductionPrice) {
			this.isDeductionPrice = isDeductionPrice;
		}

		public String getCouponMoneyValue() {
			return TextUtils.isEmpty(couponMoneyValue) ? "" : couponMoneyValue;
		}

		public void setCouponMoneyValue(String couponMoneyValue) {
			this.couponMoneyValue = couponMoneyValue;
		}

		public String getCouponId() {
			return TextUtils.isEmpty(couponId) ? "" : couponId;
		}

		public void setCouponId(String couponId) {
			this.couponId = couponId;
		}

		public String getCouponNum() {
			return  TextUtils.isEmpty(couponNum) ? "" : couponNum;
		}

		public void setCouponNum(String couponNum) {
			this.couponNum = couponNum;
		}

		public String getCouponMoney() {
			return  TextUtils.isEmpty(couponMoney) ? "" : couponMoney;
		}

		public void setCouponMoney(String couponMoney) {
			this.couponMoney = couponMoney;
		}

		public String getCouponTitle() {
			// A missing title returns the placeholder "无" instead of "", unlike the other getters.
			return  TextUtils.isEmpty(couponTitle) ? "无" : couponTitle;
		}

		public void setCouponTitle(String couponTitle) {
			this.couponTitle = couponTitle;
		}

		public String getReceivedAmount() {
			return  TextUtils.isEmpty(receivedAmount) ? "" : receivedAmount;
		}

		public void setReceivedAmount(String receivedAmount) {
			this.receivedAmount = receivedAmount;
		}
		
	}
	
}
