/*
 * Lazily turns the JSON in the inherited data string into a SqbClientDetailBean: broker, bank and
 * organisation strings plus a list of SqbDetailBean entries, each with order id, name, buy time,
 * status and interest flag. getData parses once, on the first call with non-empty data, and
 * returns the cached bean afterwards. It returns null while data is null or empty. String getters
 * give "" for null or empty values.
 */
package com.belvitra.assistant.activity.unBooking.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvitra.assistant.reqdatamode.BaseReqMode;

import java.util.ArrayList;

public class SqbClientDetailMode extends BaseReqMode{
    /**
     * Cached result of getData. Nothing in this class resets it, so once parsed it stays.
     */
    private SqbClientDetailBean sqbClientDetailBean = null;

    public SqbClientDetailBean getData() {
        if (!TextUtils.isEmpty(data) && sqbClientDetailBean == null) {
            sqbClientDetailBean = JSON.parseObject(data, SqbClientDetailBean.class);
        }
        return sqbClientDetailBean;
    }

    public static class SqbClientDetailBean {
        /**
         * Filled with SqbDetailBean elements from the matching JSON array. getSqbList returns this
         * reference as is, so it is null when the key is absent.
         */
        private ArrayList<SqbDetailBean> sqbList;
        private String visitTime;
        private String brokerPhone;
        private String brokerName;
        private String bankNo;
        private String orgName;
        private String bankName;

        public ArrayList<SqbDetailBean> getSqbList() {
            return sqbList;
        }

        public void setSqbList(ArrayList<SqbDetailBean> sqbList) {
            this.sqbList = sqbList;
        }

        public String getVisitTime() {
            return TextUtils.isEmpty(visitTime) ? "" : visitTime;
        }

        public void setVisitTime(String visitTime) {
            this.visitTime = visitTime;
        }

        public String getBrokerName() {
            return TextUtils.isEmpty(brokerName) ? "" : brokerName;
        }

        public void setBrokerName(String brokerName) {
            this.brokerName = brokerName;
        }

        public String getBrokerPhone() {
            return TextUtils.isEmpty(brokerPhone) ? "" : brokerPhone;
        }

        public void setBrokerPhone(String brokerPhone) {
            this.brokerPhone = brokerPhone;
        }

        public String getOrgName() {
            return TextUtils.isEmpty(orgName) ? "" : orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getBankName() {
            return TextUtils.isEmpty(bankName) ? "" : bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankNo() {
            return TextUtils.isEmpty(bankNo) ? "" : bankNo;
        }

        public void setBankNo(String bankNo) {
            this.bankNo = bankNo;
        }
    }

    /**
     * One entry of sqbList. Its string getters follow the same null-or-empty to "" rule as the
     * outer bean.
     */
    public static class SqbDetailBean {
        private String hasInterest;
        private String vasOrderId;
        private String sqbName;
        private String buyTime;
        private String sqbStatus;

        public String getHasInterest() {
            return TextUtils.isEmpty(hasInterest) ? "" : hasInterest;
        }

        public void setHasInterest(String hasInterest) {
            this.hasInterest = hasInterest;
        }

        public String getVasOrderId() {
            return TextUtils.isEmpty(vasOrderId) ? "" : vasOrderId;
        }

        public void setVasOrderId(String vasOrderId) {
            this.vasOrderId = vasOrderId;
        }

        public String getSqbName() {
            return TextUtils.isEmpty(sqbName) ? "" : sqbName;
        }

        public void setSqbName(String sqbName) {
            this.sqbName = sqbName;
        }

        public String getBuyTime() {
            return TextUtils.isEmpty(buyTime) ? "" : buyTime;
        }

        public void setBuyTime(String buyTime) {
            this.buyTime = buyTime;
        }

        public String getSqbStatus() {
            return TextUtils.isEmpty(sqbStatus) ? "" : sqbStatus;
        }

        public void setSqbStatus(String sqbStatus) {
            this.sqbStatus = sqbStatus;
        }
    }
}
