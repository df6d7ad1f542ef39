/*
 * Turns the inherited data string into a ReqinvoiceNoBean with fastjson on the first getData call
 * that finds text, and caches it in reqinvoiceNoBean for later calls.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class ReqinvoiceNoMode extends BaseReqMode {

    private ReqinvoiceNoBean reqinvoiceNoBean=null;

    public ReqinvoiceNoBean getData() {

        // Null or empty data returns null; once a bean is cached, data is not read again.
        if (!TextUtils.isEmpty(data)&&reqinvoiceNoBean==null) {
            reqinvoiceNoBean= JSONObject.parseObject(data,ReqinvoiceNoBean.class);
        }

        return reqinvoiceNoBean;
    }



    public static class ReqinvoiceNoBean{
        private String invoiceNo;//发票号
        private String followId;//客户的报备id
        private String supplement;//是否补件(0否，1是)
        private String otherPayPosPicId;//团购状态下的其他订金附件
        /**
         * Fastjson builds each element as a CollectionDetailsMode.CollectionDetailsBean; the list
         * is null if the key is absent.
         */
        private ArrayList<CollectionDetailsMode.CollectionDetailsBean> receiptDetailResponses;//团购详情列表
        /**
         * Kept as a string, so any numeric use needs its own parsing; the getter returns it
         * exactly as sent.
         */
        private String groupbuyAmount;


        public String getFollowId() {
            return followId;
        }

        public void setFollowId(String followId) {
            this.followId = followId;
        }

        public String getSupplement() {
            return supplement;
        }

        public void setSupplement(String supplement) {
            this.supplement = supplement;
        }

        public String getOtherPayPosPicId() {
            return otherPayPosPicId;
        }

        public void setOtherPayPosPicId(String otherPayPosPicId) {
            this.otherPayPosPicId = otherPayPosPicId;
        }

        public ArrayList<CollectionDetailsMode.CollectionDetailsBean> getReceiptDetailResponses() {
            return receiptDetailResponses;
        }

        public void setReceiptDetailResponses(ArrayList<CollectionDetailsMode.CollectionDetailsBean> receiptDetailResponses) {
            this.receiptDetailResponses = receiptDetailResponses;
        }

        public String getInvoiceNo() {
            return invoiceNo;
        }

        public void setInvoiceNo(String invoiceNo) {
            this.invoiceNo = invoiceNo;
        }

        public String getGroupbuyAmount() {
            return groupbuyAmount;
        }

        public void setGroupbuyAmount(String groupbuyAmount) {
            this.groupbuyAmount = groupbuyAmount;
        }
    }
}
