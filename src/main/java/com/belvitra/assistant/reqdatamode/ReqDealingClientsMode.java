/*
 * Holds a server response string about clients in the dealing stage and turns it into typed
 * objects with fastjson on first request. getData parses the inherited data string into
 * DealingData. DealingData carries a flat supplementClients list and a clients list of PageData
 * groups, and each group pairs a time label with its DealingClientsData rows. A row may in turn
 * list DealOverBean records keyed by followId. Nothing is parsed until getData is called, and the
 * parsed result is kept in pageData for later calls.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

public class ReqDealingClientsMode extends BaseReqMode {

    /**
     * Cache of the parsed payload; stays null until getData sees a non-empty data string.
     */
    private DealingData pageData;

    public DealingData getData() {
        // Parses only when data holds text and nothing is cached yet. Null or empty data returns
        // null, and any later call returns the same DealingData without parsing again.
        if (!TextUtils.isEmpty(data) && pageData == null) {
            pageData = JSON.parseObject(data, DealingData.class);
        }
        return pageData;
    }

    /**
     * Replaces the raw string that getData reads but does not touch pageData, so an object cached
     * earlier is what getData keeps returning.
     */
    public void setData(String data) {
        this.data = data;
    }


    /**
     * One client row. Fastjson fills its fields from the matching JSON keys, and any key absent
     * from the payload leaves the field null, or false for isRed.
     */
    public static class DealingClientsData {

        public boolean isRed;// 是否是刚刚刷新后的数据

        public String canRefund;
        public String clientName;//客户名称
        public String clientPhone;//客户联系方式
        public String time;//报备时间
        public String linkName;//项目名称
        public String payType;

        public String dealOver;//成交客户是否全部回款
        /**
         * Each element is a DealOverBean pairing a followId with its dealOverStatus; the list is
         * null when the key is missing.
         */
        public ArrayList<DealOverBean> dealOverList;//成交回款客户
        public String isAddInformation;//是否需要补充信息，判断 补件



        public String ifexpire;//报备是否到期
        public String hasOtherRecommend;//是否存在多人报备
        public String sourceWay;//报备来源
        public String followId;
        public String waitDealCount;//等待成交客户数量

        public boolean isRed() {
            return isRed;
        }

        public void setRed(boolean red) {
            isRed = red;
        }

        public String getIsAddInformation() {
            return isAddInformation;
        }

        public void setIsAddInformation(String isAddInformation) {
            this.isAddInformation = isAddInformation;
        }

        public ArrayList<DealOverBean> getDealOverList() {
            return dealOverList;
        }

        public void setDealOverList(ArrayList<DealOverBean> dealOverList) {
            this.dealOverList = dealOverList;
        }

        public String getDealOver() {
            return dealOver;
        }

        public void setDealOver(String dealOver) {
            this.dealOver = dealOver;
        }

        public String getWaitDealCount() {
            return waitDealCount;
        }

        public void setWaitDealCount(String waitDealCount) {
            this.waitDealCount = waitDealCount;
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

        public String getSourceWay() {
            return sourceWay;
        }

        public void setSourceWay(String sourceWay) {
            this.sourceWay = sourceWay;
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

        public String getLinkName() {
            return linkName;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
        }

        public String getCanRefund() {
            return canRefund;
        }

        public void setCanRefund(String canRefund) {
            this.canRefund = canRefund;
        }
    }

    /**
     * 成交客户是否全部回款
     */
    public static class DealOverBean implements Serializable{
        /**
         * Both fields are Strings and reached only through the setters and getters below.
         * Implementing Serializable lets a list of these records go through Java serialization.
         */
        private String followId;
        private String dealOverStatus;

        public String getFollowId() {
            return followId;
        }

        public void setFollowId(String followId) {
            this.followId = followId;
        }

        public String getDealOverStatus() {
            return dealOverStatus;
        }

        public void setDealOverStatus(String dealOverStatus) {
            this.dealOverStatus = dealOverStatus;
        }
    }

    /**
     * Top-level shape of the parsed payload: supplementClients is one flat list, while clients is
     * grouped into PageData entries.
     */
    public static class DealingData {

        /**
         * Null when the payload has no supplementClients key.
         */
        private ArrayList<DealingClientsData> supplementClients;
        private ArrayList<PageData> clients;

        public ArrayList<DealingClientsData> getSupplementClients() {
            return supplementClients;
        }

        public void setSupplementClients(ArrayList<DealingClientsData> supplementClients) {
            this.supplementClients = supplementClients;
        }

        public ArrayList<PageData> getClients() {
            return clients;
        }

        public void setClients(ArrayList<PageData> clients) {
            this.clients = clients;
        }
    }


    /**
     * One dated group inside DealingData.clients: time is the group's label and clients holds the
     * rows under it.
     */
    public static class PageData {
        private String time; //绑定的日期，已成交 ，已回款，等
        private ArrayList<DealingClientsData> clients; //已成交客户 customer

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public ArrayList<DealingClientsData> getClients() {
            return clients;
        }

        public void setClients(ArrayList<DealingClientsData> clients) {
            this.clients = clients;
        }
    }
}
