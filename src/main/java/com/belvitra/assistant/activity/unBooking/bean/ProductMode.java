/*
 * Wraps a response whose data string is JSON for one product order and turns it, on demand, into a
 * ProductBean of string fields plus a list of PayListBean payment entries. getData parses the
 * inherited data string with fastjson the first time it is called with non-empty data, then keeps
 * returning that same object. The bean getters replace null or empty values with "" (or "0" for a
 * payment's money), and the two income getters also pass non-empty values through Utils.remindShu.
 * setData therefore has to run before the first successful getData, because later calls to it
 * don't refresh the parsed bean.
 */
package com.belvitra.assistant.activity.unBooking.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.utility.Utils;

import java.util.ArrayList;

public class ProductMode extends BaseReqMode {
    /**
     * Cache for the parsed bean. It stays null until getData sees non-empty data, and nothing in
     * this class clears it once it is set.
     */
    private ProductBean contentData = null;


    public ProductBean getData() {
        // Parsing happens only when data is non-empty and nothing is cached yet. With data null or
        // "" the method returns null without parsing, and after one parse every call returns the
        // same instance even if data has changed. No exception from parsing is caught here, so
        // malformed JSON leaves the method.
        if (!TextUtils.isEmpty(data) && contentData == null) {
            contentData = JSON.parseObject(data, ProductBean.class);
        }
        return contentData;
    }

    /**
     * JSON properties bind to these fields by name, so spellings such as bankIno, agreenmentNo and
     * cardTypy have to stay as they are for the matching keys to fill them.
     */
    public static class ProductBean {
        private String backTime;
        private String backStatus;
        private String totalMoney;
        private String income;
        private String bankIno;
        private String agreementImgId;
        private String agreenmentNo;
        private String cardTypy;
        private String idCard;
        private String sqbName;
        private String orderId;
        private String orderStatus;
        private String agreementImg;
        private String buyTime;
        private String endDate;
        private String remainDay;
        private String proIncome;
        private String accIncome;
        private String sqbStatus;
        /**
         * Unlike the string fields, the payment list has no default: getPayList returns the field
         * as is, so it is null when the response carries no payList.
         */
        private ArrayList<PayListBean> payList;
        private String couponMoney;
        private String userId;
        private String hasInterest;
        private String frozenDate;

        /**
         * TextUtils.isEmpty treats null and a zero-length string alike, so each getter of this
         * kind returns "" for both, and a caller can't tell a missing key from an empty value.
         */
        public String getFrozenDate() {
            return TextUtils.isEmpty(frozenDate) ? "" : frozenDate;
        }

        public void setFrozenDate(String frozenDate) {
            this.frozenDate = frozenDate;
        }

        public String getHasInterest() {
            return TextUtils.isEmpty(hasInterest) ? "" : hasInterest;
        }

        public void setHasInterest(String hasInterest) {
            this.hasInterest = hasInterest;
        }

        public String getUserId() {
            return TextUtils.isEmpty(userId) ? "" : userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getBackTime() {
            return TextUtils.isEmpty(backTime) ? "" : backTime;
        }

        public void setBackTime(String backTime) {
            this.backTime = backTime;
        }

        public String getBackStatus() {
            return TextUtils.isEmpty(backStatus) ? "" : backStatus;
        }

        public void setBackStatus(String backStatus) {
            this.backStatus = backStatus;
        }

        public String getTotalMoney() {
            return TextUtils.isEmpty(totalMoney) ? "" : totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getIncome() {
            return TextUtils.isEmpty(income) ? "" : income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getBankIno() {
            return TextUtils.isEmpty(bankIno) ? "" : bankIno;
        }

        public void setBankIno(String bankIno) {
            this.bankIno = bankIno;
        }

        public String getAgreementImgId() {
            return TextUtils.isEmpty(agreementImgId) ? "" : agreementImgId;
        }

        public void setAgreementImgId(String agreementImgId) {
            this.agreementImgId = agreementImgId;
        }

        public String getAgreenmentNo() {
            return TextUtils.isEmpty(agreenmentNo) ? "" : agreenmentNo;
        }

        public void setAgreenmentNo(String agreenmentNo) {
            this.agreenmentNo = agreenmentNo;
        }

        public String getCardTypy() {
            return TextUtils.isEmpty(cardTypy) ? "" : cardTypy;
        }

        public void setCardTypy(String cardTypy) {
            this.cardTypy = cardTypy;
        }

        public String getIdCard() {
            return TextUtils.isEmpty(idCard) ? "" : idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getSqbName() {
            return TextUtils.isEmpty(sqbName) ? "" : sqbName;
        }

        public void setSqbName(String sqbName) {
            this.sqbName = sqbName;
        }

        public String getOrderId() {
            return TextUtils.isEmpty(orderId) ? "" : orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderStatus() {
            return TextUtils.isEmpty(orderStatus) ? "" : orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getAgreementImg() {
            return TextUtils.isEmpty(agreementImg) ? "" : agreementImg;
        }

        public void setAgreementImg(String agreementImg) {
            this.agreementImg = agreementImg;
        }

        public String getBuyTime() {
            return TextUtils.isEmpty(buyTime) ? "" : buyTime;
        }

        public void setBuyTime(String buyTime) {
            this.buyTime = buyTime;
        }

        public String getEndDate() {
            return TextUtils.isEmpty(endDate) ? "" : endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getRemainDay() {
            return TextUtils.isEmpty(remainDay) ? "" : remainDay;
        }

        public void setRemainDay(String remainDay) {
            this.remainDay = remainDay;
        }

        /**
         * An empty income stays "" without going through Utils.remindShu; only a non-empty value
         * is passed to it. getAccIncome follows the same rule.
         */
        public String getProIncome() {
            return TextUtils.isEmpty(proIncome) ? "" : Utils.remindShu(proIncome);
        }

        public void setProIncome(String proIncome) {
            this.proIncome = proIncome;
        }

        public String getAccIncome() {
            return TextUtils.isEmpty(accIncome) ? "" : Utils.remindShu(accIncome);
        }

        public void setAccIncome(String accIncome) {
            this.accIncome = accIncome;
        }

        public String getSqbStatus() {
            return TextUtils.isEmpty(sqbStatus) ? "" : sqbStatus;
        }

        public void setSqbStatus(String sqbStatus) {
            this.sqbStatus = sqbStatus;
        }

        public ArrayList<PayListBean> getPayList() {
            return payList;
        }

        public void setPayList(ArrayList<PayListBean> payList) {
            this.payList = payList;
        }

        public String getCouponMoney() {
            return TextUtils.isEmpty(couponMoney) ? "" : couponMoney;
        }

        public void setCouponMoney(String couponMoney) {
            this.couponMoney = couponMoney;
        }
    }

    /**
     * One payment entry inside ProductBean's payList.
     */
    public static class PayListBean {
        private String payId;
        private String money;
        private String poseNo;

        public String getPayId() {
            return TextUtils.isEmpty(payId) ? "" : payId;
        }

        public void setPayId(String payId) {
            this.payId = payId;
        }

        /**
         * Money defaults to "0" instead of "", so a missing or empty amount still reads as a
         * number.
         */
        public String getMoney() {
            return TextUtils.isEmpty(money) ? "0" : money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getPoseNo() {
            return TextUtils.isEmpty(poseNo) ? "" : poseNo;
        }

        public void setPoseNo(String poseNo) {
            this.poseNo = poseNo;
        }
    }


    /**
     * Replacing data after getData has parsed it has no effect on what getData returns, because
     * the cached contentData is not reset here.
     */
    public void setData(String data) {
        this.data = data;
    }
}
