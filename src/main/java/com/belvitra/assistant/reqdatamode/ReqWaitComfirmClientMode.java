/*
 * Unwraps a server response whose useful part sits under a "data" key, then parses that part with
 * fastjson into a WaitComfirmClientData. That object holds totalElements, a status flag and a
 * content list of ContentData groups. Each group is a time label with WaitClientItem rows, and a
 * row may list BuyOverBean records by followId. getData caches the parsed object in contentData,
 * and setData replaces the raw string that getData unwraps.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class ReqWaitComfirmClientMode extends BaseReqMode {

    /**
     * Null until getData finds a non-empty "data" value; after that it is kept and returned as is.
     */
    private WaitComfirmClientData contentData = null;

    public WaitComfirmClientData getData() {
        // Empty default, so any failure below ends at the emptiness check and leaves contentData
        // unchanged.
        String content_str = "";
        // Null data, text that is not a JSON object, or a missing "data" key all throw here, and
        // the exception is swallowed. For {"data":{"totalElements":"2"}}, content_str becomes the
        // inner object's JSON text.
        try {
            JSONObject json = new JSONObject(data);
            content_str = json.getString("data");
        } catch (Exception e) {
        }
        // The outer JSON is re-read on every call, but fastjson runs only once; later calls return
        // that first result even if data has changed since.
        if (!TextUtils.isEmpty(content_str) && contentData == null) {
            contentData = JSON.parseObject(content_str, WaitComfirmClientData.class);
        }
        return contentData;
    }

    public static class WaitComfirmClientData {
        private String totalElements;
        private ArrayList<ContentData> content;
        /**
         * Starts true and stays true unless the payload sends status as false, so a missing key
         * reads as true.
         */
        private boolean status = true;

        public String getTotalElements() {
            return totalElements;
        }

        public void setTotalElements(String totalElements) {
            this.totalElements = totalElements;
        }

        public ArrayList<ContentData> getContent() {
            return content;
        }

        public void setContent(ArrayList<ContentData> content) {
            this.content = content;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

    /**
     * 待确认的客户是否全部回款
     */
    public static class BuyOverBean implements Serializable{
        /**
         * Both fields are public as well as reachable through getters and setters, and both stay
         * null when the payload omits them.
         */
        public String followId;
        public String buyOverStatus;

        public String getFollowId() {
            return followId;
        }

        public void setFollowId(String followId) {
            this.followId = followId;
        }

        public String getBuyOverStatus() {
            return buyOverStatus;
        }

        public void setBuyOverStatus(String buyOverStatus) {
            this.buyOverStatus = buyOverStatus;
        }
    }


    /**
     * 待确认客户
     */
    public static class WaitClientItem {
        public String followId;
        public String clientName;//客户名称
        public String clientPhone;//客户联系方式
        public String time;//报备时间
        public String isFiling; //是否报备3，并且补充信息过（vp与专员都可）

        public String buyOver; //待确认客户中，已购买客户是否全部回款
        public ArrayList<BuyOverBean> buyOverList;
        public String supplement;//是否需要补充信息，判断 补件
        public String hasOtherRecommend;//是否存在多人报备
        public String ifexpire;//报备是否到期
        public String isUseCoupon;//是否可以使用优惠券，1是可以使用，0不能用
        public String payType;//付款方式，1.全款，2按揭
        public String isGroupBuyCount;//是否为团购订单 0为非团购，1为团购，2为尾款补偿

        public String hasTgb;


        public String getHasTgb() {
            return hasTgb;
        }

        public void setHasTgb(String hasTgb) {
            this.hasTgb = hasTgb;
        }

        public ArrayList<BuyOverBean> getBuyOverList() {
            return buyOverList;
        }

        public void setBuyOverList(ArrayList<BuyOverBean> buyOverList) {
            this.buyOverList = buyOverList;
        }

        /**
         * Defaults null or empty to "0", so an absent isGroupBuyCount reads like the 0 case noted
         * on the field. Any other value, including an unknown code, passes through.
         */
        public String getIsGroupBuyCount() {
            return  TextUtils.isEmpty(isGroupBuyCount)?"0":isGroupBuyCount;
        }

        public void setIsGroupBuyCount(String isGroupBuyCount) {
            this.isGroupBuyCount = isGroupBuyCount;
        }

        public String getIsUseCoupon() {
            return isUseCoupon;
        }

        public void setIsUseCoupon(String isUseCoupon) {
            this.isUseCoupon = isUseCoupon;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getIfexpire() {
            return ifexpire;
        }

        public void setIfexpire(String ifexpire) {
            this.ifexpire = ifexpire;
        }

        public String getHasOtherRecommend() {
            return hasOtherRecommend;
        }

        public void setHasOtherRecommend(String hasOtherRecommend) {
            this.hasOtherRecommend = hasOtherRecommend;
        }

        public String getSupplement() {
            return supplement;
        }

        public void setSupplement(String supplement) {
            this.supplement = supplement;
        }

        public String getBuyOver() {
            return buyOver;
        }

        public void setBuyOver(String buyOver) {
            this.buyOver = buyOver;
        }


        public String getIsFiling() {
            return isFiling;
        }

        public void setIsFiling(String isFiling) {
            this.isFiling = isFiling;
        }

        public String getFollowId() {
            return followId;
        }

        public void setFollowId(String followId) {
            this.followId = followId;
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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }


    }

    // 日期分类
    public static class ContentData {
        /**
         * Groups WaitClientItem rows under one time label; both fields stay null if their keys are
         * missing.
         */
        private String time;
        private ArrayList<WaitClientItem> clients;

        public ArrayList<WaitClientItem> getClients() {
            return clients;
        }

        public void setClients(ArrayList<WaitClientItem> clients) {
            this.clients = clients;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Replaces the raw response that getData unwraps; contentData is left untouched.
     */
    public void setData(String data) {
        this.data = data;
    }
}
