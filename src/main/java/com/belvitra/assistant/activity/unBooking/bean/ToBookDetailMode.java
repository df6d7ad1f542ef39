/*
 * Lazily parses the inherited data string into a ToBookDetailBean describing a booking: customer,
 * bank, debit, payment and project fields, all held as strings. getData parses on its first call
 * with non-empty data, caches the bean, and returns null while data is null or empty. Both the
 * mode and the bean implement Serializable.
 */
package com.belvitra.assistant.activity.unBooking.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvitra.assistant.reqdatamode.BaseReqMode;

import java.io.Serializable;

public class ToBookDetailMode extends BaseReqMode implements Serializable {
    /**
     * This field is not transient, so serializing a ToBookDetailMode writes the cached bean along
     * with it.
     */
    private ToBookDetailBean toBookDetailBean = null;

    public ToBookDetailBean getData() {
        if (!TextUtils.isEmpty(data) && toBookDetailBean == null) {
            toBookDetailBean = JSON.parseObject(data, ToBookDetailBean.class);
        }
        return toBookDetailBean;
    }

    public static class ToBookDetailBean implements Serializable {

        /**
         * Of these fields, only custName, debitRate, bankName and bankCardNo have getters and
         * setters here, and each of those getters maps null or empty to "". The others have no
         * accessors in this class.
         */
        private String custName;
        private String followId;
        private String bankCardNo;
        private String debitRate;
        private String payTime;
        private String debitCouponAmount;
        private String projectTypeId;
        private String bankCity;
        private String debitAmount;
        private String orderId;
        private String projectTypeStatus;
        private String bankName;
        private String paidAmount;
        private String projectId;
        private String custMobile;
        private String projectTypeDesc;

        private String insOfferVasId;
        private String accountId;


        public String getCustName() {
            return TextUtils.isEmpty(custName) ? "" : custName;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public String getDebitRate() {
            return TextUtils.isEmpty(debitRate) ? "" : debitRate;
        }

        public void setDebitRate(String debitRate) {
            this.debitRate = debitRate;
        }

        public String getBankName() {
            return TextUtils.isEmpty(bankName) ? "" : bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankCardNo() {
            return TextUtils.isEmpty(bankCardNo) ? "" : bankCardNo;
        }

        public void setBankCardNo(String bankCardNo) {
            this.bankCardNo = bankCardNo;
        }

    }
}
