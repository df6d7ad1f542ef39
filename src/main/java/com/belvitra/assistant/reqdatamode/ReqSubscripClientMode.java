/*
 * Parses a server response listing clients into typed objects, once and on demand. getData feeds
 * the inherited data string to fastjson as a SubcripClientData. That object holds a flat
 * supplementClients list of SubscriptItem and a clients list of SubscriptClientData groups, each a
 * time label with its own SubscriptItem rows. SubscriptItem carries the per-client flags and ids,
 * plus a bookedOverList of BookedOverBean records. The parsed object is cached in clientData, so
 * repeated getData calls share one instance.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

public class ReqSubscripClientMode extends BaseReqMode {

    /**
     * Cached parse result; null until getData first runs with non-empty data.
     */
    private SubcripClientData clientData = null;

    public SubcripClientData getData() {
        // Skips parsing when data is null or empty and returns whatever is cached, which is null
        // at first. Once clientData is set, every later call returns it as is.
        if (!TextUtils.isEmpty(data) && clientData == null) {
            clientData = JSON.parseObject(data, SubcripClientData.class);
        }
        return clientData;
    }

    /**
     * Both lists stay null when their keys are missing from the payload, so callers iterating them
     * must check for null first.
     */
    public static class SubcripClientData {
        private ArrayList<SubscriptItem> supplementClients;
        private ArrayList<SubscriptClientData> clients;

        public ArrayList<SubscriptItem> getSupplementClients() {
            return supplementClients;
        }

        public void setSupplementClients(ArrayList<SubscriptItem> supplementClients) {
            this.supplementClients = supplementClients;
        }

        public ArrayList<SubscriptClientData> getClients() {
            return clients;
        }

        public void setClients(ArrayList<SubscriptClientData> clients) {
            this.clients = clients;
        }
    }

    /**
     * 订购成功后，是否存在多客户 订购
     */
    public class BookedOverBean implements Serializable{
        /**
         * BookedOverBean is declared without static, unlike its sibling classes, so code that
         * constructs one directly needs an enclosing ReqSubscripClientMode instance.
         */
        public String followId;
        public String bookedOverStatus;

        public String getFollowId() {
            return followId;
        }

        public void setFollowId(String followId) {
            this.followId = followId;
        }

        public String getBookedOverStatus() {
            return bookedOverStatus;
        }

        public void setBookedOverStatus(String bookedOverStatus) {
            this.bookedOverStatus = bookedOverStatus;
        }
    }

    /**
     * A dated group inside SubcripClientData.clients; its rows are the same SubscriptItem type
     * used by supplementClients.
     */
    public static class SubscriptClientData {
        private String time; //绑定的日期，已成交 ，已回款，等
        private ArrayList<SubscriptItem> clients; //已成交客户 customer

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public ArrayList<SubscriptItem> getClients() {
            return clients;
        }

        public void setClients(ArrayList<SubscriptItem> clients) {
            this.clients = clients;
        }
    }

    /**
     * One client row whose fields are public and also exposed through getters. Every flag except
     * isRed is a String holding a code rather than a boolean, so checks on these flags are string
     * comparisons.
     */
    public static class SubscriptItem {

        public boolean isRed ;

        /**
         * Read through getWaitBookedCount, which turns null or empty into "0"; reading the public
         * field directly gets no such default.
         */
        public String waitBookedCount;
        /**
         * Same as waitBookedCount: the getter defaults it, the field does not.
         */
        public String isBookedCount;
        public String basicStatus;

        public String hasOtherBooked;
        public String followId;//报备数据id
        public String clientId;
        public String clientName;//客户名称
        public String clientPhone;//客户联系方式
        public String time;//报备时间
        public String visitedTime;//到访时间
        public String isFiling; //是否报备3，并且补充信息过（vp与专员都可）

        public String bookedOver; //一组客户中，已订购客户是否全部回款
        public String supplement;//是否需要补充信息，判断 补件
        /**
         * Elements are BookedOverBean records, each a followId with its bookedOverStatus; null
         * when the key is absent.
         */
        public ArrayList<BookedOverBean> bookedOverList;

        public String flag;//判断是否可以改派：0：不可改派；1：可以改派；
        public String fillingStatus; //补件的审核状态(成功,失败,申请中);
        public String isFillingSuccess;//报备是否成功(同上);
        public String ifexpire;//报备是否到期
        public String hasOtherRecommend;//是否存在多人报备
        public String sourceWay; //供应商（联动报备）
        public String ifHandBooked;//订购手动敲单标记(手动)



        public String autoFilling; // 最终判断是否对接状态（1：自动报备；2：工单报备,弹框只有在该值为1是才弹出）

        public String isButtJoint;//0 判断是否对接，1(0是已对接,1是没对接)

        public String isUseCoupon;//是否可以使用优惠券，1是可以使用，0不能用

        public String projectId;



        public String clientInfoId;//联动项目可用报备信息id


        public String getHasOtherBooked() {
            return hasOtherBooked;
        }

        public void setHasOtherBooked(String hasOtherBooked) {
            this.hasOtherBooked = hasOtherBooked;
        }

        /**
         * Follows the isX/setX pattern for a boolean, so under JavaBean naming the property is
         * "red" while the public field is named isRed.
         */
        public boolean isRed() {
            return isRed;
        }

        public void setRed(boolean red) {
            isRed = red;
        }

        public String getFillingStatus() {
            return fillingStatus;
        }

        public void setFillingStatus(String fillingStatus) {
            this.fillingStatus = fillingStatus;
        }

        public String getIsFillingSuccess() {
            return isFillingSuccess;
        }

        public void setIsFillingSuccess(String isFillingSuccess) {
            this.isFillingSuccess = isFillingSuccess;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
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

        public String getIsFiling() {
            return isFiling;
        }

        public void setIsFiling(String isFiling) {
            this.isFiling = isFiling;
        }

        public String getVisitedTime() {
            return visitedTime;
        }

        public void setVisitedTime(String visitedTime) {
            this.visitedTime = visitedTime;
        }

        public String getBookedOver() {
            return bookedOver;
        }

        public void setBookedOver(String bookedOver) {
            this.bookedOver = bookedOver;
        }

        public String getSupplement() {
            return supplement;
        }

        public void setSupplement(String supplement) {
            this.supplement = supplement;
        }

        public String getHasOtherRecommend() {
            return hasOtherRecommend;
        }

        public void setHasOtherRecommend(String hasOtherRecommend) {
            this.hasOtherRecommend = hasOtherRecommend;
        }

        public String getIfexpire() {
            return ifexpire;
        }

        public void setIfexpire(String ifexpire) {
            this.ifexpire = ifexpire;
        }

        public String getIsUseCoupon() {
            return isUseCoupon;
        }

        public void setIsUseCoupon(String isUseCoupon) {
            this.isUseCoupon = isUseCoupon;
        }

        /**
         * Never returns null or empty: null gives "0", "" gives "0", and "3" stays "3". A
         * non-numeric string passes through unchanged.
         */
        public String getWaitBookedCount() {
            return TextUtils.isEmpty(waitBookedCount)?"0":waitBookedCount;
        }

        public void setWaitBookedCount(String waitBookedCount) {
            this.waitBookedCount = waitBookedCount;
        }

        /**
         * Same defaulting as getWaitBookedCount, so the result can be parsed as a number whenever
         * the server sends digits or nothing.
         */
        public String getIsBookedCount() {
            return TextUtils.isEmpty(isBookedCount)?"0":isBookedCount;
        }

        public void setIsBookedCount(String isBookedCount) {
            this.isBookedCount = isBookedCount;
        }

        public String getBasicStatus() {
            return basicStatus;
        }

        public void setBasicStatus(String basicStatus) {
            this.basicStatus = basicStatus;
        }

        public ArrayList<BookedOverBean> getBookedOverList() {
            return bookedOverList;
        }

        public void setBookedOverList(ArrayList<BookedOverBean> bookedOverList) {
            this.bookedOverList = bookedOverList;
        }

        /**
         * Returns the raw code with no default, so null stays null and any value other than the
         * codes noted on the field passes through.
         */
        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getIfHandBooked() {
            return ifHandBooked;
        }

        public void setIfHandBooked(String ifHandBooked) {
            this.ifHandBooked = ifHandBooked;
        }

        /**
         * No default here either: null and empty pass through, so a check for "1" is false in both
         * cases.
         */
        public String getAutoFilling() {
            return autoFilling;
        }

        public void setAutoFilling(String autoFilling) {
            this.autoFilling = autoFilling;
        }
        public String getIsButtJoint() {
            return isButtJoint;
        }

        public void setIsButtJoint(String isButtJoint) {
            this.isButtJoint = isButtJoint;
        }

        public String getClientInfoId() {
            return clientInfoId;
        }

        public void setClientInfoId(String clientInfoId) {
            this.clientInfoId = clientInfoId;
        }

        public String getSourceWay() {
            return sourceWay;
        }

        public void setSourceWay(String sourceWay) {
            this.sourceWay = sourceWay;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }
    }
}
