/*
 * Extracts a list of offers from the inherited data string, where the array sits under a "content"
 * key, and converts it into SqbProductBean objects with fastjson. getData first reads "content"
 * with org.json, then parses that text as an array once and caches the list. setData replaces the
 * raw string but leaves any cached list in place.
 */
package com.belvitra.assistant.activity.unBooking.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvitra.assistant.reqdatamode.BaseReqMode;

import java.util.ArrayList;

import org.json.JSONObject;

public class SqbProductsMode extends BaseReqMode {

    /**
     * Cached list. It stays null until a non-empty "content" value has been parsed.
     */
    private ArrayList<SqbProductBean> contentData = null;

    // The product list is nested under the "content" key of the response data.
    public ArrayList<SqbProductBean> getData() {
        // Stays "" when data is null, isn't a JSON object, or lacks "content". The empty catch
        // then lets getData fall through and return the cached list or null.
        String content_str = "";
        try {
            // This org.json parse runs on every call, even after contentData is cached and its
            // result is no longer used.
            JSONObject jsonObject = new JSONObject(data);
            // getString also returns a non-string value as its JSON text. For data
            // {"content":[{"offerId":"7"}]}, content_str becomes [{"offerId":"7"}], and the parse
            // below yields one bean whose getOfferId is "7".
            content_str = jsonObject.getString("content");
        } catch (Exception e) {

        }
        if (!TextUtils.isEmpty(content_str) && contentData == null) {
            // The cast assumes fastjson's returned List is an ArrayList. A "content" value that
            // isn't a JSON array is parsed here outside the try, so its exception is not caught.
            contentData = (ArrayList<SqbProductBean>) JSON.parseArray(content_str, SqbProductBean.class);
        }
        return contentData;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * One offer from the content array. Its getters give "" for null or empty fields.
     */
    public static class SqbProductBean {
        private String offerExpectLucre;
        private String offerName;
        private String offerEndDate;
        private String offerFreezeDate;
        private String offerId;

        public String getOfferId() {
            return TextUtils.isEmpty(offerId) ? "" : offerId;
        }

        public void setOfferId(String offerId) {
            this.offerId = offerId;
        }

        public String getOfferName() {
            return TextUtils.isEmpty(offerName) ? "" : offerName;
        }

        public void setOfferName(String offerName) {
            this.offerName = offerName;
        }

        public String getOfferFreezeDate() {
            return TextUtils.isEmpty(offerFreezeDate) ? "" : offerFreezeDate;
        }

        public void setOfferFreezeDate(String offerFreezeDate) {
            this.offerFreezeDate = offerFreezeDate;
        }

        public String getOfferEndDate() {
            return TextUtils.isEmpty(offerEndDate) ? "" : offerEndDate;
        }

        public void setOfferEndDate(String offerEndDate) {
            this.offerEndDate = offerEndDate;
        }

        public String getOfferExpectLucre() {
            return TextUtils.isEmpty(offerExpectLucre) ? "" : offerExpectLucre;
        }

        public void setOfferExpectLucre(String offerExpectLucre) {
            this.offerExpectLucre = offerExpectLucre;
        }
    }
}
