/*
 * Parses the inherited data string into a single SqbProductDetailBean on the first getData call
 * that finds it non-empty. The bean carries the client's id, name and phone and one offer's id,
 * name, freeze date, end date and expected return, all as strings. It is cached, so later calls
 * return it unchanged, and getData returns null while data is null or empty. Each getter maps null
 * or empty to "", so callers never receive null from them.
 */
package com.belvitra.assistant.activity.unBooking.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvitra.assistant.reqdatamode.BaseReqMode;

public class SqbProductDetailMode extends BaseReqMode {
    /**
     * Holds the parsed bean. Once it is non-null this class never replaces it, so a later change
     * to data has no effect on getData.
     */
    private SqbProductDetailBean sqbProductDetailBean = null;

    public SqbProductDetailBean getData() {
        if (!TextUtils.isEmpty(data) && sqbProductDetailBean == null) {
            sqbProductDetailBean = JSON.parseObject(data, SqbProductDetailBean.class);
        }
        return sqbProductDetailBean;
    }

    public static class SqbProductDetailBean {
        private String minOfferId;
        private String minOfferName;
        private String minOfferFreezeDate;
        private String minOfferEndDate;
        private String minOfferExpectLucre;
        private String clientPhone;
        private String clientId;
        private String clientName;

        public String getMinOfferId() {
            return TextUtils.isEmpty(minOfferId) ? "" : minOfferId;
        }

        public void setMinOfferId(String minOfferId) {
            this.minOfferId = minOfferId;
        }

        public String getMinOfferName() {
            return TextUtils.isEmpty(minOfferName) ? "" : minOfferName;
        }

        public void setMinOfferName(String minOfferName) {
            this.minOfferName = minOfferName;
        }

        public String getMinOfferFreezeDate() {
            return TextUtils.isEmpty(minOfferFreezeDate) ? "" : minOfferFreezeDate;
        }

        public void setMinOfferFreezeDate(String minOfferFreezeDate) {
            this.minOfferFreezeDate = minOfferFreezeDate;
        }

        public String getMinOfferEndDate() {
            return TextUtils.isEmpty(minOfferEndDate) ? "" : minOfferEndDate;
        }

        public void setMinOfferEndDate(String minOfferEndDate) {
            this.minOfferEndDate = minOfferEndDate;
        }

        public String getMinOfferExpectLucre() {
            return TextUtils.isEmpty(minOfferExpectLucre) ? "" : minOfferExpectLucre;
        }

        public void setMinOfferExpectLucre(String minOfferExpectLucre) {
            this.minOfferExpectLucre = minOfferExpectLucre;
        }

        public String getClientId() {
            return TextUtils.isEmpty(clientId) ? "" : clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getClientName() {
            return TextUtils.isEmpty(clientName) ? "" : clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getClientPhone() {
            return TextUtils.isEmpty(clientPhone) ? "" : clientPhone;
        }

        public void setClientPhone(String clientPhone) {
            this.clientPhone = clientPhone;
        }
    }
}
