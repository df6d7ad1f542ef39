/*
 * Turns the inherited data string into an UnbookingNumberBean of five counts and rates kept as
 * strings, on the first getData call that finds it non-empty, and caches it. getData returns null
 * while data is null or empty.
 */
package com.belvitra.assistant.activity.unBooking.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvitra.assistant.reqdatamode.BaseReqMode;

public class UnbookingNumberMode extends BaseReqMode {
    private UnbookingNumberBean unbookingNumberBean = null;

    public UnbookingNumberBean getData() {
        if (!TextUtils.isEmpty(data) && unbookingNumberBean == null) {
            unbookingNumberBean = JSON.parseObject(data, UnbookingNumberBean.class);
        }
        return unbookingNumberBean;
    }

    /**
     * Every getter here defaults to "0" rather than "", so a missing or empty value reads as zero.
     * For example, a response without otherNum gives getOtherNum() == "0".
     */
    public static class UnbookingNumberBean {
        private String partnerNum;
        private String socialNum;
        private String natureNum;
        private String otherNum;
        private String moneyRate;

        public String getPartnerNum() {
            return TextUtils.isEmpty(partnerNum) ? "0" : partnerNum;
        }

        public void setPartnerNum(String partnerNum) {
            this.partnerNum = partnerNum;
        }

        public String getSocialNum() {
            return TextUtils.isEmpty(socialNum) ? "0" : socialNum;
        }

        public void setSocialNum(String socialNum) {
            this.socialNum = socialNum;
        }

        public String getNatureNum() {
            return TextUtils.isEmpty(natureNum) ? "0" : natureNum;
        }

        public void setNatureNum(String natureNum) {
            this.natureNum = natureNum;
        }

        public String getOtherNum() {
            return TextUtils.isEmpty(otherNum) ? "0" : otherNum;
        }

        public void setOtherNum(String otherNum) {
            this.otherNum = otherNum;
        }

        public String getMoneyRate() {
            return TextUtils.isEmpty(moneyRate) ? "0" : moneyRate;
        }

        public void setMoneyRate(String moneyRate) {
            this.moneyRate = moneyRate;
        }
    }
}
